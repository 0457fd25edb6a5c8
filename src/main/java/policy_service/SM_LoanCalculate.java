/*
 * Shows a list of policy loan entries from a local SQLite table and opens a loan calculation for
 * the entry the user taps. onCreate picks the table from the "keyName" extra and starts
 * GetLoanResultFromServer. In online mode that task scrapes a paged list with Jsoup into the
 * table. Its onPostExecute then runs the SQL in loan_calculate_list_table_sql and builds one
 * clickable row per record. Search and the right-edge tap only rewrite that SQL and rerun the
 * task, which then skips the network. A tapped row opens SM_LoanCalculateResult directly when
 * offline, or first runs GetLoanResultFromServerUsingPolicyNumber to store the result online.
 */
package policy_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import org.jsoup.Connection.Method;
import org.jsoup.Connection.Response;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressLint("InlinedApi")
@SuppressWarnings("deprecation")
public class SM_LoanCalculate extends Activity {

	/**
	 * Shared state read by both tasks. flag_for_back_button is 2 in offline mode and 1 otherwise.
	 * flag_string_search becomes 1 once a search or show-all has run, so later list loads skip the
	 * network. flag_one_button_click blocks a second row tap until the first one finishes. The id
	 * counter only grows, so every generated row gets a new id.
	 */
	int id_for_loan_calculate_list_button = 1,flag_one_button_click=0,flag_string_search=0,flag_for_back_button=1;
	/**
	 * loan_calculate_list_table_sql is the query onPostExecute runs to fill the list; search
	 * handlers overwrite it before starting a new task.
	 */
	String sessionId,sql_table_name,loan_calculate_list_ref_url,loan_calculatelist_url,
	       loan_calculate_policy_no,loan_calculate_list_table_sql;
	Spinner search_list_spinner;
	EditText search_edittext;

	/**
	 * Each task constructor replaces this with a fresh dialog from pro_dialog, so it refers to
	 * whichever task was created last.
	 */
	ProgressDialog progressBar;
	Utility ui_load_class = new Utility(this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	LoginInfo login_info = new LoginInfo(this);
	String[] logininfo = new String[3];
	TestAdapter db  = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_loan_calculate);


		search_list_spinner = (Spinner)findViewById(R.id.sp_SEARCH);
		search_edittext = (EditText)findViewById(R.id.et_SEARCH);
		// The search box starts non-focusable so the soft keyboard does not open on entry; the
		// touch listener below enables focus only when the user actually touches it.
		search_edittext.setFocusable(false);

		logininfo = login_info.getlogininfo();
		sessionId = login_info.getsessionid();
		ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter.createFromResource(this,
				R.array.loan_list,android.R.layout.simple_spinner_item);
		adapter_search_item.setDropDownViewResource(R.layout.spinner_dropdown);
		search_list_spinner.setAdapter(adapter_search_item);

		// The "keyName" extra is required here, since a missing extra makes getStringExtra return
		// null and matches throws. Only "offline" selects the offline table and the offline back
		// behaviour.
		if(getIntent().getStringExtra("keyName").matches("offline")){
			sql_table_name=getResources().getString(R.string.tb_loan_list_offline1);
			flag_for_back_button=2;
			// The table name is put into the select template in place of its "a" placeholder; the
			// same substitution is used for delete and insert below.
			loan_calculate_list_table_sql= getResources().getString(R.string.sql_select).replace("a",sql_table_name);
		}
		else {
			sql_table_name=getResources().getString(R.string.tb_loan_list_online1);
			loan_calculate_list_table_sql= getResources().getString(R.string.sql_select).replace("a",sql_table_name);

		}
		// Starting the task here fills the list on open; in offline mode it skips the network and
		// only reads the table.
		new GetLoanResultFromServer(SM_LoanCalculate.this).execute();



		search_edittext.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				search_edittext.setFocusableInTouchMode(true);

				// Returning false lets the EditText still handle the touch itself, so the cursor
				// and keyboard work as usual after focus is enabled.
				return false; 
			}
		});



		//*****************************************search button*****************************************
		ImageButton bt_search_image = (ImageButton) findViewById(R.id.bt_SEARCH_IMAGE);
		bt_search_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				try{
					// quotes are doubled so the text stays inside the SQL string literal
					String searchtext = search_edittext.getText().toString().trim().replace("'", "''");
					String search_item_spinner = search_list_spinner.getSelectedItem().toString();

					// The spinner label picks the column to search. The text is put into the
					// sql_list_search template in place of "table", "columnname" and "value". For
					// example, Name with "ram" searches name with '%ram%'.
					if(search_item_spinner.matches("Policy Number")){

						// Setting flag_string_search to 1 here makes the task skip the server
						// fetch and only query the table refreshed earlier.
						flag_string_search=1;
						loan_calculate_list_table_sql= getResources().getString(R.string.sql_list_search).replace("table",sql_table_name);
						loan_calculate_list_table_sql=loan_calculate_list_table_sql.replace("columnname","policy_no");
						loan_calculate_list_table_sql=loan_calculate_list_table_sql.replace("value", "'%"+searchtext+"%'");

						new GetLoanResultFromServer(SM_LoanCalculate.this).execute();

					}
					else if(search_item_spinner.matches("Name")){
						flag_string_search=1;
						loan_calculate_list_table_sql= getResources().getString(R.string.sql_list_search).replace("table",sql_table_name);
						loan_calculate_list_table_sql=loan_calculate_list_table_sql.replace("columnname","name");
						loan_calculate_list_table_sql=loan_calculate_list_table_sql.replace("value", "'%"+searchtext+"%'");

						new GetLoanResultFromServer(SM_LoanCalculate.this).execute();

					}
					else if(search_item_spinner.matches("Premium")){
						flag_string_search=1;
						loan_calculate_list_table_sql= getResources().getString(R.string.sql_list_search).replace("table",sql_table_name);
						loan_calculate_list_table_sql=loan_calculate_list_table_sql.replace("columnname","premium_amount");
						loan_calculate_list_table_sql=loan_calculate_list_table_sql.replace("value", "'%"+searchtext+"%'");

						new GetLoanResultFromServer(SM_LoanCalculate.this).execute();

					}
				}
				catch (Exception e){}
			}});
		//*****************************************search button*****************************************




		//*****************************************search hint by selected item*****************************************
		search_list_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id)
			{   				
				// Only the hint changes with the spinner; the search query itself is built when
				// the search button is pressed.
				try{
					String search_item_spinner = search_list_spinner.getSelectedItem().toString();

					if(search_item_spinner.matches("Policy Number")){
						search_edittext.setHint("Enter Policy Number");
					}
					else if(search_item_spinner.matches("Name")){
						search_edittext.setHint("Enter Name");
					}
					else if(search_item_spinner.matches("Premium")){
						search_edittext.setHint("Enter Premium");
					}
				}
				catch (Exception e){}
			}
			public void onNothingSelected(AdapterView<?> parentView) {}         
		});
		//*****************************************search hint by selected item*****************************************

		//*****************************************touch on right edge shows the whole list*****************************************
		LinearLayout loan_list_show_all = (LinearLayout)findViewById(R.id.ll_LOAN_LIST);
		loan_list_show_all.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP ) {
					// Only a release within 150 pixels of the layout's right edge counts. On a
					// 1080-pixel-wide list, that means x above 930. The query is reset to the
					// plain select, so the full list shows again without a network fetch.
					if(event.getX()>loan_list_show_all.getWidth()-150){
						flag_string_search=1;
						loan_calculate_list_table_sql= getResources().getString(R.string.sql_select).replace("a",sql_table_name);
						new GetLoanResultFromServer(SM_LoanCalculate.this).execute();
					}
				}
				// Returning true consumes every touch on this layout, including ones away from the
				// right edge.
				return true;
			}
		});
		//*****************************************touch on right edge shows the whole list*****************************************

	}

	@Override
	public void onBackPressed() {
		// Offline mode goes back to SM_Main with change_fun false, and online mode goes back to
		// SM_ServiceList. Either way this activity is finished.
		if(flag_for_back_button==2){
			Intent myIntent = new Intent(SM_LoanCalculate.this, SM_Main.class);
			myIntent.putExtra("change_fun", false);
			startActivity(myIntent);
		}
		else{
			Intent myIntent = new Intent(SM_LoanCalculate.this, SM_ServiceList.class);
			startActivity(myIntent);
		}
		finish();
		super.onBackPressed();
	}



	//*****************************************quotes doubled for SQL string literal*****************************************
	private static String sql_text(String text){
		// Doubles single quotes so scraped text stays inside the quoted SQL values built in the
		// tasks; for example O'Neil becomes O''Neil.
		return text.replace("'", "''");
	}

	//*****************************************alert box *****************************************

	public void alert_box_one_button(String title_msg,String body_msg,Context ctx,
			String button1_name,final int button_action_identification){
		// Builds a custom dialog from R.layout.alert_box. Button 2 always shows and carries the
		// given label. Button 1 becomes a Cancel button only for action 0.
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

		if(button_action_identification==0){
			alert_button1.setVisibility(View.VISIBLE);
			alert_button1.setText("Cancel");
			alert_button1.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		alert_button2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Action 0, used for the Retry error alert, restarts this activity with its
				// original intent, so onCreate reruns with the same "keyName". Action 1 only
				// closes the dialog.
				switch(button_action_identification) {
				case 0:
					dialog.dismiss();
					finish();
					startActivity(getIntent());
					break;

				case 1:
					dialog.dismiss();
					break;}
			}
		});
		dialog.show();
	}
	//*****************************************alert box *****************************************



	//***************************************** async class for loan list *****************************************
	class GetLoanResultFromServer extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Set in doInBackground and read in onPostExecute; false means a network or parsing step
		 * threw.
		 */
		boolean tracker=false;

		/**
		 * The progress dialog is prepared in the constructor so that cancelling it cancels this
		 * task.
		 */
		public GetLoanResultFromServer(Context activity) {
			progressBar=pro_dialog.processbar_settings(SM_LoanCalculate.this);
			progressBar.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetLoanResultFromServer.this.cancel(true);
				}
			});
		}
		@Override
		protected void onPreExecute(){
			pro_dialog.processbar_show(SM_LoanCalculate.this);
			super.onPreExecute();

		}


		@Override
		public Void doInBackground(Void... params)
		{
			try{
				// Offline mode and any list reload after a search only wait two seconds and report
				// success; the table is not touched, and the rows come from the existing data.
				if(flag_for_back_button==2 || flag_string_search==1){
					try{
						Thread.sleep(2000);
					}
					catch(Exception e){}

					tracker=true;
				}
				else{



					// The list URL comes from LoginInfo, and the stored JSESSIONID cookie
					// authenticates the POST.
					loan_calculatelist_url = login_info.getloanurl();
					Response doc_input_web_page = Jsoup.connect(loan_calculatelist_url)
							.timeout(150000)
							.referrer("https://customer.onlinelic.in/LICEPS/")
							.cookie("JSESSIONID",sessionId)
							.method(Method.POST)
							.execute();


					//************************************************************parsing data***********************
					Document loan_calculate_result = doc_input_web_page.parse();
					// Each record arrives as four consecutive displayTableData spans, in the same
					// order as the insert's columns.
					Elements loan_calculate_first_page = loan_calculate_result.select("span.displayTableData");
					int count_rows = loan_calculate_first_page.size();

					// The table is cleared before inserting. If the fetch fails after this, the
					// table stays empty until a successful reload.
					db.datainsert(getResources().getString(R.string.sql_delete).replace("a",sql_table_name));

					// With fewer than four cells there is no full record, so nothing is inserted
					// and the emptied table gives the "not available" alert.
					if(count_rows>=4){

						// Steps four cells at a time, one insert per record. For example, 12 spans
						// give rows starting at 0, 4 and 8.
						for(int i=0;i<count_rows;i+=4){
							db.datainsert(getResources().getString(R.string.sql_insert).replace("a",sql_table_name)+
									" values('"+sql_text(loan_calculate_first_page.get(i).text().trim())+"','"+
									sql_text(loan_calculate_first_page.get(i+1).text().trim())+"','"+
									sql_text(loan_calculate_first_page.get(i+2).text().trim())+"','"+
									sql_text(loan_calculate_first_page.get(i+3).text().trim())+"')");
						} 

						// The second pagingLabel span holds the total page count. If it is missing
						// or not a number, the exception sets tracker to false and the Retry alert
						// is shown.
						int no_of_page_result=Integer.parseInt(loan_calculate_result.select("span.pagingLabel").get(1).text().trim());

						if(no_of_page_result>1){				
							// Page 1 was already parsed above, so this loop asks for pages 2 to
							// the total by posting goToPage with the page number and the same
							// session cookie.
							for(int page=2;page<=no_of_page_result;page++){
								Response loan_list_result_next_page = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=agentLoanCalcPortlet_1&agentLoanCalcPortlet_1_actionOverride=%2Fportlets%2Fcustomer%2FLoanCalculator%2FpageSelector")
										.timeout(160000)
										.data("agentLoanCalcPortlet_1{actionForm.pageSelect}","N")
										.data("agentLoanCalcPortlet_1{actionForm.goToPage}",""+page)       
										.cookie("JSESSIONID",sessionId)
										.referrer("https://customer.onlinelic.in/LICEPS/")
										.method(Method.POST)
										.execute();

								Document loan_list_next_page_doc = loan_list_result_next_page.parse();
								Elements doc_result = loan_list_next_page_doc.select("span.displayTableData");
								int count_rows_next_page = doc_result.size();

								// Pages after the first use the same four-cells-per-record layout
								// as page 1.
								for(int i=0; i<count_rows_next_page;i+=4 ){

									db.datainsert( getResources().getString(R.string.sql_insert).replace("a",sql_table_name)+
											" values('"+sql_text(doc_result.get(i).text().trim())+"','"+
											sql_text(doc_result.get(i+1).text().trim())+"','"+
											sql_text(doc_result.get(i+2).text().trim())+"','"+
											sql_text(doc_result.get(i+3).text().trim())+"')");
								} 
							}
						}
					}
					tracker=true;
				}
			}
			catch (Exception e){
				tracker=false;
			}
			return null;
		}

		protected void onPostExecute(Void result)
		{
			// The rows are always read back from SQLite with the current query, both after a fresh
			// fetch and after a search or offline load.
			if(tracker==true){
				try{
					LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					LinearLayout loan_calculate_members_ll =(LinearLayout) findViewById(R.id.ll_LOAN_LIST_MEMBERS);

					// Old rows are removed first so a search result replaces the list instead of
					// adding to it.
					loan_calculate_members_ll.removeAllViews();


					final Cursor set_loan_calculate_quote_table_value_to_button ;
					set_loan_calculate_quote_table_value_to_button = db.getTestData(loan_calculate_list_table_sql,0);
					set_loan_calculate_quote_table_value_to_button.moveToFirst();

					if(!set_loan_calculate_quote_table_value_to_button.isAfterLast())
					{

						//****************************create dynamic ll and button************************

						LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						while(set_loan_calculate_quote_table_value_to_button.isAfterLast() == false){

							final LinearLayout loan_calculate_list_dynamic_ll = new LinearLayout(SM_LoanCalculate.this);
							loan_calculate_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
							loan_calculate_list_dynamic_ll.setLayoutParams(param_for_ll_design);

							final TextView tv_display_result = new TextView(SM_LoanCalculate.this);
							tv_display_result.setLayoutParams(params_for_button_design);
							tv_display_result.setTextColor(Color.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result.setGravity(Gravity.LEFT);

							// Cursor columns 1 to 3 are shown as policy number, name and premium.
							// The first line, "label   : value", is parsed again when the row is
							// tapped.
							tv_display_result.setText(getResources().getString(R.string.policy_no_sm_loan)+"   : "+set_loan_calculate_quote_table_value_to_button.getString(1)+"\n"+
									getResources().getString(R.string.name_sm_loan)+"   : "+set_loan_calculate_quote_table_value_to_button.getString(2)+"\n"+
									getResources().getString(R.string.premium_amount_sm)+"   : "+set_loan_calculate_quote_table_value_to_button.getString(3));
							// The text view and its row layout get the same id. The tap handler
							// finds the text view through this id.
							tv_display_result.setId(id_for_loan_calculate_list_button);


							//****************************creating click here button*************************

							final TextView tv_display_result_click_here_message = new TextView(SM_LoanCalculate.this);
							tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
							tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
							tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result_click_here_message.setGravity(Gravity.LEFT);
							tv_display_result_click_here_message.setText(getResources().getString(R.string.click_loan_sm));

							//**************************creating click here button**************************

							loan_calculate_list_dynamic_ll.addView(tv_display_result);
							loan_calculate_list_dynamic_ll.addView(tv_display_result_click_here_message);

							loan_calculate_list_dynamic_ll.setId(id_for_loan_calculate_list_button);
							// The id is copied into a final local because the field keeps
							// increasing as more rows are built.
							final int button_id=id_for_loan_calculate_list_button;
							loan_calculate_list_dynamic_ll.setOnClickListener(new OnClickListener() {
								public void  onClick(View v) {   
									try {
										search_edittext.setFocusable(false);
										// Ignores further taps while a lookup is in progress. The
										// flag is cleared right away in offline mode, and online
										// by the second task's onPostExecute or cancel.
										if(flag_one_button_click==0){
											flag_one_button_click=1;


											//************************take the policy number from the first line of the entry************
											TextView loan_calculate_list_dynamic_bt= (TextView)tv_display_result.findViewById(button_id);
											String [] lines = loan_calculate_list_dynamic_bt.getText().toString().split("\\n");
											// Strips the label prefix from the first line. For
											// "Policy No   : 12345", this leaves "12345", assuming
											// the resource text is "Policy No".
											loan_calculate_policy_no=lines[0].replace(getResources().getString(R.string.policy_no_sm_loan)+"   : ","");


											// Offline mode passes the policy number itself as
											// "keyName". Online mode fetches the calculation
											// first, and the result screen then gets "online".
											if(flag_for_back_button==2){											
												flag_one_button_click=0;

												Intent loan_calculate_result_activity = new Intent(SM_LoanCalculate.this, SM_LoanCalculateResult.class);
												loan_calculate_result_activity.putExtra("keyName", loan_calculate_policy_no );
												startActivity(loan_calculate_result_activity);
											}
											else{

												new GetLoanResultFromServerUsingPolicyNumber(SM_LoanCalculate.this).execute();
											}

										}
									}
									catch (Exception e) {
									}
								}
							});
							//***************************************set click listener********************************

							set_loan_calculate_quote_table_value_to_button.moveToNext();
							// Moving to the next record before adding the views lets the while
							// loop end after the last row.
							id_for_loan_calculate_list_button=id_for_loan_calculate_list_button+1;

							loan_calculate_members_ll.addView(loan_calculate_list_dynamic_ll);

							//**************************************bottom divider****************************************


							View v = new View(SM_LoanCalculate.this);  
							// A 10-pixel grey spacer is placed after each entry to separate it
							// from the next.
							v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));  
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));  

							loan_calculate_members_ll.addView(v);

							//**************************************bottom divider****************************************
						}
						pro_dialog.processbar_isshowing();
					}

					//****************************create dynamic ll and button************************//*
					else{
						pro_dialog.processbar_isshowing();
						// An empty result is reported differently for the first load and for a
						// search or show-all.
						if(flag_string_search==0)
							alert_box_one_button("Notification",getResources().getString(R.string.loan_details_not_avail_sm), 
									SM_LoanCalculate.this,"OK",1);
						if(flag_string_search==1)
							alert_box_one_button("Notification",getResources().getString(R.string.selected_string_not_found), 
									SM_LoanCalculate.this,"OK",1);
					}
				}
				catch (Exception e) {}
			}
			else{
				// Any failure in doInBackground leads here. The Retry button uses action 0, which
				// restarts the activity.
				pro_dialog.processbar_isshowing();
				alert_box_one_button("Notification",getResources().getString(R.string.error_occure), 
						SM_LoanCalculate.this,"Retry",0);
			}
			super.onPostExecute(result);
		}
	}
	//***************************************** async class for loan list *****************************************//*




	//***************************************** async class for loan result **************************//*
	class GetLoanResultFromServerUsingPolicyNumber extends AsyncTask<Void, Void, Void> 
	{
		boolean tracker=false;

		/**
		 * Cancelling the progress dialog also clears flag_one_button_click, so rows can be tapped
		 * again.
		 */
		public GetLoanResultFromServerUsingPolicyNumber(Context activity) {
			progressBar=pro_dialog.processbar_settings(SM_LoanCalculate.this);
			progressBar.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetLoanResultFromServerUsingPolicyNumber.this.cancel(true);
					flag_one_button_click=0;
				}
			});
		}
		@Override
		protected void onPreExecute(){
			pro_dialog.processbar_show(SM_LoanCalculate.this);
			super.onPreExecute();

		}   
		@Override
		public Void doInBackground(Void... params)
		{
			try{
				// Posts the tapped policy number to the calculation action with the session
				// cookie; the response has the result in displayTableData spans.
				Response main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=agentLoanCalcPortlet_1&agentLoanCalcPortlet_1_actionOverride=%2Fportlets%2Fcustomer%2FLoanCalculator%2FcalcLoan")
						.timeout(150000)
						.data("agentLoanCalcPortlet_1policyNo",loan_calculate_policy_no)
						.referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID",sessionId)
						.method(Method.POST)
						.execute();

				Document loan_calculate_first_page_result = main_web_page_result.parse();
				Elements loan_calculate_main_page = loan_calculate_first_page_result.select("span.displayTableData");

				// loan_calculate_result holds only the last calculation. It is cleared, then one
				// row is written from spans 7 down to 0 in reverse order. Fewer than eight spans
				// makes get throw and gives the "not available" alert.
				db.datainsert(getResources().getString(R.string.sql_delete).replace("a", "loan_calculate_result"));
				db.datainsert(getResources().getString(R.string.sql_insert ).replace("a", "loan_calculate_result")+
						" values('"+sql_text(loan_calculate_main_page.get(7).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(6).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(5).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(4).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(3).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(2).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(1).text().trim())+"','"+
						sql_text(loan_calculate_main_page.get(0).text().trim())+"')");

				tracker=true;
			}
			catch (Exception e){
				tracker=false;
			}
			return null;
		}

		protected void onPostExecute(Void result)
		{
			pro_dialog.processbar_isshowing();
			if(tracker==true){
				// The tap lock is released on both success and failure so the list stays usable.
				flag_one_button_click=0;
				Intent loan_calculate_result_activity = new Intent(SM_LoanCalculate.this, SM_LoanCalculateResult.class);
				// The result screen is told to read from loan_calculate_result, filled just above,
				// instead of receiving a policy number.
				loan_calculate_result_activity.putExtra("keyName","online");
				startActivity(loan_calculate_result_activity);
			}
			else{
				flag_one_button_click=0;
				alert_box_one_button("Notification",getResources().getString(R.string.loan_details_not_avail_sm),
						SM_LoanCalculate.this, "OK",1);

			}
			super.onPostExecute(result);
		}
	}
}
//***************************************** async class for loan result **************************//*
