/*
 * Drives the personal-centre tab of MainActivity with a logged-in user and follows each row into
 * the screen it starts. Each test checks the text that screen shows and, for writes, the JSON kept
 * in standIn.state. tab logs in and switches to the tab, and row then taps one of its rows and
 * opens the activity that tap started. card goes one step further, into a card's detail. Tests
 * that need no tab open their screen straight from an Intent. Every read of standIn.state holds
 * that object's lock.
 */
package com.valrobex.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.personalcenter.activity.AllTradeAccountActivity;
import com.valrobex.personalcenter.activity.PersonalCardAddActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.scancodepay.activity.MyQRCodeActivity;

import org.junit.Test;

/** The personal-centre tab with a logged-in user, and the screens its rows open. */
public class PersonalCenterTest extends AccountTest {

    /**
     * Starts the app, logs in with the given mobile and taps the tab button. The returned
     * MainActivity is the host from which row starts its screens.
     */
    private MainActivity tab(String mobile) throws Exception {
        MainActivity main = startApp();
        loginAs(mobile);
        click(main, id("ll_personal_center"));
        return main;
    }

    private Activity row(MainActivity main, String row) throws Exception {
        idle(1000); // the rows take one tap a second
        click(main, id(row));
        // started(main) takes the Intent the tap produced and open builds that activity, so the
        // caller gets the screen the row launches.
        return open(started(main));
    }

    @Test
    public void userInfoShowsTheMaskedPhoneAndId() throws Exception {
        // On the tab, btn_login is the user-info row. The phone keeps its first 3 and last 4
        // digits (13800138000 becomes 138****8000), and the 18-character ID keeps its first 3 and
        // last 4 characters with 11 stars between them.
        Activity info = row(tab("13800138000"), "btn_login");
        assertEquals("138****8000", text(info, "tv_phone_number"));
        assertEquals("张三", text(info, "tv_name"));
        assertEquals("330***********123X", text(info, "tv_id_card_number"));
    }

    /** The security centre offers the login password, and the pay password once one is set. */
    @Test
    public void securityCentreOpensThePasswordScreens() throws Exception {
        Activity centre = row(tab("13800138000"), "ll_security_center");
        // Each click is followed by its own started(centre), so each title check applies to the
        // screen that click opened.
        click(centre, id("ll_resetting_login_pwd"));
        assertEquals("修改登录密码", text(open(started(centre)), "tv_title"));
        click(centre, id("ll_resetting_pay_pwd"));
        assertEquals("修改支付密码", text(open(started(centre)), "tv_title"));
    }

    /** Balance row: my account (balance from 6205), then its trade list (6206): paged, by period, by card. */
    @Test
    public void myAccountShowsTheBalanceAndTheTrades() throws Exception {
        MainActivity main = tab("13800138000");
        // The tab's balance text is awaited before the row is tapped, so the tab's answer is in
        // before the account screen opens.
        idleUntil(() -> "150.00元".equals(text(main, "tv_balance")));
        Activity account = row(main, "ll_balance"); // after the netId (6323)
        idleUntil(() -> "￥150.00".equals(text(account, "btn_balance")));

        click(account, id("tv_action"));
        Activity trades = open(started(account));
        ListView list = trades.findViewById(id("lv_transaction_records"));
        // Every expected count is the trades plus 2 more adapter entries: 4 for the default
        // period, 10 for the first page of all trades, and 12 once pulling up has added the next
        // page.
        idleUntil(() -> list.getAdapter().getCount() == 4 + 2); // the last week first
        click(trades, id("tv_all_deal"));
        idleUntil(() -> list.getAdapter().getCount() == 10 + 2);
        pullUp(list);
        idleUntil(() -> list.getAdapter().getCount() == 12 + 2);

        click(trades, id("ll_filtrate")); // all records, or one of the cards
        // The filter list is read from the popup window Robolectric saw last, and position 1 picks
        // the card, which then titles the screen.
        ListView filter = shadowOf(trades.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("lv_list"));
        assertEquals(2, filter.getCount());
        filter.performItemClick(filter.getChildAt(1), 1, 1);
        assertEquals("市民卡3301000012345678", text(trades, "tv_title"));
        // The 6206 requests are counted: the period list, all trades, the next page and now the
        // card filter make 4. So the card's list is fetched again and starts over at a first page
        // of 10.
        idleUntil(() -> sent("6206") == 4);
        idleUntil(() -> list.getAdapter().getCount() == 10 + 2);
    }

    /** A user without trades: the first page is empty and the screen says so. */
    @Test
    public void noTradesShowTheEmptyPanel() throws Exception {
        loginAs("13900139000");
        // Opened straight from an Intent with type "account", for the second user, who has no
        // trades.
        Activity trades = open(new Intent(context, AllTradeAccountActivity.class).putExtra("type", "account"));
        idleUntil(() -> trades.findViewById(id("ll_no_trade_data")).isShown());
        assertEquals(View.GONE, trades.findViewById(id("lv_transaction_records")).getVisibility());
    }

    /**
     * Opens the card list from the tab and taps the given row. Only position 0 exists, since the
     * list holds exactly one card.
     */
    private Activity card(int position) throws Exception {
        MainActivity main = tab("13800138000");
        idleUntil(() -> "1".equals(text(main, "tv_cards_number")));
        Activity cards = row(main, "ll_my_card");
        ListView list = cards.findViewById(id("list_personal_card"));
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // The row view, its position and its id are all passed as position.
        list.performItemClick(list.getChildAt(position), position, position);
        return open(started(cards));
    }

    /** My cards (6205), a card's detail with its balance (2009), and its trades (6206). */
    @Test
    public void myCardsOpenACardWithItsBalanceAndTrades() throws Exception {
        Activity detail = card(0);
        assertEquals("市民卡", text(detail, "tv_title"));
        assertEquals("3301000012345678", text(detail, "tv_card_number"));
        idleUntil(() -> "88.50元".equals(text(detail, "tv_account_balance")));
        click(detail, id("btn_trade_detail"));
        Activity trades = open(started(detail));
        assertEquals("交易明细", text(trades, "tv_title"));
        ListView list = trades.findViewById(id("lv_transaction_records"));
        idleUntil(() -> list.getAdapter().getCount() == 4 + 2);
    }

    /** The manage menu deletes the card (6207): the screen closes and the card list loses it. */
    @Test
    public void deletingACardUnbindsIt() throws Exception {
        Activity detail = card(0);
        idleUntil(() -> "88.50元".equals(text(detail, "tv_account_balance")));
        click(detail, id("ll_action"));
        click(detail, id("tv_unbind"));
        // The delete question must be confirmed. After that the detail screen finishes, and
        // U0001's cards array drops from 1 entry to 0.
        assertEquals("确定删除该卡吗？", dialog());
        confirm();
        idleUntil(detail::isFinishing);
        assertEquals("删除成功", toast());
        synchronized (standIn.state) {
            assertEquals(0, standIn.state.find("users", "userId", "U0001").getAsJsonArray("cards").size());
        }
    }

    /** Add card (6204, type 1: the user's own name and ID): the card is bound and the screen closes. */
    @Test
    public void addingACardBindsIt() throws Exception {
        MainActivity main = tab("13800138000");
        Activity cards = row(main, "ll_my_card");
        click(cards, id("tv_action"));
        Activity add = open(started(cards));
        assertEquals("张三", text(add, "tv_user_name"));
        // Binding a 12-digit number adds a second card, so U0001's cards go from 1 to 2.
        fill(add, "et_card_number", "330100123456");
        click(add, id("btn_add"));
        idleUntil(add::isFinishing);
        assertEquals("添加成功", toast());
        synchronized (standIn.state) {
            assertEquals(2, standIn.state.find("users", "userId", "U0001").getAsJsonArray("cards").size());
        }
    }

    /** 10 or 11 characters are refused on the screen, an unknown card by the stand-in. */
    @Test
    public void aCardNumberIsCheckedOnTheScreenAndByTheServer() throws Exception {
        loginAs("13800138000");
        Activity add = open(new Intent(context, PersonalCardAddActivity.class));
        // The 10-digit number is refused before any request is made.
        fill(add, "et_card_number", "3301000012");
        click(add, id("btn_add"));
        assertEquals("卡号不符合规范，请重新输入", toast());
        // Waits out the one-tap-a-second limit before the second tap.
        idle(1000);
        // This number has 12 digits and passes the screen's check, so its refusal comes from the
        // server's answer. The screen stays open.
        fill(add, "et_card_number", "330100009999");
        click(add, id("btn_add"));
        idleUntil(() -> "卡号不存在，请核对后重新输入".equals(toast()));
        assertTrue(!add.isFinishing());
    }

    /** A level-1 user taps the name row: real-name authentication (6204, type 0) makes them level 2. */
    @Test
    public void realNameAuthenticationRaisesTheLevel() throws Exception {
        MainActivity main = tab("13900139000");
        // For this level-1 user, the name row reads as not yet authenticated.
        assertEquals("未实名认证", text(main, "btn_login"));
        Activity real = row(main, "btn_login");
        fill(real, "et_card_number", "B10000002");
        fill(real, "et_name", "李四");
        fill(real, "et_id_card_number", "330106199202023456");
        click(real, id("btn_confirm"));
        idleUntil(real::isFinishing);
        assertEquals("实名认证成功", toast());
        // The raised level and the holder's name are read back from UserSaveDataGlobal.
        assertEquals(2, UserSaveDataGlobal.getUserLevel());
        assertEquals("李四", UserSaveDataGlobal.getName());
    }

    /** The ID number is checked on the screen, the holder's name by the stand-in. */
    @Test
    public void realNameNeedsAValidIdAndTheHoldersName() throws Exception {
        loginAs("13900139000");
        Activity real = open(new Intent(context, RealNameAuthenticationActivity.class).putExtra("activityType", 100));
        fill(real, "et_card_number", "B10000002");
        fill(real, "et_name", "王五");
        // This ID differs from the accepted one only in its last character, and the screen refuses
        // it without a request.
        fill(real, "et_id_card_number", "330106199202023450");
        click(real, id("btn_confirm"));
        assertEquals("身份证号码格式不正确，请重新输入", toast());
        fill(real, "et_id_card_number", "330106199202023456");
        click(real, id("btn_confirm"));
        idleUntil(() -> "姓名或证件号码与卡信息不符".equals(toast()));
        // The server refuses the name, so the stored level stays at 1.
        assertEquals(1, UserSaveDataGlobal.getUserLevel());
    }

    /** My QR code, as the pay-code screen opens it with the receive code: the code is drawn. */
    @Test
    public void myQrCodeDrawsTheCode() throws Exception {
        loginAs("13800138000");
        // The "bitmap" extra carries the text to encode, not an image. A non-null drawable shows
        // the code was drawn.
        Activity qr = open(new Intent(context, MyQRCodeActivity.class).putExtra("bitmap", "QR02622588000012345678"));
        assertEquals("我的收款码", text(qr, "tv_title"));
        assertNotNull(((ImageView) qr.findViewById(id("iv_my_qr_code"))).getDrawable());
    }
}
