/*
 * Robolectric tests of the NFC hub and the screens it starts: balance check, trade and order
 * queries, the recharge path, and the list of supported phones. hub sets the SIM serial, the phone
 * model and the NFC feature through shadows, opens NFCMainActivity, and waits for its progress
 * dialog to close. The SIM and the model decide what the server answers and whether a card entry
 * is allowed. readCard opens the reading screen and delivers a tag intent to it. The dialog and
 * toast helpers read the app's own layouts. Card reads always end in an error here, so the tests
 * check the path up to that error.
 */
package com.valrobex.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrobex.AppTest;
import com.valrobex.R;
import com.valrobex.nfc.activity.MobileTypeQueryActivity;
import com.valrobex.nfc.activity.NFCMainActivity;
import com.valrobex.nfc.activity.NFCOrderDetailActivity;
import com.valrobex.nfc.activity.NFCReadCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The NFC hub and its screens against the NFC stand-in; the phone's card chip is a device the stand-in can't read. */
public class NfcTest extends AppTest {
    /**
     * The SIM serial the tests treat as a normal, signed-up phone with orders.
     */
    private static final String SIM = "89860012345678901234";
    /**
     * The SIM serial the tests expect to owe a reopening fee and to have no orders.
     */
    private static final String SIM_OWING = "89860098765432109876";

    /** Opens the hub (from the home popup) on a phone with the given SIM and model, NFC on; waits for S1500 and 6317. */
    private NFCMainActivity hub(String iccid, String model) throws Exception {
        // Sets the SIM serial, the model and the NFC feature before the hub opens, so its start-up
        // requests already see them.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimSerialNumber(iccid);
        ShadowBuild.setModel(model);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NFCMainActivity hub = (NFCMainActivity) open(new Intent(context, NFCMainActivity.class));
        // The hub's progress dialog closes once its start-up requests have answered.
        idleUntil(() -> !hub.processObj.isShowing());
        return hub;
    }

    /**
     * Returns null unless the latest dialog is still showing, so a dismissed dialog's text does
     * not count.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d != null && d.isShowing() ? (TextView) d.findViewById(R.id.alert_msg) : null;
        return msg == null ? null : msg.getText().toString();
    }

    /**
     * Reads the app's own toast layout through tv_title_toast, and returns null when no toast has
     * been shown.
     */
    private static String toastText() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title_toast)).getText().toString();
    }

    /** Opens the reading screen and holds a card to the phone: the tag intent the foreground dispatch delivers. */
    private Activity readCard(Intent readCard) {
        // setup runs the screen to resumed, then newIntent hands it ACTION_TECH_DISCOVERED as a
        // new intent, the way foreground dispatch would. The 100 ms idle lets the read attempt
        // run.
        ActivityController<NFCReadCardActivity> c = Robolectric.buildActivity(NFCReadCardActivity.class, readCard).setup();
        c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
        idle(100);
        return c.get();
    }

    @Test
    public void balanceCheckReadsTheCard() throws Exception {
        // JX-100 is a model the tests treat as supported.
        NFCMainActivity hub = hub(SIM, "JX-100");
        click(hub, R.id.ll_balance_check);
        // The hub starts the reader for a result and passes the entry's title as readCardTitle.
        Intent read = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(context.getString(R.string.balance_check), read.getStringExtra("readCardTitle"));
        Activity reader = readCard(read);
        assertEquals(context.getString(R.string.balance_check), ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        // the stand-in chip reads no card
        assertEquals(context.getString(R.string.NFC_read_error), dialogText());
        // The read error keeps the reader open rather than finishing it.
        assertFalse(reader.isFinishing());
    }

    @Test
    public void cardEntriesNeedAListedPhoneWithNfc() throws Exception {
        // ZZ-1 is not a listed model, so a card entry answers NFC_no_support.
        NFCMainActivity hub = hub(SIM, "ZZ-1");
        click(hub, R.id.ll_trade_record);
        assertEquals(context.getString(R.string.NFC_no_support), dialogText());
        // On a listed model with NFC switched off, the entry answers NFC_auth_closed and starts no
        // screen.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        ShadowBuild.setModel("YN-5");
        click(hub, R.id.ll_order_check);
        assertEquals(context.getString(R.string.NFC_auth_closed), dialogText());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
        // the list of supported phones opens on any phone
        click(hub, R.id.ll_mobile_type_check);
        // The mobile-type query opens even on the listed phone with NFC off.
        assertEquals(MobileTypeQueryActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void hztRechargeChecksTheFeeThenReadsTheCard() throws Exception {
        // The recharge screen starts only after the fee check has answered, which is why the test
        // waits for a started activity first.
        NFCMainActivity hub = hub(SIM, "JX-200");
        click(hub, R.id.ll_hzt_recharge);
        idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Activity recharge = open(nextStarted(hub));
        // The recharge screen starts the reader for a result under the hzt_recharge title.
        Intent read = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(context.getString(R.string.hzt_recharge), read.getStringExtra("readCardTitle"));
        readCard(read);
        assertEquals(context.getString(R.string.NFC_read_error), dialogText());
    }

    @Test
    public void hztRechargeRefusedWhileAReopeningFeeIsOwed() throws Exception {
        // For SIM_OWING the fee check returns this message, and nothing is started.
        NFCMainActivity hub = hub(SIM_OWING, "JX-100");
        click(hub, R.id.ll_hzt_recharge);
        idleUntil(() -> dialogText() != null);
        assertEquals("销户后重新开户需缴纳费用15.00元，请到服务网点办理", dialogText());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
    }

    /** Drags the list up past its end, as a user pulls for the next page. */
    private static void pullUp(View list) {
        // Sends four events with the same down and event time at x = 100: a press at y = 400, a
        // small move to 390, a move to 300 and a release. The whole drag is 100 pixels upward.
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 390}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}};
        for (int[] m : moves) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Each
            // event is dispatched straight to the list's touch handling.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
    }

    @Test
    public void orderListPagesAndOpensAnOrder() throws Exception {
        NFCMainActivity hub = hub(SIM, "JX-100");
        click(hub, R.id.ll_order_check);
        Activity list = open(nextStarted(hub));
        ListView orders = list.findViewById(R.id.rlv_order);
        // Three orders plus one more adapter row. One pull adds the fourth order.
        idleUntil(() -> orders.getAdapter().getCount() == 3 + 1);
        pullUp(orders);
        idleUntil(() -> orders.getAdapter().getCount() == 4 + 1);
        // Pauses before the next pull. That pull is expected to end with the no_more_data toast.
        idle(600);
        pullUp(orders);
        idle(300);
        assertEquals(context.getString(R.string.no_more_data), toastText());

        // The first row must be order NFC20240601001, handed to the detail screen as OrderNo.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        Intent detailIntent = nextStarted(list);
        assertEquals("NFC20240601001", detailIntent.getStringExtra("OrderNo"));
        Activity detail = open(detailIntent);
        TextView amount = detail.findViewById(R.id.tv_order_amount);
        // The detail fields fill only once the order request answers.
        idleUntil(() -> amount.getText().length() > 0);
        assertEquals("50.00", amount.getText().toString());
        assertEquals("移动支付", ((TextView) detail.findViewById(R.id.tv_order_type)).getText().toString());
        assertEquals(context.getString(R.string.in_processing), ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_recharge).getVisibility());
        // loading the order needs the card on the phone's chip, which the stand-in device can't open
        click(detail, R.id.btn_recharge);
        assertEquals("初始化充值操作失败，请重试", dialogText());
    }

    /** A month-ticket order doesn't load through the wallet step: its recharge tap leaves no wait dialog up. */
    @Test
    public void monthTicketOrderLeavesTheScreenFree() throws Exception {
        hub(SIM, "JX-100");
        // Opens the detail screen straight from an OrderNo extra. The hub is still opened first so
        // the SIM and the model are set.
        NFCOrderDetailActivity detail = (NFCOrderDetailActivity) open(new Intent(context, NFCOrderDetailActivity.class)
                .putExtra("OrderNo", "NFC20240415004"));
        TextView type = detail.findViewById(R.id.tv_recharge_type);
        idleUntil(() -> type.getText().length() > 0);
        assertEquals("月票充值", type.getText().toString());
        click(detail, R.id.btn_recharge);
        // After the recharge tap no progress dialog is left showing.
        assertFalse(detail.processObj.isShowing());
    }

    @Test
    public void orderListOfAPhoneWithoutOrdersOrNotSignedUp() throws Exception {
        // For SIM_OWING the list shows the no-orders dialog and keeps only its single extra
        // adapter row.
        NFCMainActivity hub = hub(SIM_OWING, "JX-100");
        click(hub, R.id.ll_order_check);
        Activity list = open(nextStarted(hub));
        idleUntil(() -> dialogText() != null);
        assertEquals("暂无订单记录", dialogText());
        assertEquals(1, ((ListView) list.findViewById(R.id.rlv_order)).getAdapter().getCount());

        // Opening the hub again with an unknown SIM gives the not-signed-up message on the order
        // list.
        hub = hub("89860000000000000000", "JX-100");
        click(hub, R.id.ll_order_check);
        open(nextStarted(hub));
        idleUntil(() -> dialogText() != null);
        assertEquals("该手机未开通NFC充值业务", dialogText());
    }

    @Test
    public void mobileTypeQueryListsBrandsAndTheirModels() throws Exception {
        Activity query = open(new Intent(context, MobileTypeQueryActivity.class));
        ListView brands = query.findViewById(R.id.lv_mobile_name);
        ListView models = query.findViewById(R.id.lv_mobile_types);
        // Waits for the two brands to load; the idle lets the model list fill for the first brand.
        idleUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
        idle(100);
        assertEquals("JX-200", ((TextView) models.getChildAt(1).findViewById(R.id.tv_mobile_type)).getText().toString());
        // Tapping the second brand replaces the model list with its single model, YN-5.
        brands.performItemClick(brands.getChildAt(1), 1, 1);
        idle(100);
        assertEquals(1, models.getAdapter().getCount());
        assertEquals("YN-5", ((TextView) models.getChildAt(0).findViewById(R.id.tv_mobile_type)).getText().toString());
    }
}
