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
    public void deletingAQuoteLeavesTheSameNameUnderAnotherHeading() {
        Quotes.sql("insert into store_favourites select year,dab_rate,plan_no,current_quote_id,9,quote_name,name_la,age_la,"
                + "gender_la,name_proposer,age_proposer,gender_proposer,plan_name,mode,term,ppt,sum_assured,bonus_rate,"
                + "step_rate,fab,tax_slab,dab,pwb,cir,trb,doc,no_of_yearly_installment,rate_of_interest,agent_copy,"
                + "plan_details,irr,'MARRIAGE',some_name1 from store_favourites where quote_name='Endowment Kanya Daan'");
        // what the Plan Quotation action stores before it opens the list
        new PlanProjection(Quotes.app()).diag_deleteallplans();
        Quotes.sql("insert into store_current_quote(favourites_heading_name,id) values('Kanya Daan',1)");
        FavouritesNamesList names = Robolectric.setupActivity(FavouritesNamesList.class);
        Quotes.row(names, R.id.ll_FAVOURITE_PLANS, "Endowment Kanya Daan").getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button1).performClick();

        assertEquals(0, number("select count(*) from store_favourites where favourites_heading_name='Kanya Daan' "
                + "and quote_name='Endowment Kanya Daan'"));
        assertEquals(1, number("select count(*) from store_favourites where favourites_heading_name='MARRIAGE'"));
        assertEquals(1, number("select count(*) from store_favourites where favourites_heading_name='Kanya Daan'"));
    }
}
