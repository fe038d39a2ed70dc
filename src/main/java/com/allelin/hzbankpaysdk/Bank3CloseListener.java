/*
 * Click listener that finishes its HZAddBank3Activity, exactly as Bank3BackListener does.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Bank3CloseListener implements View.OnClickListener {
    final HZAddBank3Activity activity;

    Bank3CloseListener(HZAddBank3Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
