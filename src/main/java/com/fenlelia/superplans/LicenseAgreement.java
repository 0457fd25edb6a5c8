/*
 * On accept, reads licence details saved in the "License" shared preferences. If an email is
 * stored, it rewrites the local license_activation and AGENT_DETAILS tables, resets tamper_flag
 * and opens MainActivity; otherwise it opens AgentInformation. Both routes clear the activities
 * above the target and finish this screen. Any exception in the handler is swallowed, leaving the
 * screen as it is.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LicenseAgreement extends Activity {

	TestAdapter db = new TestAdapter(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license_agreement);
		TextView view = (TextView) findViewById(R.id.licenseTextView);
		Button licenseButton = (Button) findViewById(R.id.btnLicenseAccept);
		licenseButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					SharedPreferences Settings = getSharedPreferences(
							"License", Context.MODE_PRIVATE);
					String license_status = Settings.getString(
							"license_status", null);
					String license_date = Settings.getString("license_date",
							null);
					String license_expiry = Settings.getString(
							"license_expiry", null);
					String emaillicense = Settings.getString("emaillicense",
							null);
					String namelicense = Settings.getString("namelicense", null);
					String phone = Settings.getString("phone", null);
					String code = Settings.getString("code", null);
					String address = Settings.getString("address", null);
					// Only the stored email picks the branch. The other values may still be null,
					// and string concatenation then writes them into the SQL as the text null.
					if (emaillicense != null) {
						// all correct entry here
						// create test adapter object dbadapter
						TestAdapter mDbH = new TestAdapter(
								LicenseAgreement.this);

						mDbH.createDatabase();
						mDbH.open();
						String deletestatement = "Delete from license_activation";
						mDbH.datainsert(deletestatement);
						// The seven values are 'nil', status, start date, expiry, 'Set', email and
						// name; LicenseActivate reads index 1 as status, 3 as expiry and 6 as name
						// from this table.
						String Sqlstatement = "insert into license_activation values('nil"
								+ "','"
								+ license_status
								+ "','"
								+ license_date
								+ "','"
								+ license_expiry
								+ "','" + "Set" + "','" + emaillicense + "','" + namelicense + "')";
						mDbH.datainsert(Sqlstatement);
						// The update goes through getScalar, which opens its own adapter, and the
						// returned value is ignored.
						String Sq = "UPDATE lic_info SET tamper_flag=0";
						getScalar(Sq);
						// insert into the agent details table
						String deletestatement2 = "Delete from AGENT_DETAILS";
						mDbH.datainsert(deletestatement2);
						// Clears AGENT_DETAILS and inserts a row of placeholder values before
						// execute is called with the stored profile values.
						String Sqlstatement2 = "insert into AGENT_DETAILS values('"
								+ "nil" + "'," + "'nil'" + ",1," + "'nil'," + "'nil')";
						mDbH.datainsert(Sqlstatement2);
						mDbH.execute(namelicense, address, code, phone, emaillicense);
						mDbH.close();
						Intent launchNewIntent = new Intent(
								LicenseAgreement.this, MainActivity.class);
						launchNewIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Request code 0 is passed, but finish follows at once.
						startActivityForResult(launchNewIntent, 0);
						finish();
					} else {

						Intent launchNewIntent = new Intent(
								LicenseAgreement.this, AgentInformation.class);
						launchNewIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(launchNewIntent, 0);
						finish();

					}

				} catch (Exception e) {

				}

			}
		});

	}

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
	 * Returns "true" as soon as any element differs from the first and "false" when all match. For
	 * example, {"a","a","b"} gives "true" and {"a","a"} gives "false". With fewer than two
	 * elements the loop never runs and null is returned.
	 */
	public static String AreAllSame(String[] array) {
		String return_value = null;

		for (int i = 1; i < array.length; i++) {
			if (!array[0].equals(array[i])) {
				return_value = "true";
				break;
			} else {
				return_value = "false";
			}

		}
		return return_value;

	}
}
