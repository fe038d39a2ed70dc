/*
 * One brand entry with its image URL and model list, Serializable for passing between screens; the
 * getter returns the held list, not a copy.
 */
package com.valrobex.nfc.response;

import java.io.Serializable;
import java.util.List;

/**
 * One brand of the supported-phone list (6317), with its models.
 */
public class MobileDatasResponse implements Serializable {

	private String brand;
	private String imageUrl;
	private List<MobileModelsResponse> models;

	public String getBrand() {
		return brand;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public List<MobileModelsResponse> getModels() {
		return models;
	}
}
