/*
 * Shows a sign-up form prefilled from the local agent_details table and posts it to a server
 * address built from string resources. onCreate finds the views and sets three click listeners:
 * the privacy link, a services picker that joins the ticked labels into a comma list shown in
 * Services, and Submit. Submit needs the privacy box ticked and every field filled before it calls
 * navigate_to_create_account. That method's AQuery callback hands each server message to
 * navigate_to_alert_box, whose button, like the back key, returns to MainActivity and finishes
 * this screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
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

public class LeadMagnetCreateAccount extends Activity{
	/**
	 * Title is prefilled from AGENT_CODE. Services is a TextView whose text is both the prompt and
	 * the chosen service list that gets submitted.
	 */
	EditText Name, Email, Password, PhoneNumber,  Title, Pincode;
	TextView Services;
	Button Submit;
	TextView IAccept;
	CheckBox checkBox;
	ProgressDialog prgDialog;
	View view;
	AQuery aq;
	

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead_magnet_create_account);
		// Create Progress Dialog
		prgDialog = new ProgressDialog(this);
		// Set Progress Dialog Text
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(true);
		
		Name = (EditText) findViewById(R.id.Name);
		Email = (EditText) findViewById(R.id.Email);
		Password = (EditText) findViewById(R.id.Password);
		PhoneNumber = (EditText) findViewById(R.id.PhoneNumber);
		Services = (TextView) findViewById(R.id.Services);
		Title = (EditText) findViewById(R.id.Title);
		Pincode = (EditText) findViewById(R.id.Pincode);
		Submit = (Button) findViewById(R.id.Submit);
		IAccept = (TextView) findViewById(R.id.IAccept);
		checkBox = (CheckBox) findViewById(R.id.chk);
		//Progress.Message
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(true);
		
		// getScalar gives "0" when the query yields no row, so an empty table shows 0 in these
		// fields; concatenating with "" turns a null column value into the text "null".
		Name.setText((getScalar("select agent_name from agent_details")+""));
		Email.setText((getScalar("select email from agent_details")+""));
		PhoneNumber.setText((getScalar("select phone from agent_details")+""));
		Title.setText((getScalar("select AGENT_CODE from agent_details")+""));
		//Privacy Policy Link 
		IAccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The four resources are joined with nothing between them, so any slashes needed
				// in the address must already be inside the resource strings.
				String fullurl = LeadMagnetCreateAccount.this.getResources().getString( R.string.domain_name)+ LeadMagnetCreateAccount.this.getResources()
						.getString(R.string.folder_name) + LeadMagnetCreateAccount.this.getResources().getString(R.string.fenlelia) + LeadMagnetCreateAccount.this.getResources().getString(R.string.privacy_policy);
				Log.e("fullurl", fullurl);
				

				// If no app can handle the view intent, startActivity throws and the toast is
				// shown instead of crashing.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(fullurl));
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext() , "Unable to open the link in browser",Toast.LENGTH_LONG).show();
				}
				
				
			}
		});
		//List of Services You Can Choose
		
		Services.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh dialog and layout are built on every tap, so earlier ticks are not
				// restored when the picker is reopened.
				final Dialog dialog = new Dialog(LeadMagnetCreateAccount.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.list_services);
				final CheckBox chk1  = (CheckBox) dialog.findViewById(R.id.chk1);
				final CheckBox chk2  = (CheckBox) dialog.findViewById(R.id.chk2);
				final CheckBox chk3  = (CheckBox) dialog.findViewById(R.id.chk3);
				final CheckBox chk4  = (CheckBox) dialog.findViewById(R.id.chk4);
				final CheckBox chk5  = (CheckBox) dialog.findViewById(R.id.chk5);
				final CheckBox chk6  = (CheckBox) dialog.findViewById(R.id.chk6);
				final CheckBox chk7  = (CheckBox) dialog.findViewById(R.id.chk7);
				final CheckBox chk8  = (CheckBox) dialog.findViewById(R.id.chk8);
				final CheckBox chk9  = (CheckBox) dialog.findViewById(R.id.chk9);
				final CheckBox chk10  = (CheckBox) dialog.findViewById(R.id.chk10);
				
				Button SubmitService = (Button) dialog.findViewById(R.id.SumitService);
				SubmitService.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each label is read and then blanked if its box is unticked, so all ten
						// slots keep their place and unticked ones leave empty gaps between
						// commas.
						String c1 = chk1.getText().toString();
						String c2 = chk2.getText().toString();
						String c3 = chk3.getText().toString();
						String c4 = chk4.getText().toString();
						String c5 = chk5.getText().toString();
						String c6 = chk6.getText().toString();
						String c7 = chk7.getText().toString();
						String c8 = chk8.getText().toString();
						String c9 = chk9.getText().toString();
						String c10 = chk10.getText().toString();
						
						if(!chk1.isChecked()){
							c1 = "" ;
						}
						if(!chk2.isChecked()){
							c2 = "" ;
						}
						if(!chk3.isChecked()){
							c3 = "" ;
						}
						if(!chk4.isChecked()){
							c4 = "" ;
						}
						if(!chk5.isChecked()){
							c5 = "" ;
						}
						if(!chk6.isChecked()){
							c6 = "" ;
						}
						if(!chk7.isChecked()){
							c7 = "" ;
						}
						if(!chk8.isChecked()){
							c8 = "" ;
						}
						if(!chk9.isChecked()){
							c9 = "" ;
						}
						if(!chk10.isChecked()){
							c10 = "" ;
						}
						
						
						// With only boxes 2 and 5 ticked (labels B and E) this gives
						// ",B,,,E,,,,,": one leading comma, three between, five trailing.
						String service = c1+","+c2+","+c3+","+c4+","+c5+","+c6+","+c7+","+c8+","+c9+","+c10 ;
						Log.e("service" , "" +service);
						// Runs of commas are collapsed longest first, so every run of 2 to 9
						// becomes a single comma: ",B,,,E,,,,," turns into ",B,E,", and nothing
						// ticked (nine commas) becomes ",".
						String result = service.replaceAll(",,,,,,,,," ,",").replaceAll(",,,,,,,,", ",").replaceAll(",,,,,,,", ",").replaceAll(",,,,,,", ",").replaceAll(",,,,,", ",").replaceAll(",,,,", ",").replaceAll(",,,", ",").replaceAll(",,", ",");
						Log.e("result" , "" +result);
						try {
							String fresult;
							// One leading comma is dropped from result and one trailing comma from
							// fresult, so ",B,E," gives "B,E". With nothing ticked, "," becomes ""
							// and substring(0, -1) throws, which lands in the catch below.
							String firstchar = result.substring(0, 1);
							char lastChar = result.charAt(result.length()-1);
							if (firstchar.equals(",")){ 
								
								fresult =  result.substring(1);
							
							}else{
								
								fresult = result;
							}
							String lresult;
							String slastChar = String.valueOf(lastChar);
							if (slastChar.equals(",")){
								
									lresult =  fresult.substring(0, fresult.length() - 1);
								
							}else{
								
								lresult = fresult;
							}
							// A second check on lresult strips one more comma from the end and, if
							// lresult still starts with a comma, from the front. For "B,E" neither
							// applies.
							String ffirstchar = lresult.substring(0, 1);
							char llastChar = lresult.charAt(lresult.length()-1);
							
							String llresult;
							String sllastChar = String.valueOf(llastChar);
							if (sllastChar.equals(",")){
								
								llresult =  lresult.substring(0, lresult.length() - 1);;
								
							}else{
								
								llresult = lresult;
								
							}
							
							String ffresult;
							if (ffirstchar.equals(",")){
								
								ffresult =  llresult.substring(1);;
							
							}else{
								// Services is only updated in this branch; when lresult starts
								// with a comma the label keeps its previous text.
								ffresult = llresult;
								Log.e("ffresult" , "" +ffresult);
								Services.setText(ffresult);
							}
							
						} catch (Exception e) {
							// Any exception here, such as the empty selection traced above, shows
							// this toast; the dialog is still dismissed afterwards.
							Toast.makeText(getApplicationContext() , "Please select atleast one service" , Toast.LENGTH_LONG).show();
						}
						
						dialog.dismiss();
						
					}
				});
				dialog.show();
			}
		});
		
		//Submit Button Launch
		
		Submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The privacy checkbox is checked first, so an unticked box gives the privacy
				// toast even if fields are empty.
				if(checkBox.isChecked()){
					String name = Name.getText().toString();
					String email = Email.getText().toString();
					String password = Password.getText().toString();
					String phone_number = PhoneNumber.getText().toString();
					String services = Services.getText().toString();
					String title = Title.getText().toString();
					String pincode = Pincode.getText().toString();
					// The services prompt text counts as no selection, just like an empty field.
					if(name.equals("") || email.equals("") || password.equals("") || phone_number.equals("") ||
							services.equals("")|| title.equals("")|| pincode.equals("")|| services.equals("Click here to select the Services")){
						Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
					}else{
						// account_code is always sent as an empty string from this screen.
						String account_code = "";
						navigate_to_create_account(name , email , password , phone_number , services , title , account_code , pincode );
					}
				}else {
					Toast.makeText(getApplicationContext(), "Please Accept The Privacy Policy", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void navigate_to_create_account(String name, String email,
			String password, String phone_number, String services,
			String title, String account_code, String pincode) {

		// AQuery shows this dialog while the request runs and hides it when the callback fires.
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(true);
		
		
		aq = new AQuery( getApplicationContext());
		// These keys become the form fields AQuery posts. Note the phone number goes out as
		// "phone_no".
		Map<String,Object> params = new HashMap<String, Object>(); 
		params.put("name", name);
		params.put("email", email);
		params.put("password", password);
		params.put("phone_no",phone_number );
		params.put("services", services);
		params.put("title", title);
		params.put("account_code", account_code);
		params.put("pincode", pincode);
		String fullurl = this.getResources().getString( R.string.domain_name)+ this.getResources()
				.getString(R.string.folder_name) + this.getResources().getString(R.string.fenlelia) + this.getResources().getString(R.string.createaccount);
		Log.e("fullurl", fullurl);
		
		aq.progress(prgDialog).ajax(fullurl, params , JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", "" +json);
				
				// A null json covers both a network failure and a reply that is not a JSON object;
				// both show the same toast, as does a reply without a "msg" array.
				if (json != null) {
					Log.e("True", "JSON Reading if");
							
							try {
								// Parse JSON Array
								Log.e("True", "JSON Reading try block");
								

								// The expected shape is {"msg":[{"message":"..."}, ...]}. Each
								// element opens its own alert, so several messages give stacked
								// dialogs.
								JSONArray jarray = json.getJSONArray("msg");
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject message_object = jarray.getJSONObject(i);
									// Get the json object data by key&store in Sting

									String message = message_object.getString("message");
									Log.e("message", "" +message);
									navigate_to_alert_box(message);
								}
								
								} 

							// Something went wrong with the JSON Reading
							catch (JSONException e) {
								Log.e("Error in Json", "JSON Reading catch block");
								Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
							}

							
						} 
						// If there is no JSON response
					else {
						Log.e("ErrorJson", "JSON Reading else");
						Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
												}
					}

			});
		
	}

	/**
	 * Whatever the message says, pressing the dialog button opens MainActivity and finishes this
	 * activity.
	 */
	public void navigate_to_alert_box(String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_result);
		TextView alert_msg_body = (TextView) dialog
				.findViewById(R.id.alert_msg_body);
		Button Submit = (Button) dialog.findViewById(R.id.Submit);
		alert_msg_body.setText(message);
		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}

		});

		dialog.show();
	}
	/**
	 * Each call makes a new adapter, runs createDatabase and open, then returns column 0 of the
	 * first row. Any exception, including an empty result where getString fails after moveToFirst,
	 * gives "0".
	 */
	public String getScalar(String sqlString) {
		TestAdapter dbadapter = new TestAdapter(this);
		dbadapter.createDatabase();
		dbadapter.open();
		String return_value;
		Cursor testdata = dbadapter.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			dbadapter.close();
			return_value = testdata.getString(0);
		} catch (Exception e) {
			dbadapter.close();
			return_value = "0";
		}

		return return_value;

	}
	/**
	 * Back goes to a fresh MainActivity and finishes this screen instead of simply popping the
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}
	}
