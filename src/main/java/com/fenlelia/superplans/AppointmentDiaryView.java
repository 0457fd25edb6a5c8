/*
 * Lists every row of the appointment_diary table as a stacked card of label and value pairs with a
 * delete button, and lets the user remove an entry after confirming. onCreate starts
 * Displaylistview, which shows the progress dialog and waits one second off the UI thread. It then
 * builds the cards in onPostExecute from a cursor over the table. Each card, its date and time
 * value views and its delete button share one numeric id taken from id_for_due_list_button, and
 * the delete handler uses that id to find them again. Confirming a delete passes the shown name,
 * date and time to delete_row_in_member_list_for_duelist, which turns them back into stored form
 * and deletes one matching row; the card is then removed from list_members_ll.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import policy_service.ProcessBar;

public class AppointmentDiaryView extends Activity
{
	/**
	 * Used here only for the one-button notice when the table is empty.
	 */
	Utility ui_load_class = new Utility(this);
	TestAdapter db = new TestAdapter(this);
	/**
	 * Builds and shows the progress dialog; progressBar keeps the dialog it returns so the task
	 * can attach a cancel listener to it.
	 */
	ProcessBar pro_dialog=new ProcessBar(this);
	ProgressDialog  progressBar;
	/**
	 * Filled by onPostExecute and shrunk one card at a time by the delete confirmation.
	 */
	LinearLayout list_members_ll;
	/**
	 * Next id to hand out; it starts at 1 and rises by one per card, so the first card's views
	 * carry 1 and the second card's carry 2.
	 */
	int id_for_due_list_button=1;
	String policy_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_diary_view);
		// The task is created with the activity, and its constructor prepares the dialog before
		// execute runs.
		new Displaylistview(this).execute();
	}
	
	/**
	 * AsyncTask whose background step only waits; all database reading and view building happen in
	 * onPostExecute on the UI thread.
	 */
	class Displaylistview extends AsyncTask<Void, Integer, String>
	{
		/**
		 * Set true only when doInBackground reaches its end, and onPostExecute builds nothing
		 * unless it is set.
		 */
		boolean tracker=false;
		public Displaylistview(Context activity)
		{
			// Built in the constructor so the cancel listener is in place before onPreExecute
			// shows the dialog. Cancelling the dialog calls cancel(true), which interrupts the
			// sleep, and a cancelled AsyncTask gets onCancelled instead of onPostExecute, so no
			// cards are built.
			progressBar=pro_dialog.processbar_settings(AppointmentDiaryView.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
			public void onCancel(DialogInterface dialog)
			{
			cancel(true);
			}
			});
		}
		@Override
		protected void onPreExecute()
		{
			pro_dialog.processbar_show(AppointmentDiaryView.this);
			 super.onPreExecute();
		}
		@Override
		public String doInBackground(Void... params)
		{
			 try
		       {
		           // The one-second pause keeps the progress dialog on screen before the list
		           // appears; an interrupt is swallowed by the empty catch.
		           Thread.sleep(1000);
		       }
		       catch(Exception e) { }
			 tracker=true;
		     return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			if(tracker==true)
			{
				try
				{
					list_members_ll=(LinearLayout)findViewById(R.id.ll_VIEW_LIST);
					// Full-size params shared by every card and every delete button.
					LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
					list_members_ll.removeAllViews();
					// A zero width with weights 0.4 and 0.6 splits each row 40/60 between label
					// and value, whatever the length of the text.
					LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
					params_text.weight = 0.4f;


					LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
					params_result.weight = 0.6f;
					// Columns are read by position: 0 name, 1 phone, 2 email, 3 date, 4 and 5
					// start and end time, 6 description.
					Cursor appointment_cursor=db.getTestData("select * from appointment_diary",0);
					// On an empty cursor moveToFirst leaves it after the last row, so isAfterLast
					// sends control to the empty-table branch.
					appointment_cursor.moveToFirst();
					if(!appointment_cursor.isAfterLast())
					{
						while (appointment_cursor.isAfterLast() == false)
						{
							String date_display="0",to="00:00",from="00:00";
							try
							{
								// Column 3 is read as yyyyMMdd, shown as dd/MM/yyyy: "20240315"
								// becomes "15/03/2024". Columns 4 and 5 are HHmm integers, padded
								// back to four digits: 930 becomes "09:30". Any value that is too
								// short or null throws, the catch leaves the defaults, and the row
								// still shows with "0" and "00:00".
								String date_value=appointment_cursor.getString(3);
								date_display=date_value.substring(6, 8);
								date_display=date_display+"/"+date_value.substring(4, 6);
								date_display=date_display+"/"+date_value.substring(0, 4);


								String time_from=String.format("%04d", appointment_cursor.getInt(4));
								from=time_from.substring(0, 2)+":"+time_from.substring(2, 4);
								String time_to=String.format("%04d", appointment_cursor.getInt(5));

								to=time_to.substring(0, 2)+":"+time_to.substring(2, 4);
							}
							catch(Exception ex){}

							// One card per row, vertical so the six label rows and the delete
							// button stack.
							final LinearLayout dynamic_ll=new LinearLayout(AppointmentDiaryView.this);
							dynamic_ll.setOrientation(LinearLayout.VERTICAL);
							dynamic_ll.setLayoutParams(params_for_button_design);
							// The same id goes on tv_display_result8, tv_display_result10 and the
							// delete button. findViewById checks the view itself first, so each
							// lookup in the click handler returns the very view it is called on.
							dynamic_ll.setId(id_for_due_list_button);

							LinearLayout inner_layout1=new LinearLayout(AppointmentDiaryView.this);
							inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
							final TextView tv_display_result = new TextView(AppointmentDiaryView.this);
							tv_display_result.setLayoutParams(params_text);
							tv_display_result.setTextColor(Color.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result.setText("Name");

							final TextView tv_display_result2 = new TextView(AppointmentDiaryView.this);
							tv_display_result2.setLayoutParams(params_result);
							tv_display_result2.setTextColor(Color.parseColor("#000000"));
							tv_display_result2.setBackgroundColor(Color.parseColor("#FFFFFF"));
							// The name is read back from this view on delete, so the row to delete
							// is matched on what is displayed.
							tv_display_result2.setText(appointment_cursor.getString(0));


							inner_layout1.addView(tv_display_result);
							inner_layout1.addView(tv_display_result2);

							LinearLayout inner_layout2=new LinearLayout(AppointmentDiaryView.this);
							inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
							final TextView tv_display_result3 = new TextView(AppointmentDiaryView.this);
							tv_display_result3.setLayoutParams(params_text);
							tv_display_result3.setTextColor(Color.parseColor("#000000"));
							tv_display_result3.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result3.setText("Phone");

							TextView tv_display_result4 = new TextView(AppointmentDiaryView.this);
							tv_display_result4.setLayoutParams(params_result);
							tv_display_result4.setTextColor(Color.parseColor("#000000"));
							tv_display_result4.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result4.setText(appointment_cursor.getString(1));

							inner_layout2.addView(tv_display_result3);
							inner_layout2.addView(tv_display_result4);

							LinearLayout inner_layout3=new LinearLayout(AppointmentDiaryView.this);
							inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
							final TextView tv_display_result5 = new TextView(AppointmentDiaryView.this);
							tv_display_result5.setLayoutParams(params_text);
							tv_display_result5.setTextColor(Color.parseColor("#000000"));
							tv_display_result5.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result5.setText("Email");

							TextView tv_display_result6 = new TextView(AppointmentDiaryView.this);
							tv_display_result6.setLayoutParams(params_result);
							tv_display_result6.setTextColor(Color.parseColor("#000000"));
							tv_display_result6.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result6.setText(appointment_cursor.getString(2));

							inner_layout3.addView(tv_display_result5);
							inner_layout3.addView(tv_display_result6);

							LinearLayout inner_layout4=new LinearLayout(AppointmentDiaryView.this);
							inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
							final TextView tv_display_result7 = new TextView(AppointmentDiaryView.this);
							tv_display_result7.setLayoutParams(params_text);
							tv_display_result7.setTextColor(Color.parseColor("#000000"));
							tv_display_result7.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result7.setText("Date");

							final TextView tv_display_result8 = new TextView(AppointmentDiaryView.this);
							tv_display_result8.setLayoutParams(params_result);
							tv_display_result8.setTextColor(Color.parseColor("#000000"));
							tv_display_result8.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result8.setText(date_display);
							tv_display_result8.setId(id_for_due_list_button);

							inner_layout4.addView(tv_display_result7);
							inner_layout4.addView(tv_display_result8);

							LinearLayout inner_layout5=new LinearLayout(AppointmentDiaryView.this);
							inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
							final TextView tv_display_result9 = new TextView(AppointmentDiaryView.this);
							tv_display_result9.setLayoutParams(params_text);
							tv_display_result9.setTextColor(Color.parseColor("#000000"));
							tv_display_result9.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result9.setText("From / To Time");

							final TextView tv_display_result10 = new TextView(AppointmentDiaryView.this);
							tv_display_result10.setLayoutParams(params_result);
							tv_display_result10.setTextColor(Color.parseColor("#000000"));
							tv_display_result10.setBackgroundColor(Color.parseColor("#FFFFFF"));
							// A value such as "09:30 / 17:00" is stripped to its digits and split
							// into start and end when the row is deleted.
							tv_display_result10.setText(from+" / "+to);
							tv_display_result10.setId(id_for_due_list_button);

							inner_layout5.addView(tv_display_result9);
							inner_layout5.addView(tv_display_result10);

							LinearLayout inner_layout6=new LinearLayout(AppointmentDiaryView.this);
							inner_layout6.setOrientation(LinearLayout.HORIZONTAL);
							final TextView tv_display_result11 = new TextView(AppointmentDiaryView.this);
							tv_display_result11.setLayoutParams(params_text);
							tv_display_result11.setTextColor(Color.parseColor("#000000"));
							tv_display_result11.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result11.setText("Description");

							TextView tv_display_result12 = new TextView(AppointmentDiaryView.this);
							tv_display_result12.setLayoutParams(params_result);
							tv_display_result12.setTextColor(Color.parseColor("#000000"));
							tv_display_result12.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result12.setText(appointment_cursor.getString(6));

							inner_layout6.addView(tv_display_result11);
							inner_layout6.addView(tv_display_result12);

							dynamic_ll.addView(inner_layout1);
							dynamic_ll.addView(inner_layout2);
							dynamic_ll.addView(inner_layout3);
							dynamic_ll.addView(inner_layout4);
							dynamic_ll.addView(inner_layout5);
							dynamic_ll.addView(inner_layout6);

							Button delete_dynamic_button= new Button(AppointmentDiaryView.this);
							delete_dynamic_button.setLayoutParams(params_for_button_design);
							delete_dynamic_button.setTextColor(Color.parseColor("#000000"));
							delete_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
							delete_dynamic_button.setGravity(Gravity.RIGHT);
							// setCompoundDrawables draws with the drawable's own bounds, so they
							// are set to 60 by 60 pixels first; with zero bounds the icon draws
							// nothing.
							Drawable delete_img = getBaseContext().getResources().getDrawable( R.drawable.delete_button );
							delete_img.setBounds(0, 0, 60, 60);
							delete_dynamic_button.setCompoundDrawables(null,null,delete_img,null);
							
							delete_dynamic_button.setId(id_for_due_list_button);
							// Copied to a final local because the field keeps rising as later rows
							// are built; a listener reading the field would get the id after the
							// last card.
							final int button_id_value=id_for_due_list_button;
							delete_dynamic_button.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									try
									{
										// Date and time are taken as displayed, for example
										// "15/03/2024" and "09:30 / 17:00". Any exception here
										// drops the click silently.
										TextView date=(TextView)tv_display_result8.findViewById(button_id_value);
										TextView time=(TextView)tv_display_result10.findViewById(button_id_value);
										String datevalue=date.getText().toString().trim();
										String timevalue=time.getText().toString().trim();
										LinearLayout remove_layout=(LinearLayout)dynamic_ll.findViewById(button_id_value);
										alertdialogbox_delete_permision(tv_display_result2.getText().toString(), datevalue, timevalue,remove_layout);
									}
									catch(Exception ex){}
								}
							});
							dynamic_ll.addView(delete_dynamic_button);

							// Moves the counter on so the next card gets its own id.
							id_for_due_list_button=id_for_due_list_button+1;

							list_members_ll.addView(dynamic_ll);

							View v = new View(AppointmentDiaryView.this);//separator gap between two entries
							// A 10-pixel grey strip between cards. It is a child of
							// list_members_ll, not of the card, so deleting a card leaves its
							// separator.
							v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));
							list_members_ll.addView(v);
							appointment_cursor.moveToNext();
						}
						// processbar_isshowing is called on the filled, empty and failed outcomes
						// alike, so each way the build ends passes through it.
						pro_dialog.processbar_isshowing();
					}
					else
					{
						pro_dialog.processbar_isshowing();
						// With an empty table the list stays cleared and a notice shows the
						// ad_empty text.
						ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.ad_empty), AppointmentDiaryView.this, "OK",0);
					}
				}
				catch(Exception ed)
				{
					pro_dialog.processbar_isshowing();
				}
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Rebuilds the stored forms of the displayed date and time and deletes one matching row. It is
	 * reached only from the Yes button of the confirmation dialog, which removes the card
	 * afterwards.
	 */
	public void delete_row_in_member_list_for_duelist(String name,String date,String time)
	{
		// "15/03/2024" gives the digits "15032024"; year (4..8), month (2..4) and day (0..2) give
		// "20240315". The default date "0" makes substring(4,8) throw, and the caller's catch then
		// keeps the row.
		String numberOnly= date.replaceAll("[^0-9]","");
		String date_yyyymmdd=numberOnly.substring(4,8);
		date_yyyymmdd=date_yyyymmdd+numberOnly.substring(2,4);
		date_yyyymmdd=date_yyyymmdd+numberOnly.substring(0, 2);

		// "09:30 / 17:00" gives "09301700": the first four digits are the start, "0930", and the
		// rest are the end, "1700", kept as strings with their leading zero.
		String time_from_to=time.replaceAll("[^0-9]","");

		String from=time_from_to.substring(0,4);
		String to=time_from_to.substring(4);

		// One row is deleted, matched on name, date, start and end time, so another appointment
		// sharing that slot stays.
		DataBaseHelper helper = new DataBaseHelper(this);
		helper.getWritableDatabase().execSQL("delete from appointment_diary where rowid=(select rowid from appointment_diary"
				+ " where name=? and date=? and timefrom=? and timeto=? limit 1)", new Object[]{name, date_yyyymmdd, from, to});
		// The helper is closed right after its one statement, and the toast is reached only if
		// execSQL did not throw.
		helper.close();
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();
	}
	/**
	 * Shows a confirmation dialog with no title from the alert_box layout. Button 1 is No and only
	 * dismisses; button 2 is Yes and deletes. The four final arguments are captured by the Yes
	 * listener, so the card to remove stays paired with that row's values.
	 */
	public void alertdialogbox_delete_permision(final String name,final String date,final String time,final LinearLayout delete_layout)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview=(TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body=(TextView)dialog.findViewById(R.id.alert_msg_body);
		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(getResources().getString(R.string.ad_sure_ru_delete));
		Button alert_button1=(Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2=(Button)dialog.findViewById(R.id.alert_button2);
		alert_button1.setText(getResources().getString(R.string.no));
		alert_button2.setText(getResources().getString(R.string.yes));
		alert_button1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		alert_button2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The database delete runs before the row's view is removed. If the delete throws,
				// the entry stays on screen and in the table.
				try
				{
					delete_row_in_member_list_for_duelist(name,date,time);
					list_members_ll.removeView(delete_layout);
				}
				catch(Exception ex){}
			}
		});
		dialog.show();
	}
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}
}
