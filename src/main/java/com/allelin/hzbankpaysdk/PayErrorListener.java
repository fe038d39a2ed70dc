package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.IndexedTextCallback;

/**
 * Passes the chosen item's text on to the pay screen; the index is ignored.
 */
class PayErrorListener implements IndexedTextCallback {

    HZPay1Activity activity;

    PayErrorListener(HZPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexedText(int i, String s) {
        activity.onItemSelected(s);
    }
}
