/*
 * Read-only street entry of a name and a number, filled by deserialization. No setters exist.
 */
package com.valrobex.laborunion.bean;

import java.io.Serializable;

/**
 * 街道
 */
public class Street implements Serializable {
	private String street;
	private String number;

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}
}
