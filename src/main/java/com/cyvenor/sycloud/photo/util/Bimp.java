package com.cyvenor.sycloud.photo.util;

import com.cyvenor.sycloud.entity.FileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片、语音的公共状态
 */
public class Bimp
{
	/** 已加载显示的图片数 */
	public static int max = 0;

	/** 已选图片 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** 语音文件 */
	public static List<FileEntity> tempSound = new ArrayList<FileEntity>();
}
