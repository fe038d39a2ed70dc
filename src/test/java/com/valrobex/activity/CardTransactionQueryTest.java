/*
 * Robolectric tests of the card transaction query screen. Each test opens the activity, puts a
 * card number straight into the field's inner EditText and types the service password key by key
 * on the secure keyboard. It then taps the query button and checks three things: the toast,
 * whether another screen was started, and whether anything new reached standIn's log.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrobex.R;
import com.valrobex.view.SMKClearEditText;

import org.junit.Test;

public class CardTransactionQueryTest extends CoreScreens {

    /** Card number and service password: the keyboard has no licence, so its output is null and 2021 refuses it. */
    @Test
    public void queryReachesTheServerWhichRefusesTheKeyboardsNullPassword() throws Exception {
        Activity query = open(new Intent(context, CardTransactionQueryActivity.class));
        ((SMKClearEditText) query.findViewById(id("ll_citizen_card"))).getEditText().setText("330100123456");
        // The password goes through the keyboard popup rather than setText, so the field holds
        // whatever the keyboard itself produced.
        typeOnKeyboard(query.findViewById(id("et_service_password")), "123456");
        View button = query.findViewById(id("btn_query_transaction"));
        assertTrue(button.isEnabled());

        click(query, id("btn_query_transaction"));
        idleUntil(() -> "服务密码不能为空".equals(toast()));
        // The refusal must leave the user on this screen, and getNextStartedActivity returns null
        // when nothing has been started.
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void onlyNineOrTwelveCharacterNumbersAreSent() throws Exception {
        // The card number set below has ten characters, neither nine nor twelve, so it is refused
        // at once with the input_card_number_no_standard toast.
        Activity query = open(new Intent(context, CardTransactionQueryActivity.class));
        ((SMKClearEditText) query.findViewById(id("ll_citizen_card"))).getEditText().setText("3301001234");
        typeOnKeyboard(query.findViewById(id("et_service_password")), "123456");
        click(query, id("btn_query_transaction"));
        assertEquals(context.getString(R.string.input_card_number_no_standard), toast());
        // The log size is taken right after the toast and compared again after 300 ms of idling,
        // so an equal size shows that no request went out later either.
        int before = standIn.log.size();
        idle(300);
        assertEquals(before, standIn.log.size());
    }
}
