/*
 * Lets an agent request a trial license. The screen is filled from the AGENT_DETAILS table. The
 * request button reads the stored license status and goes on only when it is "0": it checks
 * connectivity and the required fields, then a background thread posts the form fields and a
 * device identifier to a server. The trimmed reply is checked for the words null, error and
 * update, then parsed on the UI thread as a JSON array of license records, which addData writes
 * into license_activation and AGENT_DETAILS. The shared ProgressDialog is dismissed by the click
 * handler, validation, connectivity check, parser and addData, so it must be shown before any of
 * them runs.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialVersionDetails extends Activity{

	/**
	 * The form fields are read on the UI thread by validate_input_data and on the background
	 * thread by getDataFromDB.
	 */
	EditText agent_name,agent_address,agent_code,agent_phone,agent_email,agent_referred_email,agent_city,agent_state;
	/**
	 * data carries the server reply from the background thread to the UI runnable; the agent*
	 * strings hold the last AGENT_DETAILS row read in addData.
	 */
	String data,agentname,agentaddress,agentemailid,agentno,agentphone;
	/**
	 * Created in the click handler and dismissed later by whichever step ends the request, so the
	 * other methods assume it is already set.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trial_version_details);

		agent_name 			= (EditText)findViewById(R.id.et_AGENT_NAME);
		agent_address 		= (EditText)findViewById(R.id.et_AGENT_ADDRESS);
		agent_code 			= (EditText)findViewById(R.id.et_AGENT_CODE);
		agent_phone 		= (EditText)findViewById(R.id.et_AGENT_PHONE);
		agent_email 		= (EditText)findViewById(R.id.et_AGENT_EMAIL);
		agent_referred_email = (EditText)findViewById(R.id.et_AGENT_REFERRED_EMAIL);
		agent_city          = (EditText)findViewById(R.id.et_AGENT_CITY);
		agent_state         = (EditText)findViewById(R.id.et_AGENT_STATE);

		/**** LOAD AGENT INFROMATION SQL QUERY ****/
		String agent_information_sql = "select * from AGENT_DETAILS";
		// Every database use in this class follows the same sequence: construct the helper,
		// createDatabase, open, query, close.
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor get_data_from_agent_details_table = mDbHelper.getTestData(agent_information_sql,0);
		get_data_from_agent_details_table.moveToFirst();
		// Columns are read by position: 0 name, 1 address, 2 phone, 3 email, 4 code. With several
		// rows the last one wins; with none the fields keep their layout text.
		while (get_data_from_agent_details_table.isAfterLast()== false) 
		{
			agent_name.setText(get_data_from_agent_details_table.getString(0));
			agent_address.setText(get_data_from_agent_details_table.getString(1));
			agent_phone.setText(get_data_from_agent_details_table.getString(2));
			agent_email.setText(get_data_from_agent_details_table.getString(3));
			agent_code.setText(get_data_from_agent_details_table.getString(4));
			get_data_from_agent_details_table.moveToNext();       	
		}
		mDbHelper.close();

		/**** CODE TO ACTIVATE REFER LICENSE ****/
		Button send_trial_request = (Button)findViewById(R.id.bt_TRIAL_REQUEST);
		send_trial_request.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {

				dialog = ProgressDialog.show(TrialVersionDetails.this, getResources().getString(R.string.loading), getResources().getString(R.string.please_wait), true);
				dialog.setCancelable(false);
				boolean ckeck_internet;
				boolean check_input_data;

				// getScalar also returns "0" when the query fails or finds no row, so a missing
				// license row is treated as "no license yet".
				String license_status_result = getScalar("select license_status from license_activation");
				if(license_status_result.equals("0"))
				{
					ckeck_internet = internetconnectioncheck();
					if(ckeck_internet)
					{
						check_input_data = validate_input_data();
						if(check_input_data)
						{
							// The HTTP call runs off the main thread; only the dialog and message
							// helpers, which post to the UI thread, are used from here.
							new Thread(new Runnable() 
							{
								public void run() 
								{
									data = getDataFromDB();
									System.out.println(data);
									if(data.equals("null"))
									{
										dialog.dismiss();
										showToast(getResources().getString(R.string.trial_expiry));
									}
									else if(data.equals("error"))
									{
										dialog.dismiss();
										showToast(getResources().getString(R.string.connect_to_internet));
									}
									else if(data.equals("update"))
									{
										dialog.dismiss();
										alertdialogbox_new_update_msg("Please update software to get trial license");
									}
									/**** UPDATE CUSTOMER LICENSE IN SQLITE DB W.R.T CENTRAL SERVER ****/
									runOnUiThread(new Runnable() 
									{
										public void run() 
										{
											ArrayList<Customer_license> users = parseJSON(data);
											addData(users);
										}
									});
								}
							}).start();
						}
					}
				}
				else if(license_status_result.equals("Trial Active"))
				{
					dialog.dismiss();
					showToast(getResources().getString(R.string.trial_already_activated));
				}
				else
				{
					dialog.dismiss();
					showToast(getResources().getString(R.string.trial_activated));
				}
			}
		});

		/**** CODE TO RECEIVE TOUCH EVENT ****/
		TextView logo_text = (TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{
					// Only a release whose x coordinate, in the view's own pixels, is below 115
					// triggers navigation.
					if(event.getX()<115)
					{
						// First clears back to MainActivity with the "Exit me" extra, then starts
						// MainActivity again with the "massage" extra.
						Intent logo_action = new Intent(TrialVersionDetails.this,MainActivity.class);
						logo_action.putExtra("Exit me", true);
						logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logo_action);
						finish();

						Intent logo_action_new = new Intent(TrialVersionDetails.this,MainActivity.class);
						logo_action_new.putExtra("massage",true);
						startActivity(logo_action_new);
					}
				}
				// Returning true consumes every touch event on the logo, not only the ones that
				// navigate.
				return true;
			}
		});
	}

	//validating user input data
	public boolean validate_input_data()
	{
		boolean val;
		try
		{
			String a_name                 = agent_name.getText().toString();
			String a_address              = agent_address.getText().toString();
			String a_phone                = agent_phone.getText().toString();
			String a_email                = agent_email.getText().toString();
			// Parsing an empty string throws NumberFormatException, which jumps to the catch. The
			// first empty field therefore ends the checks. A field holding only spaces is not
			// equal to "" and passes.
			if(a_name.equals(""))    {Integer.parseInt("");}
			if(a_address.equals("")) {Integer.parseInt("");}
			if(a_email.equals(""))   {Integer.parseInt("");}
			if(a_phone.equals(""))   {Integer.parseInt("");}
			val = true;
		}
		catch(Exception e)
		{
			// The caller showed the progress dialog, so a failed check must dismiss it before
			// reporting.
			dialog.dismiss();
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.fill_information), Toast.LENGTH_LONG).show();
			val = false;
		}
		return val;
	}

	//Internet connection check
	public boolean internetconnectioncheck()
	{
		boolean connected;
		Utility utility_class = new Utility(this);
		boolean internet_available = utility_class.connectionAvailable();
		if(internet_available)
		{
			connected = true;
		}
		else
		{
			// On no connection the dialog is dismissed here, so callers only need to test the
			// returned flag.
			dialog.dismiss();
			showToast(getResources().getString(R.string.connect_to_internet));
			connected = false;
		}
		return connected;
	}

	//Toast custom function
	public void showToast(final String toast)
	{
		// Posting to the UI thread makes this callable from the background thread. Despite the
		// name it shows an AlertDialog whose OK button only closes it.
		runOnUiThread(new Runnable() {
			public void run()
			{
				AlertDialog alertDialog = new AlertDialog.Builder(TrialVersionDetails.this).create();
				alertDialog.setTitle(getResources().getString(R.string.notification));
				alertDialog.setMessage(toast);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});  
	}



	/**
	 * Cannot be cancelled, so the user must press OK. OK returns to MainActivity in the same two
	 * steps as the logo handler. Used only after a license has been stored.
	 */
	public void showToast1(final String toast)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				AlertDialog alertDialog = new AlertDialog.Builder(TrialVersionDetails.this).create();
				alertDialog.setTitle(getResources().getString(R.string.notification));
				alertDialog.setMessage(toast);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent main_activity = new Intent(TrialVersionDetails.this,MainActivity.class);
						main_activity.putExtra("Exit me", true);
						main_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(main_activity);
						finish();

						Intent main_activity_new = new Intent(TrialVersionDetails.this,MainActivity.class);
						main_activity_new.putExtra("massage",true);
						startActivity(main_activity_new);						
					}
				});
				alertDialog.show();
			}
		});  
	}
	public void alertdialogbox_new_update_msg(final String msg)
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog alertDialog = new AlertDialog.Builder(TrialVersionDetails.this).create();
				alertDialog.setTitle(getResources().getString(R.string.notification));
				alertDialog.setMessage(msg);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setCancelable(false);
				// The positive button is labelled Cancel and does nothing; the negative UPDATE
				// button opens the app's store listing through ACTION_VIEW.
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});	
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"UPDATE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.fenlelia.superplans"));
						startActivity(i);
					} 
				});
				alertDialog.show();
			}
		});  
	}


	//Button back functionality
	@Override
	public void onBackPressed() 
	{
		// Back always leads to BuyNow with the "Exit me" extra rather than to the previous screen.
		Intent myIntent = new Intent(this,BuyNow.class);
		myIntent.putExtra("Exit me", true);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}

	/**
	 * Despite the name, this does no local database work. It sends an HTTP POST with every
	 * parameter in the URL query string and no body. It returns the trimmed response body, or
	 * "error" on any exception, including a timeout or, through BasicResponseHandler, a status of
	 * 300 or higher.
	 */
	public String getDataFromDB()
	{
		String result="error";
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			// 60000 ms gives the read timeout and the connect timeout 60 seconds each.
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			
			/**** INPUT DATA ****/
			String a_name                 = agent_name.getText().toString();
			String a_address              = agent_address.getText().toString();
			String a_code                = agent_code.getText().toString();
			String a_phone                = agent_phone.getText().toString();
			String a_email                = agent_email.getText().toString();
			String a_city                 = agent_city.getText().toString();
			String a_state                = agent_state.getText().toString();
			String a_referred_email       = agent_referred_email.getText().toString();
			
			/**** URLENCODER UTF ****/
			String a_name_encode          = URLEncoder.encode(a_name,"UTF-8");
			String a_address_encode       = URLEncoder.encode(a_address,"UTF-8");
			String a_email_encode         = URLEncoder.encode(a_email,"UTF-8");
			String a_phone_encode         = URLEncoder.encode(a_phone,"UTF-8");
			String a_code_encode          = URLEncoder.encode(a_code,"UTF-8");
			String a_city_encode          = URLEncoder.encode(a_city,"UTF-8");
			String a_state_encode         = URLEncoder.encode(a_state,"UTF-8");
			String a_referred_email_encode = URLEncoder.encode(a_referred_email,"UTF-8");
			
			/**** GET MAC ADDRESS OF DEVICE ****/
			WifiManager wifiManager 	  = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo             = wifiManager.getConnectionInfo();
			String address                = wifiInfo.getMacAddress();
			String wifi_mac_id            = URLEncoder.encode(address,"UTF-8");

			String urlpost =  "http://plans-server.example/acc/sales/refer_license.php?";
			urlpost = urlpost + "name=" +  a_name_encode + "&";
			urlpost = urlpost + "address=" +  a_address_encode + "&";
			urlpost = urlpost + "code=" +  a_code_encode + "&";
			urlpost = urlpost + "phone=" +  a_phone_encode + "&";
			urlpost = urlpost + "email=" +  a_email_encode + "&";
			urlpost = urlpost + "city=" +  a_city_encode + "&";
			urlpost = urlpost + "state=" +  a_state_encode + "&";
			urlpost = urlpost + "device_id=" +  wifi_mac_id + "&";
			urlpost = urlpost + "customer_email=" +  a_referred_email_encode;
			HttpPost httppost = new HttpPost(urlpost);

			// Logs the full request URL, including every form value, at error level.
			Log.e("url", "" + urlpost);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseBody = (String)httpclient.execute(httppost,responseHandler);
			result = responseBody.trim();
		}
		catch(Exception e){
			System.out.println("ERROR : " + e.getMessage());
			result = "error";
		}
		return result;
	}

	/**
	 * Expects a JSON array of objects that each carry name, email, unique_id, license_status,
	 * license_date and expiry_date. A missing key throws at that element, so only the records
	 * before it are returned. Non-array input yields an empty list.
	 */
	public ArrayList<Customer_license> parseJSON(String result)
	{
		String jsonResult = result;
		ArrayList<Customer_license> users = new ArrayList<Customer_license>();
		try
		{
			JSONArray jArray = new JSONArray(jsonResult);
			for (int i = 0; i<jArray.length(); i++)
			{
				JSONObject json_data = jArray.getJSONObject(i);
				Customer_license user = new Customer_license();
				user.setName(json_data.getString("name"));
				user.setEmail(json_data.getString("email"));
				user.setUniqueID(json_data.getString("unique_id"));
				user.setLicenseStatus(json_data.getString("license_status"));
				user.setLicenseDate(json_data.getString("license_date"));
				user.setLicenseExp(json_data.getString("expiry_date"));
				users.add(user);
			}
		}
		catch (JSONException e)
		{
			// Parsing ends the request, so the progress dialog is closed here on failure.
			dialog.dismiss();
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
		return users;
	}
	/**
	 * Stores each parsed record, syncs the agent details, writes them to a text file, and reports
	 * success. An empty list skips everything, including the dismiss and the success message.
	 */
	public void addData(ArrayList <Customer_license> users)
	{
		Iterator<Customer_license> customerIterator = users.iterator();
		while(customerIterator.hasNext())
		{
			Customer_license customer = customerIterator.next();
			String name            = customer.getName();
			String email           = customer.getEmail();
			String unique_id       = customer.getUniqueID();
			String license_status  = customer.getLicenseStatus();
			String license_date    = customer.getLicenseDate();
			String license_expiry  = customer.getLicenseExp();

			Log.e("name", "" + name);
			Log.e("email", "" + email);
			Log.e("unique_id", "" + unique_id);
			Log.e("license_status", "" + license_status);
			Log.e("license_date", "" + license_date);
			Log.e("license_expiry", "" + license_expiry);

			//PUT DATA INTO SQLITE DATABASE
			TestAdapter mDbH = new TestAdapter(this); 
			mDbH.createDatabase();
			mDbH.open();
			// Clearing the table first keeps exactly one license row. With several records, only
			// the last one remains.
			mDbH.datainsert("Delete from license_activation");
			// Seven values in table column order: the literal 'nil', then status, date, expiry,
			// unique id, email and name. A null field becomes the text 'null', because escapeSql
			// returns null and string concatenation prints it that way.
			String Sqlstatement = "insert into license_activation values('nil'" +",'"+ escapeSql(license_status) + "'" + ",'" + escapeSql(license_date) +"'" +",'"+ escapeSql(license_expiry) +"'"+",'"+ escapeSql(unique_id)+"'"+",'"+ escapeSql(email)+"','"+escapeSql(name)+"')";
			mDbH.datainsert(Sqlstatement);

			String license_check_sql = "UPDATE lic_info SET tamper_flag=0";
			// getScalar is called only for its side effect here; its return value is discarded.
			getScalar(license_check_sql);

			// There is no WHERE clause, so every AGENT_DETAILS row gets the server's name and
			// email.
			mDbH.datainsert("UPDATE AGENT_DETAILS SET agent_name='"+escapeSql(name)+"', email='"+escapeSql(email)+"'");

			mDbH.close();
			Utility currenttime = new Utility(this);
			currenttime.getlatesttimefromserver();

			/**** AGENT INFROMATION SQL QUERY WRITE INTO TXT FILE ****/
			String agent_information_sql = "select * from AGENT_DETAILS";
			TestAdapter mDbHelper = new TestAdapter(this);
			mDbHelper.createDatabase();
			mDbHelper.open();
			Cursor get_data_from_agent_details_table = mDbHelper.getTestData(agent_information_sql,0);
			get_data_from_agent_details_table.moveToFirst();
			// The table is re-read after the update so the text file receives the new name and
			// email. Column positions match those in onCreate.
			while (get_data_from_agent_details_table.isAfterLast()== false) 
			{
				agentname        = get_data_from_agent_details_table.getString(0);
				agentaddress     = get_data_from_agent_details_table.getString(1);
				agentphone       = get_data_from_agent_details_table.getString(2);
				agentemailid     = get_data_from_agent_details_table.getString(3);
				agentno          = get_data_from_agent_details_table.getString(4);
				get_data_from_agent_details_table.moveToNext();       	
			}
			mDbHelper.close();
			currenttime.add_agent_info_to_txt_file(agentname, agentaddress,agentno,agentphone,agentemailid);

			dialog.dismiss();
			showToast1(getResources().getString(R.string.days_15_trial_activated));
		}
	}

	//doubles single quotes so a value can sit inside an SQL string literal
	private static String escapeSql(String value)
	{
		// A null value stays null instead of throwing.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the first column of the first row as text. On any exception it returns "0"; an empty
	 * result is one such case, because reading a cursor that is not on a row throws.
	 */
	public String getScalar(String sqlString)
	{
		String value;
		TestAdapter mDbH = new TestAdapter(this); 
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString,0);
		try
		{
			testdata.moveToFirst();  
			mDbH.close();
			value = testdata.getString(0);
		}
		catch(Exception e)
		{
			mDbH.close();
			value = "0";
		}
		return value;
	}
}
