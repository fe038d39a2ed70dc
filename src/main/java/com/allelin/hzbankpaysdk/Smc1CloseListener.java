/*
 * Closes the first card-adding screen when the attached view is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Smc1CloseListener implements View.OnClickListener {
    final HZAddSMC1Activity activity;

    Smc1CloseListener(HZAddSMC1Activity owner) { activity = owner; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
