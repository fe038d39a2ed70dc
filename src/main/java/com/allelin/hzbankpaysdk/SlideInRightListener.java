/*
 * Makes HZPay1Activity's selectLayout visible as the animation it listens to starts. The repeat
 * and end callbacks do nothing, so the panel stays visible afterwards and nothing else changes.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;
import android.view.animation.Animation;

/**
 * 选择面板滑入时的动画监听
 */
class SlideInRightListener implements Animation.AnimationListener
{
	final HZPay1Activity activity;
	SlideInRightListener(HZPay1Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// The select panel must show while it slides in.
		activity.selectLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}
}
