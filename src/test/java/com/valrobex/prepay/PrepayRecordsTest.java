/*
 * Works the prepay order list for a user logged in with a net id: paging, filtering, refunds,
 * paying again, and how a paid order shows. openRecords opens the list and waits for its first
 * page of 10. rows counts orders without the list's header and footer. rowView scrolls until an
 * order's row is on screen, because only visible rows exist as views. pullUp drags past the footer
 * to load the next page.
 */
package com.valrobex.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrobex.claims.ScreenHelper;
import com.valrobex.prepay.activity.PrepayBackResultActivity;
import com.valrobex.prepay.activity.PrepayRecordDetailActivity;
import com.valrobex.standin.PayGateway;

import org.junit.Test;

public class PrepayRecordsTest extends ScreenHelper {

    @Test
    public void theOrdersComeTenAPageAndFilterByStateAndCard() throws Exception {
        Activity records = openRecords();
        ListView list = records.findViewById(id("lv_transaction_records"));
        // The button of order YJ20261201093000001 offers to pay.
        assertEquals("去预缴", row(list, "YJ20261201093000001", "bt_refund"));
        pullUp(list);
        // The second page brings 3 more orders, making 13. After waiting out the tap limit, a
        // third pull finds nothing more.
        waitFor(() -> rows(list) == 13);
        idle(1000);
        pullUp(list);
        waitFor(() -> "没有更多数据了".equals(toast()));
        // The returned screen is not kept, so the filter steps below still act on the first
        // records screen.
        openRecords(); // coming back later starts again from the newest page

        click(records, id("tv_no_prepay"));
        // The unpaid filter leaves 1 order, and all orders bring back the first page of 10.
        waitFor(() -> rows(list) == 1);
        click(records, id("tv_all_deal"));
        waitFor(() -> rows(list) == 10);
        click(records, id("ll_filtrate"));
        waitFor(() -> popup() != null);
        AdapterView<?> cards = popup().getContentView().findViewById(id("lv_list"));
        // The popup lists 3 entries, and the card is at position 2. It is tapped with a null view,
        // which leaves 2 orders and shortens the title to the card's last four digits.
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals("市民卡3301000012345678", cards.getAdapter().getItem(2));
        cards.performItemClick(null, 2, 2);
        waitFor(() -> rows(list) == 2);
        assertEquals("市民卡5678", text(records, "tv_title"));
    }

    @Test
    public void aTopUpThatFailedToReachTheCardCanBeRefunded() throws Exception {
        Activity records = openRecords();
        ListView list = records.findViewById(id("lv_transaction_records"));
        assertEquals("申请退款", row(list, "YJ20261125181500002", "bt_refund"));
        // The refund is confirmed in the dialog, and then the same row's button changes to show
        // the refund in progress.
        rowView(list, "YJ20261125181500002").findViewById(id("bt_refund")).performClick();
        tapDialog("确定");
        waitFor(() -> "退款中".equals(row(list, "YJ20261125181500002", "bt_refund")));
        assertEquals("退款申请已提交", toast());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainThroughThePaySdk() throws Exception {
        Activity records = openRecords();
        ListView list = records.findViewById(id("lv_transaction_records"));
        rowView(list, "YJ20261201093000001").findViewById(id("bt_refund")).performClick();
        // The code the pay SDK returns reaches PrepayBackResultActivity as its orderState.
        Intent result = paySdkAnswers(records, "99");
        assertEquals(PrepayBackResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("99", result.getStringExtra("orderState"));
    }

    @Test
    public void aPaidOrderWaitsToBeWrittenToTheCard() throws Exception {
        // The order is marked paid before the list opens, so its row shows as processing and its
        // button is hidden.
        PayGateway.markPaid(standIn.state, "YJ20261201093000001");
        Activity records = openRecords();
        ListView list = records.findViewById(id("lv_transaction_records"));
        assertEquals("处理中", row(list, "YJ20261201093000001", "tv_order_status_value"));
        assertEquals(View.GONE, rowView(list, "YJ20261201093000001").findViewById(id("bt_refund")).getVisibility());
    }

    private Activity openRecords() throws Exception {
        loginWithNetId();
        Activity records = open(new Intent(context, PrepayRecordDetailActivity.class));
        ListView list = records.findViewById(id("lv_transaction_records"));
        waitFor(() -> rows(list) == 10);
        return records;
    }

    private static int rows(ListView list) {
        // Unwrapping the HeaderViewListAdapter leaves header and footer views out of the count.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The shown row of the order (the list scrolled to it). */
    private View rowView(ListView list, String orderNo) {
        for (int i = 0; i < rows(list); i++) {
            // i + 1 skips the list's first adapter position before the data rows, and idle(0) lets
            // the list lay out its children for that scroll.
            list.setSelection(i + 1);
            idle(0);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView no = list.getChildAt(c).findViewById(id("tv_order_no_value"));
                if (no != null && orderNo.equals(no.getText().toString())) {
                    return list.getChildAt(c);
                }
            }
        }
        // Fails the test when no row carries the order number.
        throw new AssertionError("no row of " + orderNo);
    }

    private String row(ListView list, String orderNo, String view) {
        return ((TextView) rowView(list, orderNo).findViewById(id(view))).getText().toString();
    }

    /** Scrolls to the end and drags the list up past its footer. */
    private static void pullUp(ListView list) {
        // Scrolls to the footer first, so the drag pulls past the end of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle(0);
        long t = SystemClock.uptimeMillis();
        // The pointer goes down at y 600 and moves up 10 and then 110 pixels, 120 in all, with
        // events 10 ms apart.
        int[] ys = {600, 590, 480};
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
        // Lets the list act on the released drag and start loading the next page.
        idle(0);
    }

    private PopupWindow popup() {
        // Returns null when no popup has been shown or the last one is closed, so waitFor keeps
        // polling until one is up.
        PopupWindow p = shadowOf((android.app.Application) context).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }
}
