package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watches the username field; the login button needs both username and password to be non-blank.
 */
class LoginField1Watcher implements TextWatcher {

    HZLoginActivity activity;

    LoginField1Watcher(HZLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trims the text, so a username made only of spaces counts as empty.
        String field1Txt = activity.usernameEt.getText().toString().trim();
        if("".equals(field1Txt)) {
            activity.clearUsernameIv.setVisibility(View.GONE);
            // isSubmitting here only means "username has text"; the password watcher sets
            // isVisible for the password.
            activity.isSubmitting = false;
        } else {
            activity.clearUsernameIv.setVisibility(View.VISIBLE);
            activity.isSubmitting = true;
        }
        // Both flags must be true to enable the button; it turns green when enabled and grey when
        // not.
        if(activity.isSubmitting && activity.isVisible) {
            activity.loginBtn.setEnabled(true);
            activity.loginBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        } else {
            activity.loginBtn.setEnabled(false);
            activity.loginBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
