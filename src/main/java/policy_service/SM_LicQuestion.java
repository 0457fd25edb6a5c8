/*
 * Looks up a policy on a remote portal and shows what comes back, next to a form that stores
 * follow-up details in a local table. onCreate wires the views, reads the session id from
 * LoginInfo and starts PolicyStatusQuestion at once. That task shows a question. The answer button
 * sends the user's reply with PolicyStatusSubmit, which shows the image that comes back. Both
 * tasks send the same JSESSIONID cookie, fill activity fields on the background thread and touch
 * views only in onPostExecute. The form writes rows through getScalar and, like every alert here,
 * ends by returning to SM_ServiceList.
 */
package policy_service;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SM_LicQuestion extends Activity {

	/**
	 * Built with the activity before onCreate runs; each task constructor stores its
	 * processbar_settings result in progressBar, overwriting the previous one.
	 */
	ProcessBar pro_dialog = new ProcessBar(this);
	ProgressDialog progressBar;
	LoginInfo login_info = new LoginInfo(this);
	String sessionId = "";

	RelativeLayout rlQuestion, rlForm;
	EditText PolicyNumber, PolicyStatus;
	Button NextPremiumDue, LastTransactionDate, SubmitForm;

	TextView question;
	EditText txtanswer;
	/**
	 * Filled by PolicyStatusQuestion in the background and read in its onPostExecute.
	 */
	String questionval = "";
	/**
	 * Captured on the UI thread before PolicyStatusSubmit starts, so the task never reads the
	 * EditText itself.
	 */
	String answer = "";
	Button submitbutton;
	Bitmap bmp = null;
	ImageView statusimg;

	String policyNo = "";
	public static final int PICK_CONTACT = 100;
	Calendar calendar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_policy_status_question);

		// variables
		Intent intent = getIntent();
		// The policy number from the launching intent feeds every lookup URL and the form's number
		// field.
		this.policyNo = intent.getStringExtra("policyNo");
		Log.e("policyNo", policyNo);
		rlQuestion = (RelativeLayout) findViewById(R.id.rlQuestion);
		rlForm = (RelativeLayout) findViewById(R.id.rlForm);
		PolicyNumber = (EditText) findViewById(R.id.PolicyNumber);
		PolicyStatus = (EditText) findViewById(R.id.PolicyStatus);
		NextPremiumDue = (Button) findViewById(R.id.NextPremiumDue);
		LastTransactionDate = (Button) findViewById(R.id.LastTransactionDate);
		SubmitForm = (Button) findViewById(R.id.SubmitForm);

		statusimg = (ImageView) findViewById(R.id.imgPolicyStatus);
		question = (TextView) findViewById(R.id.txtQuestion);
		txtanswer = (EditText) findViewById(R.id.edtAnswer);
		submitbutton = (Button) findViewById(R.id.btnSubmit);

		sessionId = login_info.getsessionid();

		// Started before the form is filled, so the network lookup runs while the rest of onCreate
		// finishes.
		new PolicyStatusQuestion(this).execute();

		PolicyNumber.setText(policyNo);
		
		
		
		//datepicker work
		
		calendar=Calendar.getInstance();
		// Calendar.MONTH is zero-based; the +1 below is only for the button text, while the raw
		// month is kept for the date dialogs.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showDate1(year, month+1, day);
		showDate2(year, month+1, day);
		
		SubmitForm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// single quotes are doubled so the values stay inside the SQL string literals
					String policyNo = PolicyNumber.getText().toString().replace("'", "''");
					String nextPremiumDue = NextPremiumDue.getText().toString().replace("'", "''");
					String lastTransactionDate = LastTransactionDate.getText()
							.toString().replace("'", "''");
					String policyStatus = PolicyStatus.getText().toString().replace("'", "''");

					// Deleting before inserting leaves one row for this policy number, so
					// submitting again replaces the earlier values.
					String sql_delete = "Delete from fup_table where policy_no = '"
							+ policyNo + "'";
					String sql_insert = "Insert into fup_table (policy_no, next_premium_due, last_transaction_date, policy_status) values ('"
							+ policyNo
							+ "', '"
							+ nextPremiumDue
							+ "', '"
							+ lastTransactionDate
							+ "', '"
							+ policyStatus + "')";

					getScalar(sql_delete);
					getScalar(sql_insert);
					// The count is only logged and is not checked before the success message.
					String count = getScalar("select count(*) from fup_table where policy_no = '"
							+ policyNo + "'");
					Log.e("sql_delete", sql_delete);
					Log.e("sql_insert", sql_insert);
					Log.e("sql_count", count);

					alertBox("FUP update Successful");
				} catch (Exception e) {
					Log.e("ERror", String.valueOf(e.getMessage()));
					alertBox("Error occured while updating FUP, please try later.");
				}

			}
		});

		submitbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both are disabled so the answer cannot be edited or sent twice while the task
				// runs.
				submitbutton.setEnabled(false);
				txtanswer.setEnabled(false);
				answer = txtanswer.getText().toString().trim();
				new PolicyStatusSubmit(
						SM_LicQuestion.this).execute();
			}
		});
	}

	/**
	 * Runs any SQL through TestAdapter and returns the first column of the first row as text. A
	 * statement with no result set, an empty cursor or any exception gives the default "0". For
	 * example, a count over three matching rows returns "3".
	 */
	public String getScalar(String sqlString) {
		String data = "0";
		TestAdapter dbadapter = new TestAdapter(SM_LicQuestion.this);
		dbadapter.createDatabase();
		dbadapter.open();
		Cursor testdata = dbadapter.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			dbadapter.close();
			return testdata.getString(0);
		} catch (Exception e) {
			dbadapter.close();
			return data;
		}
	}
	/**
	 * Shows a one-button notice whose OK always opens SM_ServiceList and finishes this activity,
	 * whatever the message says.
	 */
	public void alertBox(String message) {
		final Dialog conform_dialog = new Dialog(this);
		conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conform_dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) conform_dialog
				.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) conform_dialog
				.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText(message);
		Button alert_button1 = (Button) conform_dialog
				.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) conform_dialog
				.findViewById(R.id.alert_button2);
		alert_button1.setVisibility(View.GONE);
		alert_button2.setText("OK");
		alert_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(SM_LicQuestion.this,SM_ServiceList.class);
				startActivity(intent);
				finish();
			}
		});

		conform_dialog.show();
	}
	
	/*
	 *Nextpremiumdue
	 */
	public void setDate1(View view) {
		// 999 is matched in onCreateDialog to the next-premium-due picker.
		showDialog(999);
		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
				.show();
	}
	
	/*
	 *lasttransactiondate
	 */
	
	public void setDate2(View view) {
		// 998 is matched in onCreateDialog to the last-transaction-date picker.
		showDialog(998);
		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * Today's date set in onCreate, with a zero-based month, used as the starting value of both
	 * pickers.
	 */
	int year;
	int month;
	int day;

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {

			return new DatePickerDialog(this, myDateListener1, year, month,
					day);
		}
		if (id == 998) {

			return new DatePickerDialog(this, myDateListener2, year, month,
					day);
		}

		// Any other id gets no dialog.
		return null;
	}

	public DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			
			// The picker reports a zero-based month, so a month index of 2 with day 7 becomes text
			// ending in -3-7, with no zero padding.
			showDate1(arg1, arg2 + 1, arg3);
		}

	};

	public DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			
			showDate2(arg1, arg2 + 1, arg3);
		}

	};


	/**
	 * The button text set here is what the form handler later stores as next_premium_due.
	 */
	public void showDate1(int year, int month, int day) {
		NextPremiumDue.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));
	}
	
	/**
	 * The button text set here is what the form handler later stores as last_transaction_date.
	 */
	public void showDate2(int year, int month, int day) {
		LastTransactionDate.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));
	}
	
	class PolicyStatusQuestion extends AsyncTask<Void, Integer, String> {

		boolean tracker = false;

		public PolicyStatusQuestion(Context activity) {

			// The dialog is created before execute, so a user cancel stops this task through the
			// listener below.
			progressBar = pro_dialog.processbar_settings(SM_LicQuestion.this);
			progressBar
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							PolicyStatusQuestion.this.cancel(true);
						}
					});
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_LicQuestion.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... arg0) {

			try {

				// Four requests run one after another with the same session cookie and a 50 second
				// timeout each. The first three responses are parsed and dropped; only the fourth
				// page is read.
				Connection.Response doc_input_web_page = Jsoup
						.connect(login_info.getPolicystatusUrl())
						.timeout(50000)
						.referrer(
								"https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome")
						.cookie("JSESSIONID", sessionId).execute();

				doc_input_web_page.parse();

				// second request to policy lookup url
				String url1 = "https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput";

				// No method is set, so Jsoup sends a GET and adds the policy number as a query
				// parameter.
				Connection.Response doc_input_web_page1 = Jsoup
						.connect(url1)
						.timeout(50000)
						.referrer(
								"https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
						.data("PolicyLookupportlet_51_1{actionForm.policyNo}",
								policyNo).cookie("JSESSIONID", sessionId)
						.execute();
				doc_input_web_page1.parse();

				String url2 = "https://customer.onlinelic.in/LICEPS/appmanager/PolicyLookup/PolicyLookupHome?policyNo="
						+ policyNo;

				Connection.Response doc_input_web_page2 = Jsoup
						.connect(url2)
						.timeout(50000)
						.referrer(
								"https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
						.cookie("JSESSIONID", sessionId).execute();
				doc_input_web_page2.parse();

				// policy status page
				String url3 = "https://customer.onlinelic.in/LICEPS/portlets/util/polView/getPolData.do?polNo="
						+ policyNo;
				Connection.Response doc_input_web_page3 = Jsoup
						.connect(url3)
						.timeout(50000)
						.referrer(
								"https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
						.cookie("JSESSIONID", sessionId).execute();

				Document doc_input3 = doc_input_web_page3.parse();

				// text() joins the text of every matching label with spaces, so several labels
				// form one question string; no match gives an empty string.
				Elements questionele = doc_input3.select("span.inputFieldLabel");
				questionval = questionele.text();
				tracker = true;
			} catch (Exception e) {
				// Any network, timeout or parse failure ends here and shows the error text instead
				// of a question.
				tracker = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pro_dialog.processbar_isshowing();
			if (tracker) {
				question.setText(questionval);

			} else {
				question.setText("Error occured whild loading");
			}

			super.onPostExecute(result);
		}
	}

	class PolicyStatusSubmit extends AsyncTask<Void, Integer, String> {

		boolean tracker = false;

		public PolicyStatusSubmit(Context activity) {

			progressBar = pro_dialog.processbar_settings(SM_LicQuestion.this);
			progressBar
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							PolicyStatusSubmit.this.cancel(true);
						}
					});
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_LicQuestion.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... arg0) {

			try {

				String urlpost = "https://customer.onlinelic.in/LICEPS/portlets/util/polView/showPolData.do";
				// ignoreContentType lets Jsoup return a body that is not HTML, read below as raw
				// bytes. The answer goes as a query parameter with the same session cookie.
				Connection.Response doc_input_web_page = Jsoup
						.connect(urlpost)
						.timeout(50000)
						.referrer(
								"https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
						.cookie("JSESSIONID", sessionId)
						.data("{actionForm.qreply}", answer)
						.ignoreContentType(true).execute();
				Log.e("Content Type", doc_input_web_page.contentType());

				byte[] cpimage = doc_input_web_page.bodyAsBytes();

				// code to save photo to local
				try {
					// kept in the app's own files folder, which other apps cannot read
					File file = new File(
							getFilesDir()
									+ File.separator + "policystatus");
					if (!file.exists()) {
						file.mkdir();
					}
					// Each submit overwrites the same file in the app's files folder.
					File image_file = new File(file, "status" + ".jpeg");
					// A failed write is swallowed by the inner catch, and the bytes are still
					// decoded below.
					FileOutputStream fos = new FileOutputStream(image_file);
					fos.write(cpimage);
					fos.close();
				} catch (Exception e) {
				}

				// decodeByteArray returns null when the bytes are not an image; tracker is still
				// set, so onPostExecute then clears the ImageView.
				bmp = BitmapFactory.decodeByteArray(cpimage, 0, cpimage.length);
				tracker = true;
			} catch (Exception e) {
				// getMessage can be null; String.valueOf logs it as the text "null".
				Log.e("Exception", String.valueOf(e.getMessage()));
				tracker = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pro_dialog.processbar_isshowing();

			// On failure the image view is left as it was.
			if (tracker) {
				statusimg.setImageBitmap(bmp);

			}

			super.onPostExecute(result);
		}
	}

}
