/*
 * Updates HZFindLoginActivity's loginPassEntered flag and the login-password clear icon from
 * loginPassEdit on every change, then decides the confirm button again from the four shared entry
 * flags. Only this flag is written here; the other three are read as the other watchers last left
 * them.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Text watcher for password input.
 */
class FindLoginPassWatcher implements TextWatcher {

    final HZFindLoginActivity activity;

    FindLoginPassWatcher(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // trim means a field holding only spaces counts as empty and leaves the flag false.
        if ("".equals(activity.loginPassEdit.getText().toString().trim())) {
            activity.clearLoginPassIcon.setVisibility(View.GONE);
            activity.loginPassEntered = false;
        }
        else {
            activity.clearLoginPassIcon.setVisibility(View.VISIBLE);
            activity.loginPassEntered = true;
        }

        // The enable rule matches the other three watchers and must be kept in step with them.
        if (activity.userEntered && activity.codeEntered && activity.loginPassEntered && activity.confirmPassEntered) {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else {
            // Runs on every keystroke, so the gray background is set again even when the button
            // was already disabled.
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
