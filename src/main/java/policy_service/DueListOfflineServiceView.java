/*
 * Shows the entries stored in the local member_list_for_duelist table as a stack of cards and lets
 * the user delete them one at a time. onCreate starts DisplayDurlistview, whose constructor and
 * onPreExecute bring up a cancellable progress dialog. After a pause off the UI thread,
 * onPostExecute reads every row and builds a card of nine label/value lines plus a delete button.
 * A delete button opens alertdialogbox_delete_permision, and Yes there removes the card from
 * due_list_members_ll and calls delete_row_in_member_list_for_duelist. due_list_members_ll is only
 * set inside onPostExecute, so the delete path works only once the list has been built.
 */
package policy_service;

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

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

public class DueListOfflineServiceView extends Activity{

	Utility ui_load_class=new Utility(this);
	LicenseInternetToast l_n_t_class=new LicenseInternetToast(this);
	/**
	 * Container holding every card; assigned in onPostExecute and read by the delete confirmation,
	 * so it stays null until the list has been built.
	 */
	LinearLayout due_list_members_ll;
	LoginInfo login_info= new LoginInfo(DueListOfflineServiceView.this);
	TestAdapter db=new TestAdapter(this);
	/**
	 * Progress dialog created by pro_dialog in the task's constructor; cancelling it cancels the
	 * loading task.
	 */
	ProgressDialog progressBar; 
	ProcessBar pro_dialog=new ProcessBar(DueListOfflineServiceView.this);
	/**
	 * Next view id to hand out. Each card, its policy-number, DOC and premium value views and its
	 * delete button all take the current value, and then it is incremented, so with three rows the
	 * cards get ids 1, 2 and 3.
	 */
	int id_for_due_list_button=1;
	/**
	 * Policy number of the card whose delete button was tapped last; overwritten on every tap.
	 */
	String policy_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duelist_offline_service_view);
		// Nothing is drawn until the task reaches onPostExecute, about a second after the screen
		// opens.
		new DisplayDurlistview(DueListOfflineServiceView.this).execute();

	}

	/**
	 * Deletes every row whose policy_no equals the given value, so duplicate entries for one
	 * policy all go at once, then shows a toast. String.valueOf turns a null argument into the
	 * text null instead of throwing.
	 */
	public void delete_row_in_member_list_for_duelist(String policyno)
	{
		// quotes are doubled so the policy number stays a single SQL literal
		db.datainsert("delete from member_list_for_duelist where policy_no='"+String.valueOf(policyno).replace("'", "''")+"'");		
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();

	}

	/**
	 * Asks for confirmation before deleting; policy_no is the trimmed text of the card's
	 * policy-number view and delete_layout is the card itself.
	 */
	public void alertdialogbox_delete_permision(final String policy_no,final LinearLayout delete_layout)
	{
		final Dialog dialog=new Dialog(DueListOfflineServiceView.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView)dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView)dialog.findViewById(R.id.alert_msg_body);

		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(getResources().getString(R.string.sm_dlo_sure_ru_delete));

		Button alert_button1 = (Button)dialog.findViewById(R.id.alert_button1);
		Button alert_button2= (Button)dialog.findViewById(R.id.alert_button2);
		// The first button is labelled No and only closes the dialog, leaving screen and table
		// untouched; the second is labelled Yes and is the only path that deletes.
		alert_button1.setText(getResources().getString(R.string.no));
		alert_button2.setText(getResources().getString(R.string.yes));

		alert_button1.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		alert_button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card is removed from the screen first, then the matching rows are deleted
				// from the table.
				dialog.dismiss();
				due_list_members_ll.removeView(delete_layout);

				delete_row_in_member_list_for_duelist(policy_no);

			}
		});
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * The background step only waits; every database read and all view building happen in
	 * onPostExecute on the UI thread, where touching views is allowed.
	 */
	class DisplayDurlistview extends AsyncTask<Void ,Integer,String>
	{
		/**
		 * Set only when doInBackground runs to its end, so onPostExecute builds the list only
		 * after a completed background step.
		 */
		boolean tracker=false;
		/**
		 * Creating the dialog here attaches the cancel listener before onPreExecute shows it.
		 * Cancelling the dialog cancels this task, and a cancelled AsyncTask calls onCancelled
		 * instead of onPostExecute, so the list is then never built.
		 */
		public DisplayDurlistview(Context activity)
		{
			progressBar = pro_dialog.processbar_settings(DueListOfflineServiceView.this);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					DisplayDurlistview.this.cancel(true);
				}
			});
		}
		@Override
		protected void onPreExecute() 
		{
			pro_dialog.processbar_show(DueListOfflineServiceView.this);
			super.onPreExecute();
		}
		@Override
		public String doInBackground(Void... params) 
		{
			// short pause so the progress dialog is visible before the list is built
			try
			{
				// cancel(true) interrupts this sleep; the exception is swallowed and the method
				// still returns, but a cancelled task still skips onPostExecute.
				Thread.sleep(1000);
			} 
			catch(Exception e) 
			{

			}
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
					due_list_members_ll = (LinearLayout)findViewById(R.id.ll_VIEW_DUE_LIST);

					// Delete buttons span the card's width; with RIGHT gravity their drawable sits
					// at the right edge.
					LinearLayout.LayoutParams params_for_button_design=new LinearLayout.LayoutParams
							(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);

					// Clearing first means a rerun rebuilds the list instead of appending a second
					// copy to it.
					due_list_members_ll.removeAllViews();

					LinearLayout.LayoutParams param_for_ll_design=new LinearLayout.LayoutParams
							(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Width 0 with weights makes each line split its width 40:60 between label and
					// value, for example 400 and 600 pixels on a 1000-pixel line.
					LinearLayout.LayoutParams params_text= new LinearLayout.LayoutParams
							(0,LinearLayout.LayoutParams.WRAP_CONTENT);
					params_text.weight = 0.4f;
					LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams
							(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params_result.weight = 0.6f;

					// Columns are read by position, so the indices below depend on the table's
					// column order: 6 policy number, 7 name, 8 plan, 11 DOC, 4 premium, 9 and 10
					// term and PPT, 3 sum assured, 1 mode, 0 phone, as paired with their labels.
					Cursor set_due_list_member_table_value_to_button=db.getTestData
							("select * from member_list_for_duelist",0);
					// On an empty cursor moveToFirst fails and isAfterLast reports true, so an
					// empty table goes to the else branch.
					set_due_list_member_table_value_to_button.moveToFirst();
					if(!set_due_list_member_table_value_to_button.isAfterLast())
					{

						while (set_due_list_member_table_value_to_button.isAfterLast() == false) 
						{

							// Each row becomes one vertical card holding nine horizontal
							// label/value lines followed by its delete button.
							LinearLayout due_list_dynamic_ll=new LinearLayout(DueListOfflineServiceView.this);
							due_list_dynamic_ll.setOrientation(LinearLayout.VERTICAL);
							due_list_dynamic_ll.setLayoutParams(param_for_ll_design);
							due_list_dynamic_ll.setId(id_for_due_list_button);


							LinearLayout inner_layout1= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result = new TextView(DueListOfflineServiceView.this);
							tv_display_result.setLayoutParams(params_text);
							tv_display_result.setTextColor(Color.parseColor("#000000"));
							tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result.setText(getResources().getString(R.string.policy_no_sm));

							TextView tv_display_result2 = new TextView(DueListOfflineServiceView.this);
							tv_display_result2.setLayoutParams(params_result);
							tv_display_result2.setTextColor(Color.parseColor("#000000"));
							tv_display_result2.setBackgroundColor(Color.parseColor("#FFFFFF"));
							// The delete button later reads the policy number back from this view,
							// so this text, not the cursor, decides which rows are deleted.
							tv_display_result2.setText(set_due_list_member_table_value_to_button.getString(6));
							tv_display_result2.setId(id_for_due_list_button);

							inner_layout1.addView(tv_display_result);
							inner_layout1.addView(tv_display_result2);

							LinearLayout inner_layout2= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result3 = new TextView(DueListOfflineServiceView.this);
							tv_display_result3.setLayoutParams(params_text);
							tv_display_result3.setTextColor(Color.parseColor("#000000"));
							tv_display_result3.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result3.setText(getResources().getString(R.string.name_sm));

							TextView tv_display_result4 = new TextView(DueListOfflineServiceView.this);
							tv_display_result4.setLayoutParams(params_result);
							tv_display_result4.setTextColor(Color.parseColor("#000000"));
							tv_display_result4.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result4.setText(set_due_list_member_table_value_to_button.getString(7));

							inner_layout2.addView(tv_display_result3);
							inner_layout2.addView(tv_display_result4);

							LinearLayout inner_layout3= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result5 = new TextView(DueListOfflineServiceView.this);
							tv_display_result5.setLayoutParams(params_text);
							tv_display_result5.setTextColor(Color.parseColor("#000000"));
							tv_display_result5.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result5.setText("Plan");

							TextView tv_display_result6 = new TextView(DueListOfflineServiceView.this);
							tv_display_result6.setLayoutParams(params_result);
							tv_display_result6.setTextColor(Color.parseColor("#000000"));
							tv_display_result6.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result6.setText(set_due_list_member_table_value_to_button.getString(8));

							inner_layout3.addView(tv_display_result5);
							inner_layout3.addView(tv_display_result6);


							LinearLayout inner_layout4= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result7 = new TextView(DueListOfflineServiceView.this);
							tv_display_result7.setLayoutParams(params_text);
							tv_display_result7.setTextColor(Color.parseColor("#000000"));
							tv_display_result7.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result7.setText("DOC");

							TextView tv_display_result8 = new TextView(DueListOfflineServiceView.this);
							tv_display_result8.setLayoutParams(params_result);
							tv_display_result8.setTextColor(Color.parseColor("#000000"));
							tv_display_result8.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result8.setText(set_due_list_member_table_value_to_button.getString(11));
							tv_display_result8.setId(id_for_due_list_button);

							inner_layout4.addView(tv_display_result7);
							inner_layout4.addView(tv_display_result8);


							LinearLayout inner_layout5= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result9 = new TextView(DueListOfflineServiceView.this);
							tv_display_result9.setLayoutParams(params_text);
							tv_display_result9.setTextColor(Color.parseColor("#000000"));
							tv_display_result9.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result9.setText(getResources().getString(R.string.premium_sm));

							TextView tv_display_result10 = new TextView(DueListOfflineServiceView.this);
							tv_display_result10.setLayoutParams(params_result);
							tv_display_result10.setTextColor(Color.parseColor("#000000"));
							tv_display_result10.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result10.setText(set_due_list_member_table_value_to_button.getString(4));
							tv_display_result10.setId(id_for_due_list_button);

							inner_layout5.addView(tv_display_result9);
							inner_layout5.addView(tv_display_result10);


							LinearLayout inner_layout6= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout6.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result11 = new TextView(DueListOfflineServiceView.this);
							tv_display_result11.setLayoutParams(params_text);
							tv_display_result11.setTextColor(Color.parseColor("#000000"));
							tv_display_result11.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result11.setText("Term / PPT");

							TextView tv_display_result12 = new TextView(DueListOfflineServiceView.this);
							tv_display_result12.setLayoutParams(params_result);
							tv_display_result12.setTextColor(Color.parseColor("#000000"));
							tv_display_result12.setBackgroundColor(Color.parseColor("#FFFFFF"));
							// Term and PPT come from two columns joined with a slash, so values 20
							// and 15 show as 20 / 15.
							tv_display_result12.setText
							(set_due_list_member_table_value_to_button.getString(9)
									+" / "+
									set_due_list_member_table_value_to_button.getString(10));

							inner_layout6.addView(tv_display_result11);
							inner_layout6.addView(tv_display_result12);


							LinearLayout inner_layout7= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout7.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result13 = new TextView(DueListOfflineServiceView.this);
							tv_display_result13.setLayoutParams(params_text);
							tv_display_result13.setTextColor(Color.parseColor("#000000"));
							tv_display_result13.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result13.setText(getResources().getString(R.string.sum_assured_sm));

							TextView tv_display_result14 = new TextView(DueListOfflineServiceView.this);
							tv_display_result14.setLayoutParams(params_result);
							tv_display_result14.setTextColor(Color.parseColor("#000000"));
							tv_display_result14.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result14.setText(set_due_list_member_table_value_to_button.getString(3));

							inner_layout7.addView(tv_display_result13);
							inner_layout7.addView(tv_display_result14);



							LinearLayout inner_layout8= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout8.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result15 = new TextView(DueListOfflineServiceView.this);
							tv_display_result15.setLayoutParams(params_text);
							tv_display_result15.setTextColor(Color.parseColor("#000000"));
							tv_display_result15.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result15.setText("Mode ");

							TextView tv_display_result16 = new TextView(DueListOfflineServiceView.this);
							tv_display_result16.setLayoutParams(params_result);
							tv_display_result16.setTextColor(Color.parseColor("#000000"));
							tv_display_result16.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result16.setText(set_due_list_member_table_value_to_button.getString(1));

							inner_layout8.addView(tv_display_result15);
							inner_layout8.addView(tv_display_result16);

							LinearLayout inner_layout9= new LinearLayout (DueListOfflineServiceView.this);
							inner_layout9.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv_display_result17 = new TextView(DueListOfflineServiceView.this);
							tv_display_result17.setLayoutParams(params_text);
							tv_display_result17.setTextColor(Color.parseColor("#000000"));
							tv_display_result17.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result17.setText("Phone ");

							TextView tv_display_result18 = new TextView(DueListOfflineServiceView.this);
							tv_display_result18.setLayoutParams(params_result);
							tv_display_result18.setTextColor(Color.parseColor("#000000"));
							tv_display_result18.setBackgroundColor(Color.parseColor("#FFFFFF"));
							tv_display_result18.setText(set_due_list_member_table_value_to_button.getString(0));

							inner_layout9.addView(tv_display_result17);
							inner_layout9.addView(tv_display_result18);


							due_list_dynamic_ll.addView(inner_layout1);
							due_list_dynamic_ll.addView(inner_layout2);
							due_list_dynamic_ll.addView(inner_layout3);
							due_list_dynamic_ll.addView(inner_layout4);
							due_list_dynamic_ll.addView(inner_layout5);
							due_list_dynamic_ll.addView(inner_layout6);
							due_list_dynamic_ll.addView(inner_layout7);
							due_list_dynamic_ll.addView(inner_layout8);
							due_list_dynamic_ll.addView(inner_layout9);



							due_list_dynamic_ll.setId(id_for_due_list_button);
							final int id_of_det_back = id_for_due_list_button;
							due_list_dynamic_ll.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{

								}
							});

							Button delete_dynamic_button=new Button(DueListOfflineServiceView.this);
							delete_dynamic_button.setLayoutParams(params_for_button_design);
							delete_dynamic_button.setTextColor(Color.parseColor("#000000"));
							delete_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
							delete_dynamic_button.setGravity(Gravity.RIGHT);

							// setCompoundDrawables draws with the bounds already set on the
							// drawable, unlike the WithIntrinsicBounds variant, so the image is
							// given explicit 60 by 60 bounds here.
							Drawable delete_img=getBaseContext().getResources().getDrawable(R.drawable.delete_button);
							delete_img.setBounds( 0, 0, 60, 60 );
							delete_dynamic_button.setCompoundDrawables(null, null, delete_img, null);

							delete_dynamic_button.setId(id_for_due_list_button);

							// the row, its policy-number view and the button all share this id
							final int button_id_value = id_for_due_list_button;
							delete_dynamic_button.setOnClickListener(new OnClickListener()
							{	@Override
							public void onClick(View v)
							{
								try
								{
									// findViewById on a view checks the view itself first;
									// tv_display_result2 carries this id, so the call returns that
									// view and its current text.
									TextView due_list_dynamic_bt = (TextView)tv_display_result2.findViewById(button_id_value);
									policy_number = due_list_dynamic_bt.getText().toString();

									// The card carries the same id as some of its children but is
									// checked before them, so this returns the card itself, which
									// the confirmation then removes from due_list_members_ll.
									LinearLayout remove_layout = (LinearLayout)due_list_dynamic_ll.findViewById(button_id_value);
									DueListOfflineServiceView.this.alertdialogbox_delete_permision(policy_number.toString().trim(),remove_layout);
								}catch (Exception e) {
								}
							}
							});

							due_list_dynamic_ll.addView(delete_dynamic_button);

							// Incremented after button_id_value has captured the current value, so
							// each button keeps its own card's id.
							id_for_due_list_button++;
							due_list_members_ll.addView(due_list_dynamic_ll);

							// A 10-pixel grey strip spanning the width separates consecutive
							// cards.
							View v = new View(DueListOfflineServiceView.this);
							v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));


							due_list_members_ll.addView(v);

							// Advancing last keeps every view built in this pass bound to the same
							// row; the loop ends once the cursor moves past the final row.
							set_due_list_member_table_value_to_button.moveToNext();
						}
						pro_dialog.processbar_isshowing();
					}
					else
					{
						pro_dialog.processbar_isshowing();
						// An empty table shows a one-button alert instead of a list.
						ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sm_dlo_alert_msg1), DueListOfflineServiceView.this, "OK", 0);
					}
				}catch (Exception e) {
				}
			}
			super.onPostExecute(result);

		}
	}
}
