/*
 * Click listener for the add-card screen's close control; it finishes the held activity.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class HZAddSMC3CloseListener implements View.OnClickListener {

    final HZAddSMC3Activity activity;

    HZAddSMC3CloseListener(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
