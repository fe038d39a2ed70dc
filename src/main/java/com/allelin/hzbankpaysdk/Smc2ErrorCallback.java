/*
 * Forwards the text from an indexed-text dialog callback to submitWithPassword on the second
 * screen and ignores the index.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.IndexedTextCallback;

class Smc2ErrorCallback implements IndexedTextCallback {
    final HZAddSMC2Activity activity;

    Smc2ErrorCallback(HZAddSMC2Activity owner) { activity = owner; }

    @Override
    public void onIndexedText(int index, String text) {
        activity.submitWithPassword(text);
    }
}
