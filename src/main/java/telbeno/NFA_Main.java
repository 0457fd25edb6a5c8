/*
 * Collects one fund need per Add tap, stores it as a row of telbeno_nfa_input, then hands on to
 * NFA_CurrentQuote. onCreate binds the views, fills the plan, tax and mode spinners, and installs
 * blur checks on the two year fields. The plan spinner's selection drives both the mode list and
 * the reference text. An Add runs check_input, takes the next id from max(id), writes 21 values
 * through insert_need, clears only the need-specific fields and asks through alert_result whether
 * to go on. View opens the quote only when the table has a row with a non-null year; the dialog's
 * NO always opens it.
 */
package telbeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.DataBaseHelper;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import java.util.Calendar;

/**
 * Screen for entering new fund needs one row at a time into telbeno_nfa_input (the plan meant to
 * meet each need), then moving on to NFA_CurrentQuote. telbeno_input is left as it is, since
 * NFA_CurrentQuote projects those rows too.
 */
public class NFA_Main extends Activity implements OnClickListener
{

	/**
	 * Plain text inputs. Every number in them is parsed on Add, and et_ppt holds a count of years
	 * that is turned into an end year before storing.
	 */
	EditText et_name,et_age,et_proposer_name,et_proposer_age,et_year,et_fund_needed,et_fund_year,et_ppt,et_bonus,et_fab,et_reference,et_purpose;
	Spinner sp_plan,sp_mode,sp_tax;
	CheckBox cb_dab,cb_trb,cb_pwb,cb_cir;
	Button bt_add,bt_view;
	/**
	 * Recomputed from the table on every Add before it is used, so this starting value is never
	 * written.
	 */
	int max_id=1;
	/**
	 * Built in the field initializer with the activity itself. In this class it only shows
	 * one-button alerts.
	 */
	ProcessBarCFP pro = new ProcessBarCFP(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nfa_main);
		
		et_name=(EditText)findViewById(R.id.et_NAME);
		et_age=(EditText)findViewById(R.id.et_AGE);
		et_proposer_name=(EditText)findViewById(R.id.et_PROPOSER_NAME);
		et_proposer_age=(EditText)findViewById(R.id.et_PROPOSER_AGE);
		et_year=(EditText)findViewById(R.id.et_YEAR);
		et_fund_needed=(EditText)findViewById(R.id.et_FUND_NEEDED);
		et_fund_year=(EditText)findViewById(R.id.et_FUND_YEAR);
		et_ppt=(EditText)findViewById(R.id.et_PPT);
		et_bonus=(EditText)findViewById(R.id.et_BONUS);
		et_fab=(EditText)findViewById(R.id.et_FAB);
		et_reference=(EditText)findViewById(R.id.et_REFERENCE);
		et_purpose=(EditText)findViewById(R.id.et_PURPOSE);
		sp_plan=(Spinner)findViewById(R.id.sp_PLAN_NAME);
		sp_mode=(Spinner)findViewById(R.id.sp_MODE);
		sp_tax=(Spinner)findViewById(R.id.sp_TAX_SLAB);
		cb_dab=(CheckBox)findViewById(R.id.cb_DAB);
		cb_trb=(CheckBox)findViewById(R.id.cb_TRB);
		cb_pwb=(CheckBox)findViewById(R.id.cb_PWB);
		cb_cir=(CheckBox)findViewById(R.id.cb_CIR);
		bt_add=(Button)findViewById(R.id.bt_ADD_MEMBER);
		bt_view=(Button)findViewById(R.id.bt_VIEW);
		
		bt_add.setOnClickListener(this);
		bt_view.setOnClickListener(this);
		
		// Each plan entry must begin with a three-digit plan number, because both the mode lookup
		// and the insert parse substring(0, 3). An entry starting "914" yields plan 914.
		ArrayAdapter<CharSequence> adapter_plans = ArrayAdapter.createFromResource(this, R.array.nfa_plan_list,android.R.layout.simple_spinner_item);
		adapter_plans.setDropDownViewResource(R.layout.spinner_dropdown);
		sp_plan.setAdapter(adapter_plans);
		
		ArrayAdapter<String> adapter_tax = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter_tax.setDropDownViewResource(R.layout.spinner_dropdown);
		// Whatever Utility loads into the tax slab list must parse as a float, because the
		// selected slab is stored through Float.parseFloat.
		sp_tax.setAdapter(new Utility(this).utilityloadtaxslab(adapter_tax));
		
		Calendar cal = Calendar.getInstance();
		// the plans start this year unless the field is changed
		et_year.setText(""+cal.get(Calendar.YEAR));
	
		// Only the trimmed length is tested on blur, so "20a6" passes here and is rejected later
		// by check_input's parse. A wrong length clears the field so the bad value does not stay.
		et_year.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if(!(hasFocus))
					{
						if(et_year.getText().toString().trim().length()!=4)
						{
							et_year.setText("");
							pro.alert_box_one_button("Notification", "Year should be 4 digit", NFA_Main.this, "OK", 0);
						}
					}
				}
			});
		
		// When the fund year loses focus, a fund year equal to or before the year is cleared. If
		// either field fails to parse, the exception is swallowed and nothing is checked here;
		// check_input applies the same rule again on Add.
		et_fund_year.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!(hasFocus))
				{
					try
					{
						int year_test=Integer.parseInt(et_year.getText().toString().trim());
						int fund_year_test=Integer.parseInt(et_fund_year.getText().toString().trim());
						if(fund_year_test<=year_test)
						{
							et_fund_year.setText("");
							pro.alert_box_one_button("Notification", "Fund Needed Year should be greater than Year", NFA_Main.this, "OK", 0);
						}
					}
					catch(Exception E)
					{
					}
				}
			}
		});
		
		// A Spinner also reports its initial selection after layout, so the mode list and
		// reference are filled before any user choice. Each later pick rebuilds the mode adapter,
		// which resets the mode to its first entry, and overwrites any reference the user typed.
		sp_plan.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{
				// the modes are the ones the plan offers (Utility.utilityloadmode), and the chosen
				// plan is the source of the fund
				String plan_name=sp_plan.getSelectedItem().toString();
				ArrayAdapter<String> adapter_mode = new ArrayAdapter<String>(NFA_Main.this,android.R.layout.simple_spinner_item);
				adapter_mode.setDropDownViewResource(R.layout.spinner_dropdown);
				sp_mode.setAdapter(new Utility(NFA_Main.this).utilityloadmode(adapter_mode, Integer.parseInt(plan_name.substring(0, 3))));
				et_reference.setText(plan_name);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		
		});
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.bt_VIEW :
				// count(year) counts the rows whose year is not null. Because getScalar answers
				// "0" on failure, a query error also leads to the no-data alert.
				if(!(getScalar("select count(year) from telbeno_nfa_input").equals("0")))
				{
					Intent current_quote = new Intent(NFA_Main.this,NFA_CurrentQuote.class);
					startActivity(current_quote);
				}
				else
				{
					pro.alert_box_one_button("Notification", "There is no data in current quote", NFA_Main.this, "OK", 0);
				}
				
			break;
			case R.id.bt_ADD_MEMBER :
					if(check_input())
					{
						try
						{
							// The next id is max(id)+1, so a maximum of 4 gives 5. On an empty
							// table max is NULL. Whether that arrives as "0" or as a value
							// parseInt rejects, the result is id 1.
							max_id=Integer.parseInt(getScalar("select max(id) from telbeno_nfa_input"));
							max_id=max_id+1;
						}
						catch(Exception e)
						{
							max_id=1;
						}
						// check_input has already parsed every typed number used below. The plan
						// number and tax slab parses rely on the spinner contents instead.
						String plan_name=sp_plan.getSelectedItem().toString();
						int year=Integer.parseInt(et_year.getText().toString().trim());
						// the 21 columns of telbeno_nfa_input in order; NFA_CurrentQuote reads them by
						// position: term = maturity_year - year, ppt = ppt_year - year
						insert_need(new Object[]{plan_name,Integer.parseInt(plan_name.substring(0, 3)),max_id,
								Integer.parseInt(et_age.getText().toString().trim()),
								Float.parseFloat(et_fund_needed.getText().toString().trim()),
								Integer.parseInt(et_fund_year.getText().toString().trim()),
								Integer.parseInt(et_bonus.getText().toString().trim()),
								Integer.parseInt(et_fab.getText().toString().trim()),
								year+Integer.parseInt(et_ppt.getText().toString().trim()),
								et_reference.getText().toString().trim(),et_name.getText().toString().trim(),year,
								sp_mode.getSelectedItem().toString(),cb_dab.isChecked()?"YES":"NO",
								cb_trb.isChecked()?1:0,cb_pwb.isChecked()?1:0,cb_cir.isChecked()?1:0,
								Float.parseFloat(sp_tax.getSelectedItem().toString()),et_purpose.getText().toString().trim(),
								et_proposer_name.getText().toString().trim(),
								Integer.parseInt(et_proposer_age.getText().toString().trim())});
						
						// The person, year, plan and riders are left as they are for the next need.
						et_fund_needed.setText("");
						et_fund_year.setText("");
						et_ppt.setText("");
						et_purpose.setText("");
						
						alert_result("Do you want to add more Fund Needs ?", "Notification", NFA_Main.this, "YES", "NO");
					}
				
			break;
		}
	}
	
	/**
	 * Writes one need. TestAdapter has no statement with bound values but for the agent details,
	 * so the insert goes through the database its helper opens.
	 */
	public void insert_need(Object[] values)
	{
		// A new TestAdapter and helper are made for each insert. createDatabase runs before the
		// helper opens the writable database, and the helper is closed after the one statement.
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		DataBaseHelper helper = new DataBaseHelper(this);
		SQLiteDatabase database = helper.getWritableDatabase();
		// No column list is given, so the 21 bound values must match the table's columns in count
		// and order. Passing them as bind arguments keeps quotes in names or purposes from
		// breaking the statement.
		database.execSQL("insert into telbeno_nfa_input values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", values);
		helper.close();
	}
	
	/**
	 * Validates the form and shows a single toast for the first failing rule: all fields but the
	 * requirement are filled, the numbers parse, the years have 4 digits, the fund is needed after
	 * the year, and premiums are paid for 1 to that many years (once for a single premium).
	 */
	public boolean check_input()
	{
		boolean valid=false;
		// et_purpose is the one text field left out, so a need may be saved without a purpose.
		EditText[] required={et_name,et_age,et_proposer_name,et_proposer_age,et_year,et_fund_needed,et_fund_year,et_ppt,et_bonus,et_fab,et_reference};
		for(EditText field : required)
		{
			if(field.getText().toString().trim().length()==0)
			{
				Toast.makeText(NFA_Main.this, "Please fill all information", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// A non-numeric entry in any of these fields throws and ends in the catch below, which
		// shows the same message as an empty field.
		try
		{
			Integer.parseInt(et_age.getText().toString().trim());
			Integer.parseInt(et_proposer_age.getText().toString().trim());
			Integer.parseInt(et_bonus.getText().toString().trim());
			Integer.parseInt(et_fab.getText().toString().trim());
			Float.parseFloat(et_fund_needed.getText().toString().trim());
			int year_test=Integer.parseInt(et_year.getText().toString().trim());
			int fund_year_test=Integer.parseInt(et_fund_year.getText().toString().trim());
			int ppt_test=Integer.parseInt(et_ppt.getText().toString().trim());
			
			// Length is tested on the trimmed text, not on the parsed value, so "0999" counts as
			// four digits.
			if((et_year.getText().toString().trim().length()==4) && (et_fund_year.getText().toString().trim().length()==4))
			{
				if(year_test<fund_year_test)
				{
					// The paying term must fit between the two years. A 15-year gap allows 1 to 15
					// paying years, and 0 or 16 is refused.
					if(ppt_test<1 || ppt_test>fund_year_test-year_test)
						Toast.makeText(NFA_Main.this, "Premium Paying Years should be from 1 to the years till the Fund Needed Year", Toast.LENGTH_SHORT).show();
					else if(sp_mode.getSelectedItem().toString().equals("SINGLE PREMIUM") && ppt_test!=1)
						Toast.makeText(NFA_Main.this, "Single Premium is paid once: Premium Paying Years should be 1", Toast.LENGTH_SHORT).show();
					else
						valid=true;
				}
				else
				{
					Toast.makeText(NFA_Main.this, "Fund Needed Year should be greater than Year", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(NFA_Main.this, "All Years should be 4 digit number", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			Toast.makeText(NFA_Main.this, "Please fill all information", Toast.LENGTH_SHORT).show();
		}
		// valid is set only on the last branch, so every path that shows a toast returns false.
		return valid;
	}
	
	/**
	 * YES only closes the dialog so the form stays open for another need. NO moves on to
	 * NFA_CurrentQuote.
	 */
	public void alert_result(final String msg, final String notification, final Context ctx, final String bt1, final String bt2)
	{
	    	// onClick already runs on the UI thread, where runOnUiThread runs the dialog code at
	    	// once.
	    	runOnUiThread(new Runnable()
	    	{
	    		public void run() 
	    		{
	    			final Dialog dialog = new Dialog(ctx);
	    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    			dialog.setContentView(R.layout.alert_box);
	    			// Neither back nor a tap outside closes the dialog, so one of the two buttons
	    			// decides what happens next.
	    			dialog.setCancelable(false);
	    			dialog.setCanceledOnTouchOutside(false);
	    			 // R.layout.alert_box must provide alert_title, alert_msg_body and both
	    			 // buttons. The two button labels come from the caller.
	    			 TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
	    			 TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
	    			 textview.setText(notification);
	    			 msg_body.setText(msg);
	    			 Button alert_button1=(Button) dialog.findViewById(R.id.alert_button1);
	    			 Button alert_button2=(Button) dialog.findViewById(R.id.alert_button2);
	    			 
	    			 alert_button1.setText(bt1);
	    			 alert_button2.setText(bt2);
	    			 
	    			 alert_button1.setOnClickListener(new OnClickListener() 
	    			 {
					
						@Override
						public void onClick(View v)
						{
						
							dialog.dismiss();
						}
					});
	    			 
	    			 
	    			 alert_button2.setOnClickListener(new OnClickListener() 
	    			 {
					
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							// This activity is not finished, so pressing back from the quote
							// returns to the form with its kept fields.
							Intent current_quote = new Intent(NFA_Main.this,NFA_CurrentQuote.class);
							startActivity(current_quote);
						}
					});
		
	    			dialog.show();
	    		}
	    	});
	}
	
	/**
	 * Returns column 0 of the first row of the query, or "0" on any failure.
	 */
	public String getScalar(String sqlString)
	{
		// A new Utility is built on each call. Both the View check and the id lookup go through
		// here.
		return new Utility(this).getScalar(sqlString);
	}
}
