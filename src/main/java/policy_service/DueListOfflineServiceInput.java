/*
 * Shows a from/to date form prefilled with a default range and opens the due-list result screen
 * for the chosen range. onCreate computes the defaults and wires each date button to a date picker
 * for its own box. On submit, once check_input finds both boxes non-blank, it passes both dates
 * and keyName "member" as Intent extras to DueListOfflineServiceResult.
 */
package policy_service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DueListOfflineServiceInput extends Activity {

    EditText start_date;
    EditText end_date;
    Utility ui_load_class = new Utility(this);
    LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duelist_offline_service_input);
        start_date = (EditText) findViewById(R.id.et_START_DATE);
        end_date = (EditText) findViewById(R.id.et_END_DATE);
        // Formatting today and parsing it back gives today at midnight, dropping the time of day;
        // the parse reads the format's own output, so the ignored exception has no effect on this
        // path.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        String current_date = dateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(current_date));
        } catch (ParseException ignored) {
        }
        calendar.add(Calendar.YEAR, 1);  // one year ahead
        String to_date = dateFormat.format(calendar.getTime());
        // Six months and then a year are taken off the one-year-ahead date, leaving six months
        // before today. For example, from 15/03/2020, to_date is 15/03/2021 and from_date is
        // 15/09/2019. A day missing in the target month is pinned to that month's last day.
        calendar.add(Calendar.MONTH, -6);
        calendar.add(Calendar.YEAR, -1);
        String from_date = dateFormat.format(calendar.getTime());
        Log.e("from_date", from_date);
        Log.e("current_date", current_date);
        Log.e("to_date", to_date);
        start_date.setText(from_date);
        end_date.setText(to_date);


        Button bt_start_date = (Button) findViewById(R.id.bt_START_DATE);
        bt_start_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ui_load_class.load_date_from_datepicker(DueListOfflineServiceInput.this, start_date, true);// passing the activity name and the editbox


            }
        });

        Button bt_end_date = (Button) findViewById(R.id.bt_END_DATE);
        bt_end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ui_load_class.load_date_from_datepicker(DueListOfflineServiceInput.this, end_date, true);// passing the activity name and the editbox


            }
        });

        Button submit_button = (Button) findViewById(R.id.bt_SUBMIT);
        submit_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (check_input()) {
                    Intent due_list_result_activity = new Intent(DueListOfflineServiceInput.this, DueListOfflineServiceResult.class);
                    // The result screen reads these three extras; the dates are passed as typed,
                    // in dd/MM/yyyy when left at the defaults.
                    due_list_result_activity.putExtra("keyName", "member");
                    due_list_result_activity.putExtra("startdate", start_date.getText().toString().trim());
                    due_list_result_activity.putExtra("enddate", end_date.getText().toString().trim());
                    DueListOfflineServiceInput.this.startActivity(due_list_result_activity);
                }
            }
        });

    }

    /**
     * Checks only that both dates are non-blank, not their order or format; if either is blank it
     * shows a toast asking the user to fill in all the information.
     */
    public boolean check_input() {
        if (start_date.getText().toString().trim().length() != 0
                && end_date.getText().toString().trim().length() != 0) {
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
