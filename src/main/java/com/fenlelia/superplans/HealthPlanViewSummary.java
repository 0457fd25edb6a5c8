/*
 * Builds a health-plan summary screen from the ja_result table and offers follow-up, email, share,
 * agent-copy and PDF export actions. onCreate reads each result row into a coloured block of
 * label/value rows, then adds a block with the summed yearly and half-yearly premiums, and
 * prepares two text summaries, data_to_email and data_to_share. The email and export buttons both
 * call generate_pdf_presentation. It builds a presentation PDF, and pdf_merge/doMerge append a
 * fixed template to it to write <name>_904.pdf. The shared flag_for_email_button then decides
 * whether that file is attached to an email or opened in a viewer. Every database read goes
 * through getScalar or a TestAdapter opened for that one call.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose button actions are all gated by the licence check in license_active; an
 * unlicensed tap only shows the paid-version dialog.
 */
public class HealthPlanViewSummary extends Activity {
    /**
     * Id given to the next per-member outer layout; it starts at 1 and rises by one per row, so
     * the blocks get ids 1, 2, 3 in row order.
     */
    int set_ll_id = 1;
    /**
     * la_name_hp and la_age_hp are passed to FollowUpInput; data_to_email and data_to_share are
     * filled once at the end of onCreate and read later by the email and share actions.
     */
    String la_name_hp, la_age_hp, data_to_email, data_to_share;
    /**
     * Selects the branch in generate_pdf_presentation: true merges the PDF for emailing only,
     * false also opens it in a viewer. Each caller sets it immediately before calling.
     */
    boolean flag_for_email_button = false;
    /**
     * Built in a field initializer with this activity, before onCreate runs, and used only for
     * getlicensestatus checks in the click handlers.
     */
    Utility license_active = new Utility(this);
    /**
     * Holds the dialog shown by exportpdf_button_thread_massage(true) so the later false call can
     * dismiss that same instance.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or the lookups for the container,
        // buttons and texts would return null.
        setContentView(R.layout.health_plan_view_summary);
        Utility gosocial = new Utility(this);
        try {
            // Age is read from ja_input, not ja_result. Through getScalar, a failed query yields
            // "0" rather than an exception.
            la_age_hp = getScalar("select AGE from ja_input ");
            // Any exception from the connectivity check or gosocial is swallowed here, so the
            // screen still builds when that call fails.
            if (gosocial.connectionAvailable()) {
                gosocial.gosocial();
                Log.e("networkopen", "no");
            }
        } catch (Exception e) {
        }

        LinearLayout dynamic_layout = (LinearLayout) findViewById(R.id.ll_JA_VIEW_SUMMARY);
        LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(240,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height 40 is a raw pixel value, used for the red header strip of each member block and
        // of the summary block.
        LinearLayout.LayoutParams params_for_type_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 40);

        /*******************************************************************
         * Connection to database
         *******************************************************************/
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        String data_from_ja_result_table = "select * from ja_result";
        // Rows are read by column index only: 0 name, 1 hcb, 2 trb, 3 dab, 6 yearly premium, 7
        // half-yearly premium, 9 member type.
        Cursor data_in_ja_result = mDbHelper.getTestData(data_from_ja_result_table, 0);
        data_in_ja_result.moveToFirst();
        // Takes the name from the first row, read before the loop advances the cursor, as the name
        // passed on to the follow-up screen.
        la_name_hp = data_in_ja_result.getString(0);
        // One vertical block per ja_result row, so a family of three members gives three blocks
        // before the grey separator and summary.
        while (!data_in_ja_result.isAfterLast()) {

            LinearLayout outer_layout = new LinearLayout(this);
            outer_layout.setOrientation(LinearLayout.VERTICAL);
            outer_layout.setId(set_ll_id);

            LinearLayout inner_layout = new LinearLayout(this);
            inner_layout.setOrientation(LinearLayout.HORIZONTAL);
            inner_layout.setBackgroundColor(Color.parseColor("#F00000"));
            inner_layout.setLayoutParams(params_for_type_name);
            TextView type_data = new TextView(this);
            type_data.setTextColor(Color.parseColor("#FFFFFF"));

            // The member type is upper-cased and shown in white on the red header strip, so a row
            // typed "Spouse" displays as "SPOUSE".
            type_data.setText(data_in_ja_result.getString(9).toUpperCase() + "\n");
            type_data.setTextAppearance(getApplicationContext(), R.style.boldText);
            inner_layout.addView(type_data);

            LinearLayout inner_layout2 = new LinearLayout(this);
            inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
            TextView name = new TextView(this);
            name.setTextColor(Color.parseColor("#000000"));
            name.setText(getResources().getString(R.string.la_name));
            // params_text fixes each label at 240 pixels wide, which lines the values up in a
            // column to its right.
            name.setLayoutParams(params_text);
            inner_layout2.addView(name);
            TextView name_data = new TextView(this);
            name_data.setTextColor(Color.parseColor("#000000"));
            // A trailing newline is added to every value, giving each row an extra line of height.
            name_data.setText(data_in_ja_result.getString(0) + "\n");
            name_data.setLayoutParams(params_result);
            inner_layout2.addView(name_data);

            LinearLayout inner_layout3 = new LinearLayout(this);
            inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
            TextView hcb = new TextView(this);
            hcb.setTextColor(Color.parseColor("#000000"));
            hcb.setText(getResources().getString(R.string.hcb));
            hcb.setLayoutParams(params_text);
            inner_layout3.addView(hcb);
            TextView hcb_data = new TextView(this);
            hcb_data.setTextColor(Color.parseColor("#000000"));
            hcb_data.setText(data_in_ja_result.getString(1) + "\n");
            hcb_data.setLayoutParams(params_result);
            inner_layout3.addView(hcb_data);

            LinearLayout inner_layout4 = new LinearLayout(this);
            inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
            TextView yly_premium = new TextView(this);
            yly_premium.setTextColor(Color.parseColor("#000000"));
            yly_premium.setText(getResources().getString(R.string.yly_premium));
            yly_premium.setLayoutParams(params_text);
            inner_layout4.addView(yly_premium);
            TextView yly_premiumr_data = new TextView(this);
            yly_premiumr_data.setTextColor(Color.parseColor("#000000"));
            yly_premiumr_data.setText(data_in_ja_result.getString(6) + "\n");
            yly_premiumr_data.setLayoutParams(params_result);
            inner_layout4.addView(yly_premiumr_data);

            LinearLayout inner_layout5 = new LinearLayout(this);
            inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
            TextView hly_premium = new TextView(this);
            hly_premium.setTextColor(Color.parseColor("#000000"));
            hly_premium.setText(getResources().getString(R.string.hly_premium));
            hly_premium.setLayoutParams(params_text);
            inner_layout5.addView(hly_premium);
            TextView hly_premium_data = new TextView(this);
            hly_premium_data.setTextColor(Color.parseColor("#000000"));
            hly_premium_data.setText(data_in_ja_result.getString(7) + "\n");
            hly_premium_data.setLayoutParams(params_result);
            inner_layout5.addView(hly_premium_data);

            LinearLayout inner_layout6 = new LinearLayout(this);
            // inner_layout6 gets no setOrientation call of its own here, so it keeps the
            // LinearLayout default, which is horizontal.
            inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
            TextView dab = new TextView(this);
            dab.setTextColor(Color.parseColor("#000000"));
            dab.setText(getResources().getString(R.string.dab));
            dab.setLayoutParams(params_text);
            inner_layout6.addView(dab);
            TextView dab_data = new TextView(this);
            dab_data.setTextColor(Color.parseColor("#000000"));
            dab_data.setText(data_in_ja_result.getString(3) + "\n");
            dab_data.setLayoutParams(params_result);
            inner_layout6.addView(dab_data);

            LinearLayout inner_layout7 = new LinearLayout(this);
            // inner_layout7 likewise keeps the default horizontal orientation, as this call
            // targets inner_layout5.
            inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
            TextView trb = new TextView(this);
            trb.setTextColor(Color.parseColor("#000000"));
            trb.setText(getResources().getString(R.string.trb));
            trb.setLayoutParams(params_text);
            inner_layout7.addView(trb);
            TextView trb_data = new TextView(this);
            trb_data.setTextColor(Color.parseColor("#000000"));
            trb_data.setText(data_in_ja_result.getString(2) + "\n");
            trb_data.setLayoutParams(params_result);
            inner_layout7.addView(trb_data);

            /*************************************************
             Attaching parent LinearLayout to outer Linear Layout
             *************************************************/

            outer_layout.addView(inner_layout); // for member type
            // The order of these addView calls fixes the display order: type header, name, hcb,
            // yearly premium, half-yearly premium, dab, trb.
            outer_layout.addView(inner_layout2); // for name
            outer_layout.addView(inner_layout3); // for hcb value
            outer_layout.addView(inner_layout4); // for yly premium
            outer_layout.addView(inner_layout5); //for hly premium
            outer_layout.addView(inner_layout6); // for dab
            outer_layout.addView(inner_layout7); //trb

            // The id is bumped before the block is attached, so the next row's outer layout gets a
            // distinct id.
            set_ll_id++;
            dynamic_layout.addView(outer_layout);
            // Advancing the cursor is what ends the loop; isAfterLast turns true after the last
            // row.
            data_in_ja_result.moveToNext();
        }
        // A 15-pixel grey bar separates the per-member blocks from the totals block.
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                15));
        v.setBackgroundColor(Color.parseColor("#e3e3e3"));
        dynamic_layout.addView(v);

        /*****************************sum query*****************************************/
        String yly_premium_summary_value = getScalar("select sum(yly_premium_st) from ja_result");
        // The SQL sum comes back as text, is parsed as a double and truncated toward zero, so
        // "12345.67" becomes 12345. Math.round then receives that whole number, so it never
        // changes it.
        long yly_premium_result = (int) Double.valueOf(yly_premium_summary_value + "").longValue();
        int yly_return_premium = Math.round(yly_premium_result);

        String hly_premium_summary_value = getScalar("select sum(hly_premium_st) from ja_result");
        // The half-yearly total is handled the same way, so any paise-style fraction in the summed
        // column is dropped, not rounded.
        long hly_premium_result = (int) Double.valueOf(hly_premium_summary_value + "").longValue();
        int hly_return_premium = Math.round(hly_premium_result);

        LinearLayout outer_layout_for_summary = new LinearLayout(this);
        outer_layout_for_summary.setOrientation(LinearLayout.VERTICAL);

        LinearLayout inner_layout_summary = new LinearLayout(this);
        inner_layout_summary.setOrientation(LinearLayout.HORIZONTAL);
        inner_layout_summary.setBackgroundColor(Color.parseColor("#F00000"));
        inner_layout_summary.setLayoutParams(params_for_type_name);
        TextView summary_data = new TextView(this);
        summary_data.setTextColor(Color.parseColor("#FFFFFF"));
        summary_data.setText(getResources().getString(R.string.summary_new_line));
        summary_data.setTextAppearance(getApplicationContext(), R.style.boldText);
        inner_layout_summary.addView(summary_data);

        LinearLayout inner_layout_yly_premium = new LinearLayout(this);
        inner_layout_yly_premium.setOrientation(LinearLayout.HORIZONTAL);
        TextView yly_premium_summary = new TextView(this);
        yly_premium_summary.setTextColor(Color.parseColor("#000000"));
        yly_premium_summary.setText(getResources().getString(R.string.yly_premium));
        yly_premium_summary.setLayoutParams(params_text);
        inner_layout_yly_premium.addView(yly_premium_summary);
        TextView yly_premium_summary_data = new TextView(this);
        yly_premium_summary_data.setTextColor(Color.parseColor("#000000"));
        yly_premium_summary_data.setText("" + yly_return_premium + "\n");
        yly_premium_summary_data.setLayoutParams(params_result);
        inner_layout_yly_premium.addView(yly_premium_summary_data);

        LinearLayout inner_layout_hly_premium = new LinearLayout(this);
        inner_layout_hly_premium.setOrientation(LinearLayout.HORIZONTAL);
        TextView hly_premium_summary = new TextView(this);
        hly_premium_summary.setTextColor(Color.parseColor("#000000"));
        hly_premium_summary.setText(getResources().getString(R.string.hly_premium));
        hly_premium_summary.setLayoutParams(params_text);
        inner_layout_hly_premium.addView(hly_premium_summary);
        TextView hly_premium_summary_data = new TextView(this);
        hly_premium_summary_data.setTextColor(Color.parseColor("#000000"));
        hly_premium_summary_data.setText("" + hly_return_premium + "\n");
        hly_premium_summary_data.setLayoutParams(params_result);
        inner_layout_hly_premium.addView(hly_premium_summary_data);

        outer_layout_for_summary.addView(inner_layout_summary);
        outer_layout_for_summary.addView(inner_layout_yly_premium);
        outer_layout_for_summary.addView(inner_layout_hly_premium);
        /*************************************************
         * Now the dynamic layout is ready, we just need to add it to the
         * parent linear layout
         *************************************************/

        dynamic_layout.addView(outer_layout_for_summary);


        /**************************DATA TO SEND AS AN EMAIL MESSAGE***************************************************************/
        String hcb_for_members = getScalar("select Group_Concat(hcb) from ja_result");
        // Group_Concat joins each member's value with commas, so two members with dab_sa 100000
        // and 50000 give "100000,50000", which is wrapped in parentheses below.
        String dab_for_members = getScalar("select Group_Concat(dab_sa) from ja_result");
        String trb_for_members = getScalar("select Group_Concat(trb_sa) from ja_result");
        // The member count is taken from the database rather than from the number of blocks built
        // above, though both come from the same ja_result rows.
        String member_count = getScalar("select count(*) from ja_result");
        // The email body puts each figure on its own line, e.g. "Number of Family Members: 2" then
        // "Total Yearly Premium: 12345".
        data_to_email = "Number of Family Members: " + member_count + "\n Total Yearly Premium: " + yly_return_premium + "\n Total Half Yearly Premium:" + hly_return_premium + "" +
                "\n HCB : (" + hcb_for_members + ")" +
                "\n DAB : (" + dab_for_members + ")" +
                "\n TRB : (" + trb_for_members + ")";

        // The share text holds the same figures on one comma-separated line ending with a period,
        // suited to plain-text targets in the share chooser.
        data_to_share = "Number of Family Members: " + member_count + ", Total Yearly Premium: " + yly_return_premium + ", Total Half Yearly Premium:" + hly_return_premium + "" +
                ", HCB : (" + hcb_for_members + "), DAB : (" + dab_for_members + "), TRB : (" + trb_for_members + ").";


        /************************************************************
         * Call for follow up
         ************************************************************/
        Button bt_followup = (Button) findViewById(R.id.bt_FOLLOW_UP);
        bt_followup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The licence is checked on every tap, not once at creation, so a status change
                // takes effect without rebuilding the screen.
                if (license_active.getlicensestatus()) {
                    Intent followup = new Intent(HealthPlanViewSummary.this, FollowUpInput.class);
                    // Extras are keyed "name" and "age"; FollowUpInput must read these same keys.
                    followup.putExtra("name", la_name_hp);
                    followup.putExtra("age", la_age_hp);
                    startActivity(followup);
                } else {
                    alertdialogbox(getResources().getString(R.string.paid_version_message));
                }
            }
        });


        /************************************************************
         * Send email
         ************************************************************/

        Button bt_send_email = (Button) findViewById(R.id.bt_SEND_EMAIL);
        bt_send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (license_active.getlicensestatus()) {
                    // The flag must be set before generate_pdf_presentation runs so it takes the
                    // merge-only branch. This runs on the UI thread, so generation blocks the
                    // screen until sendemailaction can attach the finished file.
                    flag_for_email_button = true;
                    generate_pdf_presentation();
                    sendemailaction();
                } else alertdialogbox(getResources().getString(R.string.paid_version_message));
            }
        });


        /**
         * Agent copy
         */
        Button bt_agentcopy = (Button) findViewById(R.id.bt_AGENTCOPY);
        bt_agentcopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (license_active.getlicensestatus()) {
                    // Opens CommissionResult with no extras, so that screen gets its data from
                    // elsewhere.
                    Intent cs = new Intent(HealthPlanViewSummary.this,
                            CommissionResult.class);
                    startActivity(cs);
                } else
                    alertdialogbox(getResources().getString(R.string.paid_version_message));
            }
        });
        /**
         * Share the recommendation
         **/

        Button bt_share = (Button) findViewById(R.id.bt_SHARE);
        bt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (license_active.getlicensestatus()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // Only text is shared here, no PDF attachment; the body is the comma-separated
                    // data_to_share.
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insurance Proposal");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } else
                    alertdialogbox(getResources().getString(R.string.paid_version_message));
            }
        });

        /*******************************************************************
         * Handle logo icon
         ******************************************************************/
        TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
        logo_text.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the x position of the release decides the action: an ACTION_UP left of 115
                // pixels counts as a tap on the logo, anywhere else does nothing.
                final int X = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (X < 115) {
                            Intent logo_action = new Intent(HealthPlanViewSummary.this,
                                    MainActivity.class);
                            // First launch carries "Exit me" with FLAG_ACTIVITY_CLEAR_TOP, which
                            // clears activities above an existing MainActivity in the task; this
                            // activity is then finished.
                            logo_action.putExtra("Exit me", true);
                            logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(logo_action);
                            finish();
                            // A second MainActivity launch follows immediately with a different
                            // boolean extra, so MainActivity receives two intents in a row.
                            Intent logo_action_new = new Intent(HealthPlanViewSummary.this, MainActivity.class);
                            logo_action_new.putExtra("massage", true);
                            startActivity(logo_action_new);
                        }
                        break;
                }
                // Returning true consumes every touch event on the logo text, including the down
                // and move events, so the up event is always delivered here.
                return true;
            }
        });

        /*******************************************************************
         * handle exported pdf file
         ********************************************************************/
        Button bt_exportpdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
        bt_exportpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (license_active.getlicensestatus()) {
                    // PDF work runs on a worker thread. Every UI change it makes is posted with
                    // runOnUiThread, directly or through the helper methods it calls.
                    Thread t = new Thread(new Runnable() {
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the progress dialog first. It is posted to the UI
                                    // thread, so it may appear slightly after the work below has
                                    // begun.
                                    exportpdf_button_thread_massage(true);
                                }
                            });
                            // Disabling export, email and share during generation keeps the same
                            // PDF files from being built and merged by a second tap at the same
                            // time.
                            ui_update_after_thread_run(false);
                            // Cleared here so generate_pdf_presentation takes the branch that
                            // opens the result, even if an earlier email tap left it true.
                            flag_for_email_button = false;
                            generate_pdf_presentation();
                            // Buttons are re-enabled after generation whether it succeeded or not,
                            // because generate_pdf_presentation catches its own exceptions.
                            ui_update_after_thread_run(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dismiss call must run after the show posted above; both
                                    // go through the UI thread queue in that order, so progress is
                                    // set before it is dismissed.
                                    exportpdf_button_thread_massage(false);
                                }
                            });
                        }
                    });
                    t.start();

                } else {
                    alertdialogbox(getResources().getString(R.string.paid_version_message));
                }
            }
        });
        /***********************************************************
         * disclaimerINFORMATION
         **********************************************************/
        TextView note = (TextView) findViewById(R.id.tv_NOTE);
        // The disclaimer is set from resources after all listeners are wired, so it appears below
        // the dynamic content in the static layout.
        note.setText(getResources().getString(R.string.disclaimer));
    } // End of OnCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated main menu visible.
        return true;
    }

        /*******************************************************************
         *                          Function Definition
         *******************************************************************/

    public void sendemailaction() {
        // The file is located by the principal insured's name, so it must match the name used when
        // the PDF was generated and merged; two families with the same principal name share one
        // file path.
        String name_la = getScalar("select name from ja_result where type='Principal Insured'");
        // This path is the merged <name>_904.pdf that pdf_merge writes; the email button calls
        // generate_pdf_presentation first so this file exists.
        String myPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/superplans/" + name_la + "_904.pdf";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/pdf");
        // The file is exposed through the app's FileProvider authority, and the read-permission
        // flag lets the chosen mail app open it.
        Uri uri = FileProvider.getUriForFile(HealthPlanViewSummary.this, "com.fenlelia.superplans.provider", new File(myPath));
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Insurance Proposal");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_email);
        // This second setType replaces application/pdf, so the chooser is filtered by the
        // message/rfc822 type while the PDF still travels as EXTRA_STREAM.
        sharingIntent.setType("message/rfc822");
        this.startActivity(Intent.createChooser(sharingIntent, "Send email"));
    }

    // get data
    public String getScalar(String sqlString) {
        // Each call opens its own TestAdapter, so callers never share a connection and every query
        // pays the open cost.
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        try {
            // The adapter is closed before the value is read, and the cursor itself is never
            // closed here.
            testdata.moveToFirst();
            mDbH.close();
            return testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();
            // Any failure, such as an empty result where moveToFirst finds no row and getString
            // throws, returns the string "0". Callers like the premium sums then parse it as zero.
            return "0";

        }
    }

    /**
     * true shows an indeterminate, non-cancelable-by-default progress dialog and keeps it in
     * progress; false dismisses the last one stored, so a false call needs an earlier true call.
     */
    public void exportpdf_button_thread_massage(boolean yesno_condition) {
        if (yesno_condition)
            progress = ProgressDialog.show(HealthPlanViewSummary.this, getResources().getString(R.string.pdf_generating),
                    getResources().getString(R.string.please_wait), true);
        else progress.dismiss();
    }

    /**
     * Enables or disables the export, email and share buttons on the UI thread
     */
    public void ui_update_after_thread_run(final boolean ui_enable) {
        // Posts to the UI thread because the export worker thread calls this method, and views may
        // only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button export_to_pdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
                Button email = (Button) findViewById(R.id.bt_SEND_EMAIL);
                Button share = (Button) findViewById(R.id.bt_SHARE);
                // Both branches set all three buttons to the same state, the value of ui_enable.
                if (ui_enable == false) {
                    export_to_pdf.setEnabled(false);
                    email.setEnabled(false);
                    share.setEnabled(false);
                } else {
                    export_to_pdf.setEnabled(true);
                    email.setEnabled(true);
                    share.setEnabled(true);
                }
            }
        });
    }

    /**
     * This is use to show the toast msg
     */
    public void showToast(final String toast) {
        // Posting lets the export worker thread show the "PDF generated" message without touching
        // views off the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(HealthPlanViewSummary.this, toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void generate_pdf_presentation() {
        Intent target;
        try {
            // Clears BUTTON_IDENTIFICATION and leaves one row holding 100 before PdfGeneration
            // runs.
            insert_into_button_identification(100);
            String name_la = getScalar("select name from ja_result where type='Principal Insured'");
            // This File points at the merged <name>_904.pdf that pdf_merge writes, not at the
            // intermediate <name>.pdf.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + "_904.pdf");
            if (flag_for_email_button) {
                // Email branch: generate, then merge. A false result from pdf_merge is ignored
                // here, so sendemailaction runs anyway.
                PdfGeneration pdf = new PdfGeneration(this);
                pdf.generatepresentation();
                pdf_merge(name_la);
            } else {
                // The viewer intent is prepared before generation. It needs only the path, and the
                // file behind it is written later by pdf_merge.
                Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", file);
                target = new Intent("android.intent.action.VIEW");
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.setDataAndType(path, "application/pdf");
                PdfGeneration pdf = new PdfGeneration(this);
                pdf.generatepresentation();
                // The toast follows generation but comes before the merge, so it appears even if
                // the merge then fails.
                showToast(getResources().getString(R.string.pdf_generated));
                //Calling for the pdf document for merging
                boolean check_event = pdf_merge(name_la);
                // If the merge failed no merged file was written, so the viewer is not launched.
                if (!check_event) {
                    return;
                }
                try {
                    startActivity(target);
                } catch (Exception e) {
                    // startActivity throws when no app can handle application/pdf, so that case
                    // shows the no-reader dialog.
                    alertdialogbox_no_pdf_reader(getResources().getString(R.string.pdf_reader_msg));
                }
            }

        } catch (Exception e) {

            // Any other exception in generation or merging shows this same no-reader message.
            alertdialogbox_no_pdf_reader(getResources().getString(R.string.pdf_reader_msg));
        }
    }

    /**
     * Delete then insert keeps exactly one row in BUTTON_IDENTIFICATION. The id is placed inside
     * quotes in the SQL text, so 100 is written as the literal '100'.
     */
    public void insert_into_button_identification(int id) {
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        mDbH.datainsert("delete from BUTTON_IDENTIFICATION");
        String Sqlstatement = "insert into BUTTON_IDENTIFICATION values('" + id + "')";
        mDbH.datainsert(Sqlstatement);
        mDbH.close();
    }

    /**
     * Builds the dialog directly, with no thread hop, so callers must be on the UI thread; the
     * click handlers that use it are.
     */
    public void alertdialogbox(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(HealthPlanViewSummary.this).create();
        alertDialog.setTitle(getResources().getString(R.string.notification));
        alertDialog.setMessage(msg);
        alertDialog.setIcon(R.drawable.ic_launcher);
        // The OK listener does nothing itself; the dialog closes on any button press.
        alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    public void alertdialogbox_no_pdf_reader(final String msg) {
        // Posted to the UI thread because generate_pdf_presentation, which calls this, can run on
        // the export worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(HealthPlanViewSummary.this).create();
                alertDialog.setTitle(getResources().getString(R.string.notification));
                alertDialog.setMessage(msg);
                // Not cancelable, so the user must choose one of the two buttons to close it.
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                // The negative button opens a store page for a PDF reader through an ACTION_VIEW
                // intent; the positive button only closes the dialog.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent Browser_launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
                        startActivity(Browser_launch);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Inputs are merged in list order: first the generated superplans/<name>.pdf, then the fixed
     * template under sptemplates.
     */
    public boolean pdf_merge(String name_la) {
        try {
            List<InputStream> list = new ArrayList<InputStream>();
            list.add(new FileInputStream(new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + ".pdf")));
            list.add(new FileInputStream(new File(Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + "jeevan_arogya.pdf")));
            // Opening the output stream creates or truncates <name>_904.pdf before merging starts.
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + "_904.pdf"));
            doMerge(list, out, name_la);
            // true means doMerge finished without throwing; doMerge also deletes the intermediate
            // <name>.pdf.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a missing file, a PDF error or an IO error, each printed to the log
        // and reported to the caller as false.
        return false;
    }

    /**
     * Copies every page of each input, in order, into one new document; a 3-page presentation
     * followed by a 2-page template gives a 5-page result.
     */
    public static void doMerge(List<InputStream> list, OutputStream outputStream, String name_la) throws DocumentException, IOException {
        Document document = new Document();
        // The writer must be bound to the document before open, and the direct content is taken
        // only after open.
        PdfWriter writer = PdfWriter.getInstance(document, outputStream);
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        for (InputStream in : list) {
            PdfReader reader = new PdfReader(in);
            // PdfReader pages are numbered from 1, so the loop runs from 1 to getNumberOfPages
            // inclusive.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();
                //add the page to the destination
                PdfImportedPage page = writer.getImportedPage(reader, i);
                // Each imported page is drawn at the origin of a fresh page with no scaling, on
                // the Document's default page size.
                cb.addTemplate(page, 0, 0);
            }
        }
        // The output is flushed before document.close, and the stream is closed afterwards.
        outputStream.flush();
        document.close();
        outputStream.close();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + ".pdf");
        // Deletes the intermediate presentation once the merge is written, so only <name>_904.pdf
        // remains in superplans.
        file.delete();
    }
}
