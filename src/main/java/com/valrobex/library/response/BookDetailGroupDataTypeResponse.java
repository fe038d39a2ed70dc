/*
 * Read-only book detail record of bibliographic strings plus a generic copies payload. The caller
 * fixes the payload's concrete type at deserialization, and the class never inspects it.
 */
package com.valrobex.library.response;

import java.io.Serializable;

/**
 * One book with its copies; T is the list of copies (barcodeList).
 */
public class BookDetailGroupDataTypeResponse<T> implements Serializable {
	private String bookrecno;
	private String title;
	private String author;
	private String url;
	private String pubDate;
	private String publisher;
	private String isbn;
	/**
	 * Typed as T rather than a fixed list, so the same holder fits whatever copy type the caller
	 * names.
	 */
	private T barcodeList;

	public String getBookrecno() {
		return bookrecno;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getUrl() {
		return url;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public T getBarcodeList() {
		return barcodeList;
	}
}
