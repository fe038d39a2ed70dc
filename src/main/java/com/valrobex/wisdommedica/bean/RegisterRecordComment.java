/*
 * Holds a registration comment as two strings, the score and the comment content.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 登记评论
 */
public class RegisterRecordComment implements Serializable{
	
	/**
	 * 评分
	 */
	private String score;
	
	/**
	 * 评论内容
	 */
	private String content;
	
	public String getScore(){
		return score;
	}
	
	public String getcontent(){
		return content;
	}
}
