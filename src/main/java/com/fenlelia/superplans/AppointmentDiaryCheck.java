/*
 * Lets the user pick a start and an end date, then lists every appointment_diary row whose date
 * falls in that range as a stack of label and value cards. The submit handler converts both dates
 * to yyyyMMdd integers and stores the finished query in sql_query. Displaylistview then runs it:
 * doInBackground only waits one second, and onPostExecute runs the query on the UI thread and
 * builds the views. An empty result clears the list and shows a notification alert instead.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import policy_service.LicenseInternetToast;
import policy_service.ProcessBar;

public class AppointmentDiaryCheck extends Activity{
	EditText start_date,end_date;
	/**
	 * yyyyMMdd forms of the two picked dates, e.g. 20240301 and 20240331.
	 */
	int start_date_int,end_date_int;
	/**
	 * Set by the submit click and read later by Displaylistview.onPostExecute, so it must be
	 * assigned before the task is executed.
	 */
	String policy_number,sql_query;
	Utility ui_load_class = new Utility(this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	TestAdapter db = new TestAdapter(this);
	ProgressDialog progressBar;
	ProcessBar pro_dialog = new ProcessBar(this);
	LinearLayout list_members_ll;
	/**
	 * Used as the view id for each card and for its date and time value views. It rises by one per
	 * listed appointment and is never reset, so ids keep climbing across repeated searches.
	 */
	int id_for_due_list_button=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_diary_check);
		start_date = (EditText) findViewById(R.id.et_START_DATE);
		start_date.setKeyListener(null);
		end_date = (EditText) findViewById(R.id.et_END_DATE);
		end_date.setKeyListener(null);

		Button bt_start_date = (Button) findViewById(R.id.bt_START_DATE);
		bt_start_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_datepicker(
						AppointmentDiaryCheck.this, start_date, true);
			}
		});

		Button bt_end_date = (Button) findViewById(R.id.bt_END_DATE);
		bt_end_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_datepicker(AppointmentDiaryCheck.this,
						end_date, true);
			}
		});

		Button submit_button = (Button) findViewById(R.id.bt_SUBMIT);
		submit_button.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				if (check_input()) {
					// dd/MM/yyyy -> yyyyMMdd as an integer
					String startdate=start_date.getText().toString().trim();
					String enddate=end_date.getText().toString().trim();
					// Slicing by fixed position relies on the picker's dd/MM/yyyy text with
					// two-digit day and month: "05/03/2024" gives month "03", year "2024" and day
					// "05", joined as "20240305".
					String doc_month_end = enddate.substring(3, 5);
					String doc_year_end = enddate.substring(6, 10);
					String doc_date_end = enddate.substring(0, 2);
					String final_end_date = doc_year_end + doc_month_end
							+ doc_date_end;
					end_date_int=Integer.parseInt(final_end_date);
					String doc_month_start = startdate.substring(3, 5);
					String doc_year_start = startdate.substring(6, 10);
					String doc_date_start = startdate.substring(0, 2);
					String final_start_date = doc_year_start + doc_month_start
							+ doc_date_start;
					start_date_int=Integer.parseInt(final_start_date);
					// BETWEEN includes both ends, so appointments on the start and end dates
					// themselves are listed. If the start is later than the end, no row matches
					// and the empty-result alert appears.
					sql_query="select * from appointment_diary where date between "+start_date_int+" and "+end_date_int;
					new Displaylistview(AppointmentDiaryCheck.this).execute();
				}
			}

			
		});

	}

	/**
	 * Checks only that both dates were picked; the order of the two dates is not checked here.
	 */
	public boolean check_input() {
		boolean track = true;
		if (start_date.getText().toString().trim().length() == 0
				|| end_date.getText().toString().trim().length() == 0) {
			l_n_t_class.toast_message(getResources().getString(R.string.fill_all_info_sm));
			track = false;
		}
		return track;
	}
	
	class Displaylistview extends AsyncTask<Void, Integer, String> {
		boolean tracker = false;

		/**
		 * Same wiring as the add screen's task: cancelling the progress dialog cancels this task.
		 */
		public Displaylistview(Context activity) {
			progressBar = pro_dialog.processbar_settings(AppointmentDiaryCheck.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Displaylistview.this.cancel(true);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(AppointmentDiaryCheck.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... params) {
			// The only background work is a one-second pause; an interrupt is ignored, and tracker
			// ends up true in either case.
			try{
				Thread.sleep(1000);
			}catch(Exception e){
				
			}
			tracker=true;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (tracker) {
				try {

					list_members_ll = (LinearLayout) findViewById(R.id.ll_VIEW_LIST);
					LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					// Clears cards from any earlier search, so results do not pile up when the
					// user submits again.
					list_members_ll.removeAllViews();
					// With zero width, the 0.4 and 0.6 weights split each row so the label takes
					// 40% and the value 60% of the width.
					LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT);
					params_text.weight = 0.4F;
					LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT);
					params_result.weight = 0.6F;
					Cursor appointment_cursor = db.getTestData(sql_query,0);
					// On an empty result, moveToFirst leaves the cursor after the last row, so
					// isAfterLast is true at once and the else branch shows the no-appointment
					// alert.
					appointment_cursor.moveToFirst();
					if (!appointment_cursor.isAfterLast()) {
						while (!appointment_cursor
								.isAfterLast()) {
							// Column 3 holds the yyyyMMdd date. For "20240305", slicing gives
							// "05", "03" and "2024", displayed as "05/03/2024".
							String date_value = appointment_cursor
									.getString(3);
							String date_display = date_value.substring(6, 8);
							date_display += "/" + date_value.substring(4, 6);
							date_display += "/" + date_value.substring(0, 4);
							// Columns 4 and 5 are HHmm integers, stored without a leading zero
							// (09:30 is 930), so they are padded back to four digits before slicing.
							String time_from=String.format("%04d", appointment_cursor.getInt(4));
							// Example: 930 pads to "0930", which slices to "09" and "30" and shows
							// as "09:30".
							String from = time_from.substring(0, 2);
							from += ":" + time_from.substring(2, 4);
							String time_to=String.format("%04d", appointment_cursor.getInt(5));
							String to = time_to.substring(0, 2);
							to += ":" +time_to.substring(2,4);
							// One vertical card per row, holding six horizontal label and value
							// lines in this order: name, phone, email, date, time range and
							// description.
							LinearLayout due_list_dynamic_ll = new LinearLayout(AppointmentDiaryCheck.this);
							due_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
							due_list_dynamic_ll.setLayoutParams(params_for_button_design);
							due_list_dynamic_ll.setId(id_for_due_list_button);

							LinearLayout inner_layout1 = new LinearLayout(AppointmentDiaryCheck.this);
							inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result = new TextView(AppointmentDiaryCheck.this);
							tv_display_result.setLayoutParams(params_text);
							tv_display_result.setTextColor(Color.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result.setText("Name");
							TextView tv_display_result2 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result2.setLayoutParams(params_result);
							tv_display_result2.setTextColor(Color.parseColor("#000000"));
							tv_display_result2.setBackgroundColor(Color.parseColor("#FFFFFF"));
							// The cursor is read by position: column 0 is the name, 1 the phone, 2
							// the email and 6 the description, matching the insert order on the
							// add screen.
							tv_display_result2
									.setText(appointment_cursor
											.getString(0));
							inner_layout1.addView(tv_display_result);
							inner_layout1.addView(tv_display_result2);

							LinearLayout inner_layout2 = new LinearLayout(AppointmentDiaryCheck.this);
							inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result3 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result3.setLayoutParams(params_text);
							tv_display_result3.setTextColor(Color.parseColor("#000000"));
							tv_display_result3.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result3.setText("Phone");
							TextView tv_display_result4 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result4.setLayoutParams(params_result);
							tv_display_result4.setTextColor(Color.parseColor("#000000"));
							tv_display_result4.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result4
									.setText(appointment_cursor
											.getString(1));
							inner_layout2.addView(tv_display_result3);
							inner_layout2.addView(tv_display_result4);

							LinearLayout inner_layout3 = new LinearLayout(AppointmentDiaryCheck.this);
							inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result5 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result5.setLayoutParams(params_text);
							tv_display_result5.setTextColor(Color.parseColor("#000000"));
							tv_display_result5.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result5.setText("Email");
							TextView tv_display_result6 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result6.setLayoutParams(params_result);
							tv_display_result6.setTextColor(Color.parseColor("#000000"));
							tv_display_result6.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result6
									.setText(appointment_cursor
											.getString(2));
							inner_layout3.addView(tv_display_result5);
							inner_layout3.addView(tv_display_result6);

							LinearLayout inner_layout4 = new LinearLayout(AppointmentDiaryCheck.this);
							inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result7 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result7.setLayoutParams(params_text);
							tv_display_result7.setTextColor(Color.parseColor("#000000"));
							tv_display_result7.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result7.setText("Date");
							TextView tv_display_result8 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result8.setLayoutParams(params_result);
							tv_display_result8.setTextColor(Color.parseColor("#000000"));
							tv_display_result8.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result8.setText(date_display);
							// Shares the card's id; several views in a card carry the same value.
							tv_display_result8.setId(id_for_due_list_button);
							inner_layout4.addView(tv_display_result7);
							inner_layout4.addView(tv_display_result8);

							LinearLayout inner_layout5 = new LinearLayout(AppointmentDiaryCheck.this);
							inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result9 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result9.setLayoutParams(params_text);
							tv_display_result9.setTextColor(Color.parseColor("#000000"));
							tv_display_result9.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result9.setText("From / To Time");
							TextView tv_display_result10 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result10.setLayoutParams(params_result);
							tv_display_result10.setTextColor(Color.parseColor("#000000"));
							tv_display_result10.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result10.setText(from + " / " + to);
							tv_display_result10.setId(id_for_due_list_button);
							inner_layout5.addView(tv_display_result9);
							inner_layout5.addView(tv_display_result10);

							LinearLayout inner_layout6 = new LinearLayout(AppointmentDiaryCheck.this);
							inner_layout6.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result11 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result11.setLayoutParams(params_text);
							tv_display_result11.setTextColor(Color.parseColor("#000000"));
							tv_display_result11.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result11.setText("Description");
							TextView tv_display_result12 = new TextView(AppointmentDiaryCheck.this);
							tv_display_result12.setLayoutParams(params_result);
							tv_display_result12.setTextColor(Color.parseColor("#000000"));
							tv_display_result12.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result12
									.setText(appointment_cursor
											.getString(6));
							inner_layout6.addView(tv_display_result11);
							inner_layout6.addView(tv_display_result12);

							due_list_dynamic_ll.addView(inner_layout1);
							due_list_dynamic_ll.addView(inner_layout2);
							due_list_dynamic_ll.addView(inner_layout3);
							due_list_dynamic_ll.addView(inner_layout4);
							due_list_dynamic_ll.addView(inner_layout5);
							due_list_dynamic_ll.addView(inner_layout6);
							// Incremented only after the card and its date and time views have
							// taken the current value, so the next appointment gets the next
							// number.
							id_for_due_list_button++;
							list_members_ll.addView(due_list_dynamic_ll);

							// grey separator between entries
							View v = new View(AppointmentDiaryCheck.this);
							// A full-width bar 10 pixels tall, added after each card, including
							// the last.
							v.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, 10));
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));
							list_members_ll.addView(v);
							// Advances to the next row; the loop stops once the cursor passes the
							// last row.
							appointment_cursor.moveToNext();
						}

						pro_dialog.processbar_isshowing();
					}
					else{
						pro_dialog.processbar_isshowing();
						// Shown only when the query returned no rows; the list has already been
						// emptied above.
						ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.ad_no_appointment), AppointmentDiaryCheck.this,"OK", 0);
					}
				} catch (Exception e) {

				}

			} 

			super.onPostExecute(result);
		}

	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
