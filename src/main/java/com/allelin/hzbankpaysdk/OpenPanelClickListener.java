/*
 * Slides payLayout out to the left and selectLayout in from the right. selectLayout is made
 * visible before its animation starts so the slide-in can be seen.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * 打开选择面板点击事件
 */
class OpenPanelClickListener implements View.OnClickListener
{
	final HZPay1Activity activity;
	OpenPanelClickListener(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.payLayout.startAnimation(activity.slideOutLeft);
    	activity.selectLayout.setVisibility(View.VISIBLE);
    	activity.selectLayout.startAnimation(activity.slideInRight);
	}
}
