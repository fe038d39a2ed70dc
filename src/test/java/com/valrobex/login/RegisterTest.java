package com.valrobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrobex.activity.MainActivity;
import com.valrobex.personalcenter.AccountTest;

import org.junit.Test;

/** Register and find password: phone check (6208), SMS code (2003, 4009), then the password form up to the keyboard gate. */
public class RegisterTest extends AccountTest {

    /**
     * Opens the app, goes to the personal centre and taps login; started skips the first-run
     * guide, so the returned intent is the login screen.
     */
    private Activity loginScreen() throws Exception {
        MainActivity main = startApp();
        click(main, id("ll_personal_center"));
        click(main, id("btn_login"));
        return open(started(main));
    }

    /** Steps 1 and 2: the number is sent, the screen for the SMS code opens; the code typed opens the password form. */
    private Activity verified(Activity login, String link, String mobile, String type) throws Exception {
        click(login, id(link));
        Activity first = open(started(login));
        fill(first, "et_phone_number", mobile);
        click(first, id("btn_get_verify_code"));
        idleUntil(() -> "验证码已发送，请注意查收".equals(toast()));
        Activity verify = open(started(first));
        // Masks the number as its first three and last four digits: for 13700137000, substring(0,
        // 3) is 137 and substring(7) is 7000, giving 137****7000.
        assertEquals("验证码已发送至手机" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "，请注意查收", text(verify, "tv_phone_number"));
        fill(verify, "et_verify_code", sms(mobile, type));
        click(verify, id("btn_verify"));
        return open(started(verify));
    }

    @Test
    public void registerReachesThePasswordFormWhichStopsAtTheKeyboardGate() throws Exception {
        // The two typed passwords are equal, yet the mismatch toast shows and no 62021 goes out,
        // because the keyboard yields no password.
        Activity form = verified(loginScreen(), "tv_register", "13700137000", "4");
        assertEquals("设置登录密码", text(form, "tv_title"));
        type(form, "et_login_pwd", "abc123");
        type(form, "et_confirm_pwd", "abc123");
        click(form, id("btn_confirm"));
        assertEquals("两次输入的密码不一致，请重新输入", toast());
        idle(300);
        assertEquals(0, sent("62021"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void findPasswordReachesTheResetForm() throws Exception {
        Activity form = verified(loginScreen(), "tv_forget_password", "13800138000", "5");
        assertEquals("重置登录密码", text(form, "tv_title"));
        assertEquals("请设置新的登录密码，6-16位字母和数字组合", text(form, "tv_hint"));
    }

    /** 6208 decides: a new number may register, only a registered one may reset; a wrong code keeps the code screen. */
    @Test
    public void theNumberAndTheSmsCodeAreChecked() throws Exception {
        Activity login = loginScreen();
        click(login, id("tv_register"));
        Activity register = open(started(login));
        fill(register, "et_phone_number", "13800138000");
        click(register, id("btn_get_verify_code"));
        // 13800138000 is already registered, so the register flow refuses it with a toast before
        // any SMS is sent.
        idleUntil(() -> "该手机号已注册，请直接登录".equals(toast()));

        idle(1000);
        // The login screen is still under the register screen, so tapping its link opens the
        // find-password flow.
        click(login, id("tv_forget_password"));
        Activity find = open(started(login));
        fill(find, "et_phone_number", "13700137000");
        click(find, id("btn_get_verify_code"));
        idleUntil(() -> "该手机号尚未注册".equals(toast()));
        // Neither refused number reached 2003, the SMS request.
        assertEquals(0, sent("2003"));

        fill(find, "et_phone_number", "13800138000");
        click(find, id("btn_get_verify_code"));
        Activity verify = open(started(find));
        // Picks a code sure to differ from the one sent: if the sent code is 000000 it types
        // 111111, otherwise it types 000000.
        fill(verify, "et_verify_code", sms("13800138000", "5").equals("000000") ? "111111" : "000000");
        click(verify, id("btn_verify"));
        idleUntil(() -> "验证码错误".equals(toast()));
        // A wrong code starts no password form, so nothing is queued.
        assertNull(shadowOf(verify).peekNextStartedActivity());
    }
}
