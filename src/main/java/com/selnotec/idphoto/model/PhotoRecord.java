package com.selnotec.idphoto.model;

/**
 * One saved photo. photoPath is the result image and filePath is its folder. deletePhoto removes
 * both, plus the database row found by id.
 */
public class PhotoRecord {
    
    private int id;
    private String photoPath;//结果图存储路径(证件照图片)
    private int originWidth;//原图宽度
    private int originHeight;//原图高度
    private int cropX;//裁剪区域x
    private int cropY;//裁剪区域y
    private String filePath;//存储文件夹路径
    private String photoName; //尺寸名称
    private String thumbnailPath;//缩略图存储路径
    /**
     * saveSelectedToAlbum reads this size's pixel dimensions once the result image decodes. A
     * record with a decodable photoPath therefore needs a non-null photoSize.
     */
    private PhotoSizeEntity photoSize;
    private int sortOrder;

    public int getOriginWidth() {
        return originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public int getCropX() {
        return cropX;
    }

    public int getCropY() {
        return cropY;
    }

    public String getPhotoName() {
        return photoName;
    }

    public int getId() {
        return id;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public PhotoSizeEntity getPhotoSize() {
        return photoSize;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    public void setCropX(int cropX) {
        this.cropX = cropX;
    }

    public void setCropY(int cropY) {
        this.cropY = cropY;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPhotoSize(PhotoSizeEntity photoSize) {
        this.photoSize = photoSize;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
