/*
 * Book search row with public fields and matching getters. No setters exist, so url is written
 * later directly through its public field.
 */
package com.valrobex.library.response;

import java.io.Serializable;

/**
 * One book of a search result; url is filled afterwards from the cover lookup by isbn, and the
 * list travels to the results screen in a Bundle.
 */
public class BookDataTypeResponse implements Serializable {
	public String bookrecno;
	public String title;
	public String author;
	public String pubDate;
	public String isbn;
	/**
	 * Stays null until something outside the class assigns it, and getUrl returns whatever was
	 * written.
	 */
	public String url;

	public String getBookrecno() {
		return bookrecno;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getUrl() {
		return url;
	}
}
