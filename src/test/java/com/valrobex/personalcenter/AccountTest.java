package com.valrobex.personalcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valrobex.AppTest;
import com.valrobex.activity.GuidePageActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account area's helpers: the secure keyboard, the app's toasts, the stand-in's SMS and log. */
public abstract class AccountTest extends AppTest {

    /** Focuses the password field, as a tap does, and taps its keyboard's keys. */
    protected void type(Activity activity, String field, String keys) {
        // Focus opens the keyboard popup; the idle lets it show before it is looked up as the
        // application's latest popup window.
        activity.findViewById(id(field)).requestFocus();
        idle(0);
        View keyboard = shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView();
        for (char c : keys.toCharArray()) {
            // letters and digits are on different key sets: switch as a user does
            for (String set : new String[]{"changenumber", "changeletter"}) {
                // A switch is tapped only while the wanted key is missing and that switch tag is
                // on screen, so a key already showing costs no tap.
                if (keyboard.findViewWithTag(String.valueOf(c)) == null && keyboard.findViewWithTag(set) != null) {
                    keyboard.findViewWithTag(set).performClick();
                }
            }
            // A character on neither key set makes findViewWithTag return null, and the test fails
            // here.
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
        // Taps done and idles so the field's new content reaches the screen before the caller
        // acts.
        keyboard.findViewWithTag("done").performClick();
        idle(0);
    }

    protected void fill(Activity activity, String field, String text) {
        ((EditText) activity.findViewById(id(field))).setText(text);
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Toasts built without the app's layout lack tv_title_toast, so their text comes from the
        // shadow's plain text instead.
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(id("tv_title_toast"));
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The code the stand-in sent to the number for the SMS type, as its owner reads it. */
    protected String sms(String mobile, String type) {
        // Holds standIn.state's monitor while reading, as tests do when changing it. The code sits
        // under the key mobile|type, for example 13800138000|5.
        synchronized (standIn.state) {
            return ((JsonObject) standIn.state.map("smsCodes").get(mobile + "|" + type)).get("code").getAsString();
        }
    }

    /** The message of the dialog on screen, or null. */
    protected String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d != null && d.isShowing() ? d.findViewById(id("alert_msg")) : null;
        return msg == null ? null : msg.getText().toString();
    }

    /** Taps the dialog's confirm button. */
    protected void confirm() {
        // performClick returns true only if a click listener ran, so the assert catches a button
        // without one.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id("tv_yes")).performClick());
        idle(0);
    }

    /** Drags the list to its end and on up, as a user pulls for the next page. */
    protected static void pullUp(ListView list) {
        // Scrolls to the last row first so the drag is made at the list's end.
        list.setSelection(list.getCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 390}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}};
        for (int[] m : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
    }

    /**
     * Waits for the next screen the app starts and returns its intent, passing over the first-run
     * guide, which the start path opens a second time when the start page's answer comes.
     */
    protected Intent started(Activity from) {
        idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && GuidePageActivity.class.getName().equals(next.getComponent().getClassName())) {
                // The guide is removed from the shadow's queue and the wait goes on; any other
                // started screen ends it.
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // The intent found is still queued, and nextStarted takes it off.
        return nextStarted(from);
    }

    /** How many requests of the code the stand-in has answered in this test. */
    protected long sent(String code) {
        // Log lines end with a space and the code, so endsWith(" 2003") counts 2003 but not 62003.
        return requests().stream().filter(line -> line.endsWith(" " + code)).count();
    }
}
