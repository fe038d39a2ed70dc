/*
 * Handles the button text chosen in the give-up-payment dialog. The "取消" (cancel) button returns
 * without doing anything. Any other button closes all activities through AppManager, then
 * broadcasts result-data with returnCode 99 and returnMsg 放弃支付 (payment abandoned).
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.AppManager;
import com.allelin.paydialog.TextCallback;

/**
 * 放弃支付对话框的按钮回调，选择“取消”以外的按钮时放弃支付
 */
class PayCancelCallback implements TextCallback
{
	final HZPay1Activity activity;
	PayCancelCallback(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onText(String text)
	{
		if("取消".equals(text)) return;
		AppManager.getInstance().finishAllActivities();
		Intent intent = new Intent("result-data");
		// setPackage limits the broadcast to receivers inside the host app's own package.
		intent.setPackage(activity.getPackageName());
		Bundle bundle = new Bundle();
        bundle.putString("returnCode", "99");
        bundle.putString("returnMsg", "放弃支付");
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
	}
}
