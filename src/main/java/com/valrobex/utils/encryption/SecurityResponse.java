/*
 * A generic holder that pairs a response body of any type with a SecurityHeadResponse header, both
 * set and read through plain accessors.
 */
package com.valrobex.utils.encryption;

import java.io.Serializable;

public class SecurityResponse<T> implements Serializable {
	
	private T body;

	private SecurityHeadResponse head;

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}

	public SecurityHeadResponse getHead() {
		return head;
	}

	public void setHead(SecurityHeadResponse head) {
		this.head = head;
	}
}
