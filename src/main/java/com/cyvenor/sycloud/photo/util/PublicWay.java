package com.cyvenor.sycloud.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：公共类
 */
public class PublicWay
{
	
	/** 可选最多图片数 */
	public static int num = 9;
	
	/** Activity集合 */
	public static List<Activity> activityList = new ArrayList<Activity>();
}
