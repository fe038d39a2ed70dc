/*
 * Generic serializable envelope for a site-list reply, carrying a return code, a message, the
 * total page count as a string, and a list of D.
 */
package com.valrobex.library.response;

import java.io.Serializable;
import java.util.List;

public class LibrarySitesResponse<D> implements Serializable {
	private String retCode;
	private String retMsg;
	public List<D> List;
	private String totalpage;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public List<D> getList() {
		return List;
	}
	
	public String getTotalpage() {
		return totalpage;
	}

}
