/*
 * One long test walks the home screen of a started app and taps each entry in turn: the fixed
 * rows, a banner, the grid menu, the services popup behind the grid's first cell, the personal
 * centre rows, a special offer and a news item. For each tap, opens checks the class of the next
 * started intent and then starts that activity. Failures are collected rather than thrown, so one
 * broken entry does not hide the rest. The test fails once at the end, with every failure joined
 * by newlines.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.valrobex.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every entry of the home screen opens its screen; entries that need a login open the login screen. */
public class HomeEntriesTest extends AppTest {

    /**
     * The class name is relative to com.valrobex. The test never logs in, so entries that need a
     * signed-in user are expected to open this screen.
     */
    private static final String LOGIN = "login.activity.CitizenCardLoginActivity";
    /**
     * Holds one message per failed entry; opens adds to it and the final assertion reads it.
     */
    private final List<String> failures = new ArrayList<>();

    @Test
    public void everyHomeEntryOpensItsScreen() throws Exception {
        MainActivity main = startApp();

        entry(main, "ll_wallet_query", "activity.WalletQueryActivity");
        entry(main, "ll_prepay", LOGIN);
        entry(main, "ll_card_apply", LOGIN);
        entry(main, "ll_social_insurance_query", LOGIN);
        entry(main, "ll_info_more", "activity.InformationListActivity");
        // Banner pages appear only after they load, so the test waits for a pager child before
        // tapping the first one.
        ViewPager banners = main.findViewById(id("vp_ad"));
        idleUntil(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        opens(main, "banner", "activity.WebviewActivity");

        // Indexed by grid position. Position 0 is null because the first cell opens the services
        // popup rather than a screen; the loop below skips it by starting at 1.
        String[] grid = {null, "wisdommedica.activity.WisdomMedicalActivity", "campusfitness.activity.CampusFitnessActivity",
                "secondclassroom.activity.SecondClassroomActivity", "publicbike.activity.PublicBikeMapActivity",
                "activity.WebViewWithUrlActivity", "activity.WebviewActivity", "activity.WebviewActivity",
                "library.activity.LibraryActivity", LOGIN, LOGIN};
        AdapterView<?> menu = main.findViewById(id("gv_home_menu"));
        for (int i = 1; i < grid.length; i++) {
            menu.performItemClick(menu.getChildAt(i), i, i);
            opens(main, "grid " + i, grid[i]);
        }

        String[] popup = {"activity.CardTransactionQueryActivity", "activity.AccountRechargeActivity", LOGIN,
                "claims.activity.ClaimsQueryActivity", LOGIN, "reportloss.activity.CardReportLossActivity",
                "activity.ServiceSitesActivity", "activity.BusinessSitesActivity", "nfc.activity.NFCMainActivity"};
        for (int i = 0; i < popup.length; i++) {
            // The popup is dismissed after each pick, so the first grid cell is tapped again to
            // reopen it on every round.
            menu.performItemClick(menu.getChildAt(0), 0, 0);
            idle(0);
            // The latest popup window of the application is the one the grid tap just opened.
            PopupWindow window = shadowOf((android.app.Application) context).getLatestPopupWindow();
            AdapterView<?> services = window.getContentView().findViewById(id("gv_home_menu_pop_window"));
            services.performItemClick(services.getChildAt(i), i, i);
            window.dismiss();
            opens(main, "service " + i, popup[i]);
        }

        click(main, id("ll_personal_center"));
        // The pause lets the personal centre tab show before its rows are tapped.
        idle(300);
        for (String row : new String[] {"btn_login", "ll_social_insurance_query", "ll_balance", "ll_my_card", "ll_security_center"}) {
            idle(1000); // the rows take one tap a second
            entry(main, row, LOGIN);
        }
        // Settings is the one personal centre row expected to open without a login.
        entry(main, "ll_set", "personalcenter.activity.SettingActivity");

        click(main, id("ll_special_offer"));
        AdapterView<?> offers = main.findViewById(id("lv_special_offer"));
        // More than two adapter entries means at least one item beyond the refresh head and foot,
        // so row 1 exists before it is tapped.
        idleUntil(() -> offers.getAdapter().getCount() > 2);
        offers.performItemClick(offers.getChildAt(1), 1, 1);
        opens(main, "offer", "activity.WebviewActivity");

        // Switching to city services brings the home tab back before its more-news entry is
        // tapped. The news list is then started directly, so its items can be tried.
        click(main, id("ll_cities_service"));
        idle(300);
        click(main, id("ll_info_more"));
        Activity news = open(nextStarted(main));
        AdapterView<?> list = news.findViewById(id("list_info"));
        idleUntil(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        opens(news, "news item", "activity.WebviewActivity");

        // All collected failures are reported in one message, each on its own line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private void entry(Activity main, String view, String screen) {
        click(main, id(view));
        opens(main, view, screen);
    }

    /** The entry started the screen, and the screen starts without a crash. */
    private void opens(Activity from, String entry, String screen) {
        // Any Throwable is recorded with its entry label instead of ending the test, whether it is
        // an assertion failure or a crash while starting the activity.
        try {
            Intent intent = nextStarted(from);
            // Screen names are relative, so activity.WebviewActivity is compared as
            // com.valrobex.activity.WebviewActivity.
            assertEquals(entry, "com.valrobex." + screen, intent.getComponent().getClassName());
            Activity opened = open(intent);
            // A screen that finishes itself during start-up is accepted as well as one whose
            // window is shown.
            assertTrue(entry, opened.getWindow().getDecorView().isShown() || opened.isFinishing());
        } catch (Throwable e) {
            failures.add(entry + ": " + e);
            e.printStackTrace();
        }
        idle(0);
    }
}
