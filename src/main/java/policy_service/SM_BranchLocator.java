/*
 * Lets the user type a city, fetches that city's branch offices from a remote web page, and lists
 * each branch as a tappable entry that shares its details as plain text. The submit listener in
 * onCreate stores the trimmed text in searchstring and starts GetBranchFromServer. The task's
 * background step loads a form page to read a hidden token, posts that token with the city, and
 * builds the result views from the returned spans. onPostExecute then either swaps the search
 * panel for the list or calls alert_box_one_button. The screen_state field is shared by the task,
 * the alert and onBackPressed, and records whether the last attempt found none (2), failed (3) or
 * showed results (4).
 */
package policy_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressLint("DefaultLocale")
public class SM_BranchLocator extends Activity
{
	/**
	 * Next id to give a result entry and its text view; it starts at 1 and keeps rising across
	 * searches in this activity instance, because nothing resets it.
	 */
	int branch_button_id = 1;
	/**
	 * Holds 1 before any search, 2 when the reply matched exactly one span, 3 when the fetch or
	 * parsing threw, and 4 once results are displayed; onPostExecute and onBackPressed branch on
	 * it.
	 */
	int screen_state = 1;
	/**
	 * Trimmed city text from the submit listener, read later by the background task and by the
	 * title; the Retry button reuses whatever it holds.
	 */
	String searchstring;
	/**
	 * Dialog returned by pro_dialog.processbar_settings; each new task replaces it and hooks the
	 * dialog's cancel to itself.
	 */
	ProgressDialog progressBar;
	TextView title_view;
	
	/**
	 * Holds the result list; it stays hidden until a successful search adds outer_layout to it.
	 */
	LinearLayout ll_display_result;
	RelativeLayout rr_branch_search;
	LinearLayout.LayoutParams params_for_button_design;
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	TestAdapter db = new TestAdapter(this);
	/**
	 * Built fresh by each task run and attached to ll_display_result only when that run succeeds.
	 */
	LinearLayout outer_layout;
	ProcessBar pro_dialog = new ProcessBar(this);
	
	//************************************************************************************		
	//********** METHOD TO INITIALIZE ACTIVITY AND SETTING NECESSARY PARAMETRES ETC.......
	//************************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.sm_branch_locator);    
		title_view=(TextView)findViewById(R.id.tv_LOGO_IMAGE);  
		
		ll_display_result = (LinearLayout)findViewById(R.id.ll_BRANCH_NAMES);
		rr_branch_search = (RelativeLayout)findViewById(R.id.rr_SEARCH_BRANCH);
		ll_display_result.setVisibility(View.GONE);
		// A single params instance, reused by both text views of every entry.
		params_for_button_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		
	//***************** LISTNER FOR THE SUBMIT BUTTON
		Button bt_submit=(Button)findViewById(R.id.bt_SUBMIT);        
		bt_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				EditText search_string=(EditText)findViewById(R.id.et_SEARCH_STRING);
				// Trimming makes input of only spaces count as empty, so it shows the toast
				// instead of starting a request.
				searchstring=search_string.getText().toString().trim();
				if(searchstring.equals(""))
				{ l_n_t_class.toast_message(getResources().getString(R.string.please_search_string_sm));  }
				else
				{
					// Each tap creates a new task, because an AsyncTask instance can be executed
					// only once.
					new GetBranchFromServer(SM_BranchLocator.this).execute();
				}
			}              
		});            
	}
	
//************************************************************************************
//**************************   METHOD FOR ALERT BOX      *****************************
//************************************************************************************
			public void alert_box_one_button(String title_msg, String body_msg,Context ctx,String button1_name,final int button_action_identification)
	        {
	        	// Shows a custom dialog with a title and body. Action 0 gives one named button
	        	// that just closes the dialog. Action 1 adds a Cancel button and turns the named
	        	// button into a retry that runs a fresh GetBranchFromServer with the current
	        	// searchstring.
	        	final Dialog dialog = new Dialog(ctx);
	        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	dialog.setContentView(R.layout.alert_box);
	        	
	        	TextView textview =(TextView)dialog.findViewById(R.id.alert_title);
	        	TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);
	        	
	        	textview.setText(title_msg);
	        	msg_body.setText(body_msg);

	        	Button alert_button1 = (Button)dialog.findViewById(R.id.alert_button1);
	        	Button alert_button2 = (Button)dialog.findViewById(R.id.alert_button2);
	        	
	        	alert_button2.setText(button1_name);
	        	// Button1 starts hidden, so the one-button case (action 0) shows only the named
	        	// button.
	        	alert_button1.setVisibility(View.GONE);
	        	
	        	// Cancel only dismisses; the listener below makes button2 in retry mode both
	        	// dismiss and start a new fetch.
	        	if(button_action_identification==1)
	        	{
	        		alert_button1.setVisibility(View.VISIBLE);
		        	alert_button1.setText("Cancel");
			        alert_button1.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View arg0) 
						{  dialog.dismiss();  }
					});
	        	}
	        	alert_button2.setOnClickListener(new View.OnClickListener()
	        	{
					
					@Override
					public void onClick(View arg0) 
					{
						// A value other than 0 or 1 matches no case, so the button then does
						// nothing.
						switch(button_action_identification)
						{
							case 0:dialog.dismiss();
								   break;
							case 1:
									dialog.dismiss();
									new GetBranchFromServer(SM_BranchLocator.this).execute();
								   break;
						}
					}
				});
	            dialog.show();
	        }

	@Override
	public void onBackPressed() 
	{
		// In result mode the activity finishes and relaunches from its own intent, which brings
		// back an empty search form; from any other state it opens SM_Main and finishes.
		if(screen_state==4)
		{
			finish();
			startActivity(getIntent());
		}
		else
		{	
			Intent myIntent = new Intent(SM_BranchLocator.this,SM_Main.class);
			startActivity(myIntent);
			finish(); 
		}
		// Runs after either branch, so the default back handling also finishes this activity.
		super.onBackPressed();
	}

//************************************************************************************
//******** TASK TO FETCH THE BRANCHES FOR THE SEARCHED CITY AND BUILD THE RESULT LIST
//************************************************************************************
	class GetBranchFromServer extends AsyncTask <Void, Void, Void>
	{		
		/**
		 * Set true only when the result views were built; onPostExecute reads it together with
		 * screen_state to choose between showing the list and showing an alert.
		 */
		boolean tracker =false;
			
		public GetBranchFromServer(Context activity) 
		{
			// The constructor runs on the caller's thread before execute, so the dialog and its
			// cancel hook already exist when onPreExecute shows it.
			progressBar = pro_dialog.processbar_settings(SM_BranchLocator.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				// Cancelling the dialog cancels the task with interruption; a cancelled AsyncTask
				// gets onCancelled instead of onPostExecute, so neither a list nor an alert
				// follows.
				@Override
				public void onCancel(DialogInterface dialog) 
			    { GetBranchFromServer.this.cancel(true); }
			});	
		}
		
		@Override
		protected void onPreExecute()
		{ pro_dialog.processbar_show(SM_BranchLocator.this); super.onPreExecute(); }
		
		@SuppressWarnings("deprecation")
		@Override
		public Void doInBackground(Void... params)
		{
			try
			{
				// This first request loads the locator form only to read its hidden field; each
				// request has a 50000 ms (50 second) timeout.
				Connection.Response response = Jsoup.connect("http://licindia.in/LICEPS/portlets/visitor/OfficeLocator/OfficeLocatorController.jpf")
				  .timeout(50000)
				  .method(Connection.Method.GET)
				  .execute();
				Document doc = response.parse();
				// Elements.attr returns the value from the first hidden input that has one, or an
				// empty string if none does.
				String as_fid = doc.select("input[type=hidden]").attr("value");
				
				// The second request posts the city under the form's field name, together with the
				// token read above.
				Connection.Response branch_response = Jsoup.connect("https://licindia.in/LICEPS/portlets/visitor/OfficeLocator/getBranchesByCity.do")
				  .timeout(50000)
				  .data("{actionForm.city}", searchstring)
				  .data("as_fid", as_fid)
				  .method(Connection.Method.POST)
				  .execute();
				Document branch_result = branch_response.parse();
				// The reply gives every field of every branch as one flat run of spans, eight per
				// branch.
				Elements branch_names = branch_result.select("span.displayTableData");
						
				int count_rows = branch_names.size(); 
//******************************************************************				
//***      ASSIGNING NEW LAYOUT TO REFERANCE OUT LAYOUT
//******************************************************************				
				outer_layout = new LinearLayout(SM_BranchLocator.this);
				outer_layout.setOrientation(LinearLayout.VERTICAL);			
				// A reply with exactly one matched span is treated as no result. With zero spans
				// this test still passes, the loop runs no times, and an empty list is shown.
				if(count_rows!=1)
				{
					// Steps eight spans at a time: with 16 spans, i takes 0 and then 8, giving two
					// entries, and the second entry reads spans 8 to 15. Each get(i+k) needs a
					// count that is a multiple of eight; otherwise get throws and the catch
					// reports an error.
					for(int i=0; i<count_rows; i+=8 )
					{
				//*********** INSIDER LINEAR LAYOUT
						LinearLayout branch_list_dynamic_ll = new LinearLayout(SM_BranchLocator.this);
						branch_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT); 
						branch_list_dynamic_ll.setLayoutParams(param_for_ll_design);
						
				//*********** LAYOUT PARAMETERS
						final TextView tv_display_result = new TextView(SM_BranchLocator.this);
						tv_display_result.setLayoutParams(params_for_button_design);
						tv_display_result.setTextColor(Color.parseColor("#000000"));
						tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
						tv_display_result.setGravity(Gravity.LEFT);
						// Spans i to i+3 go in unlabeled, followed by city, state, pin code and
						// branch code, each with a label, so the text has eight lines in that
						// order.
						tv_display_result.setText(branch_names.get(i).text().trim()+"\n"+branch_names.get(i+1).text().trim()+"\n"+branch_names.get(i+2).text().trim()+"\n"+branch_names.get(i+3).text().trim()+"\n"+getResources().getString(R.string.city)+" : "+branch_names.get(i+4).text().trim()+"\n"+getResources().getString(R.string.state)+" : "+branch_names.get(i+5).text().trim()+"\n"+getResources().getString(R.string.pin_code)+" : "+branch_names.get(i+6).text().trim()+"\n"+getResources().getString(R.string.branch_code)+" : "+branch_names.get(i+7).text().trim());  
						// The text view and its wrapping layout get the same id; the click handler
						// below relies on the text view finding itself by that id.
						tv_display_result.setId(branch_button_id);
				
						final TextView tv_display_result_click_here_message = new TextView(SM_BranchLocator.this);
						tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
						tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
						tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF"));
						tv_display_result_click_here_message.setGravity(Gravity.LEFT);
						tv_display_result_click_here_message.setText(getResources().getString(R.string.click_send_branch_details));
		  
						branch_list_dynamic_ll.addView(tv_display_result);
						branch_list_dynamic_ll.addView(tv_display_result_click_here_message);
						branch_list_dynamic_ll.setId(branch_button_id);
						// Copies the current id into a final local, so each listener keeps its own
						// value after the counter moves on.
						final int button_id = branch_button_id;
						branch_list_dynamic_ll.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
					  			try
					  			{
					  				// A view's findViewById checks the view itself first, so this
					  				// returns tv_display_result, which carries button_id.
					  				final TextView branch_list_dynamic_tv = (TextView)tv_display_result.findViewById(button_id);
					  				// Splitting on newlines gives the eight lines set above as
					  				// branches[0] to branches[7]; any exception in this block is
					  				// swallowed, so a failed share does nothing.
					  				final String[] branches = branch_list_dynamic_tv.getText().toString().split("\\n"); 
					  				final String data_to_share = "Branch Details : \n"+branches[0]+"\n"+branches[1]+"\n"+branches[2]+"\n"+branches[3]+"\n"+branches[4]+"\n"+branches[5]+"\n"+branches[6]+"\n"+branches[7];
					  				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
									sharingIntent.setType("text/plain");
									sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_share);
									// The chooser lets the user pick which app receives the
									// plain-text details.
									startActivity(Intent.createChooser(sharingIntent, "Share via"));
					  			}	catch (Exception ex) {}
							}
						});

						// The counter advances only after the listener has captured its copy, so
						// the next entry gets a new id.
						branch_button_id++;		
						outer_layout.addView(branch_list_dynamic_ll);
						// A 10-pixel grey strip separates consecutive entries.
						View v = new View(SM_BranchLocator.this);
						v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10));
						v.setBackgroundColor(Color.parseColor("#e3e3e3"));
						outer_layout.addView(v);
						
					}
					tracker = true;
				}
				else
				{ screen_state = 2;  tracker = false; }  
			}
			catch (Exception e)
			{ screen_state = 3;  tracker = false; Log.e("errorq", String.valueOf(e.getMessage())); }
			// Any failure in either request, in parsing or in building views ends with
			// screen_state 3, which onPostExecute turns into a Retry alert.
			return null;
		}
		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(Void result) 
		{ 
			// Runs on the UI thread after doInBackground. On success it hides the search panel,
			// sets the title from the upper-cased search text and attaches the built list.
			if(tracker==true)
			{ 
				rr_branch_search.setVisibility(View.GONE);
				title_view.setText(searchstring.toUpperCase()+" BRANCHES");
				ll_display_result.setVisibility(View.VISIBLE);
				ll_display_result.addView(outer_layout);
			
				// From here on, back relaunches this screen instead of going to SM_Main.
				screen_state = 4;
				pro_dialog.processbar_isshowing();
			}
			else
			{
				// State 2 means the reply matched one span, which gets a one-button OK alert;
				// state 3 means an exception, which gets an alert whose Retry reruns the fetch.
				if(screen_state==2)
				{	   pro_dialog.processbar_isshowing(); 
						alert_box_one_button("Notification",getResources().getString(R.string.no_branch_for_enterd_string),SM_BranchLocator.this,"OK",0); }
				if(screen_state==3)
				{	   pro_dialog.processbar_isshowing(); 
						alert_box_one_button("Notification",getResources().getString(R.string.error_occure),SM_BranchLocator.this,"Retry",1); }
			}
			super.onPostExecute(result); 
		}	
	}
}
