/*
 * Ends the flow as pending. It calls AppManager's finishAllActivities, then sends a "result-data"
 * broadcast with returnCode "22" and returnMsg "处理中". setPackage limits that broadcast to the host
 * activity's own package.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.ActionCallback;
import com.allelin.paydialog.AppManager;

// 结果广播
class ProcessingResultAction implements ActionCallback {
	final AddBankResultCallback callback;

	ProcessingResultAction(AddBankResultCallback callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void onAction() {
		AppManager.getInstance().finishAllActivities();
		Intent iResultData = new Intent("result-data");
		Bundle bResultData = new Bundle();
		bResultData.putString("returnCode", "22");
		bResultData.putString("returnMsg", "处理中");
		iResultData.putExtras(bResultData);
		iResultData.setPackage(this.callback.activity.getPackageName());
		this.callback.activity.sendBroadcast(iResultData);
	}
	
}
