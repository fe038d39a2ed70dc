package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valrobex.R;
import com.valrobex.view.SMKClearEditText;

import org.junit.Test;

public class AccountRechargeTest extends CoreScreens {

    private Activity openRecharge() throws Exception {
        return open(new Intent(context, AccountRechargeActivity.class));
    }

    /**
     * The card argument goes into the history field and a fixed number into the card-number field;
     * the password is keyed on the screen's own keyboard.
     */
    private void fillRechargeCard(Activity recharge, String card) {
        ((SMKClearEditText) recharge.findViewById(id("ll_recharge_history"))).getEditText().setText(card);
        ((SMKClearEditText) recharge.findViewById(id("ll_recharge_card_no"))).getEditText().setText("8800000001");
        typeOnKeyboard(recharge.findViewById(id("pg_recharge_card_password")), "12345678");
    }

    /** 4006 passes the card; 2017 then refuses the recharge card's password, which the unlicensed keyboard gives as null. */
    @Test
    public void rechargeCardPathReachesTheKeyboardGate() throws Exception {
        Activity recharge = openRecharge();
        fillRechargeCard(recharge, "330100123456");
        assertTrue(recharge.findViewById(id("btn_recharge")).isEnabled());
        click(recharge, id("btn_recharge"));
        idleUntil(() -> "充值卡密码不能为空".equals(toast()));
        // The request log shows that 4006 was sent before the refusal, so the card check runs
        // before the password check.
        assertTrue(requests().stream().anyMatch(l -> l.endsWith("AppServlet3_4 4006")));
    }

    @Test
    public void rechargeCardPathStopsAtAnUnusableCard() throws Exception {
        Activity recharge = openRecharge();
        fillRechargeCard(recharge, "100012345"); // reported lost
        click(recharge, id("btn_recharge"));
        // Waits until the card-state dialog shows its message.
        idleUntil(() -> context.getString(R.string.card_states_is_wrong).equals(dialogText("alert_msg")));

        idle(1000);
        fillRechargeCard(recharge, "3301001234"); // ten characters
        click(recharge, id("btn_recharge"));
        // Asserted straight after the click with no waiting, so the ten-character number is
        // refused by the screen itself, before any answer comes back.
        assertEquals(context.getString(R.string.card_num_not_right_input_again), toast());
    }

    /** 4006 → 6323 netId → 6327 order → the pay SDK; its "result-data" broadcast opens the result screen. */
    @Test
    public void bankCardPathOrdersAndHandsOverToThePaySdk() throws Exception {
        // Logged in first, because without a login the bank-card path only offers to log in (see
        // bankCardPathChecksLoginAndAmounts).
        loginAs("13800138000");
        Activity recharge = openRecharge();
        click(recharge, id("tv_bank_card"));
        ((EditText) recharge.findViewById(id("et_bank_card"))).setText("330100123456");
        click(recharge, id("tv_money_50"));
        assertEquals("50", ((EditText) recharge.findViewById(id("et_bank_money"))).getText().toString());
        click(recharge, id("btn_recharge"));
        // the SDK takes the order on: its first request goes to the pay gateway
        idleUntil(() -> requests().stream().anyMatch(l -> l.contains("sdkPay.do")));
        synchronized (standIn.state) {
            assertEquals("50.00", standIn.state.map("rechargeOrders").getAsJsonArray("orders").get(0)
                    .getAsJsonObject().get("amount").getAsString());
        }
        // The netId is stored from the 6323 answer before the order is placed.
        assertEquals("N0001", com.valrobex.data.sharedprefs.UserSaveDataGlobal.getNetid());

        Intent paid = new Intent("result-data").putExtra("returnCode", "00").putExtra("returnMsg", "支付成功");
        recharge.sendBroadcast(paid);
        idle(0);
        Intent result;
        // Skips every started intent that comes before the result screen; nextStarted fails if
        // none is left.
        do {
            result = nextStarted(recharge);
        } while (!result.getComponent().getClassName().endsWith("RechargeBackResultActivity"));
        Activity screen = open(result);
        assertEquals(context.getString(R.string.gx_recharge_success), text(screen, "tv_recharge_title"));
        // The result screen formats the amount as "50.0元", not as the order's "50.00".
        assertEquals(String.format(context.getString(R.string.gx_recharge_money), "50.0元"), text(screen, "tv_recharge_msg"));
    }

    @Test
    public void bankCardPathChecksLoginAndAmounts() throws Exception {
        Activity recharge = openRecharge();
        click(recharge, id("tv_bank_card"));
        assertEquals("登录后才能进行银行卡充值，是否登录？", dialogText("alert_msg"));
        clickInDialog("tv_yes");
        // Choosing yes in the login prompt starts the citizen-card login screen.
        assertEquals("com.valrobex.login.activity.CitizenCardLoginActivity", nextStarted(recharge).getComponent().getClassName());

        loginAs("13800138000");
        idle(1000);
        click(recharge, id("tv_bank_card"));
        ((EditText) recharge.findViewById(id("et_bank_card"))).setText("330100123456");
        // Each pair is a typed amount and the name of the toast string expected: 0 is zero, 0.5 is
        // below the minimum, 6000 is over the maximum.
        String[][] amounts = {{"0", "error_amount_zero"}, {"0.5", "charge_amount_min_limit"}, {"6000", "error_amount_over"}};
        for (String[] a : amounts) {
            ((EditText) recharge.findViewById(id("et_bank_money"))).setText(a[0]);
            idle(1000);
            click(recharge, id("btn_recharge"));
            // The typed amount is the assertion message, so a failure shows which case broke.
            assertEquals(a[0], context.getString(context.getResources().getIdentifier(a[1], "string", context.getPackageName())), toast());
        }
    }

    /** The SDK's answer codes: 00 paid, 22 in process, anything else failed. */
    @Test
    public void resultScreenShowsEachPayOutcome() throws Exception {
        // 22 shows the processing title and 99 the failure title; the paid case, 00, is covered by
        // the bank-card test.
        String[][] outcomes = {{"22", "result_processing"}, {"99", "sorry_recharge_fail"}};
        for (String[] o : outcomes) {
            Activity recharge = openRecharge();
            // Each case opens a fresh recharge screen and broadcasts only a returnCode, with no
            // returnMsg.
            recharge.sendBroadcast(new Intent("result-data").putExtra("returnCode", o[0]));
            idle(0);
            Activity screen = open(nextStarted(recharge));
            assertEquals(context.getString(context.getResources().getIdentifier(o[1], "string", context.getPackageName())),
                    text(screen, "tv_recharge_title"));
        }
    }
}
