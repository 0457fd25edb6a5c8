/*
 * Shows the offline due list for a date range and lets the user search it and share a premium
 * reminder. onCreate reads the start and end dates from the intent, empties
 * member_list_for_duelist_search and starts DisplayDurlistResult. That task walks the range one
 * day at a time, turns each matching row of member_list_for_duelist into a clickable card, and
 * copies the row into the search table. The search button and a release near the list's right edge
 * set due_list_sql first and then run DisplayDurlistResult_search against that copy. Tapping a
 * card opens alert_box_one_button, which adds the chosen tax to the premium and sends the reminder
 * text through the share chooser.
 */
package policy_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds the view references, the date-walk state, the shared card counter and the agent details.
 * onCreate fills these fields before either task reads them.
 */
public class DueListOfflineServiceResult extends Activity {
    EditText search_edittext;
    Spinner search_value_spinner;
    /**
     * Running count of the result cards built by either task. Each card and its text view take the
     * current value as their view ID before it is incremented, and the card's click handler finds
     * its text by that ID. The walk task treats a value still at 0 after its loop as "nothing
     * shown". The counter is never reset, so later searches keep counting up from where earlier
     * lists stopped.
     */
    int id_for_due_list_button = 0;
    Utility ui_load_class = new Utility(this);
    LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
    LoginInfo login_info = new LoginInfo(this);
    TestAdapter db = new TestAdapter(this);
    /**
     * sql_due_list_tablename names the table that holds the copied rows. due_list_sql is the query
     * DisplayDurlistResult_search runs; it must be assigned before that task starts, because the
     * task reads the field only in onPostExecute.
     */
    String sql_due_list_tablename, due_list_sql;
    /**
     * Each task's constructor sets this to whatever pro_dialog.processbar_settings returns, so it
     * refers to the dialog of the most recently created task.
     */
    ProgressDialog progressBar;
    ProcessBar pro_dialog = new ProcessBar(this);
    /**
     * doc_start is the next day of the walk as yyyy-MM-dd text, advanced together with c1 through
     * sdf. end_date is the last day as a yyyyMMdd integer, so the two compare as numbers once the
     * dashes are removed.
     */
    String doc_start;
    int end_date;
    Calendar c1;
    SimpleDateFormat sdf;
    /**
     * Keeps the day walk in DisplayDurlistResult running. The walk sets it to false when it passes
     * end_date and nothing sets it back, so the range is walked once per activity instance.
     */
    boolean flag = true;
    String sql_due_list_dates;
    /**
     * Read once in onCreate from agent_details and appended as the last two lines of the shared
     * reminder text. getScalar yields "0" for either one when its query fails or returns no row.
     */
    String agent_name, insurance_advisor;

    /**
     * Wires up the screen. The date block must finish before the search table is cleared and the
     * walk task starts. If either extra is missing or shorter than ten characters, substring or
     * parseInt throws and the empty catch swallows it. In that case neither the delete nor the
     * task runs, and the list stays empty.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_due_list_result);
        search_value_spinner = (Spinner) findViewById(R.id.sp_SEARCH);
        search_edittext = (EditText) findViewById(R.id.et_SEARCH);
        search_edittext.setFocusable(false);
        agent_name = getScalar("select agent_name from agent_details");
        insurance_advisor = getScalar("select AGENT_CODE from agent_details");
        getIntent().getStringExtra("keyName");
        String startdate = getIntent().getStringExtra("startdate");
        String enddate = getIntent().getStringExtra("enddate");
        // Only the copy table is searched; the walk reads member_list_for_duelist and fills this
        // one.
        sql_due_list_tablename = "member_list_for_duelist_search";

        TextView tv_label = (TextView) findViewById(R.id.tv_DUE_LIST);
        tv_label.setText("From " + startdate + "  To " + enddate);
        //Single Member Spinner Item Search
        ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter
                .createFromResource(this, R.array.due_list,
                        android.R.layout.simple_spinner_item);
        adapter_search_item
                .setDropDownViewResource(R.layout.spinner_dropdown);
        search_value_spinner.setAdapter(adapter_search_item);
        //Calculating Start and End Date
        try {
            // The extras are read by fixed positions: characters 0–1 are the day, 3–4 the month
            // and 6–9 the year, so dd/mm/yyyy text with any single-character separator works. The
            // end parts are joined as year, month, day, making end_date a yyyyMMdd integer that
            // orders the same way as the calendar.
            String doc_month_end = enddate.substring(3, 5);
            String doc_year_end = enddate.substring(6, 10);
            String doc_date_end = enddate.substring(0, 2);
            String final_end_date = doc_year_end + doc_month_end + doc_date_end;
            end_date = Integer.parseInt(final_end_date);
            //Start Date
            int doc_month = Integer.parseInt(startdate.substring(3, 5));
            int doc_year = Integer.parseInt(startdate.substring(6, 10));
            int doc_date = Integer.parseInt(startdate.substring(0, 2));
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            c1 = Calendar.getInstance();
            // Calendar months are zero-based, so month 3 of the text is set as 2 (March).
            c1.set(doc_year, doc_month - 1, doc_date);
            // doc_start is the first day to visit. The walk strips its dashes to get the same
            // yyyyMMdd shape as end_date.
            doc_start = sdf.format(c1.getTime());
            //Deleting Table before start
            db.datainsert("delete from member_list_for_duelist_search");
            // Started after the delete, so the rows this task saves are not wiped.
            new DisplayDurlistResult(this).execute();
        } catch (Exception e) {
        }
        //Only Enabling Keypad popup when we click on edit text
        search_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                search_edittext.setFocusableInTouchMode(true);
                return false;
            }
        });
        ImageButton bt_search_image = (ImageButton) findViewById(R.id.bt_SEARCH_IMAGE);
        bt_search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EditText search = (EditText) findViewById(R.id.et_SEARCH);
                    // The four branches differ only in the column name placed into the
                    // R.string.sql_list_search template. Its placeholders "table", "columnname"
                    // and "value" are replaced in that order by String.replace, which swaps every
                    // occurrence. The value becomes a quoted LIKE pattern with single quotes
                    // doubled: the text O'Neil becomes '%O''Neil%', which matches any row
                    // containing it.
                    String searchtext = search.getText().toString().trim();
                    String search_item_spinner = search_value_spinner
                            .getSelectedItem().toString();
                    // matches tests the whole item against a regex. These labels contain no regex
                    // metacharacters, so each test acts as an exact comparison and at most one
                    // branch runs per click.
                    if (search_item_spinner.matches("Policy Number")) {
                        due_list_sql = getResources()
                                .getString(R.string.sql_list_search)
                                .replace("table", sql_due_list_tablename);
                        due_list_sql = due_list_sql.replace("columnname",
                                "policy_no");
                        due_list_sql = due_list_sql.replace("value", "'%"
                                + searchtext.replace("'", "''") + "%'");
                        new DisplayDurlistResult_search(
                                DueListOfflineServiceResult.this).execute();
                    }
                    if (search_item_spinner.matches("Name")) {
                        due_list_sql = getResources()
                                .getString(R.string.sql_list_search)
                                .replace("table", sql_due_list_tablename);
                        due_list_sql = due_list_sql.replace("columnname",
                                "name");
                        due_list_sql = due_list_sql.replace("value", "'%"
                                + searchtext.replace("'", "''") + "%'");
                        new DisplayDurlistResult_search(
                                DueListOfflineServiceResult.this).execute();
                    }
                    // The walk stored due dates as dd/mm/yyyy text, so this pattern matches parts
                    // of that form, for example just the month and year.
                    if (search_item_spinner.matches("Due Date")) {
                        due_list_sql = getResources()
                                .getString(R.string.sql_list_search)
                                .replace("table", sql_due_list_tablename);
                        due_list_sql = due_list_sql.replace("columnname",
                                "due_date");
                        due_list_sql = due_list_sql.replace("value", "'%"
                                + searchtext.replace("'", "''") + "%'");
                        new DisplayDurlistResult_search(
                                DueListOfflineServiceResult.this).execute();
                    }
                    if (search_item_spinner.matches("Sum Assured")) {
                        due_list_sql = getResources()
                                .getString(R.string.sql_list_search)
                                .replace("table", sql_due_list_tablename);
                        due_list_sql = due_list_sql.replace("columnname",
                                "sumassured");
                        due_list_sql = due_list_sql.replace("value", "'%"
                                + searchtext.replace("'", "''") + "%'");
                        new DisplayDurlistResult_search(
                                DueListOfflineServiceResult.this).execute();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Only changes the hint to match the column the next search will use. The query itself is
        // built when the search button is pressed.
        search_value_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {
                        try {
                            String search_item_spinner = search_value_spinner
                                    .getSelectedItem().toString();
                            if (search_item_spinner.matches("Policy Number")) {
                                search_edittext.setHint("Enter Policy Number");
                            }
                            if (search_item_spinner.matches("Name")) {
                                search_edittext.setHint("Enter Name");
                            }
                            if (search_item_spinner.matches("Due Date")) {
                                search_edittext
                                        .setHint("Enter Due Date (dd/mm/yyyy)");
                            }
                            if (search_item_spinner.matches("Sum Assured")) {
                                search_edittext.setHint("Enter Sum Assured");
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
        // The touch handler returns true for every event, so the layout consumes all the touches
        // it receives, and only the release acts.
        final LinearLayout due_list_show_all = (LinearLayout) findViewById(R.id.ll_DUE_LIST);
        due_list_show_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing near the right edge shows all saved members
                        if (event.getX() > due_list_show_all.getWidth() - 150) {
                            // The threshold is 150 pixels from the right edge in the layout's own
                            // coordinates: on a 720-pixel-wide layout, a release at x above 570
                            // qualifies. All copied rows are then listed without a filter through
                            // the same search task, so the cards look the same as a search result.
                            due_list_sql = "select * from member_list_for_duelist_search";
                            new DisplayDurlistResult_search(
                                    DueListOfflineServiceResult.this).execute();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Global Scalar Function for returning data only
    public String getScalar(String sqlString) {
        // Opens its own TestAdapter, runs the query and returns column 0 of the first row as text.
        // The adapter is closed before the value is read from the cursor. Any exception while
        // reading, for example when the query yields no row, makes the result "0". Callers depend
        // on that: the count check parses it with parseInt, and the salutation delete and insert
        // in the share step go through here with the result ignored.
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        String string = null;
        try {
            testdata.moveToFirst();
            mDbH.close();
            string = testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();
            string = "0";
        }
        return string;
    }

    /**
     * Lists rows of the copy table using due_list_sql. The constructor ties the shared progress
     * dialog to this task so that cancelling the dialog cancels the task, and onPreExecute shows
     * the dialog. The background step only waits one second; onPostExecute then reads the database
     * and builds the cards on the main thread.
     */
    class DisplayDurlistResult_search extends
            AsyncTask<Void, Integer, String> {
        /**
         * Set only after the wait completes, and onPostExecute builds nothing unless it is true. A
         * task cancelled from the progress dialog gets onCancelled instead of onPostExecute, so
         * its results are never drawn.
         */
        boolean tracker = false;

        public DisplayDurlistResult_search(Context activity) {
            progressBar = pro_dialog.processbar_settings(DueListOfflineServiceResult.this);
            progressBar
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DisplayDurlistResult_search.this
                                    .cancel(true);
                        }
                    });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(DueListOfflineServiceResult.this);
            super.onPreExecute();
        }

        // Short pause while the progress dialog is shown
        @Override
        public String doInBackground(Void... params) {
            try {

                Thread.sleep(1000);
            } catch (Exception e) {
            }
            tracker = true;
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (tracker) {
                try {
                    final LinearLayout due_list_members_ll = (LinearLayout) findViewById(R.id.ll_DUE_LIST_MEMBERS);
                    //Button Param
                    LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    // Old cards are removed first so each search replaces the list instead of
                    // adding to it. The ID counter is not reset along with them.
                    due_list_members_ll.removeAllViews();
                    //Param for LL
                    LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    // Columns are read in the copy table's order: 0 policy number, 1 name, 2 due
                    // date, 3 premium, 4 term, 5 ppt, 6 sum assured. This is the order in which
                    // the walk inserts them.
                    Cursor set_due_list_member_table_value_to_button = db
                            .getTestData(due_list_sql, 0);
                    set_due_list_member_table_value_to_button.moveToFirst();
                    // An empty result skips straight to the not-found alert. Otherwise every row
                    // becomes one vertical card made of the result text, a red prompt line and a
                    // 10-pixel grey divider.
                    if (!set_due_list_member_table_value_to_button
                            .isAfterLast()) {
                        while (!set_due_list_member_table_value_to_button
                                .isAfterLast()) {
                            LinearLayout due_list_dynamic_ll = new LinearLayout(
                                    DueListOfflineServiceResult.this);
                            due_list_dynamic_ll
                                    .setOrientation(LinearLayout.VERTICAL);
                            due_list_dynamic_ll
                                    .setLayoutParams(param_for_ll_design);
                            final TextView tv_display_result = new TextView(
                                    DueListOfflineServiceResult.this);
                            tv_display_result
                                    .setLayoutParams(params_for_button_design);
                            tv_display_result.setTextColor(Color
                                    .parseColor("#000000"));
                            tv_display_result.setBackgroundColor(Color
                                    .parseColor("#FFFFFF"));
                            tv_display_result.setGravity(Gravity.LEFT);
                            // The first four lines are policy number, name, due date and premium,
                            // each written as label, then "   : ", then value. The card's click
                            // handler splits on newlines and strips those exact prefixes, so
                            // reordering or relabelling these lines changes what gets shared.
                            tv_display_result
                                    .setText(getResources()
                                            .getString(R.string.policy_no_sm)
                                            + "   : "
                                            + set_due_list_member_table_value_to_button
                                            .getString(0)
                                            + "\n"
                                            + getResources().getString(
                                            R.string.name_sm)
                                            + "   : "
                                            + set_due_list_member_table_value_to_button
                                            .getString(1)

                                            + "\n"
                                            + getResources()
                                            .getString(
                                                    R.string.due_date_sm)
                                            + "   : "
                                            + set_due_list_member_table_value_to_button
                                            .getString(2)
                                            + "\n"
                                            + getResources().getString(
                                            R.string.premium_sm)
                                            + "   : "
                                            + set_due_list_member_table_value_to_button
                                            .getString(3)
                                            + "\n"
                                            + getResources().getString(
                                            R.string.term_ppt_sm)
                                            + "   : "
                                            + set_due_list_member_table_value_to_button
                                            .getString(4)
                                            + " / "
                                            + set_due_list_member_table_value_to_button
                                            .getString(5)
                                            + "\n"
                                            + getResources()
                                            .getString(
                                                    R.string.sum_assured_sm)
                                            + "   : "
                                            + set_due_list_member_table_value_to_button
                                            .getString(6));

                            // The text view and its card share the same ID. The click handler
                            // searches from the text view itself, and a view's own ID is checked
                            // first, so the lookup returns that same text view.
                            tv_display_result.setId(id_for_due_list_button);
                            TextView tv_display_result_click_here_message = new TextView(
                                    DueListOfflineServiceResult.this);
                            tv_display_result_click_here_message
                                    .setLayoutParams(params_for_button_design);
                            tv_display_result_click_here_message
                                    .setTextColor(Color.parseColor("#FF0000"));
                            tv_display_result_click_here_message
                                    .setBackgroundColor(Color.parseColor("#FFFFFF"));
                            tv_display_result_click_here_message
                                    .setGravity(Gravity.LEFT);
                            tv_display_result_click_here_message
                                    .setText(getResources().getString(
                                            R.string.click_due_list_sm));
                            due_list_dynamic_ll.addView(tv_display_result);
                            due_list_dynamic_ll
                                    .addView(tv_display_result_click_here_message);
                            due_list_dynamic_ll.setId(id_for_due_list_button);
                            // Copied into a final local because the listener runs later, after the
                            // counter has moved on.
                            final int button_id = id_for_due_list_button;
                            due_list_dynamic_ll
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                search_edittext.setFocusable(false);
                                                // lines[1] is the name, lines[0] the policy number,
                                                // lines[2] the due date and lines[3] the premium.
                                                // They are passed in the order alert_box_one_button
                                                // declares: name, policy number, due date, premium.
                                                TextView due_list_dynamic_bt = (TextView) tv_display_result
                                                        .findViewById(button_id);
                                                String[] lines = due_list_dynamic_bt
                                                        .getText().toString()
                                                        .split("\\n");

                                                alert_box_one_button(
                                                        "Notification",
                                                        getResources().getString(R.string.premium_with_tax),
                                                        DueListOfflineServiceResult.this,
                                                        "Share",
                                                        0,
                                                        lines[1].replace(
                                                                getResources().getString(R.string.name_sm) + "   : ", ""),
                                                        lines[0].replace(
                                                                getResources().getString(R.string.policy_no_sm) + "   : ", ""),
                                                        lines[2].replace(
                                                                getResources().getString(R.string.due_date_sm) + "   : ", ""),
                                                        lines[3].replace(
                                                                getResources().getString(R.string.premium_sm) + "   : ", ""));
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                            // Incremented only after the listener has captured the value, so the
                            // next card gets a fresh ID.
                            id_for_due_list_button++;
                            due_list_members_ll
                                    .addView(due_list_dynamic_ll);
                            View v = new View(DueListOfflineServiceResult.this);
                            v.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, 10));
                            v.setBackgroundColor(Color.parseColor("#e3e3e3"));
                            due_list_members_ll.addView(v);
                            set_due_list_member_table_value_to_button
                                    .moveToNext();

                        }
                        // Called in both branches once the list has been settled.
                        pro_dialog.processbar_isshowing();
                    } else {
                        pro_dialog.processbar_isshowing();
                        ui_load_class
                                .alert_box_one_button(
                                        "Notification",
                                        getResources()
                                                .getString(
                                                        R.string.selected_string_not_found),
                                        DueListOfflineServiceResult.this,
                                        "OK", 0);
                    }
                } catch (Exception e) {
                }
            }
            super.onPostExecute(result);
        }

    }

    //Getting Policy Number From Local Database
    class DisplayDurlistResult extends
            AsyncTask<Void, Integer, String> {
        /**
         * True only when the two-second wait finishes; the day walk in onPostExecute runs only
         * then.
         */
        boolean tracker = false;

        /**
         * Binds the shared progress dialog to this task, so cancelling the dialog cancels the task
         * before the walk starts.
         */
        public DisplayDurlistResult(Context activity) {
            progressBar = pro_dialog.processbar_settings(DueListOfflineServiceResult.this);
            progressBar
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DisplayDurlistResult.this
                                    .cancel(true);
                        }
                    });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(DueListOfflineServiceResult.this);
            super.onPreExecute();
        }

        // Short pause while the progress dialog is shown
        @Override
        public String doInBackground(Void... params) {
            try {

                Thread.sleep(2000);
            } catch (Exception e) {
            }
            tracker = true;
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (tracker) {
                try {
                    final LinearLayout due_list_members_ll = (LinearLayout) findViewById(R.id.ll_DUE_LIST_MEMBERS);
                    //Param button
                    LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    due_list_members_ll.removeAllViews();
                    //Param for LL
                    LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    // Walk day by day from the start date to the end date
                    while (flag) {
                        // begindate is the current day as yyyyMMdd, taken before c1 advances. The
                        // order matters: the query below must use the day just read, while
                        // doc_start already points to the next one. The range is inclusive, so
                        // when begindate equals end_date that day is still queried and the loop
                        // stops on the following pass.
                        int begindate = Integer.parseInt(doc_start.toString().trim().replace("-", ""));
                        if (begindate > end_date) {
                            flag = false;
                        } else {
                            c1.add(Calendar.DATE, 1);
                            doc_start = sdf.format(c1.getTime());
                            Cursor set_due_list_table_value_to_button = db
                                    .getTestData("select * from member_list_for_duelist where fup_date LIKE '%" + begindate + "%'", 0);
                            set_due_list_table_value_to_button.moveToFirst();
                            if (!set_due_list_table_value_to_button
                                    .isAfterLast()) {
                                while (!set_due_list_table_value_to_button
                                        .isAfterLast()) {
                                    // The yyyyMMdd integer is turned back into dd/mm/yyyy by fixed
                                    // slices: 6–8 day, 4–6 month, 0–4 year. That form is what the
                                    // card shows, what the copy table stores and what the Due Date
                                    // search matches.
                                    String due_date_value = String.valueOf(begindate);
                                    String due_date_text = due_date_value.substring(6, 8);
                                    due_date_text = due_date_text + "/" + due_date_value.substring(4, 6);
                                    due_date_text = due_date_text + "/" + due_date_value.substring(0, 4);
                                    LinearLayout due_list_dynamic_ll = new LinearLayout(
                                            DueListOfflineServiceResult.this);
                                    due_list_dynamic_ll
                                            .setOrientation(LinearLayout.VERTICAL);
                                    due_list_dynamic_ll
                                            .setLayoutParams(param_for_ll_design);
                                    final TextView tv_display_result = new TextView(
                                            DueListOfflineServiceResult.this);
                                    tv_display_result
                                            .setLayoutParams(params_for_button_design);
                                    tv_display_result.setTextColor(Color
                                            .parseColor("#000000"));
                                    tv_display_result.setBackgroundColor(Color
                                            .parseColor("#FFFFFF"));
                                    tv_display_result.setGravity(Gravity.LEFT);
                                    // Source columns are 6 policy no, 7 name, 4 premium, 9 term, 10
                                    // ppt and 3 sum assured. The first four lines keep the order
                                    // the click handler expects.
                                    tv_display_result
                                            .setText(getResources()
                                                    .getString(R.string.policy_no_sm)
                                                    + "   : "
                                                    + set_due_list_table_value_to_button
                                                    .getString(6)
                                                    + "\n"
                                                    + getResources().getString(
                                                    R.string.name_sm)
                                                    + "   : "
                                                    + set_due_list_table_value_to_button
                                                    .getString(7)
                                                    + "\n"
                                                    + getResources().getString(R.string.due_date_sm)
                                                    + "   : " + due_date_text
                                                    + "\n"
                                                    + getResources().getString(
                                                    R.string.premium_sm)
                                                    + "   : "
                                                    + set_due_list_table_value_to_button
                                                    .getString(4)
                                                    + "\n"
                                                    + getResources().getString(
                                                    R.string.term_ppt_sm)
                                                    + "   : "
                                                    + set_due_list_table_value_to_button
                                                    .getString(9)
                                                    + " / "
                                                    + set_due_list_table_value_to_button
                                                    .getString(10)
                                                    + "\n"
                                                    + getResources()
                                                    .getString(
                                                            R.string.sum_assured_sm)
                                                    + "   : "
                                                    + set_due_list_table_value_to_button
                                                    .getString(3));
                                    tv_display_result
                                            .setId(id_for_due_list_button);
                                    TextView tv_display_result_click_here_message = new TextView(
                                            DueListOfflineServiceResult.this);
                                    tv_display_result_click_here_message
                                            .setLayoutParams(params_for_button_design);
                                    tv_display_result_click_here_message
                                            .setTextColor(Color.parseColor("#FF0000"));
                                    tv_display_result_click_here_message
                                            .setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    tv_display_result_click_here_message
                                            .setGravity(Gravity.LEFT);
                                    tv_display_result_click_here_message
                                            .setText(getResources().getString(
                                                    R.string.click_due_list_sm));
                                    due_list_dynamic_ll
                                            .addView(tv_display_result);
                                    due_list_dynamic_ll
                                            .addView(tv_display_result_click_here_message);
                                    due_list_dynamic_ll
                                            .setId(id_for_due_list_button);
                                    // Captured for the same reason as in the search task: the
                                    // counter changes before any card is clicked.
                                    final int button_id = id_for_due_list_button;
                                    due_list_dynamic_ll
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        search_edittext.setFocusable(false);
                                                        // Same extraction as in the search task. Stripping
                                                        // the label prefixes leaves the name, policy number,
                                                        // due date and premium for the share dialog.
                                                        TextView due_list_dynamic_bt = (TextView) tv_display_result
                                                                .findViewById(button_id);
                                                        String[] lines = due_list_dynamic_bt
                                                                .getText().toString()
                                                                .split("\\n");
                                                        alert_box_one_button("Notification",
                                                                getResources().getString(R.string.premium_with_tax),
                                                                DueListOfflineServiceResult.this, "Share",
                                                                0,
                                                                lines[1].replace(
                                                                        getResources().getString(R.string.name_sm) + "   : ", ""),
                                                                lines[0].replace(
                                                                        getResources().getString(R.string.policy_no_sm) + "   : ", ""),
                                                                lines[2].replace(
                                                                        getResources().getString(R.string.due_date_sm) + "   : ", ""),
                                                                lines[3].replace(
                                                                        getResources().getString(R.string.premium_sm) + "   : ", ""));
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                    // Moves on only after the card and its listener hold the
                                    // current ID.
                                    id_for_due_list_button++;
                                    due_list_members_ll
                                            .addView(due_list_dynamic_ll);
                                    View v = new View(DueListOfflineServiceResult.this);
                                    v.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, 10));
                                    v.setBackgroundColor(Color.parseColor("#e3e3e3"));
                                    due_list_members_ll.addView(v);
                                    //Saving Members To Local Database
                                    db.datainsert("insert into member_list_for_duelist_search values('"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(6)).replace("'", "''")
                                            + "','"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(7)).replace("'", "''")
                                            + "','"
                                            + due_date_text
                                            + "','"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(4)).replace("'", "''")
                                            + "','"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(9)).replace("'", "''")
                                            + "','"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(10)).replace("'", "''")
                                            + "','"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(3)).replace("'", "''")
                                            + "','"
                                            + String.valueOf(set_due_list_table_value_to_button
                                            .getString(10)).replace("'", "''") + "')");

                                    // The insert just above has copied this row into
                                    // member_list_for_duelist_search as policy number, name,
                                    // dd/mm/yyyy due date, premium, term, ppt and sum assured, the
                                    // first seven columns the search task reads. String.valueOf
                                    // turns a null column into the text "null", and single quotes
                                    // are doubled before the values go into the statement.
                                    set_due_list_table_value_to_button
                                            .moveToNext();
                                }
                            }
                            // Each day's cursor is closed before the next day is queried, so at
                            // most one is open during the walk.
                            set_due_list_table_value_to_button.close();
                        }
                    }
                    // Reached once the walk ends, whether or not any row was found.
                    pro_dialog.processbar_isshowing();
                    //Check - No Data Found
                    if (id_for_due_list_button == 0) {
                        // No card was built by the walk, since the counter is still at 0. The
                        // source table's row count then picks the message: no rows at all gives
                        // sm_dlo_alert_msg1, while rows that exist but match no day in the range
                        // give sm_dlo_alert_msg2.
                        if (Integer.parseInt(getScalar("select count(id) from member_list_for_duelist")) == 0) {
                            ui_load_class.alert_box_one_button("Notification",
                                    getResources().getString(
                                            R.string.sm_dlo_alert_msg1),
                                    DueListOfflineServiceResult.this, "OK", 0);
                        } else {
                            ui_load_class.alert_box_one_button("Notification",
                                    getResources().getString(
                                            R.string.sm_dlo_alert_msg2),
                                    DueListOfflineServiceResult.this, "OK", 0);
                        }
                    }

                } catch (Exception e) {
                }
            }
            super.onPostExecute(result);
        }

    }

    // Show Customized Alert Box
    public void alert_box_one_button(String title_msg, String body_msg,
                                     Context ctx, String button1_name, final int button_action_identification,
                                     final String name, final String policy_no, final String dupdate, final String premium) {
        // Builds the share dialog: title and body text, four tax options, a salutation field
        // prefilled from the salutation table, and one visible button labelled button1_name.
        // Pressing that button adds tax to the premium, saves the salutation and hands the
        // reminder text to the system share chooser. name, policy_no, dupdate and premium are the
        // card values passed in by the cards' click handlers.
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sm_due_list_tax_addto_premium_alert);
        final EditText saluation = (EditText) dialog.findViewById(R.id.edtSaluation);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        RadioButton rb1 = (RadioButton) dialog.findViewById(R.id.radio0);
        RadioButton rb2 = (RadioButton) dialog.findViewById(R.id.radio1);
        RadioButton rb3 = (RadioButton) dialog.findViewById(R.id.radio2);
        RadioButton rb4 = (RadioButton) dialog.findViewById(R.id.radio3);
        final RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup1);
        rb1.setText(String.valueOf(getResources().getString(R.string.premium_with_tax_radio1)));
        rb2.setText(String.valueOf(getResources().getString(R.string.premium_with_tax_radio2)));
        rb3.setText(String.valueOf(getResources().getString(R.string.premium_with_tax_radio3)));
        rb4.setText(String.valueOf(getResources().getString(R.string.premium_with_tax_radio4)));
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText(title_msg);
        msg_body.setText(body_msg);
        Button button1 = (Button) dialog.findViewById(R.id.alert_button1);
        // Only alert_button2 is used; the first button is hidden so the dialog offers a single
        // action.
        button1.setVisibility(View.GONE);
        Button button2 = (Button) dialog.findViewById(R.id.alert_button2);
        button2.setText(button1_name);
        // Prefills the field with the last saved salutation. getScalar returns "0" when the table
        // has no row, and that text then appears in the field.
        String start_salute = getScalar("select salutation_text from salutation ");
        saluation.setText(start_salute);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String Saluation = saluation.getText().toString();
                    // With no option checked the id is -1, findViewById returns null, and reading
                    // its text throws. The catch swallows that, and the dialog stays open without
                    // sharing. A premium that is still not a number after its commas are removed
                    // fails the same way at parseFloat.
                    int selectedId = rg.getCheckedRadioButtonId();
                    RadioButton selected_option = (RadioButton) dialog.findViewById(selectedId);
                    String premium_string = premium.replace(",", "");
                    float premium_value = Float.parseFloat(premium_string);
                    float gst = 4.5f;
                    float st = 2.25f;
                    float st_other = 18.0F;

                    // The rate defaults to 0, which covers the first option because no branch
                    // tests for it; radio2 selects 4.5, radio3 18.0 and radio4 2.25. Options are
                    // recognised by comparing the checked button's text with the same string
                    // resources set on the buttons above.
                    float tax_rates = 0.00f;
                    if (selected_option.getText().toString().equals(String.valueOf(getResources().getString(R.string.premium_with_tax_radio2)))) {
                        tax_rates = gst;
                    }
                    if (selected_option.getText().toString().equals(String.valueOf(getResources().getString(R.string.premium_with_tax_radio3)))) {
                        tax_rates = st_other;
                    }
                    if (selected_option.getText().toString().equals(String.valueOf(getResources().getString(R.string.premium_with_tax_radio4)))) {
                        tax_rates = st;
                    }
                    Log.e("Tax Rate Selected", "" + tax_rates);
                    Log.e("Premium", "" + premium_value);
                    // Adds the rate as a percentage and rounds to a whole amount. A premium of
                    // "1,234" with rate 4.5 gives 104.5 × 1234 / 100 = 1289.53, rounded to 1290;
                    // with rate 0 the premium is only rounded.
                    premium_value = Math.round((100 + tax_rates) * premium_value / 100.0f);
                    Log.e("Premium Value After Tax", "" + premium_value);
                    Log.e("Saluation", "----" + Saluation);

                    String insert_into_salutation = "insert into salutation (salutation_text) values ('" + Saluation.replace("'", "''") + "')";
                    Log.e("insert_into_salutation", "" + insert_into_salutation);
                    Log.e("insurance_advisor", "insurance_advisor");
                    Log.e("insurance_advisor", "" + insurance_advisor);
                    Log.e("insurance_advisor", "" + insurance_advisor);
                    // Deleting and then inserting through getScalar keeps a single salutation row.
                    // Reading it back afterwards gives the text the next dialog will prefill.
                    getScalar("Delete FROM salutation");
                    getScalar(insert_into_salutation);
                    String end_salute = getScalar("select salutation_text from salutation ");
                    // The shared text is the salutation and name, a reminder line with the policy
                    // number, due date and rounded premium cast to int, and then the agent name
                    // and code read in onCreate.
                    String data_to_share = end_salute + " " + name + "\n"
                            + "\n"
                            + "Your LIC Policy No:" + policy_no + " is due for premium payment on " + dupdate + ". The premium is Rs." + (int) premium_value + " please pay the premium to avoid lapsation.\n"
                            + "\n" + agent_name + "\n" + insurance_advisor;

                    // The dialog closes before the chooser starts. The chooser lists apps that
                    // accept plain text sent with ACTION_SEND.
                    dialog.dismiss();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            data_to_share);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                }
            }

        });
        // Shown at once; all the work happens in the button handler. Dismissing the dialog any
        // other way shares nothing and leaves the salutation table unchanged.
        dialog.show();
    }
}
