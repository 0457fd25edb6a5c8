/*
 * getDataFromDB URL-encodes a password, email and device id, puts them in the query string of a
 * POST to a fixed user-lookup script, and returns the trimmed response body. Any failure returns
 * "error" instead. The request runs on the calling thread and can block for up to the 60-second
 * timeouts.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.util.Log;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LicenseComplete extends Activity {

	/**
	 * urlpost is rebuilt on every call, so it holds only the most recent request address.
	 */
	String urlpost;
	int main_activity_agent_info_buttons_id;

	public String getDataFromDB(String password, String email, String device_id) {
		String text;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutConnection = 60000;
			// Both the wait for data and the connection wait are 60000 ms.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
			// Set the timeout in milliseconds until a connection is established.
			int timeoutSocket = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			// If encoding throws, the remaining values are sent as they were passed in.
			try {
				password = URLEncoder.encode(password, "UTF-8");
				email = URLEncoder.encode(email, "UTF-8");
				device_id = URLEncoder.encode(device_id, "UTF-8");
				


			} catch (Exception e) {
			}
			// An empty password leaves out the password parameter, giving email=...&device_id=...
			// in the query.
			if (!password.equals("")) {
				urlpost = "http://sales-portal.example/acc/sales/GetUsers.php?";
				urlpost = urlpost + "password=" + password + "&";
				urlpost = urlpost + "email=" + email + "&";
				urlpost = urlpost + "device_id=" + device_id ;
			} else {
				urlpost = "http://sales-portal.example/acc/sales/GetUsers.php?";
				urlpost = urlpost + "email=" + email + "&";
				urlpost = urlpost + "device_id=" + device_id;

			}

			HttpPost httppost = new HttpPost(urlpost);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws on an HTTP status of 300 or above, which the catch turns
			// into "error".
			text = (String) httpclient.execute(httppost, responseHandler);
		} catch (Exception e) {
			Log.e("url", e.getMessage() + "");
			System.out.println("ERROR : " + e.getMessage());
			text = "error";
		}
		// Trimming drops surrounding whitespace and newlines, so callers can compare the body
		// directly.
		return text.trim();
	}
	
}
