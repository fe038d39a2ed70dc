/*
 * Wraps a site or session listing response made of status fields, a COUNT and a DATA payload whose
 * type D the caller chooses.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 体测 - 获取全部体测站点或获取指定站点下的场次返回
* </p> 
*/
public class FitnessSitesResponse<D> implements Serializable{

	private String FUNCODE;
	
	private String RETURNSEQ;
	
	private String RETMSG;
	
	private String RETCODE;
	
	/**
	 * COUNT is held as a string, so callers that need a number must parse it.
	 */
	private String COUNT;
	
	/**
	 * getData returns DATA as type D without checking or converting it.
	 */
	private D DATA;

	public String getFuncode() {
		return FUNCODE;
	}

	public String getReturnseq() {
		return RETURNSEQ;
	}

	public String getRetmsg() {
		return RETMSG;
	}

	public String getRetcode() {
		return RETCODE;
	}

	public String getCount() {
		return COUNT;
	}

	public D getData() {
		return DATA;
	}

	
}
