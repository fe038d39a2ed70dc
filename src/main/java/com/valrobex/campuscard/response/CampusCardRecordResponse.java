/*
 * Read-only carrier for a row count kept as a string and a result whose type D the caller picks;
 * the class assigns neither field, so both stay null unless filled from outside.
 */
package com.valrobex.campuscard.response;

import java.io.Serializable;

public class CampusCardRecordResponse<D> implements Serializable{

	private String rowNum;
	private D result;

	public String getRowNum() {
		return rowNum;
	}

	public D getResult() {
		return result;
	}
}
