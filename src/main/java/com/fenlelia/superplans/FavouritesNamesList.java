/*
 * Lists the quotes saved under the current favourites group, one row per distinct quote name, each
 * with an open button and a delete button. The group name is read once from Store_current_quote
 * into favourites_group_name, and every later query filters on it together with the quote name.
 * Tapping a name copies that quote's store_favourites rows into store_current_quote and opens
 * CurrentQuote. Tapping delete asks for confirmation first, then removes the quote's rows and its
 * row view.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

public class FavouritesNamesList extends Activity{

	/**
	 * Starting ids for the generated views: each row takes the current values, and both counters
	 * go up after the row is added, so rows get button ids 1, 2, 3… and layout ids 1000, 1001,
	 * 1002…
	 */
	int id_for_favourites_button =1;
	int id_for_inner_linear_layout =1000;
	LinearLayout favourites_dynamic_layout;
	/**
	 * favourites_group_name is set once in onCreate; favourites_name is overwritten by each click
	 * just before it is used.
	 */
	String favourites_group_name,favourites_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.favourites_names_list);
		
		// A single LayoutParams object is shared by every favourite button, and its weight is set
		// to 0.5 on each pass.
		LayoutParams params_for_button_design=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		favourites_dynamic_layout=(LinearLayout)findViewById(R.id.ll_FAVOURITE_PLANS);
		
		
		// getScalar yields "0" when the table has no row, so the group name is then "0".
		favourites_group_name=getScalar("select favourites_heading_name from Store_current_quote");
		
		// Passes the group name and a flag to PlanProjection through its static fields.
		PlanProjection.cover_page_heading=favourites_group_name;	
		PlanProjection.cash_flow_flag=1;
	
		// DISTINCT shows a quote once even when it has several favourites rows; the group name is
		// escaped before it goes into the literal.
		String quotename_from_favourites_table="select DISTINCT quote_name from store_favourites where favourites_heading_name='"+escape_quotes(favourites_group_name)+"'";
		
		TestAdapter mDbHelper = new TestAdapter(this);
    	mDbHelper.createDatabase();
    	mDbHelper.open();
    	
		Cursor set_quote_name_to_favourites_button= mDbHelper.getTestData(quotename_from_favourites_table,0);
		
		// Walks the cursor from the last row back to the first, so rows appear in reverse query
		// order; on an empty cursor isBeforeFirst is already true and no rows are built.
		set_quote_name_to_favourites_button.moveToLast();
		while(!set_quote_name_to_favourites_button.isBeforeFirst()){
			
			final LinearLayout inner_layout =new LinearLayout(this);
			
			inner_layout.setOrientation(LinearLayout.HORIZONTAL);
			
			inner_layout.setId(id_for_inner_linear_layout);
			
			LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			inner_layout.setLayoutParams(param_for_ll_design);
			
			final Button favourites_dynamic_button=new  Button(this);
						
			params_for_button_design.weight=0.5f;
			
			favourites_dynamic_button.setLayoutParams(params_for_button_design);
			
			favourites_dynamic_button.setHeight(LayoutParams.WRAP_CONTENT);
			
			favourites_dynamic_button.setTextColor(Color.parseColor("#000000"));
			
			favourites_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			favourites_dynamic_button.setGravity(Gravity.LEFT);
			
			// The 60×60 bounds are required because setCompoundDrawables draws with the drawable's
			// own bounds, not its intrinsic size.
			Drawable img = getBaseContext().getResources().getDrawable( R.drawable.favourites );
			img.setBounds(0, 0, 60, 60);
			favourites_dynamic_button.setCompoundDrawables(img, null, null, null);
					
			// String concatenation turns a null column into the text "null" instead of failing.
			favourites_dynamic_button.setText(""+set_quote_name_to_favourites_button.getString(0));
			
			favourites_dynamic_button.setId(id_for_favourites_button);
			
			// Final copy of the counter for the listener, since the field keeps changing as later
			// rows are built.
			final int button_id = id_for_favourites_button;
			
			favourites_dynamic_button.setOnClickListener(new OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						
						try {
							
							
							// findViewById on a view whose own id matches returns that view, so
							// this reads the button's label as the quote name.
							Button favourites_dynamic_bt=(Button)favourites_dynamic_button.findViewById(button_id);
							
							favourites_name=favourites_dynamic_bt.getText().toString();
							
							
						} catch (Exception e) {
							
						}
						
						call_current_quote_avtivity(favourites_name);
					}
				});
			inner_layout.addView(favourites_dynamic_button);
			
			final Button delete_dynamic_button=new  Button(this);
			
			delete_dynamic_button.setTextColor(Color.parseColor("#000000"));
			
			delete_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
				
			Drawable delete_img = getBaseContext().getResources().getDrawable( R.drawable.delete_button );
			delete_img.setBounds(0, 0, 60, 60);
			delete_dynamic_button.setCompoundDrawables(delete_img, null, null, null);
			
			// The delete button reuses its row's button id, so the lookup below goes through
			// favourites_dynamic_button to reach the name button.
			delete_dynamic_button.setId(id_for_favourites_button);
			
			final int inner_linear_layout_id=id_for_inner_linear_layout;
			
			final int favourites_button_id=id_for_favourites_button;

			delete_dynamic_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
					
						Button favourites_dynamic_bt=(Button)favourites_dynamic_button.findViewById(favourites_button_id);
						
						favourites_name=favourites_dynamic_bt.getText().toString();
						
						// The lookup starts at inner_layout with its own id, so it returns that
						// row layout, which is then handed over for removal.
						final LinearLayout remove_layout=(LinearLayout)inner_layout.findViewById(inner_linear_layout_id);
						
						alertdialogbox_delete(favourites_name,remove_layout);
					} catch (Exception e) {
						
					}
				}
			});
		
			inner_layout.addView(delete_dynamic_button);
			
			favourites_dynamic_layout.addView(inner_layout);
			
			set_quote_name_to_favourites_button.moveToPrevious();
			
			id_for_favourites_button++;
			
			id_for_inner_linear_layout++;
			
			// A 5 px grey divider goes into the outer layout after each row, outside the row
			// layout.
			View v = new View(this);
			v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			v.setBackgroundColor(Color.parseColor("#e3e3e3"));
			favourites_dynamic_layout.addView(v);
	
		}
		
		TextView logo_text =(TextView)findViewById(R.id.tv_LOGO_IMAGE);
		
		logo_text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Check for Logo home Button click
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a touch released within the first 115 px of the logo acts as a home
					// button; returning true consumes every touch on it.
					if (event.getX() < 115) {

						Intent logo_action = new Intent(
								FavouritesNamesList.this, MainActivity.class);
						logo_action.putExtra("Exit me", true);
						startActivity(logo_action);
						finish();

					}

				}
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added gives an empty options menu.
		return true;
	}
	
	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escape_quotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Calls PlanProjection.diag_deleteallplans first, then copies every store_favourites row for
	 * this quote and group into store_current_quote, then opens CurrentQuote.
	 */
	public void call_current_quote_avtivity(String fav_name){
		
		PlanProjection ppj=new PlanProjection(FavouritesNamesList.this);
		
		ppj.diag_deleteallplans();
		
		String data_from_favourites_table="select * from store_favourites where quote_name='"+escape_quotes(fav_name)+"' and favourites_heading_name='"+escape_quotes(favourites_group_name)+"'";
		Log.e("SQL DATA", data_from_favourites_table);
		
		TestAdapter mDbH = new TestAdapter(this);
    	mDbH.createDatabase();
    	mDbH.open();
		
		Cursor copy_to_current_quote=mDbH.getTestData(data_from_favourites_table,0);
		
		copy_to_current_quote.moveToFirst();
		
		while(!copy_to_current_quote.isAfterLast())
		{
			Log.e("CQID", " "+copy_to_current_quote.getString(3));
			// Builds 30 values in a fixed order: column 25 goes in 4th position and column 3 in
			// 23rd, while columns 4, 5 and 11 are not copied, so the favourites row needs at least
			// 33 columns.
			String insert_to_current_quote="insert into store_current_quote values('"+escape_quotes(copy_to_current_quote.getString(0))+"','"+escape_quotes(copy_to_current_quote.getString(1))+"','"+escape_quotes(copy_to_current_quote.getString(2))+"','"+escape_quotes(copy_to_current_quote.getString(25))+"','"+escape_quotes(copy_to_current_quote.getString(6))+"','"+escape_quotes(copy_to_current_quote.getString(7))+"','"+escape_quotes(copy_to_current_quote.getString(8))+"','"+escape_quotes(copy_to_current_quote.getString(9))+"','"+escape_quotes(copy_to_current_quote.getString(10))+"','"+escape_quotes(copy_to_current_quote.getString(12))+"','"+escape_quotes(copy_to_current_quote.getString(13))+"','"+escape_quotes(copy_to_current_quote.getString(14))+"','"+escape_quotes(copy_to_current_quote.getString(15))+"','"+escape_quotes(copy_to_current_quote.getString(16))+"','"+escape_quotes(copy_to_current_quote.getString(17))+"','"+escape_quotes(copy_to_current_quote.getString(18))+"','"+escape_quotes(copy_to_current_quote.getString(19))+"','"+escape_quotes(copy_to_current_quote.getString(20))+"','"+escape_quotes(copy_to_current_quote.getString(21))+"','"+escape_quotes(copy_to_current_quote.getString(22))+"','"+escape_quotes(copy_to_current_quote.getString(23))+"','"+escape_quotes(copy_to_current_quote.getString(24))+"','"+escape_quotes(copy_to_current_quote.getString(3))+"','"+escape_quotes(copy_to_current_quote.getString(26))+"','"+escape_quotes(copy_to_current_quote.getString(27))+"','"+escape_quotes(copy_to_current_quote.getString(28))+"','"+escape_quotes(copy_to_current_quote.getString(29))+"','"+escape_quotes(copy_to_current_quote.getString(30))+"','"+escape_quotes(copy_to_current_quote.getString(31))+"','"+escape_quotes(copy_to_current_quote.getString(32))+"')";

			try {
			
				// An insert that throws is skipped, and the loop goes on with the next row.
				mDbH.datainsert(insert_to_current_quote);
			
			} catch (Exception e) {
				
			}
		
			copy_to_current_quote.moveToNext();
		}
	
		mDbH.close();
		
		Intent current_quote_activity = new Intent(FavouritesNamesList.this,
				CurrentQuote.class);
		startActivity(current_quote_activity);

	}
	
	/**
	 * Deletes every row for this quote in the current group, then removes its row layout and shows
	 * a toast. If the delete throws, the view stays and no toast appears, but the helper is still
	 * closed.
	 */
	public void delete_row_in_store_favourites(String fav_name,LinearLayout remove_layout){

		TestAdapter mDbH = new TestAdapter(this);
    	mDbH.createDatabase();
    	mDbH.open();
    	
    	try {
    		
    		mDbH.datainsert("delete from store_favourites where quote_name='"+escape_quotes(fav_name)+"' and favourites_heading_name='"+escape_quotes(favourites_group_name)+"'");
    	
    		favourites_dynamic_layout.removeView(remove_layout);
    		
    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted)+" "+fav_name, Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			
		}
    	
    		mDbH.close();
	}
	
	/**
	 * Returns the first column of the first row. For an empty result, moveToFirst fails and
	 * getString throws, so "0" is returned.
	 */
	public String getScalar(String sqlString) {

		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String sv="0";
		try {

			testdata.moveToFirst();
			mDbH.close();
			return testdata.getString(0);

			
		} catch (Exception e) {

			mDbH.close();
			return sv;

		}
	
	}
	
	@Override
	public void onBackPressed() {

		// When bt_id is 10, only the default back action runs. Otherwise, including the "0"
		// returned when there is no row, MainActivity is opened with "Exit me" and this activity
		// finishes before super runs.
		int button_id=Integer.parseInt(getScalar("select bt_id from button_identification"));

		if(button_id !=10){
			
			Intent myIntent = new Intent(FavouritesNamesList.this, MainActivity.class);
             myIntent.putExtra("Exit me", true);
             startActivity(myIntent);
             finish();
			
		}
		
		super.onBackPressed();
		
	}
	
	/**
	 * Shows a custom confirmation dialog built from alert_box. Yes dismisses it and then deletes
	 * the given quote and row layout; No only dismisses it.
	 */
	public void alertdialogbox_delete(final String delete,final LinearLayout remove) {

		final Dialog dialog = new Dialog(FavouritesNamesList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_box);
		// Set dialog title
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog
				.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText("Are you sure to delete ?");
		// set values for custom dialog components - text and buttons
		final Button alert_button1 = (Button) dialog
				.findViewById(R.id.alert_button1);
		final Button alert_button2 = (Button) dialog
				.findViewById(R.id.alert_button2);
		alert_button1.setText("Yes");
		alert_button2.setText("No");

	alert_button1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

				delete_row_in_store_favourites(delete, remove);

				
			}
		});
		alert_button2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
}
