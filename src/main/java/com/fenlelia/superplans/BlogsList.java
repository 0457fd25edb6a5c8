/*
 * Shows a list of blog posts fetched from a server for the category id passed in the "BCId" intent
 * extra, and lets the user open, set as default, or share a post. getBlogsImages posts the id,
 * fills blogsDataList from the JSON "msg" array and binds it to the list view. A tap opens
 * alert_dialog for that row. The dialog's actions read agent details from the local database
 * through getScalar and append them as query parameters to the post link. They then either open
 * the link in a browser or send it to a URL-shortening service, whose result is saved as the
 * default message and optionally shared.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogsList extends  Activity{
	ListView listView;
	ProgressBar progressBar;
	ImageView NoInternet;
	AQuery aq;
	ProgressDialog prgDialog;
	
	/**
	 * Filled only by getBlogsImages; row positions in the list view index straight into this list
	 * because the adapter is built from it.
	 */
	ArrayList<BlogsData> blogsDataList = new ArrayList<BlogsData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blogs_list);
		listView = (ListView)findViewById(R.id.listView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		NoInternet=(ImageView)findViewById(R.id.NoInternet);
		
		String BCId = getIntent().getStringExtra("BCId").toString();
		
		// Only view visibility depends on connectivity; the fetch below runs either way, and
		// without a connection the list stays hidden behind the no-internet image.
		if (internetconnectioncheck() == true) {
			
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			NoInternet.setVisibility(View.GONE);
			
		} else {
			
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			NoInternet.setVisibility(View.VISIBLE);
			
		}
		
		getBlogsImages(BCId);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// Title and link of the tapped row are handed to the dialog, whose button handlers
				// capture them as finals.
				String Title = blogsDataList.get(position).getBlogsName().toString();
				String Link = blogsDataList.get(position).getBlogsLink().toString();
				
				Log.e("Link", ""+Link);
				alert_dialog(Title, Link);
				
			}
		});

	}
	
	/**
	 * Builds a title-less dialog showing the post title with four buttons; each handler closes the
	 * dialog after its action.
	 */
	public void alert_dialog(final String title,final String link){
		final Dialog dialog = new Dialog(BlogsList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_setdefault_share_message);
		
		TextView msg_body = (TextView) dialog.findViewById(R.id.title);
		msg_body.setText(title);
		
		Button ViewBlog= (Button) dialog.findViewById(R.id.ViewBlog);
		Button SetDefault = (Button) dialog.findViewById(R.id.SetDefault);
		Button Share = (Button) dialog.findViewById(R.id.Share);
		Button Cancel = (Button) dialog.findViewById(R.id.Cancel);
		
		ViewBlog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Agent details are read fresh on every click; a missing row yields "0" from
				// getScalar, which is still sent as a value.
				String name=getScalar("Select AGENT_NAME from AGENT_DETAILS");
				String email=getScalar("Select EMAIL from AGENT_DETAILS");
				String phone_no=getScalar("Select PHONE from AGENT_DETAILS");
				String agent_code=getScalar("Select AGENT_CODE from AGENT_DETAILS");
				String whatsappno=getScalar("Select number from whatsapp");
				
				// numbers without a country code get the Indian prefix
				if(phone_no.length()<=10)
				{
					// For example "1234567890" (10 characters) becomes "+911234567890"; a value of
					// 11 or more characters is kept, and a missing value "0" becomes "+910".
					phone_no="+91"+phone_no;
				}
				if(whatsappno.length()<=10)
				{
					whatsappno="+91"+whatsappno;
				}
	
				// Each value is percent-encoded on its own; the agent code is sent under the name
				// designation.
				String get_data="?full_name="+Uri.encode(name)+"&email="+Uri.encode(email)+"&phone="+Uri.encode(phone_no)+"&designation="+Uri.encode(agent_code)+"&whatsapp="+Uri.encode(whatsappno);
				
				String url = link+get_data;
				
				// Uri.encode already encodes spaces inside the values, so this only affects spaces
				// in the link itself.
				url = url.replaceAll(" ","%20");
				
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(i);
				dialog.cancel();
				
			}
		});
		
		SetDefault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toast appears right away, before the asynchronous shortening request in
				// setDefaultMessage has finished or even succeeded.
				setDefaultMessage(title, link, "no");
				showToast(title+" has been set as default message");
				dialog.dismiss();
			}
		});
		
		Share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing "yes" makes the shortening callback open the share chooser once the
				// short link arrives.
				setDefaultMessage(title, link, "yes");
				dialog.dismiss();
			}
		});
		
		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	private void showToast(String message)
	{
		Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Appends a signature block of agent name, code, email and phone to the message and offers it
	 * through a chooser to any app accepting plain text; the phone here gets no country prefix.
	 */
	private void share_message(String msg)
	{				
		String name=getScalar("Select AGENT_NAME from AGENT_DETAILS");
		String email=getScalar("Select EMAIL from AGENT_DETAILS");
		String phone_no=getScalar("Select PHONE from AGENT_DETAILS");
		String agent_code=getScalar("Select AGENT_CODE from AGENT_DETAILS");
				
		String message = msg + "\n\n\nYou can reach out to me for Financial Planning.\n\n"	+ name + "\n" + agent_code + "\n" + email + "\n" + phone_no;
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	/**
	 * Rebuilds the same personalised link as the View button and sends it as the url parameter to
	 * the shortening endpoint. On a reply it stores the title plus the short link as the default
	 * message. allow_share must be exactly "yes" for the message to be shared as well.
	 */
	private void setDefaultMessage(String blog_title,String link,String allow_share)
	{
		String name=getScalar("Select AGENT_NAME from AGENT_DETAILS");
		String email=getScalar("Select EMAIL from AGENT_DETAILS");
		String phone_no=getScalar("Select PHONE from AGENT_DETAILS");
		String agent_code=getScalar("Select AGENT_CODE from AGENT_DETAILS");
		String whatsappno=getScalar("Select number from whatsapp");
		
		if(phone_no.length()<=10)
		{
			phone_no="+91"+phone_no;
		}
		if(whatsappno.length()<=10)
		{
			whatsappno="+91"+whatsappno;
		}
		
		String get_data="?full_name="+Uri.encode(name)+"&email="+Uri.encode(email)+"&phone="+Uri.encode(phone_no)+"&designation="+Uri.encode(agent_code)+"&whatsapp="+Uri.encode(whatsappno);
		
		String url = link+get_data;
		url = url.replaceAll(" ","%20");
		
		Log.e("url", ""+url);
		
		String fullUrl =  getResources().getString(R.string.url_shortner);

		aq=new AQuery(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", url);
		
		
		Log.e("fullUrl", fullUrl);
		
		// The callback runs after the request completes; a null or malformed reply is only logged,
		// so the stored message is left as it was.
		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(  String url,   JSONObject json, AjaxStatus status) {
				String link_url;
				String message;
				Log.e("json", String.valueOf(json));

				if (json != null) {
					JSONArray jarray;
					try {
						jarray = json.getJSONArray("msg");
						// Every element of msg is handled. Each one overwrites the single
						// sms_shooter message, so the last one is what remains. With sharing on,
						// each element opens its own chooser.
						for (int i = 0; i < jarray.length(); i++) {

							link_url = jarray.getJSONObject(i).getString("message");

							message = blog_title+"\n\nRead more ...\n"+link_url;
							Log.e("Message", message);
					
							// The update goes through getScalar's query helper only for its side
							// effect, and the returned string is ignored; sqlEscapeString wraps
							// the text in single quotes and doubles any quote inside it.
							getScalar("update sms_shooter set message = "+ DatabaseUtils.sqlEscapeString(message));
							
							if(allow_share.equals("yes")){
								share_message(message);
								
							}
							
						}
					} catch (JSONException e) {
						Log.e("Error in Json", "JSON Reading catch block");
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}

			}
		});
	}
	
	/**
	 * Clears the list and posts the category id to the blog endpoint. On a reply it turns each msg
	 * element into a BlogsData before binding the list.
	 */
	private void getBlogsImages(String BCId){
		blogsDataList.clear();
		
		String fullUrl =  getResources().getString(R.string.blog_url);

		aq=new AQuery(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("BCId", BCId);

		Log.e("Url", fullUrl);
		
		aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(  String url,   JSONObject json, AjaxStatus status) {

				Log.e("json", String.valueOf(json));

				if (json != null) {
					JSONArray jarray;
					try {
						jarray = json.getJSONArray("msg");
						for (int i = 0; i < jarray.length(); i++) {

							JSONObject object = jarray.getJSONObject(i);
							
							String Bid = object.getString("Bid");
							String title = object.getString("title");
							String short_description = object.getString("short_description");
							String thumb_nail_link = object.getString("thumb_nail_link");
							String link = object.getString("link");
							
							// Only title and description are cleaned; the thumbnail and link URLs
							// are kept as received.
							title=replaceSpecialChars(title);
							short_description= replaceSpecialChars(short_description);
							
							Log.e("title", title);
							
							BlogsData blogsData = new BlogsData(Bid,title, short_description, thumb_nail_link, link);
							blogsDataList.add(blogsData);

						}
						// Runs only after every element parsed; a JSONException from any missing
						// field skips it, so the list is not bound.
						setBlogsImages();
					} catch (JSONException e) {
						Log.e("Error in Json", "JSON Reading catch block");
					}
				} else {
					Log.e("ErrorJson", "JSON Reading else");
				}

			}
		});
	}
	
	/**
	 * Replaces four HTML numeric entities, three with a straight apostrophe and one with a hyphen.
	 * replaceAll reads each as a regex, which matches literally because none holds a special
	 * character.
	 */
	public String replaceSpecialChars(String str) {
		str = str.replaceAll("&#8217;", "'").replaceAll("&#8220;","'").replaceAll("&#8221;", "'").replaceAll("&#8211;","-");
		return str;
	}


	/**
	 * Called from the network callback once parsing is done, so the whole list is bound at once.
	 */
	private void setBlogsImages() {
		// hide the progress bar
		progressBar.setVisibility(View.GONE);

		ViewBlogsAdapter viewBlogsAdapter = new ViewBlogsAdapter(getApplicationContext(), blogsDataList);
		listView.setAdapter(viewBlogsAdapter);
	}
	public boolean internetconnectioncheck() {
		Utility utility_class = new Utility(this);
		return utility_class.connectionAvailable();
	}
	// first column of the first row, or "0" when the query yields nothing
	public String getScalar(String SP)
	{
		// Creates and opens the database helper on every call, runs the query, moves to its first
		// row and closes the helper before reading column 0. Any exception in that sequence gives
		// "0".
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
