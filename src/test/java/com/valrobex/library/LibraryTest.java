/*
 * Drives the library screens end to end on top of CityTest's helpers. The menu starts either the
 * branch list or the book search. Each test waits until an asynchronous answer fills a list or
 * grid, then checks what is shown and which intent the next tap starts. The branch list's adapter
 * holds two rows besides the branches, so every wait on it compares with n + 2. Location is set
 * with locatedAt or locationOff before any screen opens.
 */
package com.valrobex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrobex.activity.SitesDetailsActivity;
import com.valrobex.city.CityTest;
import com.valrobex.common.SitesInForItem;
import com.valrobex.library.activity.BookDetailsActivity;
import com.valrobex.library.activity.BookRetrievalActivity;
import com.valrobex.library.activity.LibraryActivity;
import com.valrobex.library.activity.LibrarySitesActivity;

import java.util.ArrayList;

import org.junit.Test;

/** Library: branches near the user, book search with covers, a book's copies. */
public class LibraryTest extends CityTest {

    @Test
    public void nearestBranchesComeFirstAndOpenTheirDetails() throws Exception {
        locatedAt(LAT, LNG);
        Activity menu = open(new Intent(context, LibraryActivity.class));
        click(menu, id("ll_library_network"));
        Activity sites = open(nextStarted(menu));
        assertTrue(sites instanceof LibrarySitesActivity);
        ListView list = sites.findViewById(id("lv_filter_result"));
        // Waits for all five branches; reading the list before the load answers would see only the
        // two extra rows.
        idleUntil(() -> list.getAdapter().getCount() == 5 + 2);
        String first = shown(sites);
        // shown returns the screen's visible text, so indexOf order is order on screen; the text
        // is also the assert message, so a failure prints it.
        assertTrue(first, first.indexOf("市民中心自助图书馆") < first.indexOf("杭州图书馆"));
        assertTrue(first, first.contains("53m"));

        // Position 1 is the first branch, because position 0 is one of the two non-branch rows.
        // The tap must start the shared site details screen with that branch serialised under
        // bundle/listDatas.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(sites);
        assertEquals(SitesDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("市民中心自助图书馆", ((SitesInForItem) detail.getBundleExtra("bundle").getSerializable("listDatas")).name);
    }

    @Test
    public void branchesByNameWithoutLocation() throws Exception {
        locationOff();
        Activity sites = open(new Intent(context, LibrarySitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> list.getAdapter().getCount() == 5 + 2);
        assertTrue(shows(sites, "定位失败"));
        idle(1000);
        type(sites, id("et_custom_search"), "湖滨");
        enter(sites, id("et_custom_search"));
        // Searching for 湖滨 leaves one branch, so the count falls to 1 + 2.
        idleUntil(() -> list.getAdapter().getCount() == 1 + 2);
        assertTrue(shows(sites, "湖滨街道分馆"));
        assertTrue(shows(sites, "- -"));
    }

    @Test
    public void bookSearchOpensResultsAndACopyList() throws Exception {
        Activity menu = open(new Intent(context, LibraryActivity.class));
        click(menu, id("ll_book_retrieval"));
        Activity search = open(nextStarted(menu));
        assertTrue(search instanceof BookRetrievalActivity);
        type(search, id("et_keyword"), "城市");
        click(search, id("btn_retrieval"));
        // idleUntilStarted waits for the search answer before the results screen is started,
        // unlike the menu taps above, where nextStarted is read at once.
        Activity results = open(idleUntilStarted(search));
        AdapterView<?> grid = results.findViewById(id("gv_book_retrieval_result"));
        assertEquals(4, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = idleUntilStarted(results);
        assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("城市的故事", detail.getStringExtra("title"));
        // the first page asked interlib with the placeholder library code: no cover came back
        assertNull(detail.getStringExtra("url"));
        // The copies travel in the intent's bundle as an ArrayList under bookDetailData; this
        // title has two.
        assertEquals(2, ((ArrayList<?>) detail.getBundleExtra("bundle").getSerializable("bookDetailData")).size());
        Activity book = open(detail);
        assertTrue(shows(book, "上城区图书馆"));
        assertTrue(shows(book, "借出"));
    }

    @Test
    public void refreshedResultsCarryInterlibCovers() throws Exception {
        Activity search = open(new Intent(context, BookRetrievalActivity.class));
        click(search, id("tv_book_author"));
        type(search, id("et_keyword"), "王小明");
        click(search, id("btn_retrieval"));
        Activity results = open(idleUntilStarted(search));
        AdapterView<?> grid = results.findViewById(id("gv_book_retrieval_result"));
        assertEquals(2, grid.getAdapter().getCount());

        pull(grid, false);
        // Waits until the refresh label shows so the reload has answered before the tap.
        idleUntilShown(results, "刷新");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = idleUntilStarted(results);
        assertEquals("https://img.citycard.example/img/E8743B.png", detail.getStringExtra("url"));
    }

    @Test
    public void searchWithoutMatchSaysNotFound() throws Exception {
        Activity search = open(new Intent(context, BookRetrievalActivity.class));
        type(search, id("et_keyword"), "没有这本书");
        click(search, id("btn_retrieval"));
        idleUntilShown(search, "抱歉，未找到想要的图书");
    }

    @Test
    public void branchesOfOneKindAndNearby() throws Exception {
        locatedAt(LAT, LNG);
        Activity sites = open(new Intent(context, LibrarySitesActivity.class));
        ListView list = sites.findViewById(id("lv_filter_result"));
        idleUntil(() -> list.getAdapter().getCount() == 5 + 2);
        click(sites, id("rl_filter"));
        pickInPopup("popupitemlist", 1);
        idleUntil(() -> list.getAdapter().getCount() == 3 + 2);
        assertTrue(shows(sites, "富阳区图书馆"));
        assertFalse(shows(sites, "湖滨街道分馆"));

        click(sites, id("fl_area"));
        pickInPopup("popupitemlist", 2);
        idleUntil(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("1000m", text(sites, id("tv_area")));
    }
}
