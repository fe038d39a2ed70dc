/*
 * One test starts the app as a first run and checks the home tab once the guide is passed. The
 * frame is shown and the loading view hidden, the banners' ids are saved by AppSaveData and drawn
 * into the pager, and the news title fills in after switching tabs away and back.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.AppTest;
import com.valrobex.data.sharedprefs.AppSaveData;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstRunPassesTheGuideAndTheHomeTabShowsTheStandInsBannersAndNews() throws Exception {
        MainActivity main = startApp();

        assertEquals(View.VISIBLE, main.findViewById(id("ll_home_frame")).getVisibility());
        assertEquals(View.GONE, main.findViewById(id("rl_loading")).getVisibility());
        // banners (6226): their ids are stored and the looping pager holds one page each, plus two
        assertEquals("101,102,103", AppSaveData.getAdvertID());
        ViewPager banners = main.findViewById(id("vp_ad"));
        // Three banner ids, 101 to 103, so the looping adapter reports 3 + 2 = 5.
        assertEquals(5, banners.getAdapter().getCount());
        // The first pager child is an ImageView, and a non-null drawable means its banner image
        // has been set.
        idleUntil(() -> ((ImageView) banners.getChildAt(0)).getDrawable() != null);

        // The home view's first news request (2027) meets the refused key exchange of the start page's
        // request and is dropped (CommendRequestQueue); coming back to the tab asks again.
        click(main, id("ll_special_offer"));
        // The half-second pause lets the offer tab show before the switch back, which asks for the
        // news again.
        idle(500);
        click(main, id("ll_cities_service"));
        // The news title is polled, because it arrives only after the repeated request is
        // answered.
        TextView news = main.findViewById(id("tv_info_title"));
        idleUntil(() -> "市民卡App 3.7.0 版本发布".equals(news.getText().toString()));
        assertTrue(news.isShown());
    }
}
