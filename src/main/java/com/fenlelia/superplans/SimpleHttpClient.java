package com.fenlelia.superplans;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.ArrayList;

/**
 * Posts form fields to a server and returns the whole reply body; a failed request or a non-2xx
 * status throws to the caller.
 */
public class SimpleHttpClient {

	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		// Fields are sent form-encoded as UTF-8, in list order.
		httppost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		// BasicResponseHandler returns the body as a string and throws for any status of 300 or
		// above.
		return httpclient.execute(httppost, responseHandler);
	}
}
