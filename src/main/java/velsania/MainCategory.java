/*
 * Loads the category names from the server and shows each one as a tappable row. onCreate starts
 * velsania_category_title_from_server, which posts a request on a background thread. If the
 * response contains the marker "emptydata", it moves to VelsaNiaClass. Otherwise it parses the
 * JSON array on the UI thread and appends one row plus one grey separator per element to
 * category_list_ll. The field id numbers the rows, and tapping a row opens SubCategory with that
 * row's text as "category_name".
 */
package velsania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlelia.superplans.VelsaNiaClass;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.SimpleHttpClient;
import com.fenlelia.superplans.TestAdapter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import policy_service.ProcessBar;

public class MainCategory extends Activity {
	
	/**
	 * Next view id to give out; starts at 1 and grows by one per category, so the first row and
	 * its TextView get 1 and the second pair gets 2; it is never reset.
	 */
	int id = 1;
	TestAdapter db = new TestAdapter(this);
	/**
	 * Shared progress helper; the task constructor stores the dialog it builds in progressBar.
	 */
	ProcessBar pro_dialog = new ProcessBar(this);
	ProgressDialog progressBar;
	LinearLayout category_list_ll;
	LinearLayout.LayoutParams params_for_button_design;
	/**
	 * Overwritten on each loop pass, so it only holds the latest name; click handlers read their
	 * own TextView instead.
	 */
	String category_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_category);
		
		category_list_ll=(LinearLayout)findViewById(R.id.ll_CATEGORY_LIST);
		// One params object, full width and 80 px tall, shared by every row and its TextView.
		params_for_button_design=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,80);
		
		// Rows arrive later from the task, so the list is empty when the screen first appears.
		new velsania_category_title_from_server(MainCategory.this).execute();
	}
	
	/**
	 * Called from the background task, so the activity switch is posted to the UI thread; finish()
	 * keeps Back from returning to this empty screen.
	 */
	public void jum_to_the_whitepapers() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent mainclass = new Intent(MainCategory.this, VelsaNiaClass.class);
				MainCategory.this.startActivity(mainclass);
				MainCategory.this.finish();
			}
		});
	}
	
	//---------------- webservice method----------------------
		private class velsania_category_title_from_server extends AsyncTask<Void, Integer, String> {
			/**
			 * Runs on the thread that creates the task; cancelling the dialog cancels the task
			 * with interruption.
			 */
			velsania_category_title_from_server (Context activity){
				progressBar = pro_dialog.processbar_settings(MainCategory.this);
				progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						velsania_category_title_from_server.this.cancel(true);
					}
				});
			}

			/**
			 * Shared with the inner threads, which read it after doInBackground assigns it.
			 */
			String responseString = null;
			@Override
			protected void onPreExecute()
			{
				pro_dialog.processbar_show(MainCategory.this);
				super.onPreExecute();
			}		
			@Override
			protected String doInBackground(Void... args) {
				try{
					ArrayList <NameValuePair> postParameters = new ArrayList <NameValuePair>();
					postParameters.add(new BasicNameValuePair("email",""));
					responseString = SimpleHttpClient.executeHttpPost("http://appserver.example/velsania/category_list.php", postParameters);

					// A substring test, so the marker anywhere in the body sends the user to
					// VelsaNiaClass instead of building rows.
					if(responseString.contains("emptydata")){

						jum_to_the_whitepapers();

					}else{

						// Views can only be touched on the UI thread, so this thread just posts
						// the parsing and row building there.
						Thread t1 = new Thread() {
							public void run() {
								try {
									runOnUiThread(new Runnable() {
										public void run() {
											try{
												JSONArray jArray = new JSONArray(responseString);
												// For example, [{"category":"A"},{"category":"B"}]
												// adds rows with ids 1 and 2, each followed by a 10
												// px separator: four children in all.
												for (int i = 0; i < jArray.length(); i++) 
												{
													JSONObject json_data = jArray.getJSONObject(i);	
													category_name=json_data.getString("category");
													
													LinearLayout inner_dynamic_ll=new LinearLayout(MainCategory.this);
													inner_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
													inner_dynamic_ll.setLayoutParams(params_for_button_design);
													inner_dynamic_ll.setId(id);
													
													final TextView tv_result= new TextView(MainCategory.this);
													tv_result.setLayoutParams(params_for_button_design);
													tv_result.setTextColor(Color.parseColor("#000000"));
													tv_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
													tv_result.setGravity(Gravity.CENTER);
													tv_result.setText(category_name);
													tv_result.setId(id);
													inner_dynamic_ll.addView(tv_result);
													
													// Copies id into a final local, because the listener
													// runs later, after id has moved on.
													final int button_id=id;
													inner_dynamic_ll.setOnClickListener(new View.OnClickListener(){
														public void onClick(View v){
														try{
															// The TextView's own id equals button_id, so this
															// lookup returns tv_result itself; its trimmed text
															// becomes the extra.
															TextView result_bt=(TextView)tv_result.findViewById(button_id);
															String category_name_db=result_bt.getText().toString().trim();
															
															Intent subclass=new Intent(MainCategory.this,SubCategory.class);
															subclass.putExtra("category_name", category_name_db);
															startActivity(subclass);
														
														}catch(Exception e){}
													}
												});
													
													id=id+1;
													category_list_ll.addView(inner_dynamic_ll);
													
													View v=new View(MainCategory.this);
													v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10));
													v.setBackgroundColor(Color.parseColor("#e3e3e3"));
													category_list_ll.addView(v);
												}

												Thread.sleep(200);
											}catch(InterruptedException e) {							
												pro_dialog.processbar_isshowing();
												e.printStackTrace();
											} 


											catch (JSONException e) {
												pro_dialog.processbar_isshowing();
												e.printStackTrace();
											}




										}
									});




									pro_dialog.processbar_isshowing();
								}catch (Exception e) {
									pro_dialog.processbar_isshowing();

								}
							}
						};
						t1.start();
					}

				}catch(Exception e){
					// On failure the exception text becomes the returned value.
					responseString = e.toString();
					pro_dialog.processbar_isshowing();
				}
				// onPostExecute does nothing with this result.
				return responseString.trim();
			}

			@Override
			protected void onPostExecute(String result) {
				// you can perform UI operation here
				super.onPostExecute(result);
			}

		}

}
