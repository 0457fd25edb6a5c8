/*
 * Tests PlanProjection's pricing and year-by-year projections against the app database. Each test
 * stores quote rows through Quotes.storeQuote, runs the projection and reads the resulting tables
 * with SQL. The tests cover rebates, tax, bonuses, minimum sum assured and maturity paid in
 * instalments. They also cover the pension conversion of table 189, the unit fund of table 835,
 * and which tables clearing all plans empties. The worked numbers in the asserts are built from
 * the same rates the comments name.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanProjectionTest {

    private static void storeQuote(int id, int plan, int sa, int term, int installments, int interest) {
        // Fixes the name, entry age 30, yearly mode, premium-paying term equal to the term, and
        // the two per-1000 rates, 43 and 50, that the maturity asserts use.
        Quotes.storeQuote(id, plan, "Ravi", 30, "YEARLY", term, term, sa, 43, 50, "NO", installments, interest);
    }

    private static void calculate() {
        new PlanProjection(Quotes.app()).call_planprojection_calculation();
    }

    @Test
    public void pricesAStoredPlanAndProjectsItYearByYearToMaturity() {
        storeQuote(1, 914, 500000, 20, 1, 0);
        calculate();

        // tabular 43.17 per 1000, less the 2% yearly-mode rebate and 1.50 large-sum rebate, plus 3.09% tax
        assertEquals(Math.round((43.17f * 0.98f - 1.5f) * 500 * 1.0309f), number("select yly_premium from projection_details"));
        // One row per age from 30 to 50 inclusive.
        assertEquals(21, number("select count(*) from projection_table"));
        assertEquals(30, number("select min(age) from projection_table"));
        // maturity at age 50: sum assured + 20 years of bonus at 43 per 1000 + FAB 50 per 1000
        assertEquals(500000 + 20 * 43 * 500 + 50 * 500, number("select yly_returns from projection_table where age=50"));
        assertEquals(0, number("select sum(yly_returns) from projection_table where age<50"));
        assertEquals(1, number("select count(*) from comission"));
        assertTrue(number("select count(*) from employer_returns") > 0);
    }

    @Test
    public void twoPlansAddUpInTheSumsByAge() {
        storeQuote(1, 914, 500000, 20, 1, 0);
        storeQuote(2, 915, 200000, 15, 1, 0);
        calculate();

        // At each age the rows of both plans are summed, so the year-30 premiums equal the two
        // plans' yearly premiums together.
        assertEquals(number("select sum(yly_premium) from projection_details"),
                number("select sum(premium) from projection_table where age=30"));
        assertEquals(2, number("select count(*) from projection_table where age=31"));
        // Only plan 2 pays at 45 (30 + 15), so the sum at that age is its return alone.
        assertEquals(number("select yly_returns from projection_table where priority=2 and age=45"),
                number("select sum(yly_returns) from projection_table where age=45"));
        assertEquals(2, number("select max(priority) from projection_table"));
    }

    @Test
    public void modeAndLargeSumAssuredRebatesLowerThePremium() {
        storeQuote(1, 914, 100000, 20, 1, 0);
        storeQuote(2, 914, 500000, 20, 1, 0);
        calculate();

        // the yearly mode has a 2% rebate, the quarterly none
        assertTrue(number("select yly_premium from projection_details where sum_assured=100000")
                < 4 * number("select qly_premium from projection_details where sum_assured=100000"));
        // 500000 gets 1.50 per 1000 off, 100000 nothing
        assertTrue(number("select yly_premium from projection_details where sum_assured=500000")
                < 5 * number("select yly_premium from projection_details where sum_assured=100000") - 5 * 100 * 1.5f);
    }

    @Test
    public void aSumAssuredBelowThePlanMinimumIsRaisedAndFlagged() {
        // The flag is read through a new instance below, so it is shared across instances and must
        // start at 0 here.
        new PlanProjection(Quotes.app()).setflag_for_min_sumassured(0);
        storeQuote(1, 914, 50000, 20, 1, 0);
        calculate();

        assertEquals(100000, number("select sum_assured from projection_details"));
        // The sum assured is raised to 100000, which earns no large-sum rebate: 43.17 × 0.98 × 100
        // × 1.0309.
        assertEquals(Math.round(43.17f * 0.98f * 100 * 1.0309f), number("select yly_premium from projection_details"));
        assertEquals(1, new PlanProjection(Quotes.app()).getflag_for_min_sumassured());
    }

    @Test
    public void theMaturityCanBeSettledInYearlyInstalmentsWithInterest() {
        storeQuote(1, 914, 500000, 20, 5, 4);
        calculate();

        int maturity = 500000 + 20 * 43 * 500 + 50 * 500;
        // The present value of 5 yearly payments made in advance at 4%; the maturity divided by it
        // gives each instalment.
        double annuity_due = (1 - Math.pow(1.04, -5)) / 0.04 * 1.04;
        assertEquals(5, number("select count(*) from projection_table where yly_returns>0"));
        assertEquals(maturity / annuity_due, number("select yly_returns from projection_table where age=54"), 1);
        // The instalments are level from age 50 to 54.
        assertEquals(number("select yly_returns from projection_table where age=50"),
                number("select yly_returns from projection_table where age=54"));
    }

    @Test
    public void table189TurnsAMaturityIntoAYearlyPensionToAge100() {
        PlanProjection projection = new PlanProjection(Quotes.app());
        // These static settings persist across tests, so they are set back at the end.
        StaticFeeds.JA_PENSION_OPTIONS = 2;
        PlanProjection.convert_pension_flag = 1;
        projection.Table_189("189-Jeevan Akshay", 189, "Ravi", 60, "Male", "Ravi", 60, "SINGLE PREMIUM", 40, 1, 1000000f,
                0, 0, 0, 30f, "NO", 0f, 0f, 0f, 0f, 2046, 0, 0, 1, 2, "1/4/2046");

        // option 2 pays 96 per 1000 of the price a year at age 60
        assertEquals(96000, projection.getpension());
        // 40 rows, one for each age from 61 to 100.
        assertEquals(40, number("select count(*) from projection_table where yly_returns=96000 and cash_value=0"));
        assertEquals(61, number("select min(age) from projection_table"));
        assertEquals(100, number("select max(age) from projection_table"));
        assertEquals(61, projection.getflag_for_189_share_return()[0]);
        assertEquals(96000, projection.getflag_for_189_share_return()[2]);
        // a converted maturity is not paid again as a premium
        assertEquals(0, number("select sum(premium) from projection_table"));
        StaticFeeds.JA_PENSION_OPTIONS = 1;
        PlanProjection.convert_pension_flag = 0;
    }

    @Test
    public void table835ProjectsTheUnitFundOfNewEndowmentPlus() {
        // One yearly policy at age 30 with a 10-year term, premium 20000, sum assured 200000 and
        // an 8% scenario.
        sql("insert into new_endowment_plus values('01/04/2026','Ravi',30,10,10,'YEARLY',20000,200000,'Bond Fund',8,'0')");
        assertTrue(new PlanProjection(Quotes.app()).Table_835());

        assertEquals(10, number("select count(*) from projection_835"));
        assertEquals(40, number("select max(age) from projection_835"));
        // 10 × 20000 = 200000, with ages running to 30 + 10 = 40.
        assertEquals(200000, number("select sum(premium) from projection_835"));
        assertTrue(number("select fund_value from projection_835 where age=40") > 150000);
    }

    @Test
    public void clearingAllPlansEmptiesTheQuoteTablesOnly() {
        storeQuote(1, 914, 500000, 20, 1, 0);
        calculate();
        sql("insert into customplans values(20,900000,40,50)");
        sql("insert into vpby_pension values(8000,3950,1960,650)");

        // Only the six quote tables listed below are emptied; customplans and vpby_pension keep
        // their rows.
        new PlanProjection(Quotes.app()).diag_deleteallplans();
        for (String table : new String[] { "store_current_quote", "projection_details", "projection_table",
                "second_year_premium", "comission", "employer_returns" })
            assertEquals(table, 0, number("select count(*) from " + table));
        assertEquals(1, number("select count(*) from customplans"));
        assertEquals(1, number("select count(*) from vpby_pension"));
    }
}
