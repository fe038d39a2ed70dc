/*
 * Passes text from an indexed-text callback straight to the activity's password submission; the
 * index argument is not used.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.IndexedTextCallback;

class AddSmc3MessageHandler implements IndexedTextCallback {

    final HZAddSMC3Activity activity;

    AddSmc3MessageHandler(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexedText(int index, String text) {
        activity.submitWithPassword(text);
    }

}
