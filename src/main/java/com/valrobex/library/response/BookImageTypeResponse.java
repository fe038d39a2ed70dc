/*
 * Serializable holder of a cover link and an ISBN string, which are read only through getters.
 */
package com.valrobex.library.response;

import java.io.Serializable;

public class BookImageTypeResponse implements Serializable {
	private String coverlink;
	private String isbn;
	public String getCoverlink() {
		return coverlink;
	}
	public String getIsbn() {
		return isbn;
	}
}
