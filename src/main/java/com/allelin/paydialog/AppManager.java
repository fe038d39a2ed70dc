/*
 * A lazily created singleton keeps every registered activity on a stack. finishAllActivities walks
 * the stack, finishes each activity that is not already finishing, then empties the stack so a
 * later flow starts with none.
 */
package com.allelin.paydialog;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the SDK's open screens so the whole payment flow can be closed at once.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
