/*
 * Robolectric tests that drive the volunteer screens against a fake server whose data lives in the
 * JSON object returned by section("volunteer"). Each test signs in, opens the hub or a screen,
 * taps and types, then waits on the idle helpers until the answer arrives. It then checks the
 * shown text, the intents started and how the JSON changed. The helpers hub, signedInTwoHoursAgo
 * and typeCode build the shared starting states, so a test must seed the JSON before calling hub()
 * for the hub to load that state.
 */
package com.valrobex.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.city.CityTest;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.volunteer.activity.BenefitApplyCodeActivity;
import com.valrobex.volunteer.activity.MyPublicBenefitActivity;
import com.valrobex.volunteer.activity.MyPublicBenefitTimeActivity;
import com.valrobex.volunteer.activity.PublicBenefitActivity;
import com.valrobex.volunteer.activity.PublicBenefitDetailActivity;
import com.valrobex.volunteer.activity.SignInOrOutActivity;
import com.valrobex.volunteer.activity.SignInSuccessActivity;
import com.valrobex.volunteer.activity.SignOutSuccessActivity;
import com.valrobex.volunteer.activity.VolunteerActivity;

import org.junit.Test;

/** Volunteers: the hub, authorization, signing in by activity code and out, activities, own records. */
public class VolunteerTest extends CityTest {

    /** The activity's first sign-in point (市民中心A座北门, range 500 m). */
    private static final double POINT_LAT = 30.2490, POINT_LNG = 120.2180;

    /**
     * Waiting for the answer before returning matters: the hours and sign-in label are empty until
     * the hub's request completes, so callers can assert on them at once.
     */
    private Activity hub() throws Exception {
        loginAs("13800138000");
        Activity hub = open(new Intent(context, VolunteerActivity.class));
        idleUntilAnswered(hub);
        return hub;
    }

    /** Volunteer Z0001 signed in to CA001 two hours ago. */
    private void signedInTwoHoursAgo() {
        // sign_in is in epoch seconds, so now minus 7200 is two hours ago. Z0001 already holds one
        // record (the size check in signInOutOfRangeOrTimeIsRefused expects 1), so this record and
        // any new sign land at index 1.
        JsonArray signs = section("volunteer").getAsJsonObject("signs").getAsJsonArray("Z0001");
        signs.add(JsonParser.parseString("{\"card_activityid\":\"CA001\",\"sign_in\":\"" + (System.currentTimeMillis() / 1000 - 7200) + "\"}"));
    }

    /** Deletes what the six boxes hold (last box first), then types the code one character a box. */
    private static void typeCode(Activity a, String code) {
        // Clearing first matters when a second code is typed on the same screen: after "ZZZZZZ"
        // the boxes would otherwise still hold old characters when "A2B3C4" is entered.
        for (int i = 6; i >= 1; i--) {
            box(a, i).setText("");
        }
        // Character i goes to box i+1, so "A2B3C4" puts "A" in et_apply_code1 and "4" in
        // et_apply_code6.
        for (int i = 0; i < code.length(); i++) {
            box(a, i + 1).setText(code.substring(i, i + 1));
        }
        // Runs the queued main-looper work so the screen reacts to the typed characters before the
        // caller waits.
        idle(0);
    }

    private static EditText box(Activity a, int n) {
        // The view id is looked up by its resource name, because the name is built from n at run
        // time.
        return a.findViewById(a.getResources().getIdentifier("et_apply_code" + n, "id", a.getPackageName()));
    }

    @Test
    public void hubShowsHoursAndTheSignUpState() throws Exception {
        MainActivity main = startApp();
        loginAs("13800138000");
        AdapterView<?> grid = main.findViewById(id("gv_home_menu"));
        // Position and id 9 select the tenth entry of the home menu grid, which should start the
        // volunteer hub.
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        Activity hub = open(nextStarted(main));
        assertTrue(hub instanceof VolunteerActivity);
        idleUntilAnswered(hub);
        // "12小时" comes from hours_system "12" stored for U0001. With no open sign record, the
        // button reads sign up and the sign-up state line stays hidden.
        assertEquals("12小时", text(hub, id("tv_public_benefit_time")));
        assertEquals(context.getString(R.string.volunteer_sign_up), text(hub, id("tv_sign_in_out")));
        assertFalse(hub.findViewById(id("tv_volunteer_sign_up_state")).isShown());
    }

    @Test
    public void newVolunteerAuthorizesThenSeesOwnBenefits() throws Exception {
        // Removing U0001 from volunteers leaves the user without a volunteer record, so the hub
        // shows "--小时" and ll_action asks for authorization first.
        section("volunteer").getAsJsonObject("volunteers").remove("U0001");
        Activity hub = hub();
        assertEquals("--小时", text(hub, id("tv_public_benefit_time")));
        click(hub, id("ll_action"));
        clickInDialog("tv_yes");
        Intent mine = idleUntilStarted(hub);
        assertEquals(MyPublicBenefitActivity.class.getName(), mine.getComponent().getClassName());
        // Confirming with tv_yes stores the user as volunteer Z0001 on the fake server and goes
        // straight to the own-benefits screen.
        assertEquals("Z0001", section("volunteer").getAsJsonObject("volunteers").getAsJsonObject("U0001").get("zyzid").getAsString());
    }

    @Test
    public void activityCodeOpensTheSignInAndSignsIn() throws Exception {
        Activity hub = hub();
        click(hub, id("rl_volunteer_sign_up"));
        Intent codeIntent = nextStarted(hub);
        assertEquals(BenefitApplyCodeActivity.class.getName(), codeIntent.getComponent().getClassName());
        Activity code = open(codeIntent);
        typeCode(code, "ZZZZZZ");
        // An unknown code stays on the code screen and shows the invalid-code message.
        idleUntilShown(code, "活动码无效");
        // Lets a second of scheduled work run before the next code is typed.
        idle(1000);
        typeCode(code, "A2B3C4");
        Intent signIntent = idleUntilStarted(code);
        assertEquals(SignInOrOutActivity.class.getName(), signIntent.getComponent().getClassName());

        // 0.001 degrees of latitude is about 111 m, inside the 500 m range of the first point, so
        // the point name is shown and signing in is allowed.
        locatedAt(POINT_LAT + 0.001, POINT_LNG);
        Activity sign = open(signIntent);
        assertEquals("市民中心A座北门", text(sign, id("tv_location_name")));
        assertEquals(context.getString(R.string.start_time), text(sign, id("btn_start_time_cut")));
        click(sign, id("btn_start_time_cut"));
        Intent success = idleUntilStarted(sign);
        assertEquals(SignInSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen is opened with extra "volunteer" 71 for a sign-in; the sign-out path
        // passes 70 from the hub.
        assertEquals(71, success.getIntExtra("volunteer", 0));
        assertTrue(shows(open(success), context.getString(R.string.sign_in_success)));
        // The new record sits at index 1, after the one record Z0001 starts with.
        JsonObject s = section("volunteer").getAsJsonObject("signs").getAsJsonArray("Z0001").get(1).getAsJsonObject();
        assertEquals("CA001", s.get("card_activityid").getAsString());
    }

    @Test
    public void signInOutOfRangeOrTimeIsRefused() throws Exception {
        Activity hub = hub();
        click(hub, id("rl_volunteer_sign_up"));
        Activity code = open(nextStarted(hub));
        typeCode(code, "A2B3C4");
        Intent signIntent = idleUntilStarted(code);
        // This position is about 3.2 km north and 4.6 km west of the point, roughly 5.6 km away,
        // far outside 500 m.
        locatedAt(30.2779, 120.1702);
        // GPS on, but no fix yet: a tap sends nothing and asks the user to wait
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Activity early = open(signIntent);
        click(early, id("btn_start_time_cut"));
        idle(1000);
        assertTrue(shows(early, context.getString(R.string.wait)));
        // Still one record, so the tap without a fix sent no sign-in.
        assertEquals(1, section("volunteer").getAsJsonObject("signs").getAsJsonArray("Z0001").size());

        // A fresh fix at the far position lets the range check run, and this time it refuses.
        locatedAt(30.2779, 120.1702);
        Activity sign = open(signIntent);
        click(sign, id("btn_start_time_cut"));
        assertTrue(shows(sign, "不在签到范围，无法签到"));

        Activity again = open(new Intent(context, BenefitApplyCodeActivity.class));
        // This code leads to an activity whose sign-in window is closed, so the time check refuses
        // even though the user is located.
        typeCode(again, "X9Y8Z7");
        Activity ended = open(idleUntilStarted(again));
        click(ended, id("btn_start_time_cut"));
        assertTrue(shows(ended, "签到还未开始或已结束，无法签到"));
    }

    @Test
    public void signedInVolunteerGoesToSignOutAndGetsTheHours() throws Exception {
        signedInTwoHoursAgo();
        Activity hub = hub();
        // The open record seeded above turns the hub button into sign-out.
        assertEquals(context.getString(R.string.volunteer_sign_out), text(hub, id("tv_sign_in_out")));
        idle(1000);
        click(hub, id("rl_volunteer_sign_up"));
        Intent runningIntent = idleUntilStarted(hub);
        // From the hub a running sign-in opens the running screen with extra "volunteer" 70.
        assertEquals(70, runningIntent.getIntExtra("volunteer", 0));
        Activity running = open(runningIntent);
        assertTrue(shows(running, context.getString(R.string.check_benefit_time)));
        // The elapsed timer starts at 7200 s plus the few seconds the test has run, so it reads
        // 02:00:0x.
        assertTrue(text(running, id("tv_public_benefit_time")).startsWith("02:00:0"));

        click(running, id("btn_go_for_sign_out"));
        Intent signIntent = idleUntilStarted(running);
        // Standing on the point keeps the normal sign-out button instead of the forced one.
        locatedAt(POINT_LAT, POINT_LNG);
        Activity sign = open(signIntent);
        assertEquals(context.getString(R.string.volunteer_sign_out), text(sign, id("btn_start_time_cut")));
        click(sign, id("btn_start_time_cut"));
        clickInDialog("tv_yes");
        Intent out = idleUntilStarted(sign);
        assertEquals(SignOutSuccessActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("2小时1分钟", text(open(out), id("tv_public_benefit_time")));
        // Two hours are added to the stored total: 12 + 2 gives "14.0".
        assertEquals("14.0", section("volunteer").getAsJsonObject("volunteers").getAsJsonObject("U0001").get("hours_system").getAsString());
    }

    @Test
    public void signedInVolunteerAwayFromThePointIsSignedOutByForce() throws Exception {
        signedInTwoHoursAgo();
        Activity hub = hub();
        idle(1000);
        click(hub, id("rl_volunteer_sign_up"));
        Activity running = open(idleUntilStarted(hub));
        click(running, id("btn_go_for_sign_out"));
        Intent signIntent = idleUntilStarted(running);
        locatedAt(30.2779, 120.1702);
        Activity sign = open(signIntent);
        // Away from the point the button switches to forced sign-out.
        assertEquals(context.getString(R.string.volunteer_force_sign_out), text(sign, id("btn_start_time_cut")));
        click(sign, id("btn_start_time_cut"));
        // Answering tv_no still signs out, flagged isForceSign.
        clickInDialog("tv_no");
        Intent out = idleUntilStarted(sign);
        assertTrue(out.getBooleanExtra("isForceSign", false));
        JsonObject s = section("volunteer").getAsJsonObject("signs").getAsJsonArray("Z0001").get(1).getAsJsonObject();
        // A forced sign-out records "0" hours and leaves hours_system at "12".
        assertEquals("0", s.get("hours").getAsString());
        assertEquals("12", section("volunteer").getAsJsonObject("volunteers").getAsJsonObject("U0001").get("hours_system").getAsString());
    }

    @Test
    public void activitiesNearTheUserOpenTheirDetails() throws Exception {
        locatedAt(LAT, LNG);
        Activity hub = hub();
        click(hub, id("rl_public_benefit_apply"));
        Activity list = open(nextStarted(hub));
        assertTrue(list instanceof PublicBenefitActivity);
        ListView rows = list.findViewById(id("lv_filter_result"));
        // The adapter count includes two rows beyond the activities, so 3 + 2 means three
        // activities near LAT, LNG.
        idleUntil(() -> rows.getAdapter().getCount() == 3 + 2);
        assertTrue(shows(list, "市民中心文明引导"));
        // "18/30" is a joined count over a capacity shown on a row.
        assertTrue(shows(list, "18/30"));

        // Clicks the row at position 1 of the list, which starts the detail screen.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detailIntent = nextStarted(list);
        assertEquals(PublicBenefitDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = open(detailIntent);
        // The detail fields fill in only after its request is answered, so the test waits on the
        // organization name.
        idleUntil(() -> text(detail, id("tv_org_name")).equals("上城区志愿者协会"));
        assertEquals(context.getString(R.string.activity_going_on), text(detail, id("tv_benefit_times")));
        assertEquals("社区服务", text(detail, id("tv_org_type")));

        idle(1000);
        // Searching "清洁" and pressing enter narrows the list to one activity plus the two extra
        // rows.
        type(list, id("et_custom_search"), "清洁");
        enter(list, id("et_custom_search"));
        idleUntil(() -> rows.getAdapter().getCount() == 1 + 2);
        assertTrue(shows(list, "西湖环湖清洁行动"));
    }

    @Test
    public void ownBenefitsListAndSloganIsSaved() throws Exception {
        Activity hub = hub();
        click(hub, id("ll_action"));
        Activity mine = open(nextStarted(hub));
        ListView rows = mine.findViewById(id("lv_my_public_benefits"));
        idleUntil(() -> rows.getAdapter().getCount() == 1 + 2);
        assertTrue(shows(mine, "西湖环湖清洁行动"));
        // "86" is the rank returned with the user's own benefits.
        assertEquals("86", text(mine, id("tv_rank")));

        EditText slogan = mine.findViewById(id("et_my_public_benefit_slogan"));
        slogan.requestFocus();
        slogan.setText("一起做公益");
        // Calling the focus listener with false stands in for the box losing focus, which is what
        // triggers saving the slogan to the server's description field.
        slogan.getOnFocusChangeListener().onFocusChange(slogan, false);
        idleUntil(() -> "一起做公益".equals(section("volunteer").getAsJsonObject("volunteers")
                .getAsJsonObject("U0001").get("description").getAsString()));
    }

    /** A refused list query (no total in the answer) shows the empty panel. */
    @Test
    public void refusedBenefitsQueryShowsNone() throws Exception {
        Activity hub = hub();
        // The id is switched after the hub loaded, so only the own-benefits query uses the refused
        // volunteer id.
        UserSaveDataGlobal.setVolunteerId("Z9999");
        click(hub, id("ll_action"));
        Activity mine = open(nextStarted(hub));
        idleUntil(() -> mine.findViewById(id("ll_no_public_benefits")).isShown());
        assertFalse(mine.findViewById(id("lv_my_public_benefits")).isShown());
    }

    @Test
    public void creditHoursList() throws Exception {
        Activity hub = hub();
        click(hub, id("tv_public_benefit_time"));
        Intent hours = nextStarted(hub);
        assertEquals(MyPublicBenefitTimeActivity.class.getName(), hours.getComponent().getClassName());
        Activity list = open(hours);
        // The credit-hours screen shows the total from the fake server, 5.5 hours.
        idleUntilShown(list, "获得信用时数：5.5小时");
    }

    @Test
    public void activitiesOfOneKind() throws Exception {
        locatedAt(LAT, LNG);
        loginAs("13800138000");
        Activity list = open(new Intent(context, PublicBenefitActivity.class));
        ListView rows = list.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows.getAdapter().getCount() == 3 + 2);
        click(list, id("rl_kind"));
        // Item 2 of the kind popup is the environmental-protection kind, which leaves one activity
        // and sets tv_kind to its name.
        pickInPopup("popupitemlist", 2);
        idleUntil(() -> rows.getAdapter().getCount() == 1 + 2);
        assertTrue(shows(list, "西湖环湖清洁行动"));
        assertEquals("环境保护", text(list, id("tv_kind")));
    }
}
