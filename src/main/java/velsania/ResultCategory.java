/*
 * Shows the detail list for one item, named by the "url" extra, and lets the user share it as an
 * image. velsania_get_discription posts the url to the server. The JSON array is parsed on the UI
 * thread into the parallel lists imageurl and imagetitle. getListData then turns these into
 * ListItem objects for a CustomListMainAdapter. A tap near the right end of the logo text draws
 * the list view into a PNG, writes it to external storage, and offers it through a share chooser
 * via a FileProvider URI.
 */
package velsania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.SimpleHttpClient;
import com.fenlelia.superplans.TestAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import policy_service.ProcessBar;

public class ResultCategory extends Activity {
	String url;
	/**
	 * Parallel to imagetitle: index i of both lists describes one entry. Both are appended
	 * together per JSON element and never cleared.
	 */
	ArrayList<String> imageurl = new ArrayList<String>();
	ArrayList<String> imagetitle = new ArrayList<String>();
	ListView listView; 
	TestAdapter db = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	ProgressDialog progressBar;

	@Override   
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_category);

		url = getIntent().getStringExtra("url");
		listView = (ListView) findViewById(R.id.lv_category_discription);

		new velsania_get_discription(ResultCategory.this).execute();


		final TextView logo_text=(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only when the finger lifts, so one tap shares once. The listener returns
				// true for every event, so the view consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float x=event.getX();
					int width=logo_text.getWidth();

					try{
						// x is relative to the view's left edge; with a width of 600 only taps
						// where x is above 485 share.
						if(x>(width-115)){
							// Captures only what the list view currently draws, that is, its
							// visible rows.
							Bitmap bitmap = loadBitmapFromView(findViewById(R.id.lv_category_discription));
							String extranal_source = Environment.getExternalStorageDirectory().getAbsolutePath();
							String image_name= extranal_source+"/velsania_share.png";
							File file = new File(image_name);
							// Removes the previous share file so the new PNG replaces it.
							if (file.exists()) file.delete();
							FileOutputStream fileoutputstream1 = new FileOutputStream(image_name);
							// PNG is lossless, so the quality value 100 has no effect.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream1);

							if (fileoutputstream1 != null) {
								try {
									fileoutputstream1.close();
								} catch (IOException ioexception2) {
									ioexception2.printStackTrace();
								}
							}
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							// The authority must match a provider declared for the app, and the
							// file must lie in a path it exposes; otherwise getUriForFile throws
							// and the catch below drops the share.
							android.net.Uri uri =FileProvider.getUriForFile(ResultCategory.this, "com.fenlelia.superplans.provider", file);
							// Lets the receiving app read the content URI.
							sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

							sharingIntent.setType("image/*");
							sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent.createChooser(sharingIntent, "Share via"));


						}   
					}catch(Exception e){}

				}
				return true;
			}
		});




	}
	/**
	 * Builds one ListItem per URL, pairing it with the title at the same index; this relies on
	 * both lists having equal length, which filling them together per element ensures.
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
	private class velsania_get_discription extends AsyncTask<Void, Integer, String> {
		velsania_get_discription (Context activity){
			progressBar = pro_dialog.processbar_settings(ResultCategory.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					velsania_get_discription.this.cancel(true);
				}
			});
		}

		String responseString = null;
		@Override
		protected void onPreExecute()
		{
			pro_dialog.processbar_show(ResultCategory.this);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... args) {
			try{
				ArrayList <NameValuePair> postParameters = new ArrayList <NameValuePair>();
				postParameters.add(new BasicNameValuePair("url",url));
				responseString = SimpleHttpClient.executeHttpPost("http://appserver.example/velsania/description_of_category.php", postParameters);

				Thread t1 = new Thread() {
					public void run() {
						try {
							try {

								runOnUiThread(new Runnable() {
									public void run() {
										try{
											// Parsing and adapter setup run together on the UI
											// thread; any error leaves the list without an adapter
											// and is ignored.
											JSONArray jArray = new JSONArray(responseString);
											for (int i = 0; i < jArray.length(); i++) 
											{
												JSONObject json_data = jArray.getJSONObject(i);	
												imageurl.add(json_data.getString("main_images"));
												imagetitle.add(json_data.getString("main_image_text"));	
											}
											ArrayList<ListItem> listData = getListData();

											listView.setAdapter(new CustomListMainAdapter(ResultCategory.this, listData));

										}catch(Exception e){}




									}


								});
								// Waits 100 ms after posting the UI work, then calls
								// processbar_isshowing on the worker thread.
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							pro_dialog.processbar_isshowing();
						}catch(Exception e){pro_dialog.processbar_isshowing();}
					}
				};
				t1.start();

			}catch(Exception e){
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
	 * Needs a laid-out view: a zero width or height makes createBitmap throw. At ARGB_8888 each
	 * pixel takes 4 bytes, so a 1080 x 1500 view needs 6,480,000 bytes.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}
}
