/*
 * Shows two brochure layouts stamped with the agent's name, email, phone and code from
 * agent_details, and lets either one be shared as an image. A Share click posts a task that
 * renders its layout to a bitmap with captureScreen. saveImage then writes the bitmap as a PNG
 * into the sptemplates folder of external storage, and sendEmailAction offers that file through a
 * FileProvider content URI in a share chooser. Both buttons write to the same bitmap field.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CancerCarePlanBrochures extends Activity {

	Button Share1, Share2;
	TextView Name1, Name2, InsuranceAdvisor1, InsuranceAdvisor2, Email1,
			Email2, Call1, Call2;

	Bitmap bitmap;
	RelativeLayout AgentInfo1, AgentInfo2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancer_care_plan_brochures);

		Name1 = (TextView) findViewById(R.id.txtName1);
		InsuranceAdvisor1 = (TextView) findViewById(R.id.txtInsuranceAdvisor1);
		Email1 = (TextView) findViewById(R.id.txtEmail1);
		Call1 = (TextView) findViewById(R.id.txtCallNo1);

		Name2 = (TextView) findViewById(R.id.txtName2);
		InsuranceAdvisor2 = (TextView) findViewById(R.id.txtInsuranceAdvisor2);
		Email2 = (TextView) findViewById(R.id.txtEmail2);
		Call2 = (TextView) findViewById(R.id.txtCallNo2);

		Share1 = (Button) findViewById(R.id.Share1);
		Share2 = (Button) findViewById(R.id.Share2);

		AgentInfo1 = (RelativeLayout) findViewById(R.id.AgentInfo1);
		AgentInfo2 = (RelativeLayout) findViewById(R.id.AgentInfo2);

		// Each getScalar call opens the database anew, so these eight calls run the same four
		// queries twice, once per brochure; a failed query shows "0" in place of the value.
		Name1.setText(" " + getScalar("select agent_name from agent_details"));
		Email1.setText(" " + getScalar("select email from agent_details"));
		Call1.setText(" Ph No." + getScalar("select phone from agent_details"));
		InsuranceAdvisor1.setText(getScalar("select AGENT_CODE from agent_details"));

		Name2.setText(" " + getScalar("select agent_name from agent_details"));
		Email2.setText(" " + getScalar("select email from agent_details"));
		Call2.setText(" Ph No." + getScalar("select phone from agent_details"));
		InsuranceAdvisor2.setText(getScalar("select AGENT_CODE from agent_details"));

		Typeface typefaceName = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "font/a1.ttf");
		Name1.setTypeface(typefaceName);
		Name2.setTypeface(typefaceName);
		Typeface.createFromAsset(
				getApplicationContext().getAssets(), "font/a2.ttf");

		Share1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// post runs the capture later on the UI thread, after work already queued there,
				// such as a pending layout pass that sets the measured size captureScreen relies
				// on.
				AgentInfo1.post(new Runnable() {
					public void run() {
						bitmap = captureScreen(AgentInfo1);
						try {
							if (bitmap != null) {
								saveImage(bitmap, "CancerCareBrochure1.png");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});

		Share2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentInfo2.post(new Runnable() {
					public void run() {
						bitmap = captureScreen(AgentInfo2);
						try {
							if (bitmap != null) {
								saveImage(bitmap, "CancerCareBrochure2.png");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});
	}

	/**
	 * Draws v onto a new ARGB_8888 bitmap of v's measured size, or returns null if v is null. An
	 * unmeasured view has width or height 0, which makes createBitmap throw; the error is logged
	 * and null is returned, so the caller skips saving.
	 */
	static public Bitmap captureScreen(View v) {
		Bitmap screenshot = null;
		try {

			if (v != null) {

				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);

			}

		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	/**
	 * mkdir creates only the last folder level, and its false result for an existing folder is
	 * ignored. The PNG is compressed fully into memory and then written in one call; the quality
	 * value 100 has no effect on lossless PNG. An IOException is logged and no share follows.
	 */
	public void saveImage(Bitmap bitmap, String imageName) {
		try {
			String foldername = "sptemplates";
			File direct = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + foldername + "/");
			direct.mkdir();

			Log.e("myPath", "Created");
			String myPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + foldername + "/";
			Log.e("myPath", myPath);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			File file = new File(myPath, imageName);
			// createNewFile returns false for an existing file, but the stream opened next
			// truncates it, so a repeat share of the same brochure replaces the old image.
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(bytes.toByteArray());
			fo.close();
			sendEmailAction(file);
		} catch (IOException e) {
			Log.e("IO Error", String.valueOf(e.getMessage()));
		}
	}

	public void sendEmailAction(File file) {
		String message = "";
		try {
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.setType("text/plain");
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
			whatsappIntent.setType("image/*");
			whatsappIntent.putExtra(Intent.EXTRA_STREAM,
					FileProvider.getUriForFile(CancerCarePlanBrochures.this, "com.fenlelia.superplans.provider", file));
			// Lets the app picked in the chooser read the content URI without any storage
			// permission of its own.
			whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(whatsappIntent,
					"Share Brochure using"));

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG)
					.show();

		}
	}

	/**
	 * First column of the first row as text, or "0" on any exception, for example when
	 * agent_details is empty.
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

	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(this, ViewCancerCareSummary.class);
		startActivity(myIntent);
		finish();
	}
}
