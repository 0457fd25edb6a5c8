/*
 * Shows a stored pension plan result and agent details on one screen, and can share it as a
 * screenshot or export it as a PDF. onCreate reads each value through getScalar, which runs a
 * single-column query and returns its first row as text or "0". The share button captures the root
 * layout into a bitmap, writes it as a PNG under the images folder and hands it to a share
 * chooser. The PDF button runs generation on a worker thread, with a progress dialog and the
 * button disabled until it ends, then opens the file in a viewer.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JeevanShanthiSummary extends Activity {

    /**
     * Holds the most recent screenshot from the share action; it is replaced on every press.
     */
    Bitmap bitmap;
    TextView Name, Age, JointAge, PurchasePrice, JeevanShantiPensionAnnuity,
            MonthlyPension, QuaterlyPension, HalfYearlyPension, YearlyPension,
            DeathBenefit, SurvivalBenefit, Loan, SurrenderValue, AgentName,
            InsuranceAdvisor, Email, Call;
    Button Share, PDF;
    /**
     * Set when the PDF export starts and dismissed when it ends, so both calls use this same
     * dialog.
     */
    ProgressDialog progress;
    RelativeLayout rl_PARENT_LAYOUT;
    LinearLayout ll_JOINT_AGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeevan_shanthi_summary);

        Name = (TextView) findViewById(R.id.Name);
        Age = (TextView) findViewById(R.id.Age);
        JointAge = (TextView) findViewById(R.id.JointAge);
        PurchasePrice = (TextView) findViewById(R.id.PurchasePrice);
        JeevanShantiPensionAnnuity = (TextView) findViewById(R.id.JeevanShantiPensionAnnuity);
        MonthlyPension = (TextView) findViewById(R.id.MonthlyPension);
        QuaterlyPension = (TextView) findViewById(R.id.QuaterlyPension);
        HalfYearlyPension = (TextView) findViewById(R.id.HalfYearlyPension);
        YearlyPension = (TextView) findViewById(R.id.YearlyPension);
        DeathBenefit = (TextView) findViewById(R.id.DeathBenefit);
        SurvivalBenefit = (TextView) findViewById(R.id.SurvivalBenefit);
        Loan = (TextView) findViewById(R.id.Loan);
        SurrenderValue = (TextView) findViewById(R.id.SurrenderValue);

        AgentName = (TextView) findViewById(R.id.AgentName);
        InsuranceAdvisor = (TextView) findViewById(R.id.txtInsuranceAdvisor);
        Email = (TextView) findViewById(R.id.txtEmail);
        Call = (TextView) findViewById(R.id.txtCallNo);

        Share = (Button) findViewById(R.id.Share);
        PDF = (Button) findViewById(R.id.PDF);
        rl_PARENT_LAYOUT = (RelativeLayout) findViewById(R.id.rl_PARENT_LAYOUT);
        ll_JOINT_AGE = (LinearLayout) findViewById(R.id.ll_JOINT_AGE);
        // Hidden by default and shown again below only for plan ids 7 and 8.
        PDF.setVisibility(View.GONE);

        // Each getScalar call opens its own database connection, so these fourteen queries each
        // open and close the database once.
        String name = getScalar("select name from jeevan_shanti_result");
        String age = getScalar("select age from jeevan_shanti_result");
        String purchasePrice = getScalar("select purchase_price_with_gst from jeevan_shanti_result");
        String g_annuity_name = getScalar("select annuity_name from jeevan_shanti_result");
        String yly_pension = getScalar("select yly_pension from jeevan_shanti_result");
        String hly_pension = getScalar("select hly_pension from jeevan_shanti_result");
        String qly_pension = getScalar("select qly_pension from jeevan_shanti_result");
        String mly_pension = getScalar("select mly_pension from jeevan_shanti_result");
        String g_survival_benefit = getScalar("select survival_benefit from jeevan_shanti_result");
        String g_death_benefit = getScalar("select death_benefit from jeevan_shanti_result");
        String g_loan = getScalar("select loan from jeevan_shanti_result");
        String g_surrender = getScalar("select surrender from jeevan_shanti_result");
        getScalar("select additional_info1 from jeevan_shanti_result");
        getScalar("select additional_info2 from jeevan_shanti_result");

        // The joint age row is shown only when the plan id is 8; for any other id it is removed
        // from layout.
        if (StaticFeeds.JEEVAN_SHANTI_ID==8){
            ll_JOINT_AGE.setVisibility(View.VISIBLE);
        }else {
            ll_JOINT_AGE.setVisibility(View.GONE);
        }

        // Prefixing with an empty string turns a null result into the text "null" rather than
        // throwing.
        Name.setText("" + name);
        Age.setText("" + age + " Years");
        JointAge.setText(StaticFeeds.JEEVAN_SHANTI_JOINT_LIFE_AGE + " Years");
        PurchasePrice.setText("" + purchasePrice);

        // Ids 7 and 8 get the PDF button and the deferment period appended under the annuity name
        // on a second line.
        if (StaticFeeds.JEEVAN_SHANTI_ID == 7 || StaticFeeds.JEEVAN_SHANTI_ID==8) {
            PDF.setVisibility(View.VISIBLE);
            JeevanShantiPensionAnnuity.setText("" + g_annuity_name + "\n"
                    + "Deferment Period: " +StaticFeeds.Deferment_Period+ " years");
        } else {
            PDF.setVisibility(View.GONE);
            JeevanShantiPensionAnnuity.setText("" + g_annuity_name);
        }

        MonthlyPension.setText("Monthly: " + mly_pension);
        QuaterlyPension.setText("Quarterly: " + qly_pension);
        HalfYearlyPension.setText("Half Yearly: " + hly_pension);
        YearlyPension.setText("Yearly: " + yly_pension);
        // These two values are rendered as HTML, so stored tags such as line breaks or bold show
        // as formatting rather than raw text.
        DeathBenefit.setText(Html.fromHtml("" + g_death_benefit));
        SurvivalBenefit.setText(Html.fromHtml("" + g_survival_benefit));
        Loan.setText("" + g_loan);
        SurrenderValue.setText("" + g_surrender);
        AgentName.setText(" " + getScalar("select agent_name from agent_details"));
        Email.setText(" " + getScalar("select email from agent_details"));
        Call.setText(" Ph No." + getScalar("select phone from agent_details"));
        InsuranceAdvisor.setText(getScalar("select AGENT_CODE from agent_details"));

        Share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting to the layout runs the capture after the view has been measured; with a
                // measured size of zero the bitmap could not be created and captureScreen would
                // return null.
                rl_PARENT_LAYOUT.post(new Runnable() {
                    public void run() {
                        bitmap = captureScreen(rl_PARENT_LAYOUT);
                        try {
                            // A null bitmap means the capture failed, so nothing is saved or
                            // shared.
                            if (bitmap != null) {
                                saveImage(bitmap, "JeevanShantiSummary.png");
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
                // Generation runs off the UI thread so the progress dialog can be drawn; every
                // view change from here is routed back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exportpdf_button_thread_massage(true);
                            }
                        });
                        // Disabling the button while the thread runs keeps a second press from
                        // starting another export that would write the same file.
                        ui_update_after_thread_run(false);
                        generate_pdf_presentation();
                        ui_update_after_thread_run(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exportpdf_button_thread_massage(false);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Builds a view intent for the fixed PDF path, writes the PDF through JeevanShanthiPDF, then
     * opens it. Any exception, including a failed generation or no app to view PDFs, ends in the
     * dialog asking to install a reader.
     */
    public void generate_pdf_presentation(){
        try {
            File direct = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + getApplicationContext().getResources()
                    .getString(R.string.plans_folder) + "/");

            // mkdir creates only the last folder level, and returns false without throwing if the
            // folder already exists.
            direct.mkdir();

            File pdf = new File(Environment.getExternalStorageDirectory()
                    + File.separator
                    + getApplicationContext().getResources().getString(R.string.plans_folder)
                    + File.separator + "JeevanShanthi.pdf");
            // The authority string must match the FileProvider declared for the app; otherwise
            // getUriForFile throws and the reader dialog is shown.
            Uri pdfpath = FileProvider.getUriForFile(JeevanShanthiSummary.this, "com.fenlelia.superplans.provider", pdf);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(pdfpath, "application/pdf");

            JeevanShanthiPDF pdfgen = new JeevanShanthiPDF(this);
            pdfgen.generatepresentation();

            showToast(getResources().getString(R.string.pdf_generated));
            startActivity(intent);
        } catch (Exception e) {
            alertdialogbox_no_pdf_reader(getResources().getString(R.string.pdf_reader_msg));
        }
    }

    /**
     * Safe to call from the worker thread, because the toast is always posted to the UI thread.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(JeevanShanthiSummary.this, toast, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Draws the view onto an ARGB_8888 canvas at its measured size. For a 1080 by 1920 view this
     * needs about 8 MB. Any failure is logged and null is returned.
     */
    public static Bitmap captureScreen(View v) {
        Bitmap screenshot = null;
        if (v != null) {
            try {
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            } catch (Exception e) {
                Log.e("ScreenShotActivity",
                        "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        return screenshot;
    }

    /**
     * Encodes the bitmap to PNG in memory first, then writes those bytes to the images folder
     * under the given name and shares the result.
     */
    public void saveImage(Bitmap bitmap, String filename) throws IOException {

        String folder = getApplicationContext().getResources().getString(
                R.string.images_folder);
        File direct = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + folder + "/");

        direct.mkdir();
        String myPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + folder
                + "/";
        Log.e("myPath", myPath);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        File file = new File(myPath, filename);
        // If the file already exists this returns false, and the stream below then overwrites it,
        // so repeated shares reuse one file name.
        file.createNewFile();

        FileOutputStream fo = new FileOutputStream(file);
        fo.write(bytes.toByteArray());
        fo.close();

        share_file(file);
    }

    /**
     * Shares the file through a content URI with read permission granted to the receiving app,
     * plus a fixed text extra.
     */
    public void share_file(File image_file) {
        try {
            Uri image_uri = FileProvider.getUriForFile(JeevanShanthiSummary.this, "com.fenlelia.superplans.provider", image_file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Jeevan Shanti Summary Solution");
            // This second setType replaces the plain text type, so the chooser is offered an image
            // while the text extra is still attached.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image_uri);
            startActivity(Intent.createChooser(intent, "Share image using"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts to the UI thread because it is reached from the PDF worker thread. The dialog cannot
     * be cancelled by touching outside; one button only closes it and the other opens a store page
     * for a PDF reader.
     */
    public void alertdialogbox_no_pdf_reader(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(JeevanShanthiSummary.this).create();
                alertDialog.setTitle(getResources().getString(R.string.notification));
                alertDialog.setMessage(msg);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_launcher);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.download_now),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * Passing true creates and shows the dialog, and false dismisses the one kept in progress.
     * Calls must come in that order, or the false call finds no dialog to dismiss.
     */
    public void exportpdf_button_thread_massage(boolean yesno_condition) {
        if (yesno_condition) {
            progress = ProgressDialog.show(this, "Generating PDF.....", getResources()
                    .getString(R.string.please_wait), true);
        } else {
            progress.dismiss();
        }
    }

    /**
     * Enables or disables the PDF button from any thread by posting the change to the UI thread.
     */
    public void ui_update_after_thread_run(final boolean ui_enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ui_enable) {
                    PDF.setEnabled(false);
                } else {
                    PDF.setEnabled(true);
                }
            }
        });
    }

    /**
     * Returns column 0 of the first row of the query as a string. If the cursor is null, has no
     * row or cannot be read, the exception is caught and "0" is returned. For example, an empty
     * agent_details table makes the agent name show as " 0".
     */
    public String getScalar(String s) {
        String str;
        TestAdapter mDbH = new TestAdapter(this);
        // createDatabase runs before open on every call, so each lookup goes through the adapter's
        // full setup again.
        mDbH.createDatabase();
        mDbH.open();

        Cursor testdata = mDbH.getTestData(s, 0);

        try {
            testdata.moveToFirst();
            mDbH.close();
            str = testdata.getString(0);

        } catch (Exception e) {
            mDbH.close();
            str = "0";
        }
        return str;
    }

    /**
     * Clears the stored plan data and reopens the plan input screen, then finishes this screen so
     * it is not left on the back stack.
     */
    @Override
    public void onBackPressed() {
        StaticFeeds.ClearJeevanShanthiData(getApplicationContext());
        Intent myIntent = new Intent(JeevanShanthiSummary.this, JeevanShanthiPlan.class);
        JeevanShanthiSummary.this.startActivity(myIntent);
        finish();
    }
}
