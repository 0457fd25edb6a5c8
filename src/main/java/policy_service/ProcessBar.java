/*
 * Wraps a single ProgressDialog that uses a custom layout. processbar_settings creates and shows
 * the dialog and must run first. processbar_show and processbar_isshowing only act on the dialog
 * it stored, and the field is null before then.
 */
package policy_service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.fenlelia.superplans.R;

public class ProcessBar extends Activity{
	private final Context context;
	ProgressDialog progressBar;
	public ProcessBar(Context c){
		context=c;
	}
	public void processbar_isshowing(){
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}		
	}
	public ProgressDialog processbar_settings(Context activity){
		progressBar=new ProgressDialog(activity);
		progressBar.show();
		// Back can cancel the dialog, which fires any cancel listener a caller attaches, but a
		// touch outside it does nothing.
		progressBar.setCancelable(true);
		progressBar.setCanceledOnTouchOutside(false);
		progressBar.setContentView(R.layout.processbar);
		return progressBar;
		
	}
	public void processbar_show(Context activity){
		progressBar.show();
		progressBar.setContentView(R.layout.processbar);
	}
	
}
