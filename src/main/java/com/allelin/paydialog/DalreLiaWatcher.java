/*
 * Keeps a pay dialog's submit button in step with its password field. On every text change it
 * records in the static PayDialogs.passwordEntered whether the field's trimmed text is non-empty.
 * It enables the button, with the whitegray background and dark text, only if
 * PayDialogs.textEntered is also true; otherwise it disables it with the gray1 background and
 * light text.
 */
package com.allelin.paydialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.MResource;

/**
 * Mirror of NextButtonStateWatcher for the password field: it writes PayDialogs.passwordEntered
 * instead of textEntered.
 */
class DalreLiaWatcher implements TextWatcher {
    private final DalreLiaEdit passwordEdit;
    private final Button button;
    private final Context context;

    DalreLiaWatcher(DalreLiaEdit passwordEdit, Button button, Context context) {
        this.passwordEdit = passwordEdit;
        this.button = button;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if ("".equals(passwordEdit.getText().toString().trim()))
            PayDialogs.passwordEntered = false;
        else PayDialogs.passwordEntered = true;
        // textEntered is written by the other field's watcher, so typing a password enables the
        // button only once that field already holds text.
        if (PayDialogs.textEntered && PayDialogs.passwordEntered) {
            button.setBackgroundResource(MResource.getIdByName(context.getApplicationContext(), "drawable", "hz_button_bg_whitegray"));
            button.setTextColor(Color.parseColor("#333333"));
            button.setEnabled(true);
        } else {
            button.setBackgroundResource(MResource.getIdByName(context.getApplicationContext(), "drawable", "hz_button_bg_gray1"));
            button.setTextColor(Color.parseColor("#D7D7D7"));
            button.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
