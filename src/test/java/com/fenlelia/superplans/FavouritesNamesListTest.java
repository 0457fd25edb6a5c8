/*
 * Drives the favourites list through Robolectric. Each test clears the plans, stores the current
 * quote's favourites heading as the Plan Quotation action does, opens the list, clicks a quote
 * row's second child and confirms the dialog. It then counts store_favourites rows to check that
 * the delete removes the quote by name only under the current heading.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesNamesListTest {

    @Test
    public void deletingAQuoteRemovesItFromTheFavourites() {
        // what the Plan Quotation action stores before it opens the list
        new PlanProjection(Quotes.app()).diag_deleteallplans();
        Quotes.sql("insert into store_current_quote(favourites_heading_name,id) values('Kanya Daan',1)");
        FavouritesNamesList names = Robolectric.setupActivity(FavouritesNamesList.class);
        // Child 1 of the matched row acts as its delete control, and the confirmation dialog that
        // follows is answered with alert_button1.
        Quotes.row(names, R.id.ll_FAVOURITE_PLANS, "Endowment Kanya Daan").getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button1).performClick();

        assertEquals(0, number("select count(*) from store_favourites where quote_name='Endowment Kanya Daan'"));
        // One row under the heading is still expected, so deleting the named quote must not empty
        // the whole group.
        assertEquals(1, number("select count(*) from store_favourites where favourites_heading_name='Kanya Daan'"));
    }

    @Test
    public void deletingAQuoteKeepsTheSameNameInOtherGroups() {
        new PlanProjection(Quotes.app()).diag_deleteallplans();
        Quotes.sql("insert into store_current_quote(favourites_heading_name,id) values('Kanya Daan',1)");
        // The same quote name is filed under a second heading, and the delete made on the Kanya
        // Daan list must leave it in place.
        Quotes.sql("insert into store_favourites(quote_name,favourites_heading_name) values('Endowment Kanya Daan','Child Plans')");
        FavouritesNamesList names = Robolectric.setupActivity(FavouritesNamesList.class);
        Quotes.row(names, R.id.ll_FAVOURITE_PLANS, "Endowment Kanya Daan").getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button1).performClick();

        assertEquals(1, number("select count(*) from store_favourites where favourites_heading_name='Child Plans'"));
    }
}
