/*
 * Groups image items under a bucket name with a separate count.
 */
package com.cyvenor.sycloud.photo.util;

import java.util.List;

public class ImageBucket
{
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
