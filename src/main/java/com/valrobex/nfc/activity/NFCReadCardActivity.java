/*
 * Shows a card-reading screen whose title comes from the readCardTitle extra and also decides what
 * the base activity checks while reading. A successful read sets result 10 and closes the screen,
 * while a failed read shows an error dialog and keeps the screen open.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.xml.model.XmlNode;

public class NFCReadCardActivity extends NFCBaseActivity {
	private String mReadCardTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nfc_read_card);

		Intent intent = getIntent();
		if (intent != null) {
			mReadCardTitle = intent.getStringExtra("readCardTitle");

			// Only the recharge title turns on the paid-time check, and only the
			// transaction-record title turns on checking every record; any other title turns both
			// off.
			if (getString(R.string.hzt_recharge).equals(mReadCardTitle)) {// 充值时检查支付时间
				setCheckPaidTime(true);
			} else {
				setCheckPaidTime(false);
			}

			if (getString(R.string.transaction_record).equals(mReadCardTitle)) {// 交易记录，检查所有交易记录
				setCheckAllRecord(true);
			} else {
				setCheckAllRecord(false);
			}
		}

		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 
	 * Description: 初始化控件
	 */
	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mReadCardTitle);

		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	void onReadCard() {
		if (isReadOK) {
			setResult(10);
			finish();
		} else {
			showDlgObj.showAlertDialog(getString(R.string.NFC_read_error),
					getString(R.string.ok));
		}
	}

	@Override
	void sendData(String sUrl, XmlNode xmlObj, int iFunCode) {
	}

}
