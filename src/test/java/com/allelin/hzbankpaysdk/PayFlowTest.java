package com.allelin.hzbankpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.allelin.model.BankCard;
import com.valrobex.activity.RechargeBackResultActivity;
import com.valrobex.standin.PayGateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dalrelia.smk.DalreLiaEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1 start, J2 the order screen, J3 the receipt, J4 the order check, and the dialogs they use (J21). */
public class PayFlowTest extends SdkTest {

    @Test
    public void payAsksDeviceTypeOrderAndLoginThenShowsTheOrder() throws Exception {
        pay("13800138000", "330100000001", "50.00", "LT11");
        // The loading dialog is checked before started(), because started() idles until the order
        // screen is launched, and by then the dialog has been dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing() && loading.findViewById(id("load_iv")) != null);
        HZPay1Activity pay1 = (HZPay1Activity) started(host, HZPay1Activity.class);
        assertFalse(loading.isShowing());
        // codes() counts only requests made since pay() marked the log, so these four are exactly
        // the SDK's calls for this order, in the order it made them.
        assertEquals(Arrays.asList("2009", "2011", "1010", "1002"), codes());
        assertEquals("订单信息", text(pay1, "head_title"));
        assertEquals("50.00元", text(pay1, "money_tv"));
        assertEquals("账户充值", text(pay1, "info_tv"));
        assertEquals("市民卡充值中心", text(pay1, "merchant_tv"));
        // the citizen card covers the amount, so it comes first and is picked
        assertEquals("市民卡5678（88.50元）", text(pay1, "pay_tv"));
    }

    @Test
    public void startRefusesAnAmountWithoutTwoDecimalsAndAMerchantWithoutPayment() throws Exception {
        // "50.0" has one decimal place, so the SDK refuses it before sending any request; the
        // empty code list proves the gateway was never reached.
        pay("13800138000", "330100000001", "50.0", "LT11");
        awaitDialog("金额有误");
        assertEquals(0, codes().size());

        // With this merchant the SDK still makes its first two requests, then shows the merchant
        // dialog and asks nothing more.
        pay("13800138000", "330100000009", "50.00", "LT11");
        awaitDialog("商户未开通支付功能，请联系商户");
        assertEquals(Arrays.asList("2009", "2011"), codes());
    }

    @Test
    public void cardPaymentAsksThePayPasswordWhichTheUnlicensedKeyboardLeavesEmpty() throws Exception {
        HZPay1Activity pay1 = pay1();
        click(pay1, id("pay_btn"));
        // The password dialog appears asynchronously after the tap, so the test waits for its
        // pass_et field instead of idling for a fixed time.
        idleUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id("pass_et")) != null);
        assertEquals("输入支付密码", ((android.widget.TextView) dialog().findViewById(id("title"))).getText().toString());
        View confirm = dialog().findViewById(id("confirm"));
        // Confirm stays disabled until the keyboard has produced keystrokes; once PASSWORD is
        // keyed it is enabled, yet the password it submits is empty.
        assertFalse(confirm.isEnabled());
        keys((DalreLiaEdit) dialog().findViewById(id("pass_et")), PASSWORD);
        assertTrue(confirm.isEnabled());
        dialogClick("confirm");
        awaitDialog("支付密码不能为空");
    }

    @Test
    public void bankCardPaysWithItsSmsCodeAndAPaidOrderEndsOnTheReceipt() throws Exception {
        HZPay1Activity pay1 = pay1();
        click(pay1, id("pay_rl"));
        // Gives the selection panel time to open before its visibility is read.
        idle(300);
        assertEquals(View.VISIBLE, pay1.findViewById(id("select_ll")).getVisibility());
        ListView list = pay1.findViewById(id("pay_lv"));
        assertEquals(Arrays.asList("市民卡", "中国工商银行", "中国农业银行", "添加新银行卡支付"), titles(list));
        // Position 1 is the first bank card because the citizen card sits at 0; getChildAt(1)
        // needs that row already laid out.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(300);
        assertEquals(View.GONE, pay1.findViewById(id("select_ll")).getVisibility());
        assertEquals("中国工商银行（2233）", text(pay1, "pay_tv"));

        click(pay1, id("pay_btn"));
        awaitDialog("请输入138****8000收到的短信验证码");
        // Asking for a new code disables the button for a waiting period, and 1500 ms of idling is
        // still inside that period.
        dialogClick("verify_btn"); // a new code: the button waits
        idle(1500);
        assertFalse(dialog().findViewById(id("verify_btn")).isEnabled());
        // Typing six digits submits the dialog by itself; no confirm tap is needed.
        type(dialog(), "123456"); // six digits submit at once
        awaitDialog("订单未支付");
        dialogClick("confirm");

        // The number passed to markPaid must equal the merorderno that pay() put in the map, so
        // the second attempt finds the order paid.
        PayGateway.markPaid(standIn.state, "R20261214101500");
        idle(1000);
        click(pay1, id("pay_btn"));
        awaitDialog("请输入138****8000收到的短信验证码");
        type(dialog(), "123456");
        // A paid order makes the order screen launch HZPay2Activity, the receipt.
        Activity pay2 = started(pay1, HZPay2Activity.class);
        assertEquals("交易详情", text(pay2, "head_title"));
        assertEquals("50.00元", text(pay2, "money_tv"));
        assertEquals("中国工商银行（2233）", text(pay2, "type_tv"));
        assertEquals("R20261214101500", text(pay2, "number_tv"));
        assertEquals("2026-12-14  10:15", text(pay2, "time_tv"));
        // Finishing the receipt also finishes the order screen and returns orderState "00" to the
        // host.
        click(pay2, id("finish_btn"));
        assertTrue(pay1.isFinishing());
        Intent result = started(host, RechargeBackResultActivity.class).getIntent();
        assertEquals("00", result.getStringExtra("orderState"));
    }

    @Test
    public void cancellingAsksFirstThenTellsTheApp99() throws Exception {
        HZPay1Activity pay1 = pay1();
        // head_back and back_tv both open the same confirmation; cancelling it leaves the order
        // screen running.
        click(pay1, id("head_back"));
        awaitDialog("您确定放弃支付？");
        dialogClick("cancel");
        assertFalse(dialog().isShowing());
        assertFalse(pay1.isFinishing());
        click(pay1, id("back_tv"));
        awaitDialog("您确定放弃支付？");
        dialogClick("confirm");
        assertTrue(pay1.isFinishing());
        Intent result = started(host, RechargeBackResultActivity.class).getIntent();
        assertEquals("99", result.getStringExtra("orderState"));
    }

    @Test
    public void bankCardNeedingCodeAndPasswordOpensTheOrderCheck() throws Exception {
        // pick finds the entry by its title, so the test does not depend on the entry's position
        // in the list.
        HZPay1Activity pay1 = pick(pay1(), "中国农业银行");
        click(pay1, id("pay_btn"));
        Activity pay3 = started(pay1, HZPay3Activity.class);
        assertEquals("订单校验", text(pay3, "head_title"));
        assertEquals("本次支付需要短信验证，已发送短信验证码到您的手机138****8000", text(pay3, "hint_tv"));
        // The password stays empty (see the card-payment test), yet the five-digit code is refused
        // first, so the code length is checked before the password.
        type(pay3, "code_et", "12345");
        keys((DalreLiaEdit) pay3.findViewById(id("pass_et")), PASSWORD);
        click(pay3, id("pay_btn"));
        awaitDialog("验证码必须为6位");
        dialogClick("confirm");
        type(pay3, "code_et", "123456");
        click(pay3, id("pay_btn"));
        awaitDialog("支付密码不能为空");
    }

    @Test
    public void balanceAndNewCitizenCardsAreOfferedOnlyForOrdersOtherThanRecharges() throws Exception {
        // LT21 is not a recharge, so balance payment is offered and preselected, and the list
        // gains the add-citizen-card entry that LT11 orders lack.
        HZPay1Activity pay1 = pay1("13800138000", "LT21");
        assertEquals("账户余额支付（150.00元）", text(pay1, "pay_tv"));
        assertEquals(Arrays.asList("账户余额支付", "市民卡", "中国工商银行", "中国农业银行", "添加新银行卡支付", "添加新市民卡，消费卡支付"),
                titles(pay1.findViewById(id("pay_lv"))));

        // a payer with nothing bound is sent to bind a card, after completing the user info
        HZPay1Activity newPayer = pay1("13900139000", "LT11");
        // This payer has no card bound, so the add-bank-card entry is the only choice.
        assertEquals("使用银行卡支付", text(newPayer, "pay_tv"));
        assertEquals(Arrays.asList("添加新银行卡支付"), titles(newPayer.findViewById(id("pay_lv"))));
    }

    /**
     * Reads the titles from the adapter rather than from child views, so rows that are not laid
     * out are still listed.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((BankCard) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
