/*
 * Click listener that finishes its HZAddBank2Activity, the same single action Bank2BackListener
 * performs.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Bank2CloseListener implements View.OnClickListener {
    final HZAddBank2Activity activity;

    Bank2CloseListener(HZAddBank2Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
