/*
 * Drives the app's home screen. onCreate builds the layout, requests runtime permissions, copies
 * bundled assets to external storage, starts several asynchronous AQuery requests, shows license
 * prompts and wires one click handler per feature button. Many feature buttons consult the Utility
 * license check before opening another activity or one of many custom Dialogs built on the shared
 * alert layouts. Local SQLite access goes through getScalar and TestAdapter, which open a fresh
 * adapter for each statement; getScalar returns "0" whenever a query yields no readable value, and
 * many branches test for that string. Network callbacks write shared fields (whatsapp_number, the
 * header video list, the static lead-magnet message) that later clicks read, so behaviour depends
 * on whether those callbacks have arrived.
 */
package com.fenlelia.superplans;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import policy_service.SM_Main;

/**
 * State lives in package-private fields spread through the class, several declared after the
 * methods that use them; field initializers such as the Utility and TestAdapter instances run when
 * the activity object is constructed, before onCreate.
 */
public class MainActivity extends Activity {

	/**
	 * Request code for the combined permission request in checkAndRequestPermissions; the four
	 * codes below are used by setStoragePermission and setContactsPermission, where each request
	 * carries a single permission.
	 */
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1000;
	private static final int REQUEST_FOR_READ_CONTACT = 996;
	private static final int REQUEST_FOR_WRITE_CONTACT = 997;
	private static final int REQUEST_FOR_READ_STORAGE = 998;
	private static final int REQUEST_FOR_WRITE_STORAGE = 999;

    Button bt_LATE_FEE;
    Button bt_BACK_OFFICE;

    /**
     * Next id handed to a dynamically built favourites button; starts at 1 and grows by one per
     * button so each click handler can find its own button again with findViewById.
     */
    int id_for_favourites_button= 1;
    /**
     * Text of the most recently clicked favourites button, written in that button's click handler
     * just before it is passed to alert_dialog_favourites_plans_view.
     */
    String favourites_name;
    /**
     * Filled by the getPolicyTrackerNumber callback and read when the sync request link is built;
     * until that callback runs it keeps its initial value.
     */
    String whatsapp_number = "";
    String selected_language;

	  @Override
	public void onBackPressed() {
        Log.e("data","data");
		 alertdialogbox_exit("1. Click 'Backup' to Backup  the Data\n" +
						"\n2. Click 'Exit' to Exit Fenlelia\n" +
						"\n3. Press 'Back Button' to Stay");
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch carrying the boolean extra "Exit me" set to true closes this activity at once
		// without building any UI; every other launch takes the else branch.
		if(getIntent().getBooleanExtra("Exit me", false)){
			finish();
		}
		else{
			setContentView(R.layout.activity_main);
			// Requests any missing runtime permissions in one batch. The answer arrives
			// asynchronously, so the asset copies further down can run before storage access is
			// granted; their exceptions are caught and printed.
			checkAndRequestPermissions();

			viewPager = (ViewPager) findViewById(R.id.viewPagerVideos);

			// Starts the header video fetch; the pager only receives its adapter when the response
			// arrives, so it stays empty until then.
			setHeaderVideos();

          // The pager is shown only if Utility reports a connection at this moment; its visibility
          // isn't revisited later in this method.
          if(internetconnectioncheck()){
              viewPager.setVisibility(View.VISIBLE);
          }else{
              viewPager.setVisibility(View.GONE);
          }

			// Clears and asynchronously refills the favourite_plans_features table that the
			// favourites Video button reads.
			set_favourite_plans_features();

			getPolicyTrackerNumber();

			bt_LATE_FEE = (Button) findViewById(R.id.bt_LATE_FEE);
			bt_LATE_FEE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Late fee options open only when the license check passes; otherwise the
					// paid-version notice is shown. The same gate appears on many buttons below.
					if(networkstate.getlicensestatus()) {
						setLateFeePayment();
					}else{
						alertdialogbox(getResources().getString(R.string.paid_version_message));
					}
				}
			});
                bt_BACK_OFFICE = (Button) findViewById(R.id.bt_BACK_OFFICE);
                bt_BACK_OFFICE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(networkstate.getlicensestatus()) {
                            // Back office terms are shown as HTML in the terms layout; Accept
                            // (button 1) builds and shows the back office menu, then cancels this
                            // dialog, and Decline only cancels.
                            final Dialog dialog = new Dialog(MainActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.alert_box_terms_and_conditions);

                            TextView alert_msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
                            Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
                            Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

                            String msg = "<body>\n" +
                                    "<h1>Fenlelia BackOffice (Privacy Policy & Usage Terms & Conditions)</h1>\n" +
                                    "<p><br>This agreement is between user (hereafter termed as “USER”, “YOU”, “Agent”) of the Service Back Office facilitated from the app Fenlelia Superplans (hereafter termed as “SERVICE”) and Example Softworks Private Limited. (hereafter termed as “WE”, “DEVELOPER”, “COMPANY”, “US”, “OUR”)</p>\n" +
                                    "\n" +
                                    "<p><br>By clicking on the “Accept” button you agree to the following Terms & Conditions<br><br></p>\n" +
                                    "<p><br>1)You may use this facility for only NON-COMMERCIAL and PERSONAL purpose only.<br></p>\n" +
                                    "<p><br>2)The Service provided by us are dependent on Third Party Systems, and we would be requiring the USER to authenticate with login credentials to execute the service.<br></p>\n" +
                                    "<p><br>3)The accuracy of data will depend on the third-party systems performance.<br></p>\n" +
                                    "<p><br>4)You authorize us to store such data obtained by third-party systems in our servers to facilitate the service to you.<br><br></p>\n" +
                                    "\n" +
                                    "<h4>Disclaimer & Limitation of Liability</h4>\n" +
                                    "\n" +
                                    "<p><br>In no event Example Softworks Private Limited can be held liable for any sought of liability arising out of use of this service including Financial Loss / Mental Agony or any other Legal Issues arising out of using this service.<br><br>The USER acknowledges that the service may be prone to human and system errors.<br><br></p>\n" +
                                    "\n" +
                                    "\n" +
                                    "<h4>Our Commitment to Data Security</h4>\n" +
                                    "\n" +
                                    "<p><br>Example Softworks Private Limited will take due care to ensure confidentiality of your credentials and data. In the very unlikely event of data / credentials getting exposed to third-party on account of intrusion into our Database, Example Softworks will not be held liable for resulting damages.</p>\n" +
                                    "</body>";

                            // From API 24 the two-argument Html.fromHtml with compact mode is
                            // used; older releases only offer the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                alert_msg_body.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                alert_msg_body.setText(Html.fromHtml(msg));
                            }

                            alert_button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setBackOffice();
                                    dialog.cancel();
                                }
                            });
                            alert_button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });

                            dialog.show();
                        }else{
                            alertdialogbox(getResources().getString(R.string.paid_version_message));
                        }
                    }
                });
            try{
				// Stamps the DOC column of every STORE_FAVOURITES row with today's date in
				// day/month/year form; any failure is swallowed so startup continues.
				String pattern = "dd/MM/yyyy";
				DateFormat dateFormat = new SimpleDateFormat(pattern);
				Date date = new Date();
				String current_date  = dateFormat.format(date);

				Log.e("current_date",current_date);

				getScalar("update STORE_FAVOURITES set DOC ='" + current_date + "'");
			}catch(Exception e){

			}
                // Target of the cropped logo: CropingAgentImage passes it as the crop output and
                // onActivityResult reloads it afterwards.
                String pdf_logo_path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/sptemplates/";
                pdfLogoFile = new File(pdf_logo_path, "pdf_logo.jpg");
                // Shared layout params for every favourites button, wrap_content in both
                // directions.
                LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

		networkstate.getlatesttimefromserver();
		int count_of_rows_in_agent_info = 0;
		try {
			// Each asset copy step has its own try, so a failure in one (for example storage not
			// yet granted) doesn't stop the others.
			copy_coverpage_to_sptemplates();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			getAssetAppFolder("wallpapers"); // Destination Folder in Assets...
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			getAssetAppFolder("plan_images"); // Destination Folder in Assets...
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		try {
			// getScalar yields "0" both for an empty table and a failed query, so either case
			// counts as no agent registered and sends the user to the license agreement. finish()
			// there doesn't return from onCreate, so the rest of setup still runs on the finishing
			// activity.
			count_of_rows_in_agent_info = Integer.parseInt(getScalar("select count(agent_name) from agent_details"));

			if(count_of_rows_in_agent_info==0){
				navigateto_license_agreement();
			}
		}
		catch (Exception e) {
		}

		networkstate.validatelicense("");

        // A missing language row reads as "0" through getScalar, so language_id falls back to 0.
        language_id = Integer.parseInt(getScalar("select lang_id from language"));

    // The license reminder is skipped on first run (no agent rows) and for launches with the
    // boolean "massage" extra. A license_status of "0", which includes an empty license_activation
    // table, shows the subscriber prompt; otherwise the prompt appears whenever
    // lic_info.lic_status reads as anything other than "0", and a missing lic_info row reads as
    // "0" and suppresses it.
    if ( count_of_rows_in_agent_info!=0 && !getIntent().getBooleanExtra("massage", false)){
        String license_status_result = getScalar("select license_status from license_activation");
          Log.e("license_status_result",license_status_result);

        if ( license_status_result.equals("0")) {
            alertdialogbox_subscriber(getResources().getString(R.string.subscriber));
        }
        else{
            String licstatus = getScalar("SELECT lic_status from lic_info");
            if ( !licstatus.equals("0")) {
                alertdialogbox_subscriber(getResources().getString(R.string.subscriber));
            }
        }
    }

		LinearLayout favourites_dynamic_layout=(LinearLayout)findViewById(R.id.ll_FAVOURITE_PLANS);
			// Only the four named headings are considered, and DISTINCT collapses repeated rows
			// per heading, so at most four buttons appear.
			String quotename_from_favourites_table = "Select DISTINCT (favourites_heading_name) from store_favourites where favourites_heading_name='Retirement Fund Builder' or favourites_heading_name='Job Loss Insurance' or favourites_heading_name='Virtual Estate (Ppty Worth 60L)' or favourites_heading_name='Kanya Daan' ORDER BY favourites_heading_name ASC";

        // Records code 0 in BUTTON_IDENTIFICATION at startup; the feature buttons below overwrite
        // it with their own code before navigating.
        insert_into_button_identification(0);
        TestAdapter mDbHelper =new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor set_quote_name_to_favourites_button = mDbHelper.getTestData(quotename_from_favourites_table, 0);
        // The cursor is walked from the last row back to the first, so buttons appear in
        // descending name order: for rows A, B, C the buttons are C (id 1), B (id 2), A (id 3). An
        // empty result leaves the cursor before the first row, which selects the no-favourites
        // branch.
        set_quote_name_to_favourites_button.moveToLast();
        if(!set_quote_name_to_favourites_button.isBeforeFirst()){

            while (!set_quote_name_to_favourites_button.isBeforeFirst()) {

                final Button favourites_dynamic_button = new Button(MainActivity.this);
                favourites_dynamic_button.setLayoutParams(params_result);
                favourites_dynamic_button.setTextColor(Color.parseColor("#000000"));
                favourites_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                favourites_dynamic_button.setGravity(Gravity.LEFT);
                // The favourites icon is drawn at 60x60 pixels left of the text;
                // setCompoundDrawables needs explicit bounds set first, unlike the
                // WithIntrinsicBounds variant.
                Drawable img = getBaseContext().getResources().getDrawable( R.drawable.favourites);
                img.setBounds( 0, 0, 60, 60 );
                favourites_dynamic_button.setCompoundDrawables( img, null, null, null);
                favourites_dynamic_button.setText(""+ set_quote_name_to_favourites_button.getString(0));
                favourites_dynamic_button.setId(id_for_favourites_button);
                // Captures the current id in a final local because the field keeps increasing; the
                // handler looks its button up by this id to read the heading text.
                final int button_id = id_for_favourites_button;
					favourites_dynamic_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            try {
                                // If the lookup or read fails, favourites_name keeps whatever the
                                // previous click stored.
                                Button favourites_dynamic_button = (Button) findViewById(button_id);
                                favourites_name = favourites_dynamic_button.getText().toString();
                            }
                            catch (Exception e){

                            }
                            if(networkstate.getlicensestatus()) {
                                alert_dialog_favourites_plans_view(favourites_name);
                            }else {
                                alertdialogbox(getResources().getString(R.string.paid_version_message));
                            }
						}
					});
					favourites_dynamic_layout.addView(favourites_dynamic_button);
					set_quote_name_to_favourites_button.moveToPrevious();
                    id_for_favourites_button++;
				}
        }
        else{
            // No matching favourites: a plain text notice takes the place of the buttons and the
            // More row is hidden.
            LinearLayout favourites_dynamic_layout_heading = (LinearLayout) findViewById(R.id.ll_FAVOURITE_PLANS);
            TextView tv_for_favourites = new TextView(MainActivity.this);


            tv_for_favourites.setTextColor(Color.parseColor("#000000"));
            tv_for_favourites.setBackgroundColor(Color.parseColor("#FFFFFF"));

            tv_for_favourites.setGravity(Gravity.LEFT);

            tv_for_favourites.setText(getResources().getString(R.string.no_fav_added));
            favourites_dynamic_layout_heading.addView(tv_for_favourites);

            LinearLayout more_button_ll=(LinearLayout)findViewById(R.id.ll_MORE_LIST_OF_FAVOURITES);
            more_button_ll.setVisibility(View.GONE);
        }

		Button bt_SMS_SHOOTER=(Button)findViewById(R.id.bt_SMS_SHOOTER);
		bt_SMS_SHOOTER.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if(networkstate.getlicensestatus()) {
					setSMSShooter();
                }else{
                    alertdialogbox(getResources().getString(R.string.paid_version_message));
              }
			}
		});


		Button bt_share_license=(Button)findViewById(R.id.bt_SHARE_LICENSE);
		bt_share_license.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rooted devices are refused first. Then "Trial Active" is refused and only the
				// exact "ACTIVE" status proceeds; any other stored status, including "0" from an
				// empty table, does nothing.
				String license_status = getScalar("select LICENSE_STATUS from LICENSE_ACTIVATION");
				Log.e("license_status",license_status);
				if(isRooted()){
					showToast("Share License Not Available for Rooted Device");
				}
				else {
					if (license_status.equals("Trial Active")) {
						showToast("Share License Not Available for Trial Version Users");
					} else if (license_status.equals("ACTIVE") &&  !isRooted()) {
						navigate_to_share_license();
					}
				}
			}
		});

		Button bt_more_in_favourites=(Button)findViewById(R.id.bt_MORE_LIST_FOR_FAVOURITES);
		bt_more_in_favourites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Stores code 10 before opening the favourites list; that navigation repeats the
				// license gate itself.
				insert_into_button_identification(10);
				navigatetofavouritesmorelistactivity();
			}
		});

			bt_CREATE_LEAD_MAGNET_ACCOUNT=(Button)findViewById(R.id.bt_CREATE_LEAD_MAGNET_ACCOUNT);
			bt_CREATE_LEAD_MAGNET_ACCOUNT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					navigatetocreateleadmagnetaccount();
				}
			});
			// The lead magnet check runs only when an agent email is readable; getScalar returns
			// "0" for a missing row or a failed query.
			if (!"0".equals(getScalar("select email from agent_details")))
				check_if_lead_magnet_account_exists();


		Button bt_call=(Button)findViewById(R.id.bt_CALL);
		bt_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the customer care text through Utility's one-button alert.
				networkstate.alert_box_one_button("Notification", getResources().getString(R.string.customer_care), MainActivity.this, "OK", 1);
			}
			});

		Button bt_sms=(Button)findViewById(R.id.bt_SMS);
		bt_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both this button and bt_FEEDBACK open the support screen through
				// navigatetofeedbackactivity.
				navigatetofeedbackactivity();
			}
			});

		Button bt_velsania_share=(Button)findViewById(R.id.bt_FIN_NEWS);
		bt_velsania_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a connection only a notice is shown.
				if(networkstate.connectionAvailable()){

							String facebookUrl = "https://www.facebook.com/exampleplans";

							try {
								int versionCode = getPackageManager().getPackageInfo("com.facebook.katana",
										0).versionCode;
								if (versionCode >= 3002850) {
									Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
									startActivity(new Intent(Intent.ACTION_VIEW, uri));
								} else {// open the Facebook app using the old method (fb://profile/id or fb://page/id)
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("fb://page/" + "PAGE_ID")));
								}
							} catch (PackageManager.NameNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(facebookUrl)));
							}

				}else{
					alertdialogbox(getResources().getString(R.string.connect_to_internet));
				}
			}
		});

		Button bt_feedback =(Button)findViewById(R.id.bt_FEEDBACK);
		bt_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigatetofeedbackactivity();
			}
		});

		Button bt_MY_WEBSITES =(Button)findViewById(R.id.bt_MY_WEBSITES);
		bt_MY_WEBSITES.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(networkstate.getlicensestatus()) {
					navigate_to_my_website();
				}else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		Button bt_promo_image =(Button)findViewById(R.id.bt_PROMO_IMAGE);
		bt_promo_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(networkstate.getlicensestatus()) {
					navigatetopromoimages();
				}else{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		Button bt_COMBO_PLANS_CONCEPT=(Button)findViewById(R.id.bt_COMBO_PLANS_CONCEPT);
		bt_COMBO_PLANS_CONCEPT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the blog category in the default browser; no license or connection check.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog-site.example/blog/category/combo-plans/"));
				startActivity(browserIntent);
			}
		});

		Button bt_Circulars=(Button)findViewById(R.id.bt_Circulars);
		bt_Circulars.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog-site.example/blog/category/circulars/"));
				startActivity(browserIntent);
			}
		});

		Button bt_single_plan_presentation=(Button)findViewById(R.id.bt_SINGLE_PLAN);
		bt_single_plan_presentation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 1 is recorded before navigating. Both license outcomes open the single plan
				// screen, so the check doesn't gate it.
				insert_into_button_identification(1);
                if(networkstate.getlicensestatus()) {
					navigatetosingleplan();
				}else{
                    navigatetosingleplan();
                }
			}
		});


		Button bt_agent_sm=(Button)findViewById(R.id.bt_SERVICE_MODEL);
		bt_agent_sm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			// Terms of use shown as plain text in the terms layout; only Accept opens SM_Main,
			// after cancelling the dialog.
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_box_terms_and_conditions);

			TextView alert_msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
			Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
			Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

			alert_msg_body.setText("Terms Of Use" + "\n" + "\n" + "This agreement is between User (here after termed as \"USER\", \"You\", \"Agent\") of the Policy Browser (here after termed as \"facility\") and Example Softworks Pvt. Ltd. (hereafter termed as \"We\", \"DEVELOPER\", \"COMPANY\", \"Us\", \"Our\")" + "\n" + "\n" + "\n" + "By Clicking on \"Accept\" button, you agree to the following conditions" + "\n" + "\n" + "\n" + "1) You may use the facility for only NON-COMMERCIAL and PERSONAL purpose only" + "\n" + "\n" + "2) This facility is dependant on working of the LIC Agent Portal, and hence DEVELOPER cannot guarantee the performance of this facility and accepts no responsibility for the same" + "\n" + "\n" + "3) The Data available in the LIC Agent Portal is mearly displayed and DEVELOPER accepts no responsibility on the accuracy of the same and you are required to have valid login credentials to access this facility." + "\n" + "\n" + "4) The DEVELOPER reserves all rights to restrict the usage of this facility in the software at his own discretion" + "\n" + "\n" + "5) All the other terms are governed by the End User License Agreement" + "\n" + "\n" + "Declaration" + "\n" + "\n" + "We don't store the Data from this facility (\"Policy Browser\") in any of our Computer Network or Systems and hence this facility is mearly an Interface between your Mobile Device and the LIC Agent Portal" + "\n" + "\n" + "You may not use this facility if you don't accept this Terms Of Use");


			alert_button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					Intent agent_service_model = new Intent(MainActivity.this,SM_Main.class);
					startActivity(agent_service_model);
				}
			});
			alert_button2.setOnClickListener(new View.OnClickListener()

			{
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.show();
			}
		});


		Button bt_apoinmentdiary=(Button)findViewById(R.id.bt_APPOINMENTDIARY);
		bt_apoinmentdiary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent ad_class = new Intent(MainActivity.this,AppoinmentDiary.class);
				startActivity(ad_class);
			}
		});

		Button bt_calculator=(Button)findViewById(R.id.bt_CALCULATORS);
		bt_calculator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent calculator_class = new Intent(MainActivity.this,CalculatorsMain.class);
				startActivity(calculator_class);
			}
		});

		Button bt_get_trial_license=(Button)findViewById(R.id.bt_GET_TRIAL_LICENSE);
		bt_get_trial_license.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent calculator_class = new Intent(MainActivity.this,TrialVersionDetails.class);
				startActivity(calculator_class);
			}
		});

		Button bt_reward_points = (Button) findViewById(R.id.bt_REWARD_POINTS);
		bt_reward_points.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent calculator_class = new Intent(MainActivity.this, RewardPoints.class);
				startActivity(calculator_class);
			}
		});

		Button bt_combo_plan_presentation=(Button)findViewById(R.id.bt_COMBO_PLANS);
		bt_combo_plan_presentation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 2 is recorded; both branches call navigatetocomboplan, which calls
				// diag_deleteallplans before opening the screen.
				insert_into_button_identification(2);
                if(networkstate.getlicensestatus()) {
					navigatetocomboplan();
				}else{
                    navigatetocomboplan();
				}
			}

		});

		Button bt_agent_info =(Button)findViewById(R.id.bt_AGENT_INFO);
		bt_agent_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 9 is recorded before opening agent information.
				insert_into_button_identification(9);
				navigatetoagentinfo();
			}
		});


		Button bt_buy_now=(Button)findViewById(R.id.bt_BUY_NOW);
		bt_buy_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					navigate_to_buy_now();
			}
		});

		Button bt_licence=(Button)findViewById(R.id.bt_LICENCE);
		bt_licence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					navigate_to_license_activate();
			}
		});

		Button bt_add_logo =(Button)findViewById(R.id.bt_ADD_LOGO);
		bt_add_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigate_to_add_logo();
			}
		});

		Button bt_pdf = (Button) findViewById(R.id.bt_PDF);
		bt_pdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Code 8 is recorded before opening the PDF folder list.
					insert_into_button_identification(8);
					navigate_to_pdf_list();
			}
		});
		Button bt_followup = (Button) findViewById(R.id.bt_FOLLOW_UP);
		bt_followup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent followup = new Intent(MainActivity.this, FollowUpResult.class);
				startActivity(followup);
			}
		});

		Button bt_backup = (Button) findViewById(R.id.bt_BACKUP);
		bt_backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The stored status is upper-cased before comparing, so it passes only when it
				// reads ACTIVE in any case and the license check also passes: "Trial Active"
				// becomes "TRIAL ACTIVE" and is refused. The refusal uses the two-argument
				// showToast, whose title comes from title_msg.
				String Trial_check = getScalar("select license_status from license_activation").toUpperCase();
				if(networkstate.getlicensestatus() && Trial_check.equals("ACTIVE")) {
					Intent backup = new Intent(MainActivity.this, BackUp.class);
					startActivity(backup);
				}else{
					showToast(getResources().getString(R.string.paid_version_message),"");
				}
			}
		});
		Button special_plan =(Button)findViewById(R.id.bt_SPECIAL_PLAN);
		special_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 3 is recorded before opening special plans.
				insert_into_button_identification(3);
					navigatetospecialplan();
			}
		});

			TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
			logo_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				// Tapping the logo text opens the social media link chooser.
				alert_social_media();
				}
			});
		}
	  }

    /**
     * Posts the app code to the tracker URL resource. The callback walks the "msg" array and keeps
     * the whatsapp_number of the last entry, so with entries carrying X then Y, Y wins. A null
     * response leaves the field unchanged; a JSONException stops the loop and keeps whatever
     * earlier entries set.
     */
    private void getPolicyTrackerNumber() {
        String fullUrl = getResources().getString(R.string.policy_tracker_number_url);

        aq = new AQuery(this.getApplicationContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", "APP_CODE_PLACEHOLDER");
        Log.e("Url", fullUrl);

        aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("json", String.valueOf(json));
                if (json != null) {
                    try {
                        JSONArray jarray = json.getJSONArray("msg");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);
                            String status1 = object.getString("status");
                            whatsapp_number = object.getString("whatsapp_number");
                        }
                    } catch (JSONException e1) {
                        Log.e("Error in Json", "JSON Reading catch block");
                    }
                } else {
                    Log.e("ErrorJson", "JSON Reading else");
                }
            }
        });

    }

	/**
	 * Progress dialog handed to each AQuery request; it is assigned only in navigate_to_my_website
	 * and check_if_lead_magnet_account_exists, so requests started earlier pass the value it holds
	 * at that point.
	 */
	ProgressDialog prgDialog;
	AQuery aq;



	/**
	 * Keeps BUTTON_IDENTIFICATION at a single row: every row is deleted and then the given code
	 * inserted, so the table reflects the most recent button pressed. The code is an int, so
	 * concatenating it into the SQL can't break the quoting.
	 */
	public void insert_into_button_identification(int id){

		TestAdapter mDbH = new TestAdapter(MainActivity.this);
		mDbH.createDatabase();
		mDbH.open();
		mDbH.datainsert("delete from BUTTON_IDENTIFICATION");
		String Sqlstatement = "insert into BUTTON_IDENTIFICATION values('" + id + "')";
		mDbH.datainsert(Sqlstatement);
		mDbH.close();
	}



/**
 * Builds a recommendation text embedding the referrer phone number and hands it to whichever app
 * accepts ACTION_SEND with text/plain.
 */
public void ShareFenleliaReferenceText(String referrer_ph_no) {

	String shareText = "I recommend Fenlelia Superplans App for your agency business." +
	"\n\nYou can subscribe to Fenlelia Superplans from the link below" +
	"\nhttp://app-server.example/recharge/buy_now.php" +
	"\n\nPlease type Referrer Phone Number as " + referrer_ph_no + "\n\nDownload link: https://play.google.com/store/apps/details?id=com.fenlelia.superplans" +
	"\n\nFor more details on product watch: https://www.youtube.com/watch?v=VIDEO_ID&feature=youtu.be";
	 Intent sendIntent = new Intent();
	 sendIntent.setAction(Intent.ACTION_SEND);
	 sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
	 sendIntent.setType("text/plain");
	 startActivity(sendIntent);

	}



	/**
	 * Gated by the license check. Before opening the names list it calls diag_deleteallplans and
	 * stores the chosen heading in store_current_quote with id 1; sqlEscapeString quotes the name,
	 * so O'Neil is stored as 'O''Neil'.
	 */
	public void call_favourites_names_list_avtivity(String fav_name){
		if(networkstate.getlicensestatus()) {
			PlanProjection ppj = new PlanProjection(MainActivity.this);
			ppj.diag_deleteallplans();
			TestAdapter mDbH = new TestAdapter(MainActivity.this);
			mDbH.createDatabase();
			mDbH.open();
			mDbH.datainsert("insert into store_current_quote(favourites_heading_name,id) values(" + DatabaseUtils.sqlEscapeString(fav_name) + ",1)");
			mDbH.close();
			Intent favourites_names_list = new Intent(MainActivity.this, FavouritesNamesList.class);
			startActivity(favourites_names_list);
		}else{
			alertdialogbox(getResources().getString(R.string.paid_version_message));
		}
	}

/**
 * Despite the name, shows a modal one-button dialog titled Notification instead of an Android
 * Toast; the second button of the shared alert_box layout is hidden.
 */
public void showToast(String toast){
	final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.alert_box);

	TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
	TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

	textview.setText("Notification");
	msg_body.setText(toast);

	Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
	Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

	alert_button1.setText("OK");
	alert_button2.setVisibility(View.GONE);
	alert_button1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
	dialog.show();
    }

	/**
	 * Sends the license email and a composite id to the share-license check URL. The id joins the
	 * trimmed Android ID, the Wi-Fi MAC from WifiInfo and the email with commas, as id,mac,email.
	 * Any result other than the three refusals below is treated as the sharable day count and
	 * passed to ShareLicense as the no_of_days extra once the user confirms.
	 */
	public void navigate_to_share_license(){
		String email = getScalar("select EMAIL from LICENSE_ACTIVATION");
		Log.e("email",email);
		WifiManager wifiManager= (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo ();
		String wifi_address = info.getMacAddress();

		String deviceId_original = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		deviceId_original = deviceId_original.trim();
		String unique_id = deviceId_original + "," + wifi_address + "," + email;
		Log.e("unique_id",unique_id);

		aq = new AQuery(this.getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("unique_id", unique_id);

		Log.e("params",String.valueOf(params));
		String fullUrl = getResources().getString(R.string.share_license_check_url);

		Log.e("Full Url",fullUrl);

		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(final String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				if (json != null) {
					Log.e("True", "JSON Reading if");
					try {
						Log.e("True", "JSON Reading try block");
						JSONArray jarray = json.getJSONArray("msg");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							final String result = object.getString("result");
							Log.e("result",result);
							// Only these three exact strings count as refusals; any other wording
							// from the server falls through to the share dialog.
							if(result.equals("License Not Available") || result.equals("Invalid User") || result.equals("Share Option Not Available") ){
								showToast(result);
							}else{
								final Dialog dialog = new Dialog(MainActivity.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.alert_box);

								TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
								TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

								textview.setText("Notification");
								msg_body.setText(getResources().getString(R.string.share_fenlelia_license));

								Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
								Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

								alert_button1.setText("Yes");
								alert_button2.setText("No");
								// Yes starts ShareLicense with the server result without
								// dismissing this dialog; No cancels it.
								alert_button1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent share_license = new Intent(MainActivity.this, ShareLicense.class);
										share_license.putExtra("no_of_days", result);
										startActivity(share_license);
									}
								});
								alert_button2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								});
								dialog.show();
							}
							}

                    } catch (JSONException e) {
						Log.e("Error in Json", "JSON Reading catch block");

                    }
                } else
                    Log.e("ErrorJson", "JSON Reading else");
            }
        });

	}

	/**
	 * Action menu for one favourites heading: promo image, how-to video, plan quotation or cancel.
	 * Each action dismisses the dialog after starting its work.
	 */
	public void alert_dialog_favourites_plans_view(final String favourites_group_name){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_favourites_plan_actions);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText(favourites_group_name + " Features");

		Button PromoImages = (Button) dialog.findViewById(R.id.PromoImages);
		Button Video = (Button) dialog.findViewById(R.id.Video);
		Button PlanQuotation = (Button) dialog.findViewById(R.id.PlanQuotation);
		Button Cancel = (Button) dialog.findViewById(R.id.Cancel);

		PromoImages.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				getPromoImage(favourites_group_name);
				dialog.dismiss();
			}
		});

		Video.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				// Reads the tutorial link cached by set_favourite_plans_features; a missing row
				// reads as "0" and a blank link as empty, both giving the not-available notice.
				// While that refresh is in flight, or after it failed, the table is empty and the
				// notice appears for every plan.
				String sql = "select video_tutorials_link from favourite_plans_features where " +
						"favourites_name="+ DatabaseUtils.sqlEscapeString(favourites_group_name);
				String video_tutorials_link = getScalar(sql);

				if(video_tutorials_link.equals("0") || video_tutorials_link.equals("")){
					alertdialogbox("How to sell Tutorial for this Combo Plan is currently not available. It will be updated shortly.");
				}else{
					Uri uri = Uri.parse(video_tutorials_link);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(browserIntent);
				}
				dialog.dismiss();
			}
		});

		PlanQuotation.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				call_favourites_names_list_avtivity(favourites_group_name);
				dialog.dismiss();
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}


	/**
	 * Posts the heading as favourite_plan and opens ShareImage once per entry in the response's
	 * msg array, passing image link, colours and article link in a bundle; an empty array shows
	 * the not-available notice instead. The OnBackEvent extra names this activity.
	 */
	private void getPromoImage(final String favourites_group_name) {

		String fullUrl =  getResources().getString(R.string.get_promo_image_for_favourite_plans);

		Log.e("Url", fullUrl);

		aq = new AQuery(this.getApplicationContext());

		Map<String, String> params = new HashMap<String, String>();
		params.put("favourite_plan", favourites_group_name);

		Log.e("params",""+params);

		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				Log.e("json", String.valueOf(json));

				if(json != null){
					try {
						JSONArray jarray = json.getJSONArray("msg");

						for(int i = 0; i < jarray.length(); i++){
							JSONObject object = jarray.getJSONObject(i);
							String customize_text_color = object.getString("customize_text_color");
							String background_color = object.getString("background_color");
							String text_color = object.getString("textColor");
							String add_link_url = object.getString("promoArticleLink");
							String images = object.getString("images");
							Bundle bundle = new Bundle();
							bundle.putString("ImageLink", images);
							bundle.putString("customize_text_color", customize_text_color);
							bundle.putString("background_color", background_color);
							bundle.putString("text_color", text_color);
							bundle.putString("article_link", add_link_url);
							bundle.putString("OnBackEvent", "MainActivity");
							// setFlags replaces whatever addFlags set; both set only NEW_TASK, so
							// the intent ends up with that single flag.
							Intent intent = new Intent(getApplicationContext(), ShareImage.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtras(bundle);
							startActivity(intent);
					}
						if(jarray.length()<=0){
							alertdialogbox("Promo Image for this Combo Plan is currently not available. It will be updated shortly.");
						}

					} catch (JSONException e1) {
						Log.e("Error in Json", "JSON Reading catch block");
					}

				}else{
					Log.e("ErrorJson", "JSON Reading else");
				}
			}

		});

	}

	/**
	 * The More button reaches this without checking the license, so the gate lives here.
	 */
	public void navigatetofavouritesmorelistactivity(){
		if(networkstate.getlicensestatus()) {
			Intent favourites_more_list_activity = new Intent(MainActivity.this, FavouritesMoreList.class);
			startActivity(favourites_more_list_activity);
		}else{
			alertdialogbox(getResources().getString(R.string.paid_version_message));
		}
	}

	public void navigate_to_pdf_list(){
		Intent pdf = new Intent(MainActivity.this,PdfListFolder.class);
		startActivity(pdf);
	}

	public void navigatetosingleplan(){
		Intent singleplan_info = new Intent(MainActivity.this, SinglePlanPresentation.class);
		startActivity(singleplan_info);
	}

	public void navigatetopromoimages(){
		Intent promo_images_intent = new Intent(MainActivity.this, PromoImageCategory.class);
		startActivity(promo_images_intent);
	}

	/**
	 * Calls diag_deleteallplans before every combo plan presentation, as
	 * call_favourites_names_list_avtivity does before the quotation list.
	 */
	public void navigatetocomboplan(){
			PlanProjection ppj = new PlanProjection(MainActivity.this);
			ppj.diag_deleteallplans();
			Intent comboplan_info = new Intent(MainActivity.this, ComboPlanPresentation.class);
			startActivity(comboplan_info);
	}

	public void navigatetospecialplan(){
		Intent specialplan_info = new Intent(MainActivity.this, SpecialPlanPresentation.class);
		startActivity(specialplan_info);
	}

	/**
	 * finish() removes this screen from the back stack, so back from the license agreement doesn't
	 * return here.
	 */
	public void navigateto_license_agreement(){
		Intent lic_agreement = new Intent(MainActivity.this, LicenseAgreement.class);
		lic_agreement.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(lic_agreement);
		finish();
	}

	/**
	 * Requires a connection; on success this activity finishes after starting FenleliaSupport, so
	 * back from support doesn't land on this instance.
	 */
	public void navigatetofeedbackactivity(){
		if(networkstate.connectionAvailable()){
			Intent feedback_info = new Intent(MainActivity.this, FenleliaSupport.class);
			startActivity(feedback_info);
			finish();
		}else{
			alertdialogbox(getResources().getString(R.string.feedback_internet_connect));
		}
	}

	/**
	 * Each of the three buttons opens a fixed profile URL with ACTION_VIEW; no handler dismisses
	 * the dialog, so it stays up behind the opened page.
	 */
	private void alert_social_media() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_social_media);

		Button Facebook = (Button) dialog.findViewById(R.id.Facebook);
		Button Instagram = (Button) dialog.findViewById(R.id.Instagram);
		Button Telegram = (Button) dialog.findViewById(R.id.Telegram);

		Facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://www.facebook.com/exampleplans/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		Instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://www.instagram.com/example_user/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		Telegram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://t.me/example_channel");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		dialog.show();
	}

	public void navigatetoagentinfo(){
		Intent agent_info = new Intent(MainActivity.this,  AgentInformation.class);
		startActivity(agent_info);
	}

	public void navigate_to_buy_now(){
		Intent buy_now_info = new Intent(MainActivity.this, BuyNow.class);
		startActivity(buy_now_info);
	}

	public void navigate_to_license_activate(){
		Intent licence_info = new Intent(MainActivity.this, LicenseActivate.class);
		startActivity(licence_info);
	}

	/**
	 * The agent email is read once when the menu is built and shared by the Due List and Policy
	 * Master checks. Birthday Wishes only shows a coming-soon notice.
	 */
	private void setBackOffice() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_back_office);

		Button SyncRequest = (Button) dialog.findViewById(R.id.SyncRequest);
		Button DueList = (Button) dialog.findViewById(R.id.DueList);
		Button Policy_Master = (Button) dialog.findViewById(R.id.PolicyMaster);
		Button BirthdayWishes = (Button) dialog.findViewById(R.id.BirthdayWishes);
		Button Cancel = (Button) dialog.findViewById(R.id.Cancel);

		final String agent_email = getScalar("select email from agent_details");

		SyncRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setSyncRequest();
				dialog.dismiss();
			}
		});

		DueList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkbackOfficeUsers(agent_email, PolicyDueList.class);
				dialog.dismiss();
			}
		});

		Policy_Master.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkbackOfficeUsers(agent_email, PolicyMaster.class);
				dialog.dismiss();
			}
		});

		BirthdayWishes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("This feature will be updated shortly");
				dialog.dismiss();
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Asks the back-office URL whether the agent email has an account. For each msg entry the
	 * exact text "Account Exists" starts the given activity class and any other text is shown as a
	 * short Toast. The intent is built with the application context but started through this
	 * activity, so no task flag is needed.
	 */
	private void checkbackOfficeUsers(final String email, final Class new_class){
		String fullUrl = getResources().getString(R.string.check_back_office_user_url);
		aq = new AQuery(this.getApplicationContext());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("agent_email",email);
		Log.e("Url", fullUrl);

		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@SuppressLint("SetTextI18n")
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				if (json != null) {
					try {
						JSONArray jarray = json.getJSONArray("msg");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							String message = object.getString("message");
							if(message.equals("Account Exists")){
								Intent back_office_intent = new Intent(getApplicationContext(),new_class);
								startActivity(back_office_intent);
							}else{
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e2) {
						Log.e("Error in Json", "JSON Reading catch block");
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}
			}
		});
	}

	/**
	 * After the chargeable-service warning, OK reads name, email and phone from agent_details and
	 * opens a WhatsApp send link to whatsapp_number with that text. If no activity handles the
	 * link, startActivity throws and a Toast reports that WhatsApp is missing.
	 */
	private void setSyncRequest() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);

		TextView alert_msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		Button OK = (Button) dialog.findViewById(R.id.alert_button1);
		Button Cancel = (Button) dialog.findViewById(R.id.alert_button2);

		alert_msg_body.setText("Sync Request is Chargeable and is " +
				"governed by Back Office Terms & Conditions.");
		OK.setText("OK");
		Cancel.setText("Cancel");

		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String agent_name = getScalar("select agent_name from agent_details");
				String agent_email = getScalar("select email from agent_details");
				String agent_phone = getScalar("select phone from agent_details");

				String message = "Please Sync my Portal Data:\n\n" +
						"I have read and agreed to Back Office App Terms and Conditions.\n\n" +
						"My Details:\n" +
						"Name: "+ agent_name + "\n" +
						"Email: "+ agent_email + "\n" +
						"Phone Number: " + agent_phone;

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + whatsapp_number + "&text=" + message));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Whatsapp have not been installed", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Two links from string resources, a how-to video and a PayTM page, each opened in the browser
	 * before dismissing; back closes the dialog otherwise.
	 */
	private void setLateFeePayment() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_late_fee_payment);

		Button Video = (Button) dialog.findViewById(R.id.Video);
		Button PayTM = (Button) dialog.findViewById(R.id.PayTM);

		Video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String url = getApplicationContext().getString(R.string.late_fee_how_to_use_url);
				Uri uri = Uri.parse(url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browserIntent);
				dialog.dismiss();
			}
		});
		PayTM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getApplicationContext().getString(R.string.late_fee_paytm_url);
				Uri uri = Uri.parse(url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browserIntent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows Enable or Disable from the stored allow_sms flag: "yes" shows Disable, "no" shows
	 * Enable. Any other value, such as "0" when sms_shooter has no row, leaves both buttons as the
	 * layout defines them. Enable and Disable write the flag through getScalar and confirm with a
	 * notice.
	 */
	private void setSMSShooter() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_enable_disable_message);

		Button HowToUseThisFeature = (Button) dialog.findViewById(R.id.HowToUseThisFeature);
		Button EnableSMS = (Button) dialog.findViewById(R.id.EnableSMS);
		Button DisableSMS = (Button) dialog.findViewById(R.id.DisableSMS);
		Button DefaultSMS = (Button) dialog.findViewById(R.id.DefaultSMS);
		Button ShowMessaages = (Button) dialog.findViewById(R.id.ShowMessaages);
		Button Cancel = (Button) dialog.findViewById(R.id.Cancel);

		String allow_sms = getScalar("select allow_sms from sms_shooter");

		if(allow_sms.equals("yes")){
			EnableSMS.setVisibility(View.GONE);
			DisableSMS.setVisibility(View.VISIBLE);
		}else if(allow_sms.equals("no")){
			EnableSMS.setVisibility(View.VISIBLE);
			DisableSMS.setVisibility(View.GONE);
		}

		HowToUseThisFeature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.sms_shooter_how_to_use_url)));
				startActivity(browserIntent);
				dialog.dismiss();
			}
		});

		DefaultSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultSMSMessageShooter();
				dialog.dismiss();
			}
		});
		EnableSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getScalar("update sms_shooter set allow_sms = 'yes'");
				showToast("Messages are enabled");
				dialog.dismiss();
			}
		});
		DisableSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getScalar("update sms_shooter set allow_sms = 'no'");
				showToast("Messages are disabled");
				dialog.dismiss();
			}
		});
		ShowMessaages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, BlogsCategory.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Prefills the editor with the stored message, replacing the sentinel "default" with a
	 * built-in greeting. Saving escapes the text with sqlEscapeString, so Let's meet becomes
	 * 'Let''s meet' inside the UPDATE.
	 */
	private void setDefaultSMSMessageShooter()
	{	String sms_message;
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_set_default_sms_shooter_message);
		final EditText DefaultMessage = (EditText) dialog.findViewById(R.id.DefaultMessage);
		Button SetDefault = (Button) dialog.findViewById(R.id.SetDefault);

		String message = getScalar("select message from sms_shooter");

		if(message.equals("default")){
			sms_message = "Thanks for getting connected with us.";
		}else{
			sms_message = message;
		}

			DefaultMessage.setText(""+sms_message);

		SetDefault.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				String default_message = DefaultMessage.getText().toString();
				getScalar("update sms_shooter set message = " + DatabaseUtils.sqlEscapeString(default_message));
				dialog.dismiss();
			}
		});
		dialog.show();


	}

	/**
	 * Header video pager; its visibility is set in onCreate from the connection check and its
	 * adapter in the setHeaderVideos callback.
	 */
	ViewPager viewPager;
	PagerAdapter adapter;
	/**
	 * Cleared before each header request, filled in the callback, then wrapped in a fresh adapter.
	 */
	ArrayList<HeaderVideos> headerVideosArrayList = new ArrayList<>();

	/**
	 * Each msg entry supplies id, title, image, video_link and rank; id and rank are parsed as
	 * ints before building a HeaderVideos item.
	 */
	private void setHeaderVideos(){
		headerVideosArrayList.clear();
		String fullUrl = getResources().getString(R.string.header_videos_url);

		aq = new AQuery(this.getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_code", "APP_CODE_PLACEHOLDER");
		Log.e("Url", fullUrl);

		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				if (json != null) {
					try {
						JSONArray jarray = json.getJSONArray("msg");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);

							String id = object.getString("id");
							String title = object.getString("title");
							String image = object.getString("image");
							String video_link = object.getString("video_link");
							String rank = object.getString("rank");

							int Id = Integer.parseInt(id);
							int Rank = Integer.parseInt(rank);
							HeaderVideos headerVideos = new HeaderVideos(Id, title, image, video_link, Rank);
							headerVideosArrayList.add(headerVideos);
						}
						adapter = new ViewPagerYoutubeVideosAdapter(getApplicationContext(), headerVideosArrayList);
						viewPager.setAdapter(adapter);
						// With clipToPadding off, 36 pixels of left and 144 of right padding let
						// the next page show beside the current one, with 16 pixels between pages.
						viewPager.setClipToPadding(false);
						viewPager.setPadding(36, 0, 144, 0);
						viewPager.setPageMargin(16);
					} catch (JSONException e1) {
						Log.e("Error in Json", "JSON Reading catch block");
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}
			}
		});
	}



	/**
	 * Deletes the cache table before the request is even sent, then inserts one row per msg entry
	 * with both values escaped. A null or failed response therefore leaves the table empty until
	 * the next refresh.
	 */
	private void set_favourite_plans_features(){
		String delete = "delete from favourite_plans_features";
		getScalar(delete);

		String fullUrl = getResources().getString(R.string.favourite_plans_features);
		aq = new AQuery(this.getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_code", "APP_CODE_PLACEHOLDER");
		Log.e("Url", fullUrl);

		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				if (json != null) {
					try {
						JSONArray jarray = json.getJSONArray("msg");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							String favourites_name  = object.getString("favourites_name");
							String video_tutorials_link = object.getString("video_tutorials_link");
					   String insert =  "insert into favourite_plans_features(favourites_name, " +
					   "video_tutorials_link) values (" + DatabaseUtils.sqlEscapeString(favourites_name) + ","
							   + DatabaseUtils.sqlEscapeString(video_tutorials_link) + ")";
							Log.e("insert",insert);
							getScalar(insert);
						}
					} catch (JSONException e1) {
						Log.e("Error in Json", "JSON Reading catch block");
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}
			}
		});
	}

	/**
	 * Looks up the agent's website by email. The first msg entry decides: Aid "error" shows a No
	 * Website Found Toast, otherwise domain_name opens in the browser. Any JSON error is reported
	 * as No Internet Connection.
	 */
	public void navigate_to_my_website(){
		prgDialog = new ProgressDialog(MainActivity.this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(true);
		aq = new AQuery(this.getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", getScalar("select email from agent_details"));
		Log.e("params", String.valueOf(params));
		String get_website_url = "";
		Log.e("get_website_url", get_website_url);

		aq.progress(prgDialog).ajax(get_website_url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));
				if (json != null) {
					Log.e("True", "JSON Reading if");
					try {
						Log.e("True", "JSON Reading try block");
						JSONObject object = json.getJSONArray("msg").getJSONObject(0);
						String Aid = object.getString("Aid");
						// These reads keep no value, but getString throws when a key is absent, so
						// a response without email or password lands in the catch branch.
						object.getString("email");
						object.getString("password");
						String domain_name = object.getString("domain_name");
						Log.e("Aid", Aid);
						if (Aid.equals("error")) {
							Toast.makeText(getApplicationContext(), "No Website Found", Toast.LENGTH_LONG).show();
						} else {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(domain_name));
							startActivity(browserIntent);
						}
					} catch (JSONException e2) {
						Log.e("Error in Json", "JSON Reading catch block");
						Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}
			}
		});
	}



    TestAdapter db = new TestAdapter(this);
    /**
     * Utility instance behind the license, connectivity, server-time and alert calls throughout;
     * it is constructed with this activity during field initialization, before onCreate runs.
     */
    Utility networkstate = new Utility(this);
    /**
     * Raw notification response, written on the background thread in alertdialogbox_trail_buy and
     * parsed on the UI thread.
     */
    String data = "";
    String version = null;
    int i = 0;
	int language_id;

    /* for mobinor app*/
        String title_msg,image_url,id_value_article;
        /**
         * PNG bytes of the latest article image, written on the UI thread just before
         * mobinor_show_event copies the reference for its dialog.
         */
        byte[] byteArray;

        int adscreen = 0;
		/**
		 * URI of the picked gallery image, set in onActivityResult and used as the crop intent's
		 * data.
		 */
		private Uri mImageCaptureUri;
		private File pdfLogoFile;
		/**
		 * Image view of the currently open logo dialog, kept as a field so onActivityResult can
		 * show the cropped logo in it.
		 */
		ImageView DialogLogoPhoto;

	/**
	 * Shows the saved logo from sptemplates/pdf_logo.jpg decoded at full size when it exists,
	 * otherwise hides the preview. Add makes the preview visible and starts the gallery pick;
	 * Delete removes the file and hides the preview; only Close dismisses.
	 */
	public void navigate_to_add_logo(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.logo_for_pdf);

		Button AddPhoto = (Button) dialog.findViewById(R.id.AddPhoto);
		Button DeletePhoto  = (Button) dialog.findViewById(R.id.DeletePhoto);
		Button ClosePhoto = (Button) dialog.findViewById(R.id.ClosePhoto);
		DialogLogoPhoto = (ImageView) dialog.findViewById(R.id.LogoPhoto);


		DialogLogoPhoto.setVisibility(View.VISIBLE);
		String pdf_logo_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/sptemplates/";
		final File logo_file = new File(pdf_logo_path, "pdf_logo.jpg");
		if (logo_file.exists()) {
			DialogLogoPhoto.setImageBitmap(BitmapFactory.decodeFile(logo_file.getAbsolutePath()));
		}
		else{
			DialogLogoPhoto.setVisibility(View.GONE);
		}

		AddPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogLogoPhoto.setVisibility(View.VISIBLE);
				selectAgentImageOption();
			}
		});

		DeletePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(logo_file.exists()){
					DialogLogoPhoto.setVisibility(View.GONE);
					logo_file.delete();
				}
			}
		});

		ClosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}


		/**
		 * Background fetch of article teasers for the agent's email. doInBackground posts the
		 * email, then hands parsing to a separate plain Thread, so the task finishes as soon as
		 * the POST returns and onPostExecute only sees the raw text.
		 */
		private class Article_title_from_server extends AsyncTask<Void, Integer, String> {

			String responseString = null;

			public Article_title_from_server(Context activity) {
			}

			@Override
			protected void onPreExecute() {
				// email is read on the UI thread before the background step, which sends it as the
				// POST parameter.
				email = getScalar("select email from agent_details");
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... unused) {
				try {
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("email", email));
					responseString = SimpleHttpClient.executeHttpPost("http://app-server.example/mobinor/mobinor.php", postParameters);
					Log.e("12345",responseString);
					// For each array entry the thread downloads the image, posts a dialog to the
					// UI thread and sleeps 300 ms before the next entry. title and id are copied
					// into final locals, so each posted Runnable keeps its own values even though
					// title_msg, image_url and id_value_article are overwritten by the next entry.
					new Thread() {
						@Override
						public void run() {
							try {
								// A parse error or any exception in a later step ends the whole
								// loop silently, dropping the remaining entries.
								JSONArray jArray = new JSONArray(responseString);

								for (int i = 0; i < jArray.length(); i++) {
									JSONObject json_data = jArray.getJSONObject(i);

									// A "||" in the title becomes a blank line: A||B shows as A,
									// an empty line, then B.
									title_msg = json_data.getString("title").replace("||","\n\n");
									image_url = json_data.getString("image_url");
									id_value_article = json_data.getString("id");
									final String title = title_msg, id = id_value_article;
									final Bitmap bitmap;
									bitmap = DownloadImage(image_url);
									// A null bitmap, from a failed connection or undecodable data,
									// skips the entry without a dialog.
									if (bitmap == null) continue;
									 // use runOnUiThread to do stuff
									try {
										runOnUiThread(new Runnable() {
											@Override
											public void run()
											{
												ByteArrayOutputStream stream = new ByteArrayOutputStream();
												bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
												byteArray = stream.toByteArray();
												id_value_article = id;
												mobinor_show_event(MainActivity.this,title,bitmap);
											}
										});
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}

							} catch (Exception e) {

							}
						}
					}.start();
				} catch (Exception e) {
					// On a thrown exception the result becomes the exception's text instead of a
					// response.
					responseString = e.toString();
				}
				return responseString.trim();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

			}
		}


	/**
	 * No only dismisses; Yes starts MobinorFunctions with the article id, the PNG bytes and the
	 * title as extras, then dismisses.
	 */
	public void mobinor_show_event(Context context, final String title, Bitmap img){
		// each dialog keeps its own article: the fields are overwritten by the next one
		final String id = id_value_article;
		final byte[] pic = byteArray;
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mobinor_main);
		ImageView img_view = (ImageView) dialog.findViewById(R.id.iv_id);
		img_view.setImageBitmap(img);
		TextView textview = (TextView) dialog.findViewById(R.id.tv_title);
		textview.setText(title);

		Button alert_button1 = (Button) dialog.findViewById(R.id.bt_no_article);
		Button alert_button2 = (Button) dialog.findViewById(R.id.bt_yes_article);

		alert_button1.setText("No");
		alert_button2.setText("Yes");
		alert_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		alert_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mobinor_show = new Intent(MainActivity.this,MobinorFunctions.class);
				mobinor_show.putExtra("id", id);
				mobinor_show.putExtra("pic", pic);
				mobinor_show.putExtra("title", title);
				startActivity(mobinor_show);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns the decoded bitmap, or null when opening the connection throws an IOException or the
	 * stream can't be decoded.
	 */
	private Bitmap DownloadImage(String URL) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = OpenHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Opens a GET with redirects followed and user interaction off. Only HTTP 200 yields a stream;
	 * any other status returns null, so a 404 gives null rather than an exception. A non-HTTP URL
	 * throws at once, and any failure while connecting is rethrown as a plain IOException.
	 */
	private InputStream OpenHttpConnection(String urlString) throws IOException {
		InputStream in = null;
		int response = -1;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK){
				in = httpConn.getInputStream();
			}
		} catch (Exception ex) {
			throw new IOException("Error connecting");
		}
		return in;
	}

	/**
	 * Streams the input into a file with the given name under sptemplates on external storage,
	 * overwriting it, in 2048-byte chunks. It closes the input stream too, so callers must not
	 * reuse it.
	 */
	public void copyToDisk(String dir, String name, InputStream is) throws IOException {
		byte[] buffer = new byte[2048];
		FileOutputStream fout = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + "sptemplates" + "/" + name);
		BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);

		int size;
		while ((size = is.read(buffer, 0, buffer.length)) != -1) {
			bufferOut.write(buffer, 0, size);
		}

		bufferOut.flush();
		bufferOut.close();
		is.close();
		fout.close();
	}


    /**
     * Later only dismisses; Download now opens the WhatsApp listing on the Play Store.
     */
    public void alertdialogbox_no_whatsup(String msg){
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);

        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

        textview.setText(getResources().getString(R.string.notification));
        msg_body.setText(msg);

        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

        alert_button1.setText(getResources().getString(R.string.later));
        alert_button2.setText(getResources().getString(R.string.download_now));
        alert_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alert_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                startActivity(intent);
            }
        });
        dialog.show();

    }

	/**
	 * Queries PhoneLookup with the URI-encoded number; any matching row means the number is a
	 * saved contact. The cursor is closed in finally whichever way the method leaves. Reading
	 * contacts needs the READ_CONTACTS permission that setContactsPermission requests.
	 */
	public boolean contactExists(Context context, String number) {
		Uri lookupUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
		Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
		try {
			if (cur.moveToFirst()) {
				return true;
			}
		} finally {
			if (cur != null)
				cur.close();
		}
		return false;

	}


    /**
     * Yes opens license activation; No chains to the trial-or-buy dialog with the get_superplans
     * text.
     */
    public void alertdialogbox_subscriber(String msg){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);

        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

        textview.setText("Notification");
        msg_body.setText(msg);

        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

        alert_button1.setText("Yes");
        alert_button2.setText("No");
        alert_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent activate_class = new Intent(MainActivity.this,LicenseActivate.class);
                startActivity(activate_class);
            }
        });
        alert_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertdialogbox_trail_buy(getResources().getString(R.string.get_superplans));
            }
        });

        dialog.show();
    }


    /**
     * Offers a gallery pick whose result comes back to onActivityResult under AGENT_GALLERY_CODE;
     * Cancel only dismisses.
     */
    public void selectAgentImageOption() {

        final CharSequence[] items = { "Choose from Gallery", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Choose from Gallery")) {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, AGENT_GALLERY_CODE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Request codes that route the gallery pick and crop results back through onActivityResult.
     */
    private static final int AGENT_CROPING_CODE = 301;
    private static final int AGENT_GALLERY_CODE = 201;
    /**
     * A successful gallery pick stores the URI and starts cropping. Any crop result, even a
     * cancel, reloads the logo file if it exists, so a cancelled crop shows the previous logo or
     * the save error Toast. Another request code returning cancelled finishes this activity; a
     * cancelled gallery pick matches no branch and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AGENT_GALLERY_CODE && resultCode == RESULT_OK
                && null != data) {
            mImageCaptureUri = data.getData();
            System.out.println("Gallery Image URI : " + mImageCaptureUri);
            CropingAgentImage();

        } else if (requestCode == AGENT_CROPING_CODE) {

            try {
                if(pdfLogoFile.exists()){
                    // decodeFile downsamples by a power of two, so an image at least 512 on both
                    // sides is shown with its smaller side between 512 and 1023 pixels.
                    DialogLogoPhoto.setImageBitmap(decodeFile(pdfLogoFile));
                }
                else{
                    Toast.makeText(getApplicationContext(), "Error while save image",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if (requestCode != AGENT_GALLERY_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
    }


    /**
     * Looks for activities handling the camera CROP action for any image type. None: a Toast and
     * return. One: it is started directly. Several: a non-cancelable chooser lists each with its
     * label and icon. Every launch carries the picked URI, scale=true and an output pointing at
     * pdfLogoFile, so the cropper writes the logo there.
     */
    private void CropingAgentImage() {

        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this, "Cann't find image croping app",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.setData(mImageCaptureUri);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(pdfLogoFile));
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));
                startActivityForResult(i, AGENT_CROPING_CODE);
            } else {
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();
                    co.title = getPackageManager().getApplicationLabel(
                            res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(
                            res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);
                    co.appIntent
                            .setComponent(new ComponentName(
                                    res.activityInfo.packageName,
                                    res.activityInfo.name));
                    cropOptions.add(co);
                }
                CropOptionAdapter adapter = new CropOptionAdapter(
                        getApplicationContext(), cropOptions);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Croping App");
                builder.setCancelable(false);
                builder.setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                startActivityForResult(
                                        cropOptions.get(item).appIntent,
                                        AGENT_CROPING_CODE);
                            }
                        });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mImageCaptureUri != null) {
                            getContentResolver().delete(mImageCaptureUri, null,
                                    null);
                            mImageCaptureUri = null;
                        }
                    }
                });

                // Several crop applications: let the user choose one
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with
	 * inSampleSize. Halving continues while both halves stay at least 512, so 2048x1536 gives
	 * 1024x768 at scale 2, and the next step (512x384) fails the height test, leaving scale 2. A
	 * missing file returns null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 512;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null,
					o2);

		} catch (FileNotFoundException e) {
		}
		return bitmap;
	}




/**
 * Set in Article_title_from_server.onPreExecute and read in its background step.
 */
String email;
    /**
     * Last message from the lead magnet check; being static, it outlives this activity instance
     * within the process and is read by navigatetocreateleadmagnetaccount.
     */
    public static String checkif_lead_magnet_accountexists = "";


	/**
	 * Posts the agent email to the URL assembled from four string resources. Each msg entry
	 * overwrites the static message, and an exact "Account exists" relabels the lead magnet
	 * button. A JSON error is reported as No Internet Connection.
	 */
	public void check_if_lead_magnet_account_exists() {
	prgDialog = new ProgressDialog(MainActivity.this);
    prgDialog.setMessage("Please wait...");
    prgDialog.setCancelable(true);
	aq = new AQuery(MainActivity.this.getApplicationContext());
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("email", getScalar("select email from agent_details"));

	Log.e("params", String.valueOf(params));
	String fullurl = getResources().getString(R.string.domain_name) + getResources().getString(R.string.folder_name)
			+ getResources().getString(R.string.fenlelia) + getResources().getString(R.string.check_lead_magnet_account_exists);
	Log.e("fullurl", fullurl);

aq.progress(prgDialog).ajax(fullurl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {

		Log.e("json",String.valueOf(json));

		if(json != null){

			Log.e("True", "JSON Reading if");

			try{

				Log.e("True", "JSON Reading try block");

				JSONArray jarray = json.getJSONArray("msg");

				for(int i = 0; i < jarray.length(); i++){
					JSONObject object  = jarray.getJSONObject(i);

					String message = object.getString("message");
                    Log.e("message", message);
					checkif_lead_magnet_accountexists = message;
					if(message.equals("Account exists")){
						bt_CREATE_LEAD_MAGNET_ACCOUNT.setText("Open Lead Magnet");
					}

					}



			} catch (JSONException e2) {
				Log.e("Error in Json", "JSON Reading catch block");

				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
			}

		}else{

			Log.e("ErrorJson", "JSON Reading else");

		}

	}

});

	}



	/**
	 * Assigned in onCreate before check_if_lead_magnet_account_exists is called, which its
	 * callback needs in order to relabel the button.
	 */
	Button bt_CREATE_LEAD_MAGNET_ACCOUNT;

	/**
	 * Branches on the stored check result, compared case-sensitively with "Account exists" (the
	 * back-office check expects "Account Exists"). An existing account launches the companion
	 * app's splash activity by explicit component; if that throws, as when no such activity is
	 * installed, the lead_magnet URL resource opens instead. Otherwise the creation screen opens
	 * and this activity finishes; before the check's callback arrives the static keeps its initial
	 * value, so this path is taken.
	 */
	public void navigatetocreateleadmagnetaccount(){

		if(checkif_lead_magnet_accountexists.equals("Account exists")){


                try {

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("in.fenlelia.finmantracrm", "in.fenlelia.finmantracrm.SplashScreen"));
                    startActivity(intent);

                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.lead_magnet)));
                    startActivity(intent);
                }

		}else{

			Intent intent = new Intent(getApplicationContext(),LeadMagnetCreateAccount.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Inflates R.menu.main; returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;


	}


	/**
	 * Generic one-button notice using string resources for the title and OK label, unlike
	 * showToast, which uses literal English labels.
	 */
	public void alertdialogbox(String msg){
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);

		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(msg);

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

		alert_button1.setText(getResources().getString(R.string.ok));
		alert_button2.setVisibility(View.GONE);
		alert_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens a new TestAdapter for each call and returns column 0 of the first row as text. Any
	 * exception, including an empty result where moveToFirst fails and getString then throws,
	 * returns "0", so callers can't tell a stored "0" from no row. The adapter is closed on both
	 * paths. Inserts, updates and deletes are also sent through here, and their returned string is
	 * ignored.
	 */
	public String getScalar(String sqlString) {

		TestAdapter mDbH = new TestAdapter(MainActivity.this);
		mDbH.createDatabase();
		mDbH.open();

		Cursor testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			return testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			return "0";
		}

	}

	/**
	 * Backup opens BackUp and keeps this screen; Exit starts ExitApplication and then finishes
	 * this activity.
	 */
	public void alertdialogbox_exit(String msg){
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);

		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(msg);

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

		alert_button1.setText("Backup");
		alert_button2.setText("Exit");
		alert_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MainActivity.this,BackUp.class);
				startActivity(intent);
			}
		});
		alert_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MainActivity.this,ExitApplication.class);
				startActivity(intent);
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * When the stored status is "Trial Active" the trial button stays hidden and the message
	 * becomes the trial-expired text; any other status, including "0" from an empty table, shows
	 * the trial button. Buy opens BuyNow; Buy later, when online, fetches notifications on a new
	 * thread and parses and shows them back on the UI thread.
	 */
	public void alertdialogbox_trail_buy(String msg){
		boolean alert_button_validate = true;
		String license_status_result = getScalar("select license_status from license_activation");
		 if(license_status_result.equals("Trial Active")){
			 alert_button_validate = false;
			 msg = getResources().getString(R.string.trial_expired);
		 }
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertbox_three_button);

		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(msg);

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
		Button alert_button3 = (Button) dialog.findViewById(R.id.alert_button3);

		alert_button1.setText(getResources().getString(R.string.trial));
		alert_button1.setVisibility(View.GONE);
		alert_button2.setText(getResources().getString(R.string.buy));
		alert_button3.setText(getResources().getString(R.string.buylater));

		if(alert_button_validate){
		alert_button1.setVisibility(View.VISIBLE);
		alert_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent_trial = new Intent(MainActivity.this,TrialVersionDetails.class);
				startActivity(intent_trial);
			}
		});
		}
		alert_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent_buy = new Intent(MainActivity.this,BuyNow.class);
				startActivity(intent_buy);
			}
		});
		alert_button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The blocking network call stays off the UI thread, where Android would reject
				// it; only parsing and the alerts return to it through runOnUiThread.
				if (internetconnectioncheck()) {
					new Thread(new Runnable() {
						public void run() {
							data = getDBvalues();
							runOnUiThread(new Runnable() {
								public void run() {
									ArrayList<Customer_license> users = parseJSON(data);
									addData(users);
								}
							});
						}
					}).start();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Builds a fresh Utility on every call instead of reusing networkstate.
	 */
	public boolean internetconnectioncheck(){
		Utility utility_class = new Utility(this);
		return utility_class.connectionAvailable();
	}

	/**
	 * Blocking POST with the legacy Apache client; returns the trimmed body, or the literal
	 * "error" on any failure, including status 300 or above, which BasicResponseHandler turns into
	 * an exception. parseJSON fails on "error" and returns an empty list, so nothing is shown.
	 */
	public String getDBvalues() {
		String s;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			String urlpost = "http://app-server.example/acc/sales/getnotification.php?";
			HttpPost httppost = new HttpPost(urlpost);
			Log.e("url",""+urlpost);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response = httpclient.execute(httppost, responseHandler);
			s = response.trim();
		} catch (Exception e) {
			System.out.println("ERROR : " + e.getMessage());
			s = "error";
		}
		return s;
	}

	/**
	 * Expects a top-level JSON array of objects with heading and massage keys. A parse failure
	 * logs and returns the items gathered so far, so an error in the third object keeps the first
	 * two.
	 */
	public ArrayList<Customer_license> parseJSON(String result) {
		ArrayList<Customer_license> users = new ArrayList<Customer_license>();
		try {

			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);

				Customer_license user = new Customer_license();
				user.setHeading(json_data.getString("heading"));
				user.setMassage(json_data.getString("massage"));
				users.add(user);
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		return users;
	}

	/**
	 * Each heading is split on '|': "Title|Extra" yields "Title" as the alert title and "Extra" as
	 * the last argument to showAlert, so every heading must contain a '|'. Each notification also
	 * starts its own Article_title_from_server task, so two notifications fetch the articles
	 * twice.
	 */
	public void addData(ArrayList<Customer_license> users) {

		Iterator<Customer_license> i = users.iterator();
		while (i.hasNext()) {
			Customer_license p = i.next();

			String[] heading_name = p.getHeading().split("\\|");
			String notification_massage = ""
					+ p.getMassage()
					+ "\n\n";

			new Article_title_from_server(MainActivity.this).execute();

			networkstate.showAlert(heading_name[0].trim(),
					notification_massage, this, "OK", "SHARE", "UPDATE",1,heading_name[1].trim());
		}

	}

	/**
	 * Posts the dialog through runOnUiThread so callers on any thread can use it; the title is the
	 * shared title_msg field set by the article loader.
	 */
	public void showToast(final String toast, final String notification) {

		runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alert_box);

				TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
				TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

				textview.setText(title_msg);
				msg_body.setText(toast);

				Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
				Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

				alert_button1.setText("OK");
				alert_button2.setVisibility(View.GONE);
				alert_button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}


	// function changelanguage
	public void alertdialogbox_language(String msg){
		// OK finishes this activity and starts it again with the same intent, rebuilding the
		// screen; there is no cancel option.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);

		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);

		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(msg);

		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);

		alert_button1.setText(getResources().getString(R.string.ok));
		alert_button2.setVisibility(View.GONE);
		alert_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				startActivity(getIntent());
			}
		});
		dialog.show();
	}



	/**
	 * Creates an external-storage directory named dir, then walks the asset listing. Each name is
	 * tried as a file and handed to copyToDisk; a failure to open or copy is taken as a subfolder
	 * and the method recurses on dir/name. For wallpapers holding a.jpg and folder x, a.jpg is
	 * copied and the method recurses on wallpapers/x. A file name lists as empty, which ends that
	 * recursion.
	 */
	private void getAssetAppFolder(String dir) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory() + "/" + dir);
		// create the directory on the sd card, then fill it from the assets
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		}
		AssetManager am = getAssets();
		String[] asset_names = am.list(dir);
		for (String asset_name : asset_names) {
			try {
				InputStream is = am.open(dir + "/" + asset_name);
				copyToDisk(dir, asset_name, is);
			} catch (Exception ex) {
				getAssetAppFolder(dir + "/" + asset_name);
			}
		}
	}

	/**
	 * Creates sptemplates if needed, then copies the entries at indexes 0 to 3 of the name array
	 * from assets into it, overwriting existing files. A missing asset throws IOException out of
	 * the method and skips the remaining files.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void copy_coverpage_to_sptemplates() throws IOException {
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "sptemplates"
				);
		if (!file.exists()) {
			file.mkdir();
			Log.i("DIR STATUS", "CREATED");
		}
		Log.i("MEDIA STATE", Environment.getExternalStorageState());


		String[] images = { "emp-empl.png", "plan_details.png", "jeevan_arogya.pdf", "cfp.pdf","retirement_corpus.png",
		"814.jpg"};

		for (int j = 0; j <= 3; j++) {

			InputStream mInput = getApplicationContext().getAssets().open(
					images[j]);

			String outFileName = Environment.getExternalStorageDirectory()
					+ File.separator + "sptemplates" + File.separator
					+ images[j];

			OutputStream mOutput = new FileOutputStream(outFileName, false);
			byte[] mBuffer = new byte[1024];
			int mLength;
			// read returns -1 at end of stream, so the > 0 test stops the copy there.
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
			mOutput.close();

			mInput.close();
		}
	}



		/**
		 * Checks six permissions and requests all missing ones in a single dialog under
		 * REQUEST_ID_MULTIPLE_PERMISSIONS. Returns true only when all were already granted; false
		 * means a request is pending and its answer arrives asynchronously.
		 */
		private boolean checkAndRequestPermissions() {
			int permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int permssionSendMessage=ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
			int permssionPhoneState=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
			int permssionCallLog=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
			int permssionCALL_PHONE=ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
			List<String> listPermissionsNeeded = new ArrayList<>();
			if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permssionSendMessage != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
			}
			if (permssionCALL_PHONE != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
			}
			if (permssionPhoneState != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (permssionCallLog != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
			}
			if (!listPermissionsNeeded.isEmpty()) {
				ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
				return false;
			}
			return true;
		}


    /**
     * Requests read and write storage separately, each under its own request code and only when
     * not yet granted.
     */
    public void setStoragePermission() {
        int permssionCheck1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permssionCheck1 != PermissionChecker.PERMISSION_GRANTED) {

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_FOR_READ_STORAGE);
        }

        int permssionCheck2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permssionCheck2 != PermissionChecker.PERMISSION_GRANTED) {

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_FOR_WRITE_STORAGE);
        }
    }




    /**
     * Requests write and read contacts separately, each under its own request code and only when
     * not yet granted.
     */
    public void setContactsPermission() {
        int permssionCheck4 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CONTACTS);
        if (permssionCheck4 != PermissionChecker.PERMISSION_GRANTED) {

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_CONTACTS},
                            REQUEST_FOR_WRITE_CONTACT);
        }

        int permssionCheck3 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (permssionCheck3 != PermissionChecker.PERMISSION_GRANTED) {

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_FOR_READ_CONTACT);
        }
    }

		/**
		 * Reports root when a file named su exists in any of the eight listed directories; the
		 * share-license button refuses rooted devices on this result.
		 */
		private static boolean isRooted() {
			return findBinary("su");
		}

		/**
		 * Returns true at the first listed directory holding binaryName; only the file's existence
		 * is checked.
		 */
		public static boolean findBinary(String binaryName) {
			boolean found = false;
			if (!found) {
				String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
						"/data/local/xbin/", "/data/local/bin/",
						"/system/sd/xbin/", "/system/bin/failsafe/",
						"/data/local/" };
				for (String where : places) {
					if (new File(where + binaryName).exists()) {
						found = true;
						break;
					}
				}
			}
			return found;
		}

}
