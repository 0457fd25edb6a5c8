/*
 * Lists policy records from a local table as tappable rows, lets the user filter them by policy
 * number or name, and opens the premium-paid statement screen for a chosen policy. The shared
 * field due_list_sql holds the current query. onCreate sets it to the full-list query, and the
 * search button and the right-edge tap rewrite it. Each rewrite is followed by a fresh
 * DisplayResult task, which reads the field in onPostExecute. DisplayResult shows a progress
 * dialog, waits in the background, then rebuilds the row container from the cursor.
 */
package policy_service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

public class SM_PPS_PolicyNoList extends Activity{

	Spinner search_value_spinner;
	EditText search_edittext;
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	/**
	 * Next view id to hand out. It goes up once per row and is never reset, so rows from later
	 * reloads get ids that keep rising instead of starting again at 1.
	 */
	int id_for_button = 1;
	/**
	 * Query that the next DisplayResult run executes. It is read only in onPostExecute, so it must
	 * be assigned before execute() is called.
	 */
	String due_list_sql;
	String sql_due_list_tablename;
	/**
	 * Each DisplayResult constructor sets this, so it refers to the dialog of the most recently
	 * created task.
	 */
	ProgressDialog progressBar;
	Utility ui_load_class = new Utility(this);
	LoginInfo login_info = new LoginInfo(this);
	TestAdapter db = new TestAdapter(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_pps_policy_no_list);
        
        search_value_spinner = (Spinner)findViewById(R.id.sp_SEARCH);
        search_edittext = (EditText)findViewById(R.id.et_SEARCH);
        // Starts non-focusable so the field does not take focus on entry; the touch listener below
        // turns focus back on when the user actually touches it.
        search_edittext.setFocusable(false);
        sql_due_list_tablename = getResources().getString(R.string.tb_due_list_offline1);
        // The resource query contains the placeholder word "table", which is swapped for the table
        // name read from resources just above.
        due_list_sql = getResources().getString(R.string.sql_due_list).replace("table", sql_due_list_tablename);
        
        ArrayAdapter<CharSequence> adapter_search_item = ArrayAdapter.createFromResource(this, R.array.pps, android.R.layout.simple_spinner_item);
        adapter_search_item.setDropDownViewResource(R.layout.spinner_dropdown);
        search_value_spinner.setAdapter(adapter_search_item);
        
        // Loads the full list at once. The task is started after due_list_sql is set, because
        // onPostExecute reads that field.
        new DisplayResult(SM_PPS_PolicyNoList.this).execute();
        
        search_edittext.setOnTouchListener(new View.OnTouchListener() {
			
        	@Override
			public boolean onTouch(View v, MotionEvent event) {
				
        		search_edittext.setFocusableInTouchMode(true);
				
				// Returning false lets the EditText go on handling the touch itself, so the cursor
				// and keyboard still appear.
				return false;
			}
		});
        
        Button bt_direct_link = (Button) findViewById(R.id.bt_DIRECT_LINK_TO_PPS);
		bt_direct_link.setOnClickListener(new View.OnClickListener() {			 
            public void onClick(View arg0) {
            	Intent premiumpaidstatementlist = new Intent(SM_PPS_PolicyNoList.this, SM_PremiumPaidStatement.class);
            	// Passes an empty key, whereas a row tap passes the policy number taken from that
            	// row.
            	premiumpaidstatementlist.putExtra("keyName","");
            	startActivity(premiumpaidstatementlist);            	
            }
        });
        
        ImageButton bt_search_image = (ImageButton)findViewById(R.id.bt_SEARCH_IMAGE);
        bt_search_image.setOnClickListener(new View.OnClickListener() {			
            public void onClick(View view) {
            	
            	try {
            		EditText search = (EditText)findViewById (R.id.et_SEARCH);
            		String searchtext = search.getText().toString().trim();
            		// escape quotes so the search text stays inside the SQL string literal
            		String escaped_searchtext = searchtext.replace("'", "''");
            		
            		String search_item_spinner = search_value_spinner.getSelectedItem().toString();
            		
            		// matches() with a pattern free of regex metacharacters acts as a whole-string
            		// equality test. If the selected label is neither option, the query is left
            		// unchanged and no reload starts.
            		if (search_item_spinner.matches("Policy Number")) {            			
            			due_list_sql = getResources().getString(R.string.sql_list_search).replace("table", sql_due_list_tablename);
            			due_list_sql = due_list_sql.replace("columnname", "policy_no");        			
            			// The search template's "columnname" and "value" placeholders are replaced
            			// in turn; for input ab the value becomes '%ab%', a substring match on the
            			// chosen column.
            			due_list_sql = due_list_sql.replace("value", "'%" + escaped_searchtext + "%'");        			
            			new DisplayResult(SM_PPS_PolicyNoList.this).execute();            			
            		}
            		else if (search_item_spinner.matches("Name")) {        			
            			due_list_sql = getResources().getString(R.string.sql_list_search).replace("table", sql_due_list_tablename);
            			due_list_sql = due_list_sql.replace("columnname", "name");        			
            			due_list_sql = due_list_sql.replace("value", "'%" + escaped_searchtext + "%'");        			
            			new DisplayResult(SM_PPS_PolicyNoList.this).execute();            			
            		}            		
            	}
            	catch (Exception e) {
				}            	
            }
        });
        
        search_value_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            	try {
            		String search_item_spinner = search_value_spinner.getSelectedItem().toString();
            		
            		if (search_item_spinner.matches("Policy Number")) {
                    	// Only the hint changes here; the query is rebuilt when the search button
                    	// is pressed.
                    	search_edittext.setHint("Enter Policy Number");
                    }
                    else if (search_item_spinner.matches("Name")) {
                    	search_edittext.setHint("Enter Name");
                    }
            	}
            	catch (Exception e) {
				}
            }
 
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        
        final LinearLayout show_all = (LinearLayout)findViewById(R.id.ll_POLICY_MEMBERS);
        show_all.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	if (event.getAction() == MotionEvent.ACTION_UP) {	        	
	        		// a tap near the right edge reloads the full list
	        		if(event.getX() > show_all.getWidth() - 150){
	        			// Restores the unfiltered query, undoing any earlier search.
	        			due_list_sql = getResources().getString(R.string.sql_due_list).replace("table", sql_due_list_tablename);
	        			new DisplayResult(SM_PPS_PolicyNoList.this).execute();
	        		}	        			        		
	        	}
	        	// Returning true consumes every touch event on this container, including ones
	        	// outside the right-edge zone.
	        	return true;
	        }
        });
    }
	
	@Override
	public void onBackPressed() {
		// Back goes to SM_ServiceList rather than to whatever screen opened this one, and this
		// screen is finished so it is not left on the stack.
		Intent myIntent = new Intent(SM_PPS_PolicyNoList.this, SM_ServiceList.class);	        	
    	startActivity(myIntent);
        finish();
		super.onBackPressed();
	}
	
	/**
	 * Runs the refresh in three phases: onPreExecute shows the dialog on the UI thread,
	 * doInBackground only pauses, and onPostExecute builds the rows from due_list_sql on the UI
	 * thread.
	 */
	class DisplayResult extends AsyncTask<Void, Integer, String>{
		
		/**
		 * Set true only at the end of doInBackground; onPostExecute builds rows only when it is
		 * true.
		 */
		boolean tracker = false;
		
		public DisplayResult(Context activity) {
			
        	// Cancelling the dialog cancels this task, and a cancelled AsyncTask skips
        	// onPostExecute, so no rows are rebuilt.
        	progressBar=pro_dialog.processbar_settings(SM_PPS_PolicyNoList.this);			
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					DisplayResult.this.cancel(true);					
				}
			});
        }
		
		@Override
        protected void onPreExecute() {
            
			pro_dialog.processbar_show(SM_PPS_PolicyNoList.this);
			super.onPreExecute();
        }
		
		@Override
		public String doInBackground(final Void... params) {
			
			try {
				// A fixed two-second pause; the query itself runs later in onPostExecute. An
				// interrupted sleep is ignored and tracker is still set.
				Thread.sleep(2000);
			} catch (Exception e) {
			}
			tracker = true;
			return null;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			
			if (tracker){
				try {
					String due_date_value, due_date_text;
					
					LinearLayout members_ll = (LinearLayout) findViewById(R.id.ll_POLICY_MEMBERS_LIST);	        		    					
					final LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					
					// Clears the rows from any previous run so that a reload or search replaces
					// the list instead of adding to it.
					members_ll.removeAllViews();
					
					// Column 2 supplies the policy number and column 3 the name for each row, so
					// the query in due_list_sql must return them at those indexes.
					Cursor set_table_value_to_button = db.getTestData(due_list_sql,0);
					set_table_value_to_button.moveToFirst();
					
					// An empty result skips the loop and goes to the not-found alert in the else
					// branch.
					if (set_table_value_to_button.isAfterLast() == false){						
						LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						while (set_table_value_to_button.isAfterLast() == false){							
							// Column 8 must hold at least eight characters. A shorter or null
							// value throws, and the outer catch then stops building the remaining
							// rows.
							due_date_value = set_table_value_to_button.getString(8);
			                due_date_text = due_date_value.substring(6, 8);
			                due_date_text = due_date_text + "/" + due_date_value.substring(4, 6);
			                due_date_text = due_date_text + "/" + due_date_value.substring(0, 4);
			                
			                final LinearLayout dynamic_ll = new LinearLayout(SM_PPS_PolicyNoList.this);
		        			dynamic_ll.setOrientation(LinearLayout.VERTICAL);		        				        			
		        			dynamic_ll.setLayoutParams(param_for_ll_design);
			                
			    			final TextView tv_display_result = new TextView(SM_PPS_PolicyNoList.this);
			    			tv_display_result.setLayoutParams(params_for_button_design);
			    			tv_display_result.setTextColor(Color.parseColor("#000000"));
			    			tv_display_result.setBackgroundColor(Color.parseColor("#FFFFFF"));
			    			tv_display_result.setGravity(Gravity.LEFT);

			    			// Row text is two lines, the policy label, "   : " and the policy
			    			// number, then the name label, "   : " and the name. The click handler
			    			// relies on this exact layout to recover the policy number.
			    			tv_display_result.setText(getResources().getString(R.string.policy_no_sm) + "   : " +  set_table_value_to_button.getString(2) + "\n" +
		        					getResources().getString(R.string.name_sm) + "   : " + set_table_value_to_button.getString(3));
			    			
			    			// The text view and its wrapping layout get the same id, so a lookup
			    			// by that id starting from the text view finds the text view itself.
			    			tv_display_result.setId(id_for_button);
			    			
			    			TextView tv_display_result_click_here_message = new TextView(SM_PPS_PolicyNoList.this);
			    			tv_display_result_click_here_message.setLayoutParams(params_for_button_design);
			    			tv_display_result_click_here_message.setTextColor(Color.parseColor("#FF0000"));
			    			tv_display_result_click_here_message.setBackgroundColor(Color.parseColor("#FFFFFF"));
			    			tv_display_result_click_here_message.setGravity(Gravity.LEFT);
			    			tv_display_result_click_here_message.setText(getResources().getString(R.string.pp_click_to_get_pps));
			    			
			    			dynamic_ll.addView(tv_display_result);
			    			dynamic_ll.addView(tv_display_result_click_here_message);
			    			dynamic_ll.setId(id_for_button);
			    			
			    			// Copied into a final local so each row's listener keeps its own id
			    			// while the field keeps changing as the loop goes on.
			    			final int button_id = id_for_button; 
			    			
			    			dynamic_ll.setOnClickListener(new View.OnClickListener() {
			                    public void onClick(View v) {
			                    	try {
			                    		search_edittext.setFocusable(false);
			                            String[] lines;
			                            
			                            // findViewById on a view checks the view itself first, so
			                            // this yields tv_display_result.
			                            TextView dynamic_bt = (TextView)tv_display_result.findViewById(button_id);
			                            
			                            lines = dynamic_bt.getText().toString().split("\\n");
			            				
			            				Intent premiumpaidstatementlist = new Intent(SM_PPS_PolicyNoList.this, SM_PremiumPaidStatement.class);
				                    	// Takes the first line and strips the label and the "   :
				                    	// " separator. If the label reads "Policy No" and the line
				                    	// is "Policy No   : 123", the extra is "123".
				                    	premiumpaidstatementlist.putExtra("keyName", lines[0].replace(getResources().getString(R.string.policy_no_sm) + "   : ", ""));
				                    	startActivity(premiumpaidstatementlist);				            			
			            			}
			            			catch (Exception e) {
									}
	                    		}
			    			});	
			    			
			    			id_for_button = id_for_button + 1;
							
							// Each row is followed by a 10-pixel-high light grey spacer view as a
							// separator.
							members_ll.addView(dynamic_ll);
							
							View v = new View(SM_PPS_PolicyNoList.this);
							v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10 ));
							v.setBackgroundColor(Color.parseColor("#e3e3e3"));
							
							members_ll.addView(v);
							
							set_table_value_to_button.moveToNext();					
						}
												
						// Reached only after every row has been added, so the dialog is handed
						// back to pro_dialog once the list is complete.
						pro_dialog.processbar_isshowing();						
					}
					else {			    				
	    				pro_dialog.processbar_isshowing();
	    				
		    			// The alert appears after the container was cleared, so an unmatched
		    			// search leaves an empty list behind the message.
		    			ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.selected_string_not_found), SM_PPS_PolicyNoList.this, "OK", 0);
		    		}	        		    					
				} 
				catch (Exception e) {
				}	        		
			}
			super.onPostExecute(result);
		}
	}
}
