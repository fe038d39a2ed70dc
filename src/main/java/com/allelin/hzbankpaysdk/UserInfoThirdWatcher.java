/*
 * Watches nameEt on HZUserInfoActivity: each change sets nameEntered and its clear icon, then
 * applies the same four-flag check the other three watchers use to enable or disable confirmBtn.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class UserInfoThirdWatcher implements TextWatcher {

    final HZUserInfoActivity activity;

    UserInfoThirdWatcher(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text decides, so a name of only spaces counts as empty and clears
        // nameEntered.
        if ("".equals(activity.nameEt.getText().toString().trim())) {
            activity.clearNameIv.setVisibility(View.GONE);
            activity.nameEntered = false;
        } else {
            activity.clearNameIv.setVisibility(View.VISIBLE);
            activity.nameEntered = true;
        }
        // Example: with only the name and id filled, payPassEntered and confirmPassEntered are
        // false, so confirmBtn stays disabled and gray.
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
