/*
 * Shows each row of the telbeno_input table as an editable card with Delete and Update buttons,
 * and builds a year-by-year projection and a PDF from that data. onCreate wires the two screen
 * buttons and, after a short delay, runs ui_load, which reads telbeno_input and adds one card and
 * one separator per row to ll_main. Each card's Delete and Update buttons call delete_row and
 * update_data with the row id that every view of the card carries. View Now opens a cover-page
 * dialog, and its Continue button saves the choice to the wallpaper table and runs
 * calculation_with_pdfgenerate. That task fills projection_table in the background, calls pdf to
 * build the file, then opens the file in a PDF viewer; both screen buttons first check through
 * getScalar that telbeno_input has rows.
 */
package telbeno;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.PlanProjection;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.io.File;

/**
 * Activity for the current-quote screen. The fields below are created when the activity object is
 * built, so db, projection, pro and pdf are shared by the click handlers and both AsyncTasks for
 * the activity's whole life.
 */
public class EFA_CurrentQuote extends Activity {

    /**
     * Delay before ui_load starts, counted from the end of onCreate. ll_main is assigned before
     * the post, so the task always finds it set.
     */
    private static int UI_LOAD_DELAY_MS = 100;
    LinearLayout ll_main;
    /**
     * Shared adapter used by delete_row, update_data, the wallpaper update, the projection inserts
     * and ui_load's read. getScalar does not use it and builds its own adapter on each call.
     */
    TestAdapter db = new TestAdapter(this);
    PlanProjection projection = new PlanProjection(EFA_CurrentQuote.this);
    ProgressDialog processbar;
    /**
     * Source of the one-button alert and of the progress dialog used by
     * calculation_with_pdfgenerate.
     */
    ProcessBarCFP pro = new ProcessBarCFP(EFA_CurrentQuote.this);
    Cfp_PDF pdf = new Cfp_PDF(EFA_CurrentQuote.this);
    /**
     * Overwritten by ui_load with each row's id in turn, so after loading it holds the last row's
     * id. Listeners must not read it later, which is why each row copies it into its own final
     * local.
     */
    int id=1;

    @Override
    //Create layouts programmatically
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups would find
        // nothing.
        setContentView(R.layout.efa_current_quote);
        Button send = (Button) findViewById(R.id.bt_NEXT);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count(year) counts only rows whose year is not NULL, so a table holding only
                // rows with NULL year is treated as empty.
                String count_no_of_rows_input="select count(year) from telbeno_input";
                // getScalar returns "0" both for an empty table and when the query throws, so
                // either case shows the notification instead of moving on.
                if(!getScalar(count_no_of_rows_input).equals("0"))
                {
                    // NFA_Main is only started when telbeno_input has at least one counted row.
                    Intent nfa_class = new Intent(EFA_CurrentQuote.this, NFA_Main.class);
                    startActivity(nfa_class);
                }
                else
                {
                    pro.alert_box_one_button("Notification","There is no data in current quote",EFA_CurrentQuote.this,"OK",0);
                }
            }
        });

        Button view_pdf = (Button) findViewById(R.id.bt_VIEW_NOW);
        view_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same row check as the Next button, so the cover dialog and PDF generation never
                // start on an empty quote.
                String count_no_of_rows_input="select count(year) from telbeno_input";
                    if(!getScalar(count_no_of_rows_input).equals("0"))
                    {
                        alert_result();
                    }
                    else
                    {
                        pro.alert_box_one_button("Notification","There is no data in current quote",EFA_CurrentQuote.this,"OK",0);
                    }

            }
        });
        // Container that ui_load fills; it must be assigned before the delayed task runs.
        ll_main = (LinearLayout) findViewById(R.id.ll_CURRENT_QUOTE);
        // The Handler is created on the UI thread in onCreate, so the Runnable runs on that thread
        // and executes ui_load 100 ms after onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new ui_load().execute();
            }
        }, UI_LOAD_DELAY_MS);
    }

    //Deletes row from current quote table
    public void delete_row(LinearLayout ll,int value)
    {
        // Removes the database row first, then the card. The id comes from the row's own card, so
        // only that record is deleted.
        db.datainsert("delete from telbeno_input where id="+value);
        // ll is the card that ui_load built for this row; removing it leaves the other cards in
        // place.
        ll_main.removeView(ll);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
    }

    //Update rows in current quote table
    public void update_data(EditText yr,EditText riskcover,EditText acc_riskcover,EditText premium,EditText premium_year,
                            EditText maturity_amount,EditText maturity_year,EditText reference,int value,EditText name)
    {
        // Numeric columns are written unquoted, so each numeric field must hold at least one
        // digit; an empty field leaves nothing between "=" and "," and the statement is not valid
        // SQL. Text columns have single quotes doubled, so a name such as O'Hara is written as
        // 'O''Hara'. Columns are set by name, so the order here need not match the parameter
        // order.
        db.datainsert("update telbeno_input"+
                " set year="+yr.getText().toString().trim()+
                ",riskcover="+riskcover.getText().toString().trim()+
                ",acc_riskcover="+acc_riskcover.getText().toString().trim()+
                ",premium="+premium.getText().toString().trim()+
                ",maturity_amount="+maturity_amount.getText().toString().trim()+
                ",maturity_year="+maturity_year.getText().toString().trim()+
                ",premium_year="+premium_year.getText().toString().trim()+
                ",reference='"+reference.getText().toString().trim().replace("'","''")+"'"+
                ",name='"+name.getText().toString().trim().replace("'","''")+"'"+
                " where id="+value);

        // Shown right after the datainsert call returns, without checking the outcome.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.updated), Toast.LENGTH_SHORT).show();
    }


    /**
     * Runs one query and returns the first column of the first row as a string. It is used for the
     * row count, the stored cover name and the name that makes up the PDF file name, and it
     * returns "0" whenever anything throws, so callers cannot tell a real "0" from a failure.
     */
    public String getScalar(String sqlString)
    {
        // A fresh adapter is built, set up and opened for each call, independent of the shared db
        // field.
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString,0);
        try {
            // On an empty result moveToFirst returns false and getString then throws, which lands
            // in the catch and yields "0".
            testdata.moveToFirst();
            mDbH.close(); //close connection
            return testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();
        }
        // Reached only after an exception.
        return "0";
    }

    /**
     * Builds the cover-page dialog. runOnUiThread runs the Runnable at once when called from the
     * UI thread, as it is from the View Now click.
     */
    public void alert_result()
    {
           runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(EFA_CurrentQuote.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.cover_image_pdf);

                final TextView textview = (TextView)dialog.findViewById(R.id.alert_title);
                TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);
                Spinner image_spinner=(Spinner)dialog.findViewById(R.id.sp_IMAGE_NAMES);
                textview.setText("Select the Cover Page");
                // The dialog layout's message body is not used here; only the title, spinner and
                // two buttons are shown.
                msg_body.setVisibility(View.GONE);
                Button alert_button1=(Button)dialog.findViewById(R.id.alert_button1);
                Button alert_button2=(Button)dialog.findViewById(R.id.alert_button2);
                alert_button1.setText("Cancel");
                alert_button2.setText("Continue");

                try
                {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(EFA_CurrentQuote.this,android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Each file in the wallpapers asset folder becomes one spinner entry.
                    String [] asset_names= getAssets().list("wallpapers");
                    for(String asset_name:asset_names)
                    {
                        try
                        {
                            // Every ".png" occurrence is removed, so "sea.png" becomes "sea"; the
                            // stored cover name and the preselection both use this stripped form.
                            String filename=asset_name.replace(".png","");
                            adapter.add(filename);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    image_spinner.setAdapter(adapter);
                    // Reads the cover name saved by the Continue button. getPosition returns -1
                    // when that name is not among the asset names.
                    String db_cover_image_name= getScalar("select file_name from  wallpaper");
                    int spinnerPostion = adapter.getPosition(db_cover_image_name);
                    image_spinner.setSelection(spinnerPostion);

                }
                catch (Exception e)
                {

                }
                alert_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; nothing is saved and no task starts.
                        dialog.dismiss();
                    }
                });
                alert_button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Spinner image_spinner=(Spinner)dialog.findViewById(R.id.sp_IMAGE_NAMES);
                        // The stored value is the spinner text, so the next time the dialog opens
                        // the same cover page is preselected.
                        // With no selection getSelectedItem is null, and the dialog stays open.
                        Object selected_item=image_spinner.getSelectedItem();
                        if(selected_item==null)
                        {
                            Toast.makeText(EFA_CurrentQuote.this,"Select the Cover Page",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Entries are the strings added above, so toString gives the stripped file
                        // name.
                        String file_name_for_open=selected_item.toString();
                        // The statement has no WHERE clause, so every row of wallpaper gets the
                        // same file name.
                        String Sqlstatement="update wallpaper set file_name='"+file_name_for_open+"'";
                        db.datainsert(Sqlstatement);
                        dialog.dismiss();
                        // The saved cover name is in the database before the task starts, so the
                        // PDF generator can read it.
                        new calculation_with_pdfgenerate(EFA_CurrentQuote.this).execute();
                    }
                });
                // The dialog is shown only after both buttons have listeners.
                dialog.show();
                }
        });
    }

    //This task calculates the values and generates the PDF
    public class calculation_with_pdfgenerate extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Runs on the UI thread when Continue is clicked. The progress dialog comes from pro, and
         * cancelling it calls cancel(true).
         */
        public calculation_with_pdfgenerate(Context activity) {
            processbar=pro.processbar_settings(EFA_CurrentQuote.this);
            processbar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the background thread, and after cancellation
                    // AsyncTask calls onCancelled instead of onPostExecute, so no PDF is opened.
                    calculation_with_pdfgenerate.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so it has finished before any
            // projection row is inserted.
            projection.diag_deleteallplans();
            super.onPreExecute();
        }

        /**
         * For each input row, inserts one projection_table row per year from the row's year up to
         * its maturity year, inclusive. Example: year 5, premium year 7, maturity year 9, premium
         * 1000, maturity amount 50000 gives five rows, years 5 to 9; premium is 1000.0 for years 5
         * to 7 and 0.0 for 8 and 9; maturity is 0.0 for years 5 to 8 and 50000.0 for year 9.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try
            {
                String data_table = "select * from telbeno_input";
                Cursor data;
                // Uses the shared db adapter, not getScalar's own one.
                data = db.getTestData(data_table, 0);
                data.moveToFirst();

                // Column order of telbeno_input used here and in ui_load: 0 id,
                // 1 year, 2 riskcover, 3 acc_riskcover, 4 premium, 5 maturity_amount, 6
                // maturity_year, 7 premium_year, 8 reference, 9 name.
                while (data.isAfterLast() == false)
                {
                    // Age, cash value and loan value are always written as 0 and priority always
                    // as 400 for these rows.
                    int age_la=0;
                    int proj_cash_value = 0;
                    int proj_loan_value = 0;
                    int priority=400;
                    // A year field that is empty or not a whole number throws
                    // NumberFormatException, which ends the loop in the catch and returns false;
                    // rows already inserted stay in projection_table.
                    int current_year=Integer.parseInt(data.getString(1));
                    int maturity_year=Integer.parseInt(data.getString(6));
                    int premium_year=Integer.parseInt(data.getString(7));
                    String maturity_value=data.getString(5);
                    String premium_value=data.getString(4);
                    String riskcover=data.getString(2);
                    String acc_risk_cover=data.getString(3);

                    // When the start year is after the maturity year, this record inserts nothing.
                    while (current_year<=maturity_year)
                    {
                        float premium=0;
                        float maturity=0;
                        // Premium is charged up to and including the premium year.
                        if(current_year<=premium_year)
                            premium=Float.valueOf(premium_value);
                        else
                            premium=0;

                        // Maturity is paid only in the maturity year itself; any earlier year gets
                        // 0.
                        if(current_year<maturity_year)
                            maturity=0;
                        else
                            maturity=Float.valueOf(maturity_value);

                        // Values are positional and follow projection_table's column order: year,
                        // age, risk cover, accumulated risk cover, premium, cash value, loan
                        // value, maturity, priority. Risk cover values are pasted in as stored
                        // text, while premium and maturity are floats, so 1000 is written as
                        // 1000.0.
                        String sql_insertintoprojtable= "insert into projection_table values(" +
                                current_year+","+age_la+","+riskcover+","+acc_risk_cover+","+premium+","+
                                proj_cash_value+","+proj_loan_value+","+
                                maturity+","+
                                priority+")";
                        db.datainsert(sql_insertintoprojtable);
                        current_year++;
                    }
                    // Without this the outer loop would never reach isAfterLast.
                    data.moveToNext();
                }
                // Runs only after every input row has been projected, still on the background
                // thread.
                pdf.generatepresentation(false); //call pdf generator
                return true;
            }
            catch (Exception e)
            {
                // Any exception, including from the PDF generator, is only logged, and the task
                // reports false.
                Log.e("error",""+e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result)
        {
            // Runs on the UI thread. pro.processbar_isshowing is called on every branch below.
            if (result)
            {
                try {
                    // The file name has to match the one the PDF generator writes, built from the
                    // name in telbeno_nfa_input.
                    String name_la = getScalar("select name from telbeno_nfa_input");
                    // Built from the external storage root plus the superplans folder and "CFP_" +
                    // name + ".pdf".
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + "CFP_" + name_la + ".pdf");
                    pro.processbar_isshowing();
                    // getUriForFile throws when the file is not under a path configured for that
                    // provider authority, which sends control to the catch.
                    Uri path = FileProvider.getUriForFile(EFA_CurrentQuote.this, "com.fenlelia.superplans.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Lets the viewer read the content URI without storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(path, "application/pdf");
                    // Shown before startActivity, so it appears even if no viewer can be started.
                    Toast.makeText(EFA_CurrentQuote.this,"PDF Generated",Toast.LENGTH_SHORT).show();
                    // Throws ActivityNotFoundException when no installed app handles
                    // application/pdf, which shows pdf_reader_msg instead.
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(EFA_CurrentQuote.this, getResources().getString(R.string.pdf_reader_msg), Toast.LENGTH_SHORT).show();
                    pro.processbar_isshowing();
                }
            }
            else
            {
                // Reached when doInBackground returned false, after any exception in projection or
                // PDF generation.
                pro.processbar_isshowing();
                Toast.makeText(EFA_CurrentQuote.this, "error", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds the cards shown on the screen. doInBackground only starts a thread that posts the
     * real work to the UI thread, so the query and every view are created there, and "ok" is
     * returned before any card exists.
     */
    private class ui_load extends AsyncTask<Void, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            EFA_CurrentQuote.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params_text.weight = 0.40f;
                                        LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params_result.weight = 0.60f;
                                        LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params_button.weight = 0.50f;

                                        // Four-character limit, applied only to the year,
                                        // premium-year and maturity-year fields.
                                        int maxLength = 4;
                                        InputFilter[] fArray = new InputFilter[1];
                                        fArray[0] = new InputFilter.LengthFilter(maxLength);

                                        String data_from_current_quote_table = "select * from telbeno_input";
                                        Cursor testdata = db.getTestData(data_from_current_quote_table, 0);
                                        // An empty table adds no cards and no separators.
                                        for (testdata.moveToFirst(); !testdata.isAfterLast(); testdata.moveToNext())//rows
                                        {
                                            final LinearLayout ll_outer = new LinearLayout(EFA_CurrentQuote.this);
                                            ll_outer.setOrientation(LinearLayout.VERTICAL);
                                            // Column 0 is the row id. The outer layout, every
                                            // EditText and both buttons of this card get the same
                                            // id, which the button handlers rely on.
                                            id=Integer.parseInt(testdata.getString(0));
                                            ll_outer.setId(id);

                                            LinearLayout inner_layout0 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout0.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView name = new TextView(EFA_CurrentQuote.this);
                                            name.setTextColor(Color.parseColor("#000000"));
                                            name.setText("Name");
                                            name.setLayoutParams(params_text);
                                            inner_layout0.addView(name);

                                            final EditText name_data = new EditText(EFA_CurrentQuote.this);
                                            name_data.setId(id);
                                            name_data.setTextColor(Color.parseColor("#000000"));
                                            // Column 9, matching the column order listed in
                                            // calculation_with_pdfgenerate.
                                            name_data.setText(testdata.getString(9));
                                            name_data.setLayoutParams(params_result);
                                            inner_layout0.addView(name_data);

                                            LinearLayout inner_layout = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView year = new TextView(EFA_CurrentQuote.this);
                                            year.setTextColor(Color.parseColor("#000000"));
                                            year.setText("Year");
                                            year.setLayoutParams(params_text);
                                            inner_layout.addView(year);

                                            final EditText year_data = new EditText(EFA_CurrentQuote.this);
                                            year_data.setId(id);
                                            year_data.setTextColor(Color.parseColor("#000000"));
                                            year_data.setText(testdata.getString(1));
                                            year_data.setLayoutParams(params_result);
                                            year_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            year_data.setFilters(fArray);
                                            inner_layout.addView(year_data);

                                            LinearLayout inner_layout2 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView riskcover = new TextView(EFA_CurrentQuote.this);
                                            riskcover.setTextColor(Color.parseColor("#000000"));
                                            riskcover.setText("Risk Cover");
                                            riskcover.setLayoutParams(params_text);
                                            inner_layout2.addView(riskcover);

                                            final EditText riskcover_data = new EditText(EFA_CurrentQuote.this);
                                            riskcover_data.setId(id);
                                            riskcover_data.setTextColor(Color.parseColor("#000000"));
                                            riskcover_data.setText(testdata.getString(2));
                                            riskcover_data.setLayoutParams(params_result);
                                            riskcover_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            inner_layout2.addView(riskcover_data);

                                            LinearLayout inner_layout3 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView acc_riskcover = new TextView(EFA_CurrentQuote.this);
                                            acc_riskcover.setTextColor(Color.parseColor("#000000"));
                                            acc_riskcover.setText("Acc. Risk Cover");
                                            acc_riskcover.setLayoutParams(params_text);
                                            inner_layout3.addView(acc_riskcover);

                                            final EditText acc_riskcover_data = new EditText(EFA_CurrentQuote.this);
                                            acc_riskcover_data.setId(id);
                                            acc_riskcover_data.setTextColor(Color.parseColor("#000000"));
                                            acc_riskcover_data.setText(testdata.getString(3));
                                            acc_riskcover_data.setLayoutParams(params_result);
                                            acc_riskcover_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            inner_layout3.addView(acc_riskcover_data);


                                            LinearLayout inner_layout4 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView premium = new TextView(EFA_CurrentQuote.this);
                                            premium.setTextColor(Color.parseColor("#000000"));
                                            premium.setText("Premium");
                                            premium.setLayoutParams(params_text);
                                            inner_layout4.addView(premium);

                                            final EditText premium_data = new EditText(EFA_CurrentQuote.this);
                                            premium_data.setId(id);
                                            premium_data.setTextColor(Color.parseColor("#000000"));
                                            premium_data.setText(testdata.getString(4));
                                            premium_data.setLayoutParams(params_result);
                                            premium_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            inner_layout4.addView(premium_data);

                                            LinearLayout inner_layout7 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout7.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView py = new TextView(EFA_CurrentQuote.this);
                                            py.setTextColor(Color.parseColor("#000000"));
                                            py.setText("Premium Year");
                                            py.setLayoutParams(params_text);
                                            inner_layout7.addView(py);

                                            final EditText py_data = new EditText(EFA_CurrentQuote.this);
                                            py_data.setId(id);
                                            py_data.setTextColor(Color.parseColor("#000000"));
                                            // Column 7 is the premium year, shown on the line
                                            // labelled "Premium Year".
                                            py_data.setText(testdata.getString(7));
                                            py_data.setLayoutParams(params_result);
                                            py_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            py_data.setFilters(fArray);
                                            inner_layout7.addView(py_data);


                                            LinearLayout inner_layout5 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView ma = new TextView(EFA_CurrentQuote.this);
                                            ma.setTextColor(Color.parseColor("#000000"));
                                            ma.setText("Maturity Amount");
                                            ma.setLayoutParams(params_text);
                                            inner_layout5.addView(ma);

                                            final EditText ma_data = new EditText(EFA_CurrentQuote.this);
                                            ma_data.setId(id);
                                            ma_data.setTextColor(Color.parseColor("#000000"));
                                            // Column 5, the maturity amount; no length filter,
                                            // unlike the year fields.
                                            ma_data.setText(testdata.getString(5));
                                            ma_data.setLayoutParams(params_result);
                                            ma_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            inner_layout5.addView(ma_data);

                                            LinearLayout inner_layout6 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout6.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView my = new TextView(EFA_CurrentQuote.this);
                                            my.setTextColor(Color.parseColor("#000000"));
                                            my.setText("Maturity Year");
                                            my.setLayoutParams(params_text);
                                            inner_layout6.addView(my);

                                            final EditText my_data = new EditText(EFA_CurrentQuote.this);
                                            my_data.setId(id);
                                            my_data.setTextColor(Color.parseColor("#000000"));
                                            my_data.setText(testdata.getString(6));
                                            my_data.setLayoutParams(params_result);
                                            my_data.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            my_data.setFilters(fArray);
                                            inner_layout6.addView(my_data);

                                            LinearLayout inner_layout8 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout8.setOrientation(LinearLayout.HORIZONTAL);
                                            TextView reference = new TextView(EFA_CurrentQuote.this);
                                            reference.setTextColor(Color.parseColor("#000000"));
                                            reference.setText("Reference");
                                            reference.setLayoutParams(params_text);
                                            inner_layout8.addView(reference);

                                            final EditText reference_data = new EditText(EFA_CurrentQuote.this);
                                            reference_data.setId(id);
                                            reference_data.setTextColor(Color.parseColor("#000000"));
                                            // Column 8, plain text with no input type or filter.
                                            reference_data.setText(testdata.getString(8));
                                            reference_data.setLayoutParams(params_result);
                                            inner_layout8.addView(reference_data);

                                            LinearLayout inner_layout9 = new LinearLayout(EFA_CurrentQuote.this);
                                            inner_layout9.setOrientation(LinearLayout.HORIZONTAL);
                                            Button btn_delete = new Button(EFA_CurrentQuote.this);
                                            btn_delete.setId(id);
                                            btn_delete.setText(getResources().getString(R.string.delete));
                                            btn_delete.setLayoutParams(params_button);
                                            btn_delete.setTextColor(Color.parseColor("#FFFFFF"));
                                            btn_delete.setBackgroundColor(Color.parseColor("#666666"));
                                            // Copies this row's id, because the id field is
                                            // overwritten by later rows before any click happens.
                                            final int ll_index=id;
                                            btn_delete.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        // View.findViewById first checks the view itself,
                                                        // and ll_outer carries ll_index as its id, so this
                                                        // returns ll_outer.
                                                        LinearLayout temp=(LinearLayout)ll_outer.findViewById(ll_index);
                                                        // Any exception in the lookup or delete is
                                                        // swallowed, and the card stays on screen.
                                                        delete_row(temp,ll_index);
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            });
                                            inner_layout9.addView(btn_delete);

                                            Button btn_update = new Button(EFA_CurrentQuote.this);
                                            btn_update.setId(id);
                                            btn_update.setText(getResources().getString(R.string.update));
                                            btn_update.setLayoutParams(params_button);
                                            btn_update.setTextColor(Color.parseColor("#FFFFFF"));
                                            btn_update.setBackgroundColor(Color.parseColor("#666666"));
                                            final int et_index=id;
                                            btn_update.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        // Each EditText carries et_index as its own id, so
                                                        // each lookup returns the field it is called on.
                                                        EditText year_data1 = (EditText)year_data.findViewById(et_index);
                                                        EditText riskcover_data1 = (EditText)riskcover_data.findViewById(et_index);
                                                        EditText acc_riskcover_data1 = (EditText)acc_riskcover_data.findViewById(et_index);
                                                        EditText premium_data1 = (EditText)premium_data.findViewById(et_index);
                                                        EditText py_data1 = (EditText)py_data.findViewById(et_index);
                                                        EditText ma_data1 = (EditText)ma_data.findViewById(et_index);
                                                        EditText my_data1 = (EditText)my_data.findViewById(et_index);
                                                        EditText reference_data1 = (EditText)reference_data.findViewById(et_index);
                                                        EditText name = (EditText)name_data.findViewById(et_index);

                                                        // Arguments follow update_data's parameter order:
                                                        // the premium-year field comes before the
                                                        // maturity-amount field.
                                                        update_data(year_data1,
                                                                riskcover_data1,
                                                                acc_riskcover_data1,
                                                                premium_data1,
                                                                py_data1,
                                                                ma_data1,
                                                                my_data1,
                                                                reference_data1,
                                                                et_index,
                                                                name);
                                                    }
                                                    catch (Exception e)
                                                    {

                                                    }
                                                }
                                            });
                                            inner_layout9.addView(btn_update);

                                            //take note of order here
                                            ll_outer.addView(inner_layout0);
                                            ll_outer.addView(inner_layout);
                                            ll_outer.addView(inner_layout2);
                                            ll_outer.addView(inner_layout3);
                                            ll_outer.addView(inner_layout4);
                                            ll_outer.addView(inner_layout5);
                                            ll_outer.addView(inner_layout6);
                                            // The premium-year line is created before the maturity
                                            // lines but added after them, so on screen it appears
                                            // after maturity year.
                                            ll_outer.addView(inner_layout7);
                                            ll_outer.addView(inner_layout8);
                                            ll_outer.addView(inner_layout9);

                                            //Add Linear layout to main layout initiated in onCreate
                                            ll_main.addView(ll_outer);

                                            //Creates a separator line after every record
                                            View v=new View(EFA_CurrentQuote.this);
                                            // 10-pixel full-width grey bar between cards; it is
                                            // not removed when its card is deleted.
                                            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,10));
                                            v.setBackgroundColor(Color.parseColor("#e3e3e3"));
                                            ll_main.addView(v);

                                        }



                                    } catch (Exception e) {
                                        // An exception here stops the loop, so later rows get no
                                        // card, while cards already added stay.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
            catch(Exception e) {

            }
            // Returned as soon as the thread starts, not after the cards are built.
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            // Does nothing beyond the default, since the cards are built by the posted Runnable
            // and not by this task.
            super.onPostExecute(result);
        }
    }


}
