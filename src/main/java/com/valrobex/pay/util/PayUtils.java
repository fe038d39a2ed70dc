/*
 * Static helpers for pay screens: a hit test that decides whether a touch should close the soft
 * keyboard, and a one-button alert that back presses and outside taps cannot dismiss.
 */
package com.valrobex.pay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class PayUtils {

	/**
	 * True when the touch falls outside the focused input box, so the soft keyboard should be
	 * closed; false for no focus or a view that is not an input box.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			// Bounds are strict, so with left 100 and width 200 a touch at x 300 counts as
			// outside. The event's coordinates must be in the same window space as
			// getLocationInWindow.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	/**
	 * 提示框，只有一个确定按钮，listener可为null
	 */
	public static void alertWithMessageAndPos(Context context, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", listener)
				.show();
	}
}
