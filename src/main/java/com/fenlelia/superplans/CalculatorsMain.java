/*
 * Menu screen whose two buttons open the late-fee and BMI calculators. Each opens only when
 * Utility reports a licensed status and otherwise shows a paid-version notice.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import policy_service.LicenseInternetToast;
import policy_service.ProcessBar;

public class CalculatorsMain  extends Activity 
{
	/**
	 * Helpers are built with this activity while it is being constructed, before onCreate runs.
	 */
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	Utility ui_load_class = new Utility(this);
	ProcessBar pro_dialog = new ProcessBar(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculators_main);
		
		Button latefee=(Button) findViewById(R.id.bt_LATEFEE);
		latefee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The license is checked on each click, so a status change takes effect without
				// reopening this screen.
				if(ui_load_class.getlicensestatus())
				{
				Intent latefee_class = new Intent(CalculatorsMain.this,LateFeeCalculate.class);
				startActivity(latefee_class);
				}
				else
				{
					ui_load_class.alert_box_one_button("Notification", getResources()
		  	  				               .getString(R.string.paid_version_message), CalculatorsMain.this, "Ok", 0);
				}
			}

			});
					
		Button bmi=(Button) findViewById(R.id.bt_BMI);
		bmi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// BmiCalculator checks the license again on its own calculate button.
				if(ui_load_class.getlicensestatus())
				{
				Intent bmi_class = new Intent(CalculatorsMain.this,BmiCalculator.class);
				startActivity(bmi_class);
				}
				else
				{
					ui_load_class.alert_box_one_button("Notification", getResources()
		  	  				               .getString(R.string.paid_version_message), CalculatorsMain.this, "Ok", 0);
				}
			}

			});
	
		
	
	}

}
