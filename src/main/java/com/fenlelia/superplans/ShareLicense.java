/*
 * Collects a friend's details, checks that none is blank and posts them, the agent's email,
 * no_of_days and a device identifier to the licence-sharing URL. AQuery shows the progress dialog
 * while the request runs and then passes the JSON reply to share_license_reply. Each "License
 * Shared" entry in the reply opens ShareLicenseSendMsg with the friend's details and the server's
 * password and expiry date, then finishes this screen. Any other result text is shown as a toast,
 * and no reply at all asks the user to connect.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the friend's details and asks the licence server to share no_of_days of the agent's
 * licence with that friend. Only the exact reply "License Shared" counts as a grant; it hands the
 * friend's details and the server's password and expiry date on to ShareLicenseSendMsg.
 */
public class ShareLicense extends Activity {

	EditText et_NAME, et_EMAIL, et_PHONE, et_PINCODE;
	Button bt_SHARE_LICENSE;
	String no_of_days;
	AQuery aq;
	ProgressDialog prgDialog;
	Utility utility = new Utility(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_license);
		// The day count arrives as a string from the launching intent and is sent to the server
		// unchanged.
		no_of_days = getIntent().getStringExtra("no_of_days");

		TextView tv_NO_OF_DAYS = (TextView) findViewById(R.id.tv_NO_OF_DAYS);
		et_NAME = (EditText) findViewById(R.id.et_NAME);
		et_EMAIL = (EditText) findViewById(R.id.et_EMAIL);
		et_PHONE = (EditText) findViewById(R.id.et_PHONE);
		et_PINCODE = (EditText) findViewById(R.id.et_PINCODE);
		bt_SHARE_LICENSE = (Button) findViewById(R.id.bt_SHARE_LICENSE);
		tv_NO_OF_DAYS.setText("Days available to share: " + no_of_days);

		bt_SHARE_LICENSE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = et_NAME.getText().toString().trim();
				String email = et_EMAIL.getText().toString().trim();
				String phone = et_PHONE.getText().toString().trim();
				String pincode = et_PINCODE.getText().toString().trim();
				// Fields are trimmed first, so a field holding only spaces counts as empty; no
				// format check is made on the email, phone or pincode.
				if (name.equals("") || email.equals("") || phone.equals("") || pincode.equals("")) {
					Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
				} else {
					share_license(name, email, phone, pincode);
				}
			}
		});
	}

	public void share_license(final String name, final String email, final String phone, final String pincode) {
		String agent_email = utility.getScalar("select EMAIL from LICENSE_ACTIVATION");
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String wifi_address = wifiManager.getConnectionInfo().getMacAddress();
		String deviceId_original = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The server gets the device as one comma-joined string in the order Android ID, Wi-Fi MAC
		// address, agent email, for example "id,mac,agent@mail".
		String unique_id = deviceId_original.trim() + "," + wifi_address + "," + agent_email;

		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		// Cancelling the dialog only hides it.
		prgDialog.setCancelable(true);
		aq = new AQuery(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", agent_email);
		params.put("unique_id", unique_id);
		params.put("no_of_days", no_of_days);
		params.put("friend_name", name);
		params.put("friend_email", email);
		params.put("friend_phone", phone);
		params.put("friend_pincode", pincode);
		String fullUrl = getResources().getString(R.string.share_license_url);
		Log.e("Full Url", fullUrl);

		// AQuery runs this callback on the main thread, so the reply handler can start activities
		// and show toasts directly.
		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				share_license_reply(json, name, email, phone, pincode);
			}
		});
	}

	/**
	 * The server's reply: a grant hands on to ShareLicenseSendMsg, any other result is shown; no
	 * reply at all means no connection.
	 */
	public void share_license_reply(JSONObject json, String name, String email, String phone, String pincode) {
		if (json != null) {
			try {
				JSONArray jarray = json.getJSONArray("msg");
				// Every entry in "msg" is handled in turn; finish() does not end the loop, so
				// entries after a grant are still processed.
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject object = jarray.getJSONObject(i);
					String result = object.getString("result");
					if (result.equals("License Shared")) {
						Intent send_msg = new Intent(ShareLicense.this, ShareLicenseSendMsg.class);
						send_msg.putExtra("name", name);
						send_msg.putExtra("email", email);
						send_msg.putExtra("phone", phone);
						send_msg.putExtra("pincode", pincode);
						// A granted entry must carry "password" and "expiry_date"; if either is
						// missing the JSONException is only logged, and the user sees neither a
						// message nor the next screen.
						send_msg.putExtra("password", object.getString("password"));
						send_msg.putExtra("expiry_date", object.getString("expiry_date"));
						startActivity(send_msg);
						finish();
					} else {
						utility.showToast(result);
					}
				}
			} catch (JSONException e) {
				Log.e("Error in Json", "JSON Reading catch block");
			}
		} else {
			// A null json, which AQuery gives when the request fails or the reply is not a JSON
			// object, is reported as a connection problem.
			Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
		}
	}
}
