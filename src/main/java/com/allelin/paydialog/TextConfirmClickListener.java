/*
 * On click dismisses the dialog, then passes the TextView's trimmed text to the callback. The text
 * is read when the click happens, not when the listener is built.
 */
package com.allelin.paydialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class TextConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final TextCallback callback;
    private final TextView textView;

    TextConfirmClickListener(AlertDialog dialog, TextCallback callback, TextView textView) {
        this.dialog = dialog;
        this.callback = callback;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        callback.onText(textView.getText().toString().trim());
    }
}
