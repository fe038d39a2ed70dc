/*
 * Does the same as Register2ConfirmPassWatcher for the login-password field. It sets
 * loginPassEntered on HZRegister2Activity from loginPassEt and decides nextBtn again from
 * userNameDone, loginPassEntered and confirmPassEntered. It writes only its own flag and reads the
 * other two as their watchers last wrote them. The edited text passed to onTextChanged is not
 * used.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watcher that reads loginPassEt and stores whether it is non-blank in loginPassEntered.
 */
class Register2LoginPassWatcher implements TextWatcher {

    final HZRegister2Activity activity;

    Register2LoginPassWatcher(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int cou) {
        // Blank or whitespace-only text hides clearLoginPassIv and clears the flag.
        if ("".equals(activity.loginPassEt.getText().toString().trim())) {
            // The flag and the icon change together, so the icon shows exactly when the field
            // holds non-blank text.
            activity.clearLoginPassIv.setVisibility(View.GONE);
            activity.loginPassEntered = false;
        } else {
            activity.clearLoginPassIv.setVisibility(View.VISIBLE);
            activity.loginPassEntered = true;
        }
        // This is the same three-flag check as the other watchers on this screen. Any flag set to
        // false disables the button with the gray background.
        if (activity.userNameDone && activity.loginPassEntered
                && activity.confirmPassEntered) {
            // The green resource is looked up by name in the host package on each change, and a
            // missing name gives 0.
            activity.nextBtn.setEnabled(true);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            activity.nextBtn.setEnabled(false);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
