/*
 * Dialog helper that other screens create with their own Context to show a progress spinner and
 * custom alerts built from the alert_box layout. The progress dialog is kept in a field:
 * processbar_settings creates and shows it, and processbar_show and processbar_isshowing reuse it
 * later. The alert methods each build a new Dialog on the caller's Context and only dismiss it
 * when a button is pressed.
 */
package telbeno;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenlelia.superplans.R;

public class ProcessBarCFP extends Activity
{
	private final Context context;
	/**
	 * Set only by processbar_settings, so that method must run before processbar_show or
	 * processbar_isshowing, which dereference it.
	 */
	ProgressDialog progressBar;
	 public ProcessBarCFP(Context ctx)
	 {
		 this.context=ctx;
	 }
	
	/**
	 * Dismisses the spinner only when it is visible, so calling this repeatedly has no further
	 * effect.
	 */
	public void processbar_isshowing()
	{
		
		if(progressBar.isShowing())
		{
			progressBar.dismiss();
		}
	}
	
	/**
	 * Replaces any earlier spinner held in the field and returns the new one. The custom layout is
	 * applied after show(). The back key cancels it, but a touch outside does not.
	 */
	public ProgressDialog processbar_settings(Context context)
	{
		progressBar = new ProgressDialog(context);
		progressBar.show();
		progressBar.setCancelable(true);
		progressBar.setCanceledOnTouchOutside(false);
		progressBar.setContentView(R.layout.processbar);
		return progressBar;
	}
	
	/**
	 * Re-shows the dialog last made by processbar_settings and applies the layout again.
	 */
	public void processbar_show(Context context)
	{
		progressBar.show();
		progressBar.setContentView(R.layout.processbar);
	}
	
	/**
	 * Both buttons simply dismiss the dialog, so the labels change only what the user sees. Unlike
	 * the activity's own version, this dialog stays cancelable.
	 */
	public void alert_result(final String msg, final String notification, final Context ctx, final String bt1, final String bt2)
	{
	    	runOnUiThread(new Runnable() 
	    	{
	    		public void run() 
	    		{
	    			final Dialog dialog = new Dialog(ctx);
	    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    			dialog.setContentView(R.layout.alert_box);
	    			TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
	    			TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
	    			textview.setText(notification);
	    			msg_body.setText(msg);
	    			Button alert_button1=(Button) dialog.findViewById(R.id.alert_button1);
	    			Button alert_button2=(Button) dialog.findViewById(R.id.alert_button2);
	    			
	    			alert_button1.setText(bt1);
	    			alert_button2.setText(bt2);
	    			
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
							
	    				}
	    			});
	    			
	    			dialog.show();
	    		}
	    	});
	 }
	
	
	 /**
	  * Builds and shows the dialog on the calling thread, so callers must already be on the UI
	  * thread; the second button is hidden, leaving a single dismiss button.
	  */
	 public void alert_box_one_button(final String title_msg, final String body_msg, final Context ctx, final String button1_name,final int button_action_identification)
	 {
			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_box);
			TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
			TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
			textview.setText(title_msg);
			msg_body.setText(body_msg);
			Button alert_button1=(Button) dialog.findViewById(R.id.alert_button1);
			Button alert_button2=(Button) dialog.findViewById(R.id.alert_button2);
			alert_button1.setText(button1_name);
			alert_button2.setVisibility(View.GONE);
		    	alert_button1.setOnClickListener(new OnClickListener() 
		    	{
					
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});	    		
		    dialog.show();
	 }

}
