/*
 * Robolectric tests of the app's web-based screens: the paged news list and its detail page, a URL
 * page opened from extras, and a banner page that shares to WeChat. page finds a container by its
 * resource name and takes its first child as the Tencent SDK WebView. inner takes that view's
 * first child, the platform WebView, whose shadow records the last URL loaded. Tests assert on
 * those recorded URLs and on the "contents" extras of the intents that screens start.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.valrobex.R;

import org.junit.Test;

public class WebPagesTest extends CoreScreens {

    /**
     * Looks up the container id by name at run time, then casts its child at index 0. The
     * container must already hold the SDK WebView as that child.
     */
    private static WebView page(Activity a, String container) {
        return (WebView) ((ViewGroup) a.findViewById(a.getResources().getIdentifier(container, "id", a.getPackageName()))).getChildAt(0);
    }

    /**
     * The platform WebView sits at index 0 of the SDK view; its Robolectric shadow is what exposes
     * getLastLoadedUrl.
     */
    private static android.webkit.WebView inner(WebView x5) {
        return (android.webkit.WebView) x5.getChildAt(0);
    }

    /** The news list pages on (2027) and a row opens its news page. */
    @Test
    public void newsListPagesAndOpensAnItem() throws Exception {
        Activity news = open(new Intent(context, InformationListActivity.class));
        ListView list = news.findViewById(id("list_info"));
        // The adapter's count minus 2 is the number of news items the test waits for: 5 after the
        // first page, 7 after one more pull.
        idleUntil(() -> list.getAdapter().getCount() - 2 == 5);
        idle(1000); // pulls are taken once a second
        pull(list, true);
        idleUntil(() -> list.getAdapter().getCount() - 2 == 7);
        idle(1000);
        pull(list, true);
        assertEquals(context.getString(R.string.no_more_data), toast());

        // Clicking position 6 must open the news page with id=6.
        list.performItemClick(list.getChildAt(1), 6, 6);
        Intent item = nextStarted(news);
        assertEquals("https://app-server.example/web_hzsmk/news?id=6", item.getStringExtra("contents"));
        // The detail screen shows the information_detail title and loads the same URL it was
        // given.
        Activity detail = open(item);
        assertEquals(context.getString(R.string.information_detail), ((TextView) detail.findViewById(id("tv_title"))).getText().toString());
        assertEquals("https://app-server.example/web_hzsmk/news?id=6", shadowOf(inner(page(detail, "ll_webview"))).getLastLoadedUrl());
    }

    /** A pull-down that can't reach the server keeps the rows, and a tap on one still opens its news. */
    @Test
    public void newsRowOpensAfterAFailedRefresh() throws Exception {
        Activity news = open(new Intent(context, InformationListActivity.class));
        ListView list = news.findViewById(id("list_info"));
        idleUntil(() -> list.getAdapter().getCount() - 2 == 5);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be put back once the failed refresh is done.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app answers the pull with its network_has_disconnected toast
        // rather than asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle(1000);
        pull(list, false);
        assertEquals(context.getString(R.string.network_has_disconnected), toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Clicking position 1 still opens id=1, which shows that the failed refresh left the
        // loaded rows in place.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("https://app-server.example/web_hzsmk/news?id=1", nextStarted(news).getStringExtra("contents"));
    }

    @Test
    public void mallPageLoadsItsUrl() throws Exception {
        // extra_title becomes the screen title and extra_url the URL the web view loads.
        Intent intent = new Intent(context, WebViewWithUrlActivity.class)
                .putExtra("extra_title", "好货").putExtra("extra_url", "https://mall.citycard.example/mobile?from=smkapp");
        Activity mall = open(intent);
        assertEquals("好货", ((TextView) mall.findViewById(id("tv_title"))).getText().toString());
        assertEquals("https://mall.citycard.example/mobile?from=smkapp", shadowOf(inner(page(mall, "ll_webview"))).getLastLoadedUrl());
    }

    /** A banner page with share data: the share sheet, no WeChat (a notice), then WeChat (the share goes to Umeng, the page hears back). */
    @Test
    public void bannerPageSharesToWeChat() throws Exception {
        MainActivity main = startApp();
        ViewGroup banners = main.findViewById(id("vp_ad"));
        idleUntil(() -> banners.getChildCount() > 0);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Clicks the banner child whose tag is the Integer 0. The loop stops at the first
            // match, and nothing is clicked if no child has that tag.
            if (Integer.valueOf(0).equals(banners.getChildAt(i).getTag())) {
                banners.getChildAt(i).performClick(); // banner 101, which has share data
                break;
            }
        }
        // The page opened from the banner shows ll_action only when it has share data.
        Activity web = open(nextStarted(main));
        assertEquals(View.VISIBLE, web.findViewById(id("ll_action")).getVisibility());

        click(web, id("ll_action"));
        assertTrue(web.findViewById(id("rl_share_item")).isShown());
        click(web, id("ll_weixin"));
        // With no com.tencent.mm package installed, choosing WeChat raises this notice instead of
        // sharing.
        assertEquals("抱歉,您尚未安装微信客户端", dialogText("alert_msg"));

        // Installing a bare PackageInfo named com.tencent.mm through the shadow package manager is
        // enough for the app to find WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // Dismisses the notice before opening the share sheet again.
        clickInDialog("tv_yes");
        click(web, id("ll_action"));
        click(web, id("ll_weixin"));
        idle(100);
        // The share result reaches the page as a javascript: URL that calls getMessageFromApp with
        // a JSON argument; shareStatus "0" is the outcome the test expects.
        String js = shadowOf(inner(page(web, "ll_webview"))).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:getMessageFromApp(") && js.contains("\"shareStatus\":\"0\""));
    }
}
