/*
 * Gathers the screen steps the tests repeat on top of AppTest: reading the latest toast and
 * dialog, tapping dialog buttons by their text, choosing on the one-wheel picker, answering the
 * photo picker, picking a bank site and stepping to the next started activity. Most helpers end
 * with idle(0) or waitFor, so the main looper has run the app's reaction before the test reads the
 * screen. toast() and dialog() see only the latest ones Robolectric recorded, so an older toast or
 * dialog is invisible once a newer one appears. waitFor reports both of them when it times out.
 */
package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.AppTest;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.view.photopicker.activity.PhotoPickerActivity;
import com.valrobex.view.pickerview.WheelView;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the claims and prepay tests share: toasts, dialogs, the one-wheel picker and the photo picker's hand-back. */
public abstract class ScreenHelper extends AppTest {

    /** The stand-in's user logged in, with the net id the app fetches after login (6323) already stored. */
    protected void loginWithNetId() {
        loginAs("13800138000");
        // Sets the net id directly after login, so it is already stored when a screen reads it.
        UserSaveDataGlobal.setNetid("N0001");
    }

    /**
     * Waits until the pay SDK has posted the order to the pay gateway (its entry), then answers as the
     * SDK does, with a "result-data" broadcast; returns what the screen started on it.
     */
    protected Intent paySdkAnswers(Activity payer, String returnCode) {
        // Matches request lines by suffix: the pay endpoint followed by its code.
        waitFor(() -> requests().stream().anyMatch(l -> l.endsWith("sdkPay.do 1010")));
        // The broadcast is limited to the app's package, so only the app's receivers get it;
        // returnMsg is sent empty.
        context.sendBroadcast(new Intent("result-data").setPackage(context.getPackageName())
                .putExtra("returnCode", returnCode).putExtra("returnMsg", ""));
        // idle(0) lets the receiver react before the started intent is read.
        idle(0);
        return nextStarted(payer);
    }

    /** idleUntil, telling on a time-out what the screen last said. */
    protected void waitFor(BooleanSupplier condition) {
        try {
            idleUntil(condition);
        } catch (AssertionError e) {
            // The time-out is rethrown as an error naming the last toast and dialog, the usual
            // clue to why the screen stopped; the caught error's message is dropped.
            throw new AssertionError("timed out; toast: " + toast() + "; dialog: " + dialog());
        }
    }

    /** The text of the app's latest toast (a custom view with tv_title_toast), "" when none. */
    protected String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            // With no toast yet the result is "", so callers compare with equals without a null
            // check.
            return "";
        }
        TextView tv = t.getView() == null ? null : t.getView().findViewById(id("tv_title_toast"));
        // The app's toasts carry a custom view; when tv_title_toast is missing, the plain toast
        // text is used instead, and String.valueOf turns a null text into "null".
        return tv != null ? tv.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the latest dialog still showing, joined by "|"; "" when none shows. */
    protected static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a notice that was tapped away no longer matches
        // contains().
        if (d == null || !d.isShowing()) {
            return "";
        }
        List<String> texts = new ArrayList<>();
        // Collects every shown, non-empty TextView in tree order, buttons included, so callers can
        // also test for a button's label.
        texts(d.getWindow().getDecorView(), texts);
        return String.join("|", texts);
    }

    /** Taps the view of the latest dialog that shows the text. */
    protected static void tapDialog(String text) {
        // find matches only shown views, so a text that is hidden or in a dismissed dialog fails
        // the assertion below.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + dialog(), v);
        v.performClick();
        idle(0);
    }

    /** Picks the value on the screen's open one-wheel picker (CustomPickerView) and confirms it. */
    protected void pick(Activity activity, String value) {
        WheelView wheel = activity.findViewById(id("wv_custom"));
        assertNotNull("no picker open", wheel);
        // The loop has no upper bound and ends only on a match, so the value must be on the wheel.
        for (int i = 0; ; i++) {
            if (value.equals(String.valueOf(wheel.getAdapter().getItem(i)))) {
                wheel.setCurrentItem(i);
                break;
            }
        }
        // Confirms with btn_submit once the wheel is positioned on the value.
        click(activity, id("btn_submit"));
    }

    /** Taps a view, then picks the value on the picker it opens. */
    protected void choose(Activity activity, String row, String value) {
        click(activity, id(row));
        pick(activity, value);
    }

    /**
     * Answers the photo picker the activity just opened (PhotoPickerIntent) the way PhotoResizeActivity
     * does: the cropped bitmap in its static mAfterBitmap, then RESULT_OK. (The picker screen itself
     * starts here; its crop screen decodes the chosen file through BitmapFactory.decodeFile, which this
     * JVM refuses without opening java.io to Robolectric.)
     */
    protected static void handBackPhoto(Activity activity) {
        // Consumes the activity's next started intent and treats it as the picker.
        handBackPhoto(activity, nextStarted(activity));
    }

    protected static void handBackPhoto(Activity activity, Intent picker) {
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Puts a 60 by 80 bitmap of one solid colour in the static field the activity reads on
        // RESULT_OK; it must be set before receiveResult.
        PhotoResizeActivity.mAfterBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        PhotoResizeActivity.mAfterBitmap.eraseColor(0xFF3A7BD5);
        // No data intent is sent; the picture reaches the activity only through mAfterBitmap.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        idle(0);
    }

    /** Opens the site picker from the row, takes the site at the position of the first area, and hands the result back. */
    protected void pickSite(Activity form, String row, int position) throws Exception {
        click(form, id(row));
        Intent intent = nextStarted(form);
        // The test opens the started intent itself, so the picker receives the extras the form put
        // on it.
        Activity sites = open(intent);
        ListView list = sites.findViewById(id("lv_bank_sites"));
        // Waits until the list has more rows than position, so the item click has a row to hit.
        waitFor(() -> list.getAdapter().getCount() > position);
        shadowOf(list).performItemClick(position);
        // Passes the picker's own result code and intent to the form's onActivityResult, as if the
        // picker had finished.
        shadowOf(form).receiveResult(intent, shadowOf(sites).getResultCode(), shadowOf(sites).getResultIntent());
        idle(0);
        // Some choices raise a notice afterwards; it is dismissed only when one shows, so the
        // helper fits both cases.
        if (dialog().contains("知道了")) {
            tapDialog("知道了");
        }
    }

    /** Taps a photo frame, hands a photo back from the picker and waits until the upload (1004) shows it. */
    protected void photo(Activity form, String frame, String image) {
        ImageView iv = form.findViewById(id(image));
        // Keeps the current drawable so the wait can tell the uploaded image from what the frame
        // showed before.
        Object before = iv.getDrawable();
        click(form, id(frame));
        handBackPhoto(form);
        waitFor(() -> iv.getDrawable() != null && iv.getDrawable() != before);
    }

    /** The activity the given one started next, checked and opened. */
    protected Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        // Waits because the start can follow an asynchronous answer; nextStarted then consumes
        // that intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static void texts(View v, List<String> out) {
        // Only shown, non-empty TextViews count, so hidden rows and blank labels do not pad the
        // joined text.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(View v, String text) {
        // Depth-first: the first shown TextView with exactly this text wins, so among duplicate
        // labels the earliest in tree order is tapped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
