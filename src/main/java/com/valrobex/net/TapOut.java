/*
 * Passes a logout from a background thread to the current activity's tapeOut handler, running it
 * on that activity's UI thread, and can report the class name of the top activity. The branch
 * depends on whether the context is a BaseActivity or a BaseFragmentActivity; any other Context is
 * ignored.
 */
package com.valrobex.net;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.BaseFragmentActivity;
import com.valrobex.activity.MainActivity;

/**
 * 退出
 * @ClassName: TapOut
 */
public class TapOut {

    /**
     * Called from a Volley network thread; the logout dialog is posted to the activity's UI thread.
     */
    public void tapeOut(final Context context, final String userSystem, final int activityType) {
        // The check uses the runtime class, so subclasses match; an application context matches
        // neither branch.
        if (BaseActivity.class.isAssignableFrom(context.getClass())) {
            ((BaseActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only the BaseActivity path gets a listener, which opens MainActivity with
                    // FLAG_ACTIVITY_CLEAR_TOP so activities above an existing MainActivity in the
                    // task are finished.
                    BaseActivity.OnTapeListener tapeListener = new BaseActivity.OnTapeListener() {

                        @Override
                        public void tapeOut() {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    };
                    ((BaseActivity) context).tapeOut(userSystem, activityType, tapeListener);
                }
            });

        }
        else if (BaseFragmentActivity.class.isAssignableFrom(context.getClass())) {
            ((BaseFragmentActivity) context).runOnUiThread(new Runnable() {

                // The fragment-activity path passes a null listener, so no navigation to
                // MainActivity starts from this class.
                @Override
                public void run() {
                    ((BaseFragmentActivity) context).tapeOut(userSystem, activityType, null);
                }
            });
        }

    }

    /**
     * Separate from BaseActivity.OnTapeListener, which is the type the logout path above builds.
     */
    public interface OnTapeListener {
        void tapeOut();
    }

    // 获取当前Activity的类名
    public static String getCurrentActivityName(Context context) {
        // Takes the top activity of the first task returned; on newer Android versions
        // getRunningTasks reports only the caller's own tasks.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;

        return cn.getClassName();
    }

}
