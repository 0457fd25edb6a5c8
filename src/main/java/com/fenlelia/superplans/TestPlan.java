/*
 * Activity that only shows the activity_test_plan layout when it is created.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

public class TestPlan extends Activity {
	
	ProgressDialog progress;
	TestAdapter dbadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_plan);	
	}
	
	
}
