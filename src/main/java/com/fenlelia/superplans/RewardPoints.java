/*
 * Shows the user's loyalty points fetched from a server and lets them share a referral message.
 * onCreate first reads the email from the local license_activation table through getScalar. It
 * posts that email to the points endpoint with an asynchronous AQuery call, and the callback later
 * fills LoyaltyPoints from the JSON reply. The same email is captured by the ReferNow click
 * listener and embedded in the shared text.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardPoints extends Activity {

	TextView LoyaltyPoints;
	Button ReferNow;
	AQuery aq;
    ProgressDialog prgDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_points);
		
		LoyaltyPoints = (TextView) findViewById(R.id.LoyaltyPoints);
		ReferNow = (Button) findViewById(R.id.ReferNow);

		// Final so both the ajax parameters and the share listener can capture it; if the table
		// has no row, getScalar returns "0" and that string is sent and shared as the email.
		final String email = getScalar("select email from license_activation");
		
		aq = new AQuery(getApplicationContext());

		// AQuery sends the map entries as request parameters, so the server receives a single
		// "email" field.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);

		Log.e("params", String.valueOf(params));

		String fullUrl = "https://loyalty.example/acc/sales/get_loyality_points.php";
		Log.e("Full Url", fullUrl);

		// The call returns at once; LoyaltyPoints keeps its layout text until the callback runs.
		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						Log.e("json", String.valueOf(json));

						// A null json means the request or the JSON parse failed; the text is then
						// left unchanged.
						if (json != null) {
							Log.e("True", "JSON Reading if");
							try {
								Log.e("True", "JSON Reading try block");

								JSONArray jarray = json.getJSONArray("msg");
								// Each entry overwrites the text, so with three entries only the
								// third "message" stays visible; an empty array leaves the text
								// unchanged.
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jsonObjResult = jarray
											.getJSONObject(i);
									String message = jsonObjResult
											.getString("message");
									Log.e("message", message);
									LoyaltyPoints.setText("Loyalty Points: "+message);
								}

							} catch (JSONException e) {
								// A missing "msg" array or "message" key lands here, keeping
								// whatever text was set before the failing entry.
								Log.e("Error in Json", "JSON Reading catch block");
							}
						} else {
							Log.e("ErrorJson", "JSON Reading else");
						}
					}
				});
		
		ReferNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = "https://play.google.com/store/apps/details?id=com.fenlelia.superplans";
				String msg1 = "Get 15 days of Fully Functional Trial Version of PlanSuite.\nLink: "+url+"\n\n";
				String msg2 = "Activation Procedure\nGo to Get Trial in App, In Referrer Email type "+email+"\n";
				String msg3 = "Then Click Get Trial Version";
				String message = msg1+msg2+msg3;
					
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(intent, "Share via"));
				
			}
			});
	}
	
	/**
	 * Runs the query through a fresh TestAdapter and returns column 0 of the first row as a
	 * string. Any exception, such as reading from an empty cursor, yields "0" instead.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String value;
		try {
			testdata.moveToFirst();
			mDbH.close();
			value = testdata.getString(0);
		}

		catch (Exception e) {
			mDbH.close();
			value = "0";
		}
		return value;
	}

}
