/*
 * Click listener that finishes the HZAddBank2Activity passed to its constructor and does nothing
 * else on click.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Bank2BackListener implements View.OnClickListener {
    final HZAddBank2Activity activity;

    Bank2BackListener(HZAddBank2Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
