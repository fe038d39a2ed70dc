// Stand-in for Umeng push (PushAgent): no push service here, so enabling and app-start reports do nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }
}
