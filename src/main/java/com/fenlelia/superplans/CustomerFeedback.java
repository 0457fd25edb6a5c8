/*
 * An Android screen that sends customer feedback to a server. When the send button is pressed and
 * a connection is available, it reads the agent's details from a local database table and
 * URL-encodes them with the typed message. It then posts them as a form body over HTTPS. Results
 * are shown in a dialog whose OK button, like the back button and the logo, leads back to the main
 * screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;

import java.net.URISyntaxException;
import java.net.URLEncoder;

public class CustomerFeedback extends Activity {
	/**
	 * The agent fields hold the last row read from AGENT_DETAILS; each send refreshes them from
	 * the database and then overwrites them with their encoded form.
	 */
	EditText feedback_massage;
	String agent_name;
	String agent_address;
	String agent_phone;
	String agent_email;
	String feedback_massage_report;
	String urlpost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_feedback);
		feedback_massage=(EditText)findViewById(R.id.et_FEEDBACK_MASSAGE);
		Button bt_send_feedback=(Button)findViewById(R.id.bt_SEND_FEEDBACK);
		bt_send_feedback.setOnClickListener(new View.OnClickListener(){

			public void onClick(View paramView)
			{
				// Nothing is sent without a connection; the check itself shows the reason.
				if(internetconnectioncheck())
				{
					try {
						insert_data_to_server_database();
					} catch (Exception e) {
					}
				}
			}
		});

		TextView logo_text=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a release in the leftmost 115 pixels of the logo navigates; returning true
				// consumes every touch event on it.
				if((event.getAction() == MotionEvent.ACTION_UP) && (event.getX()< 115)){
					Intent logo_action=new Intent(CustomerFeedback.this,MainActivity.class);
					logo_action.putExtra("Exit me", true);
					startActivity(logo_action);
					CustomerFeedback.this.finish();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu has nothing in it.
		return true;
	}

	public void insert_data_to_server_database() throws URISyntaxException
	{
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		String agent_information_sql="select * from AGENT_DETAILS";
		Cursor get_data_from_agent_details_table=mDbHelper.getTestData(agent_information_sql, 0);
		get_data_from_agent_details_table.moveToFirst();
		// If the table has several rows, only the last row's values remain; if it has none, the
		// fields keep earlier values, which are null on a first send.
		while(!get_data_from_agent_details_table.isAfterLast())
		{
			agent_name=get_data_from_agent_details_table.getString(0);
			agent_address=get_data_from_agent_details_table.getString(1);
			agent_phone=get_data_from_agent_details_table.getString(2);
			agent_email=get_data_from_agent_details_table.getString(3);
			get_data_from_agent_details_table.moveToNext();
		}
		feedback_massage_report=feedback_massage.getText().toString();
		try {
			if(feedback_massage_report.equals(""))
			{
				// an empty message throws here so the catch shows the feedback hint
				Integer.parseInt("");
			}
			// Encoding turns spaces into '+' and escapes '&' and '=', so values cannot break the
			// form; for example, "A B&C" becomes "A+B%26C".
			agent_name =URLEncoder.encode(agent_name, "UTF-8");
			agent_address=URLEncoder.encode(agent_address, "UTF-8");
			agent_phone=URLEncoder.encode(agent_phone, "UTF-8");
			agent_email=URLEncoder.encode(agent_email, "UTF-8");
			feedback_massage_report=URLEncoder.encode(feedback_massage_report, "UTF-8");
			// The agent's details go in the body of a POST over HTTPS, not in the address.
			urlpost="https://plans-server.example/acc/sales/customer_feedback.php";
			// The result has the shape "name=...&address=...&phone=...&email=...&massage=...",
			// with the keys exactly as the server reads them.
			String feedback_form="name="+agent_name+"&";
			feedback_form=feedback_form+"address="+agent_address+"&";
			feedback_form=feedback_form+"phone="+agent_phone+"&";
			feedback_form=feedback_form+"email="+agent_email+"&";
			feedback_form=feedback_form+"massage="+feedback_massage_report;
			AsyncHttpClient client = new AsyncHttpClient();
			// The post returns at once; only a successful response shows the thank-you dialog, and
			// no failure handler is given.
			client.post(this, urlpost, new StringEntity(feedback_form, "UTF-8"), "application/x-www-form-urlencoded", new AsyncHttpResponseHandler() {

				public void onSuccess(String response) {
					showToast(getResources().getString(R.string.thanks_for_feedback));
					Log.e("post", "Success");
				}
			});
		}
		catch(Exception e)
		{
			// Any exception above, including the deliberate one for an empty message, ends here
			// with the hint to write feedback.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.feedback_msg), Toast.LENGTH_LONG).show();
		}
	}

	public boolean internetconnectioncheck()
	{
		Utility utility_class =new Utility(this);
		boolean internet_available=utility_class.connectionAvailable();
		if(!internet_available)
		{
			showToast(getResources().getString(R.string.connect_to_internet));
			return false;
		}
		return true;
	}

	/*
	 * Shows a notification dialog; OK returns to the main screen
	 */  
	public void showToast(final String toast)
	{
		// Builds the dialog on the UI thread, so callers on any thread can use it.
		runOnUiThread(new Runnable() {
			public void run()
			{
				AlertDialog alertDialog = new AlertDialog.Builder(CustomerFeedback.this).create();
				alertDialog.setTitle(getResources().getString(R.string.notification));
				alertDialog.setMessage(toast);
				alertDialog.setIcon(R.drawable.ic_launcher);
				// Pressing OK always closes this screen, even after the no-connection message.
				alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent back_to_main=new Intent(CustomerFeedback.this,MainActivity.class);
						back_to_main.putExtra("Exit me", true);
						startActivity(back_to_main);
						CustomerFeedback.this.finish();
					}
				});
				alertDialog.show();
			}});
	}

	//Call MainPage on back press
	@Override
	public void onBackPressed() {
		// Opens the main screen with the same "Exit me" extra used elsewhere before finishing this
		// one.
		Intent myIntent = new Intent(CustomerFeedback.this, MainActivity.class);
		myIntent.putExtra("Exit me", true);
		startActivity(myIntent);
		CustomerFeedback.this.finish();
		super.onBackPressed();
	}
}
