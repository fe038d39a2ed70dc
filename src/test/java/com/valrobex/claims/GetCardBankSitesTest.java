/*
 * Tests the screen that lists a bank's card pick-up sites by area. Sites load for the first area,
 * an area switch reloads them and a typed name filters them. Tapping a site returns the bank code,
 * the area code and a main-area flag to the caller, and a bank with no sites shows only the
 * no-data panel. Each test opens the screen through openFor with a bank code and source type "01".
 */
package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.valrobex.claims.activity.GetCardBankSitesActivity;

import org.junit.Test;

public class GetCardBankSitesTest extends ScreenHelper {

    @Test
    public void aBanksSitesComeByAreaFilterByNameAndTheChoiceGoesBack() throws Exception {
        Activity sites = openFor("0102");
        ListView list = sites.findViewById(id("lv_bank_sites"));
        // Bank 0102 has sites in more than one area, so the area bar shows, starting on the area
        // named "市区" with one site.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, sites.findViewById(id("ll_check_title")).getVisibility());
        assertEquals("市区", text(sites, "tv_inspection_sheet"));
        assertEquals("中国工商银行湖墅支行", site(list, 0));

        // Tapping tv_checklist switches to the other area, whose site replaces the list's
        // contents.
        click(sites, id("tv_checklist"));
        waitFor(() -> "中国工商银行富阳支行".equals(site(list, 0)));
        // The search runs on the Enter key; a name from the first area finds nothing in this one,
        // so the filter covers only the area on screen and the no-data panel shows.
        type(sites, "et_custom_search", "湖墅");
        sites.findViewById(id("et_custom_search")).dispatchKeyEvent(
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, sites.findViewById(id("ll_no_data")).getVisibility());
        // Clearing the search text brings the list back.
        type(sites, "et_custom_search", "");
        assertEquals(View.VISIBLE, list.getVisibility());

        shadowOf(list).performItemClick(0);
        Intent back = shadowOf(sites).getResultIntent();
        // The result carries the site's bank code and the chosen area's code; the flag's default
        // in getBooleanExtra is true, so false here is what the screen put for a site outside the
        // first area.
        assertEquals("S005", back.getStringExtra("extra_card_bank_code"));
        assertEquals("330183", back.getStringExtra("extra_area_code"));
        assertFalse(back.getBooleanExtra("extra_is_main_area", true));
    }

    @Test
    public void aBankWithSitesInOneAreaShowsThatAreaAlone() throws Exception {
        Activity sites = openFor("0301");
        ListView list = sites.findViewById(id("lv_bank_sites"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // With one area the bar is hidden and the area name moves to the title; the pick returns
        // that area's code, 330100.
        assertEquals(View.GONE, sites.findViewById(id("ll_check_title")).getVisibility());
        assertEquals("市区", text(sites, "tv_title"));
        shadowOf(list).performItemClick(0);
        assertEquals("330100", shadowOf(sites).getResultIntent().getStringExtra("extra_area_code"));
    }

    /** A bank with no pick-up site has no area: the screen shows its no-data panel. */
    @Test
    public void aBankWithoutSitesShowsNoData() throws Exception {
        // Holds the state's lock while adding a bank with no sites, so the change is not
        // interleaved with other users of the same state.
        synchronized (standIn.state) {
            standIn.state.map("claims").getAsJsonArray("banks")
                    .add(JsonParser.parseString("{\"code\": \"0105\", \"name\": \"中国建设银行\"}"));
        }
        Activity sites = openFor("0105");
        waitFor(() -> sites.findViewById(id("ll_no_data")).getVisibility() == View.VISIBLE);
        // The list itself is hidden, not merely empty.
        assertEquals(View.GONE, sites.findViewById(id("lv_bank_sites")).getVisibility());
    }

    /** As the application's second step opens it for an applicant who chose the bank. */
    private Activity openFor(String bankCode) throws Exception {
        loginAs("13800138000");
        return open(new Intent(context, GetCardBankSitesActivity.class)
                .putExtra("extra_bank_code", bankCode).putExtra("sourceType", "01"));
    }

    private static String site(ListView list, int position) {
        // The adapter's items are CodeNameBean objects; the row's displayed name is their name.
        return ((com.valrobex.claims.response.CodeNameBean) list.getAdapter().getItem(position)).getName();
    }
}
