/*
 * Watches the login username field. On each text change it trims the text, shows clearUsernameIv
 * and sets usernameEntered when the text is non-empty, and hides the icon otherwise. It then
 * enables loginBtn with the green background only when both entered flags are true, and otherwise
 * disables it in gray.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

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
        // The text is trimmed, so a username of only spaces counts as empty.
        String username = activity.usernameEt.getText().toString().trim();
        if("".equals(username)) {
            activity.clearUsernameIv.setVisibility(View.GONE);
            // usernameEntered means "username has text"; the password watcher sets
            // passwordEntered for the password.
            activity.usernameEntered = false;
        } else {
            activity.clearUsernameIv.setVisibility(View.VISIBLE);
            activity.usernameEntered = true;
        }
        // Example: username "abc" with an empty password gives usernameEntered true but
        // passwordEntered false, so the button stays gray and disabled.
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
