/*
 * Holds one image path and decodes a small thumbnail for it on first use, caching the bitmap
 * together with the path it came from.
 */
package com.cyvenor.sycloud.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张图片：文件路径及其缩略图
 */
public class ImageItem
{
	private static final int THUMB_SIZE = 160;

	public String imagePath;

	private Bitmap bitmap;

	/**
	 * The path the cached bitmap was decoded from; it is compared with imagePath to detect a
	 * changed path.
	 */
	private String bitmapPath;

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	/**
	 * The picture of imagePath scaled down to about THUMB_SIZE pixels, or null when it cannot be
	 * decoded. Decoded again whenever imagePath has changed.
	 */
	public Bitmap getBitmap()
	{
		if (bitmap != null && imagePath != null && imagePath.equals(bitmapPath))
			return bitmap;
		bitmap = null;
		bitmapPath = imagePath;
		if (imagePath == null)
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		int nSample = 1;
		// Doubles while half the size still reaches THUMB_SIZE, which leaves each side under 320:
		// a 4000 x 3000 image stops at 16 and decodes to 250 x 187.
		while (opts.outWidth / (nSample * 2) >= THUMB_SIZE || opts.outHeight / (nSample * 2) >= THUMB_SIZE)
			nSample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = nSample;
		bitmap = BitmapFactory.decodeFile(imagePath, opts);
		return bitmap;
	}
}
