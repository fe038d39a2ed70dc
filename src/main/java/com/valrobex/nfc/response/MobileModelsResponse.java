/*
 * Serializable record of a device name, brand name and image URL with getters only; nothing here
 * assigns the fields.
 */
package com.valrobex.nfc.response;

import java.io.Serializable;

public class MobileModelsResponse implements Serializable {
	
	private String deviceName;
	private String brandName;
	private String imageUrl;
	
	public String getBrandName() {
		return brandName;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
