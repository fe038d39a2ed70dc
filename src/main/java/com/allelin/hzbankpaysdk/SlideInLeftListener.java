/*
 * Makes HZPay1Activity's payLayout visible as the animation it listens to starts. The repeat and
 * end callbacks do nothing, so the panel stays visible afterwards and nothing else changes.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;
import android.view.animation.Animation;

/**
 * 支付面板滑回时的动画监听
 */
class SlideInLeftListener implements Animation.AnimationListener
{
	final HZPay1Activity activity;
	SlideInLeftListener(HZPay1Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// The pay panel must show while it slides back in.
		activity.payLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}
}
