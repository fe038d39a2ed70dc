/*
 * Click handler for the back control of HZRegister1Activity; it simply finishes that activity and
 * closes the screen.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * 返回键事件
 * @see com.allelin.hzbankpaysdk.HZRegister1Activity
 */
class RegisterBackClickListener implements View.OnClickListener
{
	
	final HZRegister1Activity activity;

	RegisterBackClickListener(HZRegister1Activity activity)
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
