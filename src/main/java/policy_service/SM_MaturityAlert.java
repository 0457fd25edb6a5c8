/*
 * Downloads a maturity list from a web page on a background task, stores it in a local table and
 * shows each stored record as a tappable card that shares a maturity notice. onCreate reads the
 * session id and the SQL templates, then starts GetMaturityResultFromServer. When keyName is
 * "offline" it sets flag_for_back_button to 2; the task then skips the download and only reads
 * what the table already holds, and Back returns to SM_Main instead of SM_ServiceList.
 * onPostExecute either builds the cards or opens alert_box_one_button, whose Retry choice runs the
 * task again.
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
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SM_MaturityAlert extends Activity
{
	ProgressDialog progressBar;
	String select ,sessionId,maturitylisturl,insert,delete,sql_table_name;
	/**
	 * Running counter that gives each card and its text view a distinct id. It is never reset, so
	 * cards added by a retried task keep getting new ids.
	 */
	int id_for_maturity_list_button=0;
	/**
	 * Holds 1 by default and 2 for the "offline" start. Both onBackPressed and doInBackground read
	 * it.
	 */
	int flag_for_back_button =  1 ;
	Utility ui_load_class=new Utility(this);
	LicenseInternetToast l_n_t_class=new LicenseInternetToast(this);
	LoginInfo login_info=new LoginInfo(this);
	TestAdapter db=new TestAdapter(this);
	ProcessBar pro_dialog;
	
	public SM_MaturityAlert() 
	{
		// Created in the constructor because the task's constructor needs pro_dialog ready before
		// it builds the progress dialog.
		pro_dialog = new ProcessBar(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_maturity_result);

		sessionId =login_info.getsessionid();
		select=getResources().getString(R.string.sql_select);
		delete=getResources().getString(R.string.sql_delete);
		insert=getResources().getString(R.string.sql_insert);

		// Both branches use the same table name and start the same task; only the flag differs.
		if(getIntent().getStringExtra("keyName").matches("offline"))
		{
			sql_table_name=getResources().getString(R.string.tb_maturity_list_online);
			flag_for_back_button=2;
			new GetMaturityResultFromServer(this).execute();
		}
		else
		{
			sql_table_name=getResources().getString(R.string.tb_maturity_list_online);
			new GetMaturityResultFromServer(this).execute();
		}

	}

	@Override
	public void onBackPressed() 
	{
		if(flag_for_back_button==2)
		{
			Intent myIntent = new Intent(this, SM_Main.class);
			myIntent.putExtra("change_fun", false);
			startActivity(myIntent);
		}
		else
		{
			Intent myIntent = new Intent(this, SM_ServiceList.class);
			startActivity(myIntent);
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * A button_action_identification of 0 shows a Cancel button, plus a second button that closes
	 * the dialog and starts a fresh download. A value of 1 hides the first button, and the second
	 * button only closes the dialog. Any other value leaves the second button with no action.
	 */
	public void alert_box_one_button(String title_msg, String body_msg,Context ctx,String button1_name, final int button_action_identification) {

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
		alert_button1.setVisibility(View.GONE);

		if (button_action_identification == 0) 
		{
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
			public void onClick(View v) 
			{
				switch (button_action_identification) 
				{
				case 0:
					dialog.dismiss();
					new GetMaturityResultFromServer(SM_MaturityAlert.this).execute();
					break;
				case 1:
					dialog.dismiss();
					break;
				}
			}

		});

		dialog.show();
	}

	class GetMaturityResultFromServer extends AsyncTask<Void, Integer, String> 
	{
		Boolean tracker=false;
		/**
		 * The progress dialog is built here, before execute, so its cancel listener can reach this
		 * task. Cancelling the dialog calls cancel(true), which interrupts the background work,
		 * and AsyncTask then skips onPostExecute.
		 */
		public GetMaturityResultFromServer(Context activity) 
		{
			
			progressBar=pro_dialog.processbar_settings(SM_MaturityAlert.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{

				@Override
				public void onCancel(DialogInterface dialog) 
				{
					GetMaturityResultFromServer.this.cancel(true);
				}
			});
		}

		@Override
		protected void onPreExecute() 
		{
			pro_dialog.processbar_show(SM_MaturityAlert.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... params) 
		{
			Document doc_input_web_page;
			Elements cells;
			try 
			{
				// tracker tells onPostExecute whether to read the table. It stays false only when
				// an exception escapes the download, the parse or the inserts.
				if(flag_for_back_button!=2)
				{
				maturitylisturl=login_info.getmaturityurl();
				// A POST carrying the stored JSESSIONID cookie, with a 150000 ms timeout.
				Connection.Response doc_input_web_page_response = Jsoup.connect(maturitylisturl).timeout(150000).referrer("https://customer.onlinelic.in/LICEPS/").cookie("JSESSIONID",sessionId ).method(Connection.Method.POST).execute();
				doc_input_web_page=doc_input_web_page_response.parse();
				cells = doc_input_web_page.select("span.displayTableData");
				int count_rows=cells.size();
				// The table is emptied before any row is inserted, so a failure partway through
				// leaves it empty or only partly refilled.
				db.datainsert(delete.replace("a", sql_table_name));
				// each maturity record spans seven consecutive table cells
				if(count_rows>=7)
				{
				 // With 14 cells, i takes 0 and 7, giving two rows. With a count that is not a
				 // multiple of seven, e.g. 10, the second pass reads cell 13 and get throws. The
				 // catch then sets tracker to false, while the row from cells 0–6 stays in the
				 // table.
				 for(int i=0;i<count_rows;i+=7)
				 {
					 // Each cell is trimmed and its single quotes are doubled so the value fits
					 // inside a quoted SQL literal.
					 db.datainsert(insert.replace("a", sql_table_name)+ " values('"+ cells.get(i).text().trim().replace("'", "''")+ "','"+cells.get(i+1).text().trim().replace("'", "''")+ "','"+ cells.get(i+ 2).text().trim().replace("'", "''")+ "','"+ cells.get(i+3).text().trim().replace("'", "''")+ "','"+ cells.get(i+4).text().trim().replace("'", "''")+ "','"+ cells.get(i+ 5).text().trim().replace("'", "''")+ "','"+ cells.get(i+ 6).text().trim().replace("'", "''")+ "')");
				 }
				}
				tracker=true;
				}
				else
				{
					tracker=true;
				}
				
			} 
			catch (Exception e) 
			{
				tracker=false;
			}

			// The return value is unused; the outcome reaches onPostExecute through tracker.
			return null;

		}

		@Override
		protected void onPostExecute(String result)
		{
			if(tracker)
			{
			LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout maturity_list_members_ll=(LinearLayout)findViewById(R.id.ll_MATURITY_LIST_MEMBERS);
		
			
			String maturitylist = select.replace("a", sql_table_name);
			Cursor set_maturity_list_table_value_to_button = db.getTestData(maturitylist,0);
			set_maturity_list_table_value_to_button.moveToFirst();
			// An empty table shows the "nomaturity" alert with a single OK button instead of
			// cards.
			if (!set_maturity_list_table_value_to_button.isAfterLast())
			{
				while (!set_maturity_list_table_value_to_button.isAfterLast())
				{
					final LinearLayout maturity_list_dynamic_ll = new LinearLayout(SM_MaturityAlert.this);
					maturity_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					maturity_list_dynamic_ll.setLayoutParams(param_for_ll_design);
					
					final TextView tv_display_result=new TextView(SM_MaturityAlert.this);
	        		tv_display_result.setLayoutParams(params_for_button_design);
	        		tv_display_result.setTextColor(Color.parseColor("#000000"));
	        		tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
	        		tv_display_result.setGravity(Gravity.LEFT);
	        		// Shows columns 1 to 6 on five lines: policy number, name, term and ppt joined
	        		// by " / ", doc, and maturity date. Column 0 is not displayed. The click
	        		// handler depends on this line order.
	        		tv_display_result.setText(getResources().getString(R.string.policy_no_sm)+   "   : "+set_maturity_list_table_value_to_button.getString(1)+"\n"+
	        				getResources().getString(R.string.name_sm)+     "   : "+set_maturity_list_table_value_to_button.getString(2)+"\n"+
	        				getResources().getString(R.string.term_ppt_sm)+ "   : "+set_maturity_list_table_value_to_button.getString(3)+" / "+ set_maturity_list_table_value_to_button.getString(4)+"\n" +
	        		        getResources().getString(R.string.doc_sm)+      "   : "+set_maturity_list_table_value_to_button.getString(5)+"\n"+
	        				getResources().getString(R.string.maturity_date_sm)+"   : "+set_maturity_list_table_value_to_button.getString(6));
	        		tv_display_result.setId(id_for_maturity_list_button);
	        		
					
					final TextView tv_display_result_click_here_message=new TextView(SM_MaturityAlert.this);
					tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
					tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
					tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF"));
					tv_display_result_click_here_message.setGravity(Gravity.LEFT);
					tv_display_result_click_here_message.setText(getResources().getString(R.string.click_maturity_sm));
					
					
					maturity_list_dynamic_ll.addView(tv_display_result);
					maturity_list_dynamic_ll.addView(tv_display_result_click_here_message);
					maturity_list_dynamic_ll.setId(id_for_maturity_list_button);
				    // Copied into a final local so the listener keeps this card's id after the
				    // counter moves on.
				    final int button_id=id_for_maturity_list_button;
					maturity_list_dynamic_ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							try
							{
								// findViewById checks the view itself first, so called on the text
								// view it returns that same view, whose id is button_id.
								final TextView maturity_list_dynamic_bt=(TextView) tv_display_result.findViewById(button_id);
								String[] maturitylist=maturity_list_dynamic_bt.getText().toString().split("\\n");
								String data_to_share="Hello "+maturitylist[1].replace(getResources().getString(R.string.name_sm_maturity)+   "   : ", "")+
										  "\n\nYour LIC Policy No:"+maturitylist[0].replace(getResources().getString(R.string.policy_no_sm_maturity)+   "   : ","")+
										  " is due for maturity on "+maturitylist[4].replace(getResources().getString(R.string.maturity_date_sm)+"   : ","")+
										  ". ";
								Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							    sharingIntent.setType("text/plain");
							    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_share);
							    startActivity(Intent.createChooser(sharingIntent, "Share via"));
							}
							catch(Exception e)
							{

							}
						}
					});
					set_maturity_list_table_value_to_button.moveToNext();
					id_for_maturity_list_button++;
					maturity_list_members_ll.addView(maturity_list_dynamic_ll);
					// A 10-pixel grey strip separates consecutive cards.
					View v=new View(SM_MaturityAlert.this);
					v.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
					v.setBackgroundColor(Color.parseColor("#e3e3e3"));
					maturity_list_members_ll.addView(v);
				}
				pro_dialog.processbar_isshowing();
			}
			else
			{
				pro_dialog.processbar_isshowing();
				alert_box_one_button("Notification", getResources().getString(R.string.nomaturity), SM_MaturityAlert.this, "OK", 1);
			}
			}
			else
			{
				pro_dialog.processbar_isshowing();
				// A failed task shows Retry, which starts a new task through case 0 of
				// alert_box_one_button.
				alert_box_one_button("Notification", getResources().getString(R.string.error_occure), SM_MaturityAlert.this, "Retry", 0);
			}
			super.onPostExecute(result);
		}

	}

}
