/*
 * Holds one directory's name and image list; count is set separately from the list.
 */
package com.zenroro.xiaomei.album;

import java.util.List;

/**
 * 一个特定的目录下的所有图片集合，仅供内部使用
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
