/*
 * Holds one personal benefit record as plain strings: an id, title, hours, thumbnail, and start
 * and finish times, with camel-case accessors over the underscored fields. The adapters parse the
 * two times as numbers and show hours as text, and nothing here validates or converts them.
 */
package com.valrobex.volunteer.been;

import java.io.Serializable;

public class MyPublicBenefit implements Serializable {

	private String card_activityid;
	private String title;
	private String hours;
	private String thumb;
	/**
	 * Read through Long.parseLong by the adapters, so it must hold digits only.
	 */
	private String start_time;
	private String finish_time;


	public String getCardActivityid() {
		return card_activityid;
	}
	public void setCardActivityid(String cardActivityid) {
		this.card_activityid = cardActivityid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getStartTime() {
		return start_time;
	}
	public void setStartTime(String startTime) {
		this.start_time = startTime;
	}
	public String getFinishTime() {
		return finish_time;
	}
	public void setFinishTime(String finishTime) {
		this.finish_time = finishTime;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hour) {
		this.hours = hour;
	}

}
