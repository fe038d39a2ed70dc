/*
 * Exercises the labour-union screens against the seeded laborUnion section: joining from the home
 * grid by sex, area, street and a unit from the search screen; joining with a typed unit, which
 * goes to review; quitting; the name-mismatch case; a unit search with no match; news links; and
 * the real-name gate. Membership is the members record under U0001, read back after each action:
 * "2" after a completed join, "1" after a join that awaits review, "0" after quitting. member()
 * seeds that record before the home screen is opened.
 */
package com.valrobex.laborunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.city.CityTest;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.laborunion.activity.LaborNewsActivity;
import com.valrobex.laborunion.activity.LaborUnionActivity;
import com.valrobex.laborunion.activity.MyLaborUnionActivity;
import com.valrobex.laborunion.activity.WorkUnitsSearchActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;

import org.junit.Test;

/** Labour union: membership, joining through area, street and work unit, quitting, news. */
public class LaborUnionTest extends CityTest {

    /**
     * The seeded name is compared with the logged-in user's, so a different name leads to the
     * quit-and-rejoin offer.
     */
    private void member(String state, String name) {
        section("laborUnion").getAsJsonObject("members").add("U0001", JsonParser.parseString(
                "{\"id\":\"LUU0001\",\"state\":\"" + state + "\",\"name\":\"" + name
                        + "\",\"idCard\":\"33010619900101123X\",\"iconUrl\":\"\"}"));
    }

    @Test
    public void newMemberJoinsThroughAreaStreetAndUnit() throws Exception {
        MainActivity main = startApp();
        loginAs("13800138000");
        AdapterView<?> grid = main.findViewById(id("gv_home_menu"));
        // Position 10 of the home grid opens LaborUnionActivity, as the next assertion confirms.
        grid.performItemClick(grid.getChildAt(10), 10, 10);
        Activity home = open(nextStarted(main));
        assertTrue(home instanceof LaborUnionActivity);
        idleUntilAnswered(home);
        click(home, id("btn_to_join"));
        Intent joinIntent = nextStarted(home);
        assertEquals(MyLaborUnionActivity.class.getName(), joinIntent.getComponent().getClassName());
        // A non-member opens the join form with state "0".
        assertEquals("0", joinIntent.getStringExtra("state"));

        Activity join = open(joinIntent);
        click(join, id("btn_join"));
        // Joining with nothing chosen first asks for sex.
        assertTrue(shows(join, "请选择性别"));
        ((RadioButton) join.findViewById(id("rb_male"))).setChecked(true);
        // The list first shows three areas; tapping the first loads its streets into the same
        // list, the first street is taken, and tv_choose_finish writes area and street together.
        click(join, id("ll_location_area"));
        ListView areas = join.findViewById(id("lv_area_street_info"));
        idleUntil(() -> areas.getAdapter().getCount() == 3);
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        idleUntilShown(join, "湖滨街道");
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        click(join, id("tv_choose_finish"));
        assertEquals("上城区湖滨街道", text(join, id("tv_location_area")));

        click(join, id("ll_choose_cooperation"));
        Intent search = nextStarted(join);
        // The unit search is opened with the ghbm code that the area and street choice produced.
        assertEquals("3301020001", search.getStringExtra("ghbm"));
        Activity units = open(search);
        ListView list = units.findViewById(id("lv_work_sites"));
        idleUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A picked unit ends the search screen with result code 104, which is handed back to the
        // form; going back to typed input ends it with 105.
        assertEquals(104, shadowOf(units).getResultCode());
        shadowOf(join).receiveResult(search, 104, shadowOf(units).getResultIntent());
        assertEquals("湖滨商贸有限公司", text(join, id("et_cooperation_name")));

        type(join, id("et_cooperation_address"), "湖滨路1号");
        idle(1000);
        click(join, id("btn_join"));
        // The join asks for confirmation, and tv_yes gives it.
        clickInDialog("tv_yes");
        idleUntilShown(join, context.getString(R.string.labor_join_success));
        JsonObject m = section("laborUnion").getAsJsonObject("members").getAsJsonObject("U0001");
        // A join with a listed unit completes at once: state "2" and sex stored as "男".
        assertEquals("2", m.get("state").getAsString());
        assertEquals("男", m.get("sex").getAsString());
    }

    @Test
    public void typedUnitWaitsForReview() throws Exception {
        loginAs("13800138000");
        Activity join = open(new Intent(context, MyLaborUnionActivity.class).putExtra("state", "0").putExtra("id", ""));
        ((RadioButton) join.findViewById(id("rb_female"))).setChecked(true);
        click(join, id("ll_location_area"));
        ListView areas = join.findViewById(id("lv_area_street_info"));
        idleUntil(() -> areas.getAdapter().getCount() == 3);
        // Takes the third area and finishes without choosing a street.
        areas.performItemClick(areas.getChildAt(2), 2, 2);
        idleUntilAnswered(join);
        click(join, id("tv_choose_finish"));
        // Typing a unit name instead of picking one sends the join to review: the checking message
        // and state "1".
        type(join, id("et_cooperation_name"), "个体工商户");
        type(join, id("et_cooperation_address"), "延安路2号");
        click(join, id("btn_join"));
        clickInDialog("tv_yes");
        idleUntilShown(join, context.getString(R.string.checking));
        assertEquals("1", section("laborUnion").getAsJsonObject("members").getAsJsonObject("U0001").get("state").getAsString());
    }

    @Test
    public void memberQuits() throws Exception {
        loginAs("13800138000");
        member("2", "张三");
        Activity home = open(new Intent(context, LaborUnionActivity.class));
        idleUntil(() -> home.findViewById(id("ll_labor_member")).isShown());
        // A member sees the member row and not the join button.
        assertFalse(home.findViewById(id("btn_to_join")).isShown());
        click(home, id("ll_labor_member"));
        Activity mine = open(nextStarted(home));
        assertEquals(context.getString(R.string.labor_join_success), text(mine, id("tv_labor_join_result_msg")));
        click(mine, id("btn_join_out"));
        clickInDialog("tv_yes");
        idleUntilShown(mine, context.getString(R.string.labor_join_out));
        // Quitting sets the record's state back to "0".
        assertEquals("0", section("laborUnion").getAsJsonObject("members").getAsJsonObject("U0001").get("state").getAsString());
    }

    @Test
    public void memberUnderAnotherNameIsOfferedQuitAndRejoin() throws Exception {
        loginAs("13800138000");
        member("2", "张叁");
        Activity home = open(new Intent(context, LaborUnionActivity.class));
        idleUntil(() -> home.findViewById(id("ll_labor_member")).isShown());
        click(home, id("ll_labor_member"));
        // The record's name differs from the user's, so tapping the member row offers to quit and
        // rejoin; confirming quits, the state becomes "0" and the join button returns.
        assertTrue(shows(home, context.getString(R.string.labor_realname_authentication_dif_checked)));
        clickInDialog("tv_yes");
        idleUntil(() -> home.findViewById(id("btn_to_join")).isShown());
        assertEquals("0", section("laborUnion").getAsJsonObject("members").getAsJsonObject("U0001").get("state").getAsString());
    }

    @Test
    public void unitSearchWithoutMatchShowsNoData() throws Exception {
        Activity units = open(new Intent(context, WorkUnitsSearchActivity.class).putExtra("ghbm", "3301060000"));
        ListView list = units.findViewById(id("lv_work_sites"));
        // This code lists one unit before any search.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        idle(1000);
        type(units, id("et_custom_search"), "不存在");
        enter(units, id("et_custom_search"));
        // A search with no match shows the second no-data panel, whose back action ends the screen
        // with result 105.
        idleUntil(() -> units.findViewById(id("ll_no_data2")).isShown());
        click(units, id("tv_back_to_input"));
        assertEquals(105, shadowOf(units).getResultCode());
    }

    @Test
    public void newsOpenInTheWebView() throws Exception {
        Activity news = open(new Intent(context, LaborNewsActivity.class));
        ListView list = news.findViewById(id("lv_labor_news"));
        // Three news rows plus the list's two extra rows.
        idleUntil(() -> list.getAdapter().getCount() == 3 + 2);
        assertTrue(shows(news, "新业态劳动者入会集中行动启动"));
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent web = nextStarted(news);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The contents extra holds the news page address with the item's newsId.
        assertEquals("https://mobapp.union.example/web_app/news.jsp?newsId=N20", web.getStringExtra("contents"));
    }

    @Test
    public void unverifiedUserIsSentToRealNameAuthentication() throws Exception {
        loginAs("13800138000");
        // With level 1 the join tap asks for real-name authentication, which is started with
        // userSystem "0032".
        UserSaveDataGlobal.setUserLevel(1);
        Activity home = open(new Intent(context, LaborUnionActivity.class));
        idleUntilAnswered(home);
        click(home, id("btn_to_join"));
        assertTrue(shows(home, context.getString(R.string.real_name_message)));
        clickInDialog("tv_yes");
        Intent auth = nextStarted(home);
        assertEquals(RealNameAuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("0032", auth.getStringExtra("userSystem"));
    }
}
