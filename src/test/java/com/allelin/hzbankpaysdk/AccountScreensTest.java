/*
 * Walks the payer's account screens from a started payment, typing into fields and the secure
 * keyboard and asserting on the dialogs each screen raises. Each test starts from the login screen
 * or the order screen that pay1 returns and moves between activities through started. Every dialog
 * is answered before the next step. Where a step needs the secure keyboard's output, the test
 * stops at the click and asserts that it throws, since the outputs stay null without a licence.
 */
package com.allelin.hzbankpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.dalrelia.smk.DalreLiaEdit;

import org.junit.Test;

/** The payer's account screens: J5 login, J6/J7 register, J9/J10 find passwords, J11 user info, J17 agreement. */
public class AccountScreensTest extends SdkTest {

    /** The login screen as Register2SuccessCallback opens it, in a started payment. */
    private Activity login() throws Exception {
        // pay1 runs first, so the login screen opens with a payment already under way.
        pay1();
        return open(new Intent(context, HZLoginActivity.class));
    }

    @Test
    public void loginWithTheKeyboardsPasswordIsRefusedByTheGateway() throws Exception {
        Activity login = login();
        assertEquals("登录", text(login, "head_title"));
        type(login, "usernb_et", "zhang");
        keys((DalreLiaEdit) login.findViewById(id("pass_et")), PASSWORD);
        // Enabled does not mean valid: the five-character name still fails on click against the
        // six-character minimum.
        assertTrue(login.findViewById(id("login_btn")).isEnabled());
        click(login, id("login_btn"));
        awaitDialog("账号长度不能小于6位");
        dialogClick("confirm");

        type(login, "usernb_et", "zhangsan01");
        click(login, id("login_btn"));
        // A ten-character name passes the length rule and reaches the gateway, which refuses the
        // name and password.
        awaitDialog("用户名或密码错误");
    }

    @Test
    public void registerChecksThePhoneBySmsCodeThenAsksTheLoginPassword() throws Exception {
        Activity login = login();
        click(login, id("register_btn"));
        Activity register1 = started(login, HZRegister1Activity.class);
        type(register1, "phone_et", "13900139000");
        click(register1, id("code_btn"));
        // Once the code is sent, the code button's label becomes a countdown ending in the resend
        // text, and the test idles until then.
        idleUntil(() -> text(register1, "code_btn").endsWith("秒后重发"));
        type(register1, "code_et", "654321");
        click(register1, id("next_btn"));
        // 654321 is refused here, and 123456 is accepted below.
        awaitDialog("验证码错误");
        dialogClick("confirm");

        type(register1, "code_et", "123456");
        click(register1, id("next_btn"));
        Activity register2 = started(register1, HZRegister2Activity.class);
        // The phone and code are passed to the second screen as the phone and verify extras.
        assertEquals("13900139000", register2.getIntent().getStringExtra("phone"));
        assertEquals("123456", register2.getIntent().getStringExtra("verify"));
        // a new payer sets no login name
        assertEquals(View.GONE, register2.findViewById(id("user_ll")).getVisibility());
    }

    @Test
    public void aRegisteredPhoneMaySetItsLoginNameUpToTheKeyboardsGate() throws Exception {
        Activity login = login();
        click(login, id("register_btn"));
        Activity register1 = started(login, HZRegister1Activity.class);
        type(register1, "phone_et", "13800138000");
        click(register1, id("code_btn"));
        idleUntil(() -> text(register1, "code_btn").endsWith("秒后重发"));
        type(register1, "code_et", "123456");
        click(register1, id("next_btn"));
        // This phone is already registered, so the dialog appears; its cancel button is the one
        // that goes on to set a login name.
        awaitDialog("手机号已存在");
        dialogClick("cancel"); // 设置登录名
        Activity register2 = started(register1, HZRegister2Activity.class);
        assertEquals(View.VISIBLE, register2.findViewById(id("user_ll")).getVisibility());

        DalreLiaEdit pass = register2.findViewById(id("login_pass_et"));
        DalreLiaEdit confirm = register2.findViewById(id("con1_pass_et"));
        type(register2, "user_et", "zhang");
        keys(pass, "a", "b", "c", "d", "e", "f", "g");
        keys(confirm, "a");
        // One rule fails per click, in this order: name length ("zhang" has 5), name of letters or
        // letters and digits ("123456" is digits only), password length (7 letters), and password
        // of letters and digits (8 letters).
        click(register2, id("next_btn"));
        awaitDialog("用户名至少为6位");
        dialogClick("confirm");
        type(register2, "user_et", "123456");
        click(register2, id("next_btn"));
        awaitDialog("用户名只能为字母或字母加数字");
        dialogClick("confirm");
        type(register2, "user_et", "lisi2026");
        click(register2, id("next_btn"));
        awaitDialog("登录密码至少为8位");
        dialogClick("confirm");
        keys(pass, "h");
        click(register2, id("next_btn"));
        awaitDialog("登录密码由字母和数字组成");
        dialogClick("confirm");

        keys(pass, "changenumber", "1");
        // The password is now abcdefgh1, nine characters of letters and digits, and the confirm
        // field holds the same nine.
        keys(confirm, "b", "c", "d", "e", "f", "g", "h", "changenumber", "1");
        // the licence check keeps both outputs null: the screen's own comparison fails on them
        assertNull(pass.getOutput1());
        assertThrows(NullPointerException.class, () -> register2.findViewById(id("next_btn")).performClick());
    }

    @Test
    public void findLoginPasswordSendsTheCodeToTheBoundPhoneOfTheIdNumber() throws Exception {
        Activity login = login();
        click(login, id("forget_tv"));
        Activity find = started(login, HZFindLoginActivity.class);
        assertEquals("找回登录密码", text(find, "head_title"));
        type(find, "user_et", "330106199001011234");
        click(find, id("code_btn"));
        // The ID numbers go through the checks in turn: the first is refused as not valid, the
        // second is valid but has no user, and the third belongs to a payer with a bound phone.
        awaitDialog("身份证号不合法");
        dialogClick("confirm");
        type(find, "user_et", "110101199003074514");
        click(find, id("code_btn"));
        awaitDialog("用户不存在");
        dialogClick("confirm");

        type(find, "user_et", "33010619900101123X");
        click(find, id("code_btn"));
        // The hint masks the bound phone, keeping the first three and last four digits.
        idleUntil(() -> text(find, "hint_tv").equals("已向您的绑定手机号138****8000发送短信验证码"));
        type(find, "code_et", "123456");
        keys((DalreLiaEdit) find.findViewById(id("login_pass_et")), "a", "b", "c", "d", "changenumber", "1", "2", "3", "4");
        keys((DalreLiaEdit) find.findViewById(id("con_pass_et")), "a", "b", "c", "d", "changenumber", "1", "2", "3", "4");
        assertTrue(find.findViewById(id("confirm_btn")).isEnabled());
        // Both passwords are abcd1234, so the button is enabled, but the click is asserted to
        // throw because the keyboard outputs stay null.
        assertThrows(NullPointerException.class, () -> find.findViewById(id("confirm_btn")).performClick());
    }

    @Test
    public void findPayPasswordFromTheOrderCheckNeedsTheStoredIdNumber() throws Exception {
        // pick selects the bank option on the order screen, and paying opens the password screen
        // with its forget link.
        HZPay1Activity pay1 = pick(pay1(), "中国农业银行");
        click(pay1, id("pay_btn"));
        Activity pay3 = started(pay1, HZPay3Activity.class);
        click(pay3, id("forget_tv"));
        Activity find = started(pay3, HZFindPay1Activity.class);
        assertEquals("找回支付密码", text(find, "head_title"));
        assertEquals("138****8000", text(find, "phone_tv"));
        type(find, "id_et", "330106199001011220");
        click(find, id("code_btn"));
        // A well-formed number that differs from the stored one is refused; the stored number then
        // lets the code be sent.
        awaitDialog("身份证号不正确");
        dialogClick("confirm");

        type(find, "id_et", "33010619900101123X");
        click(find, id("code_btn"));
        idleUntil(() -> text(find, "code_btn").endsWith("秒后重发"));
        type(find, "code_et", "123456");
        keys((DalreLiaEdit) find.findViewById(id("pay_pass_et")), PASSWORD);
        keys((DalreLiaEdit) find.findViewById(id("con_pass_et")), PASSWORD);
        assertThrows(NullPointerException.class, () -> find.findViewById(id("next_btn")).performClick());
    }

    @Test
    public void aNewPayerCompletesTheUserInfoBeforeBindingACard() throws Exception {
        HZPay1Activity pay1 = pay1("13900139000", "LT11");
        click(pay1, id("pay_rl"));
        Activity info = started(pay1, HZUserInfoActivity.class);
        // paytype arrives as the string "0", not as an int extra.
        assertEquals("0", info.getIntent().getStringExtra("paytype"));
        assertEquals("完善用户信息", text(info, "head_title"));
        // name and ID number come from the app's user
        assertEquals("张三", text(info, "name_et"));
        assertEquals("33010619900101123X", text(info, "id_et"));
        DalreLiaEdit pass = info.findViewById(id("pay_pass_et"));
        DalreLiaEdit confirm = info.findViewById(id("con_pass_et"));
        keys(pass, "a", "b", "c");
        keys(confirm, PASSWORD);
        Button save = info.findViewById(id("confirm_btn"));
        // Save is enabled even though the password has three characters; the length rule is only
        // checked on click.
        assertTrue(save.isEnabled());
        click(info, id("confirm_btn"));
        awaitDialog("支付密码至少为6位");
        dialogClick("confirm");
        keys(pass, "changenumber", "1", "2", "3");
        // With "123" added the password reaches six characters, so the length rule passes and the
        // click is asserted to throw on the null outputs.
        assertThrows(NullPointerException.class, save::performClick);
    }

    @Test
    public void agreementShowsTheBundledPage() throws Exception {
        Activity login = login();
        click(login, id("register_btn"));
        Activity register1 = started(login, HZRegister1Activity.class);
        click(register1, id("agree_tv"));
        Activity agreement = started(register1, HZAgreementActivity.class);
        assertEquals("市民卡用户服务协议", text(agreement, "head_title"));
        WebView page = agreement.findViewById(id("agree_wv"));
        // The page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/register.html", shadowOf(page).getLastLoadedUrl());
        // Opening and closing the asset makes the test fail with an IOException if register.html
        // is not bundled.
        context.getAssets().open("register.html").close();
        click(agreement, id("head_back"));
        // Back finishes only the agreement screen, and the registration screen under it stays.
        assertTrue(agreement.isFinishing());
        assertFalse(register1.isFinishing());
    }
}
