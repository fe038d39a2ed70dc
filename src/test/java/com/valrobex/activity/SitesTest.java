/*
 * Tests of the service sites and business sites screens. These list places from standIn, with
 * distances when a location fix is set, and narrow the list through filter popups and a search
 * box. rows and row read the list's adapter past its refresh head, pick chooses a position in the
 * latest popup window, and locate sets a fix. Each test opens a screen, waits for the first page
 * of five rows and then follows one filter or detail path.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.common.SitesInForItem;

import org.junit.Test;

public class SitesTest extends CoreScreens {

    /** A GPS fix in the city centre, as the device's location service would give it. */
    private void locate() {
        // Called before the screen opens in every test that expects distances; the test without a
        // location leaves it out.
        locatedAt(30.2741, 120.1551);
    }

    /**
     * With the head and foot included, a first page of five sites gives an adapter count of 7, and
     * rows returns 5.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 2; // less the refresh head and foot
    }

    private static SitesInForItem row(ListView list, int i) {
        // Adapter position 0 is the refresh head, so data row i sits at i + 1 and row(list, 0) is
        // the first site.
        return (SitesInForItem) list.getAdapter().getItem(i + 1);
    }

    /** Picks an entry of the filter popup the screen just opened (for the two-level one, parent then child). */
    private void pick(String listId, int position) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(id(listId));
        // The same value is passed as position and id. getChildAt counts only laid-out children,
        // so the position must be on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        idle(0);
    }

    @Test
    public void serviceSitesListTheNearestFirstAndPageOn() throws Exception {
        locate();
        Activity sites = open(new Intent(context, ServiceSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows(list) == 5);
        // Nearest first: the first site shows 913 m and the second 2.0 km, so short distances
        // print in metres and longer ones in kilometres with one decimal.
        assertEquals("市民卡武林服务中心", row(list, 0).name);
        assertEquals("913m", row(list, 0).distance);
        assertEquals("2.0km", row(list, 1).distance);
        // Pulling up from the bottom loads the next page, which brings the list to seven sites,
        // the last of them at row 6.
        pull(list, true);
        idleUntil(() -> rows(list) == 7);
        assertEquals("萧山服务中心", row(list, 6).name);
    }

    @Test
    public void serviceSiteFiltersNarrowTheList() throws Exception {
        locate();
        Activity sites = open(new Intent(context, ServiceSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows(list) == 5);

        click(sites, id("rl_filter")); // services (4012)
        // Waits until a popup window exists, because pick reads whatever popup is latest.
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pick("popupitemlist", 4); // 社保业务
        // The services filter takes effect only when its confirm view is clicked; after that,
        // three of the five sites remain.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id("tv_service_filter_comfirm")).performClick();
        idleUntil(() -> rows(list) == 3);

        click(sites, id("rl_kind")); // kinds (2020)
        // The kind popup is told apart from the services popup by rl_service_filter being GONE,
        // and only then is an entry picked.
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id("rl_service_filter")).getVisibility() == View.GONE);
        pick("popupitemlist", 2); // 社区服务点: none of them does social insurance
        // The two filters combine, so nothing matches and the no-data view shows, while tv_kind
        // shows the chosen kind's name.
        idleUntil(() -> sites.findViewById(id("ll_no_data")).isShown());
        assertEquals("社区服务点", ((TextView) sites.findViewById(id("tv_kind"))).getText().toString());
    }

    @Test
    public void serviceSitesByDistrictAndByName() throws Exception {
        locate();
        Activity sites = open(new Intent(context, ServiceSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows(list) == 5);

        click(sites, id("rl_area"));
        // The area popup has two levels: parent position 1 and then child position 5 narrow the
        // list to a single site.
        pick("popupparentlist", 1); // 区域
        pick("popupitemlist", 5); // 西湖区
        idleUntil(() -> rows(list) == 1 && "西溪服务中心".equals(row(list, 0).name));

        click(sites, id("rl_area"));
        // Child position 0 clears the area again before the name search.
        pick("popupitemlist", 0); // 全部
        EditText search = sites.findViewById(id("et_custom_search"));
        search.setText("滨江");
        idle(1000);
        // The search runs on the Enter key, and only its key-down event is dispatched.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> rows(list) == 1 && "滨江服务中心".equals(row(list, 0).name));
    }

    @Test
    public void withoutALocationTheSitesComeWithoutDistances() throws Exception {
        // No locate() here, so the screen has no fix. It still lists five sites, but toasts
        // location_error and prints -- in place of a distance.
        Activity sites = open(new Intent(context, ServiceSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows(list) == 5);
        assertEquals(context.getString(R.string.location_error), toast());
        assertEquals("--", row(list, 0).distance);
    }

    @Test
    public void siteDetailsCallAndShowOnTheMap() throws Exception {
        locate();
        Activity sites = open(new Intent(context, ServiceSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows(list) == 5);
        // Child 1 is the first data row, because child 0 is the refresh head.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity details = open(nextStarted(sites));
        assertEquals("市民卡武林服务中心", ((TextView) details.findViewById(id("tv_title_name"))).getText().toString());
        assertEquals("8:30-17:00", ((TextView) details.findViewById(id("tv_open_time_msg"))).getText().toString());
        assertEquals("市民卡服务中心", ((TextView) details.findViewById(id("tv_type_msg"))).getText().toString());

        // Tapping the phone row lists the site's two numbers, and choosing one starts an
        // ACTION_CALL intent whose data is a tel: URI of that number.
        click(details, id("rl_phone"));
        ListView phones = details.findViewById(id("lv_sites_phones"));
        assertEquals(2, phones.getAdapter().getCount());
        phones.performItemClick(phones.getChildAt(0), 0, 0);
        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-86000001", call.getDataString());

        // The map intent carries the site's coordinates as double extras; the latitude is compared
        // within 1e-6.
        click(details, id("ll_location"));
        Intent map = nextStarted(details);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(30.2770, map.getDoubleExtra("latitude", 0), 1e-6);
        Activity shown = open(map);
        assertEquals("市民卡武林服务中心", ((TextView) shown.findViewById(id("tv_site_name"))).getText().toString());
        assertEquals("下城区体育场路100号", ((TextView) shown.findViewById(id("tv_site_address"))).getText().toString());
    }

    @Test
    public void businessSitesByApplyKindTypeAndDistance() throws Exception {
        locate();
        Activity sites = open(new Intent(context, BusinessSitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> rows(list) == 5); // 2122
        assertEquals("便利店体育场路店", row(list, 0).name);

        click(sites, id("rl_filter"));
        // Choosing apply kind 1 leaves three of the five sites.
        pick("popupitemlist", 1); // 市民卡: 2023
        idleUntil(() -> rows(list) == 3);

        click(sites, id("rl_kind")); // types (2024)
        // Before picking, the test waits until the latest popup has its list and that list has
        // five types, so pick does not act on a popup whose list has not filled yet.
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id("popupitemlist")) != null && ((ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(id("popupitemlist"))).getCount() == 5);
        pick("popupitemlist", 3); // 加油站
        idleUntil(() -> rows(list) == 1 && "城市加油站文三路站".equals(row(list, 0).name));

        click(sites, id("rl_area"));
        pick("popupitemlist", 2); // 1000m: the station is 2.4 km away
        // A 1000 m range removes the one remaining site, so the no-data view shows.
        idleUntil(() -> sites.findViewById(id("ll_no_data")).isShown());
    }
}
