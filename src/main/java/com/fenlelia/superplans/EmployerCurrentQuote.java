/*
 * Shows every saved row of store_current_quote as an editable block of fields, each with its own
 * delete and update buttons, and can run a projection and open a summary screen. onCreate reads
 * the rows once through TestAdapter and builds all the views in code. The row buttons copy the row
 * id and field text into instance fields, then call the delete and update helpers; each helper
 * opens its own adapter, runs one statement and closes it. The summary button runs
 * navigatetoviewsummary on a worker thread and posts the progress-dialog and button-state changes
 * to the UI thread around it. The shared progress field links the dialog's show and dismiss steps.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

public class EmployerCurrentQuote extends Activity{

	/**
	 * Used as the view id of each row's buttons; it starts at 100, rises by one per row, and both
	 * buttons of a row share it.
	 */
	int next_button_id = 100;
	/**
	 * Used as the id of each row's outer block and of its name, term, ppt and sum-assured fields;
	 * the first row uses 1, the second 2, and so on.
	 */
	int next_view_id = 1;
	/**
	 * Set when the summary dialog is shown and read when it is dismissed, so the show step must
	 * run first.
	 */
	ProgressDialog progress;
	/**
	 * These fields carry the id and field text from the last update click into
	 * updatecurrentquotetable.
	 */
	String id_value_for_update = "0";
	String update_term_result;
	String update_ppt_result;
	String update_sumassured_result;
	/**
	 * Id of the row whose delete button was last clicked, passed on to
	 * delete_current_row_in_currentquote.
	 */
	String id_value_for_delete;
	String name_employee;
	String age_employee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employer_current_quote);
		// Hides the keyboard only when some view already has focus; otherwise it does nothing.
		hideSoftKeyboard();

		final LinearLayout dynamic_layout = (LinearLayout) findViewById(R.id.ll_CURRENT_QUOTE);
		// Label and value columns split each row 0.4 to 0.6 of the width; the button row uses 0.4
		// plus a 0.2 spacer plus 0.4, which also sums to 1.
		LayoutParams params_text = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params_text.weight = 0.4f;
		LayoutParams params_result = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params_result.weight = 0.6f;
		final LayoutParams params_delete_button = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params_delete_button.weight = 0.4f;
		LayoutParams params_space = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params_space.weight = 0.2f;

		// The select list fixes the column positions: 0 plan_name, 1 mode, 2 term, 3 ppt, 4
		// sum_assured, 5 id, 6 name_la, 7 age_la, 8 name_proposer. Every getString index below
		// depends on this order.
		String data_from_current_quote_table = "select plan_name,mode,term,ppt,sum_assured,id,name_la,age_la,name_proposer,age_proposer from store_current_quote";
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor testdata = mDbHelper.getTestData(data_from_current_quote_table,0);
		// On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast
		// decides whether any row exists.
		testdata.moveToFirst();
		if(testdata.isAfterLast() == false)
		{
			EditText company_name = (EditText) findViewById(R.id.et_COMANY_NAME);
			// The company name comes only from name_proposer of the first row, and later rows do
			// not change it; concatenating with "" turns a null column into the text "null".
			company_name.setText(""+testdata.getString(8));
			while(testdata.isAfterLast() == false)
			{
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);
				// The block and its editable fields share this id, so findViewById called on any
				// of them returns that view itself, and the button listeners rely on this.
				ll.setId(next_view_id);

				LinearLayout inner_layout1 = new LinearLayout(this);
				inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
				TextView plan_name_data = new TextView(this);
				plan_name_data.setTextColor(Color.parseColor("#000000"));
				plan_name_data.setText(testdata.getString(0)+"\n");
				inner_layout1.addView(plan_name_data);

				LinearLayout inner_layout20 = new LinearLayout(this);
				inner_layout20.setOrientation(LinearLayout.HORIZONTAL);
				TextView name = new TextView(this);
				name.setTextColor(Color.parseColor("#000000"));
				name.setText(getResources().getString(R.string.la_name));
				name.setLayoutParams(params_text);
				inner_layout20.addView(name);

				final EditText name_data = new EditText(this);
				name_data.setId(next_view_id);
				name_data.setTextColor(Color.parseColor("#000000"));
				name_data.setText(""+testdata.getString(6));
				name_data.setLayoutParams(params_result);
				inner_layout20.addView(name_data);

				LinearLayout inner_layout30 = new LinearLayout(this);
				inner_layout30.setOrientation(LinearLayout.HORIZONTAL);
				TextView age = new TextView(this);
				age.setTextColor(Color.parseColor("#000000"));
				age.setText(getResources().getString(R.string.la_age));
				age.setLayoutParams(params_text);
				inner_layout30.addView(age);

				EditText age_data = new EditText(this);
				age_data.setTextColor(Color.parseColor("#000000"));
				age_data.setText(""+testdata.getString(7));
				// TYPE_NULL keeps the soft keyboard from opening, so age and mode are shown for
				// reading, while term, ppt and sum assured below take numeric input.
				age_data.setInputType(InputType.TYPE_NULL);
				age_data.setLayoutParams(params_result);
				inner_layout30.addView(age_data);

				LinearLayout inner_layout2 = new LinearLayout(this);
				inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
				TextView mode = new TextView(this);
				mode.setTextColor(Color.parseColor("#000000"));
				mode.setText(getResources().getString(R.string.mode));
				mode.setLayoutParams(params_text);
				inner_layout2.addView(mode);
				EditText mode_data = new EditText(this);
				mode_data.setTextColor(Color.parseColor("#000000"));
				mode_data.setText(""+testdata.getString(1));
				mode_data.setInputType(InputType.TYPE_NULL);
				mode_data.setLayoutParams(params_result);
				inner_layout2.addView(mode_data);

				LinearLayout inner_layout3 = new LinearLayout(this);
				inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
				TextView term = new TextView(this);
				term.setTextColor(Color.parseColor("#000000"));
				term.setText(getResources().getString(R.string.term));
				term.setLayoutParams(params_text);
				inner_layout3.addView(term);
				final EditText term_data = new EditText(this);
				term_data.setId(next_view_id);
				term_data.setTextColor(Color.parseColor("#000000"));
				term_data.setText(""+testdata.getString(2));
				term_data.setLayoutParams(params_result);
				term_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				// IME_ACTION_DONE makes the keyboard's action key finish input instead of moving
				// to the next field.
				term_data.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
				inner_layout3.addView(term_data);

				LinearLayout inner_layout4 = new LinearLayout(this);
				inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
				TextView ppt = new TextView(this);
				ppt.setTextColor(Color.parseColor("#000000"));
				ppt.setText(getResources().getString(R.string.ppt));
				ppt.setLayoutParams(params_text);
				inner_layout4.addView(ppt);
				final EditText ppt_data = new EditText(this);
				ppt_data.setId(next_view_id);
				ppt_data.setTextColor(Color.parseColor("#000000"));
				ppt_data.setText(""+testdata.getString(3));
				ppt_data.setLayoutParams(params_result);
				ppt_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				ppt_data.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
				inner_layout4.addView(ppt_data);

				LinearLayout inner_layout5 = new LinearLayout(this);
				inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
				TextView sumassured = new TextView(this);
				sumassured.setTextColor(Color.parseColor("#000000"));
				sumassured.setText(getResources().getString(R.string.sum_assured));
				sumassured.setLayoutParams(params_text);
				inner_layout5.addView(sumassured);
				final EditText sumassured_data = new EditText(this);
				sumassured_data.setId(next_view_id);
				sumassured_data.setTextColor(Color.parseColor("#000000"));
				sumassured_data.setText(""+testdata.getString(4));
				sumassured_data.setLayoutParams(params_result);
				sumassured_data.setInputType(InputType.TYPE_CLASS_NUMBER);
				sumassured_data.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
				inner_layout5.addView(sumassured_data);



				LinearLayout inner_layout9 = new LinearLayout(this);
				inner_layout9.setOrientation(LinearLayout.HORIZONTAL);

				// The id is captured per row in a final local, so each listener acts on its own
				// row rather than on the last row read.
				final String id_for_delete = testdata.getString(5);


				Button btn_delete = new Button(this);
				btn_delete.setId(next_button_id);
				btn_delete.setText(getResources().getString(R.string.delete));
				btn_delete.setLayoutParams(params_delete_button);
				btn_delete.setTextColor(Color.parseColor("#FFFFFF"));
				btn_delete.setBackgroundColor(Color.parseColor("#666666"));
				final int ll_index = next_view_id;
				btn_delete.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						try
						{
							// ll_index equals ll's own id, so this lookup returns ll, and the
							// whole block leaves the list before the database row is deleted.
							LinearLayout temp = (LinearLayout)ll.findViewById(ll_index);
							dynamic_layout.removeView(temp);
							id_value_for_delete = id_for_delete;
						}
						catch (Exception e)
						{

						}
						// This call sits outside the try, so the delete statement is issued even
						// if removing the view throws.
						delete_current_row_in_currentquote(id_value_for_delete);
					}
				});
				inner_layout9.addView(btn_delete);

				TextView space = new TextView(this);
				space.setLayoutParams(params_space);
				inner_layout9.addView(space);

				final String id_for_update = testdata.getString(5);

				Button btn_update = new Button(this);
				btn_update.setId(next_button_id);
				btn_update.setText(getResources().getString(R.string.update));
				btn_update.setLayoutParams(params_delete_button);
				btn_update.setTextColor(Color.parseColor("#FFFFFF"));
				btn_update.setBackgroundColor(Color.parseColor("#666666"));
				final int et_index = next_view_id;
								btn_update.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try
										{
										// Each lookup returns the field it is called on, because
										// et_index is that field's own id; reading the text at
										// click time means edits made after the screen opened are
										// the ones saved.
										EditText term_result = (EditText)term_data.findViewById(et_index);
										EditText ppt_result = (EditText)ppt_data.findViewById(et_index);
										EditText sum_assured_result = (EditText)sumassured_data.findViewById(et_index);
										EditText name_value_result = (EditText)name_data.findViewById(et_index);
										update_term_result = term_result.getText().toString();
										update_ppt_result = ppt_result.getText().toString();
										update_sumassured_result = sum_assured_result.getText().toString();
										name_employee = name_value_result.getText().toString();
										id_value_for_update = id_for_update;
										}
										catch(Exception e)
										{

										}
										updatecurrentquotetable(id_value_for_update, update_term_result, update_ppt_result, update_sumassured_result,name_employee
										);
									}
								});

				inner_layout9.addView(btn_update);

				// The cursor moves on before the block is attached, but every view has already
				// been filled, so this order does not change what is shown.
				testdata.moveToNext();
				ll.addView(inner_layout1);
				ll.addView(inner_layout20);
				ll.addView(inner_layout30);
				ll.addView(inner_layout2);
				ll.addView(inner_layout3);
				ll.addView(inner_layout4);
				ll.addView(inner_layout5);
				ll.addView(inner_layout9);
				dynamic_layout.addView(ll);
				// Both counters step together, so row n gets view id n and button id 99 + n.
				next_view_id ++;
				next_button_id ++;

				// A 10-pixel grey bar is added after each row block to separate consecutive rows.
				View v = new View(this);
				v.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 10));
				v.setBackgroundColor(Color.parseColor("#e3e3e3"));
				dynamic_layout.addView(v);
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
		}

		// Added after the loop so the hint appears below the last row block.
		TextView view_summary_info = new TextView(this);
		view_summary_info.setTextColor(Color.parseColor("#000000"));
		view_summary_info.setText(getResources().getString(R.string.clickviewsummary));
		dynamic_layout.addView(view_summary_info);




		Button bt_view_summary = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
		bt_view_summary.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {

            		// The projection work runs off the UI thread so the dialog can draw, and every
            		// view change is posted back with runOnUiThread.
            		new Thread(new Runnable() {
            		    public void run() {
            		    	runOnUiThread(new Runnable() {
                  				public void run() {
                  					// Runnables posted from one thread run in order, and this one
                  					// is posted first, so the dialog is created and stored in
                  					// progress before the later dismiss reads it.
                  					viewsummary_button_thread_massage(true);
            				 }
                            });

            		    	// Disables the summary button for the whole calculation, so a second
            		    	// tap cannot start another worker.
            		    	ui_update_after_thread_run(false);

            		    	// Runs on the worker thread, including the start of
            		    	// EmployerViewSummary and any toast it posts.
            		    	navigatetoviewsummary();

            		    	ui_update_after_thread_run(true);

            		    	runOnUiThread(new Runnable() {
                 				public void run() {
                 					viewsummary_button_thread_massage(false);
                 				}
                           });

            		    }
            		 }).start();


            	}
             });




		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);



		// Counts only the release of a touch as a tap, and only when it lands left of x = 115
		// pixels within the view; returning true consumes every touch on the logo.
		logo_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v,MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP)
				{

					if (event.getX() < 115)
					{
					// The clear-top intent with the "Exit me" extra returns to MainActivity and
					// this screen finishes; a second MainActivity intent carrying "massage" is
					// started right after it.
					Intent logo_action = new Intent(EmployerCurrentQuote.this, MainActivity.class);

					logo_action.putExtra("Exit me", true);
					logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(logo_action);
					finish();
					Intent logo_action_new = new Intent(EmployerCurrentQuote.this, MainActivity.class);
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
		return true;
	}

	/**
	 * Issues a DELETE for the given id through its own adapter, then confirms with a toast. The id
	 * goes into the statement unquoted, so it must be the numeric id read from the table.
	 */
	public void delete_current_row_in_currentquote(String id) {

		TestAdapter mDbH =  new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		mDbH.datainsert("delete from STORE_CURRENT_QUOTE where ID="+id);
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();
		mDbH.close();
	}

	/**
	 * Writes the four edited values back to the row with the given id. Each text value passes
	 * through sqlQuote, so a term typed as it's appears as 'it''s' in the statement and is stored
	 * as it's.
	 */
	public void updatecurrentquotetable(String id,String term,String ppt,String sum_assured,String name) {
		TestAdapter mDbH =  new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		mDbH.datainsert("update store_current_quote set term='"+sqlQuote(term)+"',ppt='"+sqlQuote(ppt)+"',sum_assured='"+sqlQuote(sum_assured)+"',name_la='"+sqlQuote(name)+"' where id="+id);
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.updated), Toast.LENGTH_LONG).show();
		mDbH.close();
	}

	/**
	 * Empties the four projection-result tables, then runs PlanProjection and opens the summary
	 * only when store_current_quote still holds a plan. A count of 3 proceeds; a count of 0 shows
	 * a toast instead.
	 */
	public void navigatetoviewsummary()
	{
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		mDbH.datainsert("delete from projection_details");
		mDbH.datainsert("delete from projection_table");
		mDbH.datainsert("delete from reinvestment");
		mDbH.datainsert("delete from employer_returns");
		mDbH.close();

		// getScalar returns "0" when the query fails, so a failure is handled the same as an empty
		// table.
		int check_data_in_current_quote = Integer.parseInt(getScalar("select count(plan_no) from store_current_quote"));
		if (check_data_in_current_quote !=0)
		{
			PlanProjection ppj = new PlanProjection(this);
			ppj.call_planprojection_calculation();
			Intent view_summary = new Intent(this,EmployerViewSummary.class);
			startActivity(view_summary);
		}
		else
		{
			showToast(getResources().getString(R.string.no_plan_in_current_quote));
		}

	}

	/**
	 * Copies the four basic-information fields into store_current_quote; the UPDATE has no WHERE
	 * clause, so every row receives the same names and ages.
	 */
	public void update_basic_information_in_currentquote_table() {

		EditText name_la = (EditText)findViewById(R.id.et_NAME);
		EditText age_la = (EditText)findViewById(R.id.et_AGE_LA);
		EditText name_proposer = (EditText)findViewById(R.id.et_NAME_PROPOSER);
		EditText age_proposer = (EditText)findViewById(R.id.et_AGE_PROPOSER);

		String la_name = name_la.getText().toString();
		String la_age = age_la.getText().toString();
		String proposer_name = name_proposer.getText().toString();
		String proposer_age = age_proposer.getText().toString();


		TestAdapter mDbH =  new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		mDbH.datainsert("update store_current_quote set name_la='"+sqlQuote(la_name)+"',age_la='"+sqlQuote(la_age)+"',name_proposer='"+sqlQuote(proposer_name)+"',age_proposer='"+sqlQuote(proposer_age)+"'");
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
		mDbH.close();
	}

	// Escapes single quotes for use inside a quoted SQL literal; null passes through unchanged.
	private static String sqlQuote(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Must run on the UI thread, which is why the caller posts it. true shows an indeterminate
	 * dialog and stores it in progress; false dismisses the stored one.
	 */
	public void viewsummary_button_thread_massage(boolean yesno_condition)
	{
	   	if(yesno_condition)
	   	{
	   		progress=ProgressDialog.show(EmployerCurrentQuote.this, getResources().getString(R.string.calculating),getResources().getString(R.string.please_wait), true);
	   	}
	   	else
	   	{
	   		progress.dismiss();
	   	}
	}

	/**
	 * Posts the change so it can be called from the worker thread; false disables the summary
	 * button and true enables it.
	 */
	public void ui_update_after_thread_run(boolean ui_enable)
	{
		runOnUiThread(new Runnable() {
   			public void run() {
   				Button view_summary = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
   				if(!ui_enable)
   				{
   					view_summary.setEnabled(false);
   				}
   				else
   				{
   					view_summary.setEnabled(true);
   				}
   			 }
		 });
	}

	public void hideSoftKeyboard() {
	    if(getCurrentFocus()!=null) {
	        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    }
	}

	/**
	 * Returns the first column of the first row as text, defaulting to "0". Any exception while
	 * reading, such as getString on an empty result, also yields "0".
	 */
	public String getScalar(String sqlString)
	{
		String scalar = "0";

		TestAdapter mDbH = new TestAdapter(this);
	    mDbH.createDatabase();
	    mDbH.open();

	    Cursor testdata = mDbH.getTestData(sqlString,0);

	    try
		{

	     	testdata.moveToFirst();
	     	// The adapter is closed on the success path here and again in the catch, so it is
	     	// released either way.
	     	mDbH.close();
	     	scalar = testdata.getString(0);
		}
	    catch(Exception e)
		{
	     	mDbH.close();
	     	scalar = "0";
		}
		return scalar;
	}

	/**
	 * Posts the toast to the UI thread, so navigatetoviewsummary can call it from the worker
	 * thread.
	 */
	public void showToast(final String toast)
	{
	    runOnUiThread(new Runnable() {
	        public void run()
	        {
	            Toast.makeText(EmployerCurrentQuote.this, toast, Toast.LENGTH_LONG).show();
	        }
	    });
	}
}
