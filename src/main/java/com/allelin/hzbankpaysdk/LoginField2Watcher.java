/*
 * Watches the login password field. On each text change it trims the text, shows clearPasswordIv
 * and sets passwordEntered when the text is non-empty, and hides the icon otherwise. It then sets
 * loginBtn enabled and green only when both usernameEntered and passwordEntered are true, and
 * disabled and gray otherwise.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class LoginField2Watcher implements TextWatcher {

    HZLoginActivity activity;

    LoginField2Watcher(HZLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because of the trim, a password made only of spaces counts as not entered.
        String password = activity.passwordEt.getText().toString().trim();
        if("".equals(password)) {
            activity.clearPasswordIv.setVisibility(View.GONE);
            // passwordEntered means "password has text"; the username watcher sets
            // usernameEntered.
            activity.passwordEntered = false;
        } else {
            activity.clearPasswordIv.setVisibility(View.VISIBLE);
            activity.passwordEntered = true;
        }
        // The username flag comes from the other watcher, so the result reflects both fields as
        // last edited.
        if(activity.usernameEntered && activity.passwordEntered) {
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
