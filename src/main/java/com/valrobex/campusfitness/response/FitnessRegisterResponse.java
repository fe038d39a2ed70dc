/*
 * Carries the result of a registration call: return code and message, sequence number, and card
 * type, status and CSN. All of these are strings exposed through read-only getters.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 体测 - 登记返回
* </p> 
*/
public class FitnessRegisterResponse implements Serializable{

	/**
	 * There are no setters, so the class's own methods never change these fields.
	 */
	private String FUNCODE;
	
	private String RETURNSEQ;
	
	private String RETMSG;
	
	private String RETCODE;
	
	private String CARDTYPE;
	
	private String CARDSTATUS;
	
	private String CARDCSN;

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

	public String getCardType() {
		return CARDTYPE;
	}

	public String getCardStatus() {
		return CARDSTATUS;
	}

	public String getCardCsn() {
		return CARDCSN;
	}

}
