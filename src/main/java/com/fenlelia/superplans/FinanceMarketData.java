/*
 * Shows the page at StaticFeeds.LoanUrl in a WebView with JavaScript enabled. The apply text opens
 * ApplyLoan, and the back key opens MainActivity; both finish this activity, so it is not left on
 * the stack.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class FinanceMarketData extends Activity {

	WebView webView;
	TextView tv_APPLY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_market_data);
		
		tv_APPLY=(TextView) findViewById(R.id.tv_APPLY);

		webView=(WebView) findViewById(R.id.webView);
    	// A plain WebViewClient makes links load inside this WebView instead of handing them to an
    	// external browser.
    	webView.setWebViewClient(new WebViewClient());
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.loadUrl(StaticFeeds.LoanUrl);
		
		
    	tv_APPLY.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent intentFinanceMarket= new Intent(FinanceMarketData.this,ApplyLoan.class);
				startActivity(intentFinanceMarket);
				finish();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		
		Intent intentFinanceMarket = new Intent(FinanceMarketData.this, MainActivity.class);
		startActivity(intentFinanceMarket);
		finish();
	}

}
