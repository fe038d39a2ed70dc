/*
 * Tests of the wallet query screen: a consent dialog on opening, and a card number field whose
 * length enables the query button. A query passes a login check, a format check and a lookup in
 * standIn, then opens a result screen with the balance and a paged trade list. openQuery and
 * typeCard keep each test short, and typeCard writes into the inner EditText of the
 * SMKClearEditText.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrobex.view.SMKClearEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WalletQueryTest extends CoreScreens {

    private Activity openQuery() throws Exception {
        return open(new Intent(context, WalletQueryActivity.class));
    }

    /**
     * Setting the inner EditText's text replaces whatever an earlier call typed, so each attempt
     * starts from a clean field.
     */
    private void typeCard(Activity query, String card) {
        ((SMKClearEditText) query.findViewById(id("ll_history"))).getEditText().setText(card);
    }

    @Test
    public void queryShowsTheBalanceAndPagesTheTrades() throws Exception {
        loginAs("13800138000");
        Activity query = openQuery();
        // first use: the consent dialog
        assertEquals(context.getString(com.valrobex.R.string.wallet_authorizen_text), dialogText("tv_title"));
        // Every test agrees first, so that later clicks reach the screen rather than the dialog.
        clickInDialog("btn_agree_and_query");

        typeCard(query, "3301000012345678");
        click(query, id("btn_query"));
        // peekNextStartedActivity leaves the intent in place, so nextStarted can still take it.
        idleUntil(() -> shadowOf(query).peekNextStartedActivity() != null);
        Activity result = open(nextStarted(query));

        assertEquals("23.50", ((TextView) result.findViewById(id("tv_wallet_balance"))).getText().toString());
        ListView trades = result.findViewById(id("lv_trade_record"));
        // The first page holds 20 trades. One pull up adds 3 for 23, and a further pull finds no
        // more and toasts no_more_data.
        assertEquals(20, trades.getAdapter().getCount() - 2); // less the refresh head and foot
        pull(trades, true);
        idleUntil(() -> trades.getAdapter().getCount() - 2 == 23);
        pull(trades, true);
        assertEquals(context.getString(com.valrobex.R.string.no_more_data), toast());
    }

    @Test
    public void queryNeedsALoginAValidNumberAndAKnownCard() throws Exception {
        Activity query = openQuery();
        clickInDialog("btn_agree_and_query");
        typeCard(query, "1234567"); // seven characters: the button stays off
        assertFalse(query.findViewById(id("btn_query")).isEnabled());

        // Eight characters enable the button, but with no login the tap toasts please_login and
        // starts the login screen.
        typeCard(query, "99990000");
        click(query, id("btn_query"));
        assertEquals(context.getString(com.valrobex.R.string.please_login), toast());
        assertEquals("com.valrobex.login.activity.CitizenCardLoginActivity", nextStarted(query).getComponent().getClassName());

        loginAs("13800138000");
        idle(1000);
        // The dash fails the format check, and the card_error toast is there at once, with no
        // wait.
        typeCard(query, "1234-5678");
        click(query, id("btn_query"));
        assertEquals(context.getString(com.valrobex.R.string.card_error), toast());

        idle(1000);
        typeCard(query, "99990000");
        click(query, id("btn_query"));
        // A well-formed number that standIn does not know comes back with the server's message as
        // the toast, so this toast is waited for.
        idleUntil(() -> "卡号不存在或未开通电子钱包".equals(toast()));
    }

    @Test
    public void cardTypeTipsPageThroughTheTwoCards() throws Exception {
        Activity query = openQuery();
        clickInDialog("btn_agree_and_query");
        click(query, id("ll_card_type_intro"));
        // The tips dialog pages through two cards; the dot of the current page is selected and the
        // others are not.
        ViewPager tips = ShadowDialog.getLatestDialog().findViewById(id("vp_wallet_query_card_no_tips"));
        assertEquals(2, tips.getAdapter().getCount());
        tips.setCurrentItem(1);
        idle(0);
        ViewGroup dots = ShadowDialog.getLatestDialog().findViewById(id("ll_dot"));
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        clickInDialog("tv_yes");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
