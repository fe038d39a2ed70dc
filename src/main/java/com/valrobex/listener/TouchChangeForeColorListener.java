/*
 * Sets a TextView's text to cTitle on touch down and to cTextHead on release; it must be attached
 * to a TextView, or the cast throws.
 */
package com.valrobex.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrobex.R;

public class TouchChangeForeColorListener implements View.OnTouchListener {
	public boolean onTouch(View v, MotionEvent event) {
		int e_id = event.getAction();
		TextView tv = (TextView) v;
		switch (e_id) {
		case MotionEvent.ACTION_DOWN:
			tv.setTextColor(v.getContext().getResources()
					.getColor(R.color.cTitle));
			break;
		case MotionEvent.ACTION_UP:
			tv.setTextColor(v.getContext().getResources()
					.getColor(R.color.cTextHead));
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
