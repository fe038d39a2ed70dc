/*
 * Confirm action for the dialog that PayStatusCallback shows when status is not "01". It closes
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
class PaymentPendingCallback implements ActionCallback
{
	final PayStatusCallback payStatus;
	PaymentPendingCallback(PayStatusCallback payStatus)
	{
		this.payStatus = payStatus;
	}
	@Override
	public void onAction()
	{
		AppManager.getInstance().finishAllActivities();
		Intent intent = new Intent("result-data");
		intent.setPackage(payStatus.activity.getPackageName());
		Bundle bundle = new Bundle();
        bundle.putString("returnCode", "22");
        bundle.putString("returnMsg", "处理中");
        intent.putExtras(bundle);
        payStatus.activity.sendBroadcast(intent);
	}
}
