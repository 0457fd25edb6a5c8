/*
 * Edits the follow-up record of one policy in the local fup_table: next premium due date, last
 * transaction date and status. The fields are prefilled from intent extras, and the two date
 * buttons default to today and open date pickers. On submit, the code deletes the policy's
 * existing rows, inserts one new row, logs the count, and shows a dialog that leads back to
 * SM_PolicyRegister.
 */
package policy_service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.util.Calendar;

public class UpdateFUP extends Activity {

    RelativeLayout rlForm;


    EditText PolicyNumber;
    EditText PolicyStatus;
    Button NextPremiumDue;
    Button LastTransactionDate;
    Button SubmitForm;

    Calendar calendar;
    int year;
    int month;
    int day;

    String policyNo;
    /**
     * "Not Available" in either extra marks a missing date. The matching button then keeps today's
     * date.
     */
    String nextPD, lastTD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_update_fup);

        // Values passed in with the intent.
        Intent intent = getIntent();

        policyNo = intent.getStringExtra("policyNo");
        nextPD = intent.getStringExtra("nextPD");
        lastTD = intent.getStringExtra("lastTD");


        rlForm = (RelativeLayout) findViewById(R.id.rlForm);

        PolicyNumber = (EditText) findViewById(R.id.PolicyNumber);
        PolicyStatus = (EditText) findViewById(R.id.PolicyStatus);
        NextPremiumDue = (Button) findViewById(R.id.NextPremiumDue);
        LastTransactionDate = (Button) findViewById(R.id.LastTransactionDate);
        SubmitForm = (Button) findViewById(R.id.SubmitForm);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added before display; for example, March is 2
        // and is shown as 3. These fields stay at today's values and become the starting date of
        // both pickers.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate1(year, month + 1, day);
        showDate2(year, month + 1, day);

        PolicyNumber.setText(policyNo);
        if(!nextPD.equals("Not Available"))
        {
            NextPremiumDue.setText(nextPD);
        }
        if(!lastTD.equals("Not Available"))
        {
            LastTransactionDate.setText(lastTD);
        }

        SubmitForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // single quotes are doubled so typed text cannot break the SQL literals
                String policyNo = PolicyNumber.getText().toString().replace("'", "''");
                String nextPremiumDue = NextPremiumDue.getText().toString().replace("'", "''");
                String lastTransactionDate = LastTransactionDate.getText().toString().replace("'", "''");
                String policyStatus = PolicyStatus.getText().toString().replace("'", "''");

                try
                {

                    // Deleting before inserting leaves exactly one row for the policy. For
                    // example, two old rows plus this insert give a count of 1. Running these in
                    // the other order would delete the new row.
                    String sql_delete = "Delete from fup_table where policy_no = '" + policyNo + "'";
                    String sql_insert = "Insert into fup_table (policy_no, next_premium_due, last_transaction_date, policy_status) values ('" + policyNo + "', '" + nextPremiumDue + "', '" + lastTransactionDate + "', '" + policyStatus + "')";

                    // The value getScalar returns is ignored for these two statements.
                    UpdateFUP.this.getScalar(sql_delete);
                    UpdateFUP.this.getScalar(sql_insert);

                    String sql_count = "select count(*) from fup_table where policy_no = '" + policyNo + "'";
                    // The count is only logged. The success message does not depend on it.
                    String count = UpdateFUP.this.getScalar(sql_count);
                    Log.e("sql_delete",sql_delete);
                    Log.e("sql_insert",sql_insert);
                    Log.e("sql_count",count);

                    // A statement that fails throws out of getScalar into the catch below, so this
                    // message appears only when both statements ran.
                    UpdateFUP.this.alertBox("FUP update Successful");
                }
                catch(Exception ex)
                {
                    Log.e("ERror",String.valueOf(ex.getMessage()));
                    UpdateFUP.this.alertBox("Error occured while updating FUP, please try later.");
                }
            }
        });

    }

    /**
     * Opens a fresh adapter on each call and returns the first column of the first row as text. If
     * any step inside the try throws, for example getString on an empty result, the result is "0".
     */
    public String getScalar(String sqlString) {
        TestAdapter dbadapter = new TestAdapter(this);
        dbadapter.createDatabase();
        dbadapter.open();
        Cursor testdata = dbadapter.getTestData(sqlString, 0);
        String string = "";
        try {
            testdata.moveToFirst();
            dbadapter.close();
            string = testdata.getString(0);
        } catch (Exception ex1) {
            dbadapter.close();
            string = "0";
        }
        return string;
    }

    /**
     * Both the success path and the error path end here. OK opens SM_PolicyRegister with
     * Holder.offline_online as keyName, and finish keeps Back from returning to this form.
     */
    public void alertBox(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText("Notification");
        msg_body.setText(message);

        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setVisibility(View.GONE);
        alert_button2.setText("OK");
        alert_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateFUP.this, SM_PolicyRegister.class);
                intent.putExtra("keyName", Holder.offline_online);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
    }


    //For NextPremiumDue Dialog button
    @SuppressWarnings("deprecation")
    public void setDate1(View view) {
        // 999 and 998 are dialog ids that onCreateDialog maps to the two pickers. The activity
        // caches a dialog per id, so onCreateDialog runs only once for each id, and later opens
        // show the picker's own last state.
        showDialog(999);
        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public void setDate2(View view) {
        showDialog(998);
        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener1, year, month, day);
        } else if (id == 998) {
            return new DatePickerDialog(this, myDateListener2, year, month, day);
        }
        return null;
    }

    public DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            // The picker reports months from zero, so 1 is added. For example, arg2 0 for January
            // is shown as month 1.
            showDate1(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Formats the date as day/month/year with no zero padding. For example, day 5 of month 3 is
     * shown as "5/3/" followed by the year. That button text is what gets stored in fup_table.
     */
    public void showDate1(int year, int month, int day) {
        NextPremiumDue.setText(new StringBuilder().append(day).append("/")
                .append(month)
                .append("/").append(year));
    }


    public DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            showDate2(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Same day/month/year format as showDate1, written to the last transaction date button.
     */
    public void showDate2(int year, int month, int day) {
        LastTransactionDate.setText(new StringBuilder().append(day).append("/")
                .append(month)
                .append("/").append(year));
    }
}
