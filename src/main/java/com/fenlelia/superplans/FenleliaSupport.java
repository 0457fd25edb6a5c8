/*
 * Opens a support web page in a WebView with the agent's name, phone, email and licence expiry
 * date added as query parameters. These values are read from the local database through getScalar,
 * which gives "0" for any missing value. Links whose URL contains mobile_change,
 * how_to_activate_license or how_to_buy_license open in an external viewer with that marker
 * removed. Back always returns to MainActivity.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FenleliaSupport extends Activity {
	
	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlelia_support);
		String name=getScalar("select AGENT_NAME from agent_details");
		String phone_no=getScalar("select PHONE from agent_details");
		String email=getScalar("select email from agent_details");
		String expiry_date=getScalar("select EXPIRY_DATE from LICENSE_ACTIVATION");
			
		webView=(WebView)findViewById(R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new myWebOnlineClient(getApplicationContext()));
		
		// The values are inserted into the query string exactly as read, without encoding.
		String url="http://support.example/support_portal/index.php/welcome/support?name="+name+"&phone_no="+phone_no+"&email="+email+"&expiry_date="+expiry_date;
		
		Log.e("url", url);
		
		webView.loadUrl(url);
	}
	
	public String getScalar(String sqlString) {

		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String sv="0";
		try {

			testdata.moveToFirst();
			mDbH.close();
			return testdata.getString(0);

			
		} catch (Exception e) {

			mDbH.close();
			return sv;

		}
	
	}
	
	@Override
	public void onBackPressed() {

		// Opens MainActivity and finishes without calling super, so back never just pops this
		// screen.
		Intent myIntent = new Intent(FenleliaSupport.this, MainActivity.class);

		startActivity(myIntent);

		finish();
	}
	
	/**
	 * WebViewClient that diverts the three marked link types out of the WebView and leaves other
	 * links to the default handling.
	 */
	public class myWebOnlineClient extends WebViewClient{
		Context context;
		public myWebOnlineClient(Context c){
			context = c;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			boolean urlLoading = true;
			
			// For example, a link ending in "pagemobile_change" opens the same address ending in
			// "page". replaceAll takes the marker as a regex, and these markers contain no special
			// characters. Returning true stops the WebView from loading the link itself.
			if (url.contains("mobile_change")) {
				
				Log.e("True","mobile_change");
				Log.e("url", url);
				
				String mobile_change_url = url.replaceAll("mobile_change", "");
				Log.e("mobile_change", mobile_change_url);
				
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, 
						Uri.parse(mobile_change_url));
				startActivity(browserIntent);
				
			}
			else if (url.contains("how_to_activate_license")) {
				Log.e("True","how_to_activate_license");
				Log.e("url", url);
				
				String how_to_activate_license_url = url.replaceAll("how_to_activate_license", "");
				Log.e("how_to_activate_license", how_to_activate_license_url);
				
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, 
						Uri.parse(how_to_activate_license_url));
				startActivity(browserIntent);
			}
			else if (url.contains("how_to_buy_license")) {
				Log.e("True","how_to_buy_license");
				Log.e("url", url);
				
				String how_to_buy_license_url = url.replaceAll("how_to_buy_license", "");
				Log.e("how_to_buy_license", how_to_buy_license_url);
				
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, 
						Uri.parse(how_to_buy_license_url));
				startActivity(browserIntent);
			}
			else {
				// Unmarked links use the default result, so the WebView loads them.
				urlLoading = super.shouldOverrideUrlLoading(view, url);
			}
			
			return urlLoading;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		
	}

}
