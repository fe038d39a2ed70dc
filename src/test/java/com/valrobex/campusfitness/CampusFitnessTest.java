/*
 * Drives the campus fitness screens under Robolectric: each test opens an activity from an Intent,
 * waits until its request is answered, then checks what the screen shows and what the write left
 * in the campusFitness section or the feedback list. The registration and feedback forms get their
 * site through pickFirstSite, which opens the site list the form starts and hands the list's
 * result back by hand. withCard and registered set the saved card fields and a stored registration
 * for user U0001. They run before a page is opened or a button is pressed, because the pages and
 * buttons act on that state.
 */
package com.valrobex.campusfitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrobex.activity.MainActivity;
import com.valrobex.campusfitness.activity.CampusFitnessActivity;
import com.valrobex.campusfitness.activity.CampusFitnessIntroActivity;
import com.valrobex.campusfitness.activity.CampusFitnessSuggestionsActivity;
import com.valrobex.campusfitness.activity.FitnessDetailActivity;
import com.valrobex.campusfitness.activity.FitnessRegisterActivity;
import com.valrobex.campusfitness.activity.FitnessSitesActivity;
import com.valrobex.city.CityTest;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.personalcenter.activity.PersonalCardAddActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Campus fitness: preview sites, a site's service times, the site list, registration, feedback. */
public class CampusFitnessTest extends CityTest {

    /**
     * Saved as the user's citizen card. The main page test also looks this number up in the
     * cityCards section, so it must match a card held there.
     */
    private static final String CARD = "3301000012345678";

    @Test
    public void previewSitesOpenTheirServiceTimes() throws Exception {
        // The wait ends only when exactly five rows are in, so a different number of preview sites
        // in the answer makes this wait time out.
        Activity main = open(new Intent(context, CampusFitnessActivity.class));
        ListView sites = main.findViewById(id("lv_campusfitness"));
        idleUntil(() -> sites.getAdapter().getCount() == 5);
        // Passes child 0, position 0 and id 0 to pick the first site. The page starts the detail
        // screen rather than showing it, so nextStarted reads the intent it asked for.
        sites.performItemClick(sites.getChildAt(0), 0, 0);
        Intent detail = nextStarted(main);
        assertEquals(FitnessDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity times = open(detail);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Saturday gives 7 % 7 = 0 and Sunday
        // gives 1 % 7 = 1, so only the weekend is below 2; Monday gives 2 and counts as a weekday.
        boolean weekend = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 < 2;
        // The hours depend on the day the test runs. The wait is on the morning field because it
        // fills only after the detail answer arrives; the afternoon field is then checked
        // directly.
        idleUntil(() -> text(times, id("tv_morning_time")).equals(weekend ? "08:00-11:30" : "06:30-07:30"));
        assertEquals(weekend ? "14:00-17:00" : "16:30-18:00", text(times, id("tv_afternoon_time")));
        assertTrue(shows(times, "文晖中学体育馆"));

        // Back on the main page, the introduction icon starts the introduction screen, which must
        // show the seventh FAQ question from the string resources.
        click(main, id("iv_business_introduction"));
        Activity intro = open(nextStarted(main));
        assertTrue(intro instanceof CampusFitnessIntroActivity);
        assertTrue(shows(intro, context.getString(com.valrobex.R.string.fitness_faq_question_7)));
    }

    @Test
    public void siteListSearchesAndReturnsThePickedSite() throws Exception {
        // toSelect makes the list a picker that finishes with a result instead of opening a site
        // page.
        Activity list = open(new Intent(context, FitnessSitesActivity.class).putExtra("toSelect", true));
        ListView sites = list.findViewById(id("rlv_fitness_sites"));
        // The adapter holds two rows besides the sites, so 7 + 2 means seven sites and 1 + 2 means
        // one. This is also why a pick clicks child 1, the first site, and not child 0.
        idleUntil(() -> sites.getAdapter().getCount() == 7 + 2);
        type(list, id("et_custom_search"), "采荷");
        // The search is submitted with Enter, as the soft keyboard's search key would do.
        enter(list, id("et_custom_search"));
        idleUntil(() -> sites.getAdapter().getCount() == 1 + 2);
        sites.performItemClick(sites.getChildAt(1), 1, 1);

        // A pick finishes the list with result code 10003. The school name comes back under xxName
        // and the site code under csCode, which the forms and site pages read.
        assertEquals(10003, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("采荷中学", picked.getStringExtra("xxName"));
        assertEquals("CS0201", picked.getStringExtra("csCode"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void siteSearchWithoutMatchShowsNoSites() throws Exception {
        Activity list = open(new Intent(context, FitnessSitesActivity.class));
        idleUntilAnswered(list);
        // The search starts only after the first load has been answered and a further second has
        // run, so the empty state checked below comes from the search and not from the initial
        // list.
        idle(1000);
        type(list, id("et_custom_search"), "不存在的学校");
        enter(list, id("et_custom_search"));
        idleUntil(() -> list.findViewById(id("ll_no_data")).isShown());
        // Only the no-data view may show here; the reload view and the list both stay hidden.
        assertFalse(list.findViewById(id("ll_network_reload")).isShown());
        assertFalse(list.findViewById(id("rlv_fitness_sites")).isShown());
    }

    @Test
    public void registrationNeedsTheAgreementThenWaitsForReview() throws Exception {
        loginAs("13800138000");
        UserSaveDataGlobal.setUserCitizenCardNo(CARD);
        Activity form = open(new Intent(context, FitnessRegisterActivity.class).putExtra("isRegistered", false));
        // The form fills the phone and the name from its own request, so the checks wait for the
        // progress dialog to close.
        idleUntilAnswered(form);
        assertEquals("13800138000", text(form, id("et_mobile_no")));
        assertEquals("张三", text(form, id("tv_name")));

        pickFirstSite(form);
        assertEquals("文晖中学", text(form, id("tv_school_name")));

        type(form, id("et_address"), "下城区文晖路1号");
        // Submitting before the agreement box is ticked only raises a dialog, which tv_yes closes
        // before the box is ticked.
        click(form, id("btn_certain"));
        assertTrue(shows(form, "请同意《校园健身用户协议》"));
        clickInDialog("tv_yes");

        ((CheckBox) form.findViewById(id("cb_select"))).setChecked(true);
        click(form, id("btn_certain"));
        idleUntilShown(form, context.getString(com.valrobex.R.string.wait_for_check_result));
        // loginAs gives this phone the user id U0001. The stored registration carries the picked
        // site's code and the typed address.
        JsonObject reg = section("campusFitness").getAsJsonObject("registrations").getAsJsonObject("U0001");
        assertEquals("CS0101", reg.get("CSCODE").getAsString());
        assertEquals("下城区文晖路1号", reg.get("ADDRESS").getAsString());
    }

    @Test
    public void feedbackNeedsItsReasonTextThenGoesHome() throws Exception {
        loginAs("13800138000");
        Activity form = open(new Intent(context, CampusFitnessSuggestionsActivity.class));
        View commit = form.findViewById(id("btn_commit"));
        ((CheckBox) form.findViewById(id("cb_others"))).setChecked(true);
        // With only the other-reason box ticked the button stays disabled; it enables once a site
        // is picked.
        assertFalse(commit.isEnabled());
        pickFirstSite(form);
        assertTrue(commit.isEnabled());
        click(form, id("btn_commit"));
        // The other-reason box is ticked but its text is still empty, so commit raises a dialog
        // asking for the text instead of sending.
        assertTrue(shows(form, "您已选择了其他原因，请编辑具体内容!"));
        clickInDialog("tv_yes");

        type(form, id("et_other_reason"), "操场晚上没有灯");
        type(form, id("et_contact_phone"), "13900001111");
        click(form, id("btn_commit"));
        // A sent feedback starts MainActivity only after the answer comes back, so the test waits
        // for the start. The posted entry is the first one in the feedback list.
        Intent home = idleUntilStarted(form);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        JsonObject sent = list("feedback").get(0).getAsJsonObject();
        assertEquals("文晖中学", sent.get("school").getAsString());
        assertEquals("操场晚上没有灯", sent.get("suggest").getAsString());
        assertEquals("U0001", sent.get("userId").getAsString());
    }

    /** The logged-in user with the card state a card query (4006) stores: normal, adult card unless given. */
    private void withCard(String cardNo, String type) {
        loginAs("13800138000");
        // An empty number is the case the site page answers by asking the user to add a card
        // first. Card state is always set to "0".
        UserSaveDataGlobal.setUserCitizenCardNo(cardNo);
        UserSaveDataGlobal.setCitizenCardStat("0");
        // In these tests type "3" is the only one that reaches the form, while "2" is refused with
        // the student-card notice.
        UserSaveDataGlobal.setCitizenCardType(type);
    }

    /** A registration at site CS0101 of the shared card (ISCHECK "0" under review, "1" may be modified). */
    private void registered(String isCheck) {
        // Replaces any registration stored for U0001 with one at CS0101. The same isCheck value
        // fills both RSTATE and ISCHECK. The name and phone match the login, and the address is
        // the one the change form prefills.
        section("campusFitness").getAsJsonObject("registrations").add("U0001", JsonParser.parseString(
                "{\"SQCODE\":\"SQ56781\",\"XXCODE\":\"XX01\",\"CSCODE\":\"CS0101\",\"RSTATE\":\"" + isCheck
                        + "\",\"ISCHECK\":\"" + isCheck + "\",\"NAME\":\"张三\",\"PHONE\":\"13800138000\",\"ADDRESS\":\"文晖路1号\"}"));
    }

    /** The site page as the site lists open it. */
    private Intent sitePage(String csCode, String csName, String xxCode, String xxName, boolean registered, String checkState) {
        // isRegisteredSchool is true only for a registered page of CS0101, the site that
        // registered() stores, so a CS0201 page sees a registration held elsewhere. csCode must
        // not be null, and checkState passes through unchanged, null when there is no
        // registration.
        return new Intent(context, FitnessDetailActivity.class).putExtra("csCode", csCode).putExtra("csName", csName)
                .putExtra("xxCode", xxCode).putExtra("xxName", xxName).putExtra("address", "")
                .putExtra("isRegistered", registered).putExtra("isRegisteredSchool", registered && csCode.equals("CS0101")).putExtra("checkState", checkState);
    }

    @Test
    public void sitePageRegisterButtonChecksTheCardFirst() throws Exception {
        withCard("", "3");
        Activity page = open(sitePage("CS0101", "文晖中学体育馆", "XX01", "文晖中学", false, null));
        click(page, id("btn_register"));
        assertTrue(shows(page, context.getString(com.valrobex.R.string.please_add_citizen_card_first)));
        clickInDialog("tv_yes");
        assertEquals(PersonalCardAddActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // The student-card notice stays open after this step. The tv_yes below closes it before
        // the adult card is tried.
        withCard(CARD, "2");
        click(page, id("btn_register"));
        assertTrue(shows(page, context.getString(com.valrobex.R.string.student_card_don_not_need_to_register)));
        assertNull(shadowOf(page).getNextStartedActivity());

        withCard(CARD, "3");
        clickInDialog("tv_yes");
        click(page, id("btn_register"));
        Intent form = nextStarted(page);
        assertEquals(FitnessRegisterActivity.class.getName(), form.getComponent().getClassName());
        // The form carries the page's site code and school name, taken from the extras that
        // sitePage set.
        assertEquals("CS0101", form.getStringExtra("csCode"));
        assertEquals("文晖中学", form.getStringExtra("xxName"));
    }

    @Test
    public void registrationUnderReviewIsCancelledFromTheSitePage() throws Exception {
        withCard(CARD, "3");
        registered("0");
        Activity page = open(sitePage("CS0101", "文晖中学体育馆", "XX01", "文晖中学", true, "0"));
        // A registration under review ("0") at the page's own site turns the button into cancel.
        // Confirming removes the stored entry and sets the button back to register.
        assertEquals(context.getString(com.valrobex.R.string.cancel_register), text(page, id("btn_register")));
        click(page, id("btn_register"));
        assertTrue(shows(page, context.getString(com.valrobex.R.string.cancel_register_hint)));
        clickInDialog("tv_yes");
        idleUntil(() -> text(page, id("btn_register")).equals(context.getString(com.valrobex.R.string.gofor_register)));
        assertFalse(section("campusFitness").getAsJsonObject("registrations").has("U0001"));
    }

    @Test
    public void checkedRegistrationMovesToAnotherSite() throws Exception {
        withCard(CARD, "3");
        registered("1");
        Activity page = open(sitePage("CS0201", "采荷中学田径场", "XX02", "采荷中学", true, "1"));
        // A checked registration ("1") seen from another site offers to change it. Submitting
        // moves it to CS0201 and sets ISCHECK back to "0", under review again.
        assertEquals(context.getString(com.valrobex.R.string.change_register), text(page, id("btn_register")));
        click(page, id("btn_register"));
        assertTrue(shows(page, context.getString(com.valrobex.R.string.modify_register_hint)));
        clickInDialog("tv_yes");
        Activity form = open(nextStarted(page));
        idleUntilAnswered(form);
        // The change form opens already holding the stored address.
        assertEquals("文晖路1号", text(form, id("et_address")));
        ((CheckBox) form.findViewById(id("cb_select"))).setChecked(true);
        click(form, id("btn_certain"));
        idleUntilShown(form, context.getString(com.valrobex.R.string.wait_for_check_result));
        JsonObject reg = section("campusFitness").getAsJsonObject("registrations").getAsJsonObject("U0001");
        assertEquals("CS0201", reg.get("CSCODE").getAsString());
        assertEquals("0", reg.get("ISCHECK").getAsString());
    }

    @Test
    public void mainPageShowsTheRegistrationOnReturnAndCancelsIt() throws Exception {
        // the card query (4006) answers the shared card as an adult card ("3"), the only kind that registers
        synchronized (standIn.state) {
            standIn.state.find("cityCards", "cardno", CARD).addProperty("cardType", "3");
        }
        // The type is left empty so that only the card query supplies it.
        withCard(CARD, "");
        registered("0");
        // Built with an ActivityController rather than open, so the same instance can be paused
        // and resumed below.
        ActivityController<CampusFitnessActivity> controller = Robolectric.buildActivity(CampusFitnessActivity.class).setup();
        Activity main = controller.get();
        ListView sites = main.findViewById(id("lv_campusfitness"));
        idleUntil(() -> sites.getAdapter().getCount() == 5);
        // the state query of the first resume met the open key exchange and was dropped; coming back asks again
        controller.pause().resume();
        idleUntil(() -> text(main, id("tv_register_school")).equals("文晖中学"));
        // ISCHECK "0" shows as not checked in the registration box.
        assertEquals(context.getString(com.valrobex.R.string.not_checked), text(main, id("tv_register_state")));

        click(main, id("ll_register_action"));
        clickInDialog("tv_yes");
        // Cancelling from the main page clears the state text and turns the action back to
        // register; the stored entry is gone too.
        idleUntil(() -> text(main, id("tv_register_state")).equals(context.getString(com.valrobex.R.string.no_register)));
        assertEquals(context.getString(com.valrobex.R.string.gofor_register), text(main, id("tv_register_action")));
        assertFalse(section("campusFitness").getAsJsonObject("registrations").has("U0001"));
    }

    /** Picks the first site of the site list the form opens (llyt_select_school), as the list returns it. */
    private void pickFirstSite(Activity form) throws Exception {
        click(form, id("llyt_select_school"));
        // The intent is kept so that receiveResult can pair the list's answer with this request.
        Intent pick = nextStarted(form);
        Activity list = open(pick);
        ListView sites = list.findViewById(id("rlv_fitness_sites"));
        // More than two rows means at least one site has arrived beyond the two extra rows.
        idleUntil(() -> sites.getAdapter().getCount() > 2);
        sites.performItemClick(sites.getChildAt(1), 1, 1);
        // Robolectric does not return a finished activity's result by itself, so the list's code
        // and intent are handed to the form, which fills its site from them.
        shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
