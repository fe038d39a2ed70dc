/*
 * Back-button click handler that finishes the given activity.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class AddSMC1BackListener implements View.OnClickListener {
	final HZAddSMC1Activity activity;

	AddSMC1BackListener(HZAddSMC1Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
