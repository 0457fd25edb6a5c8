/*
 * Lets the user type a station, fetches the matching doctors from a remote web page, and lists
 * each doctor as a tappable entry that shares its details as plain text. The submit listener
 * stores the trimmed text in searchstring and runs GetDoctorLocationFromServer. The task's
 * background step reads a hidden token from a form page, posts it with the station, and builds one
 * entry per seven label cells. onPostExecute then shows the list or calls alert_box_one_button.
 * The screen_state field (2 none found, 3 failed, 4 shown) also steers onBackPressed.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressWarnings("unused")
public class SM_DoctorLocator extends Activity
{
	TextView title_view;        	
	/**
	 * Trimmed station text; both the request and the Retry button read it.
	 */
	String searchstring; 
	/**
	 * Next id for a result entry and its text view; it starts at 1 and keeps growing over repeated
	 * searches in one activity instance.
	 */
	int doctor_list_button_id = 1; 
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	TestAdapter db = new TestAdapter(this);  	 
	RelativeLayout rr_doctor_search;
	
	/**
	 * Holds 1 before any search, 2 when the reply had no doctor cells, 3 after an exception, and 4
	 * while results are shown.
	 */
	int screen_state = 1;
	/**
	 * Replaced on every task run and attached to ll_display_result only on success.
	 */
	LinearLayout outer_layout;
	LinearLayout ll_display_result;
	LinearLayout.LayoutParams params_for_button_design;
	ProgressDialog progressBar;    
	ProcessBar pro_dialog = new ProcessBar(this);
	Spinner menu_item_spinner;
	
	@Override
 	protected void onCreate(Bundle savedInstanceState)
  	{
         super.onCreate(savedInstanceState);
         setContentView(R.layout.sm_doctor_locator);    
         title_view=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
         
         ll_display_result = (LinearLayout)findViewById(R.id.ll_DOCTOR_NAMES);
         rr_doctor_search = (RelativeLayout)findViewById(R.id.rr_SEARCH_DOCTOR);
         ll_display_result.setVisibility(View.GONE);
         // One params object, shared by both text views of every entry.
         params_for_button_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
      
         Button bt_submit=(Button)findViewById(R.id.bt_SUBMIT);
         
         bt_submit.setOnClickListener(new View.OnClickListener() 
         {
        	 @Override
        	 public void onClick(View arg0)
        	 {
        		  EditText search_string=(EditText)findViewById(R.id.et_SEARCH_STRING);
                  // Trimming makes blank input trigger the toast rather than a request.
                  searchstring=search_string.getText().toString().trim();
                  if(searchstring.equals(""))
                  {  l_n_t_class.toast_message(getResources().getString(R.string.please_search_string_sm));  }
                  else
                  {
                	  // A new task is created per tap, because an AsyncTask instance runs only
                	  // once.
                	  new GetDoctorLocationFromServer(SM_DoctorLocator.this).execute();
                  }
        	 }
          });
	}
	    
//************************************************************************************
//*********************      METHOD FOR ALERT BOX      *******************************
//************************************************************************************  
    public void alert_box_one_button(String title_msg, String body_msg,Context ctx,String button1_name,final int button_action_identification)
 	{
 		// Builds the custom alert. Action 0 shows only the named button, which closes the dialog.
 		// Action 1 also shows Cancel and makes the named button rerun GetDoctorLocationFromServer
 		// with the stored searchstring.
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
 		alert_button1.setVisibility(View.GONE);
 			
 		// Cancel only dismisses; the listener below makes Retry both dismiss and
 		// fetch again.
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
 				// Values other than 0 and 1 leave the button doing nothing.
 				switch(button_action_identification)
 				{
 					case 0:dialog.dismiss();
 						 	break;
 					case 1:
 							dialog.dismiss();
 							new GetDoctorLocationFromServer(SM_DoctorLocator.this).execute();
 						 	break;
 				}	
 			}
 		});
 		dialog.show();
	}

	@Override
	public void onBackPressed() 
	{
		// With results shown, back finishes and relaunches this activity from its own intent,
		// giving a fresh search form; otherwise it opens SM_Main.
		if(screen_state == 4)
		{
			finish();
			startActivity(getIntent());
		}
		else
		{	
			Intent myIntent = new Intent(SM_DoctorLocator.this,SM_Main.class);
			startActivity(myIntent);
			finish();
		}
		// Called after both branches, so the default back handling runs too.
		super.onBackPressed();
	}
    class GetDoctorLocationFromServer extends AsyncTask <Void, Void, Void>
	{
		/**
		 * True only when entries were built; onPostExecute pairs it with screen_state.
		 */
		boolean tracker =false;
		
		public GetDoctorLocationFromServer(Context activity)
		{
			// Created in the constructor on the calling thread, so onPreExecute can show it.
			// Cancelling the dialog cancels this task, and a cancelled task skips onPostExecute.
			progressBar = pro_dialog.processbar_settings(SM_DoctorLocator.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{  GetDoctorLocationFromServer.this.cancel(true);	}
			});
		}
		
		@Override
		protected void onPreExecute()
		{ pro_dialog.processbar_show(SM_DoctorLocator.this); super.onPreExecute();  }
		
		@Override
		public Void doInBackground(Void... params) 
		{
			try
			{
				// The GET only supplies the hidden token that the POST needs; each request may
				// take up to 50 seconds.
				Connection.Response response = Jsoup.connect("http://licindia.in/LICEPS/portlets/visitor/DoctorLocator/begin.do")
				.timeout(50000)
				.method(Connection.Method.GET)
				.execute();	
				Document doc = response.parse();
				String as_fid = doc.select("input[type=hidden]").attr("value");
							
				// Posts the station under the form's field name, together with the token.
				Connection.Response doctor_response = Jsoup.connect("https://licindia.in/LICEPS/portlets/visitor/DoctorLocator/getDoctorsList.do")
				.timeout(50000)
				.data("{actionForm.station}", searchstring)
				.data("as_fid", as_fid)
				.method(Connection.Method.POST)
				.execute();
				Document doctor_result = doctor_response.parse();
				// Doctor fields come back as label cells, seven per doctor, unlike the branch
				// reply's span cells.
				Elements doctor_names = doctor_result.select("label.displayTableData");
				int count_rows = doctor_names.size();
//******************************************************************				
//***      ASSIGNING NEW LAYOUT TO REFERANCE OUT LAYOUT
//******************************************************************				
				outer_layout = new LinearLayout(SM_DoctorLocator.this);
				outer_layout.setOrientation(LinearLayout.VERTICAL);
				// Zero cells means no match, which leads to state 2 and an OK alert.
				if(count_rows!=0)
				{
					// Seven cells per doctor: with 14 cells, i is 0 and then 7. Each get(i+k)
					// needs a count that is a multiple of seven; otherwise get throws and the
					// attempt ends in state 3.
					for(int i=0; i<count_rows; i+=7 )
					{
			  //*********** INSIDER LINEAR LAYOUT
						LinearLayout doctor_list_dynamic_ll = new LinearLayout(SM_DoctorLocator.this);
						doctor_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT); 
						doctor_list_dynamic_ll.setLayoutParams(param_for_ll_design);
			 	 //*********** LAYOUT PARAMETERS
						final TextView tv_display_result = new TextView(SM_DoctorLocator.this);
						tv_display_result.setLayoutParams(params_for_button_design);
						tv_display_result.setTextColor(Color.parseColor("#000000"));
						tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
						tv_display_result.setGravity(Gravity.LEFT);
						// Cells i to i+3 go in unlabeled, followed by three labelled lines using
						// the station, sa_limit and me_code strings, seven lines in all.
						tv_display_result.setText(doctor_names.get(i).text().trim()+"\n"+doctor_names.get(i+1).text().trim()+"\n"+doctor_names.get(i+2).text().trim()+"\n"+doctor_names.get(i+3).text().trim()+"\n"+getResources().getString(R.string.station)+" : "+doctor_names.get(i+4).text().trim()+"\n"+getResources().getString(R.string.sa_limit)+" : "+doctor_names.get(i+5).text().trim()+"\n"+getResources().getString(R.string.me_code)+" : "+doctor_names.get(i+6).text().trim());  
						// Same id as the wrapper layout below; the share handler finds the text
						// view through it.
						tv_display_result.setId(doctor_list_button_id);
						final TextView tv_display_result_click_here_message = new TextView(SM_DoctorLocator.this);
						tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
						tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
						tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF"));
						tv_display_result_click_here_message.setGravity(Gravity.LEFT);
						tv_display_result_click_here_message.setText(getResources().getString(R.string.click_send_doctor_details));
		  
						doctor_list_dynamic_ll.addView(tv_display_result);
						doctor_list_dynamic_ll.addView(tv_display_result_click_here_message);
						doctor_list_dynamic_ll.setId(doctor_list_button_id);
						// A final copy, so each listener keeps its own id once the counter
						// advances.
						final int button_id = doctor_list_button_id;
						doctor_list_dynamic_ll.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
					  			try
					  			{
					  				// A view's findViewById matches the view itself first, so this
					  				// returns tv_display_result.
					  				final TextView doctor_list_dynamic_tv = (TextView)tv_display_result.findViewById(button_id);
					  				// The seven lines map to doctors[0] to doctors[6]; any
					  				// exception is swallowed, so a failed share is silent.
					  				final String[] doctors = doctor_list_dynamic_tv.getText().toString().split("\\n"); 
					  				final String data_to_share = "Doctor Details :\n"+doctors[0]+"\n"+doctors[1]+"\n"+doctors[2]+"\n"+doctors[3]+"\n"+doctors[4]+"\n"+doctors[5]+"\n"+doctors[6];
					  				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
									sharingIntent.setType("text/plain");
									sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_share);
									startActivity(Intent.createChooser(sharingIntent, "Share via"));
					  			}	catch (Exception ex) {}
							}
						});
						doctor_list_button_id++;		
						outer_layout.addView(doctor_list_dynamic_ll);
						// A 10-pixel grey divider follows each entry.
						View v = new View(SM_DoctorLocator.this);
						v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10));
						v.setBackgroundColor(Color.parseColor("#e3e3e3"));
						outer_layout.addView(v);
					}
					tracker = true;
				}
				else
				{ screen_state = 2; tracker = false; }
				} 
				catch (Exception e)
			{ screen_state = 3; tracker = false;  }
			// Any exception from the requests, parsing or view building leaves state 3, which
			// shows a Retry alert.
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// On success this hides the search panel, titles the screen with the upper-cased
			// station and attaches the list.
			if(tracker==true)
			{ 
				rr_doctor_search.setVisibility(View.GONE);
				title_view.setText(searchstring.toUpperCase()+" DOCTORS");
				ll_display_result.setVisibility(View.VISIBLE);
				ll_display_result.addView(outer_layout);
				
				screen_state = 4;
				pro_dialog.processbar_isshowing();
			}
			else
			{
				// A no-match reply reuses the branch screen's no-result string resource with an OK
				// button; state 3 offers Retry instead.
				if(screen_state==2)
				{	   pro_dialog.processbar_isshowing(); 
						alert_box_one_button("Notification",getResources().getString(R.string.no_branch_for_enterd_string),SM_DoctorLocator.this,"OK",0); }
				if(screen_state==3)
				{	   pro_dialog.processbar_isshowing(); 
						alert_box_one_button("Notification",getResources().getString(R.string.error_occure),SM_DoctorLocator.this,"Retry",1); }
			}
		}
	}
}
