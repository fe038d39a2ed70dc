/*
 * Drives the card-replacement flow end to end under Robolectric: step one takes a name, an ID
 * number and a change type, then the second-step form, the school-proof step for child-to-student
 * changes and the result screen follow. Every test starts through step1, which logs in, waits for
 * the reminders, fills step one and commits. The ScreenHelper steps then tap rows, choose wheel
 * values, answer dialogs and hand back photos and sites. Assertions read only what the app
 * rendered: field text, the latest toast or dialog, and started intents. So each tap that triggers
 * an asynchronous answer is followed by waitFor or next before the screen is read.
 */
package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.claims.activity.CardApplyReplaceResultActivity;
import com.valrobex.claims.activity.CardReplace1StepActivity;
import com.valrobex.claims.activity.CardReplace2Step1Activity;
import com.valrobex.claims.activity.CardReplace2Step2Activity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import org.junit.Test;

public class CardReplaceTest extends ScreenHelper {

    @Test
    public void aLostAdultCardIsReplacedForPickUpAtASite() throws Exception {
        Activity first = step1("李四", "330102198507152013", "挂失补卡");
        Activity form = next(first, CardReplace2Step1Activity.class);
        assertEquals("李四", text(form, "tv_name"));
        // The cooperative-bank row is hidden on this replacement form, and this is checked before
        // any choice is made on it.
        assertEquals(View.GONE, form.findViewById(id("ll_parent_cooperative_bank")).getVisibility());
        // Answering yes to the already-lost question raises a notice containing "原卡已挂失", which is
        // dismissed before the form is filled further.
        click(form, id("rb_yes"));
        assertTrue(dialog().contains("原卡已挂失"));
        tapDialog("知道了");
        click(form, id("rb_male"));
        choose(form, "ll_choose_residence_type", "非本市户籍");
        type(form, "et_residence_address", "安徽省合肥市庐阳区1号");
        // Choosing site pickup announces a 20 yuan fee and the fee field then reads "20元"; by
        // mail, in the child-card test, the same field reads "0元".
        choose(form, "ll_get_card_way", "网点自取");
        assertTrue(dialog().contains("工本费20元"));
        tapDialog("知道了");
        assertEquals("20元", text(form, "tv_pay_get_card_way_money"));
        // Credentials and photo are still empty, yet the toast asks for a site, so the pickup-site
        // check is reported before those checks.
        click(form, id("btn_commit"));
        assertEquals("请选择领卡网点", toast());
        // Takes the second row (position 1) of the picker's list; pickSite returns the picker's
        // result to this form and dismisses any notice that follows.
        pickSite(form, "ll_get_card_address", 1);
        choose(form, "ll_person_credentials", "护照");
        photo(form, "ll_take_other_way", "iv_take_other_way");
        click(form, id("btn_commit"));

        // A complete commit goes straight to the result screen, whose title confirms that the
        // replacement was filed.
        Activity done = next(form, CardApplyReplaceResultActivity.class);
        assertEquals("补换信息已提交", text(done, "tv_second_step_title"));
    }

    @Test
    public void aChildCardBecomesAStudentCardByMailWithTheSchoolsProof() throws Exception {
        Activity first = step1("孙小明", "330106201905010037", "儿童卡换学生卡");
        Activity form = next(first, CardReplace2Step1Activity.class);
        // For a child-to-student change the commit button reads "下一步", because a school-proof step
        // follows instead of submission.
        assertEquals("下一步", text(form, "btn_commit"));
        // Answering no to the lost question also raises a notice here, dismissed the same way.
        click(form, id("rb_no"));
        tapDialog("知道了");
        click(form, id("rb_male"));
        choose(form, "ll_choose_residence_type", "本市户籍");
        type(form, "et_residence_address", "杭州市西湖区文三路1号");
        choose(form, "ll_get_card_way", "邮寄");
        tapDialog("知道了");
        assertEquals("0元", text(form, "tv_pay_get_card_way_money"));
        type(form, "et_receiver", "张三");
        // A seven-digit phone fails the phone check; every other field is already filled, so the
        // commit stops on that toast alone and the full number typed next lets it through.
        type(form, "et_contact_phone", "1380013");
        type(form, "et_receiver_address", "杭州市西湖区文三路1号");
        choose(form, "ll_person_credentials", "户口簿");
        photo(form, "ll_take_other_way", "iv_take_other_way");
        click(form, id("btn_commit"));
        assertEquals("请输入正确的联系电话", toast());
        type(form, "et_contact_phone", "13800138000");
        click(form, id("btn_commit"));

        // The school-proof step opens only after the phone is corrected.
        Activity school = next(form, CardReplace2Step2Activity.class);
        click(school, id("ll_school_name"));
        // The school row starts a picker; its answer is fed back as RESULT_OK with the school name
        // in extra_school_name.
        shadowOf(school).receiveResult(nextStarted(school), Activity.RESULT_OK,
                new Intent().putExtra("extra_school_name", "杭州市文三街小学"));
        click(school, id("btn_next_step_commit"));
        // With a school chosen but no roll-proof photo, the step refuses to go on.
        assertEquals("请添加学籍证明照片", toast());
        photo(school, "ll_school_rollProof", "iv_take_school_rollProof");
        click(school, id("btn_next_step_commit"));
        next(school, CardApplyReplaceResultActivity.class);
    }

    @Test
    public void theReplaceCheckAnswersNoCardAWrongNameAndAChangeTheCardCannotTake() throws Exception {
        Activity first = step1("张三", "33010619900101123X", "挂失补卡");
        // This ID has no card on record, so step one offers to apply instead, and the offer's
        // button starts the application screen rather than the replacement form.
        waitFor(() -> dialog().contains("您还没有社保卡"));
        tapDialog("去申领");
        assertEquals(CardApply1StepActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        type(first, "et_name", "李小四");
        type(first, "et_id_card_num", "330102198507152013");
        click(first, id("btn_commit"));
        // A name that does not match the ID number is refused asynchronously by a dialog, unlike
        // the local length check further down.
        waitFor(() -> dialog().contains("姓名与身份证号码不一致"));
        tapDialog("知道了");
        type(first, "et_name", "李四");
        choose(first, "ll_choose_card_type", "儿童卡换学生卡");
        click(first, id("btn_commit"));
        // After the name is corrected, this adult's ID is refused for the child-to-student change.
        waitFor(() -> dialog().contains("您的成人卡不能办理儿童卡换学生卡"));
        tapDialog("知道了");
        // A ten-character ID number fails locally: the toast is read at once with no waiting, so
        // this check runs before any request.
        type(first, "et_id_card_num", "3301021985");
        click(first, id("btn_commit"));
        assertEquals("姓名或身份证号码不正确", toast());
    }

    @Test
    public void aPendingReplacementReopensTheFormFromItsRecord() throws Exception {
        Activity first = step1("周七", "330105198806063028", "挂失补卡");
        Activity form = next(first, CardReplace2Step1Activity.class);
        // This ID has a pending replacement, so the form refills itself from the stored record;
        // the test waits for the restored site name, then reads the other restored fields
        // directly.
        waitFor(() -> "市民卡服务中心（解放路）".equals(text(form, "tv_get_card_address")));
        assertTrue(((RadioButton) form.findViewById(id("rb_yes"))).isChecked());
        assertTrue(((RadioButton) form.findViewById(id("rb_female"))).isChecked());
        assertEquals("本市户籍", text(form, "tv_residence_type"));
        assertEquals("杭州市上城区解放路100号", text(form, "et_residence_address"));
        assertEquals("网点自取", text(form, "tv_get_card_way"));
        assertEquals("护照", text(form, "tv_person_credentials"));
    }

    /** Step 1 as the service menu opens it; once the pull-downs and reminders are in, fills it and asks (2001). */
    private Activity step1(String name, String idNo, String changeType) throws Exception {
        loginAs("13800138000");
        // isCardApply false opens step one as the replacement flow.
        Activity first = open(new Intent(context, CardReplace1StepActivity.class).putExtra("isCardApply", false));
        waitFor(() -> !UserSaveDataGlobal.getReminderList("02").isEmpty());
        // The name field arrives filled with the logged-in user's name and is overwritten below.
        assertEquals("张三", text(first, "et_name"));
        type(first, "et_name", name);
        type(first, "et_id_card_num", idNo);
        choose(first, "ll_choose_card_type", changeType);
        // Returns right after the commit without waiting; callers wait for the next screen or a
        // dialog themselves.
        click(first, id("btn_commit"));
        return first;
    }
}
