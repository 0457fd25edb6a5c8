/*
 * Lists the distinct favourite group names stored in the local store_favourites table, one row per
 * group with a favourite button and a delete button. Tapping a favourite opens an action dialog
 * that can fetch promo images from a server and open ShareImage, open a stored video link, or
 * record the group in store_current_quote and open FavouritesNamesList. Deleting asks for
 * confirmation, then removes the group's rows from the database and its row from the screen. The
 * field favourites_group_name is written by the row listeners just before each dialog opens. Both
 * Back and a tap on the logo return to MainActivity with the "Exit me" extra and finish this
 * screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouritesMoreList extends Activity{
	/**
	 * Container that onCreate fills with rows and dividers; delete_row_in_store_favourites removes
	 * rows from it.
	 */
	LinearLayout favourites_dynamic_layout;
	/**
	 * Both id counters advance by one per row, so the first row built gets button id 1 and layout
	 * id 1000, the second 2 and 1001, and so on.
	 */
	int id_for_favourites_button=1;
	int id_for_inner_linear_layout=1000;
	/**
	 * Shared with the click listeners, which set it from a button's text before opening a dialog.
	 */
	String favourites_group_name;
    AQuery aq;
	ProgressDialog prgDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourites_more_list);
		// One params object is shared by every favourite button; its weight is set again to 0.5 on
		// each pass.
		LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		favourites_dynamic_layout = (LinearLayout) findViewById(R.id.ll_FAVOURITE_PLANS);
		
		// DISTINCT keeps one button per heading even when the table holds several rows under the
		// same heading.
		String quotename_from_favourites_table="select DISTINCT favourites_heading_name from store_favourites";
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
	    mDbHelper.open();
		Cursor set_quote_name_to_favourites_button = mDbHelper.getTestData(quotename_from_favourites_table, 0);
		// Walk the cursor backwards, adding one row (favourite button + delete button) per group
		set_quote_name_to_favourites_button.moveToLast();
		 // On an empty cursor isBeforeFirst is already true, so no rows are built; otherwise rows
		 // are added from the last result row back to the first.
		 while(!(set_quote_name_to_favourites_button.isBeforeFirst())) {
			LinearLayout inner_layout = new LinearLayout(FavouritesMoreList.this);
			 inner_layout.setOrientation(LinearLayout.HORIZONTAL);
			 inner_layout.setId(id_for_inner_linear_layout);
			   LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			   inner_layout.setLayoutParams(param_for_ll_design);
			   Button favourites_dynamic_button = new Button(FavouritesMoreList.this);
			   params_for_button_design.weight=0.5f;
			   favourites_dynamic_button.setLayoutParams(params_for_button_design);
			   favourites_dynamic_button.setTextColor(Color.parseColor("#000000"));
			   favourites_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
			   favourites_dynamic_button.setGravity(Gravity.LEFT);
	 
               // setCompoundDrawables draws using the drawable's own bounds, so the 60x60 bounds
               // must be set first or the icon would not show at that size.
               Drawable img = getBaseContext().getResources().getDrawable(R.drawable.favourites);
               img.setBounds(0, 0, 60, 60);
               favourites_dynamic_button.setCompoundDrawables(img, null, null, null);
			   
			   favourites_dynamic_button.setText(""+set_quote_name_to_favourites_button.getString(0));
			   favourites_dynamic_button.setId(id_for_favourites_button);
			   // Copied into a final local so the listener keeps this row's id rather than the
			   // field, which keeps growing.
			   final int button_id = id_for_favourites_button;
			   favourites_dynamic_button.setOnClickListener(new OnClickListener() {
				     public void onClick(View v){
				    
				    try{
				       	// Searching the button for its own id returns the button itself, so the
				       	// text read is this row's group name; if anything throws, the previous
				       	// value of the field is used.
				       	Button favourites_dynamic_bt = (Button) favourites_dynamic_button.findViewById(button_id);
				   		favourites_group_name=favourites_dynamic_bt.getText().toString();
			    	    }catch(Exception e){}
		    			
				   	    alert_dialog_favourites_plans_view(favourites_group_name);
				    	}
			   		
			 });
			   inner_layout.addView(favourites_dynamic_button);
			   Button delete_dynamic_button = new Button(FavouritesMoreList.this);
			   delete_dynamic_button.setTextColor(Color.parseColor("#000000"));
			   delete_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
               Drawable delete_img = getBaseContext().getResources().getDrawable(R.drawable.delete_button);
               delete_img.setBounds(0, 0, 60, 60);
               delete_dynamic_button.setCompoundDrawables(delete_img, null, null, null);
			   delete_dynamic_button.setId(id_for_favourites_button);
			   // The layout id and button id of this row are frozen here for the delete listener.
			   final int inner_linear_layout_id=id_for_inner_linear_layout;
			   final int favourites_button_id=id_for_favourites_button;
			   delete_dynamic_button.setOnClickListener(new OnClickListener() {
				     public void onClick(View v) {
				    	 try{
				        	Button favourites_dynamic_bt = (Button) favourites_dynamic_button.findViewById(favourites_button_id);
				    		favourites_group_name=favourites_dynamic_bt.getText().toString();
				    		// inner_layout carries this id, so the lookup returns the whole row
				    		// for later removal.
				    		LinearLayout remove_layout=(LinearLayout)inner_layout.findViewById(inner_linear_layout_id);
				    		alertdialogbox_delete(favourites_group_name,remove_layout);
				    	 }catch(Exception e){}
				     	}
			   		
			 });
			   inner_layout.addView(delete_dynamic_button);
			   favourites_dynamic_button.getText().toString();
			   favourites_dynamic_layout.addView(inner_layout);
			   // The cursor steps back before the counters grow, so the next pass builds the row
			   // for the previous result row with fresh ids.
			   set_quote_name_to_favourites_button.moveToPrevious();
			   id_for_favourites_button=id_for_favourites_button+1;
			   id_for_inner_linear_layout=id_for_inner_linear_layout+1;
			    // A 5-pixel grey divider is added after each row directly to the outer container,
			    // not inside the row.
			    View v = new View(FavouritesMoreList.this);
			    v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 5));
			    v.setBackgroundColor(Color.parseColor("#e3e3e3"));
			    favourites_dynamic_layout.addView(v);
		 }	
			 TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
				logo_text.setOnTouchListener(new OnTouchListener() {
			           @Override
			                 public boolean onTouch(View v, MotionEvent event) {
			        	   // Only the finger lifting within the first 115 pixels of the logo
			        	   // counts as a tap; the listener returns true, so it consumes every
			        	   // touch event.
			        	   if(event.getAction() == MotionEvent.ACTION_UP) {
			    			   if(event.getX() < 115){
			    			          Intent logo_action = new Intent(FavouritesMoreList.this, MainActivity.class);
			    			          logo_action.putExtra("Exit me", true);
			    	                  startActivity(logo_action); 
			    	                  finish();
			    			         }
			        				  }
			        	   return true;
			        				}
			        		});
	}
	
	/**
	 * The parameter shadows the field, so the listeners below use the name passed in.
	 */
	public void alert_dialog_favourites_plans_view(final String favourites_group_name){
	    final Dialog dialog= new Dialog(FavouritesMoreList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box_favourites_plan_actions);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText("Notification");
        msg_body.setText(favourites_group_name+" Features");
        Button PromoImages         = (Button) dialog.findViewById(R.id.PromoImages);
        Button Video         = (Button) dialog.findViewById(R.id.Video);
        Button PlanQuotation         = (Button) dialog.findViewById(R.id.PlanQuotation);
        Button Cancel    = (Button) dialog.findViewById(R.id.Cancel);
        

        PromoImages.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               getPromoImage(favourites_group_name);
  			   dialog.dismiss();
            }
        });
        Video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               
            	// Quotes in the name are doubled so the value stays inside the SQL literal.
            	String sql="select video_tutorials_link from favourite_plans_features where favourites_name='"+escapeSql(favourites_group_name)+"'";
                String video_tutorials_link=getScalar(sql);
                // getScalar returns "0" when no row is found or the read fails, so "0", empty and
                // null all lead to the not-available message.
                if(video_tutorials_link!=null && !video_tutorials_link.equals("0") && !video_tutorials_link.equals(""))
                {
                	Uri uri = Uri.parse(video_tutorials_link);
                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                	startActivity(browserIntent);
                }
                else
                {
                	alertdialogbox("How to sell Tutorial for this Combo Plan is currently not available. It will be updated shortly.");
                }
  			   dialog.dismiss();
            }
        });

        PlanQuotation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The dialog is dismissed only after the quotation screen has been started.
            	call_favourites_names_list_avtivity(favourites_group_name);
    			dialog.dismiss();
            }
        });

        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
			   dialog.dismiss();
            }
        });
 


        dialog.show();
	}

	private void getPromoImage(String favourites_group_name) {
	      
        // The endpoint comes from a string resource and receives the group name as the
        // favourite_plan parameter.
        String fullUrl = getResources().getString(R.string.get_promo_image_for_favourite_plans);
        Log.e("Url",fullUrl);
        aq = new AQuery(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
    
        params.put("favourite_plan", favourites_group_name);
        
        Log.e("params",""+params);
        // The response is read as JSON; a null json means the request or parsing failed and is
        // only logged.
        aq.progress(prgDialog).ajax(fullUrl,params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("json",String.valueOf(json));
                if (json != null) {
                	
                    try {
                        // Expects an array under "msg"; each element starts its own ShareImage
                        // screen, so two elements open two screens, and a missing key or field
                        // throws and is only logged.
                        JSONArray jarray = json.getJSONArray("msg");
                          for (int i = 0; i < jarray.length(); i++) {
                               JSONObject object = jarray.getJSONObject(i);
                               String customize_text_color = object.getString("customize_text_color");
                               String background_color = object.getString("background_color");
                               String text_color = object.getString("textColor");
                               String promoArticleLink = object.getString("promoArticleLink");
                               String images = object.getString("images");
                               
                          Bundle bundle = new Bundle();

                          bundle.putString("ImageLink", images);
                          bundle.putString("customize_text_color", customize_text_color);
                          bundle.putString("background_color", background_color);
                          bundle.putString("text_color", text_color);
                          bundle.putString("article_link", promoArticleLink);
                          // OnBackEvent names this screen as the value ShareImage receives.
                          bundle.putString("OnBackEvent","FavouritesMoreList");
                          Intent intent = new Intent(getApplicationContext(), ShareImage.class);
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          // setFlags replaces the flags added on the line above, leaving
                          // FLAG_ACTIVITY_NEW_TASK as the only flag.
                          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          intent.putExtras(bundle);
                          startActivity(intent);
                          } if(jarray.length()<=0)
                          {
                        	  alertdialogbox("Promo Image for this Combo Plan is currently not available. It will be updated shortly.");
                          }
						
                            } catch (JSONException e1) {
                            Log.e("Error in Json", "JSON Reading catch block");
                           }
                         } else {
                              Log.e("ErrorJson", "JSON Reading else");
                         }
                       }
       });
    
		
	}
	/**
	 * Shows a message with a single OK button; the second button of the shared alert_box layout is
	 * hidden.
	 */
	public void alertdialogbox(String msg)
    {

		final Dialog dialog= new Dialog(FavouritesMoreList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText(getResources().getString(R.string.notification));
		msg_body.setText(msg);
		Button alert_button1         = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 =(Button) dialog.findViewById(R.id.alert_button2);
		alert_button1.setText(getResources().getString(R.string.ok));
		
		alert_button2.setVisibility(View.GONE);
		alert_button1.setOnClickListener(new OnClickListener() {
		             @Override
		             public void onClick(View v) {
		                dialog.dismiss();
		             }
		        });

		dialog.show();
	 }

	
	/**
	 * Opens its own adapter and returns the first column of the first row; any exception, such as
	 * reading from an empty result, yields "0".
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
        try {
                testdata.moveToFirst();
                mDbH.close();
                // The adapter is closed before the value is read from the cursor.
                return testdata.getString(0);
        } 
        catch (Exception e) 
        {
                mDbH.close();
                return "0";
        }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
	
	/**
	 * Clears the plan projection, writes this group into store_current_quote with id 1, then opens
	 * FavouritesNamesList; the row is written before that activity starts.
	 */
	public void call_favourites_names_list_avtivity(String fav_group_name){
		
		PlanProjection ppj = new PlanProjection(this);
		ppj.diag_deleteallplans();
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
        mDbH.datainsert("insert into store_current_quote(favourites_heading_name,id) values('"+escapeSql(fav_group_name)+"',1)");
		mDbH.close();
		Intent favourites_names_list= new Intent(FavouritesMoreList.this, FavouritesNamesList.class);
		startActivity(favourites_names_list);
	}
	
	/**
	 * Deletes every store_favourites row under this heading, removes the row view and shows a
	 * toast; any exception is swallowed, and the divider added after the row stays on screen.
	 */
	public void delete_row_in_store_favourites(String fav_name,LinearLayout remove_layout){
		    TestAdapter mDbH = new TestAdapter(this);
			mDbH.createDatabase();
			mDbH.open();
         try{
        	 mDbH.datainsert("delete from store_favourites where favourites_heading_name='"+escapeSql(fav_name)+"'");
         	  favourites_dynamic_layout.removeView(remove_layout);
         	   Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted)+" "+fav_name, Toast.LENGTH_LONG).show();
         	  }catch(Exception e){}
		mDbH.close();

	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Example: It's Plan becomes It''s Plan; null is returned as is, and concatenating it into
		// a query gives the literal text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void onBackPressed() {
		   // Back opens MainActivity with the "Exit me" extra and finishes this screen before
		   // running the default back handling.
		   Intent myIntent = new Intent(FavouritesMoreList.this, MainActivity.class);
		     myIntent.putExtra("Exit me", true);
		         startActivity(myIntent);
		         finish();
		  
		         super.onBackPressed();
	}
	
	/**
	 * Confirmation dialog that reuses alert_box with two buttons; Yes dismisses it first and then
	 * runs the delete with the given name and row.
	 */
	public void alertdialogbox_delete(final String delete,final LinearLayout remove)
    {
		final Dialog dialog= new Dialog(FavouritesMoreList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText("Are you sure to delete ?");
		Button alert_button1         = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 =(Button) dialog.findViewById(R.id.alert_button2);
		alert_button1.setText("Yes");
		alert_button2.setText("No");
		alert_button1.setOnClickListener(new OnClickListener() {
		             @Override
		             public void onClick(View v) {
		            	 dialog.dismiss();
		            	 delete_row_in_store_favourites( delete,remove);
		          
		             }
		        });
		
		alert_button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });
		dialog.show();

	 }
	
	

}
