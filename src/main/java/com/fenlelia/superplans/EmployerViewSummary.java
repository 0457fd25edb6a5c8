/*
 * Shows a summary of the stored projection, lets the user export or email it as a PDF, and opens
 * follow-up and agent-copy screens. onCreate reads single values from PROJECTION_DETAILS through
 * getScalar, truncates the premium totals to whole numbers and hides any premium row whose values
 * are all zero. The Export PDF and Send Email buttons start a worker thread that shows a progress
 * dialog, disables both buttons, calls generate_pdf_presentation, then re-enables the buttons and
 * dismisses the dialog. flag_for_email_button, which the worker sets before each call, decides
 * whether generate_pdf_presentation opens the PDF in a viewer or leaves it for sendemailaction to
 * attach.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

//######################  EmployerView--Summary screen :

public class EmployerViewSummary extends Activity{
	/**
	 * Set in onCreate and passed as the "name" extra to FollowUpInput.
	 */
	String la_name; // referred in FOLLOW up button
	/**
	 * Proposer name from the database; also the base name of the PDF file that
	 * generate_pdf_presentation and sendemailaction both use.
	 */
	String company_name;
	String la_age_ee;// referred in FOLLOW up button
	/**
	 * Neither data_to_share nor data_to_email is assigned anywhere in this class, so
	 * sendemailaction puts this field's current value into the email body.
	 */
	String data_to_share;
	String data_to_email;// referred in sendemailaction
	 Button bt_share ;
	 /**
	  * Shared between the show and dismiss calls of exportpdf_button_thread_massage; a dismiss
	  * only closes the dialog held here by the latest show.
	  */
	 ProgressDialog progress ;
	 /**
	  * Written by the worker thread just before generate_pdf_presentation: true skips opening the
	  * viewer, false opens it.
	  */
	 boolean flag_for_email_button =false;
	 /**
	  * Built when the activity object is constructed; its license and free-space checks gate the
	  * buttons below.
	  */
	 Utility license_active=new Utility(this);
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);       
         setContentView(R.layout.employer_view_summary);
        hideSoftKeyboard();//hidding default keyboard--
		
		//----------- activating net connection :
		Utility gosocial =new Utility(this);
		// A failure while checking or opening the connection is swallowed so the summary still
		// loads.
		try{
			if(gosocial.connectionAvailable())
			{
				gosocial.gosocial();
				Log.e("networkopen","no");
			}
		}
		catch(Exception e){}
		
		
		// getScalar returns the first column of the first row, so with several rows only one row's
		// name and age are shown.
		la_name = getScalar("select NAME_LA from PROJECTION_DETAILS ");
		
		/* initailiseing the variables*/
		
		company_name=getScalar("select NAME_PROPOSER from PROJECTION_DETAILS ");
		// Term and paying term take the maximum across rows, while the premiums below are summed
		// across rows.
		String  term = getScalar("select max(Policy_term) from PROJECTION_DETAILS ");
		String  ppt  = getScalar("select max(ppt) from PROJECTION_DETAILS ");
						
		// SQL sum yields NULL when there are no rows or only NULL values, which is why each total
		// is checked for null below.
		String  mly_premium = getScalar("select sum(MLY_PREMIUM) from PROJECTION_DETAILS");
		String  qly_premium = getScalar("select sum(QLY_PREMIUM) from PROJECTION_DETAILS");
		String  hly_premium = getScalar("select sum(HLY_PREMIUM) from PROJECTION_DETAILS");
		String  yly_premium = getScalar("select sum(YLY_PREMIUM) from PROJECTION_DETAILS");
		String  single_premium = getScalar("select sum(SINGLE_PREMIUM) from PROJECTION_DETAILS");
		String  premium_data = getScalar("select sum(PREMIUM) from PROJECTION_DETAILS");
		la_age_ee =getScalar("select AGE_LA from PROJECTION_DETAILS ");;
		
		//----- Initializing the values -----------//
		int mly_premium_value=0;
		int qly_premium_value=0;
		int hly_premium_value=0;
		int yly_premium_value=0;
		int single_premium_value=0;
		long truncated_premium=0;
		
		//----------Adding check for null values---------//-
		
		if(mly_premium==null)
		{
			mly_premium="0";
		}
		// The text is parsed as a double and cut to a whole number, so fractions are dropped
		// rather than rounded: "1234.67" becomes 1234. A value that is not numeric text makes
		// valueOf throw.
		truncated_premium = (int)Double.valueOf("" + mly_premium + "").longValue();
		mly_premium_value=Math.round(truncated_premium);
		truncated_premium=0;		 
		
		if(qly_premium==null)
		{
			qly_premium="0";				
		}
		truncated_premium = (int)Double.valueOf("" + qly_premium + "").longValue();
		qly_premium_value=Math.round(truncated_premium);
		truncated_premium=0;		
		
		if(hly_premium==null)
		{
			hly_premium="0";
		}
		truncated_premium = (int)Double.valueOf("" + hly_premium + "").longValue();
		hly_premium_value=Math.round(truncated_premium);
		truncated_premium=0;
	
		if(yly_premium==null)
		{
			yly_premium="0";
		}
		truncated_premium = (int)Double.valueOf("" + yly_premium + "").longValue();
		yly_premium_value=Math.round(truncated_premium);
		truncated_premium=0;
		
		if(single_premium==null)
		{
			single_premium="0";
		}
		truncated_premium = (int)Double.valueOf("" + single_premium + "").longValue();
		single_premium_value=Math.round(truncated_premium);
		truncated_premium=0;
		
		if(premium_data==null)
		{
			premium_data="0";
		}
		truncated_premium = (int)Double.valueOf("" + premium_data + "").longValue();			
		Math.round(truncated_premium);// not used anywhere.	
		truncated_premium=0;
		

		// Each of these three layouts is hidden when all the premiums it displays are zero.
		LinearLayout ll_yly_hly =(LinearLayout)findViewById(R.id.ll_PREMIUM_DETAIL);
		LinearLayout ll_qly_ecs =(LinearLayout)findViewById(R.id.ll_QUARTERLY_DETAILS);
		LinearLayout ll_sp =(LinearLayout)findViewById(R.id.ll_SINGLE_PREMIUM);
		
		
		
		// referring the data TextView 
		TextView  name_proposer          = (TextView)findViewById(R.id.tv_COMPANY_DATA);
		TextView  yearly_premium         = (TextView)findViewById(R.id.tv_YEARLY_DATA);
		TextView  half_premium           = (TextView)findViewById(R.id.tv_HALF_YEARLY_DATA);
		TextView  quarterlt_premium      = (TextView)findViewById(R.id.tv_QUARTERLY_DATA);
		TextView  ecs_premium            = (TextView)findViewById(R.id.tv_ECS_DATA);
		TextView  single_pre             = (TextView)findViewById(R.id.tv_SINGLE_PREMIUM_DATA);
		TextView  term_ppt               = (TextView)findViewById(R.id.tv_TERM_PPT_DATA);
		
		name_proposer.setText(company_name);
		// Shown as "term / ppt", for example "20 / 15".
		term_ppt.     setText(""+ term + " / "+ ppt);
		
		//setting the values to display layout for Flexi option
		
			if(yly_premium_value == 0  && hly_premium_value ==0)
			{
				ll_yly_hly.setVisibility(View.GONE);
				
			}
			else{
				yearly_premium.setText(String.valueOf(yly_premium_value));
				half_premium.setText(String.valueOf(hly_premium_value));   
				
			}
		
			if(qly_premium_value == 0  && mly_premium_value ==0)
			{
				ll_qly_ecs.setVisibility(View.GONE);
			}
			else{
				quarterlt_premium.setText(String.valueOf(qly_premium_value));
				ecs_premium.setText(String.valueOf(mly_premium_value));
				
				
			}
		
		
		
			if(single_premium_value== 0  )
			{
				ll_sp.setVisibility(View.GONE);
			}
			else{
				
				single_pre.setText(String.valueOf(single_premium_value));
				
			}
		
		
		
		/* --------------------------- Follow up button action----------------------*/
		
		Button bt_followup =(Button)findViewById(R.id.bt_FOLLOW_UP);
		bt_followup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Without an active license, an alert with the paid-version message replaces the
				// navigation.
				if(license_active.getlicensestatus())
				{
					Intent followup= new Intent(EmployerViewSummary.this,FollowUpInput.class);
					
					followup.putExtra("name", la_name);
					followup.putExtra("age",  la_age_ee);
					startActivity(followup);
					
					
				}
				else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
				
			}
		});
		
		/* --------------------------- Send_Email button action---------------------*/	
		
		Button bt_send_email = (Button)findViewById(R.id.bt_SEND_EMAIL);
		bt_send_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
		if(license_active.getlicensestatus())
		{	
			
			// Generation runs off the UI thread. Every view change it makes is posted through
			// runOnUiThread, and these posts run in order, so the progress dialog is shown before
			// it is dismissed.
			new Thread(new Runnable() {				
				
				@Override
				public void run() {
					
					runOnUiThread(new Runnable() {
					    @Override
					    public void run() {	exportpdf_button_thread_massage(true);  }
					});
					ui_update_after_thread_run(false);
					
					// Must be set before generate_pdf_presentation runs so that it skips opening
					// the viewer and the file is left for the email chooser.
					flag_for_email_button =true;
		
					generate_pdf_presentation();
					
					// Runs after generation so the file at the shared path is attached to the
					// email.
					sendemailaction();
					
					ui_update_after_thread_run(true);
					
					//sending control to main thread to close dialog box.
					runOnUiThread(new Runnable() {
					    @Override
					    public void run() {exportpdf_button_thread_massage(false) ; }
					});
							
					
					
				}
			}).start();
			
			
			}
		else{
			alertdialogbox(getResources().getString(R.string.paid_version_message));
		}	
			

		}
				});
		
				
		/* --------------------------- AgentCopy button  action---------------------*/	
		
		Button bt_agentcopy = (Button)findViewById(R.id.bt_AGENTCOPY);
		bt_agentcopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(license_active.getlicensestatus())
				{
					Intent cs =new Intent(EmployerViewSummary.this, CommissionResult.class);
					startActivity(cs);
				}
				else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
				
			}
			});
		
		/* --------------------------- Export PDF Button  action---------------------*/	

		Button bt_exportpdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
		bt_exportpdf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Export starts only when the value reported by getFreeSpaceMemory exceeds 3;
				// otherwise the low-space dialog is shown.
				if(license_active.getFreeSpaceMemory()>3)
				{
				if(license_active.getlicensestatus())
				{
				new Thread(new Runnable() {				
					
					@Override
					public void run() {
						
						runOnUiThread(new Runnable() {
						    @Override
						    public void run() {	exportpdf_button_thread_massage(true); }
						});
						ui_update_after_thread_run(false);
						// False makes generate_pdf_presentation open the finished PDF in a viewer.
						flag_for_email_button =false;
						generate_pdf_presentation();						
						
						ui_update_after_thread_run(true);
						
						//sending control to main thread to close dialog box.
						runOnUiThread(new Runnable() {
						    @Override
						    public void run() {exportpdf_button_thread_massage(false) ;}
						});						
						
						
						
					}
				}).start();
				}
				else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			
			
				}
				else{
					alert_dialogbox_for_low_space();
				}
				
				
			
			}
		});		
				
		/* --------------------------- HOME icon Button  action---------------------*/	
			
		TextView logo_text =(TextView)findViewById(R.id.tv_LOGO_IMAGE);
        logo_text.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			 // Only a finger lift counts. It must land within the first 115 pixels of the view's
			 // width, measured from its left edge.
			 if(event.getAction() == MotionEvent.ACTION_UP)
				   {					
					if(event.getX()<115)
					{
						Intent logo_action =new Intent(EmployerViewSummary.this, MainActivity.class); 
							
						logo_action.putExtra("Exit me", true);
						// Clears the activities above MainActivity, and this screen finishes,
						// before a second MainActivity start carries the "massage" extra.
						logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//Clear back stack
						startActivity(logo_action);
						finish();
						Intent logo_action_new =new Intent(EmployerViewSummary.this, MainActivity.class); 
						
						logo_action_new.putExtra("massage",true );
						startActivity(logo_action_new);						
					
					}
					
					
				   }
					// Returning true consumes every touch event on the logo, whether or not it
					// triggers navigation.
					return true;
					
				}
				
			});
		
     /* --------------------------- Notification text Page----------------------*/
					
			TextView note =(TextView)findViewById(R.id.tv_NOTE);
			note.setText(getResources().getString(R.string.disclaimer));

	

	// End of the OncreateMethod--------------------------------------------------------
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns true without inflating any items, so no menu entries are added.
		return true;
	}
	
	
	/*--------------------------method to generate the pdf Presentation----------------------*/
	
	public void generate_pdf_presentation()
	{
		try{
			
		// The path is <external storage>/superplans/<company_name>.pdf, so proposals with the same
		// company name overwrite one another.
		final File file = new File(Environment.getExternalStorageDirectory()+ File.separator+"superplans"+File.separator+company_name+".pdf");	
		if(!flag_for_email_button)
		{	
		// The URI and the view intent are built before the PDF exists. This works because
		// FileProvider only maps the path, and the viewer is started after generatepresentation
		// has written the file.
		final  Uri path = FileProvider.getUriForFile(EmployerViewSummary.this, "com.fenlelia.superplans.provider", file); 
		
	
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Lets the receiving viewer read the content URI without storage permission.
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(path, "application/pdf");
		
		
		EmployerPdfGenerate pdf =new EmployerPdfGenerate(EmployerViewSummary.this);
		pdf.generatepresentation();
		showToast(getResources().getString(R.string.pdf_generated));
		startActivity(intent);
	
		}
		else{
		
			// Email path: the file is only generated here; sendemailaction attaches it afterwards.
			EmployerPdfGenerate pdf =new EmployerPdfGenerate(EmployerViewSummary.this);
			pdf.generatepresentation();
			
			}

		}
		catch(Exception e){
			// Any exception in the try block, from the provider, from generation or from no app
			// handling the view intent, leads to this no-reader dialog.
			alertdialogbox_no_pdf_reader(getResources().getString(R.string.pdf_reader_msg));

		}
	
	}
	
	/*------------------------Method for getscalar value-------------------------------------*/
	
	public String getScalar(String sqlString)
	{
		// Starts as "0" so that any failure during the read returns "0". A SQL NULL read
		// successfully comes back as null instead.
		String tmp_string2 ;	
		String tmp_string = "0" ;	
		TestAdapter  mDbH =new TestAdapter(this);
		// The adapter is created, prepared and opened on every call, and closed on both the
		// success and the failure paths.
		mDbH.createDatabase();
		mDbH.open();
		// Only column 0 is ever read, so each query must put its wanted value first.
		Cursor testdata=mDbH.getTestData(sqlString,0);
		try{			
			 // On an empty result, moving to the first row fails and reading column 0 throws,
			 // which sends control to the catch and returns "0".
			 testdata.moveToFirst();
			 mDbH.close();
			 tmp_string2 = testdata.getString(0);
			 tmp_string = tmp_string2;			

		}
		catch(Exception e){
			mDbH.close();
			 tmp_string2 = tmp_string;
			 tmp_string = tmp_string2;			

		}
		return tmp_string;
		
	}
	
	
	
	/*----------------  Method to email the value with attachment-----------------------*/
	
	public void sendemailaction()
	{
		
	           // Must match the file path built in generate_pdf_presentation; it reads the same
	           // company_name field.
	           String myPath =Environment.getExternalStorageDirectory().getAbsolutePath()+ "/superplans/"+company_name+".pdf";

			 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		    	 sharingIntent.setType("application/pdf");
		    	Uri uri = FileProvider.getUriForFile(EmployerViewSummary.this, "com.fenlelia.superplans.provider", new File(myPath));
		    	// Lets whichever email app is chosen read the attached content URI.
		    	sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    	sharingIntent.putExtra(Intent.EXTRA_STREAM,uri);
		    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insurance Proposal");
		    	sharingIntent.putExtra(Intent.EXTRA_TEXT,data_to_email);
		    	// This second setType replaces "application/pdf", so the chooser lists apps that
		    	// handle email-type messages.
		    	sharingIntent.setType("message/rfc822");
		    	startActivity(Intent.createChooser(sharingIntent, "Send email"));
		    	
		    	
		
		
		
		
	}
	
	/*------------------------Method for Email,Exportpdf button ProgressDialog handling--------------*/

	/*-----------method to handle the progress bar for export to pdf button.------------------------*/
	
	
	 public void exportpdf_button_thread_massage(boolean yesno_condition )
		{
			// True creates and shows an indeterminate progress dialog stored in progress; false
			// dismisses the stored one. A false call with no earlier true call meets a null
			// progress field.
			if(yesno_condition){
				progress = ProgressDialog.show(EmployerViewSummary.this, getResources().getString(R.string.pdf_generating),
					getResources().getString(R.string.please_wait), true);
				
			}
			else{
				progress.dismiss();
				
			}
		}


/*------------------------------Method for use to update the UI after pdf generate call is complete----------------------------*/
		
        
	public void ui_update_after_thread_run(final boolean ui_enable)
	{
		// Posted to the UI thread because the worker threads call this method directly, and views
		// may only be changed on the UI thread.
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	
		    	
		    	Button export_to_pdf =(Button)findViewById(R.id.bt_EXPORT_PDF);
		    	Button email =(Button)findViewById(R.id.bt_SEND_EMAIL);
		    	
		    	
		
		// Disabling both buttons during generation stops a second export or email from starting
		// while one is running.
		if(!ui_enable)
		{
			export_to_pdf.setEnabled(false);
			email.setEnabled(false);
			
			
		}
		else{
			export_to_pdf.setEnabled(true);
			email.setEnabled(true);
			
		}

		 }
		});

	}

	/*---------------------------Method for use to show the massage---------------------------------------*/

	public void showToast(final String toast)
	{
	    // Posted to the UI thread because generate_pdf_presentation shows this toast from a worker
	    // thread.
	    runOnUiThread(new Runnable() {
	        public void run()
	        {
	            Toast.makeText(EmployerViewSummary.this, toast, Toast.LENGTH_LONG).show();
	        }
	    });
	}
	
	/*-------Method for hidding the soft Keyboard--------------*/
	
	public void hideSoftKeyboard()
	{
	// Does nothing if no view has focus, since the window token comes from the focused view.
	if (getCurrentFocus() != null) {
	    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	}
	
	/*--------------------------------------Method for Alert  dialog box------  ----*/
	
	public void alertdialogbox(String msg)
	{
		
		// Used from click handlers on the UI thread; the OK button only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getResources().getString(R.string.notification));

		alertDialog.setMessage(msg);	


		alertDialog.setIcon(R.drawable.ic_launcher);


		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
			  
		   
		   }
		});


		// Showing Alert Message
		alertDialog.show();
		
		
		
		
	}
	public void alertdialogbox_no_pdf_reader(final String msg)
	{
		// Posted to the UI thread because the catch in generate_pdf_presentation runs on a worker
		// thread.
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	
		    
		    	
		    	AlertDialog alertDialog = new AlertDialog.Builder(EmployerViewSummary.this).create();

				alertDialog.setTitle(getResources().getString(R.string.notification));

				alertDialog.setMessage(msg);	

				// Not cancelable, so the user must choose one of the two buttons.
				alertDialog.setCancelable(false);

				alertDialog.setIcon(R.drawable.ic_launcher);


				  
				   alertDialog.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.later),new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				   
					 
				   
				   }  });
				   
				   // Opens the store details page for the reader app named by appName.
				   alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.download_now),new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   
						 
						   final String appName = "com.adobe.reader";
						   
						   Intent intent = new Intent(Intent.ACTION_VIEW,
								   				Uri.parse("https://play.google.com/store/apps/details?id="+ appName));
						   startActivity(intent);
					   
					   }  });

				// Showing Alert Message
				alertDialog.show();

		    
		    
		    
		    }});
		
		
		
		
		
	}
	/**
	 * Shown when free space is too low. Its single OK button still runs the full export sequence
	 * and then closes the dialog.
	 */
	public void alert_dialogbox_for_low_space(){
		final Dialog dialog =new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);			
		
		TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);
		
		textview.setText("Notification");
		msg_body.setText(getResources().getString(R.string.no_space_memory));		
		
		Button alert_button1=(Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2=(Button)dialog.findViewById(R.id.alert_button2);
		
		alert_button1.setText("OK");
		// Only one button is needed, so the layout's second button is hidden.
		alert_button2.setVisibility(View.GONE);
		
		alert_button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same worker sequence as the Export PDF button, with flag_for_email_button false
				// so the viewer opens. No license check is made on this path.
				new Thread(new Runnable() {				
					
					@Override
					public void run() {
						
						runOnUiThread(new Runnable() {
						    @Override
						    public void run() {	exportpdf_button_thread_massage(true); }
						});
						ui_update_after_thread_run(false);
						flag_for_email_button =false;
						generate_pdf_presentation();						
						
						ui_update_after_thread_run(true);
						
						//sending control to main thread to close dialog box.
						runOnUiThread(new Runnable() {
						    @Override
						    public void run() {exportpdf_button_thread_massage(false) ;}
						});						
						
						
						
					}
				}).start();
				
				// Runs right after the thread starts, without waiting for generation to finish.
				dialog.dismiss();
				
				
			}
		});
		
		
		dialog.show();
		
	}
	
	
	
	
	
	
	
	
}
