/*
 * Shows a saved Nav Jeevan plan result as a summary screen and lets the user share that screen as
 * a PNG image. onCreate fills the views from single-value queries, run through getScalar, against
 * the agent_details and Nav_Jeevan_Result tables. The shared flag
 * StaticFeeds.NavJeevanPlanPageName picks whether the single-premium or the periodic layout is
 * shown, and it also picks which screen the back button reopens. Sharing runs captureScreen, then
 * saveImage, then share_file, and the bitmap field holds the last capture between those steps.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NavJeevanPlanSummary extends Activity {

    /**
     * View references are bound once in onCreate; the Hly/Qly/Mly views and the 225 group are
     * hidden only in the single-premium layout.
     */
    TextView Name, Age, SumAssured, Term, PPT, DAB, ReturnsAge, ReturnsAgeValue, AgentName,InsuranceAdvisor,Email,Call,txtPremium45, txtPremium225;
    TextView YearlyDeathBenefit, HalfYearlyDeathBenefit, QuaterlyDeathBenefit, MonthlyDeathBenefit;
    TextView YearlyPremium45, HalfYearlyPremium45, QuaterlyPremium45, MonthlyPremium45;
    TextView YearlyPremium225, HalfYearlyPremium225, QuaterlyPremium225, MonthlyPremium225;
    Button Share, PDF;
    RelativeLayout rl_PARENT_LAYOUT;
    LinearLayout ll_DAB, ll_PPT, ll_HLY_YLY_pre225, ll_MLY_QLY_pre225;
    TableRow row5;
    /**
     * Holds the most recent capture from the Share handler; it is overwritten on each press and is
     * null when the capture failed.
     */
    Bitmap bitmap;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_jeevan_plan_summary);
        Name = (TextView) findViewById(R.id.Name);
        Age = (TextView) findViewById(R.id.Age);
        SumAssured = (TextView) findViewById(R.id.SumAssured);
        Term = (TextView) findViewById(R.id.Term);
        PPT = (TextView) findViewById(R.id.PPT);
        DAB = (TextView) findViewById(R.id.DAB);
        YearlyDeathBenefit = (TextView) findViewById(R.id.YearlyDeathBenefit);
        HalfYearlyDeathBenefit = (TextView) findViewById(R.id.HalfYearlyDeathBenefit);
        QuaterlyDeathBenefit = (TextView) findViewById(R.id.QuaterlyDeathBenefit);
        MonthlyDeathBenefit = (TextView) findViewById(R.id.MonthlyDeathBenefit);
        YearlyPremium45 = (TextView) findViewById(R.id.YearlyPremium45);
        HalfYearlyPremium45 = (TextView) findViewById(R.id.HalfYearlyPremium45);
        QuaterlyPremium45 = (TextView) findViewById(R.id.QuaterlyPremium45);
        MonthlyPremium45 = (TextView) findViewById(R.id.MonthlyPremium45);
        YearlyPremium225 = (TextView) findViewById(R.id.YearlyPremium225);
        HalfYearlyPremium225 = (TextView) findViewById(R.id.HalfYearlyPremium225);
        QuaterlyPremium225 = (TextView) findViewById(R.id.QuaterlyPremium225);
        MonthlyPremium225 = (TextView) findViewById(R.id.MonthlyPremium225);
        ReturnsAge = (TextView) findViewById(R.id.ReturnsAge);
        ReturnsAgeValue = (TextView) findViewById(R.id.ReturnsAgeValue);
        Share = (Button) findViewById(R.id.Share);
        PDF = (Button) findViewById(R.id.PDF);

        rl_PARENT_LAYOUT = (RelativeLayout) findViewById(R.id.rl_PARENT_LAYOUT);
        ll_DAB = (LinearLayout) findViewById(R.id.ll_DAB);
        ll_PPT = (LinearLayout) findViewById(R.id.ll_PPT);
        txtPremium45 = (TextView) findViewById(R.id.txtPremium45);
        txtPremium225 = (TextView) findViewById(R.id.txtPremium225);
        ll_HLY_YLY_pre225 = (LinearLayout) findViewById(R.id.ll_HLY_YLY_pre225);
        ll_MLY_QLY_pre225 = (LinearLayout) findViewById(R.id.ll_MLY_QLY_pre225);
        row5 = (TableRow) findViewById(R.id.row5);

        AgentName = (TextView) findViewById(R.id.AgentName);
        InsuranceAdvisor = (TextView) findViewById(R.id.txtInsuranceAdvisor);
        Email = (TextView) findViewById(R.id.txtEmail);
        Call = (TextView) findViewById(R.id.txtCallNo);

        // Each getScalar call opens its own database helper and returns the first column of the
        // first row, so these labels show the first agent row if the table holds several.
        AgentName.setText(" " + getScalar("select agent_name from agent_details"));
        Email.setText(" " + getScalar("select email from agent_details"));
        Call.setText(" Ph No." + getScalar("select phone from agent_details"));
        InsuranceAdvisor.setText(getScalar("select AGENT_CODE from agent_details"));

        // All plan values come back as strings, and any query that yields no row or fails gives
        // "0" instead of null, so the text building below never prints "null".
        final String name = getScalar("select Name from Nav_Jeevan_Result");
        final String age = getScalar("select Age from Nav_Jeevan_Result");
        final String sum_assured = getScalar("select SumAssured from Nav_Jeevan_Result");
        final String term = getScalar("select Term from Nav_Jeevan_Result");
        final String ppt = getScalar("select PPT from Nav_Jeevan_Result");
        final String dab = getScalar("select DAB from Nav_Jeevan_Result");
        final String ylyDeathBenefit = getScalar("select YlyDeathBenefit from Nav_Jeevan_Result");
        final String hlyDeathBenefit = getScalar("select HlyDeathBenefit from Nav_Jeevan_Result");
        final String qlyDeathBenefit = getScalar("select QlyDeathBenefit from Nav_Jeevan_Result");
        final String mlyDeathBenefit = getScalar("select MlyDeathBenefit from Nav_Jeevan_Result");
        final String ylyPremium45 = getScalar("select YlyPremium45 from Nav_Jeevan_Result");
        final String hlyPremium45 = getScalar("select HlyPremium45 from Nav_Jeevan_Result");
        final String qlyPremium45 = getScalar("select QlyPremium45 from Nav_Jeevan_Result");
        final String mlyPremium45 = getScalar("select MlyPremium45 from Nav_Jeevan_Result");
        final String ylyPremium225 = getScalar("select YlyPremium225 from Nav_Jeevan_Result");
        final String hlyPremium225 = getScalar("select HlyPremium225 from Nav_Jeevan_Result");
        final String qlyPremium225 = getScalar("select QlyPremium225 from Nav_Jeevan_Result");
        final String mlyPremium225 = getScalar("select MlyPremium225 from Nav_Jeevan_Result");
        final String return_age = getScalar("select ReturnAge from Nav_Jeevan_Result");
        final String return_age_value = getScalar("select ReturnAgeValue from Nav_Jeevan_Result");
        final String option = getScalar("select option from Nav_Jeevan_Result");

        // The DAB section is hidden when no accident cover was chosen (the plan screens store 0).
        if (Double.parseDouble(dab) == 0) {
            ll_DAB.setVisibility(View.GONE);
        } else {
            ll_DAB.setVisibility(View.VISIBLE);
        }

        // The page name is set by whichever input screen opened this summary; every other value,
        // including an unrecognised one, gets the full periodic layout.
        if (StaticFeeds.NavJeevanPlanPageName.equals("NavJeevanSinglePlan")) {
            HalfYearlyDeathBenefit.setVisibility(View.GONE);
            QuaterlyDeathBenefit.setVisibility(View.GONE);
            MonthlyDeathBenefit.setVisibility(View.GONE);
            HalfYearlyPremium45.setVisibility(View.GONE);
            QuaterlyPremium45.setVisibility(View.GONE);
            MonthlyPremium45.setVisibility(View.GONE);
            HalfYearlyPremium225.setVisibility(View.GONE);
            QuaterlyPremium225.setVisibility(View.GONE);
            MonthlyPremium225.setVisibility(View.GONE);
            txtPremium225.setVisibility(View.GONE);
            ll_PPT.setVisibility(View.GONE);
            ll_HLY_YLY_pre225.setVisibility(View.GONE);
            ll_MLY_QLY_pre225.setVisibility(View.GONE);
            row5.setVisibility(View.GONE);
            // A single-premium plan has only one payment, so the yearly views carry the whole
            // amount without the "Yly:" prefix and the other frequencies are hidden.
            txtPremium45.setText("Single Premium");
            YearlyPremium45.setText("" + ylyPremium45);
            YearlyDeathBenefit.setText("" + ylyDeathBenefit);
        } else {
            HalfYearlyDeathBenefit.setVisibility(View.VISIBLE);
            QuaterlyDeathBenefit.setVisibility(View.VISIBLE);
            MonthlyDeathBenefit.setVisibility(View.VISIBLE);
            HalfYearlyPremium45.setVisibility(View.VISIBLE);
            QuaterlyPremium45.setVisibility(View.VISIBLE);
            MonthlyPremium45.setVisibility(View.VISIBLE);
            HalfYearlyPremium225.setVisibility(View.VISIBLE);
            QuaterlyPremium225.setVisibility(View.VISIBLE);
            MonthlyPremium225.setVisibility(View.VISIBLE);
            txtPremium225.setVisibility(View.VISIBLE);
            ll_PPT.setVisibility(View.VISIBLE);
            ll_HLY_YLY_pre225.setVisibility(View.VISIBLE);
            ll_MLY_QLY_pre225.setVisibility(View.VISIBLE);
            row5.setVisibility(View.VISIBLE);
            txtPremium45.setText("1st Year Premium");
            // Here the yearly figures get a "Yly:" prefix to match the Hly/Qly/Mly labels set
            // below.
            YearlyPremium45.setText("Yly: " + ylyPremium45);
            YearlyDeathBenefit.setText("Yly: " + ylyDeathBenefit);

        }


        Name.setText("" + name);
        Age.setText("" + age);
        SumAssured.setText("" + sum_assured);
        Term.setText("" + term);
        PPT.setText("" + ppt);
        DAB.setText("" + dab);
        // These are set on every path; in the single-premium layout they are filled but stay
        // hidden.
        HalfYearlyDeathBenefit.setText("Hly: " + hlyDeathBenefit);
        QuaterlyDeathBenefit.setText("Qly: " + qlyDeathBenefit);
        MonthlyDeathBenefit.setText("Mly: " + mlyDeathBenefit);
        HalfYearlyPremium45.setText("Hly: " + hlyPremium45);
        QuaterlyPremium45.setText("Qly: " + qlyPremium45);
        MonthlyPremium45.setText("Mly: " + mlyPremium45);
        YearlyPremium225.setText("Yly: " + ylyPremium225);
        HalfYearlyPremium225.setText("Hly: " + hlyPremium225);
        QuaterlyPremium225.setText("Qly: " + qlyPremium225);
        MonthlyPremium225.setText("Mly: " + mlyPremium225);
        ReturnsAge.setText("" + return_age);
        ReturnsAgeValue.setText("" + return_age_value);

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting to the layout queues the capture on the UI thread behind pending work,
                // so the layout has measured sizes by the time captureScreen reads them.
                rl_PARENT_LAYOUT.post(new Runnable() {
                    public void run() {
                        bitmap = captureScreen(rl_PARENT_LAYOUT);
                        try {
                            // A null bitmap means the capture failed and was already logged, so
                            // nothing is saved or shared.
                            if (bitmap != null) {
                                // The fixed filename means each share replaces the previous image
                                // rather than adding a new file.
                                saveImage(bitmap, "NavJeevanSummary.png");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PDF will get updated shortly", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its measured size, which gives a full-detail
     * image with alpha at four bytes per pixel. A null view returns null. A view not yet measured
     * has width 0, createBitmap then throws, and the catch logs it and returns null; for example,
     * 0 x 1200 fails while 1080 x 1920 gives a 1080 x 1920 image.
     */
    public static Bitmap captureScreen(View v) {
        Bitmap bitmap = null;
        if (v != null) {
            try {
                bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                v.draw(canvas);
            } catch (Exception e) {
                Log.e("ScreenShotActivity",
                        "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        return bitmap;
    }


    /**
     * Writes the bitmap under the external storage root inside the folder named by the
     * images_folder string resource, then hands the file to share_file. Write errors propagate to
     * the caller as IOException, and share_file is then not reached.
     */
    public void saveImage(Bitmap bitmap, String filename) throws IOException {
        String folder = getApplicationContext().getResources().getString(R.string.images_folder);
        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder + "/");
        // mkdir creates only the last path level and returns false when the folder already exists;
        // that result is ignored because the later file creation fails on its own if the folder is
        // truly missing.
        direct.mkdir();
        String myPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder + "/";
        Log.e("myPath", myPath);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the whole image is encoded
        // in memory before anything touches the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File file = new File(myPath, filename);

        // createNewFile returns false for an existing file, and the stream below truncates it
        // anyway, so an old image is overwritten.
        file.createNewFile();
        FileOutputStream fo = new FileOutputStream(file);
        fo.write(bytes.toByteArray());
        fo.close();
        share_file(file);
    }

    /**
     * Wraps the file in a content URI so the receiving app can read it without storage permission.
     * Any failure, such as a file outside the provider's configured paths, ends in a toast instead
     * of a crash.
     */
    public void share_file(File file) {
        try {
            // The authority string must match the provider declared in the app manifest, or
            // getUriForFile throws and the catch shows the toast.
            Uri path = FileProvider.getUriForFile(NavJeevanPlanSummary.this,
                    "com.fenlelia.superplans.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Nav Jeevan Summary Solution");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, path);
            // The chooser lets the user pick the target app each time rather than relying on a
            // default handler.
            startActivity(Intent.createChooser(intent, "Share image using"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns column 0 of the first row of sqlString as a string. If the cursor has no row,
     * moveToFirst returns false, getString then throws, and the catch returns "0"; the same
     * happens for any query error raised while reading.
     */
    public String getScalar(String sqlString) {
        String str_result = "";
        TestAdapter mDbH = new TestAdapter(NavJeevanPlanSummary.this);
        // createDatabase is called before open on each query, so every call goes through the
        // helper's full setup before the cursor is fetched.
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        try {
            testdata.moveToFirst();
            mDbH.close();
            str_result = testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();
            str_result = "0";
        }
        return str_result;
    }

    @Override
    public void onBackPressed() {
        // The back button reopens the input screen that produced this summary and finishes this
        // one, so it does not stay on the back stack. A page name matching none of the three
        // branches does nothing, and since super is not called, the back press is used up and the
        // screen stays open.
        if(StaticFeeds.NavJeevanPlanPageName.equals("NavJeevanSinglePlan")){
            Intent myIntent = new Intent(NavJeevanPlanSummary.this, NavJeevanSinglePlan.class);
            startActivity(myIntent);
            finish();
        }
        else if(StaticFeeds.NavJeevanPlanPageName.equals("NavJeevanOption1")){
            Intent myIntent = new Intent(NavJeevanPlanSummary.this, NavJeevanOption1.class);
            startActivity(myIntent);
            finish();
        }
        else if(StaticFeeds.NavJeevanPlanPageName.equals("NavJeevanOption2")){
            Intent myIntent = new Intent(NavJeevanPlanSummary.this, NavJeevanOption2.class);
            startActivity(myIntent);
            finish();
        }
    }
}
