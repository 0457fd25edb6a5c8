package com.fenlelia.superplans;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by MainActivity's Exit: closes every screen of the app's task.
 */
public class ExitApplication extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finishAffinity finishes this activity and every activity below it in the task with the
		// same affinity, leaving nothing of the app on the back stack.
		finishAffinity();
	}
}
