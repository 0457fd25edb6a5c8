/*
 * Sends an automatic text reply to a caller whose call starts ringing, using a message and agent
 * name read from the app database. Each broadcast registers a PhoneCallListener; on a ringing
 * state it reads the sms_shooter settings and sends once while the static counter is 0, and
 * answering or the phone going idle resets the counter.
 */
package com.fenlelia.superplans;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class IncomingBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static so every listener and receiver instance shares it; 0 means no reply has been sent for
	 * the current ring.
	 */
	private static int counter = 0;
	/**
	 * Set on each broadcast and read later by the listener callbacks, so it holds the most recent
	 * context.
	 */
	private Context ctx;
	String TAG = "IncomingBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "onReceive");
		ctx = context;
		PhoneCallListener phoneListener = new PhoneCallListener();
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A new listener is registered on every broadcast, so several can be active during a call;
		// the shared counter stops them from each sending a reply for the same ring, and each
		// removes itself once the phone is idle again.
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	private class PhoneCallListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String number) {
			if (TelephonyManager.CALL_STATE_RINGING == state) {
				// getScalar returns "0" when a query fails, so a missing setting never equals
				// "yes" and nothing is sent.
				String allow_sms = getScalar(ctx, "Select allow_sms from sms_shooter");
				String message = getScalar(ctx, "Select message from sms_shooter");
				String name = getScalar(ctx, "Select AGENT_NAME from AGENT_DETAILS");
				getScalar(ctx, "Select EMAIL from AGENT_DETAILS");
				getScalar(ctx, "Select PHONE from AGENT_DETAILS");
				
				if (allow_sms.equals("yes") && counter == 0) {
					Log.e(TAG, "sendsms  --  " + counter);
					String sms_message = "";
					// The stored value "default" selects the built-in thank-you text; any other
					// value is sent followed by a blank line and the agent name.
					if (message.equals("default"))
						sms_message = "Thanks for getting connected with us.\n-"
								+ name;
					else
						sms_message = message + "\n\n" + name;
					sendsms(ctx, number, sms_message);
					counter++;
				}
			}
			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				counter = 0;
			}

			if (state == TelephonyManager.CALL_STATE_IDLE) {
				counter = 0;
				((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
						.listen(this, PhoneStateListener.LISTEN_NONE);

			}
		}
	}

	public void sendsms(Context context, String number, String message) {
		// A null or empty number shows a toast instead of sending.
		if ((number == null) || (number.equals(""))) {
			Toast.makeText(context, "Please Enter a Valid Phone Number",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				SmsManager sms = SmsManager.getDefault();
				
				// divideMessage splits text longer than one SMS into parts, each sent separately
				// to the same number.
				List<String> messages=sms.divideMessage(message);
				for(String msg:messages)
				{
					
					PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
					PendingIntent deliveredIntent = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
					sms.sendTextMessage(number,null,msg,sentIntent,deliveredIntent);					
					
				}
				
			} catch (Exception e) {
				Log.e("Exception", "" + e.getMessage());
			}
		}
	}
	
	/**
	 * Returns the first column of the first row, or "0" on any exception.
	 */
	public String getScalar(Context context,String sqlString)
	{
		String result="0";
		TestAdapter mDbH = new TestAdapter(context);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata=mDbH.getTestData(sqlString,0);
		try
		{
			testdata.moveToFirst();
			mDbH.close();
			result=testdata.getString(0);
		}
		catch(Exception e)
		{
			mDbH.close();
			result="0";
		}				
		return result;
		
	}

}
