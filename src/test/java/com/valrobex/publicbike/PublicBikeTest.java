/*
 * Drives the public bike map screen from a fixed location provided through locatedAt, reading its
 * station list and its location label. The first test expects four nearby stations, then six once
 * the range is widened. The second test goes through the search screen and hands its answer back
 * to the map by hand. The third test turns location off and checks that the GPS prompt comes back
 * each time the range is requested. Each test waits on the list adapter's count before asserting,
 * because the stations arrive asynchronously after the screen opens.
 */
package com.valrobex.publicbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valrobex.city.CityTest;
import com.valrobex.net.bean.response.sites.SitesItemResponse;
import com.valrobex.publicbike.activity.PublicBikeMapActivity;
import com.valrobex.publicbike.activity.PublicBikeSiteSearchActivity;

import org.junit.Test;

/** Public bike: stations around the user, the wider range, a searched place's stations. */
public class PublicBikeTest extends CityTest {

    @Test
    public void stationsAroundTheUserThenInTheWiderRange() throws Exception {
        locatedAt(LAT, LNG);
        Activity map = open(new Intent(context, PublicBikeMapActivity.class));
        ListView stations = map.findViewById(id("lv_public_bike_site"));
        // Every later step needs the first answer loaded, so the test polls until exactly four
        // stations are in the adapter.
        idleUntil(() -> stations.getAdapter().getCount() == 4);
        assertEquals("在杭州市民中心附近", text(map, id("tv_location_name")));

        // Clicking the first row has to show both that station's name and its code on the map
        // screen itself.
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        assertTrue(shows(map, "市民中心站"));
        assertTrue(shows(map, "BK001"));

        click(map, id("tv_checklist"));
        // The tv_checklist tap widens the search, so the count grows from 4 to 6; the station
        // checked at index 5 is therefore the last row.
        idleUntil(() -> stations.getAdapter().getCount() == 6);
        assertEquals("城星路站", ((SitesItemResponse) stations.getAdapter().getItem(5)).getSiteName());
    }

    @Test
    public void searchedPlaceMovesTheMapToItsStations() throws Exception {
        locatedAt(LAT, LNG);
        Activity map = open(new Intent(context, PublicBikeMapActivity.class));
        ListView stations = map.findViewById(id("lv_public_bike_site"));
        idleUntil(() -> stations.getAdapter().getCount() == 4);

        click(map, id("ll_action"));
        // The map only records the search intent it started; the test opens that intent itself so
        // the same intent can be matched in receiveResult.
        Intent searchIntent = nextStarted(map);
        Activity search = open(searchIntent);
        assertTrue(search instanceof PublicBikeSiteSearchActivity);
        type(search, id("et_search"), "武林广场");
        ListView places = search.findViewById(id("lv_result"));
        idleUntil(() -> places.getAdapter().getCount() > 1);
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertEquals(72, shadowOf(search).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller on its own, so
        // code 72 and the search's result intent are handed to the map here.
        shadowOf(map).receiveResult(searchIntent, 72, shadowOf(search).getResultIntent());

        idleUntilShown(map, "武林广场站");
        assertEquals(2, stations.getAdapter().getCount());
        assertEquals("杭州市拱墅区武林广场1号", text(map, id("tv_location_name")));
    }

    @Test
    public void withGpsOffTheMapAsksToOpenLocation() throws Exception {
        locationOff();
        Activity map = open(new Intent(context, PublicBikeMapActivity.class));
        assertTrue(shows(map, "请打开GPS"));
        // Dismissing with tv_no hides the prompt, but tapping tv_checklist afterwards must raise
        // it again, since location is still off.
        clickInDialog("tv_no");
        assertFalse(shows(map, "请打开GPS"));
        click(map, id("tv_checklist"));
        assertTrue(shows(map, "请打开GPS"));
    }
}
