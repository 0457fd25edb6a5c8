/*
 * Collects a name, age, purchase price and, for some annuity options, a joint age and deferment
 * period, then turns them into per-mode pension figures. The figures are computed from rates read
 * from the local database. The annuity option is picked in a dialog, which stores a number from 1
 * to 8 in StaticFeeds.JEEVAN_SHANTI_ID; the age watcher, validation and the summary button all
 * branch on that number. On submit, setValidation checks the inputs and one
 * calculation_for_jeevan_shanti* method runs, on a background thread for options 7 and 8. Every
 * calculation ends in insert_into_jeevan_shanti_result, which writes one row to
 * jeevan_shanti_result and then opens JeevanShanthiSummary in place of this screen. All SQL goes
 * through getScalar.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class JeevanShanthiPlan extends Activity{
	/**
	 * Input fields and the submit button, all bound in onCreate; et_JointAge is read only when
	 * option 8 is chosen.
	 */
	EditText et_NAME, et_AGE, et_PURCHASE_PRICE, et_JointAge;
	Button bt_VIEW_SUMMARY;
	/**
	 * Progress dialog shared between the show and dismiss calls of
	 * exportpdf_button_thread_massage; it stays null until the first show.
	 */
	ProgressDialog progress;
	/**
	 * tv_ANNUITY opens the option picker; AnnuityValue shows the chosen option's label and stays
	 * hidden until a choice is made.
	 */
	TextView tv_ANNUITY, AnnuityValue;
	/**
	 * The deferment spinner is filled by the age watcher from the database, so it has entries only
	 * after a valid age is typed under option 7 or 8.
	 */
	Spinner spn_DEFERMENT_PERIOD;
	/**
	 * Containers hidden or shown as a unit by the option dialog: the deferment row for options 7
	 * and 8, the joint-age row only for option 8.
	 */
	LinearLayout ll_DEFERMENT_PERIOD, ll_JointAge;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jeevan_shanti_plan);

		tv_ANNUITY = (TextView) findViewById(R.id.tv_ANNUITY);
		AnnuityValue = (TextView) findViewById(R.id.AnnuityValue);
		et_NAME = (EditText) findViewById(R.id.et_NAME);
		et_AGE = (EditText) findViewById(R.id.et_AGE);
		et_PURCHASE_PRICE = (EditText) findViewById(R.id.et_PURCHASE_PRICE);
		spn_DEFERMENT_PERIOD = (Spinner) findViewById(R.id.spn_DEFERMENT_PERIOD);
		ll_DEFERMENT_PERIOD = (LinearLayout) findViewById(R.id.ll_DEFERMENT_PERIOD);
		bt_VIEW_SUMMARY = (Button) findViewById(R.id.bt_VIEW_SUMMARY);

		et_JointAge = (EditText) findViewById(R.id.et_JointAge);
		ll_JointAge = (LinearLayout) findViewById(R.id.ll_JointAge);


		// Nothing is chosen yet, so the option label, deferment row and joint-age row start
		// hidden; the option dialog makes them visible as needed.
		AnnuityValue.setVisibility(LinearLayout.GONE);
		ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
		ll_JointAge.setVisibility(LinearLayout.GONE);

		
		// Tapping the annuity label is the only way StaticFeeds.JEEVAN_SHANTI_ID gets set on this
		// screen.
		tv_ANNUITY.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				alert_box_jeevan_shanti_ui();
			}
		});
		
		
		// Refills the deferment spinner whenever the age changes, because the allowed deferment
		// periods depend on the entered age.
		et_AGE.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{					
			}
			
			// Runs after every edit, including the et_AGE.setText("") done by the option dialog;
			// empty or non-numeric text makes parseInt throw, which the catch below swallows, so
			// the spinner keeps its previous entries.
			@Override
			public void afterTextChanged(Editable s) 
			{
				String age, DefermentPeriodQuery;
				try
				{
					age = et_AGE.getText().toString();
					int Age = Integer.parseInt(age);
					// Option 7 reads the single-life table keyed by age; the query returns one row
					// per age with every def_period joined by commas.
					if(StaticFeeds.JEEVAN_SHANTI_ID == 7)
					{
						DefermentPeriodQuery = "SELECT GROUP_CONCAT(def_period) as deferment_period FROM jeevan_shanti_option1 where age="+Age+" GROUP BY age;";
						// Splitting the joined list gives the spinner items; for example the rows
						// 5, 10 and 15 come back as "5,10,15" and become three entries. If the age
						// has no rows, getScalar returns "0", so the spinner holds the single
						// entry "0".
						String[] DefermentPeriodArray = getScalar(DefermentPeriodQuery).split(",");
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, DefermentPeriodArray);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spn_DEFERMENT_PERIOD.setAdapter(spinnerArrayAdapter);
					}
					if(StaticFeeds.JEEVAN_SHANTI_ID == 8)
					{
						// Option 8 reads the joint-life table, whose age column is age_x; the
						// joint age does not narrow the list here.
						DefermentPeriodQuery = "SELECT GROUP_CONCAT(def_period) as deferment_period FROM jeevan_shanti_option1_joint_life where age_x = "+Age+" GROUP BY age_x;";
						String[] DefermentPeriodArray = getScalar(DefermentPeriodQuery).split(",");
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, DefermentPeriodArray);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spn_DEFERMENT_PERIOD.setAdapter(spinnerArrayAdapter);
					}
				}
				catch(Exception e)
				{
				}

			}
		});
		
		
		// Reads all fields, validates them, then dispatches to one calculation method chosen by
		// StaticFeeds.JEEVAN_SHANTI_ID.
		bt_VIEW_SUMMARY.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// A value of 0 means no option has been picked in the dialog yet.
				if(StaticFeeds.JEEVAN_SHANTI_ID == 0)
				{
					Toast.makeText(getApplicationContext(), "Please select Annuity", Toast.LENGTH_LONG).show();
				}
				else
				{
					
					String name = et_NAME.getText().toString();
					String age = et_AGE.getText().toString();
					String jointAgeValue = et_JointAge.getText().toString();
					String purchasePrice = et_PURCHASE_PRICE.getText().toString();
					// defPeriod stays "0" when the spinner has no selection; getSelectedItem then
					// returns null and the NullPointerException from toString is caught. Options 1
					// to 6 never read it.
					String defPeriod="0";
					try{
					defPeriod = spn_DEFERMENT_PERIOD.getSelectedItem().toString();}catch(Exception e){}
					String defermentPeriod = defPeriod;

					String GetJointAge;
					// Only option 8 uses the joint age. Every other option passes "0" so that the
					// empty-field check in setValidation does not reject a joint-age box that is
					// hidden.
					if(StaticFeeds.JEEVAN_SHANTI_ID == 8)
					{
						GetJointAge = jointAgeValue;
					}
					else
					{
						GetJointAge = "0";
					}
					String jointAge = GetJointAge;
					
					// setValidation shows its own toast on failure, so this branch only needs to
					// log.
					if(setValidation(name, age,jointAge, purchasePrice) == true)
					{
						Log.e("true", "true");
						// Options 1 to 6 differ only in the rate table name and the label passed
						// on; each runs synchronously on the UI thread.
						if(StaticFeeds.JEEVAN_SHANTI_ID == 1)
						{
							calculation_for_jeevan_shantiA(name, age, purchasePrice, "jeevan_shanti_A", getResources().getString(R.string.jeevan_shanti_plans_annuityA));
						}
						if(StaticFeeds.JEEVAN_SHANTI_ID == 2)
						{
							calculation_for_jeevan_shantiB(name, age, purchasePrice, "jeevan_shanti_B", getResources().getString(R.string.jeevan_shanti_plans_annuityB));
						}
						if(StaticFeeds.JEEVAN_SHANTI_ID == 3)
						{
							calculation_for_jeevan_shantiC(name, age, purchasePrice, "jeevan_shanti_C", getResources().getString(R.string.jeevan_shanti_plans_annuityC));
						}
						if(StaticFeeds.JEEVAN_SHANTI_ID == 4)
						{
							calculation_for_jeevan_shantiD(name, age, purchasePrice, "jeevan_shanti_D", getResources().getString(R.string.jeevan_shanti_plans_annuityD));
						}
						if(StaticFeeds.JEEVAN_SHANTI_ID == 5)
						{
							calculation_for_jeevan_shantiE(name, age, purchasePrice, "jeevan_shanti_E", getResources().getString(R.string.jeevan_shanti_plans_annuityE));
						}
						if(StaticFeeds.JEEVAN_SHANTI_ID == 6)
						{
							calculation_for_jeevan_shantiF(name, age, purchasePrice, "jeevan_shanti_F", getResources().getString(R.string.jeevan_shanti_plans_annuityF));
						}
						if(StaticFeeds.JEEVAN_SHANTI_ID == 7)
						{								
							  // Steps run in a fixed order on the worker: post the dialog show,
							  // disable the button, calculate, re-enable, then post the dismiss.
							  // The show is posted before the dismiss, so progress is set by the
							  // time it is dismissed.
							  new Thread(new Runnable() 
						          {
						              public void run()
						              {    			     
						                    // the calculation runs off the UI thread behind a progress dialog
						                    runOnUiThread(new Runnable() {
						                        public void run() {             
						                            exportpdf_button_thread_massage(true);
						                         }
						                     });
						                    // Disabling the button for the whole calculation stops
						                    // a second tap from starting another thread that
						                    // writes the same pension rows.
						                    ui_update_after_thread_run(false);
						                    // The local variables captured here are effectively
						                    // final, which lets the anonymous Runnable read them.
						                    calculation_for_jeevan_shantiOPT1(name, age, purchasePrice, "jeevan_shanti_option1", defermentPeriod, getResources().getString(R.string.jeevan_shanti_plans_annuity1));
						                    ui_update_after_thread_run(true);
						                 	runOnUiThread(new Runnable() 
						                 	{
						                        public void run() 
						                    	{             
						                            exportpdf_button_thread_massage(false);
						                        }
						                 	});
						           		
						              }
						          }).start();
						        
						}
						// Same sequence as option 7, but the joint age is passed and the
						// joint-life table is used.
						if(StaticFeeds.JEEVAN_SHANTI_ID == 8)
						{								
							new Thread(new Runnable() 
					          {
					              public void run()
					              {    			     
					                  runOnUiThread(new Runnable() {
					                      public void run() {             
					                          exportpdf_button_thread_massage(true);
					                       }
					                   });
					                  ui_update_after_thread_run(false);
					                  // insert_into_jeevan_shanti_result, called at the end of
					                  // this method, starts the summary screen and finishes this
					                  // one before the dismiss below is posted.
					                  calculation_for_jeevan_shantiOPT1JointLife(name, age, jointAge, purchasePrice, "jeevan_shanti_option1_joint_life", defermentPeriod, getResources().getString(R.string.jeevan_shanti_plans_annuity1_joint));
					                  ui_update_after_thread_run(true);
					               
					                 runOnUiThread(new Runnable() 
					                 {
					                 	public void run() {           
					                              exportpdf_button_thread_massage(false);
					                         }
					                 });
					            		
					              }
					          }).start();									
						}

					}
					else
					{
						Log.e("false", "false");
					}
				}
				
			}
		});
	}
	
	/**
	 * Returns true only when every field is filled and the ages and price fit the chosen option;
	 * each failure shows one toast naming the rule that failed. Non-numeric text in age, joint age
	 * or price makes the parse calls throw out of this method.
	 */
	public boolean setValidation(String name, String age,String jointAge, String purchasePrice) 
	{
		boolean status = false;
		// Checks that every string is non-empty before any parsing; jointAge is "0" for options
		// other than 8, so it passes.
		if(!name.equals("")&&!age.equals("")&&!jointAge.equals("")&&!purchasePrice.equals(""))
		{
			// The price is parsed as a float for this check, but the calculation methods parse it
			// with Integer.parseInt, so it must also be whole-number text to get past them.
			int Age = Integer.parseInt(age);
			int JointAge = Integer.parseInt(jointAge);
			float PurchasePrice = Float.parseFloat(purchasePrice);			
			
			if(name.equals(""))
			{
				Toast.makeText(getApplicationContext(), "Please Enter your Name", Toast.LENGTH_LONG).show();
				
			}
			else if(PurchasePrice<150000)
			{
				Toast.makeText(getApplicationContext(), "Purchase Price should be more than 150000", Toast.LENGTH_LONG).show();
			}			
			else
			{
				// Option 8 requires both the main age and the joint age to be between 30 and 79
				// inclusive, and checks the main age first.
				if(StaticFeeds.JEEVAN_SHANTI_ID == 8)
				{
					if(!(Age<30 || Age>79))
					{
						if(!(JointAge<30 || JointAge>79))
						{
							status=true;
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Joint Age should be in the range of 30 to 79", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 79", Toast.LENGTH_LONG).show();
					}
				}
				else if(!(Age<30 || Age>79) || StaticFeeds.JEEVAN_SHANTI_ID != 7)
				{
					// Each test in this chain has the form "age in range OR option is not k". It
					// fails only when the option equals k and the age is outside k's range. That
					// gives 30–79 for option 7, 30–100 for option 6 and 30–85 for options 1 to 5;
					// an option outside 1–8 passes all of them. Example: option 6 with age 95
					// passes every test, while option 3 with age 90 fails at the option 3 test.
					if(!(Age<30 || Age>100) || StaticFeeds.JEEVAN_SHANTI_ID != 6)
					{
						if(!(Age<30 || Age>85) || StaticFeeds.JEEVAN_SHANTI_ID != 5)
						{
							if(!(Age<30 || Age>85) || StaticFeeds.JEEVAN_SHANTI_ID != 4)
							{
								if(!(Age<30 || Age>85) || StaticFeeds.JEEVAN_SHANTI_ID != 3)
								{
									if(!(Age<30 || Age>85) || StaticFeeds.JEEVAN_SHANTI_ID != 2)
									{
										if(!(Age<30 || Age>85) || StaticFeeds.JEEVAN_SHANTI_ID != 1)
										{
											// Reached only when no option-specific age rule
											// rejected the input.
											status = true;
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 85", Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 85", Toast.LENGTH_LONG).show();
									}
								}
								else
								{
									Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 85", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 85", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 85", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 100", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Age should be in the range of 30 to 79", Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			// One message covers any empty field, including the joint age under option 8.
			Toast.makeText(getApplicationContext(), "Please fill all the Information", Toast.LENGTH_LONG).show();
		}
		
		return status;
	}
	
	
	
	/*	Jeevan Shanti A	*/
	
	public void calculation_for_jeevan_shantiA(String Name, String Age, String PurchasePrice, String table_name, String annuity) 
	{
		// The price must be whole-number text here, because Integer.parseInt rejects a decimal
		// point.
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		
		
		// Reads the base rate for each payment mode from the option's table at the entered age.
		// Each rate is per 1000 of purchase price.
		String YLY_Query = "Select yly from "+table_name+" where age = "+age+"";
		String HLY_Query = "Select hly from "+table_name+" where age = "+age+"";
		String QLY_Query = "Select qly from "+table_name+" where age = "+age+"";
		String MLY_Query = "Select mly from "+table_name+" where age = "+age+"";
		

		// getScalar returns "0" when no row matches, so an age missing from the table gives a rate
		// of 0 rather than an error.
		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));		
		float HLY_TB = Float.parseFloat(getScalar(HLY_Query));
		float QLY_TB = Float.parseFloat(getScalar(QLY_Query));
		float MLY_TB = Float.parseFloat(getScalar(MLY_Query));

		// The rebate depends on which price band contains purchasePrice (bounds inclusive on both
		// ends) and on the payment mode; a price in no band gives rebate 0 through getScalar.
		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		float yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		// The effective rate per 1000 is the table rate plus the band rebate. For example, a
		// yearly rate of 80.0 with a rebate of 2.0 gives 82.0.
		yearly_value = YLY_TB + YLY_REBATE_VALUE;
		half_yearly_value = HLY_TB + HLY_REBATE_VALUE;
		quaterly_value = QLY_TB + QLY_REBATE_VALUE;
		monthly_value = MLY_TB + MLY_REBATE_VALUE;
		
		
		// Annual amount = price × rate / 1000, split into 2, 4 or 12 instalments for the other
		// modes. Worked example: price 200000 and yearly rate 82 give 16400 a year; a half-yearly
		// rate of 80.5 gives 200000 × 80.5 / 1000 / 2 = 8050 per instalment.
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		// The benefit texts are HTML fragments stored as-is in the result row.
		String survival_benefit = "<p>Annuity payments will be made in arrears for as long as Annuitant is alive, as per the chosen mode of annuity payment.</p>";
		String death_benefit = "<p>On the death of the Annuitant, nothing shall be payable. The annuity payment shall cease immediately and the policy will terminate.</p>";
		String loan = "No Loans are available.";
		String surrender = "Policy can not be Surrendered.";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		// The values are passed unrounded; insert_into_jeevan_shanti_result rounds them and then
		// leaves this screen.
		insert_into_jeevan_shanti_result(Name, age, purchasePrice,  annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);
		
	}
	
	
	
	/*	Jeevan Shanti B	*/
	
	public void calculation_for_jeevan_shantiB(String Name, String Age, String PurchasePrice, String table_name, String annuity) 
	{
		// Computes the same way as option 1, reading the table passed in, and only the
		// death-benefit text differs (a 5-year guaranteed period).
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		
		
		String YLY_Query = "Select yly from "+table_name+" where age = "+age+"";
		String HLY_Query = "Select hly from "+table_name+" where age = "+age+"";
		String QLY_Query = "Select qly from "+table_name+" where age = "+age+"";
		String MLY_Query = "Select mly from "+table_name+" where age = "+age+"";
		

		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));		
		float HLY_TB = Float.parseFloat(getScalar(HLY_Query));
		float QLY_TB = Float.parseFloat(getScalar(QLY_Query));
		float MLY_TB = Float.parseFloat(getScalar(MLY_Query));

		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		float yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		yearly_value = YLY_TB + YLY_REBATE_VALUE;
		half_yearly_value = HLY_TB + HLY_REBATE_VALUE;
		quaterly_value = QLY_TB + QLY_REBATE_VALUE;
		monthly_value = MLY_TB + MLY_REBATE_VALUE;
		
		
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		String survival_benefit = "<p>Annuity payments will be made in arrears for as long as Annuitant is alive, as per the chosen mode of annuity payment.</p>";
		String death_benefit = "<p><b>On death of the Annuitant during the guaranteed period of 5 years:</b> The annuity shall be payable to the nominee(s) till the expiry of the guaranteed period. Upon the expiry of this Guaranteed Period, the annuity payments will cease immediately and the policy will terminate.</p><br /><b>On death of the Annuitant after the guaranteed period:</b> The annuity payment shall cease immediately and the policy will terminate.";
		String loan = "No Loans are available.";
		String surrender = "Policy can not be Surrendered.";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}



	/*	Jeevan Shanti C	*/
	
	public void calculation_for_jeevan_shantiC(String Name, String Age, String PurchasePrice, String table_name, String annuity) 
	{
		// Identical to option 1's computation apart from the table read and a death-benefit text
		// with a 10-year guaranteed period.
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		
		
		String YLY_Query = "Select yly from "+table_name+" where age = "+age+"";
		String HLY_Query = "Select hly from "+table_name+" where age = "+age+"";
		String QLY_Query = "Select qly from "+table_name+" where age = "+age+"";
		String MLY_Query = "Select mly from "+table_name+" where age = "+age+"";
		

		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));		
		float HLY_TB = Float.parseFloat(getScalar(HLY_Query));
		float QLY_TB = Float.parseFloat(getScalar(QLY_Query));
		float MLY_TB = Float.parseFloat(getScalar(MLY_Query));

		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		float yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		yearly_value = YLY_TB + YLY_REBATE_VALUE;
		half_yearly_value = HLY_TB + HLY_REBATE_VALUE;
		quaterly_value = QLY_TB + QLY_REBATE_VALUE;
		monthly_value = MLY_TB + MLY_REBATE_VALUE;
		
		
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		String survival_benefit = "<p>Annuity payments will be made in arrears for as long as Annuitant is alive, as per the chosen mode of annuity payment.</p>";
		String death_benefit = "<p><b>On death of the Annuitant during the guaranteed period of 10 years:</b> The annuity shall be payable to the nominee(s) till the expiry of the guaranteed period. Upon the expiry of this Guaranteed Period, the annuity payments will cease immediately and the policy will terminate.</p><br /><b>On death of the Annuitant after the guaranteed period:</b> The annuity payment shall cease immediately and the policy will terminate.";
		String loan = "No Loans are available.";
		String surrender = "Policy can not be Surrendered.";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}



	/*	Jeevan Shanti D	*/
	
	public void calculation_for_jeevan_shantiD(String Name, String Age, String PurchasePrice, String table_name, String annuity) 
	{
		// Identical to option 1's computation apart from the table read and a death-benefit text
		// with a 15-year guaranteed period.
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		
		
		String YLY_Query = "Select yly from "+table_name+" where age = "+age+"";
		String HLY_Query = "Select hly from "+table_name+" where age = "+age+"";
		String QLY_Query = "Select qly from "+table_name+" where age = "+age+"";
		String MLY_Query = "Select mly from "+table_name+" where age = "+age+"";
		

		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));		
		float HLY_TB = Float.parseFloat(getScalar(HLY_Query));
		float QLY_TB = Float.parseFloat(getScalar(QLY_Query));
		float MLY_TB = Float.parseFloat(getScalar(MLY_Query));

		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		float yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		yearly_value = YLY_TB + YLY_REBATE_VALUE;
		half_yearly_value = HLY_TB + HLY_REBATE_VALUE;
		quaterly_value = QLY_TB + QLY_REBATE_VALUE;
		monthly_value = MLY_TB + MLY_REBATE_VALUE;
		
		
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		String survival_benefit = "<p>Annuity payments will be made in arrears for as long as Annuitant is alive, as per the chosen mode of annuity payment.</p>";
		String death_benefit = "<p><b>On death of the Annuitant during the guaranteed period of 15 years:<b> The annuity shall be payable to the nominee(s) till the expiry of the guaranteed period. Upon the expiry of this Guaranteed Period, the annuity payments will cease immediately and the policy will terminate.</p><br /><b>On death of the Annuitant after the guaranteed period:</b> The annuity payment shall cease immediately and the policy will terminate.";
		String loan = "No Loans are available.";
		String surrender = "Policy can not be Surrendered.";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}



	/*	Jeevan Shanti E	*/
	
	public void calculation_for_jeevan_shantiE(String Name, String Age, String PurchasePrice, String table_name, String annuity) 
	{
		// Identical to option 1's computation apart from the table read and a death-benefit text
		// with a 20-year guaranteed period.
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		
		
		String YLY_Query = "Select yly from "+table_name+" where age = "+age+"";
		String HLY_Query = "Select hly from "+table_name+" where age = "+age+"";
		String QLY_Query = "Select qly from "+table_name+" where age = "+age+"";
		String MLY_Query = "Select mly from "+table_name+" where age = "+age+"";
		

		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));		
		float HLY_TB = Float.parseFloat(getScalar(HLY_Query));
		float QLY_TB = Float.parseFloat(getScalar(QLY_Query));
		float MLY_TB = Float.parseFloat(getScalar(MLY_Query));

		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		float yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		yearly_value = YLY_TB + YLY_REBATE_VALUE;
		half_yearly_value = HLY_TB + HLY_REBATE_VALUE;
		quaterly_value = QLY_TB + QLY_REBATE_VALUE;
		monthly_value = MLY_TB + MLY_REBATE_VALUE;
		
		
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		String survival_benefit = "<p>Annuity payments will be made in arrears for as long as Annuitant is alive, as per the chosen mode of annuity payment.</p>";
		String death_benefit = "<p><b>On death of the Annuitant during the guaranteed period of 20 years:</b> The annuity shall be payable to the nominee(s) till the expiry of the guaranteed period. Upon the expiry of this Guaranteed Period, the annuity payments will cease immediately and the policy will terminate.</p><br /><b>On death of the Annuitant after the guaranteed period:</b> The annuity payment shall cease immediately and the policy will terminate.";
		String loan = "No Loans are available.";
		String surrender = "Policy can not be Surrendered.";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}
	
	
	/*	Jeevan Shanti F	*/
	
	public void calculation_for_jeevan_shantiF(String Name, String Age, String PurchasePrice, String table_name, String annuity) 
	{
		// Identical to option 1's computation; only the benefit, loan and surrender texts differ.
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		
		
		String YLY_Query = "Select yly from "+table_name+" where age = "+age+"";
		String HLY_Query = "Select hly from "+table_name+" where age = "+age+"";
		String QLY_Query = "Select qly from "+table_name+" where age = "+age+"";
		String MLY_Query = "Select mly from "+table_name+" where age = "+age+"";
		

		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));		
		float HLY_TB = Float.parseFloat(getScalar(HLY_Query));
		float QLY_TB = Float.parseFloat(getScalar(QLY_Query));
		float MLY_TB = Float.parseFloat(getScalar(MLY_Query));

		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		float yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		yearly_value = YLY_TB + YLY_REBATE_VALUE;
		half_yearly_value = HLY_TB + HLY_REBATE_VALUE;
		quaterly_value = QLY_TB + QLY_REBATE_VALUE;
		monthly_value = MLY_TB + MLY_REBATE_VALUE;
		
		
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		String survival_benefit = "<p>Annuity payments will be made in arrears for as long as Annuitant is alive, as per the chosen mode of annuity payment.</p>";
		// Unlike options 1 to 5, this text states that the purchase price goes to the nominee, and
		// loan and surrender are allowed.
		String death_benefit = "<p>On death of the Annuitant, the annuity payment shall cease immediately. The Purchase Price shall be payable to nominee.</p>";
		String loan = "Available after completion of 1 year";
		String surrender = "Policy can be surrendered 3 months from date of issue of policy";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}
	

	
	/*	Jeevan Shanti OPTION 1	*/
	
	public void calculation_for_jeevan_shantiOPT1(String Name, String Age, String PurchasePrice, String table_name, String defermentPeriod, String annuity) 
	{
		
		// defermentPeriod comes from the spinner; if it is "0" the deferment loops below treat
		// every year as a paying year.
		int age = Integer.parseInt(Age);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		int DefermentPeriod = Integer.parseInt(defermentPeriod);
		
		// One yearly rate per 1000 is looked up by both age and deferment period; the other modes
		// are derived from it rather than read from separate columns.
		String YLY_Query = "select yearly_pension from "+table_name+" where age = "+age+"  and def_period = "+DefermentPeriod;
		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));
		
		// Uses the same price-band rebates per mode as options 1 to 6.
		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		// Fractions taken off the yearly rate for the more frequent modes: none for yearly, then
		// 2, 3 and 4 percent.
		double yly_deduction_factor = 0.00;	
		double hly_deduction_factor = 0.02;
		double qly_deduction_factor = 0.03;
		double mly_deduction_factor = 0.04;
		
		double yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		// Each mode's rate = yearly rate × (1 − deduction) + that mode's rebate. With a yearly
		// rate of 100 and a monthly rebate of 1, the monthly rate is 100 − 4 + 1 = 97.
		yearly_value = (YLY_TB - (YLY_TB*yly_deduction_factor)) + YLY_REBATE_VALUE;
		half_yearly_value = (YLY_TB - (YLY_TB*hly_deduction_factor)) + HLY_REBATE_VALUE;
		quaterly_value = (YLY_TB - (YLY_TB*qly_deduction_factor)) + QLY_REBATE_VALUE;
		monthly_value = (YLY_TB - (YLY_TB*mly_deduction_factor)) + MLY_REBATE_VALUE;
		
		
		// Same conversion to instalment amounts as the other options; with price 200000 and a
		// yearly rate of 100 with no rebate, YLY is 20000.
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		
		double DA_MLY_FACTOR = 0.04; 
		
		// The yearly growth during deferment uses the monthly deduction and ignores rebates.
		// Example: rate 100 and price 200000 give (100 − 4) × 200000 / 1000 = 19200 per year.
		double DeathBenefitCal = (((YLY_TB - (YLY_TB*DA_MLY_FACTOR))*purchasePrice)/1000);
		
		// Builds a year-by-year table in jeevan_shanti_deferred_pension. For year i, one row is
		// stored for attained age age+i, up to age 100. A second pass sets that age's yearly
		// pension.
		for(int i=1; i<=100; i++)
		{
			double DeathBenefit;
			// After the deferment, the value reached at the end of deferment shrinks by one yearly
			// pension per paying year, with a floor of 1.1 × price. Example: price 200000, D = 5,
			// growth 19200, YLY 20000. At i = 7 this gives 200000 + 96000 − 2 × 20000 = 256000,
			// and the floor of 220000 takes over from i = 9 onward.
			if(i>DefermentPeriod)
			{
				// The product is truncated to int before the price is added, so any fraction of a
				// unit is dropped here, before the later rounding.
				int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
				int annuity_years = i-DefermentPeriod;
				DeathBenefit = dp_ga-(annuity_years*(YLY));
				if(DeathBenefit<1.1*purchasePrice)
				{
					DeathBenefit = 1.1*purchasePrice;
				}
			}
			else
			{
				// During deferment the benefit grows linearly: at i = 3 with growth 19200 and
				// price 200000 it is 257600.
				DeathBenefit = i*DeathBenefitCal+purchasePrice;
			}
			
			DeathBenefit = Math.round(DeathBenefit);
			int DeathBenefitValue = (int) DeathBenefit;
			int AgeValue = age+i;
			
			// Rows stop at attained age 100, so an entered age of 60 gives rows for ages 61 to
			// 100.
			if(AgeValue<=100)
			{
				String insert_jeevan_shanti_deferred_pension = "insert into jeevan_shanti_deferred_pension (age, death_benefit, yearly_mode_pension) values ("+DatabaseUtils.sqlEscapeString(""+AgeValue)+","+DatabaseUtils.sqlEscapeString(""+DeathBenefitValue)+","+DatabaseUtils.sqlEscapeString("0")+")";
				getScalar(insert_jeevan_shanti_deferred_pension);
			}
			
			// i is used here as an attained age rather than a year count, so the update targets
			// the row whose age column equals i. Rows for ages up to age+D keep pension 0; later
			// ages get round(YLY). With age 60 and D = 5, ages 61–65 stay 0 and 66–100 get the
			// pension.
			if(i>=age)
			{
				int deferment_end_age = age+DefermentPeriod;
				double YlyModePensionValue;
				if(i>deferment_end_age)
				{
					YlyModePensionValue = YLY;
				}
				else
				{
					YlyModePensionValue = 0;
				}
				YlyModePensionValue = Math.round(YlyModePensionValue);
				int YearlyModePensionValue = (int) YlyModePensionValue;
				String update_jeevan_shanti_deferred_pension = "update jeevan_shanti_deferred_pension set yearly_mode_pension ="+DatabaseUtils.sqlEscapeString(""+YearlyModePensionValue)+"  where age = "+DatabaseUtils.sqlEscapeString(""+i);
				getScalar(update_jeevan_shanti_deferred_pension);
			}
		}
		
		// The five "what if" figures at years 5, 10, 15, 20 and 25 use the same two-branch formula
		// and 1.1 × price floor as the loop above.
		double DeathBenefit_05_Years;
		if(5>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 5-DefermentPeriod;
			DeathBenefit_05_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_05_Years<1.1*purchasePrice)
			{
				DeathBenefit_05_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_05_Years = 5*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_10_Years;
		if(10>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 10-DefermentPeriod;
			DeathBenefit_10_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_10_Years<1.1*purchasePrice)
			{
				DeathBenefit_10_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_10_Years = 10*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_15_Years;
		if(15>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 15-DefermentPeriod;
			DeathBenefit_15_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_15_Years<1.1*purchasePrice)
			{
				DeathBenefit_15_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_15_Years = 15*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_20_Years;
		if(20>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 20-DefermentPeriod;
			DeathBenefit_20_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_20_Years<1.1*purchasePrice)
			{
				DeathBenefit_20_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_20_Years = 20*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_25_Years;
		if(25>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 25-DefermentPeriod;
			DeathBenefit_25_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_25_Years<1.1*purchasePrice)
			{
				DeathBenefit_25_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_25_Years = 25*DeathBenefitCal+purchasePrice;
		}
		
		// Each figure is rounded to the nearest unit before the int cast, so the cast loses
		// nothing further.
		DeathBenefit_05_Years = Math.round(DeathBenefit_05_Years);
		DeathBenefit_10_Years = Math.round(DeathBenefit_10_Years);
		DeathBenefit_15_Years = Math.round(DeathBenefit_15_Years);
		DeathBenefit_20_Years = Math.round(DeathBenefit_20_Years);
		DeathBenefit_25_Years = Math.round(DeathBenefit_25_Years);
		
		int DB_05_Years = (int) DeathBenefit_05_Years;
		int DB_10_Years = (int) DeathBenefit_10_Years;
		int DB_15_Years = (int) DeathBenefit_15_Years;
		int DB_20_Years = (int) DeathBenefit_20_Years;
		int DB_25_Years = (int) DeathBenefit_25_Years;
		
		
		String survival_benefit = "<p><b>During deferement Period:</b><br />Nothing is payable during the deferment period.<br /><br /><br /><b>After deferement Period:</b><br />Annuity payments will be made in arrears as long as the Annuitant is alive, as per the chosen mode of annuity payment<p>";
		// The figures are laid out as a tab-aligned table inside a pre block within the HTML
		// death-benefit text.
		String death_benefit = "<p>In case of Death of Policy Holder accrued guaranteed addition is payable to the nominee.<br /><br /><b>What if Scenario for Death Benefit:</b></p><pre>"
				+ "\t<b>Year</b>\t\t\t\t\t\t<b>Death Benefit</b><br/>"
				+ "\n\t\t05\t\t\t\t\t\t\t\t"+DB_05_Years+"<br/>"
				+ "\n\t\t10\t\t\t\t\t\t\t\t"+DB_10_Years+"<br/>"
				+ "\n\t\t15\t\t\t\t\t\t\t\t"+DB_15_Years+"<br/>"
				+ "\n\t\t20\t\t\t\t\t\t\t\t"+DB_20_Years+"<br/>"
				+ "\n\t\t25\t\t\t\t\t\t\t\t"+DB_25_Years+"<br/>"
				+ "\n</pre>";
		String loan = "Loan facility shall be available after completion of One Policy year";
		String surrender = "Policy can be surrendered after 3 months from date of issue of policy";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		// The chosen deferment period is kept in the shared StaticFeeds field, set before the
		// summary screen is started by the next call.
		StaticFeeds.Deferment_Period = DefermentPeriod;
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}

	
	
	
	
	/*	Jeevan Shanti OPTION 1	(Joint Life)*/
	
	public void calculation_for_jeevan_shantiOPT1JointLife(String Name, String Age, String JointAge, String PurchasePrice, String table_name, String defermentPeriod, String annuity) 
	{
		
		// Same computation as the single-life option. The differences are that the rate column is
		// chosen by the joint age and the joint age is stored in StaticFeeds.
		int age = Integer.parseInt(Age);
		int jointAge = Integer.parseInt(JointAge);
		int purchasePrice = Integer.parseInt(PurchasePrice);			
		int DefermentPeriod = Integer.parseInt(defermentPeriod);
		
		// Stored in shared static state before the summary screen is started at the end of this
		// method.
		StaticFeeds.JEEVAN_SHANTI_JOINT_LIFE_AGE = jointAge;
		
		// The table has one column per joint age, so the column name is built from the number; a
		// joint age of 65 selects age_y_65.
		String joint_age_column = "age_y_"+jointAge;
		
		// The row is picked by deferment period and main age (age_x); together with the column
		// this gives one rate per 1000.
		String YLY_Query = "select "+joint_age_column+" from "+table_name+" where def_period = "+DefermentPeriod+" and age_x = "+age;
		
		Log.e("YLY_Query", ""+YLY_Query);
		
		// A missing row gives "0" from getScalar, so the rate becomes 0 and every pension works
		// out to its rebate part only.
		float YLY_TB = Float.parseFloat(getScalar(YLY_Query));
		
		String YLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Yearly'";
		String HLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Half Yearly'";
		String QLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Quarterly'";
		String MLY_Query1 = "select rebate_value from jeevan_shanti_rebates  where  from_purchase_price<="+purchasePrice+" and to_purchase_price>="+purchasePrice+" and mode='Monthly'";
		
		float YLY_REBATE_VALUE = Float.parseFloat(getScalar(YLY_Query1));		
		float HLY_REBATE_VALUE = Float.parseFloat(getScalar(HLY_Query1));
		float QLY_REBATE_VALUE = Float.parseFloat(getScalar(QLY_Query1));
		float MLY_REBATE_VALUE = Float.parseFloat(getScalar(MLY_Query1));
		
		double yly_deduction_factor = 0.00;	
		double hly_deduction_factor = 0.02;
		double qly_deduction_factor = 0.03;
		double mly_deduction_factor = 0.04;
		
		double yearly_value, half_yearly_value, quaterly_value, monthly_value;
		
		yearly_value = (YLY_TB - (YLY_TB*yly_deduction_factor)) + YLY_REBATE_VALUE;
		half_yearly_value = (YLY_TB - (YLY_TB*hly_deduction_factor)) + HLY_REBATE_VALUE;
		quaterly_value = (YLY_TB - (YLY_TB*qly_deduction_factor)) + QLY_REBATE_VALUE;
		monthly_value = (YLY_TB - (YLY_TB*mly_deduction_factor)) + MLY_REBATE_VALUE;
		
		
		double YLY = (purchasePrice*yearly_value)/1000;
		double HLY = ((purchasePrice*half_yearly_value)/1000)/2;
		double QLY = ((purchasePrice*quaterly_value)/1000)/4;
		double MLY = ((purchasePrice*monthly_value)/1000)/12;
		
		
		Log.e("YLY", ""+YLY);
		Log.e("HLY", ""+HLY);
		Log.e("QLY", ""+QLY);
		Log.e("MLY", ""+MLY);
		
		
		double DA_MLY_FACTOR = 0.04; 
		
		// Growth per deferment year, computed exactly as in the single-life option from this
		// table's rate.
		double DeathBenefitCal = (((YLY_TB - (YLY_TB*DA_MLY_FACTOR))*purchasePrice)/1000);
		
		// Writes the same per-age death-benefit and pension rows as the single-life option, driven
		// by the main age only; the joint age does not enter the loop.
		for(int i=1; i<=100; i++)
		{
			double DeathBenefit;
			if(i>DefermentPeriod)
			{
				int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
				int annuity_years = i-DefermentPeriod;
				DeathBenefit = dp_ga-(annuity_years*(YLY));
				if(DeathBenefit<1.1*purchasePrice)
				{
					DeathBenefit = 1.1*purchasePrice;
				}
			}
			else
			{
				DeathBenefit = i*DeathBenefitCal+purchasePrice;
			}
			DeathBenefit = Math.round(DeathBenefit);
			int DeathBenefitValue = (int) DeathBenefit;
			int AgeValue = age+i;
			
			// Rows are limited to attained ages up to 100, counted from the main age.
			if(AgeValue<=100)
			{
				String insert_jeevan_shanti_deferred_pension = "insert into jeevan_shanti_deferred_pension (age, death_benefit, yearly_mode_pension) values ("+DatabaseUtils.sqlEscapeString(""+AgeValue)+","+DatabaseUtils.sqlEscapeString(""+DeathBenefitValue)+","+DatabaseUtils.sqlEscapeString("0")+")";
				getScalar(insert_jeevan_shanti_deferred_pension);
			}

			
			// Here i is again matched against the stored age column; ages past age+D receive the
			// rounded yearly pension, and earlier ones keep 0.
			if(i>=age)
			{
				int deferment_end_age = age+DefermentPeriod;
				double YlyModePensionValue;
				if(i>deferment_end_age)
				{
					YlyModePensionValue = YLY;
				}
				else
				{
					YlyModePensionValue = 0;
				}
				YlyModePensionValue = Math.round(YlyModePensionValue);
				int YearlyModePensionValue = (int) YlyModePensionValue;
				String update_jeevan_shanti_deferred_pension = "update jeevan_shanti_deferred_pension set yearly_mode_pension ="+DatabaseUtils.sqlEscapeString(""+YearlyModePensionValue)+"  where age = "+DatabaseUtils.sqlEscapeString(""+i);
				getScalar(update_jeevan_shanti_deferred_pension);
			}
		}
		
		// The year-5 to year-25 figures use the same formula and floor as in the single-life
		// option.
		double DeathBenefit_05_Years;
		if(5>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 5-DefermentPeriod;
			DeathBenefit_05_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_05_Years<1.1*purchasePrice)
			{
				DeathBenefit_05_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_05_Years = 5*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_10_Years;
		if(10>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 10-DefermentPeriod;
			DeathBenefit_10_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_10_Years<1.1*purchasePrice)
			{
				DeathBenefit_10_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_10_Years = 10*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_15_Years;
		if(15>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 15-DefermentPeriod;
			DeathBenefit_15_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_15_Years<1.1*purchasePrice)
			{
				DeathBenefit_15_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_15_Years = 15*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_20_Years;
		if(20>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 20-DefermentPeriod;
			DeathBenefit_20_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_20_Years<1.1*purchasePrice)
			{
				DeathBenefit_20_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_20_Years = 20*DeathBenefitCal+purchasePrice;
		}
		double DeathBenefit_25_Years;
		if(25>DefermentPeriod)
		{
			int dp_ga = (int) (DefermentPeriod*DeathBenefitCal)+purchasePrice;
			int annuity_years = 25-DefermentPeriod;
			DeathBenefit_25_Years = dp_ga-(annuity_years*(YLY));
			if(DeathBenefit_25_Years<1.1*purchasePrice)
			{
				DeathBenefit_25_Years = 1.1*purchasePrice;
			}
		}
		else
		{
			DeathBenefit_25_Years = 25*DeathBenefitCal+purchasePrice;
		}
		
		DeathBenefit_05_Years = Math.round(DeathBenefit_05_Years);
		DeathBenefit_10_Years = Math.round(DeathBenefit_10_Years);
		DeathBenefit_15_Years = Math.round(DeathBenefit_15_Years);
		DeathBenefit_20_Years = Math.round(DeathBenefit_20_Years);
		DeathBenefit_25_Years = Math.round(DeathBenefit_25_Years);
		
		int DB_05_Years = (int) DeathBenefit_05_Years;
		int DB_10_Years = (int) DeathBenefit_10_Years;
		int DB_15_Years = (int) DeathBenefit_15_Years;
		int DB_20_Years = (int) DeathBenefit_20_Years;
		int DB_25_Years = (int) DeathBenefit_25_Years;
		
		
		String survival_benefit = "<p><b>During deferement Period:</b><br />Nothing is payable during the deferment period.<br /><br /><br /><b>After deferement Period:</b><br />Annuity payments will be made in arrears as long as the Annuitant is alive, as per the chosen mode of annuity payment<p>";
		String death_benefit = "<p>In case of Death of Policy Holder accrued guaranteed addition is payable to the nominee.<br /><br /><b>What if Scenario for Death Benefit:</b></p><pre>"
				+ "\t<b>Year</b>\t\t\t\t\t\t<b>Death Benefit</b><br/>"
				+ "\n\t\t05\t\t\t\t\t\t\t\t"+DB_05_Years+"<br/>"
				+ "\n\t\t10\t\t\t\t\t\t\t\t"+DB_10_Years+"<br/>"
				+ "\n\t\t15\t\t\t\t\t\t\t\t"+DB_15_Years+"<br/>"
				+ "\n\t\t20\t\t\t\t\t\t\t\t"+DB_20_Years+"<br/>"
				+ "\n\t\t25\t\t\t\t\t\t\t\t"+DB_25_Years+"<br/>"
				+ "\n</pre>";
		String loan = "Loan facility shall be available after completion of One Policy year";
		String surrender = "Policy can be surrendered after 3 months from date of issue of policy";
		String additional_info1 = "Nil";
		String additional_info2 = "Nil";
		
		// Stored for later screens before the result row is written and the summary screen opens.
		StaticFeeds.Deferment_Period = DefermentPeriod;
		insert_into_jeevan_shanti_result(Name, age, purchasePrice, annuity, YLY, HLY, QLY, MLY, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2);		
	}


	
	
	
	
	/**
	 * Final step shared by every option: stores one result row, then replaces this screen with the
	 * summary. Callers must do any other work before calling it, because the screen finishes at
	 * the end.
	 */
	public void insert_into_jeevan_shanti_result(String name, int age, int purchasePriceWithoutGST, String annuity, double yly, double hly, double qly, double mly, String survival_benefit, String death_benefit,
			String loan, String surrender, String additional_info1, String additional_info2) 
	{
		// The price with the 1.8 percent addition is rounded to a whole number: 200000 becomes
		// 203600.
		double PurchasePriceWithGST = ((purchasePriceWithoutGST*101.8)/100);
		PurchasePriceWithGST = Math.round(PurchasePriceWithGST);
		
		// Math.round returns a long, and storing it in a double makes the text written to the
		// database look like "16400.0".
		double YLY = Math.round(yly);
		double HLY = Math.round(hly);
		double QLY = Math.round(qly);
		double MLY = Math.round(mly);
		
		// Every value is turned into a quoted SQL literal with DatabaseUtils.sqlEscapeString, so
		// quotes inside names or the HTML texts do not break the statement.
		String insert_query = "insert into jeevan_shanti_result (name, age, purchase_price_without_gst, purchase_price_with_gst , annuity_name, yly_pension, hly_pension, qly_pension, mly_pension, survival_benefit, death_benefit, loan, surrender, additional_info1, additional_info2) values ("
				+ DatabaseUtils.sqlEscapeString(name)+","+DatabaseUtils.sqlEscapeString(""+age)+","+DatabaseUtils.sqlEscapeString(""+purchasePriceWithoutGST)+","+DatabaseUtils.sqlEscapeString(""+PurchasePriceWithGST)+","+DatabaseUtils.sqlEscapeString(annuity)+","
				+ DatabaseUtils.sqlEscapeString(""+YLY)+","+DatabaseUtils.sqlEscapeString(""+HLY)+","+DatabaseUtils.sqlEscapeString(""+QLY)+","+DatabaseUtils.sqlEscapeString(""+MLY)+","
				+ DatabaseUtils.sqlEscapeString(survival_benefit)+","+DatabaseUtils.sqlEscapeString(death_benefit)+","+DatabaseUtils.sqlEscapeString(loan)+","+DatabaseUtils.sqlEscapeString(surrender)+","+DatabaseUtils.sqlEscapeString(additional_info1)+","+DatabaseUtils.sqlEscapeString(additional_info1)+")";
		// The insert goes through getScalar; its "0" result for a statement without rows is
		// ignored.
		getScalar(insert_query);
		// Starting the summary and finishing this activity means the back stack no longer holds
		// this form.
		Intent myIntent = new Intent(JeevanShanthiPlan.this, JeevanShanthiSummary.class);
		JeevanShanthiPlan.this.startActivity(myIntent);
		JeevanShanthiPlan.this.finish();
	}
	
	
  	/**
  	 * Call with true to show the progress dialog and with false to dismiss it. Both calls must run
  	 * on the UI thread, and the true call must come first, because the false branch uses the
  	 * stored dialog.
  	 */
  	public void exportpdf_button_thread_massage(boolean yesno_condition)
  	{
  		if(yesno_condition)
  		{
  			// The dialog is indeterminate, so it shows no percentage while the calculation runs.
  			progress = ProgressDialog.show(this, "Generating Summary.....", getResources().getString(R.string.please_wait), true);
  		}
  		else
  		{
  			// Only the most recent dialog is kept in progress, so dismissing closes that one.
  			progress.dismiss();
  		}
  			
  		

  	}

  	/**
  	 * Lets the background calculation thread enable or disable the summary button. The change is
  	 * posted to the UI thread because views may only be touched there.
  	 */
  	public void ui_update_after_thread_run(boolean ui_enable)
    {
    	runOnUiThread(new Runnable() {
            public void run() {             
        		if(!ui_enable)
    			{
        			bt_VIEW_SUMMARY.setEnabled(false);
    			}
    			else
    			{
    				bt_VIEW_SUMMARY.setEnabled(true);
    			}
             }
         });
    }
	
	/**
	 * Shows a non-cancelable option picker; the chosen radio button's text sets
	 * StaticFeeds.JEEVAN_SHANTI_ID (1–8) and which input rows are visible.
	 */
	public void alert_box_jeevan_shanti_ui()
	{
		final Dialog dialog = new Dialog(JeevanShanthiPlan.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.jeevan_shanti_plans_annuity);
		// Not cancelable, so the dialog closes only through the Done path that reaches dismiss.
		dialog.setCancelable(false);
		
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		final RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup1);		
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText("Select Jeevan Shanti Annuity Option");
		
		Button alert_button1 	= (Button)dialog.findViewById(R.id.alert_button1);
		alert_button1.setText("Done");
		alert_button1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				try
				{
					// With no radio button checked the id is -1, findViewById returns null,
					// getText throws, and the catch leaves the dialog open, so the user must pick
					// an option.
					int selectedId = rg.getCheckedRadioButtonId();
					RadioButton value = (RadioButton) dialog.findViewById(selectedId);
					Log.e("value", value.getText().toString());


					
					// The match is on the visible label against the string resources, so the radio
					// texts in the layout must equal those resources after trimming.
					if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityA)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityA));
						StaticFeeds.JEEVAN_SHANTI_ID = 1;
						// Clearing the age makes the user re-enter it under the new option, which
						// refires the age watcher so the deferment list follows the new option's
						// table.
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityB)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityB));
						StaticFeeds.JEEVAN_SHANTI_ID = 2;
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityC)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityC));
						StaticFeeds.JEEVAN_SHANTI_ID = 3;
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityD)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityD));
						StaticFeeds.JEEVAN_SHANTI_ID = 4;
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityE)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityE));
						StaticFeeds.JEEVAN_SHANTI_ID = 5;
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityF)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.GONE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuityF));
						StaticFeeds.JEEVAN_SHANTI_ID = 6;
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuity1)))
					{
						ll_JointAge.setVisibility(LinearLayout.GONE);
						// Option 7 shows the deferment spinner but hides the joint-age box.
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuity1));
						StaticFeeds.JEEVAN_SHANTI_ID = 7;
						et_AGE.setText("");
					}
					else if(value.getText().toString().trim().equals(JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuity1_joint)))
					{
						// Option 8 is the only choice that shows the joint-age box as well as the
						// deferment spinner.
						ll_JointAge.setVisibility(LinearLayout.VISIBLE);
						ll_DEFERMENT_PERIOD.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setVisibility(LinearLayout.VISIBLE);
						AnnuityValue.setText(""+JeevanShanthiPlan.this.getResources().getString(R.string.jeevan_shanti_plans_annuity1_joint));
						StaticFeeds.JEEVAN_SHANTI_ID = 8;
						et_AGE.setText("");
					}
					// A label that matches none of the eight resources still closes the dialog but
					// leaves the previous option number unchanged.
					dialog.dismiss();
				}
				catch(Exception e)
				{
					
				}				
			}
		});
		dialog.show();
	}
	
	/**
	 * Runs one SQL statement through a fresh TestAdapter and returns the first column of the first
	 * row as text, or "0" if anything fails. Calculation methods rely on that "0" as a fallback
	 * rate or rebate. Insert and update statements also pass through here, and their result is
	 * ignored.
	 */
	public String getScalar(String sqlString)
	{
		String result = "";
		// A new adapter is created, prepared and opened on every call, so callers never hold a
		// database handle between queries.
		TestAdapter mDbH = new TestAdapter(this);
		
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString,0);	
		try
		{
			// An empty result leaves the cursor with no current row, so getString throws and the
			// catch returns "0"; that is why a missing rate reads as zero.
			testdata.moveToFirst();
			mDbH.close();			
			// The first column as text is the whole contract: numeric results are parsed by
			// callers, and the grouped deferment list is split on commas.
			result = testdata.getString(0);
		}
		catch(Exception e)
		{
			mDbH.close();
			// Any failure, including a bad query, is reduced to "0" with no logging.
			result = "0";
		}
		return result;	
	}
	
	
	/**
	 * Back always goes to SpecialPlanPresentation and closes this screen instead of returning to
	 * whatever came before.
	 */
	public void onBackPressed()
	{
		Intent myIntent = new Intent(JeevanShanthiPlan.this, SpecialPlanPresentation.class);
		JeevanShanthiPlan.this.startActivity(myIntent);
		JeevanShanthiPlan.this.finish();
	}
}
