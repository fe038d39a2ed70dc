package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Updates the next button and the clear icon only while the phone field has focus.
 */
class Bank2InputWatcher implements TextWatcher {
    final HZAddBank2Activity activity;

    Bank2InputWatcher(HZAddBank2Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.phoneFocused) {
            // Blank or all-space phone input disables the next button.
            if ("".equals(activity.phoneEdit.getText().toString().trim())) {
                activity.nextButton.setEnabled(false);
                activity.nextButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                        "drawable", "hz_button_bg_gray"));
                activity.clearPhoneIcon.setVisibility(View.GONE);
            } else {
                activity.nextButton.setEnabled(true);
                activity.nextButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                        "drawable", "hz_button_bg_green"));
                activity.clearPhoneIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
