/*
 * Click listener for the agreement screen's cancel control; like the back listener, it just
 * finishes the held activity.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class AgreementCancelListener implements View.OnClickListener {

    final HZAgreementActivity activity;

    AgreementCancelListener(HZAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
