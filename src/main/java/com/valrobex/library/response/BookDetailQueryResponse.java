/*
 * Read-only reply wrapper of a return code, a message and a generic book payload. The payload is
 * read through getbook.
 */
package com.valrobex.library.response;

import java.io.Serializable;

/**
 * Book detail reply (FunCode 6102); the payload type of book is fixed by the caller.
 */
public class BookDetailQueryResponse<T> implements Serializable {
	private String retCode;
	private String retMsg;
	private T book;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public T getbook() {
		return book;
	}
}
