/*
 * Lists PDF circulars for the category held in StaticFeeds.lic_circular_category, fetched from a
 * server with AQuery, and supports a search within that category. Both requests send a key value
 * and the category. Each reads a JSON object whose "msg" array holds objects with a "message"
 * string, and passes each string to getAllContents, which fills the static parallel lists in
 * StaticFeeds. Full results go to the first list view and search results to the second, and each
 * method makes only its own list visible. Every request clears the StaticFeeds lists first.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFArticles extends Activity {


	Context ctx;
	AQuery aq;	
	EditText edtSearch;
	Button btnSearch;
	ProgressDialog progressDialog, prgDialog;
	ListView listViewCatalog1,listViewCatalog2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfarticles);
		
	
		Log.e("category", StaticFeeds.lic_circular_category);
		final String category=StaticFeeds.lic_circular_category;
		listViewCatalog1 = (ListView)findViewById(R.id.ListViewCatalog1);
		listViewCatalog2 = (ListView)findViewById(R.id.ListViewCatalog2);
		edtSearch = (EditText) findViewById(R.id.edt_SEARCH);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		
		// The full list loads at once; the search button later swaps to the second list.
		setAllListItems(category);
		
		
		btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	listViewCatalog1.setVisibility(View.INVISIBLE);
            	listViewCatalog2.setVisibility(View.VISIBLE);
            	String search_items = edtSearch.getText().toString();
            	// The typed text is sent as is, even when empty; the server's answer decides
            	// whether the search falls back to the full list.
            	setSearchListItems(search_items, category);
            }
        });	

	}
	
	/**
	 * Besides loading, this makes the first list visible and hides the second, so a search
	 * fallback calling it switches the display back.
	 */
	public void setAllListItems(final String category) {
		String fullUrl = getResources().getString(R.string.lic_circulars_url);
		listViewCatalog1.setVisibility(View.VISIBLE);
		listViewCatalog2.setVisibility(View.INVISIBLE);
		// Clearing before the request keeps entries from an earlier request from showing up again.
		StaticFeeds.Clear_Pdf_data();
		aq = new AQuery(getApplicationContext());
		
		 // PREPARE PARAMS FOR CALL
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key_val", "YOUR_KEY_VAL");
        params.put("category", category);
        
        Log.e("params",String.valueOf(params));
        Log.e("Url",fullUrl);
        
        
        // The callback runs when the request ends; a null json covers timeouts, network errors and
        // unparseable replies, and leads to the "Unable to connect" dialog.
        aq.progress(prgDialog).ajax(
                fullUrl, params,
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {

                        // CHECK IF THE TIMEOUT HAPPENED
                    	Log.e("json",String.valueOf(json));
                        if (json != null) {
                            Log.e("True", "JSON Reading if");

                            try {
                                Log.e("True", "JSON Reading try block");


                                JSONArray jarray = json.getJSONArray("msg");

                                // RETRIEVE SPECIFIC JSON DATA
                                for(int i = 0; i < jarray.length(); i++) {
                                    String message = jarray.getJSONObject(i).getString("message");
                                    Log.e("Message",message);

                                    // Each "msg" entry appends its records, and the adapter is
                                    // rebuilt after each one, so once the loop ends the list shows
                                    // every parsed record.
                                    getAllContents(message);
                                    SetPDFList1();

                                }
                            } catch (JSONException e) {
                                // A malformed reply leaves the list with whatever records were
                                // parsed before the error.
                                Log.e("Error in Json", "JSON Reading catch block");
                            }
                        } else {
                            Log.e("ErrorJson", "JSON Reading else");
                            // SET ERROR MESSAGE
                             AlertDialog.Builder builder = new AlertDialog.Builder(PDFArticles.this);
                             builder.setMessage("Unable to connect to Server. Please try later")
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                             AlertDialog alert = builder.create();
                             alert.show();
                        }

                    }
                });

	}
	
	
	/**
	 * Search leaves visibility as the button handler set it, so results appear in the second list.
	 */
	public void setSearchListItems(final String search_term, final String category) {
		String fullUrl = getResources().getString(R.string.lic_circulars_search_url);
		// Both lists lose their adapters at once so stale rows are not visible while the search
		// runs.
		listViewCatalog1.setAdapter(null);
		listViewCatalog2.setAdapter(null);
		StaticFeeds.Clear_Pdf_data();
		aq = new AQuery(getApplicationContext());
		
		 // PREPARE PARAMS FOR CALL
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key_val", "YOUR_KEY_VAL");
        params.put("search_term", search_term);
        params.put("category", category);
        
        Log.e("params",String.valueOf(params));
        Log.e("Url",fullUrl);
        
        
       
        aq.progress(prgDialog).ajax(
                fullUrl, params,
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {

                        // CHECK IF THE TIMEOUT HAPPENED
                    	Log.e("json",String.valueOf(json));
                        if (json != null) {
                            Log.e("True", "JSON Reading if");

                            try {
                                Log.e("True", "JSON Reading try block");


                                JSONArray jarray = json.getJSONArray("msg");

                                // RETRIEVE SPECIFIC JSON DATA
                                for(int i = 0; i < jarray.length(); i++) {
                                    String message = jarray.getJSONObject(i).getString("message");

                                    Log.e("Message",message);
                                    // An empty or "false" message counts as no result and reloads
                                    // the full category list instead.
                                    if(message.equals("") || message.equals(false) || message.equals("false") )
                                    {
                                    	 setAllListItems(category);
                                    }
                                    else
                                    {
                                		getAllContents(message);
                                        SetPDFList2();
                                    }
                            
                                }
                            } catch (JSONException e) {
                                Log.e("Error in Json", "JSON Reading catch block");
                            }
                        } else {
                            Log.e("ErrorJson", "JSON Reading else");
                            // SET ERROR MESSAGE
                             AlertDialog.Builder builder = new AlertDialog.Builder(PDFArticles.this);
                             builder.setMessage("Unable to connect to Server. Please try later")
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                             AlertDialog alert = builder.create();
                             alert.show();
                        }

                    }
                });

	}
	
	/**
	 * Records are split on "$", which is escaped because split takes a regex, and fields on "~" in
	 * the order id, name, link, description; e.g. "1~A~L~D$2~B~M~E" adds two entries.
	 */
	public void getAllContents(String message) {
		String id, name, pdf_link, description;
		String[] temp;
		String delims = "\\$";
		temp = message.split(delims);
		for (String splits : temp) {
			//Separate the tokens
			StringTokenizer tokens1 = new StringTokenizer(splits, "~");
			// A record with fewer than four "~" parts is skipped.
			// StringTokenizer also skips empty fields, so "1~~a~b" is short by one.
			if (tokens1.countTokens() < 4) {
				continue;
			}
			id = tokens1.nextToken();
			name = tokens1.nextToken();
			pdf_link = tokens1.nextToken();
			// Fields after the fourth are ignored, so "1~A~L~D~X" adds 1, A, L and D.
			description = tokens1.nextToken();
      
			StaticFeeds.Add_Pdf_data(id, name, pdf_link, description);
			                
		}
	}
	
	public void SetPDFList1() {
		//CUSTOM LIST ADAPTER
		Log.e("PDFCOUNTSIZE",""+StaticFeeds.pdf_id.size());
		// Both list methods build the adapter over the same four StaticFeeds lists, so what
		// appears depends on the latest getAllContents calls, not on which request produced them.
		PDFDataAdapter pdfDataAdapter = new PDFDataAdapter(getApplicationContext(), R.layout.pdf_list_view, StaticFeeds.pdf_id, StaticFeeds.pdf_name, StaticFeeds.pdf_link, StaticFeeds.pdf_description);
		listViewCatalog1.setAdapter(pdfDataAdapter);

	}
	
	public void SetPDFList2() {
		PDFDataAdapter pdfDataAdapter = new PDFDataAdapter(getApplicationContext(), R.layout.pdf_list_view, StaticFeeds.pdf_id, StaticFeeds.pdf_name, StaticFeeds.pdf_link, StaticFeeds.pdf_description);
		listViewCatalog2.setAdapter(pdfDataAdapter);

	}

	
}
