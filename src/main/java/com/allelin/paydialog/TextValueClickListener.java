/*
 * On click dismisses the dialog, then hands the callback the string captured when the listener was
 * built.
 */
package com.allelin.paydialog;

import android.app.AlertDialog;
import android.view.View;

class TextValueClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final TextCallback callback;
    private final String text;

    TextValueClickListener(AlertDialog dialog, TextCallback callback, String text) {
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
