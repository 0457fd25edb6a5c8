/*
 * Screen with three buttons, each of which opens a dialog that asks for a policy number and then
 * hands the typed request to WhatsApp as a prefilled chat message. The target phone number comes
 * from the launching intent's "whatsapp" extra, read once in onCreate and used by every later
 * Share click. Each button passes a fixed heading and a type key to setPolicyTracker. Only the
 * premium paid statement type also shows a sum assured field.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.URLEncoder;

public class PolicyTracker extends Activity {

	Button PolicyStatus,LoanSurrender,PremiumPaidStmt;
	String whatsapp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_tracker);
		
		PolicyStatus = (Button)findViewById(R.id.PolicyStatus);
		LoanSurrender = (Button)findViewById(R.id.LoanSurrender);
		PremiumPaidStmt = (Button)findViewById(R.id.PremiumPaidStmt);

		// Read before any button can be clicked, so every dialog built later sees the same number.
		whatsapp = getIntent().getStringExtra("whatsapp");

		PolicyStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String data = "Get Policy Status";
				setPolicyTracker(data,"PolicyStatus");
			}
		});

		LoanSurrender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String data = "Get Loan Value";
				setPolicyTracker(data,"LoanSurrender");
			}
		});

		PremiumPaidStmt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String data = "Get Premium Paid Statement";
				setPolicyTracker(data,"PremiumPaidStmt");
			}
		});
	}

	/**
	 * data becomes the first line of the message; type only decides whether the sum assured row is
	 * shown.
	 */
	private void setPolicyTracker(String data, String type) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box_policy_tracker);

		LinearLayout llPolicyNumber = (LinearLayout) dialog.findViewById(R.id.llPolicyNumber);
		LinearLayout llSumAssured = (LinearLayout) dialog.findViewById(R.id.llSumAssured);
		final EditText PolicyNumber = (EditText) dialog.findViewById(R.id.PolicyNumber);
		final EditText SumAssured = (EditText) dialog.findViewById(R.id.SumAssured);
		Button Share = (Button) dialog.findViewById(R.id.Share);
		final String finalData = data;

		llSumAssured.setVisibility(View.GONE);
		if(type.equals("PremiumPaidStmt"))
		{
			llSumAssured.setVisibility(View.VISIBLE);
		}

		Share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View collectionView) {

				String policyNo = PolicyNumber.getText().toString();
				String sumAssured = SumAssured.getText().toString();

				String formMessage = finalData + "\n\n";
				formMessage=formMessage + "Policy No: " + policyNo +"\n" ;
				// The sum assured line is added only when that box holds text, e.g. "Get Premium
				// Paid Statement\n\nPolicy No: 12345\nSum Assured: 500000". For the other two
				// types, only the heading and policy number are sent while the box is empty.
				if(!sumAssured.equals("")){
					formMessage=formMessage + "Sum Assured: "+ sumAssured;
				}
				PackageManager pm = getApplicationContext().getPackageManager();
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				try {
					// Open a WhatsApp chat with the configured number, prefilled with the request
					String url = "https://api.whatsapp.com/send?phone=" + whatsapp + "&text=" + URLEncoder.encode(formMessage, "UTF-8");
					// Because the intent is limited to the WhatsApp package, resolveActivity
					// returns null when that app is not installed, and then nothing is started.
					sendIntent.setPackage("com.whatsapp");
					sendIntent.setData(Uri.parse(url));
					if (sendIntent.resolveActivity(pm) != null) {
						startActivity(sendIntent);
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not the chat opened or an exception was caught.
				dialog.dismiss();
			}});

		dialog.show();

	}

}
