/*
 * Shows every row of send_message in a list. onCreate clears the static message lists in
 * StaticFeeds, getAllcontents appends each row's id and text to them, and only then is
 * CommunicationMsgAdapter built over those lists. Clearing first keeps a reopened screen from
 * doubling the entries.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

public class CommMessages extends Activity {
	
	ListView listView;
	CommunicationMsgAdapter communicationMsgAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_messages);
		listView=(ListView)findViewById(R.id.ListViewCatalog);
		StaticFeeds.Clear_Communication_message();
		String count=getScalar("select count(*) from send_message");
		Log.e("count111", count);
		getAllcontents();
		Log.e("count", ""+StaticFeeds.communication_message.size());
	    communicationMsgAdapter = new CommunicationMsgAdapter(getApplicationContext(), R.layout.communication_msg_list_view, StaticFeeds.communication_message_id, StaticFeeds.communication_message);

		listView.setAdapter(communicationMsgAdapter);
}
	
	
	
	public void getAllcontents() {

		TestAdapter testAdapter = new TestAdapter(CommMessages.this);

		testAdapter.createDatabase();
		testAdapter.open();

		Cursor cursor = testAdapter.getTestData("select * from send_message",
				0);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			// Columns are read by position, so the first two columns of send_message must be the
			// id and the message text.
			String id = cursor.getString(0);
			String message = cursor.getString(1);
			Log.e("message", message);

			StaticFeeds.Add_Message_Data(id, message);

			cursor.moveToNext();
		}
	}
	
	/**
	 * First column of the first row as text, or "0" on any exception.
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
