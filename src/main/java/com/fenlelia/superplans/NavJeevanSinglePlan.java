/*
 * Collects a name, age, sum assured, term, premium-paying term, FAB level and a DAB option for a
 * single-premium plan, looks up rates in a local SQLite database, and works out death benefits and
 * modal premiums. The age field drives the term spinner: each edit reloads the terms listed for
 * that age, while the PPT and FAB lists load once at creation. When the summary button is pressed,
 * the inputs are validated and rates are read through getScalar. The figures are then rounded up
 * and written as the only row of Nav_Jeevan_Result before the summary screen opens.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class NavJeevanSinglePlan extends Activity{

    /**
     * Input widgets bound once in onCreate; the click handler reads them only at the moment the
     * summary button is pressed.
     */
    Spinner sp_TERM,sp_PPT,sp_FAB;
    EditText et_NAME,et_SUM_ASSURED,et_AGE;
    CheckBox cb_DAB;
    Button bt_VIEW_SUMMARY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_jeevan_single_plan);

        et_NAME = (EditText) findViewById(R.id.et_NAME);
        et_SUM_ASSURED = (EditText) findViewById(R.id.et_SUM_ASSURED);
        et_AGE = (EditText) findViewById(R.id.et_AGE);
        sp_TERM = (Spinner) findViewById(R.id.sp_TERM);
        sp_PPT = (Spinner) findViewById(R.id.sp_PPT);
        sp_FAB = (Spinner) findViewById(R.id.sp_FAB);
        cb_DAB = (CheckBox) findViewById(R.id.cb_DAB);
        bt_VIEW_SUMMARY = (Button) findViewById(R.id.bt_VIEW_SUMMARY);

        // Reloads the term spinner on every change to the age text, so the offered terms always
        // follow the current age.
        et_AGE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String age = et_AGE.getText().toString();

                // Text that does not parse, including an empty field, leaves Age at 0, so clearing
                // the field loads the terms for age 0.
                int Age = 0;
                try {
                    Age = Integer.parseInt(age);
                } catch (Exception e) {
                }

                // Ages above 44 only show a message and keep the previous term list; 44 and below,
                // including 0, query the terms.
                if (Age > 44) {
                    Toast.makeText(getApplicationContext(), " Age should be 0 to 44", Toast.LENGTH_LONG).show();
                } else {
                    load_term(Age);
                }
            }
        });
        // PPT and FAB choices do not depend on age, so they are filled once here rather than in
        // the watcher.
        load_ppt();
        load_fab();

        bt_VIEW_SUMMARY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Name = et_NAME.getText().toString();
                String sumAssured = et_SUM_ASSURED.getText().toString();
                String age = et_AGE.getText().toString();

                // An unparseable amount stays 0.0, which CheckValidation then rejects as below
                // 100000.
                double SumAssured = 0.0;
                try {
                    SumAssured = Double.parseDouble(sumAssured);
                } catch (Exception e) {

                }
                if (CheckValidation(Name,age,SumAssured)==true){
                    String term = sp_TERM.getSelectedItem().toString();
                    String PPT = sp_PPT.getSelectedItem().toString();
                    String fab = sp_FAB.getSelectedItem().toString();

                    // Rate per thousand for the DAB rider, keyed by the chosen term and PPT; when
                    // no row matches, getScalar yields "0", so the rate becomes 0.
                    String getDAB = getScalar("SELECT dab FROM Nav_Jeevan_DAB_rates where term = "+term+" and ppt = "+PPT);
                    double GET_DAB = Double.parseDouble(getDAB);
                    Log.e("GET_DAB",""+GET_DAB);

                    int FAB = Integer.parseInt(fab);
                    int Age = Integer.parseInt(age);
                    int Term = Integer.parseInt(term);

                    // Clearing the box before it is read below means no DAB amount or DAB rate is
                    // applied for ages under 18, whatever the user ticked.
                    if (Age<18){
                        cb_DAB.setChecked(false);
                    }

                    double DAB =0;

                    // These loadings feed only the death-benefit multiples; the premium splits
                    // further down divide the yearly rate evenly.
                    double YlyModalLoading = 0;
                    double HlyModalLoading = 0.020;
                    double QlyModalLoading = 0.030;
                    double MlyModalLoading = 0.035;


                    if (cb_DAB.isChecked()){
                        DAB = SumAssured ;
                    }

                    // Tabular premium per thousand of sum assured for this exact age, term and
                    // PPT.
                    String tb = getScalar("SELECT tabular_premium FROM Nav_Jeevan_single_premium where age = "+Age+" and term = "+Term+" and ppt = "+PPT);
                    double TB = Double.parseDouble(tb);
                    Log.e("TB",""+TB);

                    // Ten times the loaded premium for the sum assured. With TB 500 and sum
                    // assured 200000, the yearly figure is 500 × 200 × 10 = 1000000.
                    double yly_DB = ((1+YlyModalLoading)*TB)*(SumAssured / 1000)*10;
                    double hly_DB = ((1+HlyModalLoading)*TB)*(SumAssured / 1000)*10;
                    double qly_DB = ((1+QlyModalLoading)*TB)*(SumAssured / 1000)*10;
                    double mly_DB = ((1+MlyModalLoading)*TB)*(SumAssured / 1000)*10;

                    // The death benefit is the larger of the sum assured and that multiple; in the
                    // example 1000000 exceeds 200000, so 1000000 is used.
                    double YlyDeathBenefit = (SumAssured >= yly_DB ? SumAssured : yly_DB);
                    double HlyDeathBenefit = (SumAssured >= hly_DB ? SumAssured : hly_DB);
                    double QlyDeathBenefit = (SumAssured >= qly_DB ? SumAssured : qly_DB);
                    double MlyDeathBenefit = (SumAssured >= mly_DB ? SumAssured : mly_DB);

                    Log.e("YlyDeathBenefit",""+YlyDeathBenefit);
                    Log.e("HlyDeathBenefit",""+HlyDeathBenefit);
                    Log.e("QlyDeathBenefit",""+QlyDeathBenefit);
                    Log.e("MlyDeathBenefit",""+MlyDeathBenefit);

                    // Finds the slab whose start and end bounds enclose the sum assured; its
                    // reduction is taken off the rate per thousand below.
                    String Query = "SELECT reduction_amount FROM Nav_Jeevan_Reduction_single_premium_In_TB WHERE start <= "+SumAssured+" AND   end >="+SumAssured;
                    String reductionAmount = getScalar(Query);
                    double ReductionAmount = Double.parseDouble(reductionAmount);
                    Log.e("Query",""+Query);
                    Log.e("ReductionAmount",""+ReductionAmount);

                    // The yearly rate per thousand is the loaded TB, less the slab reduction, plus
                    // the DAB rate when DAB is ticked. YlyModalLoading is 0, so this is TB -
                    // ReductionAmount + GET_DAB. With TB 500, reduction 2 and DAB rate 1 it is 499.
                    double ylyPremium = ((TB * YlyModalLoading) + TB) - ReductionAmount + (cb_DAB.isChecked() ? GET_DAB : 0d);
                    // Half-yearly, quarterly and monthly rates are plain divisions of the yearly
                    // rate, by 2, 4 and 12.
                    double hlyPremium = ylyPremium / 2;
                    double qlyPremium = ylyPremium / 4;
                    double mlyPremium = ylyPremium / 12;

                    // Converts each rate per thousand into an amount. Continuing with the rate of
                    // 499 and sum assured 200000, the yearly premium is 499 × 200 = 99800.
                    double YlyPremium = ((ylyPremium * SumAssured) / 1000);
                    double HlyPremium = ((hlyPremium * SumAssured) / 1000);
                    double QlyPremium = ((qlyPremium * SumAssured) / 1000);
                    double MlyPremium = ((mlyPremium * SumAssured) / 1000);
                    Log.e("YlyPremium",""+YlyPremium);
                    Log.e("HlyPremium",""+HlyPremium);
                    Log.e("QlyPremium",""+QlyPremium);
                    Log.e("MlyPremium",""+MlyPremium);


                    // Adds 4.5 percent to each premium; the yearly 99800 becomes 104291.
                    double YlyPremium45 = YlyPremium + ((4.5*YlyPremium)/ 100);
                    double HlyPremium45 = HlyPremium + ((4.5 * HlyPremium)/ 100);
                    double QlyPremium45 = QlyPremium + ((4.5 * QlyPremium)/ 100);
                    double MlyPremium45 = MlyPremium + ((4.5 * MlyPremium)/ 100);

                    // Adds 2.25 percent instead; the yearly 99800 becomes 102045.5.
                    double YlyPremium225 = YlyPremium + ((2.25*YlyPremium)/ 100);
                    double HlyPremium225 = HlyPremium + ((2.25 * HlyPremium)/ 100);
                    double QlyPremium225 = QlyPremium + ((2.25 * QlyPremium)/ 100);
                    double MlyPremium225 = MlyPremium + ((2.25 * MlyPremium)/ 100);

                    // Every stored figure is rounded up, so 102045.5 is stored as 102046, and
                    // whole values stay unchanged.
                    int YearlyDeathBenefit = (int) (Math.ceil(YlyDeathBenefit));
                    int HalfYearlyDeathBenefit = (int) (Math.ceil(HlyDeathBenefit));
                    int QuaterlyDeathBenefit = (int) (Math.ceil(QlyDeathBenefit));
                    int MonthlyDeathBenefit = (int) (Math.ceil(MlyDeathBenefit));
                    int YearlyPremium45 = (int) (Math.ceil(YlyPremium45));
                    int HalfYearlyPremium45 = (int) (Math.ceil(HlyPremium45));
                    int QuaterlyPremium45 = (int) (Math.ceil(QlyPremium45));
                    int MonthlyPremium45 = (int) (Math.ceil(MlyPremium45));
                    int YearlyPremium225 = (int) (Math.ceil(YlyPremium225));
                    int HalfYearlyPremium225 = (int) (Math.ceil(HlyPremium225));
                    int QuaterlyPremium225 = (int) (Math.ceil(QlyPremium225));
                    int MonthlyPremium225 = (int) (Math.ceil(MlyPremium225));

                    // Age at the end of the term, for example 30 plus a 15-year term gives 45.
                    int ReturnAge = Age+Term;
                    // Sum assured plus FAB per thousand of it; FAB 250 on 200000 adds 50000,
                    // giving 250000, and the cast below drops any fraction.
                    double ReturnAgeValue = SumAssured + (FAB * SumAssured) / 1000;
                    int VSumAssured = (int) (SumAssured);
                    int VDAB = (int) (DAB);
                    int VReturnAgeValue = (int) (ReturnAgeValue);
                    String Option = "Single Premium";

                    insert_into_nav_jeevan_result_table(Name, Age, VSumAssured, Term, PPT, VDAB, YearlyDeathBenefit, HalfYearlyDeathBenefit, QuaterlyDeathBenefit, MonthlyDeathBenefit, YearlyPremium45, HalfYearlyPremium45, QuaterlyPremium45, MonthlyPremium45, YearlyPremium225, HalfYearlyPremium225, QuaterlyPremium225, MonthlyPremium225, ReturnAge, VReturnAgeValue, Option);

                }


            }
        });
    }
    /**
     * Replaces the stored result with one row built from the computed figures, then opens the
     * summary screen and closes this one. The parameters arrive with the premiums before ReturnAge
     * and ReturnAgeValue, while the column list puts those two first, so the values are appended
     * in column order.
     */
    private void insert_into_nav_jeevan_result_table(String Name, int age, int sumAssured, int term, String PPT, int DAB, int yearlyDeathBenefit, int halfYearlyDeathBenefit, int quaterlyDeathBenefit, int monthlyDeathBenefit, int yearlyPremium45, int halfYearlyPremium45, int quaterlyPremium45, int monthlyPremium45, int yearlyPremium225, int halfYearlyPremium225, int quaterlyPremium225, int monthlyPremium225, int ReturnAge, int ReturnAgeValue, String Option) {

        // Clears earlier results so the table holds only this calculation; the "0" that getScalar
        // returns for a statement with no rows is ignored.
        getScalar("delete from Nav_Jeevan_Result");

        // Each value is quoted with sqlEscapeString, so the name the user typed is embedded as one
        // string literal.
        String insert_query = "insert into Nav_Jeevan_Result(Name, Age, SumAssured, Term, PPT, DAB, YlyDeathBenefit, HlyDeathBenefit, QlyDeathBenefit, MlyDeathBenefit, ReturnAge, ReturnAgeValue, YlyPremium45, HlyPremium45, QlyPremium45, MlyPremium45, YlyPremium225, HlyPremium225, QlyPremium225, MlyPremium225, option) values ("
                + DatabaseUtils.sqlEscapeString(Name) + ","
                + DatabaseUtils.sqlEscapeString(age+"") + ","
                + DatabaseUtils.sqlEscapeString(sumAssured+"") + ","
                
                + DatabaseUtils.sqlEscapeString(term+"") + ","
                
                + DatabaseUtils.sqlEscapeString(PPT) + ","
                
                + DatabaseUtils.sqlEscapeString(DAB+"") + ","
                
                + DatabaseUtils.sqlEscapeString(yearlyDeathBenefit+"") + ","
                + DatabaseUtils.sqlEscapeString(halfYearlyDeathBenefit+"") + ","
                + DatabaseUtils.sqlEscapeString(quaterlyDeathBenefit+"") + ","
                + DatabaseUtils.sqlEscapeString(monthlyDeathBenefit+"") + ","
                
                + DatabaseUtils.sqlEscapeString(ReturnAge+"") + ","
                + DatabaseUtils.sqlEscapeString(ReturnAgeValue+"") + ","
              
                + DatabaseUtils.sqlEscapeString(yearlyPremium45+"") + ","
                + DatabaseUtils.sqlEscapeString(halfYearlyPremium45+"") + ","
                + DatabaseUtils.sqlEscapeString(quaterlyPremium45+"") + ","
                + DatabaseUtils.sqlEscapeString(monthlyPremium45+"") + ","

                + DatabaseUtils.sqlEscapeString(yearlyPremium225+"") + ","
                + DatabaseUtils.sqlEscapeString(halfYearlyPremium225+"") + ","
                + DatabaseUtils.sqlEscapeString(quaterlyPremium225+"") + ","
                + DatabaseUtils.sqlEscapeString(monthlyPremium225+"") + ","
                
                + DatabaseUtils.sqlEscapeString(Option+"") + ")";


        Log.e("insert_query",""+insert_query);
        getScalar(insert_query);


        // Set before the summary activity starts, so the value is in place when that screen is
        // created.
        StaticFeeds.NavJeevanPlanPageName = "NavJeevanSinglePlan";

        Intent intent = new Intent(NavJeevanSinglePlan.this,NavJeevanPlanSummary.class);
        startActivity(intent);
        // Finishing removes this form from the back stack after the summary opens.
        finish();
    }

    /**
     * Offers the ten FAB levels from 125 to 350 in steps of 25.
     */
    private void load_fab() {
        ArrayList FABData=new ArrayList();
        FABData.clear();
        FABData.add("125");
        FABData.add("150");
        FABData.add("175");
        FABData.add("200");
        FABData.add("225");
        FABData.add("250");
        FABData.add("275");
        FABData.add("300");
        FABData.add("325");
        FABData.add("350");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, FABData);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_FAB.setAdapter(spinnerArrayAdapter);

        //get the position of your data from the spinner array
        int selectionPosition = spinnerArrayAdapter.getPosition("250");
        sp_FAB.setSelection(selectionPosition);

    }

    /**
     * GROUP_CONCAT returns all distinct PPT values as one comma-separated string, which is split
     * into the spinner entries. If the query fails, getScalar gives "0" and the list holds only
     * "0".
     */
    private void load_ppt() {
        String PPTQuery = "SELECT GROUP_CONCAT(distinct ppt) as term_periods FROM Nav_Jeevan_single_premium;";
        String scalar = getScalar(PPTQuery);
        String PPTArray [] = scalar.split(",");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, PPTArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_PPT.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Fills the term spinner with the distinct terms in ascending order for the exact age given.
     * An age with no rows leaves the spinner empty, and any exception leaves a single empty entry.
     */
    private void load_term(int age) {
        String TermQuery = "SELECT distinct term as term_periods FROM Nav_Jeevan_single_premium where age = "+age+" ORDER BY term asc";
        ArrayList TermData=new ArrayList();
        TermData.clear();
        try {
            TestAdapter mDbH = new TestAdapter(this);
            mDbH.createDatabase();
            mDbH.open();
            // Reads the query through a second TestAdapter instance rather than the mDbH opened
            // just above.
            Cursor c = new TestAdapter(NavJeevanSinglePlan.this).getTestData(TermQuery, 0);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                TermData.add(c.getString(0));
                c.moveToNext();

            }
        }
        catch (Exception e)
        {
            TermData.add("");
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, TermData);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_TERM.setAdapter(spinnerArrayAdapter);


    }

    /**
     * Checks the fields in order and reports only the first failure: name, then age, then sum
     * assured. A sum of exactly 100000 passes, because only values below it are rejected.
     */
    public boolean CheckValidation(String name, String age, double SumAssured) {

        boolean valid = true;

        if (name.equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter your Name", Toast.LENGTH_LONG).show();
            valid = false;

        }else if (age.equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter the Age", Toast.LENGTH_LONG).show();
            valid = false;

        }else if (SumAssured<100000){
            Toast.makeText(getApplicationContext(), "Sum Assured Amount should be above 100000", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return  valid;

    }

    /**
     * Runs a query and returns column 0 of its first row as a string. When no row exists or any
     * step throws, it returns "0", which is why callers can parse the result as a number and why
     * delete and insert statements also return "0".
     */
    public String getScalar(String sqlString)
    {
        String data="0";
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        try {
            // The cursor is moved and the adapter closed before the value is read; a read that
            // throws falls through to the catch block and yields "0".
            testdata.moveToFirst();
            mDbH.close();
            data = testdata.getString(0);
            return data;
        } catch (Exception e) {
            mDbH.close();
            return "0";
        }
    }

    @Override
    public void onBackPressed() {

        Intent myIntent = new Intent(NavJeevanSinglePlan.this, SpecialPlanPresentation.class);
        startActivity(myIntent);
        finish();

    }
}// end class
