/*
 * Keeps the next button and xx1_iv icon of HZAddBank2Activity in step with its phone_et text. Only
 * onTextChanged has a body, and it acts only while the activity's flag_phone is true; with the
 * flag false, edits leave both views as they were.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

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
        if(activity.flag_phone) {
            // Reads phone_et itself, trimmed, rather than s, so a field holding only spaces counts
            // as empty: "  " trims to "" and the button goes gray and disabled.
            if ("".equals(activity.phone_et.getText().toString().trim())) {
                activity.next_btn.setEnabled(false);
                activity.next_btn.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                        "drawable", "hz_button_bg_gray"));
                activity.xx1_iv.setVisibility(View.GONE);
            } else {
                activity.next_btn.setEnabled(true);
                activity.next_btn.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                        "drawable", "hz_button_bg_green"));
                activity.xx1_iv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
