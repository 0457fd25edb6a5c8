/*
 * Collects agent details and asks a license service to activate them, then hands over to password
 * activation. The form is prefilled from the stored agent record. The button click sends the
 * fields and a license key through AQuery to a URL taken from string resources, and the JSON
 * callback decides the outcome. On the success message it puts the phone number in StaticFeeds,
 * records mode 1000 in BUTTON_IDENTIFICATION and opens ActivateByPassword, which reads both.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateByReseller extends Activity {
	Button bt_ActivateLicense;
	EditText agent_name,agent_city,agent_phone,agent_email,agent_pincode,agent_state;
	AQuery aq;
	ProgressDialog prgDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_by_reseller);
		agent_name = (EditText) findViewById(R.id.et_AGENT_NAME);
		agent_city = (EditText) findViewById(R.id.et_AGENT_CITY);
		agent_phone = (EditText) findViewById(R.id.et_AGENT_PHONE);
		agent_email = (EditText) findViewById(R.id.et_AGENT_EMAIL);
		agent_pincode = (EditText) findViewById(R.id.et_AGENT_PINCODE);
		agent_state = (EditText) findViewById(R.id.et_AGENT_STATE);
		bt_ActivateLicense = (Button)findViewById(R.id.bt_ActivateLicense);

		String agent_information_sql = "select * from AGENT_DETAILS";

		TestAdapter mDbHelper = new TestAdapter(ActivateByReseller.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor get_data_from_agent_details_table = mDbHelper.getTestData(agent_information_sql,0);
		get_data_from_agent_details_table.moveToFirst();

		// Only the first four columns fill the form; with several rows the last row's values
		// remain, and pincode and state are always left for the user.
		while( !get_data_from_agent_details_table.isAfterLast() ){
			agent_name.setText(get_data_from_agent_details_table.getString(0));
			agent_city.setText(get_data_from_agent_details_table.getString(1));
			agent_phone.setText(get_data_from_agent_details_table.getString(2));
			agent_email.setText(get_data_from_agent_details_table.getString(3));

			get_data_from_agent_details_table.moveToNext();
		}
		mDbHelper.close();

		bt_ActivateLicense.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = agent_name.getText().toString();
				String city = agent_city.getText().toString();
				String phone_number = agent_phone.getText().toString();
				String email = agent_email.getText().toString();
				String pincode = agent_pincode.getText().toString();
				String state = agent_state.getText().toString();
				// The button is disabled before the request and re-enabled only when the service
				// replies with a message other than the success text.
				bt_ActivateLicense.setEnabled(false);
				activate_license(name,city,phone_number,email,pincode,state);
			}
		});
	}

	public void activate_license(String name,String city,String phone_number,String email,String pincode,String state){
		prgDialog = new ProgressDialog(ActivateByReseller.this);
		prgDialog.setMessage("Please wait...");
		// aq.progress shows this dialog while the request runs; unlike the one in
		// ActivateByPassword, it can be cancelled.
		prgDialog.setCancelable(true);
		aq = new AQuery(getApplicationContext());
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("key_value","YOUR_LICENSE_KEY");
		params.put("name", name);
		params.put("city", city);
		params.put("phone_number", phone_number);
		params.put("email", email);
		params.put("pincode", pincode);
		params.put("state", state);

		String fullurl = ActivateByReseller.this.getResources().getString(R.string.fnmtra_activate_license);
		Log.e("fullurl",fullurl);

		aq.progress(prgDialog).ajax(fullurl,params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json",String.valueOf(json));
				// A null object covers any failed request or unreadable reply, and it is reported
				// as a connectivity problem.
				if(json != null){
					Log.e("True","JSON Reading if");
					try{
						Log.e("True","JSON Reading try block");
						// The reply holds a msg array and each element's message is checked in
						// turn, so one reply can both succeed and show toasts.
						JSONArray jarray = json.getJSONArray("msg");
						for (int i = 0; i < jarray.length(); i++) {
							String message = jarray.getJSONObject(i).getString("message");
							Log.e("message",message);
							// Success must match this exact text, including case and spacing.
							if(message.equals("License Activated Successfully")){
								StaticFeeds.phone_number = phone_number;
								// Mode 1000 makes ActivateByPassword show both the email and
								// password fields.
								insert_into_button_identification(Integer.valueOf(1000));
								navgate_to_activatebypassword_activity();
							}else{
								bt_ActivateLicense.setEnabled(true);
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
							}
						}
					}catch (JSONException e){
						Toast.makeText(getApplicationContext(), "Wrong Code", Toast.LENGTH_LONG).show();
						Log.e("ErrorJson","JSON Reading Catch");
					}
				}else {
					Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
					Log.e("ErrorJson","JSON Reading else");
				}
			}});
	}

	public void insert_into_button_identification(int id){
		// Clears the table before inserting, so it holds only this id afterwards; the id is stored
		// quoted, and ActivateByPassword reads it back through getScalar and parses it as an
		// integer.
		TestAdapter mDbH = new TestAdapter(ActivateByReseller.this);
		mDbH.createDatabase();
		mDbH.open();
		mDbH.datainsert("delete from BUTTON_IDENTIFICATION");
		String Sqlstatement = "insert into BUTTON_IDENTIFICATION values('" +id+"')";
		mDbH.datainsert(Sqlstatement);
		mDbH.close();
	}

	public void navgate_to_activatebypassword_activity(){
		Intent license_activate_by_mail = new Intent(ActivateByReseller.this,
				ActivateByPassword.class);
		startActivity(license_activate_by_mail);
		// Finishing keeps this screen out of the back stack; back from ActivateByPassword goes to
		// LicenseActivate instead.
		finish();
	}
}
