/*
 * Computes a late fee on a premium from a due date, a payment date, an amount and a payment mode,
 * and lets the user share the result as plain text. Both date pickers keep a zero-padded
 * "dd-MM-yyyy" string current through change listeners. The calculate button parses those strings
 * back into numbers, turns the gap into whole months and looks up a per-month rate. The rate is
 * applied once or per instalment depending on the spinner mode. The result is written into three
 * text views, which the share button later reads back.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class LateFeeCalculate extends Activity {
	Spinner mode_spinner;
	EditText premium_edittext;
	TextView premium_textview, latefee_rate_textview, total_premium_textview,
			error_textview;
	LinearLayout ll_result;
	/**
	 * Day and month are zero-padded so calculate_late_fee can read fixed positions 0-2, 3-5 and
	 * 6-10; this assumes a four-digit year.
	 */
	String lf_date, dd_date;

	DatePicker due_date_datepicker, late_fee_datepicker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.late_fee_calculate);

		// Mode spinner
		mode_spinner = (Spinner) findViewById(R.id.sp_MODE);

		premium_edittext = (EditText) findViewById(R.id.et_PREMIUM);
		premium_textview = (TextView) findViewById(R.id.tv_PREMIUM_AMOUNT_DATA);
		latefee_rate_textview = (TextView) findViewById(R.id.tv_LATE_FEE_PER_DATA);
		total_premium_textview = (TextView) findViewById(R.id.tv_TOTAL_AMOUNT_DATA);
		error_textview = (TextView) findViewById(R.id.tv_ERROR_MESSAGE);
		ll_result = (LinearLayout) findViewById(R.id.ll_LATEFEE_RESULT_LAYOUT);

		// Datepicker
		due_date_datepicker = (DatePicker) findViewById(R.id.dp_DUE_DATE);
		late_fee_datepicker = (DatePicker) findViewById(R.id.dp_LATE_FEE_DATE);

		Button bt_latefee = (Button) findViewById(R.id.bt_LF_RESULT);
		bt_latefee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Focus is cleared first so a value still being edited in a picker or the premium
				// field is committed before the date strings and premium are read.
				due_date_datepicker.clearFocus();
				late_fee_datepicker.clearFocus();
				premium_edittext.clearFocus();

				calculate_late_fee();

			}
		});

		Button bt_latefee_share = (Button) findViewById(R.id.bt_LF_RESULT_SHARE);
		bt_latefee_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String premium = premium_textview.getText().toString();
				String latefee = latefee_rate_textview.getText().toString();
				String totalpremium = total_premium_textview.getText()
						.toString();

				// The total view is empty until a calculation first succeeds, so its text serves
				// as the check that there is something to share.
				if (!totalpremium.equals("")) {

					String data_to_share = "\nPremium : Rs.'" + premium
							+ "'\nLate Fees : Rs.'" + latefee
							+ "'\n Total : Rs.'" + totalpremium + "'";

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Late Fees Calculation");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.lf_share_no_data),
							Toast.LENGTH_LONG).show();

				}

			}
		});

		// Spinner for payment mode
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.yly_hly_qly_mly,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The array entries must read exactly YEARLY, HALF YEARLY, QUARTERLY or MONTHLY, because
		// calculate_late_fee compares the selected text against those strings; any other entry
		// leaves both amounts at 0.
		mode_spinner.setAdapter(adapter);

		int dd_day = due_date_datepicker.getDayOfMonth();
		int dd_month = due_date_datepicker.getMonth();
		int dd_year = due_date_datepicker.getYear();

		int lf_day = late_fee_datepicker.getDayOfMonth();
		int lf_month = late_fee_datepicker.getMonth();
		int lf_year = late_fee_datepicker.getYear();

		// DatePicker months are zero-based, hence the +1; for example 5 March 2024 gives month 2
		// and the string "05-03-2024".
		dd_date = checkDigit(dd_day) + "-" + checkDigit(dd_month + 1) + "-"
				+ dd_year;

		lf_date = checkDigit(lf_day) + "-" + checkDigit(lf_month + 1) + "-"
				+ lf_year;

		// The pickers keep their current date and only gain listeners, which fire on later
		// changes, so the initial strings must be built above.
		due_date_datepicker.init(dd_year, dd_month, dd_day, dd_dateSetListener);

		late_fee_datepicker.init(lf_year, lf_month, lf_day, lf_dateSetListener);

	}

	private OnDateChangedListener dd_dateSetListener = new OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int day = due_date_datepicker.getDayOfMonth();
			int month = due_date_datepicker.getMonth();
			// The year parameter is overwritten; day, month and year are all read back from the
			// picker itself.
			year = due_date_datepicker.getYear();

			String date1 = checkDigit(day) + "-" + checkDigit(month + 1) + "-"
					+ year;

			Log.e("date1", date1);

			dd_date = date1;

		}
	};

	private OnDateChangedListener lf_dateSetListener = new OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int day = late_fee_datepicker.getDayOfMonth();
			int month = late_fee_datepicker.getMonth();
			year = late_fee_datepicker.getYear();

			lf_date = checkDigit(day) + "-" + checkDigit(month + 1) + "-"
					+ year;

		}
	};

	public String checkDigit(int number) {
		// A value from 0 to 9 gets a leading zero, so 7 becomes "07" while 12 stays "12".
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	public void calculate_late_fee() {

		try {
			int res_day = 0, res_month = 0, res_year = 0;

			int lf_day_value = Integer.parseInt(lf_date.substring(0, 2));
			int lf_month_value = Integer.parseInt(lf_date.substring(3, 5));
			int lf_year_value = Integer.parseInt(lf_date.substring(6, 10));

			int dd_day_value = Integer.parseInt(dd_date.substring(0, 2));
			int dd_month_value = Integer.parseInt(dd_date.substring(3, 5));
			int dd_year_value = Integer.parseInt(dd_date.substring(6, 10));

			Log.e("lf_day_value", "" + lf_day_value);
			Log.e("lf_month_value", "" + lf_month_value);
			Log.e("lf_year_value", "" + lf_year_value);

			Log.e("dd_day_value", "" + dd_day_value);
			Log.e("dd_month_value", "" + dd_month_value);
			Log.e("dd_year_value", "" + dd_year_value);

			// A negative day gap borrows a 30-day month. For due 20-01-2024 and paid 05-03-2024,
			// res_day is -15, so the payment day becomes 35 and its month 2, giving res_day 15;
			// res_month is then 1 and res_year 0.
			res_day = lf_day_value - dd_day_value;

			if (res_day < 0) {
				lf_day_value = lf_day_value + 30;
				lf_month_value = lf_month_value - 1;

				res_day = lf_day_value - dd_day_value;

			}

			res_month = lf_month_value - dd_month_value;

			// Borrowing a year keeps res_month non-negative: month values of 0 to 12 minus 1 to 12
			// are never below -12, and adding 12 lifts that to 0 or more.
			if (res_month < 0) {
				lf_month_value = lf_month_value + 12;
				lf_year_value = lf_year_value - 1;

				res_month = lf_month_value - dd_month_value;

			}

			res_year = lf_year_value - dd_year_value;

			// A leftover of 15 or more days counts as a full month, so the example above ends with
			// res_month 2.
			if (res_day >= 15) {
				res_month = res_month + 1;
			}

			Log.e("res_day", "" + res_day);
			Log.e("res_month", "" + res_month);
			Log.e("res_year", "" + res_year);

			double late_fee_with_premium = 0, late_fee_with_premium_rate = 0;

			// Getting the mode to be shown

			String selected_mode = mode_spinner.getSelectedItem().toString();

			String selected_premium = premium_edittext.getText().toString();

			double rate_value = 0;

			// Only emptiness is checked here. Non-numeric text makes parseFloat throw, and the
			// catch below swallows it.
			if (validate_input()) {

				// A result is shown only for up to 6 months within the same computed year. A gap
				// that rounds up to 7 months, or a positive res_year, falls to the
				// more-than-6-months message.
				if (res_month <= 6 && res_year == 0) {

					float sel_premium = Float.parseFloat(selected_premium);
					// Fee is premium times the rate, and the total is fee plus premium. For
					// premium 1000 and res_month 2: 1000 × 0.01583 = 15.83, total 1015.83, shown
					// as 1016.
					if (selected_mode.equals("YEARLY")) {

						// int res_month value in double
						rate_value = late_fee_rate(res_month);

						// Using "late_fee_rate" function to get the double
						// value of late fees

						late_fee_with_premium_rate = (float) (sel_premium * rate_value);

						late_fee_with_premium = late_fee_with_premium_rate
								+ sel_premium;

					}
					// Half-yearly uses the same single-instalment formula as yearly.
					if (selected_mode.equals("HALF YEARLY")) {

						// int res_month value in double
						rate_value = late_fee_rate(res_month);

						// Using "late_fee_rate" function to get the double
						// value of late fees

						late_fee_with_premium_rate = (float) (sel_premium * rate_value);

						late_fee_with_premium = late_fee_with_premium_rate
								+ sel_premium;

					}
					if (selected_mode.equals("QUARTERLY")) {

						// From 3 months on, a second instalment is due. The first is charged at
						// the rate for the full gap, the second at the rate for the months past 3,
						// and both premiums enter the total. For premium 1000 and 5 months: 39.58
						// + 15.83 = 55.41 fee, total 2055.41, shown premium 2000.
						if (res_month >= 3) {

							rate_value = late_fee_rate(res_month);

							// Using "late_fee_rate" function to get the double
							// value of late fees

							float late_fee_with_premium_rate1;
							late_fee_with_premium_rate1 = (float) (sel_premium * rate_value);

							double late_fee_with_premium1;
							late_fee_with_premium1 = late_fee_with_premium_rate1
									+ sel_premium;

							int balance_months;
							balance_months = res_month - 3;
							rate_value = late_fee_rate(balance_months);

							float late_fee_with_premium_rate2;
							late_fee_with_premium_rate2 = (float) (sel_premium * rate_value);

							double late_fee_with_premium2;
							late_fee_with_premium2 = late_fee_with_premium_rate2
									+ sel_premium;

							late_fee_with_premium_rate = late_fee_with_premium_rate1
									+ late_fee_with_premium_rate2;
							late_fee_with_premium = late_fee_with_premium1
									+ late_fee_with_premium2;

							// Now for the next Quarter...premium will be
							// added...

							sel_premium = sel_premium + sel_premium;

						} else if (res_month < 3) {

							// int res_month value in double
							rate_value = late_fee_rate(res_month);

							// Using "late_fee_rate" function to get the double
							// value of late fees

							late_fee_with_premium_rate = (float) (sel_premium * rate_value);

							late_fee_with_premium = late_fee_with_premium_rate
									+ sel_premium;

						}

					}
					if (selected_mode.equals("MONTHLY")) {

						// premium keeps the single instalment, because sel_premium grows inside
						// the loop to the total of all premiums due.
						float premium = sel_premium;
						float late_fee_with_premium_rate1, late_fee_with_premium_rate2, late_fee_with_premium_rate3 = 0;
						double late_fee_with_premium1, late_fee_with_premium2, late_fee_with_premium3 = 0;

						// Each month of the gap adds one instalment, charged at the rate for the
						// months it is overdue. For premium 500 and 3 months: 11.875 at rate 3,
						// 7.915 at rate 2 and 3.96 at rate 1, so the fee is about 23.75, the total
						// 1523.75 and the shown premium 1500.
						if (res_month > 1) {

							// Using "late_fee_rate" function to get the double
							// value of late fees

							rate_value = late_fee_rate(res_month);

							late_fee_with_premium_rate1 = (float) (sel_premium * rate_value);

							late_fee_with_premium1 = late_fee_with_premium_rate1
									+ sel_premium;

							for (int i = res_month - 1; i > 0; i--) {

								rate_value = late_fee_rate(i);

								late_fee_with_premium_rate2 = (float) (premium * rate_value);
								late_fee_with_premium2 = late_fee_with_premium_rate2
										+ premium;

								late_fee_with_premium_rate3 = late_fee_with_premium_rate3
										+ late_fee_with_premium_rate2;

								late_fee_with_premium3 = late_fee_with_premium3
										+ late_fee_with_premium2;

								sel_premium = sel_premium + premium;

							}

							late_fee_with_premium_rate = late_fee_with_premium_rate1
									+ late_fee_with_premium_rate3;
							late_fee_with_premium = late_fee_with_premium1
									+ late_fee_with_premium3;

						} else if (res_month == 1 && res_day < 15) {

							// Using "late_fee_rate" function to get the double
							// value of late fees

							rate_value = late_fee_rate(res_month);

							// Reached only when a full month has passed with fewer than 15 extra
							// days. The fee is taken on one instalment, but two premiums enter
							// both the total and the shown premium.
							late_fee_with_premium_rate = (float) (sel_premium * rate_value);

							late_fee_with_premium = sel_premium
									+ late_fee_with_premium_rate + sel_premium;

							sel_premium = sel_premium + sel_premium;

						} else {

							// Using "late_fee_rate" function to get the double
							// value of late fees

							rate_value = late_fee_rate(res_month);

							// Covers a 0-month gap (rate 0, total equals premium) and a 1-month
							// gap that came from rounding up 15 or more days.
							late_fee_with_premium_rate = (float) (sel_premium * rate_value);

							late_fee_with_premium = late_fee_with_premium_rate
									+ sel_premium;
						}

					}

					error_textview.setVisibility(View.GONE);
					ll_result.setVisibility(View.VISIBLE);
					// The premium is truncated to an int, the fee keeps two decimals, and the
					// total is rounded to the nearest whole number.
					premium_textview.setText("" + (int) sel_premium);
					latefee_rate_textview.setText(String.format("%.2f",
							late_fee_with_premium_rate));
					total_premium_textview.setText("" + Math.round(late_fee_with_premium));

					int result = 0;

					result = (int) Math.round(late_fee_with_premium);

					Log.e("result", "result");

				} else {
					Log.e("else", "else");

					// A negative year means the payment date is before the due date. For due
					// 10-05-2024 and paid 01-05-2024, the day borrow gives month 4, the month
					// borrow gives year 2023, so res_year is -1.
					if (res_year < 0) {

						ll_result.setVisibility(View.GONE);
						error_textview.setVisibility(View.VISIBLE);
						error_textview.setText(getResources().getString(
								R.string.latefee_warning));

					} else {
						ll_result.setVisibility(View.GONE);
						error_textview.setVisibility(View.VISIBLE);
						error_textview
								.setText(getResources()
										.getString(
												R.string.latefee_warning_more_than_6months));

					}

				}

			}
		} catch (Exception e) {
			// Any failure, such as an unparsable premium, is only logged, and the views keep
			// whatever they showed before.
			Log.e("error", "exception");

		}
	}

	// Returns the late fee rate for the given number of months
	public double late_fee_rate(int res_month) {
		// The rate for months 0 to 6 grows by about 0.0079 per month. Any other count, including 7
		// or more, falls through to 0.
		double rate_value = 0;
		// Getting late fees % according to res_month
		switch (res_month) {
		case 0:
			rate_value = 0;
			break;

		case 1:
			rate_value = 0.00792;
			break;

		case 2:
			rate_value = 0.01583;
			break;

		case 3:
			rate_value = 0.02375;
			break;

		case 4:
			rate_value = 0.03167;
			break;

		case 5:
			rate_value = 0.03958;
			break;

		case 6:
			rate_value = 0.0475;
			break;

		default:
			break;
		}
		return rate_value;
	}

	// Validate the Available fields
	public boolean validate_input() {

		boolean valid = true;

		// An empty premium hides the error text and shows a toast. Returning false then leaves the
		// result views as they were.
		if (premium_edittext.getText().toString().equals("")) {

			error_textview.setVisibility(View.GONE);
			Toast.makeText(
					this.getApplicationContext(),
					getResources().getString(R.string.enter_premium),
					Toast.LENGTH_LONG).show();
			valid = false;

		}

		return valid;

	}

}
