/*
 * Finishes the second card-adding screen when the attached view is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Smc2CloseListener implements View.OnClickListener {
    final HZAddSMC2Activity activity;

    Smc2CloseListener(HZAddSMC2Activity owner) { activity = owner; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
