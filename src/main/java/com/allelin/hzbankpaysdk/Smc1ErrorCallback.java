/*
 * Forwards the text from an indexed-text dialog callback to requestAddCard on the owning screen
 * and ignores the index.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.IndexedTextCallback;

class Smc1ErrorCallback implements IndexedTextCallback {
    final HZAddSMC1Activity activity;

    Smc1ErrorCallback(HZAddSMC1Activity owner) { activity = owner; }

    @Override
    public void onIndexedText(int index, String text) {
        activity.requestAddCard(text);
    }
}
