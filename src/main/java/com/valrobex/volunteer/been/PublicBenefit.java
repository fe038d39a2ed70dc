/*
 * Holds six strings for a benefit listing (image URL, title, distance, area, joins and time), each
 * behind a plain getter and setter with no checks or conversion. Every field is null until set,
 * and Serializable lets instances go through Java serialization.
 */
package com.valrobex.volunteer.been;

import java.io.Serializable;

public class PublicBenefit implements Serializable {
	
	private String beneImaUrl;
	private String beneTitle;
	private String beneDistance;
	private String beneArea;
	/**
	 * Stored as a single string with no separate counts, so any split is left to whoever sets it.
	 */
	private String beneJoins;
	private String beneTime;

	public String getBeneImaUrl() {
		return beneImaUrl;
	}
	public void setBeneImaUrl(String beneImaUrl) {
		this.beneImaUrl = beneImaUrl;
	}
	public String getBeneTitle() {
		return beneTitle;
	}
	public void setBeneTitle(String beneTitle) {
		this.beneTitle = beneTitle;
	}
	public String getBeneDistance() {
		return beneDistance;
	}
	public void setBeneDistance(String beneDistance) {
		this.beneDistance = beneDistance;
	}
	public String getBeneArea() {
		return beneArea;
	}
	public void setBeneArea(String beneArea) {
		this.beneArea = beneArea;
	}
	public String getBeneJoins() {
		return beneJoins;
	}
	public void setBeneJoins(String beneJoins) {
		this.beneJoins = beneJoins;
	}
	public String getBeneTime() {
		return beneTime;
	}
	public void setBeneTime(String beneTime) {
		this.beneTime = beneTime;
	}

}
