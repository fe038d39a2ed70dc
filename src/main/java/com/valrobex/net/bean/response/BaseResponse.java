/*
 * Serializable generic wrapper that holds one payload of type D in res, with a plain getter and
 * setter.
 */
package com.valrobex.net.bean.response;

import java.io.Serializable;

public class BaseResponse<D> implements Serializable{
	private static final long serialVersionUID = -7037773863077467999L;

	D res;

	public D getRes() {
		return res;
	}

	public void setRes(D d) {
		this.res = d;
	}
}
