/*
 * Groups images under a bucket name; count is a separate field, not derived from imageList.
 */
package com.valrobex.view.pickphoto.util;

import java.util.List;

/**
 * 相册的封装
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

	public List<ImageItem> getImageList() {
		return imageList;
	}

}
