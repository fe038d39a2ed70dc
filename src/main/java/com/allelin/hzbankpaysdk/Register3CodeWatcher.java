/*
 * Watches nameEt on HZRegister3Activity: each text change sets nameEntered and the clear-name
 * icon, then enables finishBtn only when nameEntered and idEntered are both true.
 * Register3PhoneWatcher does the same for idEt, so together they keep finishBtn in step with both
 * fields.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class Register3CodeWatcher implements TextWatcher {

    final HZRegister3Activity activity;

    Register3CodeWatcher(HZRegister3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int cou) {
        // The trimmed text decides, so a field holding only spaces counts as empty and hides the
        // clear icon.
        if ("".equals(activity.nameEt.getText().toString().trim())) {
            activity.clearNameIv.setVisibility(View.GONE);
            activity.nameEntered = false;
        } else {
            activity.clearNameIv.setVisibility(View.VISIBLE);
            activity.nameEntered = true;
        }
        // idEntered is read but never written here; it holds whatever Register3PhoneWatcher last
        // set, and the button turns green only when both flags are true.
        if (activity.nameEntered && activity.idEntered) {
            activity.finishBtn.setEnabled(true);
            activity.finishBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            activity.finishBtn.setEnabled(false);
            activity.finishBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
