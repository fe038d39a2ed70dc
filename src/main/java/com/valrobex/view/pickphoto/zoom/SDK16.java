/*
 * Wraps View.postOnAnimation, an API level 16 call, which runs the runnable on the next animation
 * frame.
 */
package com.valrobex.view.pickphoto.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 
 * Android SDK 4.1 以上的api
 * 
 */

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
