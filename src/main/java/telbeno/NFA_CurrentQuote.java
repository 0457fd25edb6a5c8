/*
 * Displays every row of telbeno_nfa_input as a stacked block of labelled fields with Update and
 * Delete buttons, and builds a PDF from the stored data on request. onCreate schedules ui_load,
 * which builds the blocks on the UI thread; each block's buttons call update_data or delete_row,
 * which write SQL through the shared db adapter. The PDF button checks the row count with
 * getScalar, then alert_result asks for a cover image and starts calculation_with_pdfgenerate.
 * That task fills projection_table, runs one PlanProjection table method per quote row, has
 * Cfp_PDF generate the document and then opens it with an ACTION_VIEW intent. The helper fields
 * db, projection, pro and pdf are shared by all of these steps, and the task's constructor sets
 * processbar.
 */
package telbeno;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.PlanProjection;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.io.File;

public class NFA_CurrentQuote extends Activity {

	/**
	 * The four helpers are built during instance construction, with the activity passed as context
	 * before onCreate has run; every query and write here goes through db except getScalar, which
	 * opens its own TestAdapter each time.
	 */
	TestAdapter db = new TestAdapter(this);
	PlanProjection projection = new PlanProjection(this);
	ProcessBarCFP pro = new ProcessBarCFP(this);
	Cfp_PDF pdf = new Cfp_PDF(this);
	private static int UI_LOAD_DELAY_MS = 100;
	/**
	 * Assigned in the calculation_with_pdfgenerate constructor from pro.processbar_settings;
	 * cancelling this dialog cancels that task.
	 */
	ProgressDialog processbar;
	LinearLayout ll_main;
	/**
	 * Reassigned from column 2 of each row while the list is built, so after loading it holds the
	 * last row's id; each row copies it into final locals for its own button listeners.
	 */
	int id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nfa_current_quote);
		Button bt_pdf = (Button) findViewById(R.id.bt_PDF);

		bt_pdf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getScalar returns "0" both for an empty table and for any read failure, so
				// either case shows the notification instead of the cover-page dialog.
				if (getScalar("select count(year) from telbeno_nfa_input").equals("0")==false)
					alert_result();
				else
					pro.alert_box_one_button("Notification", "There is no data in current quote",
							NFA_CurrentQuote.this, "OK", 0);

			}
		});
		ll_main = (LinearLayout) findViewById(R.id.ll_CURRENT_QUOTE);
		// The list build is deferred by UI_LOAD_DELAY_MS (100 ms) so the layout is set up first.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new ui_load().execute();
			}

		}, UI_LOAD_DELAY_MS);
		

	}

	/**
	 * Deletes the table row whose id column equals value, then removes ll from ll_main; value is
	 * column 2 of the row that built the block, and ll is that block's outer layout (see the
	 * delete listener).
	 */
	public void delete_row(LinearLayout ll, int value) {

		db.datainsert("delete from telbeno_nfa_input where id=" + value);
		ll_main.removeView(ll);
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Writes the eight editable values back to the row with the given id. Each numeric field
	 * passes through numberOf first, so one empty or non-numeric field throws before datainsert
	 * runs and nothing is written; the update listener swallows that exception, so no toast
	 * appears. Plan no, mode and tax slab are shown in the block but not written here.
	 */
	public void update_data(EditText age, EditText fn, EditText fny, EditText ppt, EditText bonus, EditText fab,
			EditText reference, int value, EditText name) {

		// quotes in the free-text fields are doubled so they stay inside the SQL string literals
		db.datainsert("update telbeno_nfa_input set age=" + numberOf(age)
				+ ",fund_needed=" + numberOf(fn) + ",maturity_year="
				+ numberOf(fny) + ",bonus=" + numberOf(bonus) + ",fab="
				+ numberOf(fab) + ",ppt_year=" + numberOf(ppt) + ",reference='"
				+ reference.getText().toString().trim().replace("'", "''") + "',name='"
				+ name.getText().toString().trim().replace("'", "''") + "' where id="
				+ value);

		Toast.makeText(getApplicationContext(), getResources().getString(R.string.updated), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Checks that the field parses as a finite number and returns the trimmed text unchanged, so
	 * the value goes into the SQL exactly as typed. Double.parseDouble throws
	 * NumberFormatException on empty or non-numeric text, while "NaN" and "Infinity" parse
	 * successfully, hence the extra check. Example: " 45 " returns "45"; "abc" or "" throws.
	 */
	private static String numberOf(EditText field) {
		String text = field.getText().toString().trim();
		double value = Double.parseDouble(text);
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			throw new NumberFormatException(text);
		}
		return text;
	}
	/**
	 * Runs the query on a fresh TestAdapter (createDatabase, then open) and returns column 0 of
	 * the first row as text. Any exception while moving to or reading that row yields "0", so
	 * callers cannot tell a stored zero from no rows or a failure.
	 */
	public String getScalar(String sqlString) 
		{
		String result = "0";
		TestAdapter mDbH;
			mDbH = new TestAdapter(this);
			mDbH.createDatabase();
			mDbH.open();
			Cursor testdata = mDbH.getTestData(sqlString, 0);
			try {
				testdata.moveToFirst();
				mDbH.close();
				result = testdata.getString(0);
			} catch (Exception e) {
				// The adapter is closed on the failure path as well, so each call leaves its
				// adapter closed.
				mDbH.close();
				result = "0";
			}
			return result;
		}
	/**
	 * Builds the on-screen list. doInBackground starts a plain thread whose only work is to post a
	 * Runnable to the UI thread, so every query and view creation below runs on the UI thread;
	 * doInBackground itself returns "ok" at once, before the list exists, and the pre and post
	 * hooks only call super.
	 */
	private class ui_load extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread t = new Thread() {
				
					public void run() {
						try {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										// Labels take weight 0.4 and values 0.6 of each sub-row,
										// and each of the two buttons takes 0.5; every view of a
										// kind reuses the same params object.
										LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(0,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										params_text.weight = (float) 0.4;

										LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(0,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										params_result.weight = (float) 0.6;

										LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(0,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										params_button.weight = (float) 0.5;
										// One LengthFilter array limiting text to 4 characters,
										// shared by the fund needed year and premium ceasing year
										// fields.
										final int maxLength = 4;
										InputFilter[] fArray = new InputFilter[1];
										fArray[0] = new InputFilter.LengthFilter(maxLength);
										String data_from_current_quote_table = "select * from telbeno_nfa_input";
										// The table is read with select *, so the getString
										// indexes below are column positions: 1 plan no, 2 id, 3
										// age, 4 fund needed, 5 fund needed year, 6 bonus, 7
										// F.A.B, 8 premium ceasing year, 9 reference, 10 name, 12
										// mode, 17 tax slab; the PDF task reads the same
										// positions.
										Cursor testdata = db.getTestData(data_from_current_quote_table, 0);
										testdata.moveToFirst();

										while (!testdata.isAfterLast()) {

											final LinearLayout ll_outer = new LinearLayout(NFA_CurrentQuote.this);
											ll_outer.setOrientation(LinearLayout.VERTICAL);
											// Column 2 must parse as an int, or the exception ends
											// the loop with only the blocks added so far; this id
											// is given to the outer block, every value field and
											// both buttons.
											id = Integer.parseInt(testdata.getString(2));
											ll_outer.setId(id);

											LinearLayout inner_layout = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout.setOrientation(LinearLayout.HORIZONTAL);

											TextView planno = new TextView(NFA_CurrentQuote.this);
											planno.setTextColor(Color.parseColor("#000000"));

											planno.setText("Plan No.");
											planno.setLayoutParams(params_text);
											inner_layout.addView(planno);

											final EditText planno_data = new EditText(NFA_CurrentQuote.this);
											planno_data.setId(id);
											planno_data.setTextColor(Color.parseColor("#000000"));
											planno_data.setText(testdata.getString(1));
											planno_data.setLayoutParams(params_result);
											// TYPE_NULL keeps the soft keyboard from opening for
											// this field; plan no, age, mode, both year fields and
											// tax slab are set this way, while name and reference
											// keep the default text input.
											planno_data.setInputType(InputType.TYPE_NULL);

											inner_layout.addView(planno_data);

											LinearLayout inner_layout0 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout0.setOrientation(LinearLayout.HORIZONTAL);

											TextView name = new TextView(NFA_CurrentQuote.this);
											name.setTextColor(Color.parseColor("#000000"));

											name.setText("Name");
											name.setLayoutParams(params_text);
											inner_layout0.addView(name);

											final EditText name_data = new EditText(NFA_CurrentQuote.this);
											name_data.setId(id);
											name_data.setTextColor(Color.parseColor("#000000"));
											name_data.setText(testdata.getString(10));
											name_data.setLayoutParams(params_result);

											inner_layout0.addView(name_data);

											LinearLayout inner_layout2 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout2.setOrientation(LinearLayout.HORIZONTAL);

											TextView age = new TextView(NFA_CurrentQuote.this);
											age.setTextColor(Color.parseColor("#000000"));

											age.setText("Age");
											age.setLayoutParams(params_text);
											inner_layout2.addView(age);

											final EditText age_data = new EditText(NFA_CurrentQuote.this);
											age_data.setId(id);
											age_data.setTextColor(Color.parseColor("#000000"));
											age_data.setText(testdata.getString(3));
											age_data.setLayoutParams(params_result);
											age_data.setInputType(InputType.TYPE_NULL);

											inner_layout2.addView(age_data);

											LinearLayout inner_layout3 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout3.setOrientation(LinearLayout.HORIZONTAL);

											TextView fn = new TextView(NFA_CurrentQuote.this);
											fn.setTextColor(Color.parseColor("#000000"));

											fn.setText("Fund Needed");
											fn.setLayoutParams(params_text);
											inner_layout3.addView(fn);

											final EditText fn_data = new EditText(NFA_CurrentQuote.this);
											fn_data.setId(id);
											fn_data.setTextColor(Color.parseColor("#000000"));
											fn_data.setText(testdata.getString(4));
											fn_data.setLayoutParams(params_result);
											// TYPE_CLASS_NUMBER offers the number keyboard; fund
											// needed, bonus and F.A.B use it, and their text is
											// still checked by numberOf on update.
											fn_data.setInputType(InputType.TYPE_CLASS_NUMBER);

											inner_layout3.addView(fn_data);

											LinearLayout inner_layout11 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout11.setOrientation(LinearLayout.HORIZONTAL);

											TextView mode = new TextView(NFA_CurrentQuote.this);
											mode.setTextColor(Color.parseColor("#000000"));

											mode.setText("Mode");
											mode.setLayoutParams(params_text);
											inner_layout11.addView(mode);

											final EditText mode_data = new EditText(NFA_CurrentQuote.this);
											mode_data.setId(id);
											mode_data.setTextColor(Color.parseColor("#000000"));
											mode_data.setText(testdata.getString(12));
											mode_data.setLayoutParams(params_result);
											mode_data.setInputType(InputType.TYPE_NULL);

											inner_layout11.addView(mode_data);

											LinearLayout inner_layout4 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout4.setOrientation(LinearLayout.HORIZONTAL);

											TextView fny = new TextView(NFA_CurrentQuote.this);
											fny.setTextColor(Color.parseColor("#000000"));

											fny.setText("Fund needed year");
											fny.setLayoutParams(params_text);
											inner_layout4.addView(fny);

											final EditText fny_data = new EditText(NFA_CurrentQuote.this);
											fny_data.setId(id);
											fny_data.setTextColor(Color.parseColor("#000000"));
											fny_data.setText(testdata.getString(5));
											fny_data.setLayoutParams(params_result);
											fny_data.setInputType(InputType.TYPE_NULL);
											fny_data.setFilters(fArray);
											inner_layout4.addView(fny_data);

											LinearLayout inner_layout7 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout7.setOrientation(LinearLayout.HORIZONTAL);

											TextView ppt = new TextView(NFA_CurrentQuote.this);
											ppt.setTextColor(Color.parseColor("#000000"));

											ppt.setText("Premium Ceasing Year");
											ppt.setLayoutParams(params_text);
											inner_layout7.addView(ppt);

											final EditText ppt_data = new EditText(NFA_CurrentQuote.this);
											ppt_data.setId(id);
											ppt_data.setTextColor(Color.parseColor("#000000"));
											ppt_data.setText(testdata.getString(8));
											ppt_data.setLayoutParams(params_result);
											ppt_data.setInputType(InputType.TYPE_NULL);
											ppt_data.setFilters(fArray);

											inner_layout7.addView(ppt_data);

											LinearLayout inner_layout5 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout5.setOrientation(LinearLayout.HORIZONTAL);

											TextView bonus = new TextView(NFA_CurrentQuote.this);
											bonus.setTextColor(Color.parseColor("#000000"));

											bonus.setText("Bonus");
											bonus.setLayoutParams(params_text);
											inner_layout5.addView(bonus);

											final EditText bonus_data = new EditText(NFA_CurrentQuote.this);
											bonus_data.setId(id);
											bonus_data.setTextColor(Color.parseColor("#000000"));
											bonus_data.setText(testdata.getString(6));
											bonus_data.setLayoutParams(params_result);
											bonus_data.setInputType(InputType.TYPE_CLASS_NUMBER);

											inner_layout5.addView(bonus_data);

											LinearLayout inner_layout6 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout6.setOrientation(LinearLayout.HORIZONTAL);

											TextView fab = new TextView(NFA_CurrentQuote.this);
											fab.setTextColor(Color.parseColor("#000000"));

											fab.setText("F.A.B");
											fab.setLayoutParams(params_text);
											inner_layout6.addView(fab);

											final EditText fab_data = new EditText(NFA_CurrentQuote.this);
											fab_data.setId(id);
											fab_data.setTextColor(Color.parseColor("#000000"));
											fab_data.setText(testdata.getString(7));
											fab_data.setLayoutParams(params_result);
											fab_data.setInputType(InputType.TYPE_CLASS_NUMBER);

											inner_layout6.addView(fab_data);

											LinearLayout inner_layout10 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout10.setOrientation(LinearLayout.HORIZONTAL);

											TextView tax = new TextView(NFA_CurrentQuote.this);
											tax.setTextColor(Color.parseColor("#000000"));

											tax.setText("Tax Slab");
											tax.setLayoutParams(params_text);
											inner_layout10.addView(tax);

											final EditText tax_data = new EditText(NFA_CurrentQuote.this);
											tax_data.setId(id);
											tax_data.setTextColor(Color.parseColor("#000000"));
											tax_data.setText(testdata.getString(17));
											tax_data.setLayoutParams(params_result);
											tax_data.setInputType(InputType.TYPE_NULL);

											inner_layout10.addView(tax_data);

											LinearLayout inner_layout8 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout8.setOrientation(LinearLayout.HORIZONTAL);

											TextView reference = new TextView(NFA_CurrentQuote.this);
											reference.setTextColor(Color.parseColor("#000000"));

											reference.setText("Reference");
											reference.setLayoutParams(params_text);
											inner_layout8.addView(reference);

											final EditText reference_data = new EditText(NFA_CurrentQuote.this);
											reference_data.setId(id);
											reference_data.setTextColor(Color.parseColor("#000000"));
											reference_data.setText(testdata.getString(9));
											reference_data.setLayoutParams(params_result);

											inner_layout8.addView(reference_data);

											LinearLayout inner_layout9 = new LinearLayout(NFA_CurrentQuote.this);
											inner_layout9.setOrientation(LinearLayout.HORIZONTAL);

											Button btn_delete = new Button(NFA_CurrentQuote.this);
											btn_delete.setId(id);
											btn_delete.setText(getResources().getString(R.string.delete));
											btn_delete.setLayoutParams(params_button);
											btn_delete.setTextColor(Color.parseColor("#FFFFFF"));
											btn_delete.setBackgroundColor(Color.parseColor("#666666"));

											// ll_outer carries the same id, and View.findViewById
											// checks the view itself before its children, so the
											// lookup below returns ll_outer and delete_row removes
											// the whole block.
											final int ll_index = id;
											btn_delete.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													try {
														LinearLayout temp = (LinearLayout) ll_outer
																.findViewById(ll_index);
														delete_row(temp, ll_index);
													} catch (Exception e) {
													}

												}
											});

											inner_layout9.addView(btn_delete);

											Button btn_update = new Button(NFA_CurrentQuote.this);
											btn_update.setId(id);
											btn_update.setText(getResources().getString(R.string.update));
											btn_update.setLayoutParams(params_button);
											btn_update.setTextColor(Color.parseColor("#FFFFFF"));
											btn_update.setBackgroundColor(Color.parseColor("#666666"));

											// Each lookup below is made on a field with that
											// field's own id, so it returns the field itself; the
											// arguments are this row's own EditTexts. Exceptions,
											// including a NumberFormatException from numberOf, are
											// swallowed, so a bad value leaves the row unchanged
											// without a message.
											final int et_index = id;
											btn_update.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													try {
														EditText age = (EditText) age_data.findViewById(et_index);
														EditText fn_data1 = (EditText) fn_data.findViewById(et_index);
														EditText fny_data1 = (EditText) fny_data.findViewById(et_index);
														EditText ppt_data1 = (EditText) ppt_data.findViewById(et_index);
														EditText bonus_data1 = (EditText) bonus_data
																.findViewById(et_index);
														EditText fab_data1 = (EditText) fab_data.findViewById(et_index);
														EditText reference_data1 = (EditText) reference_data
																.findViewById(et_index);
														EditText name = (EditText) name_data.findViewById(et_index);
														update_data(age, fn_data1, fny_data1, ppt_data1, bonus_data1,
																fab_data1, reference_data1, et_index, name);

													} catch (Exception e) {
													}

												}
											});

											inner_layout9.addView(btn_update);

											// Top-to-bottom order: plan no, name, age, fund
											// needed, mode, fund needed year, premium ceasing
											// year, bonus, F.A.B, tax slab, reference, then the
											// button row; this differs from the order in which the
											// sub-rows were created above.
											ll_outer.addView(inner_layout);
											ll_outer.addView(inner_layout0);
											ll_outer.addView(inner_layout2);
											ll_outer.addView(inner_layout3);
											ll_outer.addView(inner_layout11);
											ll_outer.addView(inner_layout4);
											ll_outer.addView(inner_layout7);
											ll_outer.addView(inner_layout5);
											ll_outer.addView(inner_layout6);
											ll_outer.addView(inner_layout10);
											ll_outer.addView(inner_layout8);

											ll_outer.addView(inner_layout9);

											ll_main.addView(ll_outer);

											// A 10-pixel-high grey divider is added to ll_main
											// after each block.
											View v = new View(NFA_CurrentQuote.this);
											v.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.FILL_PARENT, 10));
											v.setBackgroundColor(Color.parseColor("#e3e3e3"));
											ll_main.addView(v);
											testdata.moveToNext();
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
						}
					}
				};
				t.start();
			} catch (Exception e) {
			}
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}
	/**
	 * Shows the cover-page chooser. The dialog is built inside runOnUiThread, so it runs on the UI
	 * thread whichever thread calls this. Cancel only dismisses; Continue stores the chosen name
	 * and starts the PDF task.
	 */
	public void alert_result() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final Dialog dialog = new Dialog(NFA_CurrentQuote.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.cover_image_pdf);
				TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
				TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
				Spinner image_spinner =(Spinner) dialog.findViewById(R.id.sp_IMAGE_NAMES);
				textview.setText("Select the Cover Page");
				msg_body.setVisibility(View.GONE);
				Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
				Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
				alert_button1.setText("Cancel");
				alert_button2.setText("Continue");
				try {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(NFA_CurrentQuote.this,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					String[] asset_names = getAssets().list("wallpapers");
					for (String asset_name : asset_names) {

						try {
							// replace removes every ".png" in the name, not only a suffix:
							// "blue.png" is listed as "blue".
							String filename = asset_name.replace(".png", "");
							adapter.add(filename);
						} catch (Exception e) {
						}

					}
					image_spinner.setAdapter(adapter);
					
					String db_cover_image_name = getScalar("select file_name from  wallpaper");
					// getPosition matches only names exactly as listed, so the stored file_name
					// must equal an asset name without ".png" to be preselected; otherwise it
					// returns -1.
					int spinnerPostion = adapter.getPosition(db_cover_image_name);
					image_spinner.setSelection(spinnerPostion);
				} catch (Exception e) {
				}
				// If listing the assets fails, the catch above leaves the spinner without items,
				// and Continue then takes the null-selection branch.
				alert_button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				alert_button2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Spinner image_spinner = (Spinner) dialog.findViewById(R.id.sp_IMAGE_NAMES);
						// With no selection getSelectedItem is null, and the dialog stays open.
						Object selected_item = image_spinner.getSelectedItem();
						if (selected_item == null) {
							Toast.makeText(NFA_CurrentQuote.this, "Select the Cover Page", Toast.LENGTH_SHORT).show();
							return;
						}
						String file_name_for_open = selected_item.toString();
						// No where clause, so file_name is set on every row of wallpaper; the task
						// starts only after this write and after the dialog is dismissed.
						String Sqlstatement = "update wallpaper set file_name='" + file_name_for_open
								+ "'";
						db.datainsert(Sqlstatement);
						dialog.dismiss();
						new calculation_with_pdfgenerate(NFA_CurrentQuote.this).execute();
					}
				});
				dialog.show();
			}
		});
		}

	/**
	 * Runs the projection and PDF work. The constructor runs on the thread that creates the task,
	 * here the UI thread inside the Continue click, and prepares the progress dialog; onPreExecute
	 * calls projection.diag_deleteallplans before doInBackground starts; onPostExecute opens the
	 * file or reports an error.
	 */
	public class calculation_with_pdfgenerate extends AsyncTask<Void, Integer, Boolean> {

		public calculation_with_pdfgenerate(Context activity) {

			processbar = pro.processbar_settings(NFA_CurrentQuote.this);

			processbar.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// When cancelled, AsyncTask calls onCancelled instead of onPostExecute after
					// doInBackground returns, so no viewer is opened.
					cancel(true);
				}
			});
		}
		@Override
		protected void onPreExecute() {
			projection.diag_deleteallplans();
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Starts true and becomes false only when an exception reaches the catch below, for
			// example a column that does not parse as a number.
			boolean generated = true;
			try {
				String data_table = "select * from telbeno_input";
				Cursor data = db.getTestData(data_table, 0);
				data.moveToFirst();
				while (!data.isAfterLast()) {

					int age_la = 0;
					int proj_cash_value = 0;
					int proj_loan_value = 0;
					int priority = 400;

					// Column 1 is the first projected year, 6 the maturity year and 7 the last
					// premium year; 4 is the premium, 5 the maturity value, 2 and 3 the risk cover
					// values.
					int current_year = Integer.parseInt(data.getString(1));
					int maturity_year = Integer.parseInt(data.getString(6));
					int premium_year = Integer.parseInt(data.getString(7));

					String maturity_value = data.getString(5);
					String premium_value = data.getString(4);
					String riskcover = data.getString(2);
					String acc_risk_cover = data.getString(3);

					// One projection_table row per year, inclusive at both ends; a start year
					// after the maturity year adds nothing. Example: years 2020 to 2022 with
					// premium year 2021 give premium, premium, then 0 premium with the maturity
					// value in 2022, while the maturity column stays 0 in the earlier rows.
					while (current_year <= maturity_year) {
						
						float premium;

						if (current_year <= premium_year) {
							premium = Float.valueOf(premium_value);
						} else {
							premium = 0;
						}
						float maturity;
						if (current_year < maturity_year) {
							maturity = 0;
						} else {
							maturity = Float.valueOf(maturity_value);
						}

						// Nine positional values: year, age (0 here), the two risk cover strings
						// spliced in unquoted, premium, cash and loan values (0 here), maturity
						// and the fixed 400; the risk cover text must be numeric or the statement
						// will not parse.
						String sql_insertintoprojtable = "insert into projection_table values(" + current_year + ","
								+ age_la + "," + riskcover + "," + acc_risk_cover + "," + premium + ","
								+ proj_cash_value + "," + proj_loan_value + "," + maturity + "," + priority + ")";

						db.datainsert(sql_insertintoprojtable);

						current_year++;
					}

					data.moveToNext();
				}
				String  nfa_data_table= "select * from telbeno_nfa_input";
				Cursor nfa_data = db.getTestData(nfa_data_table, 0);
				nfa_data.moveToFirst();
				// Each telbeno_nfa_input row is turned into one plan projection; a parse failure
				// in any column read below aborts the whole task with a false result.
				while (!nfa_data.isAfterLast()) {
					
					int planno = Integer.parseInt(nfa_data.getString(1));
					int age = Integer.parseInt(nfa_data.getString(3));
					int term = Integer.parseInt(nfa_data.getString(5));
					int ppt = Integer.parseInt(nfa_data.getString(8));
					int year =  Integer.parseInt(nfa_data.getString(11));
					float expected_value_from_ui = Float.parseFloat(nfa_data.getString(4));
					int bonus = Integer.parseInt(nfa_data.getString(6));
					int fab = Integer.parseInt(nfa_data.getString(7));
					float tax = Float.parseFloat(nfa_data.getString(17));
					float trb = Float.parseFloat(nfa_data.getString(14));
					float pwb = Float.parseFloat(nfa_data.getString(15));
					float cir = Float.parseFloat(nfa_data.getString(16));
					float proposerage =  Float.parseFloat(nfa_data.getString(20));
					 String dab = nfa_data.getString(13);
					
					 // dab_rate is float text parsed just below; the listed plan numbers get the
					 // values shown and every other plan gets 0. Float.parseFloat accepts a
					 // trailing f, so "1.20f" parses as 1.2.
					 String dab_rate="0";
					
					 if (planno==914 || planno==915 || planno==818)
						{
							dab_rate="1f";
						}
					if (planno==920)
					{
						dab_rate="1.20f";
					}
					if (planno==921)
					{
						dab_rate="1.15f";
					}
					if (planno==827)
					{
						dab_rate="0.5f";
					}
					float dabrate = Float.parseFloat(dab_rate);
					
					// term and ppt become years remaining after year (column 11): a fund needed
					// year of 2040 with year 2020 gives term 20. Both feed the sum assured formula
					// and are passed to the projection method.
					term = term-year;
					ppt = ppt-year;
					
					
					// The base is 100000, or 1000000 once the fund needed reaches 1000000; it
					// scales the fund needed into a sum assured below.
					float excepted_sum_assured = 100000;
					if (expected_value_from_ui>= 1000000)
					{
						excepted_sum_assured = 1000000;
					}
					// The base plus bonus per thousand for each year of term plus F.A.B per
					// thousand once. Example: base 100000, bonus 40, fab 0, term 20 give 100000 +
					// 4000 × 20 = 180000.
					int returns_for_100000 = (int) (excepted_sum_assured+(bonus*excepted_sum_assured/1000*term)
							+ (fab*excepted_sum_assured/1000));
					// sum assured rounded down to a multiple of 5000
					float sumassured = (int) ( ((expected_value_from_ui*excepted_sum_assured)/returns_for_100000)/5000 );
					// Continuing the example with fund needed 500000: 500000 × 100000 / 180000 =
					// 277777.8, divided by 5000 is 55.6, truncated to 55, times 5000 gives 275000.
					sumassured = (int) (sumassured *5000);
			
					
					
					// Plan no selects the PlanProjection table method. Every call shares the same
					// arguments except the sixth and seventh, which are column 19 and proposerage
					// for 822, 823, 916, 932, 838, 920, 921, 933, 934 and 936, and "" and 0 for
					// 914, 915, 917, 830 and 827. A plan number with no case adds no projection
					// for that row.
					switch (planno) {
					
					case 822:
						projection.Table_822(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 823:
						projection.Table_823(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 916:
						projection.Table_916(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 932:
						projection.Table_932(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 838:
						projection.Table_838(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 920:
						projection.Table_920(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 921:
						projection.Table_921(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 933:
						projection.Table_933(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 934:
						projection.Table_934(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 936:
						projection.Table_936(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil",nfa_data.getString(19),(int) proposerage,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");
						break;
					case 914:
						projection.Table_914(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil","",0,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");

						break;
					case 915:
						projection.Table_915(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil","",0,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");

						break;
					case 917:
						projection.Table_917(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil","",0,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");

						break;
					case 830:
						projection.Table_830(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil","",0,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");

						break;
					case 827:
						projection.Table_827(nfa_data.getString(0),planno,nfa_data.getString(10),age,"nil","",0,nfa_data.getString(12),term,ppt,sumassured,bonus,0,fab,tax,dab,dabrate,pwb,cir,trb,year,1,0,0,500,"cfp");

						break;
					default:
						break;
					}
					
					nfa_data.moveToNext();
				}

				// Called once, after every quote row has been handled; it runs on the background
				// thread, and any exception it throws makes the result false.
				pdf.generatepresentation(true);
			
			} catch (Exception ex) {
				generated = false;
				Log.e("error", "" + ex.getMessage());
			}
			return generated;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				try {
					// Only the first row's name is read, via getScalar; a read failure gives "0",
					// which makes the path CFP_0.pdf.
					String name_la = getScalar("select name from telbeno_nfa_input");

					File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans"
							+ File.separator + "CFP_" + name_la + ".pdf");
					// pro.processbar_isshowing is called on every branch of onPostExecute, before
					// the viewer starts or an error toast appears.
					pro.processbar_isshowing();
					// getUriForFile throws IllegalArgumentException when the path lies outside
					// what the provider with this authority shares, and startActivity throws
					// ActivityNotFoundException when no app handles application/pdf; both land in
					// the catch, which shows the pdf_reader_msg toast.
					Uri path = FileProvider.getUriForFile(NFA_CurrentQuote.this,
							"com.fenlelia.superplans.provider", file);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The read grant lets the receiving app open the content URI without any
					// storage permission of its own.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					intent.setDataAndType(path, "application/pdf");
					Toast.makeText(NFA_CurrentQuote.this, "PDF Generated", Toast.LENGTH_SHORT).show();
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(NFA_CurrentQuote.this, getResources().getString(R.string.pdf_reader_msg),
							Toast.LENGTH_SHORT).show();
					pro.processbar_isshowing();
				}
			} else {
				pro.processbar_isshowing();
				Toast.makeText(NFA_CurrentQuote.this, "error", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

}
