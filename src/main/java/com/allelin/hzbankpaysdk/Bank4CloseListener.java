/*
 * Click listener that finishes its HZAddBank4Activity, the same action Bank4BackListener takes.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Bank4CloseListener implements View.OnClickListener {
    final HZAddBank4Activity activity;

    Bank4CloseListener(HZAddBank4Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
