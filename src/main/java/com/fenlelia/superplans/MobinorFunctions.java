/*
 * Shows one training item with an image and a title, and lets the agent register for it by posting
 * the stored agent email, the item id and a phone number to a server. When the intent's "id" extra
 * is "online", the submit area is hidden and Article_title_from_server fetches the item; that task
 * parses the JSON reply, downloads each image on a separate thread and updates the views on the UI
 * thread. For any other id, the title and image come straight from the intent extras.
 * Article_register_to_server sends the registration and shows a dialog chosen by the server's
 * reply. Both tasks read the email from the local agent_details table and share the progressBar
 * field.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import policy_service.ProcessBar;

public class MobinorFunctions  extends Activity{
ImageView image;
String id,id_value_article,image_url,title_msg;
EditText et_whatsapp;
String email;
LinearLayout ll;
	ProcessBar pro_dialog = new ProcessBar(this);
	TextView tv;
	Utility ui_load_class = new Utility(this);
	ProgressDialog progressBar;
	String wifi_address = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobinor_functions);
		image = (ImageView) findViewById(R.id.iv_af);
		tv = (TextView) findViewById(R.id.tv_title);
		et_whatsapp= (EditText) findViewById(R.id.et_whatsapp_no);
		ll= (LinearLayout) findViewById(R.id.ll_ARTICLE_SUBMIT);
		
		 // The intent must carry an "id" extra; any value other than "online" also requires a
		 // "title" string and a "pic" byte array holding an encoded image.
		 Bundle extras = getIntent().getExtras();
		 id = extras.getString("id");
		 if(!id.equals("online"))
		 {
			 String title = extras.getString("title"); 
		      byte[] byteArray = extras.getByteArray("pic");
		      Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		     image.setImageBitmap(bmp);
		     tv.setText(title);
		 }
		 else
		 {
			 // The submit area stays hidden until the server reply shows there is an item;
			 // onPostExecute makes it visible again.
			 ll.setVisibility(View.GONE);
			new Article_title_from_server(MobinorFunctions.this).execute();
		 }

		
		Button article_register = (Button) findViewById(R.id.bt_article_submit);
		article_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Registering needs a non-empty number and a real id. The "online" marker is
				// replaced by the server's id once the fetched item is shown, so after loading the
				// button works.
				if(et_whatsapp.getText().length()!=0 && !id.equals("online"))
					
				{
					new Article_register_to_server(MobinorFunctions.this)
					.execute();
				}
				
				
			}
		});
	}
	/**
	 * Opens the local database, runs the query and returns the first column of the first row as a
	 * string. Any exception, such as an empty result that leaves no row to read, yields "0"
	 * instead. The adapter is closed on both paths.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor c = mDbH.getTestData(sqlString, 0);
		String getval = null;
		try {
			c.moveToFirst();
			mDbH.close();
			getval = c.getString(0);
		} catch (Exception e) {
			mDbH.close();
			getval = "0";
		}
		return getval;
	}
	/**
	 * Calling the function when back button is pressed
	 */
	
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
/**
 * Opens a GET connection that follows redirects and returns its stream only for a 200 response;
 * any other status returns null. A URL that does not give an HTTP connection, or any failure while
 * connecting, is raised as an IOException.
 */
private InputStream OpenHttpConnection(String urlString)
	        throws IOException
	    {
	        InputStream in = null;
	        int response = -1;           
	        URL url = new URL(urlString); 
	        URLConnection conn = url.openConnection();
	                 
	        if (!(conn instanceof HttpURLConnection))                    
	            throw new IOException("Not an HTTP connection");
	        
	        try{
	            HttpURLConnection httpConn = (HttpURLConnection) conn;
	            httpConn.setAllowUserInteraction(false);
	            httpConn.setInstanceFollowRedirects(true);
	            httpConn.setRequestMethod("GET");
	            httpConn.connect(); 
	            response = httpConn.getResponseCode();                 
	            if (response == HttpURLConnection.HTTP_OK) {
	                in = httpConn.getInputStream();                                 
	            }                     
	        }
	        catch (Exception ex)
	        {
	           throw new IOException("Error connecting");            
	        }
	        return in;     
	    }
	 
	    /**
	     * Connection failures are logged, not thrown, so the caller gets null and must cope with
	     * an image that is not set.
	     */
	    private Bitmap DownloadImage(String URL)
	    {        
	        Bitmap bitmap = null;
	        InputStream in = null;        
	        try {
	            in = OpenHttpConnection(URL);
	            bitmap = BitmapFactory.decodeStream(in);
	            // no stream when the server answered with a non-OK status
	            if (in != null) {
	                in.close();
	            }
	        } catch (IOException e1) {
	            e1.printStackTrace();
	        }
	        return bitmap;                
	    }
	   
	   
	    
	    /**
	     * Cancelling the progress dialog built in the constructor cancels this task.
	     */
	    private class Article_title_from_server extends
		AsyncTask<Void, Integer, String> {
	String responseString = null;

	public Article_title_from_server(Context activity) {
		progressBar = pro_dialog.processbar_settings(MobinorFunctions.this);
		progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
           public void onCancel(DialogInterface dialog) {
               cancel(true);
           }
       });
	}

	@Override
	protected void onPreExecute() {
		pro_dialog.processbar_show(MobinorFunctions.this);
		// onPreExecute runs on the UI thread before doInBackground, so the email is already read
		// when the request is built; a failed query sends "0".
		email= getScalar("select email from agent_details");
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("email", email));

			// The reply is parsed as a JSON array of objects, each with "title", "image_url" and
			// "id" fields.
			responseString = SimpleHttpClient
					.executeHttpPost("http://agentportal.example/mobinor/mobinor.php",
							postParameters);
			Log.e("responseString", responseString);
			// Parsing and image downloads run on another thread, so doInBackground returns the raw
			// reply without waiting for them. onPostExecute therefore decides visibility from the
			// raw text alone.
			new Thread() {
                public void run() {                
                         
                                try {
                                        JSONArray jArray = new JSONArray(responseString);
                                        for(int i=0;i<jArray.length();i++){

                                                JSONObject json_data = jArray.getJSONObject(i);
                                                // Each "||" in the title becomes a blank line, so
                                                // "Day 1||Day 2" shows as two paragraphs.
                                                title_msg = json_data.getString("title").replace("||", "\n\n");
                                                image_url=json_data.getString("image_url");
                                                id_value_article=json_data.getString("id"); 
                                                final Bitmap bitmap = DownloadImage(image_url); 
                                                    try {
                               			     
                               			     			 // Views can only be changed on the UI thread. With
                               			     			 // several entries, each update replaces the previous
                               			     			 // one, so the last entry is the one left on screen;
                               			     			 // the 300 ms pause spaces these updates apart.
                               			     			 runOnUiThread(new Runnable() {
    					                                        
    					                                       @Override
    					                                      public void run() {
    					                                    	  
					                                    	  image.setImageBitmap(bitmap);
					                                          tv.setText(title_msg);
						                                      id=id_value_article;
						                                      											                                      
    					                                      }
    					                                    }); 
                               			     			 Thread.sleep(300);
                               			     
                                                    } catch (InterruptedException e) {
                               			     e.printStackTrace();
                                                    }
                                        }
                                        pro_dialog.processbar_isshowing();
                                } catch (Exception e) {
                                    pro_dialog.processbar_isshowing();
                                 
                                }
                        }
                                
                }.start();
		
		} catch (Exception e) {
			pro_dialog.processbar_isshowing();
			// On a request error, the exception text becomes the result. It is not "null", so
			// onPostExecute shows the submit area.
			responseString = e.toString();
		}

		return responseString.trim();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("13", "" + result);
		
		// A reply of the literal text null means there is no item; the area stays hidden and a
		// notice is shown.
		if(result.equals("null")){
			ll.setVisibility(View.GONE);
			 ui_load_class.alert_box_one_button("Notification",
				        "Currently there are no training program. Please visit this section later."
				        ,MobinorFunctions.this, "OK", 100);
		}
		else{
			ll.setVisibility(View.VISIBLE);
		}
		
		super.onPostExecute(result);
	}

}

/**
 * Registers the agent for the current item. The reply FAILURE, REGISTERED or SUCCESS selects a
 * fixed message, and any other text is shown as it is, including an exception string from a failed
 * request.
 */
private class Article_register_to_server extends
		AsyncTask<Void, Integer, String> {
	String responseString = null;

	public Article_register_to_server(Context activity) {
		progressBar = pro_dialog.processbar_settings(MobinorFunctions.this);
		progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
              public void onCancel(DialogInterface dialog) {
                  cancel(true);
              }
          });
	}

	@Override
	protected void onPreExecute() {
		pro_dialog.processbar_show(MobinorFunctions.this);
		email= getScalar("select email from agent_details");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("email", email));
			// This id is the intent value or, after an online fetch, the id that the server
			// returned for the displayed item.
			postParameters.add(new BasicNameValuePair("id", id));
			postParameters.add(new BasicNameValuePair("whatsappno", et_whatsapp.getText().toString().trim()));

			responseString = SimpleHttpClient
					.executeHttpPost("http://agentportal.example/mobinor/mobinor_register.php",
							postParameters);
			
		} catch (Exception e) {
			responseString = e.toString();
		}

		return responseString.trim();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("response...", result);
		
		if(result.equals("FAILURE")){
			
			 ui_load_class.alert_box_one_button("Notification",
				     "Please try again"
			        	,MobinorFunctions.this, "OK", 100);
			
			
		}
		else	if(result.equals("REGISTERED")){
			
		
			 ui_load_class.alert_box_one_button("Notification",
				     "You have already registered. Details will be sent to Whatsapp No."
			        	,MobinorFunctions.this, "OK", 100);
			
		} else	 if(result.equals("SUCCESS")){
			 ui_load_class.alert_box_one_button("Notification",
				        "You have successfully registered. Details will be sent to Whatsapp No."
				        ,MobinorFunctions.this, "OK", 100);
			
	} else
	{

		 ui_load_class.alert_box_one_button("Notification",
			      result
			        ,MobinorFunctions.this, "OK", 100);
		}
		// Runs after every reply, once the matching dialog has been shown.
		pro_dialog.processbar_isshowing();
		super.onPostExecute(result);
	}

}

}
