/*
 * Serializable record for one library site, holding its name, address, coordinates, contact,
 * opening hours and similar details, each as a string. Most fields are public, but id and deleted
 * are private and can be read only through their getters.
 */
package com.valrobex.library.response;

import java.io.Serializable;

public class LibrarySitesItemResponse implements Serializable {

	public String image;
	private String id;
	public String name;
	public String address;
	public String longitude;
	public String latitude;
	public String status;
	public String searilNumber;
	public String phone;
	public String area;
	public String serviceTime;
	public String type;
	private String deleted;
	/**
	 * Kept as text as received, so callers must parse it before they sort or compare sites by
	 * distance.
	 */
	public String distance;

	public String getImage() {
		return image;
	}

	public String getId() {
		return id;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getStatus() {
		return status;
	}

	public String getSearilNumber() {
		return searilNumber;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea() {
		return area;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getType() {
		return type;
	}

	public String getDistance() {
		return distance;
	}

}
