/*
 * Submits an SMS code without a button. When a change leaves the field at exactly 6 characters, it
 * dismisses the dialog and passes the trimmed text to the callback. For example, typing the sixth
 * digit of 123456 fires onText("123456"). The check is equality on the untrimmed length, so a
 * single change that jumps past 6 does not fire.
 */
package com.allelin.paydialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SmsCodeWatcher implements TextWatcher {
    private final EditText codeEdit;
    private final Dialog dialog;
    private final TextCallback callback;

    SmsCodeWatcher(EditText codeEdit, Dialog dialog, TextCallback callback) {
        this.codeEdit = codeEdit;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (codeEdit.length() == 6) {
            dialog.dismiss();
            callback.onText(codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
