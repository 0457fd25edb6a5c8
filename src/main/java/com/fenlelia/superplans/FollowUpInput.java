/*
 * Records a follow-up entry that joins a name and age passed in the launching intent with a phone,
 * email and comment typed on this screen. onCreate reads the largest existing follow_up id to pick
 * the next one, then wires the submit button. Submitting validates the fields, normalizes the
 * phone, stamps a yyyymmdd date, and runs follow_up_todb, which inserts the row off the UI thread
 * and, on success, alerts and clears the inputs. The listener and the task share the activity's
 * fields, so those fields must be set before execute() is called.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import policy_service.ProcessBar;

public class FollowUpInput extends Activity {
	EditText et_mobile, et_email, et_comment;
	Utility ui_load_class = new Utility(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	TestAdapter db = new TestAdapter(this);

	String comment, CurrentDate, email, phone, name, age;
	/**
	 * Next row id to insert, shared with follow_up_todb, which increments it after each successful
	 * insert.
	 */
	int id =1;
	ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_up_input);

		et_mobile = (EditText) findViewById(R.id.et_PHONE);
		et_email = (EditText) findViewById(R.id.et_EMAIL);
		et_comment = (EditText) findViewById(R.id.et_COMMENTS_DATA);
		name = getIntent().getStringExtra("name");
		age = getIntent().getStringExtra("age");

		try {
			// An empty table makes max(id) null, so parseInt throws and the catch falls back to 1;
			// a failed query yields "0" and gives 1 as well.
			id = Integer.parseInt(getScalar("select max(id) from follow_up"));
			id = id + 1;
		} catch (Exception e) {
			id = 1;
		}

		Button bt_submit = (Button) findViewById(R.id.bt_ADDDATA);
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (check_input()) {
					comment = et_comment.getText().toString().trim();
					email = et_email.getText().toString().trim();
					String mobileno = et_mobile.getText().toString().trim();
					// Keeps digits only, so "(555) 010-2000" becomes "5550102000" and can be
					// embedded in the SQL without quoting.
					phone = mobileno.replaceAll("[^0-9]", "");

					Calendar cal = Calendar.getInstance();
					int Day = cal.get(Calendar.DATE);
					// Calendar.MONTH is zero-based, hence the +1; month 3 and day 7 append "03"
					// and "07" after the year.
					int Month = cal.get(Calendar.MONTH) + 1;
					int Year = cal.get(Calendar.YEAR);
					CurrentDate = "" + Year;

					if (Month < 10) {
						CurrentDate = CurrentDate + "0" + Month;
					} else {
						CurrentDate = CurrentDate + Month;
					}
					if (Day < 10) {
						CurrentDate = CurrentDate + "0" + Day;
					} else {
						CurrentDate = CurrentDate + Day;
					}
					Log.e("CurrentDate", CurrentDate);

					new follow_up_todb(FollowUpInput.this).execute();
				} 
			}
		});
	}

	/**
	 * Requires all three trimmed fields to be non-empty; otherwise it shows a toast and returns
	 * false.
	 */
	public boolean check_input() {
		boolean valid = false;

		if (et_mobile.getText().toString().trim().length() == 0
				|| et_email.getText().toString().trim().length() == 0
				|| et_comment.getText().toString().trim().length() == 0) {
			Toast.makeText(getBaseContext(),
					getResources().getString(R.string.fill_all_info_sm),
					Toast.LENGTH_SHORT).show();

		} else {
			valid = true;
		}

		return valid;

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();

	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String sqlQuote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	class follow_up_todb extends AsyncTask<Void, Integer, String> {
		boolean tracker = false;

		public follow_up_todb(Context activity) {
			// Cancelling the dialog cancels the task, and AsyncTask then skips onPostExecute, so
			// no success alert is shown.
			progressBar = pro_dialog.processbar_settings(FollowUpInput.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					follow_up_todb.this.cancel(true);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(FollowUpInput.this);
			super.onPreExecute();
		}

		@SuppressLint("SimpleDateFormat")
		public String doInBackground(Void... params) {
			try{
			
			// Values are positional, so their order must match the follow_up table's column order.
			db.datainsert("insert into follow_up values(" + id
					+ ",'" + sqlQuote(name) + "','" + sqlQuote(age) + "','" + phone + "','" + sqlQuote(email)
					+ "','" + CurrentDate + "','" + sqlQuote(comment) + "')");
			
			// Set only when datainsert returns without throwing.
			tracker = true;
			// the next submit from this screen takes the next id
			id++;
			}catch (Exception e) {
				tracker = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			if (tracker) {
				ui_load_class.alert_box_one_button(
						"Notification",
						getResources().getString(R.string.fu_add),
						FollowUpInput.this, "OK", 1);
				// Fields are cleared only on success, so a failed insert keeps the input for
				// another attempt.
				et_mobile.setText("");
				et_email.setText("");
				et_comment.setText("");
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Returns the first column of the first row as a string, or "0" if any step throws.
	 */
	public String getScalar(String sqlString) {
		String scalar = "0";
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			scalar = testdata.getString(0);
		} catch (Exception E) {
			mDbH.close();
		}
		return scalar;
	}
	
}
