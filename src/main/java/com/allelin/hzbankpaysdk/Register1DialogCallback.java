/*
 * Acts on the text a dialog on HZRegister1Activity passes back: one label opens
 * HZRegister2Activity with the saved code and phone, any other text finishes the activity.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.TextCallback;

class Register1DialogCallback implements TextCallback {

    final HZRegister1Activity activity;

    Register1DialogCallback(HZRegister1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        // The exact label decides; null or any other text falls through to finish().
        if ("设置登录名".equals(text)) {
            Intent intent = new Intent(activity, HZRegister2Activity.class);
            Bundle bundle = new Bundle();
            // isRegister is true on this path and false on the one Register1VerifyCallback opens.
            bundle.putBoolean("isRegister", true);
            bundle.putString("verify", activity.savedCode);
            bundle.putString("phone", activity.savedPhone);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }
}
