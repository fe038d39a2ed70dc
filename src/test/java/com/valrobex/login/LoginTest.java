/*
 * Drives the citizen card login screen and checks that both refused cases leave the user logged
 * out: one refusal comes after the request, the other before any request goes out.
 */
package com.valrobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.personalcenter.AccountTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Inherits the secure keyboard typing, toast reading and request counting from AccountTest.
 */
public class LoginTest extends AccountTest {

    /** Password login (62031) from the personal centre: the unlicensed keyboard gives no password, so the stand-in refuses it. */
    @Test
    public void passwordLoginIsRefusedAtTheKeyboardGate() throws Exception {
        MainActivity main = startApp();
        click(main, id("ll_personal_center"));
        click(main, id("btn_login"));
        Activity login = open(started(main));
        fill(login, "et_phone", "13800138000");
        type(login, "et_pwd", "abc123");
        // The button enables only once both fields hold input, so this proves the keyboard typing
        // counted as input.
        assertTrue(login.findViewById(id("btn_login")).isEnabled());

        click(login, id("btn_login"));
        // The refusal arrives as a toast after the request answers, so the test waits for it
        // instead of reading it at once.
        idleUntil(() -> "请输入登录密码".equals(toast()));
        assertFalse(UserSaveDataGlobal.getLoginState());
        assertFalse(login.isFinishing());
    }

    /** The phone and the password pattern are checked on the screen: no request goes out. */
    @Test
    public void aMalformedPhoneOrPasswordIsRefusedOnTheScreen() throws Exception {
        Activity login = open(new android.content.Intent(context, com.valrobex.login.activity.CitizenCardLoginActivity.class));
        fill(login, "et_phone", "23800138000");
        type(login, "et_pwd", "abc123");
        click(login, id("btn_login"));
        assertEquals("请输入正确的手机号和密码", toast());

        // Clears the password through its delete control before retyping. It also resets the toast
        // record so the second assert cannot pass on the first toast.
        fill(login, "et_phone", "13800138000");
        click(login, id("ll_delete_pwd"));
        type(login, "et_pwd", "abcdef");
        ShadowToast.reset();
        click(login, id("btn_login"));
        assertEquals("请输入正确的手机号和密码", toast());
        idle(300);
        // Counts 62031 requests after a short idle so a late request would still be logged;
        // neither bad input may send one.
        assertEquals(0, sent("62031"));
    }
}
