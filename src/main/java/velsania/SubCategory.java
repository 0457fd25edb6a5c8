/*
 * Lists the entries of one category, named by the "category_name" extra. onCreate sets the header
 * to the uppercased name and starts velsania_each_category_info_from_server. That task posts the
 * category, then a worker thread parses tumblr_images and tumblr_image_text into the parallel
 * lists imageurl and imagetitle. Only the CustomListAdapter setup is posted to the UI thread.
 * Tapping a row opens ResultCategory with that row's URL. It also reads agent name, phone and
 * email from the local database through getScalar.
 */
package velsania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.SimpleHttpClient;
import com.fenlelia.superplans.TestAdapter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import policy_service.ProcessBar;

public class SubCategory extends Activity {

	String category;
	ArrayList<String> imageurl = new ArrayList<String>();
	ArrayList<String> imagetitle = new ArrayList<String>();
	ListView listView; 
	TestAdapter db = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	ProgressDialog progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_category);
		// Must not be null: toUpperCase below would throw. MainCategory always sets this extra.
		category = getIntent().getStringExtra("category_name");
		listView = (ListView) findViewById(R.id.lv_category_list);
		
		TextView logo=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo.setText(category.toUpperCase());
		new velsania_each_category_info_from_server(SubCategory.this).execute();
		
		// Each call opens and closes the database separately and yields the first column of the
		// first row, or "0" on any failure.
		String name=getScalar("select agent_name from AGENT_DETAILS");
		String phone=getScalar("select phone from AGENT_DETAILS");
		String email=getScalar("select email from AGENT_DETAILS");
		
		ListItem li = new ListItem();
		// Joins name, email and phone on separate lines.
		li.setagent_details(name+"\n"+email+"\n"+phone);

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// The cast requires the adapter's items to be ListItem objects; their URL becomes
				// the key ResultCategory posts to the server.
				ListItem item=(ListItem)listView.getItemAtPosition(position);
				Intent resultclass = new Intent(SubCategory.this,ResultCategory.class);
				resultclass.putExtra("url",item.getUrl());
				startActivity(resultclass);

		}
		});
	}

	/**
	 * Pairs each URL with the title at the same index; both lists are filled together per JSON
	 * element, so their lengths match.
	 */
	private ArrayList<ListItem> getListData() {
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		String[] imageurlArray = imageurl.toArray(new String[imageurl.size()]);
		String[] imagetitleArray = imagetitle.toArray(new String[imagetitle.size()]);



		for (int i = 0; i < imageurlArray.length; i++) {
			ListItem item = new ListItem();
			item.setUrl(imageurlArray[i]);
			item.setHeadline(imagetitleArray[i]);

			listItems.add(item);
		}
		return listItems;
	}
	private class velsania_each_category_info_from_server extends AsyncTask<Void, Integer, String> {
		velsania_each_category_info_from_server (Context activity){
			progressBar = pro_dialog.processbar_settings(SubCategory.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					velsania_each_category_info_from_server.this.cancel(true);
				}
			});
		}

		String responseString = null;
		@Override
		protected void onPreExecute()
		{
			pro_dialog.processbar_show(SubCategory.this);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... args) {
			try{
				ArrayList <NameValuePair> postParameters = new ArrayList <NameValuePair>();
				postParameters.add(new BasicNameValuePair("category",category));
				responseString = SimpleHttpClient.executeHttpPost("http://appserver.example/velsania/each_category_list.php", postParameters);

				// Unlike ResultCategory, parsing runs on this worker thread; both lists are
				// complete before the adapter is built on the UI thread.
				Thread t1 = new Thread() {
					public void run() {
						try{
							// A malformed response jumps to the outer catch, so no adapter is set.
							JSONArray jArray = new JSONArray(responseString);
							for (int i = 0; i < jArray.length(); i++) 
							{
								JSONObject json_data = jArray.getJSONObject(i);	
								imageurl.add(json_data.getString("tumblr_images"));
								imagetitle.add(json_data.getString("tumblr_image_text"));	
								
							}
							try {
								runOnUiThread(new Runnable() {
									public void run() {

										ArrayList<ListItem> listData = getListData();

										listView.setAdapter(new CustomListAdapter(SubCategory.this, listData));

									}


								});
								// Waits 100 ms after posting the adapter setup, then calls
								// processbar_isshowing.
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							pro_dialog.processbar_isshowing();
						}catch(Exception e){pro_dialog.processbar_isshowing();}
						
						
					}
				};
				t1.start();
			}   catch(Exception e){
				// On failure the exception text becomes the returned value.
				responseString = e.toString();
				pro_dialog.processbar_isshowing();
			}
			return responseString.trim();
		}

		@Override
		protected void onPostExecute(String result) {
			// you can perform UI operation here
			super.onPostExecute(result);
		}

	}


	/**
	 * Returns column 0 of the first result row as text. Any exception yields "0"; for example, an
	 * empty AGENT_DETAILS table makes getString fail, so the result is "0".
	 */
	public String getScalar(String sqlString){
		final TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString,0);
		String value;
		try{
			testdata.moveToFirst();
			mDbH.close();
			value = testdata.getString(0);
		}catch (Exception e) {
			mDbH.close();
			value = "0";
		}
		return value;
	}

}
