/*
 * Click listener for the agreement screen's back control; it calls finish on the activity it
 * holds.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class AgreementBackListener implements View.OnClickListener {

    final HZAgreementActivity activity;

    AgreementBackListener(HZAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
