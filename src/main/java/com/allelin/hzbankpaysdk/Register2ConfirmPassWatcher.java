/*
 * Watches HZRegister2Activity's confirm-password field, stores whether it is non-blank in the
 * shared confirmPassEntered flag, and decides nextBtn again from the three flags the screen's
 * watchers share. Whichever watcher fires last decides the button, using the other flags as their
 * watchers left them. The text passed in is ignored in favour of confirmPassEt.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watcher that reads confirmPassEt and stores whether it is non-blank in confirmPassEntered.
 */
class Register2ConfirmPassWatcher implements TextWatcher {

    final HZRegister2Activity activity;

    Register2ConfirmPassWatcher(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim() means spaces alone leave the flag false and the clear icon hidden.
        if ("".equals(activity.confirmPassEt.getText().toString().trim())) {
            // The clear icon is hidden together with the flag, so it is never offered on an empty
            // field.
            activity.clearConfirmPassIv.setVisibility(View.GONE);
            activity.confirmPassEntered = false;
        } else {
            activity.clearConfirmPassIv.setVisibility(View.VISIBLE);
            activity.confirmPassEntered = true;
        }
        // The button turns green and is enabled only when userNameDone, loginPassEntered and
        // confirmPassEntered are all true.
        if (activity.userNameDone && activity.loginPassEntered
                && activity.confirmPassEntered) {
            // Enabling and the green background always go together, so the look never disagrees
            // with the state.
            activity.nextBtn.setEnabled(true);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            // Set again on every keystroke, even when the button is already disabled.
            activity.nextBtn.setEnabled(false);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
