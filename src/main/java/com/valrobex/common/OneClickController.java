/*
 * Blocks repeated clicks by remembering the time of the last accepted click and rejecting clicks
 * within a timeout, 1000 ms by default.
 */
package com.valrobex.common;

/**
 * 
 * 对按钮控制的类 
 *
 */
public class OneClickController {
	private long mStartTime = 0;
	private static int sTimeout = 1000; //ms

	
	public OneClickController() {
		mStartTime = 0;
	}
	
	/**
	 * 能否点击（是否处于不可点击状态）
	 * @return true时允许点击，否则不允许点击
	 */
	public boolean canClick() {
		return canClick(sTimeout);
	}

	public boolean canClick(int time) {
		long iNow = System.currentTimeMillis();
		// mStartTime starts at 0, so the first call passes. With 1000 ms, a click at 1000 ms after
		// the last one is rejected, and one at 1001 ms passes.
		if (iNow-mStartTime > time) {
			mStartTime = iNow;
			return true;
		}
		else {
			return false;
		}
	}

}
