/*
 * Click handler for the close control of HZRegister1Activity; it finishes the activity exactly as
 * RegisterBackClickListener does.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * 关闭键事件
 * @see com.allelin.hzbankpaysdk.HZRegister1Activity
 */
class RegisterCloseClickListener implements View.OnClickListener
{
	
	final HZRegister1Activity activity;

	RegisterCloseClickListener(HZRegister1Activity activity)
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
