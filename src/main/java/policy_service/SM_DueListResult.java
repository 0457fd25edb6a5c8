/*
 * Shows a list of policies with premiums due, read from the local database, and lets the user
 * filter it, open actions for one policy and share a payment reminder. onCreate picks the table
 * names, shows the date range and starts DisplayDurlistResult with the full-list query held in the
 * shared field due_list_sql. The search button, and a release near the header's right edge,
 * rewrite that field and start a new task. The task's onPostExecute runs the query and builds one
 * tappable block per row. A tap parses the block's text back into values for alert_box_one_button,
 * which preselects a tax option, saves the edited salutation and signature, and sends the reminder
 * text through the system share chooser.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SM_DueListResult extends Activity {

	/**
	 * Shared with every DisplayDurlistResult; each new task's constructor replaces it with a
	 * freshly configured dialog and attaches that task's cancel listener.
	 */
	ProgressDialog progressBar;

	/**
	 * Next view id for a result row. It is never reset, so ids keep growing across searches. Each
	 * row block and its text view get the same id, so the click handler can find the text view
	 * again.
	 */
	int id_for_due_list_button = 0;
	/**
	 * With 1, back goes to SM_ServiceList. onCreate sets 2 when the launch intent's keyName is
	 * "offline", and then back goes to SM_Main instead.
	 */
	int flag_for_back_button = 1;
	Utility ui_load_class = new Utility(SM_DueListResult.this);
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(
			SM_DueListResult.this);

	LoginInfo login_info = new LoginInfo(SM_DueListResult.this);

	Spinner search_value_spinner;
	EditText search_edittext;
	/**
	 * Query the next finished DisplayDurlistResult runs. Every search branch and the show-all
	 * touch overwrite it before starting a task, so whichever task finishes reads the latest
	 * value.
	 */
	String due_list_sql;
	/**
	 * Table names come from string resources and are put in place of the placeholders in the SQL
	 * templates.
	 */
	String sql_due_list_dates;
	String sql_due_list_tablename;
	/**
	 * Both are loaded once in onCreate. insurance_advisor is reloaded after the share dialog saves
	 * a new signature.
	 */
	String agent_name, insurance_advisor;

	TestAdapter db = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);

	/**
	 * The launching intent must carry a keyName extra, because matches is called on it directly
	 * and a missing extra throws here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sm_due_list_result);

		search_value_spinner = (Spinner) findViewById(R.id.sp_SEARCH);
		search_edittext = (EditText) findViewById(R.id.et_SEARCH);
		// The field starts unfocusable so it does not take focus when the screen opens. The touch
		// listener below turns focus on only once the user touches it, and a row tap turns it off
		// again.
		search_edittext.setFocusable(false);
		// getScalar returns "0" when the query yields no row, so a missing agent_details row shows
		// as "0".
		agent_name = getScalar("select agent_name from agent_details");

		insurance_advisor = getScalar("select AGENT_CODE from agent_details");

		// Both branches load the same two resources, so only the back-button target differs
		// between offline and other launches.
		if (getIntent().getStringExtra("keyName").matches("offline")) {
			sql_due_list_dates = getResources().getString(
					R.string.tb_due_list_online2);
			sql_due_list_tablename = getResources().getString(
					R.string.tb_due_list_online1);
			this.flag_for_back_button = 2;
		} else {
			sql_due_list_dates = getResources().getString(
					R.string.tb_due_list_online2);
			sql_due_list_tablename = getResources().getString(
					R.string.tb_due_list_online1);
		}

		// Each template's "z" is replaced by the dates table name. The first column of the first
		// row gives each bound of the label.
		String startdates = getScalar(getResources().getString(
				R.string.sql_start_end).replace("z", sql_due_list_dates));
		String enddates = getScalar(getResources().getString(
				R.string.sql_end_end).replace("z", sql_due_list_dates));

		TextView tv_label = (TextView) findViewById(R.id.tv_DUE_LIST);
		tv_label.setText("From " + startdates + "  To " + enddates);

		ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter
				.createFromResource(this, R.array.due_list,
						android.R.layout.simple_spinner_item);
		adapter_search_item.setDropDownViewResource(R.layout.spinner_dropdown);
		search_value_spinner.setAdapter(adapter_search_item);

		/*********** Displays Total Result without Search ************/
		due_list_sql = getResources().getString(R.string.sql_due_list).replace(
				"table", sql_due_list_tablename);

		// The task reads due_list_sql only when it finishes, so the field must be set before
		// execute.
		new DisplayDurlistResult(this).execute();

		search_edittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves the touch to the EditText, so it still handles this same
				// touch after focus is enabled.
				search_edittext.setFocusableInTouchMode(true);

				return false;
			}
		});

		final ImageButton bt_search_image = (ImageButton) findViewById(R.id.bt_SEARCH_IMAGE);

		bt_search_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					EditText search = (EditText) findViewById(R.id.et_SEARCH);
					// Single quotes are doubled so the text can sit inside the quoted pattern
					// built below. For example a'b becomes a''b, and the value placeholder becomes
					// '%a''b%'.
					String searchtext = search.getText().toString().trim()
							.replace("'", "''");

					/*********
					 * Now assign the values to the corresponding replace value
					 * by comparing and fetching values
					 ***********/
					String search_item_spinner = search_value_spinner
							.getSelectedItem().toString();

					// The four branches differ only in the column name put in place of
					// "columnname". matches needs the whole label to match, so an item matching
					// none leaves the query and the list unchanged. Any exception is swallowed
					// without a message.
					if (search_item_spinner.matches("Policy Number")) {
						due_list_sql = getResources().getString(
								R.string.sql_list_search).replace("table",
								sql_due_list_tablename);
						due_list_sql = due_list_sql.replace("columnname",
								"policy_no");
						due_list_sql = due_list_sql.replace("value", "'%"
								+ searchtext + "%'");

						new DisplayDurlistResult(SM_DueListResult.this)
								.execute();

					} else if (search_item_spinner.matches("Name")) {
						due_list_sql = getResources().getString(
								R.string.sql_list_search).replace("table",
								sql_due_list_tablename);
						due_list_sql = due_list_sql
								.replace("columnname", "name");
						due_list_sql = due_list_sql.replace("value", "'%"
								+ searchtext + "%'");

						new DisplayDurlistResult(SM_DueListResult.this)
								.execute();

					} else if (search_item_spinner.matches("Due Date")) {
						due_list_sql = getResources().getString(
								R.string.sql_list_search).replace("table",
								sql_due_list_tablename);
						// The Due Date hint asks for yyyymmdd, the same stored form that
						// onPostExecute slices into dd/mm/yyyy.
						due_list_sql = due_list_sql.replace("columnname",
								"fup_date");
						due_list_sql = due_list_sql.replace("value", "'%"
								+ searchtext + "%'");

						new DisplayDurlistResult(SM_DueListResult.this)
								.execute();

					} else if (search_item_spinner.matches("Sum Assured")) {
						due_list_sql = getResources().getString(
								R.string.sql_list_search).replace("table",
								sql_due_list_tablename);
						due_list_sql = due_list_sql.replace("columnname",
								"sum_assured");
						due_list_sql = due_list_sql.replace("value", "'%"
								+ searchtext + "%'");

						new DisplayDurlistResult(SM_DueListResult.this)
								.execute();

					}

				}

				catch (Exception e) {

				}

			}
		});

		search_value_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {

						try {

							// Selecting an item only changes the hint; the search itself runs when
							// the image button is pressed.
							String search_item_spinner = search_value_spinner
									.getSelectedItem().toString();

							if (search_item_spinner.matches("Policy Number")) {

								search_edittext.setHint("Enter Policy Number");

							} else if (search_item_spinner.matches("Name")) {
								search_edittext.setHint("Enter Name");

							} else if (search_item_spinner.matches("Due Date")) {
								search_edittext
										.setHint("Enter Due Date (yyyymmdd)");

							} else if (search_item_spinner
									.matches("Sum Assured")) {

								search_edittext.setHint("Enter Sum Assured");

							}

						}

						catch (Exception e) {

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		final LinearLayout due_list_show_all = (LinearLayout) findViewById(R.id.ll_DUE_LIST);

		// Releasing a touch near the right edge of the header shows the full list again
		due_list_show_all.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getX is relative to the header, so only a release within its rightmost 150
				// pixels reloads the full list. Returning true consumes every touch event on the
				// header.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getX() > due_list_show_all.getWidth() - 150) {
					due_list_sql = getResources().getString(
							R.string.sql_due_list).replace("table",
							sql_due_list_tablename);
					new DisplayDurlistResult(SM_DueListResult.this).execute();
				}
				return true;
			}

		});

	}

	@Override
	public void onBackPressed() {
		// Both branches start the next screen and finish this one before the default back handling
		// runs.
		if (flag_for_back_button == 2) {
			Intent myIntent = new Intent(this, SM_Main.class);
			myIntent.putExtra("change_fun", false);
			startActivity(myIntent);
			finish();
		} else {
			final Intent myIntent = new Intent(this, SM_ServiceList.class);
			startActivity(myIntent);
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Shows the progress dialog and waits in the background. It then builds the list on the UI
	 * thread from whatever due_list_sql holds at that moment.
	 */
	class DisplayDurlistResult extends AsyncTask<Void, Integer, String> {

		public DisplayDurlistResult(Context activity) {
			progressBar = pro_dialog.processbar_settings(SM_DueListResult.this);

			// Cancelling the dialog cancels the task. AsyncTask then calls onCancelled instead of
			// onPostExecute, so the previous list stays on screen.
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					DisplayDurlistResult.this.cancel(true);
				}
			});
		}

		@Override
		protected void onPreExecute() {

			pro_dialog.processbar_show(SM_DueListResult.this);

			super.onPreExecute();
		}

		/**
		 * Set after the wait; onPostExecute builds nothing while it is false.
		 */
		boolean tracker = false;

		@Override
		public String doInBackground(Void... params) {

			try {
				// The background step runs no query; it only pauses two seconds while the dialog
				// shows. An interrupted sleep is ignored and still sets tracker.
				Thread.sleep(2000);
			} catch (Exception e) {
			}
			tracker = true;
			return null;

		}

		protected void onPostExecute(String result) {
			if (tracker) {

				try {
					LinearLayout due_list_members_ll = (LinearLayout) findViewById(R.id.ll_DUE_LIST_MEMBERS);
					LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);

					// Old rows are cleared first, so a new search replaces the list rather than
					// adding to it.
					due_list_members_ll.removeAllViews();
					Cursor set_due_list_table_value_to_button = db.getTestData(
							due_list_sql, 0);
					set_due_list_table_value_to_button.moveToFirst();

					// An empty cursor skips row building and shows the not-found alert instead.
					if (!set_due_list_table_value_to_button.isAfterLast()) {

						LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						// Column positions used below: 2 policy number, 3 name, 4 and 5 the
						// term_ppt_sm pair (4 is also kept as dl_plan_no), 6 sum assured, 7
						// premium, 8 due date, 9 D.O.C, 10 commission.
						while (!set_due_list_table_value_to_button
								.isAfterLast()) {

							String due_date_value = set_due_list_table_value_to_button
									.getString(8);
							// The due date is stored as yyyymmdd and reordered by character
							// position: 6 to 8 gives the day, 4 to 6 the month, 0 to 4 the year. A
							// value shorter than eight characters throws, and the outer catch ends
							// the whole build.
							String due_date_text = due_date_value.substring(6, 8);
							due_date_text = due_date_text + "/"
									+ due_date_value.substring(4, 6);
							due_date_text = due_date_text + "/"
									+ due_date_value.substring(0, 4);

							// The D.O.C and the plan number are final copies captured by this
							// row's click handler.
							final String doc_value = set_due_list_table_value_to_button
									.getString(9);
							String dl_plan_no = set_due_list_table_value_to_button
									.getString(4);

							String last_trans_date = "N.A";

							try {
								// One extra query runs per row. getScalar's "0" for no matching
								// row is shown as Not Available.
								last_trans_date = getScalar("select last_transaction_date from fup_table where policy_no='"
										+ set_due_list_table_value_to_button
												.getString(2) + "'");

								if (last_trans_date.equals("0"))
									last_trans_date = "Not Available";
							} catch (Exception e23) {
							}

							LinearLayout due_list_dynamic_ll = new LinearLayout(
									SM_DueListResult.this);

							due_list_dynamic_ll
									.setOrientation(LinearLayout.VERTICAL);
							due_list_dynamic_ll.setLayoutParams(param_for_ll_design);

							final TextView tv_display_result = new TextView(
									SM_DueListResult.this);
							tv_display_result
									.setLayoutParams(params_for_button_design);
							tv_display_result.setTextColor(Color
									.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color
									.parseColor("#FFFFFF"));
							tv_display_result.setGravity(Gravity.LEFT);
							// The click handler depends on the order and label prefixes of the
							// first four lines. It splits this text and strips each label to
							// recover the values, so reordering these lines feeds wrong values to
							// the dialog.
							tv_display_result.setText(getResources().getString(
									R.string.policy_no_sm)
									+ "   : "
									+ set_due_list_table_value_to_button
											.getString(2)
									+ "\n"
									+ getResources().getString(
											R.string.name_sm)
									+ "   : "
									+ set_due_list_table_value_to_button
											.getString(3)
									+ "\n"
									+ getResources().getString(
											R.string.due_date_sm)
									+ "   : "
									+ due_date_text
									+ "\n"
									+ getResources().getString(
											R.string.premium_sm)
									+ "   : "
									+ set_due_list_table_value_to_button
											.getString(7)
									+ "\n"
									+ getResources().getString(
											R.string.term_ppt_sm)
									+ "   : "
									+ set_due_list_table_value_to_button
											.getString(4)
									+ " / "
									+ set_due_list_table_value_to_button
											.getString(5)
									+ "\n"
									+ getResources().getString(
											R.string.sum_assured_sm)
									+ "   : "
									+ set_due_list_table_value_to_button
											.getString(6)
									+ "\nCommission : "
									+ set_due_list_table_value_to_button
											.getString(10) + "\nD.O.C : "
									+ doc_value + "\nLast Transaction: "
									+ last_trans_date);

							// The text view and its enclosing row share this id.
							tv_display_result.setId(id_for_due_list_button);

							TextView tv_display_result_click_here_message = new TextView(
									SM_DueListResult.this);
							tv_display_result_click_here_message
									.setLayoutParams(params_for_button_design);
							tv_display_result_click_here_message
									.setTextColor(Color.parseColor("#FF0000"));
							tv_display_result_click_here_message
									.setBackgroundColor(Color
											.parseColor("#FFFFFF"));
							tv_display_result_click_here_message
									.setGravity(Gravity.LEFT);
							tv_display_result_click_here_message
									.setText(getResources().getString(
											R.string.click_due_list_sm));

							// Final text: the resource message by default, the status and reminder
							// wording when onlineoffline is 1, and the resource message again for
							// a clia login in any mode. If reading the login info fails, the
							// earlier choice is kept.
							if (login_info.onlineoffline == 1) {
								tv_display_result_click_here_message
										.setText("Click here to View Status / Send Reminder");
							}

							try {
								if (login_info.getlogininfo()[2]
										.matches("clia")) {
									tv_display_result_click_here_message
											.setText(getResources().getString(
													R.string.click_due_list_sm));
								}
							} catch (Exception e23) {
							}

							due_list_dynamic_ll
									.addView(tv_display_result);
							due_list_dynamic_ll
									.addView(tv_display_result_click_here_message);
							due_list_dynamic_ll
									.setId(id_for_due_list_button);

							// Copied to a final local because the field keeps increasing, while
							// the handler needs this row's own id.
							final int button_id = id_for_due_list_button;

							due_list_dynamic_ll
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											try {
												search_edittext
														.setFocusable(false);
												// findViewById called on the text view checks the
												// view's own id first, so it returns
												// tv_display_result itself and not another row with
												// the same id.
												TextView due_list_dynamic_bt = (TextView) tv_display_result
														.findViewById(button_id);
												String[] lines = due_list_dynamic_bt
														.getText().toString()
														.split("\\n");

												// The name, policy number, due date and premium come
												// from lines[1], lines[0], lines[2] and lines[3],
												// each with its label and "   : " removed. The due
												// date arrives as dd/mm/yyyy, the form the dialog
												// parses.
												alert_box_one_button(
														"Notification",
														getResources()
																.getString(
																		R.string.premium_with_tax),
														SM_DueListResult.this,
														"Share",
														0,
														lines[1]
																.replace(
																		getResources()
																				.getString(
																						R.string.name_sm)
																				+ "   : ",
																		""),
														lines[0]
																.replace(
																		getResources()
																				.getString(
																						R.string.policy_no_sm)
																				+ "   : ",
																		""),
														lines[2]
																.replace(
																		getResources()
																				.getString(
																						R.string.due_date_sm)
																				+ "   : ",
																		""),
														lines[3]
																.replace(
																		getResources()
																				.getString(
																						R.string.premium_sm)
																				+ "   : ",
																		""),
														doc_value, dl_plan_no);

											} catch (Exception exception) {
											}

										}
									});

							// Incremented only after the row is wired, so the next row gets the
							// next id.
							id_for_due_list_button++;
							due_list_members_ll
									.addView(due_list_dynamic_ll);
							// A 10-pixel grey spacer separates consecutive rows.
							View v = new View(SM_DueListResult.this);
							v.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 10));

							v.setBackgroundColor(Color.parseColor("#e3e3e3"));
							due_list_members_ll.addView(v);
							set_due_list_table_value_to_button.moveToNext();
						}
						// Reached after the last row. The same call is made on the empty and
						// exception branches, so each run that reaches the build handles the
						// progress dialog.
						pro_dialog.processbar_isshowing();
					}

					else {
						pro_dialog.processbar_isshowing();
						ui_load_class.alert_box_one_button("Notification",
								getResources().getString(R.string.selected_string_not_found), SM_DueListResult.this, "OK", 0);
					}

				} catch (Exception e) {
					Log.e("DueListResult", "Failed to build due list", e);
					pro_dialog.processbar_isshowing();
				}
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Runs a query on a fresh adapter and returns the first column of the first row as text. On
	 * any failure it returns "0", including an empty result, where getString on a cursor with no
	 * current row throws. Callers also pass UPDATE, DELETE and INSERT statements through it and
	 * ignore the result.
	 */
	public String getScalar(String sqlString) {

		// Create adapter object
		TestAdapter mDbH;
		mDbH = new TestAdapter(this);

		String returndata = "";
		Cursor testdata;
		// create the database if it doesn't exist
		mDbH.createDatabase();
		// open the database
		mDbH.open();
		// get the data back
		testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			returndata = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			// A real value of "0" looks the same as a failure, and the row builder treats both as
			// Not Available.
			return "0";
		}
		return returndata;
	}

	/**
	 * dupdate and doc must be dd/mm/yyyy for the tax preselection to work. premium may contain
	 * commas. policy_no, doc and Plan_Number are final because the listeners below capture them.
	 */
	@SuppressWarnings("deprecation")
	public void alert_box_one_button(String title_msg, String body_msg,
			Context ctx, String button1_name,
			int button_action_identification, String name,
			final String policy_no, String dupdate, String premium,
			final String doc, final String Plan_Number) {

		final Dialog dialog = new Dialog(ctx);
		/*** Remove Title Bar ****/
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*** Call Dialog Layout ***/
		dialog.setContentView(R.layout.sm_due_list_tax_addto_premium_alert);
		/*** Retrieve values for radiobutton ***/

		final RadioButton rb1, rb2, rb3, rb4;
		final RadioGroup rg;

		final Button policystatus = (Button) dialog
				.findViewById(R.id.policystatus);
		final Button prem_paid_stmt = (Button) dialog
				.findViewById(R.id.premiumpaidstatement);

		final TextView textview = (TextView) dialog
				.findViewById(R.id.alert_title);

		rb1 = (RadioButton) dialog.findViewById(R.id.radio0);
		rb2 = (RadioButton) dialog.findViewById(R.id.radio1);
		rb3 = (RadioButton) dialog.findViewById(R.id.radio2);
		rb4 = (RadioButton) dialog.findViewById(R.id.radio3);
		rg = (RadioGroup) dialog.findViewById(R.id.radioGroup1);
		// radio button values
		rb1.setText(String
				.valueOf(getResources().getString(
						R.string.premium_with_tax_radio1)));
		rb2.setText(String
				.valueOf(getResources().getString(
						R.string.premium_with_tax_radio2)));
		rb3.setText(String
				.valueOf(getResources().getString(
						R.string.premium_with_tax_radio3)));
		rb4.setText(String
				.valueOf(getResources().getString(
						R.string.premium_with_tax_radio4)));
		final TextView msg_body = (TextView) dialog
				.findViewById(R.id.alert_msg_body);

		try {
			
			
			// Index 2 of the login info marks the user type. A clia user, or offline mode below,
			// gets neither the status button nor the statement button. If reading the info fails,
			// the buttons stay visible unless the offline check hides them.
			String agent_or_clia = login_info.getlogininfo()[2];
			Log.e("User Details", agent_or_clia);
			if (agent_or_clia.matches("clia")) {
				policystatus.setVisibility(View.GONE);
				prem_paid_stmt.setVisibility(View.GONE);
			}
		} catch (Exception uidException) {

		}

		if (login_info.onlineoffline == 0) {
			policystatus.setVisibility(View.GONE);
			prem_paid_stmt.setVisibility(View.GONE);

		}

		// The two screens receive the same policy number under different extra keys: "policyNo"
		// here, "keyName" for the statement.
		policystatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent policystat = new Intent(SM_DueListResult.this,
						SM_PolicyStatusView.class);
				policystat.putExtra("policyNo", policy_no);
				startActivity(policystat);

			}
		});

		prem_paid_stmt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent prempaid = new Intent(SM_DueListResult.this,
						SM_PremiumPaidStatement.class);
				prempaid.putExtra("keyName", policy_no);
				startActivity(prempaid);

			}
		});

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		try {

			Log.e("Due Date", doc.toString());
			Log.e("Due Date", dupdate.toString());
			Date dtdoc = sdf.parse(doc);
			// Gap from D.O.C to the due date in whole days, truncated. For example, dates 400 days
			// apart give 400.
			long daysdiff = sdf.parse(dupdate).getTime() - dtdoc.getTime();
			long days_elapsed = TimeUnit.MILLISECONDS.toDays(daysdiff);

			// 822 and 823 preselect option 3. Other listed plans get option 4 when the due date is
			// at least 365 days after D.O.C, and option 2 otherwise. Unlisted plans get option 1.
			// If either date fails to parse, nothing is checked.
			if (Plan_Number.trim().equals("814")
					|| Plan_Number.trim().equals("815")
					|| Plan_Number.trim().equals("816")
					|| Plan_Number.trim().equals("820")
					|| Plan_Number.trim().equals("821")
					|| Plan_Number.trim().equals("817")
					|| Plan_Number.trim().equals("822")
					|| Plan_Number.trim().equals("823")
					|| Plan_Number.trim().equals("818")
					|| Plan_Number.trim().equals("827")
					|| Plan_Number.trim().equals("830")
					|| Plan_Number.trim().equals("832")
					|| Plan_Number.trim().equals("831")
					|| Plan_Number.trim().equals("833")
					|| Plan_Number.trim().equals("834")
					|| Plan_Number.trim().equals("836")
					|| Plan_Number.trim().equals("837")
					|| Plan_Number.trim().equals("838")) {

				if (Plan_Number.trim().equals("822")
						|| Plan_Number.trim().equals("823")) {
					rb3.setChecked(true);
				} else if (days_elapsed >= 365) {

					rb4.setChecked(true);
				} else {
					rb2.setChecked(true);
				}

			} else {
				rb1.setChecked(true);
			}

		} catch (Exception sException) {
			sException.printStackTrace();
		}

		textview.setText(title_msg);
		msg_body.setText(body_msg);

		final EditText saluation = (EditText) dialog
				.findViewById(R.id.edtSaluation);
		final EditText signature = (EditText) dialog
				.findViewById(R.id.edtSignature);

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);

		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
		alert_button2.setText(button1_name);

		alert_button1.setVisibility(View.GONE);

		// Prefills the last salutation saved by Share, and the signature from the stored
		// AGENT_CODE.
		final String start_salute = getScalar("select salutation_text from salutation ");
		saluation.setText(start_salute);
		signature.setText(insurance_advisor);
		alert_button2.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				try {
					String Saluation = saluation.getText().toString();
					String Signature = signature.getText().toString();
					// The signature replaces AGENT_CODE and is read back, so later dialogs and the
					// message's last line use it.
					String set_Signature = "UPDATE agent_details set AGENT_CODE = '"
							+ Signature.replace("'", "''") + "'";

					getScalar(set_Signature);
					insurance_advisor = getScalar("select AGENT_CODE from agent_details");

					// Radio button
					int selectedId = rg.getCheckedRadioButtonId();
					// findViewById on -1 (nothing checked) returns null, so selected_option.getText() throws
					// into the empty catch.
					RadioButton selected_option = (RadioButton) dialog
							.findViewById(selectedId);

					// Commas are stripped before parsing, so "12,000" becomes 12000. A non-numeric
					// premium throws, and Share then does nothing.
					String premium_string = premium.replace(",", "");
					float premium_value = Float.parseFloat(premium_string);

					float st1 = 4.5f;
					float st2 = 2.25f;
					float st_other = 18f;

					// Tax rate follows the selected radio button
					float tax_rates = 0;

					// The option is identified by comparing the checked button's text with the
					// resource strings: option 2 gives st1, option 3 st_other and option 4 st2.
					if (selected_option.getText()
							.toString()
							.equals(String.valueOf(getResources().getString(
									R.string.premium_with_tax_radio2))))
						tax_rates = st1;

					if (selected_option.getText()
							.toString()
							.equals(String.valueOf(getResources().getString(
									R.string.premium_with_tax_radio3))))
						tax_rates = st_other;

					if (selected_option.getText()
							.toString()
							.equals(String.valueOf(getResources().getString(
									R.string.premium_with_tax_radio4))))
						tax_rates = st2;

					// Adds the tax and rounds. For 12000 at 4.5 this gives 12000*4.5/100+12000 =
					// 12540; at 2.25 it gives 12270 and at 18 it gives 14160. Option 1 matches no
					// check, so the rate stays 0 and the premium is unchanged.
					premium_value = Math.round(premium_value * tax_rates / 100
							+ premium_value);

					Log.e("Saluation", "----" + Saluation);

					String insert_into_salutation = "insert into salutation (salutation_text) values ('"
							+ Saluation.replace("'", "''") + "')";

					Log.e("insert_into_salutation", ""
							+ insert_into_salutation);

					// Delete then insert keeps a single salutation row, which is read back for the
					// message and for the next prefill.
					getScalar("Delete FROM salutation");
					getScalar(insert_into_salutation);

					final String end_salute = getScalar("select salutation_text from salutation ");
					final String data_to_share = end_salute
							+ " "
							+ name
							+ "\n\nYour LIC Policy No:"
							+ policy_no
							+ " is due for premium payment on "
							+ dupdate
							+ ". The premium is Rs." + (int) premium_value
							+ " please pay the premium to avoid lapsation.\n\n"
							+ agent_name + "\n" + insurance_advisor;

					// The dialog is dismissed just before the text goes to the share chooser. An
					// exception earlier in this handler leaves the dialog open and shares nothing.
					dialog.dismiss();
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							data_to_share);
					startActivity(Intent
							.createChooser(sharingIntent, "Share via"));

				} catch (Exception e) {
				}

			}
		});
		dialog.show();
	}

}
