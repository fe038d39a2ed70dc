/*
 * Serializable carrier of one string flag. The class does no parsing, so callers compare the value
 * to "1" themselves.
 */
package com.valrobex.campuscard.request;

import java.io.Serializable;

/**
 * Payload of the 1003 check: whether this student may be recharged ("1" = allowed).
 */
public class CampusCardVerifyInfoResponse implements Serializable{
	private String allowed;

	public String getAllowed() {
		return allowed;
	}
	public void setAllowed(String allowed) {
		this.allowed = allowed;
	}
}
