/*
 * Describes one fitness test site or session entry: code, name, scode, sname, pcode and address
 * strings plus a local selection flag. Every field has a getter and a setter.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 体测 - 获取全部体测站点返回
* </p> 
*/
public  class FitnessSitesDataResponse implements Serializable{
	
	private String CODE;
	
	private String NAME;
	
	private String SCODE;
	
	private String SNAME;
	
	private String PCODE;
	
	private String ADDRESS;
	
	/** 是否已经被选择过了*/
	private boolean isSelected;
	

	/**
	 * Setter parameters are lower-case but write the upper-case fields, so getCode returns exactly
	 * what setCode stored.
	 */
	public String getCode() {
		return CODE;
	}

	public void setCode(String code) {
		this.CODE = code;
	}


	public String getName() {
		return NAME;
	}

	public void setName(String name) {
		this.NAME = name;
	}

	public String getScode() {
		return SCODE;
	}

	public void setScode(String scode) {
		this.SCODE = scode;
	}

	public String getSname() {
		return SNAME;
	}

	public void setSname(String sname) {
		this.SNAME = sname;
	}

	public String getPcode() {
		return PCODE;
	}

	public void setPcode(String pcode) {
		this.PCODE = pcode;
	}

	public String getAddress() {
		return ADDRESS;
	}

	public void setAddress(String address) {
		this.ADDRESS = address;
	}

	/**
	 * The flag is false on a new object until setSelected changes it, and setting it leaves the
	 * string fields untouched.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
	
	
}
