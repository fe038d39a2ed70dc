/*
 * Shows the appointment registration notice as a fixed layout with a title and a back control that
 * closes the screen.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;

public class RegisterKnowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_know);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.hint_appointment_register);
        
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; afterwards only the back control is acted on
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return RegisterKnowActivity.this;
	}

}
