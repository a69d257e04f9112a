/*
 * Supplies a catalogue of photo sizes as lists of PhotoSizeEntity objects, built from hard-coded
 * constructor calls. Callers obtain the one shared repository through getInstance. That object
 * holds no other state, so the two list methods return the same contents on every call, in any
 * call order. getStandardSizes builds eight category-0 entries. getAllSizes builds the full
 * catalogue of 431 entries: its first eight repeat those same entries in the same order, and the
 * remaining categories follow in ascending index order. Each call allocates a new ArrayList and
 * new entities, so a caller may sort, filter or edit its list without affecting any other caller.
 */
package com.selnotec.idphoto.util;

import com.selnotec.idphoto.model.PhotoSizeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no data between calls, because every entry is recreated inside the list methods; the only
 * lasting state is the static instance reference. To add a size, add a constructor call in the
 * right method. In getAllSizes, place it inside the run of its category so the list stays grouped
 * by index.
 */
public class PhotoSizeRepository {
    /**
     * Shared repository object. It is null until the first getInstance call assigns it, and no
     * code here resets it afterwards, so later calls all see the same object.
     */
    private static PhotoSizeRepository instance;
    
    /**
     * Private so that code outside this class can only get a repository through getInstance; the
     * body is empty because there are no fields to set up.
     */
    private PhotoSizeRepository() {
    }
    
    /**
     * Creates the repository lazily. The first call finds instance null and stores a new object;
     * every later call skips the branch and returns that stored object. Because the lists are
     * rebuilt on each call, holding on to the returned repository keeps only one empty object
     * alive, not the catalogue.
     */
    public static PhotoSizeRepository getInstance() {
        // This null check is the only guard; once the field is assigned it keeps the same object,
        // so repeated getInstance results compare equal by identity.
        if (instance == null) {
            instance = new PhotoSizeRepository();
        }
        return instance;
    }
    
    /**
     * Returns only the eight category-0 sizes in a fixed order, from "一寸" at position 0 to "五寸" at
     * position 7. The list is new on each call, so callers may add or remove items without
     * changing what later calls receive.
     */
    public List<PhotoSizeEntity> getStandardSizes() {
        // Built fresh here rather than cached in a field, which is why one caller's edits can
        // never show up in another caller's list.
        List<PhotoSizeEntity> sizes = new ArrayList<>();
        // Argument order follows the PhotoSizeEntity constructor: a name, then four integers, then
        // the category index listed above getAllSizes. Every entry in this method passes 0 as that
        // index.
        sizes.add(new PhotoSizeEntity("一寸", 25, 35, 295, 413, 0));
        sizes.add(new PhotoSizeEntity("二寸", 35, 49, 413, 579, 0));
        sizes.add(new PhotoSizeEntity("大一寸", 33, 48, 390, 567, 0));
        sizes.add(new PhotoSizeEntity("小一寸", 22, 32, 260, 378, 0));
        sizes.add(new PhotoSizeEntity("小二寸", 35, 45, 413, 531, 0));
        sizes.add(new PhotoSizeEntity("三寸", 55, 84, 649, 991, 0));
        sizes.add(new PhotoSizeEntity("四寸", 76, 102, 898, 1205, 0));
        sizes.add(new PhotoSizeEntity("五寸", 89, 127, 1050, 1499, 0));
        // The size is always eight, with no duplicates of name or values among these entries.
        return sizes;
    }
    
    // Last argument is the category index: 0 standard, 1 exams, 2 civil service, 3 certificates,
    // 4 computer, 5 visa, 6 language, 7 construction, 8 campus/misc, 9 medical, 10 accounting
    public List<PhotoSizeEntity> getAllSizes() {
        // Entries are appended in source order and grouped by the last argument, which rises from
        // 0 to 10. Each category forms one contiguous run, so a new entry must go inside its own
        // category's run to keep that grouping. Names are not unique: "高考报名" occurs five times
        // with different numbers. Some pairs, such as "二寸工作证" and "中国人民银行网申", repeat with
        // identical values, so any lookup by name has to decide which match it takes.
        List<PhotoSizeEntity> sizes = new ArrayList<>();
        
        // These eight calls repeat getStandardSizes exactly, so positions 0 to 7 here match
        // positions 0 to 7 of that list; editing one method without the other makes the two lists
        // disagree.
        sizes.add(new PhotoSizeEntity("一寸", 25, 35, 295, 413, 0));
        sizes.add(new PhotoSizeEntity("二寸", 35, 49, 413, 579, 0));
        sizes.add(new PhotoSizeEntity("大一寸", 33, 48, 390, 567, 0));
        sizes.add(new PhotoSizeEntity("小一寸", 22, 32, 260, 378, 0));
        sizes.add(new PhotoSizeEntity("小二寸", 35, 45, 413, 531, 0));
        sizes.add(new PhotoSizeEntity("三寸", 55, 84, 649, 991, 0));
        sizes.add(new PhotoSizeEntity("四寸", 76, 102, 898, 1205, 0));
        sizes.add(new PhotoSizeEntity("五寸", 89, 127, 1050, 1499, 0));
        
        // Category 1 covers 52 entries at list positions 8 to 59; the position of any entry in
        // this method is eight plus its count of entries after the standard block. "高考报名" lands at
        // positions 19, 42, 43, 49 and 59, each with its own integers. "成人自考" appears at 26 and
        // 52.
        sizes.add(new PhotoSizeEntity("上海自考", 41, 61, 480, 720, 1));
        sizes.add(new PhotoSizeEntity("北京自考", 33, 48, 400, 576, 1));
        sizes.add(new PhotoSizeEntity("河北自考", 33, 48, 390, 567, 1));
        sizes.add(new PhotoSizeEntity("新疆自考", 25, 34, 300, 400, 1));
        sizes.add(new PhotoSizeEntity("山东自考", 20, 27, 240, 320, 1));
        sizes.add(new PhotoSizeEntity("上海专升本", 33, 47, 390, 556, 1));
        sizes.add(new PhotoSizeEntity("幼升小报名", 23, 30, 272, 354, 1));
        sizes.add(new PhotoSizeEntity("闽南师范大学", 51, 68, 600, 800, 1));
        sizes.add(new PhotoSizeEntity("安徽自考", 12, 16, 144, 192, 1));
        sizes.add(new PhotoSizeEntity("中国农业大学入学报名", 36, 48, 420, 564, 1));
        sizes.add(new PhotoSizeEntity("福建自考", 30, 41, 360, 480, 1));
        sizes.add(new PhotoSizeEntity("高考报名", 33, 48, 390, 567, 1));
        sizes.add(new PhotoSizeEntity("研究生", 27, 36, 318, 425, 1));
        sizes.add(new PhotoSizeEntity("全国高等教育自学考试", 12, 16, 144, 192, 1));
        sizes.add(new PhotoSizeEntity("在职研究生考试", 33, 48, 390, 567, 1));
        sizes.add(new PhotoSizeEntity("北大考研网上报名", 15, 20, 178, 237, 1));
        sizes.add(new PhotoSizeEntity("河北省选调生", 35, 45, 413, 531, 1));
        sizes.add(new PhotoSizeEntity("中南财经政法大学入学报名", 15, 20, 180, 240, 1));
        sizes.add(new PhotoSizeEntity("成人自考", 30, 40, 360, 480, 1));
        sizes.add(new PhotoSizeEntity("香港学生国内报名", 14, 20, 168, 240, 1));
        sizes.add(new PhotoSizeEntity("小学登记报名", 11, 15, 125, 175, 1));
        sizes.add(new PhotoSizeEntity("单招", 22, 33, 260, 390, 1));
        sizes.add(new PhotoSizeEntity("苏州科技大学研究生报名", 13, 17, 150, 200, 1));
        sizes.add(new PhotoSizeEntity("西安美术联考", 25, 35, 295, 413, 1));
        sizes.add(new PhotoSizeEntity("川北医学院自考本科", 30, 41, 360, 480, 1));
        sizes.add(new PhotoSizeEntity("自主招生考试", 32, 43, 384, 512, 1));
        sizes.add(new PhotoSizeEntity("硕士研究生考试", 33, 48, 390, 567, 1));
        sizes.add(new PhotoSizeEntity("广西贺州高考报名", 41, 54, 480, 640, 1));
        sizes.add(new PhotoSizeEntity("重庆西南大学自考", 41, 54, 480, 640, 1));
        sizes.add(new PhotoSizeEntity("专升本考试", 25, 38, 300, 450, 1));
        sizes.add(new PhotoSizeEntity("学校自考", 41, 54, 480, 640, 1));
        sizes.add(new PhotoSizeEntity("上海中考网报名", 14, 20, 168, 240, 1));
        sizes.add(new PhotoSizeEntity("四川自考", 30, 41, 360, 480, 1));
        sizes.add(new PhotoSizeEntity("入学报名", 25, 35, 295, 413, 1));
        // Second of the five "高考报名" entries, directly followed by the third at the next position.
        // A filter on category 1 returns both side by side and cannot tell them apart by name
        // alone.
        sizes.add(new PhotoSizeEntity("高考报名", 46, 65, 543, 763, 1));
        sizes.add(new PhotoSizeEntity("高考报名", 16, 22, 192, 256, 1));
        sizes.add(new PhotoSizeEntity("个别奖学金申请", 11, 14, 126, 160, 1));
        sizes.add(new PhotoSizeEntity("武汉大学研究生考试", 13, 17, 150, 200, 1));
        sizes.add(new PhotoSizeEntity("重庆选调生", 17, 22, 200, 260, 1));
        sizes.add(new PhotoSizeEntity("华师大MBA报名", 13, 17, 150, 200, 1));
        sizes.add(new PhotoSizeEntity("SAT考试报名", 41, 54, 480, 640, 1));
        sizes.add(new PhotoSizeEntity("高考报名", 36, 47, 420, 560, 1));
        sizes.add(new PhotoSizeEntity("学士学位报考", 10, 13, 120, 160, 1));
        sizes.add(new PhotoSizeEntity("成都人事考试网", 9, 11, 102, 126, 1));
        sizes.add(new PhotoSizeEntity("成人自考", 25, 35, 295, 413, 1));
        sizes.add(new PhotoSizeEntity("复旦大学研究生考试", 13, 17, 150, 200, 1));
        sizes.add(new PhotoSizeEntity("托业考试", 32, 41, 379, 484, 1));
        sizes.add(new PhotoSizeEntity("北京师范大学入学报名", 21, 30, 250, 350, 1));
        sizes.add(new PhotoSizeEntity("大学报名电子照", 25, 35, 295, 413, 1));
        sizes.add(new PhotoSizeEntity("大学入学报名", 35, 45, 413, 531, 1));
        sizes.add(new PhotoSizeEntity("云南师范大学文理学院", 12, 18, 144, 214, 1));
        sizes.add(new PhotoSizeEntity("高考报名", 41, 54, 480, 640, 1));
        // Category 2 holds 38 entries at positions 60 to 97. Several names repeat with different
        // values: "海南公务员" at 60 and 61, "重庆公务员" at 62 and 84, "安徽公务员" at 87 and 89, and "湖南公务员" at
        // 91 and 97.
        sizes.add(new PhotoSizeEntity("海南公务员", 14, 18, 168, 218, 2));
        sizes.add(new PhotoSizeEntity("海南公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("重庆公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("四川公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("贵州公务员", 22, 27, 260, 320, 2));
        sizes.add(new PhotoSizeEntity("天津公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("西藏公务员", 25, 35, 295, 413, 2));
        sizes.add(new PhotoSizeEntity("云南公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("陕西公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("徐州公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("河北公务员", 11, 14, 126, 168, 2));
        sizes.add(new PhotoSizeEntity("甘肃公务员", 25, 35, 295, 413, 2));
        sizes.add(new PhotoSizeEntity("青海公务员", 11, 14, 126, 168, 2));
        sizes.add(new PhotoSizeEntity("福建公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("宁夏公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("内蒙古公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("北京公务员", 34, 51, 400, 600, 2));
        sizes.add(new PhotoSizeEntity("新疆公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("辽宁公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("国家公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("吉林公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("成都公务员", 9, 11, 102, 126, 2));
        sizes.add(new PhotoSizeEntity("黑龙江公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("广东公务员", 35, 45, 413, 531, 2));
        // Second "重庆公务员" entry. Its four integers differ from the first one at position 62, so the
        // name alone does not pick out a single size.
        sizes.add(new PhotoSizeEntity("重庆公务员", 25, 35, 280, 373, 2));
        sizes.add(new PhotoSizeEntity("山西公务员", 25, 35, 295, 413, 2));
        sizes.add(new PhotoSizeEntity("北京党员代表大会", 35, 49, 413, 579, 2));
        sizes.add(new PhotoSizeEntity("安徽公务员", 25, 35, 295, 413, 2));
        sizes.add(new PhotoSizeEntity("广州公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("安徽公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("上海公务员", 11, 14, 126, 168, 2));
        sizes.add(new PhotoSizeEntity("湖南公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("湖北公务员", 18, 25, 215, 300, 2));
        sizes.add(new PhotoSizeEntity("河南公务员", 11, 14, 130, 160, 2));
        sizes.add(new PhotoSizeEntity("山东公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("江苏公务员", 35, 45, 413, 531, 2));
        sizes.add(new PhotoSizeEntity("江西公务员", 8, 10, 90, 120, 2));
        sizes.add(new PhotoSizeEntity("湖南公务员", 25, 35, 295, 413, 2));
        // Category 3 holds 58 entries at positions 98 to 155. "教师资格证" alone occurs four times, at
        // positions 100, 101, 142 and 152, each with a different set of integers. "三支一扶" and
        // "特岗教师" each appear twice.
        sizes.add(new PhotoSizeEntity("河南行政执法证", 40, 53, 472, 630, 3));
        sizes.add(new PhotoSizeEntity("江西国画书法等级考试", 30, 40, 413, 551, 3));
        sizes.add(new PhotoSizeEntity("教师资格证", 30, 41, 360, 480, 3));
        sizes.add(new PhotoSizeEntity("教师资格证", 32, 43, 384, 512, 3));
        sizes.add(new PhotoSizeEntity("养老护理员", 35, 49, 413, 579, 3));
        sizes.add(new PhotoSizeEntity("秘书证", 14, 20, 160, 240, 3));
        sizes.add(new PhotoSizeEntity("金融服务师", 8, 12, 100, 140, 3));
        sizes.add(new PhotoSizeEntity("育婴师考试报名", 35, 45, 413, 531, 3));
        sizes.add(new PhotoSizeEntity("人力资源资格证报名", 14, 18, 160, 210, 3));
        sizes.add(new PhotoSizeEntity("全国医用设备使用人员业务能力考评", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("特岗教师", 12, 14, 142, 171, 3));
        sizes.add(new PhotoSizeEntity("营销师考试报名", 8, 12, 100, 140, 3));
        sizes.add(new PhotoSizeEntity("福建教师招聘考试", 25, 34, 300, 400, 3));
        sizes.add(new PhotoSizeEntity("三支一扶", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("江西特岗教师考试", 8, 10, 90, 120, 3));
        sizes.add(new PhotoSizeEntity("江西国编教师考试", 8, 10, 90, 120, 3));
        sizes.add(new PhotoSizeEntity("记者照片", 33, 41, 388, 480, 3));
        sizes.add(new PhotoSizeEntity("网约车运营证", 30, 38, 358, 448, 3));
        sizes.add(new PhotoSizeEntity("事业单位招聘", 10, 13, 120, 160, 3));
        sizes.add(new PhotoSizeEntity("电子导游证", 35, 49, 413, 626, 3));
        sizes.add(new PhotoSizeEntity("网约车照片", 33, 48, 455, 661, 3));
        sizes.add(new PhotoSizeEntity("注册计量师考试", 18, 25, 215, 300, 3));
        sizes.add(new PhotoSizeEntity("浙江行政执法证", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("陕西行政执法证", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("社会工作者资格证", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("国家司法考试", 35, 53, 413, 626, 3));
        sizes.add(new PhotoSizeEntity("四川行政执法证", 35, 45, 413, 531, 3));
        sizes.add(new PhotoSizeEntity("广东行政执法证", 40, 53, 472, 630, 3));
        sizes.add(new PhotoSizeEntity("江西行政执法证", 24, 32, 283, 378, 3));
        sizes.add(new PhotoSizeEntity("河北行政执法证", 35, 45, 413, 531, 3));
        sizes.add(new PhotoSizeEntity("中小学生教师资格证", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("全国林业执法证", 22, 33, 260, 390, 3));
        sizes.add(new PhotoSizeEntity("三支一扶", 11, 14, 130, 160, 3));
        sizes.add(new PhotoSizeEntity("江西安全监管执法证", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("中华人民共和国外国人工作许可", 35, 49, 413, 579, 3));
        sizes.add(new PhotoSizeEntity("河北唐山初级会计助理", 41, 54, 480, 640, 3));
        sizes.add(new PhotoSizeEntity("反假证", 13, 18, 150, 210, 3));
        sizes.add(new PhotoSizeEntity("北京导游证", 35, 45, 413, 531, 3));
        sizes.add(new PhotoSizeEntity("职业鉴定照片", 17, 25, 200, 300, 3));
        sizes.add(new PhotoSizeEntity("特岗教师", 26, 32, 358, 441, 3));
        sizes.add(new PhotoSizeEntity("运城市临猗事业单位报名", 18, 25, 215, 300, 3));
        sizes.add(new PhotoSizeEntity("导游证", 23, 33, 285, 385, 3));
        sizes.add(new PhotoSizeEntity("中国教师资格证报名", 10, 13, 114, 156, 3));
        sizes.add(new PhotoSizeEntity("辽宁林业执法证", 22, 33, 260, 390, 3));
        sizes.add(new PhotoSizeEntity("教师资格证", 15, 20, 180, 240, 3));
        sizes.add(new PhotoSizeEntity("执业兽医资格证", 20, 29, 230, 334, 3));
        sizes.add(new PhotoSizeEntity("营养配餐员", 10, 12, 118, 146, 3));
        sizes.add(new PhotoSizeEntity("福建教师资格证", 25, 34, 300, 400, 3));
        sizes.add(new PhotoSizeEntity("山东导游证", 23, 33, 288, 385, 3));
        sizes.add(new PhotoSizeEntity("制图员", 33, 48, 455, 661, 3));
        sizes.add(new PhotoSizeEntity("金蝶认证", 26, 32, 358, 441, 3));
        sizes.add(new PhotoSizeEntity("警官证", 34, 45, 400, 533, 3));
        sizes.add(new PhotoSizeEntity("北京地区中央机构报名", 35, 45, 482, 620, 3));
        sizes.add(new PhotoSizeEntity("保健按摩师", 10, 12, 118, 146, 3));
        sizes.add(new PhotoSizeEntity("教师资格证", 13, 17, 150, 200, 3));
        sizes.add(new PhotoSizeEntity("宁夏回族自治区专业技术人员", 25, 35, 295, 413, 3));
        sizes.add(new PhotoSizeEntity("中国移动网上报名", 8, 10, 96, 120, 3));
        sizes.add(new PhotoSizeEntity("深圳行政执法证", 26, 32, 358, 441, 3));
        // Category 4 holds 17 entries at positions 156 to 172. "全国计算机等级考试" occurs four times, at
        // positions 156, 157, 163 and 169, with second and third arguments of 12 and 16, 20 and
        // 27, 33 and 48, and 13 and 18.
        sizes.add(new PhotoSizeEntity("全国计算机等级考试", 12, 16, 144, 192, 4));
        sizes.add(new PhotoSizeEntity("全国计算机等级考试", 20, 27, 240, 320, 4));
        sizes.add(new PhotoSizeEntity("北京全国计算机等级考试", 25, 34, 300, 400, 4));
        sizes.add(new PhotoSizeEntity("计算机二级考试", 25, 34, 300, 400, 4));
        sizes.add(new PhotoSizeEntity("计算机考试", 26, 32, 358, 441, 4));
        sizes.add(new PhotoSizeEntity("山西省全国计算机等级考试", 25, 35, 295, 413, 4));
        sizes.add(new PhotoSizeEntity("计算机二级考试", 18, 24, 210, 280, 4));
        sizes.add(new PhotoSizeEntity("全国计算机等级考试", 33, 48, 390, 567, 4));
        sizes.add(new PhotoSizeEntity("计算机三级", 20, 27, 240, 320, 4));
        sizes.add(new PhotoSizeEntity("大数据工程师报名", 26, 32, 358, 441, 4));
        sizes.add(new PhotoSizeEntity("全国职称计算机考试", 18, 25, 215, 300, 4));
        sizes.add(new PhotoSizeEntity("甘肃计算机等级考试", 36, 48, 425, 567, 4));
        sizes.add(new PhotoSizeEntity("计算机文化考试", 10, 13, 120, 160, 4));
        sizes.add(new PhotoSizeEntity("全国计算机等级考试", 13, 18, 150, 210, 4));
        sizes.add(new PhotoSizeEntity("计算机等级考试", 35, 45, 413, 532, 4));
        sizes.add(new PhotoSizeEntity("计算机中级操作员", 12, 16, 144, 192, 4));
        sizes.add(new PhotoSizeEntity("软考", 25, 35, 295, 413, 4));
        // Category 5 is the largest run: 93 entries at positions 173 to 265. Some entries here
        // pass equal second and third arguments and equal fourth and fifth arguments, as this line
        // does with 40, 40, 472, 472. The other "阿根廷签证" at position 235 uses 35, 45, 413, 531, so
        // one name can carry differently shaped entries.
        sizes.add(new PhotoSizeEntity("阿根廷签证", 40, 40, 472, 472, 5));
        sizes.add(new PhotoSizeEntity("泰国签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("韩国签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("蒙古签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("爱尔兰签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("丹麦签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("挪威签证", 45, 55, 531, 650, 5));
        sizes.add(new PhotoSizeEntity("芬兰签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("台湾通行证", 30, 40, 354, 472, 5));
        sizes.add(new PhotoSizeEntity("中国护照", 33, 48, 390, 567, 5));
        sizes.add(new PhotoSizeEntity("菲律宾签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("马来西亚签证", 35, 50, 413, 590, 5));
        sizes.add(new PhotoSizeEntity("新加坡签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("匈牙利签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("印度尼西亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("马来西亚电子签证", 35, 50, 413, 590, 5));
        sizes.add(new PhotoSizeEntity("乌克兰签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("越南签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("墨西哥签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("智利签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("文莱签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("沙特阿拉伯签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("肯尼亚签证", 50, 50, 591, 591, 5));
        sizes.add(new PhotoSizeEntity("赞比亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("波兰签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("克罗地亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("马达加斯加签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("执法证冲印版", 26, 32, 307, 378, 5));
        sizes.add(new PhotoSizeEntity("乌兹别克斯坦签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("巴基斯坦签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("罗马尼亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("纳米比亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("哈拉克斯坦签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("伊朗签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("巴林签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("卡塔尔签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("以色列签证", 51, 51, 591, 591, 5));
        sizes.add(new PhotoSizeEntity("尼日利亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("德国签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("古巴签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("美国签证", 51, 51, 600, 600, 5));
        sizes.add(new PhotoSizeEntity("斯洛伐克签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("墨西哥签证", 31, 39, 366, 461, 5));
        sizes.add(new PhotoSizeEntity("西班牙商务签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("入台证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("捷克签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("中国签证", 33, 48, 390, 567, 5));
        sizes.add(new PhotoSizeEntity("越南签证", 40, 60, 472, 708, 5));
        sizes.add(new PhotoSizeEntity("斯里兰卡签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("出入境申请表", 30, 41, 360, 480, 5));
        sizes.add(new PhotoSizeEntity("马耳他签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("突尼斯签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("电子护照人像照片", 33, 48, 390, 567, 5));
        sizes.add(new PhotoSizeEntity("格鲁吉亚签证", 40, 52, 472, 610, 5));
        sizes.add(new PhotoSizeEntity("冰岛签证", 40, 50, 472, 590, 5));
        sizes.add(new PhotoSizeEntity("吉尔吉斯斯坦签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("喀麦隆签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("立陶宛签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("马里签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("希腊签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("海外申请护照在线预约照片", 33, 48, 390, 567, 5));
        sizes.add(new PhotoSizeEntity("新西兰签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("阿根廷签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("巴西签证", 40, 50, 472, 590, 5));
        sizes.add(new PhotoSizeEntity("港澳通行证", 30, 40, 354, 472, 5));
        sizes.add(new PhotoSizeEntity("加拿大签证", 35, 45, 420, 540, 5));
        sizes.add(new PhotoSizeEntity("葡萄牙签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("俄罗斯签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("加拿大签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("法国签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("泰国签证", 40, 60, 472, 708, 5));
        sizes.add(new PhotoSizeEntity("南非签证", 35, 45, 413, 531, 5));
        // This second "新西兰签证" shares its second and third arguments, 76 and 102, with "四寸" from
        // the standard block, but its fourth and fifth differ (900 and 1200 against 898 and 1205).
        // Matching entries on the first pair alone would therefore treat them as the same.
        sizes.add(new PhotoSizeEntity("新西兰签证", 76, 102, 900, 1200, 5));
        sizes.add(new PhotoSizeEntity("比利时签证", 35, 45, 413, 531, 5));
        // "意大利签证" here and at position 258 pass identical arguments, yet each call creates a
        // separate object, so the two are distinct list elements.
        sizes.add(new PhotoSizeEntity("意大利签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("英国签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("孟加拉签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("瑞士签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("尼泊尔签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("澳大利亚签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("西班牙签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("荷兰签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("阿联酋签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("缅甸签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("老挝签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("意大利签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("奥地利签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("巴西签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("印度签证", 50, 50, 591, 591, 5));
        sizes.add(new PhotoSizeEntity("埃及签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("柬埔寨签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("马尔代夫签证", 35, 45, 413, 531, 5));
        sizes.add(new PhotoSizeEntity("日本签证", 45, 45, 531, 531, 5));
        // Category 6 holds 26 entries at positions 266 to 291. "英语四六级考试" appears six times with
        // six different integer sets. "普通话水平测试" appears three times.
        sizes.add(new PhotoSizeEntity("普通话水平测试", 12, 16, 144, 192, 6));
        sizes.add(new PhotoSizeEntity("英语四六级考试", 33, 48, 390, 567, 6));
        sizes.add(new PhotoSizeEntity("普通话水平测试", 33, 48, 390, 567, 6));
        sizes.add(new PhotoSizeEntity("英语四六级考试", 12, 15, 144, 172, 6));
        sizes.add(new PhotoSizeEntity("中高级口译", 35, 53, 413, 626, 6));
        sizes.add(new PhotoSizeEntity("学位英语", 12, 15, 140, 180, 6));
        sizes.add(new PhotoSizeEntity("英语三级考试", 12, 16, 144, 193, 6));
        sizes.add(new PhotoSizeEntity("全国英语等级考试", 12, 16, 144, 192, 6));
        sizes.add(new PhotoSizeEntity("英语应用能力考试口试", 25, 36, 310, 420, 6));
        sizes.add(new PhotoSizeEntity("普通话水平测试", 12, 15, 144, 172, 6));
        sizes.add(new PhotoSizeEntity("成人学士学位外语水平联考", 33, 48, 390, 567, 6));
        sizes.add(new PhotoSizeEntity("英语四六级考试", 20, 27, 240, 320, 6));
        sizes.add(new PhotoSizeEntity("英语四六级考试", 12, 16, 144, 192, 6));
        sizes.add(new PhotoSizeEntity("英语四六级考试", 13, 17, 150, 200, 6));
        sizes.add(new PhotoSizeEntity("英语四六级考试", 6, 9, 76, 101, 6));
        sizes.add(new PhotoSizeEntity("全国公共英语考试", 12, 16, 144, 192, 6));
        sizes.add(new PhotoSizeEntity("宁波外语口译考试", 33, 48, 390, 567, 6));
        sizes.add(new PhotoSizeEntity("学位英语", 33, 48, 390, 567, 6));
        sizes.add(new PhotoSizeEntity("英语AB级", 25, 35, 295, 413, 6));
        sizes.add(new PhotoSizeEntity("职称英语考试", 36, 49, 420, 580, 6));
        sizes.add(new PhotoSizeEntity("商务英语考试", 25, 34, 300, 400, 6));
        sizes.add(new PhotoSizeEntity("翻译资格等级考试", 25, 35, 295, 413, 6));
        sizes.add(new PhotoSizeEntity("雅思考试", 33, 48, 390, 567, 6));
        sizes.add(new PhotoSizeEntity("英语AB级考试", 15, 20, 180, 240, 6));
        sizes.add(new PhotoSizeEntity("医护英语", 25, 38, 300, 450, 6));
        sizes.add(new PhotoSizeEntity("英语AB级", 20, 32, 260, 378, 6));
        // Category 7 holds 14 entries at positions 292 to 305. "二级建造师证" appears five times and
        // "二级建造师" twice; these are distinct name strings, so an exact-name match on one never
        // returns the other.
        sizes.add(new PhotoSizeEntity("二级建造师", 14, 15, 160, 180, 7));
        sizes.add(new PhotoSizeEntity("一级建造师证", 40, 53, 472, 630, 7));
        sizes.add(new PhotoSizeEntity("二级建造师证", 11, 14, 126, 168, 7));
        sizes.add(new PhotoSizeEntity("二级建造师", 14, 18, 160, 200, 7));
        sizes.add(new PhotoSizeEntity("陕西二级建造师证", 35, 52, 413, 619, 7));
        sizes.add(new PhotoSizeEntity("监理工程师", 13, 18, 150, 210, 7));
        sizes.add(new PhotoSizeEntity("监理工程师", 18, 25, 215, 300, 7));
        sizes.add(new PhotoSizeEntity("二级建造师证", 8, 12, 100, 140, 7));
        sizes.add(new PhotoSizeEntity("一级建造师证", 34, 45, 401, 531, 7));
        sizes.add(new PhotoSizeEntity("辽宁二级建造证", 25, 35, 295, 413, 7));
        sizes.add(new PhotoSizeEntity("二级建造师证", 18, 25, 215, 300, 7));
        sizes.add(new PhotoSizeEntity("二级建造师证", 25, 35, 295, 413, 7));
        sizes.add(new PhotoSizeEntity("陕西省二级建造师", 39, 56, 455, 661, 7));
        sizes.add(new PhotoSizeEntity("二级建造师证", 18, 25, 220, 300, 7));
        // Category 8 holds 81 entries at positions 306 to 386. Exact repeats occur here: "二寸工作证"
        // at positions 362 and 378 and "中国人民银行网申" at 328 and 372 carry identical arguments. Since
        // each line creates its own object, removing repeats requires comparing field values
        // rather than references. "社保证" appears three times and "学籍照片" four times.
        sizes.add(new PhotoSizeEntity("青岛浮山路小学学籍卡", 17, 20, 195, 240, 8));
        sizes.add(new PhotoSizeEntity("工商银行网申生活照", 20, 27, 240, 320, 8));
        sizes.add(new PhotoSizeEntity("一寸工作证", 25, 35, 295, 413, 8));
        sizes.add(new PhotoSizeEntity("甘肃民族师范学院学籍卡", 35, 49, 413, 579, 8));
        sizes.add(new PhotoSizeEntity("网申国企", 6, 8, 70, 100, 8));
        sizes.add(new PhotoSizeEntity("广东岭南职业技术学院学籍卡", 10, 13, 120, 150, 8));
        sizes.add(new PhotoSizeEntity("厦门医保卡", 22, 26, 264, 308, 8));
        sizes.add(new PhotoSizeEntity("全国教师管理信息采集", 11, 14, 129, 160, 8));
        sizes.add(new PhotoSizeEntity("北京教师信息网", 13, 16, 154, 189, 8));
        sizes.add(new PhotoSizeEntity("小学新生学籍", 25, 36, 300, 420, 8));
        sizes.add(new PhotoSizeEntity("大学生入党统计表", 32, 42, 378, 496, 8));
        sizes.add(new PhotoSizeEntity("江苏社保卡", 30, 40, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("上海电子学生证", 23, 30, 272, 354, 8));
        sizes.add(new PhotoSizeEntity("学籍照片", 13, 17, 150, 200, 8));
        sizes.add(new PhotoSizeEntity("大学生信息采集", 46, 61, 540, 720, 8));
        // One of several category-8 entries whose second and third arguments are equal and whose
        // fourth and fifth are equal too, here 25, 25, 300, 300.
        sizes.add(new PhotoSizeEntity("微信头像", 25, 25, 300, 300, 8));
        sizes.add(new PhotoSizeEntity("入学照", 25, 35, 295, 413, 8));
        sizes.add(new PhotoSizeEntity("莱芜职业技术学院学籍照", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("深圳社保证", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("泰安社保卡", 20, 25, 236, 295, 8));
        sizes.add(new PhotoSizeEntity("江苏社保卡", 21, 26, 252, 312, 8));
        sizes.add(new PhotoSizeEntity("农业银行网申", 25, 35, 295, 413, 8));
        sizes.add(new PhotoSizeEntity("中国人民银行网申", 17, 22, 200, 260, 8));
        sizes.add(new PhotoSizeEntity("签证采集", 30, 40, 354, 472, 8));
        sizes.add(new PhotoSizeEntity("长春医保卡", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("国企单位存档", 7, 10, 85, 120, 8));
        sizes.add(new PhotoSizeEntity("河南理工大学校园卡电子照", 25, 34, 300, 400, 8));
        sizes.add(new PhotoSizeEntity("毕业生图像信息采集", 41, 54, 480, 640, 8));
        sizes.add(new PhotoSizeEntity("学籍照片", 8, 10, 90, 120, 8));
        sizes.add(new PhotoSizeEntity("山西省社保照", 30, 40, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("工作卡", 10, 14, 120, 162, 8));
        sizes.add(new PhotoSizeEntity("入学照", 35, 45, 413, 531, 8));
        sizes.add(new PhotoSizeEntity("义工证", 33, 48, 390, 567, 8));
        sizes.add(new PhotoSizeEntity("微商注册", 12, 12, 140, 140, 8));
        sizes.add(new PhotoSizeEntity("湖南社保卡", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("社保证", 20, 25, 236, 295, 8));
        sizes.add(new PhotoSizeEntity("新生网站登记", 12, 15, 144, 172, 8));
        sizes.add(new PhotoSizeEntity("学信网", 41, 54, 480, 640, 8));
        sizes.add(new PhotoSizeEntity("工作卡", 54, 57, 637, 672, 8));
        sizes.add(new PhotoSizeEntity("江西吉安公务员照片采集", 41, 51, 480, 600, 8));
        sizes.add(new PhotoSizeEntity("一卡通", 18, 18, 212, 212, 8));
        sizes.add(new PhotoSizeEntity("山西省社会保障卡照片", 30, 40, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("甘肃社保证", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("单位照片", 16, 22, 188, 259, 8));
        sizes.add(new PhotoSizeEntity("人民警察证", 33, 45, 400, 533, 8));
        sizes.add(new PhotoSizeEntity("滕州市社保照", 30, 40, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("湖北省中小学毕业证照片采集", 44, 58, 600, 800, 8));
        sizes.add(new PhotoSizeEntity("毕业证照片采集", 41, 54, 480, 640, 8));
        sizes.add(new PhotoSizeEntity("二寸半身照", 35, 49, 413, 579, 8));
        sizes.add(new PhotoSizeEntity("身份证", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("医保证300dpi", 30, 40, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("河南社保照", 30, 40, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("驾驶证，驾照", 22, 32, 260, 378, 8));
        sizes.add(new PhotoSizeEntity("健康证", 25, 35, 295, 412, 8));
        sizes.add(new PhotoSizeEntity("学籍照片", 33, 41, 390, 480, 8));
        sizes.add(new PhotoSizeEntity("大学个人档案", 14, 14, 160, 160, 8));
        sizes.add(new PhotoSizeEntity("二寸工作证", 35, 49, 413, 579, 8));
        sizes.add(new PhotoSizeEntity("大学生图像信息采集", 41, 54, 480, 640, 8));
        sizes.add(new PhotoSizeEntity("交通银行网申", 25, 35, 295, 413, 8));
        sizes.add(new PhotoSizeEntity("简历照片", 25, 35, 295, 413, 8));
        sizes.add(new PhotoSizeEntity("学籍网", 80, 107, 472, 630, 8));
        sizes.add(new PhotoSizeEntity("全民健身操舞", 35, 49, 377, 511, 8));
        sizes.add(new PhotoSizeEntity("医保证350dpi", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("厦门大学毕业证", 41, 54, 480, 640, 8));
        sizes.add(new PhotoSizeEntity("居住证", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("一寸半身照", 25, 35, 295, 413, 8));
        sizes.add(new PhotoSizeEntity("中国人民银行网申", 17, 22, 200, 260, 8));
        sizes.add(new PhotoSizeEntity("工商银行网申", 8, 12, 100, 140, 8));
        sizes.add(new PhotoSizeEntity("学籍照片", 26, 32, 307, 378, 8));
        sizes.add(new PhotoSizeEntity("校园卡采集", 20, 27, 240, 320, 8));
        sizes.add(new PhotoSizeEntity("建设银行网申", 10, 13, 120, 160, 8));
        sizes.add(new PhotoSizeEntity("江西中医药大学医保卡", 14, 20, 171, 238, 8));
        sizes.add(new PhotoSizeEntity("二寸工作证", 35, 49, 413, 579, 8));
        sizes.add(new PhotoSizeEntity("校园卡", 13, 18, 150, 210, 8));
        sizes.add(new PhotoSizeEntity("党员证", 34, 51, 400, 600, 8));
        sizes.add(new PhotoSizeEntity("团员证", 22, 32, 254, 372, 8));
        sizes.add(new PhotoSizeEntity("湖北经济学院校园卡", 20, 27, 240, 320, 8));
        sizes.add(new PhotoSizeEntity("上海学籍卡", 23, 30, 272, 354, 8));
        sizes.add(new PhotoSizeEntity("广州羊城通学生乘车卡", 33, 48, 390, 567, 8));
        sizes.add(new PhotoSizeEntity("社保证", 26, 32, 358, 441, 8));
        sizes.add(new PhotoSizeEntity("社保证", 30, 40, 358, 441, 8));
        // Category 9 holds 23 entries at positions 387 to 409. "主管护师" appears three times.
        // "执业药师资格考试", "初级护师" and "护士执业资格考试" each appear more than once with differing integers.
        sizes.add(new PhotoSizeEntity("执业医师资格证", 35, 45, 413, 531, 9));
        sizes.add(new PhotoSizeEntity("亳州人民医院报考2017", 25, 34, 300, 400, 9));
        sizes.add(new PhotoSizeEntity("执业药师资格考试", 25, 35, 295, 413, 9));
        sizes.add(new PhotoSizeEntity("初级护师", 25, 35, 295, 413, 9));
        sizes.add(new PhotoSizeEntity("四川执业药师注册工作照", 35, 49, 413, 579, 9));
        sizes.add(new PhotoSizeEntity("护士执业资格考试", 11, 14, 130, 170, 9));
        sizes.add(new PhotoSizeEntity("护士资格证考试", 35, 45, 413, 531, 9));
        sizes.add(new PhotoSizeEntity("护师", 14, 18, 160, 210, 9));
        sizes.add(new PhotoSizeEntity("医疗", 35, 49, 413, 579, 9));
        sizes.add(new PhotoSizeEntity("主管护师", 25, 35, 295, 413, 9));
        sizes.add(new PhotoSizeEntity("主管护师", 35, 45, 413, 531, 9));
        sizes.add(new PhotoSizeEntity("电子医生注册", 30, 40, 354, 472, 9));
        sizes.add(new PhotoSizeEntity("医疗类报名", 25, 35, 295, 413, 9));
        sizes.add(new PhotoSizeEntity("康复治疗师", 25, 35, 160, 210, 9));
        sizes.add(new PhotoSizeEntity("METS医护英语水平考试", 35, 48, 300, 450, 9));
        sizes.add(new PhotoSizeEntity("执业药师资格考试", 35, 49, 413, 579, 9));
        sizes.add(new PhotoSizeEntity("护士执业资格考试", 10, 13, 120, 160, 9));
        sizes.add(new PhotoSizeEntity("初级护师", 35, 45, 413, 531, 9));
        sizes.add(new PhotoSizeEntity("护士电子化注册", 30, 40, 354, 472, 9));
        sizes.add(new PhotoSizeEntity("主治医师", 25, 35, 295, 413, 9));
        sizes.add(new PhotoSizeEntity("主管护师", 14, 18, 160, 210, 9));
        sizes.add(new PhotoSizeEntity("执业医师注册", 33, 40, 385, 441, 9));
        sizes.add(new PhotoSizeEntity("护士执业资格考试", 25, 35, 295, 413, 9));
        // Category 10 closes the list: 21 entries at positions 410 to 430. "会计从业资格证" appears five
        // times, and this entry matches the one at position 425 in every argument.
        sizes.add(new PhotoSizeEntity("会计从业资格证", 10, 13, 114, 156, 10));
        sizes.add(new PhotoSizeEntity("中级会计职称考试", 20, 27, 240, 320, 10));
        sizes.add(new PhotoSizeEntity("初级会计职称考试", 10, 13, 114, 156, 10));
        sizes.add(new PhotoSizeEntity("初级会计职称考试", 20, 27, 240, 320, 10));
        sizes.add(new PhotoSizeEntity("中级会计职称考试", 25, 35, 295, 413, 10));
        sizes.add(new PhotoSizeEntity("注册会计师证", 15, 19, 178, 220, 10));
        sizes.add(new PhotoSizeEntity("会计资格证照片", 42, 59, 500, 700, 10));
        sizes.add(new PhotoSizeEntity("深圳会计从业资格证", 30, 40, 358, 441, 10));
        sizes.add(new PhotoSizeEntity("会计征换证", 12, 16, 144, 192, 10));
        sizes.add(new PhotoSizeEntity("江苏会计考试", 25, 36, 300, 420, 10));
        sizes.add(new PhotoSizeEntity("高级会计职称考试", 10, 13, 114, 156, 10));
        sizes.add(new PhotoSizeEntity("会计从业资格证", 8, 11, 97, 130, 10));
        sizes.add(new PhotoSizeEntity("黑龙江会计上岗证", 10, 13, 120, 160, 10));
        sizes.add(new PhotoSizeEntity("注册会计师考试", 25, 25, 295, 413, 10));
        sizes.add(new PhotoSizeEntity("会计从业资格证", 13, 18, 150, 210, 10));
        sizes.add(new PhotoSizeEntity("会计从业资格证", 10, 13, 114, 156, 10));
        sizes.add(new PhotoSizeEntity("湖北会计职业资格证", 10, 13, 114, 156, 10));
        sizes.add(new PhotoSizeEntity("上海中级会计职称考试", 18, 25, 215, 300, 10));
        sizes.add(new PhotoSizeEntity("会计从业资格证", 13, 17, 150, 200, 10));
        sizes.add(new PhotoSizeEntity("中级会计职称考试", 10, 13, 114, 156, 10));
        sizes.add(new PhotoSizeEntity("注册会计师证", 9, 11, 102, 126, 10));
        
        // The returned list always has 431 entries. The last is "注册会计师证" at position 430, and
        // filtering on index 10 yields the final 21 entries in source order.
        return sizes;
    }
}
