package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Collections;

/**
 * Quote for one plan, opened from MainActivity's Single Plan (bt_id 1) and from
 * SpecialPlanPresentation's Expected Returns (4) and Expected Premium (5). The inputs follow
 * ComboPlanPresentation; "View summary" replaces the quote with this one plan, runs the projection
 * and opens SpViewSummary, which reads that single plan. With bt_id 4 the amount typed is the
 * yearly premium the client can pay, with 5 the maturity the client wants: the sum assured is then
 * found from it, so that the summary shows the returns that premium buys or the premium that
 * maturity costs.
 */
public class SinglePlanPresentation extends Activity {
	EditText et_la_name, et_proposer_name, et_la_age, et_proposer_age, et_dob, et_proposer_dob, et_sum_assured;
	Spinner sp_plan_name, sp_mode, sp_term, sp_ppt, sp_bonus, sp_fab, sp_tax;
	CheckBox cb_dab, cb_trb, cb_cir, cb_pwb, cb_age_extra;
	ProgressDialog progress;
	Utility utility = new Utility(this);
	PlanProjection plan_projection = new PlanProjection(this);
	String DOC;
	String dab945 = "0";
	int bt_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_plan_presentation);
		// These PlanProjection settings are static and shared with other screens, so they are
		// reset each time this screen opens.
		PlanProjection.cover_page_heading = "default";
		PlanProjection.cash_flow_flag = 1;
		PlanProjection.convert_pension_flag = 0;
		// Ages are counted to this date. Its characters 6 to 9 are stored as the quote's year.
		DOC = utility.current_date();
		et_la_name = (EditText) findViewById(R.id.et_NAME);
		et_proposer_name = (EditText) findViewById(R.id.et_PROPOSER_NAME);
		et_la_age = (EditText) findViewById(R.id.et_AGE);
		et_proposer_age = (EditText) findViewById(R.id.et_PROPOSER_AGE);
		et_dob = (EditText) findViewById(R.id.et_DOB);
		et_proposer_dob = (EditText) findViewById(R.id.et_PROPOSER_DOB);
		et_sum_assured = (EditText) findViewById(R.id.et_SUM_ASSURED);
		sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		sp_mode = (Spinner) findViewById(R.id.sp_MODE);
		sp_term = (Spinner) findViewById(R.id.sp_TERM);
		sp_ppt = (Spinner) findViewById(R.id.sp_PPT);
		sp_bonus = (Spinner) findViewById(R.id.sp_BONUS);
		sp_fab = (Spinner) findViewById(R.id.sp_FAB);
		sp_tax = (Spinner) findViewById(R.id.sp_TAX_SLAB);
		cb_dab = (CheckBox) findViewById(R.id.cb_DAB);
		cb_trb = (CheckBox) findViewById(R.id.cb_TRB);
		cb_cir = (CheckBox) findViewById(R.id.cb_CIR);
		cb_pwb = (CheckBox) findViewById(R.id.cb_PWB);
		cb_age_extra = (CheckBox) findViewById(R.id.cb_AGE_EXTRA);
		// The plan list depends on the bt_id MainActivity or SpecialPlanPresentation stored
		bt_id = Integer.parseInt(getScalar("select bt_id from button_identification"));
		sp_plan_name.setAdapter(utility.utilityloadplans(adapter(), true));
		if (bt_id == 4)
			et_sum_assured.setHint(R.string.expected_returns_amount);
		if (bt_id == 5)
			et_sum_assured.setHint(R.string.expected_premium_amount);
		sp_tax.setAdapter(utility.utilityloadtaxslab(adapter()));

		sp_plan_name.setOnItemSelectedListener(new OnSelected() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if (plan_no() == 934)
					plan_projection.alert_box_jeevan_tarun_ui(SinglePlanPresentation.this, "", 1);
				// Ages depend on the plan, so they are entered again for the new one
				et_dob.setText("");
				et_proposer_dob.setText("");
				et_la_age.setText("");
				et_proposer_age.setText("");
				// Replacing the mode list reports a new mode selection. That reloads the terms,
				// and the term listener in turn clears the sum assured and reloads PPT and bonus.
				sp_mode.setAdapter(utility.utilityloadmode(adapter(), plan_no()));
			}
		});
		sp_mode.setOnItemSelectedListener(new OnSelected() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				loadterm();
			}
		});
		sp_term.setOnItemSelectedListener(new OnSelected() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// The FAB follows the sum assured for this term, so the sum assured is entered again
				et_sum_assured.setText("");
				loadppt();
				loadbonus();
			}
		});
		sp_ppt.setOnItemSelectedListener(new OnSelected() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				loadriders();
			}
		});
		et_la_name.addTextChangedListener(new AfterTextChanged() {
			public void afterTextChanged(Editable s) {
				et_proposer_name.setText(s.toString());
			}
		});
		et_dob.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				utility.load_date_from_datepicker(SinglePlanPresentation.this, et_dob, true);
			}
		});
		et_proposer_dob.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				utility.load_date_from_datepicker(SinglePlanPresentation.this, et_proposer_dob, true);
			}
		});
		// The life-assured date of birth sets both ages (the proposer age follows the life-assured
		// age); a proposer date picked afterwards sets only the proposer age
		et_dob.addTextChangedListener(new AfterTextChanged() {
			public void afterTextChanged(Editable s) {
				loadage(s.toString(), et_la_age);
			}
		});
		et_proposer_dob.addTextChangedListener(new AfterTextChanged() {
			public void afterTextChanged(Editable s) {
				loadage(s.toString(), et_proposer_age);
			}
		});
		et_la_age.addTextChangedListener(new AfterTextChanged() {
			public void afterTextChanged(Editable s) {
				try {
					String la_age = s.toString();
					int min_age_la = Integer.parseInt(getScalar("select minage from plan_details where table_no=?", plan()));
					int max_age_la = Integer.parseInt(getScalar("select maxage from plan_details where table_no=?", plan()));
					// A one-digit age may still be being typed, so only two or more digits are checked
					if (la_age.length() >= 2
							&& (Integer.parseInt(la_age) < min_age_la || Integer.parseInt(la_age) > max_age_la)) {
						alert_massage_for_age_validate(max_age_la, min_age_la);
						// Clearing the field re-enters this listener with an empty age. The length
						// check lets it through, the proposer age is emptied, and loadterm leaves
						// the list as it is.
						et_la_age.setText("");
					}
					// The proposer age always follows the life-assured age, replacing any proposer
					// age entered before it.
					et_proposer_age.setText(et_la_age.getText().toString());
					loadterm();
				} catch (Exception e) {
				}
			}
		});
		et_proposer_age.addTextChangedListener(new AfterTextChanged() {
			public void afterTextChanged(Editable s) {
				try {
					loadriders();
				} catch (Exception e) {
				}
			}
		});
		et_sum_assured.addTextChangedListener(new AfterTextChanged() {
			public void afterTextChanged(Editable s) {
				loadfab();
			}
		});
		findViewById(R.id.bt_VIEW_SUMMARY).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				navigatetoviewsummary();
			}
		});
	}

	/**
	 * Stores the plan as the only row of store_current_quote, in the layout ComboPlanPresentation
	 * writes, then prices it on a worker thread and opens SpViewSummary.
	 */
	public void navigatetoviewsummary() {
		try {
			if (et_la_name.getText().toString().equals("") || et_la_age.getText().toString().equals("")
					|| et_sum_assured.getText().toString().equals("")) {
				showToast(getResources().getString(R.string.fill_information));
				return;
			}
			int plan_no = plan_no();
			String string_term = sp_term.getSelectedItem().toString();
			String string_sum_assured = et_sum_assured.getText().toString();
			// DAB rates per 1000 as ComboPlanPresentation stores them, and EmployerPlanPresentation for 814 and 815
			String dab_rate = "0";
			// Float.parseFloat accepts the f suffix, so "1.20f" parses as 1.2. The text as written
			// is what gets stored. The plan sets checked here do not overlap.
			if (is(plan_no, 914, 830, 915, 818, 838, 814, 815))
				dab_rate = "1f";
			if (plan_no == 920)
				dab_rate = "1.20f";
			if (plan_no == 921)
				dab_rate = "1.15f";
			if (plan_no == 846)
				dab_rate = "9.10f";
			if (is(plan_no, 827, 947, 943, 944))
				dab_rate = "0.5f";
			// This is the rate loadriders last found. It is "0" when adb_rider has no rate for the
			// age and PPT.
			if (plan_no == 945)
				dab_rate = dab945;
			// Plan 948 takes plan 947's rate for age 18 at the chosen term. It is "0" when there
			// is no such row.
			if (plan_no == 948)
				dab_rate = getScalar("select rate from adb_rider where plan=947 and period=? and age=18", string_term);
			// For bt_id 4 and 5 the typed amount is replaced by the sum assured it buys, and that
			// value is what is stored and used for TRB cover.
			if (bt_id == 4 || bt_id == 5)
				string_sum_assured = String.valueOf(sum_assured_for(Float.parseFloat(string_sum_assured), plan_no,
						Integer.parseInt(string_term), Integer.parseInt(sp_ppt.getSelectedItem().toString()),
						Integer.parseInt(et_la_age.getText().toString()), Float.parseFloat(dab_rate)));
			int jeevan_tarun_fid = plan_no == 934 ? plan_projection.get_jeevan_tarun_fun_id() : 0;
			String sex = ((RadioButton) findViewById(R.id.rb_GENDER_MALE)).isChecked() ? "Male" : "Female";
			// Step rate 0, id 1, one yearly instalment at no interest, no agent copy, plan details or
			// IRR page: the single plan form does not offer them
			Object[] row = { DOC.substring(6, 10), dab_rate, plan_no, DOC, et_la_name.getText().toString(),
					et_la_age.getText().toString(), sex, et_proposer_name.getText().toString(),
					et_proposer_age.getText().toString(), sp_plan_name.getSelectedItem().toString(),
					sp_mode.getSelectedItem().toString(), string_term, sp_ppt.getSelectedItem().toString(),
					string_sum_assured, sp_bonus.getSelectedItem().toString(), "0", sp_fab.getSelectedItem().toString(),
					sp_tax.getSelectedItem().toString(), cb_dab.isChecked() ? "YES" : "NO",
					// plan 933 is always stored with PWB
					cb_pwb.isChecked() || plan_no == 933 ? "1" : "0", cb_cir.isChecked() ? "1" : "0",
					cb_trb.isChecked() ? "1" : "0", 1, 1, 0, 0, 0, 0, "nil", jeevan_tarun_fid };
			// SpViewSummary reads this plan alone, so the quote and its results are cleared first
			plan_projection.diag_deleteallplans();
			DataBaseHelper helper = new DataBaseHelper(this);
			// With no column list, the row's values must match the table's columns exactly in
			// count and order. One placeholder is made per value.
			helper.getWritableDatabase().execSQL("insert into STORE_CURRENT_QUOTE values("
					+ TextUtils.join(",", Collections.nCopies(row.length, "?")) + ")", row);
			helper.close();
			if (cb_trb.isChecked())
				plan_projection.set_trb_cover(Float.parseFloat(string_sum_assured));
			plan_projection.set_age_extra(cb_age_extra.isChecked() ? 1 : 0);
		} catch (Exception e) {
			// Any failure above, such as a non-numeric amount, ends here before pricing starts. A
			// failure after the quote was cleared leaves the quote table empty.
			showToast(getResources().getString(R.string.fill_information));
			return;
		}
		progress = ProgressDialog.show(this, getResources().getString(R.string.calculating),
				getResources().getString(R.string.please_wait), true);
		new Thread(new Runnable() {
			public void run() {
				plan_projection.setflag_for_min_sumassured(0);
				new PlanProjection(SinglePlanPresentation.this).call_planprojection_calculation();
				// The summary is opened from the worker thread after the calculation ends, and the
				// dialog is dismissed on the UI thread after that.
				startActivity(new Intent(SinglePlanPresentation.this, SpViewSummary.class));
				runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * The sum assured that a yearly premium (bt_id 4) or a maturity (bt_id 5) buys, found as
	 * EmployerPlanPresentation finds it from a budget: the amount scaled by the premium, or the
	 * maturity (sum assured, bonus and FAB at the rates chosen), of a base sum assured of 1000000,
	 * rounded down to a multiple of 5000 and at least the plan's minimum.
	 */
	private int sum_assured_for(float amount, int plan_no, int term, int ppt, int age, float dab_rate) {
		float base = 1000000f, value;
		if (bt_id == 4) {
			float tabularpremium = plan_projection.gettabularpremium(plan_no, term, ppt, age);
			int key = ppt == 1 ? 1 : 100;
			// The result is the yearly premium for the base sum assured: a tabular rate of 50 per
			// 1000 with no rebates gives 50 × 1000000 / 1000 = 50000.
			value = (tabularpremium - tabularpremium * plan_projection.getmoderebate(plan_no, "Yly", key)
					- plan_projection.getlsarebate(plan_no, base, key)) * base / 1000;
			if (cb_dab.isChecked())
				value += dab_rate * Math.min(plan_projection.Dab_Limit(plan_no), base) / 1000;
			// with the first-year tax of 3.09% that PlanProjection charges on the quote's premium
			value = Math.round(value * 1.0309f);
		} else {
			value = base + plan_projection.calculate_bonus(term, 0, (int) Float.parseFloat(sp_bonus.getSelectedItem().toString()), base)
					+ (int) Float.parseFloat(sp_fab.getSelectedItem().toString()) * base / 1000;
		}
		// The result is rounded down to a multiple of 5000. Example: a premium of 51545 for the
		// base and a budget of 20000 give 20000 × 1000000 / 51545 ≈ 388010, and 77 × 5000 =
		// 385000.
		int sum_assured = 5000 * (int) (amount * base / value / 5000);
		// When the plan has no row, the minimum read is 0.
		return Math.max(sum_assured, (int) Float.parseFloat(getScalar("select minsa from plan_details where table_no=?", "" + plan_no)));
	}

	/**
	 * Riders as ComboPlanPresentation offers them: DAB (checked) and TRB and CIR (left to the user)
	 * from age 18 for the plans listed (DAB for 814 and 815 as EmployerPlanPresentation offers it),
	 * DAB for 945 only where adb_rider has a rate for the age and PPT, and PWB (checked) for 932 and
	 * 934 with a proposer aged 18 to 55. Age extra is off for 932.
	 */
	public void loadriders() {
		int plan_no = plan_no(), la_age = 0, proposer_age = 0;
		// An empty or unparsable age stays 0, which turns off every rider that depends on age. A
		// bad proposer age alone still lets the life-assured age count.
		try {
			la_age = Integer.parseInt(et_la_age.getText().toString());
			proposer_age = Integer.parseInt(et_proposer_age.getText().toString());
		} catch (Exception e) {
		}
		rider(cb_dab, la_age >= 18 && is(plan_no, 914, 948, 936, 830, 944, 943, 827, 915, 920, 818, 921, 933, 838, 841,
				846, 947, 814, 815), true);
		if (plan_no == 945) {
			dab945 = getScalar("select rate from adb_rider where plan=945 and age=? and ppt=?", "" + la_age,
					String.valueOf(sp_ppt.getSelectedItem()));
			// Plan 945 is not in the DAB list above, so this call decides its DAB alone. A rate of
			// "0" means no row and disables it.
			rider(cb_dab, !dab945.equals("0"), true);
		}
		rider(cb_trb, la_age >= 18 && is(plan_no, 914, 948, 936, 830, 915, 945, 920, 921, 933, 841, 947), false);
		rider(cb_cir, la_age >= 18 && is(plan_no, 914, 915, 945, 838, 920, 921, 936, 830), false);
		rider(cb_pwb, proposer_age >= 18 && proposer_age <= 55 && is(plan_no, 932, 934), true);
		// Where age extra is offered, it keeps whatever state the user gave it.
		rider(cb_age_extra, plan_no != 932 && plan_no != 189, cb_age_extra.isChecked());
	}

	/**
	 * A rider that is not offered is always disabled and unchecked.
	 */
	private void rider(CheckBox rider, boolean offered, boolean checked) {
		rider.setEnabled(offered);
		rider.setChecked(offered && checked);
	}

	public void loadage(String dob, EditText age) {
		try {
			int plan_no = plan_no();
			int lbdnbd = is(plan_no, 914, 830, 827, 915, 916, 917, 920, 921, 189, 823, 822, 818, 826, 933, 936) ? 1 : 0;
			// a date of birth after the quotation date gives a negative age, shown as 0
			age.setText("" + Math.max(0, utility.agecalculation(DOC, dob, lbdnbd, plan_no)));
		} catch (Exception e) {
		}
	}

	public void loadterm() {
		try {
			// An empty or unfinished age leaves the term list as it is.
			sp_term.setAdapter(utility.utilityloadterm(Integer.parseInt(et_la_age.getText().toString()), plan(),
					adapter(), 1, false, sp_mode.getSelectedItem().toString()));
		} catch (Exception e) {
		}
	}

	public void loadppt() {
		try {
			sp_ppt.setAdapter(utility.utilityloadterm(Integer.parseInt(et_la_age.getText().toString()), plan(),
					adapter(), Integer.parseInt(sp_term.getSelectedItem().toString()), true,
					sp_mode.getSelectedItem().toString()));
		} catch (Exception e) {
		}
	}

	// BONUS_CHART id per plan, as ComboPlanPresentation.loadbonus maps them and ReadyReckoner
	// chooses them for 814, 815 and 817; other plans keep 0
	public void loadbonus() {
		int plan_no = plan_no(), id = 0;
		if (is(plan_no, 914, 934, 838, 814))
			id = 2;
		if (is(plan_no, 915, 933, 815))
			id = 3;
		if (plan_no == 830)
			id = 4;
		if (plan_no == 932)
			id = 5;
		if (is(plan_no, 917, 817))
			id = 6;
		if (plan_no == 920)
			id = 7;
		if (plan_no == 921)
			id = 8;
		if (plan_no == 818)
			id = 9;
		if (plan_no == 936)
			id = 10;
		if (is(plan_no, 945, 947, 948))
			id = plan_no;
		// The plan sets do not overlap, so the order of the checks does not matter. This line is
		// outside any try, so it needs a term to be selected.
		sp_bonus.setAdapter(utility.utilityloadbonus(adapter(), Integer.parseInt(sp_term.getSelectedItem().toString()), id));
	}

	// FAB_CHART id per plan, as ComboPlanPresentation.loadfab maps them and ReadyReckoner chooses
	// them for 814, 815 and 817; other plans keep 0
	public void loadfab() {
		try {
			int plan_no = plan_no(), id = 0;
			if (is(plan_no, 914, 948, 936, 934, 915, 917, 818, 932, 933, 838, 814, 815, 817))
				id = 1;
			if (is(plan_no, 920, 921))
				id = 2;
			if (is(plan_no, 916, 827, 841, 846))
				id = 4;
			if (is(plan_no, 826, 831, 837))
				id = 99;
			if (is(plan_no, 943, 944))
				id = 944;
			if (is(plan_no, 945, 947))
				id = plan_no;
			// an empty or unfinished sum assured leaves the FAB list as it is
			sp_fab.setAdapter(utility.utilityloadfab(adapter(), Integer.parseInt(et_sum_assured.getText().toString()),
					Integer.parseInt(sp_term.getSelectedItem().toString()), id));
		} catch (Exception e) {
		}
	}

	private ArrayAdapter<String> adapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	// The plan number is the first three characters of the selected plan name, e.g. "914"
	private String plan() {
		return sp_plan_name.getSelectedItem().toString().substring(0, 3);
	}

	private int plan_no() {
		return Integer.parseInt(plan());
	}

	private static boolean is(int plan_no, int... plans) {
		for (int plan : plans)
			if (plan == plan_no)
				return true;
		return false;
	}

	/**
	 * First column of the first row of a query with bound values, "0" when there is no row.
	 */
	public String getScalar(String sqlString, String... values) {
		new TestAdapter(this).createDatabase();
		DataBaseHelper helper = new DataBaseHelper(this);
		Cursor testdata = helper.getReadableDatabase().rawQuery(sqlString, values);
		String string;
		try {
			// With no row, getString throws and "0" is returned. A row whose first column is NULL
			// returns null, not "0".
			testdata.moveToFirst();
			string = testdata.getString(0);
		} catch (Exception exception) {
			string = "0";
		}
		testdata.close();
		helper.close();
		return string;
	}

	/**
	 * Posting to the UI thread lets the worker thread and the listeners use this too.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(SinglePlanPresentation.this, toast, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void alert_massage_for_age_validate(int max_age, int min_age) {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.notification))
				.setMessage(getResources().getString(R.string.enter_age) + " " + min_age + " "
						+ getResources().getString(R.string.to) + " " + max_age + " "
						+ getResources().getString(R.string.selectedplan))
				.setIcon(R.drawable.ic_launcher).setPositiveButton(getResources().getString(R.string.ok), null).show();
	}

	/**
	 * The empty methods let each listener override only afterTextChanged.
	 */
	private abstract class AfterTextChanged implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private abstract class OnSelected implements AdapterView.OnItemSelectedListener {
		public void onNothingSelected(AdapterView<?> parentView) {
		}
	}
}
