/*
 * Shows and edits the agent's profile (name, address, code, phone, email and WhatsApp number),
 * kept in a local database reached through TestAdapter, and registers the licence with a server
 * when saved. onCreate reads single values through getScalar and fills the fields. When there is
 * no licence row and no agent row, it first seeds AGENT_DETAILS from a five-line template file on
 * external storage. The Update button shows a progress dialog and calls insertagentdetails, which
 * validates the input and rewrites AGENT_DETAILS and the whatsapp table. When online, it queries
 * LicenseComplete on a background thread, and the reply is parsed by parseJSON and stored by
 * addData on the UI thread.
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
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentInformation extends Activity 
{
	
	LinearLayout.LayoutParams layoutParams;
	/**
	 * agentname, agentaddress, agentphone, agentemailid and agentno are refilled from
	 * AGENT_DETAILS inside addData. agentwhatsappno is captured by the Update button before
	 * saving.
	 */
	String agentname,  agentaddress,  agentemail, agentphone, agentwhatsappno ,agentemailid ,agentno;
	int count_rows_in_agent_information;
	int count_rows_in_license_activity;
	/**
	 * Read from button_identification; when it is 9, every return to MainActivity after saving
	 * carries the "Exit me" extra.
	 */
	int main_activity_agent_info_buttons_id;
	String license_status_result;
	EditText agent_name,agent_address,agent_code,agent_phone,agent_email,et_AGENT_WhatsApp ;
	/**
	 * Created by the Update button before insertagentdetails runs; the save paths and addData
	 * dismiss it.
	 */
	ProgressDialog dialog;
	AQuery aq;
	ProgressDialog prgDialog;
/**
 * email_value holds the email typed at save time; the background thread and addData both read it
 * after insertagentdetails returns.
 */
String email_value,decp_acode,decp_address,wifi_address,decp_phone,decp_email;
String decp_name,response_string,data="";
String deviceId_original;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_information);
	    layoutParams = new LinearLayout.LayoutParams(150, 150);


		agent_name = (EditText) findViewById(R.id.et_AGENT_NAME);
		agent_address = (EditText) findViewById(R.id.et_AGENT_ADDRESS);
		agent_code = (EditText) findViewById(R.id.et_AGENT_CODE);
		agent_phone = (EditText) findViewById(R.id.et_AGENT_PHONE);
		agent_email = (EditText) findViewById(R.id.et_AGENT_EMAIL);
		et_AGENT_WhatsApp = (EditText) findViewById(R.id.et_AGENT_WhatsApp);

		//code to get whatsapp no from db and set to edittext
		String whatsapp_no =getScalar("Select number from whatsapp");
		// getScalar yields "0" when the query fails or returns no row, so "0" is shown as an empty
		// field.
		if(whatsapp_no.equals("0")){
			whatsapp_no="";
		}
		et_AGENT_WhatsApp.setText(whatsapp_no);


		// to get no.of rows in AGENT_DETAILS Table
		String count_agents_sql = "select count(agent_name) from AGENT_DETAILS";
		// A failed count query also comes back as "0", so it parses to 0 rather than throwing.
		count_rows_in_agent_information =Integer.parseInt(getScalar(count_agents_sql));

		//get presant Activity's BT_id
		String main_activity_agent_info_buttons_id_sql = "select bt_id from button_identification";
		main_activity_agent_info_buttons_id=Integer.parseInt(getScalar(main_activity_agent_info_buttons_id_sql));
		
		license_status_result = getScalar("select license_status from license_activation");
		String Sel_stmt1="select count(*) from license_activation";
		count_rows_in_license_activity =Integer.parseInt(getScalar(Sel_stmt1));

		// With any licence row present, name and email become read-only unless the status is
		// exactly "Trial Active". setKeyListener(null) blocks typing but keeps the text.
		if (count_rows_in_license_activity!=0){

			if(!license_status_result.equals("Trial Active")){
				agent_name.setKeyListener(null);
				agent_email.setKeyListener(null);
			}
		}


		else
		{
			// The template is only read when there is neither a licence row nor an agent row, so
			// it never overwrites saved details.
			if (count_rows_in_agent_information ==0){
			try {
				File file=new File(Environment.getExternalStorageDirectory()+File.separator+"sptemplates");
				File agent_template_file=new File(file,"agent_info1.txt");
				if(agent_template_file.exists()){

					BufferedReader br = null;
					br = new BufferedReader(new FileReader(agent_template_file));
					try {
					String line;
					// The array holds five lines. A sixth line throws
					// ArrayIndexOutOfBoundsException, caught below, so nothing is inserted. With
					// fewer lines, the missing entries stay null and are passed to execute as
					// null.
					String[] value= new String[5];
					int i=0;
					while ((line = br.readLine()) != null) {
						value[i]=line;
						i++;
					}
					String name_agent_t1 = value[0];
					String address_agent_t1 = value[1];
					String code_agent_t1 = value[2];
					String phone_agent_t1 = value[3];
					String email_agent_t1 = value[4];

					TestAdapter mDbH3 = new TestAdapter(this);
					mDbH3.createDatabase();
					mDbH3.open();


					Log.e("decp_name",""+ decp_email);

					// A placeholder row of 'nil' values is inserted first, and the template values
					// are then passed to execute on a reopened adapter. insertagentdetails uses
					// the same two-step order.
					String Sqlstatement42="insert into AGENT_DETAILS values('nil','nil',1,'nil','nil')";
					mDbH3.datainsert(Sqlstatement42);

					mDbH3.close();
					//Inert into Database.
					mDbH3.createDatabase();
					mDbH3.open();

					Log.e("decp_name",""+ decp_email);
					mDbH3.execute(name_agent_t1, address_agent_t1, code_agent_t1, phone_agent_t1, email_agent_t1);
					mDbH3.close();
					}
					catch(ArrayIndexOutOfBoundsException ex){
						// the template file has more than five lines
					}
                  }
			}catch (IOException e) {
				// the template file could not be read
			}
			}
		}

		
		// fetching data AGENT_DETAILS Table and setting to Edit Text Box....
		String sql3 = "select * from AGENT_DETAILS";
		TestAdapter mDbH3 = new TestAdapter(this);
		mDbH3.createDatabase();
		mDbH3.open();

		// Column indexes map as 0 name, 1 address, 2 phone, 3 email, 4 code. If several rows
		// exist, the last row's values end up in the fields.
		Cursor get_data_from_agent_details_table = mDbH3.getTestData(sql3,0);
		get_data_from_agent_details_table.moveToFirst();

		while (get_data_from_agent_details_table.isAfterLast() == false){
			
			agent_name.setText(get_data_from_agent_details_table.getString(0));
			agent_address.setText(get_data_from_agent_details_table.getString(1));
			agent_phone.setText(get_data_from_agent_details_table.getString(2));
			agent_email.setText(get_data_from_agent_details_table.getString(3));
			agent_code.setText(get_data_from_agent_details_table.getString(4));

			get_data_from_agent_details_table.moveToNext();
			 
		}	
		
		mDbH3.close();
		// Update button
				Button next=(Button)findViewById(R.id.bt_UPDATE);
				next.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View v) 
					{
						agentwhatsappno= et_AGENT_WhatsApp.getText().toString();
						// Only an empty string is rejected here; a number made of spaces passes on
						// to the save.
						if(agentwhatsappno.equals("")){
							Toast.makeText(getApplicationContext(), "Please Enter your WhatsApp Number", Toast.LENGTH_SHORT).show();
						}
						else{
						// The dialog must exist before insertagentdetails runs, because its
						// validation and network paths call dismiss on it.
						dialog = ProgressDialog.show(AgentInformation.this, getResources().getString(R.string.loading), getResources().getString(R.string.please_wait), true);
						dialog.setCancelable(false);

						insertagentdetails();
						}
					}
				});
				
				// main logo Button
				TextView main_logo=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
				main_logo.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						// Only the finger lift counts, and only within the left 115 pixels of the
						// logo; that goes to MainActivity with "Exit me". Returning true consumes
						// every touch event on the logo.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							float x = event.getX();
				
							if (x < 115) 
							{
								Intent logo_action = new Intent(AgentInformation.this, MainActivity.class);
								logo_action.putExtra("Exit me", true);
								startActivity(logo_action);
								finish();	
							}
						}
						return true;
					}
				});
				

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}

	private void deleteallpreviousdata() 
	{
		TestAdapter mDbH3 = new TestAdapter(this);
		mDbH3.createDatabase();
		mDbH3.open();
		// datainsert is used to run any write statement, here a delete of every agent row.
		mDbH3.datainsert("delete from AGENT_DETAILS");
		mDbH3.close();
		
	}

	private void insertagentdetails()
	{
		// The name is stored in upper case; the other fields are stored as typed.
		String name_agent = agent_name.getText().toString().toUpperCase(); 
		String address_agent = agent_address.getText().toString(); 
		String code_agent = agent_code.getText().toString(); 
		String phone_agent = agent_phone.getText().toString();
		email_value = agent_email.getText().toString();
		

		boolean imputvalidate = inputvalidate();

		if (!imputvalidate){
			dialog.dismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.fill_information), Toast.LENGTH_LONG).show();
		}
		else
		{
			// Old rows are cleared first, so the later select * reads back the single new row.
			deleteallpreviousdata();
			
			//Store Agent Information in a text file
			
			Utility add_agent_details_to_txt_file = new Utility(AgentInformation.this);
			// The same five values are also mirrored to a text file through Utility before the
			// database write.
			add_agent_details_to_txt_file.add_agent_info_to_txt_file(name_agent, address_agent, code_agent, phone_agent, email_value);
			
			TestAdapter mDbH3 = new TestAdapter(this);
			mDbH3.createDatabase();
			mDbH3.open();
			
			int invs_no = 1;
			
			String Sqlstatement42="insert into AGENT_DETAILS values('nil','nil',"+invs_no+",'nil','nil')";
			mDbH3.datainsert(Sqlstatement42);
			
			mDbH3.execute(name_agent, address_agent, code_agent, phone_agent, email_value);
			
			mDbH3.close();
			save_whatsapp_no(agentwhatsappno);
		
		
		// Without a connection, the details stay saved locally and the user is sent straight back
		// to MainActivity (branch below).
		boolean ckeck_internet = internetconnectioncheck();
		Log.e("internet", ""+ckeck_internet);

		if (ckeck_internet){

			WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
			// The WiFi MAC address joins the Android ID and the email in response_string,
			// formatted as "androidId,mac,email", which is sent with the licence query.
			wifi_address = info.getMacAddress();

			deviceId_original = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

			deviceId_original=deviceId_original.trim();

			final LicenseComplete getdb = new LicenseComplete();
			// The licence query runs off the UI thread. Parsing and storing the reply are posted
			// back with runOnUiThread, because addData touches views.
			new Thread(new Runnable() {
				public void run() {
					String agentpassword="";
					agentemail=email_value;
					response_string=""+deviceId_original+","+wifi_address+","+email_value;
					data=getdb.getDataFromDB(agentpassword,agentemail,response_string);
					System.out.println(data);

					// A reply of the literal text "null" or "error" closes the dialog and returns
					// to MainActivity, adding "Exit me" when bt_id is 9.
					if(data.equals("null")){
						dialog.dismiss();
						Intent main_activity = new Intent(AgentInformation.this, MainActivity.class);
						if(main_activity_agent_info_buttons_id==9){
							main_activity.putExtra("Exit me", true);
						}
						startActivity(main_activity);
						finish();
					}
					if(data.equals("error")){
						dialog.dismiss();
						Intent main_activity = new Intent(AgentInformation.this, MainActivity.class);
						if(main_activity_agent_info_buttons_id==9){
							main_activity.putExtra("Exit me", true);
						}
						startActivity(main_activity);
						finish();
					}

					runOnUiThread(new Runnable() {
						public void run() {


							// A reply that is not a JSON array makes parseJSON return an empty
							// list, so addData stores nothing.
							ArrayList<Customer_license> users = parseJSON(data);
							addData(users);
						}
					});
				}
			}).start();
		}
		else
		{
			dialog.dismiss();

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.agent_saved),  Toast.LENGTH_LONG).show();

			Intent main_activity = new Intent(AgentInformation.this, MainActivity.class);
			if(main_activity_agent_info_buttons_id==9){
				main_activity.putExtra("Exit me", true);
			}
			startActivity(main_activity);
			finish();
		}
		}
	}

	/**
	 * Saves the WhatsApp number locally, then posts name, email and phone to the
	 * agent_login_info_url resource. The callback only logs each "message" in the "msg" array, and
	 * a null reply is logged as an error.
	 */
	private void add_whatsapp_no_and_agent_info_login(final String name, final String email, final String phone_number, String whatsapp_no) {

		save_whatsapp_no(whatsapp_no);

		String fullUrl = getResources().getString(R.string.agent_login_info_url);
		aq = new AQuery(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name",name);
		params.put("email", email);
		params.put("phone_number", phone_number);

		Log.e("Url",fullUrl);
		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				if (json != null) {
					try {

						JSONArray msg = json.getJSONArray("msg");
						for (int i = 0; i < msg.length(); i++) {
							JSONObject messageObject = msg.getJSONObject(i);
							String message = messageObject.getString("message");
							Log.e("Message", message);
						}
					} catch (JSONException ex) {
						Log.e("Error in Json", "JSON Reading catch block");
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}
			}
		});
	}


	// The WhatsApp number is saved with the agent's details, whatever the licence server answers.
	private void save_whatsapp_no(String whatsapp_no) {
			String sql_delete ="delete from whatsapp";
		// Single quotes are doubled so the number fits inside the SQL literal; for example, 12'3
		// becomes '12''3'. Deleting first keeps the table at one row.
		String sql_insert ="insert into whatsapp(number) values ('"+whatsapp_no.replace("'", "''")+"')";
		// Both statements run through getScalar; their missing result row only produces the
		// ignored "0".
		getScalar(sql_delete);
		getScalar(sql_insert);
	}

	public void alertdialogbox(String msg) {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(AgentInformation.this).create();
		alertDialog.setTitle(getResources().getString(R.string.notification));

		alertDialog.setMessage(msg);

		alertDialog.setIcon(R.drawable.ic_launcher);

		alertDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
						final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

						if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
							startActivity(rateAppIntent);
						}

					}
				});

		alertDialog.show();

	}
	/**
	 * Opens a fresh adapter and returns column 0 of the first row as a string. Any exception, such
	 * as an empty result, returns "0" instead, so a real 0 and a failure look the same to callers.
	 */
	public String getScalar(String sqlString) {

		TestAdapter dbh = new TestAdapter(this);
		dbh.createDatabase();
		dbh.open();
		Cursor cursor = dbh.getTestData(sqlString, 0);
		String result ="";
		try{

			cursor.moveToFirst();
			dbh.close();
			result = cursor.getString(0);
		}catch(Exception ex){
			dbh.close();
			result = "0";
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(this,MainActivity.class);
		myIntent.putExtra("Exit me", true);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}

	public boolean internetconnectioncheck() {
		Utility utility_class=new Utility(AgentInformation.this);
		return utility_class.connectionAvailable();
	}

	/**
	 * Despite its name, shows a non-cancelable alert on the UI thread. Its OK button opens
	 * MainActivity, adding "Exit me" from the licence count and status read in onCreate, not from
	 * the newly stored licence.
	 */
	public void showToast(final String toast)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(AgentInformation.this).create();
				alertDialog.setTitle(getResources().getString(R.string.notification));
				alertDialog.setMessage(toast);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								Intent main_activity = new Intent(AgentInformation.this, MainActivity.class);
								if(count_rows_in_license_activity!=0){
									if(!license_status_result.equals("Trial Active")){
										main_activity.putExtra("Exit me", true);
									}
								}
								startActivity(main_activity);
								finish();

							}
						});
				alertDialog.show();
			}});
	}
	
	/**
	 * Expects a JSON array of objects with name, email, license_status, license_date and
	 * expiry_date. The unique ID is fixed to "set". On a JSONException it returns the entries
	 * parsed before the error.
	 */
	public ArrayList<Customer_license> parseJSON(String result) {

		ArrayList<Customer_license> users = new ArrayList<>();
		try {
			JSONArray jArray = new JSONArray(result);

			for (int i = 0; i < jArray.length(); i++) {

				JSONObject json_data = jArray.getJSONObject(i);

				Customer_license user = new Customer_license();

				user.setName(json_data.getString("name"));
				user.setEmail(json_data.getString("email"));
				user.setUniqueID("set");
				user.setLicenseStatus(json_data.getString("license_status"));
				user.setLicenseDate(json_data.getString("license_date"));
				user.setLicenseExp(json_data.getString("expiry_date"));
				users.add(user);
			}
		} catch (JSONException e) {

			Log.e("log_tag", "Error parsing data " + e.toString());
		}

		return users;
	}



	/**
	 * For each parsed licence, this method replaces license_activation, resets tamper_flag, and
	 * copies the server's name and email into AGENT_DETAILS. It then re-reads the agent row to
	 * update shared preferences, the text file and the server login. With several entries, each
	 * pass overwrites the previous one, and the dialog and success alert run per entry.
	 */
	public void addData(ArrayList<Customer_license> users) {

		for (Customer_license p : users) {

			String name=p.getName();
			String email=p.getEmail();
			String unique_id=p.getUniqueID();
			String license_status=p.getLicenseStatus();
			String license_date=p.getLicenseDate();
			String license_expiry=p.getLicenseExp();

			TestAdapter mDbH3 = new TestAdapter(AgentInformation.this);
			mDbH3.createDatabase();
			mDbH3.open();
			// The table is emptied first, so it holds just the latest licence row.
			String delet_lic_table = "Delete from license_activation";
			mDbH3.datainsert(delet_lic_table);


			String Sqlstatement3="insert into license_activation values('nil','" + license_status.replace("'", "''") + "','"+license_date.replace("'", "''")+"','"+license_expiry.replace("'", "''")+"','"+unique_id.replace("'", "''")+"','"+email.replace("'", "''")+"','"+name.replace("'", "''")+"')";
			mDbH3.datainsert(Sqlstatement3);

			//reset tamper_flag to zero
			String tamper_flag_sql = "UPDATE lic_info SET tamper_flag=0";
			getScalar(tamper_flag_sql);

			// No WHERE clause, so every agent row takes the server's name and email.
			String update_first_activation_agent_info_table = "UPDATE AGENT_DETAILS SET agent_name='"+name.replace("'", "''")+"', email='"+ email.replace("'", "''") +"'";
			mDbH3.datainsert(update_first_activation_agent_info_table);

			mDbH3.close();

			Utility currenttime = new Utility(AgentInformation.this);
			currenttime.getlatesttimefromserver();

			String sql3 = "select * from AGENT_DETAILS";
			TestAdapter mDbH4 = new TestAdapter(this);
			mDbH4.createDatabase();
			mDbH4.open();

			Cursor get_data_from_agent_details_table = mDbH4.getTestData(sql3, 0);
			get_data_from_agent_details_table.moveToFirst();

			while (get_data_from_agent_details_table.isAfterLast() == false) {

				 agentname = get_data_from_agent_details_table.getString(0);
				 agentaddress = get_data_from_agent_details_table.getString(1);
				 agentphone = get_data_from_agent_details_table.getString(2);
				 agentemailid = get_data_from_agent_details_table.getString(3);
				 agentno = get_data_from_agent_details_table.getString(4);

				get_data_from_agent_details_table.moveToNext();

			}
			mDbH4.close();

			// Name and email come from the server reply, while phone, code and address come from
			// the re-read agent row.
			currenttime.license_data_to_shared_preparence(AgentInformation.this, license_status, license_date, license_expiry, email, name, agentphone, agentno, agentaddress);
			currenttime.add_agent_info_to_txt_file(agentname, agentaddress, agentno, agentphone, agentemailid);

			agent_name.setText(agentname);
			// Once a licence is stored, name and email are locked against further typing.
			agent_name.setKeyListener(null);
			agent_email.setKeyListener(null);

			// email_value is the email typed before saving, not the one returned by the server.
			add_whatsapp_no_and_agent_info_login(agentname, email_value, agentphone, agentwhatsappno);



			dialog.dismiss();
			showToast(getResources().getString(R.string.license_success));
		}
	}

	/**
	 * Only name and email are required; an empty address, code or phone still passes.
	 */
	public boolean inputvalidate() {
		boolean valid=true;

		String name_aget = agent_name.getText().toString();
		String agent_email1 = agent_email.getText().toString();

		if(name_aget.equals(""))
			valid=false;
		if(agent_email1.equals(""))
			valid=false;
		return valid;
	}

}
