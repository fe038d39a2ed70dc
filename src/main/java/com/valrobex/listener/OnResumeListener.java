/*
 * Callback contract declaring one no-argument method, OnResumef, for implementers to supply.
 */
package com.valrobex.listener;

public interface OnResumeListener {
	public void OnResumef();
}
