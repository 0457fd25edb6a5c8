/*
 * Lets a signed-in user fetch a premium paid statement for a policy from a web portal, show it in
 * a WebView and save it as a PDF to open or email. On start GetCaptchFromServer loads the
 * statement page with the stored session cookie, saves the captcha image to external storage and
 * shows it. Submit runs validate_captch_from_Server, which posts the policy number and start year
 * and takes the action URL of the returned form; on success it starts get_result, which posts to
 * that URL, copies fixed table and span positions into an A4 PDF and shows the page HTML. The
 * three tasks share sessionId, premiumpaidurl and the progressBar field, so premiumpaidurl is null
 * until the captcha task has run.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds the form views, the session values from LoginInfo and the results each background task
 * hands from doInBackground to its onPostExecute; every helper object gets this activity as
 * context when the field is built.
 */
public class SM_PremiumPaidStatement extends Activity{

	WebView webview;
	EditText policy_no_edittext;
	Spinner year_spinner;
	EditText captch_edittext;
	/**
	 * Statement page URL from LoginInfo, set in GetCaptchFromServer's background step and sent as
	 * referrer by the later requests; null until that step runs.
	 */
	String premiumpaidurl;
	/**
	 * Parts of the selected year split on '-'; only element 0 is posted.
	 */
	String[] post_year ;
	/**
	 * Shared by all three tasks: each task constructor replaces it with a fresh dialog whose
	 * cancel stops that task, so the most recently built task owns it.
	 */
	ProgressDialog progressBar ;
	EditText answer_edittext; 
	TextView question_textview;
	ImageView captch_image;
	/**
	 * JSESSIONID cookie value sent with every portal request so they all run in the login session.
	 */
	String sessionId;
	/**
	 * Action attribute of the statement form element, chosen by the user's role in
	 * GetCaptchFromServer.
	 */
	String premiumpaidurl_after_submit;
	Button bt_pdf,bt_email;
	/**
	 * Captcha bitmap decoded in the background step and put on the ImageView in onPostExecute.
	 */
	Bitmap bmp;
	/**
	 * html_page holds the result page as text; get_result writes it in the background and loads it
	 * into the WebView afterwards.
	 */
	String pps_captch,html_page,question;
	LinearLayout ll_question;
	String policy_no;
	Utility ui_load_class = new Utility(this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	LoginInfo login_info = new LoginInfo(this);
	/**
	 * Filled from LoginInfo in onCreate; element 2 is compared with "agent" to pick form ids and
	 * request branches.
	 */
	String[] logininfo = new String [3];
	TestAdapter db = new TestAdapter(this); 
	ProcessBar  pro_dialog = new ProcessBar(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_premiumpaidstatement);
		logininfo = login_info.getlogininfo();
		sessionId= login_info.getsessionid();
		webview = (WebView)findViewById(R.id.wv);
		policy_no_edittext = (EditText)findViewById(R.id.et_POLICY_NO);
		year_spinner = (Spinner)findViewById(R.id.sp_YEAR);
		captch_edittext =(EditText)findViewById(R.id.et_captcha);
		question_textview =(TextView)findViewById(R.id.tv_QUESTION);
		answer_edittext =(EditText)findViewById(R.id.et_QUESTION_ANS);
		captch_image =(ImageView)findViewById(R.id.premiumpaidcaptcha);
		ll_question = (LinearLayout)findViewById(R.id.ll_QUESTION);
		bt_pdf = (Button) findViewById(R.id.bt_PDF_GENERATE);
		bt_email = (Button) findViewById(R.id.bt_PDF_EMAIL);

		// The keyName extra is required, since matches is called on it directly.
		String data = getIntent().getStringExtra("keyName");
		// matches needs the whole string to fit the pattern, so only an exact "offline" takes this
		// branch, and this branch loads no captcha.
		if (data.matches("offline")){
			Log.e("finmantraspps","offline");
			policy_no_edittext.setText(data.trim());   
		}else if (data.matches("online_policy_register")){
			Log.e("finmantraspps","online_policy_register");
			// execute runs onPreExecute at once on this thread, and that clears the policy field,
			// so the number has to be set after this call, not before.
			new GetCaptchFromServer(this).execute(); 
			// The policyNo extra is required in this mode because trim is called on it.
			String policyNo = getIntent().getStringExtra("policyNo");
			policy_no_edittext.setText(policyNo.trim());
		}else{
			Log.e("finmantraspps","elseelse");
			new GetCaptchFromServer(this).execute(); 
			policy_no_edittext.setText(data.trim());
		}

		// Year choices come from a string array; the submit task splits the chosen item on '-'.
		ArrayAdapter<CharSequence> adapter_year = ArrayAdapter.createFromResource(SM_PremiumPaidStatement.this,R.array.premium_paid_year_list,
				android.R.layout.simple_spinner_item);
		adapter_year.setDropDownViewResource(R.layout.spinner_dropdown);
		year_spinner.setAdapter(adapter_year);

		Button bt_submit = (Button)findViewById(R.id.bt_SUBMIT);
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit only checks the policy number; the task reads the spinner and field
				// itself.
				if(input_complete()){
					new validate_captch_from_Server(SM_PremiumPaidStatement.this).execute();
				}
			}
		});

		bt_pdf.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Same fixed path get_result writes, under the superplans folder of external
				// storage.
				String pdfFileName="Premium_Paid_Statement.pdf";
				File file = new File(Environment.getExternalStorageDirectory()+File.separator +"superplans" +File.separator + pdfFileName );
				// getUriForFile needs a FileProvider registered under this authority with a path
				// covering this file, otherwise it throws.
				Uri path = FileProvider.getUriForFile(SM_PremiumPaidStatement.this, "com.fenlelia.superplans.provider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The read grant lets the receiving PDF viewer open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(path, "application/pdf");
				startActivity(intent);

			}
		});

		bt_email.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				final String data_to_email = "Please find premium paid statement attached.";

				String pdfFileName="Premium_Paid_Statement.pdf";
				// Same file as the view button, built from the absolute storage path.
				String myPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/superplans/"+pdfFileName;

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("application/pdf");	
				Uri uri = FileProvider.getUriForFile(SM_PremiumPaidStatement.this, "com.fenlelia.superplans.provider", new File(myPath));
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Premium Paid Statement");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_email);
				// This second setType replaces application/pdf, so the chooser offers apps for the
				// message type.
				sharingIntent.setType("message/rfc822"); 
				startActivity(Intent.createChooser(sharingIntent, "Send email"));

			}
		});

		final LinearLayout refresh = (LinearLayout)findViewById(R.id.ll_ONLINE);
		refresh.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// a tap on the right end of the bar reloads the captcha
				if (event.getAction() == MotionEvent.ACTION_UP){

					// Only the last 150 pixels count: with a bar 1080 wide, x must exceed 930.
					if (event.getX()  > (refresh.getWidth() - 150))
					{

						// The reload runs only when the helper reports a connection.
						if (l_n_t_class.internetAvailable(1)){
							new GetCaptchFromServer(SM_PremiumPaidStatement.this).execute();
						}
					}
				}
				// Returning true on ACTION_DOWN is what lets the bar receive the later ACTION_UP,
				// so every touch is consumed.
				return true;
			}

		});
	}

	/**
	 * This returns true when input is present. Only an empty policy number blocks the submit,
	 * and that case shows a toast.
	 */
	public boolean input_complete(){
		boolean tracker = true;
		String error = "";
		// The length is not trimmed, so a field holding only spaces passes.
		if(policy_no_edittext.getText().toString().length()==0){
			error = error + getResources().getString(R.string.fill_all_info_sm);
			l_n_t_class.toast_message(error);
			tracker = false;
		}
		return tracker;
	}

	/**
	 * Shows a custom dialog whose main button is labeled button1_name; code 2 also shows Cancel
	 * and makes the main button reload the captcha, 0 and 1 only dismiss, and any other code
	 * leaves the dialog open on tap.
	 */
	public void alert_box_one_button(String title_msg ,String body_msg ,Context ctx,String button1_name,
			final int button_action_identification ){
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
		// Cancel stays hidden unless code 2 asks for it.
		alert_button1.setVisibility(View.GONE);
		if (button_action_identification==2){
			alert_button1.setVisibility(View.VISIBLE);
			alert_button1.setText("Cancel");
			alert_button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		alert_button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (button_action_identification) {
				case 0:
					dialog.dismiss();
					break;
				case 1:
					dialog.dismiss();
					break;
				case 2:    
					dialog.dismiss();
					// Retry path used when loading the captcha fails.
					new GetCaptchFromServer(SM_PremiumPaidStatement.this).execute();
					break;
				default:
					break;


				}


			}


		});
		dialog.show();
	}


	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Runs a query and returns column 0 of the first row as text; any exception, such as an empty
	 * cursor, yields "0" instead.
	 */
	public String getScalar(String sqlString)
	{
		db.createDatabase();
		db.open();
		Cursor testdata = db.getTestData(sqlString,0);
		String message ="";
		try
		{
			testdata.moveToFirst();
			db.close();
			message = testdata.getString(0);
		}
		catch(Exception se)
		{
			db.close();
			message = "0";
		}
		return message ;
	} 


	/**
	 * Posts to the action URL found by the submit step, writes the PDF and keeps the page HTML;
	 * tracker tells onPostExecute whether the whole step ran without exception.
	 */
	class get_result extends AsyncTask<Void, Integer, String>{
		boolean tracker = false ;
		String load_web_url = "";
		
		public get_result(Context activity,String url) {
			load_web_url = url;
			progressBar = pro_dialog.processbar_settings(SM_PremiumPaidStatement.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task, so onPostExecute is skipped and the
					// views keep their state.
					get_result.this.cancel(true);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_PremiumPaidStatement.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... params) {
				try{
					// Only the cookie and referrer go with this POST; no form data is added, and
					// the timeout is 160 seconds.
					Document premium_paid_result_parse = Jsoup.connect(load_web_url)
							.timeout(160000)
							.cookie("JSESSIONID", sessionId)
							.referrer(premiumpaidurl)
							.method(Connection.Method.POST)
							.execute()
							.parse();

					String title = premium_paid_result_parse.title();
					Log.e("get_title",""+title);
					Log.e("premium_paid_get_result",""+premium_paid_result_parse);

					html_page = premium_paid_result_parse.toString();

					// Label spans and value spans are read by position, heading i paired with data
					// i.
					Elements span_with_content =  premium_paid_result_parse.select("span.displayTableData");
					Elements span_with_heading =  premium_paid_result_parse.select("span.displayTableHeading");
					
					Log.e("span_with_content",""+span_with_content);
					Log.e("span_with_heading",""+span_with_heading);
					
				
					// Fixed table positions in the page; a page with fewer tables throws
					// IndexOutOfBoundsException and lands in the catch with tracker false. These
					// four texts are only logged.
					String address_text = premium_paid_result_parse.select("table").get(2).text();
					String heading_text = premium_paid_result_parse.select("table").get(3).text();
					String customer_text = premium_paid_result_parse.select("table").get(4).text();
					String customer_total_text = premium_paid_result_parse.select("table").get(7).text();
					
					String address1 = premium_paid_result_parse.select("table").get(17).text();
					// replaceAll takes a regex, so the dots in S.V.Road match any character; each
					// marker gets a newline before it so the right-aligned address breaks into
					// lines.
					String address2 = address1.replaceAll("PCMC", "\nPCMC");
					String  address3 = address2.replaceAll("1st Floor","\n1st Floor");
					String address4 = address3.replaceAll("S.V.Road", "\nS.V.Road");
					String address = address4.replaceAll("Mumbai", "\nMumbai");
					
					String pps_heading1 = premium_paid_result_parse.select("table").get(18).text();
					String pps_heading = pps_heading1.replaceAll("DATE", "\nDATE");
					String total_amount_recieved = premium_paid_result_parse.select("table").get(22).text();
					
					// The text of the first data span ends the certificate sentence.
					String head_text = "This is to certify that the following premium have been received under the following life insurance policy held by "+
										span_with_content.get(0).text();
					
					Log.e("address_text",""+address_text);
					Log.e("heading_text",""+heading_text);
					Log.e("customer_text",""+customer_text);
					Log.e("customer_total_text",""+customer_total_text);
					Log.e("address",""+address);
					Log.e("pps_heading",""+pps_heading);
					Log.e("total_amount_recieved",""+total_amount_recieved);
					
					int span_with_content_rows = span_with_content.size();
					int span_with_heading_rows = span_with_heading.size();
					
					Log.e("span_with_content_rows",""+span_with_content_rows);
					Log.e("span_with_heading_rows",""+span_with_heading_rows);
					
					// With fewer than 7 heading spans no PDF is written, yet tracker still becomes
					// true below and the page is shown.
					if (span_with_heading_rows>=7){
						com.lowagie.text.Font column_header = new com.lowagie.text.Font(Font.HELVETICA, 11);
						column_header.setColor(Color.BLACK);
						column_header.setStyle(Font.BOLD);
						
						com.lowagie.text.Font body_content = new com.lowagie.text.Font(Font.HELVETICA, 11);
						body_content.setColor(Color.BLACK);
						
						com.lowagie.text.Font sentance = new com.lowagie.text.Font(Font.HELVETICA, 12);
						sentance.setColor(Color.BLACK);
						
						com.lowagie.text.Font heading = new com.lowagie.text.Font(Font.HELVETICA, 14);
						heading.setColor(Color.BLACK);
						heading.setStyle(Font.BOLD);
				
						com.lowagie.text.Paragraph blankspace = new Paragraph(" ");

						// mkdir creates only this last folder level.
						File file = new File(Environment.getExternalStorageDirectory() +  File.separator + "superplans");
						if(!file.exists()){
							file.mkdir();
						} 

						com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4) ;
						// FileOutputStream without append replaces any earlier statement at the
						// path the PDF and email buttons use.
						PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "superplans"+File.separator+"Premium_Paid_Statement.pdf"));
						document.open();

						com.lowagie.text.Paragraph address_customer = new com.lowagie.text.Paragraph(address,sentance);
						address_customer.setAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
						document.add(address_customer);
						document.add(blankspace);

						com.lowagie.text.Paragraph pps_certificate = new com.lowagie.text.Paragraph(pps_heading,heading);
						pps_certificate.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
						document.add(pps_certificate);
						document.add(blankspace);
						
						com.lowagie.text.Paragraph heading_customer = new com.lowagie.text.Paragraph(head_text,sentance);
						heading_customer.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
						document.add(heading_customer);
						document.add(blankspace);
					
						// Two columns: each of spans 0 to 8 gives a label cell then its value
						// cell, so nine rows; fewer than nine spans of either kind throws.
						PdfPTable CustomerInfo = new PdfPTable(2);
						CustomerInfo.getDefaultCell().setHorizontalAlignment(com.lowagie.text.Element.ALIGN_LEFT);
						CustomerInfo.getDefaultCell().setVerticalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
						CustomerInfo.getDefaultCell().setBorderColor(Color.BLACK);
						
						for (int i = 0; i <= 8; i++) {
			                	CustomerInfo.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(i).text(),column_header));
				                CustomerInfo.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i).text(),body_content));
			            } 
						document.add(CustomerInfo);
		                document.add(blankspace);
		                document.add(blankspace);
		                document.add(blankspace);
		            
		                // Seven columns; headings 9 to 15 form the header row.
		                PdfPTable CustomerInfo2 = new PdfPTable(7);
						CustomerInfo2.getDefaultCell().setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
						CustomerInfo2.getDefaultCell().setVerticalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
						CustomerInfo2.getDefaultCell().setBorderColor(Color.BLACK);

			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(9).text(),column_header));
			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(10).text(),column_header));
			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(11).text(),column_header));
			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(12).text(),column_header));
			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(13).text(),column_header));
			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(14).text(),column_header));
			            CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_heading.get(15).text(),column_header));
			            
			     
			            // Values from 9 on fill rows of seven: with 23 data spans, i takes 9 and
			            // 16, reading 9–15 and 16–22, then stops at 23; a count past 9 that is not
			            // a multiple of 7 reads beyond the end and throws.
			            for (int i = 9; i < span_with_content_rows; i=i+7) {
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i).text(),body_content));
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i+1).text(),body_content));
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i+2).text(),body_content));
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i+3).text(),body_content));
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i+4).text(),body_content));
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i+5).text(),body_content));
			            	CustomerInfo2.addCell(new com.lowagie.text.Paragraph(span_with_content.get(i+6).text(),body_content));
			
			            } 
			            document.add(CustomerInfo2);
			            document.add(blankspace);
			            
			            com.lowagie.text.Paragraph p_total_amount_recieved = new com.lowagie.text.Paragraph(total_amount_recieved,sentance);
			            p_total_amount_recieved.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
			            document.add(p_total_amount_recieved);
			            document.add(blankspace);
			            
						// Closing the document flushes and finishes the PDF file.
						document.close(); 
					} 
					// Also reached when the PDF step was skipped.
					tracker = true ;
				}catch(Exception e){
					 tracker = false ;
				}
			 
			return null;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			if (tracker){
				bt_pdf.setVisibility(View.VISIBLE); 
				bt_email.setVisibility(View.VISIBLE);
				webview.setVisibility(View.VISIBLE);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.getSettings().setLoadWithOverviewMode(true);
				webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET); 
				webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				// Starts at 60 percent of the current scale; a scale of 2.0 gives 120.
				webview.setInitialScale((int)(60.0F * webview.getScale()));
				webview.loadDataWithBaseURL(null, html_page, "text/html", "utf-8",null);      
			}else{
				// Any failure in the step shows the same invalid_key message.
				l_n_t_class.toast_message(getResources().getString(R.string.invalid_key)) ;
			}

			super.onPostExecute(result);
		}   
	}


	/**
	 * Posts the policy number and start year to a fixed verify URL and takes the action of the
	 * returned form as the next URL; the statement fetch runs only if this step ends without
	 * exception.
	 */
	class validate_captch_from_Server extends AsyncTask<Void, Integer, String>{
		boolean tracker = false ;
		String load_web_url = "";
		public validate_captch_from_Server (Context activity){
			progressBar = pro_dialog.processbar_settings(SM_PremiumPaidStatement.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					validate_captch_from_Server.this.cancel(true);
				}
			});   
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_PremiumPaidStatement.this);
			super.onPreExecute();
		}

		@Override  
		public String doInBackground(Void... params) {
			try{
				String new_url1="https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_Tax_Certificate_1&Agent_Tax_Certificate_1_actionOverride=%2Fportlets%2Fcustomer%2FAltChannelPrmStmt%2FverifyPolicyNo";

				String selected_year = year_spinner.getSelectedItem().toString();
				String policy_no = policy_no_edittext.getText().toString();

				// A choice such as 2015-2016 posts 2015 as the from-year.
				post_year = selected_year.split("-"); 
				Connection.Response premium_paid_result;
				
				// matches needs the full role string to be "agent".
				if (logininfo[2].matches("agent")){
					
					 premium_paid_result = Jsoup.connect(new_url1)
					.timeout(160000)
					.data("Agent_Tax_Certificate_1{actionForm.policyNo}", policy_no)
					.data("Agent_Tax_Certificate_1wlw-select_key:{actionForm.fromYear}", post_year[0])
					.cookie("JSESSIONID", sessionId)
					.referrer(premiumpaidurl)
					.method(Connection.Method.POST)
					.execute();

				}else{
					premium_paid_result = Jsoup.connect(new_url1)
					.timeout(160000)
					.data("Agent_Tax_Certificate_1{actionForm.policyNo}", policy_no)
					.data("Agent_Tax_Certificate_1wlw-select_key:{actionForm.fromYear}", post_year[0])
					.cookie("JSESSIONID", sessionId)
					.referrer(premiumpaidurl)
					.method(Connection.Method.POST)
					.execute();
				}

				Document premium_paid_result_parse = premium_paid_result.parse();

				String title = premium_paid_result_parse.title();
				Log.e("title",""+title);
				Log.e("premium_parse",""+premium_paid_result_parse);
				// The inner try keeps a failure while scanning forms from clearing tracker.
				try {

					// Each form overwrites load_web_url, so the last form's action wins; with no
					// form it stays empty.
					for (Element form : premium_paid_result_parse.select("form")) {
						String name = form.attr("name");
						load_web_url = form.attr("action");
						Log.e("name"," "+name);
						Log.e("load_web_url"," "+ load_web_url);
					}
				} catch (Exception e2){
					Log.e("Catch"," Error");
				}

				tracker = true ;
			}catch(Exception e){
				 tracker = false ;
			}

			return null;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			if (tracker) {
				bt_pdf.setVisibility(View.VISIBLE); 
				bt_email.setVisibility(View.VISIBLE);
				webview.setVisibility(View.VISIBLE);
				// get_result is built here on the UI thread, and its constructor replaces the
				// shared progressBar with its own dialog.
				new get_result(getApplicationContext(),load_web_url).execute();
			} else {
				l_n_t_class.toast_message(getResources().getString(R.string.invalid_key)) ;
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the statement page, saves and decodes the captcha image and reads the form action for
	 * the user's role; on failure it offers a Retry dialog.
	 */
	class GetCaptchFromServer extends AsyncTask<Void, Integer, String>{
		boolean tracker = false ;
		public GetCaptchFromServer (Context activity){
			progressBar = pro_dialog.processbar_settings(SM_PremiumPaidStatement.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetCaptchFromServer.this.cancel(true);
				}
			});   
		}

		@Override
		protected void onPreExecute() {
			pro_dialog.processbar_show(SM_PremiumPaidStatement.this);
			// Hides result views and clears both inputs each run, so a reload from the bar or
			// Retry also empties the policy field.
			webview.setVisibility(View.GONE);
			ll_question.setVisibility(View.GONE);
			bt_pdf.setVisibility(View.INVISIBLE); 
			bt_email.setVisibility(View.INVISIBLE);
			policy_no_edittext.setText("");
			captch_edittext.setText("");
			super.onPreExecute();
		}

		@Override  
		public String doInBackground(Void... params) {
			try{

				// Sets the referrer that the submit and result requests send later.
				premiumpaidurl = login_info.getpremiumpaidstatementurl();
				Connection.Response doc_input_web_page = Jsoup.connect(premiumpaidurl)
						.timeout(50000)
						.referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID", sessionId)
						.execute(); 

				Document doc_input_web_page_parse = doc_input_web_page.parse();

				// ignoreContentType lets Jsoup return the image body instead of refusing a
				// non-HTML response; this request waits at most 5 seconds.
				Connection.Response captcha_image = Jsoup.connect("https://customer.onlinelic.in/LICEPS/Captcha.jpeg")
						.timeout(5000)
						.cookie("JSESSIONID", sessionId)
						.referrer(premiumpaidurl)
						.ignoreContentType(true)
						.execute();  
				byte[] cpimage  = captcha_image.bodyAsBytes();
				// Write errors are swallowed; the decode below then reads whatever file is at that
				// path, or gives null when there is none.
				try{ 	
					File file = new  File(Environment.getExternalStorageDirectory() + File.separator + "txtfile");
				    if (!file.exists()){
				    	file.mkdir();
				    }
				    File captcha_file = new File(file, "captcha.jpeg");
				    FileOutputStream fos = new FileOutputStream(captcha_file);
				    fos.write(cpimage);
				    fos.close();
				} catch (Exception e) {
				}

				bmp= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator + "txtfile" +File.separator +"captcha.jpeg");

				// getElementById returns null when the id is missing, so attr throws and the catch
				// sets tracker false, which brings up the Retry dialog.
				if (logininfo[2].equals("agent")){
					Element url1 = doc_input_web_page_parse.getElementById("Agent_Tax_Certificate_1CallTaxCertiCtrl") ;
					premiumpaidurl_after_submit = url1.attr("action");
				} else{
					Element url = doc_input_web_page_parse.getElementById("portlet_59_1CallTaxCertiCtrl") ;
					premiumpaidurl_after_submit = url.attr("action");
				}
				tracker = true ;
			}
			catch(Exception e){
				 tracker = false ;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pro_dialog.processbar_isshowing();
			if (tracker) {
				captch_image.setImageBitmap(bmp);
			} else {
				// Code 2 gives Cancel and a Retry that runs this task again.
				alert_box_one_button("Notification",
						getResources().getString(R.string.error_occure), SM_PremiumPaidStatement.this, "Retry" , 2);
			}
			super.onPostExecute(result);
		}
	}  
}
