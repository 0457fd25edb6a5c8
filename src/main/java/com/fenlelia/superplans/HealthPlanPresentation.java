/*
 * Drives the screen where members are added to a health plan quote: spinners and text fields
 * collect a member's type, name, age, gender and benefit amount, and each added member becomes a
 * row in the ja_input table through TestAdapter. The member-type spinner is rebuilt from the rows
 * already in that table, so the choices offered depend on who has been added. Every change to the
 * age field runs a TextWatcher that sets the two rider checkboxes and checks the age range for the
 * chosen type. The quote date filled in at start feeds both the date-of-birth age calculation and
 * the stored rows.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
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

public class HealthPlanPresentation extends Activity
{
	/**
	 * ja_type's selection is read on every age change and every insert, so its adapter must be set
	 * before the age field can change.
	 */
	Spinner ja_type,ja_gender,ja_hcb;
	EditText ja_name,ja_age,quotation_date,et_la_age;	
	Button bt_dob_pi;
	/**
	 * Date of birth as dd/MM/yyyy, set by the date picker or by loaddob; loadage reads it.
	 */
	String dob_pi;	
	Calendar myCalendar;	
	CheckBox dab,trb;
	/**
	 * Kept so delete_ja_input_table can relaunch this screen with the same intent it was opened
	 * with.
	 */
	Intent starterIntent;


	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_presentation);
		
		starterIntent=getIntent();
		
		ja_type=(Spinner)findViewById(R.id.sp_JA_TYPE);
		ja_gender=(Spinner)findViewById(R.id.sp_JA_GENDER);
		ja_name=(EditText)findViewById(R.id.et_JA_NAME);
		ja_hcb=(Spinner)findViewById(R.id.sp_JA_HCB);		
		ja_age=(EditText)findViewById(R.id.et_AGE);
		quotation_date=(EditText)findViewById(R.id.et_QUOTATION_DATE);
		
		
		dab=(CheckBox)findViewById(R.id.cb_JA_DAB);
		dab.setChecked(true);
		
		trb=(CheckBox)findViewById(R.id.cb_JA_TRB);  
		trb.setChecked(true);
		
		// Rows left in ja_input survive only when the first bt_id value is exactly 101; any other
		// value, including the "0" getScalar returns on failure, empties the table before the
		// spinners are filled.
		String entry=getScalar("select bt_id from button_identification");
		int check_entry=Integer.parseInt(entry);
		
		if(check_entry != 101)
		{
			delete_ja_input();
		}		
		// The quote date has to be in place before any age calculation, which reads it.
		loadcurrentdate();
		load_ja_type();
		load_ja_hcb();
		load_ja_gender();
		
		bt_dob_pi = (Button)findViewById(R.id.bt_DOB);		
		bt_dob_pi.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				// A fresh calendar on each tap, so the dialog opens on the current date.
				myCalendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener date_for_pi_dob = new DatePickerDialog.OnDateSetListener() 
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
					{
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String myFormat = "dd/MM/yyyy";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
						dob_pi =""+ sdf.format(myCalendar.getTime());
																	
						// Writing the computed age into the age field fires the TextWatcher below,
						// which updates the rider boxes and runs the range check.
						HealthPlanPresentation.this.loadage();
					}
				};
				new DatePickerDialog(HealthPlanPresentation.this, date_for_pi_dob, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		TextView logo_text=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					
					// Only a release within the first 115 pixels from the view's left edge acts;
					// every other touch is still consumed because true is returned.
					if(event.getX() < 115)
					{
						// The first intent clears activities above MainActivity and carries the
						// exit flag; after this screen finishes, a second MainActivity launch
						// carries the "massage" flag.
						Intent logo_action=new Intent(HealthPlanPresentation.this,MainActivity.class);		
						logo_action.putExtra("Exit me", true);
						logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(logo_action);
						finish();	
						Intent logo_action_new=new Intent(HealthPlanPresentation.this,MainActivity.class);	
						logo_action_new.putExtra("massage", true);
						startActivity(logo_action_new);
					}
				}							
				return true;
			}
		});   
		
		Button bt_add_member=(Button)findViewById(R.id.bt_JA_ADD_MEMBER);
		bt_add_member.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				insert_data_to_ja_input_table();
			}
		});
		
		Button bt_wallpaper=(Button)findViewById(R.id.bt_wallpaper);
		bt_wallpaper.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent wallpaper=new Intent(HealthPlanPresentation.this,WallPapers.class);
				startActivity(wallpaper);
				
			}
		});
		
		Button bt_clear_quote=(Button)findViewById(R.id.bt_JA_CLEAR_QUOTE);
		bt_clear_quote.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				delete_ja_input_table();
			}
		});
		
		Button bt_view_current_quote=(Button)findViewById(R.id.bt_JA_VIEW_SUMMARY);
		bt_view_current_quote.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				navigate_to_ja_current_quote();
			}
		});	
		
		// Same view as ja_age; both fields point at R.id.et_AGE.
		et_la_age=(EditText)findViewById(R.id.et_AGE);		
		et_la_age.addTextChangedListener(new TextWatcher()
		{				
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}					
			@Override
			public void afterTextChanged(Editable s)
			{
				// An empty or non-numeric age makes parseInt throw inside these calls and the
				// exception is swallowed; when load_dab_trb throws first, load_age_validate does
				// not run.
				try 
				{					
					load_dab_trb();
					load_age_validate();
				
				}catch(Exception e){}				
			}
		});		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	/**
	 * Rebuilds member-type choices from ja_input: an empty table offers only Principal Insured;
	 * otherwise the loop body runs once, on the last row, since moveToNext then passes the end.
	 * One Principal Insured and one Spouse row give Parents and Children; one Principal Insured
	 * and no Spouse give Spouse, Parents and Children; any Principal Insured count other than 1
	 * gives Principal Insured alone.
	 */
	public void load_ja_type()
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String [] ja_typearray={"Principal Insured","Spouse","Parents/Parents-in-law","Children"};
		int check_pi_name=Integer.parseInt(getScalar("select count(pi_type) from ja_input where pi_type='Principal Insured'"));
		int check_spouse_name=Integer.parseInt(getScalar("select count(pi_type) from ja_input where pi_type='Spouse'"));
		String checkdatain_ja_input_table="select pi_type from ja_input";

		
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		
		Cursor data_in_ja_input=mDbH.getTestData(checkdatain_ja_input_table,0);
		data_in_ja_input.moveToLast();
		
		if (!data_in_ja_input.isAfterLast())	
		{
			while(!data_in_ja_input.isAfterLast())
		    {  
				if(check_pi_name == 1)
				{
					if(check_spouse_name == 1)
					{

						
						adapter.add(ja_typearray[2]);
						adapter.add(ja_typearray[3]);
					}
					else
					{
						
						adapter.add(ja_typearray[1]);
						adapter.add(ja_typearray[2]);
						adapter.add(ja_typearray[3]);
					}
				}
				else
				{
					adapter.add(ja_typearray[0]);
				}
		        
		        data_in_ja_input.moveToNext();
			}	        
		} 
		else
		{		

			
			adapter.add(ja_typearray[0]);
		}
		ja_type.setAdapter(adapter);	
	}
	
	public void load_ja_hcb()
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The amounts are shown as strings and parsed back to int on insert.
		String [] ja_hbc_array={"1000","2000","3000","4000"};
		adapter.add(ja_hbc_array[0]);
		adapter.add(ja_hbc_array[1]);
		adapter.add(ja_hbc_array[2]);
		adapter.add(ja_hbc_array[3]);
		ja_hcb.setAdapter(adapter);	
	}
	
	public void load_ja_gender()
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String [] ja_typearray={"Male","Female"};
		adapter.add(ja_typearray[0]);
		adapter.add(ja_typearray[1]);
		ja_gender.setAdapter(adapter);		
	}

	private void loadcurrentdate()
	{		
		Calendar cal= Calendar.getInstance();		
		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);				
		int Day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1.
		int Month = (cal.get(Calendar.MONTH) + 1);
		int Year = cal.get(Calendar.YEAR);
		String CurrentDate;
		// Zero-pads to dd/MM/yyyy, so day 5 with month index 2 becomes "05/03/" before the year;
		// loaddob relies on this fixed layout.
		if(Day<10)
			CurrentDate = "0"+Day + "/";
		else	
			CurrentDate = Day + "/";
		if(Month<10)
			CurrentDate = CurrentDate + "0"+Month + "/";
		else
			CurrentDate = CurrentDate + Month + "/";
		CurrentDate = CurrentDate+Year;
		quotation_date.setText(CurrentDate);
	}
	
	public void loadage()
	{
		 int lbdnbd=0;
		 Utility age_calculator=new Utility(this);
		 String DOC=quotation_date.getText().toString();
		 int age=age_calculator.agecalculation(DOC,dob_pi,lbdnbd,904);
		 // Negative results are shown as 0.
		 if(age<0){age=0;}
		 ja_age.setText(""+age);
	}
	
	/**
	 * Works the other way from loadage: keeps the day and month of the quote date, asks Utility
	 * for the year from the typed age, and stores the result in dob_pi.
	 */
	public void loaddob(boolean dob_la_flag,boolean dob_proposer_flag)
	{
		
		
		String age=ja_age.getText().toString();
		int age_pi=Integer.parseInt(age);
		
		Utility dob_calculator=new Utility(this);
		
		String DOC=quotation_date.getText().toString();
	
		// Characters 0-1 and 3-4 are the day and month because loadcurrentdate writes dd/MM/yyyy.
		String doc_date=DOC.substring(0,2);
		String doc_month=DOC.substring(3,5);
		int doc_year;		
		doc_year=dob_calculator.agecalculation(DOC,age_pi);		
		String doc_year_data=String.valueOf(doc_year);		
		dob_pi=doc_date+"/"+doc_month+"/"+doc_year_data;					
	}
	
	/**
	 * Two catch levels choose the message: a missing selection or an empty or non-numeric age
	 * fails before the inner try and shows fill_information, while any error inside the inner try,
	 * including the under-18 checks, shows age_not_suitable and clears the age.
	 */
	public void insert_data_to_ja_input_table()
	{
		try{
			
		String type="",name="";
		type=ja_type.getSelectedItem().toString();
		name=ja_name.getText().toString();
		
		int age=0;
		age=Integer.parseInt(ja_age.getText().toString());
		
		try{
			
		
		// Parsing an empty string throws NumberFormatException, which sends adults under 18 to the
		// inner catch; Children get no lower check here.
		if(type.equals("Principal Insured")){if(age<18){age=Integer.parseInt("");}}
		if(type.equals("Spouse")){if(age<18){age=Integer.parseInt("");}}
		if(type.equals("Parents/Parents-in-law")){if(age<18){age=Integer.parseInt("");}}	
		
		String gender="";
		int gender_value=0;
		gender=ja_gender.getSelectedItem().toString();
		// Any gender other than Male is stored as 2.
		if(gender.equals("Male")){gender_value=1;}else{gender_value=2;}
		
		int hcb=0;
		hcb=Integer.parseInt(ja_hcb.getSelectedItem().toString());
		
		CheckBox dab=(CheckBox)findViewById(R.id.cb_JA_DAB);
		String dab_value="";
		if(dab.isChecked())
		{
			dab_value="1";
		}
		else
		{
			dab_value="0";
		}
		
		CheckBox trb=(CheckBox)findViewById(R.id.cb_JA_TRB);
		String trb_value="";
		if(trb.isChecked())
		{
			trb_value="1";
		}
		else
		{
			trb_value="0";
		}		
		// max(id) on an empty table yields null, so numbering starts at 1; otherwise the new id is
		// one above the current highest, e.g. 3 becomes 4.
		String id_string_value=getScalar("select max(id) from ja_input");
		
		if(id_string_value == null)
		{
			id_string_value = "0";
		}
		
		int id=Integer.parseInt(id_string_value);
		id++;
		
		String quote_date=quotation_date.getText().toString();
		// Every row gets the literal "nil" as its date of birth.
		String dob="nil";
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		// quotes in the typed name are doubled so they stay inside the SQL literal
		String Sqlstatement="insert into ja_input values('"+type+"','"+name.replace("'","''")+"',"+age+","+gender_value+","+hcb+",'yly/hly','"+dab_value+"','"+trb_value+"','"+quote_date+"','"+dob+"','"+id+"')";										
		mDbH.datainsert(Sqlstatement);
		mDbH.close();
		
		Toast.makeText(getApplicationContext(),id+" "+getResources().getString(R.string.member_added_to_quote),Toast.LENGTH_LONG).show();		
		// Refreshing the type spinner drops types already filled, e.g. after the first Principal
		// Insured it offers Spouse, Parents and Children.
		load_ja_type();
		
		// Clearing the age fires the TextWatcher, which unchecks and disables both riders until a
		// new age is entered.
		ja_age.setText("");
		ja_name.setText("");
		
		}catch(Exception e){ja_age.setText("");
		Toast.makeText(getApplicationContext(),getResources().getString(R.string.age_not_suitable),Toast.LENGTH_LONG).show();		
		
		}
		
				
		}catch(Exception ex){Toast.makeText(getApplicationContext(),getResources().getString(R.string.fill_information),Toast.LENGTH_LONG).show();}
	}
	
	/**
	 * Same delete as delete_ja_input_table but with no toast or restart; onCreate uses it.
	 */
	public void delete_ja_input()
	{
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		
		String Sqlstatement_ja="delete from ja_input";
		mDbH.datainsert(Sqlstatement_ja);
		mDbH.close();
	}
	
	public void delete_ja_input_table()
	{
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		String Sqlstatement_ja="delete from ja_input";
		mDbH.datainsert(Sqlstatement_ja);
		mDbH.close();
		Toast.makeText(getApplicationContext(),getResources().getString(R.string.clear_all_data),Toast.LENGTH_LONG).show();		
		// Relaunching with the original intent reruns onCreate, so spinners and fields return to
		// their starting state.
		startActivity(starterIntent);
		finish();
		
	}
	/**
	 * Returns the first column of the first row as a string, or "0" when the move or read throws;
	 * a SQL NULL comes back as null, which the max(id) caller handles.
	 */
	public String getScalar(String sqlString) {
		String result = "0";
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			result = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			result = "0";
		}
		return result;

	}
	
	public void navigate_to_ja_current_quote()
	{
		// The quote screen opens only when ja_input has at least one row.
		int check_data_in_current_quote=Integer.parseInt(getScalar("select count(*) from ja_input"));
		if(check_data_in_current_quote != 0)
		{
			Intent health_plan_current_quote_activity=new Intent(HealthPlanPresentation.this,HealthPlanCurrentQuote.class);
			startActivity(health_plan_current_quote_activity);

		}
		else
		{
			
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.health_plan_no_plan_exits),Toast.LENGTH_LONG).show();	
		}
	}
	/**
	 * Riders follow age: TRB is allowed from 18 to 50 and DAB from 18 to 60, but DAB is also
	 * switched off whenever TRB ends unchecked, so at 55 both end unchecked and disabled; an empty
	 * field disables both.
	 */
	public void load_dab_trb()
	{		
		String la_age=et_la_age.getText().toString();
		if(la_age.length()>=1)
		{
			int age=Integer.parseInt(et_la_age.getText().toString());
	        if(age>=18 && age<=50)
	        {
	        	trb.setChecked(true);
	        	trb.setEnabled(true);
	        }
	        else
	        {
	        	trb.setChecked(false); 
	        	trb.setEnabled(false);
	        }
	        if(age>=18 && age<=60)
	        {
	        	dab.setChecked(true);
	        	dab.setEnabled(true);
	        }
	        else
	        {
	        	dab.setChecked(false); 
	        	dab.setEnabled(false);
	        }
	        
	        if(trb.isChecked()== false)
	        {
	        	dab.setChecked(false); 
	        	dab.setEnabled(false);
	        }	
	         
		}
		else
		{
			trb.setChecked(false); 
        	trb.setEnabled(false);
        	dab.setChecked(false); 
        	dab.setEnabled(false);	
		}
	      
	}
	/**
	 * Adult types are checked only once two or more digits are typed, so entering "1" on the way
	 * to "18" raises no alert; Children are checked from the first digit. An out-of-range age
	 * shows the limits and clears the field, which reruns the watcher.
	 */
	public void load_age_validate()
	{	
		String ja_type_name=(String)ja_type.getSelectedItem();		
		String la_age=et_la_age.getText().toString();
		int age=Integer.parseInt(et_la_age.getText().toString());
		
		if(ja_type_name.equals("Principal Insured"))
		{
			if( (la_age.length()>=2) && (age<18 || age>65))
			{
				alert_massage_for_age_validate(65,18);
				et_la_age.setText("");				
			}			
		}
		
		if(ja_type_name.equals("Spouse"))
		{
			if(la_age.length()>=2 && (age<18 || age>65))
			{
				alert_massage_for_age_validate(65,18);
				et_la_age.setText("");				
			}
		}
		if(ja_type_name.equals("Parents/Parents-in-law"))
		{
			if(la_age.length()>=2 && (age<18 || age>75))
			{
				alert_massage_for_age_validate(75,18);
				et_la_age.setText("");				
			}
		}		
		
		if(ja_type_name.equals("Children"))
		{
			if(la_age.length()>=1 && (age<0 || age>17))
			{
				alert_massage_for_age_validate(17,0);
				et_la_age.setText("");				
			}
		}
		
	}
	public void alert_massage_for_age_validate(int max_age,int min_age)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(HealthPlanPresentation.this).create();

		alertDialog.setTitle(getResources().getString(R.string.notification));
		// The message joins enter_age, the minimum, to, the maximum and selectedmember with
		// spaces.
		alertDialog.setMessage(getResources().getString(R.string.enter_age)+" "+min_age+" "+getResources().getString(R.string.to)+" "+max_age+" "+getResources().getString(R.string.selectedmember));
		alertDialog.setIcon(R.drawable.ic_launcher);

		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			return; 
			}
			});		
		alertDialog.show();
	}
	
	/**
	 * Opens SpecialPlanPresentation with the Exit flag and finishes this screen before the default
	 * back handling.
	 */
	@Override
	public void onBackPressed() 
	{
		Intent myIntent=new Intent(HealthPlanPresentation.this,SpecialPlanPresentation.class);
		myIntent.putExtra("Exit", true);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}
}
