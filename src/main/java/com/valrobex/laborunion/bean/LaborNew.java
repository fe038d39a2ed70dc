/*
 * Read-only news entry with no setters. The detail address is not stored here; callers build it
 * from newsId.
 */
package com.valrobex.laborunion.bean;

import java.io.Serializable;

/**
 * 工会资讯；详情页地址为 baseUrl + newsId
 */
public class LaborNew implements Serializable {
	private String newsId;
	private String title;
	private String publishTime;

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
