/*
 * Groups one image folder's name, its count and its image items; nothing here keeps count equal to
 * the list size.
 */
package com.evlerio.plugin.photo.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;//图片文件夹里面数量
	public String bucketName;//图片文件夹名称
	public List<ImageItem> imageList;//具体的图片包涵的文件List
}
