/*
 * Click listener that finishes the HZAddBank3Activity passed to its constructor and does nothing
 * else.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Bank3BackListener implements View.OnClickListener {
    final HZAddBank3Activity activity;

    Bank3BackListener(HZAddBank3Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
