/*
 * Records whether the account field holds text in the activity's shared userEntered flag. It then
 * sets the confirm button from the same four flags FindLoginCodeWatcher checks, so both watchers
 * apply one enable rule.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Text watcher for account input.
 */
class FindLoginNameWatcher implements TextWatcher {

    final HZFindLoginActivity activity;

    FindLoginNameWatcher(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Emptiness is judged on trimmed text, so a field of only spaces clears userEntered and
        // hides the clear icon.
        if ("".equals(activity.userEdit.getText().toString().trim())) {
            activity.clearUserIcon.setVisibility(View.GONE);
            activity.userEntered = false;
        }
        else {
            activity.clearUserIcon.setVisibility(View.VISIBLE);
            activity.userEntered = true;
        }

        // Same all-four-flags rule as FindLoginCodeWatcher; changing it means changing it in this
        // watcher and that one alike.
        if (activity.userEntered && activity.codeEntered && activity.loginPassEntered && activity.confirmPassEntered) {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
