/*
 * Holds the four status fields returned by both the registration-state query and cancellation,
 * each exposed through a read-only getter.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
 * <p>
 * 登记状态和取消登记都用这个类
 * </p>
 */
public class FitnessUnregisterResponse implements Serializable{

	private String FUNCODE;

	private String RETURNSEQ;

	private String RETMSG;

	private String RETCODE;


	public String getFuncode() {
		return this.FUNCODE;
	}

	public String getReturnseq() {
		return this.RETURNSEQ;
	}

	public String getRetmsg() {
		return this.RETMSG;
	}

	public String getRetcode() {
		return this.RETCODE;
	}

}
