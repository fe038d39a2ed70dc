/*
 * Serializable bean for one bank option, holding name, region, code, alias and group strings plus
 * selected and enabled flags. equals compares only the name, so two entries with the same name but
 * different codes are equal.
 */
package com.allelin.model;

import java.io.Serializable;

public class BankInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String region;
	private String code;
	private String alias;
	private String group;
	/**
	 * Defaults to true, so a new entry counts as enabled until setEnabled(false) is called;
	 * selected defaults to false.
	 */
	private boolean enabled = true;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof BankInfo && ((BankInfo) o).name.equals(name);
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
