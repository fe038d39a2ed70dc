/*
 * Watches payPassEt on HZUserInfoActivity: each change sets payPassEntered and its clear icon,
 * then enables confirmBtn only when payPassEntered, confirmPassEntered, nameEntered and idEntered
 * are all true. The second, third and fourth watchers each set one of the other flags and repeat
 * the same four-way check.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class UserInfoFirstWatcher implements TextWatcher {

    final HZUserInfoActivity activity;

    UserInfoFirstWatcher(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text decides, so a password of only spaces counts as empty and clears
        // payPassEntered.
        if ("".equals(activity.payPassEt.getText().toString().trim())) {
            activity.clearPayPassIv.setVisibility(View.GONE);
            activity.payPassEntered = false;
        } else {
            activity.clearPayPassIv.setVisibility(View.VISIBLE);
            activity.payPassEntered = true;
        }
        // Only payPassEntered changed above; the other three keep what their own watchers last
        // wrote. This check looks only for non-blank text and does not compare payPassEt with
        // confirmPassEt.
        if (activity.payPassEntered && activity.confirmPassEntered && activity.nameEntered && activity.idEntered) {
            activity.confirmBtn.setEnabled(true);
            activity.confirmBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            activity.confirmBtn.setEnabled(false);
            activity.confirmBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }
}
