/*
 * Click handler that, like PayActionClickListener, only asks HZPay1Activity to show its cancel
 * dialog.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * 点击后弹出取消对话框
 */
class PayConfirmClickListener implements View.OnClickListener
{
	final HZPay1Activity activity;
	PayConfirmClickListener(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showCancelDialog();
	}
}
