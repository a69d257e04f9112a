/*
 * Describes one photo size with a name, a type, an id and both millimetre and pixel dimensions, as
 * a plain holder. Being Serializable, it can be written out through Java serialization.
 */
package com.selnotec.idphoto.model;

import java.io.Serializable;

public class PhotoSizeEntity implements Serializable { //照片尺寸对象
	
	private int id;
	private String photoName; //尺寸名称
	private int sizeType;
	private int widthMm; //宽度
	private int heightMm; //高度
	/**
	 * Pixel size: WorksFragment scales saved images to exactly widthPx by heightPx, and
	 * Bitmap.createScaledBitmap throws if either is 0.
	 */
	private int widthPx; //照片宽度
	private int heightPx; //照片高度

	/**
	 * Leaves every int at 0 and the name null.
	 */
	public PhotoSizeEntity() {
		super();
	}

	public int getHeightMm() {
		return heightMm;
	}

	public int getHeightPx() {
		return heightPx;
	}

	public int getId() {
		return id;
	}

	public String getPhotoName() {
		return photoName;
	}

	public int getSizeType() {
		return sizeType;
	}

	public int getWidthMm() {
		return widthMm;
	}

	public int getWidthPx() {
		return widthPx;
	}

	public void setHeightMm(int heightMm) {
		this.heightMm = heightMm;
	}

	public void setHeightPx(int heightPx) {
		this.heightPx = heightPx;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public void setSizeType(int sizeType) {
		this.sizeType = sizeType;
	}

	public void setWidthMm(int widthMm) {
		this.widthMm = widthMm;
	}

	public void setWidthPx(int widthPx) {
		this.widthPx = widthPx;
	}

	/**
	 * Sets every field except id, which stays 0 until setId is called.
	 */
	public PhotoSizeEntity(String photoName, int widthMm, int heightMm, int widthPx, int heightPx, int sizeType) {
		super();
		this.photoName = photoName;
		this.widthMm = widthMm;
		this.heightMm = heightMm;
		this.widthPx = widthPx;
		this.heightPx = heightPx;
		this.sizeType = sizeType;
	}
}
