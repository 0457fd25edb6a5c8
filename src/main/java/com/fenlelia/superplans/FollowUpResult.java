/*
 * Lists rows of the follow_up table as cards, filters them by a column picked in a spinner, and
 * deletes a row after a yes/no dialog. Each load first assigns a SELECT statement to
 * followlist_sql and then starts a DisplayResult task. That task shows a progress dialog and waits
 * two seconds off the UI thread. Only then, on the UI thread, does it run whatever followlist_sql
 * holds and rebuild members_ll from the cursor. A card's delete button opens
 * alertdialogbox_delete_permision, whose yes button removes the card and then deletes the row by
 * its id.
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
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import policy_service.LicenseInternetToast;
import policy_service.ProcessBar;

public class FollowUpResult extends Activity {

    /**
     * Container of the cards; it is looked up again on every load and is also used by the delete
     * dialog to remove a single card.
     */
    LinearLayout members_ll;
    Spinner search_value_spinner;
    EditText search_edittext;
    /**
     * Read in onPostExecute, not when a task is created, so it must be set before execute and
     * holds the most recent query whenever a task finishes.
     */
    String followlist_sql;
    /**
     * View id given to delete buttons; it starts at 1 and grows by one per card across every
     * reload, without being reset.
     */
    int id_for_button = 1;
    /**
     * Replaced by each DisplayResult constructor, so it refers to the dialog of the most recently
     * created task.
     */
    ProgressDialog progressBar;
    Utility ui_load_class = new Utility(this);
    LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
    policy_service.LoginInfo login_info = new policy_service.LoginInfo(this);
    TestAdapter db = new TestAdapter(this);
    ProcessBar pro_dialog = new ProcessBar(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_up_result);

        search_value_spinner = (Spinner) findViewById(R.id.sp_SEARCH);
        search_edittext = (EditText) findViewById(R.id.et_SEARCH);
        // The field cannot take focus until it is touched; the listener below turns focus back on
        // for touch mode.
        search_edittext.setFocusable(false);

        // Spinner labels come from R.array.followup and must equal the words "Name", "Email",
        // "Phone", "Date" and "Age" that both listeners compare against, or no branch runs.
        ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter
                .createFromResource(this, R.array.followup,android.R.layout.simple_spinner_item);
        adapter_search_item
                .setDropDownViewResource(R.layout.spinner_dropdown);

        search_value_spinner.setAdapter(adapter_search_item);
        // Dates are stored as yyyymmdd, so sorting DESC puts the latest date first.
        followlist_sql = "select * from follow_up ORDER BY date DESC";
        new DisplayResult(this).execute();

        search_edittext.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v,MotionEvent event){
                search_edittext.setFocusableInTouchMode(true);
                return false; 
            }
        });
        
        search_value_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(
                            AdapterView<?> parentView,
                            View selectedItemView, int position,
                            long id) {
                        try {
                            String search_item_spinner = search_value_spinner
                                    .getSelectedItem().toString();
                            // matches treats its argument as a regular expression, so a plain word
                            // only succeeds when the label equals it exactly.
                            if (search_item_spinner
                                    .matches("Name")) {
                                search_edittext.setHint("Enter Name");
                            } else if (search_item_spinner
                                    .matches("Email")) {
                                search_edittext.setHint("Enter Email");
                            } else if (search_item_spinner
                                    .matches("Phone")) {
                                search_edittext.setHint("Enter Phone");
                            } else if (search_item_spinner
                                    .matches("Date")) {
                                search_edittext
                                        .setHint("Enter Due Date (dd/mm/yyyy)");
                            } else if (search_item_spinner
                                    .matches("Age")) {
                                search_edittext.setHint("Enter Age");
                            }
                        } catch (Exception e) {
                        }
                    }

                    public void onNothingSelected(
                            AdapterView<?> parentView) {
                    }

                });
         
         
      /////////Touch listener for Drawable Layout///////////
        LinearLayout due_list_show_all = (LinearLayout) findViewById(R.id.ll_FOLLOWUP);
        // An ACTION_UP inside the rightmost 150 pixels reloads the full list; for example, with a
        // width of 1080 any x above 930 does so. Returning true consumes every touch on this
        // layout.
        due_list_show_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                       
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() > (due_list_show_all.getWidth() - 150)) {

                        followlist_sql = "select * from follow_up ORDER BY date DESC";
                        new DisplayResult(FollowUpResult.this).execute();
                    }
                }
                return true;
            }
        });     
   
        ImageButton bt_search_image = (ImageButton) findViewById(R.id.bt_SEARCH_IMAGE);
        bt_search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EditText search = (EditText) findViewById(R.id.et_SEARCH);
                    // Quotes are doubled so the text stays inside the SQL literal
                    String searchtext = search.getText().toString().trim().replace("'", "''");

                    // Each branch puts the escaped text into a LIKE '%...%' pattern, so it matches
                    // the text anywhere in the column; empty text gives '%%', which matches every
                    // non-null value.
                    String search_item_spinner = search_value_spinner
                            .getSelectedItem().toString();
                    if (search_item_spinner.matches("Name")) {
                        followlist_sql = "select * from follow_up where name like '%"
                                + searchtext + "%'";
                        new DisplayResult(FollowUpResult.this)
                                .execute();
                    } else if (search_item_spinner.matches("Email")) {
                        followlist_sql = "select * from follow_up where email like '%"
                                + searchtext + "%'";
                        new DisplayResult(FollowUpResult.this)
                                .execute();
                    } else if (search_item_spinner.matches("Phone")) {
                        followlist_sql = "select * from follow_up where phone like '%"
                                + searchtext + "%'";
                        new DisplayResult(FollowUpResult.this)
                                .execute();
                    } else if (search_item_spinner.matches("Date")) {
                        // Fewer than eight digits makes substring throw, and the catch below drops
                        // the search silently; "1/3/2021" leaves only "132021", so nothing is
                        // reloaded. Digits after the eighth are ignored.
                        try {
                            // dd/mm/yyyy becomes yyyymmdd, the stored date format
                            // Example: "05/03/2021" gives "05032021"; taking year, then month,
                            // then day gives 20210305.
                            String numberOnly = searchtext.replaceAll(
                                    "[^0-9]", "");
                            String year_month = numberOnly.substring(4, 8);
                             year_month = year_month + numberOnly.substring(2, 4);
                             int date_followup = Integer.parseInt(year_month + numberOnly.substring(0, 2));
                            followlist_sql = "select * from follow_up where date like '%"
                            		+ date_followup + "%'";
                            new DisplayResult(
                                    FollowUpResult.this)
                                    .execute();
                        } catch (Exception e) {
                        }
                    } else if (search_item_spinner.matches("Age")) {
                        followlist_sql = "select * from follow_up where age like '%"
                                + searchtext + "%'";
                        new DisplayResult(FollowUpResult.this)
                                .execute();
                    }

                } catch (Exception e) {
                }
            }
        });
    }
    
    /**
     * The query and all view building happen in onPostExecute; the background step is only a delay
     * that keeps the progress dialog visible.
     */
    class DisplayResult extends
    AsyncTask<Void, Integer, String> {
        /**
         * Set only when doInBackground returns, and onPostExecute builds the list only when it is
         * true.
         */
        boolean tracker = false;

        public DisplayResult(Context activity) {
            progressBar = pro_dialog.processbar_settings(FollowUpResult.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the sleep; a cancelled AsyncTask calls onCancelled
                    // instead of onPostExecute, so the list is not rebuilt.
                    DisplayResult.this.cancel(true);

                }

            });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(FollowUpResult.this);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // Waits two seconds; an interruption is swallowed and the method still returns
                // normally.
                Thread.sleep(2000L);
            } catch (Exception e) {
            }
            tracker = true;
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (tracker) {
                try {
                    members_ll = (LinearLayout) findViewById(R.id.ll_FOLLOWUP_MEMBERS);
                LinearLayout.LayoutParams params_for_button_design;
                params_for_button_design = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);

                    // Clears the previous cards so that each load replaces the list instead of
                    // adding to it.
                    members_ll.removeAllViews();

                    Cursor set_follow_list_table_value_to_button = db
                            .getTestData(followlist_sql, 0);

                    // An empty result leaves the cursor after-last straight away, which leads to
                    // the "not found" alert in the else branch.
                    set_follow_list_table_value_to_button.moveToFirst();
                    if (!set_follow_list_table_value_to_button.isAfterLast()) {
                   	 //create the two layout params
                        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Width 0 with weights 0.40 and 0.60 gives every label 40% of a row's
                        // width and every value 60%; one pair of params objects is shared by all
                        // TextViews.
                        params_text.weight = 0.40f;
                         
                        LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params_result.weight = 0.60f;
                   	 
                        while (!set_follow_list_table_value_to_button
                                .isAfterLast()) {
                       	 // Column 5 holds yyyymmdd and is shown as dd/mm/yyyy: "20210305" becomes
                       	 // "05/03/2021". A shorter value throws, the outer catch logs it, and no
                       	 // further cards are added.
                       	 String date_value=set_follow_list_table_value_to_button.getString(5);
                       	 String display_date=date_value.substring(6, 8);
                       	 display_date=display_date+"/"+date_value.substring(4, 6);
                       	 display_date=display_date+"/"+date_value.substring(0, 4);
                       	 // Column 0 is parsed as the row id; the other values are shown from fixed
                       	 // column positions: 1 as Name, 2 as Age, 4 as Email, 3 as Phone and 6 as
                       	 // Description.
                       	 final int id_for_bt = Integer.parseInt(set_follow_list_table_value_to_button.getString(0));
                       	 
                       	 LinearLayout dynamic_ll = new LinearLayout(
                                    FollowUpResult.this);
                            dynamic_ll.setOrientation(LinearLayout.VERTICAL);
                            dynamic_ll.setLayoutParams(params_for_button_design);
                            // The card and its name TextView both take the row id, which the
                            // delete listener uses to find them again.
                            dynamic_ll.setId(id_for_bt);
                       	 
                            LinearLayout inner_layout1 = new LinearLayout(FollowUpResult.this);
                       	 inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
                       	 
                        TextView tv_display_result = new TextView(
                        		FollowUpResult.this);
                        tv_display_result.setLayoutParams(params_text);
                        tv_display_result
                                .setTextColor(Color.parseColor("#000000"));
                        tv_display_result
                                .setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_display_result
                        .setText("Name");
                        
                        TextView tv_display_result2 = new TextView(
                        		FollowUpResult.this);
                        tv_display_result2.setLayoutParams(params_result);
                        tv_display_result2
                                .setTextColor(Color.parseColor("#000000"));
                        tv_display_result2
                                .setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_display_result2
                        .setText(set_follow_list_table_value_to_button
                          .getString(1));
                        tv_display_result2.setId(id_for_bt);
                        
                        inner_layout1.addView(tv_display_result);
                        inner_layout1.addView(tv_display_result2);
                        LinearLayout inner_layout2 = new LinearLayout(FollowUpResult.this);
                        	 inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
                        	 
                         TextView tv_display_result3 = new TextView(
                        		 FollowUpResult.this);
                         tv_display_result3.setLayoutParams(params_text);
                         tv_display_result3
                                 .setTextColor(Color.parseColor("#000000"));
                         tv_display_result3
                                 .setBackgroundColor(Color.parseColor("#FFFFFF"));
                         tv_display_result3
                         .setText("Age");
                         
                         TextView tv_display_result4 = new TextView(
                        		 FollowUpResult.this);
                         tv_display_result4.setLayoutParams(params_result);
                         tv_display_result4
                                 .setTextColor(Color.parseColor("#000000"));
                         tv_display_result4
                                 .setBackgroundColor(Color.parseColor("#FFFFFF"));
                         tv_display_result4
                         .setText(set_follow_list_table_value_to_button
                           .getString(2));
                         
                         inner_layout2.addView(tv_display_result3);
                         inner_layout2.addView(tv_display_result4);
                         LinearLayout inner_layout3 = new LinearLayout(FollowUpResult.this);
                         	 inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
                         	 
                          TextView tv_display_result5 = new TextView(
                         		 FollowUpResult.this);
                          tv_display_result5.setLayoutParams(params_text);
                          tv_display_result5
                                  .setTextColor(Color.parseColor("#000000"));
                          tv_display_result5
                                  .setBackgroundColor(Color.parseColor("#FFFFFF"));
                          tv_display_result5
                          .setText("Email");
                          
                          TextView tv_display_result6 = new TextView(
                         		 FollowUpResult.this);
                          tv_display_result6.setLayoutParams(params_result);
                          tv_display_result6
                                  .setTextColor(Color.parseColor("#000000"));
                          tv_display_result6
                                  .setBackgroundColor(Color.parseColor("#FFFFFF"));
                          tv_display_result6
                          .setText(set_follow_list_table_value_to_button
                            .getString(4));
                          
                          inner_layout3.addView(tv_display_result5);
                          inner_layout3.addView(tv_display_result6);
                          LinearLayout inner_layout4 = new LinearLayout(FollowUpResult.this);
                          	 inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
                          	 
                           TextView tv_display_result7 = new TextView(
                          		 FollowUpResult.this);
                           tv_display_result7.setLayoutParams(params_text);
                           tv_display_result7
                                   .setTextColor(Color.parseColor("#000000"));
                           tv_display_result7
                                   .setBackgroundColor(Color.parseColor("#FFFFFF"));
                           tv_display_result7
                           .setText("Phone");
                           
                           TextView tv_display_result8 = new TextView(
                        		   FollowUpResult.this);
                           tv_display_result8.setLayoutParams(params_result);
                           tv_display_result8
                                   .setTextColor(Color.parseColor("#000000"));
                           tv_display_result8
                                   .setBackgroundColor(Color.parseColor("#FFFFFF"));
                           tv_display_result8
                           .setText(set_follow_list_table_value_to_button
                             .getString(3));
                           
                           inner_layout4.addView(tv_display_result7);
                           inner_layout4.addView(tv_display_result8);
                           LinearLayout inner_layout5 = new LinearLayout(FollowUpResult.this);
                           inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
                           	 
                          TextView tv_display_result9 = new TextView(
                         		 FollowUpResult.this);
                          tv_display_result9.setLayoutParams(params_text);
                          tv_display_result9
                                  .setTextColor(Color.parseColor("#000000"));
                          tv_display_result9
                                  .setBackgroundColor(Color.parseColor("#FFFFFF"));
                          tv_display_result9
                          .setText("Date");
                          
                          TextView tv_display_result10 = new TextView(
                         		 FollowUpResult.this);
                          tv_display_result10.setLayoutParams(params_result);
                          tv_display_result10
                                  .setTextColor(Color.parseColor("#000000"));
                          tv_display_result10
                                  .setBackgroundColor(Color.parseColor("#FFFFFF"));
                          tv_display_result10
                          .setText(display_date);
                          
                          inner_layout5.addView(tv_display_result9);
                          inner_layout5.addView(tv_display_result10);
                          LinearLayout inner_layout6 = new LinearLayout(FollowUpResult.this);
                          inner_layout6.setOrientation(LinearLayout.HORIZONTAL);
                           TextView tv_display_result11 = new TextView(
                          		 FollowUpResult.this);
                           tv_display_result11.setLayoutParams(params_text);
                           tv_display_result11
                                   .setTextColor(Color.parseColor("#000000"));
                           tv_display_result11
                                   .setBackgroundColor(Color.parseColor("#FFFFFF"));
                           tv_display_result11
                           .setText("Description");
                           
                           TextView tv_display_result12 = new TextView(
                          		 FollowUpResult.this);
                           tv_display_result12.setLayoutParams(params_result);
                           tv_display_result12
                                   .setTextColor(Color.parseColor("#000000"));
                           tv_display_result12
                                   .setBackgroundColor(Color.parseColor("#FFFFFF"));
                           tv_display_result12
                           .setText(set_follow_list_table_value_to_button
                             .getString(6));
                           
                           inner_layout6.addView(tv_display_result11);
                           inner_layout6.addView(tv_display_result12);
                          dynamic_ll.addView(inner_layout1);
                          dynamic_ll.addView(inner_layout2);
                          dynamic_ll.addView(inner_layout3);
                          dynamic_ll.addView(inner_layout4);
                          dynamic_ll.addView(inner_layout5);
                          dynamic_ll.addView(inner_layout6);
                            
                       	dynamic_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                            ///////////set delete button//////////// 
                            // The delete button is a Button with A Drawable
   						Button delete_dynamic_button = new Button(FollowUpResult.this);
   						delete_dynamic_button.setLayoutParams(params_for_button_design);
   						delete_dynamic_button.setTextColor(Color.parseColor("#000000"));
   						delete_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
   						delete_dynamic_button.setGravity(Gravity.RIGHT);
   						// setCompoundDrawables draws with the drawable's own bounds, so setBounds
   						// must come first; that makes the icon 60 by 60 pixels, placed to the
   						// right of the text.
   						Drawable delete_img =getBaseContext().getResources().getDrawable( R.drawable.delete_button );
   						delete_img.setBounds( 0, 0, 60, 60 );
   						delete_dynamic_button.setCompoundDrawables( null, null, delete_img, null );
   						delete_dynamic_button.setId(id_for_button);
   						// A final copy of the row id, captured by the delete listener below.
   						final int button_id_value = id_for_bt;
						delete_dynamic_button.setOnClickListener(new View.OnClickListener() {
                      		@Override
                            public void onClick(View v) {
							try {
							
								TextView id;
								
								// findViewById on a view checks that view's own id first, so both
								// lookups return tv_display_result2 and dynamic_ll themselves, and
								// idvalue equals the row id.
								id = (TextView) tv_display_result2.findViewById(button_id_value);
							
								final int idvalue = id.getId();
								final LinearLayout remove_layout = (LinearLayout) dynamic_ll.findViewById(button_id_value);
								alertdialogbox_delete_permision(idvalue,remove_layout);
								
							} catch (Exception e) {
							}
						}
           
						});
						dynamic_ll.addView(delete_dynamic_button);
						 // Advances the shared counter so the next delete button gets a different
						 // view id.
						 id_for_button = id_for_button+1;
						 members_ll.addView(dynamic_ll);
						 
						 //////////Add the vertical space//
						 View v = new View(FollowUpResult.this);
						 v.setLayoutParams(new LinearLayout.LayoutParams(
                                 LinearLayout.LayoutParams.FILL_PARENT, 10));
						 v.setBackgroundColor(Color.parseColor("#e3e3e3"));
						 members_ll.addView(v);
						 // Moves to the next row; the loop stops once the cursor is after the last
						 // row.
						 set_follow_list_table_value_to_button.moveToNext();
                        }
                      // Reached only after every row has been turned into a card.
                      pro_dialog.processbar_isshowing();
                    } else {
                       pro_dialog.processbar_isshowing();
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.selected_string_not_found), FollowUpResult.this, "OK", 0);
                    }
                } catch (Exception e) {
                	// Any failure while building cards ends up here; String.valueOf prints "null"
                	// when the exception has no message.
                	Log.e("error", String.valueOf(e.getMessage()));
                }
            }
            super.onPostExecute(result);
        }
    }
    
    
   /**
    * Runs a DELETE for one id; because the id is an int, it is concatenated without quotes. The
    * toast shows R.string.deleted afterwards.
    */
   public void delete_row_in_member_list_for_duelist(int id){
   db.datainsert("delete from follow_up where id="+id);
   Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();
   }
   
   /**
    * Builds a title-less dialog from R.layout.alert_box in which alert_button1 is "no" and
    * alert_button2 is "yes".
    */
   public void alertdialogbox_delete_permision(final int id, final LinearLayout delete_layout) {
       final Dialog dialog = new Dialog(this);
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.alert_box);

       final TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
       final TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
       textview.setText(getResources().getString(R.string.notification));
       msg_body.setText(getResources().getString(R.string.fu_delete));
       
       final Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
       final Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
       alert_button1.setText(getResources().getString(R.string.no));
       alert_button2.setText(getResources().getString(R.string.yes));

       alert_button1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // "No" only closes the dialog, leaving the card and the row untouched.
               dialog.dismiss();

           }
       });
       alert_button2.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
               // The card is removed directly instead of running the query again, and the row is
               // then deleted from the table.
               members_ll.removeView(delete_layout);
               delete_row_in_member_list_for_duelist(id);

           }
       });
       dialog.show();

   }
   
   @Override
   public void onBackPressed() {
       // finish is called before the default back handling, which also ends the activity.
       finish();
       super.onBackPressed();
   }

}
