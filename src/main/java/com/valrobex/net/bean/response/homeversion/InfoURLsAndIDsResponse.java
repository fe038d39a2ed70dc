/*
 * Holds one info item: id, deleted mark, title, subhead, content, image URL, serial number and
 * status, plus create and invalid times.
 */
package com.valrobex.net.bean.response.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

public class InfoURLsAndIDsResponse extends BaseRequest {
	private String id;
	private String deleted;
	private String title;
	private String content;
	/**
	 * Create and invalid times stay strings; nothing here parses them or checks whether an item
	 * has expired.
	 */
	private String createTime;
	private String invalidTime;
	private String imgurl;
	private String serialNumber;
	private String subhead;
	private String status;

	public String getId() {
		return id;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getInvalidTime() {
		return invalidTime;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getSubhead() {
		return subhead;
	}

	public String getStatus() {
		return status;
	}

}
