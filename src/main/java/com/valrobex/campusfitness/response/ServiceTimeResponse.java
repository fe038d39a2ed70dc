/*
 * Wraps the bookable service time response: four status fields plus a DATA payload of
 * caller-chosen type D, all behind read-only getters.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 可预约的服务时间返回
* </p> 
*/
public class ServiceTimeResponse<D> implements Serializable{
	
	private String FUNCODE;
	
	private String RETURNSEQ;
	
	private String RETMSG;
	
	private String RETCODE;
	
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

	public D getData() {
		return DATA;
	}

	
}
