/*
 * Dialog action callback holding an HZAddBank2Activity; its onAction body is empty, so firing the
 * action changes nothing.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.ActionCallback;

class Bank2DialogCallback implements ActionCallback {
    final HZAddBank2Activity activity;

    Bank2DialogCallback(HZAddBank2Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onAction() {
    }
}
