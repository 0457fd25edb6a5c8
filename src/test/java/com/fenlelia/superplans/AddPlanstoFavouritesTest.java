/*
 * Saves two stored quotes as favourites under one heading and name. It checks that both plan
 * numbers are stored under the upper-cased heading and name, and that a row carries the quote's
 * details. It also checks that adding the same name again is refused with a toast and adds no
 * third row.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.scalar;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPlanstoFavouritesTest {

    /**
     * Types the heading and name, taps add, then lets Quotes.idle run the work the tap queued
     * before the caller asserts.
     */
    private static void add(AddPlanstoFavourites favourites, String heading, String name) {
        ((EditText) favourites.findViewById(R.id.et_FAV_HEADING_NAME)).setText(heading);
        ((EditText) favourites.findViewById(R.id.et_FAV_CONTENT_NAME)).setText(name);
        favourites.findViewById(R.id.bt_ADD_TO_FAVOURITES).performClick();
        Quotes.idle();
    }

    @Test
    public void theQuoteIsSavedUnderANewHeadingOnce() {
        Quotes.storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 500000, 43, 50, "YES", 1, 0);
        Quotes.storeQuote(2, 915, "Ravi", 30, "YEARLY", 15, 15, 200000, 40, 0, "NO", 1, 0);
        // the screen the licensed Add to Favourites button opens
        AddPlanstoFavourites favourites = Robolectric.setupActivity(AddPlanstoFavourites.class);
        Quotes.idle();
        add(favourites, "Child plans", "Ravi plan");

        assertEquals("914,915", scalar("select group_concat(plan_no) from store_favourites where "
                + "favourites_heading_name='CHILD PLANS' and quote_name='RAVI PLAN'"));
        // Unlike the heading and quote name, name_la keeps its typed case. Age, mode, term and sum
        // assured match the first storeQuote call.
        assertEquals("Ravi|30|YEARLY|20|500000|01/04/2026|7", scalar("select name_la||'|'||age_la||'|'||mode||'|'||term"
                + "||'|'||sum_assured||'|'||doc||'|'||quote_id from store_favourites where plan_no=914 and quote_name='RAVI PLAN'"));
        add(favourites, "Child plans", "Ravi plan");
        assertEquals(favourites.getString(R.string.favourites_name_already_exits), ShadowToast.getTextOfLatestToast());
        assertEquals("2", scalar("select count(*) from store_favourites where quote_name='RAVI PLAN'"));
    }
}
