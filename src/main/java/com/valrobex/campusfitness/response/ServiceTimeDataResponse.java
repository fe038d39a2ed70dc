/*
 * Describes one day of bookable service time: its date, weekday and three start and end pairs.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 可预约的服务时间DATA返回
* </p> 
*/
public class ServiceTimeDataResponse implements Serializable{
	
	/**
	 * Fields are package-private, so classes in this package can read or write them directly as
	 * well as through the getters.
	 */
	String OPDATE;
	
	String WEEK;
	
	/**
	 * Each SDATEn pairs with the EDATEn of the same number.
	 */
	String SDATE1;
	
	String EDATE1;
	
	String SDATE2;
	
	String EDATE2;
	
	String SDATE3;
	
	String EDATE3;

	public String getOpdate() {
		return OPDATE;
	}

	public String getWeek() {
		return WEEK;
	}

	public String getSdate1() {
		return SDATE1;
	}

	public String getEdate1() {
		return EDATE1;
	}

	public String getSdate2() {
		return SDATE2;
	}

	public String getEdate2() {
		return EDATE2;
	}

	public String getSdate3() {
		return SDATE3;
	}

	public String getEdate3() {
		return EDATE3;
	}
	
	
}
