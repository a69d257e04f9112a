/*
 * Stores one saved photo's editing settings and file paths as plain fields with getters and
 * setters, and has no checks or logic of its own.
 */
package com.selnotec.idphoto.model;

/**
 * One saved photo. photoPath is the result image and originPath is the original image.
 * deletePhoto removes both, plus the database row found by id.
 */
public class PhotoRecord {
    
    /**
     * Database key; WorksFragment passes it to PhotoDetailDao.deleteById when the user deletes
     * this record.
     */
    private int id;
    /**
     * WorksFragment decodes this path for album saving and shares it only when it is non-empty.
     */
    private String photoPath;//结果图存储路径(证件照图片)
    private int backgroundColor;//背景色
    private int beautyLevel;//磨皮程度
    private int brightness;//照片曝光度
    private int dressId;//服装
    private String originPath;//原图存储路径
    private String dressMatrix; //服装位置矩阵
    private String maskPath;//蒙版存储路径
    /**
     * Target size; saveSelectedToAlbum scales the decoded result to its widthPx and heightPx, so
     * it must be set before a download.
     */
    private PhotoSizeEntity photoSize;
    private int dressSex;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getDressId() {
        return dressId;
    }

    public String getDressMatrix() {
        return dressMatrix;
    }

    public int getId() {
        return id;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public PhotoSizeEntity getPhotoSize() {
        return photoSize;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getDressSex() {
        return dressSex;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDressId(int dressId) {
        this.dressId = dressId;
    }

    public void setDressMatrix(String dressMatrix) {
        this.dressMatrix = dressMatrix;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setPhotoSize(PhotoSizeEntity photoSize) {
        this.photoSize = photoSize;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setDressSex(int dressSex) {
        this.dressSex = dressSex;
    }
}
