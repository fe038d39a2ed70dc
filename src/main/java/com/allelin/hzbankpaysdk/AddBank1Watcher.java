package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watcher that reads id_et, sets flag_id_bit from whether it has non-blank text, and gates
 * next_btn.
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
        if ("".equals(activity.id_et.getText().toString().trim())) {
            activity.xx2_iv.setVisibility(View.GONE);
            activity.flag_id_bit = false;
        } else {
            activity.xx2_iv.setVisibility(View.VISIBLE);
            activity.flag_id_bit = true;
        }
        // next_btn is enabled only when flag_name, flag_id_bit and blag_next are all true. The
        // other flags are set elsewhere on the activity.
        if (activity.flag_name && activity.flag_id_bit && activity.blag_next) {
            activity.next_btn.setEnabled(true);
            activity.next_btn
                    .setBackgroundResource(MResource.getIdByName(
                            activity.getApplication(),
                            "drawable", "hz_button_bg_green"));
        } else {
            activity.next_btn.setEnabled(false);
            activity.next_btn
                    .setBackgroundResource(MResource.getIdByName(
                            activity.getApplication(),
                            "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
