/*
 * Requests the services list from the URL in the services_url string resource through AQuery,
 * sending an app_code parameter while a progress dialog is shown. Each object in the response's
 * msg array is split across four parallel lists, which are handed to ViewFenleliaServicesAdapter
 * for the ListView. The lists are cleared before every request so a repeated call does not append
 * duplicates.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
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

public class FenleliaServices extends Activity {
	
	/**
	 * Parallel lists: entry i of each list belongs to the same service.
	 */
	ArrayList<String> IdList = new ArrayList<String>();
	ArrayList<String> ServicesList = new ArrayList<String>();
	ArrayList<String> CommissionRateList = new ArrayList<String>();
	ArrayList<String> ImageLinkList = new ArrayList<String>();
	ListView listView;
	
	AQuery aq;
	ProgressDialog prgDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlelia_services);
		
		listView = (ListView)findViewById(R.id.listView);
		
		getServices();
	}
	
	public void getServices(){
		ClearServicesData();
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(true);
		
		String url= getResources().getString(R.string.services_url);
		
		Log.e("url", "" + url);
		

		aq = new AQuery(getApplicationContext());

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("app_code", "YOUR_APP_CODE");
		
		Log.e("Params", "" + params);
		

		// The callback gets a null json when the request fails or the body is not a JSON object.
		aq.progress(prgDialog).ajax(url, params, JSONObject.class,new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("json", String.valueOf(json));

				if (json != null) {
					try {
						Log.e("True", "JSON Reading try block");
						
						// Each element must have id, services, commission_rate and image_link. A
						// missing key throws JSONException and shows the same toast as a lost
						// connection; rows added before the failure stay in the lists but are not
						// shown.
						JSONArray jarray = json.getJSONArray("msg");

						for (int i = 0; i < jarray.length(); i++) {

							JSONObject object = jarray.getJSONObject(i);
							
							String id = object.getString("id");
    						String services = object.getString("services");
    						String commission_rate = object.getString("commission_rate");
    						String image_link=object.getString("image_link");
    						
    						Log.e("id", id);
    						
    						AddServicesData(id, services, commission_rate, image_link);
    						
						}
						
						// The adapter is set only after the whole array has been parsed.
						setListViewForFenleliaServices();
					
					} catch (JSONException e1) {
						Log.e("True", "JSON Reading Catch block");

						Toast.makeText(
								getApplicationContext(),
								"No Internet Connection, Please try again",
								Toast.LENGTH_LONG).show();
					}

				} else {
					
					Log.e("True", "JSON Reading Else block");

					Toast.makeText(getApplicationContext(),
							"No Internet Connection, Please try again",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	
	private void setListViewForFenleliaServices(){
		
		// The lists are passed directly, not copied here.
		ViewFenleliaServicesAdapter viewFenleliaServicesAdapter = new ViewFenleliaServicesAdapter(getApplicationContext(), R.layout.view_all_fenlelia_services, IdList, ServicesList, CommissionRateList, ImageLinkList);
		listView.setAdapter(viewFenleliaServicesAdapter);
	}
	
	private void AddServicesData(String id, String services, String commission_rate, String image_link){
		
		IdList.add(id);
		ServicesList.add(services);
		CommissionRateList.add(commission_rate);
		ImageLinkList.add(image_link);
	}
	
	private void ClearServicesData(){
		IdList.clear();
		ServicesList.clear();
		CommissionRateList.clear();
		ImageLinkList.clear();
	}

}
