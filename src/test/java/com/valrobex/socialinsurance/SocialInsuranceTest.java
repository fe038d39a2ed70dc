/*
 * Robolectric tests of the social insurance screens, run against the socialInsurance state held in
 * standIn. Most tests log in through openBound, which stores the bind id so a screen opens as an
 * already bound account. Some tests first edit the first account's JSON under the lock on
 * standIn.state to set up a case; others read it afterwards to check what the server recorded.
 * Form helpers type, tick and pick in the order a user would. The toast, dialog and popup helpers
 * read the latest shadowed window, and settled waits out a screen's progress dialog.
 */
package com.valrobex.socialinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrobex.AppTest;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.socialinsurance.activity.HealthInsuranceAccountVerifyActivity;
import com.valrobex.socialinsurance.activity.HealthInsuranceQueryActivity;
import com.valrobex.socialinsurance.activity.HealthInsuranceSharingActivity;
import com.valrobex.socialinsurance.activity.HealthInsuranceTransferActivity;
import com.valrobex.socialinsurance.activity.HealthInsuranceTransferRecordActivity;
import com.valrobex.socialinsurance.activity.PaymentRecordsActivity;
import com.valrobex.socialinsurance.activity.PersonalRightsActivity;
import com.valrobex.socialinsurance.activity.SocialInsuranceQueryActivity;
import com.valrobex.socialinsurance.bean.HealthInsuranceTransferRecordBean;
import com.valrobex.socialinsurance.bean.HealthInsuredSharingData;
import com.valrobex.socialinsurance.bean.InsuredPaymentData;
import com.valrobex.view.RandomCode;
import com.valrobex.view.pickerview.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Social insurance against the stand-in's CitySecurityServlet: query, payments, rights, medical account, sharing and transfers. */
public class SocialInsuranceTest extends AppTest {

    /**
     * The login mobile whose first account the server data describes.
     */
    private static final String MOBILE = "13800138000";
    /**
     * The bind id the query is expected to store, and the one openBound stores directly.
     */
    private static final String WCODE = "W330100000001";

    @Test
    public void queryBindsTheAccountAndShowsPersonalData() throws Exception {
        // The query screen binds the account itself, so the bind id is not stored beforehand here.
        loginAs(MOBILE);
        Activity query = open(new Intent(context, SocialInsuranceQueryActivity.class));
        idleUntil(() -> shown(query, "ll_social_insurance_data"));
        // A successful query leaves WCODE as the stored bind id.
        assertEquals(WCODE, UserSaveDataGlobal.getsSocialAccountBindId());
        // The name comes back masked, with only its last character shown.
        assertEquals("*三", text(query, "tv_name"));
        assertEquals("男", text(query, "tv_sex"));
        assertEquals("本地城镇", text(query, "tv_account_nature"));
        click(query, id("ll_insured_info"));
        Activity info = open(nextStarted(query));
        // count unwraps header adapters, so 3 is the number of data rows.
        assertEquals(3, count(info.findViewById(id("list_insured_info"))));
    }

    @Test
    public void bindingRefusedWhenTheNameDiffers() throws Exception {
        loginAs(MOBILE);
        // A stored name other than the account's makes the binding fail: a toast appears and the
        // bind id stays empty.
        UserSaveDataGlobal.setName("张山");
        Activity query = open(new Intent(context, SocialInsuranceQueryActivity.class));
        idleUntil(() -> shown(query, "ll_no_data"));
        assertEquals("未查询到您的社保参保信息", toast());
        assertEquals("", UserSaveDataGlobal.getsSocialAccountBindId());
    }

    @Test
    public void firstVisitShowsTheSharingDeclaration() throws Exception {
        // getFirstVisitHealth starts true, so the first tap on the transfer entry shows the
        // declaration.
        Activity query = openBound(SocialInsuranceQueryActivity.class);
        idleUntil(() -> shown(query, "ll_social_insurance_data"));
        click(query, id("ll_health_insurance_transfer"));
        Activity declaration = open(nextStarted(query));
        assertFalse(text(declaration, "tv_declaration_content").isEmpty());
        click(declaration, id("btn_read_and_agree"));
        assertEquals(HealthInsuranceSharingActivity.class.getName(), nextStarted(declaration).getComponent().getClassName());
        // Agreeing opens the sharing screen and clears the first-visit flag.
        assertFalse(UserSaveDataGlobal.getFirstVisitHealth());
    }

    @Test
    public void paymentRecordsOfAPickedYear() throws Exception {
        Activity types = openBound(PaymentRecordsActivity.class);
        click(types, id("ll_old_insurance"));
        Activity result = open(nextStarted(types));
        idleUntil(() -> shown(result, "ll_no_data")); // nothing paid this year yet
        assertEquals("暂无养老保险缴费记录", text(result, "tv_no_data"));
        // Wheel index 2025 - 1970 = 55 picks 2025. Month and day indexes 0 pick the first entry.
        pickDate(result, "ll_year_list", 1970, 2025, 0, 0);
        idleUntil(() -> shown(result, "sl_insurance_payment_data"));
        AdapterView<?> list = result.findViewById(id("lv_insured_payment_info"));
        assertEquals(3, count(list));
        assertEquals("202512", ((InsuredPaymentData) list.getItemAtPosition(0)).getAae003()); // newest first
    }

    @Test
    public void healthInsuranceAccountAndSettlements() throws Exception {
        // The seeded settlement dates start with "2026-"; rewriting them to the current year makes
        // them fall in the year the screen queries.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Settlements are edited inside the live account JSON, so the lock is held while rows
        // change.
        synchronized (standIn.state) { // the seeded settlements of 2026 are this year's
            for (JsonElement e : account().getAsJsonArray("settlements")) {
                JsonObject row = e.getAsJsonObject();
                row.addProperty("ake010", row.get("ake010").getAsString().replace("2026-", year + "-"));
            }
        }
        Activity health = openBound(HealthInsuranceQueryActivity.class);
        idleUntil(() -> shown(health, "lv_health_insurance_info"));
        // The year label, the total and two settlement rows are what the screen is expected to
        // show.
        assertEquals("2026年度", text(health, "tv_query_year"));
        assertEquals("4180.26", text(health, "tv_health_insurance_account_total"));
        assertEquals(2, count(health.findViewById(id("lv_health_insurance_info"))));
    }

    @Test
    public void personalRightsByYearAndMonth() throws Exception {
        // Adding accountgongsform to the 2024 rights record gives that year a disability degree
        // and an assistive device payment.
        synchronized (standIn.state) { // 2024 had a work injury
            account().getAsJsonObject("rights").getAsJsonObject("2024").add("accountgongsform",
                    JsonParser.parseString("{\"ala040\":\"十级\",\"alc129\":\"1200.00\"}"));
        }
        Activity rights = openBound(PersonalRightsActivity.class);
        settled(rights);
        // Index 2024 - 1970 = 54 picks 2024.
        pickDate(rights, "ll_year_list", 1970, 2024, 0, 0);
        // The wait ends when the running total shows 7500, the sign that 2024's answer has been
        // applied.
        idleUntil(() -> "7500".equals(text(rights, "tv_up_to_last_person_add_up")));
        assertEquals("已缴费", text(rights, "tv_month_pay_state"));
        assertEquals("十级", text(rights, "tv_disability_degree"));
        assertEquals("1200.00", text(rights, "tv_assistive_devices_payment"));
        click(rights, id("ll_date"));
        // The month list appears in a popup window, not inside the activity.
        ListView months = popup().getContentView().findViewById(id("lv_list"));
        months.performItemClick(null, 1, 1); // 2月: no row for it in 2024
        // With no row for the picked month, the fee block is hidden.
        assertEquals(View.GONE, rights.findViewById(id("ll_fee_infogr_id")).getVisibility());
        settled(rights);
        // 2023 has no rights data: the data view hides and the total shows "- -".
        pickDate(rights, "ll_year_list", 1970, 2023, 0, 0);
        idleUntil(() -> !shown(rights, "sl_health_insurance_data"));
        assertEquals("- -", text(rights, "tv_up_to_last_person_add_up"));
    }

    @Test
    public void sharingNotOpenedShowsWhy() throws Exception {
        synchronized (standIn.state) {
            // Without a sharing record the screen shows why and disables the transfer button.
            account().remove("sharing");
        }
        Activity sharing = openBound(HealthInsuranceSharingActivity.class);
        idleUntil(() -> shown(sharing, "ll_health_account_error"));
        assertEquals("您暂未开通医保共济", text(sharing, "tv_health_account_error"));
        assertFalse(sharing.findViewById(id("btn_health_insurance_sharing_transfer")).isEnabled());
    }

    @Test
    public void transferToARelativeWithTheSmsCode() throws Exception {
        Activity sharing = openBound(HealthInsuranceSharingActivity.class);
        // The starting balance of 1200.0元 is read off the sharing record.
        idleUntil(() -> "1200.0元".equals(text(sharing, "tv_health_account_amount")));
        click(sharing, id("btn_health_insurance_sharing_transfer"));
        Activity transfer = open(nextStarted(sharing));
        settled(transfer);
        fill(transfer, "王芳", "330106199103031228", "200");
        click(transfer, id("tv_relation_ship"));
        ((WheelView) transfer.findViewById(id("wv_custom"))).setCurrentItem(1);
        click(transfer, id("btn_submit"));
        assertEquals("配偶", text(transfer, "tv_relation_ship"));
        click(transfer, id("btn_next_step"));
        // Waits for a dialog that has alert_msg1, the confirmation shown before the verify screen
        // opens.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("alert_msg1")) != null);
        dialogYes();
        Activity verify = open(nextStarted(transfer));
        idleUntil(() -> "验证码发送成功，请注意查收".equals(toast()));
        // The test expects 246810 to be the code the server accepts.
        type(verify, "et_verify_code", "246810");
        click(verify, id("btn_verify_reserved_phone"));
        idleUntil(() -> "转移成功".equals(dialogText()));
        dialogYes();
        Activity after = open(nextStarted(verify));
        // After the transfer the balance is 1200 - 200 = 1000.0元.
        idleUntil(() -> "1000.0元".equals(text(after, "tv_health_account_amount")));
        synchronized (standIn.state) {
            // The new transfer is expected at index 1 of the account's history, under name1.
            assertEquals("王芳", account().getAsJsonArray("history").get(1).getAsJsonObject().get("name1").getAsString());
        }
    }

    @Test
    public void transferFormRules() throws Exception {
        Activity transfer = openTransfer();
        // This ID is refused as the account holder's own.
        fill(transfer, "王芳", "33010619900101123X", "200");
        click(transfer, id("btn_next_step"));
        assertEquals("不能转移给本人，请输入亲属的身份证号码", toast());
        // A ten-digit ID fails the format check before any request is made.
        fill(transfer, "王芳", "3301061991", "200");
        click(transfer, id("btn_next_step"));
        assertEquals("请输入正确的身份证号码", toast());
        // 1300 exceeds the 1200 that can be transferred.
        fill(transfer, "王芳", "330106199103031228", "1300");
        click(transfer, id("btn_next_step"));
        assertEquals("转移金额不能超过可转移金额", dialogText());
        dialogYes();
        fill(transfer, "王芳", "330106199103031228", "200");
        // Reads the current captcha code from RandomCode.getInstance(1, 0).
        String code = RandomCode.getInstance(1, 0).getCode();
        // Changes only the first character: (d + 1) % 10 turns "5831" into "6831" and "9..." into
        // "0...". This works only while that character is a digit.
        type(transfer, "et_image_authentication_code", (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        click(transfer, id("btn_next_step"));
        assertEquals("图形验证码有误,请重新输入", dialogText()); // the dialog shows half-width punctuation
        dialogYes();
        // A wrong captcha also empties its field.
        assertEquals("", text(transfer, "et_image_authentication_code"));
        // The name and ID pass the local checks; the server is what reports the mismatch.
        fill(transfer, "王五", "330106199103031228", "200");
        click(transfer, id("btn_next_step"));
        idleUntil(() -> "转入人姓名与身份证号不符".equals(dialogText()));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        // Passing null only logs in and stores the bind id; the verify screen is opened by hand
        // below.
        openBound(null);
        // Builds the extras the verify screen reads: the sharing bundle, the recipient's name and
        // ID, the amount and the relation.
        Intent intent = new Intent(context, HealthInsuranceAccountVerifyActivity.class).putExtra("bundle", sharingBundle())
                .putExtra("zrxm", "王芳").putExtra("zrsfz", "330106199103031228").putExtra("amount", "100.00").putExtra("relative", "配偶");
        Activity verify = open(intent);
        idleUntil(() -> "验证码发送成功，请注意查收".equals(toast()));
        // 111111 is a code the server rejects.
        type(verify, "et_verify_code", "111111");
        click(verify, id("btn_verify_reserved_phone"));
        idleUntil(() -> "验证码错误".equals(dialogText()));
        dialogYes();
        // A rejected code clears the field and leaves the verify button disabled until a code is
        // typed again.
        assertEquals("", text(verify, "et_verify_code"));
        assertFalse(verify.findViewById(id("btn_verify_reserved_phone")).isEnabled());
        synchronized (standIn.state) {
            // The shared balance in the server state is unchanged, so no transfer took place.
            assertEquals("1200.00", account().getAsJsonObject("sharing").get("amount").getAsString());
        }
    }

    @Test
    public void historyFillsTheFormAndClears() throws Exception {
        Activity transfer = openTransfer();
        click(transfer, id("iv_choose_name_and_id_card"));
        ((ListView) popup().getContentView().findViewById(id("lv_names_and_id_cards"))).performItemClick(null, 0, 0);
        assertEquals("李小明", text(transfer, "et_transfer_name"));
        assertEquals("330106201501011236", text(transfer, "et_transfer_id_card_hint"));
        assertEquals("子女", text(transfer, "tv_relation_ship"));
        click(transfer, id("iv_choose_name_and_id_card"));
        // Clearing the history makes the server empty the account's history array.
        popup().getContentView().findViewById(id("tv_clear_history")).performClick();
        idleUntil(() -> "清除成功".equals(toast()));
        synchronized (standIn.state) {
            assertEquals(0, account().getAsJsonArray("history").size());
        }
    }

    @Test
    public void transferRecordsOfAPickedRange() throws Exception {
        Activity records = openBound(HealthInsuranceTransferRecordActivity.class);
        settled(records);
        // Nothing has been transferred in the current month, so the no-data view shows first.
        assertTrue(shown(records, "ll_no_data")); // none this month
        // Wheel index 2025 - 2017 = 8; the first month and day give 2025-01-01.
        pickDate(records, "et_from_date", 2017, 2025, 0, 0);
        assertEquals("2025-01-01", text(records, "et_from_date"));
        click(records, id("btn_complete"));
        ListView list = records.findViewById(id("rlv_transfer_record"));
        idleUntil(() -> count(list) == 10); // the first page of 11
        // The row at position 1 is the newest record, dated 2025-11-15.
        assertTrue(((HealthInsuranceTransferRecordBean) list.getItemAtPosition(1)).getTransdate().startsWith("2025-11-15")); // newest first
    }

    /** Logs in and stores the bind id the way SocialInsuranceQueryActivity stores a 1001 answer; opens the screen (if any). */
    private Activity openBound(Class<? extends Activity> screen) throws Exception {
        loginAs(MOBILE);
        // Storing WCODE directly skips the query screen's binding request.
        UserSaveDataGlobal.setSocialAccountBind(WCODE);
        return screen == null ? null : open(new Intent(context, screen));
    }

    /** The transfer screen as the sharing screen opens it, its history loaded. */
    private Activity openTransfer() throws Exception {
        openBound(null);
        // The sharing bundle is what the sharing screen passes along when it opens the transfer
        // screen.
        Activity transfer = open(new Intent(context, HealthInsuranceTransferActivity.class).putExtra("bundle", sharingBundle()));
        settled(transfer);
        return transfer;
    }

    private Bundle sharingBundle() {
        // Gson turns the account's live sharing JSON into the bean, which goes under "sharingData"
        // in the bundle.
        HealthInsuredSharingData data = new com.google.gson.Gson().fromJson(account().get("sharing"), HealthInsuredSharingData.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sharingData", data);
        return bundle;
    }

    /** Name, ID and amount typed, the captcha read off its picture, the declaration ticked. */
    private void fill(Activity transfer, String name, String idNo, String amount) {
        type(transfer, "et_transfer_name", name);
        type(transfer, "et_transfer_id_card_hint", idNo);
        type(transfer, "et_transfer_amount", amount);
        // The captcha is typed as RandomCode.getInstance(1, 0) currently reports it; the test
        // relies on that being the code the screen checks.
        type(transfer, "et_image_authentication_code", RandomCode.getInstance(1, 0).getCode());
        // Ticks the declaration only when it is not already selected, so calling fill again does
        // not untick it.
        if (!transfer.findViewById(id("iv_check_declare")).isSelected()) {
            click(transfer, id("ll_check_declare"));
        }
    }

    /** Opens a date picker from the row and picks year, month index, day index (the range starts at startYear). */
    private void pickDate(Activity a, String row, int startYear, int year, int month, int day) {
        // The year wheel's index counts from startYear: with startYear 1970, year 2024 becomes
        // index 54.
        click(a, id(row));
        ((WheelView) a.findViewById(id("wv_year"))).setCurrentItem(year - startYear);
        ((WheelView) a.findViewById(id("wv_month"))).setCurrentItem(month);
        ((WheelView) a.findViewById(id("wv_day"))).setCurrentItem(day);
        // btn_submit confirms the wheels and closes the picker.
        click(a, id("btn_submit"));
    }

    /** Waits until the screen's progress dialog is gone (its request answered). */
    private static void settled(Activity a) {
        // The casts require every screen passed here to be a BaseActivity with a processObj.
        idleUntil(() -> !((BaseActivity) a).processObj.isShowing());
    }

    private JsonObject account() {
        // Returns the live JSON object of the first account, not a copy, so edits by callers
        // change the server state; callers hold the lock while they use it.
        synchronized (standIn.state) {
            return standIn.state.map("socialInsurance").getAsJsonArray("accounts").get(0).getAsJsonObject();
        }
    }

    private PopupWindow popup() {
        // The latest popup window the application has shown.
        return shadowOf((Application) context).getLatestPopupWindow();
    }

    private static int count(View list) {
        // A HeaderViewListAdapter is unwrapped, so header and footer rows are left out of the
        // count.
        Object adapter = ((AdapterView<?>) list).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    private boolean shown(Activity a, String view) {
        // Checks only this view's own visibility flag, not its parents'.
        return a.findViewById(id(view)).getVisibility() == View.VISIBLE;
    }

    /** The text of the latest toast (the app's own toast views, or a plain one). */
    private String toast() {
        // Tries the app's two toast layouts first, then falls back to the plain toast text.
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        for (String own : new String[] {"tv_title_toast", "tv_modefy_result"}) {
            if (view != null && view.findViewById(id(own)) != null) {
                return ((TextView) view.findViewById(id(own))).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private String dialogText() {
        // Returns null when there is no dialog or it has no alert_msg. Unlike the NFC tests'
        // version, a dismissed dialog still counts here.
        if (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(id("alert_msg")) == null) {
            return null;
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id("alert_msg"))).getText().toString();
    }

    private void dialogYes() {
        ShadowDialog.getLatestDialog().findViewById(id("tv_yes")).performClick();
        // idle(0) runs the work the tap posted before the test goes on.
        idle(0);
    }
}
