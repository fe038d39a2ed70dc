/*
 * Serializable holder for one prepay card record. All seven fields are Strings with package access
 * and getters only, so values can be assigned only from the same package or by reflection.
 */
package com.valrobex.prepay.bean;

import java.io.Serializable;

public class PrepayCardInfo implements Serializable {
	String id;
	String deleted;
	String type;
	String userId;
	String createTime;
	String name3;
	String name4;

	public String getId() {
		return id;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getName3() {
		return name3;
	}

	public String getName4() {
		return name4;
	}
}
