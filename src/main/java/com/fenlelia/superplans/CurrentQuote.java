/*
 * Shows every saved row of store_current_quote as an editable block with Delete and Update
 * buttons. It also holds shared fields for the life assured, the proposer, agent copy, tax slab,
 * cash flow and a sum-assured multiply factor. onCreate reads the table once and builds the
 * blocks, and the button listeners then write edits straight back through TestAdapter SQL
 * statements. View Summary runs on a worker thread: it stores the tax slab, scales the sums
 * assured by the typed factor, stamps the quotation date, empties the projection tables, runs the
 * PlanProjection calculation and opens CpSummary. The multiply_factor field and the static
 * PlanProjection.cash_flow_flag carry values from the listeners to that step.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Each on-screen quote block is tied to its database row through the ID captured in its button
 * listeners, not through any view state.
 */
public class CurrentQuote extends Activity {

	/**
	 * Both start at 1 and rise together once per loaded row; i becomes the view ID of the row
	 * container and of its four numeric fields, and j the ID of both buttons.
	 */
	int j = 1, i = 1;
	CheckBox agent_copy, cb_cash_flow;
	/**
	 * Hold the strings read by the most recent Update or Delete click before they are passed to
	 * the SQL helpers.
	 */
	String update_term_result, update_ppt_result, update_maturity_settlement_result,
			update_sumassured_result,id_value_for_delete,id_value_for_update;
	/**
	 * Factor applied to the sums assured on View Summary; it is 1 whenever the factor field is
	 * empty or not a number, so the scaling then leaves values as they are.
	 */
	float multiply_factor = 1;
	/**
	 * Used only to reset the minimum-sum-assured flag before each calculation; the calculation
	 * itself runs on a fresh PlanProjection.
	 */
	PlanProjection plan_projection =new PlanProjection(this);
	/**
	 * Dialog shown while View Summary works; it is created and dismissed through
	 * viewsummary_button_thread_massage.
	 */
	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.current_quote);

		// hide keyboard
		hideSoftKeyboard();

		// checkbox agent copy
		agent_copy = (CheckBox) findViewById(R.id.cb_AGENT_COPY);
		// PlanProjection.cash_flow_flag is static and shared, so it is set to 1 here to match the
		// checkbox, which starts checked.
		PlanProjection.cash_flow_flag=1;
		cb_cash_flow = (CheckBox) findViewById(R.id.cb_CASH_FLOW);
		
		cb_cash_flow.setChecked(true);
		
		// Keeps the static flag in step with each tap, so the later projection reads the checkbox
		// state without needing this view.
		cb_cash_flow.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(cb_cash_flow.isChecked()){
					PlanProjection.cash_flow_flag=1;
				}
				else{
					PlanProjection.cash_flow_flag=0;
				}
			}
		});

		// load content from database to screen
		// initialize dynamic layout
		final LinearLayout dynamic_layout = (LinearLayout) findViewById(R.id.ll_CURRENT_QUOTE);
		// Width 0 with weights 0.4 and 0.6 splits each line so labels take 40 percent of the width
		// and values 60 percent.
		LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_text.weight = (float) 0.4;
		LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_result.weight = (float) 0.6;

		// Column order matters below: indexes 0 to 4 are plan_name, mode, term, ppt and
		// sum_assured, 5 is the row ID used by Delete and Update, 6 to 9 are the person fields and
		// 10 fills Maturity Settlement.
		String data_from_current_quote_table = "select plan_name,mode,term,ppt,sum_assured,id,name_la,age_la,name_proposer,age_proposer,NO_OF_YEARLY_INSTALLMENT from store_current_quote";
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();

		Cursor testdata = mDbHelper.getTestData(data_from_current_quote_table,
				0);
		testdata.moveToFirst();
		// The name and age fields are filled from the first row only; with no rows the layout's
		// fields keep their defaults and only a toast is shown.
		if (!testdata.isAfterLast()) {

			EditText name_la = (EditText) findViewById(R.id.et_NAME);
			EditText age_la = (EditText) findViewById(R.id.et_AGE_LA);
			EditText name_proposer = (EditText) findViewById(R.id.et_NAME_PROPOSER);
			EditText age_proposer = (EditText) findViewById(R.id.et_AGE_PROPOSER);

			name_la.setText("" + testdata.getString(6));
			age_la.setText("" + testdata.getString(7));
			name_proposer.setText("" + testdata.getString(8));
			age_proposer.setText("" + testdata.getString(9));

			// Builds one vertical block per row, made of a title line, five label and value lines
			// and a button line.
			while (!testdata.isAfterLast()) {

				final LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);

				// Shares its ID with this row's four numeric fields; the listeners below depend on
				// each lookup starting at the view that owns the ID.
				ll.setId(i);

				LinearLayout inner_layout1 = new LinearLayout(this);
				inner_layout1.setOrientation(LinearLayout.HORIZONTAL);

				// updating plan name on screen
				TextView plan_name_data = new TextView(this);
				plan_name_data.setTextColor(Color.parseColor("#000000"));
				plan_name_data.setText(testdata.getString(0) + "\n");
				inner_layout1.addView(plan_name_data);

				// Updating Mode on Screen
				LinearLayout inner_layout2 = new LinearLayout(this);
				inner_layout2.setOrientation(LinearLayout.HORIZONTAL);

				TextView mode = new TextView(this);
				mode.setTextColor(Color.parseColor("#000000"));
				mode.setText(getResources().getString(R.string.mode));
				mode.setLayoutParams(params_text);
				inner_layout2.addView(mode);

				EditText mode_data = new EditText(this);
				mode_data.setTextColor(Color.parseColor("#000000"));
				mode_data.setText("" + testdata.getString(1));
				// TYPE_NULL opens no soft keyboard, so mode is shown but not typed into.
				mode_data.setInputType(InputType.TYPE_NULL);
				mode_data.setLayoutParams(params_result);
				inner_layout2.addView(mode_data);

				// updating term on screen
				LinearLayout inner_layout3 = new LinearLayout(this);
				inner_layout3.setOrientation(LinearLayout.HORIZONTAL);

				TextView term = new TextView(this);
				term.setTextColor(Color.parseColor("#000000"));
				term.setText(getResources().getString(R.string.term));
				term.setLayoutParams(params_text);
				inner_layout3.addView(term);

				final EditText term_data = new EditText(this);
				term_data.setId(i);
				term_data.setTextColor(Color.parseColor("#000000"));
				term_data.setText("" + testdata.getString(2));
				term_data.setLayoutParams(params_result);
				term_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				term_data.setImeOptions(EditorInfo.IME_ACTION_DONE);
				inner_layout3.addView(term_data);

				// updating ppt on screen
				LinearLayout inner_layout4 = new LinearLayout(this);
				inner_layout4.setOrientation(LinearLayout.HORIZONTAL);

				TextView ppt = new TextView(this);
				ppt.setTextColor(Color.parseColor("#000000"));
				ppt.setText(getResources().getString(R.string.ppt));
				ppt.setLayoutParams(params_text);
				inner_layout4.addView(ppt);

				final EditText ppt_data = new EditText(this);
				ppt_data.setId(i);
				ppt_data.setTextColor(Color.parseColor("#000000"));
				ppt_data.setText("" + testdata.getString(3));
				ppt_data.setLayoutParams(params_result);
				ppt_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				ppt_data.setImeOptions(EditorInfo.IME_ACTION_DONE);
				inner_layout4.addView(ppt_data);

				// updating sumassured on screen
				LinearLayout inner_layout5 = new LinearLayout(this);
				inner_layout5.setOrientation(LinearLayout.HORIZONTAL);

				TextView sumassured = new TextView(this);
				sumassured.setTextColor(Color.parseColor("#000000"));
				sumassured.setText(getResources().getString(R.string.sum_assured));
				sumassured.setLayoutParams(params_text);
				inner_layout5.addView(sumassured);

				final EditText sumassured_data = new EditText(this);
				sumassured_data.setId(i);
				sumassured_data.setTextColor(Color.parseColor("#000000"));
				sumassured_data.setText("" + testdata.getString(4));
				sumassured_data.setLayoutParams(params_result);
				sumassured_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				sumassured_data.setImeOptions(EditorInfo.IME_ACTION_DONE);
				inner_layout5.addView(sumassured_data);
				
				// updating maturity settlement on screen
				LinearLayout inner_layout6 = new LinearLayout(this);
				inner_layout6.setOrientation(LinearLayout.HORIZONTAL);

				TextView maturity_settlement = new TextView(this);
				maturity_settlement.setTextColor(Color.parseColor("#000000"));
				maturity_settlement.setText("Maturity Settlement");
				maturity_settlement.setLayoutParams(params_text);
				inner_layout6.addView(maturity_settlement);

				final EditText maturity_settlement_data = new EditText(this);
				maturity_settlement_data.setId(i);
				maturity_settlement_data.setTextColor(Color.parseColor("#000000"));
				maturity_settlement_data.setText(""+testdata.getString(10));
				maturity_settlement_data.setLayoutParams(params_result);
				maturity_settlement_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				maturity_settlement_data.setImeOptions(EditorInfo.IME_ACTION_DONE);
				inner_layout6.addView(maturity_settlement_data);

				// adding button delete and update
				LinearLayout inner_layout9 = new LinearLayout(this);
				inner_layout9.setOrientation(LinearLayout.HORIZONTAL);

				// Button delete
				final String id_for_delete = testdata.getString(5);
				Button btn_delete = new Button(this);
				btn_delete.setId(j);
				btn_delete.setText(getResources().getString(R.string.delete));
				btn_delete.setLayoutParams(params_text);
				btn_delete.setTextColor(Color.parseColor("#FFFFFF"));
				btn_delete.setBackgroundColor(Color.parseColor("#666666"));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_delete
						.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				btn_delete.setLayoutParams(params);

				final int ll_index = i;
				btn_delete.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						try {
							// ll carries ID ll_index and View.findViewById checks the view's own
							// ID first, so this returns ll itself and the whole block leaves the
							// list.
							LinearLayout temp = (LinearLayout) ll
									.findViewById(ll_index);
							dynamic_layout.removeView(temp);
							id_value_for_delete =id_for_delete;

						} catch (Exception e) {
						}
						// Runs after the try, so the table row is deleted and a toast shown even
						// when removing the view threw.
						delete_current_row_in_currentquote(id_value_for_delete);
					}
				});
				inner_layout9.addView(btn_delete);

				// button update
				final String id_for_update = testdata.getString(5);
				Button btn_update = new Button(this);
				btn_update.setId(j);
				btn_update.setText(getResources().getString(R.string.update));
				btn_update.setLayoutParams(params_text);
				btn_update.setTextColor(Color.parseColor("#FFFFFF"));
				btn_update.setBackgroundColor(Color.parseColor("#666666"));
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) btn_update
						.getLayoutParams();
				params2.setMargins(20, 0, 0, 0);
				btn_update.setLayoutParams(params2);

				final int et_index = i;
				btn_update.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try {
							// Each field carries ID et_index, so findViewById on it returns that
							// same field and the values come from this row's block.
							EditText term = (EditText) term_data
									.findViewById(et_index);
							EditText ppt = (EditText) ppt_data
									.findViewById(et_index);
							EditText sum_assured = (EditText) sumassured_data
									.findViewById(et_index);
							EditText maturity_settlement =(EditText) maturity_settlement_data.findViewById(et_index);
							update_term_result = term.getText().toString();
							update_ppt_result = ppt.getText().toString();
							update_sumassured_result = sum_assured.getText()
									.toString();
							update_maturity_settlement_result=maturity_settlement.getText().toString();
									
							id_value_for_update = id_for_update;

						} catch (Exception e) {
						}
						Log.e("ms_value",""+update_maturity_settlement_result);
						// Empty or non-numeric text leaves 0; for example "5" passes, while "0",
						// "11" or "" show the toast and nothing is saved.
						int maturity_settlement_value=0;
						try {
							maturity_settlement_value=Integer.parseInt(update_maturity_settlement_result);
						} catch (NumberFormatException e) {
						}
						// Only values from 1 to 10 inclusive reach the update.
						if((maturity_settlement_value>0)&&(maturity_settlement_value<=10)){
						updatecurrentquotetable(id_value_for_update,
								update_term_result, update_ppt_result,
								update_sumassured_result,update_maturity_settlement_result);
						}else{
							Toast.makeText(getApplicationContext(),"Maturity Settlement value can't be less than 0 or greater than 10",Toast.LENGTH_LONG).show();
						}
					}
				});
				inner_layout9.addView(btn_update);

				// Moving the cursor here, before the views are attached, works because every value
				// for this row was already read.
				testdata.moveToNext();

				ll.addView(inner_layout1);
				ll.addView(inner_layout2);
				ll.addView(inner_layout3);
				ll.addView(inner_layout4);
				ll.addView(inner_layout5);
				ll.addView(inner_layout6);
				ll.addView(inner_layout9);

				// dynamic layout to hold ll
				dynamic_layout.addView(ll);
				// Raised after each block so the next row gets fresh IDs.
				i++;
				j++;
				// grey line
				View v = new View(this);
				// A 10-pixel divider between blocks.
				v.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 10));
				v.setBackgroundColor(Color.parseColor("#e3e3e3"));
				dynamic_layout.addView(v);

			}// end of while loop

		} else {
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG)
					.show();
		}

		// Click to view summary
		TextView view_summary_info = new TextView(this);
		view_summary_info.setTextColor(Color.parseColor("#000000"));
		view_summary_info.setText(getResources().getString(R.string.clickviewsummary));
		dynamic_layout.addView(view_summary_info);

		// update button functionality
		Button bt_update_basic_info = (Button) findViewById(R.id.bt_UPDATE);
		bt_update_basic_info.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				update_basic_information_in_currentquote_table();

			}
		});

		final EditText et_mf = (EditText) findViewById(R.id.et_multiply_factor);
		// afterTextChanged re-reads the whole field on every edit: "2.5" gives 2.5, while an empty
		// field or "abc" throws and sets 1.
		et_mf.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					multiply_factor = Float.parseFloat(et_mf.getText()
							.toString());
				} catch (Exception e) {
					multiply_factor = 1;
				}
			}

		});

		Button bt_view_summary = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
		bt_view_summary.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A worker thread keeps the database work and projection off the UI thread; each
				// view change inside is posted with runOnUiThread, and the posts run in the order
				// made: show dialog, disable button, enable button, dismiss dialog.
				Thread thread = new Thread(new Runnable() {

					public void run() {
						
						runOnUiThread(new Runnable() {

							public void run() {
								
								viewsummary_button_thread_massage(true);
							}
						});
						
						//disable button viewsummary
						ui_update_after_thread_run(false);
						
						// Runs directly on the worker thread, between the disable and enable
						// posts.
						navigatetoviewsummary();
						//enable button viewsummary
						ui_update_after_thread_run(true);
						
						runOnUiThread(new Runnable() {

							public void run() {
								
								viewsummary_button_thread_massage(false);
							}
						});
					}
				});
				thread.start();
			}
		});

		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only a release within the first 115 pixels of the logo acts, yet every touch
				// returns true, so the logo consumes all its touch events.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() < 115) {
						// The clear-top intent with "Exit me" brings MainActivity to the top and
						// this screen is finished; a second MainActivity start with the "massage"
						// extra follows at once.
						Intent logo_action = new Intent(CurrentQuote.this,
								MainActivity.class);
						logo_action.putExtra("Exit me", true);
						logo_action
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logo_action);
						finish();
						
						Intent logo_action_new = new Intent(CurrentQuote.this,
								MainActivity.class);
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
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	// delete current row
	public void delete_current_row_in_currentquote(String id) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		// id is joined in unquoted, so it must be the numeric row ID read in onCreate.
		mDbH.datainsert("delete from STORE_CURRENT_QUOTE where ID=" + id);

		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();

		mDbH.close();
	}

	// update current quote table
	public void updatecurrentquotetable(String id, String term, String ppt,
			String sum_assured, String maturity_settlement) {

		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		// check if term and ppt exists in the table
		int plan_no = 0, count = 0, term_value = 0, ppt_value = 0;

		// Any parse or query failure jumps to the catch with count still 0, so the update is
		// refused unless plan_no had already been read as 189.
		try {
			term_value = Integer.parseInt(term);
			ppt_value = Integer.parseInt(ppt);
			plan_no = Integer
					.parseInt(getScalar("Select plan_no from store_current_quote where id = "
							+ id));
			int age_la = Integer
					.parseInt(getScalar("Select AGE_LA from store_current_quote where id = "
							+ id));
			// Counts premium rows for this plan, the row's stored life-assured age and the new
			// term and ppt; term 20 with ppt 15 needs at least one row with both values.
			count = Integer
					.parseInt(getScalar("Select count(*) from Tabular_premium where PLAN_NO ="
							+ plan_no
							+ " and age = "
							+ age_la
							+ " and POLICY_TERM = "
							+ term_value + " and PPT = " + ppt_value));

		} catch (Exception e) {

		}

		// Plan number 189 is saved without the term and ppt check.
		if ((count > 0) || (plan_no == 189)) {

			// single quotes are doubled so they stay inside the SQL string literals
			mDbH.datainsert("update store_current_quote set term='" + term.replace("'", "''")
					+ "',ppt='" + ppt.replace("'", "''") + "',NO_OF_YEARLY_INSTALLMENT='"+maturity_settlement.replace("'", "''")+"',sum_assured='"
					+ sum_assured.replace("'", "''") + "'where id=" + id);

			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.updated),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"Term and PPT doesn't exists", Toast.LENGTH_LONG)
					.show();
		}
		mDbH.close();
	}

	// update store current quote table with multiply factor
	public void updateall(float multiply_factor) {
		// Called from navigatetoviewsummary on the worker thread; with a factor of 1.5 a stored
		// sum assured of 100000 becomes 150000, and a factor of 1 changes nothing.
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		// Multiplies every row, not only one. navigatetoviewsummary resets the factor to 1 after
		// this, so a second View Summary run does not scale the sums again.
		mDbH.datainsert("update store_current_quote set SUM_ASSURED=(SUM_ASSURED*"
				+ String.valueOf(multiply_factor) + ")");

		// runs on the View Summary worker thread, so the toast goes through the UI thread
		showToast(getResources().getString(R.string.updated));
		mDbH.close();
	}

	// update current date in store current quote table
	public void updatequotationdate() {
		String current_date = "";

		// get current date in string format
		Calendar quotedate = Calendar.getInstance();
		// Day and month are padded to two digits and joined with slashes into dd/MM/yyyy; a day of
		// 5 becomes "05/" while 12 stays "12/".
		int holder = quotedate.get(Calendar.DAY_OF_MONTH);
		if (holder <= 9) {
			current_date = current_date + "0" + String.valueOf(holder) + "/";

			Log.e("Current Date", current_date);
		} else {
			current_date = current_date + String.valueOf(holder) + "/";
			Log.e("Current Date", current_date);
		}
		// Calendar.MONTH counts from 0, so 1 is added before padding.
		holder = quotedate.get(Calendar.MONTH) + 1;

		if (holder <= 9) {
			current_date = current_date + "0" + String.valueOf(holder) + "/";
			Log.e("Current Date", current_date);
		} else {
			current_date = current_date + String.valueOf(holder) + "/";
			Log.e("Current Date", current_date);
		}
		holder = quotedate.get(Calendar.YEAR);
		current_date = current_date + String.valueOf(holder);
		Log.e("Current Date", current_date);

		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		
		// No WHERE clause, so every quote row gets the same date.
		mDbH.datainsert("update store_current_quote set quotation_date='"
						+ current_date + "'");

		mDbH.close();
	}

	// Execute after Click of View Summary button
	public void navigatetoviewsummary() {
		// update quotation date for current date
		try {
			
			// An exception in any of these steps is only logged and skips the rest of them; the
			// table clearing and the calculation below still run.
			update_tax_slab();
			
			updateall(multiply_factor);
			multiply_factor = 1;

			updatequotationdate();
			Log.e("Quotation", "Date update successful");

		} catch (Exception e) {
			Log.e("Quotation", "Current Date Update Error");
		}
		// clear projection tables
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		// Empties the seven tables the calculation fills, so the new run starts without earlier
		// results.
		mDbH.datainsert("delete from second_year_premium");
		mDbH.datainsert("delete from projection_details");
		mDbH.datainsert("delete from projection_table");
		mDbH.datainsert("delete from reinvestment");
		mDbH.datainsert("delete from employer_returns");
		mDbH.datainsert("delete from plan_933_returns");
		mDbH.datainsert("delete from comission");

		mDbH.close();
		//reset flag for min sum assured
		plan_projection.setflag_for_min_sumassured(0);
		
		// if data in store current quote table = 0 show message else navigate
		int check_data_in_current_quote = Integer
				.parseInt(getScalar("select count(plan_no) from store_current_quote"));
		Log.e("Current Quote Value", "" + check_data_in_current_quote);
		// getScalar returns "0" when its query fails, so a failure lands in the else branch with
		// the no-plan toast.
		if (check_data_in_current_quote != 0) {

			 // A new PlanProjection runs the whole calculation here, on the worker thread, before
			 // CpSummary is started.
			 PlanProjection ppj=new PlanProjection(this);
			 ppj.call_planprojection_calculation();
			 
			Intent view_summary = new Intent(CurrentQuote.this, CpSummary.class);
			startActivity(view_summary);
		} else {
			showToast(getResources().getString(R.string.no_plan_in_current_quote));
		}

	}

	//Update Tax Slab
	public void update_tax_slab(){
		try {
			//get tax value from spinner
			Spinner sp_tax_slab = (Spinner) findViewById(R.id.et_TAX_SLAB);
			
			// The selected item's text goes unquoted into the SQL, so it must read as a number; a
			// null selection or a failed statement is caught and only logged, and TAX_SLAB keeps
			// its old value.
			String tax_slab = sp_tax_slab.getSelectedItem().toString();
			Log.e("Tax Slab", tax_slab);
			TestAdapter mDbH = new TestAdapter(this);
			mDbH.createDatabase();
			mDbH.open();
			String sql_stmt="update store_current_quote set TAX_SLAB="+tax_slab+";";
			Log.e("sql", sql_stmt);
			mDbH.datainsert(sql_stmt);
			showToast(getResources().getString(R.string.updated));

			mDbH.close();
		} catch (Exception e) {
			Log.e("Tax Slab", "Error");
		}
		
	}
	
	
	// update basic Information
	public void update_basic_information_in_currentquote_table() {

		EditText name_la = (EditText) findViewById(R.id.et_NAME);
		EditText age_la = (EditText) findViewById(R.id.et_AGE_LA);
		EditText name_proposer = (EditText) findViewById(R.id.et_NAME_PROPOSER);
		EditText age_proposer = (EditText) findViewById(R.id.et_AGE_PROPOSER);

		// single quotes are doubled so they stay inside the SQL string literals
		String la_name = name_la.getText().toString().replace("'", "''");
		String la_age = age_la.getText().toString().replace("'", "''");
		String proposer_name = name_proposer.getText().toString().replace("'", "''");
		String proposer_age = age_proposer.getText().toString().replace("'", "''");

		int val_agent_copy = 0;
		// The same 0 or 1 is written to both the agent_copy and plan_details columns.
		if (agent_copy.isChecked()) {
			val_agent_copy = 1;
		}
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		// No WHERE clause, so every quote row gets the same names, ages and flags.
		mDbH.datainsert("update store_current_quote set name_la='" + la_name
				+ "'," + "age_la='" + la_age + "'," + "name_proposer='"
				+ proposer_name + "'," + "age_proposer='" + proposer_age + "',"
				+ " agent_copy=" + val_agent_copy + ", plan_details="+val_agent_copy+"");
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.updated), Toast.LENGTH_LONG).show();

		mDbH.close();

	}

	public void viewsummary_button_thread_massage(boolean yesno_condition) {
		
		// true creates the indeterminate dialog and keeps it in progress; false dismisses that
		// stored dialog, so a true call has to come first.
		if (yesno_condition) {
			progress = ProgressDialog.show(CurrentQuote.this,
					getResources().getString(R.string.calculating),
					getResources().getString(R.string.please_wait),
					true);
		} else {
			progress.dismiss();
		}

		
	}

	public void ui_update_after_thread_run(final boolean ui_enable) {
		// Posted to the UI thread because the View Summary worker calls this; while disabled, the
		// button cannot start a second run during the current one.
		runOnUiThread(new Runnable() {
			
			public void run() {
				Button view_summary = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
				if (!ui_enable) {
					view_summary.setEnabled(false);
					
				} else {
					view_summary.setEnabled(true);
				}
				
			}
		});
	
	}
	//hide softkeyboard
		public void hideSoftKeyboard(){
	        // getCurrentFocus is null when no view has focus, and then there is no keyboard to
	        // hide.
	        if(getCurrentFocus()!=null) {
	            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	        }
	    }
		
		//get scalar method
		public String getScalar(String sqlString) {
			TestAdapter mDbH = new TestAdapter(this);
			mDbH.createDatabase();
			mDbH.open();
			Cursor testdata = mDbH.getTestData(sqlString, 0);
			String string;
			// Returns the first column of the first row as text; on an empty result getString
			// throws, and any such failure returns "0", so callers that parse the result as an int
			// get 0.
			try {
				testdata.moveToFirst();
				mDbH.close();
				string = testdata.getString(0);
			} catch (Exception e) {
				mDbH.close();
				string="0";
			}
			return string;
	 
		}
		public void showToast(final String toast)
		{
		    // Lets the worker thread raise toasts by posting them to the UI thread.
		    runOnUiThread(new Runnable() {
		        
		        public void run()
		        {
		            Toast.makeText(CurrentQuote.this, toast, Toast.LENGTH_LONG).show();
		        }
		    });
		}
	
	
}
