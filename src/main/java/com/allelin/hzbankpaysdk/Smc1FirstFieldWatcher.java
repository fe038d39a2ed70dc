/*
 * Watches the name field of the first card-adding screen. It works together with the ID and card
 * field watchers through three flags on the activity: nameFixed, idFixed and cardFlag. Each
 * watcher updates only its own flag and clear icon. All three then recompute the next button from
 * the full set of flags.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class Smc1FirstFieldWatcher implements TextWatcher {
    final HZAddSMC1Activity activity;

    Smc1FirstFieldWatcher(HZAddSMC1Activity owner) { activity = owner; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means text made only of spaces counts as empty, so the clear icon stays hidden
        // and the flag stays false.
        if ("".equals(activity.nameEt.getText().toString().trim())) {
            activity.clearNameIv.setVisibility(View.GONE);
            activity.nameFixed = false;
        } else {
            activity.clearNameIv.setVisibility(View.VISIBLE);
            activity.nameFixed = true;
        }
        // The button is derived from all three flags, not only this field. If the name and ID are
        // filled but the card field is empty, the button stays disabled and gray.
        if (!activity.nameFixed || !activity.idFixed || !activity.cardFlag) {
            activity.nextBtn.setEnabled(false);
            // The background drawable is resolved by name at runtime through MResource instead of
            // through a compiled resource ID.
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        } else {
            activity.nextBtn.setEnabled(true);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {}
}
