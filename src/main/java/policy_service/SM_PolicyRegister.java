package policy_service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.fenlelia.superplans.DataBaseHelper;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Policy register: the stored policies of contact_management with their FUP dates from
 * fup_table, listed through PolicyRegisterAdapter. Online and offline show the same stored
 * policies; online the adapter adds the policy status and premium paid buttons.
 */
public class SM_PolicyRegister extends Activity{
	int flag_for_back_button;
	TestAdapter db = new TestAdapter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_policy_register);
		String keyName = getIntent().getStringExtra("keyName");
		// "online" comes from SM_ServiceList, "onBackOnline" from UpdatePolicyRegistrationContact;
		// anything else (offline, onBackOffline, an empty Holder value) is the offline register.
		if ("online".equals(keyName) || "onBackOnline".equals(keyName)) {
			Holder.offline_online = "online";
			flag_for_back_button = 1;
		} else {
			Holder.offline_online = "offline";
			flag_for_back_button = 2;
		}
		// The callers reset policy_data_prev to 0 on a fresh start, so an online use is recorded once
		// and not again when UpdateFUP or UpdatePolicyRegistrationContact come back here.
		if (flag_for_back_button == 1 && Holder.policy_data_prev == 0) {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			DataBaseHelper helper = new DataBaseHelper(this);
			helper.getWritableDatabase().execSQL("insert into policy_register_logins(policy_register_date) values(?)",
					new Object[]{dateFormat.format(new Date())});
			helper.close();
		}
		Holder.policy_data_prev = 1;

		Holder.Clear_Policy_Contact_Details();
		db.createDatabase();
		Cursor policy_register = db.getTestData("select ifnull(name,''), ifnull(policy_no,''), ifnull(plan_no,''), "
				+ "ifnull(sum_assured,''), ifnull(mode,''), ifnull(doc,''), ifnull(term,''), ifnull(premium,''), "
				+ "ifnull(phone_mobile,''), ifnull(email,''), "
				+ "ifnull((select nullif(f.next_premium_due,'') from fup_table f where f.policy_no = c.policy_no),'Not Available'), "
				+ "ifnull((select nullif(f.last_transaction_date,'') from fup_table f where f.policy_no = c.policy_no),'Not Available') "
				+ "from contact_management c", 0);
		policy_register.moveToFirst();
		while (policy_register.isAfterLast() == false) {
			Holder.Add_Policy_Contact_Data(policy_register.getString(0), policy_register.getString(1),
					policy_register.getString(2), policy_register.getString(3), policy_register.getString(4),
					policy_register.getString(5), policy_register.getString(6), policy_register.getString(7),
					policy_register.getString(8), policy_register.getString(9), policy_register.getString(10),
					policy_register.getString(11));
			policy_register.moveToNext();
		}
		policy_register.close();

		ListView lv_policy_register = (ListView) findViewById(R.id.lv_POLICY_REGISTER);
		lv_policy_register.setEmptyView(findViewById(R.id.tv_NO_POLICY_REGISTER));
		lv_policy_register.setAdapter(new PolicyRegisterAdapter(this, R.layout.policy_register_list_view,
				Holder.policy_contact_name, Holder.policy_contact_policy_no, Holder.policy_contact_plan_no,
				Holder.policy_contact_sum_assured, Holder.policy_contact_mode, Holder.policy_contact_doc,
				Holder.policy_contact_term, Holder.policy_contact_premium, Holder.policy_contact_phone,
				Holder.policy_contact_email, Holder.policy_contact_npd, Holder.policy_contact_ltd));
	}
	@Override
	public void onBackPressed() {
		// Flag 2 (offline) returns to SM_Main, flag 1 (online) to SM_ServiceList.
		if (flag_for_back_button==2) {
			Intent myIntent = new Intent(SM_PolicyRegister.this, SM_Main.class);
			myIntent.putExtra("change_fun",false);
			startActivity(myIntent);
		} else {
			Intent myIntent = new Intent(SM_PolicyRegister.this, SM_ServiceList.class);
			startActivity(myIntent);
		}
		finish();
		super.onBackPressed();
	}
}
