package com.allelin.paydialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.allelin.base.MResource;

/**
 * Tracks the text field's emptiness in PayDialogs.textEntered and enables the button only when
 * both shared flags are true.
 */
class NextButtonStateWatcher implements TextWatcher {
    private final EditText inputEdit;
    private final Button button;
    private final Context context;

    NextButtonStateWatcher(EditText inputEdit, Button button, Context context) {
        this.inputEdit = inputEdit;
        this.button = button;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Whitespace-only input counts as empty, so the flag stays false for it.
        if ("".equals(inputEdit.getText().toString().trim())) PayDialogs.textEntered = false;
        else PayDialogs.textEntered = true;
        // Both flags are static and shared with DalreLiaWatcher, so the button state depends on
        // the last change in either field.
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
