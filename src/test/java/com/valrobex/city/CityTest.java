/*
 * Base for the city-service screen tests, adding to AppTest helpers that read every text a screen
 * shows (its view tree, its showing dialogs, the latest toast) and compare text with full-width
 * punctuation folded to half-width. It also has helpers that tap dialog buttons, drag
 * pull-to-refresh lists, pick popup items and press Enter. Shared state is read through section
 * and list under a lock on standIn.state. The idleUntil helpers poll until a screen condition
 * holds, so tests wait on them rather than assert right after an action whose answer comes later.
 */
package com.valrobex.city;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrobex.AppTest;
import com.valrobex.activity.BaseActivity;



import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the city-service tests share: a located device, reading what a screen, its dialogs and toasts show, typing. */
public abstract class CityTest extends AppTest {

    /** Beside Hangzhou's citizen centre. */
    protected static final double LAT = 30.2486, LNG = 120.2181;

    /** Location off on the device (GPS and network providers). */
    protected void locationOff() {
        // Turns off both providers in the shadow, so code that asks LocationManager for an enabled
        // provider finds none.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** A section of the stand-in's state (to read what a write left, or to set a case up). */
    protected JsonObject section(String name) {
        // The lock covers only the lookup and is released at return, so work done later on the
        // returned object is outside it. Tests that must hold it across an edit lock standIn.state
        // themselves.
        synchronized (standIn.state) {
            return standIn.state.map(name);
        }
    }

    protected JsonArray list(String name) {
        // Same lock and the same limit as section.
        synchronized (standIn.state) {
            return standIn.state.list(name);
        }
    }

    /** Waits until the screen has started another, and returns its intent. */
    protected static Intent idleUntilStarted(Activity from) {
        // Peeks so the intent stays queued until the wait ends; nextStarted then takes it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from);
    }

    /** Every text the screen shows: its views, its open dialogs and the latest toast. */
    protected static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        // getShownDialogs can hold dialogs that have since closed, hence the isShowing check
        // before their views are read.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts(d.getWindow().getDecorView(), out);
            }
        }
        // Only the latest toast is read. One with a custom view is read through its TextViews, a
        // plain one through its text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            if (toast.getView() != null) {
                texts(toast.getView(), out);
            } else {
                out.append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
        }
        return out.toString();
    }

    /** Whether the screen shows the text (full-width punctuation read as half-width, as the dialogs show it). */
    protected static boolean shows(Activity activity, String text) {
        return halfWidth(shown(activity)).contains(halfWidth(text));
    }

    /** Waits until the screen shows the text. */
    protected static void idleUntilShown(Activity activity, String text) {
        idleUntil(() -> shows(activity, text));
    }

    private static String halfWidth(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            // The ideographic space U+3000 becomes a plain space, and each full-width form from
            // U+FF01 to U+FF5E drops by 0xFEE0. For example, U+FF01 minus 0xFEE0 is U+0021, so a
            // full-width and an ASCII exclamation mark match.
            out.append(c == '\u3000' ? ' ' : c >= '\uFF01' && c <= '\uFF5E' ? (char) (c - 0xFEE0) : c);
        }
        return out.toString();
    }

    /** Waits until the screen's request has its answer (its progress dialog has closed). */
    protected static void idleUntilAnswered(Activity activity) {
        // The short idle lets the request start and show its progress dialog first; without it the
        // wait could end before the dialog ever opened. The activity must be a BaseActivity, or
        // the cast fails.
        idle(100);
        idleUntil(() -> !((BaseActivity) activity).processObj.isShowing());
    }

    /** Taps the view with this id in the open dialog (e.g. tv_yes, tv_no). */
    protected void clickInDialog(String idName) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id(idName)) : null;
            // Takes the first showing dialog whose view with this id is itself shown, then idles
            // once so the click's work runs.
            if (v != null && v.isShown()) {
                assertTrue(v.performClick());
                idle(0);
                return;
            }
        }
        throw new AssertionError("no open dialog with " + idName);
    }

    /** Drags a pull-to-refresh list up from its end (load more) or down from its top (refresh). */
    protected static void pull(View list, boolean up) {
        if (up) {
            ((AdapterView<?>) list).setSelection(((AdapterView<?>) list).getAdapter().getCount() - 1);
            idle(0);
        }
        // Each drag makes a 10-pixel step and then a long one, 220 pixels in all: 600 to 380 for
        // up and 100 to 320 for down, with events 10 ms apart.
        int[] ys = up ? new int[]{600, 590, 380} : new int[]{100, 110, 320};
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
        idle(0);
    }

    /** Picks the item at the position in the list of the popup the screen opened last. */
    protected void pickInPopup(String listIdName, int position) {
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        // The id must lie inside the content view of the popup the application shadow recorded
        // last.
        AdapterView<?> list = popup.getContentView().findViewById(id(listIdName));
        list.performItemClick(list.getChildAt(position), position, position);
        idle(0);
    }

    /** Presses Enter in the field (the search key of the soft keyboard). */
    protected static void enter(Activity activity, int id) {
        View field = activity.findViewById(id);
        // Sends down and then up, so a key listener that acts on either edge sees the press.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(0);
    }

    private static void texts(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its children. TextView subclasses
        // such as buttons and edit fields add their text too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
