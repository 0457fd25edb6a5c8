/*
 * Computes body-mass index from a height chosen in feet and inches spinners and a weight typed in
 * kilograms, then shows the value with a category label. The calculation runs only when Utility
 * reports a licensed status; otherwise a one-button notice about the paid version is shown.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class BmiCalculator extends Activity {
	Spinner height_ft_sp,height_in_sp;
	EditText weight_kg;
	TextView tv_reselt,tv_reselt_category;
	/**
	 * Built with this activity at construction; used for both the license check and the notice
	 * dialog.
	 */
	Utility ui_load_class = new Utility(this);
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.bmi_calculator);
	height_ft_sp=(Spinner)findViewById(R.id.sp_HEIGHT);
	height_in_sp=(Spinner)findViewById(R.id.sp_HEIGHT2);
	weight_kg=(EditText)findViewById(R.id.et_WEIGHT);
	tv_reselt=(TextView)findViewById(R.id.tv_BMI_RESULT2);
	tv_reselt_category=(TextView)findViewById(R.id.tv_BMI_RESULT4);
	
	 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.bmi_ft_height, android.R.layout.simple_spinner_item);
	 adapter.setDropDownViewResource(R.layout.spinner_dropdown);
	 height_ft_sp.setAdapter(adapter);
	 ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,R.array.bmi_in_height, android.R.layout.simple_spinner_item);
	 adapter2.setDropDownViewResource(R.layout.spinner_dropdown);
	 height_in_sp.setAdapter(adapter2);
	 
	 Button bmicalculate=(Button)findViewById(R.id.bt_CALCULATE);
	 bmicalculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Results are cleared first so an unlicensed or incomplete attempt leaves no stale
				// value on screen.
				tv_reselt.setText("");
				tv_reselt_category.setText("");
				if(ui_load_class.getlicensestatus())
				{
				double feet=Float.valueOf( height_ft_sp.getSelectedItem().toString());
				String inche = height_in_sp.getSelectedItem().toString();
				// Only digits are kept; if none remain, the toast asking to fill in all
				// information is shown instead.
				String weight = weight_kg.getText().toString().trim().replaceAll("[^0-9]","");
				if (weight.length() != 0) {
					
					double inches;
					if(inche.equals("0"))
					{
					 inches=0;
					}
					else {
					   inches = Float.parseFloat(inche);
						}double meters = 0.3048 * feet + 2.54 * inches / 100;

					// Height in metres is feet times 0.3048 plus inches times 2.54 cm; for 5 ft 8
					// in that is 1.524 + 0.2032 = 1.7272.
					Log.e("meters",""+meters);
					// calculate BMI
					double bmi_value = (Float.parseFloat(weight) / (meters * meters));

					// BMI is kilograms over metres squared: 70 kg at 1.7272 m gives 70 / 2.9832 ≈
					// 23.46, shown as "23.46" and labelled Normal.
					Log.e("bmi_value",""+bmi_value);
					String category="";
		                // Each band includes its lower bound, so 25.0 is Overweight and 30.0 is
		                // Obese Class I; 40.0 itself still falls in Obese Class II, and only
		                // values above 40 are Class III.
		                if (bmi_value< 16) {
		                	category="Severe Thinness";
		                } else if (bmi_value>= 16 && bmi_value < 17) {
		                	category="Moderate Thinness";
		                } else if (bmi_value>= 17 && bmi_value < 18.5) {
		                	category="Mild Thinness";
		                } else if (bmi_value>= 18.5 && bmi_value < 25) {
		                	category="Normal";
		                    
		                }  else if (bmi_value >= 25 && bmi_value < 30) {
		                	category="Overweight";
		                    
		                } else if (bmi_value >= 30 && bmi_value < 35) {
		                	category="Obese Class I";
		                  
		                } else if (bmi_value >= 35 && bmi_value <= 40) {
		                	category="Obese Class II";
		                   
		                } else if (bmi_value > 40) {
		                	category="Obese Class III";
		                }
					
					tv_reselt.setText(String.format("%.2f", bmi_value));
					tv_reselt_category.setText(category);
					
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.fill_all_info_sm), Toast.LENGTH_SHORT).show();

				}
				}else
				{									        
					ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), BmiCalculator.this, "Ok", 0);
				}
			}

		});
}
}
