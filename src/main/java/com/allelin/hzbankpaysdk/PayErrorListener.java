package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.IndexedTextCallback;

/**
 * Passes the entered pay password on to the 1006 password payment; the index is ignored.
 */
class PayErrorListener implements IndexedTextCallback {

    HZPay1Activity activity;

    PayErrorListener(HZPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexedText(int i, String s) {
        activity.payWithPassword(s);
    }
}
