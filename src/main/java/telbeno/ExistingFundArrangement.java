/*
 * Collects the user's existing investments as rows of the telbeno_input table, one row per Add
 * tap, and then hands off to EFA_CurrentQuote to review them or to NFA_Main to move on. onCreate
 * empties both input tables, wires the fields, and attaches focus checks that clear a year field
 * as soon as it breaks the ordering year ≤ premium year ≤ maturity year. onClick routes the three
 * buttons: Add runs check_input, reads the next id through getScalar and inserts a row, View goes
 * to the quote only when rows exist, and Skip empties telbeno_input before leaving. Alerts come
 * from the shared ProcessBarCFP helper or from the local two-button alert_result.
 */
package telbeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.util.Calendar;

/**
 * Screen for entering existing investments one row at a time into
 * telbeno_input, then moving on to the current quote view or to NFA_Main.
 */
public class ExistingFundArrangement extends Activity implements OnClickListener
{

	/**
	 * Entry fields for one investment row; year, reference and purpose keep their text after an
	 * Add, while the other fields are cleared.
	 */
	EditText et_name,et_year,et_riskcover,et_accriskcover,et_premium,et_mturity_amount,et_maturity_year,et_premium_year,et_reference,et_purpose;
	Button bt_add,bt_view,bt_skip_last;
	TextView bt_skip;
	
	/**
	 * Id given to the next inserted row, recomputed from the table on every Add rather than kept
	 * as a running count.
	 */
	int max_id=1;
	Spinner sp;
	/**
	 * Shared helper that builds the one-button alerts used by the focus checks and the View
	 * button.
	 */
	ProcessBarCFP pro = new ProcessBarCFP(this);
	/**
	 * Handle used for the DELETE and INSERT statements; getScalar opens its own adapter for reads.
	 */
	TestAdapter db = new TestAdapter(ExistingFundArrangement.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.efa_main);
		
		et_name=(EditText)findViewById(R.id.et_NAME);
		et_year=(EditText)findViewById(R.id.et_YEAR);
		et_riskcover=(EditText)findViewById(R.id.et_RISKCOVER);
		et_accriskcover=(EditText)findViewById(R.id.et_ACC_RISKCOVER);
		et_premium=(EditText)findViewById(R.id.et_PREMIUM);
		et_mturity_amount=(EditText)findViewById(R.id.et_MATURITY_AMOUNT);
		et_maturity_year=(EditText)findViewById(R.id.et_MATURITY_YEAR);
		et_premium_year=(EditText)findViewById(R.id.et_PREMIUM_YEAR);
		et_reference=(EditText)findViewById(R.id.et_REFERENCE);
		et_purpose=(EditText)findViewById(R.id.et_PURPOSE);
		
		bt_add=(Button)findViewById(R.id.bt_ADD_MEMBER);
		bt_view=(Button)findViewById(R.id.bt_VIEW);
		bt_skip_last=(Button)findViewById(R.id.bt_SKIPDATA);
		bt_skip=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		sp=(Spinner)findViewById(R.id.sp_REFERENCE_DATA);
		// Both input tables are emptied each time the screen is created, so a visit never sees
		// rows left by an earlier one.
		db.datainsert("delete from telbeno_input");
		db.datainsert("delete from telbeno_nfa_input");
		
		bt_add.setOnClickListener(this);
		bt_view.setOnClickListener(this);
		bt_skip_last.setOnClickListener(this);
		
		ArrayAdapter<CharSequence> adapter_reference = ArrayAdapter.createFromResource(this, R.array.reference_name_list_efa,android.R.layout.simple_spinner_item);
		adapter_reference.setDropDownViewResource(R.layout.spinner_dropdown);
		sp.setAdapter(adapter_reference);
		
		
		Calendar cal = Calendar.getInstance();
		// Year defaults to the current calendar year, which the premium-year check below compares
		// against.
		et_year.setText(""+cal.get(Calendar.YEAR));
	
		et_year.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if(!(hasFocus))
					{
						// Only the length is tested here, so any four characters pass this check;
						// check_input parses the value later.
						if(et_year.getText().toString().trim().length()!=4)
						{
							et_year.setText("");
							pro.alert_box_one_button("Notification", "Year should be 4 digit", ExistingFundArrangement.this, "OK", 0);
						}
					}
				}
			});
		
		et_premium_year.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!(hasFocus))
				{
					
					try
					{
						// An empty or non-numeric field makes parseInt throw, and the catch below
						// swallows it, so the check is skipped with no alert until both years hold
						// numbers.
						int year_test=Integer.parseInt(et_year.getText().toString().trim());
						int premium_year_test=Integer.parseInt(et_premium_year.getText().toString().trim());
						// For example, a premium year one less than the year clears the premium
						// field; an equal premium year is accepted.
						if((year_test>premium_year_test))
						{
							et_premium_year.setText("");
							pro.alert_box_one_button("Notification", "Premium Year should be greater than or equal to Current Year ", ExistingFundArrangement.this, "OK", 0);
						}
					}
					catch(Exception E)
					{
					}
					
					
				}
			}
		});
		
		et_maturity_year.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if(!(hasFocus))
					{
						
						try
						{
							// As with the premium year, an unparsable field on either side
							// silently skips this comparison.
							int maturity_year_test=Integer.parseInt(et_maturity_year.getText().toString().trim());
							int premium_year_test=Integer.parseInt(et_premium_year.getText().toString().trim());
							if((maturity_year_test<premium_year_test))
							{
								et_maturity_year.setText("");
								pro.alert_box_one_button("Notification", "Maturity Year should be greater than or equal to Premium Year ", ExistingFundArrangement.this, "OK", 0);
							}
						}
						catch(Exception E)
						{
						}
						
						
					}
				}
			});
		
		
		sp.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			
		

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{
				
				// Each selection overwrites whatever the user typed into the reference field with
				// the chosen list entry.
				et_reference.setText(sp.getSelectedItem().toString());
			}



			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		
		});
		
		bt_skip.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// a tap on the right end of the logo skips this section
				if(event.getAction()==MotionEvent.ACTION_UP && event.getX()>bt_skip.getWidth()-115 )
				{
					
					// Same exit as the Skip button: current rows are discarded before moving on to
					// NFA_Main.
					db.datainsert("delete from telbeno_input");
					Intent nfamain = new Intent(ExistingFundArrangement.this,NFA_Main.class);
					startActivity(nfamain);
					
					
				}
				// Returning true consumes every touch on this view, including taps that land left
				// of the skip area.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.bt_VIEW :
				// getScalar returns "0" both for an empty table and for a failed query, so either
				// case shows the alert instead of opening the quote.
				if(!(getScalar("select count(year) from telbeno_input").equals("0")))
				{
					Intent current_quote = new Intent(ExistingFundArrangement.this,EFA_CurrentQuote.class);
					startActivity(current_quote);
				}
				else
				{
					pro.alert_box_one_button("Notification", "There is no data in current quote", ExistingFundArrangement.this, "OK", 0);
				}
				
			break;
			case R.id.bt_ADD_MEMBER :
					if(check_input())
					{
						try
						{
							// On an empty table max(id) is NULL, so parseInt fails and the catch
							// starts ids at 1; with rows 1 and 2 present this yields 2 and then 3.
							max_id=Integer.parseInt(getScalar("select max(id) from telbeno_input"));
							max_id=max_id+1;
						}
						catch(Exception e)
						{
							max_id=1;
						}
						// Values go in column order id, year, risk cover, accident risk cover,
						// premium, maturity amount, maturity year, premium year, reference, name,
						// purpose. In the numeric fields each run of non-digit characters becomes
						// one space, and in the text fields single quotes are doubled so they stay
						// inside their SQL literals.
						db.datainsert("insert into telbeno_input values("+max_id+","+et_year.getText().
							toString().trim().replaceAll("[^0-9]+", " ")+","+et_riskcover.getText().toString().trim().
							replaceAll("[^0-9]+", " ")+","+et_accriskcover.getText().toString().trim().replaceAll("[^0-9]+", " ")+","+et_premium.getText().
							toString().trim().replaceAll("[^0-9]+", " ")+","+et_mturity_amount.getText().toString().trim().replaceAll("[^0-9]+", " ")+","+et_maturity_year.getText().
							toString().trim().replaceAll("[^0-9]+", " ")+","+et_premium_year.getText().toString().trim().replaceAll("[^0-9]+", " ")+",'"+et_reference.getText().toString().trim().replace("'", "''")+"'"+",'"+et_name.getText().
							toString().trim().replace("'", "''")+"','"+et_purpose.getText().toString().trim().replace("'", "''")+"')");
						
						et_name.setText("");
						et_premium_year.setText("");
						et_premium.setText("");
						et_maturity_year.setText("");
						et_mturity_amount.setText("");
						et_accriskcover.setText("");
						et_riskcover.setText("");
						
						// YES only closes the dialog so another row can be entered; NO opens the
						// current quote screen.
						alert_result("Do you want to add more Current Investments ?", "Notification", ExistingFundArrangement.this, "YES", "NO");
												
					}
				
			break;
			case R.id.bt_SKIPDATA :
				db.datainsert("delete from telbeno_input");
				Intent nfamain = new Intent(ExistingFundArrangement.this,NFA_Main.class);
				startActivity(nfamain);
			break;
		}
	}
	
	/**
	 * Returns true only when every required field is non-empty, all three years parse as integers,
	 * are four characters long, and run year ≤ premium year ≤ maturity year. Purpose is not
	 * required. Each failure shows one Toast naming the first rule broken.
	 */
	public boolean check_input()
	{
		boolean valid=false;
		if(!(
				(et_name.getText().toString().trim().length()==0) ||
				
				(et_year.getText().toString().trim().length()==0) ||
				(et_riskcover.getText().toString().trim().length()==0) || 
				(et_accriskcover.getText().toString().trim().length()==0) || 
				(et_premium.getText().toString().trim().length()==0) ||
				(et_mturity_amount.getText().toString().trim().length()==0) ||
				(et_maturity_year.getText().toString().trim().length()==0) ||
				(et_reference.getText().toString().trim().length()==0) ||
				(et_premium_year.getText().toString().trim().length()==0)
			))
		{
			try
			{
				// Only the three year fields are parsed; a non-numeric year lands in the catch and
				// reports missing information instead of a format error.
				int year_test=Integer.parseInt(et_year.getText().toString().trim());
				int premium_year_test=Integer.parseInt(et_premium_year.getText().toString().trim());
				int maturity_year_test=Integer.parseInt(et_maturity_year.getText().toString().trim());
				
				// Length is checked after parsing, so a value such as 0999 parses and passes this
				// test.
				if(((et_maturity_year.getText().toString().trim().length()==4) && (et_premium_year.getText().toString().trim().length()==4) && (et_year.getText().toString().trim().length()==4)))
				{
					if(year_test<=premium_year_test)
					{
						if(premium_year_test<=maturity_year_test)
							valid=true;
						else
							Toast.makeText(ExistingFundArrangement.this, "Maturity Year should be greater than or equal to Premium Year ", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(ExistingFundArrangement.this, "Premium Year should be greater than or equal to Year", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(ExistingFundArrangement.this, "All Years should be 4 digit number", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e)
			{
				Toast.makeText(ExistingFundArrangement.this, "Please fill all information", Toast.LENGTH_SHORT).show();
			}
			
			
		}
		else
		{
			Toast.makeText(ExistingFundArrangement.this, "Please fill all information", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}
	
	public void alert_result(final String msg, final String notification, final Context ctx, final String bt1, final String bt2)
	{
	    	// The dialog is built on the UI thread. It cannot be dismissed by the back key or by
	    	// tapping outside, so the user must pick one of the two buttons.
	    	runOnUiThread(new Runnable()
	    	{
	    		public void run() 
	    		{
	    			final Dialog dialog = new Dialog(ctx);
	    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    			dialog.setContentView(R.layout.alert_box);
	    			dialog.setCancelable(false);
	    			dialog.setCanceledOnTouchOutside(false);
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
							Intent current_quote = new Intent(ExistingFundArrangement.this,EFA_CurrentQuote.class);
							startActivity(current_quote);
						}
					});
		
	    			dialog.show();
	    		}
	    	});
	}
	
	/**
	 * Runs a query and returns the first column of its first row as text. A new adapter is
	 * created, prepared and opened on each call. Any exception, including a cursor with no rows or
	 * a failed query, yields "0", so callers cannot tell an empty result from an error.
	 */
	public String getScalar(String sqlString)
	    {
	    	TestAdapter mDbH = new TestAdapter(this);
	    	mDbH.createDatabase();
	    	mDbH.open();
	    	Cursor testdata=mDbH.getTestData(sqlString,0);
	    	String value="0";
	    	try
	    	{
	    		// The return value of moveToFirst is ignored; with no rows the getString call
	    		// below throws and the catch supplies "0".
	    		testdata.moveToFirst();
	    		mDbH.close();
	    		value = testdata.getString(0); 
	    	}
	    	catch(Exception e)
	    	{
	    		mDbH.close();
	    		value="0";
	    	}
	    	return value;
	    }
}
