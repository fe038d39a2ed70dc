/*
 * Serializable record of one card with plain getters and setters and no checks. The trailing field
 * comments tell which value each numbered field carries.
 */
package com.valrobex.campuscard.bean;

import java.io.Serializable;

/**
 * A recently used campus card (SchoolCardServlet 1000); name1..name5 hold merchant id, student
 * name, card number, school id and school name.
 */
public class CampusCardRecord implements Serializable{
	private String id;
	private String name1;//商户号 mer_id
	private String name2;//姓名
	private String name3;//卡号 sid_no
	private String name4;//学校编号
	private String name5;//学校名称
	private String photo;//头像地址

	/**
	 * The accessors only store and return values. None of them trims, validates or supplies a
	 * default, so any field never set stays null.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	public String getName3() {
		return name3;
	}
	public void setName3(String name3) {
		this.name3 = name3;
	}
	public String getName4() {
		return name4;
	}
	public void setName4(String name4) {
		this.name4 = name4;
	}
	public String getName5() {
		return name5;
	}
	public void setName5(String name5) {
		this.name5 = name5;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
