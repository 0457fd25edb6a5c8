/*
 * Shows a form where a logged-in user picks a date range and types a captcha, then downloads that
 * user's due list from a web portal and stores it in local SQLite tables. onCreate fills in
 * default dates and starts DueListGetCaptchFromServer, which loads the portal form page and the
 * captcha image and works out the submit address. The submit button checks the inputs and runs
 * GetDueListFromServer. That task posts the form, checks the reply for a captcha error, replaces
 * the stored rows with the parsed table across every result page, and then opens the result screen
 * or reports an error. The two tasks share the session id, both URLs, the captcha bitmap, the
 * progress dialog and an error flag through the activity's fields, so the captcha task must
 * succeed before a submit can work.
 */
package policy_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SM_DueListInput extends Activity{
	// Initialize all the values here
	int error_difference_flag_set = 0;
	/**
	 * JSESSIONID cookie value sent with every portal request, so all pages and the captcha belong
	 * to the same login session.
	 */
	String sessionId;
	/**
	 * duelisturl is read in the captcha task and used as the referrer. duelist_after_submit_url is
	 * the POST target for the first results page, and only the captcha task sets it.
	 */
	String duelisturl,duelist_after_submit_url;
	/**
	 * Shared between both tasks. Each task's constructor replaces it and makes cancelling it
	 * cancel that task.
	 */
	ProgressDialog progressBar;
	EditText start_date, end_date, captch_edittext;
	ImageView captchaimage;
	/**
	 * Decoded in the background by the captcha task and shown on the UI thread in its
	 * onPostExecute.
	 */
	Bitmap bmp;
	TextView tv_heading;
	LinearLayout ll_image;
	//Initilize Class
	Utility ui_load_class = new Utility(this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	LoginInfo login_info = new LoginInfo(this);
	/**
	 * Element 2 holds the login role. "agent" selects the agent form field names, and any other
	 * value selects the alternate portlet names and URLs.
	 */
	String logininfo[] = new String[3];
	TestAdapter db = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	/**
	 * SQL templates from resources. Callers swap in a table name with replace("a", ...), which
	 * changes every letter a in the template, so the template may hold that letter only where the
	 * table name goes.
	 */
	String delete,insert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_due_list_input);
		//Initialize all the values
		start_date = (EditText) findViewById(R.id.et_START_DATE);
		end_date = (EditText) findViewById(R.id.et_END_DATE);
		captch_edittext = (EditText) findViewById(R.id.et_captcha);
		captchaimage = (ImageView) findViewById(R.id.duelistcaptcha);
		ll_image = (LinearLayout) findViewById(R.id.ll_CAFTCHA_IMAGE);
		tv_heading = (TextView)findViewById(R.id.tv_HEADING_IMAGE);
		
		// hide image and heading before getting captch image
		ll_image.setVisibility(View.GONE);
		tv_heading.setVisibility(View.GONE);
		logininfo = login_info.getlogininfo();
		sessionId = login_info.getsessionid();
		
		delete = getResources().getString(R.string.sql_delete);
		insert = getResources().getString(R.string.sql_insert);
		
		// calculate the date and set in date and end date textview
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		String current_date = dateFormat.format(date);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(dateFormat.parse(current_date)); // set it to
																// today date
		} catch (ParseException e) {

		}
		// Moves one year ahead for the end date, then six months back and one more year back for
		// the start date. For example, 15/08/2024 gives to 15/08/2025 and from 15/02/2024. From
		// 31/08/2024 the month step clamps the day, giving 28/02/2024.
		calendar.add(Calendar.YEAR, 1);
		String to_date = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.MONTH, -6);
		calendar.add(Calendar.YEAR, -1);
		String from_date = dateFormat.format(calendar.getTime());

		Log.e("from_date", from_date);
		Log.e("current_date", current_date);
		Log.e("to_date", to_date);
		start_date.setText(from_date);
		end_date.setText(to_date);

		
		// Loads the captcha at once so the user can type it while the form is open.
		new DueListGetCaptchFromServer(this).execute();
		
		Button bt_start_date = (Button) findViewById(R.id.bt_START_DATE);
		bt_start_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dates are set through the picker because the captcha task later removes the
				// fields' key listeners.
				ui_load_class.load_date_from_datepicker(SM_DueListInput.this,start_date,true);
			}
		});
		Button bt_end_date = (Button) findViewById(R.id.bt_END_DATE);
		bt_end_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_datepicker(SM_DueListInput.this,end_date,true);
			}
		});
		Button submit_button = (Button)findViewById(R.id.bt_SUBMIT);
		submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(input_complete()){
					// Clears any error code left by an earlier attempt so onPostExecute reports
					// only this run's outcome.
					error_difference_flag_set = 0;
					new GetDueListFromServer(
							SM_DueListInput.this).execute();
				}
			}
		});
	}
	/**
	 * Runs any SQL through TestAdapter and returns the first column of the first row as a string.
	 * If reading that value throws, for example on an empty result or a statement with no rows, it
	 * returns "0".
	 */
	public String getScalar(String sqlString) {
		String scalr;
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			scalr = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			scalr = "0";
		}
		return scalr;
	}

	// Doubles single quotes so a value can be placed inside an SQL string literal
	static String escape_sql(String value) {
		// For example, O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside a quoted
		// literal.
		return value.replace("'", "''");
	}

	/**
	 * Returns true only when the start date, end date and captcha are all filled. Otherwise it
	 * shows a toast and returns false.
	 */
	public boolean input_complete() {
		// Only empty fields fail the check. A single space counts as filled.
		if (!(start_date.getText().length() == 0
				|| end_date.getText().length() == 0 || captch_edittext
				.getText().length() == 0)) {
			return true;
		} else {
			l_n_t_class.toast_message(getResources().getString(R.string.fill_all_info_sm));
			return false;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Returns to SM_ServiceList explicitly and finishes this screen, so it is not left on the
		// back stack.
		Intent myIntent = new Intent(this, SM_ServiceList.class);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Shows a one-button dialog. The action code decides what the main button does: 0 and 1 only
	 * dismiss, while 2 also shows a Cancel button and has the main button dismiss and fetch a new
	 * captcha.
	 */
	public void alert_box_one_button(String title_msg,String body_msg,Context ctx,String button1_name,final int button_action_identification){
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
		if(button_action_identification == 2){
			alert_button1.setVisibility(View.VISIBLE);
			alert_button1.setText("Cancel");
			alert_button1.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				dialog.dismiss();
				}
	         });
		}
		alert_button2.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(button_action_identification) {
				case 0:
					 dialog.dismiss();
					 break;
				case 1:
					 dialog.dismiss();
					 break;
				case 2:
					dialog.dismiss();
					new DueListGetCaptchFromServer(SM_DueListInput.this).execute();
				default: //do nothing..
				}
			}
         });
		dialog.show();
	}
	/**
	 * Posts the form, saves every result row into due_list, and records the outcome in tracker and
	 * error_difference_flag_set for onPostExecute.
	 */
	class GetDueListFromServer extends AsyncTask<Void, Void, Void> {
		boolean tracker = false;

		public GetDueListFromServer(Context activity) {
			progressBar = pro_dialog.processbar_settings(SM_DueListInput.this);
			 progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
		         @Override public void onCancel(DialogInterface dialog) {
		             /*
		              * cancelling the progress dialog cancels the task.
		              */
		        	 cancel(true);
		         }});
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_DueListInput.this);
			super.onPreExecute();
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public Void doInBackground(Void... params) {
			try {
				Connection.Response due_list_result;
				// matches uses a whole-string regex, so this is true only when the role is exactly
				// agent.
				if(logininfo[2].matches("agent"))
				{
					// Sends the chosen dates, the option value P and the typed captcha with the
					// session cookie. The 160000 ms timeout allows up to 160 seconds for the
					// search.
					due_list_result = Jsoup
							.connect(duelist_after_submit_url)
							.timeout(160000)
							.data("Agent_policy_tracker_portlet{actionForm.FUPFromDate}",start_date.getText().toString())
							.data("Agent_policy_tracker_portlet{actionForm.FUPToDate}",end_date.getText().toString())
							.data("Agent_policy_tracker_portletwlw-radio_button_group_key:{actionForm.radioSelectOption}",
									"P")
							.data("Agent_policy_tracker_portlet{actionForm.captchaNo}",captch_edittext.getText().toString())
							.cookie("JSESSIONID", sessionId)
							.referrer(duelisturl)
							.method(Connection.Method.POST).execute();
				}
				else
				{
					// Same search with the alternate portlet's field prefix, posted to the fixed
					// address chosen by the captcha task.
					due_list_result = Jsoup
							.connect(duelist_after_submit_url)
							.timeout(160000)
							.userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21")
							.data("cliaAgtPolTrackPortlet_1{actionForm.FUPFromDate}",start_date.getText().toString())
							.data("cliaAgtPolTrackPortlet_1{actionForm.FUPToDate}",end_date.getText().toString())
							.data("cliaAgtPolTrackPortlet_1wlw-radio_button_group_key:{actionForm.radioSelectOption}",
									"P")
							.data("cliaAgtPolTrackPortlet_1{actionForm.captchaNo}",captch_edittext.getText().toString())
							.cookie("JSESSIONID", sessionId)
							.referrer(duelisturl)
							.method(Connection.Method.POST).execute();
				}
				Document due_list_result_parse = due_list_result.parse();
				// Lets first check if any wrong information is endterd
				Elements captch = due_list_result_parse.select("p");
				int validate_captch = 0;
				// The error test is an exact match on the paragraph's HTML, so a reply with
				// different spacing or wording is not seen as a captcha error.
				for (Element element_captch : captch) {
					if (element_captch.toString().equals(
							"<p>Invalid captcha key entered.</p>")) {
						validate_captch = 1;
					}
				}
				// If no error in captch continue
				if (validate_captch != 1) {
					// Results arrive as one flat list of cells, ten per row. Cell 7 of each row is
					// the due date.
					Elements cells = due_list_result_parse.select("span.displayTableData");
					int count_rows = cells.size();
					// Store the requested date range and clear the old due list
					db.datainsert(delete.replace("a","due_list_dates"));
					db.datainsert(insert.replace("a","due_list_dates")
									+" values('"+ escape_sql(start_date.getText().toString())+ "','" + escape_sql(end_date.getText().toString())+"')");
					db.datainsert(delete.replace("a","due_list"));
					// Fewer than ten cells means no complete row, which is reported as error code
					// 2 (no due list).
					if (count_rows >= 10) {
						// Each step reads one row. For example, i = 10 reads cells 10 to 19 and
						// takes the date from cell 17. If the count is not a multiple of ten, the
						// last get throws, and the outer catch reports the generic error.
						for (int i = 0; i < count_rows; i = i + 10) {
							String fup_digits = "0";
							try{
							// Converts the dd/MM/yyyy date to a sortable yyyyMMdd integer. For
							// example, "15/08/2024" keeps the digits "15082024", and reordering
							// them gives "2024" + "08" + "15" = 20240815. If there are fewer than
							// eight digits, substring throws, fup_digits stays "0", and the row
							// is stored with date 0.
							String someDate = cells.get(i + 7).text().trim();
							String numberOnly= someDate.replaceAll("[^0-9]", "");
							fup_digits = numberOnly.substring(4,8);
							fup_digits = fup_digits + numberOnly.substring(2,4);	
							fup_digits = fup_digits + numberOnly.substring(0,2);
							}
							catch(Exception e)
							{
								
							}
							// Parses either "0" or an eight-digit yyyyMMdd value such as 20240815,
							// which fits in an int.
							int date_fup_date = Integer.parseInt(fup_digits);
							// Column order: the constant '1', cells 0 to 6 as text, the integer
							// date in place of cell 7, then cells 8 and 9.
							String sql = insert.replace("a","due_list")+ " values('1','"
											+ escape_sql(cells.get(i).text().trim()) + "','"
											+ escape_sql(cells.get(i + 1).text().trim()) + "','"
											+ escape_sql(cells.get(i + 2).text().trim()) + "','"
											+ escape_sql(cells.get(i + 3).text().trim()) + "','"
											+ escape_sql(cells.get(i + 4).text().trim()) + "','"
											+ escape_sql(cells.get(i + 5).text().trim()) + "','"
											+ escape_sql(cells.get(i + 6).text().trim()) + "',"
											+ date_fup_date + ",'"
											+ escape_sql(cells.get(i + 8).text().trim()) + "','"
											+ escape_sql(cells.get(i + 9).text().trim()) + "')";
							db.datainsert(sql);
						}
						// Lets check if there are more pages if results are greater than  10 and then go through if loop and get the pages and save in db
						Elements no_of_page = due_list_result_parse.select("span.pagingLabel");
						// The second pagingLabel span is read as the total page count. If it is
						// missing or not a number, the exception ends the task with the generic
						// error.
						int no_of_page_result = Integer.parseInt(no_of_page.get(1).text().trim());
						if(no_of_page_result > 1){
							for(int page = 2;page <= no_of_page_result;page++){
								// Waits two seconds before each page request. Cancelling the task
								// interrupts this sleep, and the outer catch ends the run.
								Thread.sleep(2000);
								Log.e("Page Nu","" + page);
								Connection.Response due_list_result_next_page;
								// Follow-up pages are requested by number from fixed page-selector
								// addresses for each role, with the same session cookie.
								if(logininfo[2].matches("agent"))
								{
									due_list_result_next_page = Jsoup
											.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_policy_tracker_portlet&Agent_policy_tracker_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FpageSelector")
											.timeout(160000)
											.ignoreHttpErrors(true)
											.followRedirects(true)
											.userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21")
											.data("Agent_policy_tracker_portlet{actionForm.pageSelect}","N")
											.data("Agent_policy_tracker_portlet{actionForm.goToPage}",""+page)
											.cookie("JSESSIONID",sessionId)
											.referrer("https://customer.onlinelic.in/LICEPS/")
											.method(Connection.Method.POST).execute();
								}
								else
								{
									due_list_result_next_page = Jsoup
											.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=cliaAgtPolTrackPortlet_1&cliaAgtPolTrackPortlet_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FpageSelector")
											.timeout(60000)
											.data("cliaAgtPolTrackPortlet_1{actionForm.pageSelect}","N")
											.data("cliaAgtPolTrackPortlet_1{actionForm.goToPage}",""+page)
											.cookie("JSESSIONID",sessionId)
											.referrer("https://customer.onlinelic.in/LICEPS/")
											.method(Connection.Method.POST).execute();
								}
								Document due_list_result_for_next_page = due_list_result_next_page.parse();
								Elements doc_result = due_list_result_for_next_page.select("span.displayTableData");
								int count_rows_next_page = doc_result.size();
								// A page with fewer than ten cells adds nothing and is skipped
								// without an error.
								if(count_rows_next_page >=10 ){
									for (int i = 0; i < count_rows_next_page; i = i + 10) {
										// Same date reordering as on the first page, with 0 when
										// the date has fewer than eight digits.
										String fup_digits = "0";
										try{
										String someDate = doc_result.get(i + 7).text().trim();
										String numberOnly= someDate.replaceAll("[^0-9]", "");
										fup_digits = numberOnly.substring(4,8);
										fup_digits = fup_digits + numberOnly.substring(2,4);	
										fup_digits = fup_digits + numberOnly.substring(0,2);
										}
										catch(Exception e)
										{
											
										}
										int date_fup_date = Integer.parseInt(fup_digits);
										String sql = insert.replace("a","due_list")+ " values('1','"
												+ escape_sql(doc_result.get(i).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 1).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 2).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 3).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 4).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 5).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 6).text().trim()) + "',"
												+ date_fup_date + ",'"
												+ escape_sql(doc_result.get(i + 8).text().trim()) + "','"
												+ escape_sql(doc_result.get(i + 9).text().trim()) + "')";
										db.datainsert(sql);
									}
								}
							}
						}
						// Success is set only after the first page and every later page have been
						// stored.
						tracker = true;
					} else {
						error_difference_flag_set = 2;// No due list fetched.
						tracker = false;
					}
				} else {
					error_difference_flag_set = 3;// Invalid key
					tracker = false;
				}
			} catch (Exception e) {
				// Any exception keeps the current error code, which is 0 after a submit, so
				// onPostExecute shows the generic error with Retry. A cancelled AsyncTask calls
				// onCancelled instead of onPostExecute, so none of this reporting runs then.
				tracker = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (tracker != false) {
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = new Date();
				String current_date = dateFormat.format(date);
				// Records today's date in due_list_logins using getScalar only to run the
				// statement.
				getScalar("insert into due_list_logins(due_list_date) values ('"+ current_date+"')");
				Intent due_list_result_activity = new Intent(
						SM_DueListInput.this,
						SM_DueListResult.class);
				// The "online" extra tells SM_DueListResult that the list was just downloaded.
				due_list_result_activity.putExtra("keyName", "online");
				startActivity(due_list_result_activity);
				finish();
				pro_dialog.processbar_isshowing();
			} else {
				pro_dialog.processbar_isshowing();
				// Code 2 means no rows were found, code 3 means the captcha was rejected (only a
				// toast, so the user can retype it), and anything else offers Retry, which loads a
				// new captcha.
				if (error_difference_flag_set == 2) {
					alert_box_one_button("Notification",getResources().getString(R.string.no_due_list_or_please_enter_valid_input_sm),SM_DueListInput.this,"OK",1);
				} else if (error_difference_flag_set == 3) {
					l_n_t_class.toast_message(getResources().getString(R.string.invalid_key));
				} else {
					alert_box_one_button("Notification",getResources().getString(R.string.error_occure),SM_DueListInput.this,"Retry",2);
				}

			}
			super.onPostExecute(result);
		}
	}

	// Fetches the captcha image and the due list form's submit url
	class DueListGetCaptchFromServer extends AsyncTask<Void, Integer, String> {
		boolean tracker = false;

		/**
		 * Like the list task, this replaces the shared progress dialog and cancels this task if
		 * the dialog is cancelled.
		 */
		public DueListGetCaptchFromServer(Context activity) {
			progressBar = pro_dialog.processbar_settings(SM_DueListInput.this);
			 progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
		         @Override public void onCancel(DialogInterface dialog) {cancel(true);}});
		}
		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_DueListInput.this);
			super.onPreExecute();
		}
		@Override
		public String doInBackground(Void... params) {
			try {
				// The form page address comes from the stored login data and is kept for use as
				// the referrer on the submit.
				duelisturl = login_info.getduelisturl();
				// The form page is loaded with the session cookie first, so the captcha fetched
				// next belongs to this form view.
				Connection.Response doc_input_web_page = Jsoup
						.connect(duelisturl).timeout(50000)
						.referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID", sessionId)
						.execute();
				Document doc_input_web_page_parse = doc_input_web_page.parse();
				// ignoreContentType is needed because Jsoup otherwise refuses a non-HTML body such
				// as a JPEG. The timeout is five seconds.
				Connection.Response captcha_image = Jsoup.connect("https://customer.onlinelic.in/LICEPS/Captcha.jpeg")
						.timeout(5000).cookie("JSESSIONID", sessionId)
						.referrer(duelisturl).ignoreContentType(true)
						.execute();
				
				byte[] cpimage = captcha_image.bodyAsBytes();
				try {
					// The image bytes are written to a txtfile folder on external storage. Write
					// errors are ignored, and decodeFile then returns null or an older image.
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator + "txtfile");
					if (!file.exists()) {
						file.mkdir();
					}

					File captcha_file = new File(file, "captcha.jpeg");
					FileOutputStream fos = new FileOutputStream(captcha_file);
					fos.write(cpimage);
					fos.close();
				} catch (Exception e) {

				}
				bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+ File.separator + "txtfile" + File.separator + "captcha.jpeg");				
				// Agent logins submit to the action attribute of the tracker form. If that form is
				// missing, getElementById returns null, the attr call throws, and the task reports
				// failure.
				if(logininfo[2].equals("agent"))
				{
					Element tracker_form =doc_input_web_page_parse.getElementById("Agent_policy_tracker_portletagentPolicyTrackerInput");
					duelist_after_submit_url = tracker_form.attr("action");
				}
				else
				{
					// Other roles always submit to this fixed address.
					duelist_after_submit_url = "https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=cliaAgtPolTrackPortlet_1&cliaAgtPolTrackPortlet_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FgetPoliciesForAgent";
				}
				tracker = true;
				
			} catch (Exception e) {
				tracker = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			if(tracker==true){
				ll_image.setVisibility(View.VISIBLE);
				tv_heading.setVisibility(View.VISIBLE);
				captchaimage.setImageBitmap(bmp);
				// Removing the key listeners stops typing in the date fields, so dates can change
				// only through the picker buttons.
				start_date.setKeyListener(null);
				end_date.setKeyListener(null);
			}else{
				// Action 2 gives a Retry button that runs this task again.
				alert_box_one_button("Notification",getResources().getString(R.string.error_occure),SM_DueListInput.this,"Retry",2);
			}
			super.onPostExecute(result);
		}
	}
}
