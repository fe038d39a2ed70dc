/*
 * Animation listener for the selection panel as it closes. When the animation starts it hides
 * maskLayout and re-enables headBack and backText. When it ends it sets selectLayout to GONE.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;
import android.view.animation.Animation;

/**
 * 选择面板收起时的动画监听
 */
class HidePanelAnimationListener implements Animation.AnimationListener
{
	final HZPay1Activity activity;
	HidePanelAnimationListener(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.selectLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.maskLayout.setVisibility(View.GONE);
        activity.headBack.setEnabled(true);
        activity.backText.setEnabled(true);
	}
}
