/*
 * Opens the message screen, logs how many rows the send_message table holds, then walks that table
 * and logs each message text. Each database read opens its own TestAdapter, so no connection is
 * shared between calls.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

public class CommunicationMessage extends Activity {
	ListView listView;
	CommunicationMsgAdapter communicationMsgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communication_message);
		listView = (ListView) findViewById(R.id.ListViewCatalog);
		StaticFeeds.Clear_Communication_message();

		
		// to count rows
		String count = getScalar("select count(*) from send_message");
		// count is the count(*) text from getScalar, or "0" when reading its first row throws.
		Log.e("count111", count);
		getAllcontents();

		Log.e("count", "" + StaticFeeds.communication_message.size());

	}
	
	/**
	 * Reads every send_message row from first to last and logs column 1 of each; the loop stops
	 * once the cursor passes the last row, so an empty table logs nothing.
	 */
	public void getAllcontents() {
		TestAdapter testAdapter = new TestAdapter(this);
		testAdapter.createDatabase();
		testAdapter.open();
		
		// to get All Contents list
		String messages_sql = "select * from send_message";

		Cursor messages_cursor = testAdapter.getTestData(messages_sql, 0);
		messages_cursor.moveToFirst();


		while (messages_cursor.isAfterLast() == false) {

			String message = messages_cursor.getString(1);
			
				Log.e("message", message);
			
			 messages_cursor.moveToNext();
		}

	}



	// fetching queries
	public String getScalar(String sqlString) {
		String returnval = "0";
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			returnval = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
		}
		return returnval;
	}
}
