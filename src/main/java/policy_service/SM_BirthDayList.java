/*
 * Fetches a birthday list page using the stored session cookie and scrapes its table cells, four
 * per row, into a local SQLite table. It then reads that table back and builds a tappable card for
 * each row. Tapping a card shares a greeting signed with the agent's name. The request and the
 * database writes run in an AsyncTask's background step. onPostExecute builds the views and
 * dismisses the progress dialog, or shows an alert with Retry on failure. When keyName is
 * "offline", the download is skipped and the table's existing rows are shown, and the back button
 * leads to a different screen.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class SM_BirthDayList extends Activity{
	String sql_table_name;
	/**
	 * Starts at 1 and grows by one per card. Each card and its text view are given the same id.
	 */
	int id_for_birthday_list_button = 1;
	Utility ui_load_class = new Utility(this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this); 
	/**
	 * Set to 2 only in offline mode. The value makes the task skip the download and makes back go
	 * to SM_Main.
	 */
	int flag_for_back_button;
	String agent_name;
	ProgressDialog progressBar;
	LoginInfo login_info = new LoginInfo(this);
	String birthdaylist_url;
	String sessionId;
	TestAdapter db = new TestAdapter(this);
	String select;
	String delete;
	String insert;
	ProcessBar pro_dialog = new ProcessBar(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_birthday_result);
        agent_name = login_info.getagentname();
        sessionId = login_info.getsessionid();
        // Every "a" in these resource templates is replaced by the table name. A template must
        // therefore contain the letter only where the name belongs.
        select = getResources().getString(R.string.sql_select);
        delete = getResources().getString(R.string.sql_delete);
        insert = getResources().getString(R.string.sql_insert);
        
        // The launching intent must carry keyName, or this call throws on null. Both branches use
        // the same table, so only flag_for_back_button differs.
        if (getIntent().getStringExtra("keyName").matches("offline")) {
        	sql_table_name = getResources().getString(R.string.tb_birthday_list_online);
			flag_for_back_button = 2;
	        new GetBirthDayListResultFromServer(
	        		SM_BirthDayList.this).execute();
        } else {
        	sql_table_name = getResources().getString(R.string.tb_birthday_list_online);
	        new GetBirthDayListResultFromServer(
	        		SM_BirthDayList.this).execute();
        }
    }
    @Override
    public void onBackPressed() {
		// Offline mode returns to SM_Main with change_fun set to false; otherwise the app returns
		// to SM_ServiceList. This screen is finished either way.
		if (flag_for_back_button==2) {
			Intent myIntent = new Intent(SM_BirthDayList.this, SM_Main.class);
			myIntent.putExtra("change_fun",false);
			startActivity(myIntent);
		} else {
			Intent myIntent = new Intent(SM_BirthDayList.this, SM_ServiceList.class);
			startActivity(myIntent); 
		}
		finish();
		super.onBackPressed();
	 }
    
    /**
     * Action 0 shows both Cancel and the named button, and the named button reruns the download.
     * Action 1 shows only the named button, which just dismisses the dialog. The name given as
     * button1_name goes on alert_button2.
     */
    public void alert_box_one_button(String title_msg, String body_msg,
			Context ctx, String button1_name, int button_action_identification) {
		final int button_action_identification_final = button_action_identification;
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText(title_msg);
		msg_body.setText(body_msg);
		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
		alert_button2.setText(button1_name);
		alert_button1.setVisibility(View.GONE); // for birthday list screen, we
												// are not show the button1
		if (button_action_identification == 0) {
			// for load page again when error occure and load an internet
			// connection
			alert_button1.setVisibility(View.VISIBLE);
			alert_button1.setText("Cancel");
			alert_button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		alert_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (button_action_identification_final) {
				case 0:
					dialog.dismiss();
					new GetBirthDayListResultFromServer(
							SM_BirthDayList.this).execute(); // load page again when error occure and load an internet
                    // connection
					break;
				case 1:	dialog.dismiss();
					break;
				}
			}
		});
		dialog.show();
	}
    
    /**
     * Returns the first column of the first row. If moving to the row or reading from it throws,
     * for example on an empty result, it returns "0".
     */
    public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        //Open the database to execute queries
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString,0);
        try{
        testdata.moveToFirst();
        mDbH.close();return  testdata.getString(0);
        }catch(Exception exception){
        	 mDbH.close();
        	return "0";
        }
       
        
     }
    class GetBirthDayListResultFromServer extends AsyncTask<Void, Integer, String> {

		/**
		 * Runs on the UI thread where the task is created, and builds a fresh dialog each time.
		 * Cancelling that dialog cancels the task with interruption allowed.
		 */
		public GetBirthDayListResultFromServer(Context activity) {

			progressBar = pro_dialog.processbar_settings(
					SM_BirthDayList.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					GetBirthDayListResultFromServer.this.cancel(true);

				}
			});

		}
		/**
		 * Set in the background step and read in onPostExecute. It is false whenever any exception
		 * was thrown during the fetch or the inserts.
		 */
		boolean tracker = false;
		@Override
		protected void onPreExecute() {
			// The dialog is already showing from the constructor. This call shows it again and
			// resets its content view.
			pro_dialog.processbar_show(SM_BirthDayList.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... params) {
			try {
				// In offline mode there is no network access at all. Success is reported so that
				// the stored table is displayed as it stands.
				if (flag_for_back_button == 2) {
					
					tracker = true;
					

				} else {
					birthdaylist_url = login_info.getbirthdayurl();
					// A POST carrying the saved session id as the JSESSIONID cookie, with a
					// 150-second timeout and a fixed referrer.
					Connection.Response doc_input_web_page = Jsoup
							.connect(birthdaylist_url)
							.timeout(150000)
							.referrer(
									"https://customer.onlinelic.in/LICEPS/")
							.cookie("JSESSIONID", sessionId)
							.method(Connection.Method.POST).execute();
					// Collects every cell with the displayTableData class in page order. Every
					// four consecutive cells are treated as one row.
					Elements birthday_final_result = doc_input_web_page
							.parse().select("span.displayTableData");
					int count_rows = birthday_final_result.size();
					
					// The table is cleared before inserting, so a successful fetch replaces the
					// old rows. If the request fails before this point, the old rows survive.
					db.datainsert(delete.replace("a", sql_table_name));
					// quotes are doubled so scraped text stays a SQL string literal
					for (int i = 0; i < count_rows; i = i + 4) {
							db.datainsert(insert.replace("a", sql_table_name) +  
							" values('" + 
							birthday_final_result.get(i).text().trim().replace("'", "''") + "','"
							+ birthday_final_result.get(i + 1).text().trim().replace("'", "''") + "','" 
							+ birthday_final_result.get(i + 2).text().trim().replace("'", "''") + "','"
							+ birthday_final_result.get(i + 3).text().trim().replace("'", "''") + "')");
					} 
					tracker = true;
				}
			} catch (Exception e) {
				tracker = false;
			}
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			if (tracker) {
				LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				LinearLayout birthday_list_members_ll = (LinearLayout) findViewById(R.id.ll_BIRTHDAY_LIST_MEMBERS);
				// Only cursor columns 1 to 3 are displayed, as name, date of birth and policy
				// number. Column 0 is not shown.
				String birthday_list_table = select.replace("a", sql_table_name);
				Cursor set_birthday_list_table_value_to_button = db.getTestData(birthday_list_table, 0);
				set_birthday_list_table_value_to_button.moveToFirst();
				// An empty table leads to the no-birthday notification with a single OK button
				// instead of cards.
				if (set_birthday_list_table_value_to_button.isAfterLast() == false) {
					while (set_birthday_list_table_value_to_button.isAfterLast() == false) {
							LinearLayout birthday_list_dynamic_ll = new LinearLayout(
									SM_BirthDayList.this);
							birthday_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
							LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									android.view.ViewGroup.LayoutParams.MATCH_PARENT);
							birthday_list_dynamic_ll.setLayoutParams(param_for_ll_design);
							TextView tv_display_result = new TextView(SM_BirthDayList.this);
							tv_display_result.setLayoutParams(params_for_button_design);
							tv_display_result.setTextColor(Color.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result.setGravity(Gravity.LEFT);
							tv_display_result.setText(getResources().getString(R.string.name_sm_birthday) + "   : "
									+ set_birthday_list_table_value_to_button.getString(1) + "\n"
									+ getResources().getString(R.string.date_of_birth_sm) + "   : "
									+ set_birthday_list_table_value_to_button.getString(2)+ "\n"
									+ getResources().getString(R.string.policy_no_sm_birthday) + "   : "
									+ set_birthday_list_table_value_to_button.getString(3));
							tv_display_result.setId(id_for_birthday_list_button);
							TextView tv_display_result_click_here_message = new TextView(
									SM_BirthDayList.this);
							tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
							tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
							tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result_click_here_message.setGravity(Gravity.LEFT);
							tv_display_result_click_here_message.setText(getResources().getString(R.string.click_birthday_sm));
							birthday_list_dynamic_ll.addView(tv_display_result);
							birthday_list_dynamic_ll.addView(tv_display_result_click_here_message);
							birthday_list_dynamic_ll.setId(id_for_birthday_list_button);
							birthday_list_dynamic_ll.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											try { 
												// The agent name is read from the database on every
												// tap. If that read fails, getScalar yields "0" and
												// the message is signed "0". Any exception during
												// sharing is swallowed.
												agent_name = getScalar("SELECT AGENT_NAME FROM AGENT_DETAILS");												
												String data_to_share = "Wish you many more happy returns of the day!"+ "\n\n"
												+ agent_name + " (Agent, LIC of India)"; Intent sharingIntent = new Intent(
													android.content.Intent.ACTION_SEND);
												sharingIntent.setType("text/plain");
												sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,data_to_share);
												startActivity(Intent.createChooser(	sharingIntent,
														"Share via"));
											} catch (Exception e) {
											}
										}
									});
							set_birthday_list_table_value_to_button
									.moveToNext();
							id_for_birthday_list_button = id_for_birthday_list_button + 1;
							birthday_list_members_ll
									.addView(birthday_list_dynamic_ll);
							// A 10-pixel grey bar is added after each card as a separator.
							View v = new View(SM_BirthDayList.this);
							v.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,10));
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));
							birthday_list_members_ll.addView(v);
					}
					// The dialog is dismissed only after every card has been added.
					pro_dialog.processbar_isshowing();
				} else {
					pro_dialog.processbar_isshowing();
					alert_box_one_button("Notification", getResources().getString(R.string.no_birthday_list_sm),
							SM_BirthDayList.this, "OK", 1);
				}
			} else {
				pro_dialog.processbar_isshowing();
				// On failure, action 0 gives a Retry that starts a new task with its own new
				// dialog.
				alert_box_one_button("Notification", getResources().getString(R.string.error_occure),
						SM_BirthDayList.this, "Retry", 0);
			}
			super.onPostExecute(result);
		}

	}
}
