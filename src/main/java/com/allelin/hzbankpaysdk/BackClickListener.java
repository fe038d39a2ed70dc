/*
 * Click handler that finishes the HZPay3Activity it holds, closing that screen and returning to
 * the one beneath it.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * 返回键事件
 * @see com.allelin.hzbankpaysdk.HZPay3Activity
 */
class BackClickListener implements View.OnClickListener
{
	
	final HZPay3Activity activity;

	BackClickListener(HZPay3Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		//关闭自己
		activity.finish();
	}
}
