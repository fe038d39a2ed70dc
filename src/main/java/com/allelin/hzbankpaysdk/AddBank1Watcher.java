package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watcher that reads idEdit, sets idLocked from whether it has non-blank text, and gates
 * nextButton.
 */
class AddBank1Watcher implements TextWatcher {

    final HZAddBank1Activity activity;

    AddBank1Watcher(HZAddBank1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int cou,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim() means whitespace-only text counts as empty.
        if ("".equals(activity.idEdit.getText().toString().trim())) {
            activity.clearIdIcon.setVisibility(View.GONE);
            activity.idLocked = false;
        } else {
            activity.clearIdIcon.setVisibility(View.VISIBLE);
            activity.idLocked = true;
        }
        // nextButton is enabled only when nameLocked, idLocked and enableFlag are all true. The
        // other flags are set elsewhere on the activity.
        if (activity.nameLocked && activity.idLocked && activity.enableFlag) {
            activity.nextButton.setEnabled(true);
            activity.nextButton
                    .setBackgroundResource(MResource.getIdByName(
                            activity.getApplication(),
                            "drawable", "hz_button_bg_green"));
        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton
                    .setBackgroundResource(MResource.getIdByName(
                            activity.getApplication(),
                            "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
