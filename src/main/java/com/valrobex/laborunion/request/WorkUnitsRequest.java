/*
 * Serializable bean for looking up work units: it holds function code "1007" with the union code
 * and company name given to the constructor. All three values can be changed later through
 * setters, and none is checked for null or empty.
 */
package com.valrobex.laborunion.request;

import java.io.Serializable;

/**
 * 功能编码为1007 编码是String类型
 * 此类的作用：根据工会编码和公司名称查询工作单位
 *
 */
public class WorkUnitsRequest implements Serializable
{

	private String FunCode = "1007";

	private String ghbm;

	private String companyName;


    public WorkUnitsRequest(String ghbm, String companyName)
    {
        this.ghbm = ghbm;
        this.companyName = companyName;
    }


	public String getFunCode() {
		return FunCode;
	}
  
	public void setFunCode(String funCode) {
		FunCode = funCode;
	}
  
	public String getGhbm() {
		return ghbm;
	}
  
	public void setGhbm(String ghbm) {
		this.ghbm = ghbm;
	}
  
	public String getCompanyName() {
		return companyName;
	}
  
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
}
