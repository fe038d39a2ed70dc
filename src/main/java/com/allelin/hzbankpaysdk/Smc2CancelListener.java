/*
 * Finishes the second card-adding screen when the attached view is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Smc2CancelListener implements View.OnClickListener {
    final HZAddSMC2Activity activity;

    Smc2CancelListener(HZAddSMC2Activity owner) { activity = owner; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
