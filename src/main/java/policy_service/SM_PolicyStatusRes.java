/*
 * Displays the policy status result layout; it has no logic or input handling of its own.
 */
package policy_service;

import android.app.Activity;
import android.os.Bundle;

import com.fenlelia.superplans.R;

public class SM_PolicyStatusRes  extends Activity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_policy_status_result);
	}
}
