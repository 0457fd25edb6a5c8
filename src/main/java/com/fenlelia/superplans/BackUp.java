/*
 * Backs up the app's SQLite tables to a text file of SQL INSERT statements and offers that file
 * through an ACTION_SEND chooser. It also restores such a file after the user picks it, and
 * downloads a combo-plans statement file from a URL in the string resources and replays it. Each
 * flow starts from a button wired in onCreate and passes through a confirmation dialog. The
 * restore and combo flows run their SQL on a plain background thread behind the shared
 * progressDialog field and report back through showToast, which posts to the UI thread.
 * Single-value reads and counts go through getScalar, which opens its own TestAdapter per call and
 * yields "0" on any failure. Two inner AsyncTasks export four tables to a CSV in a separate folder
 * and read it back, relying on an all-equal separator row between sections that AreAllSame
 * detects.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import policy_service.ProcessBar;

/**
 * Activity for the backup screen; its field initializers run when the activity is constructed, so
 * the helpers below receive this instance as their context before onCreate has set any layout.
 */
public class BackUp  extends Activity {
    /**
     * Helpers shared by the dialogs and both CSV tasks; ui_load_class supplies the one-button
     * alerts and pro_dialog the progress dialog used by the AsyncTasks.
     */
    Utility ui_load_class = new Utility(this);
    ProcessBar pro_dialog = new ProcessBar(this);
    /**
     * Shared adapter used only by the CSV export and import tasks; the SQL-file backup, the
     * restore and getScalar each create their own TestAdapter instead.
     */
    TestAdapter db = new TestAdapter(this);

    /**
     * Spinner shown while a restore or combo-plans replay runs; it is reassigned by
     * ProgressDialog.show on each run and dismissed at the end of that run's worker thread.
     */
    ProgressDialog progressDialog;

    Context ctx;
    /**
     * Request code that onActivityResult checks to recognise the result of the picker started by
     * navigate_to_restore_data_from_back_up_file.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    /**
     * Created with the application context each time download_new_combo_plans starts a download.
     */
    AQuery aq;
    ProgressDialog prgDialog;

    /**
     * Agent's email address, filled in by the CSV export task's onPreExecute before the background
     * work starts.
     */
    String agent_gmail;
    /**
     * Dialog returned by pro_dialog.processbar_settings in each CSV task's constructor; cancelling
     * it cancels that task.
     */
    ProgressDialog progressBar;

    /**
     * Outcome of the most recent restore: 1 when the worker's try block finished, 0 when an
     * exception reached its catch; it is read right afterwards to choose the message. Being
     * static, it is shared by every instance of this activity.
     */
    static int backup_count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.back_up);

        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(true);

        // Backup goes through navigate_to_backup, which asks for confirmation before
        // back_up_all_data runs.
        Button bt_backup_data = (Button) findViewById(R.id.bt_BACKUP_DATA) ;
        bt_backup_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navigate_to_backup();
            }
        });


        Button bt_restore_data = (Button) findViewById(R.id.bt_RESTORE_DATA) ;
        bt_restore_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built inline with the same alert_box layout and button roles as
                // navigate_to_backup; OK opens the file picker and then closes the dialog, Cancel
                // only closes it. The picked file is handled later in onActivityResult.
                final Dialog dialog = new Dialog(BackUp.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_box);
                TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
                TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);

                textview.setText("Notification");
                msg_body.setText("Do you want to restore the data? Last Backup will be restored");


                Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
                Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

                alert_button1.setText("OK");
                alert_button2.setText("Cancel");


                alert_button1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        navigate_to_restore_data_from_back_up_file();
                        dialog.dismiss();
                    }
                });
                alert_button2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });


        Button bt_backup_combo_plans = (Button) findViewById(R.id.bt_BACKUP_COMBO_PLANS) ;
        bt_backup_combo_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation pattern; OK calls download_new_combo_plans, which downloads
                // and replays the combo SQL file.
                final Dialog dialog = new Dialog(BackUp.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_box);
                TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
                TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);

                textview.setText("Notification");
                msg_body.setText("Do you want to download new combo plans?");


                Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
                Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

                alert_button1.setText("OK");
                alert_button2.setText("Cancel");


                alert_button1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                       download_new_combo_plans();
                        dialog.dismiss();
                    }
                });
                alert_button2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Shows a two-button confirmation using the alert_box layout; OK runs back_up_all_data on the
     * UI thread and then closes the dialog, Cancel only closes it.
     */
    public void navigate_to_backup()
    {
        final Dialog dialog = new Dialog(BackUp.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
        TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);

        textview.setText("Notification");
        msg_body.setText("Do you want to backup the data? Previous backup will be deleted");


        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

        alert_button1.setText("OK");
        alert_button2.setText("Cancel");


        alert_button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                back_up_all_data();
                dialog.dismiss();
            }
        });
        alert_button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes one SQL INSERT per row of eight tables into sptemplates/back_up_data.txt on external
     * storage, then offers the file through an ACTION_SEND chooser. SQLite builds each statement,
     * so the file can be replayed unchanged by restore_all_sql_queries_from_file_from_backup.
     * Every step, including the file writes, runs on the thread that calls it, which is the UI
     * thread when reached from the dialog.
     */
    public void back_up_all_data()
    {
        //////Get agent email id 1st//////////////////////////////
        String agent_email=getScalar("select email from agent_details");
        // If agent_details has no row or the query fails, getScalar returns "0", so "0" is what
        // gets logged.
        Log.e("agent_email",agent_email);



        TestAdapter mDbHelper = new TestAdapter(this);
        // createDatabase is called before open, the same order getScalar uses for its own adapter.
        mDbHelper.createDatabase();
        mDbHelper.open();
        String statement_interactions="";
        String statement_store_favourites="";
        String statement_due_list="";
        String statement_fup_table="";
        String statement_due_dates="";
        String statement_member_list_for_duelist="";
        String statement_contact_management="";


        String folder_main = "sptemplates";
        String file_combo_plans="back_up_data.txt";

        // mkdir creates only the last folder level and just returns false when sptemplates already
        // exists.
        File f = new File(Environment.getExternalStorageDirectory()+"/"+folder_main+"/");
        f.mkdir();
        String myPath = Environment.getExternalStorageDirectory()+ File.separator+folder_main+File.separator;
        Log.e("myPath",myPath);
        ///////////////CODE TO DELETE LAST EXISTING DB BACKUP FILE//////////////////////////
        File file = new File (myPath, file_combo_plans);
        // The previous backup is deleted first because every row below is written in append mode;
        // without this the new statements would be added after the old file's content.
        file.delete();
        file = new File(myPath,file_combo_plans);


        // Each table is counted before it is read; getScalar returns "0" when the count query
        // fails, for example when the table is missing, so parseInt still gets digits and the
        // table is skipped.
        String count_store_favourites=getScalar("select count(*) from STORE_FAVOURITES");
        Log.e("STORE_FAVOURITES",count_store_favourites);
        int count_int_STORE_FAVOURITES = Integer.parseInt(count_store_favourites);
        if(count_int_STORE_FAVOURITES>=1)
        {



            // SQLite's quote() puts text in single quotes with inner quotes doubled, leaves
            // numbers bare and writes NULL as NULL, so column 0 of each row is a complete INSERT.
            // For example, a QUOTE_NAME of Bob's plan becomes 'Bob''s plan'. Table names are
            // case-insensitive in SQLite, so storE_FAVOURITES reads the table just counted. This
            // statement lists no column names, so replaying it depends on the target table having
            // these 33 columns in this order.
            Cursor dt_source_store_favourites = mDbHelper.getTestData("select \"INSERT INTO STORE_FAVOURITES VALUES (\" || quote(YEAR) || \",\" || quote(DAB_RATE) || \",\" || quote(PLAN_NO) || \",\" || quote(CURRENT_QUOTE_ID) || \",\" || quote(QUOTE_ID) || \",\" || quote(QUOTE_NAME) || \",\" || quote(NAME_LA) || \",\" || quote(AGE_LA) || \",\" || quote(GENDER_LA) || \",\" || quote(NAME_PROPOSER) || \",\" || quote(AGE_PROPOSER) || \",\" || quote(GENDER_PROPOSER) || \",\" || quote(PLAN_NAME) || \",\" || quote(MODE) || \",\" || quote(TERM) || \",\" || quote(PPT) || \",\" || quote(SUM_ASSURED) || \",\" || quote(BONUS_RATE) || \",\" || quote(STEP_RATE) || \",\" || quote(FAB) || \",\" || quote(TAX_SLAB) || \",\" || quote(DAB) || \",\" || quote(PWB) || \",\" || quote(CIR) || \",\" || quote(TRB) || \",\" || quote(DOC) || \",\" || quote(NO_OF_YEARLY_INSTALLMENT) || \",\" || quote(RATE_OF_INTEREST) || \",\" || quote(AGENT_COPY) || \",\" || quote(PLAN_DETAILS) || \",\" || quote(IRR) || \",\" || quote(FAVOURITES_HEADING_NAME) || \",\" || quote(SOME_NAME1) || \")\" as sql from storE_FAVOURITES", 0);

            dt_source_store_favourites.moveToFirst();
            while (! dt_source_store_favourites.isAfterLast()) {
                // Only a semicolon is appended, with no newline, so the file is one continuous run
                // of statements; the restore regex separates them again only at semicolons outside
                // quoted values.
                statement_store_favourites=dt_source_store_favourites.getString(0)+";";

                try {
                    // The writer is opened in append mode and closed for every row, so each
                    // statement reaches the file before the next row is read; an IOException loses
                    // only that row's statement and the loop goes on.
                    FileWriter fstream_store_favourites = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_store_favourites);
                    out.write(statement_store_favourites);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_store_favourites.moveToNext();

            }

        }



        String count_due_list=getScalar("select count(*) from due_list");
        Log.e("due_list",count_due_list);
        int count_int_due_list = Integer.parseInt(count_due_list);
        if(count_int_due_list>=1)
        {



            // Unlike STORE_FAVOURITES, this statement names its columns, so a restore does not
            // depend on the table's physical column order. A row becomes, for example, insert into
            // due_list (id, sr_no, ...) values (7, '12', ...), with id kept as stored.
            Cursor dt_source_due_list = mDbHelper.getTestData("select \"insert into due_list (id, sr_no, policy_no, name, plan, term, sum_assured, premium, fup_date, doc, comm) values (\" || quote(id) || \", \" || quote(sr_no) || \", \" || quote(policy_no) || \", \" || quote(name) || \", \" || quote(plan) || \", \" || quote(term) || \", \" || quote(sum_assured) || \", \" || quote(premium) || \", \" || quote(fup_date) || \", \" || quote(doc) || \", \" || quote(comm) || \")\" from due_list",0);

            dt_source_due_list.moveToFirst();
            while (! dt_source_due_list.isAfterLast()) {
                statement_due_list=dt_source_due_list.getString(0)+";";

                try {
                    FileWriter fstream_due_list = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_due_list);
                    out.write(statement_due_list);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_due_list.moveToNext();

            }

        }



        String count_contact_management=getScalar("select count(*) from contact_management");
        Log.e("contact_management",count_contact_management);
        int count_int_contact_management = Integer.parseInt(count_contact_management);

        if(count_int_contact_management>=1)
        {


            // Named-column INSERT for all fifteen contact_management columns, built the same way
            // with quote() so contact text containing quotes or semicolons survives the round
            // trip.
            Cursor dt_source_contact_management = mDbHelper.getTestData("select \"insert into contact_management (name, policy_no, plan_no, sum_assured, mode, doc, phone_mobile, phone_landline, email, date_of_birth, nominee, nominee_relationship, term, premium, due_date) values (\" || quote(name) || \", \" || quote(policy_no) || \", \" || quote(plan_no) || \", \" || quote(sum_assured) || \", \" || quote(mode) || \", \" || quote(doc) || \", \" || quote(phone_mobile) || \", \" || quote(phone_landline) || \", \" || quote(email) || \", \" || quote(date_of_birth) || \", \" || quote(nominee) || \", \" || quote(nominee_relationship) || \", \" || quote(term) || \", \" || quote(premium) || \", \" || quote(due_date) || \")\" from contact_management",0);


            dt_source_contact_management.moveToFirst();
            while (! dt_source_contact_management.isAfterLast()) {
                statement_contact_management=dt_source_contact_management.getString(0)+";";

                try {
                    FileWriter fstream_contact_management = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_contact_management);
                    out.write(statement_contact_management);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_contact_management.moveToNext();

            }
        }




        ////////////////////////////////////////////////////// fup_table Backup /////////////////////////////////////////////////////////////////////////
        String count_fup_table=getScalar("select count(*) from fup_table");
        Log.e("fup_table",count_fup_table);
        int count_int_fup_table = Integer.parseInt(count_fup_table);
        if(count_int_fup_table>=1)
        {


            // fup_table rows are written with their five named columns; policy_no is included so
            // the restored rows keep the same policy link.
            Cursor dt_source_fup_table = mDbHelper.getTestData("select \"insert into fup_table (policy_no, next_premium_due, last_transaction_date, policy_status, contact_details) values (\" || quote(policy_no) || \", \" || quote(next_premium_due) || \", \" || quote(last_transaction_date) || \", \" || quote(policy_status) || \", \" || quote(contact_details) || \")\" from fup_table",0);

            dt_source_fup_table.moveToFirst();
            while (! dt_source_fup_table.isAfterLast()) {
                statement_fup_table=dt_source_fup_table.getString(0)+";";

                try {
                    FileWriter fstream_fup_table = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_fup_table);
                    out.write(statement_fup_table);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_fup_table.moveToNext();

            }
        }

        ////////////////////////////////////////////////////// Interactions Backup /////////////////////////////////////////////////////////////////////////
        String count_interactions=getScalar("select count(*) from interactions");
        Log.e("interactions",count_interactions);
        int count_int_interactions = Integer.parseInt(count_interactions);
        if(count_int_interactions>=1)
        {


            // interactions rows keep key_value and interaction_count as stored, so the restored
            // rows carry the same values they had before.
            Cursor dt_source_interactions = mDbHelper.getTestData("select \"insert into interactions (response, date, email, comments, interaction_count, key_value) values (\" || quote(response) || \", \" || quote(date) || \", \" || quote(email) || \", \" || quote(comments) || \", \" || quote(interaction_count) || \", \" || quote(key_value) || \")\" from interactions",0);

            dt_source_interactions.moveToFirst();
            while (! dt_source_interactions.isAfterLast()) {
                statement_interactions=dt_source_interactions.getString(0)+";";

                try {
                            FileWriter fstream_interactions = new FileWriter(file, true);
                            BufferedWriter out = new BufferedWriter(fstream_interactions);
                            out.write(statement_interactions);

                            //Closing the stream
                            out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_interactions.moveToNext();

            }
        }

        ////////////////////////////////////////////////////// personal_details Backup /////////////////////////////////////////////////////////////////////////
        String count_personal_details=getScalar("select count(*) from personal_details");
        Log.e("personal_details",count_personal_details);
        int count_int_personal_details = Integer.parseInt(count_personal_details);
        if(count_int_personal_details>=1)
        {


            // The extra spaces before values are part of the generated SQL text and are ignored by
            // SQLite.
            Cursor dt_source_personal_details = mDbHelper.getTestData("select \"insert into personal_details (name, age, whatsappno, callno, email, lead_quality, score, start_date, key_value)     values (\" || quote(name) || \", \" || quote(age) || \", \" || quote(whatsappno) || \", \" || quote(callno) || \", \" || quote(email) || \", \" || quote(lead_quality) || \", \" || quote(score) || \", \" || quote(start_date) || \", \" || quote(key_value) || \")\" as sql from personal_details",0);

            dt_source_personal_details.moveToFirst();
            while (! dt_source_personal_details.isAfterLast()) {
                // The statement is held in statement_contact_management for this table as well;
                // the variable is only used to carry the text to the writer.
                statement_contact_management=dt_source_personal_details.getString(0)+";";

                try {
                    FileWriter fstream_contact_management = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_contact_management);
                    out.write(statement_contact_management);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_personal_details.moveToNext();

            }
        }

        ////////////////////////////////////////////////////// member_list_for_duelist Backup /////////////////////////////////////////////////////////////////////////
        String count_member_list_for_duelist=getScalar("select count(*) from member_list_for_duelist");
        Log.e("member_list_for_duelist",count_member_list_for_duelist);
        int count_int_member_list_for_duelist = Integer.parseInt(count_member_list_for_duelist);
        if(count_int_member_list_for_duelist>=1)
        {

            // member_list_for_duelist is written with thirteen named columns; commas without
            // spaces between values make no difference to the SQL.
            Cursor dt_source_member_list_for_duelist = mDbHelper.getTestData("select \"insert into member_list_for_duelist(phone, mode, fup_date, sum_assured, premium, id, policy_no, name, plan, term, ppt, doc, others) values (\" || quote(phone) || \",\" || quote(mode) || \",\" || quote(fup_date) || \",\" || quote(sum_assured) || \",\" || quote(premium) || \",\" || quote(id) || \",\" || quote(policy_no) || \",\" || quote(name) || \",\" || quote(plan) || \",\" || quote(term) || \",\" || quote(ppt) || \",\" || quote(doc) || \",\" || quote(others) || \")\" as sql from member_list_for_duelist",0);
			dt_source_member_list_for_duelist.moveToFirst();
            while (! dt_source_member_list_for_duelist.isAfterLast()) {
                statement_member_list_for_duelist=dt_source_member_list_for_duelist.getString(0)+";";

                try {
                    FileWriter fstream_member_list_for_duelist = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_member_list_for_duelist);
                    out.write(statement_member_list_for_duelist);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_member_list_for_duelist.moveToNext();

            }
        }

        ////////////////////////////////////////////////////// due_list_dates Backup /////////////////////////////////////////////////////////////////////////
        String count_due_dates=getScalar("select count(*) from due_list_dates");
        Log.e("stmt_duedates",statement_due_dates);
        int count_int_due_dates = Integer.parseInt(count_due_dates);
        if(count_int_due_dates>=1)
        {


            // Only start_date and end_date are saved for due_list_dates.
            Cursor dt_source_due_dates = mDbHelper.getTestData("select \"insert into due_list_dates (start_date, end_date) values (\" || quote(start_date) || \",\" || quote(end_date) || \")\" from due_list_dates",0);

            dt_source_due_dates.moveToFirst();
            while (! dt_source_due_dates.isAfterLast()) {
                statement_due_dates=dt_source_due_dates.getString(0)+";";

                try {
                    FileWriter fstream_due_dates = new FileWriter(file, true);
                    BufferedWriter out = new BufferedWriter(fstream_due_dates);
                    out.write(statement_due_dates);

                    //Closing the stream
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                dt_source_due_dates.moveToNext();

            }
        }


        ///////////////CODE TO SEND EMAIL//////////////////////////////
        if(count_due_list.equals("0") && count_contact_management.equals("0") && count_fup_table.equals("0") && count_interactions.equals("0") && count_personal_details.equals("0") && count_member_list_for_duelist.equals("0") && count_due_dates.equals("0") && count_store_favourites.equals("0"))
        {
            // Reached only when every one of the eight counts is the string "0"; nothing was
            // appended after the delete, so there is no file to send.
            alert_box_result_message("You don't have any data to Backup");
        }
        else
        {

            // Same path as the file written above. FileProvider.getUriForFile throws
            // IllegalArgumentException when the path lies outside the provider's configured roots,
            // and the catch below then only logs.
            String filelocation = Environment.getExternalStorageDirectory() + File.separator + folder_main + File.separator + file_combo_plans;

            try {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Fenlelia Superplans Backup file");
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(BackUp.this, "com.fenlelia.superplans.provider", new File(filelocation)));
                // The read-permission flag lets the chosen app open the content URI; the
                // message/rfc822 type steers the chooser toward email apps.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send Text File"));
            } catch (Exception e) {
                Log.e("Error", "Is exception raises during sending mail");
            }

        }

    }




    /**
     * Opens a system chooser for any file type; the choice comes back to onActivityResult tagged
     * with PICKFILE_RESULT_CODE. No table is touched until a readable file comes back.
     */
    public void navigate_to_restore_data_from_back_up_file()
    {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent = Intent.createChooser(intent, "Select Backup File");
            startActivityForResult(intent, PICKFILE_RESULT_CODE);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the picked backup: it resolves the URI to a file path, shows a spinner that
        // cannot be cancelled, then on a new thread empties the eight backed-up tables and replays
        // the file's statements. Any other request code, or a cancelled pick, only shows a short
        // toast.
        super.onActivityResult(requestCode, resultCode, data);



        Log.e("fileUri", "1");
        if (requestCode == PICKFILE_RESULT_CODE && resultCode==RESULT_OK )
        {
            Uri fileUri = data.getData();
            Log.e("fileUri", "" + fileUri);




            // The replay reads through java.io.File rather than the content resolver, so it needs
            // a real path; convertMediaUriToPath falls back to stripping the URI scheme when the
            // MediaStore lookup fails.
            String FilePath = convertMediaUriToPath(fileUri);
            Log.e("FilePath", "2  " + FilePath);


            // Made non-cancelable so the user cannot dismiss the spinner while tables are part-way
            // replaced.
            progressDialog = ProgressDialog.show(BackUp.this, "", "Please Wait, Restore may take few mins", true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Setting Cancelable to false
            progressDialog.setCancelable(false);



            // The replay can take minutes, so it runs off the UI thread; its final message goes
            // through showToast, which posts to the UI thread.
            new Thread(new Runnable()
            {
                public void run() {
                    try {


                        new File(String.valueOf(fileUri));
                        File file = new File(FilePath);
                        // Checked before any DELETE, so an unreadable choice throws here and
                        // leaves every table as it was.
                        if (!file.canRead()) {
                            throw new IOException("Backup file cannot be read");
                        }

                        // These are the same eight tables back_up_all_data writes; they are
                        // cleared through getScalar, whose return value is ignored, so restored
                        // rows are not added on top of existing ones.
                        getScalar("DELETE FROM personal_details");
                        getScalar("DELETE FROM interactions");
                        getScalar("DELETE FROM store_favourites");
                        getScalar("DELETE FROM due_list");
                        getScalar("DELETE FROM fup_table");
                        getScalar("DELETE FROM due_list_dates");
                        getScalar("DELETE FROM member_list_for_duelist");
                        getScalar("DELETE FROM contact_management");

                        restore_all_sql_queries_from_file_from_backup(file);
                        // Set only when no exception reached this try block;
                        // restore_all_sql_queries_from_file_from_backup catches its own
                        // exceptions, so an error inside the file's statements does not reset this
                        // flag.
                        backup_count=1;

                    } catch (Exception e)
                    {
                        Log.e("Error", "Error");
                        backup_count=0;
                    }
                    progressDialog.dismiss();

                    // backup_count carries the outcome from the try block to this choice of
                    // message.
                    if(backup_count==1) {
                        showToast("Restore Successful");
                    }
                    else {
                        showToast("Looks like this is not a Valid Backup File");
                    }



                }

            }).start();

        }
        else
        {
            // Also reached when the user backs out of the picker, since resultCode is then not
            // RESULT_OK.
            Toast.makeText(getApplicationContext(), "Please select a valid File", Toast.LENGTH_SHORT).show();
            Log.e("fileUri", "3  error");
        }
    }

    /**
     * Reads the whole file into memory, decodes it and passes each statement to
     * TestAdapter.datainsert in file order. An exception from reading or from any statement stops
     * the loop at that point and calls alert_box_result_message; statements already passed to
     * datainsert are not undone here.
     */
    public void restore_all_sql_queries_from_file_from_backup(File file)
    {

        try {
            FileInputStream fis = new FileInputStream(file);

            // Sized from file.length(), so the entire backup is held in memory at once.
            byte[] data = new byte[(int) file.length()];

            fis.read(data);


            fis.close();

            // new String(byte[]) decodes with the platform default charset, the same charset
            // FileWriter used when back_up_all_data wrote the file.
            String str = new String(data);



            // Local adapter that shadows the db field.
            TestAdapter db =new TestAdapter(this);

            // A semicolon ends a statement only outside a quoted value, so a value such as
            // 'Paid; receipt pending' stays in its statement.
            Matcher statements = Pattern.compile("(?:[^;']++|'[^']*+')++").matcher(str);


            // Each find() returns the next run of text that is not a semicolon outside quotes,
            // taking quoted values whole. For insert into t values ('Jo''s; shop', 2);insert into
            // t values (3); the unquoted run up to the quote matches, then 'Jo' and 's; shop'
            // match as two quoted pieces, since SQLite doubles inner quotes, then , 2) matches,
            // and the match stops at the bare semicolon. The next find skips that semicolon and
            // returns the second statement. Back-to-back semicolons yield nothing, because the
            // pattern needs at least one character.
            while(statements.find()) {

                Log.e("Restore Interactions",statements.group());
                db.datainsert(statements.group());
            }


        }
        catch (Exception e)
        {
            alert_box_result_message("Looks like not a valid Backup file");




        }
    }




    /**
     * Downloads the combo-plans SQL file from the URL in the combo_plans_download_url resource to
     * sptemplates/combo_plans.txt, then replays it on a worker thread behind the shared spinner. A
     * null file in the callback is taken as failure and shows a retry alert instead.
     */
    public void download_new_combo_plans()
    {

        aq = new AQuery(getApplicationContext());
        HashMap<String, String> params = new HashMap<String, String>();


        Log.e("params",String.valueOf(params));

        String targetUrl=getResources().getString(R.string.combo_plans_download_url);
        Log.e("Url",targetUrl);


        String folder_main = "sptemplates";
        String file_combo_plans="combo_plans.txt";

        File f = new File(Environment.getExternalStorageDirectory()+"/"+folder_main+"/");
        f.mkdir();
        String myPath = Environment.getExternalStorageDirectory()+ File.separator+folder_main+File.separator;
        Log.e("myPath",myPath);
        // Delete the previously downloaded combo plans file
        File file = new File (myPath, file_combo_plans);
        file.delete();
        file = new File(myPath,file_combo_plans);


        // The callback's file argument decides the outcome: when it is non-null the downloaded
        // file is replayed, and when it is null the alert is shown.
        aq.download(targetUrl, file, new AjaxCallback<File>() {

            @Override
            public void callback(String url, File file, AjaxStatus status) {
                if(file != null){

                    // Uses the same spinner field and message as the backup restore, and is made
                    // non-cancelable for the length of the replay.
                    progressDialog = ProgressDialog.show(BackUp.this, "", "Please Wait, Restore may take few mins", true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);

                    new Thread(new Runnable()
                    {
                        public void run() {
                            try {


                                // No table is cleared first, unlike the backup restore, so these
                                // statements run against whatever rows already exist.
                                restore_all_sql_queries_from_file_for_new_combo(file);

                            } catch (Exception e)
                            {
                                Log.e("Error", "Error");
                            }
                            progressDialog.dismiss();
                            // Shown once the thread finishes;
                            // restore_all_sql_queries_from_file_for_new_combo catches its own
                            // exceptions, so this message follows both a full and a partial
                            // replay.
                            showToast("Combo Plans Downloaded");
                        }

                    }).start();



                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BackUp.this);
                    builder.setMessage("Unable to restore, Please try again")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        });





    }

    /**
     * Reads the file like the backup restore but splits it on every semicolon with String.split,
     * so statements in the combo file must not have a semicolon inside a quoted value. For
     * example, "A;\nB;" splits into "A" and "\nB": split drops the trailing empty string, and text
     * between statements stays at the front of the next piece. Any exception ends the loop and is
     * only logged.
     */
    public void restore_all_sql_queries_from_file_for_new_combo(File file)
    {

        try {
            FileInputStream fis = new FileInputStream(file);

            byte[] data = new byte[(int) file.length()];

            fis.read(data);


            fis.close();

            String str = new String(data);



            TestAdapter db =new TestAdapter(this);


            String [] statements ;

            statements=str.split("\\;");


            for(String splits:statements) {

                Log.e("Restore Interactions",splits);
                db.datainsert(splits);
            }


        }
        catch (Exception e)
        {
            Log.e("Error",String.valueOf(e.getMessage()));

        }
    }

    /**
     * One-button dialog built from the alert_box_result layout that shows message; Submit only
     * dismisses it.
     */
    public void alert_box_result_message(String message)
    {
        final Dialog dialog = new Dialog(BackUp.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box_result);
        TextView textview=(TextView)dialog.findViewById(R.id.alert_msg_body);
        Button Submit = (Button) dialog.findViewById(R.id.Submit);

        textview.setText(message);

        Submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows a dialog rather than a Toast, using the alert_box layout with the second button
     * hidden. The work is posted through runOnUiThread, which is why the restore and combo worker
     * threads can call it directly.
     */
    public void showToast(final String toast)
    {
        BackUp.this.runOnUiThread(new Runnable() {
            public void run()
            {
                final Dialog dialog = new Dialog(BackUp.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_box);
                TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
                TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);

                textview.setText("Notification");
                msg_body.setText(toast);


                Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
                Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

                alert_button1.setText("OK");
                alert_button2.setVisibility(View.GONE);


                alert_button1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
    }




    /**
     * Plain AlertDialog with a fixed success message whose only button cancels it.
     */
    public void show_alert_box()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(BackUp.this);
        builder.setMessage("Data Restored Successfully")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }







    /**
     * Downloads each comma-separated image name, appended to the combo_images_url resource, and
     * saves it under sptemplates with the same name. For example, "a.jpg,b.jpg" starts two loads
     * that save sptemplates/a.jpg and sptemplates/b.jpg; a space after a comma stays part of the
     * next name. NO_CACHE stops Picasso from reusing a bitmap held in its memory cache.
     */
    public void download_images_using_picasso(String urls)
    {

        String url[]=urls.split(",");


        for(String download_image:url) {


            String Image = getResources().getString(R.string.combo_images_url)+ download_image;
            Log.e("Download Image", Image);

            String folder = "sptemplates";
            // mkdir runs once per image; after the first image it finds the folder present and
            // changes nothing.
            File f = new File(Environment.getExternalStorageDirectory() + "/" + folder + "/");
            f.mkdir();
            String myPath = Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator;
            Log.e("myPath", myPath);

            Picasso.with(this)
                    .load(Image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(picassoImageTarget(this, myPath, download_image)); // this is the target defined below

        }

    }

    /**
     * Builds the Target for one image. On success, a new thread compresses the bitmap into
     * imageDir/imageName and replaces any existing file. The failure and placeholder callbacks do
     * nothing, so a failed load writes no file.
     */
    private Target picassoImageTarget(Context context, final String imageDir, final String imageName) {
        Log.d("picassoImageTarget", " picassoImageTarget");
        ContextWrapper cw = new ContextWrapper(context);

        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Compression and disk writing are moved off the main thread, where Picasso
                // delivers onBitmapLoaded.
                new Thread(new Runnable() { // new thread added
                    @Override
                    public void run() {

                        final File myImageFile = new File(imageDir, imageName); // Create image file
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // Always written as JPEG at quality 100, whatever extension the image
                            // name carries.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the file even when compress fails
                            // partway.
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("image", "image saved to >>>" + myImageFile.getAbsolutePath());
                    }
                }).start();
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }





    /**
     * Despite its name, it returns "true" as soon as some element differs from array[0], and
     * "false" when every later element equals it. With fewer than two elements the loop never runs
     * and null is returned. Examples: {"7","a","a"} gives "true"; {"","",""} gives "false".
     * ImportDatabaseCSVTask treats "false" as the end of a table's section, which is what the
     * all-empty separator rows written by the export produce.
     */
    public static String AreAllSame(String array[])
    {
        String return_value = null;
        for (int i = 1; i < array.length; i++)
        {
            if(array[0].equals(array[i]))
            {
                return_value="false";
            }
            else
            {
                return_value="true";
                break;
            }
        }
        return return_value;
    }

    /**
     * Runs sqlString on a new TestAdapter and returns column 0 of the first row as a string, for
     * example "3" for select count(*) over three rows. The adapter is closed before the cursor is
     * read. Any exception, including an empty result where moveToFirst leaves no row to read,
     * returns "0", and callers rely on that to treat a failing count as zero rows.
     */
    public String getScalar(String sqlString)
    {
        TestAdapter mDbH2 = new TestAdapter(this);
        mDbH2.createDatabase();
        mDbH2.open();
        Cursor c2 = mDbH2.getTestData(sqlString, 0);
        String result;
        try
        {


            c2.moveToFirst();
            mDbH2.close();
            result=c2.getString(0);
            return result;
        }
        catch (Exception e)
        {
            mDbH2.close();
            result="0";
            return result;
        }

    }

    ////////////////CODE TO EMAIL CSV////////////////////////////////////////////////////////////////////
    public class ExportDatabaseCSVTask_to_gmail extends AsyncTask<String,
            Void,
            Boolean> {
        /**
         * Prepares the progress dialog from ProcessBar and ties its cancel action to cancelling
         * this task.
         */
        public ExportDatabaseCSVTask_to_gmail(Context activity) {
            progressBar = pro_dialog.processbar_settings(BackUp.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ExportDatabaseCSVTask_to_gmail.this.cancel(true);
                }
            });
        }
        @Override
        protected void onPreExecute() {

            // Shows the progress bar and reads the agent's email into agent_gmail before
            // doInBackground starts.
            pro_dialog.processbar_show(BackUp.this);
            agent_gmail = getScalar("select email from agent_details");
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(final String... args) {
            // Separator row of 19 empty strings written after every table; on import, AreAllSame
            // finds all its values equal and ends that table's section.
            String[] empty = new String[]{"", "", "", "", "", "", "", "", "", "", "","","","","","","","",""};

            // mkdirs creates every missing level; this CSV lives in its own folder, apart from the
            // SQL backup in sptemplates.
            File exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "finmantrabackup");
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            File file = new File(exportDir, "finmantrabackup.csv");
            try {
                file.createNewFile();
                // FileWriter is opened without append, so each export replaces the previous CSV.
                CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
                Cursor curCSV = db.getTestData("SELECT * FROM follow_up", 0);
                // Each table gets a header row of column names, then one row per record, then the
                // separator. ImportDatabaseCSVTask reads the sections in this same order:
                // follow_up, appointment_diary, member_list_for_duelist, store_favourites.
                csvWrite.writeNext(curCSV.getColumnNames());
                curCSV.moveToFirst();
                while (!curCSV.isAfterLast()) {
                    // Only the first seven columns are exported, matching the seven values the
                    // importer inserts for follow_up.
                    String arrStr[] ={curCSV.getString(0),
                            curCSV.getString(1),
                            curCSV.getString(2),
                            curCSV.getString(3),
                            curCSV.getString(4),
                            curCSV.getString(5),
                            curCSV.getString(6)};
                    csvWrite.writeNext(arrStr);
                    curCSV.moveToNext();
                }


                csvWrite.writeNext(empty);


                Cursor curCSV2 = db.getTestData("SELECT * FROM appointment_diary", 0);
                csvWrite.writeNext(curCSV2.getColumnNames());
                curCSV2.moveToFirst();
                while (!curCSV2.isAfterLast()) {
                    // Seven columns again, matching the importer's seven-value appointment_diary
                    // insert.
                    String arrStr[] ={curCSV2.getString(0),
                            curCSV2.getString(1),
                            curCSV2.getString(2),
                            curCSV2.getString(3),
                            curCSV2.getString(4),
                            curCSV2.getString(5),
                            curCSV2.getString(6)};
                    csvWrite.writeNext(arrStr);
                    curCSV2.moveToNext();
                }
                csvWrite.writeNext(empty);


                Cursor curCSV3 = db.getTestData("SELECT * FROM member_list_for_duelist", 0);
                csvWrite.writeNext(curCSV3.getColumnNames());
                curCSV3.moveToFirst();
                while (!curCSV3.isAfterLast()) {
                    // Thirteen columns, indexes 0 to 12, matching the importer's thirteen values.
                    String arrStr[] ={curCSV3.getString(0),
                            curCSV3.getString(1),
                            curCSV3.getString(2),
                            curCSV3.getString(3),
                            curCSV3.getString(4),
                            curCSV3.getString(5),
                            curCSV3.getString(6),
                            curCSV3.getString(7),
                            curCSV3.getString(8),
                            curCSV3.getString(9),
                            curCSV3.getString(10),
                            curCSV3.getString(11),
                            curCSV3.getString(12)};
                    csvWrite.writeNext(arrStr);
                    curCSV3.moveToNext();
                }
                csvWrite.writeNext(empty);


                Cursor curCSV4 = db.getTestData("SELECT * FROM store_favourites", 0);
                csvWrite.writeNext(curCSV4.getColumnNames());
                curCSV4.moveToFirst();
                while (!curCSV4.isAfterLast()) {
                    // All 33 columns, indexes 0 to 32; the importer inserts every one of them as a
                    // quoted string.
                    String arrStr[] ={curCSV4.getString(0),
                            curCSV4.getString(1),
                            curCSV4.getString(2),
                            curCSV4.getString(3),
                            curCSV4.getString(4),
                            curCSV4.getString(5),
                            curCSV4.getString(6),
                            curCSV4.getString(7),
                            curCSV4.getString(8),
                            curCSV4.getString(9),
                            curCSV4.getString(10),
                            curCSV4.getString(11),
                            curCSV4.getString(12),
							curCSV4.getString(13),
							curCSV4.getString(14),
                            curCSV4.getString(15),
                            curCSV4.getString(16),
                            curCSV4.getString(17),
                            curCSV4.getString(18),
                            curCSV4.getString(19),
                            curCSV4.getString(20),
                            curCSV4.getString(21),
                            curCSV4.getString(22),
                            curCSV4.getString(23),
                            curCSV4.getString(24),
                            curCSV4.getString(25),
                            curCSV4.getString(26),
                            curCSV4.getString(27),
                            curCSV4.getString(28),
                            curCSV4.getString(29),
                            curCSV4.getString(30),
                            curCSV4.getString(31),
                            curCSV4.getString(32)};
                    csvWrite.writeNext(arrStr);
                    curCSV4.moveToNext();
                }
                csvWrite.writeNext(empty);

                // Closing the writer flushes every row to disk before onPostExecute shares the
                // file.
                csvWrite.close();
                curCSV.close();
            } catch (SQLException sqlEx) {
                return false;
            } catch (IOException e) {
                return false;
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean success) {
            pro_dialog.processbar_isshowing();
            if (success) {
                String data_to_email = "To restore, please copy the attachment file to finmantrabackup folder in your mobile. Rename the file as finmantrabackup.csv";


                String filename = "finmantrabackup.csv";
                String myPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/finmantrabackup/"+filename;

                final Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                // The later setType call replaces this type, because an Intent keeps only the last
                // type set, so the chooser sees message/rfc822.
                sharingIntent.setType("application/pdf");
                // Uses the same FileProvider authority as the SQL backup; the finmantrabackup
                // folder must also lie within the provider's configured paths, or getUriForFile
                // throws.
                Uri uri = FileProvider.getUriForFile(BackUp.this, "com.fenlelia.superplans.provider", new File(myPath));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fenlelia Backup File");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_email);
                sharingIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(sharingIntent, "Send email"));


            } else {
                ui_load_class.alert_box_one_button("Notification" , getResources().getString(R.string.bu_error_occur_while_email_attach), BackUp.this, "OK", 0);
            }
            super.onPostExecute(success);
        }
    }
    ///////CODE TO RESTORE FROM EXPORTED CSV///////////////////////
    class ImportDatabaseCSVTask extends AsyncTask<String, Void, Boolean> {
        /**
         * As in the export task, cancelling the progress dialog cancels this task.
         */
        public ImportDatabaseCSVTask(Context activity) {
            progressBar = pro_dialog.processbar_settings(BackUp.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ImportDatabaseCSVTask.this.cancel(true);
                }
            });
        }
        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(BackUp.this);
            // Clears three of the four tables the CSV holds; store_favourites is not cleared, so
            // its imported rows are added to any rows already there. These deletes run before
            // doInBackground checks that the CSV exists.
            db.datainsert("delete from follow_up");
            db.datainsert("delete from appointment_diary");
            db.datainsert("delete from member_list_for_duelist");
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(final String... args) {
            // Fixed location written by the export task; if the file is missing, false is returned
            // and no inserts run.
            File dbFile = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "finmantrabackup" + File.separator + "finmantrabackup.csv");
            String[] line;
            if (dbFile.exists()) {
                try {
                    CSVReader csvreader = new CSVReader(new FileReader(dbFile));
                    // Skips the follow_up header row.
                    csvreader.readNext();
                    while ((line = csvreader.readNext()) != null) {
                        // Rows are inserted while their values differ; the first row whose values
                        // are all equal, normally the empty separator, ends the section. A data
                        // row with the same value in every column would end it as well.
                        if (AreAllSame(line).equals("true")) {
                            // Values are placed straight into the SQL text, column 0 bare and the
                            // rest in single quotes. For example, {"4","x","y","z","p","q","r"}
                            // becomes insert into follow_up values(4,'x','y','z','p','q','r'). The
                            // insert names no columns, so the table's column order must match the
                            // exported SELECT * order.
                            db.datainsert("insert into follow_up values(" + line[0] + ",'" + line[1] + "','" +
                                    line[2] + "','" + line[3] + "','" + line[4] +
                                    "','" + line[5] + "','" + line[6] + "')");
                        } else {
                            break;
                        }
                    }
                    // Reads the appointment_diary header; the separator was already read by the
                    // readNext that ended the previous loop.
                    csvreader.readNext();
                    while ((line = csvreader.readNext()) != null) {
                        if (AreAllSame(line).equals("true")) {
                            // Columns 3, 4 and 5 go in bare, so they must be numeric literals for
                            // the statement to parse; the other four are quoted.
                            db.datainsert("insert into appointment_diary values('" +
                                    line[0] + "','" + line[1] + "','" +
                                    line[2] + "'," + line[3] + "," +
                                    line[4] + "," + line[5] +
                                    ",'" + line[6] + "')");
                        } else {
                            break;
                        }
                    }
                    // Reads the member_list_for_duelist header, after the separator that ended the
                    // appointment_diary loop.
                    csvreader.readNext();
                    while ((line = csvreader.readNext()) != null) {
                        if (AreAllSame(line).equals("true")) {
                            // Columns 5 and 10 go in bare; the other eleven are quoted.
                            db.datainsert("insert into member_list_for_duelist values('" +
                                    line[0] + "','" + line[1] + "','" +
                                    line[2] + "','" + line[3] + "','" +
                                    line[4] + "'," + line[5] + ",'" +
                                    line[6] + "','" + line[7] + "','" +
                                    line[8] + "','" + line[9] + "'," +
                                    line[10] + ",'" + line[11] + "','" + line[12] + "')");
                        } else {
                            break;
                        }
                    }

                    // Reads the store_favourites header, after the separator that ended the
                    // previous section.
                    csvreader.readNext();
                    while ((line = csvreader.readNext()) != null) {
                        if (AreAllSame(line).equals("true")) {
                            // Every one of the 33 values is quoted.
                            db.datainsert("insert into store_favourites values('" +
                                    line[0] + "','" + line[1] + "','" +
                                    line[2] + "','" + line[3] + "','" +
                                    line[4] + "','" + line[5] + "','" +
                                    line[6] + "','" + line[7] + "','" +
                                    line[8] + "','" + line[9] + "','" +
                                    line[10] + "','" + line[11] + "','" +
                                    line[12] + "','" + line[13] + "','" +
                                    line[14] + "','" + line[15] + "','" +
                                    line[16] + "','" + line[17] + "','" +
                                    line[18] + "','" + line[19] + "','" +
                                    line[20] + "','" + line[21] + "','" +
                                    line[22] + "','" + line[23] + "','" +
                                    line[24] + "','" + line[25] + "','" +
                                    line[26] + "','" + line[27] + "','" +
                                    line[28] + "','" + line[29] + "','" +
                                    line[30] + "','" + line[31] + "','" +
                                    line[32] + "')");
                        } else {
                            break;
                        }
                    }
                    csvreader.close();
                } catch (SQLException sqlEx) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        @Override
        protected void onPostExecute(Boolean success) {
            // Reports the result with the bu_restore or bu_restore_error string in a one-button
            // alert.
            pro_dialog.processbar_isshowing();
            if (success) {
                ui_load_class.alert_box_one_button("Notification" , getResources().getString(R.string.bu_restore), BackUp.this, "OK", 0);

            } else {
                ui_load_class.alert_box_one_button("Notification" , getResources().getString(R.string.bu_restore_error), BackUp.this, "OK", 0);
            }
            super.onPostExecute(success);
        }
    }

    protected String convertMediaUriToPath(Uri uri) {
        String path = "";
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getApplicationContext().getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
            try {
                path = URLDecoder.decode(path, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                path = String.valueOf(uri).replace("file://", "").replace("content://com.estrongs.files","");
            }
        }
        catch (Exception ex) {
            path = String.valueOf(uri).replace("file://", "").replace("content://com.estrongs.files","");
        }
        return path;
    }


}
