/*
 * On click dismisses the dialog, then passes the TextView's current text, trimmed, to the
 * callback. The text is read at click time, so edits made after the listener was built are
 * included.
 */
package com.allelin.paydialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class TextConfirmAltClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final TextCallback callback;
    private final TextView textView;

    TextConfirmAltClickListener(AlertDialog dialog, TextCallback callback, TextView textView) {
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
