package com.allelin.hzbankpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelin.base.HzsmkPay;
import com.allelin.model.BankCard;
import com.valrobex.AppTest;
import com.valrobex.activity.AccountRechargeActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dalrelia.smk.DalreLiaEdit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pay SDK as the app starts it, and what its screens are driven with: dialogs, the secure keyboard. */
public abstract class SdkTest extends AppTest {

    /** The app screen the SDK was started from. */
    protected Activity host;
    /**
     * Log index at the latest pay() call; this is separate from AppTest's private logStart, which
     * marks the start of the test.
     */
    private int logStart;

    /**
     * Opens the recharge screen for the logged-in shared user and calls the SDK with the map its
     * callPaySdk builds from the order (merchant "*" of the gateway's data, a recharge: LT11).
     */
    protected void pay(String username, String merchantid, String amount, String mertxtypeid) throws Exception {
        // Always logs in the shared user, whatever username goes into the map, so the host screen
        // opens logged in; the SDK sees the map's username.
        loginAs("13800138000");
        host = open(new Intent(context, AccountRechargeActivity.class));
        Map<String, String> payMap = new HashMap<String, String>();
        payMap.put("username", username);
        payMap.put("mertxtraceno", "T20261214101500");
        payMap.put("merorderno", "R20261214101500");
        payMap.put("merchantid", merchantid);
        payMap.put("amount", amount);
        payMap.put("txdate", "20261214");
        payMap.put("txtime", "101500");
        payMap.put("orderdesc", "账户充值");
        payMap.put("mertxtypeid", mertxtypeid);
        payMap.put("cardnumber", "3301000012345678");
        payMap.put("mersign", "3a5f0c9e");
        payMap.put("paytype", "0");
        // The name and id come from the stored user that loginAs has just written.
        payMap.put("name", UserSaveDataGlobal.getName());
        payMap.put("id", UserSaveDataGlobal.getIdNo());
        // Marked just before Pay, so codes() leaves out the requests the recharge screen made
        // while it opened.
        logStart = standIn.log.size();
        new HzsmkPay().Pay(host, payMap);
    }

    /** The shared user's recharge of 50.00 up to the order screen. */
    protected HZPay1Activity pay1() throws Exception {
        return pay1("13800138000", "LT11");
    }

    protected HZPay1Activity pay1(String username, String mertxtypeid) throws Exception {
        pay(username, "330100000001", "50.00", mertxtypeid);
        // started waits until the host launches the order screen and checks its class.
        return (HZPay1Activity) started(host, HZPay1Activity.class);
    }

    /** Opens the payment list of the order screen and picks the entry of that title. */
    protected HZPay1Activity pick(HZPay1Activity pay1, String title) {
        click(pay1, id("pay_rl"));
        idle(300);
        ListView list = pay1.findViewById(id("pay_lv"));
        int i = 0;
        // The loop has no bound: the title must be in the list.
        while (!title.equals(((BankCard) list.getAdapter().getItem(i)).getTitle())) {
            i++;
        }
        // Clicking through getChildAt(i) needs that row to be laid out on screen.
        list.performItemClick(list.getChildAt(i), i, i);
        idle(300);
        return pay1;
    }

    /** The gateway codes (txntype) asked since the SDK was started. */
    protected List<String> codes() {
        List<String> codes = new ArrayList<String>();
        List<String> log = new ArrayList<String>(standIn.log);
        for (String line : log.subList(logStart, log.size())) {
            codes.add(line.substring(line.lastIndexOf(' ') + 1));
        }
        return codes;
    }

    /** Waits until the screen starts the next one, checks its class and opens it. */
    protected Activity started(Activity from, Class<?> cls) throws Exception {
        // Waits up to idleUntil's 10 s limit for a launch, then checks its class before building
        // the activity.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Types into the code field of the showing SMS dialog. */
    protected void type(AlertDialog dialog, String code) {
        ((EditText) dialog.findViewById(id("verify_et"))).setText(code);
        // Runs the looper once so the dialog reacts to the text, for example by submitting six
        // digits.
        idle(0);
    }

    protected static AlertDialog dialog() {
        // This is the most recent alert dialog, whether or not it is still showing, so callers
        // check isShowing themselves.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a dialog showing the message. */
    protected void awaitDialog(String message) {
        // The message is read from content_tv, so only dialogs built with that view can match.
        idleUntil(() -> dialog() != null && dialog().isShowing()
                && message.equals(((TextView) dialog().findViewById(id("content_tv"))).getText().toString()));
    }

    /** Taps a button of the showing dialog (confirm, cancel, verify_btn...). */
    protected void dialogClick(String id) {
        // performClick returns false when the view has no click listener, so the assertion catches
        // a button that does nothing.
        assertTrue(dialog().findViewById(id(id)).performClick());
        idle(0);
    }

    /**
     * Taps the password field unless its keyboard is up already, then the keyboard's keys (tags:
     * characters, "shift", "backspace", "changenumber", "done"...).
     */
    protected static void keys(DalreLiaEdit edit, String... tags) {
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Taps only when the field lacks focus or no popup is showing, so repeated calls on the
        // same field reuse the keyboard that is already up.
        if (!edit.isFocused() || shown == null || !shown.isShowing()) {
            long t = SystemClock.uptimeMillis();
            // A down event followed by an up event at the same moment makes a tap, which the field
            // answers by showing its keyboard popup.
            edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
            idle(0);
        }
        // The latest popup is taken to be the keyboard, so no other popup may open between the tap
        // and this line.
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String tag : tags) {
            // Each key is found by its tag; the tag is the failure message when a key does not
            // react to the click.
            assertTrue(tag, keyboard.findViewWithTag(tag).performClick());
        }
        idle(0);
    }

    /** A pay password typed as a user types it: letters, then the digit keys. */
    protected static final String[] PASSWORD = {"a", "b", "c", "changenumber", "1", "2", "3"};
}
