/*
 * Collects a customer's name, age, gender, sum assured, option and term for a cancer care plan,
 * and refills the term spinner from table premium905 each time the age text changes. On submit it
 * checks the three text fields, stores all six values in static fields of StaticFeeds, starts
 * ViewCancerCareSummary and finishes itself, so the values travel through StaticFeeds rather than
 * the intent. Back navigation starts SpecialPlanPresentation explicitly instead of returning down
 * the stack.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CancerCarePlan extends Activity {

	EditText et_NAME, et_AGE, et_SUM_ASSURED;
	RadioButton rb_GENDER_MALE, rb_GENDER_FEMALE;

	Button bt_VIEW_SUMMARY;
	Spinner sp_Options, sp_TERM;

	/**
	 * Set only inside the click handler; if neither radio button is checked it keeps its earlier
	 * value, which is null on first use.
	 */
	String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancer_care_plan);

		et_NAME = (EditText) findViewById(R.id.et_NAME);
		et_AGE = (EditText) findViewById(R.id.et_AGE);
		et_SUM_ASSURED = (EditText) findViewById(R.id.et_SUM_ASSURED);

		sp_Options = (Spinner) findViewById(R.id.sp_Options);
		sp_TERM = (Spinner) findViewById(R.id.sp_TERM);

		rb_GENDER_MALE = (RadioButton) findViewById(R.id.rb_GENDER_MALE);
		rb_GENDER_FEMALE = (RadioButton) findViewById(R.id.rb_GENDER_FEMALE);

		bt_VIEW_SUMMARY = (Button) findViewById(R.id.bt_VIEW_SUMMARY);

		et_AGE.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Empty or non-numeric age text makes Integer.parseInt in load_term throw, and the
				// empty catch then leaves the term spinner with its previous entries; typing "3"
				// then "35" queries for age 3 and then for age 35.
				try {
					String age = et_AGE.getText().toString();
					load_term(age);

				} catch (Exception e) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		bt_VIEW_SUMMARY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String name = et_NAME.getText().toString();
					String age = et_AGE.getText().toString();
					String sum_assured = et_SUM_ASSURED.getText().toString();

					// getSelectedItem returns null when a spinner has no entries, for example
					// before a valid age has loaded any terms; the resulting NullPointerException
					// lands in the catch below and shows the same prompt as missing text.
					String option = sp_Options.getSelectedItem().toString();
					String term = sp_TERM.getSelectedItem().toString();

					if (rb_GENDER_MALE.isChecked())
						sex = "Male";
					else if (rb_GENDER_FEMALE.isChecked())
						sex = "Female";

					String gender = sex;

					// Only name, age and sum assured are checked for emptiness; gender may still
					// be null and the age is not checked again here.
					if (name.equals("") || age.equals("")
							|| sum_assured.equals("")) {
						Toast.makeText(getApplicationContext(),
								"Please Enter all the information",
								Toast.LENGTH_LONG).show();
					} else {
						StaticFeeds.CCPlanName = name;
						StaticFeeds.CCPlanAge = age;
						StaticFeeds.CCPlanSumAssured = sum_assured;
						StaticFeeds.CCPlanOption = option;
						StaticFeeds.CCPlanTerm = term;
						StaticFeeds.CCPlanGender = gender;
						Intent intent =new Intent(getApplicationContext(), ViewCancerCareSummary.class);
						startActivity(intent);
						CancerCarePlan.this.finish();
					}
				} catch (Exception e) {

					Toast.makeText(getApplicationContext(),
							"Please Enter all the information",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Replaces the term spinner's adapter with the distinct terms stored for this exact age.
	 * Example: age " 35 " trims to 35, giving "... where age = 35", and rows holding 10 and 15
	 * become the entries "10" and "15". An age with no rows yields an empty spinner.
	 */
	public void load_term(String age) {

		List<String> term_list = new ArrayList<String>();

		TestAdapter mDbH = new TestAdapter(getApplicationContext());

		mDbH.createDatabase();

		mDbH.open();

		// age is parsed as a number so no raw text reaches the query
		String query = "select distinct(term) from premium905 where age = "
				+ Integer.parseInt(age.trim());

		Cursor cursor = mDbH.getTestData(query, 0);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			String term = String.valueOf(cursor.getInt(0));

			term_list.add(term);

			cursor.moveToNext();
		}

		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, term_list);

		// The drop-down rows use the platform multiple-choice dialog layout, while the collapsed
		// spinner uses simple_spinner_item.
		adp1.setDropDownViewResource(android.R.layout.select_dialog_multichoice);

		sp_TERM.setAdapter(adp1);
	}

	/**
	 * Returns the first column of the first row of sqlString as text, opening a fresh TestAdapter
	 * on each call; any exception, such as reading from an empty result, makes it return "0".
	 */
	public String getScalar(String sqlString) {

		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		Cursor testdata = mDbH.getTestData(sqlString, 0);

		try {
			testdata.moveToFirst();
			mDbH.close();
			return testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();

			return "0";
		}
	}

	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(this, SpecialPlanPresentation.class);
		startActivity(myIntent);
		finish();
	}
}
