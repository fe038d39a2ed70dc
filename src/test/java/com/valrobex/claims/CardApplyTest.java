package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.claims.activity.CardApply2Step1Activity;
import com.valrobex.claims.activity.CardApply2Step2Activity;
import com.valrobex.claims.activity.CardApplyReplaceResultActivity;
import com.valrobex.claims.activity.ClaimsQueryActivity;
import com.valrobex.claims.activity.GetCardBankSitesActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import org.junit.Test;

public class CardApplyTest extends ScreenHelper {

    @Test
    public void anAdultApplicationIsFiledAndItsProgressCanBeQueried() throws Exception {
        loginAs("13800138000");
        Activity first = step1(null, null, "成人卡");
        Activity second = next(first, CardApply2Step1Activity.class);
        assertEquals("张三", text(second, "tv_name"));
        assertEquals("本市户籍", text(second, "tv_residence_type"));
        fillStep2a(second);
        choose(second, "ll_medicare_insured_condition", "职工医保");
        type(second, "et_medical_company", "杭州某某科技有限公司");
        click(second, id("btn_commit"));

        Activity form = next(second, CardApply2Step2Activity.class);
        assertEquals("无", text(form, "tv_cooperation_bank"));
        pickSite(form, "ll_get_card_sites", 0);
        assertEquals("市民卡服务中心（解放路）", text(form, "tv_get_card_sites"));
        photo(form, "fl_take_personal_photo", "iv_take_personal_photo");
        choose(form, "ll_apply_person_credentials", "身份证");
        photo(form, "fl_id_card_front", "iv_id_card_front");
        photo(form, "fl_id_card_reverse", "iv_id_card_reverse");
        ((CheckBox) form.findViewById(id("cb_card_apply_declare"))).setChecked(true);
        ((CheckBox) form.findViewById(id("cb_apply_accept_the_agreement"))).setChecked(true);
        click(form, id("btn_commit"));

        Activity done = next(form, CardApplyReplaceResultActivity.class);
        assertTrue(text(done, "tv_apply_replace_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        click(done, id("tv_claims_query"));
        Activity query = next(done, ClaimsQueryActivity.class);
        type(query, "et_name", "张三");
        type(query, "et_id_number", "33010619900101123X");
        click(query, id("btn_query"));
        waitFor(() -> dialog().contains("申领已受理"));
    }

    /** Step 1 as the home entry opens it; once the pull-downs and reminders are in, picks the card type and asks (1001). */
    private Activity step1(String name, String idNo, String cardType) throws Exception {
        Activity first = open(new Intent(context, CardApply1StepActivity.class).putExtra("isCardApply", true));
        waitFor(() -> !UserSaveDataGlobal.getReminderList("02").isEmpty());
        if (name != null) {
            type(first, "et_name", name);
            type(first, "et_id_card_num", idNo);
        }
        choose(first, "ll_choose_card_type", cardType);
        click(first, id("btn_commit"));
        return first;
    }

    private void fillStep2a(Activity second) {
        type(second, "et_residence_address", "杭州市西湖区文三路1号");
        type(second, "et_home_address", "杭州市西湖区文三路1号");
        type(second, "et_phone", "13800138000");
    }

    /** Opens the site picker from the row, takes the site at the position of the first area, and hands the result back. */
    private void pickSite(Activity form, String row, int position) throws Exception {
        click(form, id(row));
        Intent intent = nextStarted(form);
        Activity sites = open(intent);
        ListView list = sites.findViewById(id("lv_bank_sites"));
        waitFor(() -> list.getAdapter().getCount() > position);
        shadowOf(list).performItemClick(position);
        shadowOf(form).receiveResult(intent, shadowOf(sites).getResultCode(), shadowOf(sites).getResultIntent());
        idle(0);
        tapDialog("知道了");
    }

    /** Taps a photo frame, hands a photo back from the picker and waits until the upload (1004) shows it. */
    private void photo(Activity form, String frame, String image) {
        ImageView iv = form.findViewById(id(image));
        Object before = iv.getDrawable();
        click(form, id(frame));
        handBackPhoto(form);
        waitFor(() -> iv.getDrawable() != null && iv.getDrawable() != before);
    }

    /** The activity the given one started next, checked and opened. */
    private Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }
}
