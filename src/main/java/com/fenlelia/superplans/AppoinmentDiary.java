/*
 * Collects one appointment (date, start and end time, name, phone, email and comment) and stores
 * it as a row in appointment_diary on an AsyncTask. Date and time fields ignore typing and are
 * filled only through picker dialogs opened by their buttons. On submit, check_input must pass
 * first; the click handler then turns the date and times into integers and stores them in fields,
 * which Addappointmentdiarytodb reads when it builds the insert. Two further buttons open the
 * check and view-all screens.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import policy_service.ProcessBar;

public class AppoinmentDiary extends Activity {

	EditText et_date, et_timefrom, et_timeto, et_name, et_mobile, et_email,
			et_comment;
	ProgressDialog progressBar;
	Utility ui_load_class = new Utility(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	TestAdapter db = new TestAdapter(this);
	int date_appointment;
	int timefrom_appointment;
	int timeto_appointment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoinment_diary);
		et_date = (EditText) findViewById(R.id.et_DATE);
		et_date.setKeyListener(null);
		et_timefrom = (EditText) findViewById(R.id.et_TIMEFROM);
		et_timefrom.setKeyListener(null);
		et_timeto = (EditText) findViewById(R.id.et_TIMETO);
		et_timeto.setKeyListener(null);
		et_name = (EditText) findViewById(R.id.et_NAME);
		et_mobile = (EditText) findViewById(R.id.et_PHONE);
		et_email = (EditText) findViewById(R.id.et_EMAIL);
		et_comment = (EditText) findViewById(R.id.et_COMMENTS_DATA);

		Button bt_doc = (Button) findViewById(R.id.bt_DATE);
		bt_doc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_datepicker(AppoinmentDiary.this,
						et_date, true);
			}
		});

		Button bt_timefrom = (Button) findViewById(R.id.bt_TIMEFROM);
		bt_timefrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_timepicker(AppoinmentDiary.this,
						et_timefrom, true);
			}
		});

		Button bt_timeto = (Button) findViewById(R.id.bt_TIMETO);
		bt_timeto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_timepicker(AppoinmentDiary.this,
						et_timeto, true);
			}
		});

		Button bt_submit = (Button) findViewById(R.id.bt_ADDDATA);
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (check_input()) {
					// dd/MM/yyyy -> yyyyMMdd as an integer
					String numberOnly = et_date.getText().toString().trim()
							.replaceAll("[^0-9]", "");
					// Example: "25/12/2024" strips to "25122024"; slicing gives "2024" + "12" +
					// "25", parsed as 20241225. In this form numeric order matches calendar order,
					// which the check screen's BETWEEN range depends on.
					String date_yyyymmdd = numberOnly.substring(4, 8);
					date_yyyymmdd += numberOnly.substring(2, 4);
					date_yyyymmdd += numberOnly.substring(0, 2);
					date_appointment = Integer.parseInt(date_yyyymmdd);
					// Times are stored as digits only, so a field reading 09:30 becomes 930. The
					// leading zero is lost in the integer; the check and view screens pad it back.
					timefrom_appointment = Integer.parseInt(et_timefrom
							.getText().toString().trim()
							.replaceAll("[^0-9]", ""));
					// Parsed exactly like the start time, so "17:05" becomes 1705.
					timeto_appointment = Integer.parseInt(et_timeto.getText()
							.toString().trim().replaceAll("[^0-9]", ""));
					// The three integer fields must be set before execute, since doInBackground
					// reads them rather than taking parameters.
					new Addappointmentdiarytodb(AppoinmentDiary.this)
							.execute();
				}
			}
		});

		Button bt_checkappointment = (Button) findViewById(R.id.bt_CHECK_APPOINTMENT);
		bt_checkappointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ad_check = new Intent(AppoinmentDiary.this,
						AppointmentDiaryCheck.class);
				startActivity(ad_check);
			}
		});

		Button bt_viewappointment = (Button) findViewById(R.id.bt_VIEWALL_APPOINTMENT);
		bt_viewappointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent view = new Intent(AppoinmentDiary.this,
						AppointmentDiaryView.class);
				startActivity(view);
			}
		});
	}

	/**
	 * Returns true only when all seven fields hold non-blank text; otherwise it shows a toast and
	 * returns false. It checks presence only, not format or whether the end time follows the
	 * start.
	 */
	public boolean check_input() {
		boolean track = false;
		if (et_date.getText().toString().trim().length() != 0
				&& et_name.getText().toString().trim().length() != 0
				&& et_timefrom.getText().toString().trim().length() != 0
				&& et_timeto.getText().toString().trim().length() != 0
				&& et_mobile.getText().toString().trim().length() != 0
				&& et_email.getText().toString().trim().length() != 0
				&& et_comment.getText().toString().trim().length() != 0) {
			track = true;
		} else {
			Toast.makeText(getBaseContext(),
					getResources().getString(R.string.fill_all_info_sm),
					Toast.LENGTH_SHORT).show();
		}
		return track;
	}

	/**
	 * Opens its own adapter, runs the query and returns the first column of the first row as a
	 * string. Any exception while reading, including an empty result, makes it return "0".
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH;
		mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		String strvalue;
		Cursor testdata;
		testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();

			mDbH.close();
			strvalue = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			strvalue = "0";
		}
		return strvalue;
	}

	class Addappointmentdiarytodb extends AsyncTask<Void, Integer, String> {

		/**
		 * Builds the progress dialog when the task is created, so cancelling the dialog calls
		 * cancel(true) on this task.
		 */
		public Addappointmentdiarytodb(Context activity) {
			progressBar = pro_dialog.processbar_settings(AppoinmentDiary.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Addappointmentdiarytodb.this.cancel(true);
				}
			});
		}

		/**
		 * Written in doInBackground and read in onPostExecute to choose which alert to show.
		 */
		boolean tracker = false;

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(AppoinmentDiary.this);
			super.onPreExecute();
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public String doInBackground(Void... unsued) {
			// Value order is name, phone, email, date, start, end, comment; the check screen reads
			// columns 0 to 6 in this same order. The phone keeps digits only, so "+1 (555) 0100"
			// is stored as "15550100".
			try {
				// single quotes are doubled so text values stay inside their SQL literals
				db.datainsert("insert into appointment_diary values('"
						+ et_name.getText().toString().trim().replace("'", "''") + "','"
						+ et_mobile.getText().toString().trim().replaceAll("[^0-9]", "")
						+ "','" + et_email.getText().toString().trim().replace("'", "''") + "',"
						+ date_appointment + "," + timefrom_appointment + ","
						+ timeto_appointment + ",'"
						+ et_comment.getText().toString().trim().replace("'", "''") + "')");
				tracker = true;
			} catch (Exception e) {
				// Any failure during the insert lands here and leads to the second alert instead
				// of clearing the form.
				tracker = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			if (tracker) {
				ui_load_class.alert_box_one_button("Notification",
						"Appointment successfully added.",
						AppoinmentDiary.this, "OK", 1);
				// Fields are cleared only on success, so after a failure the user's entries stay
				// in place. The integer fields keep their old values but are recomputed on the
				// next submit.
				et_date.setText("");
				et_name.setText("");
				et_timefrom.setText("");
				et_timeto.setText("");
				et_mobile.setText("");
				et_email.setText("");
				et_comment.setText("");
			} else {
				ui_load_class.alert_box_one_button("Notification",
						getResources().getString(R.string.ad_yes_appointment),
						AppoinmentDiary.this, "OK", 1);
			}
			super.onPostExecute(result);
		}

	}
}
