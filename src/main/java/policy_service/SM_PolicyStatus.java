/*
 * Builds an SMS query about a policy. The user types a policy number and picks an information type
 * from a spinner. Pressing send opens the messaging app with a prefilled message to a fixed
 * number, and the spinner label is mapped to a short code that follows the policy number in the
 * message body. Back returns to SM_Main.
 */
package policy_service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;

public class SM_PolicyStatus  extends Activity{
	
	TextView menu_icon;
	Spinner information;
	EditText policy_no_input;
	LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_policy_status);
        menu_icon = (TextView)findViewById(R.id.tv_LOGO_IMAGE);
        information = (Spinner)findViewById(R.id.sp_INFO);
        policy_no_input = (EditText)findViewById(R.id.et_POLICY_NO);
        
        ArrayAdapter<CharSequence> adapter_info_type = ArrayAdapter.createFromResource(this, R.array.policy_status, android.R.layout.simple_spinner_item);
        adapter_info_type.setDropDownViewResource(R.layout.spinner_dropdown);
        information.setAdapter(adapter_info_type);
        
        Button bt_send = (Button)findViewById(R.id.bt_SEND);
        bt_send.setOnClickListener(new View.OnClickListener() {			
            public void onClick(View arg0) {            	
            	// Stays "0" when the selected label matches none of the checks below, so an
            	// unknown label still produces a message.
            	String result_code = "0"; 
            	String policynumber = policy_no_input.getText().toString().trim();
                String info_string = information.getSelectedItem().toString();
            	
            	// The input is trimmed first, so a number made only of spaces counts as empty and
            	// only the toast is shown.
            	if (policynumber.equals("")) {
            		l_n_t_class.toast_message(getResources().getString(R.string.please_enter_policy_no_sm));
            	}
            	else {
            		// Each label is tested separately; the labels are distinct, so at most one
            		// assignment takes effect.
            		if (info_string.equals("PREMIUM")) {
                		result_code = "PREM";
                	}
                	if (info_string.equals("LOAN")) {
                		result_code = "LOAN";
                	}
                	if (info_string.equals("BONUS")) {
                		result_code = "BONUS";
                	}
                	if (info_string.equals("REVIVAL")) {
                		result_code = "REV";
                	}
                	if (info_string.equals("NOMINATION")) {
                		result_code = "NOM";
                	}
                	if (info_string.equals("IPP Policy Status")) {
                		result_code = "STAT";
                	}
                	if (info_string.equals("Existence Certificate Due")) {
                		result_code = "ECDUE";
                	}
                	if (info_string.equals("Last Annuity Released Date")) {
                		result_code = "ANNPD";
                	}
                	if (info_string.equals("Annuity Payment thru")) {
                		result_code = "PDTHRU";
                	}
                	if (info_string.equals("Annuity Amount")) {
                		result_code = "AMOUNT";
                	}
                	if (info_string.equals("Cheque Return Information")) {
                		result_code = "CHQRET";
                	}
            		
            		Uri uri = Uri.parse("smsto:56767877");    
                	// ACTION_SENDTO with an smsto URI opens a message composer addressed to that
                	// number; the user still has to send it.
                	Intent smsintend = new Intent(Intent.ACTION_SENDTO, uri);   
                	// For policy 12345 with LOAN selected, the body is the fixed keyword, a space,
                	// 12345, a space and LOAN.
                	smsintend.putExtra("sms_body", "ASKLIC " + policynumber + " " + result_code);
                	startActivity(smsintend);
            	}
            }        
        });
    }
	
	@Override
	public void onBackPressed() {

		// Back opens SM_Main and finishes this screen, whichever screen launched it.
		Intent myIntent = new Intent(SM_PolicyStatus.this, SM_Main.class);	        	
    	startActivity(myIntent);
        finish();
		super.onBackPressed();
	}
}
