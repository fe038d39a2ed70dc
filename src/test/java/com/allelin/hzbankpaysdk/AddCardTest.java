/*
 * Binds new bank cards and city cards from the order screen, following each flow screen by screen
 * and checking the dialogs raised for bad input. A bank card goes from its number to a phone
 * screen, then to an SMS code screen that pays the order once the gateway marks it paid. City
 * cards branch by card into immediate binding, a number-pad password check or an SMS check. After
 * a city card is bound, the order screen's option list shows which cards can be picked for the
 * order's amount.
 */
package com.allelin.hzbankpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.allelin.model.BankCard;
import com.allelin.model.BankInfo;
import com.valrobex.standin.PayGateway;

import cn.dalrelia.smk.DalreLiaEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Binding cards from the order screen: J12-J15 a bank card by SMS code, J13 the bank list, J18-J20 city cards. */
public class AddCardTest extends SdkTest {

    /**
     * Finds a card's adapter position by number, so the check does not depend on list order; an
     * unlisted number fails the test with an AssertionError instead of returning -1.
     */
    private static int indexOf(ListAdapter options, String cardNo) {
        for (int i = 0; i < options.getCount(); i++) {
            if (cardNo.equals(((BankCard) options.getItem(i)).getCardNo())) {
                return i;
            }
        }
        throw new AssertionError(cardNo + " not listed");
    }

    private Activity addBank1(HZPay1Activity pay1) throws Exception {
        // Picking the add-bank-card option on the order screen opens the first card screen.
        return started(pick(pay1, "添加新银行卡支付"), HZAddBank1Activity.class);
    }

    @Test
    public void aBankCardIsBoundBySmsCodeAndPaysTheOrder() throws Exception {
        HZPay1Activity pay1 = pay1();
        Activity bank1 = addBank1(pay1);
        assertEquals("添加银行卡", text(bank1, "head_title"));
        // a verified payer only enters the card number
        assertEquals("张三", text(bank1, "name_tv"));
        assertEquals(View.GONE, bank1.findViewById(id("id_ll")).getVisibility());
        type(bank1, "bank_et", "6228480099887766");
        // The field groups digits by four with spaces, so 16 digits show as four groups.
        assertEquals("6228 4800 9988 7766", text(bank1, "bank_et"));
        click(bank1, id("next_btn"));

        Activity bank2 = started(bank1, HZAddBank2Activity.class);
        // The bank is looked up from the number and shown with the card's last four digits, 7766.
        assertEquals("中国农业银行（7766）", text(bank2, "bankType_tv"));
        assertEquals("13800138000", text(bank2, "phone_et"));
        // Ten digits are refused because the phone must have eleven.
        type(bank2, "phone_et", "1380013800");
        click(bank2, id("next_btn"));
        awaitDialog("手机号必须为11位");
        dialogClick("confirm");
        type(bank2, "phone_et", "13800138000");
        click(bank2, id("next_btn"));

        Activity bank4 = started(bank2, HZAddBank4Activity.class);
        assertEquals("已向您的手机138****8000发送短信验证码", text(bank4, "hint_tv"));
        // The code has just been sent, so the resend button starts disabled.
        assertFalse(bank4.findViewById(id("code_btn")).isEnabled());
        type(bank4, "code_et", "654321");
        click(bank4, id("pay_btn"));
        awaitDialog("验证码错误");
        dialogClick("confirm");
        type(bank4, "code_et", "123456");
        click(bank4, id("pay_btn"));
        // The correct code alone does not finish: the gateway reports the order unpaid until it is
        // marked paid.
        awaitDialog("订单未支付");
        dialogClick("confirm");

        // Marks this order reference as paid in the gateway state the suite uses; the same button
        // then leads to the result screen.
        PayGateway.markPaid(standIn.state, "R20261214101500");
        click(bank4, id("pay_btn"));
        Activity pay2 = started(bank4, HZPay2Activity.class);
        assertEquals("中国农业银行（7766）", text(pay2, "type_tv"));
    }

    @Test
    public void cardNumbersAreCheckedByLengthAndByTheirBank() throws Exception {
        Activity bank1 = addBank1(pay1());
        // Three numbers hit three rules in turn: 9 digits is under the 10-digit minimum, the
        // second number is a credit card, and the third belongs to no supported bank.
        type(bank1, "bank_et", "622848009");
        click(bank1, id("next_btn"));
        awaitDialog("卡号不能少于10位");
        dialogClick("confirm");
        type(bank1, "bank_et", "6225800011112222");
        click(bank1, id("next_btn"));
        awaitDialog("暂不支持信用卡");
        dialogClick("confirm");
        type(bank1, "bank_et", "6200000011112222");
        click(bank1, id("next_btn"));
        awaitDialog("暂不支持该银行卡");
    }

    @Test
    public void bankListShowsEachSupportedBankOnce() throws Exception {
        Activity bank1 = addBank1(pay1());
        click(bank1, id("banklist_tv"));
        Activity banks = started(bank1, HZBankListActivity.class);
        assertEquals("支持银行列表", text(banks, "head_title"));
        ListView list = banks.findViewById(id("bank_lv"));
        idleUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // Four banks are listed, one entry each, and the first and last are checked by name.
        assertEquals(4, adapter.getCount());
        assertEquals("中国工商银行", ((BankInfo) adapter.getItem(0)).getGroup());
        assertEquals("招商银行", ((BankInfo) adapter.getItem(3)).getGroup());
        click(banks, id("card2_tv"));
        // The credit card link answers with a toast, not a dialog.
        assertEquals("暂不支持信用卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsStepNeedsTheAgreementWhichOpensThePayAgreement() throws Exception {
        Activity bank1 = addBank1(pay1());
        type(bank1, "bank_et", "6222020200998877");
        click(bank1, id("next_btn"));
        Activity bank2 = started(bank1, HZAddBank2Activity.class);
        click(bank2, id("next_btn"));
        Activity bank4 = started(bank2, HZAddBank4Activity.class);
        ((CheckBox) bank4.findViewById(id("agree_cb"))).setChecked(false);
        type(bank4, "code_et", "123456");
        click(bank4, id("pay_btn"));
        awaitDialog("请先同意星河通快捷支付服务协议");
        dialogClick("confirm");
        click(bank4, id("agree_tv"));
        // The link opens the same agreement activity that registration uses, here with the pay
        // agreement's title and page.
        Activity agreement = started(bank4, HZAgreementActivity.class);
        assertEquals("星河通快捷支付服务协议", text(agreement, "head_title"));
        assertEquals("file:///android_asset/pay.html",
                shadowOf((WebView) agreement.findViewById(id("agree_wv"))).getLastLoadedUrl());
    }

    private Activity addSmc1(HZPay1Activity pay1) throws Exception {
        Activity smc1 = started(pick(pay1, "添加新市民卡，消费卡支付"), HZAddSMC1Activity.class);
        assertEquals("添加新卡", text(smc1, "head_title"));
        assertEquals("张三", text(smc1, "name_tv"));
        return smc1;
    }

    @Test
    public void aConsumerCardWithoutPasswordIsBoundAtOnceThenAsksThePayPassword() throws Exception {
        HZPay1Activity pay1 = pay1("13800138000", "LT21");
        Activity smc1 = addSmc1(pay1);
        // Eight digits are under the nine-digit minimum; twelve digits pass the length rule but
        // match no card.
        type(smc1, "bank_et", "33010000");
        click(smc1, id("next_btn"));
        awaitDialog("卡号至少是9位");
        dialogClick("confirm");
        type(smc1, "bank_et", "330100009999");
        click(smc1, id("next_btn"));
        awaitDialog("卡号不存在");
        dialogClick("confirm");

        type(smc1, "bank_et", "3301000055556666");
        click(smc1, id("next_btn"));
        // This card binds without a password step: the next thing shown is the pay-password dialog
        // over the order screen.
        idleUntil(() -> dialog().isShowing() && dialog().findViewById(id("pass_et")) != null);
        // the order screen behind has the card (60.00) among its usable options
        ListAdapter options = ((ListView) pay1.findViewById(id("pay_lv"))).getAdapter();
        // The order screen behind the dialog already lists the new card as an enabled row, so it
        // can be picked.
        assertTrue(options.isEnabled(indexOf(options, "3301000055556666")));
        keys((DalreLiaEdit) dialog().findViewById(id("pass_et")), PASSWORD);
        dialogClick("confirm");
        // PASSWORD was typed on the keyboard, yet confirming reports the pay password as empty.
        awaitDialog("支付密码不能为空");
    }

    @Test
    public void aCitizenCardIsCheckedByItsTransactionPasswordOnTheNumberPad() throws Exception {
        Activity smc1 = addSmc1(pay1("13800138000", "LT21"));
        type(smc1, "bank_et", "3301000012345678");
        click(smc1, id("next_btn"));
        Activity smc2 = started(smc1, HZAddSMC2Activity.class);
        // The card number is masked to its first digit and last three.
        assertEquals("市民卡（3***678）", text(smc2, "card_tv"));
        assertEquals(View.VISIBLE, smc2.findViewById(id("hint_rl")).getVisibility());
        DalreLiaEdit pass = smc2.findViewById(id("pass_et"));
        keys(pass, "1", "2", "3");
        click(smc2, id("pay_btn"));
        // Three digits are under the six-digit minimum; three more make six masks and reach the
        // card check, which refuses the password.
        awaitDialog("密码至少是6位");
        dialogClick("confirm");
        keys(pass, "4", "5", "6");
        assertEquals("******", pass.getText().toString());
        click(smc2, id("pay_btn"));
        awaitDialog("卡片交易密码错误");
    }

    @Test
    public void aCardWithSmsCheckIsBoundByCodeAndAShortBalanceCannotBePicked() throws Exception {
        HZPay1Activity pay1 = pay1("13800138000", "LT21");
        Activity smc1 = addSmc1(pay1);
        type(smc1, "bank_et", "3301000087654321");
        click(smc1, id("next_btn"));
        Activity smc3 = started(smc1, HZAddSMC3Activity.class);
        assertEquals("已向您的手机138****8000发送短信验证码", text(smc3, "hint_tv"));
        // The same masking applies here: the first digit and last three of 3301000087654321.
        assertEquals("消费卡（3***321）", text(smc3, "card_tv"));
        type(smc3, "code_et", "123456");
        click(smc3, id("pay_btn"));
        // After the correct code the card is bound and the pay-password dialog appears; dialog()
        // is checked for null first because it may not exist yet.
        idleUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id("pass_et")) != null);

        // the refreshed order screen lists the new card (20.00 under the 50.00 order) as not usable
        ListAdapter options = ((ListView) pay1.findViewById(id("pay_lv"))).getAdapter();
        // The refreshed list shows the new card as disabled, while the listed card
        // 3301000012345678 stays enabled.
        assertFalse(options.isEnabled(indexOf(options, "3301000087654321")));
        assertTrue(options.isEnabled(indexOf(options, "3301000012345678")));

        keys((DalreLiaEdit) dialog().findViewById(id("pass_et")), PASSWORD);
        dialogClick("confirm");
        awaitDialog("支付密码不能为空");
    }
}
