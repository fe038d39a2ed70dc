/*
 * Sets userNameDone on HZRegister2Activity from whether userNameEt holds non-blank text, and works
 * out nextBtn again from the three flags it shares with the password watchers. No format or length
 * check is made, so any non-blank name counts.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watcher that reads userNameEt, whatever field it is attached to, and sets userNameDone to
 * true when that field has non-blank text.
 */
class Register2UserNameWatcher implements TextWatcher {

    final HZRegister2Activity activity;

    Register2UserNameWatcher(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim() makes whitespace-only input count as empty.
        if ("".equals(activity.userNameEt.getText().toString().trim())) {
            // GONE takes the clear icon out of the layout while the field is blank.
            activity.clearUserNameIv.setVisibility(View.GONE);
            activity.userNameDone = false;
        } else {
            activity.clearUserNameIv.setVisibility(View.VISIBLE);
            activity.userNameDone = true;
        }
        // The next button is enabled only when all three flags are true: userNameDone,
        // loginPassEntered and confirmPassEntered. Each watcher updates its own flag and then
        // rechecks all three, so the order of edits does not matter.
        if (activity.userNameDone && activity.loginPassEntered
                && activity.confirmPassEntered) {
            // setEnabled and the background change together on every keystroke, even when neither
            // actually changes.
            activity.nextBtn.setEnabled(true);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            // The gray background marks the disabled button. Its id is looked up by name, and a
            // missing name gives 0.
            activity.nextBtn.setEnabled(false);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
