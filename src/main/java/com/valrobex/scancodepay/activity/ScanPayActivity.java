/*
 * Shows the scan-pay screen by inflating its layout, and adds no behaviour beyond returning itself
 * to BaseActivity through getActivity.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;

/**
 * 扫码支付
 */
public class ScanPayActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_pay);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

}
