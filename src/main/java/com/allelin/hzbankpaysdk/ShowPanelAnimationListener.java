/*
 * Animation listener for the selection panel as it opens. When the animation starts it shows
 * maskLayout and disables headBack and backText, so neither can be pressed during the transition.
 * When it ends it sets payLayout to GONE. HidePanelAnimationListener reverses these steps.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;
import android.view.animation.Animation;

/**
 * 选择面板弹出时的动画监听
 */
class ShowPanelAnimationListener implements Animation.AnimationListener
{
	final HZPay1Activity activity;
	ShowPanelAnimationListener(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.payLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.maskLayout.setVisibility(View.VISIBLE);
        activity.headBack.setEnabled(false);
        activity.backText.setEnabled(false);
	}
}
