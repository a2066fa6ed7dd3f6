/*
 * Writes a bitmap as a JPEG at quality 90 into the temporary images folder and returns the file's
 * absolute path.
 */
package com.cyvenor.sycloud.photo.util;

import android.graphics.Bitmap;

import com.cyvenor.sycloud.util.CommonInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{
	/**
	 * 将图片保存为 CommonInfo.TEMP_IMAGES_LOCATION 下的 name.jpg，返回其路径
	 */
	public static String saveBitmap(Bitmap bm, String name)
	{
		File dir = new File(CommonInfo.TEMP_IMAGES_LOCATION);
		if (!dir.exists())
			dir.mkdirs();
		// Saving under the same name overwrites the earlier file.
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is released even when compress or flush
			// fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file.getAbsolutePath();
	}
}
