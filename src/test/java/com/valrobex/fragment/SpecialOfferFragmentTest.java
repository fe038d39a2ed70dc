/*
 * Tests the offers tab of MainActivity: the list loads a first page, pulling up loads further
 * pages until none remain, and tapping a row opens a web page whose address comes from the offer's
 * sale link when it has one, else from the offer page plus its id.
 */
package com.valrobex.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.valrobex.R;
import com.valrobex.activity.CoreScreens;
import com.valrobex.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SpecialOfferFragmentTest extends CoreScreens {

    /** The offers tab pages on (2029) and each row opens its page: the decoded sale link, else jspurl?id=. */
    @Test
    public void offersPageOnAndOpenTheirPages() throws Exception {
        MainActivity main = startApp();
        click(main, id("ll_special_offer"));
        ListView offers = main.findViewById(id("lv_special_offer"));
        // The adapter counts two rows beyond the offers, so a count of 7 means 5 offers; after the
        // pull, 9 means 7, two more from the second page.
        idleUntil(() -> offers.getAdapter().getCount() - 2 == 5);
        pull(offers, true);
        idleUntil(() -> offers.getAdapter().getCount() - 2 == 7);
        ShadowToast.reset(); // the start's own dropped news request left a toast
        // A third pull finds nothing new, which the no_more_data toast reports.
        pull(offers, true);
        assertEquals(context.getString(R.string.no_more_data), toast());

        // Row 1 has no sale link and opens the offer page with its id; row 2 opens its own sale
        // link.
        offers.performItemClick(null, 1, 1);
        assertEquals("https://mobapp.citycard.example/web/offer.jsp?id=201", nextStarted(main).getStringExtra("contents"));
        offers.performItemClick(null, 2, 2);
        assertEquals("https://o2o.citycard.example/sale?id=202", nextStarted(main).getStringExtra("contents"));
    }
}
