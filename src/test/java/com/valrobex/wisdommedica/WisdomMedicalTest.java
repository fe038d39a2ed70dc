/*
 * Robolectric tests cover the smart-health screens: clinic booking, appointment records and
 * cancelling, inspection and check reports, and the hospital, department and doctor lists. Most
 * tests seed a medical session through openWithSession and drive list popups with pick. They then
 * check both the screens and the medical map of standIn.state, always under that object's lock.
 * The helpers handle the asynchronous parts: waitStarted for started intents, toast for the app's
 * custom toast view, and dialogText and dialogYes for confirm dialogs.
 */
package com.valrobex.wisdommedica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valrobex.AppTest;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.wisdommedica.activity.AppointmentGeneralClinicActivity;
import com.valrobex.wisdommedica.activity.AppointmentRegisterActivity;
import com.valrobex.wisdommedica.activity.AppointmentSpecialistClinicActivity;
import com.valrobex.wisdommedica.activity.HospitalDepartmentActivity;
import com.valrobex.wisdommedica.activity.HospitalSitesActivity;
import com.valrobex.wisdommedica.activity.ReportQueryActivity;
import com.valrobex.wisdommedica.activity.WisdomMedicalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Smart health against the stand-in's ZHYLServlet / MedicalServlet: booking, records, reports, schedules. */
public class WisdomMedicalTest extends AppTest {

    private static final String MOBILE = "13800138000";

    @Test
    public void bookingOpensAfterTheMedicalLogin() throws Exception {
        // With no medical session stored, opening booking first performs the medical login, and
        // afterwards the stored session id starts with ZHYL.
        loginAs(MOBILE);
        Activity hub = open(new Intent(context, WisdomMedicalActivity.class));
        click(hub, id("ll_appointment_register"));
        Intent next = waitStarted(hub);
        assertEquals(AppointmentRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserSaveDataGlobal.getSessionid().startsWith("ZHYL"));
    }

    @Test
    public void medicalLoginRefusedWhenTheNameDiffers() throws Exception {
        loginAs(MOBILE);
        // A name different from the one on record makes the medical login fail: a toast appears,
        // the session id is 0 and no screen opens.
        UserSaveDataGlobal.setName("张山");
        Activity hub = open(new Intent(context, WisdomMedicalActivity.class));
        click(hub, id("ll_report_query"));
        idleUntil(() -> "身份信息有误，无法登录智慧医疗".equals(toast()));
        assertEquals("0", UserSaveDataGlobal.getSessionid());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void bookGeneralClinic() throws Exception {
        Activity a = openWithSession(AppointmentGeneralClinicActivity.class);
        // Index 0 at each popup picks the first hospital, date, department and slot, and each
        // popup's list depends on the picks before it.
        pick(a, "ll_hospital", 0);
        pick(a, "ll_date", 0);
        assertEquals("2027-01-11 星期一", text(a, "tv_date"));
        pick(a, "ll_administrative_office", 0);
        pick(a, "ll_see_doctor", 0);
        assertEquals("5号(上午08:30)", text(a, "tv_see_doctor"));
        click(a, id("btn_next"));
        Activity affirm = open(nextStarted(a));
        assertEquals("心血管内科", text(affirm, "tv_reservation_department"));
        click(affirm, id("btn_confirm"));
        idleUntil(() -> affirm.findViewById(id("ll_appointment_queen")).getVisibility() == View.VISIBLE);
        // R1003 is the record this booking creates, and the voucher shows its no_pass_word.
        assertEquals(recordField("R1003", "no_pass_word"), text(affirm, "tv_get_card_no_pw"));

        pick(a, "ll_see_doctor", -1); // the booked slot is no longer offered
        // Only the 18号 afternoon slot remains, so the booked 5号 slot is no longer offered.
        assertEquals(1, popupList().getAdapter().getCount());
        assertEquals("18号(下午14:00)", popupList().getAdapter().getItem(0));
    }

    /** A whole-day slot (neither morning nor afternoon) gets a label too, so the slot picked is the one booked. */
    @Test
    public void wholeDaySlotKeepsTheLabelsInStep() throws Exception {
        // Builds a new array with schedule S08 (clinic_bc 3, neither morning nor afternoon) first,
        // followed by the existing schedules, and stores it back in place of the old list.
        synchronized (standIn.state) {
            JsonArray schedules = new JsonArray();
            schedules.add(JsonParser.parseString("{\"schedule_id\": \"S08\", \"hospital_id\": \"1001\", \"dept_code\": \"NK01\","
                    + " \"doctor_code\": \"\", \"clinic_type\": \"1\", \"clinic_date\": \"2027-01-11\", \"clinic_bc\": \"3\","
                    + " \"clinic_time\": \"08:00\", \"no\": \"9\"}"));
            schedules.addAll(standIn.state.map("medical").getAsJsonArray("schedules"));
            standIn.state.map("medical").add("schedules", schedules);
        }
        Activity a = openWithSession(AppointmentGeneralClinicActivity.class);
        pick(a, "ll_hospital", 0);
        pick(a, "ll_date", 0);
        pick(a, "ll_administrative_office", 0);
        // With S08 first, index 1 must still show S01's 5号(上午08:30), and the booked record's
        // schedule_id S01 proves the labels and schedules stayed aligned.
        pick(a, "ll_see_doctor", 1);
        assertEquals("5号(上午08:30)", text(a, "tv_see_doctor"));
        click(a, id("btn_next"));
        Activity affirm = open(nextStarted(a));
        click(affirm, id("btn_confirm"));
        idleUntil(() -> affirm.findViewById(id("ll_appointment_queen")).getVisibility() == View.VISIBLE);
        assertEquals("S01", recordField("R1003", "schedule_id"));
    }

    @Test
    public void bookSpecialistClinicWithADoctor() throws Exception {
        Activity a = openWithSession(AppointmentSpecialistClinicActivity.class);
        pick(a, "ll_hospital", 0);
        pick(a, "ll_date", 0);
        pick(a, "ll_administrative_office", 0);
        // The specialist form adds a doctor popup between department and slot, and the chosen
        // doctor's name is carried through to the booking record.
        pick(a, "ll_doctor", 0);
        assertEquals("王建国 主任医师", text(a, "tv_doctor"));
        pick(a, "ll_see_doctor", 0);
        click(a, id("btn_next"));
        Activity affirm = open(nextStarted(a));
        assertEquals("王建国 主任医师", text(affirm, "tv_reservation_physician"));
        click(affirm, id("btn_confirm"));
        idleUntil(() -> affirm.findViewById(id("ll_appointment_queen")).getVisibility() == View.VISIBLE);
        assertEquals("王建国", recordField("R1003", "doctor_name"));
    }

    @Test
    public void slotTakenMeanwhileIsRefused() throws Exception {
        Activity a = openWithSession(AppointmentGeneralClinicActivity.class);
        // Tapping the date before a hospital is chosen shows the 请先选择医院 dialog, which is dismissed
        // before the real picks.
        click(a, id("ll_date"));
        assertEquals("请先选择医院", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        pick(a, "ll_hospital", 0);
        pick(a, "ll_date", 0);
        pick(a, "ll_administrative_office", 0);
        pick(a, "ll_see_doctor", 0);
        click(a, id("btn_next"));
        Activity affirm = open(nextStarted(a));
        synchronized (standIn.state) { // another patient books the slot first
            // Booking schedules[0] under another record id while the confirm screen is open makes
            // the confirm fail with a toast, and the pre-booking view stays visible.
            standIn.state.map("medical").getAsJsonArray("schedules").get(0).getAsJsonObject().addProperty("booked", "R9999");
        }
        click(affirm, id("btn_confirm"));
        idleUntil(() -> "该号源已被预约或不存在".equals(toast()));
        assertEquals(View.VISIBLE, affirm.findViewById(id("ll_appointment_before")).getVisibility());
    }

    @Test
    public void recordVoucherAndCancel() throws Exception {
        Activity register = openWithSession(AppointmentRegisterActivity.class);
        click(register, id("ll_appointment_register_record"));
        Activity records = open(waitStarted(register));
        AdapterView<?> list = records.findViewById(id("list_appointment_record"));
        assertEquals(2, list.getAdapter().getCount()); // newest first: the booked one, then the visited one
        // performItemClick accepts a null view; position 0 is the booked record, which opens its
        // voucher.
        list.performItemClick(null, 0, 0);
        Activity voucher = open(waitStarted(records));
        assertEquals("已预约", text(voucher, "tv_state"));
        assertEquals("381662", text(voucher, "tv_get_card_no_pw"));
        click(voucher, id("btn_cancel_reservation"));
        // Confirms the cancel dialog; the state text, the toast, the hidden cancel button and
        // R1002's appt_flag then all show the cancellation.
        dialogYes();
        idleUntil(() -> "已取消".equals(text(voucher, "tv_state")));
        assertEquals("预约已取消", toast());
        assertEquals(View.INVISIBLE, voucher.findViewById(id("btn_cancel_reservation")).getVisibility());
        assertEquals("已取消", recordField("R1002", "appt_flag"));
    }

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        loginAs(MOBILE);
        // ZHYL-expired is not in the sessions map, so the first record request fails; the app logs
        // in again and retries, ending on the record screen with a new session id.
        UserSaveDataGlobal.setSessionid("ZHYL-expired");
        Activity register = open(new Intent(context, AppointmentRegisterActivity.class));
        click(register, id("ll_appointment_register_record"));
        Intent next = waitStarted(register);
        assertEquals("com.valrobex.wisdommedica.activity.AppointmentRecordActivity", next.getComponent().getClassName());
        assertNotEquals("ZHYL-expired", UserSaveDataGlobal.getSessionid());
    }

    @Test
    public void inspectionReportAndItsItems() throws Exception {
        Activity query = openWithSession(ReportQueryActivity.class);
        // A chosen hospital plus a nine-digit diagnosis number is what enables the query button.
        pick(query, "ll_choose_hospital", 0);
        type(query, "et_diagnosis_no", "100200300");
        click(query, id("btn_query_transaction"));
        Activity sheet = open(waitStarted(query));
        AdapterView<?> list = sheet.findViewById(id("lv_report_query_sheet"));
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Activity detail = open(waitStarted(sheet));
        assertEquals("E202611020001", text(detail, "tv_inspection_sheet_no"));
        // The inspection sheet E202611020001 lists three items.
        assertEquals(3, ((AdapterView<?>) detail.findViewById(id("list_inspect_detail"))).getAdapter().getCount());
    }

    @Test
    public void checkReportOpensItsDetail() throws Exception {
        synchronized (standIn.state) { // a report that comes without its description
            for (JsonElement e : standIn.state.map("medical").getAsJsonArray("reports")) {
                e.getAsJsonObject().remove("desc");
            }
        }
        Activity query = openWithSession(ReportQueryActivity.class);
        // tv_checklist switches the form before the hospital is picked; with desc removed, the
        // detail shows the report's name and result and an empty intro text.
        click(query, id("tv_checklist"));
        pick(query, "ll_choose_hospital", 0);
        type(query, "et_diagnosis_no", "100200300");
        click(query, id("btn_query_transaction"));
        Activity sheet = open(waitStarted(query));
        ((AdapterView<?>) sheet.findViewById(id("lv_report_query_sheet"))).performItemClick(null, 0, 0);
        Activity detail = open(nextStarted(sheet));
        assertEquals("胸部CT平扫", text(detail, "tv_query_name"));
        assertEquals("双肺未见明显异常。", text(detail, "tv_query_result"));
        assertEquals("", text(detail, "tv_query_intro_msg"));
    }

    @Test
    public void reportQueryNeedsAValidNumberAndMayFindNothing() throws Exception {
        Activity query = openWithSession(ReportQueryActivity.class);
        pick(query, "ll_choose_hospital", 0);
        type(query, "et_diagnosis_no", "10020030"); // 8 digits: too short
        assertFalse(query.findViewById(id("btn_query_transaction")).isEnabled());
        // A well-formed number with no reports still opens the sheet, which then shows its no-data
        // view.
        type(query, "et_diagnosis_no", "999999999");
        click(query, id("btn_query_transaction"));
        Activity sheet = open(waitStarted(query));
        assertEquals(View.VISIBLE, sheet.findViewById(id("tv_report_query_no_data")).getVisibility());
    }

    @Test
    public void hospitalScheduleDownToADoctor() throws Exception {
        // No login or session is set up, so the hospital pages open on their own.
        Activity sites = open(new Intent(context, HospitalSitesActivity.class));
        AdapterView<?> hospitals = sites.findViewById(id("lv_hospital_site"));
        // Each list loads asynchronously, so the test waits for its count before clicking a row.
        idleUntil(() -> hospitals.getAdapter().getCount() == 2);
        hospitals.performItemClick(null, 0, 0);
        Activity profile = open(nextStarted(sites));
        idleUntil(() -> "城站路261号".equals(text(profile, "tv_site")));
        click(profile, id("tv_action"));
        Activity departments = open(nextStarted(profile));
        AdapterView<?> faculties = departments.findViewById(id("lv_hospital_department"));
        idleUntil(() -> faculties.getAdapter().getCount() == 2);
        faculties.performItemClick(null, 0, 0);
        Activity doctors = open(waitStarted(departments));
        assertEquals("心血管内科", text(doctors, "tv_title"));
        AdapterView<?> list = doctors.findViewById(id("lv_hospital_docdor"));
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 of the two doctors is 李红, whose page shows the title and a 20元 fee.
        list.performItemClick(null, 1, 1);
        Activity doctor = open(nextStarted(doctors));
        idleUntil(() -> "李红".equals(text(doctor, "tv_docdor_name")));
        assertEquals("副主任医师", text(doctor, "tv_docdor_position"));
        assertEquals("20元", text(doctor, "tv_registration_fee"));
    }

    @Test
    public void doctorSearchByName() throws Exception {
        // The hospitalId extra 1001 picks the hospital whose departments are listed.
        Activity departments = open(new Intent(context, HospitalDepartmentActivity.class).putExtra("hospitalId", "1001"));
        AdapterView<?> faculties = departments.findViewById(id("lv_hospital_department"));
        idleUntil(() -> faculties.getAdapter().getCount() == 2);
        // An empty search is refused with a toast during search's own idle, so no wait follows;
        // the unmatched name 赵 needs idleUntil for its toast.
        search(departments, "");
        assertEquals("请输入搜索条件", toast());
        idle(1000);
        search(departments, "赵");
        idleUntil(() -> "查询不到符合条件的医生".equals(toast()));
        idle(1000);
        search(departments, "陈");
        // A match for 陈 opens the doctor list with one entry and the search bar hidden.
        Activity doctors = open(waitStarted(departments));
        AdapterView<?> list = doctors.findViewById(id("lv_hospital_docdor"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, doctors.findViewById(id("ll_custom_search")).getVisibility());
    }

    /** Logs in and stores a medical session the way BaseActivity stores a login.zhyl answer, then opens the screen. */
    private Activity openWithSession(Class<? extends Activity> screen) throws Exception {
        // The sessions entry ZHYL-test → U0001 and the stored session id must agree, so the screen
        // works without a medical login; the map is changed under the state lock.
        loginAs(MOBILE);
        synchronized (standIn.state) {
            standIn.state.map("medical").getAsJsonObject("sessions").addProperty("ZHYL-test", "U0001");
        }
        UserSaveDataGlobal.setSessionid("ZHYL-test");
        return open(new Intent(context, screen));
    }

    /** Taps a row, waits for its list popup and picks the item (-1: only waits). */
    private void pick(Activity a, String row, int index) {
        // Keeping the popup from before the click lets the wait tell a new popup from an older one
        // still reported as latest.
        PopupWindow before = popup();
        click(a, id(row));
        idleUntil(() -> popup() != before && popup().isShowing());
        // A negative index only waits, leaving the popup open so popupList can read its items.
        if (index >= 0) {
            popupList().performItemClick(null, index, index);
            idle(0);
        }
    }

    private PopupWindow popup() {
        // Robolectric keeps the latest popup window on the application shadow; it is null until
        // one has been shown, which the wait in pick short-circuits past.
        return shadowOf((Application) context).getLatestPopupWindow();
    }

    private AdapterView<?> popupList() {
        // The items sit in lv_data_dictionary inside the popup's content view.
        return popup().getContentView().findViewById(id("lv_data_dictionary"));
    }

    private void search(Activity a, String text) {
        EditText field = a.findViewById(id("et_custom_search"));
        field.setText(text);
        // Only an ENTER key-down is dispatched, and idle(0) then runs whatever the search posts.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(0);
    }

    private static Intent waitStarted(Activity from) {
        // The one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue and a second call would not return it.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast (the app's own toast view, or a plain one). */
    private String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Uses tv_title_toast when the latest toast carries the app's view, and otherwise falls
        // back to Robolectric's plain toast text.
        TextView own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(id("tv_title_toast"));
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private String dialogText() {
        // Reads alert_msg from the latest dialog, so that dialog must use the app's layout with
        // that id.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id("alert_msg"))).getText().toString();
    }

    private void dialogYes() {
        // Clicks tv_yes on the latest dialog, then idles so the confirmed action runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("tv_yes")).performClick();
        idle(0);
    }

    private String recordField(String recordId, String field) {
        synchronized (standIn.state) {
            // Scans the medical records under the state lock and returns the field as a string; an
            // unknown id fails the test with AssertionError.
            for (JsonElement e : standIn.state.map("medical").getAsJsonArray("records")) {
                if (recordId.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject().get(field).getAsString();
                }
            }
        }
        throw new AssertionError("no record " + recordId);
    }
}
