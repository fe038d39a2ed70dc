/*
 * Finishes the third card-adding screen when the attached view is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Smc3CloseListener implements View.OnClickListener {
    final HZAddSMC3Activity activity;

    Smc3CloseListener(HZAddSMC3Activity owner) { activity = owner; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
