/*
 * On each change to the confirm-password field, updates that field's clear icon and the
 * confirmPassEntered flag on HZFindLoginActivity, then decides the confirm button again from all
 * four entry flags. The screen's other watchers set the other three flags, so whichever field
 * changes last decides the button. It reads confirmPassEdit rather than the changed text passed
 * in.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watches the confirm-password field and sets confirmPassEntered. It checks only that the field is
 * non-empty, not that it matches the other password.
 */
class FindLoginConfirmPassWatcher implements TextWatcher {

    final HZFindLoginActivity activity;

    FindLoginConfirmPassWatcher(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // trim makes whitespace-only text count as empty; for example, three spaces hide the icon
        // and clear the flag.
        if ("".equals(activity.confirmPassEdit.getText().toString().trim())) {
            activity.clearConfirmPassIcon.setVisibility(View.GONE);
            activity.confirmPassEntered = false;
        }
        else {
            activity.clearConfirmPassIcon.setVisibility(View.VISIBLE);
            activity.confirmPassEntered = true;
        }

        // All four flags must hold before the confirm button is enabled.
        if (activity.userEntered && activity.codeEntered && activity.loginPassEntered && activity.confirmPassEntered) {
            // The enabled state and the background always change together, so the green look
            // matches a usable button.
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
