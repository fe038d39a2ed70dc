/*
 * Places the user at a given location, opens the prepay site map and expects the single nearby
 * site. It then starts the place search for a result, types a query and picks the first place. The
 * search screen's result is handed back to the map by hand with receiveResult, and the list must
 * change to the site near the searched place.
 */
package com.valrobex.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valrobex.claims.ScreenHelper;
import com.valrobex.prepay.activity.PrepaySiteActivity;
import com.valrobex.prepay.activity.PrepaySiteSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PrepaySiteTest extends ScreenHelper {

    @Test
    public void theMapListsTheSitesNearTheUserThenNearASearchedPlace() throws Exception {
        locatedAt(30.2741, 120.1551);

        Activity map = open(new Intent(context, PrepaySiteActivity.class));
        ListView sites = map.findViewById(id("lv_prepay_site"));
        waitFor(() -> sites.getAdapter().getCount() == 1);
        assertTrue(sites.getAdapter().getItem(0).toString().startsWith("市民卡武林服务中心"));

        click(map, id("ll_action"));
        // The search is started for a result, so its Intent is taken from the for-result queue.
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(PrepaySiteSearchActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity search = open(asked.intent);
        type(search, "et_search", "市民中心");
        ListView places = search.findViewById(id("lv_result"));
        waitFor(() -> places.getAdapter().getCount() > 1);
        shadowOf(places).performItemClick(0);
        assertTrue(search.isFinishing());
        // Passes the search screen's own result code and Intent to the map, as the system would
        // when search finishes.
        shadowOf(map).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> sites.getAdapter().getCount() == 1 && sites.getAdapter().getItem(0).toString().startsWith("钱江新城银行网点"));
    }
}
