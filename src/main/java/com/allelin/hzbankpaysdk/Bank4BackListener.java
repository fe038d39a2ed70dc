/*
 * Click listener that finishes the HZAddBank4Activity given to its constructor; no other work
 * happens on click.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Bank4BackListener implements View.OnClickListener {
    final HZAddBank4Activity activity;

    Bank4BackListener(HZAddBank4Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
