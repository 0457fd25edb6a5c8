/*
 * Shows the agent's licence name, expiry date and status read from local tables, and offers three
 * ways to activate. The password and direct-pay buttons both store a code (1000 or 1001) in
 * BUTTON_IDENTIFICATION and then open ActivateByPassword; the stored code is the only difference
 * between them. The reseller button opens ActivateByReseller without storing anything. A tap on
 * the left of the logo and the back key both open MainActivity with "Exit me" set to true.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LicenseActivate extends Activity {
	String deviceId_original;
	String data;
	TextView license_agent_name, license_expiry_date, license_status;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license_activate);
			
		license_agent_name 		= (TextView) findViewById(R.id.tv_AGENT_LICENSE_NAME_DATA);
		license_expiry_date 	= (TextView) findViewById(R.id.tv_AGENT_LICENSE_EXPIRY_DATE_DATA);
		license_status 			= (TextView) findViewById(R.id.tv_AGENT_LICENSE_STATUS_DATA);
		// The name from AGENT_DETAILS is shown first; check_license_activated may overwrite it
		// with the name from the licence table.
		String agent_name_from_agent_info = getScalar("select agent_name from AGENT_DETAILS");
		
		license_agent_name.setText(agent_name_from_agent_info);
		check_license_activated();
		// from this page there are 3 options to navigate to the other pages.
		Button bt_license_activate_by_password = (Button) findViewById(R.id.bt_LICENSE_PASSWORD_PAY);
		
		bt_license_activate_by_password.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						// Only the password route clears StaticFeeds.phone_number before
						// navigating.
						StaticFeeds.phone_number = "";
						int insert_id = 1000;
						insert_into_button_identification(insert_id);
						navgate_to_activatebypassword_activity();
					}

					
				});
		
		Button bt_license_activate_by_direct_pay = (Button) findViewById(R.id.bt_LICENSE_DIRECT_PAY);
		bt_license_activate_by_direct_pay
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						int insert_id = 1001;
						insert_into_button_identification(insert_id);
						navgate_to_activatebypassword_activity();

					}

				});

		Button bt_LICENSE_RESELLER = (Button) findViewById(R.id.bt_LICENSE_RESELLER);
		bt_LICENSE_RESELLER.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				navgate_to_activatebyreseller_activity();

			}

		});
		
		// logo image touch listener

		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				int action = arg1.getAction();

				if (action == MotionEvent.ACTION_UP) {
					float x = arg1.getX();
					// Only a release within the left 115 pixels of the logo view navigates. The
					// listener returns true for every event, so the view handles no touches
					// itself.
					if (x < 115) {
						Intent logo_action = new Intent(LicenseActivate.this,
								MainActivity.class);
						logo_action.putExtra("Exit me", true);
						startActivity(logo_action);
						finish();
					}
				}
				return true;
			}
		});
	}

	public void navgate_to_activatebyreseller_activity() {
		Intent license_activate_by_reseller = new Intent(this,
				ActivateByReseller.class);
		startActivity(license_activate_by_reseller);
		finish();

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void navgate_to_activatebypassword_activity() {
		Intent license_activate_by_mail = new Intent(this,
				ActivateByPassword.class);
		startActivity(license_activate_by_mail);
		finish();

	}

	
	// replace the stored button id with the given one
	public void insert_into_button_identification(int id) {

		// Every row is deleted before the insert, so the table is left holding just this one id,
		// written as a quoted text value.
		TestAdapter mDbH = new TestAdapter(this);

		mDbH.createDatabase();
		mDbH.open();
		String deletestatement = "delete from BUTTON_IDENTIFICATION";
		mDbH.datainsert(deletestatement);
		String Sqlstatement = "insert into BUTTON_IDENTIFICATION values('"
				+ id + "')";
		mDbH.datainsert(Sqlstatement);

		mDbH.close();
	}

	/**
	 * Each row of license_activation overwrites the three views, so the last row wins. Columns 6,
	 * 3 and 1 are read as name, expiry and status. On an empty table moveToFirst fails and
	 * isAfterLast is true, so the views keep their earlier text.
	 */
	public void check_license_activated() {

		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		String data_from_license_activate_table = "select * from license_activation";

		Cursor data_in_license_activate = mDbHelper.getTestData(
				data_from_license_activate_table, 0);

		data_in_license_activate.moveToFirst();

		// Process each row of data
		while (data_in_license_activate.isAfterLast() == false) {
			String name = data_in_license_activate.getString(6);
			String expiry_date = data_in_license_activate.getString(3);
			String status = data_in_license_activate.getString(1);
			license_agent_name.setText(name);
			license_expiry_date.setText(expiry_date);
			license_status.setText(status);

			data_in_license_activate.moveToNext();
		}

	}

	/**
	 * Returns column 0 of the first row, or "0" if reading it throws, for example on an empty
	 * result.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		String return_value;
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);

		try {

			testdata.moveToFirst();
			mDbH.close();
			return_value = testdata.getString(0);
		} catch (Exception e) {

			mDbH.close();
			return_value = "0";
		}
		return return_value;

	}
	

	/**
	 * MainActivity is started with "Exit me" before super.onBackPressed runs; by then this
	 * activity is already finishing.
	 */
	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(this, MainActivity.class);
		myIntent.putExtra("Exit me", true);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}

}
