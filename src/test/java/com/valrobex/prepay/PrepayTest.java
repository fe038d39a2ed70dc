/*
 * Drives the prepay screen from its first-use guide through a card check, an amount and an order,
 * and then into the pay SDK's screens. It checks the amount rules for the wallet and for monthly
 * tickets, along with the side screens and the result page for each order state. leaveCard types a
 * card and leaves the field, which starts the card check, and enterCard also fills the repeat
 * field. openPrepayAfterGuide skips the guide and waits for the monthly-ticket label. Payment is
 * driven by PayGateway.markPaid: an order the gateway holds unpaid is refused, and the same order
 * goes through once it is marked paid.
 */
package com.valrobex.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.allelin.hzbankpaysdk.HZPay1Activity;
import com.allelin.hzbankpaysdk.HZPay2Activity;
import com.valrobex.claims.ScreenHelper;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.prepay.activity.PrepayActivity;
import com.valrobex.prepay.activity.PrepayBackResultActivity;
import com.valrobex.prepay.activity.PrepayIntroduceActivity;
import com.valrobex.prepay.activity.PrepayOrderConfirmActivity;
import com.valrobex.prepay.activity.PrepayRecordDetailActivity;
import com.valrobex.prepay.activity.PrepaySiteActivity;
import com.valrobex.standin.PayGateway;
import com.valrobex.view.SMKClearEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PrepayTest extends ScreenHelper {

    @Test
    public void aWalletTopUpGoesFromTheGuideToTheOrderAndThePaySdksAnswer() throws Exception {
        Activity prepay = openPrepay();
        ViewPager guide = prepay.findViewById(id("vp_prepay_home_tips"));
        // Jumps to page 3 of the guide. Then it taps whichever pager child shows its close button,
        // since only the pages on screen have child views.
        guide.setCurrentItem(3);
        idle(100);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View close = guide.getChildAt(i).findViewById(id("btn_prepay_home_tips"));
            if (close.getVisibility() == View.VISIBLE) {
                close.performClick();
            }
        }
        // The label reads as a month number followed by the ticket text. The wait means the screen
        // has loaded its month.
        waitFor(() -> text(prepay, "tv_cur_monthly_ticket").matches("\\d+月月票"));

        enterCard(prepay, "3301000012345678");
        click(prepay, id("tv_wallet"));
        // The dialog gives the card's room as 967.5, and once it is closed the amount is prefilled
        // with 50.
        assertTrue(dialog(), dialog().contains("您的卡最高可充金额967.5元"));
        tapDialog("知道了");
        assertEquals("50", text(prepay, "et_money"));
        click(prepay, id("btn_recharge"));
        // Pressing recharge starts the order confirmation once an answer comes back, so the test
        // waits for a started activity.
        waitFor(() -> shadowOf(prepay).peekNextStartedActivity() != null);

        Intent order = nextStarted(prepay);
        assertEquals(PrepayOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        Activity confirm = open(order);
        // The confirmation screen opens with its own notice, which is closed first.
        tapDialog("知道了");
        assertEquals("3301000012345678", text(confirm, "tv_recharge_card_no"));
        assertEquals("50元", text(confirm, "tv_recharged_money"));
        click(confirm, id("btn_order_confirm"));

        // the pay SDK knows 张三 by the order's user name (his netId): his balance and cards, the prepay merchant
        Activity pay1 = next(confirm, HZPay1Activity.class);
        assertEquals("市民卡预存款", text(pay1, "merchant_tv"));
        assertEquals("账户余额支付（150.00元）", text(pay1, "pay_tv"));
        // Opens the pay SDK's method list. Position 2 is the bank card ending 2233, which replaces
        // the default balance payment.
        click(pay1, id("pay_rl"));
        idle(300);
        ListView cards = pay1.findViewById(id("pay_lv"));
        cards.performItemClick(cards.getChildAt(2), 2, 2);
        idle(300);
        assertEquals("中国工商银行（2233）", text(pay1, "pay_tv"));
        payWithSmsCode(pay1);
        // The gateway still holds the order unpaid, so this first attempt is refused.
        waitFor(() -> dialog().contains("订单未支付"));
        tapDialog("确定");

        // The order number comes from the order Intent's merorderno extra. Once it is marked paid,
        // the second attempt reaches the receipt.
        PayGateway.markPaid(standIn.state, order.getStringExtra("merorderno"));
        payWithSmsCode(pay1);
        Activity receipt = next(pay1, HZPay2Activity.class);
        click(receipt, id("finish_btn"));
        // Closing the receipt makes the confirmation screen start the result page with orderState
        // "00".
        Intent result = nextStarted(confirm);
        assertEquals(PrepayBackResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("00", result.getStringExtra("orderState"));
    }

    /** Taps the SDK's pay button and types the code sent to the bank card's mobile. */
    private void payWithSmsCode(Activity pay1) {
        click(pay1, id("pay_btn"));
        waitFor(() -> dialog().contains("请输入138****8000收到的短信验证码"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id("verify_et"))).setText("123456");
        idle(0);
    }

    @Test
    public void theCardCheckRefusesUnknownAndLostCardsAndAnUnequalRepeat() throws Exception {
        Activity prepay = openPrepayAfterGuide();
        // Three cards are checked in turn: an unknown number, a lost card, and a valid one.
        leaveCard(prepay, "99999999");
        waitFor(() -> "卡号不存在，请核对后重新输入".equals(toast()));
        leaveCard(prepay, "3301000087654321");
        waitFor(() -> "该卡已挂失，不能预缴".equals(toast()));
        leaveCard(prepay, "3301000012345678");
        waitFor(() -> "卡号验证通过".equals(toast()));
        SMKClearEditText again = prepay.findViewById(id("et_recharge_card_no_again"));
        // The repeat differs only in its last digit. Leaving the field refuses it at once, and the
        // wallet choice stays disabled.
        again.setEditTextString("3301000012345679");
        again.clearEditTextFocus();
        assertEquals("两次输入的卡号不一致", toast());
        assertFalse(prepay.findViewById(id("tv_wallet")).isEnabled());
    }

    @Test
    public void theWalletTakesFiftyYuanAtLeastAndNoMoreThanTheCardsRoom() throws Exception {
        Activity prepay = openPrepayAfterGuide();
        // Card 12345678 passes the check but does not support monthly tickets. Its room is 20.0,
        // under the 50 minimum, so no amount can pass: 30 is under 50, and 60 is over 20.
        enterCard(prepay, "12345678");
        click(prepay, id("tv_cur_monthly_ticket"));
        assertEquals("该卡暂不支持月票预缴", toast());
        click(prepay, id("tv_wallet"));
        assertTrue(dialog(), dialog().contains("您的卡最高可充金额20.0元"));
        tapDialog("知道了");
        type(prepay, "et_money", "30");
        click(prepay, id("btn_recharge"));
        assertEquals("电子钱包预缴金额须不少于50元", toast());
        // Waits out the one-tap-a-second limit before recharging again.
        idle(1000);
        type(prepay, "et_money", "60");
        click(prepay, id("btn_recharge"));
        assertEquals("充值金额超过可充额度", toast());
        // No screen was started for either refused amount.
        assertEquals(null, shadowOf(prepay).peekNextStartedActivity());
    }

    @Test
    public void aFirstMonthlyTicketTakesFiftyYuanAndOnceItIsPaidTheMonthTopsUpByFives() throws Exception {
        Activity prepay = openPrepayAfterGuide();
        enterCard(prepay, "3301000012345678");
        click(prepay, id("tv_cur_monthly_ticket"));
        waitFor(() -> dialog().contains("首次预缴月票"));
        tapDialog("知道了");
        assertEquals("50", text(prepay, "et_money"));
        // 52 is at least 50 but not a multiple of 5, so it is refused, while 55 meets both rules.
        type(prepay, "et_money", "52");
        click(prepay, id("btn_recharge"));
        assertEquals("首次预缴月票，金额须不少于50元且为5元的整数倍", toast());
        idle(1000);
        type(prepay, "et_money", "55");
        click(prepay, id("btn_recharge"));
        waitFor(() -> shadowOf(prepay).peekNextStartedActivity() != null);
        // Paying the first order changes the rule for the later screen on the same card.
        PayGateway.markPaid(standIn.state, nextStarted(prepay).getStringExtra("merorderno"));

        // A fresh screen on the same card opens on the monthly tab with 5 prefilled, and 7 is
        // refused because it is not a multiple of 5.
        Activity later = open(new Intent(context, PrepayActivity.class));
        enterCard(later, "3301000012345678");
        click(later, id("tv_cur_monthly_ticket"));
        waitFor(() -> later.findViewById(id("tv_cur_monthly_ticket")).isSelected());
        assertEquals("5", text(later, "et_money"));
        type(later, "et_money", "7");
        click(later, id("btn_recharge"));
        assertEquals("月票预缴金额须为5元的整数倍", toast());
    }

    @Test
    public void theCardTypesTheMenuAndTheFaqOpenTheirScreens() throws Exception {
        Activity prepay = openPrepayAfterGuide();
        click(prepay, id("ll_card_type_intro"));
        assertTrue(dialog(), dialog().startsWith("支持预缴的卡|支持本市发行的市民卡"));
        tapDialog("知道了");
        // After the dialog is closed, no dialog text is left.
        assertEquals("", dialog());
        click(prepay, id("ll_introduce"));
        Activity faq = open(nextStarted(prepay));
        assertEquals(PrepayIntroduceActivity.class, faq.getClass());
        assertEquals("业务介绍", text(faq, "tv_title"));
        // The action menu lists the records at position 0 and the sites at position 1. Position 0
        // opens the records screen.
        click(prepay, id("tv_action"));
        AdapterView<?> menu = shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView().findViewById(id("lv_list"));
        assertEquals("预缴网点", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 0, 0);
        assertEquals(PrepayRecordDetailActivity.class.getName(), nextStarted(prepay).getComponent().getClassName());
    }

    @Test
    public void theResultPageOffersWhatFitsThePaymentsOutcome() throws Exception {
        loginWithNetId();
        // Each row holds the orderState, the message shown, the button's label, and the screen
        // that button starts. The empty state counts as unknown.
        String[][] cases = {
            {"00", "支付成功", "最近的预缴网点", PrepaySiteActivity.class.getName()},
            {"99", "支付已取消", "继续充值", PrepayActivity.class.getName()},
            {"22", "处理中", "预缴订单记录", PrepayRecordDetailActivity.class.getName()},
            {"", "支付结果未知", "预缴订单记录", PrepayRecordDetailActivity.class.getName()}};
        for (String[] c : cases) {
            Activity result = open(new Intent(context, PrepayBackResultActivity.class).putExtra("orderState", c[0]));
            assertEquals(c[1], text(result, "tv_recharge_result_msg"));
            assertEquals(c[2], text(result, "btn_site_or_record"));
            click(result, id("btn_site_or_record"));
            assertEquals(c[3], nextStarted(result).getComponent().getClassName());
        }
        // For the failed state "11", the button is kept invisible and only btn_record leads to the
        // records.
        Activity failed = open(new Intent(context, PrepayBackResultActivity.class).putExtra("orderState", "11"));
        assertEquals("抱歉，支付失败", text(failed, "tv_recharge_result_msg"));
        assertEquals(View.INVISIBLE, failed.findViewById(id("btn_site_or_record")).getVisibility());
        click(failed, id("btn_record"));
        assertEquals(PrepayRecordDetailActivity.class.getName(), nextStarted(failed).getComponent().getClassName());
    }

    /** The home entry's screen, for the logged-in user whose net id the app has fetched. */
    private Activity openPrepay() throws Exception {
        // Logs in and fetches the net id, which the order later carries as its user name.
        loginWithNetId();
        return open(new Intent(context, PrepayActivity.class));
    }

    /** As a user who has seen the first-use guide. */
    private Activity openPrepayAfterGuide() throws Exception {
        // The flag is set before the screen opens.
        UserSaveDataGlobal.setIsFirstPrepay(false);
        Activity prepay = openPrepay();
        waitFor(() -> text(prepay, "tv_cur_monthly_ticket").matches("\\d+月月票"));
        return prepay;
    }

    /** Types the card number and leaves the field, which asks for the card's state (1002). */
    private void leaveCard(Activity prepay, String cardNo) {
        SMKClearEditText card = prepay.findViewById(id("et_recharge_card_no"));
        // The field gets focus first, so clearing it afterwards is a real loss of focus, which
        // starts the check.
        card.getEditText().requestFocus();
        card.setEditTextString(cardNo);
        card.clearEditTextFocus();
        idle(0);
    }

    /** Types the card number, leaves the field (card check, 1002), then types it again. */
    private void enterCard(Activity prepay, String cardNo) {
        leaveCard(prepay, cardNo);
        // Waits for the pass toast, so only a valid card gets past this step. The repeat field is
        // filled but not left, so no comparison toast comes up here.
        waitFor(() -> toast().equals("卡号验证通过"));
        SMKClearEditText again = prepay.findViewById(id("et_recharge_card_no_again"));
        again.setEditTextString(cardNo);
        idle(0);
    }
}
