/*
 * Serializable holder of four string fields for one copy of a book; the fields are public, so the
 * getters do not stop direct writes.
 */
package com.valrobex.library.response;

import java.io.Serializable;

public class BookDetailItemDataTypeResponse implements Serializable {
	public String returnDate;
	public String barcode;
	public String state;
	public String curlib;

	public String getReturnDate() {
		return returnDate;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getState() {
		return state;
	}

	public String getCurlib() {
		return curlib;
	}
}
