/*
 * Shows a stored summary of one plan from the new_endowment_plus table, together with the
 * projected fund value at the highest age in projection_835. A licensed user can share the summary
 * as plain text or export it as a PDF. getScalar is the shared one-value query helper, used for
 * the age, the fund value, the cover image name and the PDF file name. The PDF path runs
 * alert_result for a cover choice and stores that choice in the wallpaper table.
 * calculation_with_pdfgenerate then calls pdf.PdfGenerate off the UI thread and opens the result
 * through a FileProvider URI.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import telbeno.ProcessBarCFP;

import java.io.File;
import java.io.IOException;

public class NewEndowmentPlusViewSummary extends Activity
{
	
	TextView name,plans,returns_age,age,fund,premium,term_ppt,grr,returns,disclaimer,sumassured;
	/**
	 * This adapter runs the summary query and is closed after it, then is used again for the
	 * cover-name update; getScalar opens its own adapter instead.
	 */
	TestAdapter dbadapter=new TestAdapter(this);
	Utility license_validatation=new Utility(this);
	ProcessBarCFP pro=new ProcessBarCFP(this);
	NewEndowmentPlusPDF pdf=new NewEndowmentPlusPDF(this);
	/**
	 * Set by the calculation_with_pdfgenerate constructor, so it holds the dialog of the most
	 * recently created export task.
	 */
	ProgressDialog processbar;
	
@Override
protected void onCreate(Bundle savedInstanceState) 
{

	
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_endowment_plus_view_summary);

	name=(TextView)findViewById(R.id.tv_NAME_DATA);
	plans=(TextView)findViewById(R.id.tv_PLAN_NAME_DATA);
	age=(TextView)findViewById(R.id.tv_AGE_DATA);
	fund=(TextView)findViewById(R.id.tv_FUND_DATA);
	premium=(TextView)findViewById(R.id.tv_PREMIUM_DATA);
	term_ppt=(TextView)findViewById(R.id.tv_TERM_PPT_DATA);
	grr=(TextView)findViewById(R.id.tv_GRR_DATA);
	returns=(TextView)findViewById(R.id.tv_RETURN_DATA);
	disclaimer=(TextView)findViewById(R.id.tv_DISCLAIMER);
	sumassured=(TextView)findViewById(R.id.tv_SUMASSURED_DATA);
	returns_age=(TextView)findViewById(R.id.tv_RETURN);
	
	

	
		// Every row overwrites the same views, so when the table holds several rows the screen
		// ends up showing the last one.
		Cursor new_endowment_835 = dbadapter.getTestData("Select * from new_endowment_plus", 0);
		new_endowment_835.moveToFirst();
		 	while (!new_endowment_835.isAfterLast()) 
		 	{

		 		name.setText(new_endowment_835.getString(1));
		 		age.setText(new_endowment_835.getString(2));
		 		plans.setText("835"+ " - " +"New Endowment Plus");
		 		// Joins the fourth and fifth columns with a slash, e.g. values 20 and 15 show as
		 		// "20 / 15".
		 		term_ppt.setText(new_endowment_835.getString(3)+" / "+new_endowment_835.getString(4));
		 		// Puts column 6 first with column 5 in parentheses, e.g. "A" in column 5 and "B"
		 		// in column 6 read as "B(A)".
		 		premium.setText(new_endowment_835.getString(6)+"("+new_endowment_835.getString(5)+")");
		 		sumassured.setText(new_endowment_835.getString(7));
		 		fund.setText(new_endowment_835.getString(8));
		 		grr.setText(new_endowment_835.getString(9)+"%");
		 		
		 
		 		
		 		new_endowment_835.moveToNext();
		 	}
		 		
	new_endowment_835.close();
	dbadapter.close();
	
	// MAX(Age) picks the last projected age; the same subquery in the next query fetches the fund
	// value at that age.
	String return_at_age=getScalar("SELECT MAX(Age) FROM projection_835");
	returns_age.setText("Age ("+return_at_age+")");
	
	String returns_value=this.getScalar("select fund_value from projection_835 where age=(SELECT MAX(Age) FROM projection_835)");
	// The value is parsed as a float and cast to int, which drops the fraction, e.g. "123456.78"
	// shows as 123456; getScalar's fallback "0" shows as 0.
	returns.setText(String.valueOf((int)Float.parseFloat(returns_value)));

	
	disclaimer.setText("Disclaimer : \n" + "1) The figures present in the entire summary are indicative and only for the purpose of understanding the possible benefits from the proposed plan(s). The benefits are not guranteed and the actual result may vary.  \n\n" + "2)Investment risk is borne by the policy holder  \n\n" + "3)Insurance is subject matter of solicitation  \n\n" + "4)Investment is subject to market risk, please read the offer document carefully before investing");
	
	
	
	Button bt_share=(Button)findViewById(R.id.bt_SHARE);
	bt_share.setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View arg0) 
		{
			// Sharing and PDF export both check the license status first and show the paid-version
			// message otherwise.
			if(license_validatation.getlicensestatus())
			{
						String data_to_share="Name : "+name.getText().toString()+
								"\nAge : "+age.getText().toString()+
								"\nPlan : "+plans.getText().toString()+
								"\nFund : "+fund.getText().toString()+
								"\nSum Assured : "+sumassured.getText().toString()+
								"\nInvestment  Premium : "+premium.getText().toString()+
								"\nTerm / PPT : "+term_ppt.getText().toString()+
								"\nGross return rate : "+grr.getText().toString()+
								"\n"+returns_age.getText().toString()+" : "+returns.getText().toString()+"\n\n"+
								disclaimer.getText().toString().replace("\n", "").replace("\r","");

					 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					 sharingIntent.setType("text/plain");
					 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insurance Proposal");
					 sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
					 startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
			else
			{
				alertdialogbox(getResources().getString(R.string.paid_version_message));
			}
		}
		
	});
	Button bt_pdf=(Button)findViewById(R.id.bt_EXPORT_PDF);
	bt_pdf.setOnClickListener(new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if(license_validatation.getlicensestatus())
			{
					alert_result();
			}
			else
			{
				alertdialogbox(getResources().getString(R.string.paid_version_message));
			}
			
		}
	});
	
		
}

//to get scalar value 
public String getScalar(String sqlString)
{
	// Each call creates and opens a fresh adapter. On an empty result moveToFirst fails and
	// getString throws, so the catch returns "0", as it does for any exception inside the try;
	// callers cannot tell a stored "0" from an error.
	String Value="0";
	TestAdapter mDbH=new TestAdapter(this);
	mDbH.createDatabase();
	mDbH.open();
	Cursor testdata = mDbH.getTestData(sqlString, 0);
	try
	{
		testdata.moveToFirst();
		mDbH.close();
		Value=testdata.getString(0);
	}
	catch(Exception e)
	{
		 mDbH.close();
		return "0";
	}
	return Value;
} 
public void alertdialogbox(String msg)
{
	// A single-button notice dialog: the second button of the alert_box layout is hidden and the
	// first one only dismisses.
	final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.alert_box);
	
	
	TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
	TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);
	
	
	textview.setText(getResources().getString(R.string.notification));
	msg_body.setText(msg);
	Button alert_button1=(Button)dialog.findViewById(R.id.alert_button1);
	Button alert_button2=(Button)dialog.findViewById(R.id.alert_button2);
	alert_button1.setText(getResources().getString(R.string.ok));
	alert_button2.setVisibility(View.GONE);
	alert_button1.setOnClickListener(new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			dialog.dismiss();
		}

	});
	
	dialog.show();
}

public void alert_result()
{
	// The picker dialog is built inside runOnUiThread, so the views and dialog are always created
	// on the main thread whoever calls this.
	runOnUiThread(new Runnable() 
	{
		
		@Override
		public void run() 
		{
			final Dialog dialog = new Dialog(NewEndowmentPlusViewSummary.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.cover_image_pdf);
			
			
			TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
			TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);
			final Spinner image_spinner=(Spinner)dialog.findViewById(R.id.sp_IMAGE_NAMES);

			textview.setText("Select the Cover Page");
			msg_body.setVisibility(View.GONE);
			Button alert_button1=(Button)dialog.findViewById(R.id.alert_button1);
			Button alert_button2=(Button)dialog.findViewById(R.id.alert_button2);
			alert_button1.setText("Cancel");
			alert_button2.setText("Continue");

			try
			{
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewEndowmentPlusViewSummary.this,android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Each asset under "wallpapers" becomes an entry with ".png" removed, e.g.
				// "blue.png" lists as "blue"; if listing the assets throws, the outer catch leaves
				// the spinner without an adapter.
				String[] asset_names = getAssets().list("wallpapers");
				for (String asset_name : asset_names)
				{
				try
					{
						String filename = asset_name.replace(".png", "");
						adapter.add(filename);
					} 
				catch (Exception e)
				{
				}
			 }
				image_spinner.setAdapter(adapter);
				// Preselects the name last saved in the wallpaper table; getPosition returns -1
				// when that name is not among the listed assets.
				String db_cover_image_name=getScalar("select file_name from  wallpaper");
				int spinnerPostion = adapter.getPosition(db_cover_image_name);
				image_spinner.setSelection(spinnerPostion);
		} catch (Exception e) {}

			alert_button1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}

			});
		alert_button2.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
				Spinner image_spinner;
				image_spinner = (Spinner) dialog.findViewById(R.id.sp_IMAGE_NAMES);
				// With an empty spinner getSelectedItem is null, and the dialog stays open.
				Object selected_item=image_spinner.getSelectedItem();
				if(selected_item==null)
				{
					Toast.makeText(NewEndowmentPlusViewSummary.this,"Select the Cover Page",Toast.LENGTH_SHORT).show();
					return;
				}
				String file_name_for_open=selected_item.toString();
		
				String Sqlstatement;
				// The chosen name is saved before the task starts, and it is the name the picker
				// preselects the next time it opens.
				Sqlstatement = "update wallpaper set file_name='" + file_name_for_open + "'";
				dbadapter.datainsert(Sqlstatement);
		
				dialog.dismiss();
				// Each export creates a new task instance, since an AsyncTask can be executed only
				// once.
				new	calculation_with_pdfgenerate(NewEndowmentPlusViewSummary.this).execute();
			}
	
		});
		dialog.show();
		}
	});
}

/**
 * Background PDF export: the constructor prepares the progress dialog, doInBackground reports
 * whether generation succeeded, and onPostExecute either opens the file or shows a failure toast.
 */
public class calculation_with_pdfgenerate extends AsyncTask<Void, Integer, Boolean> 
{
	public calculation_with_pdfgenerate(Context activity)
	{
		 
			processbar = pro.processbar_settings(NewEndowmentPlusViewSummary.this);
		    // Cancelling the progress dialog cancels the task with interruption; a cancelled
		    // AsyncTask gets onCancelled instead of onPostExecute.
		    processbar.setOnCancelListener(new DialogInterface.OnCancelListener()
		    {
		    	@Override
		    	public void onCancel(DialogInterface arg0)
		    	{
		    		calculation_with_pdfgenerate.this.cancel(true);
		    	}
		    });
	}
	

@Override
protected void onPreExecute() 
{
	super.onPreExecute();
}

@Override
protected Boolean doInBackground(Void... params) 
{
	// Any exception from PdfGenerate becomes false, so onPostExecute only has to handle a success
	// flag.
	Boolean b = false;
	try 
	{
	
		boolean pdf_response=pdf.PdfGenerate();
		if(pdf_response)
		{
			b=true;
		}
		else
		{
			b=false;
		}
		

	} 
		catch (Exception e)
		{
			b=false;
			

		}
	return b;
}

@Override
protected void onPostExecute(Boolean result) 
{

	if (result == true)
	{

		try
		{
				String name_la="";
				// The file name comes from the stored plan holder's name, e.g. a name "Client" is
				// looked for as superplans/Client.pdf under external storage.
				name_la=getScalar("select name from new_endowment_plus");

				File base_dir = new File(Environment.getExternalStorageDirectory() + File.separator+"superplans");
				File file = new File(base_dir, name_la+".pdf");
				// Canonical paths resolve ".." and links, so a name such as "../x" that lands
				// outside the superplans folder raises an IOException and ends in the catch below.
				if (!file.getCanonicalPath().startsWith(base_dir.getCanonicalPath() + File.separator))
				{
					throw new IOException("Invalid file name");
				}
				// pro.processbar_isshowing is called on each outcome of onPostExecute: success,
				// caught failure and generation failure.
				pro.processbar_isshowing();
				// The authority string has to match the FileProvider declared for the app; the
				// read grant lets the chosen PDF viewer open the content URI.
				Uri path = FileProvider.getUriForFile(NewEndowmentPlusViewSummary.this, "com.fenlelia.superplans.provider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(path, "application/pdf");
				Toast.makeText(NewEndowmentPlusViewSummary.this,"PDF Generated",Toast.LENGTH_SHORT).show();
				startActivity(intent);
		
		}
		 catch (Exception e) 
		 {

			 // Also reached when no installed app can open the PDF, because startActivity then
			 // throws.
			 Toast.makeText(NewEndowmentPlusViewSummary.this, getResources().getString(R.string.pdf_reader_msg), Toast.LENGTH_SHORT).show();
			 pro.processbar_isshowing();
			 

		 }

	}
	else
	{
		// Reached when PdfGenerate returned false or threw.
		pro.processbar_isshowing();
		Toast.makeText(NewEndowmentPlusViewSummary.this, "error", Toast.LENGTH_SHORT).show();
	}
		super.onPostExecute(result);

	}

}

}
