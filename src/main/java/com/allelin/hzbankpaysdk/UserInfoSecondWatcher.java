/*
 * Watches confirmPassEt on HZUserInfoActivity: each change sets confirmPassEntered and its clear
 * icon, then applies the same four-flag check the other three watchers use to enable or disable
 * confirmBtn.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class UserInfoSecondWatcher implements TextWatcher {

    final HZUserInfoActivity activity;

    UserInfoSecondWatcher(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text decides, so a confirmation of only spaces counts as empty.
        if ("".equals(activity.confirmPassEt.getText().toString().trim())) {
            activity.clearConfirmPassIv.setVisibility(View.GONE);
            activity.confirmPassEntered = false;
        } else {
            activity.clearConfirmPassIv.setVisibility(View.VISIBLE);
            activity.confirmPassEntered = true;
        }
        // Only confirmPassEntered changed above; the check tests for non-blank text in each field
        // and does not compare this field with payPassEt.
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
