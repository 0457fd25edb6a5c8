/*
 * Builds a premium quotation from the inputs on this screen. Age, premium type, category and
 * sum-assured option narrow the term spinner from the rate table, and the chosen term in turn
 * narrows the premium-paying-term spinner. On the summary button the inputs are validated and the
 * three output tables are emptied. A tabular rate and a rebate are then looked up, the yearly and
 * half-yearly premiums are worked out, and a year-by-year cover chart is written row by row. A
 * background thread then builds the PDF from those tables while a progress dialog is shown.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JeevanAmar extends Activity
{
	/**
	 * sp_TERM and sp_PPT hold database-driven choices that are rebuilt whenever the inputs they
	 * depend on change.
	 */
	Spinner spnPremiumType, spnCategory, sp_TERM, sp_PPT, sp_SUM_ASSURED_OPTION;
	CheckBox cb_DAB;
	Button bt_DOB, bt_VIEW_SUMMARY;
	EditText et_NAME, et_AGE, et_SUM_ASSURED;
	
	/**
	 * Shared between the show and dismiss calls of exportpdf_button_thread_massage, so the dismiss
	 * call relies on an earlier show call having set it.
	 */
	ProgressDialog progress;
	/**
	 * Opened once here and reused by load_term and load_ppt, which each close it after their
	 * query.
	 */
	TestAdapter dbadapter;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jeevan_amar);
		
		bt_DOB = (Button) findViewById(R.id.bt_DOB);
		bt_VIEW_SUMMARY = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
		
		et_NAME = (EditText) findViewById(R.id.et_NAME);
		et_AGE = (EditText) findViewById(R.id.et_AGE);
		et_SUM_ASSURED = (EditText) findViewById(R.id.et_SUM_ASSURED);
		
		spnPremiumType = (Spinner) findViewById(R.id.spnPremiumType);
		spnCategory = (Spinner) findViewById(R.id.spnCategory);
		sp_SUM_ASSURED_OPTION = (Spinner) findViewById(R.id.sp_SUM_ASSURED_OPTION);
		sp_TERM = (Spinner) findViewById(R.id.sp_TERM);
		sp_PPT = (Spinner) findViewById(R.id.sp_PPT);
		cb_DAB = (CheckBox) findViewById(R.id.cb_DAB);
		
		// The database is created and opened before any listener is attached, because the
		// listeners query it through load_term.
		dbadapter = new TestAdapter(JeevanAmar.this);
		dbadapter.createDatabase();
		dbadapter.open();
	
		// Each edit of the age reloads the term choices; an empty or non-numeric age is turned
		// into 0 and queried as age 0.
		et_AGE.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {	
				int Age = 0;
				try 
				{
					Age = Integer.parseInt(et_AGE.getText().toString());
				}
				catch (Exception e) 
				{
					Age = 0;
				}
				
				String PremiumType = spnPremiumType.getSelectedItem().toString();
				String Category = spnCategory.getSelectedItem().toString();
				String SumAssuredOption = sp_SUM_ASSURED_OPTION.getSelectedItem().toString();
				
				load_term(Age, PremiumType, Category, SumAssuredOption);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{

			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			
			}
		});
		
		// A new premium type reloads the term choices for the current age, category and option,
		// then enables or disables the accident-benefit checkbox.
		spnPremiumType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long arg3)
			{
				int Age = 0;
				try 
				{
					Age = Integer.parseInt(et_AGE.getText().toString());
				}
				catch (Exception e) 
				{
					Age = 0;
				}
				
				String PremiumType = spnPremiumType.getSelectedItem().toString();
				String Category = spnCategory.getSelectedItem().toString();
				String SumAssuredOption = sp_SUM_ASSURED_OPTION.getSelectedItem().toString();
				
				load_term(Age, PremiumType, Category, SumAssuredOption);
				
				// Accident benefit is not offered with a single premium
				if(PremiumType.equals("Single Premium"))
				{
					cb_DAB.setEnabled(false);
				}
				else
				{
					cb_DAB.setEnabled(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		}); 
		
		// A category change rebuilds the term list with the same inputs as the age watcher.
		spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long arg3)
			{
				int Age = 0;
				try 
				{
					Age = Integer.parseInt(et_AGE.getText().toString());
				}
				catch (Exception e) 
				{
					Age = 0;
				}
				
				String PremiumType = spnPremiumType.getSelectedItem().toString();
				String Category = spnCategory.getSelectedItem().toString();
				String SumAssuredOption = sp_SUM_ASSURED_OPTION.getSelectedItem().toString();
				
				load_term(Age, PremiumType, Category, SumAssuredOption);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		}); 
		
		// A chosen term rebuilds the premium-paying-term spinner for that term plus the current
		// age, type, category and option; a non-numeric term is queried as 0.
		sp_TERM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long arg3)
			{
				String age = et_AGE.getText().toString();
				int Age = Integer.parseInt(age);
				
				String PremiumType = spnPremiumType.getSelectedItem().toString();
				String Category = spnCategory.getSelectedItem().toString();
				String SumAssuredOption = sp_SUM_ASSURED_OPTION.getSelectedItem().toString();
				String s = sp_TERM.getSelectedItem().toString();
				
				int Term = 0;
				try 
				{
					Term = Integer.parseInt(s);
				}
				catch (Exception e)
				{
					Term = 0;
				}
				load_ppt(Term, Age, PremiumType, Category, SumAssuredOption);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		}); 
		
		// Validates the form, recomputes every output table from the current selections, then
		// generates and opens the PDF.
		bt_VIEW_SUMMARY.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				final String Name = et_NAME.getText().toString();
				final String age = et_AGE.getText().toString();
				final String sumAssured = et_SUM_ASSURED.getText().toString();
				final String SumAssuredOption = sp_SUM_ASSURED_OPTION.getSelectedItem().toString();
				
				final String PremiumType = spnPremiumType.getSelectedItem().toString();
				final String Category = spnCategory.getSelectedItem().toString();
				
				// sp_TERM or sp_PPT may have no items, in which case reading the selection fails
				// and the value falls back to an empty string.
				String term = "";
				try 
				{
					term = sp_TERM.getSelectedItem().toString();
				}
				catch (Exception e) 
				{
					term = "";
				}
				String ppt = "";
				try 
				{
					ppt = sp_PPT.getSelectedItem().toString();
				}
				catch (Exception e) 
				{
					ppt = "";
				}
				// Stored as the text Yes or No in the quotation row.
				String Dab;
				if (cb_DAB.isChecked())
				{
					Dab = "Yes";
				}
				else
				{
					Dab = "No";
				}
				
				// Nothing is deleted or written unless name, age and sum assured pass
				// chechValidation.
				if (chechValidation(Name, age, sumAssured) == true) 
				{	
					// Clearing all three tables first leaves only this run's rows, so later
					// single-value reads such as the name lookup in generate_pdf_presentation see
					// this quotation.
					getScalar("delete from jeevan_amar_plan_quotation");
					getScalar("delete from jeevan_amar_premium_info");
					getScalar("delete from jeevan_amar_risk_cover_chart");
					
					int Age = Integer.parseInt(age);
					float SumAssured = Float.parseFloat(sumAssured);
					int Term = Integer.parseInt(term);
					int Ppt = Integer.parseInt(ppt);
					
					// The rate lookup uses all six selections; if no row matches, getScalar
					// returns "0" and the premium comes out as zero.
					String select_tabular_premium = "Select tabular_premium from jeevan_amar where age = " + Age  + " and premium_type ='" + PremiumType + "' and category='" + Category + "' and term = '" + Term + "' and ppt='" + Ppt + "' and sum_assured_option='" + SumAssuredOption + "'";
					String tabular_premium = getScalar(select_tabular_premium);
					float TabularPremium = Float.parseFloat(tabular_premium);
					
					Log.e("select_tabular_premium", "" + select_tabular_premium);
					Log.e("TabularPremium", "" + TabularPremium);
					
					
					String insert_jeevan_amar_plan_quotation = 
							"Insert into jeevan_amar_plan_quotation (name, age, premium_type, category, sum_assured, sum_assured_option, term, ppt, dab)" +
							" values (" +
							DatabaseUtils.sqlEscapeString(Name) + ", " + 
							DatabaseUtils.sqlEscapeString(String.valueOf(Age)) + ", " + 
							DatabaseUtils.sqlEscapeString(PremiumType) + ", " + 
							DatabaseUtils.sqlEscapeString(Category) + ", " + 
							DatabaseUtils.sqlEscapeString(sumAssured) + ", " + 
							DatabaseUtils.sqlEscapeString(SumAssuredOption) + ", " + 
							DatabaseUtils.sqlEscapeString(String.valueOf(Term)) + ", " + 
							DatabaseUtils.sqlEscapeString(String.valueOf(Ppt)) + ", " + 
							DatabaseUtils.sqlEscapeString(Dab) + ")";
					
					getScalar(insert_jeevan_amar_plan_quotation);
					
					// Finds the rebate band whose age range and sum-assured range both contain the
					// inputs for the chosen option; with no matching band the rebate is 0.
					String select_rebate_value = "select rebate_value from jeevan_amar_rebates where " +
							" from_age <=" +  Age +
							" and to_age >=" + Age + 
							" and from_sum_assured <=" + SumAssured + 
							" and to_sum_assured >=" + SumAssured + 
							" and sum_assured_option='" + SumAssuredOption + "'";
					
					String rebate_value = getScalar(select_rebate_value);
					float RebateValue = Float.parseFloat(rebate_value);
					
					Log.e("select_rebate_value", "" + select_rebate_value);
					Log.e("RebateValue", "" + RebateValue);
					
					// The rebate is a percentage off the tabular rate, e.g. rate 1.2 with rebate
					// 10 gives 1.2 - 0.12 = 1.08.
					float AnnualPremium = TabularPremium - ((TabularPremium * RebateValue)/100);
					
					Log.e("AnnualPremium", "" + AnnualPremium);
					
					// Accident cover equals the sum assured when the benefit is ticked and 0
					// otherwise.
					float risk_cover = SumAssured;
					float acc_risk_cover = SumAssured;
					if (cb_DAB.isChecked() == false)
					{
						acc_risk_cover = 0;
					}
					// The accident cover is capped at 10,000,000, so a sum assured of 15,000,000
					// gets accident cover of 10,000,000.
					if (acc_risk_cover > 10000000)
					{
						acc_risk_cover = 10000000;
					}
					
					// The accident-benefit charge is 0.5 per 1000 of accident cover, e.g.
					// 5,000,000 gives 2500 for both modes.
					float dab_yly = 0;
					float dab_hly = 0;
					if (cb_DAB.isChecked() == true)
					{
						dab_yly = (.5f * acc_risk_cover) / 1000;
						dab_hly = (.5f * acc_risk_cover) / 1000;
						Log.e("dab_hly", "" + dab_hly);
					}
					
					float yly_mode = AnnualPremium;
					// The half-yearly rate carries a 2% loading, e.g. 1.08 becomes 1.1016.
					float hly_mode = AnnualPremium + (.02f * AnnualPremium);
					Log.e("yly_mode", "" + yly_mode);
					Log.e("hly_mode", "" + hly_mode);
					
					// Rates apply per 1000 of sum assured: 1.08 × 5,000,000 / 1000 = 5400 yearly,
					// to which the accident charge is then added.
					float yly_premium_for_sum_assured = (yly_mode * SumAssured) / 1000;
					float hly_premium_for_sum_assured = (hly_mode * SumAssured) / 1000;
					
					yly_premium_for_sum_assured = yly_premium_for_sum_assured + dab_yly;
					hly_premium_for_sum_assured = hly_premium_for_sum_assured + dab_hly;
					
					Log.e("yly_for_sum_assured", "" + yly_premium_for_sum_assured);
					Log.e("hly_for_sum_assured", "" + hly_premium_for_sum_assured);
					
					// Both totals are raised by 18%, and the half-yearly figure is then halved to
					// give one instalment. Example: yearly (5400 + 2500) × 1.18 = 9322,
					// half-yearly (5508 + 2500) × 1.18 / 2 = 4724.72, which rounds to 4725.
					float YLY_Premium_float = (yly_premium_for_sum_assured * 118) / 100;
					float HLY_Premium_float = (((hly_premium_for_sum_assured * 118) / 100)/2);
					
					// Values are rounded to whole numbers before being stored as text; the
					// accident column holds total cover, e.g. 5,000,000 + 5,000,000 = 10,000,000
					// when the benefit is ticked.
					String RiskCover = String.valueOf(Math.round(risk_cover));
					String AccRiskCover = String.valueOf(Math.round(acc_risk_cover + risk_cover));
					String YLY_Premium = String.valueOf(Math.round(YLY_Premium_float));
					String HLY_Premium = String.valueOf(Math.round(HLY_Premium_float));
					
					Log.e("YLY_Premium", "" + YLY_Premium);
					Log.e("HLY_Premium", "" + HLY_Premium);
					
					String insert_jeevan_amar_premium_info;
					String insert_jeevan_amar_risk_cover_chart;
					// For a single premium, the computed yearly amount goes into the
					// single_premium column and the yearly and half-yearly columns are left blank.
					if (PremiumType.equals("Single Premium"))
					{
						insert_jeevan_amar_premium_info = 
								"Insert into jeevan_amar_premium_info (single_premium, yly, hly)" +
								" values (" +
								DatabaseUtils.sqlEscapeString(YLY_Premium) + ", " +
								DatabaseUtils.sqlEscapeString("") + ", " +
								DatabaseUtils.sqlEscapeString("") + ")";
						getScalar(insert_jeevan_amar_premium_info);
						
						if (SumAssuredOption.equals("Increasing Sum Assured"))
						{
							// The chart gets one row per age from Age to Age + Term inclusive,
							// i.e. Term + 1 rows (age 30, term 10 gives ages 30 to 40).
							int to_age = Age + Term;
							int i = Age;
							float riskCoverValue;
							String premium;
							String RiskCoverValue;
							String AccRiskCoverValue;
							
							// Cover stays at the sum assured for the first five ages. After that
							// it grows by 10% of the sum assured each year until it reaches
							// double. For a sum assured of 100: Age+5 gives 110, Age+6 gives 120,
							// and Age+14 gives 200, where the step stops growing because 200 is
							// not below 2 × 100.
							int first5Years = (Age + 5);
							int after5YearsRiskCover = 10;
							
							while (i <= to_age) 
							{
								if(i < first5Years )
								{
									riskCoverValue = risk_cover;
								}					
								else
								{
									riskCoverValue = risk_cover + (after5YearsRiskCover * risk_cover / 100);
									
									if (2 * SumAssured > riskCoverValue)
									{
										after5YearsRiskCover = after5YearsRiskCover + 10;
									}
								}
								
								RiskCoverValue = String.valueOf(Math.round(riskCoverValue));
								AccRiskCoverValue = String.valueOf(Math.round(acc_risk_cover + riskCoverValue));
								
								// Only the first row, at the entry age, shows the premium, since a
								// single premium is paid once.
								premium = "0";
								if (i <= Age)
								{
									premium = YLY_Premium;
								}
								insert_jeevan_amar_risk_cover_chart = 
										"Insert into jeevan_amar_risk_cover_chart (age, risk_cover, acc_risk_cover, premium)" +
										" values (" +
										DatabaseUtils.sqlEscapeString(String.valueOf(i)) + ", " + 
										DatabaseUtils.sqlEscapeString(RiskCoverValue) + ", " + 
										DatabaseUtils.sqlEscapeString(AccRiskCoverValue) + ", " + 
										DatabaseUtils.sqlEscapeString(premium) + ")";
								getScalar(insert_jeevan_amar_risk_cover_chart);
								i = i + 1;
							}
						}
						else
						{
							// Level cover: every row repeats the same rounded cover and
							// accident-cover values.
							int to_age = Age + Term;
							int i = Age;
							while (i <= to_age) 
							{
								String premium = "0";
								if (i <= Age)
								{
									premium = YLY_Premium;
								}
								insert_jeevan_amar_risk_cover_chart = 
										"Insert into jeevan_amar_risk_cover_chart (age, risk_cover, acc_risk_cover, premium)" +
										" values (" +
										DatabaseUtils.sqlEscapeString(String.valueOf(i)) + ", " + 
										DatabaseUtils.sqlEscapeString(RiskCover) + ", " + 
										DatabaseUtils.sqlEscapeString(AccRiskCover) + ", " + 
										DatabaseUtils.sqlEscapeString(premium) + ")";
								getScalar(insert_jeevan_amar_risk_cover_chart);
								i = i + 1;
							}
						}
					}
					else if (PremiumType.equals("Limited Premium"))
					{
						// Limited and regular premiums store the yearly and half-yearly
						// instalments and leave single_premium blank.
						insert_jeevan_amar_premium_info = 
								"Insert into jeevan_amar_premium_info (single_premium, yly, hly)" +
								" values (" +
								DatabaseUtils.sqlEscapeString("") + ", " +
								DatabaseUtils.sqlEscapeString(YLY_Premium) + ", " +
								DatabaseUtils.sqlEscapeString(HLY_Premium) + ")";
						getScalar(insert_jeevan_amar_premium_info);
						
						if (SumAssuredOption.equals("Increasing Sum Assured"))
						{
							int to_age = Age + Term;
							int i = Age;
							float riskCoverValue;
							String premium;
							String RiskCoverValue;
							String AccRiskCoverValue;
							
							int first5Years = (Age + 5);
							int after5YearsRiskCover = 10;
							
							while (i <= to_age) 
							{
								if(i < first5Years )
								{
									riskCoverValue = risk_cover;
								}					
								else
								{
									riskCoverValue = risk_cover + (after5YearsRiskCover * risk_cover / 100);
									
									if (2 * SumAssured > riskCoverValue)
									{
										after5YearsRiskCover = after5YearsRiskCover + 10;
									}
								}
								
								RiskCoverValue = String.valueOf(Math.round(riskCoverValue));
								AccRiskCoverValue = String.valueOf(Math.round(acc_risk_cover + riskCoverValue));
								
								premium = "0";
								if (i <= Age)
								{
									premium = YLY_Premium;
								}
								insert_jeevan_amar_risk_cover_chart = 
										"Insert into jeevan_amar_risk_cover_chart (age, risk_cover, acc_risk_cover, premium)" +
										" values (" +
										DatabaseUtils.sqlEscapeString(String.valueOf(i)) + ", " + 
										DatabaseUtils.sqlEscapeString(RiskCoverValue) + ", " + 
										DatabaseUtils.sqlEscapeString(AccRiskCoverValue) + ", " + 
										DatabaseUtils.sqlEscapeString(premium) + ")";
								getScalar(insert_jeevan_amar_risk_cover_chart);
								i = i + 1;
							}
						}
						else
						{
							int to_age = Age + Term;
							// The premium is shown for the first Ppt ages only, e.g. age 30 and
							// Ppt 5 give premiums at ages 30 to 34 and "0" from 35 to the end of
							// the term.
							int to_age_ppt = Age + Ppt;
							int i = Age;
							while (i <= to_age) 
							{
								String premium = "0";
								if (i < to_age_ppt)
								{
									premium = YLY_Premium;
								}
								insert_jeevan_amar_risk_cover_chart = 
										"Insert into jeevan_amar_risk_cover_chart (age, risk_cover, acc_risk_cover, premium)" +
										" values (" +
										DatabaseUtils.sqlEscapeString(String.valueOf(i)) + ", " + 
										DatabaseUtils.sqlEscapeString(RiskCover) + ", " + 
										DatabaseUtils.sqlEscapeString(AccRiskCover) + ", " + 
										DatabaseUtils.sqlEscapeString(premium) + ")";
								getScalar(insert_jeevan_amar_risk_cover_chart);
								i = i + 1;
							}
						}
					}
					else if (PremiumType.equals("Regular Premium"))
					{
						insert_jeevan_amar_premium_info = 
								"Insert into jeevan_amar_premium_info (single_premium, yly, hly)" +
								" values (" +
								DatabaseUtils.sqlEscapeString("") + ", " +
								DatabaseUtils.sqlEscapeString(YLY_Premium) + ", " +
								DatabaseUtils.sqlEscapeString(HLY_Premium) + ")";
						getScalar(insert_jeevan_amar_premium_info);
						
						if (SumAssuredOption.equals("Increasing Sum Assured"))
						{
							int to_age = Age + Term;
							int i = Age;
							float riskCoverValue;
							String premium;
							String RiskCoverValue;
							String AccRiskCoverValue;
							
							int first5Years = (Age + 5);
							int after5YearsRiskCover = 10;
							
							while (i <= to_age) 
							{
								if(i < first5Years )
								{
									riskCoverValue = risk_cover;
								}					
								else
								{
									riskCoverValue = risk_cover + (after5YearsRiskCover * risk_cover / 100);
									
									if (2 * SumAssured > riskCoverValue)
									{
										after5YearsRiskCover = after5YearsRiskCover + 10;
									}
								}
								
								RiskCoverValue = String.valueOf(Math.round(riskCoverValue));
								AccRiskCoverValue = String.valueOf(Math.round(acc_risk_cover + riskCoverValue));
								
								premium = "0";
								if (i <= Age)
								{
									premium = YLY_Premium;
								}
								insert_jeevan_amar_risk_cover_chart = 
										"Insert into jeevan_amar_risk_cover_chart (age, risk_cover, acc_risk_cover, premium)" +
										" values (" +
										DatabaseUtils.sqlEscapeString(String.valueOf(i)) + ", " + 
										DatabaseUtils.sqlEscapeString(RiskCoverValue) + ", " + 
										DatabaseUtils.sqlEscapeString(AccRiskCoverValue) + ", " + 
										DatabaseUtils.sqlEscapeString(premium) + ")";
								getScalar(insert_jeevan_amar_risk_cover_chart);
								i = i + 1;
							}
						}
						else
						{
							// For regular premium with level cover, every row of the term carries
							// the yearly premium.
							int to_age = Age + Term;
							int i = Age;
							while (i <= to_age) 
							{
								String premium = YLY_Premium;
								insert_jeevan_amar_risk_cover_chart = 
										"Insert into jeevan_amar_risk_cover_chart (age, risk_cover, acc_risk_cover, premium)" +
										" values (" +
										DatabaseUtils.sqlEscapeString(String.valueOf(i)) + ", " + 
										DatabaseUtils.sqlEscapeString(RiskCover) + ", " + 
										DatabaseUtils.sqlEscapeString(AccRiskCover) + ", " + 
										DatabaseUtils.sqlEscapeString(premium) + ")";
								getScalar(insert_jeevan_amar_risk_cover_chart);
								i = i + 1;
							}
						}
					}
					
					// The dialog is shown and later dismissed on the UI thread, while the PDF is
					// generated on this worker thread between the two posts, so the button stays
					// disabled while the file is built.
					new Thread(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									exportpdf_button_thread_massage(true);
								}
							});
							generate_pdf_presentation();
							runOnUiThread(new Runnable() {
								public void run() {
									exportpdf_button_thread_massage(false);
								}
							});
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * true shows a non-cancelable indeterminate dialog and disables the summary button; false
	 * re-enables the button and dismisses the dialog saved in progress.
	 */
	public void exportpdf_button_thread_massage(boolean yesno_condition)
	{
		if (yesno_condition)
		{
			progress = ProgressDialog
					.show(JeevanAmar.this,getResources().getString(R.string.pdf_generating),getResources().getString(R.string.please_wait), true);
			bt_VIEW_SUMMARY.setEnabled(false);
		} 
		else 
		{
			bt_VIEW_SUMMARY.setEnabled(true);
			progress.dismiss();
		}
	}
	
	/**
	 * Generates the PDF from the tables just written and opens it in a viewer; called from a
	 * worker thread, so UI feedback goes through showToast.
	 */
	public void generate_pdf_presentation() 
	{
		try 
		{
			String name_la = getScalar("select name from jeevan_amar_plan_quotation");
			// The file name comes from the single quotation row, so the name entered on the form
			// becomes the PDF file name in the superplans folder of external storage.
			File mFile= new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + ".pdf");
			// A content URI is used instead of a file path so that the viewer app can read the
			// file once read permission is granted on the intent.
			Uri path = FileProvider.getUriForFile(JeevanAmar.this, "com.fenlelia.superplans.provider", mFile);
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			pdfIntent.setDataAndType(path,"application/pdf");
			// The PDF is written before startActivity, so the viewer opens the finished file.
			PdfGeneration pdf = new PdfGeneration(this);
			pdf.generatePDFJeevanAmar();
			showToast(getResources().getString(R.string.pdf_generated));
			startActivity(pdfIntent);
		} 
		catch (Exception e) 
		{
			// Any failure is only logged; the caller still dismisses the dialog afterwards because
			// the exception does not leave this method.
			Log.e("catch", "" + e.getMessage());
		}
	}
	
	/**
	 * Posts the toast to the UI thread, which lets worker-thread code such as
	 * generate_pdf_presentation call it.
	 */
	public void showToast(final String toast)
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				Toast.makeText(JeevanAmar.this, toast, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failing one shows a toast. Empty name, age or sum
	 * assured are caught first; after that a non-numeric sum assured or age counts as 0 and fails
	 * the range checks.
	 */
	private boolean chechValidation(String name, String age, String sumAssured)
	{
		boolean valid = false;
		
		float SumAssured = 0;		
		try 
		{
			SumAssured = Float.parseFloat(sumAssured);
		}
		catch (Exception e) 
		{
			SumAssured = 0;
		}
		int Age = 0;		
		try 
		{
			Age = Integer.parseInt(age);
		}
		catch (Exception e) 
		{
			Age = 0;
		}
		if (name.equals(""))
		{
			Toast.makeText(getApplicationContext(),
					"Please Enter your Name", Toast.LENGTH_SHORT).show();
		} 
		else if (age.equals(""))
		{
			Toast.makeText(getApplicationContext(),
					"Please Enter your Age", Toast.LENGTH_SHORT).show();
		} 
		else if (sumAssured.equals(""))
		{
			Toast.makeText(getApplicationContext(),
					"Please Enter your Sum Assured", Toast.LENGTH_SHORT).show();
		} 
		else if (SumAssured < 2500000)
		{
			// The sum assured must be at least 2,500,000; 2,499,999 is rejected and 2,500,000
			// passes.
			Toast.makeText(getApplicationContext(),
					"Sum Assured must be greater than 25 Lakhs", Toast.LENGTH_SHORT).show();
		} 
		else if (Age < 18)
		{
			// Ages below 18 are rejected, so 18 itself passes.
			Toast.makeText(getApplicationContext(),
					"Age should be greater than 18", Toast.LENGTH_SHORT)
					.show();
		} 
		else
		{
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Rebuilds the term spinner from every term row matching the age, type, category and option;
	 * with no rows the spinner is left empty.
	 */
	private void load_term(int Age, String PremiumType, String Category, String SumAssuredOption)
	{
		List<String> term_array = new ArrayList<String>();
		term_array.clear();
		String term_query = "Select term from jeevan_amar where " +
				"age = " + Age + 
				" and premium_type ='" + PremiumType + 
				"' and category='" + Category + 
				"' and sum_assured_option='" + SumAssuredOption + "'";
		Cursor term_cursor = dbadapter.getTestData(term_query, 0);
		
		while (!term_cursor.isAfterLast()) 
		{
			String term = term_cursor.getString(0);
			term_array.add(term);
			term_cursor.moveToNext();
		}
		term_cursor.close();
		dbadapter.close();

		ArrayAdapter<String> term_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, term_array);
		term_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_TERM.setAdapter(term_adapter);
	}
	
	/**
	 * Rebuilds the premium-paying-term spinner from rows matching the chosen term plus the other
	 * four inputs.
	 */
	private void load_ppt(int Term, int Age, String PremiumType, String Category, String SumAssuredOption)
	{
		List<String> ppt_array = new ArrayList<String>();
		ppt_array.clear();
		String ppt_query = "Select ppt from jeevan_amar where " +
				"term = " + Term +
				" and age = " + Age + 
				" and premium_type ='" + PremiumType + 
				"' and category='" + Category + 
				"' and sum_assured_option='" + SumAssuredOption + "'" ;
		Cursor ppt_cursor = dbadapter.getTestData(ppt_query, 0);
		
		while (!ppt_cursor.isAfterLast()) 
		{
			String ppt = ppt_cursor.getString(0);
			ppt_array.add(ppt);
			ppt_cursor.moveToNext();
		}
		ppt_cursor.close();
		dbadapter.close();

		ArrayAdapter<String> ppt_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ppt_array);
		ppt_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_PPT.setAdapter(ppt_adapter);
	}

	/**
	 * Opens a new adapter for each call and returns the first column of the first row as text. It
	 * is also used to run the delete and insert statements, whose result is ignored.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(JeevanAmar.this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String Scalar = "";
		try {
			testdata.moveToFirst();
			mDbH.close();
			Scalar = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			// Any failure while reading, such as no rows, yields "0", which callers parse as a
			// zero rate or rebate.
			Scalar = "0";
		}
		return Scalar;
	}	
}
