/*
 * Shows a summary of a pension proposal and lets the user share it, email it as a PDF, export and
 * view it as a PDF, or open follow-up and commission screens. onCreate reads each value with
 * getScalar, one SQL query per value, fills the text views, and builds two plain-text summaries
 * held in fields. Most buttons check the license status first and show a paid-version alert
 * otherwise. The PDF paths write an id to BUTTON_IDENTIFICATION and run PdfGeneration.
 * flag_for_email_button tells generate_pdf_presentation whether to open the file in a viewer or
 * only create it.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class VpbyViewSummary extends Activity {
	/**
	 * Shared by exportpdf_button_thread_massage: the true call creates the dialog and the false
	 * call dismisses it, so a show must come before each dismiss.
	 */
	ProgressDialog progress;
	/**
	 * Built once in onCreate; the share handler sends it as the text of a plain-text share.
	 */
	String data_to_share;
	/**
	 * Built once in onCreate; sendemailaction uses it as the email body next to the PDF.
	 */
	String data_to_email;
	String la_name;
	String la_age;
	/**
	 * False makes generate_pdf_presentation open the PDF in a viewer; true only writes it. The
	 * export and email paths set it before each call.
	 */
	boolean flag_for_email_button = false;
	Utility license_active = new Utility(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vpby_view_summary);

		// gosocial starts here
		Utility gosocial = new Utility(this);
		// The call is wrapped so that any exception it throws is ignored and the summary screen
		// still loads.
		try {
			if (gosocial.connectionAvailable()) {
				gosocial.gosocial();
				Log.e("networkopen", "no");
			}
		} catch (Exception x) {
		}
		// gosocial ends here
		// setting layout of PENSION_YLY (START)
		LinearLayout ll_yly = (LinearLayout) findViewById(R.id.ll_PENSION_DETAILS_YLY);
		LinearLayout ll_hly = (LinearLayout) findViewById(R.id.ll_PENSION_HLY_INFO);
		LinearLayout ll_qly = (LinearLayout) findViewById(R.id.ll_PENSION_QLY_INFO);
		LinearLayout ll_mly = (LinearLayout) findViewById(R.id.ll_PENSION_MLY_INFO);
		// localizing all reference variables starts here
		TextView name = (TextView) findViewById(R.id.tv_NAME_DATA);
		TextView age = (TextView) findViewById(R.id.tv_AGE_DATA);
		TextView risk_cover = (TextView) findViewById(R.id.tv_RISK_COVER_DATA);
		TextView tv_Returns_after_Data = (TextView) findViewById(R.id.tv_Returns_after_Data); // Returns after 10 years
		TextView pension_yly = (TextView) findViewById(R.id.tv_PENSION_YLY_DATA);
		TextView pension_hly = (TextView) findViewById(R.id.tv_PENSION_HLY_DATA);
		TextView pension_qly = (TextView) findViewById(R.id.tv_PENSION_QLY_DATA);
		TextView pension_mly = (TextView) findViewById(R.id.tv_PENSION_MLY_DATA);
		TextView premium_mode = (TextView) findViewById(R.id.tv_PREMIUM_MODE_DATA);
		TextView premium_amount = (TextView) findViewById(R.id.tv_PREMIUM_AMOUNT_DATA);
		TextView loan= (TextView)findViewById(R.id.tv_LOAN_DATA);
		TextView cash_value= (TextView)findViewById(R.id.tv_SURRENDER_DATA);
		//loan = (risk cover * 75/100 = sumassured*0.75)
		//surrender value= (risk cover * 98/100 = sumassured*0.98)
		// localizing all reference variables ends here
		la_name = getScalar("select NAME_LA from PROJECTION_DETAILS");
		la_age = getScalar("select AGE_LA from PROJECTION_DETAILS");
		String risk_cover_data = getScalar("select risk_cover from PROJECTION_TABLE");
		String yly_pension = getScalar("select yly_pension from vpby_pension");
		String hly_pension = getScalar("select hly_pension from vpby_pension");
		String qly_pension = getScalar("select qly_pension from vpby_pension");
		String mly_pension = getScalar("select mly_pension from vpby_pension");
		String mode = getScalar("select mode from PROJECTION_DETAILS");
		String amount = getScalar("select premium from PROJECTION_TABLE where premium>0");

		name.setText(la_name);
		age.setText(la_age);

		// Each of the four pension periods follows one rule: a zero value hides its whole row, and
		// any other value is written into the row. A value of "0" returned by getScalar's fallback
		// also hides the row.
		int pen_yly = Integer.parseInt(yly_pension);
		if (pen_yly == 0) {
			ll_yly.setVisibility(View.GONE);
		}

		if (pen_yly != 0) {
			pension_yly.setText(String.valueOf(pen_yly));
		}

		int pen_hly = Integer.parseInt(hly_pension);
		if (pen_hly == 0) {
			ll_hly.setVisibility(View.GONE);
		}
		if (pen_hly != 0) {
			pension_hly.setText(String.valueOf(pen_hly));
		}

		int pen_qly = Integer.parseInt(qly_pension);
		if (pen_qly == 0) {
			ll_qly.setVisibility(View.GONE);
		}
		if (pen_qly != 0) {
			pension_qly.setText(String.valueOf(pen_qly));
		}

		int pen_mly = Integer.parseInt(mly_pension);
		if (pen_mly == 0) {
			ll_mly.setVisibility(View.GONE);
		}
		if (pen_mly != 0) {
			pension_mly.setText(String.valueOf(pen_mly));
		}
		// Premium and risk cover keep only the whole part of the stored value. For example
		// "12345.67" becomes 12345 through longValue and the int cast, so Math.round gets a whole
		// number and has nothing to round.
		premium_mode.setText(mode);
		String val_amount = amount + "";
		long d_premium = (long) (int) Double.valueOf(val_amount + "").longValue();
		int amount_value = Math.round(d_premium);
		premium_amount.setText(String.valueOf(amount_value));
		String val_sum_assured = risk_cover_data + "";
		long d_sum_assured = (long) (int) Double.valueOf(val_sum_assured + "")
				.longValue();
		int sum_assured_value = Math.round(d_sum_assured);
		risk_cover.setText(String.valueOf(sum_assured_value));
		// Returns after 10 years
		tv_Returns_after_Data.setText(String.valueOf(sum_assured_value));	
		// The product and the division use int arithmetic before the result is widened to float,
		// so the fraction is dropped. For example 1001 * 75 / 100 = 75075 / 100 = 750, and the
		// float holds 750.0.
		float loan_value=(sum_assured_value)*75/100;
		String val_loan_value = loan_value + "";
		long d_loan_value = (long) (int) Double.valueOf(val_loan_value + "")
				.longValue();
		loan.setText(String.valueOf(Math.round(d_loan_value)));
		
		// Same int arithmetic at 98 percent. For example 100000 * 98 / 100 gives 98000.
		float cash_data=(sum_assured_value)*98/100;
		String val_cash_value = cash_data + "";
		long d_cash_value = (long) (int) Double.valueOf(val_cash_value + "")
				.longValue();
		cash_value.setText(String.valueOf(Math.round(d_cash_value)));
		// loan calculation ends here
		data_to_email = "Name : " + la_name + "\n" + "Age : " + la_age + "\n"
				+ "Yearly Pension : " + pen_yly + "\n"
				+ "Half Yearly Pension : " + pen_hly + "\n"
				+ "Quarterly Pension : " + pen_qly + "\n" + "Monthly Pension : "
				+ pen_mly + "\n" + "Mode : " + mode + "\n"
				+ "Premium Amount : " + amount_value + "\n" + "Risk Cover : "
				+ sum_assured_value + "";

		// The share text uses fixed term and mode strings and does not use the queried mode.
		data_to_share = "RISK COVER: " + sum_assured_value + "\n"
				+ "TERM: 10 Years" + "\n" + "PREMIUM: " + amount_value + "\n"
				+ "MODE: Single Premium" + "\n\n" + "PENSION: " + "\n" + "YLY: "
				+ pen_yly + "\n" + "HLY: " + pen_hly + "\n" + "QLY: " + pen_qly
				+ "\n" + "MLY: " + pen_mly + "\n\n" + "RETURNS AFTER 10 YEARS: "
				+ sum_assured_value + "\n";
		// value setting for layout of PENSION_YLY (Ends)
		Button  bt_followup=(Button) findViewById(R.id.bt_FOLLOW_UP);
		bt_followup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(license_active.getlicensestatus()){
					Intent followup=new Intent(VpbyViewSummary.this,FollowUpInput.class);					
					// The follow-up screen gets the name and age read in onCreate as extras.
					followup.putExtra("name", la_name);
					followup.putExtra("age", la_age);
					startActivity(followup);
				}else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});
		Button bt_share = (Button) findViewById(R.id.bt_SHARE);
		bt_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(license_active.getlicensestatus()){
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Insurance Proposal");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});
		
		
Button bt_agentcopy = (Button) findViewById(R.id.bt_AGENTCOPY);
		
		bt_agentcopy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(license_active.getlicensestatus()){
				Intent cs = new Intent(VpbyViewSummary.this,CommissionResult.class);			
				
				startActivity(cs);		
				}else{
					alertdialogbox(getResources()
							.getString(R.string.paid_version_message));
				}
			}
		});
		
		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		
		logo_text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lift counts. A lift at x below 115 (view coordinates) restarts
				// MainActivity with "Exit me" and CLEAR_TOP, finishes this screen, then starts
				// MainActivity again with the "massage" extra.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float X = event.getX();
					if (X < 115) {
						Intent logo_action = new Intent(VpbyViewSummary.this,
								MainActivity.class);
						logo_action.putExtra("Exit me", true);
						logo_action
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logo_action);
						finish();
						
						Intent logo_action_new = new Intent(VpbyViewSummary.this,
								MainActivity.class);
						logo_action_new.putExtra("massage",true);
						startActivity(logo_action_new);
					}
				}
				// Returning true consumes every touch on the logo, including the ones outside the
				// 115 limit.
				return true;
			}
		});

		Button bt_exportpdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
		bt_exportpdf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Free space is checked first: too little shows the low-space dialog and the
				// license is not checked.
				if (license_active.getFreeSpaceMemory() > 3) {
					if(license_active.getlicensestatus()){
						// PDF generation runs off the UI thread. The show and dismiss of the
						// progress dialog are both posted with runOnUiThread in that order, so the
						// dismiss finds the dialog already created.
						Thread background_thread = new Thread(new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										exportpdf_button_thread_massage(true);
									}
								});
								
								// The export, email and share buttons are disabled while
								// generating so they cannot start a second generation or a send
								// that overlaps it.
								ui_update_after_thread_run(false);
								
								flag_for_email_button = false;
								generate_pdf_presentation();
								
								ui_update_after_thread_run(true);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										exportpdf_button_thread_massage(false);
									}
								});
							}
						});
						background_thread.start();
						
					}else{
						alertdialogbox(getResources().getString(R.string.paid_version_message));
					}
				} else {
					alert_dialogbox_for_low_space();
				}
			}
		});
		Button bt_send_email = (Button) findViewById(R.id.bt_SEND_EMAIL);
		bt_send_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike export, this runs generation on the UI thread with no progress dialog,
				// then sends the file at once. generate_pdf_presentation only creates the file
				// here because the flag is true.
				if(license_active.getlicensestatus()){
					flag_for_email_button = true;
					generate_pdf_presentation();
					sendemailaction();
				}else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}				
			}
		});
		
		TextView note=(TextView)findViewById(R.id.tv_NOTE);
		note.setText(getResources().getString(R.string.disclaimer));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * True creates and shows an indeterminate progress dialog; false dismisses the one held in
	 * progress. Call it on the UI thread.
	 */
	public void exportpdf_button_thread_massage(boolean yesno_condition) {
		if (yesno_condition == true) {
			progress = ProgressDialog
					.show(this,
							getResources().getString(R.string.pdf_generating),
							getResources().getString(R.string.please_wait),
							true);
		} else {
			progress.dismiss();
		}
	}

	/**
	 * Posts to the UI thread because views can only be changed there, which lets the background
	 * export thread call it.
	 */
	public void ui_update_after_thread_run(final boolean ui_enable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button export_to_pdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
				Button email = (Button) findViewById(R.id.bt_SEND_EMAIL);
				Button share=(Button) findViewById(R.id.bt_SHARE);
				if (ui_enable == false) {
					export_to_pdf.setEnabled(false);
					email.setEnabled(false);
					share.setEnabled(false);
				} else {
					export_to_pdf.setEnabled(true);
					email.setEnabled(true);
					share.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Posts the toast to the UI thread so generate_pdf_presentation can call it from the export
	 * thread.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(VpbyViewSummary.this, toast, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * The path must match the file that generate_pdf_presentation writes: external storage, then
	 * superplans, then the life assured's name with .pdf added. The authority string must match a
	 * FileProvider declared for the app, or getUriForFile fails.
	 */
	public void sendemailaction() {
		String name_la = getScalar("select name_la from projection_details");
		String myPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/superplans/" + name_la + ".pdf";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("application/pdf");
		Uri uri = FileProvider.getUriForFile(VpbyViewSummary.this, "com.fenlelia.superplans.provider", new File(myPath));
		// The read grant lets the app that receives the intent open the content URI.
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insurance Proposal");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_email);
		// This second setType replaces application/pdf, so the chooser offers apps that handle
		// message/rfc822, such as email clients.
		sharingIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(sharingIntent, "Send email"));
	}

	/**
	 * Returns column 0 of the first row of the query as a string. It opens a new adapter each call
	 * and closes it on both paths. Any exception, such as no rows (moveToFirst fails and getString
	 * throws), gives "0" instead, so callers that parse the result get zero.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		String getvalue;
		Cursor testdata;
		mDbH.createDatabase();
		mDbH.open();
		testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			getvalue = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			getvalue = "0";
		}
		return getvalue;
	}

	/**
	 * Records id 200 in BUTTON_IDENTIFICATION first, then writes the PDF with PdfGeneration. In
	 * view mode it also shows a toast and opens the file with ACTION_VIEW. Any exception,
	 * including no app to handle the PDF intent, shows the PDF-reader dialog.
	 */
	public void generate_pdf_presentation() { // Generating Logic
		try {
			insert_into_button_identification(200);
			String name_la = getScalar("select name_la from projection_details");
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "superplans" + File.separator + name_la
					+ ".pdf");
			if (!flag_for_email_button) {
				Uri path = FileProvider.getUriForFile(VpbyViewSummary.this, "com.fenlelia.superplans.provider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(path, "application/pdf");
				PdfGeneration pdf = new PdfGeneration(this);
				pdf.generatepresentation();
				showToast(getResources().getString(R.string.pdf_generated));
				startActivity(intent);
			} else {
				PdfGeneration pdf = new PdfGeneration(this);
				pdf.generatepresentation();
			}
		} catch (Exception e) {
			alertdialogbox_no_pdf_reader(getResources().getString(
					R.string.pdf_reader_msg));
		}
	}

	/**
	 * Deletes every row before the insert, so the table ends up holding only this id.
	 */
	public void insert_into_button_identification(int id) {
		TestAdapter mDbH = new TestAdapter(this);
		String Sqlstatement;
		mDbH.createDatabase();
		mDbH.open();
		Sqlstatement = "delete from BUTTON_IDENTIFICATION";
		mDbH.datainsert(Sqlstatement);
		Sqlstatement = "insert into BUTTON_IDENTIFICATION values('" + id + "')";
		mDbH.datainsert(Sqlstatement);
		mDbH.close();
	}

	// alert dialog box
		public void alertdialogbox(String msg) {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle(getResources().getString(R.string.notification));
			alertDialog.setMessage(msg);
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.show();
		}

	/**
	 * Posts to the UI thread because generate_pdf_presentation may run on the export thread. The
	 * dialog cannot be cancelled, so the user must choose one of its two buttons.
	 */
	public void alertdialogbox_no_pdf_reader(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(
						VpbyViewSummary.this).create();
				alertDialog.setTitle(getResources().getString(
						R.string.notification));
				alertDialog.setMessage(msg);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(Dialog.BUTTON_POSITIVE,
						getResources().getString(R.string.later),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				// The negative button opens the store listing for a PDF reader; the positive
				// button only closes the dialog.
				alertDialog.setButton(Dialog.BUTTON_NEGATIVE,
						getResources().getString(R.string.download_now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
								startActivity(intent);
							}
						});
				alertDialog.show();
			}
		});

	}
	
	/**
	 * A no-title custom dialog that uses one button and hides the second.
	 */
	public void alert_dialogbox_for_low_space(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText(getResources().getString(R.string.no_space_memory));
		Button alert_button1=(Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2=(Button)dialog.findViewById(R.id.alert_button2);
		alert_button1.setText("OK");
		alert_button2.setVisibility(View.GONE);
		alert_button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pressing OK still runs the same background export sequence as the export button,
				// then closes this dialog.
				Thread background_thread = new Thread(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								exportpdf_button_thread_massage(true);
							}
						});
						
						ui_update_after_thread_run(false);
						
						flag_for_email_button = false;
						generate_pdf_presentation();
						
						ui_update_after_thread_run(true);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								exportpdf_button_thread_massage(false);
							}
						});
					}
				});
				background_thread.start();
				dialog.dismiss();			
			}
		});
		dialog.show();
	}
}
