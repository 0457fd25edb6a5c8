/*
 * Tests the favourites screens. MainActivity lists the favourite headings, FavouritesMoreList
 * shows the saved headings with their action dialogs, and FavouritesNamesList reopens a saved
 * favourite as the current quote. moreList() stores bt_id 10, as the More button does, before
 * starting the screen. In each heading row, child 0 opens the actions dialog and child 1 asks to
 * delete. Fields copied from store_favourites into store_current_quote drive the summary at the
 * end of the requote path.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.row;
import static com.fenlelia.superplans.Quotes.scalar;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;


@RunWith(RobolectricTestRunner.class)
public class FavouritesMoreListTest {

    /** The screen the licensed More button opens, after it stores bt_id 10. */
    private static FavouritesMoreList moreList() {
        Quotes.sql("update button_identification set bt_id=10");
        FavouritesMoreList more = Robolectric.setupActivity(FavouritesMoreList.class);
        // Idling lets the screen finish building its rows before the tests look them up.
        Quotes.idle();
        return more;
    }

    @Test
    public void theMainScreenListsTheFavouriteHeadingsWithTheirTutorialVideo() throws Exception {
        // The test server is started before MainActivity so its start-up requests are answered.
        StandInServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Quotes.idle();
        ViewGroup headings = (ViewGroup) main.findViewById(R.id.ll_FAVOURITE_PLANS);
        // Four headings are listed, each as its own row.
        assertEquals(4, headings.getChildCount());
        // Without a licence, a heading shows the paid-version alert instead of its actions.
        headings.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.paid_version_message),
                Quotes.text(ShadowDialog.getLatestDialog(), R.id.alert_msg_body));
        main.findViewById(R.id.bt_MORE_LIST_FOR_FAVOURITES).performClick();
        // Clicking More stores bt_id 10, the same value moreList() writes directly.
        assertEquals(10, number("select bt_id from button_identification"));

        // the actions dialog the licensed heading button opens; MainActivity loaded the links at start
        Host.waitFor(() -> number("select count(*) from favourite_plans_features") >= 4);
        main.alert_dialog_favourites_plans_view("Kanya Daan");
        ShadowDialog.getLatestDialog().findViewById(R.id.Video).performClick();
        Intent video = Quotes.started(main, null);
        assertEquals("https://www.youtube.com/watch?v=kanya-daan", video.getDataString());
    }

    @Test
    public void aSavedFavouriteIsQuotedAgainFromTheMoreList() throws Exception {
        FavouritesMoreList more = moreList();
        row(more, R.id.ll_FAVOURITE_PLANS, "Kanya Daan").getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.PlanQuotation).performClick();
        FavouritesNamesList names = Quotes.open(more, FavouritesNamesList.class);
        // Choosing PlanQuotation sets the static cover_page_heading to the heading before the
        // names list opens.
        assertEquals("Kanya Daan", PlanProjection.cover_page_heading);
        row(names, R.id.ll_FAVOURITE_PLANS, "Endowment Kanya Daan").getChildAt(0).performClick();

        CurrentQuote quote = Quotes.open(names, CurrentQuote.class);
        // every field of the saved quote comes back to the current quote
        String fields = "year,dab_rate,plan_no,%s,name_la,age_la,gender_la,name_proposer,age_proposer,plan_name,mode,term,ppt,"
                + "sum_assured,bonus_rate,step_rate,fab,tax_slab,dab,pwb,cir,trb,no_of_yearly_installment,rate_of_interest,"
                + "agent_copy,plan_details,irr";
        // Replacing each comma with ||'|'|| turns the list into one SQL concatenation, so a single
        // scalar compares every field; for example plan_no,name_la becomes plan_no||'|'||name_la.
        assertEquals(scalar("select " + String.format(fields, "doc").replace(",", "||'|'||") + " from store_favourites "
                + "where quote_name='Endowment Kanya Daan'"),
                scalar("select " + String.format(fields, "quotation_date").replace(",", "||'|'||") + " from store_current_quote"));
        assertEquals("914|Client|30|500000", scalar("select plan_no||'|'||name_la||'|'||age_la||'|'||sum_assured "
                + "from store_current_quote"));
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        CpSummary summary = Quotes.open(quote, CpSummary.class);
        // With one plan there is nothing to sum; the summary shows that plan's yearly premium.
        assertEquals(String.valueOf(number("select yly_premium from projection_details")), Quotes.text(summary, R.id.tv_YEARLY_DATA));
    }

    @Test
    public void theFavouritesPromoImageOpensForSharing() throws Exception {
        StandInServer.start();
        FavouritesMoreList more = moreList();
        row(more, R.id.ll_FAVOURITE_PLANS, "Retirement Fund Builder").getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.PromoImages).performClick();

        Intent promo = Quotes.started(more, ShareImage.class);
        assertEquals("https://promo-server.example/images/retirement-fund.png", promo.getStringExtra("ImageLink"));
        assertEquals("http://blog-site.example/blog/retirement-fund-builder/", promo.getStringExtra("article_link"));
        assertEquals("#1B5E20", promo.getStringExtra("background_color"));
        assertEquals("FavouritesMoreList", promo.getStringExtra("OnBackEvent"));
        // Building ShareImage from this intent checks that it starts with these extras.
        Robolectric.buildActivity(ShareImage.class, promo).setup();
    }

    @Test
    public void deletingAHeadingRemovesAllItsFavourites() {
        FavouritesMoreList more = moreList();
        // Child 1 of the heading row is the delete control, and alert_button1 confirms it.
        row(more, R.id.ll_FAVOURITE_PLANS, "Kanya Daan").getChildAt(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_button1).performClick();
        assertEquals(0, number("select count(*) from store_favourites where favourites_heading_name='Kanya Daan'"));
        // Only that heading's favourites are removed; the four saved under other headings remain.
        assertEquals(4, number("select count(*) from store_favourites"));
    }
}
