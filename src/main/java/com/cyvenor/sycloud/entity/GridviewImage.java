/*
 * Holds one image entry: an int id, a Bitmap, a file name and an image URL string, each with a
 * getter and setter. mImgId is 0 until set and the others are null. setmBitmap keeps the reference
 * it is given, so the Bitmap is shared with the caller, and nothing here recycles it.
 */
package com.cyvenor.sycloud.entity;

import android.graphics.Bitmap;

public class GridviewImage {

	private int mImgId;
	private Bitmap mBitmap;
	private String mFileName;
	private String mImageUrl;

	public String getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public int getmImgId() {
		return mImgId;
	}

	public void setmImgId(int mImgId) {
		this.mImgId = mImgId;
	}

}
