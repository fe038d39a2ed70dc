/*
 * Exercises the second classroom screens from a fixed location and a logged-in user: the nearest
 * venue list and its details, the paged and searchable venue list, and the opening flow. The
 * opening flow runs set-up, then a commit form with school choice and photo, then a result screen,
 * and the test checks what the server stored afterwards. It also covers the progress of a refused
 * application, the attendance query with its recent-ID history, and the login gate. Shared data is
 * read through section("secondClassroom"); student looks up a student's record by certificate
 * number, and the history object is keyed by user.
 */
package com.valrobex.secondclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrobex.R;
import com.valrobex.activity.SitesDetailsActivity;
import com.valrobex.city.CityTest;
import com.valrobex.common.SitesInForItem;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomChooseSchoolActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomRecordActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomRecordQueryActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomSetUpActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomSetUpCommitActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomSetUpCommitResultActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomSitesActivity;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Second classroom: venues near the user, opening the function, its progress, schools, attendance records. */
public class SecondClassroomTest extends CityTest {

    /**
     * Three certificate numbers with different seeded states: LI already has the function and
     * attendance records, WANG has a refused application, and ZHAO has no function and an existing
     * school.
     */
    private static final String LI = "330106200501011231", WANG = "330106200602022343", ZHAO = "330106200703033455";

    private JsonObject student(String certNo) {
        // A linear scan over the seeded students; it returns the live JSON object, so later status
        // changes are visible through it, and it returns null when no certificate number matches.
        for (JsonElement e : section("secondClassroom").getAsJsonArray("students")) {
            if (certNo.equals(e.getAsJsonObject().get("certNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void nearestVenuesOpenTheirDetails() throws Exception {
        locatedAt(LAT, LNG);
        Activity home = open(new Intent(context, SecondClassroomActivity.class));
        ListView venues = home.findViewById(id("lv_second_classroom_site"));
        // The nearest list holds ten venues; the first one, 125.0m away, is the one opened.
        idleUntil(() -> venues.getAdapter().getCount() == 10);
        SitesInForItem first = (SitesInForItem) venues.getAdapter().getItem(0);
        assertEquals("杭州科技馆", first.name);
        assertEquals("125.0m", first.distance);
        venues.performItemClick(venues.getChildAt(0), 0, 0);
        Intent detail = nextStarted(home);
        assertEquals(SitesDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The details screen gets the image prefix as an extra, which is checked here.
        assertEquals("https://img.citycard.example/img/", detail.getStringExtra("imgPrefix"));
    }

    @Test
    public void allVenuesPageAndSearch() throws Exception {
        locatedAt(LAT, LNG);
        Activity sites = open(new Intent(context, SecondClassroomSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        // Each expected count is written as items plus 2, because the adapter counts two rows
        // beyond the venues; the first page holds ten venues.
        idleUntil(() -> list.getAdapter().getCount() == 10 + 2);
        // Pulling up loads the next page, which adds two venues; a further pull has nothing left
        // and shows no_more_data instead.
        pull(list, true);
        idleUntil(() -> list.getAdapter().getCount() == 12 + 2);
        pull(list, true);
        idleUntilShown(sites, context.getString(R.string.no_more_data));

        type(sites, id("et_custom_search"), "博物");
        // The typed text is given time before enter triggers the search, which narrows the list to
        // seven venues.
        idle(1000);
        enter(sites, id("et_custom_search"));
        idleUntil(() -> list.getAdapter().getCount() == 7 + 2);
    }

    @Test
    public void studentOpensTheFunctionWithAnotherSchool() throws Exception {
        loginAs("13800138000");
        // With isFuncOpen true, the set-up screen starts a new opening instead of showing
        // progress.
        Activity setUp = open(new Intent(context, SecondClassroomSetUpActivity.class).putExtra("isFuncOpen", true));
        type(setUp, id("et_name"), "赵小强");
        type(setUp, id("et_card_num_or_id_card_num"), ZHAO);
        click(setUp, id("btn_commit"));
        Intent commitIntent = idleUntilStarted(setUp);
        // For ZHAO the commit screen is started with type "2" and the school already on record.
        assertEquals("2", commitIntent.getStringExtra("extra_type"));
        assertEquals("浙江大学", commitIntent.getStringExtra("extra_school_name"));

        Activity commit = open(commitIntent);
        click(commit, id("btn_commit"));
        // Submitting before a school is chosen in this form only raises the prompt.
        assertTrue(shows(commit, "请选择学校"));

        click(commit, id("ll_choose_school"));
        Intent chooseIntent = nextStarted(commit);
        Activity choose = open(chooseIntent);
        ListView schools = choose.findViewById(id("lv_school_list"));
        // The school list first holds twenty schools plus the two extra rows; searching narrows it
        // to one school.
        idleUntil(() -> schools.getAdapter().getCount() == 20 + 2);
        type(choose, id("et_custom_search"), "杭州师范");
        enter(choose, id("et_custom_search"));
        idleUntil(() -> schools.getAdapter().getCount() == 1 + 2);
        // Position 1 is the only school in the filtered list, which comes after the leading extra
        // row.
        schools.performItemClick(schools.getChildAt(1), 1, 1);
        shadowOf(commit).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("杭州师范大学", text(commit, id("tv_school_name")));

        click(commit, id("fl_take_photo"));
        Intent picker = nextStarted(commit);
        // The bitmap sits in the static field only while the picker's result is delivered, and it
        // is cleared right afterwards so it does not stay set for other tests.
        PhotoResizeActivity.mAfterBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(commit).receiveResult(picker, Activity.RESULT_OK, null);
        PhotoResizeActivity.mAfterBitmap = null;

        click(commit, id("btn_commit"));
        // Choosing a school other than the one on record asks for confirmation before the commit
        // is sent.
        assertTrue(shows(commit, context.getString(R.string.is_to_change_school)));
        clickInDialog("tv_yes");
        Intent result = idleUntilStarted(commit);
        assertEquals(SecondClassroomSetUpCommitResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(shows(open(result), "赵小强的第二课堂开通申请已提交"));
        // The server keeps the new application under ZHAO with status "08" and the chosen school's
        // id "S003".
        assertEquals("08", student(ZHAO).get("status").getAsString());
        assertEquals("S003", student(ZHAO).get("schId").getAsString());
    }

    @Test
    public void progressOfARefusedApplicationOffersToReopen() throws Exception {
        loginAs("13800138000");
        // With isFuncOpen false the same screen looks up the progress of an existing application.
        Activity setUp = open(new Intent(context, SecondClassroomSetUpActivity.class).putExtra("isFuncOpen", false));
        type(setUp, id("et_name"), "王小丽");
        type(setUp, id("et_card_num_or_id_card_num"), WANG);
        click(setUp, id("btn_commit"));
        // WANG's refused application shows its refusal reason in a dialog; agreeing turns the
        // screen back into the set-up form under the set-up title.
        idleUntilShown(setUp, "审核未通过：学籍证明照片不清晰");
        clickInDialog("tv_yes");
        assertEquals(context.getString(R.string.second_classroom_set_up_title), text(setUp, id("tv_title")));

        type(setUp, id("et_name"), "王小华");
        click(setUp, id("btn_commit"));
        // Resubmitting with a changed name against WANG's certificate number is refused by the
        // server for a name and ID mismatch.
        idleUntilShown(setUp, "姓名与证件号不符");
    }

    @Test
    public void attendanceRecordsOfAnOpenedIdAndItsHistory() throws Exception {
        loginAs("13800138000");
        Activity query = open(new Intent(context, SecondClassroomRecordQueryActivity.class));
        // Waits until the screen's initial request has been answered, so later changes to the
        // history come only from the query below.
        idleUntilAnswered(query);
        type(query, id("et_id_card"), LI);
        click(query, id("btn_account_query"));
        Intent records = idleUntilStarted(query);
        assertEquals(SecondClassroomRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("李小华", records.getStringExtra("name"));
        // Each record is itself a list holding a time and a venue; LI has two of them, and the
        // first is checked against the seed.
        List<?> rows = (ArrayList<?>) records.getBundleExtra("bundle").getSerializable("recordDatas");
        assertEquals(List.of("2024-05-18 09:30", "杭州科技馆"), rows.get(0));
        assertEquals(2, rows.size());
        JsonObject history = section("secondClassroom").getAsJsonObject("history");
        // The server appends the queried ID to history under key U0001 asynchronously, so the test
        // polls before reading name1.
        idleUntil(() -> history.has("U0001") && history.getAsJsonArray("U0001").size() > 0);
        assertEquals(LI, history.getAsJsonArray("U0001").get(0).getAsJsonObject().get("name1").getAsString());
    }

    @Test
    public void idWithoutTheFunctionIsSentToSetUp() throws Exception {
        loginAs("13800138000");
        Activity query = open(new Intent(context, SecondClassroomRecordQueryActivity.class));
        idleUntilAnswered(query);
        type(query, id("et_id_card"), ZHAO);
        click(query, id("btn_account_query"));
        idleUntilShown(query, context.getString(R.string.no_second_class_tips));
        clickInDialog("tv_yes");
        Intent setUp = nextStarted(query);
        assertEquals(SecondClassroomSetUpActivity.class.getName(), setUp.getComponent().getClassName());
        assertTrue(setUp.getBooleanExtra("isFuncOpen", false));
    }

    @Test
    public void recentIdsAreListedAndDeleted() throws Exception {
        loginAs("13800138000");
        JsonObject history = section("secondClassroom").getAsJsonObject("history");
        // Two recent entries are seeded, H2 then H1, before the screen opens; the list follows
        // this order.
        history.add("U0001", com.google.gson.JsonParser.parseString("[{\"id\":\"H2\",\"type\":\"1\",\"name1\":\"" + LI
                + "\",\"name2\":\"李小华\"},{\"id\":\"H1\",\"type\":\"1\",\"name1\":\"" + WANG + "\",\"name2\":\"王小丽\"}]"));
        Activity query = open(new Intent(context, SecondClassroomRecordQueryActivity.class));
        ListView recent = query.findViewById(id("lv_recently_query_card"));
        idleUntil(() -> recent.getAdapter().getCount() == 2);
        // Deleting row 0 removes H2, so after confirmation H1 is the only entry left both on
        // screen and in the history.
        recent.getChildAt(0).findViewById(id("tv_delete")).performClick();
        clickInDialog("tv_yes");
        idleUntil(() -> recent.getAdapter().getCount() == 1);
        assertEquals("H1", history.getAsJsonArray("U0001").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void openingAndRecordsNeedALogin() throws Exception {
        Activity setUp = open(new Intent(context, SecondClassroomSetUpActivity.class).putExtra("isFuncOpen", true));
        type(setUp, id("et_name"), "李小华");
        type(setUp, id("et_card_num_or_id_card_num"), LI);
        click(setUp, id("btn_commit"));
        // Without a login the commit shows please_login and starts the login screen instead of
        // sending a request.
        assertTrue(shows(setUp, context.getString(R.string.please_login)));
        assertEquals(CitizenCardLoginActivity.class.getName(), nextStarted(setUp).getComponent().getClassName());

        Activity query = open(new Intent(context, SecondClassroomRecordQueryActivity.class));
        type(query, id("et_id_card"), LI);
        click(query, id("btn_account_query"));
        assertEquals(CitizenCardLoginActivity.class.getName(), nextStarted(query).getComponent().getClassName());
        // A query made without a login leaves the recent-ID section hidden.
        assertFalse(query.findViewById(id("ll_history_record")).isShown());
    }
}
