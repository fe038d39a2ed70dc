/*
 * On click, dismisses the dialog first, then passes three values to the callback.
 * passwordEdit.getOutput3() goes as the int, getOutput1() as the first string, and the trimmed
 * text field content as the second. The dialog is already dismissed when the callback runs.
 */
package com.allelin.paydialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.dalrelia.smk.DalreLiaEdit;

class PayPwdSubmitListener implements View.OnClickListener {
    private final Dialog dialog;
    private final IndexedPairCallback callback;
    private final DalreLiaEdit passwordEdit;
    private final EditText textEdit;

    PayPwdSubmitListener(Dialog dialog, IndexedPairCallback callback, DalreLiaEdit passwordEdit, EditText textEdit) {
        this.dialog = dialog;
        this.callback = callback;
        this.passwordEdit = passwordEdit;
        this.textEdit = textEdit;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        callback.onIndexedPair(passwordEdit.getOutput3(),
                passwordEdit.getOutput1(),
                textEdit.getText().toString().trim());
    }
}
