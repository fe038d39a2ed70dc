/*
 * Dialog text callback: any text other than "取消" opens HZPay1Activity from the activity held by
 * the given AddBankResultCallback.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

// 非“取消”时进入支付页
class OpenPayAction implements TextCallback {
	final AddBankResultCallback callback;

	OpenPayAction(AddBankResultCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onText(String text) {
		if(!"取消".equals(text)) {
			Intent i = new Intent(this.callback.activity, HZPay1Activity.class);
			this.callback.activity.startActivity(i);
		}
	}
	
}
