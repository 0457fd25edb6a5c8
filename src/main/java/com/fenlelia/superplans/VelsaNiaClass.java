/*
 * Shows a mobile web page in a WebView and lets the user share the text of whichever page they
 * have navigated to. onCreate loads the index page through startWebView, whose WebViewClient keeps
 * navigation inside the view, shows a progress dialog while a page loads, and on finish toggles
 * the logo icon and share button depending on whether the index page is current. The share button
 * refetches the current history URL with AsyncHttpClient, strips the HTML to text, trims the outer
 * lines and hands the rest to a send chooser. The back key and a tap on the logo both step back
 * through web history, and alerts go through alertdialogbox or showToast.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class VelsaNiaClass extends Activity {
	private WebView webView;
	ProgressDialog dialog;
	Button share_velsania;
	TextView logo_text;
	int temp_for_back_validate=0;
	/**
	 * Built at field initialisation with this activity; the share handler asks it for license
	 * status and connectivity before doing any work.
	 */
	Utility networkstate= new Utility(this);
	int imgResource=  R.drawable.share_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_market_class);
		webView=(WebView) findViewById(R.id.webview);
		logo_text=(TextView) findViewById(R.id.tv_LOGO_IMAGE);
		startWebView("http://plans-server.example/whitepaper/mobile/index.php");
		share_velsania=(Button)findViewById(R.id.bt_SHARE);
		TextView logo_text=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lift within the leftmost 115 pixels of the logo counts as a back
				// tap, where the back-button icon is drawn once a non-index page is showing.
				if((event.getAction() == MotionEvent.ACTION_UP) && (event.getX()< 115)){
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
				return true;
			}
		});
		share_velsania.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView)
			{
				// Sharing is refused with the paid-version message unless getlicensestatus returns
				// true, and then refused again without a connection.
				if(networkstate.getlicensestatus())
				{
					boolean internet_available=networkstate.connectionAvailable();
					if(internet_available)
					{
						try
						{
							WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
							// The share text is taken from the URL of the current history entry,
							// so it follows whatever page the user navigated to inside the view.
							String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
							// The index page itself is never shared; the button is also hidden
							// there by onPageFinished.
							if(!historyUrl.equals("http://plans-server.example/whitepaper/mobile/index.php"))
							{
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.loading)+".... "+getResources().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
								try
								{
									AsyncHttpClient client = new AsyncHttpClient();
									client.get(historyUrl, new AsyncHttpResponseHandler() {
										public void onSuccess(String response) 
										{
											Spanned pltext=Html.fromHtml(response);
											SpannableString spannable = new SpannableString(pltext);
											String input_text=spannable.toString();
											String decode_string[] = input_text.split("\\r?\\n");
											int decodedarraylength=decode_string.length;
											int initialstartvalue=1;
											String finalmessagestring="";
											while(initialstartvalue<decodedarraylength-1)
											{
												finalmessagestring+=decode_string[initialstartvalue];
												finalmessagestring+="\n";
												initialstartvalue++;
											}
											Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
											sharingIntent.setType("text/plain");
											sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "E-MARKET");
											sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalmessagestring);
											startActivity(Intent.createChooser(sharingIntent, "Share via"));
										}
									});
								}
								catch(Exception e)
								{
									showToast(getResources().getString(R.string.share_current_quote),getResources().getString(R.string.velsania));
								}
							}
						}
						catch(Exception e)
						{
							// Any failure reading the history entry or its URL lands here and is
							// reported with the connect-to-internet alert.
							alertdialogbox(getResources().getString(R.string.velsania_connect_internet));
						}
					}
					else
					{
						alertdialogbox(getResources().getString(R.string.velsania_connect_internet));
					}
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void startWebView(String url) {

		try
		{
			// The client is set before the first loadUrl so that even the initial page gets the
			// progress dialog and the logo and share updates.
			webView.setWebViewClient(new WebViewClient() 
			{
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try
					{
						view.loadUrl(url);
					}
					catch(Exception e)
					{
					}
					// Returning true after loading the link in this same view keeps every
					// navigation inside the WebView rather than handing it to another app.
					return true;
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) 
				{
					super.onPageStarted(view, url, favicon);
					Log.e("dialog",dialog+"");
					if(dialog==null || dialog!=null)
					{
						dialog= new ProgressDialog(VelsaNiaClass.this);
						dialog.show();
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(R.layout.processbar);
					}
				}

				public void onPageFinished(WebView view, String url) 
				{
					super.onPageFinished(view, url);
					if(dialog.isShowing()) 
					{
						dialog.dismiss();
					}
					// The string comparison decides the screen state: the exact index URL shows
					// the launcher icon and hides sharing, any other URL shows the back icon and
					// the share button.
					if(url.equals("http://plans-server.example/whitepaper/mobile/index.php"))
					{
						logo_text.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_launcher, 0, 0, 0);
						share_velsania.setVisibility(View.GONE);
					}
					else
					{
						logo_text.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.back_button, 0, 0, 0);
						share_velsania.setVisibility(View.VISIBLE);
					}
				}
			});

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(false);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(url);
		}
		catch(Exception e)
		{
			
		}
	}


	@Override
	public void onBackPressed() {
		// Web history is unwound first; only when nothing is left to go back to does the activity
		// start MainActivity with the "Exit me" extra and close itself.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			Intent myIntent = new Intent(VelsaNiaClass.this, MainActivity.class);
			myIntent.putExtra("Exit me", true);
			startActivity(myIntent);
			VelsaNiaClass.this.finish();
			super.onBackPressed();
		}
	} 

	public void alertdialogbox(String msg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(VelsaNiaClass.this).create();
		alertDialog.setTitle(getResources().getString(R.string.notification));
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.drawable.ic_launcher);
		// The OK listener is empty, so pressing it only dismisses the alert.
		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}
	/*
	 * Shows a notification dialog with the given message and title
	 */  
	public void showToast(final String toast,final String notification)
	{
		// Wrapping the dialog in runOnUiThread lets this be called from a network callback thread
		// as well as from the UI thread.
		runOnUiThread(new Runnable() {
			public void run()
			{
				AlertDialog alertDialog = new AlertDialog.Builder(VelsaNiaClass.this).create();
				alertDialog.setTitle(notification);
				alertDialog.setMessage(toast);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});
	}
}
