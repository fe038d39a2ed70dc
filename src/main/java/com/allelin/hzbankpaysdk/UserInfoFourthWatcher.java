/*
 * Watches idEt on HZUserInfoActivity: each change sets idEntered and its clear icon, then applies
 * the same four-flag check the other three watchers use to enable or disable confirmBtn.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class UserInfoFourthWatcher implements TextWatcher {

    final HZUserInfoActivity activity;

    UserInfoFourthWatcher(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text decides, so an id of only spaces counts as empty.
        if ("".equals(activity.idEt.getText().toString().trim())) {
            activity.clearIdIv.setVisibility(View.GONE);
            activity.idEntered = false;
        } else {
            activity.clearIdIv.setVisibility(View.VISIBLE);
            activity.idEntered = true;
        }
        // Example: with both passwords and the name filled but idEt emptied, idEntered turns false
        // and confirmBtn goes disabled and gray until the id gets text again.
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
