/*
 * Lets the user pick a wallpaper from the PNG files bundled under the assets folder "wallpapers",
 * preview it, and save the choice as the single file_name value in the wallpaper table. onCreate
 * first reads the saved name from the database, then lists and copies the assets to external
 * storage while filling the spinner, and preselects the saved entry. Picking a spinner item
 * previews that asset. The button writes the chosen name back and closes the screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallPapers extends Activity {
	/**
	 * Set by both listing methods to the most recent name with ".png" removed.
	 */
	String filename;
	ImageView wall;
	Spinner file_list;
	/**
	 * Saved wallpaper name, read once in onCreate and matched against the spinner entries to
	 * preselect one.
	 */
	String db_file_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper);
		wall = (ImageView) findViewById(R.id.wall);
		file_list = (Spinner) findViewById(R.id.sp_LIST_FILES);
		// Must run before getAssetAppFolder, because that method looks this value up to choose the
		// initial spinner position.
		db_file_name=getScalar("select file_name from wallpaper");

		

		try {
			// Failures are only printed, so the screen still opens even when listing or copying
			// fails.
			this.getAssetAppFolder("wallpapers");
		} catch (Exception e) {
			e.printStackTrace();
		}

		file_list
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						try {
							// Spinner entries carry no extension, and openfile adds ".png" back
							// when it builds the asset path.
							String file_name_for_open = file_list
									.getSelectedItem().toString();
							openfile(file_name_for_open);
						} catch (Exception e) {

						}
					}

					public void onNothingSelected(AdapterView<?> parentView) {

					}
				});

		Button button_image = (Button) findViewById(R.id.bt_image);
		button_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String file_name_for_open = file_list.getSelectedItem()
						.toString();
				// The database is created if needed and opened before the update, then closed
				// before finish returns to the calling screen.
				TestAdapter mDbH = new TestAdapter(WallPapers.this);
				mDbH.createDatabase();
				mDbH.open();
				// escape quotes so the name cannot break out of the SQL literal
				String Sqlstatement = "update wallpaper set file_name='" + file_name_for_open.replace("'", "''") + "'";
				mDbH.datainsert(Sqlstatement);
				mDbH.close();
				WallPapers.this.finish();
			}
		});

	}

	private void getAssetAppFolder(String dir) throws Exception {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String[] asset_names;

		// This creates the folder named by dir on external storage; copyToDisk writes into
		// "sptemplates" and creates that folder itself when it does not exist.
		File f = new File(Environment.getExternalStorageDirectory() + "/" + dir);
		InputStream is;
		if (f.exists() && f.isDirectory())
			;
		else
			f.mkdirs();

		AssetManager am = getAssets();

		asset_names = am.list(dir);
		// For example, "sky.png" is shown as "sky" and copied to sptemplates/sky.png. If opening
		// the entry throws, as it does for a subfolder, the catch lists dir/asset_name as a folder
		// instead, and that call builds and sets its own adapter.
		for (String asset_name : asset_names) {
			try {
				filename = asset_name.replace(".png", "");;
				adapter.add(filename);
				is = am.open(dir + "/" + asset_name);
				copyToDisk(dir, asset_name, is);
			} catch (Exception e) {
				getAssetAppFolder(dir + "/" + asset_name);
			}
			
		}
	
		file_list.setAdapter(adapter);
		 // If the saved name is "sky", this finds the index of the entry "sky".
		 int spinnerPostion = adapter.getPosition(db_file_name);
		file_list.setSelection(spinnerPostion); 
		

	}

	/**
	 * Walks the asset folder the same way as getAssetAppFolder, but leaves building the spinner
	 * list to copyToDisk2, which runs once per copied file.
	 */
	private void getAssetAppFolder2(String dir) throws Exception {
		String[] asset_names;
		InputStream is;
		AssetManager am = getAssets();
		asset_names = am.list(dir);
		for (String asset_name : asset_names) {
			try {
				is = am.open(dir + "/" + asset_name);
				copyToDisk2(dir, asset_name, is);
			} catch (Exception e) {
				getAssetAppFolder2(dir + "/" + asset_name);
			}
		}

	}

	public void copyToDisk2(String dir, String name, InputStream is)
			throws IOException {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String templates_dir, myPath;
		File f = new File(Environment.getExternalStorageDirectory() + "/" + dir);
		String[] fileNames;
		if (f.exists() && f.isDirectory())
			;
		else
			f.mkdirs();

		byte[] buffer = new byte[2048];
		templates_dir = "sptemplates";
		int size;
		// create new file after resolving path for it
		FileOutputStream fout = (new FileOutputStream(
				Environment.getExternalStorageDirectory() + "/"
						+ templates_dir + "/" + name));
		// write file's content to its new place
		BufferedOutputStream bufferOut = new BufferedOutputStream(fout,
				buffer.length);
		while ((size = is.read(buffer, 0, buffer.length)) != -1) {
			bufferOut.write(buffer, 0, size);
		}

		bufferOut.flush();
		bufferOut.close();
		is.close();
		fout.close();
		myPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + templates_dir + "/";
		File file = new File(myPath);

		// Lists the sptemplates folder rather than dir, so every earlier copy also appears. Any
		// name containing "png" is kept, for example "a.png" becomes "a".
		fileNames = file.list();
		// Put all the png names into the adapter
		for (String fileName : fileNames) {
			if (fileName.contains("png")) {
				filename = fileName.replace(".png", "");
				adapter.add(filename);
			}
		}
		
		file_list.setAdapter(adapter);
		 int spinnerPostion = adapter.getPosition(db_file_name);
		file_list.setSelection(spinnerPostion); 
		

	}

	/**
	 * The copy always lands in sptemplates under the same name, whatever dir is. The input stream
	 * is closed here once the copy is done.
	 */
	public void copyToDisk(String dir, String name, InputStream is)
			throws IOException {
		byte[] buffer = new byte[2048];
		int size;
		// create new file after resolving path for it
		new File(Environment.getExternalStorageDirectory() + "/" + ("sptemplates")).mkdirs();
		FileOutputStream fout = (new FileOutputStream(
				Environment.getExternalStorageDirectory() + "/"
						+ ("sptemplates") + "/" + name));
		// write file's content to its new place
		BufferedOutputStream bufferOut = new BufferedOutputStream(fout,
				buffer.length);
		while ((size = is.read(buffer, 0, buffer.length)) != -1) {
			bufferOut.write(buffer, 0, size);
		}

		// Flushing and closing the buffered stream pushes the last partial buffer into fout before
		// the file is released.
		bufferOut.flush();
		bufferOut.close();
		is.close();
		fout.close();

	}

	/**
	 * Shows the named wallpaper from the assets.
	 * 
	 * @param file
	 */

	public void openfile(String file) {
		// Reads from the bundled assets, not from the copied files. On an IOException the current
		// image stays as it was.
		Drawable d = null;
		try {
			d = Drawable.createFromStream(getAssets().open(
					"wallpapers/" + file + ".png"), null);
			wall.setImageDrawable(d);
		} catch (IOException e) {

		}
	}
	  /**
	   * Returns column 0 of the first row, or "0" when the cursor cannot be read, for example when
	   * the query returns no rows.
	   */
	  public String getScalar(String sqlString) {
	        TestAdapter mDbH = new TestAdapter(this);
	        mDbH.createDatabase();
	        mDbH.open();
	        Cursor testdata = mDbH.getTestData(sqlString, 0);
	        try {
	            testdata.moveToFirst();
	            mDbH.close();
	            return testdata.getString(0);
	        } catch (Exception e) {
	            mDbH.close();
	            return "0";
	        }

	    }
}
