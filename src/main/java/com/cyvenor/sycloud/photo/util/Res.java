/*
 * Keeps the application context, not the context passed in, for the album code.
 */
package com.cyvenor.sycloud.photo.util;

import android.content.Context;

/**
 * 相册模块所用的应用上下文
 */
public class Res
{
	private static Context mContext;

	public static void init(Context context)
	{
		mContext = context.getApplicationContext();
	}
}
