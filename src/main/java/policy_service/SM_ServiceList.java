/*
 * Shows a menu of policy services and starts the background data sync from an online portal. Most
 * buttons open another screen after an internet check. The register and due-list buttons first
 * enforce a daily limit stored in local database tables, and two buttons ask for a policy number
 * in a dialog. The sync runs in two steps. DueListGetCaptchFromServer fetches the tracker page and
 * a captcha image with the stored session id, records the form's post URL and shows the captcha
 * and date inputs. The submit button then picks which categories to refresh, and
 * SyncDataFromServer posts the dates and captcha; if the key is accepted, DownloadService starts
 * with those choices as extras.
 */
package policy_service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.Date;

import org.jsoup.Connection.Method;
import org.jsoup.Connection.Response;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SM_ServiceList extends Activity{

	/**
	 * The service buttons are hidden together once the captcha step succeeds, so the screen shows
	 * only the captcha and date inputs.
	 */
	Button bt_birthday_list,bt_maturity_list,bt_due_list,bt_revival_list,bt_loan_list,bt_policy_status,bt_premium_paid_statement,bt_POLICY_STATUS_VIEW,bt_policy_register;
	Context context;
	Notification notification;
	Intent intent_notify;
	/**
	 * duelisturl and duelist_after_submit_url are set by the captcha task and read by the sync
	 * task, so a sync needs a completed captcha fetch first. sync_date_completed stays null unless
	 * MyPreferences holds a value.
	 */
	String duelisturl,sessionId,birthdaylisturl, revivallisturl,loan_calculatelisturl,maturitylisturl,duelist_after_submit_url,sync_date_completed;
	NotificationCompat.Builder mBuilder;
	Button bt_sync_data,bt_submit;
	LinearLayout ll_captcha;
	EditText captch_edittext,start_date,final_date;
	ImageView captchaimage;
	Bitmap bmp;
	/**
	 * These helpers receive the activity during instance initialization, which runs before
	 * onCreate.
	 */
	ProcessBar pro_dialog = new ProcessBar(this);
	ProgressDialog progressBar;
	LoginInfo login_info = new LoginInfo(this);
	String current_date,end_date,CurrentDate;
	/**
	 * flag_for_back_activity becomes 2 once the captcha layout is shown, which changes what the
	 * back key does.
	 */
	int flag_for_back_activity = 1;int id = 1;
	/**
	 * Each flag is 0 or 1 and is sent to DownloadService as the string extras duelist, maturity,
	 * birthday, loan and revival. They are set by validate_dates_for_sysnc, validate_input_dates
	 * or the Yes button of alertdialogbox_sync.
	 */
	int dl = 0,ml=0,bl=0,ll =0 ,rl=0;
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	NotificationManager mNotifyManager;
	boolean flag_version_avobe11api =true;
	/**
	 * Set true when DownloadService is found among the running services. Nothing in this class
	 * sets it back to false.
	 */
	boolean service_active = false;
	Utility ui_load_class = new Utility(this);
	SharedPreferences date;
	SharedPreferences.Editor editor;
	PendingIntent pd;
	/**
	 * Index 2 is compared with "agent" to choose the form URL and field-name prefixes for the
	 * portal requests.
	 */
	String[] logininfo = new String[3];
	String pass,user_name,agent_or_clia;
	TestAdapter db = new TestAdapter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_service_list);

		bt_POLICY_STATUS_VIEW= (Button) findViewById(R.id.bt_POLICY_STATUS_VIEW);
		bt_POLICY_STATUS_VIEW.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				final Dialog dialog = new Dialog(SM_ServiceList.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.enter_policy_number);

				final EditText PolicyNumber = (EditText) dialog.findViewById(R.id.PolicyNumber);
				Button Submit = (Button) dialog.findViewById(R.id.btnSubmit);
				Button Cancel = (Button) dialog.findViewById(R.id.btnCancel);

				Submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Removes any PDF left at this path before the view screen opens for the
						// new number. Deleting a missing file just returns false.
						String path = getFilesDir() + File.separator + "policystatus/policy_status_view.pdf";
						File file=new File(path);
						file.delete();

						String policyNo = PolicyNumber.getText().toString();

						Intent intent_save = new Intent(SM_ServiceList.this, SM_PolicyStatusView.class);

						intent_save.putExtra("policyNo", policyNo);
						startActivity(intent_save);

						dialog.cancel();
					}
				});

				Cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
					}
				});



				dialog.show();


			}

		});




		// The captcha row stays hidden until DueListGetCaptchFromServer succeeds.
		ll_captcha = (LinearLayout) findViewById(R.id.ll_CAFTCHA_IMAGE);
		ll_captcha.setVisibility(View.GONE);
		captch_edittext = (EditText) findViewById(R.id.et_captcha);
		start_date = (EditText) findViewById(R.id.et_START_DATE);
		final_date = (EditText) findViewById(R.id.et_END_DATE);
		captchaimage = (ImageView) findViewById(R.id.duelistcaptcha);

		// Login details and session id are read once here, and both background tasks reuse them.
		logininfo = login_info.getlogininfo();
		sessionId = login_info.getsessionid();

		// If this block throws, sync_date_completed stays null, so validate_sync_data returns
		// false and the premium statement button takes its fallback path.
		try{
			context = getApplicationContext();
			intent_notify = new Intent(SM_ServiceList.this,SM_Main.class);
			SharedPreferences sharedpreferences;
			sharedpreferences = getSharedPreferences("MyPreferences",Context.MODE_PRIVATE);
			sync_date_completed = sharedpreferences.getString("sync_date_completed", null);

		}catch(Exception e){

		}

		bt_policy_register =(Button)findViewById(R.id.bt_POLICY_REGISTER);
		bt_policy_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				// The register screen opens only if policy_register_logins has no row, or if its
				// stored date is an earlier day than today.
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = new Date();

				String current_date =dateFormat.format(date);
				// getScalar returns "0" on any failure, so parseInt gets 0 and the screen is
				// allowed.
				String count=getScalar("select count(*) from policy_register_logins");
				Log.e("count", count + "");
				int count_value = Integer.parseInt(count);
				if(count_value < 1){
					Log.e("true", "true");
					Holder.policy_data_prev = 0;
					Intent intent = new Intent(SM_ServiceList.this,SM_PolicyRegister.class);
					intent.putExtra("keyName", "online");
					startActivity(intent);

				}else{
					// Only the first row's date is read, in dd/MM/yyyy form like current_date.
					String previous_dates = getScalar("select policy_register_date from policy_register_logins");


					SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

					try{
						Date date1 = myFormat.parse(previous_dates);
						Date date2 = myFormat.parse(current_date);
						long diff = date2.getTime() - date1.getTime();

						// Whole days by integer division. A stored date one day before today gives
						// 86,400,000 ms, which is 1 day, so access is allowed. The same day gives
						// 0, and a later stored date gives a negative value; both show the limit
						// message.
						long diffDays = diff / (24 * 60 * 60 * 1000);

						Log.e("diffDays", diffDays + "");
						if(diffDays > 0){

							//delete and count =0
							getScalar("delete from policy_register_logins");

							Log.e("true", "true");
							Holder.policy_data_prev = 0;
							Intent intent = new Intent(SM_ServiceList.this,SM_PolicyRegister.class);
							intent.putExtra("keyName", "online");
							startActivity(intent);

						}else{

							alert_box_result_message("Daily usage limit exceeded, You can use this feature Tomorrow");
						}
					}catch(ParseException e1){
						alert_box_result_message("Daily usage limit exceeded, You can use this feature Tomorrow");
					}



				}
			}

		});





		bt_policy_status =(Button)findViewById(R.id.bt_POLICY_STATUS);
		bt_policy_status.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				final Dialog dialog = new Dialog(SM_ServiceList.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.enter_policy_number);

				final EditText PolicyNumber = (EditText) dialog.findViewById(R.id.PolicyNumber);
				Button Submit = (Button) dialog.findViewById(R.id.btnSubmit);
				Button Cancel = (Button) dialog.findViewById(R.id.btnCancel);

				Submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						String policyNo = PolicyNumber.getText().toString();

						Intent intent_save = new Intent(SM_ServiceList.this, SM_LicQuestion.class);

						intent_save.putExtra("policyNo", policyNo);
						startActivity(intent_save);

						dialog.cancel();
					}
				});

				Cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
					}
				});



				dialog.show();
			}

		});

		Button bt_start_date = (Button)findViewById(R.id.bt_START_DATE);
		bt_start_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ui_load_class.load_date_from_datepicker(SM_ServiceList.this,start_date,true);
			}
		});

		Button bt_end_date = (Button)findViewById(R.id.bt_END_DATE);
		bt_end_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ui_load_class.load_date_from_datepicker(SM_ServiceList.this,final_date,true);
			}
		});



		bt_due_list = (Button)findViewById(R.id.bt_DUE_LIST);
		bt_due_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = new Date();

				String current_date =dateFormat.format(date);
				String count=getScalar("select count(*) from due_list_logins");
				Log.e("count", count + "");
				int count_value = Integer.parseInt(count);
				// The due list allows fewer than two stored rows per day, while the register check
				// above allows fewer than one.
				if(count_value < 2){
					Log.e("true","true");
					// If no connection is available, nothing opens from here.
					if(l_n_t_class.internetAvailable(1)){
						// Static mode value set before the due list input screen starts.
						LoginInfo.onlineoffline = 1;
						Intent duelist = new Intent(SM_ServiceList.this,SM_DueListInput.class);
						startActivity(duelist);
						finish();
					}

				}else{
					String previous_dates = getScalar("select due_list_date from due_list_logins");


					SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

					try{
						Date date1 = myFormat.parse(previous_dates);
						Date date2 = myFormat.parse(current_date);
						long diff = date2.getTime() - date1.getTime();

						long diffDays = diff / (24 * 60 * 60 * 1000);

						Log.e("diffDays", diffDays + "");
						if(diffDays > 0){

							//delete and count =0
							getScalar("delete from due_list_logins");

							Log.e("true","true");
							if(l_n_t_class.internetAvailable(1)){
								LoginInfo.onlineoffline = 1;
								Intent duelist = new Intent(SM_ServiceList.this,SM_DueListInput.class);
								startActivity(duelist);
								finish();
							}
						}else{

							alert_box_result_message("Daily usage limit exceeded, You can use this feature Tomorrow");
						}
					}catch(ParseException e1){
						alert_box_result_message("Daily usage limit exceeded, You can use this feature Tomorrow");
					}



				}
			}
		});

		bt_maturity_list = (Button)findViewById(R.id.bt_MATURITY);
		bt_maturity_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(l_n_t_class.internetAvailable(1)){

					Intent maturitylist = new Intent(SM_ServiceList.this,SM_MaturityAlert.class);
					maturitylist.putExtra("keyName", "online");
					startActivity(maturitylist);
					finish();

				}
			}
		});

		bt_birthday_list = (Button)findViewById(R.id.bt_BIRTH_DAY_LIST);
		bt_birthday_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(l_n_t_class.internetAvailable(1)){
					Intent birthdaylist = new Intent(SM_ServiceList.this,SM_BirthDayList.class);
					birthdaylist.putExtra("keyName", "online");
					startActivity(birthdaylist);
					finish();
				}
			}
		});

		bt_loan_list = (Button)findViewById(R.id.bt_LOAN_CALCULATOR);
		bt_loan_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(l_n_t_class.internetAvailable(1)){
					Intent loanlist = new Intent(SM_ServiceList.this,SM_LoanCalculate.class);
					loanlist.putExtra("keyName", "online");
					startActivity(loanlist);
					finish();
				}

			}
		});

		bt_premium_paid_statement = (Button)findViewById(R.id.bt_PREMIUM_PAID_STATEMENT);
		bt_premium_paid_statement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(l_n_t_class.internetAvailable(1)){

					// A stored sync-completed date leads to the policy number list. Otherwise the
					// premium statement screen opens with an empty keyName, and this activity is
					// not finished.
					if(validate_sync_data()){
						Intent ppslist = new Intent(SM_ServiceList.this,SM_PPS_PolicyNoList.class);
						ppslist.putExtra("keyName", "online");
						startActivity(ppslist);
						finish();

					}else{

						Intent pps_class = new Intent(SM_ServiceList.this,SM_PremiumPaidStatement.class);
						pps_class.putExtra("keyName","");
						startActivity(pps_class);
					}
				}
			}
		});

		bt_revival_list = (Button)findViewById(R.id.bt_REVIVAL_QUOTE);
		bt_revival_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(l_n_t_class.internetAvailable(1)){
					Intent revivallist = new Intent(SM_ServiceList.this,SM_RevivalCalculate.class);
					revivallist.putExtra("keyName", "online");
					startActivity(revivallist);
					finish();
				}
			}
		});

		bt_sync_data = (Button)findViewById(R.id.bt_SYNC_DATA);
		// The button starts hidden, but the captcha task can still run through the Retry action of
		// alert_box_one_button.
		bt_sync_data.setVisibility(View.GONE);
		bt_sync_data.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(l_n_t_class.internetAvailable(1)){

					new DueListGetCaptchFromServer(SM_ServiceList.this).execute();
				}
			}
		});



		bt_submit = (Button)findViewById(R.id.bt_SUBMIT);
		bt_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				try{

					// Looks for DownloadService by class name among running services, so a second
					// sync is not started while one runs.
					ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
						if ("policy_service.DownloadService".equals(service.service.getClassName())) {
							service_active = true;
							break;
						}
					}

					if(l_n_t_class.internetAvailable(1)){
						if(service_active == false){
							// input_complete returns true when the captcha and both dates are filled
							// in.
							if(input_complete()){
								if(validate_dates_for_sysnc()){

								}else{
									if (validate_input_dates(start_date.getText().toString().trim(), final_date.getText().toString().trim())){

									}else{
										alertdialogbox_sync("Do you want to Resync from begining ?");
										return;
									}


								}
								try{
									// Saves the entered dates before the sync result is known;
									// validate_input_dates compares against them on the next
									// submit. A failure here is ignored and the sync still runs.
									SharedPreferences validate_input = getSharedPreferences("ValidateInput",Context.MODE_PRIVATE);
									SharedPreferences.Editor prefEditor_validate_input = validate_input.edit();
									prefEditor_validate_input.putString("start_d", start_date.getText().toString().trim());
									prefEditor_validate_input.putString("end_d", final_date.getText().toString().trim());
									prefEditor_validate_input.commit();
								}catch(Exception e){

								}

								new SyncDataFromServer(SM_ServiceList.this).execute();

							}
						}else{
							l_n_t_class.toast_message("Data Sync started in background, Please wait...");
						}
					}
				}catch(Exception e){

				}
			}
		});

	}

	/**
	 * Posts the dates and captcha to the form URL and checks whether the portal accepted the
	 * captcha. Cancelling the progress dialog cancels this task. The progressBar field is shared
	 * with the captcha task, so the field holds whichever task was created last.
	 */
	private class SyncDataFromServer extends AsyncTask<Void, Integer, Integer>{
		boolean tracker =false;
		boolean tracker_error = false;
		public SyncDataFromServer(Context activity) {
			progressBar = pro_dialog.processbar_settings(SM_ServiceList.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.e("cancel", "cancel");
					cancel(true);
				}
			});

		}
		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_ServiceList.this);
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try{
				// Overwrites the activity's current_date and end_date fields with the trimmed
				// dates the user entered.
				current_date = start_date.getText().toString().trim();
				end_date = final_date.getText().toString().trim();

				Response due_list_result;
				// Agent logins send fields with the agent tracker prefix, and other logins use the
				// cliaAgtPolTrackPortlet_1 prefix. The timeout of 300000 ms is five minutes.
				if(logininfo[2].equals("agent")){

					due_list_result = Jsoup.connect(duelist_after_submit_url)
							.timeout(300000)

							.data("Agent_policy_tracker_portlet{actionForm.FUPFromDate}", current_date)
							.data("Agent_policy_tracker_portlet{actionForm.FUPToDate}", end_date)
							.data("Agent_policy_tracker_portletwlw-radio_button_group_key:{actionForm.radioSelectOption}", "P")
							.data("Agent_policy_tracker_portlet{actionForm.captchaNo}",  captch_edittext.getText().toString().trim())
							.cookie("JSESSIONID", sessionId)
							.referrer(duelisturl)
							.method(Method.POST)
							.execute();


				}else{

					due_list_result = Jsoup.connect(duelist_after_submit_url)
							.timeout(300000)

							.data("cliaAgtPolTrackPortlet_1{actionForm.FUPFromDate}", current_date)
							.data("cliaAgtPolTrackPortlet_1{actionForm.FUPToDate}", end_date)
							.data("cliaAgtPolTrackPortlet_1wlw-radio_button_group_key:{actionForm.radioSelectOption}", "P")
							.data("cliaAgtPolTrackPortlet_1{actionForm.captchaNo}", captch_edittext.getText().toString().trim())
							.cookie("JSESSIONID", sessionId)
							.referrer(duelisturl)
							.method(Method.POST)
							.execute();

				}
				Document due_list_result_parse =  due_list_result.parse();

				// The response is stored in login_info before the captcha check, so it is kept
				// even when the key was rejected.
				login_info.setduelisturl_response(due_list_result);

				//CHCEK CAPTCHA VALID OR NOT

				Elements captch = due_list_result_parse.select("p");
				// The captcha counts as rejected only if some paragraph matches this exact HTML
				// text. Any other wording counts as accepted.
				int validate_captch = 0;
				for (Element element_captch : captch) {
					if(element_captch.toString().equals("<p>Invalid captcha key entered.</p>")){
						validate_captch = 1;
					}
				}
				if(validate_captch == 1){
					tracker = false;
				}else{
					tracker = true;
				}
			}catch(Exception e){
				// Any exception, including a null post URL when the captcha step never ran, sets
				// tracker_error while tracker stays false.
				tracker_error = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Integer result) {
			pro_dialog.processbar_isshowing();
			try{
				// On success, DownloadService receives the dates, captcha, category flags and post
				// URL. The dialog's button then restarts this activity.
				if(tracker){


					Intent intService = new Intent(SM_ServiceList.this, DownloadService.class);
					intService.putExtra("startdate_service", start_date.getText().toString().trim());
					intService.putExtra("enddate_service", final_date.getText().toString().trim());
					intService.putExtra("captch_service", captch_edittext.getText().toString().trim());
					intService.putExtra("duelist", dl + "");
					intService.putExtra("birthday", bl + "");
					intService.putExtra("maturity", ml + "");
					intService.putExtra("loan", ll + "");
					intService.putExtra("revival", rl + "");
					intService.putExtra("url", duelist_after_submit_url);
					startService(intService);

					alert_box_one_button_download("Notification", "Data Sync started in background...", SM_ServiceList.this, "Ok", 1);


				}else{
					// A failed request shows a retry message, and a rejected captcha shows the
					// invalid key text.
					if(tracker_error){
						l_n_t_class.toast_message("Error occured. Please retry");
					}else{
						l_n_t_class.toast_message(getResources().getString(R.string.invalid_key));
					}
				}

			}catch(Exception e){

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The second button carries the action label and the first is a plain Cancel. Action 0
	 * dismisses and fetches a new captcha, action 1 opens the main screen and finishes, and any
	 * other value does nothing.
	 */
	public void alert_box_one_button(String title_msg,String body_msg, Context ctx, String button1_name, final int button_action_identification){

		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);

		TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);
		textview.setText(title_msg);
		msg_body.setText(body_msg);

		Button alert_button1 = (Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button)dialog.findViewById(R.id.alert_button2);


		alert_button2.setText(button1_name);
		alert_button1.setText("Cancel");
		alert_button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (button_action_identification) {
					case 0:
						dialog.dismiss();
						new DueListGetCaptchFromServer(SM_ServiceList.this).execute();
						break;

					case 1:
						dialog.dismiss();
						Intent main = new Intent(SM_ServiceList.this,SM_Main.class);
						startActivity(main);
						finish();
						break;
				}
			}
		});
		alert_button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}


	/**
	 * Loads the tracker page and its captcha under the stored session. On success it switches the
	 * screen into captcha entry mode; on failure it offers a retry.
	 */
	class DueListGetCaptchFromServer extends AsyncTask<Void, Integer, String>{
		boolean tracker =false;
		public DueListGetCaptchFromServer(Context activity) {
			progressBar = pro_dialog.processbar_settings(SM_ServiceList.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});

		}
		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_ServiceList.this);
			super.onPreExecute();
		}
		@Override
		public String doInBackground(Void... params) {
			try{

				duelisturl = login_info.getduelisturl();
				Log.e("sssssss",""+duelisturl);


				// GET of the tracker page with the session cookie and a 50 second timeout; its
				// form supplies the agent post URL below.
				Response doc_input_web_page = Jsoup.connect(duelisturl)
						.timeout(50000)
						.referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID", sessionId)
						.execute();
				Document doc_input_web_page_parse = doc_input_web_page.parse();
				// The image is requested with the same session cookie, so the captcha belongs to
				// the session the later POST uses. ignoreContentType is needed because Jsoup
				// rejects non-text responses by default.
				Response captcha_image = Jsoup.connect("https://customer.onlinelic.in/LICEPS/Captcha.jpeg")
						.timeout(5000)
						.cookie("JSESSIONID", sessionId)
						.referrer(duelisturl)
						.ignoreContentType(true)
						.execute();
				byte[] cpimage = captcha_image.bodyAsBytes();


				try{
					// Writes the image to txtfile/captcha.jpeg on external storage and decodes it
					// back from there. If the write fails, the decode reads whatever file is
					// present and returns null if none can be decoded.
					File file = new File(Environment.getExternalStorageDirectory() + File.separator + "txtfile");
					if (!file.exists()) {
						file.mkdir();
					}
					File captcha_file = new File(file, "captcha.jpeg");
					FileOutputStream fos = new FileOutputStream(captcha_file);
					fos.write(cpimage);
					fos.close();
				}catch(Exception e){

				}
				bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator + "txtfile" + File.separator + "captcha.jpeg");

				// For agents the post URL is the action of a form found by id; if that element is
				// missing, the null access throws and tracker becomes false. Other logins use a
				// fixed URL.
				if(logininfo[2].equals("agent")){
					Element tracker_form = doc_input_web_page_parse.getElementById("Agent_policy_tracker_portletagentPolicyTrackerInput");
					duelist_after_submit_url=tracker_form.attr("action");
				}else{
					duelist_after_submit_url = "https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=cliaAgtPolTrackPortlet_1&cliaAgtPolTrackPortlet_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FgetPoliciesForAgent";
				}



				tracker = true;
			}catch(Exception e){
				tracker =false;
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			// Hides every service button, shows the captcha row and image, and removes the date
			// fields' key listeners so dates can only come from the date picker buttons.
			if(tracker){
				flag_for_back_activity = 2;
				bt_due_list.setVisibility(View.GONE);
				bt_maturity_list.setVisibility(View.GONE);
				bt_birthday_list.setVisibility(View.GONE);
				bt_loan_list.setVisibility(View.GONE);
				bt_revival_list.setVisibility(View.GONE);
				bt_sync_data.setVisibility(View.GONE);
				bt_premium_paid_statement.setVisibility(View.GONE);
				ll_captcha.setVisibility(View.VISIBLE);
				captchaimage.setImageBitmap(bmp);
				start_date.setKeyListener(null);
				final_date.setKeyListener(null);

			}else{
				// Action 0 makes the Retry button run this task again.
				alert_box_one_button("Notification",getResources().getString(R.string.error_occure),SM_ServiceList.this,"Retry",0);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// In captcha mode, back restarts this activity to show the normal menu; otherwise it opens
		// the main screen.
		if(flag_for_back_activity == 2){
			finish();
			startActivity(getIntent());
		}else{

			Intent myIntent = new Intent(SM_ServiceList.this,SM_Main.class);
			startActivity(myIntent);
			finish();
		}

		super.onBackPressed();
	}

	public void alert_box_result_message(String message){

		final Dialog dialog = new Dialog(SM_ServiceList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_result);


		TextView textview=(TextView)dialog.findViewById(R.id.alert_msg_body);
		Button Submit = (Button)dialog.findViewById(R.id.Submit);

		textview.setText(message);


		Submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {



				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Checks raw lengths, so a field holding only spaces counts as filled even though its value is
	 * trimmed later.
	 */
	public boolean input_complete(){
		boolean flag = true;
		if(captch_edittext.getText().toString().length() == 0 || start_date.getText().toString().length()==0 || final_date.getText().toString().length() == 0){
			flag = false;
			l_n_t_class.toast_message(getResources().getString(R.string.fill_all_info_sm));
		}
		return flag;
	}

	/**
	 * True whenever MyPreferences held any sync_date_completed value when onCreate ran.
	 */
	public boolean validate_sync_data(){
		boolean flag = false;
		if(sync_date_completed != null){
			flag = true;
		}
		return flag;
	}
	/**
	 * Reads each category's last sync date from DateId, with "0" when missing, and compares it
	 * with today. The checks run in the order loan, revival, maturity, birthday, duelist. The
	 * first match clears that category's flag and the flags of those checked after it, while
	 * earlier ones stay 1. For example, today stored only under maturity gives ll=1 and rl=1 and
	 * the rest 0. It returns true only when nothing matches or an exception sets every flag to 1.
	 */
	public boolean validate_dates_for_sysnc(){
		boolean flag = false;
		try{
			SharedPreferences Settings;
			Settings = getSharedPreferences("DateId", Context.MODE_PRIVATE);
			String birthday_sync_date = Settings.getString("birthday", null);
			if(birthday_sync_date == null){
				birthday_sync_date = "0";
			}

			String maturity_sync_date = Settings.getString("maturity", null);
			if(maturity_sync_date == null){
				maturity_sync_date = "0";
			}

			String loan_sync_date = Settings.getString("loan", null);
			if(loan_sync_date == null){
				loan_sync_date = "0";
			}

			String revival_sync_date = Settings.getString("revival", null);
			if(revival_sync_date == null){
				revival_sync_date = "0";
			}

			String duelist_sync_date = Settings.getString("duelist", null);
			if(duelist_sync_date == null){
				duelist_sync_date = "0";
			}

			String current_date = ui_load_class.current_date();

			if(loan_sync_date.equals(current_date)){
				dl = 0;ml=0;bl=0;ll =0 ;rl=0;
			}else if(revival_sync_date.equals(current_date)){
				dl = 0;ml=0;bl=0;ll =1 ;rl=0;
			}else if(maturity_sync_date.equals(current_date)){
				dl = 0;ml=0;bl=0;ll =1 ;rl=1;
			}else if(birthday_sync_date.equals(current_date)){
				dl = 0;ml=1;bl=0;ll =1 ;rl=1;
			}else if(duelist_sync_date.equals(current_date)){
				dl = 0;ml=1;bl=1;ll =1 ;rl=1;
			}else{
				dl = 1;ml=1;bl=1;ll =1 ;rl=1;
				flag = true;
			}
		}catch(Exception e){
			dl = 1;ml=1;bl=1;ll =1 ;rl=1;
			flag = true;
		}


		return flag;
	}
	/**
	 * Yes sets every flag to 1 before syncing. No syncs with the flags validate_dates_for_sysnc
	 * left. Neither path saves the entered dates to ValidateInput.
	 */
	public void alertdialogbox_sync(String msg){
		final Dialog dialog = new Dialog(SM_ServiceList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);

		TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText(msg);

		Button alert_button1 = (Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button)dialog.findViewById(R.id.alert_button2);

		alert_button1.setText("Yes");
		alert_button2.setText("No");

		alert_button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dl = 1;ml=1;bl=1;ll =1 ;rl=1;
				new SyncDataFromServer(SM_ServiceList.this).execute();
			}
		});

		alert_button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SyncDataFromServer(SM_ServiceList.this).execute();
			}
		});
		dialog.show();
	}


	/**
	 * Returns false only when both dates equal the saved ValidateInput values and the due list was
	 * synced today. Otherwise it sets every flag to 1 and returns true. An exception returns
	 * false, which leads the caller to the resync question.
	 */
	public boolean validate_input_dates(String startdate,String enddate){
		boolean flag = false;
		try{
			SharedPreferences user_local_dates = getSharedPreferences("DateId", Context.MODE_PRIVATE);
			String sync_date_due_list = user_local_dates.getString("duelist", null);
			if(sync_date_due_list == null)
			{
				sync_date_due_list = "0";
			}
			SharedPreferences dates_get = getSharedPreferences("ValidateInput", Context.MODE_PRIVATE);
			String startdates_get = dates_get.getString("start_d", null);
			if(startdates_get == null){
				startdates_get = "0";
			}
			String enddates_get = dates_get.getString("end_d", null);
			if(enddates_get == null){
				enddates_get = "0";
			}

			String current_date = ui_load_class.current_date();
			if(startdates_get.equals(startdate) && enddates_get.equals(enddate) && sync_date_due_list.equals(current_date) ){
				flag = false;
			}else{
				dl = 1;ml=1;bl=1;ll =1 ;rl=1;
				flag = true;
			}
		}catch (Exception e){

		}
		return flag;

	}
	/**
	 * The dialog cannot be cancelled and shows one button, which dismisses it and restarts this
	 * activity.
	 */
	public void alert_box_one_button_download(String title_msg,String body_msg, Context ctx, String button1_name, final int button_action_identification){

		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		dialog.setCancelable(false);

		TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);
		textview.setText(title_msg);
		msg_body.setText(body_msg);

		Button alert_button1 = (Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button)dialog.findViewById(R.id.alert_button2);


		alert_button1.setText(button1_name);
		alert_button2.setVisibility(View.GONE);
		alert_button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent myIntent = new Intent(SM_ServiceList.this,SM_ServiceList.class);
				startActivity(myIntent);
				finish();

			}
		});

		dialog.show();
	}

	//Get scalar from db
	public String getScalar(String sqlString){
		String result = "0";
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString,0);
		try{
			testdata.moveToFirst();
			mDbH.close();
			result = testdata.getString(0);
		}catch(Exception e){
			mDbH.close();
			result = "0" ;
		}
		return result;
	}

}
