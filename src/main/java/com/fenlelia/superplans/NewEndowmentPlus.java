/*
 * Collects quote inputs for a plan, derives age, sum assured and term choices as the user types,
 * and stores them for a projection. Choosing a date of birth fills the age field, whose watcher
 * validates the age, sets the dab check box and rebuilds the term spinner, which in turn fills
 * ppt. Typing a premium recomputes sum assured from the selected mode. The summary button runs
 * input_validate, then premium_validate, and replaces the single row of new_endowment_plus before
 * calling proj.Table_835 and opening the summary screen only if that returns true.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewEndowmentPlus extends Activity {

	/**
	 * Built at field initialisation with this activity, before onCreate runs; it is used only
	 * after the input row is written.
	 */
	PlanProjection proj = new PlanProjection(this);
	EditText quotation_date, name, age, ppt, premium, sumassured, scenario;
	CheckBox dab, trb;
	Spinner fund, mode, term;
	/**
	 * Set only by the date picker, as dd/MM/yyyy, the same pattern loadcurrentdate writes, so
	 * loadage can pass both dates to agecalculation.
	 */
	String dob_date;
	Calendar myCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_endowment_plus);

		// Spinner Initialization
		term = (Spinner) findViewById(R.id.sp_TERM);
		mode = (Spinner) findViewById(R.id.sp_MODE);
		fund = (Spinner) findViewById(R.id.sp_FUND);

		// Text Box/ Check Box Initialization
		name = (EditText) findViewById(R.id.et_NAME);
		age = (EditText) findViewById(R.id.et_AGE);
		ppt = (EditText) findViewById(R.id.et_PPT);
		premium = (EditText) findViewById(R.id.et_PREMIUM);
		sumassured = (EditText) findViewById(R.id.et_SUMASSURED);
		scenario = (EditText) findViewById(R.id.et_SCANARIO);
		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);
		dab = (CheckBox) findViewById(R.id.cb_DAB);
		// Starts unchecked; load_dab sets both its checked and enabled state once an age is
		// entered.
		dab.setChecked(false);
		trb = (CheckBox) findViewById(R.id.cb_TRB);
		trb.setVisibility(View.INVISIBLE);

		// Fills the quotation date before any age can be derived, since loadage reads it as the
		// reference date.
		loadcurrentdate();

		// Application of the Array to the Spinner
		// mode
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mode_plus, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown);
		mode.setAdapter(adapter);

		// funds
		ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter
				.createFromResource(this, R.array.funds,
						android.R.layout.simple_spinner_item);
		adapter_search_item.setDropDownViewResource(R.layout.spinner_dropdown);
		fund.setAdapter(adapter_search_item);

		// Sum assured and PPT are derived values, not typed by the user
		sumassured.setKeyListener(null);
		ppt.setKeyListener(null);

		Button bt_dob_pi = (Button) findViewById(R.id.bt_DOB);
		bt_dob_pi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh instance on each click makes the dialog open at today's date rather than
				// the last pick.
				myCalendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener date_for_pi_dob = new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						String myFormat = "dd/MM/yyyy";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
								Locale.US);
						dob_date = "" + sdf.format(myCalendar.getTime());
						// Writing the age text triggers the age watcher, so one date pick also
						// runs the age check, dab update and term rebuild.
						loadage();

					}

				};

				new DatePickerDialog(NewEndowmentPlus.this, date_for_pi_dob,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		age.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					// Order matters: a rejected age is cleared first, which re-enters this watcher
					// with empty text, so load_dab and load_term then act on the cleared value.
					load_age_validate();
					load_dab();
					load_term();
				} catch (Exception e) {
				}

			}
		});

		premium.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					String get_mode = mode.getSelectedItem().toString();
					Log.e("get_mode", get_mode);
					// An unmatched mode leaves this at 0, giving a sum assured of 0.
					int mode_val = 0;

					if (get_mode.equals("YEARLY")) {
						mode_val = 1;
					}
					if (get_mode.equals("HALF YEARLY")) {
						mode_val = 2;
					}
					if (get_mode.equals("QUARTERLY")) {
						mode_val = 4;
					}
					if (get_mode.equals("ECS / SSS")) {
						mode_val = 12;
					}
					int sa = 0;
					try {
						// Example: premium 2500 with QUARTERLY gives 2500 * 4 * 10 = 100000; empty
						// or non-numeric text throws, is logged, and leaves 0. Nothing in this
						// class recomputes the value when only the mode spinner changes.
						sa = Integer.parseInt(premium.getText().toString())
								* mode_val * 10;
					} catch (Exception e) {
						Log.e("Error 112", String.valueOf(e.getMessage()));
					}
					sumassured.setText(String.valueOf(sa));
				} catch (Exception e) {
					Log.e("Error 119", String.valueOf(e.getMessage()));
				}

			}
		});

		term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				try {
					String selected_term = term.getSelectedItem().toString();
					// Keeps ppt equal to the chosen term; ppt has no key listener, so this and
					// load_term are its only writers.
					ppt.setText(selected_term);
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

		Button bt_view_current_quote = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
		bt_view_current_quote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both checks must pass; premium_validate runs inside insert_data_to_input_table,
				// after the empty-field check here.
				if (input_validate()) {
					insert_data_to_input_table();
				}
			}
		});
	}

	public void loadage() {
		int lbdnbd = 0;
		Utility age_calculator = new Utility(this);
		String DOC = quotation_date.getText().toString();
		// lbdnbd is passed as 0 and the last argument as 835, unchanged.
		int age_value = age_calculator.agecalculation(DOC, dob_date, lbdnbd,
				835);
		// A birth date after the quotation date can give a negative result, which is shown as 0.
		if (age_value < 0) {
			age_value = 0;
		}
		age.setText("" + age_value);

	}

	public void load_age_validate() {
		try {
			String la_age = age.getText().toString();
			int age_result = Integer.parseInt(la_age);
			// One-character ages skip the range check, so 0 to 9 pass; two or more characters,
			// including a value such as -1, are checked against 0 to 50. A non-numeric entry
			// throws in parseInt and is ignored.
			if (la_age.length() >= 2) {
				if (age_result < 0 || age_result > 50) {
					alert_massage_for_age_validate(50, 0);
					// Clearing the field re-fires the age watcher with empty text.
					age.setText("");
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Builds the text as enter_age, min, to, max and selectedmember resources; the only caller
	 * here passes 50 and 0.
	 */
	public void alert_massage_for_age_validate(int max_age, int min_age) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(getResources().getString(R.string.enter_age) + " "
				+ min_age + " " + getResources().getString(R.string.to) + " "
				+ max_age + " "
				+ getResources().getString(R.string.selectedmember));

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

		alert_button1.setText(getResources().getString(R.string.ok));
		alert_button2.setVisibility(View.GONE);

		alert_button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Ages 18 to 50 check and enable dab; any other number, or an empty field, unchecks and
	 * disables it. Non-numeric text throws out of parseInt to the caller.
	 */
	public void load_dab() {
		String la_age = age.getText().toString();

		if (la_age.length() >= 1) {
			int age_result = Integer.parseInt(age.getText().toString());

			if (age_result >= 18 && age_result <= 50) {

				dab.setChecked(true);
				dab.setEnabled(true);
			} else {

				dab.setChecked(false);
				dab.setEnabled(false);
			}

		} else {
			dab.setChecked(false);
			dab.setEnabled(false);
		}
	}

	private void loadcurrentdate() {

		Calendar cal = Calendar.getInstance();
		// Looks the field up again so the method does not rely on onCreate having assigned it.
		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);

		int Day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1; day and month are zero-padded to give
		// dd/MM/yyyy.
		int Month = cal.get(Calendar.MONTH) + 1;
		int Year = cal.get(Calendar.YEAR);

		String CurrentDate = "";
		if (Day < 10) {
			CurrentDate = CurrentDate + "0" + Day + "/";
		} else {
			CurrentDate = CurrentDate + Day + "/";
		}
		if (Month < 10) {
			CurrentDate = CurrentDate + "0" + Month + "/";
		} else {
			CurrentDate = CurrentDate + Month + "/";
		}
		CurrentDate = CurrentDate + Year;
		quotation_date.setText("" + CurrentDate);

	}

	/**
	 * Term range runs from max(18 - age, or 10 when that is not positive) up to min(60 - age, 20).
	 * Age 30 gives 10 to 20, age 5 gives 13 to 20, age 45 gives 10 to 15, age 50 gives just 10. An
	 * empty age counts as 0 and gives 18 to 20.
	 */
	public void load_term() {
		int la_age = 0;
		try {
			la_age = Integer.parseInt(age.getText().toString());
		} catch (Exception e) {
		}

		int min_term = 18 - la_age;
		if (min_term <= 0) {
			min_term = 10;
		}
		int max_term = 60 - la_age;

		if (max_term > 20) {
			max_term = 20;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = min_term; i <= max_term; i++) {
			adapter.add("" + i);
		}
		term.setAdapter(adapter);
		// Sets ppt immediately from the first entry instead of waiting for the spinner's selection
		// callback.
		ppt.setText(term.getSelectedItem().toString());
	}

	public void alert_massage(String msg) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(msg);

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

		alert_button1.setText(getResources().getString(R.string.ok));
		alert_button2.setVisibility(View.GONE);

		alert_button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public boolean input_validate() {
		boolean valid = true;
		// A premium of exactly "0" counts as missing; values such as "00" are not caught here.
		if ((name.getText().toString()).length() == 0
				|| (age.getText().toString()).length() == 0
				|| (premium.getText().toString()).length() == 0
				|| (scenario.getText().toString()).length() == 0
				|| (premium.getText().toString()).equals("0")) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.fill_information),
					Toast.LENGTH_LONG).show();
			valid = false;
		}

		return valid;
	}

	// Doubles single quotes so typed text cannot break the SQL string literal
	private static String sqlEscape(String value) {
		// Only typed fields go through this; spinner values and the read-only ppt and sum assured
		// are concatenated as they are.
		return value.replace("'", "''");
	}

	public void insert_data_to_input_table() {
		boolean premium_response;
		try {
			// An exception from validation ends the method without writing anything.
			premium_response = premium_validate();
		} catch (Exception e) {
			return;
		}
		try {
			// Premium is allowed.
			if (premium_response) {
				String dab_value;
				if (dab.isChecked()) {
					dab_value = "1";
				} else {
					dab_value = "0";
				}
				TestAdapter mDbH = new TestAdapter(this);
				mDbH.open();

				// Deleting every row first leaves the table holding only the current quote.
				mDbH.datainsert("delete from new_endowment_plus");

				// No column list is given, so the eleven values must stay in the table's column
				// order; dab is stored as "1" or "0".
				String Sqlstatement = "insert into new_endowment_plus values('"
						+ sqlEscape(quotation_date.getText().toString().trim()) + "','"
						+ sqlEscape(name.getText().toString().trim()) + "','"
						+ sqlEscape(age.getText().toString().trim()) + "','"
						+ term.getSelectedItem().toString() + "','"
						+ ppt.getText().toString().trim() + "','"
						+ mode.getSelectedItem().toString() + "','"
						+ sqlEscape(premium.getText().toString().trim()) + "','"
						+ sumassured.getText().toString().trim() + "','"
						+ fund.getSelectedItem().toString() + "','"
						+ sqlEscape(scenario.getText().toString().trim()) + "','"
						+ dab_value + "')";

				mDbH.datainsert(Sqlstatement);
				mDbH.close();

				// Runs only after the row is written and the adapter closed, so the projection
				// sees this quote.
				boolean response = proj.Table_835();
				if (response) {

					Intent newplus_view_summary = new Intent(this,
							NewEndowmentPlusViewSummary.class);
					startActivity(newplus_view_summary);
				} else {
					Toast.makeText(getApplicationContext(),
							"Calculation Error", Toast.LENGTH_LONG).show();
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Each known mode sets valid to false before parsing, so an unparseable premium fails; a mode
	 * outside the four leaves it true. Minimums are YEARLY 20000, HALF YEARLY 13000, QUARTERLY
	 * 8000 and ECS / SSS 3000, and a value equal to the minimum passes.
	 */
	public boolean premium_validate() {
		boolean valid = true;

		String mode_value = mode.getSelectedItem().toString();
		if (mode_value.equals("YEARLY")) {
			valid = false;
			try {
				if (Integer.parseInt(premium.getText().toString()) < 20000) {
					alert_massage("Premium amount must be more than 20000");
					// Clearing the premium re-fires its watcher, which fails to parse the empty
					// text and resets sum assured to 0.
					premium.setText("");
					valid = false;
				} else {
					valid = true;
				}

			} catch (Exception e) {
			}

		}

		if (mode_value.equals("HALF YEARLY")) {
			valid = false;
			String msg = "";
			try {
				if (Integer.parseInt(premium.getText().toString()) < 13000) {
					msg = "Premium amount must be more than 13000";
					alert_massage(msg);
					premium.setText("");
					valid = false;
				} else {
					valid = true;
				}

			} catch (Exception e) {
			}

		}
		if (mode_value.equals("QUARTERLY")) {
			valid = false;
			String msg = "";
			try {
				if (Integer.parseInt(premium.getText().toString()) < 8000) {
					msg = "Premium amount must be more than 8000";
					alert_massage(msg);
					premium.setText("");
					valid = false;
				} else {
					valid = true;
				}

			} catch (Exception e) {
			}

		}
		if (mode_value.equals("ECS / SSS")) {
			valid = false;
			String msg = "";
			try {
				if (Integer.parseInt(premium.getText().toString()) < 3000) {
					msg = "Premium amount must be more than 3000";
					alert_massage(msg);
					premium.setText("");
					valid = false;
				} else {
					valid = true;
				}

			} catch (Exception e) {
			}

		}

		return valid;
	}

}
