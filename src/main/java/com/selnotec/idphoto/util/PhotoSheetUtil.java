/*
 * Lays copies of one ID photo out on a sheet the size of six-inch photo paper for printing.
 * initPaperSizes must run first: it fills the static paper size and gap in pixels at 300 dpi, and
 * until then both paper sides are 0. tilePhotoSheet and tilePhotoSheetResult scale the photo with
 * BitmapUtils.scaleToCover and fit as many copies as the paper allows, with a gap between them.
 * They centre the grid, outline each copy and add a print hint, and the second also reports how
 * many copies were drawn. scaleBitmap is a separate stretch-to-size helper.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.selnotec.idphoto.MainApplication;
import com.selnotec.idphoto.R;

public class PhotoSheetUtil {
    /**
     * Pairs the finished sheet with the number of photos placed on it.
     */
    public static class SheetResult{
        Bitmap bitmap;
        int count;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getCount() {
            return count;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Paper size and gap in pixels, set by initPaperSizes. With a zero paper side,
     * Bitmap.createBitmap throws IllegalArgumentException.
     */
    public static int paperWidthPx = 0;
    public static int paperHeightPx = 0;
    public static int gapPx = 0;

    /**
     * Left x of the hint text, in sheet pixels.
     */
    private static int textX = 150;


    /**
     * 将毫米单位转成像素单位（按300dpi换算）
     *
     * @param context 上下文环境
     * @param mm 毫米数值
     */
    public static int mmToPx(Context context, int mm){
        // 11.811024 px per mm is 300 / 25.4; for example, 2 mm gives round(23.62) = 24 px.
        return Math.round(mm * 11.811024f);
    }

    /**
     * 将像素单位转成毫米单位（按300dpi换算）
     *
     * @param context 上下文环境
     * @param px 像素数值
     */
    public static int pxToMm(Context context, int px){
        // Uses the inverse factor 25.4 / 300; for example, 1795 px gives round(151.98) = 152 mm.
        return Math.round(px * 0.08466666f);
    }

    public static Bitmap tilePhotoSheet(Bitmap bitmap, int photoWidth, int photoHeight) {

        int paperWidth = paperWidthPx;
        int paperHeight = paperHeightPx;
        // The paper defaults to 1795x1205 landscape; only a photo taller than 1205 px flips it to
        // 1205x1795.
        if (photoHeight > paperHeightPx){
            // 如果照片高度更大，视为与打印纸张反置(即照片竖直，相纸横置)，
            // 所以交换打印纸的长宽，按照照片竖直方向进行排列打印
            paperWidth = paperHeightPx;
            paperHeight = paperWidthPx;
        }
        // 图片排列
        Paint bitmapPaint = new Paint();
        // 白纸边框画笔
        Paint borderPaint = new Paint();
        borderPaint.setColor(MainApplication.instance.getResources().getColor(R.color.black));
        borderPaint.setStrokeWidth(4f);
        // Alpha 50 of 255 makes the black outlines a faint grey on white.
        borderPaint.setAlpha(50);
        // 提示文字画笔
        Paint textPaint = new Paint();
        textPaint.setTextSize(20f);// 字体大小

        // 裁剪为证件照的尺寸，排版打印
        Bitmap newBitmap = BitmapUtils.scaleToCover(bitmap,photoWidth,photoHeight);
        // Null is returned before the sheet bitmap is allocated.
        if(newBitmap==null)return null;
        // 照片显示宽高
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();

        // 创建一个与指定尺寸相同的位图(相当于六寸相纸图片)
        Bitmap outBitmap = Bitmap.createBitmap(paperWidth, paperHeight, Bitmap.Config.ARGB_8888);
        // 使用Canvas绘制
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(MainApplication.instance.getResources().getColor(R.color.white));//设置画板为白色

        // 打印相纸总宽度与照片宽度的整数商(取商数长度) 注意与小数除法结果区分
        int beforeCountWidth = paperWidth/width;
        // 相纸宽度余留(不足一张照片宽度) 注意与小数除法结果区分
        int reserveWidth = paperWidth%width;
        // 打印相纸总高度与照片高度的整数商
        int beforeCountHeight = paperHeight/height;
        // 相纸高度余留(不足一张照片高度) 注意与小数除法结果区分
        int reserveHeight = paperHeight%height;
        // 宽度排列修正
        int countWidth = (reserveWidth < (beforeCountWidth+1)*gapPx ? beforeCountWidth-1 : beforeCountWidth);
        // 重新计算边距
        int actualMarginWidth = ((paperWidth-countWidth*width-(countWidth-1)*gapPx)/2);
        // 高度排列修正
        int countHeight = (reserveHeight < (beforeCountHeight+1)*gapPx ? beforeCountHeight-1 : beforeCountHeight);
        // 重新计算边距
        int actualMarginHeight = ((paperHeight-countHeight*height-(countHeight-1)*gapPx)/2);
        // 生成证件照布排
        for (int i = 0; i < countHeight; i++) {
            // Columns come from the integer quotient, minus one when the leftover width holds
            // fewer than count+1 gaps; rows work the same way. For example, a 413x531 photo with a
            // 24 px gap on 1795x1205: 1795/413 = 4 rem 143, and 143 >= 5*24 keeps 4 columns with
            // margin (1795-1652-72)/2 = 35. Then 1205/531 = 2 rem 143 >= 72 keeps 2 rows with
            // margin (1205-1062-24)/2 = 59.
            for (int j = 0; j < countWidth; j++) {
                // 筛选合适的绘制位置
                int selectWidth = j*(width + gapPx);
                // Each copy sits one photo plus one gap after the previous one, and the margin
                // shifts the whole grid to the centre.
                int selectHeight =i*(height + gapPx);
                // 绘制图像化证件照
                canvas.drawBitmap(newBitmap, selectWidth+actualMarginWidth, selectHeight+actualMarginHeight, bitmapPaint);
                // 绘制边框
                int lineX = selectWidth+actualMarginWidth-gapPx/2;
                int lineY = selectHeight+actualMarginHeight-gapPx/2;
                // Each outline is drawn gap/2 outside its photo, so with an even gap the lines of
                // neighbouring copies meet on the centre line of the gap. For example, a 24 px gap
                // puts them 12 px from each photo.
                canvas.drawLine(lineX,lineY,lineX,lineY + newBitmap.getHeight() + gapPx,borderPaint);
                canvas.drawLine(lineX,lineY,lineX + newBitmap.getWidth() + gapPx,lineY,borderPaint);
                canvas.drawLine(lineX + newBitmap.getWidth() + gapPx,lineY,
                        lineX + newBitmap.getWidth() + gapPx,lineY + newBitmap.getHeight() + gapPx,borderPaint);
                canvas.drawLine(lineX,lineY + newBitmap.getHeight() + gapPx,
                        lineX  + newBitmap.getWidth() + gapPx,lineY + newBitmap.getHeight() + gapPx,borderPaint);
            }
        }

        // 加入提示标语
        canvas.drawText("请用六寸相纸打印", textX, 10f, textPaint);

        return outBitmap;
    }

    /**
     * 获取排版好的相纸图片及其中的照片数量
     *
     */
    public static SheetResult tilePhotoSheetResult(Bitmap bitmap, int photoWidth, int photoHeight) {

        // Repeats tilePhotoSheet's layout exactly, then wraps the sheet with its photo count.
        int paperWidth = paperWidthPx;
        int paperHeight = paperHeightPx;
        if (photoHeight > paperHeightPx){
            // 如果照片高度更大，视为与打印纸张反置(即照片竖直，相纸横置)，
            // 所以交换打印纸的长宽，按照照片竖直方向进行排列打印
            paperWidth = paperHeightPx;
            paperHeight = paperWidthPx;
        }
        // 图片排列
        Paint bitmapPaint = new Paint();
        // 白纸边框画笔
        Paint borderPaint = new Paint();
        borderPaint.setColor(MainApplication.instance.getResources().getColor(R.color.black));
        borderPaint.setStrokeWidth(4f);
        borderPaint.setAlpha(50);
        // 提示文字画笔
        Paint textPaint = new Paint();
        textPaint.setTextSize(20f);// 字体大小

        // 裁剪为证件照的尺寸，排版打印
        Bitmap newBitmap = BitmapUtils.scaleToCover(bitmap,photoWidth,photoHeight);
        if(newBitmap==null)return null;
        // 照片显示宽高
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();

        // 创建一个与指定尺寸相同的位图(相当于六寸相纸图片)
        Bitmap outBitmap = Bitmap.createBitmap(paperWidth, paperHeight, Bitmap.Config.ARGB_8888);
        // 使用Canvas绘制
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(MainApplication.instance.getResources().getColor(R.color.white));//设置画板为白色

        // 打印相纸总宽度与照片宽度的整数商(取商数长度) 注意与小数除法结果区分
        int beforeCountWidth = paperWidth/width;
        // 相纸宽度余留(不足一张照片宽度) 注意与小数除法结果区分
        int reserveWidth = paperWidth%width;
        // 打印相纸总高度与照片高度的整数商
        int beforeCountHeight = paperHeight/height;
        // 相纸高度余留(不足一张照片高度) 注意与小数除法结果区分
        int reserveHeight = paperHeight%height;
        // 宽度排列修正
        int countWidth = (reserveWidth < (beforeCountWidth+1)*gapPx ? beforeCountWidth-1 : beforeCountWidth);
        // 重新计算边距
        int actualMarginWidth = ((paperWidth-countWidth*width-(countWidth-1)*gapPx)/2);
        // 高度排列修正
        int countHeight = (reserveHeight < (beforeCountHeight+1)*gapPx ? beforeCountHeight-1 : beforeCountHeight);
        // 重新计算边距
        int actualMarginHeight = ((paperHeight-countHeight*height-(countHeight-1)*gapPx)/2);
        // 生成证件照布排
        for (int i = 0; i < countHeight; i++) {
            for (int j = 0; j < countWidth; j++) {
                // 筛选合适的绘制位置
                int selectWidth = j*(width + gapPx);
                int selectHeight =i*(height + gapPx);
                // 绘制图像化证件照
                canvas.drawBitmap(newBitmap, selectWidth+actualMarginWidth, selectHeight+actualMarginHeight, bitmapPaint);
                // 绘制边框
                int lineX = selectWidth+actualMarginWidth-gapPx/2;
                int lineY = selectHeight+actualMarginHeight-gapPx/2;
                canvas.drawLine(lineX,lineY,lineX,lineY + newBitmap.getHeight() + gapPx,borderPaint);
                canvas.drawLine(lineX,lineY,lineX + newBitmap.getWidth() + gapPx,lineY,borderPaint);
                canvas.drawLine(lineX + newBitmap.getWidth() + gapPx,lineY,
                        lineX + newBitmap.getWidth() + gapPx,lineY + newBitmap.getHeight() + gapPx,borderPaint);
                canvas.drawLine(lineX,lineY + newBitmap.getHeight() + gapPx,
                        lineX  + newBitmap.getWidth() + gapPx,lineY + newBitmap.getHeight() + gapPx,borderPaint);
            }
        }

        // 加入提示标语
        canvas.drawText("请用六寸相纸打印", textX, 10f, textPaint);

        SheetResult sheetResult = new SheetResult();
        sheetResult.setBitmap(outBitmap);
        // Columns times rows; for example, 4 x 2 = 8 copies for the layout traced in
        // tilePhotoSheet.
        sheetResult.setCount(countHeight*countWidth);
        return sheetResult;
    }
    /*
     * 初始化纸张信息
     *
     */
    public static void initPaperSizes(Context context){
        // A 2 mm gap becomes 24 px.
        gapPx = mmToPx(MainApplication.instance, 2);
        // 六寸相纸的尺寸
        int paperWidthMm = 152;
        int paperHeightMm = 102;
        // 152x102 mm becomes 1795x1205 px, landscape by default.
        paperWidthPx = mmToPx(MainApplication.instance, paperWidthMm);
        paperHeightPx = mmToPx(MainApplication.instance, paperHeightMm);
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();

        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio changes unless the target matches
        // it. For example, 200x100 to 100x100 scales x by 0.5 and y by 1.
        float scaleHeight = ((float) newHeight) / height;
        float scaleWidth = ((float) newWidth) / width;
        matrix.postScale(scaleWidth,scaleHeight);

        //边框
        Bitmap scaledBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        Paint framePaint = new Paint();
        framePaint.setColor(Color.BLUE);
        // The scaled image is copied onto a blue-filled bitmap of the same size, so any
        // transparent pixels come out blue.
        Bitmap newBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),  scaledBitmap.getHeight(),  scaledBitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawRect(0,0,scaledBitmap.getWidth(),scaledBitmap.getHeight(), framePaint);
        canvas.drawBitmap(scaledBitmap, 0,0,framePaint);
        //end of 边框

        return newBitmap;
    }
}
