/*
 * Collects one policy's details in a form, builds its list of premium due dates from the
 * commencement date (DOC), the payment mode and the paying term, and stores them as one row of
 * member_list_for_duelist in the local database. The add button checks that all nine fields are
 * filled and copies the mode, term and DOC into activity fields. It then starts a background task
 * that reads those fields, computes the dates, writes the row and reports back. The task and the
 * activity share state only through these fields, so they must be set before execute. On success
 * an alert is shown and the form is cleared.
 */
package policy_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DueListOfflineService extends Activity {

    Spinner spinner_mode;
    int months_between_dues = 0;
    int dues_per_year = 0;
    String mode;
    /**
     * Premium paying term in years as entered; the task multiplies it in place into a count of
     * dues.
     */
    int ppt;
    /**
     * Due dates as yyyyMMdd, each followed by a comma, built up by the task; it is reset to empty
     * before each run so dates from an earlier policy don't carry over.
     */
    String due_dates = "";
    EditText et_doc;
    Button bt_doc;
    /**
     * DOC as typed; the task overwrites it with each formatted due date while looping.
     */
    String doc;
    EditText et_policy_no;
    EditText et_name;
    EditText et_planname;
    EditText et_phone;
    EditText et_premium;
    EditText et_sumassured;
    EditText et_term;
    EditText et_ppt;
    Button bt_add_members;
    Utility ui_load_class = new Utility(this);
    TestAdapter db = new TestAdapter(this);
    ProcessBar pro_dialog = new ProcessBar(this);  // call the Progressbar Dialog function
    ProgressDialog progressBar;
    LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duelist_offline_service);
        spinner_mode = (Spinner) findViewById(R.id.sp_CUSTOMER_MODE);
        et_policy_no = (EditText) findViewById(R.id.et_CUSTOMER_POLICY_NO);
        et_name = (EditText) findViewById(R.id.et_CUSTOMER_NAME);
        et_doc = (EditText) findViewById(R.id.et_CUSTOMER_DOC);
        // A null key listener blocks typing, so the DOC comes in only through the date picker
        // opened by bt_doc; doInBackground slices it by fixed positions (day 0-2, month 3-5, year
        // 6-10).
        et_doc.setKeyListener(null);
        et_planname = (EditText) findViewById(R.id.et_CUSTOMER_PLAN_NAME);
        et_phone = (EditText) findViewById(R.id.et_CUSTOMER_PHONE);
        et_premium = (EditText) findViewById(R.id.et_CUSTOMER_PREMIUM);
        et_sumassured = (EditText) findViewById(R.id.et_CUSTOMER_SUMASSURED);
        et_ppt = (EditText) findViewById(R.id.et_CUSTOMER_PPT);
        et_term = (EditText) findViewById(R.id.et_CUSTOMER_TERM);
        bt_doc = (Button) findViewById(R.id.bt_DOC);
        bt_add_members = (Button) findViewById(R.id.bt_ADDDATA);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter_mode = ArrayAdapter.createFromResource(this, R.array.yly_hly_qly_mly,
                android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter_mode.setDropDownViewResource(R.layout.spinner_dropdown);
        // The task matches the selected text against YEARLY, HALF YEARLY, QUARTERLY, MONTHLY and
        // SINGLE PREMIUM, so the array entries need these exact spellings.
        spinner_mode.setAdapter(adapter_mode);

        bt_doc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ui_load_class.load_date_from_datepicker(DueListOfflineService.this, et_doc, true);// passing the activity name and the
                // editbox name
            }
        });

        bt_add_members.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (check_input()) {
                    due_dates = "";
                    mode = spinner_mode.getSelectedItem().toString();
                    ppt = Integer.parseInt(et_ppt.getText().toString().trim());
                    doc = et_doc.getText().toString().trim();
                    // Each click starts a new task, which reads the fields assigned just above, so
                    // they are set first.
                    new AddDuelistMembertoServer(DueListOfflineService.this).execute();
                }
            }
        });
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String sql_escape(String value) {
        return value.replace("'", "''");
    }

    class AddDuelistMembertoServer extends AsyncTask<Void, Integer, String> {
        boolean tracker = false;

        public AddDuelistMembertoServer(Context activity) {
            // Runs on the caller's thread and creates the dialog; cancelling it cancels the task,
            // after which AsyncTask calls onCancelled instead of onPostExecute, so no alert or
            // clearing happens.
            progressBar = pro_dialog.processbar_settings(DueListOfflineService.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AddDuelistMembertoServer.this.cancel(true);
                }
            });

        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(DueListOfflineService.this);
            super.onPreExecute();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public String doInBackground(Void... arg0) {
            try {
                // Keeps the term in years for the row's ppt column, because ppt becomes a count of
                // dues below.
                int ppt_value = ppt;
                // Sets the step length and dues per year from the mode; SINGLE PREMIUM is handled
                // the same as YEARLY.
                if (mode.equals("YEARLY")) {
                    months_between_dues = 12;
                    dues_per_year = 1;
                }
                if (mode.equals("HALF YEARLY")) {
                    months_between_dues = 6;
                    dues_per_year = 2;
                }
                if (mode.equals("QUARTERLY")) {
                    months_between_dues = 3;
                    dues_per_year = 4;
                }
                if (mode.equals("MONTHLY")) {
                    months_between_dues = 1;
                    dues_per_year = 12;
                }
                if (mode.equals("SINGLE PREMIUM")) {
                    months_between_dues = 12;
                    dues_per_year = 1;
                }
                // Number of dues is years times dues per year; for example, 10 years HALF YEARLY
                // gives 20 dates six months apart.
                ppt = ppt * dues_per_year;
                // A value that is too short or not numeric throws here, and the catch marks the
                // task as failed.
                int doc_month = Integer.parseInt(doc.substring(3, 5));
                int doc_year = Integer.parseInt(doc.substring(6, 10));
                int doc_date = Integer.parseInt(doc.substring(0, 2));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                // Calendar months start at 0, so one is taken off the month.
                c.set(doc_year, doc_month - 1, doc_date);

                // Date j is the DOC plus j-1 steps of months_between_dues months, each counted from the DOC so
                // that a day of 29 to 31 comes back in the months that have it. Example: 15/03/2020
                // QUARTERLY, ppt 1 gives 20200315,20200615,20200915,20201215, each followed by a comma.
                for (int j = 1; j <= ppt; j++) {
                    Calendar due = (Calendar) c.clone();
                    due.add(Calendar.MONTH, (j - 1) * months_between_dues);
                    doc = sdf.format(due.getTime());
                    due_dates = due_dates + doc.replace("-", "") + ",";
                }
                Log.e("data", due_dates);
                // Columns in order: phone, mode, due dates, sum assured, premium, a fixed '1',
                // policy number, name, plan name, term, ppt in years as an unquoted number, the
                // DOC as typed, and 'other'.
                db.datainsert("insert into member_list_for_duelist values('" + sql_escape(et_phone.getText().toString().trim())
                        + "','" + spinner_mode.getSelectedItem().toString() + "','" + due_dates + "','" + sql_escape(et_sumassured.getText().toString().trim()) + "','"
                        + sql_escape(et_premium.getText().toString().trim()) + "','1','" + sql_escape(et_policy_no.getText().toString().trim()) + "','" + sql_escape(et_name.getText().toString().trim())
                        + "','" + sql_escape(et_planname.getText().toString().trim()) + "','" + sql_escape(et_term.getText().toString().trim()) + "'," + ppt_value + ",'"
                        + sql_escape(et_doc.getText().toString().trim()) + "','other')");
                // Set only after the insert returns, so any exception from parsing or the database
                // leaves tracker false.
                tracker = true;
            } catch (Exception e) {
                tracker = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pro_dialog.processbar_isshowing();
            // On failure no message is shown, and the form keeps its input for another try.
            if (tracker) {
                ui_load_class.alert_box_one_button("Notification",
                        "Policy successfully added.", DueListOfflineService.this, "OK", 1);
                et_policy_no.setText("");
                et_name.setText("");
                et_doc.setText("");
                et_planname.setText("");
                et_phone.setText("");
                et_premium.setText("");
                et_sumassured.setText("");
                et_ppt.setText("");
                et_term.setText("");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true only when all nine fields hold non-blank text; otherwise it shows a toast
     * asking the user to fill in all the information. Only presence is checked, not format.
     */
    public boolean check_input() {
        if (et_policy_no.getText().toString().trim().length() != 0
                && et_name.getText().toString().trim().length() != 0
                && et_doc.getText().toString().trim().length() != 0
                && et_planname.getText().toString().trim().length() != 0
                && et_phone.getText().toString().trim().length() != 0
                && et_premium.getText().toString().trim().length() != 0
                && et_sumassured.getText().toString().trim().length() != 0
                && et_term.getText().toString().trim().length() != 0
                && et_ppt.getText().toString().trim().length() != 0) {
            return true;
        } else {
            l_n_t_class.toast_message(getResources().getString(R.string.fill_all_info_sm));
            return false;
        }
    }

    @Override
    public void onBackPressed() {  // assign the functionality to the back button
        finish();
        super.onBackPressed();
    }
}
