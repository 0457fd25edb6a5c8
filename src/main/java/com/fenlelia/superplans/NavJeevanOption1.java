/*
 * An Android screen collects a name, age, sum assured, term, premium-paying term (PPT), an FAB
 * value and a DAB checkbox, then prices the plan from rate tables in a local database. Spinners
 * are filled from that database (PPT on creation, term each time the age text changes) or from a
 * fixed list (FAB). The button validates the input, reads the tabular premium, DAB rate and
 * sum-assured reduction through getScalar, and derives the death benefits and modal premiums. It
 * then replaces the single row of Nav_Jeevan_Result with the new figures and opens the summary
 * screen.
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

public class NavJeevanOption1 extends Activity {
    EditText et_NAME, et_AGE, et_SUM_ASSURED;
    Button bt_VIEW_SUMMARY;
    CheckBox cb_DAB;
    /**
     * sp_TERM has no items until an age is typed, sp_PPT is filled once from the database, and
     * sp_FAB holds a fixed list.
     */
    Spinner sp_TERM, sp_PPT, sp_FAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_jeevan_option1);

        et_NAME = (EditText) findViewById(R.id.et_NAME);
        et_SUM_ASSURED = (EditText) findViewById(R.id.et_SUM_ASSURED);
        et_AGE = (EditText) findViewById(R.id.et_AGE);

        cb_DAB = (CheckBox) findViewById(R.id.cb_DAB);
        bt_VIEW_SUMMARY = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
        sp_TERM = (Spinner) findViewById(R.id.sp_TERM);
        sp_PPT = (Spinner) findViewById(R.id.sp_PPT);
        sp_FAB = (Spinner) findViewById(R.id.sp_FAB);

        et_AGE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An age that fails to parse, including an empty field, leaves Age at 0, so the
                // term list is reloaded for age 0.
                String age = et_AGE.getText().toString();
                int Age = 0;
                try {
                    Age = Integer.parseInt(age);
                } catch (Exception e) {

                }
                // Ages above 60 only show a message and leave the term spinner as it was; any
                // other value refills it with the terms stored for that exact age.
                if (Age > 60) {
                    Toast.makeText(getApplicationContext(), " Age should be 0 to 60", Toast.LENGTH_LONG).show();
                } else {
                    load_term(Age);
                }
            }
        });

        // These run once at creation, so until an age is typed, sp_TERM has no items and the click
        // handler stops at the term check.
        load_ppt();
        load_fab();

        bt_VIEW_SUMMARY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Name = et_NAME.getText().toString();
                String sumAssured = et_SUM_ASSURED.getText().toString();
                String age = et_AGE.getText().toString();

                // An unparsable sum assured stays 0 and then fails the 100000 minimum in
                // CheckValidation.
                double SumAssured = 0;
                try {
                    SumAssured = Double.parseDouble(sumAssured);
                } catch (Exception e) {
                }
                boolean validate = CheckValidation(Name, age, SumAssured);
                if (true == validate) {

                    Object termItem = sp_TERM.getSelectedItem();
                    // A null item means the term list was never loaded or came back with no rows;
                    // a blank item means load_term hit an exception.
                    if (termItem == null || termItem.toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please select the Term", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String term = termItem.toString();
                    String PPT = sp_PPT.getSelectedItem().toString();
                    String fab = sp_FAB.getSelectedItem().toString();

                    // The DAB rate is added to the premium only when the box is checked, and the
                    // checkbox also sets the DAB amount that is stored.
                    String getDAB = getScalar("SELECT dab FROM Nav_Jeevan_DAB_rates where term = " + term + " and ppt = " + PPT);
                    // getScalar returns "0" when no rate row matches, so a missing term/PPT pair
                    // gives a DAB rate of 0 instead of an exception.
                    double GET_DAB = Double.parseDouble(getDAB);
                    Log.e("GET_DAB", GET_DAB + "");

                    int FAB = Integer.parseInt(fab);

                    int Age = Integer.parseInt(age);
                    int Term = Integer.parseInt(term);

                    // This must run before the DAB check below: under 18, the DAB box is forced off,
                    // so DAB stays 0 whatever the user ticked.
                    if (Age < 18) {
                        cb_DAB.setChecked(false);
                    }

                    double DAB = 0;
                    // Only the yearly loading, 0, enters the premium below; the half-yearly,
                    // quarterly and monthly loadings are used only in the death-benefit figures.
                    double YlyModalLoading = 0, HlyModalLoading = 0.02, QlyModalLoading = 0.03, MlyModalLoading = 0.035;


                    if (cb_DAB.isChecked()) {
                        // The stored DAB amount equals the full sum assured when ticked and stays
                        // 0 otherwise.
                        DAB = SumAssured;
                    }
                    // TB is the tabular premium per 1000 of sum assured for this exact age, term
                    // and PPT; it becomes 0 when no row matches.
                    String tb = getScalar("SELECT tabular_premium FROM Nav_Jeevan_Option1 where age = " + Age + " and term = " + Term + " and ppt = " + PPT);
                    double TB = Double.parseDouble(tb);

                    Log.e("TB", TB + "");

                    // Death benefit is the larger of the sum assured and ten times the modal annual premium
                    double yly_DB = ((1 + YlyModalLoading) * TB * (SumAssured / 1000)) * 10;
                    double hly_DB = ((1 + HlyModalLoading) * TB * (SumAssured / 1000)) * 10;
                    double qly_DB = ((1 + QlyModalLoading) * TB * (SumAssured / 1000)) * 10;
                    double mly_DB = ((1 + MlyModalLoading) * TB * (SumAssured / 1000)) * 10;

                    // Example: TB 50 and sum assured 200000 give a yearly figure of 1 × 50 × 200 ×
                    // 10 = 100000, so the sum assured of 200000 wins; the monthly figure is 1.035
                    // × 50 × 200 × 10 = 103500, still below 200000.
                    double YlyDeathBenefit = SumAssured >= yly_DB ? SumAssured : yly_DB;
                    double HlyDeathBenefit = SumAssured >= hly_DB ? SumAssured : hly_DB;
                    double QlyDeathBenefit = SumAssured >= qly_DB ? SumAssured : qly_DB;
                    double MlyDeathBenefit = SumAssured >= mly_DB ? SumAssured : mly_DB;

                    Log.e("YlyDeathBenefit", YlyDeathBenefit + "");
                    Log.e("HlyDeathBenefit", HlyDeathBenefit + "");
                    Log.e("QlyDeathBenefit", QlyDeathBenefit + "");
                    Log.e("MlyDeathBenefit", MlyDeathBenefit + "");

                    // The reduction comes from the slab whose start..end range contains the sum
                    // assured; with no matching slab getScalar gives "0", and nothing is deducted.
                    String Query = "SELECT reduction_amount FROM Nav_Jeevan_Reduction_In_TB WHERE start <= " + SumAssured + " AND   end >=" + SumAssured;
                    String reductionAmount = getScalar(Query);
                    double ReductionAmount = Double.parseDouble(reductionAmount);
                    Log.e("Query", Query + "");
                    Log.e("ReductionAmount", ReductionAmount + "");
                    // The premium rate per 1000 is TB less the slab reduction, plus the DAB rate
                    // when the box is ticked; e.g. TB 50, reduction 2 and no DAB give 48.
                    double ylyPremium = TB * YlyModalLoading + TB - ReductionAmount + (cb_DAB.isChecked() ? GET_DAB : 0d);
                    // The other modes are plain fractions of the yearly rate (48 gives 24, 12 and
                    // 4 per 1000) with no loading of their own.
                    double hlyPremium = ylyPremium / 2;
                    double qlyPremium = ylyPremium / 4;
                    double mlyPremium = ylyPremium / 12;

                    // Scaling by the sum assured in thousands: 48 × 200000 / 1000 = 9600 yearly,
                    // and 4800, 2400 and 800 for the other modes.
                    double YlyPremium = ((ylyPremium * SumAssured) / 1000);
                    double HlyPremium = ((hlyPremium * SumAssured) / 1000);
                    double QlyPremium = ((qlyPremium * SumAssured) / 1000);
                    double MlyPremium = ((mlyPremium * SumAssured) / 1000);

                    Log.e("YlyPremium", YlyPremium + "");
                    Log.e("HlyPremium", HlyPremium + "");
                    Log.e("QlyPremium", QlyPremium + "");
                    Log.e("MlyPremium", MlyPremium + "");

                    // Each premium is grossed up by 4.5 percent here and by 2.25 percent below;
                    // 9600 becomes 10032 and 9816.
                    double YlyPremium45 = YlyPremium + (4.5 * YlyPremium / 100);
                    double HlyPremium45 = HlyPremium + (4.5 * HlyPremium / 100);
                    double QlyPremium45 = QlyPremium + (4.5 * QlyPremium / 100);
                    double MlyPremium45 = MlyPremium + (4.5 * MlyPremium / 100);

                    double YlyPremium225 = YlyPremium + (2.25 * YlyPremium / 100);
                    double HlyPremium225 = HlyPremium + (2.25 * HlyPremium / 100);
                    double QlyPremium225 = QlyPremium + (2.25 * QlyPremium / 100);
                    double MlyPremium225 = MlyPremium + (2.25 * MlyPremium / 100);

                    // Every stored figure is rounded up to a whole number, so 10084.25 becomes
                    // 10085.
                    int YearlyDeathBenefit = (int) Math.ceil(YlyDeathBenefit);
                    int HalfYearlyDeathBenefit = (int) Math.ceil(HlyDeathBenefit);
                    int QuaterlyDeathBenefit = (int) Math.ceil(QlyDeathBenefit);
                    int MonthlyDeathBenefit = (int) Math.ceil(MlyDeathBenefit);

                    int YearlyPremium45 = (int) Math.ceil(YlyPremium45);
                    int HalfYearlyPremium45 = (int) Math.ceil(HlyPremium45);
                    int QuaterlyPremium45 = (int) Math.ceil(QlyPremium45);
                    int MonthlyPremium45 = (int) Math.ceil(MlyPremium45);

                    int YearlyPremium225 = (int) Math.ceil(YlyPremium225);
                    int HalfYearlyPremium225 = (int) Math.ceil(HlyPremium225);
                    int QuaterlyPremium225 = (int) Math.ceil(QlyPremium225);
                    int MonthlyPremium225 = (int) Math.ceil(MlyPremium225);

                    // ReturnAge is the age at the end of the term, e.g. 30 + 20 = 50.
                    int ReturnAge = Age + Term;
                    // FAB is taken per 1000 of sum assured and added on top: FAB 250 with 200000
                    // gives 200000 + 50000 = 250000.
                    double ReturnAgeValue = SumAssured + ((FAB * SumAssured) / 1000);

                    // These casts drop any fractional part rather than rounding up like the
                    // figures above.
                    int VSumAssured  = (int) SumAssured;
                    int VDAB = (int) DAB;
                    int VReturnAgeValue = (int)ReturnAgeValue;
                    String Option = "Option 1";
                    insert_into_nav_jeevan_result_table(Name, Age, VSumAssured, Term, PPT, VDAB, YearlyDeathBenefit, HalfYearlyDeathBenefit, QuaterlyDeathBenefit, MonthlyDeathBenefit, YearlyPremium45, HalfYearlyPremium45, QuaterlyPremium45, MonthlyPremium45, YearlyPremium225, HalfYearlyPremium225, QuaterlyPremium225, MonthlyPremium225, ReturnAge, VReturnAgeValue, Option);
                }
            }
        });
    }


    /**
     * The checks run in order and only the first failing one shows a message; the sum assured must
     * be at least 100000, so exactly 100000 passes.
     */
    public boolean CheckValidation(String Name, String age, double SumAssured) {
        boolean status = false;
        if (Name.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter your Name", Toast.LENGTH_LONG).show();
        } else if (age.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter the Age", Toast.LENGTH_LONG).show();
        } else if (SumAssured < 100000) {
            Toast.makeText(getApplicationContext(), "Sum Assured Amount should be above 100000", Toast.LENGTH_LONG).show();
        } else {
            status = true;
        }
        return status;
    }

    private void insert_into_nav_jeevan_result_table(String Name, int Age, int SumAssured, int Term, String PPT, int DAB, int YlyDeathBenefit, int HlyDeathBenefit,
                                                     int QlyDeathBenefit, int MlyDeathBenefit, int YlyPremium45, int HlyPremium45, int QlyPremium45, int MlyPremium45,
                                                     int YlyPremium225, int HlyPremium225, int QlyPremium225, int MlyPremium225, int ReturnAge, int ReturnAgeValue, String Option) {


        // Clearing the table first leaves only the current quote in Nav_Jeevan_Result, which is
        // the row the summary screen reads.
        getScalar("delete from Nav_Jeevan_Result");

        // The column list puts ReturnAge and ReturnAgeValue before the premiums, unlike the
        // parameter order, and the values follow the column list; any new column must be added in
        // the same position in both. Each value, numbers included, is passed through
        // sqlEscapeString, which wraps it in quotes and escapes embedded quotes.
        String insert_query = "insert into Nav_Jeevan_Result(Name, Age, SumAssured, Term, PPT, DAB, YlyDeathBenefit, HlyDeathBenefit, QlyDeathBenefit, MlyDeathBenefit, ReturnAge, ReturnAgeValue, YlyPremium45, HlyPremium45, QlyPremium45, MlyPremium45, YlyPremium225, HlyPremium225, QlyPremium225, MlyPremium225, option) values (" +
                DatabaseUtils.sqlEscapeString(Name) + "," +
                DatabaseUtils.sqlEscapeString(Age + "") + "," +
                DatabaseUtils.sqlEscapeString(SumAssured + "") + "," +
                DatabaseUtils.sqlEscapeString(Term + "") + "," +
                DatabaseUtils.sqlEscapeString(PPT) + "," +
                DatabaseUtils.sqlEscapeString(DAB + "") + "," +
                DatabaseUtils.sqlEscapeString(YlyDeathBenefit + "") + "," +
                DatabaseUtils.sqlEscapeString(HlyDeathBenefit + "") + "," +
                DatabaseUtils.sqlEscapeString(QlyDeathBenefit + "") + "," +
                DatabaseUtils.sqlEscapeString(MlyDeathBenefit + "") + "," +
                DatabaseUtils.sqlEscapeString(ReturnAge + "") + "," +
                DatabaseUtils.sqlEscapeString(ReturnAgeValue + "") + "," +
                DatabaseUtils.sqlEscapeString(YlyPremium45 + "") + "," +
                DatabaseUtils.sqlEscapeString(HlyPremium45 + "") + "," +
                DatabaseUtils.sqlEscapeString(QlyPremium45 + "") + "," +
                DatabaseUtils.sqlEscapeString(MlyPremium45 + "") + "," +
                DatabaseUtils.sqlEscapeString(YlyPremium225 + "") + "," +
                DatabaseUtils.sqlEscapeString(HlyPremium225 + "") + "," +
                DatabaseUtils.sqlEscapeString(QlyPremium225 + "") + "," +
                DatabaseUtils.sqlEscapeString(MlyPremium225 + "") + "," +
                DatabaseUtils.sqlEscapeString(Option + "") + ")";
        Log.e("insert_query", insert_query + "");
        getScalar(insert_query);
        // This shared static records which option produced the row before the summary screen
        // starts.
        StaticFeeds.NavJeevanPlanPageName = "NavJeevanOption1";
        Intent intent = new Intent(this, NavJeevanPlanSummary.class);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so leaving the summary does not
        // return to the filled form.
        finish();
    }


    private void load_fab() {
        ArrayList<String> FABData = new ArrayList<String>();
        FABData.clear();

        // The values run from 125 to 350 in steps of 25, and the click handler parses the chosen
        // one as an int.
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

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_spinner_item, FABData);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_FAB.setAdapter(spinnerArrayAdapter);

        // "250" is at index 5 of the list, so that is the preselected FAB.
        int selectionPosition = spinnerArrayAdapter.getPosition("250");
        sp_FAB.setSelection(selectionPosition);
    }

    private void load_ppt() {
        // GROUP_CONCAT folds the distinct PPT values into one comma-separated string, which is
        // split into spinner items; if the query fails, getScalar's "0" becomes the only item.
        String PPTQuery = "SELECT GROUP_CONCAT(distinct ppt) as term_periods FROM Nav_Jeevan_Option1;";
        String PPTResult = getScalar(PPTQuery);
        String[] PPTArray = PPTResult.split(",");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_spinner_item, PPTArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_PPT.setAdapter(spinnerArrayAdapter);
    }

    private void load_term(int age) {
        // Only terms stored for the exact age are offered, in ascending order, so an age with no
        // rows gives an empty spinner.
        String TermQuery = "SELECT distinct term as term_periods FROM Nav_Jeevan_Option1 where age = " + age + "  ORDER BY term asc";
        ArrayList<String> TermData = new ArrayList<String>();
        TermData.clear();
        try {
            TestAdapter mDbH = new TestAdapter(this);
            mDbH.createDatabase();
            mDbH.open();
            Cursor c = new TestAdapter(NavJeevanOption1.this).getTestData(TermQuery, 0);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // A failure anywhere in this block leaves the items read so far followed by one
                // blank entry, which the click handler rejects.
                TermData.add(c.getString(0));
                c.moveToNext();
            }
        } catch (Exception e) {
            TermData.add("");
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_spinner_item, TermData);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_TERM.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Returns the first column of the first row as text. Any exception, including an empty result
     * where getString has no row to read, yields "0", so callers that parse the result get 0.
     */
    public String getScalar(String SQLString) {
        String scalar = "";
        TestAdapter mDbHelper = new TestAdapter(NavJeevanOption1.this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor testdata = mDbHelper.getTestData(SQLString, 0);
        try {
            testdata.moveToFirst();
            mDbHelper.close();
            scalar = testdata.getString(0);
        } catch (Exception e) {
            mDbHelper.close();
            // "0" keeps the callers' Double.parseDouble from failing on an empty result.
            scalar = "0";
        }
        return scalar;
    }

    @Override
    public void onBackPressed() {
        // Back goes to SpecialPlanPresentation as a new activity and closes this one, instead of
        // returning to whatever started this screen.
        Intent myIntent = new Intent(NavJeevanOption1.this, SpecialPlanPresentation.class);
        startActivity(myIntent);
        finish();

    }
}
