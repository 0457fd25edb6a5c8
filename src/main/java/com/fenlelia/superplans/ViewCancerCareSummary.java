/*
 * Builds an indicative premium quote for a cancer cover plan from values that must already be set
 * in static fields of StaticFeeds before this screen starts. onCreate parses and clamps the inputs
 * and gets a per-thousand rate through getScalar. It then derives yearly and half-yearly premiums
 * with 18% GST, fills the views and prepares a share message. Share sends that message through a
 * chooser, Brochures opens CancerCarePlanBrochures, and Back returns to CancerCarePlan; both
 * navigation paths finish this screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ViewCancerCareSummary extends Activity {
    TextView Name, Plan, Age, Gender, Term, SumAssured, OptionSelected,
            txtOption, PremiumWithGST, YearlyPremium, HalfYearlyPremium;
    Button ShareText, Brochures;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cancer_care_summary);
        Name = (TextView) findViewById(R.id.Name);
        Plan = (TextView) findViewById(R.id.Plan);
        Age = (TextView) findViewById(R.id.Age);
        Gender = (TextView) findViewById(R.id.Gender);
        Term = (TextView) findViewById(R.id.Term);
        SumAssured = (TextView) findViewById(R.id.SumAssured);
        OptionSelected = (TextView) findViewById(R.id.OptionSelected);
        txtOption = (TextView) findViewById(R.id.txtOption);
        PremiumWithGST = (TextView) findViewById(R.id.PremiumWithGST);
        YearlyPremium = (TextView) findViewById(R.id.YearlyPremium);
        HalfYearlyPremium = (TextView) findViewById(R.id.HalfYearlyPremium);
        ShareText = (Button) findViewById(R.id.ShareText);
        Brochures = (Button) findViewById(R.id.Brochures);
        final String name = StaticFeeds.CCPlanName;
        final String age = StaticFeeds.CCPlanAge;
        final String sum_assured = StaticFeeds.CCPlanSumAssured;
        final String option = StaticFeeds.CCPlanOption;
        final String term = StaticFeeds.CCPlanTerm;
        final String gender = StaticFeeds.CCPlanGender;
        String OptionData = "";
        // Only the exact strings "Option 1" and "Option 2" get an explanation; any other option
        // leaves OptionData empty, and a null option throws here.
        if (option.equals("Option 1")) {
            OptionData = "Level Sum Insured : The Basic Sum Assured remains same throughtout the term.";
        } else if (option.equals("Option 2")) {
            OptionData = "Increasing Sum Insured : 10% increase in Sum Assured for 1st 5 years or till diagnosis of specified cancer.";
        }
        // A non-numeric age, term or sum assured makes parseInt throw NumberFormatException out of
        // onCreate.
        final int AGE = Integer.parseInt(age);
        final int TERM = Integer.parseInt(term);
        final int SUM_ASSURED_VALUE = Integer.parseInt(sum_assured);
        final int SUM_ASSURED;
        // Clamps the sum assured to 1,000,000..5,000,000 and, in between, rounds down to a
        // multiple of 100,000 by integer division; for example 2,345,678 gives 23 * 100,000 =
        // 2,300,000.
        if(SUM_ASSURED_VALUE<=1000000)
        {
            SUM_ASSURED = 1000000;
        }
        else if(SUM_ASSURED_VALUE>=5000000)
        {
            SUM_ASSURED = 5000000;
        }
        else
        {
            SUM_ASSURED = SUM_ASSURED_VALUE/100000*100000;
        }
        final String rate_query = "select rate from premium905 where age = "+AGE+" and term = "+TERM+" and gender = '"+gender+"' and option = '"+option+"'";
        final String rate = getScalar(rate_query);
        // getScalar returns "0" when no row matches, which makes both premiums 0; a non-numeric
        // rate throws NumberFormatException.
        final float RATE = Float.parseFloat(rate);
        final double YEARLY_result, YEARLY_result_with_gst, YEARLY_final_result;
        // The rate applies per 1,000 of sum assured, and GST is added by multiplying by 118/100;
        // with rate 3.0 and sum assured 2,000,000 this gives 6,000, then 7,080.
        YEARLY_result = ((SUM_ASSURED*RATE)/1000);
        YEARLY_result_with_gst = ((118 * YEARLY_result)/100);
        YEARLY_final_result = Math.round(YEARLY_result_with_gst);
        double HALF_YEARLY_result, HALF_YEARLY_result_with_gst, HALF_YEARLY_final_result;
        // The half-yearly premium loads the rate by 2% and halves the annual figure before GST;
        // with rate 3.0 and 2,000,000 this is 3.06 * 2,000 = 6,120, halved to 3,060, times 1.18 =
        // 3,610.8, rounded to 3,611.
        HALF_YEARLY_result = ((((RATE*0.02)+RATE)*SUM_ASSURED)/1000);
        HALF_YEARLY_result = HALF_YEARLY_result/2;
        HALF_YEARLY_result_with_gst = ((118 * HALF_YEARLY_result)/100);
        HALF_YEARLY_final_result = Math.round(HALF_YEARLY_result_with_gst);
        Log.e("YEARLY_result", "" + YEARLY_final_result);
        Log.e("HALF_YEARLY_result", "" + HALF_YEARLY_final_result);
        Name.setText("To,\nMr/Mrs/Ms: " + name);
        Plan.setText("LIC's Cancer Cover (905)");
        Age.setText("" + AGE);
        Gender.setText("" + gender);
        Term.setText("" + TERM);
        SumAssured.setText("" + SUM_ASSURED);
        OptionSelected.setText("" + option);
        txtOption.setText("" + OptionData);
        // Math.round returns a long that is stored in a double, so the text ends in .0, as in
        // "Yearly : 7080.0".
        YearlyPremium.setText("Yearly : " + YEARLY_final_result);
        HalfYearlyPremium.setText("Half Yearly : " + HALF_YEARLY_final_result);
        // The shared text repeats the entered age, term and sum_assured strings, so it carries the
        // sum assured before clamping while the screen shows SUM_ASSURED.
        final String share_text = "To,\nMr/Mrs/Ms: " + name + "\n\nPlan: LIC's Cancer Cover (905)\n\n" +
                "Age: " + age + "\nGender: " + gender + "\nTerm: " + term + "\nBasic Sum Assured: " +
                sum_assured + "\n\nOption: " + option + "\n" + OptionData + "\n\nPremium With GST 18.0%:\nYearly : " + YEARLY_final_result
                + "\nHalf Yearly : " + HALF_YEARLY_final_result + "\n\nMinimum Premium Rs.2400 p.a. for all modes" +
                "\n\n\n\nDisclaimer : Premium Shown Above is Indicative and not Exact, Actual Premium May vary according " +
                "to underwriting rules applicable. Maturity Calculation displayed in app is Approximate.";
        ShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_text(share_text);
            }
        });
        Brochures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CancerCarePlanBrochures.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Offers share_text as plain text to apps accepting ACTION_SEND through a system chooser; any
     * exception while starting it shows an "Error" toast.
     */
    public void send_text(String share_text){
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
            startActivity(Intent.createChooser(shareIntent,"Share text"));
        } catch(Exception e) {
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a TestAdapter for this one query and returns column 0 of the first row as a string; on
     * an empty cursor or any exception the adapter is still closed and "0" is returned.
     */
    public String getScalar(String sqlString) {
        TestAdapter mDbH;
        mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata;
        testdata = mDbH.getTestData(sqlString,0);
        String result;
        try {
            testdata.moveToFirst();
            mDbH.close();
            result = testdata.getString(0);
        }catch(Exception e){
            mDbH.close();
            result = "0";
        }
        return result;
    }
    @Override
    public void onBackPressed(){
        Intent myIntent = new Intent(this, CancerCarePlan.class);
        startActivity(myIntent);
        finish();
    }
}
