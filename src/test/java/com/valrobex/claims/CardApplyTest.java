/*
 * Walks the citizen card application end to end. Step 1 picks a card type and asks the server
 * (1001), and step 2 collects addresses and medical insurance. Then, by card type, either the
 * adult form or the parent page (with the school page after it for students) takes the collection
 * site, photos and declarations, ending on the result page. Every test starts with step1 and
 * fillStep2a and relies on the inherited by-name helpers choose, pickSite, photo, next, waitFor
 * and toast. Each commit reports only the first field that fails, so the refusal tests fill just
 * enough to reach the next message.
 */
package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valrobex.claims.activity.BankCardDeclarationActivity;
import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.claims.activity.CardApply2Step1Activity;
import com.valrobex.claims.activity.CardApply2Step2Activity;
import com.valrobex.claims.activity.CardApply2Step2PreSchoolActivity;
import com.valrobex.claims.activity.CardApplyReplaceResultActivity;
import com.valrobex.claims.activity.CardApplySecondClassActivity;
import com.valrobex.claims.activity.ClaimsQueryActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import org.junit.Test;

/**
 * Covers adult, child, student and bank co-branded applications, the server's refusals at step 1,
 * the order in which fields are checked, and the notice page's script bridge.
 */
public class CardApplyTest extends ScreenHelper {

    @Test
    public void anAdultApplicationIsFiledAndItsProgressCanBeQueried() throws Exception {
        loginAs("13800138000");
        Activity first = step1(null, null, "成人卡");
        Activity second = next(first, CardApply2Step1Activity.class);
        assertEquals("张三", text(second, "tv_name"));
        assertEquals("本市户籍", text(second, "tv_residence_type"));
        fillStep2a(second);
        // Insurance through an employer makes the employer name field required for an adult.
        choose(second, "ll_medicare_insured_condition", "职工医保");
        type(second, "et_medical_company", "杭州某某科技有限公司");
        click(second, id("btn_commit"));

        Activity form = next(second, CardApply2Step2Activity.class);
        // With no bank chosen, the bank field shows the no-bank text.
        assertEquals("无", text(form, "tv_cooperation_bank"));
        pickSite(form, "ll_get_card_sites", 0);
        assertEquals("市民卡服务中心（解放路）", text(form, "tv_get_card_sites"));
        click(form, id("fl_take_personal_photo"));
        Intent pickerIntent = nextStarted(form);
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker screen is opened only to check its title. The photo itself comes back through
        // handBackPhoto, and the image is set later, hence the wait.
        assertEquals("选择照片", text(open(pickerIntent), "tv_title"));
        handBackPhoto(form, pickerIntent);
        waitFor(() -> ((ImageView) form.findViewById(id("iv_take_personal_photo"))).getDrawable() != null);
        choose(form, "ll_apply_person_credentials", "身份证");
        photo(form, "fl_id_card_front", "iv_id_card_front");
        photo(form, "fl_id_card_reverse", "iv_id_card_reverse");
        ((CheckBox) form.findViewById(id("cb_card_apply_declare"))).setChecked(true);
        ((CheckBox) form.findViewById(id("cb_apply_accept_the_agreement"))).setChecked(true);
        click(form, id("btn_commit"));

        Activity done = next(form, CardApplyReplaceResultActivity.class);
        // The filing time must be a four-digit year, a two-digit month and day, and a two-digit
        // hour, minute and second.
        assertTrue(text(done, "tv_apply_replace_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        click(done, id("tv_claims_query"));
        Activity query = next(done, ClaimsQueryActivity.class);
        type(query, "et_name", "张三");
        type(query, "et_id_number", "33010619900101123X");
        click(query, id("btn_query"));
        // The progress answer appears in a dialog, so the test waits on the dialog text.
        waitFor(() -> dialog().contains("申领已受理"));
    }

    @Test
    public void aChildsApplicationIsFiledFromTheParentPage() throws Exception {
        loginAs("13800138000");
        Activity first = step1("张小宝", "330106202303050028", "儿童卡");
        Activity second = next(first, CardApply2Step1Activity.class);
        // A child card hides the employer field and leads to the pre-school parent page instead of
        // the adult form.
        assertEquals(View.GONE, second.findViewById(id("ll_medical_company")).getVisibility());
        fillStep2a(second);
        choose(second, "ll_medicare_insured_condition", "城乡居民医保");
        click(second, id("btn_commit"));

        Activity parent = next(second, CardApply2Step2PreSchoolActivity.class);
        assertEquals("提交", text(parent, "btn_commit"));
        type(parent, "et_parent_name", "张三");
        choose(parent, "ll_parent_id_type", "身份证");
        type(parent, "et_parent_id_card_number", "33010619900101123X");
        pickSite(parent, "ll_get_card_sites", 1);
        choose(parent, "ll_apply_person_credentials", "户口簿");
        photo(parent, "fl_upload_image1", "iv_upload_image1");
        click(parent, id("btn_commit"));
        // Commit first demands the notice box and then the commitment box, each with its own
        // toast.
        assertEquals("请接受申领须知", toast());
        ((CheckBox) parent.findViewById(id("cb_card_apply_declare"))).setChecked(true);
        click(parent, id("btn_commit"));
        assertEquals("请接受申领承诺", toast());
        ((CheckBox) parent.findViewById(id("cb_apply_accept_the_agreement"))).setChecked(true);
        click(parent, id("btn_commit"));
        next(parent, CardApplyReplaceResultActivity.class);
    }

    @Test
    public void aStudentsApplicationGoesOnToTheSchoolPage() throws Exception {
        loginAs("13800138000");
        Activity first = step1("张小红", "330106201206010046", "学生卡");
        Activity second = next(first, CardApply2Step1Activity.class);
        fillStep2a(second);
        choose(second, "ll_medicare_insured_condition", "城乡居民医保");
        click(second, id("btn_commit"));

        Activity parent = next(second, CardApply2Step2PreSchoolActivity.class);
        type(parent, "et_parent_name", "张三");
        choose(parent, "ll_parent_id_type", "身份证");
        type(parent, "et_parent_id_card_number", "33010619900101123X");
        pickSite(parent, "ll_get_card_sites", 0);
        choose(parent, "ll_apply_person_credentials", "户口簿");
        photo(parent, "fl_upload_image1", "iv_upload_image1");
        click(parent, id("btn_commit"));
        // On the student path the personal photo is also required on the parent page.
        assertEquals("请添加申领人照片", toast());
        photo(parent, "fl_take_personal_photo", "iv_take_personal_photo");
        click(parent, id("btn_commit"));

        Activity school = next(parent, CardApplySecondClassActivity.class);
        click(school, id("ll_school_name"));
        // The school comes back through receiveResult under extra_school_name, the key the school
        // page reads.
        shadowOf(school).receiveResult(nextStarted(school), Activity.RESULT_OK,
                new Intent().putExtra("extra_school_name", "杭州市文三街小学"));
        assertEquals("杭州市文三街小学", text(school, "tv_school_name"));
        click(school, id("btn_commit"));
        // The school page also requires a school-roll proof photo.
        assertEquals("请添加学籍证明", toast());
        photo(school, "ll_school_rollProof", "iv_school_rollProof");
        ((CheckBox) school.findViewById(id("cb_card_apply_declare"))).setChecked(true);
        ((CheckBox) school.findViewById(id("cb_apply_accept_the_agreement"))).setChecked(true);
        click(school, id("btn_commit"));
        next(school, CardApplyReplaceResultActivity.class);
    }

    @Test
    public void theFirstStepRefusesWhatTheServerRefuses() throws Exception {
        loginAs("13800138000");
        Activity first = step1("张小宝", "330106202303050028", "成人卡");
        // Refusals arrive as toasts after the 1001 answer, so each one is waited for. The age
        // refusal also names the card that age needs.
        waitFor(() -> toast().startsWith("申领类型与年龄不符"));
        assertEquals("申领类型与年龄不符：3周岁应申领儿童卡", toast());
        type(first, "et_name", "赵六");
        type(first, "et_id_card_num", "330106199511204015");
        click(first, id("btn_commit"));
        waitFor(() -> toast().startsWith("您已持有社保卡"));
        type(first, "et_name", "赵四");
        click(first, id("btn_commit"));
        waitFor(() -> toast().startsWith("姓名与身份证号码不一致"));
        // None of the three refusals starts the next step.
        assertEquals(null, shadowOf(first).peekNextStartedActivity());
    }

    @Test
    public void theFormsCheckTheirFieldsInOrder() throws Exception {
        loginAs("13800138000");
        Activity second = next(step1(null, null, "成人卡"), CardApply2Step1Activity.class);
        fillStep2a(second);
        type(second, "et_phone", "1380013");
        click(second, id("btn_commit"));
        // A seven-digit number is refused as a phone. The checks then go in order: insurance,
        // employer, and on the next page the collection site and the personal photo.
        assertEquals("请输入正确的手机号码", toast());
        type(second, "et_phone", "13800138000");
        click(second, id("btn_commit"));
        assertEquals("请选择医保参保情况", toast());
        choose(second, "ll_medicare_insured_condition", "职工医保");
        click(second, id("btn_commit"));
        assertEquals("请输入参保单位", toast());
        type(second, "et_medical_company", "杭州某某科技有限公司");
        click(second, id("btn_commit"));

        Activity form = next(second, CardApply2Step2Activity.class);
        click(form, id("btn_commit"));
        assertEquals("请选择领卡地址", toast());
        pickSite(form, "ll_get_card_sites", 0);
        click(form, id("btn_commit"));
        assertEquals("请添加申领人照片", toast());
    }

    @Test
    public void aBankOfCommunicationsCardNeedsItsDeclarationAJobAndTheIdsValidityLongTermAllowed() throws Exception {
        loginAs("13800138000");
        Activity second = next(step1(null, null, "成人卡"), CardApply2Step1Activity.class);
        fillStep2a(second);
        choose(second, "ll_medicare_insured_condition", "职工医保");
        type(second, "et_medical_company", "杭州某某科技有限公司");
        click(second, id("btn_commit"));
        Activity form = next(second, CardApply2Step2Activity.class);
        choose(form, "ll_apply_person_credentials", "身份证");
        click(form, id("ll_cooperation_bank"));
        // The bank picker is a web view, and wv_custom appearing means it has loaded.
        waitFor(() -> form.findViewById(id("wv_custom")) != null);
        pick(form, "交通银行");

        Intent asked = nextStarted(form);
        assertEquals(BankCardDeclarationActivity.class.getName(), asked.getComponent().getClassName());
        Activity declaration = open(asked);
        assertTrue(text(declaration, "tv_declaration_content").startsWith("申领交通银行联名卡"));
        click(declaration, id("btn_agree_to_apply_replace"));
        // The declaration's agree button sets the result code that is handed back here with no
        // data. After that the job and ID validity rows appear.
        shadowOf(form).receiveResult(asked, shadowOf(declaration).getResultCode(), null);
        assertEquals("交通银行", text(form, "tv_cooperation_bank"));
        assertEquals(View.VISIBLE, form.findViewById(id("ll_get_job_holder")).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(id("ll_certificate_valid_time")).getVisibility());
        click(form, id("btn_commit"));
        assertEquals("请选择职业", toast());
        choose(form, "ll_get_job", "企业职工");
        click(form, id("tv_start_time"));
        click(form, id("btn_submit")); // today
        click(form, id("tv_end_time"));
        // tv_long_date sets the end time to the long-term text.
        click(form, id("tv_long_date"));
        assertEquals("长期", text(form, "tv_end_time"));
        pickSite(form, "ll_get_card_sites", 0);
        // Choosing the bank changes the collection sites offered to the bank's own branch.
        assertEquals("交通银行杭州分行营业部", text(form, "tv_get_card_sites"));
        photo(form, "fl_take_personal_photo", "iv_take_personal_photo");
        photo(form, "fl_id_card_front", "iv_id_card_front");
        photo(form, "fl_id_card_reverse", "iv_id_card_reverse");
        ((CheckBox) form.findViewById(id("cb_card_apply_declare"))).setChecked(true);
        ((CheckBox) form.findViewById(id("cb_apply_accept_the_agreement"))).setChecked(true);
        click(form, id("btn_commit"));
        next(form, CardApplyReplaceResultActivity.class);
    }

    @Test
    public void theSpecialNoticesScriptLeadsToTheClaimsQuery() throws Exception {
        loginAs("13800138000");
        Activity first = open(new Intent(context, CardApply1StepActivity.class).putExtra("isCardApply", true));
        click(first, id("ll_action"));
        Intent notice = nextStarted(first);
        assertEquals("特别说明", notice.getStringExtra("title"));
        Activity page = open(notice);
        WebView web = webView(page.getWindow().getDecorView());
        // The notice page registers its JavaScript interface under the name android. Calling
        // jsToOperation does what the page's script would do.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // getMethod finds only public methods, so jsToOperation must be public on the bridge's
        // class.
        java.lang.reflect.Method call = bridge.getClass().getMethod("jsToOperation");
        call.setAccessible(true); // the page's script reaches the anonymous bridge as WebView does
        call.invoke(bridge);
        idle(0);
        // The query is started from step 1, which then finishes.
        assertEquals(ClaimsQueryActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    private static WebView webView(View v) {
        // Depth-first search for the first WebView in the tree; returns null when there is none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Step 1 as the home entry opens it; once the pull-downs and reminders are in, picks the card type and asks (1001). */
    private Activity step1(String name, String idNo, String cardType) throws Exception {
        Activity first = open(new Intent(context, CardApply1StepActivity.class).putExtra("isCardApply", true));
        // Reminder list "02" filling shows that the pull-downs and reminders have arrived.
        waitFor(() -> !UserSaveDataGlobal.getReminderList("02").isEmpty());
        // With a null name the form's name and ID fields are left as they open.
        if (name != null) {
            type(first, "et_name", name);
            type(first, "et_id_card_num", idNo);
        }
        choose(first, "ll_choose_card_type", cardType);
        click(first, id("btn_commit"));
        return first;
    }

    private void fillStep2a(Activity second) {
        // Fills the text fields every path needs; insurance and employer are left to each test
        // because they differ by card type.
        type(second, "et_residence_address", "杭州市西湖区文三路1号");
        type(second, "et_home_address", "杭州市西湖区文三路1号");
        type(second, "et_phone", "13800138000");
    }
}
