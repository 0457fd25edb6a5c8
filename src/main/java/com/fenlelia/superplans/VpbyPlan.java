/*
 * Builds a single-premium pension quote for plan 828 from a sum assured, a name and an age, stores
 * the results in database tables, and then opens VpbyViewSummary. onCreate links the views and
 * fills in default values. The date-of-birth picker fills the age field through loadage. The
 * summary button runs navigate_to_ja_view_summary on a worker thread, with a progress dialog shown
 * before the work and dismissed after it. The fields myCalendar, dob_vpby and progress are shared
 * across these callbacks, and loadage reads whatever quotation date is on screen when it runs.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VpbyPlan extends Activity{
	Button bt_dob_vpby;
	Spinner vpby_mode;
	Spinner vpby_tax;
	EditText vpby_name;
	EditText vpby_sum_assured;
	EditText quotation_date;
	/**
	 * Both date pickers share this calendar, and each click replaces it with a new instance set to
	 * the current moment.
	 */
	Calendar myCalendar;
	/**
	 * Holds the birth date as dd/MM/yyyy. It stays null until a date is picked in the DOB dialog.
	 */
	String dob_vpby;
	/**
	 * view_summary_button_thread_massage(true) creates this dialog and a later call with false
	 * dismisses it.
	 */
	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vpby_plan);
		
		vpby_mode=(Spinner)findViewById(R.id.sp_VPBY_MODE);
		vpby_tax=(Spinner)findViewById(R.id.sp_VPBY_TAX_SLAB);
		vpby_name=(EditText)findViewById(R.id.et_VPBY_NAME);
		vpby_sum_assured=(EditText)findViewById(R.id.et_VPBY_SUM_ASSURED);
		
		// These calls must come after the spinner lookups above, because loadtaxslab and load_mode
		// set adapters on vpby_tax and vpby_mode.
		loadcurrentdate();
		loadtaxslab();
		load_mode();
		
		CheckBox agentcopy=(CheckBox)findViewById(R.id.cb_AGENT_COPY);
		agentcopy.setChecked(true);
		CheckBox plan_details=(CheckBox)findViewById(R.id.cb_SHOW_PLAN);			
		plan_details.setChecked(true);
		
		quotation_date=(EditText)findViewById(R.id.et_QUOTATION_DATE);
		
		quotation_date.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh calendar makes the dialog open on today's date rather than on the last
				// date picked.
				myCalendar = Calendar.getInstance();
	    		final DatePickerDialog.OnDateSetListener date_quotation = new DatePickerDialog.OnDateSetListener() {
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
		                int dayOfMonth) {
		            myCalendar.set(Calendar.YEAR, year);
		            myCalendar.set(Calendar.MONTH, monthOfYear);
		            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            String myFormat = "dd/MM/yyyy"; 
		            // Locale.US keeps the digits ASCII, in the same dd/MM/yyyy form that
		            // loadcurrentdate writes.
		            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		            quotation_date.setText(sdf.format(myCalendar.getTime()));
		    }
		};
		new DatePickerDialog(VpbyPlan.this, date_quotation, myCalendar
		.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		bt_dob_vpby=(Button)findViewById(R.id.bt_DOB);
		bt_dob_vpby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myCalendar = Calendar.getInstance();
	    		final DatePickerDialog.OnDateSetListener date_for_pi_dob = new DatePickerDialog.OnDateSetListener() {
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
		                int dayOfMonth) {
		            myCalendar.set(Calendar.YEAR, year);
		            myCalendar.set(Calendar.MONTH, monthOfYear);
		            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            String myFormat = "dd/MM/yyyy"; 
		            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		            // The age is recomputed as soon as a birth date is picked. Changing the
		            // quotation date afterwards does not call loadage.
		            dob_vpby=""+sdf.format(myCalendar.getTime());
		            loadage();
		    }
		};
		new DatePickerDialog(VpbyPlan.this, date_for_pi_dob, myCalendar
		.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		
		TextView logo_text=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The handler acts only when a touch is released within the first 115 pixels of
				// the logo. It returns true for every event, so all touches are consumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(event.getX()<115){
						// MainActivity is started with clear-top and the "Exit me" extra, this
						// screen finishes, and then MainActivity is started again with the
						// "massage" extra.
						Intent logo_action=new Intent(VpbyPlan.this,MainActivity.class);
						logo_action.putExtra("Exit me", true);
						logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logo_action);	
						finish();
						
						Intent logo_action_new=new Intent(VpbyPlan.this,MainActivity.class);
						logo_action_new.putExtra("massage", true);
						
						startActivity(logo_action_new);
					
					}
				}
				return true;
			}
		});
		
		
		Button bt_view_current_quote=(Button)findViewById(R.id.bt_vpby_VIEW_SUMMARY);
		bt_view_current_quote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The calculation runs off the UI thread. The dialog is shown and dismissed
				// through runOnUiThread, and the dismiss is posted only after
				// navigate_to_ja_view_summary returns.
				new Thread(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								view_summary_button_thread_massage(true);
							}
						});
						navigate_to_ja_view_summary();
						runOnUiThread(new Runnable() {
							public void run() {
								view_summary_button_thread_massage(false);
							}
						});
					}
				}).start();	
			}
		});
		
		Button bt_wallpaper=(Button)findViewById(R.id.bt_wallpaper);
		bt_wallpaper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent wallpaper=new Intent(VpbyPlan.this,WallPapers.class);
				startActivity(wallpaper);
			}
		});
		
	
	
	}
	/**
	 * Passes 0 for both lbdnbd and age to agecalculation along with the on-screen quotation date.
	 * A negative result, such as a birth date after the quotation date, is shown as 0.
	 */
	public void loadage(){
		
		int lbdnbd=0;
		int age=0;
		Utility age_calculator=new Utility(this);
		String DOC=quotation_date.getText().toString();
		age=age_calculator.agecalculation(DOC, dob_vpby, lbdnbd, age);
			if(age<0){
				age=0;
			}
			EditText vpby_enterd_age=(EditText)findViewById(R.id.et_AGE_VPBY);
			vpby_enterd_age.setText(""+age);
		
		
	}

	/**
	 * Builds the date as dd/MM/yyyy with zero padding. Calendar.MONTH counts from zero, so day 7
	 * with MONTH 0 gives "07/01/" followed by the year.
	 */
	private void loadcurrentdate() {
		Calendar cal=Calendar.getInstance();	
		quotation_date=(EditText)findViewById(R.id.et_QUOTATION_DATE);
		int Day=cal.get(Calendar.DAY_OF_MONTH);
		int Month=cal.get(Calendar.MONTH)+1;
		int Year=cal.get(Calendar.YEAR);
		String CurrentDate;
		
		if(Day<10)
			CurrentDate="0"+Day+"/";
		else
			CurrentDate=Day+"/";
		
		if(Month<10)
			CurrentDate=CurrentDate+"0"+Month+"/";
		else
			CurrentDate=CurrentDate+Month+"/";
		
		CurrentDate=CurrentDate+Year;
		quotation_date.setText(CurrentDate);
			
		
	}
	/**
	 * The spinner gets a single entry, "SINGLE PREMIUM", which is the same mode string later
	 * passed to comission_status.
	 */
	public void load_mode(){
		ArrayAdapter<String>adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		String ja_typearray[]=new String[2];
		ja_typearray[0]="SINGLE PREMIUM";
		
		
		adapter.add(ja_typearray[0]);
		
		vpby_mode.setAdapter(adapter);
	}
	private void loadtaxslab() {
		ArrayAdapter<String>adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Utility ut_taxslab=new Utility(this);
		// Utility fills the adapter with the tax slabs and returns it.
		vpby_tax.setAdapter(ut_taxslab.utilityloadtaxslab(adapter));
		
	}
	
	public void navigate_to_ja_view_summary(){
		try{
			// validate_input(1) only checks that the sum assured is not empty. Non-numeric text
			// makes parseFloat throw, and the catch at the end handles it.
			boolean check_input=validate_input(1);
			if(check_input){
			
			EditText vpby_input_age=(EditText)findViewById(R.id.et_AGE_VPBY);
			EditText quotation_date_doc=(EditText)findViewById(R.id.et_QUOTATION_DATE);
			
			float sum_assured=Float.parseFloat(vpby_sum_assured.getText().toString());
			String name=vpby_name.getText().toString();
			String age_vpby=(vpby_input_age.getText().toString());
			
			String tax=vpby_tax.getSelectedItem().toString();
			String mode=vpby_mode.getSelectedItem().toString();
			String doc=quotation_date_doc.getText().toString();
			Log.e("doc .,.,.,..,.,,,.,.",""+doc);
			
			// Requires an age of at least 60. validate_input shows its own toast when the check
			// fails.
			boolean check_age_input=validate_input(2);
			
			if(check_age_input){
			
			// Clamps the sum assured to the range 144578 to 1445783 before any pension or premium
			// is worked out.
			if(sum_assured<144578){
				sum_assured=144578;
				}
				if(sum_assured>1445783){
				sum_assured=1445783;
				}
			
			CheckBox agentcopy=(CheckBox)findViewById(R.id.cb_AGENT_COPY);
			CheckBox plandetails=(CheckBox)findViewById(R.id.cb_SHOW_PLAN);
	
			String plan_details="0";
			String agent_copy="0";
	
			if(agentcopy.isChecked())
			agent_copy="1";
	
			if(plandetails.isChecked())
			plan_details="1";
	
			 
			 // pension per payment for each mode (rate per 1000); amounts above the mode's cap become 0
			 int yearly_pension=Math.round(83f*sum_assured/1000f);
			 // With a sum of 500000: yearly is 41500, half-yearly is 20325, quarterly is 10062.5
			 // rounded to 10063, and monthly is 3333.
			 int half_yearly_pension=Math.round((float)(sum_assured*81.3/1000.0/2.0));
			 int quarterly_pension=Math.round((float)(sum_assured*80.5/1000.0/4.0));
			 int monthly_pension=Math.round(80f*sum_assured/1000f/12f);
			 
			 
			 // At the top clamped sum of 1445783, yearly is 83 × 1445.783 ≈ 119999.99, which
			 // rounds to 120000. That is not above the cap, so the value is kept.
			 if(yearly_pension>120000){
				 yearly_pension=0;
			 }
			 if(half_yearly_pension>60000){
				 half_yearly_pension=0;
			 }
			 if(quarterly_pension>30000){
				 quarterly_pension=0;
			 }
			 if(monthly_pension>10000){
				 monthly_pension=0;
			 }
			 
			 TestAdapter mDbH = new TestAdapter(this); 	
				 
				 // The database must be created and opened before any datainsert call. It is
				 // closed only on the success path.
				 mDbH.createDatabase();
				 mDbH.open();
				 
			 // Clearing the table first leaves exactly one pension row, for the current quote.
			 mDbH.datainsert("delete from vpby_pension");
			 String Sqlstatement="insert into vpby_pension values('"+yearly_pension+"','"+half_yearly_pension+"','"+quarterly_pension+"','"+monthly_pension+"')"; 
			 mDbH.datainsert(Sqlstatement);
			
			PlanProjection ppj=new PlanProjection(this);	 
			ppj.diag_deleteallplans();
			
			// The yearly return used in the projection uses a rate of 93.8069 per 1000. For
			// example, 500000 gives 46903.
			yearly_pension=Math.round((float)(sum_assured*93.8069/1000.0));
			
			String Sqlstatement_projection_details="";	
			int yly_premium=0;
			// The first term is always zero, so the premium is the sum assured rounded to an int.
			yly_premium=Math.round(0*sum_assured/100f+sum_assured);
			
			Sqlstatement_projection_details="insert into PROJECTION_DETAILS(plan_no,NAME_LA,AGE_LA," +
		     		
					"NAME_PROPOSER,AGE_PROPOSER,tax_slab,mode,premium,plan_name,sum_assured," +
					"dab_cover,cir_cover,trb_cover,pwb" +
			") values(" +
					"'828'," +
					
					"'"+name.replace("'", "''")+"'," +
					"'"+age_vpby+"'," +
					
					"'"+name.replace("'", "''")+"'," +
					"'"+age_vpby+"'," +
					"'"+tax+"'," +
					"'"+mode+"'," +
					"'"+yly_premium+"'," +
					"'828-VARISHTHA PENSION BIMA YOJANA'," +
					"'"+sum_assured+"'," +
					
					"'0f'," +
					"'0f'," +
					"'0f'," +
					
					"'0f')";
			
			 mDbH.datainsert(Sqlstatement_projection_details);
			
			String Sql_current_quote="insert into store_current_quote(plan_no,agent_copy,plan_details,quotation_date,plan_name) values(" +
					"'828',"+
					"'"+agent_copy+"'," +
					"'"+plan_details+"'," +
					"'"+doc.replace("'", "''")+"'," +
					"'828-VARISHTHA PENSION BIMA YOJANA')";
			mDbH.datainsert(Sql_current_quote);
			
			
			int age=Integer.parseInt(age_vpby);
			
			int begin_age=age;
			
			// Cash value applies from the starting age plus 14 and loan value from the starting
			// age plus 2. For example, a starting age of 60 gives cash value from 74 and loan
			// value from 62.
			int age_before_15years=begin_age+14;
			
			int age_after_3years=begin_age+2;
			
			
			float cash_value=0f;
			float loan_value=0f;
			
			int yearly_pension_total=0;
			
			// Writes one row per age from the starting age through 100 inclusive, so a starting
			// age of 60 gives 41 rows.
			for(int i=begin_age;i<=100;i++){
				
				// In the first row the yearly return is 0 and the premium is the full single
				// premium. Every later row has the return and a zero premium.
				if(i!=begin_age){
					yearly_pension_total=yearly_pension;
				}	
				
				// The return reaches this 60000 cap once the sum assured exceeds about 639612.
				if(yearly_pension_total>60000){
					yearly_pension_total=60000;
				}
				
				if(i>=age_before_15years){
					
					cash_value=98*sum_assured/100;
				}
				if(i>=age_after_3years){
					
					loan_value=75*sum_assured/100;
				}
				if(i!=begin_age){
					yly_premium=0;
							}
				String Sqlstatement_projection_table="insert into projection_table(age,risk_cover,risk_cover_accidental,premium,yly_returns,cash_value,loan) values('"+i+"','"+sum_assured+"','"+sum_assured+"'," +
								"'"+yly_premium+"','"+yearly_pension_total+"','"+cash_value+"','"+loan_value+"')"; 
					
						mDbH.datainsert(Sqlstatement_projection_table);
					
				age++;
			}
			
		// The commission table is cleared before comission_status computes the values for this
		// quote.
		mDbH.datainsert("delete from comission");
						
			ppj.comission_status("SINGLE PREMIUM",sum_assured,0,828,doc);
			mDbH.close();
			Intent vpby_view_summary=new Intent(this,VpbyViewSummary.class);
			startActivity(vpby_view_summary);
			
			}}}catch(Exception e){
				Log.e("VpbyPlan", "quote calculation failed", e);
				showToast(getResources().getString(R.string.fill_information));
			}
	}
	@Override
	public void onBackPressed() {
		
		// Back goes to SpecialPlanPresentation with the "Exit" extra, and this screen finishes.
		Intent myIntent=new Intent(VpbyPlan.this,SpecialPlanPresentation.class);
		myIntent.putExtra("Exit",true);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Calling this with true stores a new dialog in progress, and calling it with false dismisses
	 * it. A false call therefore has to follow a true call.
	 */
	public void view_summary_button_thread_massage(boolean yesno_condition){
		if(yesno_condition){			
			
			progress=ProgressDialog.show(this,getResources().getString(R.string.calculating),getResources().getString(R.string.please_wait) , true);
		}
		else{
			progress.dismiss();
		}
	}
	/**
	 * Posts the toast to the UI thread, so it can be called from the worker thread that runs the
	 * calculation.
	 */
	public void showToast(final String toast) {	
		runOnUiThread(new  Runnable() {
			public void run() {
				Toast.makeText(VpbyPlan.this, toast, Toast.LENGTH_LONG).show();
			}
		});
	}		
	
	/**
	 * A value of 1 checks that the sum assured is filled in, and any other value checks the age. A
	 * non-numeric age makes parseInt throw to the caller.
	 */
	public boolean validate_input(int value){
		boolean valid_value=false;
		if(value==1){
			
			if(vpby_sum_assured.getText().toString().equals("")){
				showToast(getResources().getString(R.string.fill_information));
			}
			
			else{
				valid_value=true;
			
			}
		}
	else{
		EditText age_input_validate=(EditText)findViewById(R.id.et_AGE_VPBY);
		String age_input=age_input_validate.getText().toString();
		
		if(age_input.equals("")){
			showToast(getResources().getString(R.string.fill_information));
		}
		else if(Integer.parseInt(age_input)<60){
			showToast(getResources().getString(R.string.age_above_60));
		}
		else{
			valid_value=true;
		}
	}	
		return valid_value;
	}
}
