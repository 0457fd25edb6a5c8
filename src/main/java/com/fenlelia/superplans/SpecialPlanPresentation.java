/*
 * Menu screen whose buttons open plan and calculator activities. Most targets sit behind
 * liccheck.getlicensestatus(); when it is false, alertdialogbox shows the paid-version message
 * instead. The cancer care, varishtha pension and health plan targets open without that check.
 * Some buttons first record an id in BUTTON_IDENTIFICATION, so the row is written before the next
 * screen starts. Some navigations finish this activity, while others keep it on the back stack.
 * The back key and a tap on the left of the logo both return to MainActivity with the "Exit me"
 * extra.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import telbeno.ExistingFundArrangement;

import java.io.File;

public class SpecialPlanPresentation extends Activity {

	/**
	 * Built at field initialisation with this activity as its argument; every license-gated path
	 * calls it.
	 */
	Utility liccheck=new Utility(this);
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When started with "Exit" true the screen closes at once, and no layout or listeners are
		// set up.
		if (getIntent().getBooleanExtra("Exit", false))
	         finish();
		 else
		 {
			setContentView(R.layout.special_plan_presentation);
	
		Button bt_jeevan_amar=(Button)findViewById(R.id.bt_jeevan_amar);
		bt_jeevan_amar.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_jeevan_amar();
			}});

		Button bt_navjeevan_single_plan=(Button)findViewById(R.id.bt_navjeevan_single_plan);
		bt_navjeevan_single_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_navjeevan_single_plan();
			}});


		Button bt_navjeevan_option1=(Button)findViewById(R.id.bt_navjeevan_option1);
		bt_navjeevan_option1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_navjeevan_option1();
			}});
		
		Button bt_navjeevan_option2=(Button)findViewById(R.id.bt_navjeevan_option2);
		bt_navjeevan_option2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_navjeevan_option2();
			}});

		Button bt_jeevan_shanti_plan=(Button)findViewById(R.id.bt_jeevan_shanti_plan);
		bt_jeevan_shanti_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_jeevan_shanti_plan();
			}});
		
		Button bt_cancer_care_plan=(Button)findViewById(R.id.bt_cancer_care_plan);
		bt_cancer_care_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_cancer_care_plan();
			}});

		Button bt_expected_returns=(Button)findViewById(R.id.bt_EXPECTED_RETURNS);
		bt_expected_returns.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The id is written before the license check in navigatetosingleplan, so it is
				// stored even when the alert is shown instead. The same holds for ids 5 and 6
				// below.
				insert_into_button_identification(4);
				navigatetosingleplan();
			}});
		
		Button bt_cfp=(Button)findViewById(R.id.bt_TELBENO);
		bt_cfp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens a choice dialog rather than navigating straight away.
				alert_box_two_buttons();
			}});
		
		Button bt_employer_employee=(Button)findViewById(R.id.bt_EMPLOYER_PLAN);
		bt_employer_employee.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_employer_plan();
			}});
			
		Button bt_expected_premium=(Button)findViewById(R.id.bt_EXPECTED_PREMIUM);
		bt_expected_premium.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				insert_into_button_identification(5);
				navigatetosingleplan();
			}});
		
		Button bt_pension_plan=(Button)findViewById(R.id.bt_PENSION_PLAN);
		bt_pension_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				insert_into_button_identification(6);
				navigatetopensionplan();
			}});
		
		Button bt_jeevan_arogya_plan=(Button)findViewById(R.id.bt_JEEVAN_AROGYA);
		bt_jeevan_arogya_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
			navigatetojeevanarogya();
			}});
		
		Button bt_vpby_plan=(Button)findViewById(R.id.bt_VARISHTHA_PENSION_BIMA_YOJANA);
		bt_vpby_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 navigate_to_varishtha_pension_plan();
			}});

		Button bt_new_endowment_plan=(Button)findViewById(R.id.bt_new_endowment_plus);
		bt_new_endowment_plan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 // Gated inline rather than through a helper; on success this activity stays on
				 // the back stack.
				 if(liccheck.getlicensestatus())
			    {
				 Intent newplus = new Intent(SpecialPlanPresentation.this,NewEndowmentPlus.class);
				 startActivity(newplus);
				}
			 else
			 {
					alertdialogbox(getResources().getString(R.string.paid_version_message));
			 }
			}});
		
		TextView logo_text=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
    	logo_text.setOnTouchListener(new View.OnTouchListener() {
        	@SuppressLint("ClickableViewAccessibility") 
        	
        	@Override
			public boolean onTouch(View v,MotionEvent event) {
			    // Only ACTION_UP can navigate, and only when the touch x is below 115 within the
			    // view.
			    switch(event.getAction()) 
			    {
			    case MotionEvent.ACTION_UP: 
			    	if(event.getX()<115)
					{ 
		    		Intent logo_action = new Intent(SpecialPlanPresentation.this, MainActivity.class);
		    		logo_action.putExtra("Exit me", true);
                    startActivity(logo_action);
                    finish();
					}
			    }
			    // Returning true for every event consumes the whole gesture, so touches further
			    // right do nothing.
			    return true;
			     
			   }
			});
		}
	}

	/**
	 * License-gated start of TestPlan that keeps this activity open.
	 */
	private void navigate_to_test_plan() {

		if(liccheck.getlicensestatus())
	    {
		 Intent i = new Intent(this, TestPlan.class);
	 	 startActivity(i);
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
		 
	}
	
	/**
	 * Finishing after the start means back from the plan does not return here. The navjeevan
	 * helpers below follow the same gate-then-finish pattern.
	 */
	private void navigate_to_jeevan_amar() {

		if(liccheck.getlicensestatus())
	    {
		  Intent plan_intent = new Intent(SpecialPlanPresentation.this, JeevanAmar.class);
          startActivity(plan_intent);
          finish();
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
		 
	}

	private void navigate_to_navjeevan_option1() {

		if(liccheck.getlicensestatus())
	    {
		  Intent plan_intent = new Intent(SpecialPlanPresentation.this, NavJeevanOption1.class);
          startActivity(plan_intent);
          finish();
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
	}

	private void navigate_to_navjeevan_option2() {

		if(liccheck.getlicensestatus())
	    {
		  Intent plan_intent = new Intent(SpecialPlanPresentation.this, NavJeevanOption2.class);
          startActivity(plan_intent);
          finish();
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
	
	}
	
	private void navigate_to_navjeevan_single_plan() {

		if(liccheck.getlicensestatus())
	    {
		  Intent plan_intent = new Intent(SpecialPlanPresentation.this, NavJeevanSinglePlan.class);
          startActivity(plan_intent);
          finish();
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
	}

	public void navigate_to_jeevan_shanti_plan(){
		if(liccheck.getlicensestatus())
	    {
			// The clear runs before the plan starts, so the plan opens after its stored data has
			// been cleared.
			StaticFeeds.ClearJeevanShanthiData(getApplicationContext());
		  Intent plan_intent = new Intent(SpecialPlanPresentation.this, JeevanShanthiPlan.class);
          startActivity(plan_intent);
          finish();
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
	}

	/**
	 * Opens without a license check and closes this menu.
	 */
	public void navigate_to_cancer_care_plan(){
		   Intent plan_intent = new Intent(SpecialPlanPresentation.this, CancerCarePlan.class);
		   startActivity(plan_intent);
		   finish();
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Each call opens and closes its own adapter. It deletes every row first and then inserts the
	 * id as a quoted literal; for example, 40 becomes values('40').
	 */
	public void insert_into_button_identification(int id)
	{
		TestAdapter mDbH = new TestAdapter(SpecialPlanPresentation.this);
		mDbH.createDatabase();
		mDbH.open();
		
		mDbH.datainsert("delete from BUTTON_IDENTIFICATION");
		
		String Sqlstatement = "insert into BUTTON_IDENTIFICATION values('"+id+"')";
		
		mDbH.datainsert(Sqlstatement);
		
		mDbH.close();
	}
	
	/**
	 * Shared by the ids 4 and 5 buttons; this activity is not finished, so back returns here.
	 */
	public void navigatetosingleplan()
	  {
		if(liccheck.getlicensestatus())
	    {
		  Intent single_plan = new Intent(this,SinglePlanPresentation.class);
		  startActivity(single_plan);
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
		  
	}
	
	/**
	 * Opens without a license check and keeps this menu open.
	 */
	public void navigate_to_varishtha_pension_plan()
	{
			  Intent vpby_plan = new Intent(this,VpbyPlan.class);
			  startActivity(vpby_plan);
			
		
	}
	

	/**
	 * The order is: delete all plans through PlanProjection, record id 40, then launch. Unlike the
	 * 4, 5 and 6 buttons, nothing is written when the license check fails.
	 */
	public void navigate_to_employer_plan()
	{
		if(liccheck.getlicensestatus())
	    {
		PlanProjection ppj = new PlanProjection(SpecialPlanPresentation.this);
  	 	ppj.diag_deleteallplans();
		insert_into_button_identification(40);
		Intent employer_plan = new Intent(this,EmployerPlanPresentation.class);
		startActivity(employer_plan);
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
	}
	
	/**
	 * Opens without a license check.
	 */
	public void navigatetojeevanarogya()
    {
		
	  Intent jeevan_arogya_plan = new Intent(this,HealthPlanPresentation.class);
	  startActivity(jeevan_arogya_plan);
	  
	  
    }
	
	/**
	 * Used by the id 6 button after the id is recorded.
	 */
	public void navigatetopensionplan()
    {
		if(liccheck.getlicensestatus())
	    {
		  Intent pension_plan = new Intent(this,PensionPlan.class);
		  startActivity(pension_plan);
		}
	  else
      {
		 alertdialogbox(getResources().getString(R.string.paid_version_message));
      }
	
	}
	

	/**
	 * Starts MainActivity with "Exit me" and then finishes, so this menu is not left behind it.
	 */
	public void onBackPressed() {
	    Intent myIntent = new Intent(SpecialPlanPresentation.this, MainActivity.class);
	    myIntent.putExtra("Exit me", true);
	    SpecialPlanPresentation.this.startActivity(myIntent);
	    this.finish();
	    super.onBackPressed();
	}
	
	/**
	 * Single-button notification dialog. The OK listener is empty because clicking an AlertDialog
	 * button dismisses the dialog by default.
	 */
	public void alertdialogbox(String msg)
	{
		  AlertDialog alertDialog = new AlertDialog.Builder(this).create();
 		  alertDialog.setTitle(this.getResources().getString(R.string.notification));
 		  alertDialog.setMessage(msg);
 		  alertDialog.setIcon(R.drawable.ic_launcher);
 		  alertDialog.setButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
 		alertDialog.show();
	}
	
	/**
	 * Uses the custom alert_box layout without a title bar. Each button dismisses the dialog
	 * before acting.
	 */
	public void alert_box_two_buttons()
	{
		final Dialog dialog;
		dialog = new Dialog(SpecialPlanPresentation.this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        
        TextView textview  = (TextView)dialog.findViewById(R.id.alert_title);
        TextView msg_body  = (TextView)dialog.findViewById(R.id.alert_msg_body);
        
        textview.setText("Notification");
        msg_body.setText("Click on Read Plan Details to know more about Complete Finacial Planning, "
        		+ "or click Proceed to Projection to generate illustration.");
        
        
        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setText("Read Plan Details");
        alert_button2.setText("Proceed to Projection");
        
        alert_button1.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				 dialog.dismiss();
  				 

				    try{
		                // Expects cfp.pdf under sptemplates in external storage. Any exception,
		                // such as the file lying outside the provider's configured paths or no PDF
		                // viewer being installed, is only printed, and the user sees nothing.
		                File file = new File(Environment.getExternalStorageDirectory()+File.separator+"sptemplates"+File.separator+"cfp.pdf");
		                
		                // The authority string must match the FileProvider declared in the
		                // manifest, or getUriForFile throws.
		                Uri path = FileProvider.getUriForFile(SpecialPlanPresentation.this, 
		                			"com.fenlelia.superplans.provider", file);

		             // Setting the intent for pdf reader
		                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
		                // Without the read grant, the viewer app cannot open the content URI.
		                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                
		                pdfOpenintent.setDataAndType(path, "application/pdf");
		                startActivity(pdfOpenintent);
		            }

		            catch(Exception e){e.printStackTrace();
		            }
  			 
  			}
  			});
        
        
        alert_button2.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				 dialog.dismiss();
  				 Intent ExistingFundArrangement_class = new Intent(SpecialPlanPresentation.this, ExistingFundArrangement.class);
  				 startActivity(ExistingFundArrangement_class);
  			}
  			});
        
        dialog.show();
	}

	/**
	 * Same lookup as RewardPoints.getScalar: column 0 of the first row, or "0" on any exception.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String value;
		try {
			testdata.moveToFirst();
			mDbH.close();
			value = testdata.getString(0);
		}

		catch (Exception e) {
			mDbH.close();
			value = "0";
		}
		return value;
	}
}
