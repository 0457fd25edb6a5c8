/*
 * Purchase screen offering online buying inside a WebView, a trial-details screen and the license
 * agreement. When started with the "Exit me" extra it finishes at once, which lets other screens
 * close it. The buy button loads the purchase page only when Utility reports a connection. Page
 * callbacks show a progress dialog and, once a page finishes, hide the offer layouts and reveal
 * the web page layout. A second back press within two seconds starts MainActivity with the same
 * exit extra.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BuyNow extends Activity {
	TextView buy_offline_tv;
	
	WebView webView;
	ProgressDialog dialog;
	TextView buy_online_tv;
	Button bt_buy,bt_trial;
	TextView License_Agreement;
	LinearLayout buy_web_page_ll;
	LinearLayout buy_trail_bt_ll;
	LinearLayout buy_offline_bt_ll;
	
	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView, so an exit request never inflates the layout.
		if (getIntent().getBooleanExtra("Exit me", false)) 
		   {
			finish();
		   } 
		else 
		  {
		setContentView(R.layout.buy_now);
		 buy_web_page_ll=(LinearLayout)findViewById(R.id.ll_BUY_NOW_WEB);
	     buy_trail_bt_ll=(LinearLayout)findViewById(R.id.ll_TRIAL_BUY);
	    buy_offline_bt_ll=(LinearLayout)findViewById(R.id.ll_BUY_OFFLINE);
		buy_offline_tv=(TextView)findViewById(R.id.tv_BUY_OFFLINE);
		buy_online_tv=(TextView)findViewById(R.id.tv_BUY_ONLINE);
		License_Agreement=(TextView)findViewById(R.id.tv_License_Agreement);
		bt_buy=(Button)findViewById(R.id.bt_BUY);
		bt_trial = (Button)findViewById(R.id.bt_TRIAL);
		webView=(WebView)findViewById(R.id.wv_BUY_NOW);
		
		// 8 is View.GONE; the web page layout stays hidden until a page has finished loading.
		buy_web_page_ll.setVisibility(8);
	
		Button click_bt_buy = (Button) findViewById(R.id.bt_BUY);
		click_bt_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility utility_class = new Utility(BuyNow.this);
				if (utility_class.connectionAvailable() == true) {
					String deviceId_original = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
					deviceId_original.trim();
					String urlpost = "http://vendor.example/sales_test/buy_trial.php?";
					startWebView(urlpost);
				} else {
					// Without a connection, only a notification dialog with this text is shown.
					alertdialogbox(getResources().getString(R.string.buy_fenlelia_superplans));
				}
			}

		});
		
		
		Button click_bt_trial = (Button) findViewById(R.id.bt_TRIAL);

		click_bt_trial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent trial_details_activity = new Intent(BuyNow.this, TrialVersionDetails.class);
					startActivity(trial_details_activity);
				
				
			}

		});
		
		License_Agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent License_Agreement_intent = new Intent(BuyNow.this,LicenseAgreement.class);				
				startActivity(License_Agreement_intent);
				// This screen finishes, so leaving the agreement screen does not return here.
				finish();
				
			}

		});
		  }
	    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;       
	}
	/**
	 * Set by the first back press and cleared by a delayed runnable after 2000 ms; a press while
	 * it is true exits.
	 */
	private boolean doubleBackToExitPressedOnce=false;
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			Intent myIntent = new Intent(BuyNow.this,
					MainActivity.class);
			myIntent.putExtra("Exit me", true);
			startActivity(myIntent);
			finish();
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, getResources().getString(R.string.press_back_button), Toast.LENGTH_SHORT).show();
		// The no-argument Handler uses the calling thread's looper, here the UI thread, so the
		// flag is reset there two seconds later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}
	
	public void alertdialogbox(String msg) 
	{

		  // The single OK button's listener does nothing, so pressing it only closes the dialog.
		  final AlertDialog alertDialog = new AlertDialog.Builder(BuyNow.this).create();
		  alertDialog.setTitle(getResources().getString(R.string.notification));
		  alertDialog.setMessage(msg);
		 
		  alertDialog.setIcon(R.drawable.ic_launcher);
		  alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		   }
		  });
		 
		  
		       alertDialog.show();
	}
	
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void startWebView(String url) {

		try {

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// The dialog is created and shown only on the first page start; later
					// navigations find it non-null and do not show it again.
					if (dialog == null) {
						dialog = new ProgressDialog(BuyNow.this);
						dialog.show();
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(R.layout.processbar);
					}

				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						// Every link is loaded in this same WebView; returning true tells the
						// WebView the app handled the navigation.
						view.loadUrl(url);
					} catch (Exception e) {
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					// dialog is assigned in onPageStarted, which the WebView calls before this.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// 8 and 0 are View.GONE and View.VISIBLE: after any page finishes, the buttons
					// and labels are hidden and only the web page layout is shown.
					buy_trail_bt_ll.setVisibility(8);
					buy_offline_tv.setVisibility(8);
					buy_offline_bt_ll.setVisibility(8);
					buy_online_tv.setVisibility(8);
					buy_web_page_ll.setVisibility(0);
				}
			});

			// JavaScript, overview mode and a wide viewport let the page lay out at full width,
			// and built-in zoom controls let it be zoomed.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(false);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(url);
		} catch (Exception e) {
		}

	}
	
	// first column of the first row, or "0" when the query yields nothing
	public String getScalar(String SP)
	{
		// Same helper as in BlogsList: a fresh TestAdapter is created, its database ensured and
		// opened, and the helper closed before column 0 of the first row is read; any exception
		// gives "0".
		TestAdapter mDbH= new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata=mDbH.getTestData(SP,0);
		String test_Data;
		try{
		testdata.moveToFirst();
		mDbH.close();
	
		test_Data=testdata.getString(0);
	
		}catch(Exception e)
		{
			mDbH.close();test_Data="0";
		}
		return test_Data;
		
	}

}
