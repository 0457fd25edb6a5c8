/*
 * Builds a license activation instruction from the email and password passed in the intent and
 * sends it as plain text. The text is written into Message first, and the Submit button sends
 * whatever Message holds at click time.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShareLicenseSendMsg extends Activity {

	TextView Message;
	Button Submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_license_send_msg);

		Intent intent = getIntent();

		// Only email and password appear in the text; the other extras are read but not shown.
		String name = intent.getStringExtra("name");
		String email = intent.getStringExtra("email");
		String phone = intent.getStringExtra("phone");
		String pincode = intent.getStringExtra("pincode");
		String password = intent.getStringExtra("password");
		String expiry_date = intent.getStringExtra("expiry_date");
		
		Message = (TextView) findViewById(R.id.Message);
		Submit = (Button) findViewById(R.id.Submit);
		
		Message.setText("Go to activate license in app.\n\nClick activate by Password\n\nType Email as "+email+" and Password as "+password+"\n\nClick Get License");
		
		Submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = Message.getText().toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                // Sends without a chooser and then closes this screen, so returning from the
                // target app does not land here.
                startActivity(sendIntent);
                finish();
			}
		});
	}
	
    @Override
    public void onBackPressed() {
    	// Back always opens MainActivity rather than returning to the previous screen.
    	Intent intent = new Intent(ShareLicenseSendMsg.this, MainActivity.class);
		startActivity(intent);
		finish();
    }
}
