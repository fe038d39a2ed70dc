/*
 * Opens the recharge screens and stops once an order has been made and handed on for payment, so
 * no payment is ever completed. The card screen is opened straight from an Intent carrying the
 * card number and type, as the card detail would open it. The account screen is reached through
 * the personal-centre tab. The outcome is read from the sent request counters and the orders in
 * standIn.state.
 */
package com.valrobex.personalcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrobex.activity.MainActivity;
import com.valrobex.personalcenter.activity.PersonalCardRechargeActivity;
import com.valrobex.standin.PayGateway;

import org.junit.Test;

/** Recharging a card with a scratch card (2017, 2016) and the account through the pay SDK (6327). */
public class RechargeTest extends AccountTest {

    private Activity cardRecharge() throws Exception {
        // Logs in and opens the card recharge screen for card 3301000012345678.
        loginAs("13800138000");
        // as the card detail opens it
        Activity recharge = open(new Intent(context, PersonalCardRechargeActivity.class)
                .putExtra("extra_card_num", "3301000012345678").putExtra("extra_card_type", "02"));
        idle(1000); // the recharge button takes one tap a second
        return recharge;
    }

    /** The scratch card's password comes from the unlicensed keyboard: the stand-in refuses the missing password. */
    @Test
    public void scratchCardRechargeIsRefusedAtTheKeyboardGate() throws Exception {
        Activity recharge = cardRecharge();
        fill(recharge, "et_recharge_card_no", "8800000001");
        // The password goes in with type rather than fill, through the keyboard field. The refusal
        // comes with no 2016 request sent.
        type(recharge, "pg_recharge_card_password", "12345678");
        click(recharge, id("btn_recharge"));
        idleUntil(() -> "充值卡密码不能为空".equals(toast()));
        assertEquals(0, sent("2016"));
    }

    @Test
    public void anUnknownScratchCardIsRefused() throws Exception {
        Activity recharge = cardRecharge();
        // This differs from the first test only in the last digit of the scratch-card number, and
        // the answer is a wrong-number refusal.
        fill(recharge, "et_recharge_card_no", "8800000009");
        type(recharge, "pg_recharge_card_password", "12345678");
        click(recharge, id("btn_recharge"));
        idleUntil(() -> "充值卡号有误".equals(toast()));
    }

    /** By bank: the card is checked (4006), the order made for it (6327) and handed to the pay SDK. */
    @Test
    public void bankRechargeOfTheCardHandsTheOrderToThePaySdk() throws Exception {
        Activity recharge = cardRecharge();
        // Choosing the bank route copies the card being recharged into et_bank_card.
        click(recharge, id("tv_bank_card"));
        assertEquals("3301000012345678", text(recharge, "et_bank_card"));
        click(recharge, id("tv_money_100"));
        click(recharge, id("btn_recharge"));
        // Waiting for the first 1010 request marks the hand-off, after which exactly one order is
        // in standIn.state.
        idleUntil(() -> sent("1010") == 1);
        synchronized (standIn.state) {
            JsonObject order = standIn.state.map("rechargeOrders").getAsJsonArray("orders").get(0).getAsJsonObject();
            // The 100 preset is stored with two decimals, as "100.00".
            assertEquals("100.00", order.get("amount").getAsString());
            assertEquals("3301000012345678", order.get("cardnumber").getAsString());
        }
    }

    /** My account's recharge: 6327 makes the order and the pay SDK takes it to the gateway, which keeps it unpaid. */
    @Test
    public void accountRechargeHandsTheOrderToThePaySdk() throws Exception {
        MainActivity main = startApp();
        loginAs("13800138000");
        click(main, id("ll_personal_center"));
        idle(1000);
        click(main, id("ll_balance"));
        Activity account = open(started(main)); // after the netId (6323)
        click(account, id("btn_charge"));
        Activity recharge = open(started(account));
        // 0.5 is under the 1-yuan minimum, so it is refused on the screen and no order is made.
        fill(recharge, "et_money", "0.5");
        click(recharge, id("btn_recharge"));
        assertEquals("充值金额不能小于1元", toast());

        // The preset writes "100" into et_money, replacing 0.5.
        click(recharge, id("tv_money_100"));
        assertEquals("100", text(recharge, "et_money"));
        click(recharge, id("btn_recharge"));
        idleUntil(() -> sent("1010") == 1);
        String orderNo;
        synchronized (standIn.state) {
            JsonObject order = standIn.state.map("rechargeOrders").getAsJsonArray("orders").get(0).getAsJsonObject();
            assertEquals("100.00", order.get("amount").getAsString());
            assertEquals("", order.get("cardnumber").getAsString()); // the account, no card
            orderNo = order.get("merorderno").getAsString();
        }
        // Nothing pays the order, so the gateway still holds it unpaid.
        assertEquals(false, PayGateway.isPaid(standIn.state, orderNo));
    }
}
