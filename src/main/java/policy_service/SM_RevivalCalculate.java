/*
 * Shows lapsed policies eligible for revival from a local SQLite table, lets the user filter that
 * list and opens revival details for one policy. onCreate picks the offline or online table from
 * the "keyName" extra and starts GetRevivalResultFromServer. Online, that task first scrapes the
 * paged web listing into the table; offline, or after a search, it only waits and reuses the
 * table. Its onPostExecute runs revival_list_table_sql and builds one tappable entry per row. A
 * tap reads the policy number and name back from the entry text, then either opens
 * SM_RevivalCalculateResult directly (offline) or first runs
 * GetRevivalResultFromServerUsingPolicyNumber, which scrapes one quote into revival_quote_result.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SM_RevivalCalculate extends Activity {
	EditText search_edittext;
	Spinner search_list_spinner;
	String sessionId; 
	/**
	 * revival_list_table_sql is the query the list task runs when it builds the entries; onCreate,
	 * the search button and the show-all touch each rewrite it before starting that task.
	 * revival_policy_no and revival_policy_holder_name hold the most recently tapped entry and
	 * feed both the quote lookup and the share text.
	 */
	String revivallisturl, revivalistrefurl, data_to_share, sql_table_name, revival_list_table_sql, revival_policy_no, revival_policy_holder_name;
	/**
	 * Set to 2 only in offline mode; 2 makes the list task skip the download, sends a tap straight
	 * to the result screen and makes Back return to SM_Main instead of SM_ServiceList.
	 */
	int  flag_for_back_button;
	ProgressDialog progressBar;
	/**
	 * id_for_revival_list_button starts at 1 and grows by one per displayed row and is never
	 * reset, so ids keep rising across refreshes. flag_one_button_click is 1 while a tapped
	 * entry's lookup runs. flag_string_search becomes 1 after any search or show-all and stays 1,
	 * so later list tasks reuse the table instead of downloading it again.
	 */
	int  id_for_revival_list_button=1,flag_one_button_click=0, flag_string_search=0;
	Utility ui_load_class = new Utility(this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	LoginInfo login_info = new LoginInfo(this);
	/**
	 * Element 2 is compared with "agent" to choose which of the two portal form variants the
	 * scraping requests post to.
	 */
	String[] logininfo = new String[3];
	TestAdapter db = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	
	/* On Create Method */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_revival_calculate);
		
		search_list_spinner = (Spinner) findViewById(R.id.sp_SEARCH);
		search_edittext = (EditText) findViewById(R.id.et_SEARCH);
		// The field does not take focus when the screen opens; the touch listener below re-enables
		// focus once the user touches it.
		search_edittext.setFocusable(false);
		
		logininfo=login_info.getlogininfo();
		sessionId=login_info.getsessionid();
		
		/* Setting data to the spinner */
		ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter.createFromResource(this, R.array.revival_list, android.R.layout.simple_spinner_item);
		adapter_search_item.setDropDownViewResource(R.layout.spinner_dropdown);
		search_list_spinner.setAdapter(adapter_search_item);
		
		// matches compares the whole extra with "offline"; any other value selects the online
		// table and leaves flag_for_back_button at 0, so the first task downloads the list.
		if(getIntent().getStringExtra("keyName").matches("offline"))
		{
			sql_table_name=getResources().getString(R.string.tb_revival_list_offline1);
			flag_for_back_button=2;
			// String.replace substitutes every occurrence of "a" in the select template, so the
			// template may contain that letter only where the table name belongs.
			revival_list_table_sql = getResources().getString(R.string.sql_select).replace("a",sql_table_name);
			new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
		}
		else
		{
			sql_table_name=getResources().getString(R.string.tb_revival_list_online1);
			revival_list_table_sql = getResources().getString(R.string.sql_select).replace("a",sql_table_name);
			new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
		}
		
		search_edittext.setOnTouchListener(new OnTouchListener() {		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the EditText still handle the touch itself, so the same tap
			// that enables focus also places the cursor.
			search_edittext.setFocusableInTouchMode(true);
			return false;
			}
		});
		
		/* Search */
		ImageButton bt_search_image = (ImageButton) findViewById(R.id.bt_SEARCH_IMAGE);
		bt_search_image.setOnClickListener(new OnClickListener() {		@Override
		public void onClick(View view) {
				try
				{
					/* Quotes are doubled so the text stays inside the SQL literal */
					String  searchtext = search_edittext.getText().toString().trim().replace("'", "''");
					// Each branch compares the whole spinner label and fills the same search
					// template, differing only in the column name.
					String  search_item_spinner = search_list_spinner.getSelectedItem().toString();
				
					if(search_item_spinner.matches("Policy Number"))
					{
						// Setting this flag makes the list task skip the download and only run the
						// new filtered query against the existing table.
						flag_string_search=1;
						// Placeholders are replaced in a fixed order with the user value last, so
						// typed text containing "table" or "columnname" is never rewritten; the
						// value is wrapped as a quoted pattern, e.g. 12 becomes '%12%'.
						revival_list_table_sql = getResources().getString(R.string.sql_list_search).replace("table", sql_table_name);
						revival_list_table_sql = revival_list_table_sql.replace("columnname", "policy_no");
						revival_list_table_sql = revival_list_table_sql.replace("value", "'%"+searchtext+"%'");
						new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
					}
					else if(search_item_spinner.matches("Name"))
					{
						flag_string_search=1;
						revival_list_table_sql = getResources().getString(R.string.sql_list_search).replace("table", sql_table_name);
						revival_list_table_sql = revival_list_table_sql.replace("columnname", "name");
						revival_list_table_sql = revival_list_table_sql.replace("value", "'%"+searchtext+"%'");
						new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
					}
					else if(search_item_spinner.matches("FUP Date"))
					{
						flag_string_search=1;
						revival_list_table_sql = getResources().getString(R.string.sql_list_search).replace("table", sql_table_name);
						revival_list_table_sql = revival_list_table_sql.replace("columnname", "fup_date");
						revival_list_table_sql = revival_list_table_sql.replace("value", "'%"+searchtext+"%'");
						new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
					}
					else if(search_item_spinner.matches("Premium"))
					{
						flag_string_search=1;
						revival_list_table_sql = getResources().getString(R.string.sql_list_search).replace("table", sql_table_name);
						revival_list_table_sql = revival_list_table_sql.replace("columnname", "premium");
						revival_list_table_sql = revival_list_table_sql.replace("value", "'%"+searchtext+"%'");
						new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
					}
				}
				catch(Exception e)
				{
				
				}
			}
		});
		
		/* Spinner function */
		search_list_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,long id) {
				try
				{
					// Only the hint changes here; the query is rebuilt from the current spinner
					// label when the search button is pressed.
					String search_item_spinner = search_list_spinner.getSelectedItem().toString();
					
					if(search_item_spinner.matches("Policy Number"))
					{
						search_edittext.setHint("Enter Policy Number");
					}
					else if(search_item_spinner.matches("Name"))
					{
						search_edittext.setHint("Enter Name");
					}
					else if(search_item_spinner.matches("FUP Date"))
					{
						search_edittext.setHint("Enter FUP Date (dd/mm/yyyy)");
					}
					else if(search_item_spinner.matches("Premium"))
					{
						search_edittext.setHint("Enter Premium");
					}
				}
				catch(Exception e)
				{
				
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});	
		
		/* Show the whole list when the right end of the layout is touched */
		final  LinearLayout revival_list_show_all = ( LinearLayout) findViewById(R.id.ll_REVIVAL_LIST);
		// Returning true consumes every touch on this layout; only an ACTION_UP within 150 pixels
		// of the right edge acts, e.g. on a 720-pixel-wide layout any x above 570.
		revival_list_show_all.setOnTouchListener(new OnTouchListener() {@Override
		public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) 
		        {
		            if(event.getX() > revival_list_show_all.getWidth() - 150)
		            {
		            	// The flag is set so the task re-queries the whole stored table without
		            	// downloading it again.
		            	flag_string_search=1;
		            	revival_list_table_sql = getResources().getString(R.string.sql_select).replace("a", sql_table_name);
		            	new GetRevivalResultFromServer(SM_RevivalCalculate.this).execute();
		            }
		        }
		        return true;
		    }
		});
	}		
	
	/* On Back pressed */
	@Override
	public void onBackPressed() {
		// Offline mode returns to SM_Main with change_fun false; otherwise the user goes back to
		// SM_ServiceList.
		if(flag_for_back_button==2)
		{
			Intent myIntent = new Intent(SM_RevivalCalculate.this, SM_Main.class);
			myIntent.putExtra("change_fun", false);				
			startActivity(myIntent);
		}
		else
		{
			Intent myIntent = new Intent(SM_RevivalCalculate.this, SM_ServiceList.class);												
			startActivity(myIntent);
		}
		finish();
		super.onBackPressed();
	}
	
	/* Alert Box */
 	public void alert_box_one_button(String title_msg, String body_msg, Context ctx, String button1_name, final int button_action_identification)
	{
 		// Builds a custom dialog whose second button always shows button1_name; the action code
 		// picks its behavior: 0 restarts this activity, 1 only dismisses and 10 shares a lapse
 		// notice.
 		final Dialog dialog = new Dialog(ctx);
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		dialog.setContentView(R.layout.alert_box);
 		TextView textview = (TextView)dialog.findViewById(R.id.alert_title);
 		TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);
 		textview.setText(title_msg);
 		msg_body.setText(body_msg);
 		Button alert_button1 = (Button)dialog.findViewById(R.id.alert_button1);
 		Button alert_button2 = (Button)dialog.findViewById(R.id.alert_button2);
 		alert_button2.setText(button1_name);
 		// The first button stays hidden unless the code is 0 or 10, where it becomes a Cancel
 		// button that only dismisses.
 		alert_button1.setVisibility(View.GONE);
 		
 		if(button_action_identification==0 || button_action_identification==10)
 		{
 			alert_button1.setVisibility(View.VISIBLE);
 			alert_button1.setText("Cancel");
 			alert_button1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
 			});
 		}
 					
 		alert_button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switch (button_action_identification)
				{
				case 0:
					dialog.dismiss();
					// finish followed by startActivity(getIntent()) relaunches the screen with the
					// same extras, so a retry keeps the offline or online mode.
					finish();
					startActivity(getIntent());	
				break;
				
				case 1:
					dialog.dismiss();
				break;			
					
				case 10:
					dialog.dismiss();
					// Reads the agent phone for the message; getScalar yields "0" when the table
					// has no row.
					String agent_phone = getScalar("select phone from agent_details");
					// Uses the policy number and name parsed from the last tapped entry; the name
					// must be non-null for trim to succeed.
					data_to_share = "Revival Quote Details\n\nHello "+revival_policy_holder_name.trim()+", your Policy No. : "+revival_policy_no+" is lapsed due to non payment of premium.\nFor revival please contact : "+agent_phone;
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_share);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
				break;
				}
			}
		});
		dialog.show();
	}
 	
 	/* Execute sql and return the first value, or "0" on failure */
 	public String getScalar(String sqlString) 
 	{        
 	    // Returned when the query fails or yields no row.
 	    String value = "0";
 	    TestAdapter mDbH = new TestAdapter(SM_RevivalCalculate.this);
 	    // The database is created if needed and opened before the cursor is requested.
 	    mDbH.createDatabase();
 	    mDbH.open();
 	    Cursor testdata = mDbH.getTestData(sqlString,0);
 	    try
 	    {
 	    	// With an empty result moveToFirst leaves no current row, so getString throws and the
 	    	// catch returns the default "0".
 	    	testdata.moveToFirst();
 	        mDbH.close();
 	        return testdata.getString(0);
 	    }
 	    catch(Exception e)
 	    {
 	        mDbH.close();
 	    }
 	    return value;
 	}
 	
 	/* Trimmed text as a quoted SQL string literal */
 	private static String sqlLiteral(String text)
 	{
 		// sqlEscapeString wraps the trimmed text in single quotes and doubles any inner quote,
 		// e.g. " O'Neil " becomes 'O''Neil'; text must be non-null because trim runs first.
 		return DatabaseUtils.sqlEscapeString(text.trim());
 	}
 	
 	/* Getting revival details using policy number */
	class GetRevivalResultFromServerUsingPolicyNumber extends AsyncTask<Void, Void, Void> {
		/**
		 * Becomes true only when the quote page was parsed and its row inserted; onPostExecute
		 * branches on it.
		 */
		boolean tracker=false;
		public GetRevivalResultFromServerUsingPolicyNumber(Context activity)
		{
			// Stores the dialog in the shared progressBar field; cancelling it cancels this task
			// and clears flag_one_button_click so another entry can be tapped.
			progressBar = pro_dialog.processbar_settings(SM_RevivalCalculate.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) 
				{   
					cancel(true);			
					flag_one_button_click=0;
				}  
			});
		}
		
		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_RevivalCalculate.this);
			super.onPreExecute();
		}
		
		@Override
		public Void doInBackground(Void... params) {
			try
			{ 
				Document revival_detail_result;	
				Connection.Response main_web_page_result;
				// Both branches post the tapped policy number with the session cookie and a
				// 160-second timeout; only the portal path and form field prefix differ by login
				// type.
				if(logininfo[2].equals("agent"))
				{ 
					main_web_page_result  = Jsoup
						.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_laps_policy_portlet&Agent_laps_policy_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FcalcRevivalAmount")
						.timeout(160000)                
						.data("Agent_laps_policy_portletpolicyNo",revival_policy_no)
						.referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID", sessionId).method(Connection.Method.POST)
						.execute();
				}
				else
				{ 
				 	main_web_page_result  = Jsoup
						.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=inscliaAgtLapPol&inscliaAgtLapPol_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FcalcRevivalAmount")
						.timeout(160000)                
						.data("inscliaAgtLapPolpolicyNo",revival_policy_no)
						.referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID", sessionId).method(Connection.Method.POST)
						.execute();
				}
									
				revival_detail_result = main_web_page_result.parse();
				// The delete template runs against revival_quote_result before the insert, so only
				// the new quote's row is left for the result screen.
				db.datainsert(getResources().getString(R.string.sql_delete).replace("a", "revival_quote_result"));   
				
				// Each value is the text of the first cell after a cell containing the label; a
				// missing label makes first() return null, .text() throws and tracker stays false.
				// Position 7 always stores the fixed text -NA-.
				String[] result ={
					revival_detail_result.select("td:contains(Policy Number) ~ td").first().text(),
					revival_detail_result.select("td:contains(Plan Number) ~ td").first().text(),
					revival_detail_result.select("td:contains(Revival Valid Up to) ~ td").first().text(),
					revival_detail_result.select("td:contains(Premiums not paid since) ~ td").first().text(),
					revival_detail_result.select("td:contains(No of Installment Due) ~ td").first().text(),
					revival_detail_result.select("td:contains(Installment Premium (Rs.)) ~ td").first().text(),
					revival_detail_result.select("td:contains(Total Premium Amount (Rs.)) ~ td").first().text(),						
					"-NA-",
					revival_detail_result.select("td:contains(Late fee (Rs.)) ~ td").first().text(),							
					revival_detail_result.select("td:contains(Total Revival Amount) ~td").first().text()
				};
				
				// The ten escaped values are inserted in the array's order, which must match the
				// column order of revival_quote_result.
				db.datainsert(getResources().getString(R.string.sql_insert).replace("a", "revival_quote_result") + " values("+sqlLiteral(result[0])+","+sqlLiteral(result[1])+","+sqlLiteral(result[2])+","+sqlLiteral(result[3])+","+sqlLiteral(result[4])+","+sqlLiteral(result[5])+","+sqlLiteral(result[6])+","+sqlLiteral(result[7])+","+sqlLiteral(result[8])+","+sqlLiteral(result[9])+")");
				tracker=true;
			}
			catch(Exception e)
			{
				tracker=false;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {				
			pro_dialog.processbar_isshowing();
			if(tracker)
			{
				// Cleared on both outcomes so the next tap can start a lookup.
				flag_one_button_click=0;
				Intent revival_calculate_result_activity = new Intent(SM_RevivalCalculate.this, SM_RevivalCalculateResult.class);
				// The extra "online" differs from the offline path, which passes the policy number
				// under the same key.
				revival_calculate_result_activity.putExtra("keyName", "online");		
				startActivity(revival_calculate_result_activity);
			}
			else
			{
				flag_one_button_click=0;
				// On failure the dialog offers code 10, sharing a lapse notice for the tapped
				// policy instead of a quote.
				alert_box_one_button("Notification",
						getResources().getString(R.string.revival_not_avail_sm),
						SM_RevivalCalculate.this, "Share", 10);
			}
			super.onPostExecute(result);
		} 
	}  
	
	/* Getting revival details from server */
	class GetRevivalResultFromServer extends AsyncTask<Void, Integer, String  > {		
		boolean tracker=false;
		public GetRevivalResultFromServer(Context activity)
		{
			// Unlike the policy lookup task, cancelling this dialog only cancels the task and
			// leaves the flags unchanged.
			progressBar = pro_dialog.processbar_settings(SM_RevivalCalculate.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) 
				{   
					cancel(true);			}  
			});
		}
		
		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_RevivalCalculate.this);
			super.onPreExecute();
		}
		
		@Override
		public String doInBackground(Void... params) {
			try
			{
				// Offline mode or any earlier search needs no network: after a two-second pause
				// the task reports success and onPostExecute queries the existing table.
				if(flag_for_back_button==2 || flag_string_search==1)
				{
					try
					{
						Thread.sleep(2000);
					}
					catch(Exception e)
					{
						
					}
					tracker=true;	
				}
				else
				{
					// The listing URL comes from the stored login info; the first page is posted
					// with the session cookie and a 150-second timeout.
					revivallisturl= login_info.getrevivalurl();
					
					Connection.Response doc_input_web_page = Jsoup
							.connect(revivallisturl)
							.timeout(150000)
							.referrer("https://customer.onlinelic.in/LICEPS/")
							.cookie("JSESSIONID", sessionId).method(Connection.Method.POST)
							.execute();
					
					Document revival_result = doc_input_web_page.parse();
					// Every span.displayTableData is one cell, and the loops below read the cells
					// as rows of nine.
					Elements cells = revival_result.select("span.displayTableData");			
					int count_rows=cells.size();
					
					// The table is cleared before refilling, so a failure later in the download
					// leaves only the rows inserted so far.
					db.datainsert(getResources().getString(R.string.sql_delete).replace("a", sql_table_name));
					int i;
					
					// Fewer than nine cells inserts nothing, yet tracker still becomes true, so
					// onPostExecute finds no rows and shows the not-available message.
					if(count_rows>=9)
					{
						// Steps one row of nine cells at a time; with 18 cells i takes 0 and 9,
						// and the highest index read, i+7 = 16, stays inside the list. Columns get
						// cells 3, 0, 1, 2, 4, 5, 6, 7 in that order, and cell 8 of each row is
						// not stored.
						for(i=0;i<(count_rows-2);i=i+9)
						{
							db.datainsert(getResources().getString(R.string.sql_insert).replace("a", sql_table_name)
								+" values("+sqlLiteral(cells.get(i+3).text())+","+sqlLiteral(cells.get(i).text())
								+","+sqlLiteral(cells.get(i+1).text())+","+sqlLiteral(cells.get(i+2).text())
								+","+sqlLiteral(cells.get(i+4).text())+","+sqlLiteral(cells.get(i+5).text())
								+","+sqlLiteral(cells.get(i+6).text())+","+sqlLiteral(cells.get(i+7).text())+")");
						}
						
						Elements doc_paging_information = revival_result.select("span.pagingLabel");
						// The second pagingLabel span holds the page count; fewer than two spans
						// or non-numeric text throws and the whole task fails.
						int no_of_page_result=Integer.parseInt(doc_paging_information.get(1).text().trim());
					
						if(no_of_page_result>1)
						{
							// Pages 2 to the count are requested by posting the page number to the
							// page selector form that matches the login type.
							for(int page=2;page<=no_of_page_result;page++)
							{
								Connection.Response revival_list_next_page;
							
								if(logininfo[2].equals("agent"))
								{ 
									revival_list_next_page= Jsoup
											.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_laps_policy_portlet&Agent_laps_policy_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FpageSelector")
											.timeout(160000)					
											.data("Agent_laps_policy_portlet{actionForm.pageSelect}","N")
											.data("Agent_laps_policy_portlet{actionForm.goToPage}",""+page)
											.cookie("JSESSIONID",sessionId) 
											.referrer("https://customer.onlinelic.in/LICEPS/")
											.method(Connection.Method.POST)
											.execute();
								}
								else
								{
									revival_list_next_page= Jsoup
												.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=inscliaAgtLapPol&inscliaAgtLapPol_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FpageSelector")
												.timeout(160000)					
												.data("inscliaAgtLapPol{actionForm.pageSelect}","N")
												.data("inscliaAgtLapPol{actionForm.goToPage}",""+page)
												.cookie("JSESSIONID",sessionId)
												.referrer("https://customer.onlinelic.in/LICEPS/")
												.method(Connection.Method.POST)
												.execute();
								}					
							
								Document doc_result = revival_list_next_page.parse();     
								Elements div_next_page = doc_result.select("span.displayTableData");
								int count_rows_next_page=div_next_page.size();

								// Uses the same nine-cell grouping as the first page; a page with
								// fewer than three cells adds nothing.
								for(i=0;i<(count_rows_next_page-2);i=i+9)
								{
									db.datainsert(getResources().getString(R.string.sql_insert).replace("a", sql_table_name)
											+" values("+sqlLiteral(div_next_page.get(i+3).text())+","
											+sqlLiteral(div_next_page.get(i).text())+","
											+sqlLiteral(div_next_page.get(i+1).text())+","
											+sqlLiteral(div_next_page.get(i+2).text())+","				
											+sqlLiteral(div_next_page.get(i+4).text())+","
											+sqlLiteral(div_next_page.get(i+5).text())+","
											+sqlLiteral(div_next_page.get(i+6).text())+","
											+sqlLiteral(div_next_page.get(i+7).text())
											+")");
								}
							}
						}
					}			
					// Reached only after every page has been stored.
					tracker=true;
				}
			}
			catch(Exception e)
			{
				tracker=false;	
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(tracker)
			{
				try
				{
					LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					LinearLayout revival_members_ll=(LinearLayout)findViewById(R.id.ll_REVIVAL_LIST_MEMBERS);
					// Old entries are removed so each completed task replaces the list instead of
					// appending to it.
					revival_members_ll.removeAllViews();
					// Runs whichever query was set last: the full select or a filtered search.
					Cursor set_revival_quote_table_value_to_button = db.getTestData(revival_list_table_sql,0);
					set_revival_quote_table_value_to_button.moveToFirst();
			
					if(set_revival_quote_table_value_to_button.isAfterLast()==false)
					{
						LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					
						while(set_revival_quote_table_value_to_button.isAfterLast()==false)
						{
							LinearLayout revival_list_dynamic_ll = new LinearLayout(SM_RevivalCalculate.this);     
							revival_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
							revival_list_dynamic_ll.setLayoutParams(param_for_ll_design);						
							/* Display message 1 */
							final TextView tv_display_result = new TextView(SM_RevivalCalculate.this);
							tv_display_result.setLayoutParams(params_for_button_design);
							tv_display_result.setTextColor(Color.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF")); 
							tv_display_result.setGravity(Gravity.LEFT);
							
							tv_display_result.setText(getResources().getString(R.string.policy_no_sm_revival)+"   : "+set_revival_quote_table_value_to_button.getString(2)+"\n"
									+getResources().getString(R.string.name_sm_revival)+"   : "+set_revival_quote_table_value_to_button.getString(3)+"\n"
									+getResources().getString(R.string.premium_sm_revival)+"   : "+set_revival_quote_table_value_to_button.getString(0)+"\n"
									+getResources().getString(R.string.fup_date_sm)+"   : "+set_revival_quote_table_value_to_button.getString(4)+"\n"
									+getResources().getString(R.string.mode_sm)+"   : "+set_revival_quote_table_value_to_button.getString(5)+"\n"
									+getResources().getString(R.string.totalpremium_sm)+"   : "+set_revival_quote_table_value_to_button.getString(6)+"\n"
									+getResources().getString(R.string.lost_comm_sm)+"   : "+set_revival_quote_table_value_to_button.getString(7));
							
							// The text view and its container share this id; button_id below keeps
							// it for the click handler.
							tv_display_result.setId(id_for_revival_list_button);
							
							/* Display message 2 */
							TextView tv_display_result_click_here_message = new TextView(SM_RevivalCalculate.this);
							tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
							tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
							tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF")); 
							tv_display_result_click_here_message.setGravity(Gravity.LEFT);
							tv_display_result_click_here_message.setText(getResources().getString(R.string.click_revival_sm));
							
							/* Adding message 1 & message 2 to the linear layout vertically */
							revival_list_dynamic_ll.addView(tv_display_result);
							revival_list_dynamic_ll.addView(tv_display_result_click_here_message);
							revival_list_dynamic_ll.setId(id_for_revival_list_button);
						
							/* Clicking an entry opens the revival details of its policy */
							final int button_id=id_for_revival_list_button;						
							revival_list_dynamic_ll.setOnClickListener(new OnClickListener() {public void onClick(View v) {
									try
									{
										search_edittext.setFocusable(false);
										// This flag blocks a second tap from starting another
										// lookup while one is running. It is reset in the lookup's
										// onPostExecute or when its dialog is cancelled, or
										// immediately on the offline path.
										if(flag_one_button_click==0)
										{
											flag_one_button_click=1;
											// findViewById on the text view itself returns that
											// same view because its own id matches.
											final TextView revival_list_dynamic_bt=(TextView)tv_display_result.findViewById(button_id);
											String[] lines = revival_list_dynamic_bt.getText().toString().split("\\n");
											
											// Removing the label prefix leaves the bare value,
											// e.g. a line made of the label, "   : " and 12345
											// yields 12345.
											revival_policy_no=(lines[0].replace((getResources().getString(R.string.policy_no_sm_revival)+"   : "), ""));
											revival_policy_holder_name=(lines[1].replace((getResources().getString(R.string.name_sm)+"   : "), ""));
											
											// Offline, the flag is cleared at once and the policy
											// number itself is passed as keyName; online, the
											// quote is scraped first.
											if(flag_for_back_button==2)
											{
												flag_one_button_click=0;
												Intent revival_calculate_result_activity = new Intent(SM_RevivalCalculate.this, SM_RevivalCalculateResult.class);
												revival_calculate_result_activity.putExtra("keyName",revival_policy_no);
												startActivity(revival_calculate_result_activity);
											}
											else
											{
												new GetRevivalResultFromServerUsingPolicyNumber(SM_RevivalCalculate.this).execute();
											}
										}
									}
									catch(Exception e)
									{
									}
								}
							}); 								
						
							// The cursor advances and the id increments before the entry is added,
							// so the next row gets a fresh id.
							set_revival_quote_table_value_to_button.moveToNext();		
							id_for_revival_list_button=id_for_revival_list_button+1;
							revival_members_ll.addView(revival_list_dynamic_ll);
							
							/* Horizontal line between two liner layout */
							View v = new View(SM_RevivalCalculate.this);
							// A 10-pixel grey view separates consecutive entries.
							v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));
							revival_members_ll.addView(v);
						}	
						pro_dialog.processbar_isshowing();
					}
					else
					{
						pro_dialog.processbar_isshowing();
						// An empty result on the initial load means no revival entries; once a
						// search or show-all has run, it means the text was not found.
						if(flag_string_search==0)
						{
							alert_box_one_button("Notification",
									getResources().getString(R.string.revival_not_avail_sm),
									SM_RevivalCalculate.this, "OK", 1);
						}
						if(flag_string_search==1)
						{
							alert_box_one_button("Notification",
									getResources().getString(R.string.selected_string_not_found),
									SM_RevivalCalculate.this, "OK", 1);
						}
					}
				}
				catch(Exception e)
				{
					
				}
			}
			else
			{
				// A download or parsing failure offers Retry, code 0, which restarts this activity
				// with the same intent.
				pro_dialog.processbar_isshowing();
				alert_box_one_button("Notification",
						getResources().getString(R.string.error_occure),
						SM_RevivalCalculate.this, "Retry", 0);
			}
			super.onPostExecute(result);
		} 
	}
}
