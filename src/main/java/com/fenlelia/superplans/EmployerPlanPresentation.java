/*
 * Runs the screen where an employer plan quote is entered, checked and saved as one row of the
 * store_current_quote table. Picking a plan reloads the mode list and clears the age. Entering an
 * age reloads terms and the DAB box, a mode change reloads terms and PPT, a term change reloads
 * PPT and bonus and clears the sum assured, and typing a sum assured reloads the FAB list. Each
 * list comes from a Utility call keyed on the plan number, which is the first three characters of
 * the selected plan name. Add Plan turns the entered amount into a sum assured and inserts it, and
 * View Summary opens the saved quotes only when at least one row exists.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EmployerPlanPresentation extends Activity {

	/**
	 * Reads the license status that decides whether the agent copy box and the installments field
	 * can be used.
	 */
	Utility liccheck = new Utility(this);
	Spinner sp_plan_name, sp_mode, sp_term, sp_ppt, sp_bonus, sp_fab,sp_steprate,sp_tax;
	Calendar myCalendar;
	EditText quotation_date, et_la_name ,et_sum_assured ,et_no_of_installments ;
	EditText et_rate_of_interest ,et_la_age,et_company_name ;
	TextView tv_sum_assured;
	String dob_la, proposer_dob;
	Button bt_dob_la,bt_proposer_dob;
	/**
	 * la_dob_flag turns true once a life assured birth date is picked, so loaddob keeps it.
	 * loadage lets a date pick fill in the age at most once per opened dialog.
	 */
	boolean la_dob_flag = false, proposer_dob_flag = false, loadage = true;
	int min_age_la, max_age_la;
	/**
	 * Projection helper that supplies the premium tables, rebates and DAB limit used when a plan
	 * is added.
	 */
	PlanProjection planproj = new PlanProjection(this);
	ProgressDialog progress;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadcurrentdate runs first so the quotation date already holds text when the age and
		// date code reads it.
		setContentView(R.layout.employer_plan_presentation);
		loadcurrentdate();
		LinearLayout ll_proposer_age = (LinearLayout) findViewById(R.id.ll_PROPOSER_DOB);
		TextView ll_reinvestment =  (TextView) findViewById(R.id.tv_MATURITY_SET);
		LinearLayout ll_reinvestment1 =  (LinearLayout) findViewById(R.id.ll_NO_OF_INSTALLMENTS);
		LinearLayout ll_reinvestment2 =  (LinearLayout) findViewById(R.id.ll_RATE_OF_INTEREST);
		
		LinearLayout ll_agent_copy = (LinearLayout) findViewById(R.id.ll_SETTINGS);
		LinearLayout ll_irr = (LinearLayout) findViewById(R.id.ll_SETTINGS_IRR);
		LinearLayout ll_cir_trb = (LinearLayout) findViewById(R.id.ll_CIR_TRB);
		
		// These sections are hidden on this screen, and no code shown here shows them again.
		ll_proposer_age.setVisibility(View.GONE);
		ll_reinvestment.setVisibility(View.GONE);
		ll_reinvestment1.setVisibility(View.GONE);
		ll_reinvestment2.setVisibility(View.GONE);
		
		ll_agent_copy.setVisibility(View.GONE);
		ll_irr.setVisibility(View.GONE);
		ll_cir_trb.setVisibility(View.GONE);
		
		et_la_name = (EditText) findViewById(R.id.et_NAME);
		et_company_name = (EditText) findViewById(R.id.et_COMPANY_NAME);
		
		et_la_age = (EditText) findViewById(R.id.et_AGE);
		tv_sum_assured = (TextView) findViewById(R.id.tv_SUM_ASSURED);
		et_sum_assured = (EditText) findViewById(R.id.et_SUM_ASSURED);

		sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		sp_mode = (Spinner) findViewById(R.id.sp_MODE);
		sp_term = (Spinner) findViewById(R.id.sp_TERM);
		sp_ppt = (Spinner) findViewById(R.id.sp_PPT);
		sp_bonus = (Spinner) findViewById(R.id.sp_BONUS);
		sp_tax= (Spinner)findViewById(R.id.sp_TAX_SLAB);
		sp_steprate= (Spinner)findViewById(R.id.sp_STEP);
		sp_fab = (Spinner) findViewById(R.id.sp_FAB);
		
		et_rate_of_interest = (EditText) findViewById(R.id.et_RATE_OF_INTEREST);
		// The rate of interest starts at 0 and locked. The installments watcher unlocks it later.
		et_rate_of_interest.setText("0");
		et_rate_of_interest.setEnabled(false);
		et_rate_of_interest.setTextColor(Color.parseColor("#000000"));
		// loadplanname must run before loadmode, because loadmode reads the selected plan to build
		// the mode list.
		loadplanname();
		loadmode();
		loadtaxslab();
		loadsteprate();
		
		final CheckBox pwb = (CheckBox) findViewById(R.id.cb_PWB);
		pwb.setEnabled(false);
		pwb.setVisibility(View.GONE);
		final CheckBox trb = (CheckBox) findViewById(R.id.cb_TRB);
		trb.setEnabled(false);
		final CheckBox cir = (CheckBox) findViewById(R.id.cb_CIR);
		cir.setEnabled(false);

		final CheckBox agentcopy = (CheckBox) findViewById(R.id.cb_AGENT_COPY);
		agentcopy.setChecked(true);
		// Without a license the agent copy is forced off and cannot be changed.
		if(liccheck.getlicensestatus()==false)
		{
			agentcopy.setChecked(false);
			agentcopy.setEnabled(false);
		}

		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);
		quotation_date.setOnClickListener(new View.OnClickListener() {



			public void onClick(View v) {
				// A new calendar on each click makes the picker open on the current day, not the
				// last date picked.
				myCalendar = Calendar.getInstance();
				final DatePickerDialog.OnDateSetListener date_quotation = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// Dates are kept as dd/MM/yyyy. Later code cuts the day, month and year
						// out by fixed positions.
						String myFormat = "dd/MM/yyyy";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
								Locale.US);

						quotation_date.setText(sdf.format(myCalendar.getTime()));

					}
				};


				new DatePickerDialog(EmployerPlanPresentation.this, date_quotation,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}
		});


		bt_dob_la = (Button) findViewById(R.id.bt_DOB);		
		bt_dob_la.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				myCalendar = Calendar.getInstance();
				// Resetting the guard on each click lets the chosen date fill in the age once for
				// this dialog.
				loadage=true;

				final DatePickerDialog.OnDateSetListener date_for_la_dob = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						String myFormat = "dd/MM/yyyy";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
								Locale.US);
						la_dob_flag=true;

						// Keeps the picked birth date as text for loaddob and the age calculation.
						dob_la = sdf.format(myCalendar.getTime()) + "";

						if (loadage == true) {
							// Writing the age into et_la_age fires the age watcher, which checks
							// the limits and reloads terms and DAB.
							loadage(false);
							loadage=false;
						}

					}

				};

				new DatePickerDialog(EmployerPlanPresentation.this, date_for_la_dob,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		
		
		sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		sp_plan_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				try {

					Spinner sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
					String text = (String) sp_plan_name.getSelectedItem();
					// The first three characters must be digits. A name like "814 ..." gives plan
					// 814, and anything else throws and is ignored by the catch.
					String substring_planname = text.substring(0, 3);
					int plan_no = Integer.parseInt(substring_planname);
					et_no_of_installments=(EditText) findViewById(R.id.et_NO_OF_INSTALLMENTS);
					et_rate_of_interest=(EditText) findViewById(R.id.et_RATE_OF_INTEREST);

					// For these plans, installments are fixed at 1 and the rate at 0. Setting the
					// text to "1" also makes the installments watcher lock the rate field.
					if (plan_no == 822||plan_no == 823||plan_no == 810) {
						et_no_of_installments.setText("1");
						et_no_of_installments.setEnabled(false);
						et_no_of_installments.setTextColor(Color.parseColor("#000000"));

						et_no_of_installments.setText("1");
						et_rate_of_interest.setText("0");
						et_rate_of_interest.setEnabled(false);
						et_rate_of_interest.setTextColor(Color.parseColor("#000000"));
					}
					else {
						// For other plans, only a licensed user may edit the number of
						// installments. The rate stays locked until the installments value enables
						// it.
						if(liccheck.getlicensestatus()==true)
						{

							et_no_of_installments.setEnabled(true);
							et_rate_of_interest.setEnabled(false);
							et_no_of_installments.setTextColor(Color.parseColor("#000000"));
							et_rate_of_interest.setTextColor(Color.parseColor("#000000"));
						}
						else
						{
							et_no_of_installments.setEnabled(false);
							et_rate_of_interest.setEnabled(false);
						}
						
					}
					// Clearing the age makes the user enter an age again for the new plan.
					// loadmode then rebuilds the mode list for that plan.
					et_la_age.setText("");
					loadmode();
					
				} catch (Exception e) {
					
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});
		
		
		//Calling set wallpaper 
		Button bt_wallpaper = (Button) findViewById(R.id.bt_wallpaper);
		bt_wallpaper.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent wallpaper = new Intent(EmployerPlanPresentation.this,WallPapers.class);
				startActivity(wallpaper);
			}
		});
    	
    	et_la_name = (EditText) findViewById(R.id.et_NAME);
	    et_la_name.addTextChangedListener(new TextWatcher() {
	    	
	    	public void onTextChanged(CharSequence s, int start, int before, 
	    			int count) {
	    		
	    	}
	    	
	    	public void beforeTextChanged(CharSequence s, int start, int count,
	    			int after) {
	    		
	    	}
	    	
	    	public void afterTextChanged(Editable s) {
	    		try {
	    			// The value read here is not used, and any error is ignored.
	    			et_la_name.getText().toString();
	    		}
	    		catch (Exception e) {
				}
	    		
	    	}
	    });
    	
    	
    	et_la_age = (EditText) findViewById(R.id.et_AGE);

    	et_la_age.addTextChangedListener(new TextWatcher() {

    		public void onTextChanged(CharSequence s, int start, int before,int count) {

    		}

    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {

    		}

    		public void afterTextChanged(Editable s) {
    			try {

    				// Plan 827 uses the age limits stored for plan 814.
    				String substring_planname = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
    				int planno = Integer.parseInt(substring_planname);
    				if (planno == 827) {
    					planno = 814;
    				}
    				
    				String la_age=et_la_age.getText().toString();
    				// getScalar returns "0" on a failed query, so a plan missing from plan_details
    				// gives limits of 0 to 0.
    				max_age_la = Integer.parseInt(getScalar("Select  maxage from plan_details where table_no="+planno));
    				min_age_la  = Integer.parseInt(getScalar("Select  minage from plan_details where table_no="+planno));

    				// Only a two-digit age is checked against the limits, so a single digit passes
    				// without a check. For example, with limits 18 to 60, typing "1" passes and
    				// "15" is rejected.
    				if(la_age.length()==2)
    				{
    					int laage = Integer.parseInt(la_age);
    					if(laage<min_age_la||laage>max_age_la)
    					{
    						alert_massage_for_age_validate(max_age_la,min_age_la);
    						// Clearing the text runs this watcher again. With an empty age,
    						// loadterm fails to parse it, and the catch ends that pass.
    						et_la_age.setText("");
    					}
    				}
    				
    				// An age of three or more digits is always rejected, whatever the plan's
    				// limits.
    				if(la_age.length() > 2){
    					alert_massage_for_age_validate(max_age_la,min_age_la);
    					et_la_age.setText("");
    				}
    				loadterm();
    				loaddab();
    			} catch (Exception e) {
    			}

    		}
    	});


		sp_mode = (Spinner) findViewById(R.id.sp_MODE);
		sp_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				try {
					// The term list must be rebuilt before PPT, because loadppt reads the selected
					// term.
					loadterm();
					loadppt();
				} catch (Exception ex) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});
		
		et_sum_assured = (EditText) findViewById(R.id.et_SUM_ASSURED);
		et_sum_assured.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, 
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				try {
					// Each edit rebuilds the FAB list. An empty or non-numeric sum assured makes
					// loadfab throw, and nothing changes.
					loadfab();
				}
				catch (Exception e) {
			}
				
			}
		});
		
		
		et_no_of_installments=(EditText) findViewById(R.id.et_NO_OF_INSTALLMENTS);

		et_no_of_installments.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String no_of_installments=et_no_of_installments.getText().toString();
				et_rate_of_interest=(EditText) findViewById(R.id.et_RATE_OF_INTEREST);
				// An empty field counts as 0 installments.
				if(no_of_installments.equals("")){
					no_of_installments="0";
					}
					int installments=Integer.parseInt(no_of_installments);
					// Any count other than 0 or 1 unlocks the rate and resets it to 4. A count of
					// 0 or 1 locks it at 0.
					if(installments!=1&&installments!=0){
						et_rate_of_interest.setEnabled(true);
						et_rate_of_interest.setInputType(InputType.TYPE_CLASS_NUMBER);
						et_rate_of_interest.setTextColor(Color.parseColor("#000000"));
						et_rate_of_interest.setText("4");
					}
					else{
						et_rate_of_interest.setEnabled(false);
						et_rate_of_interest.setTextColor(Color.parseColor("#000000"));
						et_rate_of_interest.setText("0");
					}				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
		});


		

		sp_term = (Spinner) findViewById(R.id.sp_TERM);
		sp_term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// A new term clears the sum assured, which also fires its watcher. PPT and bonus
				// are then rebuilt for the chosen term.
				et_sum_assured.setText("");
				try {
					loadppt();
				} catch (Exception ex) {

				}
				loadbonus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});
		
		final Button bt_add_plans = (Button) findViewById(R.id.bt_ADD_PLAN);
		bt_add_plans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				insertdatatocurrentquote();			
			}
		});
		
		
		final Button bt_view_summary = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
		bt_view_summary.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				try {
						// When no birth date was picked, one is built from the typed age before
						// going on. Failures are ignored, so navigation always goes ahead.
						loaddob(la_dob_flag,proposer_dob_flag);
					}
					catch(Exception e) {

					}
					navigatetocurrentquote();
			}	
		});
		
		//Calling Logo when user hit touch in front of screen
		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lift within 115 pixels of the logo's left edge counts. This touch
				// handler consumes every event because it returns true.
				if(event.getAction() == MotionEvent.ACTION_UP){
					if (event.getX() < 115 ){
					
                     // The screen clears the stack back to MainActivity with the "Exit me" extra
                     // and finishes itself. It then starts MainActivity again with the "massage"
                     // extra.
                     Intent logo_action = new Intent(EmployerPlanPresentation.this, MainActivity.class);
                     logo_action.putExtra("Exit me", true);
                     logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     startActivity(logo_action);
                     finish();
                     Intent logo_action_new = new Intent(EmployerPlanPresentation.this, MainActivity.class);
                     logo_action_new.putExtra("massage", true);
                     startActivity(logo_action_new);
}
}
return true;
}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	/**
	 * Builds today's date as dd/MM/yyyy with leading zeros, so day 5 becomes "05". Calendar months
	 * start at 0, hence the +1.
	 */
	private void loadcurrentdate() {
		Calendar cal = Calendar.getInstance();
		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);
		int Day = cal.get(Calendar.DATE);
		int Month = cal.get(Calendar.MONTH) + 1;
		int Year = cal.get(Calendar.YEAR);
		String CurrentDate;
		if (Day < 10) {
			CurrentDate = "0" + Day + "/";
		} else {
			CurrentDate = Day + "/";
		}
		if (Month < 10) {
			CurrentDate = CurrentDate + "0" + Month + "/";
		} else {
			CurrentDate = CurrentDate + Month + "/";
		}
		CurrentDate = CurrentDate + Year;
		quotation_date.setText(CurrentDate);

	}
	
	/**
	 * Fills in the life assured age from the quotation date and the picked birth date. The
	 * proposer branch computes an age but does not use it.
	 */
	public void loadage(boolean proposer) {
		int lbdnbd = 0;
		/*
		 * Load Age
		 */

		Spinner sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		String text = (String) sp_plan_name.getSelectedItem();
		String substring_planname = text.substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);					
		// The listed plans pass 1 as the lbdnbd argument to agecalculation, and every other plan
		// passes 0.
		if (plan_no == 814 || plan_no == 830 || plan_no == 827 || plan_no == 815||plan_no == 816 ||plan_no == 817||plan_no == 820 || plan_no == 821 ||plan_no == 810||plan_no == 823 ||plan_no == 822||plan_no == 818 || plan_no == 826 ) {
			lbdnbd = 1;
		}

		Utility age_calculator = new Utility(this);
		String DOC = quotation_date.getText().toString();
		if (proposer == false) {
			int age = age_calculator.agecalculation(DOC, dob_la, lbdnbd, plan_no);
			// A negative result, such as a birth date after the quotation date, is shown as 0.
			if(age<0){
				age =0;
				}
			et_la_age.setText(age+"");
		} else {
			age_calculator.agecalculation(DOC, proposer_dob, lbdnbd, plan_no);
		}
		
	}

	/**
	 * For each birth date not picked by the user, builds one from the quotation date's day and
	 * month. The year comes from agecalculation with the typed age. A missing or non-numeric age
	 * throws and leaves the dates unchanged.
	 */
	public void loaddob(boolean dob_la_flag, boolean dob_proposer_flag) {
		try {
		String la_age = et_la_age.getText().toString();
		int age_la = Integer.parseInt(la_age);
		// The proposer age is taken to be the same as the life assured age.
		int age_proposer = age_la;
		Utility dob_calculator = new Utility(this);
		String DOC = quotation_date.getText().toString();
		// Positions 0 to 2 and 3 to 5 are the day and month of the dd/MM/yyyy date.
		String doc_date = DOC.substring(0, 2);
		String doc_month = DOC.substring(3, 5);
		if (dob_la_flag == false) {
			int doc_year = dob_calculator.agecalculation(DOC,age_la);
			String doc_year_data=String.valueOf(doc_year);
			dob_la = doc_date + "/" + doc_month + "/"+ doc_year_data;
		}

		if (dob_proposer_flag == false) {
			int doc_year = dob_calculator.agecalculation(DOC,age_proposer);
			String doc_year_data=String.valueOf(doc_year);
			dob_la = doc_date + "/" + doc_month + "/"+ doc_year_data;
		}
		}catch (Exception e) {
			
		}
	}

	
	public void loadplanname() {
		Utility ut_plan_name = new Utility(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		ArrayAdapter<String> plans = ut_plan_name.utilityloadplans(adapter,false);
		sp_plan_name.setAdapter(plans);
		try {
		// Opens the plan drop-down at once, so the user picks a plan first.
		sp_plan_name.performClick();}
		catch(Exception e)
		{
			
		}
	}

	
	public void loadmode() {

		String substring_planname = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		Utility ut_mode = new Utility(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		ArrayAdapter<String> mode = ut_mode.utilityloadmode(adapter, plan_no);
		sp_mode.setAdapter(mode);

	}
	
	/**
	 * Builds the term list from the plan, mode and age. The same Utility method gives PPT in
	 * loadppt, called here with 1 and false.
	 */
	public void loadterm() {

		String plan_no = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
		String mode = sp_mode.getSelectedItem().toString();
		String age = et_la_age.getText().toString();
		// An empty age throws NumberFormatException here. Every caller shown in this class catches
		// it.
		int la_age = Integer.parseInt(age);
		/*
		 * Load Terms
		 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Utility ut_term = new Utility(this);
		ArrayAdapter<String> term = ut_term.utilityloadterm(la_age, plan_no,
				adapter, 1, false, mode);
		sp_term.setAdapter(term);
	}

	/**
	 * Builds the PPT list by calling utilityloadterm with the chosen term and true. A term must
	 * already be selected.
	 */
	public void loadppt() {

		String plan_no = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
		String mode = sp_mode.getSelectedItem().toString();
		String age = et_la_age.getText().toString();
		int la_age = Integer.parseInt(age);
		String string_term = (String) sp_term.getSelectedItem(); 
		int term = Integer.parseInt(string_term);

		/*
		 * Load PPT
		 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Utility ut_ppt = new Utility(this);
		ArrayAdapter<String> ppt = ut_ppt.utilityloadterm(la_age, plan_no,
				adapter, term, true, mode);
		sp_ppt.setAdapter(ppt);
	}
	
	/**
	 * DAB starts unchecked and locked. Only the listed plans with an age of 18 or over get it
	 * enabled and checked.
	 */
	public void loaddab() {
		String substring_planname = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		String age = et_la_age.getText().toString();
		int la_age = Integer.parseInt(age);

		final CheckBox dab = (CheckBox) findViewById(R.id.cb_DAB);
		dab.setChecked(false);
		dab.setEnabled(false);
		if (plan_no==814||plan_no==830||plan_no == 827||plan_no == 815||plan_no == 820||plan_no == 818||plan_no == 821) {
			if (la_age >= 18) {
				dab.setEnabled(true);
				dab.setChecked(true);
			} else {
				dab.setChecked(false);
				dab.setEnabled(false);
			}
		}
	}

	/**
	 * Picks the bonus table id from the plan, with 0 for plans not listed, and loads the bonus
	 * list for the selected term.
	 */
	public void loadbonus() {
		int id = 0;
		String substring_planname = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		if (plan_no == 814 || plan_no == 830||plan_no == 817) {
			id = 2;
		}

		if (plan_no == 820 || plan_no == 821||plan_no == 823) {
			id = 3;
		}
		if (plan_no == 815) {
			id = 7;
		}
		String string_term = (String) sp_term.getSelectedItem(); 
		int term = Integer.parseInt(string_term);

		/*
		 * Load Bonus
		 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Utility ut_bonus = new Utility(this);
		ArrayAdapter<String> bonus = ut_bonus.utilityloadbonus(adapter, term, id);
		sp_bonus.setAdapter(bonus);
	}

	/**
	 * Picks the FAB id from the plan, with 0 for plans not listed, and loads the FAB list for the
	 * entered sum assured and term.
	 */
	public void loadfab() {
		int id = 0;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		String string_sum_assured = et_sum_assured.getText().toString();
		// Integer.parseInt rejects values over 2147483647, so a longer number throws and no list
		// is loaded.
		int sum_assured = Integer.parseInt(string_sum_assured);
		String string_term = (String) sp_term.getSelectedItem(); 
		int term = Integer.parseInt(string_term);

		String substring_planname = ((String) sp_plan_name.getSelectedItem()).substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		if (plan_no == 814 ||plan_no == 830 || plan_no == 815 || plan_no == 817) {
			id = 1;
		}

		if (plan_no == 820 || plan_no == 821) {
			id = 2;
		}

		if (plan_no == 816 ||plan_no == 827) {
			id = 4;
		}
		
		if (plan_no == 826) {
			id = 99;
		}

		Utility ut_fab = new Utility(this);
		ArrayAdapter<String> fab = ut_fab.utilityloadfab(adapter, sum_assured,term, id);
		sp_fab.setAdapter(fab);

	}
	

	private void loadsteprate() {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Adds step rates 0 to 10 inclusive, 11 entries in all.
		for (int i=0; i<=10;i++){
				adapter.add(""+i);
		}
		sp_steprate.setAdapter(adapter);
	}
	
	private void loadtaxslab() {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Utility ut_taxslab = new Utility(this);
		ArrayAdapter<String> taxslab = ut_taxslab.utilityloadtaxslab(adapter);
		sp_tax.setAdapter(taxslab);
	}
	
	public void navigatetocurrentquote() {

		// A failed count query comes back as "0", so the user gets the "no plans" toast and does
		// not move to the next screen.
		int check_data_in_current_quote = Integer.parseInt(getScalar("select count(*) from store_current_quote"));
				if (check_data_in_current_quote != 0) {
				    Intent current_quote = new Intent(EmployerPlanPresentation.this,EmployerCurrentQuote.class);
					startActivity(current_quote);
							}
                  else {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_plans),Toast.LENGTH_LONG).show();
						}
		}
	

	/**
	 * Reads every input, turns the entered amount into a sum assured, and inserts one row into
	 * STORE_CURRENT_QUOTE. Any missing selection, empty field or parse failure ends in the "fill
	 * information" toast without inserting.
	 */
	public void insertdatatocurrentquote() {
		try {
			String selected_planname = sp_plan_name.getSelectedItem()
					.toString();
			String namela = et_la_name.getText().toString();
			String company_name = et_company_name.getText().toString();
			if(company_name.equals("")){
				// an empty company name aborts via the exception handler below
				Integer.parseInt("");
			}
			String la_age = et_la_age.getText().toString();
			String proposer_age = "0";
			String substring_planname = selected_planname.substring(0, 3);
			int plan_no = Integer.parseInt(substring_planname);			
			String DOC = quotation_date.getText().toString();
			// Positions 6 to 10 of the dd/MM/yyyy quotation date hold the four-digit year.
			String doc_year = DOC.substring(6, 10);
			String dab_rate = "0";
			// The DAB rate is kept as text. Float.parseFloat accepts the trailing f, so "1.20f"
			// becomes 1.2.
			if (plan_no == 814||plan_no == 815) {
				dab_rate = "1f";

			}
			
			if (plan_no == 820) {
				dab_rate = "1.20f";
			}
			
			if (plan_no == 821) {
				dab_rate = "1.15f";
			}
			
			
			if (plan_no == 827) {
				dab_rate = "0.5f";

			}
			String string_mode = sp_mode.getSelectedItem().toString();
			String string_ppt = sp_ppt.getSelectedItem().toString();
			String string_term = sp_term.getSelectedItem().toString();
			String string_sum_assured = et_sum_assured.getText().toString();
			String string_bonus = sp_bonus.getSelectedItem().toString();
			String string_step_rate = sp_steprate.getSelectedItem().toString();
			String string_fab = sp_fab.getSelectedItem().toString();
			String string_tax = sp_tax.getSelectedItem().toString();
			EditText no_of_yly_intallments = (EditText) findViewById(R.id.et_NO_OF_INSTALLMENTS);
			String no_of_yly_intallments_value = no_of_yly_intallments.getText().toString();
			EditText rate_of_interest = (EditText) findViewById(R.id.et_RATE_OF_INTEREST);
			String rate_of_interest_value = rate_of_interest.getText().toString();
			
			String pwbvalue = "0";
			String trbvalue = "0";
			String cirvalue = "0";
			String agent_copy = "0";
			String plan_deatails = "0";
			String irr = "0";
			final CheckBox dab = (CheckBox) findViewById(R.id.cb_DAB);
			String dabvalue;
			if (dab.isChecked()) {
				dabvalue = "YES";
			} else {
				dabvalue = "NO";
			}
			final CheckBox pwb = (CheckBox) findViewById(R.id.cb_PWB);
			if (pwb.isChecked()) {
				pwbvalue = "1";
			}
			final CheckBox trb = (CheckBox) findViewById(R.id.cb_TRB);
			if (trb.isChecked()) {
				trbvalue = "1";
			}
			final CheckBox cir = (CheckBox) findViewById(R.id.cb_CIR);
			if (cir.isChecked()) {
				cirvalue = "1";
			}
			
			final RadioButton radiomaleButton = (RadioButton) findViewById(R.id.rb_GENDER_MALE);
			String sex;
			if (radiomaleButton.isChecked()) {
				sex = "Male";
			} else {
				sex = "Female";
			}
			// The new row id is one more than the largest stored id. A NULL result from an empty
			// table turns into 0, so the first row gets id 1.
			String id = getScalar("select max(id) from store_current_quote");
			if (id == null) {
				id = "0";
			}
			int id_value = Integer.parseInt(id);
			id_value++;
			

			final CheckBox agentcopy = (CheckBox) findViewById(R.id.cb_AGENT_COPY);
			final CheckBox plandetails = (CheckBox) findViewById(R.id.cb_SHOW_PLAN);
			final CheckBox irr_value = (CheckBox) findViewById(R.id.cb_IRR);
			if (agentcopy.isChecked()) {
				agent_copy = "1";
			}
			if (plandetails.isChecked()) {
				plan_deatails = "1";
			}
			if (irr_value.isChecked()) {
				irr = "1";
			}
			int term_for_plan = Integer.parseInt(string_term);
			int ppt_for_plan = Integer.parseInt(string_ppt);
			int age_la_for_plan = Integer.parseInt(la_age);

			float dab_rate_for_plan = Float.parseFloat(dab_rate);
			float expected_value_from_ui = Float.parseFloat(string_sum_assured);

			float min_sum_assured = Float.parseFloat(getScalar("select minsa from plan_details where table_no="+ plan_no) );
			// The premium is worked out for a fixed sum assured of 1,000,000. The entered amount
			// is then scaled against it.
			float excepted_sum_assured = 1000000.00f;
			float tabularpremium = planproj.gettabularpremium(plan_no,term_for_plan, ppt_for_plan, age_la_for_plan);
			
			// The rebate lookups get 1 for a single-premium plan and 100 for any other PPT. The
			// real PPT stays in string_ppt for the insert.
			if(ppt_for_plan==1)
			{
				ppt_for_plan=1;
			}else
			{
				ppt_for_plan=100;
			}
		
			
			float ylymoderebate = planproj.getmoderebate(plan_no, "Yly", ppt_for_plan);
			float lsarebate;
			
			// Plan 816 looks up its large sum rebate by term, and every other plan uses the 1 or
			// 100 value.
			if(plan_no==816){
				lsarebate = planproj.getlsarebate(plan_no, excepted_sum_assured, term_for_plan);
			}else
			{
				lsarebate = planproj.getlsarebate(plan_no, excepted_sum_assured, ppt_for_plan);
			}
			// Yearly premium per 1,000 of cover, less the mode rebate share and the large sum
			// rebate, times 1,000 units. For example, tabular 50, rebate 0.02 and lsa 2 give (50 -
			// 1 - 2) * 1000 = 47000.
			float yly = (((tabularpremium - (tabularpremium * ylymoderebate)) - lsarebate)) * excepted_sum_assured / 1000;
			if (dabvalue.equals("YES")) {
				// The DAB cover is capped at the plan's limit from Dab_Limit. Its cost is added,
				// then 3.09 percent is added and the total is rounded to a whole amount.
				float eligibledabsumassured = planproj.Dab_Limit(plan_no);
				float dabsumassured = 0;
				if (eligibledabsumassured < excepted_sum_assured) {
					dabsumassured = eligibledabsumassured;
				}
				if (eligibledabsumassured > excepted_sum_assured) {
					dabsumassured = excepted_sum_assured;
				}	
				yly = yly + ((dab_rate_for_plan * dabsumassured) / 1000);
				yly = Math.round((yly + (yly * 3.09f / 100)));
			}
			// The entered value is read as a yearly amount and scaled to a cover that it buys,
			// then rounded down to a multiple of 5000. For example, 50000 with a yly of 52000
			// gives 961538, then 192 lots of 5000, so 960000.
			float sumassured = (int) ((((expected_value_from_ui * excepted_sum_assured) / yly)) / 5000);
			sumassured = (int) (5000 * sumassured);

			// The result is raised to the plan's minimum sum assured from plan_details when it
			// falls below that minimum.
			if (sumassured < min_sum_assured) {
				sumassured = min_sum_assured;
			}
			// The stored sum assured is this derived figure, not the value typed into the field.
			string_sum_assured = String.valueOf(sumassured);
			
			TestAdapter mDbH = new TestAdapter(this);
			mDbH.createDatabase();
			mDbH.open();
			// The values are positional, so their order must match the table's columns: 28 fields
			// and then two "nil" values. Single quotes in the name and company name are doubled to
			// keep the SQL string literals whole.
			String Sqlstatement = "insert into STORE_CURRENT_QUOTE values('"
					+ doc_year + "','" + dab_rate + "','" + plan_no + "','" 
					+ DOC + "','" + namela.replace("'", "''") + "','" + la_age + "','" + sex + "','" + company_name.replace("'", "''") + "','"
					+ proposer_age + "','" + selected_planname + "','" + string_mode + "','" 
					+ string_term + "','" + string_ppt + "','" + string_sum_assured + "','" 
					+ string_bonus + "','" + string_step_rate + "','" + string_fab + "','" 
					+ string_tax + "','" + dabvalue + "','" + pwbvalue + "','" + cirvalue + "','" 
					+ trbvalue + "','" + id_value + "','" + no_of_yly_intallments_value + "','" + rate_of_interest_value
					+ "','" + agent_copy + "','" + plan_deatails + "','" + irr  + "','nil','nil')";
			
			mDbH.datainsert(Sqlstatement);
			
			mDbH.close();
			// The age extra choice goes to the projection helper after the row is saved. It is not
			// stored in the row.
			final CheckBox age_extra = (CheckBox) findViewById(R.id.cb_AGE_EXTRA);
			if (age_extra.isChecked()) {
				planproj.set_age_extra(1);				
			} else {
				planproj.set_age_extra(0);
			}
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.planadded), Toast.LENGTH_LONG)
					.show();

		} catch (Exception e) {
			showToast(getResources().getString(R.string.fill_information));

		}
	}

	
	/**
	 * Opens the database helper for each call and returns column 0 of the first result row. Any
	 * failure, such as an empty result, gives "0". A NULL value can still come back as null.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String string;
		try {
			testdata.moveToFirst();
			mDbH.close();
			string = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			string = "0";
		}
		return string;
	}
	
	public void showToast(final String toast) {
		// Posts the toast to the UI thread, so it works from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(EmployerPlanPresentation.this, toast,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	
	/**
	 * Shows the plan's allowed age range in one message. The OK button only closes the dialog.
	 */
	public void alert_massage_for_age_validate(int max_age,int min_age) {
		AlertDialog alertDialog = new AlertDialog.Builder(EmployerPlanPresentation.this).create(); 
		alertDialog.setTitle(getResources().getString(R.string.notification));
		alertDialog.setMessage(getResources().getString(R.string.enter_age)+" "+min_age+" "+getResources().getString(R.string.to)+" "+max_age+" "+ getResources().getString(R.string.selectedplan));
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) { 
				return;
			}

		});
		alertDialog.show();
	}
	
	//Returns to the special plan screen when the user presses Back
	  public void onBackPressed() { 
	  // Back goes to SpecialPlanPresentation with the "Exit" extra and finishes this screen.
	  Intent myIntent = new Intent(EmployerPlanPresentation.this, SpecialPlanPresentation.class); myIntent.putExtra("Exit",
	  true); startActivity(myIntent); finish(); super.onBackPressed(); }




}
