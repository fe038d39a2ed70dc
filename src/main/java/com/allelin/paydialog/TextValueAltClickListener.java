/*
 * On click dismisses the dialog and passes the string fixed at construction to the callback;
 * unlike the text-confirm listeners, it reads no view.
 */
package com.allelin.paydialog;

import android.app.AlertDialog;
import android.view.View;

class TextValueAltClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final TextCallback callback;
    private final String text;

    TextValueAltClickListener(AlertDialog dialog, TextCallback callback, String text) {
        this.dialog = dialog;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        callback.onText(text);
    }
}
