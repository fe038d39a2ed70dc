/*
 * Confirm action for the dialog that PayInitResultCallback shows on returnCode "3084". It closes
 * all activities through AppManager, then broadcasts result-data to the host package with
 * returnCode 22 and returnMsg 处理中 (processing). It reaches the activity through the callback it
 * holds.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.AppManager;
import com.allelin.paydialog.ActionCallback;

/**
 * 处理中提示
 */
class PayInitPendingCallback implements ActionCallback
{
	final PayInitResultCallback payInit;
	PayInitPendingCallback(PayInitResultCallback payInit)
	{
		this.payInit = payInit;
	}
	@Override
	public void onAction()
	{
		AppManager.getInstance().finishAllActivities();
		Intent intent = new Intent("result-data");
		intent.setPackage(payInit.activity.getPackageName());
		Bundle bundle = new Bundle();
        bundle.putString("returnCode", "22");
        bundle.putString("returnMsg", "处理中");
        intent.putExtras(bundle);
        payInit.activity.sendBroadcast(intent);
	}
}
