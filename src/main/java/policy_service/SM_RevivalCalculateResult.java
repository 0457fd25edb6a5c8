/*
 * Shows one revival quote from the local database and lets the user share it as plain text. The
 * "keyName" intent extra decides which table is read. The value "online" reads the online table
 * with no filter; any other value is used as a policy number to filter the offline table. The
 * first ten columns of the result fill ten labels. The share button builds its text from what
 * those labels currently show and offers a send chooser.
 */
package policy_service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

public class SM_RevivalCalculateResult extends Activity {

    String data_to_share;
    TestAdapter db = new TestAdapter(this);
    String sql_statement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_revival_calculate_result);

        final TextView Policy_Number = (TextView) findViewById(R.id.tv_Policy_Number_DATA);
        final TextView Plan_Number = (TextView) findViewById(R.id.tv_Plan_Number_DATA);
        final TextView Revival_Date = (TextView) findViewById(R.id.tv_Revival_Date_DATA);
        final TextView Premiums_not_paid = (TextView) findViewById(R.id.tv_Premiums_not_paid_DATA);
        final TextView No_of_Installment = (TextView) findViewById(R.id.tv_No_of_Installment_Due_DATA);
        final TextView Installment_Premium = (TextView) findViewById(R.id.tv_Installment_Premium_DATA);
        final TextView Total_Premium_Amount = (TextView) findViewById(R.id.tv_Total_Premium_Amount_DATA);
        final TextView Rate_of_interest = (TextView) findViewById(R.id.tv_Rate_of_interest_DATA);
        final TextView Late_fee = (TextView) findViewById(R.id.tv_Late_fee_DATA);
        final TextView Total_Revival_Amount = (TextView) findViewById(R.id.tv_Total_Revival_Amount_DATA);

        String data = getIntent().getStringExtra("keyName");

        // matches tests the whole string as a regular expression. "online" has no special
        // characters, so this is an exact comparison: for example, "online1" fails and takes the
        // offline branch.
        if (data.matches("online")) {
            // String.replace swaps every letter "a" in the sql_select template for the table text,
            // so that template may contain "a" only where the table name goes.
            sql_statement = getResources().getString(R.string.sql_select).replace("a", getResources().getString(R.string.tb_revival_list_online2));

        } else {
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it.
            // For example, 12'3 becomes '12''3'.
            sql_statement = getResources().getString(R.string.sql_select).replace("a", getResources().getString(R.string.tb_revival_list_offline2) + " where policy_no=" + DatabaseUtils.sqlEscapeString(data));

        }

        Cursor set_revival_quote_table;
        set_revival_quote_table = db.getTestData(sql_statement, 0);
        set_revival_quote_table.moveToFirst();

        // Every row overwrites the same labels, so the last row wins. An empty result leaves the
        // labels with their layout text.
        while (!set_revival_quote_table.isAfterLast()) {

            // Columns are read by position 0 to 9, so the table's column order must match this
            // label order.
            Policy_Number.setText(set_revival_quote_table.getString(0));
            Plan_Number.setText(set_revival_quote_table.getString(1));
            Revival_Date.setText(set_revival_quote_table.getString(2));
            Premiums_not_paid.setText(set_revival_quote_table.getString(3));
            No_of_Installment.setText(set_revival_quote_table.getString(4));
            Installment_Premium.setText(set_revival_quote_table.getString(5));
            Total_Premium_Amount.setText(set_revival_quote_table.getString(6));
            Rate_of_interest.setText(set_revival_quote_table.getString(7));
            Late_fee.setText(set_revival_quote_table.getString(8));
            Total_Revival_Amount.setText(set_revival_quote_table.getString(9));
            set_revival_quote_table.moveToNext();
        }


        Button bt_share = (Button) findViewById(R.id.bt_SHARE);

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on each click from the labels, so the shared text always matches what is
                // on screen.
                data_to_share = "Revival Quote Details\n" + "\n" +
                        "Policy Number : " + Policy_Number.getText().toString() + "\n" +
                        "Plan Number : " + Plan_Number.getText().toString() + "\n" +
                        "Revival Date : " + Revival_Date.getText().toString() + "\n" +
                        "Premium not paid since : " + Premiums_not_paid.getText().toString() + "\n" +
                        "No of Instalment Due : " + No_of_Installment.getText().toString() + "\n" +
                        "Instalment Premium : " + Installment_Premium.getText().toString() + "\n" +
                        "Total Premium Amount : " + Total_Premium_Amount.getText().toString() + "\n" +
                        "Rate of Interest : " + Rate_of_interest.getText().toString() + "\n" +
                        "Late Fee : " + Late_fee.getText().toString() + "\n" +
                        "Total Revival Amount : " + Total_Revival_Amount.getText().toString();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

}
