package com.valrobex.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.personalcenter.activity.CheckReservedPhoneActivity;
import com.valrobex.personalcenter.activity.CheckTradersPasswordActivity;
import com.valrobex.personalcenter.activity.ModifyTradeOrServicePwdActivity;
import com.valrobex.personalcenter.activity.SecurityCenterActivity;
import com.valrobex.personalcenter.activity.SetPayPwdActivity;

import org.junit.Test;

/**
 * The password screens. Every password comes from the unlicensed keyboard, whose output is null, so
 * each form stops at its own check that the two entries agree; the steps before it reach the stand-in.
 */
public class PasswordsTest extends AccountTest {

    /**
     * The mismatch toast of forms that ask for a new password and its confirmation.
     */
    private static final String NEW_DIFFER = "两次输入的新密码不一致，请重新输入";

    private Activity fromSecurityCentre(String row) throws Exception {
        // Logs in first; the centre and its forms act for that user.
        loginAs("13800138000");
        Activity centre = open(new Intent(context, SecurityCenterActivity.class));
        click(centre, id(row));
        return open(started(centre));
    }

    private void stopsAtTheGate(Activity form, String code, String message, String keys, String... fields) {
        for (String field : fields) {
            type(form, field, keys);
        }
        click(form, id("btn_confirm"));
        assertEquals(message, toast());
        // The pause gives a request time to be logged, so a zero count means none went out.
        idle(300);
        assertEquals(0, sent(code));
        assertFalse(form.isFinishing());
    }

    /** Change the login password (6201); forgotten: an SMS code (2003) and the code screen. */
    @Test
    public void updateLoginPasswordStopsAtTheGateAndOffersTheSmsWay() throws Exception {
        Activity form = fromSecurityCentre("ll_resetting_login_pwd");
        stopsAtTheGate(form, "6201", NEW_DIFFER, "abc123", "et_old_login_pwd", "et_new_login_pwd", "et_confirm_pwd");
        // The forgotten link sends the SMS at once and starts the code screen with verify 0 and
        // the user's phone.
        click(form, id("tv_forget_old_pwd"));
        // Only the intent's extras are checked, so the code screen is never opened.
        Intent verify = started(form);
        assertEquals("0", verify.getStringExtra("verify"));
        assertEquals("13800138000", verify.getStringExtra("phone"));
        assertEquals("验证码已发送，请注意查收", toast());
    }

    /** Change the pay password (6311); forgotten: verify the ID and an SMS code (2003, 4009), then reset (6312). */
    @Test
    public void payPasswordModifyAndResetAfterTheIdAndTheCode() throws Exception {
        Activity form = fromSecurityCentre("ll_resetting_pay_pwd");
        stopsAtTheGate(form, "6311", NEW_DIFFER, "abc123", "et_old_login_pwd", "et_new_login_pwd", "et_confirm_pwd");

        click(form, id("tv_forget_old_pwd"));
        Activity verify = open(started(form));
        idleUntil(() -> "验证码已发送，请注意查收".equals(toast()));
        fill(verify, "et_verify_code", sms("13800138000", "5"));
        // The first ID number is refused by a toast on the screen; the second, ending in a
        // lower-case x, is accepted.
        fill(verify, "et_id_card_number", "330106199202023456");
        click(verify, id("btn_next"));
        assertEquals("身份证号码不正确", toast());
        fill(verify, "et_id_card_number", "33010619900101123x");
        click(verify, id("btn_next"));
        Intent reset = started(verify);
        // The verified code travels on to the reset form as extra_verify_code.
        assertEquals(sms("13800138000", "5"), reset.getStringExtra("extra_verify_code"));
        stopsAtTheGate(open(reset), "6312", NEW_DIFFER, "abc123", "et_new_pay_pwd", "et_confirm_pwd");
    }

    /** The first pay password (6315), as the upgrade check opens it. */
    @Test
    public void setPayPasswordStopsAtTheGate() throws Exception {
        loginAs("13800138000");
        Activity form = open(new Intent(context, SetPayPwdActivity.class).putExtra(SetPayPwdActivity.EXTRA_ACTIVITY_TYPE, 104));
        // The title confirms which form the extra opened.
        assertEquals("设置支付密码", text(form, "tv_title"));
        // This form's mismatch text has no word for new, unlike NEW_DIFFER.
        stopsAtTheGate(form, "6315", "两次输入的密码不一致，请重新输入", "abc123", "et_pay_pwd", "et_confirm_pwd");
    }

    /** A card's trade password (6414); forgotten: the holder's name and ID (6415), an SMS code to the card's phone (6415 again), then reset (6416). */
    @Test
    public void cardTradePasswordModifyAndResetAfterTheHoldersCheck() throws Exception {
        loginAs("13800138000");
        Activity form = open(new Intent(context, ModifyTradeOrServicePwdActivity.class)
                .putExtra("extra_card_num", "3301000012345678").putExtra("extra_type", true));
        // With extra_type true the form is the card's trade password variant, as its title shows.
        assertEquals("修改交易密码", text(form, "tv_title"));
        stopsAtTheGate(form, "6414", NEW_DIFFER, "135790", "et_old_login_pwd", "et_new_login_pwd", "et_confirm_pwd");

        click(form, id("tv_forget_old_pwd"));
        Activity holder = open(started(form));
        // The card number is carried over into the holder screen.
        assertEquals("3301000012345678", text(holder, "et_card_number"));
        fill(holder, "et_name", "李四");
        fill(holder, "et_id_card_number", "33010619900101123X");
        click(holder, id("btn_confirm"));
        // A wrong name with the right ID is refused with a toast; correcting the name alone then
        // passes.
        idleUntil(() -> "姓名或证件号码与卡信息不符".equals(toast()));
        fill(holder, "et_name", "张三");
        click(holder, id("btn_confirm"));
        Activity reset = open(started(holder));
        // Passing the holder check also sends the code, so the reset screen opens after the sent
        // toast and shows the masked reserved phone.
        assertEquals("验证码已发送", toast());
        assertEquals("验证码已发送至手机138****8000，请注意查收", text(reset, "tv_reserved_phone_tip"));
        assertEquals("交易密码", text(reset, "tv_pwd_type"));

        idle(1000);
        click(reset, id("btn_send_verify_code"));
        // The resend is the second 6415 request, so the count reaches 2.
        idleUntil(() -> sent("6415") == 2);
        // Any six digits do, because the form stops at its mismatch check before any request.
        fill(reset, "et_verify_code", "123456");
        stopsAtTheGate(reset, "6416", NEW_DIFFER, "135790", "et_new_login_pwd", "et_confirm_pwd");
    }

    /** The level-3 upgrade by the card's trade password (6212): the unlicensed keyboard gives none, the stand-in refuses. */
    @Test
    public void tradePasswordCheckIsRefusedAtTheKeyboardGate() throws Exception {
        loginAs("13800138000");
        // as the upgrade check opens it for a card of kind 1
        Activity check = open(new Intent(context, CheckTradersPasswordActivity.class).putExtra("extra_card_kind", "1")
                .putExtra("extra_mobile", "13800138000").putExtra("extra_card_num", "3301000012345678"));
        assertEquals("验证交易密码", text(check, "tv_title"));
        type(check, "et_trade_password", "135790");
        click(check, id("btn_verify_trade_pwd"));
        // The refusal comes back with the request's answer, hence the wait; the screen then stays
        // open.
        idleUntil(() -> "交易密码不能为空".equals(toast()));
        assertFalse(check.isFinishing());
    }

    /** The upgrade by the code sent to the card's reserved phone (2003 type 7, then 6212): the user becomes level 3. */
    @Test
    public void reservedPhoneCodeUpgradesTheUser() throws Exception {
        synchronized (standIn.state) {
            standIn.state.find("users", "mobile", "13800138000").addProperty("userLevel", "2");
        }
        loginAs("13800138000");
        // as the upgrade check opens it for a card of kind 7
        Activity check = open(new Intent(context, CheckReservedPhoneActivity.class).putExtra("extra_card_kind", "7")
                .putExtra("extra_mobile", "13800138000").putExtra("extra_card_num", "3301000012345678"));
        // The screen sends the type 7 code as soon as it opens.
        idleUntil(() -> "验证码已发送，请注意查收".equals(toast()));
        assertEquals("为保障资金安全，需验证您的实名健康卡3301000012345678预留手机号，验证码发送至138****8000",
                text(check, "tv_reserved_phone_tip"));
        fill(check, "et_verify_code", sms("13800138000", "7"));
        click(check, id("btn_verify_reserved_phone"));
        // The screen finishes itself on success; the result code and the saved level and net id
        // are read afterwards.
        idleUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(3, UserSaveDataGlobal.getUserLevel());
        assertEquals("N0001", UserSaveDataGlobal.getNetid());
    }
}
