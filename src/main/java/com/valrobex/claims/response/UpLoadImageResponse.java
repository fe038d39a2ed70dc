/*
 * Mutable reply holder in which every field has a getter and setter and none is checked. Callers
 * test result themselves before they rely on photoName.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

/**
 * 上传图片返回数据，result为"00"时photoName为服务端保存的图片名
 */
public class UpLoadImageResponse implements Serializable {
	private String result;
	private String message;
	private String photoName;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
}
