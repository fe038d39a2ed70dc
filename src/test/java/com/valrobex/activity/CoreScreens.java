/*
 * Helpers shared by the screen tests, built on AppTest and Robolectric shadows. They read the
 * latest toast and dialog, click inside a dialog, type on the secure keyboard popup, replay a pull
 * gesture on a list and edit a user in standIn.state. The helpers that act on the UI end with
 * idle(0) before the test reads the screen again.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valrobex.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the core screens' tests share: reading toasts and dialogs, typing on the secure keyboard, pulling lists. */
public abstract class CoreScreens extends AppTest {

    /** The text of the latest toast (the app's own toast view, or a plain one); "" when none. */
    protected String toast() {
        // ShadowToast records every toast shown; a null here means none has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        View view = toast.getView();
        // The app's own toast layout keeps its text in tv_title_toast. A toast with no custom
        // view, or whose view lacks that id, falls back to the text Robolectric recorded, and
        // String.valueOf turns a null text into "null".
        TextView text = view == null ? null : view.findViewById(id("tv_title_toast"));
        return text != null ? text.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The text of a view of the latest dialog still showing; null when there is none. */
    protected String dialogText(String viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so isShowing filters it out, and callers can
        // poll for a fresh dialog with dialogText(...) != null.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView view = dialog.findViewById(id(viewId));
        return view == null ? null : view.getText().toString();
    }

    protected void clickInDialog(String viewId) {
        // Unlike dialogText this does not check isShowing, so it reaches into the latest dialog
        // even after it was dismissed. The assert message is the id, so a missing view is reported
        // by name.
        View view = ShadowDialog.getLatestDialog().findViewById(id(viewId));
        assertNotNull(viewId, view);
        view.performClick();
        idle(0);
    }

    /** Types on the secure keyboard of a password field, key by key, as a user does. */
    protected void typeOnKeyboard(View field, String keys) {
        // Focusing the field is what brings up the keyboard popup, and idle(0) lets it appear
        // before the latest popup window is fetched.
        field.requestFocus();
        idle(0);
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each key is found by a tag equal to its character, so every character of keys needs a
        // tagged key on the keyboard; otherwise findViewWithTag returns null and the click throws.
        for (char c : keys.toCharArray()) {
            keyboard.getContentView().findViewWithTag(String.valueOf(c)).performClick();
        }
        idle(0);
    }

    /** Pulls the list up from its bottom (loads the next page) or down from its top (reloads). */
    protected static void pull(ListView list, boolean up) {
        // Selecting the last row (up) or the first row (down) puts the list at the edge from which
        // the pull starts.
        list.setSelection(up ? list.getCount() - 1 : 0);
        idle(0);
        // The four y positions match the DOWN, MOVE, MOVE, UP actions. A pull up moves the finger
        // from 400 to 300, 100 pixels upwards, and a pull down moves it from 100 to 200.
        int[] ys = up ? new int[]{400, 390, 300, 300} : new int[]{100, 110, 200, 200};
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share one down time, fall 20 ms apart at x 100, and are recycled after
            // the list has handled them, returning them to MotionEvent's pool.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            list.onTouchEvent(e);
            e.recycle();
        }
        idle(0);
    }

    /** Changes one field of a stand-in user (the state is reloaded before each test). */
    protected void setUser(String mobile, String field, String value) {
        // Synchronising on standIn.state keeps this edit from interleaving with any other code
        // that locks the same object.
        synchronized (standIn.state) {
            JsonObject user = standIn.state.find("users", "mobile", mobile);
            user.addProperty(field, value);
        }
    }
}
