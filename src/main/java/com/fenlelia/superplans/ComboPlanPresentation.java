/*
 * Collects one quotation's inputs for a chosen plan, keeps the dependent choices in step, and
 * stores each finished plan as a row of store_current_quote so several plans can be combined
 * before the quote is viewed. Every dependent control is driven by the plan number parsed from the
 * first three characters of the selected plan name: picking a plan reloads modes, the life-assured
 * age reloads terms and the DAB, TRB and CIR boxes, mode and term changes reload the term,
 * premium-paying term and bonus lists, and the proposer age drives PWB. Lists come from Utility
 * helpers, and single values come from getScalar, which opens the bundled database through
 * TestAdapter for each query. Some settings are written to PlanProjection, partly through its
 * static fields, so that later screens can read them. Pressing add validates the inputs, inserts a
 * row and offers either another plan or the CurrentQuote screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ComboPlanPresentation extends Activity {
	EditText quotation_date, et_la_name, et_proposer_name, et_la_age,
			et_proposer_age, et_sum_assured, et_no_of_installments,
			et_rate_of_interest, trb_sa_value;
	Spinner sp_fab, sp_plan_name, sp_mode, sp_term, sp_ppt, sp_bonus,
			sp_steprate, sp_tax;
	Button bt_dob_la, bt_proposer_dob;
	CheckBox cb_cash_flow,age_extra_checkbox;
	ProgressDialog progress;
	TextView tv_sum_assured, trb_message;
	/**
	 * Built with this activity when the fields are initialised; its getlicensestatus result gates
	 * the agent copy box and whether the installments field can be edited.
	 */
	Utility liccheck = new Utility(this);
	/**
	 * Life-assured birth date as dd/MM/yyyy, set by the date picker or, in loaddob, derived from
	 * the typed age.
	 */
	String dob_la;
	/**
	 * Proposer birth date in the same dd/MM/yyyy form, set only by the proposer date picker.
	 */
	String proposer_dob;
	/**
	 * Age limits of the selected plan, read again from plan_details on every edit of the
	 * life-assured age and used to validate it and to word the alert.
	 */
	int max_age_la;
	int min_age_la;
	/**
	 * These flags become true once a birth date is picked and are not reset anywhere in this
	 * class; loaddob derives a date from the typed age only while the matching flag is still
	 * false.
	 */
	boolean la_dob_flag = false;
	boolean proposer_dob_flag = false;
	/**
	 * DAB rate text found by loaddab for plan 945 and copied into the inserted row; it falls back
	 * to "0" whenever no rate row is found.
	 */
	String dab945 = "0";
	/**
	 * Set again on every opening of the life-assured picker and cleared after the first date is
	 * set, so the age is computed at most once per opening.
	 */
	boolean loadage = true;
	/**
	 * Shared by all three date pickers; each click replaces it with the current time, so a picker
	 * opens on today rather than on the date chosen before.
	 */
	Calendar myCalendar;
	/**
	 * Receives projection settings made here (TRB cover, age extra, conversion flag) and shows the
	 * plan-specific dialogs for plans 934 and 189.
	 */
	PlanProjection plan_projection = new PlanProjection(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combo_plan_presentation);
		// cover_page_heading and cash_flow_flag are static on PlanProjection, so they are reset to
		// their defaults on every creation and the values reach later screens that read them.
		PlanProjection.cover_page_heading = "default";
		// The quotation date must be filled before any age is computed, because loadage and
		// loaddob both read this field.
		loadcurrentdate();
		plan_projection.convert_pension_flag = 0;
		cb_cash_flow = (CheckBox) findViewById(R.id.cb_CASH_FLOW);
		// The box and the static flag are set together so that they agree until the first click;
		// each click then copies the checked state into the flag as 1 or 0.
		PlanProjection.cash_flow_flag = 1;
		cb_cash_flow.setChecked(true);
		cb_cash_flow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cb_cash_flow.isChecked())
					PlanProjection.cash_flow_flag = 1;
				else
					PlanProjection.cash_flow_flag = 0;
			}// onClick
		});
		et_la_name = (EditText) findViewById(R.id.et_NAME);
		et_proposer_name = (EditText) findViewById(R.id.et_PROPOSER_NAME);
		et_la_age = (EditText) findViewById(R.id.et_AGE);
		et_proposer_age = (EditText) findViewById(R.id.et_PROPOSER_AGE);
		tv_sum_assured = (TextView) findViewById(R.id.tv_SUM_ASSURED);
		et_sum_assured = (EditText) findViewById(R.id.et_SUM_ASSURED);
		sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		sp_mode = (Spinner) findViewById(R.id.sp_MODE);
		sp_term = (Spinner) findViewById(R.id.sp_TERM);
		sp_ppt = (Spinner) findViewById(R.id.sp_PPT);
		sp_bonus = (Spinner) findViewById(R.id.sp_BONUS);
		age_extra_checkbox = (CheckBox) findViewById(R.id.cb_AGE_EXTRA);
		sp_tax = (Spinner) findViewById(R.id.sp_TAX_SLAB);
		sp_steprate = (Spinner) findViewById(R.id.sp_STEP);
		sp_fab = (Spinner) findViewById(R.id.sp_FAB);
		// Rows for plan 189 left in the stored quote are removed each time this screen is created,
		// while rows for other plans are kept.
		getScalar("delete from store_current_quote where plan_no=189");
		et_rate_of_interest = (EditText) findViewById(R.id.et_RATE_OF_INTEREST);
		// The rate field starts locked at 0 until the installments watcher sees a value above one.
		et_rate_of_interest.setText("0");
		et_rate_of_interest.setEnabled(false);
		et_rate_of_interest.setTextColor(Color.parseColor("#000000"));
		// Order matters here: loadplanname fills the plan spinner, and loadmode reads its selected
		// item to parse the plan number.
		loadplanname();
		loadmode();
		loadtaxslab();
		loadsteprate();
		((CheckBox) findViewById(R.id.cb_PWB)).setEnabled(false);
		((CheckBox) findViewById(R.id.cb_CIR)).setEnabled(false);
		CheckBox agentcopy = (CheckBox) findViewById(R.id.cb_AGENT_COPY);
		agentcopy.setChecked(true);
		// Without a valid licence the agent copy box is forced off and locked, so
		// insertdatatocurrentquote stores agent_copy as 0.
		if (!liccheck.getlicensestatus()) {
			agentcopy.setChecked(false);
			agentcopy.setEnabled(false);
		}
		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);

		quotation_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh calendar per click means the picker opens on today's date, not on the
				// date already shown in the field.
				myCalendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener date_quotation = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String myFormat = "dd/MM/yyyy";
						// A fixed dd/MM/yyyy pattern with Locale.US gives the layout that loaddob
						// and insertdatatocurrentquote later slice by character position.
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
								Locale.US);
						quotation_date.setText(sdf.format(myCalendar.getTime()));
					}

				};
				new DatePickerDialog(ComboPlanPresentation.this,
						date_quotation, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}

		});
		bt_dob_la = (Button) findViewById(R.id.bt_DOB);
		bt_dob_la.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myCalendar = Calendar.getInstance();
				loadage = true;
				DatePickerDialog.OnDateSetListener date_for_la_dob = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String myFormat = "dd/MM/yyyy";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
								Locale.US);
						// Marks the date as chosen so that loaddob keeps this exact date instead
						// of building one from the age.
						la_dob_flag = true;
						dob_la = "" + sdf.format(myCalendar.getTime());
						// Fills both age fields from the picked date; the watcher on the
						// life-assured age then validates it and refreshes the dependent lists.
						if (loadage == true) {
							loadage(false);
							loadage = false;
						}
					}
				};
				new DatePickerDialog(ComboPlanPresentation.this,
						date_for_la_dob, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		bt_proposer_dob = (Button) findViewById(R.id.bt_PRO_DOB);
		bt_proposer_dob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myCalendar = Calendar.getInstance();

				DatePickerDialog.OnDateSetListener date_for_proposer_dob = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String myFormat = "dd/MM/yyyy";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
								Locale.US);
						proposer_dob_flag = true;
						proposer_dob = sdf
								.format(myCalendar.getTime());
						// Passing true recomputes only the proposer age and leaves the
						// life-assured age untouched.
						loadage(true);
					}

				};
				new DatePickerDialog(ComboPlanPresentation.this,
						date_for_proposer_dob, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		sp_plan_name
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						try {
							// The selected item is read from the spinner rather than from
							// position, so this matches whatever loadplanname put in the adapter.
							Spinner sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
							String seleted_plan_name = (String) sp_plan_name
									.getSelectedItem();
							String substring_planname = seleted_plan_name
									.substring(0, 3);
							// An item starting with 914 yields 914; a shorter or non-numeric item
							// throws, and the empty catch below skips every later step.
							int plan_no = Integer.parseInt(substring_planname);
							// Plans 934 and 189 open their own PlanProjection dialogs as soon as
							// they are picked.
							if (plan_no == 934)
								plan_projection.alert_box_jeevan_tarun_ui(
										ComboPlanPresentation.this, "", 1);
							if (plan_no == 189)
								plan_projection.alert_box_jeevan_akshay_ui(
										ComboPlanPresentation.this, "", 1);
							// Plans 826 and 831 get a different sum assured label; every other
							// plan resets it, so a label never sticks from the previous plan.
							if (plan_no == 826 || plan_no == 831)
								tv_sum_assured.setText(getResources()
										.getString(R.string.msa));
							else
								tv_sum_assured.setText(getResources()
										.getString(R.string.sum_assured));
							et_no_of_installments = (EditText) findViewById(R.id.et_NO_OF_INSTALLMENTS);
							et_rate_of_interest = (EditText) findViewById(R.id.et_RATE_OF_INTEREST);
							// For these four plans installments are fixed at 1 and the rate at 0,
							// both locked, whatever the licence status.
							if (plan_no == 822 || plan_no == 823
									|| plan_no == 189 || plan_no == 818) {
								et_no_of_installments.setText("1");
								et_no_of_installments.setEnabled(false);
								et_no_of_installments.setTextColor(Color
										.parseColor("#000000"));
								et_no_of_installments.setText("1");
								et_rate_of_interest.setText("0");
								et_rate_of_interest.setEnabled(false);
								et_rate_of_interest.setTextColor(Color
										.parseColor("#000000"));

							} else if (liccheck.getlicensestatus()) {
								et_no_of_installments.setEnabled(true);
								et_rate_of_interest.setEnabled(false);

								et_no_of_installments.setTextColor(Color
										.parseColor("#000000"));
								et_rate_of_interest.setTextColor(Color
										.parseColor("#000000"));
							} else {
								et_no_of_installments.setEnabled(false);
								et_rate_of_interest.setEnabled(false);

							}// else
							// Clearing both ages fires their watchers, which reset the dependent
							// boxes; loadmode then rebuilds the modes, and that spinner's listener
							// reloads term and PPT.
							et_la_age.setText("");
							et_proposer_age.setText("");
							loadmode();
						} catch (Exception e) {
						}// catch
					}// onItemSelected

					public void onNothingSelected(AdapterView<?> parentView) {
					}// onNothingSelected

				});// onItemSelectedListener
		et_la_name = (EditText) findViewById(R.id.et_NAME);
		et_la_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Copies the life-assured name into the proposer name on every edit,
					// overwriting anything typed there before.
					String la_name = et_la_name.getText().toString();
					et_proposer_name.setText(la_name);

				} catch (Exception e) {
				}// catch

			}
		});
		et_la_age = (EditText) findViewById(R.id.et_AGE);
		et_la_age.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}// onTextChanged

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}// beforeTextChanged

			@Override
			public void afterTextChanged(Editable s) {

				try {
					String seleted_planname = (String) sp_plan_name
							.getSelectedItem();

					String substring_planname = seleted_planname.substring(0, 3);
					int planno = Integer.parseInt(substring_planname);

					// plan 827 uses the age limits of plan 914
					if (planno == 827) {
						planno = 914;
					}

					String la_age = et_la_age.getText().toString();

					// Both limits come from plan_details by table number; if a query fails,
					// getScalar returns "0", which makes the range check fail for any age.
					max_age_la = Integer.parseInt(getScalar("Select  maxage from plan_details where table_no="
							+ planno));
					min_age_la = Integer.parseInt(getScalar("Select  minage from plan_details where table_no="
							+ planno));
					// The range is checked only once two digits are typed: with limits of 18 and
					// 65, typing 7 is not checked yet, 70 triggers the alert and clears both ages,
					// and 30 passes.
					if (la_age.length() == 2) {
						int laage = Integer.parseInt(la_age);
						if (laage >= min_age_la && laage <= max_age_la) {
							et_proposer_age.setText(la_age);
						} // if

						else {

							alert_massage_for_age_validate(max_age_la,
									min_age_la);

							et_la_age.setText("");
							et_proposer_age.setText("");
						}// else

					}// if

					// Three or more digits are always rejected, whatever the plan's limits are.
					if (la_age.length() > 2) {

						alert_massage_for_age_validate(max_age_la, min_age_la);

						et_la_age.setText("");
						et_proposer_age.setText("");
					}// if
					et_proposer_age.setText(la_age);
					// Refreshes the age-dependent controls in turn; an empty or non-numeric age
					// makes load_trb throw, which skips loadcir and ends in the catch below.
					loadterm();
					loaddab();
					load_trb();
					loadcir();
				} catch (Exception e) {

				}// catch
			}// afterTextChanged
		});
		// Any change to the proposer age, whether typed, copied from the life-assured age or
		// computed from a date, re-evaluates PWB.
		et_proposer_age.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}// onTextChanged

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}// beforeTextChanged

			@Override
			public void afterTextChanged(Editable s) {
				try {
					load_pwb();
				} catch (Exception e) {

				}
			}// afterTextChanged
		});
		sp_mode = (Spinner) findViewById(R.id.sp_MODE);
		// A new mode can change the allowed terms, so the term list is rebuilt and then the PPT
		// list from the term now selected.
		sp_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				try {
					loadterm();
					loadppt();
				} catch (Exception e) {
				}
			}// onItemSelected

			public void onNothingSelected(AdapterView<?> parentView) {
			}// onNothingSelected

		});// onItemSelectedListener
		et_sum_assured = (EditText) findViewById(R.id.et_SUM_ASSURED);
		// Each sum assured edit rebuilds the FAB list; an empty or non-integer amount throws in
		// loadfab and the list is left as it was.
		et_sum_assured.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}// onTextChanged

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}// beforeTextChanged

			@Override
			public void afterTextChanged(Editable s) {
				try {
					loadfab();
				} catch (Exception e) {
				}
			}// afterTextChanged
		});
		et_no_of_installments = (EditText) findViewById(R.id.et_NO_OF_INSTALLMENTS);
		et_no_of_installments.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}// onTextChanged

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}// beforeTextChanged

			@Override
			public void afterTextChanged(Editable s) {
				String no_of_installments = et_no_of_installments.getText()
						.toString();
				// Looked up again each time so that the rate field in use is the one in the
				// layout.
				et_rate_of_interest = (EditText) findViewById(R.id.et_RATE_OF_INTEREST);
				try {
					int no_of_yearly_installments = Integer
							.parseInt(no_of_installments);
					// Values outside 1 to 10 alert and are replaced, which re-enters this watcher
					// with the new text: 15 becomes 10, and 0 becomes 1. Empty text fails to parse
					// and is only logged.
					if (no_of_yearly_installments < 1) {
						Log.e("error", "error");
						alert_massage("No of Yearly Installments can not be lesser than 1");
						et_no_of_installments.setText("1");
					} else if (no_of_yearly_installments > 10) {
						Log.e("error", "error");
						alert_massage("No of Yearly Installments can not be greater than 10");
						et_no_of_installments.setText("10");
					}
					int installments = Integer.parseInt(no_of_installments);
					// One installment (or zero) locks the rate at 0, while 2 to 10 unlock it as a
					// number field with a default of 4.
					if (installments == 1 || installments == 0) {
						et_rate_of_interest.setEnabled(false);
						et_rate_of_interest.setTextColor(Color
								.parseColor("#000000"));
						et_rate_of_interest.setText("0");
					} else {
						et_rate_of_interest.setEnabled(true);
						et_rate_of_interest.setInputType(InputType.TYPE_CLASS_NUMBER);
						et_rate_of_interest.setTextColor(Color
								.parseColor("#000000"));
						et_rate_of_interest.setText("4");
					}

				} catch (Exception exception) {
					Log.e("error", "catch error");
				}
			}// afterTextChanged
		});
		sp_term = (Spinner) findViewById(R.id.sp_TERM);
		// A new term clears the sum assured, which makes loadfab fail and leaves FAB alone, and it
		// rebuilds PPT and bonus for that term.
		sp_term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				et_sum_assured.setText("");
				loadppt();
				loadbonus();
			}// onItemSelected

			public void onNothingSelected(AdapterView<?> parentView) {
			}// onNothingSelected

		});// onItemSelectedListener
		Button bt_add_plan = (Button) findViewById(R.id.bt_ADD_PLAN);
		// Adds the current inputs as one more plan row; see insertdatatocurrentquote.
		bt_add_plan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				insertdatatocurrentquote();
			}// onClick
		});// OnClickListener
		Button bt_view_summary = (Button) findViewById(R.id.bt_VIEW_SUMMARY);
		bt_view_summary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fills any birth date not picked from the typed ages before the stored quote is
				// opened.
				try {
					loaddob(la_dob_flag, proposer_dob_flag);
				} catch (Exception e) {
				}
				navigatetocurrentquote();
			}
		});// OnClickListener
		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a touch released within 115 pixels of the logo's left edge leaves for
				// MainActivity; returning true consumes every touch on the logo either way.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() < 115) {
						Intent logo_action = new Intent(
								ComboPlanPresentation.this, MainActivity.class);
						// The same extra is sent as in onBackPressed, so MainActivity gets the
						// same request from both exits.
						logo_action.putExtra("Exit me", true);
						startActivity(logo_action);
						finish();
					}// if
				}// if
				return true;
			}// onTouch
		});// OnTouchListener
		ImageButton bt_info_plan_details = (ImageButton) findViewById(R.id.bt_INFO_PLAN_DETAILS);
		bt_info_plan_details.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String substring_planname1 = ((String) sp_plan_name
						.getSelectedItem()).substring(0, 3);
				int plan_no = Integer.parseInt(substring_planname1);
				// The plan image opens only when Utility's plan_details_presentation check returns
				// true; otherwise the tap does nothing.
				boolean result = liccheck.plan_details_presentation(plan_no);
				if (result)
					try {
						// The image is expected as sptemplates/<plan number>.jpg under external
						// storage, for example sptemplates/914.jpg.
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ "sptemplates"
								+ File.separator + plan_no + ".jpg");
						// getUriForFile throws if this location is not covered by the provider's
						// configuration; that, or having no app able to view images, ends in the
						// No Image Found toast.
						Uri path = FileProvider.getUriForFile(
								ComboPlanPresentation.this,
								"com.fenlelia.superplans.provider", file);

						final Intent intent = new Intent(Intent.ACTION_VIEW);
						// Add following flags to the intent.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The read grant lets the viewer app open the content URI without needing
						// its own storage access.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(path, "image/*");
						startActivity(intent);
					} catch (Exception exception) {
						Toast.makeText(getApplicationContext(),
								"No Image Found", Toast.LENGTH_SHORT).show();
					} // catch
			}// onClick
		});// OnClickListener
		Button bt_wallpaper = (Button) findViewById(R.id.bt_wallpaper);
		bt_wallpaper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens WallPapers on top of this screen, which stays alive underneath.
				Intent wallpaper = new Intent(ComboPlanPresentation.this,
						WallPapers.class);
				startActivity(wallpaper);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // Inflate the menu; this
													// adds items to the action
													// bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	} // onCreateOptionsMenu

	private void loadcurrentdate() {
		// Builds the same dd/MM/yyyy layout as the pickers by hand: a day of 5 becomes "05", and
		// Calendar's zero-based month 8 becomes "09" after the +1.
		Calendar cal = Calendar.getInstance();
		quotation_date = (EditText) findViewById(R.id.et_QUOTATION_DATE);
		int Day = cal.get(Calendar.DAY_OF_MONTH);
		int Month = cal.get(Calendar.MONTH) + 1;
		int Year = cal.get(Calendar.YEAR);
		String CurrentDate = "";
		if (Day < 10)
			CurrentDate += "0" + Day + "/";
		else
			CurrentDate += Day + "/";
		if (Month < 10)
			CurrentDate += "0" + Month + "/";
		else
			CurrentDate += Month + "/";

		CurrentDate += Year;
		quotation_date.setText(CurrentDate);
	}

	/**
	 * Computes an age from the quotation date and a stored birth date through
	 * Utility.agecalculation. With proposer false it uses dob_la and writes both age fields; with
	 * true it uses proposer_dob and writes the proposer age only.
	 */
	public void loadage(boolean proposer) {
		int lbdnbd = 0;
		Spinner sp_plan_name = (Spinner) findViewById(R.id.sp_PLAN_NAME);
		String selected_plan_name = (String) sp_plan_name.getSelectedItem();
		String substring_planname = selected_plan_name.substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		// The listed plans pass a flag of 1 to agecalculation and all others 0, so adding a plan
		// here changes how its age is computed from the dates.
		if (plan_no == 914 || plan_no == 830 || plan_no == 827 || plan_no == 915
				|| plan_no == 916 || plan_no == 917 || plan_no == 920
				|| plan_no == 921 || plan_no == 189 || plan_no == 823
				|| plan_no == 822 || plan_no == 818 || plan_no == 826
				|| plan_no == 933 || plan_no == 936)
			lbdnbd = 1;
		Utility age_calculator = new Utility(this);
		String DOC = quotation_date.getText().toString();
		if (proposer == false) {
			int age = age_calculator.agecalculation(DOC, dob_la, lbdnbd,
					plan_no);
			// A birth date after the quotation date can give a negative result, which is shown as
			// 0.
			if (age < 0)
				age = 0;
			et_la_age.setText("" + age);
			// The proposer age follows the life-assured age here; a later proposer date pick
			// overrides it.
			et_proposer_age.setText("" + age);
		}// if
		else {
			int proposer_age = age_calculator.agecalculation(DOC, proposer_dob,
					lbdnbd, plan_no);
			if (proposer_age < 0)
				proposer_age = 0;
			et_proposer_age.setText("" + proposer_age);
		}// else
	}// loadage

	/**
	 * Builds birth dates from typed ages for any person whose date was not picked. Any failure,
	 * such as an empty age field, is swallowed, and the stored dates stay as they were.
	 */
	public void loaddob(boolean dob_la_flag, boolean dob_proposer_flag) {
		try {
			String la_age = et_la_age.getText().toString();
			int age_la = Integer.parseInt(la_age);
			String proposer_age = et_proposer_age.getText().toString();
			int age_proposer = Integer.parseInt(proposer_age);
			Utility dob_calculator = new Utility(this);
			String DOC = quotation_date.getText().toString();
			// Relies on the dd/MM/yyyy layout: for a quotation date starting "05/09/" the day is
			// "05" and the month "09".
			String doc_date = DOC.substring(0, 2);
			String doc_month = DOC.substring(3, 5);
			if (dob_la_flag == false) {
				// This overload takes an age and returns a year, which is joined with the
				// quotation day and month to form a date.
				int doc_year = dob_calculator.agecalculation(DOC, age_la);
				String doc_year_data = String.valueOf(doc_year);
				dob_la = doc_date + "/" + doc_month + "/" + doc_year_data;
			}// if
			if (dob_proposer_flag == false) {
				int doc_year = dob_calculator.agecalculation(DOC, age_proposer);
				String doc_year_data = String.valueOf(doc_year);
				dob_la = doc_date + "/" + doc_month + "/" + doc_year_data;
			}// if
		} // try
		catch (Exception e) {
		}
	}// loaddob

	/**
	 * Fills the plan spinner from Utility, shown with multichoice-style dropdown rows, and then
	 * opens the dropdown at once so a plan is chosen first.
	 */
	public void loadplanname() {
		Utility ut_plan_name = new Utility(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		ArrayAdapter<String> plans = ut_plan_name.utilityloadplans(adapter,
				false);
		sp_plan_name.setAdapter(plans);
		try {
			sp_plan_name.performClick();
		} catch (Exception e) {
		}

	} // loadplanname

	/**
	 * Rebuilds the payment modes for the selected plan; a spinner with no selection throws here,
	 * and callers catch it.
	 */
	public void loadmode() {
		String selected_planname = (String) sp_plan_name.getSelectedItem();
		String substring_planname = selected_planname.substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		Utility ut_mode = new Utility(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		ArrayAdapter<String> mode = ut_mode
				.utilityloadmode(adapter, plan_no);
		sp_mode.setAdapter(mode);

	}// loadmode

	/**
	 * Rebuilds the term list for plan, mode and life-assured age; an empty age fails to parse and
	 * the old list stays.
	 */
	public void loadterm() {
		try {
			String plan_no = ((String) sp_plan_name.getSelectedItem())
					.substring(0, 3);
			String mode = sp_mode.getSelectedItem().toString();
			String age = et_la_age.getText().toString();
			int la_age = Integer.parseInt(age);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Utility ut_term = new Utility(this);
			// Passing 1 and false asks utilityloadterm for the term list; loadppt calls the same
			// helper with the chosen term and true.
			ArrayAdapter<String> term = ut_term.utilityloadterm(la_age,
					plan_no, adapter, 1, false, mode);
			sp_term.setAdapter(term);
		} catch (Exception e) {
		}
	}// loadterm

	/**
	 * Rebuilds the PPT list from the same inputs plus the selected term; it needs a term selected
	 * and a numeric age, or it leaves the list unchanged.
	 */
	public void loadppt() {
		try {
			String plan_no = ((String) sp_plan_name.getSelectedItem())
					.substring(0, 3);
			String mode = sp_mode.getSelectedItem().toString();
			String age = et_la_age.getText().toString();
			int la_age = Integer.parseInt(age);
			String string_term = (String) sp_term.getSelectedItem();
			int term = Integer.parseInt(string_term);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Utility ut_ppt = new Utility(this);
			ArrayAdapter<String> ppt = ut_ppt.utilityloadterm(la_age, plan_no,
					adapter, term, true, mode);
			sp_ppt.setAdapter(ppt);
		} catch (Exception e) {

		}
	}// loadppt

	/**
	 * Sets the DAB box from plan and age, and for plan 945 also looks up the rate kept in dab945.
	 * An age that does not parse counts as 0, which disables DAB for every plan.
	 */
	public void loaddab() {
		final String selected_planname = (String) sp_plan_name.getSelectedItem();
		String substring_planname = selected_planname.substring(0, 3);
		final int plan_no = Integer.parseInt(substring_planname);
		String la_age_text = et_la_age.getText().toString();
		int la_age = 0;
		try {
			la_age = Integer.parseInt(la_age_text);
		} catch (Exception e) {

		}
		final String ppt = (String) sp_ppt.getSelectedItem();
		// Each call installs this focus listener again, so moving focus into or out of the sum
		// assured field reruns the whole DAB check.
		et_sum_assured.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				loaddab();
			}
		});
		// DAB is reset to off and locked before any rule runs, so plans outside both lists end
		// with it disabled.
		CheckBox dab = (CheckBox) findViewById(R.id.cb_DAB);
		dab.setChecked(false);
		dab.setEnabled(false);

		if (plan_no == 914 || plan_no == 948 || plan_no == 936 || plan_no == 830
				|| plan_no == 944 || plan_no == 943 || plan_no == 827
				|| plan_no == 915 || plan_no == 920 || plan_no == 818
				|| plan_no == 921 || plan_no == 933 || plan_no == 838
				|| plan_no == 841 || plan_no == 846 || plan_no == 947) {
			// For the listed plans DAB is enabled and pre-checked from age 18 upward; for example,
			// an age of 17 keeps it off.
			if (la_age >= 18) {
				dab.setEnabled(true);
				dab.setChecked(true);
			}// if
			else {
				dab.setChecked(false);
				dab.setEnabled(false);
			}// else
		}// if
		// Plan 945 needs a matching adb_rider row for the exact age and the selected PPT; if there
		// is none, DAB stays off and the rate falls back to "0".
		if (plan_no == 945) {
			int result;
			try {
				Log.e("try", "1");
				Log.e("ppt", ppt);
				result = Integer
						.parseInt(getScalar("Select count(*) from adb_rider where age = "
								+ la_age + " and ppt = " + ppt));
				Log.e("result", "" + result);
			} catch (Exception e) {
				Log.e("catch", "1");
				result = 0;
			}
			if (result >= 1) {
				Log.e("if", "1");
				try {
					Log.e("try", "2");
					// The rate text is stored as it is and later written into the row's DAB rate
					// column.
					dab945 = getScalar("Select rate from adb_rider where age = "
							+ la_age + " and ppt = " + ppt);
					Log.e("dab945", "" + dab945);
					dab.setEnabled(true);
					dab.setChecked(true);
				} catch (Exception e) {
					Log.e("catch", "2");
					dab945 = "0";
					dab.setChecked(false);
					dab.setEnabled(false);
				}
			} else {
				Log.e("else", "1");
				dab945 = "0";
				dab.setChecked(false);
				dab.setEnabled(false);
			}
		}
	}// loaddab

	/**
	 * Sets the TRB box, and for two plans the age extra box, from plan and life-assured age; an
	 * empty age throws before any box is touched.
	 */
	public void load_trb() {
		String selected_planname_for_trb = (String) sp_plan_name
				.getSelectedItem();
		String substring_planname_for_trb = selected_planname_for_trb
				.substring(0, 3);
		int plan_no_for_trb = Integer.parseInt(substring_planname_for_trb);
		String age_trb = et_la_age.getText().toString();
		int la_age_trb = Integer.parseInt(age_trb);
		CheckBox cb_trb = (CheckBox) findViewById(R.id.cb_TRB);
		cb_trb.setChecked(false);
		cb_trb.setEnabled(false);
		// For these plans TRB is unlocked from age 18 but, unlike DAB, left unchecked for the user
		// to choose.
		if (plan_no_for_trb == 914 || plan_no_for_trb == 948 ||
				plan_no_for_trb == 936 || plan_no_for_trb == 830 ||
				plan_no_for_trb == 915 || plan_no_for_trb == 945 ||
				plan_no_for_trb == 920 || plan_no_for_trb == 921 ||
				plan_no_for_trb == 933 || plan_no_for_trb == 841 ||
				plan_no_for_trb == 947) {
			if (la_age_trb >= 18) {
				cb_trb.setEnabled(true);
			}// if
			else {
				cb_trb.setChecked(false);
				cb_trb.setEnabled(false);
			}// else
		} // if

		// Plans 932 and 189 force the age extra option off and locked; no code in this class
		// unlocks it again.
		if (plan_no_for_trb == 932 || plan_no_for_trb == 189) {
			age_extra_checkbox.setChecked(false);
			age_extra_checkbox.setEnabled(false);
		}
	}// load_tRB

	/**
	 * Sets PWB from the proposer's age, not the life assured's, and only for plans 932 and 934.
	 */
	public void load_pwb() {
		String selected_planname_for_pwb = (String) sp_plan_name
				.getSelectedItem();
		String substring_planname_for_pwb = selected_planname_for_pwb
				.substring(0, 3);
		int plan_no_for_pwb = Integer.parseInt(substring_planname_for_pwb);
		String age_pwb = et_proposer_age.getText().toString();
		int proposer_age_pwb = Integer.parseInt(age_pwb);
		CheckBox cb_pwb = (CheckBox) findViewById(R.id.cb_PWB);
		cb_pwb.setChecked(false);
		cb_pwb.setEnabled(false);
		if (plan_no_for_pwb == 932 || plan_no_for_pwb == 934) {
			// The range is inclusive at both ends: 18 and 55 qualify and the box is pre-checked,
			// while 17 or 56 leave it off and locked.
			if (proposer_age_pwb >= 18 && proposer_age_pwb <= 55) {
				cb_pwb.setEnabled(true);
				cb_pwb.setChecked(true);
			}// if
			else {
				cb_pwb.setChecked(false);
				cb_pwb.setEnabled(false);
			}// else
		} // if
	}// LOADpwb

	/**
	 * Maps the plan to a bonus table id for utilityloadbonus; plans not listed keep id 0. Each
	 * plan number matches at most one test, so the order of the ifs does not matter.
	 */
	public void loadbonus() {
		int id = 0;
		String selected_planname = (String) sp_plan_name.getSelectedItem();
		String substring_planname = selected_planname.substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		if (plan_no == 914)
			id = 2;
		if (plan_no == 936)
			id = 10;
		if (plan_no == 934)
			id = 2;
		if (plan_no == 915)
			id = 3;
		if (plan_no == 945)
			id = 945;
		if (plan_no == 933)
			id = 3;
		if (plan_no == 830)
			id = 4;
		if (plan_no == 932)
			id = 5;
		if (plan_no == 917)
			id = 6;
		if (plan_no == 920)
			id = 7;
		if (plan_no == 921)
			id = 8;
		if (plan_no == 818)
			id = 9;
		if(plan_no == 838)
			id = 2;
		if(plan_no == 947)
			id = 947;
		if(plan_no == 948)
			id = 948;
		String string_term = (String) sp_term.getSelectedItem();
		// Needs a selected numeric term; with none, this throws to the caller, and the term
		// listener that calls it has no catch.
		int term = Integer.parseInt(string_term);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Utility ut_bonus = new Utility(this);
		ArrayAdapter<String> bonus = ut_bonus.utilityloadbonus(adapter, term, id);
		sp_bonus.setAdapter(bonus);

	}// loadbonus

	/**
	 * Maps the plan to a FAB table id and rebuilds the FAB list from sum assured and term. It
	 * throws before touching the spinner when the sum assured is empty, above int range, or no
	 * term is selected.
	 */
	public void loadfab() {
		int id = 0;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String string_sum_assured = et_sum_assured.getText().toString();
		int sum_assured = Integer.parseInt(string_sum_assured);
		String string_term = (String) sp_term.getSelectedItem();
		int term = Integer.parseInt(string_term);
		String selected_planname = (String) sp_plan_name.getSelectedItem();
		String substring_planname = selected_planname.substring(0, 3);
		int plan_no = Integer.parseInt(substring_planname);
		// Ids group plans that share a FAB table: 1, 2, 4 and 99 are shared, while 944, 945 and
		// 947 are each used by one group; other plans pass 0.
		if (plan_no == 914 || plan_no == 948 || plan_no == 936 || plan_no == 934
				|| plan_no == 915 || plan_no == 917 || plan_no == 818
				|| plan_no == 932 || plan_no == 933 || plan_no == 838)
			id = 1;
		if (plan_no == 920 || plan_no == 921)
			id = 2;
		if (plan_no == 947)
			id = 947;
		if(plan_no == 916 || plan_no == 827||plan_no == 841 || plan_no == 846)
			id = 4;
		if(plan_no == 826 || plan_no == 831 || plan_no == 837)
			id = 99;
		if(plan_no == 944 ||plan_no == 943)
			id = 944;
		if(plan_no==945)
			id = 945;
		Utility ut_fab = new Utility(this);
		ArrayAdapter<String> fab = ut_fab.utilityloadfab(adapter,
				sum_assured, term, id);
		sp_fab.setAdapter(fab);

	}// loadfab

	private void loadsteprate() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Step rates are the eleven whole numbers 0 through 10.
		for (int i = 0; i <= 10; i++)
			adapter.add("" + i);
		sp_steprate.setAdapter(adapter);
	}// loadsteprate

	/**
	 * Fills the tax slab spinner from Utility; the selection is stored as text with each plan row.
	 */
	private void loadtaxslab() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Utility ut_taxslab = new Utility(this);
		ArrayAdapter<String> taxslab = ut_taxslab.utilityloadtaxslab(adapter);
		sp_tax.setAdapter(taxslab);
	}// loadtaxslab

	/**
	 * Opens CurrentQuote only when at least one plan row is stored; a failed count comes back from
	 * getScalar as "0", which also shows the no plans toast.
	 */
	public void navigatetocurrentquote() {
		int check_data_in_current_quote = Integer
				.parseInt(getScalar("select count(*) from store_current_quote"));

		if (check_data_in_current_quote != 0) {
			Intent current_quote = new Intent(ComboPlanPresentation.this,
					CurrentQuote.class);
			startActivity(current_quote);
		}// if
		else
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no_plans),
					Toast.LENGTH_LONG).show();
	}// navigatetocurrentquote

	/**
	 * Validates the required fields, gathers every input as text and inserts one row into
	 * STORE_CURRENT_QUOTE, then sets age extra and offers the add-more dialog. Any exception, such
	 * as a spinner with no selection giving a null item, ends in the fill information toast with
	 * no row inserted.
	 */
	public void insertdatatocurrentquote() {
		try {
			boolean check_input_data = input_validate();
			if (check_input_data == true) {
				String selected_planname = sp_plan_name.getSelectedItem()
						.toString();
				String namela = et_la_name.getText().toString();
				String nameproposer = et_proposer_name.getText().toString();
				String la_age = et_la_age.getText().toString();
				String proposer_age = et_proposer_age.getText().toString();
				String substring_planname = selected_planname.substring(0, 3);
				int plan_no = Integer.parseInt(substring_planname);
				String DOC = quotation_date.getText().toString();
				// Characters 6 to 9 of dd/MM/yyyy are the four-digit year.
				String doc_year = DOC.substring(6, 10);
				String dab_rate = "0";
				// The DAB rate is stored as fixed text per plan; plans not listed store "0", and
				// 945 and 948 replace it below with values looked up in the database.
				if (plan_no == 914 || plan_no == 830 || plan_no == 915
						|| plan_no == 818 || plan_no == 838)
					dab_rate = "1f";
				if (plan_no == 920) {
					dab_rate = "1.20f";
				}// if
				if (plan_no == 921) {
					dab_rate = "1.15f";
				}// if
				if(plan_no==846)
					dab_rate = "9.10f";
				if(plan_no == 827 || plan_no == 947)
					dab_rate = "0.5f";
				if(plan_no == 943 || plan_no == 944)
					dab_rate = "0.5f";
				if (plan_no == 945)
					dab_rate = dab945;
				String string_mode = sp_mode.getSelectedItem().toString();
				String string_ppt = sp_ppt.getSelectedItem().toString();
				String string_term = sp_term.getSelectedItem().toString();
				String string_sum_assured = et_sum_assured.getText()
						.toString();
				String string_bonus = sp_bonus.getSelectedItem().toString();
				String string_step_rate = sp_steprate.getSelectedItem()
						.toString();
				String string_fab = sp_fab.getSelectedItem().toString();
				String string_tax = sp_tax.getSelectedItem().toString();
				// Plan 948 reads its rate from the adb_rider rows of plan 947 for the chosen term
				// at age 18.
				if(plan_no ==948){
					dab_rate = getScalar("select rate from adb_rider where plan=947" +
							" and period="+string_term+" and age=18");
				}//if
				EditText no_of_yly_intallments = (EditText) findViewById(R.id.et_NO_OF_INSTALLMENTS);
				String no_of_yly_intallments_value = no_of_yly_intallments
						.getText().toString();
				EditText rate_of_interest = (EditText) findViewById(R.id.et_RATE_OF_INTEREST);
				String rate_of_interest_value = rate_of_interest.getText()
						.toString();
				String dabvalue = "";
				String pwbvalue = "0";
				String trbvalue = "0";
				String cirvalue = "0";
				String agent_copy = "0"; // agent_copy,plan_deatails,irr
				String plan_deatails = "0";
				String irr = "0";
				CheckBox dab = (CheckBox) findViewById(R.id.cb_DAB);
				if (dab.isChecked())
					dabvalue = "YES";
				else
					dabvalue = "NO";
				CheckBox pwb = (CheckBox) findViewById(R.id.cb_PWB);
				if (pwb.isChecked()) {
					pwbvalue = "1";

				}// if
				// Plan 933 stores PWB as 1 even when the box is off.
				if(plan_no ==933)
					pwbvalue = "1";
				CheckBox trb = (CheckBox) findViewById(R.id.cb_TRB);
				// Checking TRB sets the PlanProjection TRB cover to the full sum assured; a
				// non-integer amount throws here and the row is not inserted.
				if (trb.isChecked()){
					trbvalue = "1";
					plan_projection.set_trb_cover(Integer.parseInt(et_sum_assured.getText().toString()));
				}

				CheckBox cir = (CheckBox) findViewById(R.id.cb_CIR);
				if (cir.isChecked())
					cirvalue = "1";
				RadioButton radiomaleButton = (RadioButton) findViewById(R.id.rb_GENDER_MALE);
				String sex;
				if (radiomaleButton.isChecked())
					sex = "Male";
				else
					sex = "Female";
				// An empty table gives max(id) as NULL, which is read back as null and becomes 0,
				// so the first plan gets id 1; with ids up to 3 the next one is 4.
				String id = getScalar("select max(id) from store_current_quote");
				if (id == null)
					id = "0";
				int id_value = Integer.parseInt(id);
				id_value = id_value + 1;
				CheckBox agentcopy = (CheckBox) findViewById(R.id.cb_AGENT_COPY);
				CheckBox plandetails = (CheckBox) findViewById(R.id.cb_SHOW_PLAN);
				CheckBox irr_value = (CheckBox) findViewById(R.id.cb_IRR);
				if (agentcopy.isChecked())
					agent_copy = "1";
				if (plandetails.isChecked())
					plan_deatails = "1";
				if (irr_value.isChecked())
					irr = "1";
				int jeevan_tarun_fid = 0;
				// The fund id is fetched only for plan 934; any failure leaves 0, which is written
				// as the row's last value.
				if(plan_no == 934){
					try {
						jeevan_tarun_fid = plan_projection.get_jeevan_tarun_fun_id();
						Log.e("Jeevan Traun FID:", ""+jeevan_tarun_fid);
					} catch (Exception e) {
					}
				}

				Log.e("DOC222222", "" + DOC);
				TestAdapter mDbH = new TestAdapter(this);
				mDbH.createDatabase();
				mDbH.open();
				// names are free text, so quotes are escaped for the SQL literal
				String Sqlstatement = "insert into STORE_CURRENT_QUOTE values('"
						+ doc_year
						+ "','"
						+ dab_rate
						+ "','"
						+ plan_no
						+ "','"
						+ DOC
						+ "','"
						+ namela.replace("'", "''")
						+ "','"
						+ la_age
						+ "','"
						+ sex
						+ "','"
						+ nameproposer.replace("'", "''")
						+ "','"
						+ proposer_age
						+ "','"
						+ selected_planname
						+ "','"
						+ string_mode
						+ "','"
						+ string_term
						+ "','"
						+ string_ppt
						+ "','"
						+ string_sum_assured
						+ "','"
						+ string_bonus
						+ "','"
						+ string_step_rate
						+ "','"
						+ string_fab
						+ "','"
						+ string_tax
						+ "','"
						+ dabvalue
						+ "','"
						+ pwbvalue
						+ "','"
						+ cirvalue
						+ "','"
						+ trbvalue
						+ "','"
						+ id_value
						+ "','"
						+ no_of_yly_intallments_value
						+ "','"
						+ rate_of_interest_value
						+ "','"
						+ agent_copy
						+ "','"
						+ plan_deatails
						+ "','" + irr + "','nil',"+jeevan_tarun_fid+")";
				mDbH.datainsert(Sqlstatement);
				mDbH.close();
				// Age extra is set on PlanProjection only after the row has been written, so it
				// reflects the box at the time of the last added plan.
				if(((CheckBox)(findViewById(R.id.cb_AGE_EXTRA))).isChecked())
					plan_projection.set_age_extra(1);
				else
					plan_projection.set_age_extra(0);
				// The dialog title shows the new row id, such as "4" followed by the plan added
				// text.
				alertdialogbox_addplans(getResources().getString(R.string.add_more_plans), id_value);
			}// if
		} catch (Exception e) {
			showToast(getResources().getString(R.string.fill_information));
		} // catch
	}// insertdatatocurrentquote

	/**
	 * Runs a query and returns the first column of the first row as text, opening the database
	 * through TestAdapter on each call. Callers parse the result, so failures are mapped to "0".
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
			// If there are no rows, moveToFirst fails and getString throws, so the catch returns
			// "0"; a NULL value in a row that does exist comes back as null instead.
			string = testdata.getString(0);
		} catch (Exception exception) {
			mDbH.close();
			string = "0";
		}// catch
		return string;
	}

	/**
	 * Posting through runOnUiThread lets this be called from any thread.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ComboPlanPresentation.this, toast,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows the allowed age range for the selected plan, built from resource strings around
	 * min_age and max_age; OK only closes the dialog.
	 */
	public void alert_massage_for_age_validate(int max_age, int min_age) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getResources().getString(R.string.notification));
		alertDialog.setMessage(getResources().getString(R.string.enter_age)
				+ " " + min_age + " "
				+ getResources().getString(R.string.to) + " " + max_age + " "
				+ getResources().getString(R.string.selectedplan));
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}// alert_massage_for_age_validate

	@Override
	public void onBackPressed() {
		// Back goes to MainActivity with the same extra as the logo tap, and this screen is
		// finished.
		Intent myIntent = new Intent(ComboPlanPresentation.this,
				MainActivity.class);
		myIntent.putExtra("Exit me", true);
		startActivity(myIntent);
		finish();
		super.onBackPressed();
	}// onBackPressed

	/**
	 * Confirms a stored plan. The dialog cannot be cancelled, so the user has to choose between
	 * adding another plan and viewing the quote.
	 */
	public void alertdialogbox_addplans(String msg, int id) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(id + " "
				+ getResources().getString(R.string.planadded));
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setCancelable(false);
		alertDialog.setButton(Dialog.BUTTON_POSITIVE,
				getResources().getString(R.string.add_plans),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Reopens the plan dropdown and keeps the other inputs, ready for the
							// next plan.
							sp_plan_name.performClick();
						} catch (Exception e) {
						}
					}// onClick
				});
		alertDialog.setButton(Dialog.BUTTON_NEGATIVE,
				getResources().getString(R.string.current_quote),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Same path as the view summary button: fill any missing birth dates,
							// then open CurrentQuote if rows exist.
							loaddob(la_dob_flag, proposer_dob_flag);
						} catch (Exception e) {
						}
						navigatetocurrentquote();
					}// onClick
				});
		alertDialog.show();
	}// alertdialogbox_addplans

	/**
	 * Only the life-assured name, the age and the sum assured must be non-empty; the content of
	 * these fields is not checked here.
	 */
	public boolean input_validate() {
		String namela_input = et_la_name.getText().toString();
		String la_age_input = et_la_age.getText().toString();
		String string_sum_assured_input = et_sum_assured.getText().toString();
		int value = 1;// valid
		if (namela_input.equals("")) {
			value = 2;
		}// if
		if (la_age_input.equals("")) {
			value = 2;
		}// if

		if (string_sum_assured_input.equals("")) {
			value = 2;
		}// if

		if (value == 2) {
			showToast(getResources().getString(R.string.fill_information));
			return false;
		} // if
		else
			return true;
	}// input_validate

	/**
	 * Generic notice with a single OK button that only closes it.
	 */
	public void alert_massage(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog
				.setTitle(getResources().getString(R.string.notification1));
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton(getResources().getString(R.string.ok1),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}// alert_massage

	/**
	 * Posted to the UI thread so it can be raised from a background thread; "later" only closes
	 * the dialog, and "download now" opens a store page through ACTION_VIEW.
	 */
	public void alertdialogbox_no_pdf_reader(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog alertDialog = new AlertDialog.Builder(
						ComboPlanPresentation.this).create();
				alertDialog
						.setTitle(getResources().getString(
								R.string.notification));
				alertDialog.setMessage(msg);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(Dialog.BUTTON_POSITIVE,
						getResources().getString(R.string.later),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.setButton(Dialog.BUTTON_NEGATIVE,
						getResources().getString(R.string.download_now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
								startActivity(intent);
							}
						});

				alertDialog.show();
			}
		});
	}// alertdialogbox_no_pdf_reader

	/**
	 * Asks for the TRB sum assured in a custom dialog that cannot be cancelled; OK stores the
	 * entered value as the PlanProjection TRB cover and always closes the dialog.
	 */
	public void alertdialogbox_trb_sa() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(ComboPlanPresentation.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.trb_sa_alert);
				trb_message = (TextView) dialog
						.findViewById(R.id.alert_msg_body_trb);
				trb_sa_value = (EditText) dialog.findViewById(R.id.et_trb_sa);
				Button alert_button = (Button) dialog
						.findViewById(R.id.alert_button_trb_ok);
				try {
					trb_message
							.setText("TRB S.A. will be adjusted to S.A (if value entered is greater than S.A)");
					trb_sa_value.setText("5000000");
					// The field is prefilled with the current sum assured, so pressing OK without
					// editing keeps the cover equal to it.
					trb_sa_value.setText(et_sum_assured.getText());
				} catch (Exception e) {
				}
				dialog.setCancelable(false);
				alert_button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							// Decimals are accepted here, unlike the integer parse in
							// insertdatatocurrentquote; text that does not parse leaves the cover
							// unchanged.
							float trbval = Float.valueOf(trb_sa_value.getText()
									.toString());
							plan_projection.set_trb_cover(trbval);
						} catch (Exception e) {
						}

						dialog.dismiss();
					}// onClick
				});// OnClickListener
				dialog.show();
			}
		});
	}// alertdialogbox_trb_sa

	/**
	 * Sets the CIR box from plan and life-assured age: it is reset to off and locked, then
	 * unlocked but not checked from age 18 for the listed plans.
	 */
	public void loadcir() {
		String selected_planname_cir = sp_plan_name.getSelectedItem().toString();
		String substring_planname_for_cir = selected_planname_cir.substring(0,
				3);
		int plan_no_for_cir = Integer.parseInt(substring_planname_for_cir);
		String age_cir = et_la_age.getText().toString();
		int la_age_cir = Integer.parseInt(age_cir);
		CheckBox cbcir = (CheckBox) findViewById(R.id.cb_CIR);
		cbcir.setEnabled(false);
		cbcir.setChecked(false);
		if (plan_no_for_cir == 914 || plan_no_for_cir == 915
				|| plan_no_for_cir == 945 || plan_no_for_cir == 838
				|| plan_no_for_cir == 920 || plan_no_for_cir == 921
				|| plan_no_for_cir == 936 || plan_no_for_cir == 830) {
			if (la_age_cir >= 18)
				cbcir.setEnabled(true);
		}// if
	}// loadcir
}// ComboPlanPresentation
