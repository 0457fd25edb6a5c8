package policy_service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.fenlelia.superplans.DataBaseHelper;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Policy register: the stored policies of contact_management with their FUP dates from
 * fup_table, listed through PolicyRegisterAdapter. The online register first fetches the agent's
 * policies from the portal with the login session and stores them in place of the earlier ones;
 * the offline register lists what it stored. Online the adapter adds the policy status and premium
 * paid buttons.
 */
public class SM_PolicyRegister extends Activity{
	/**
	 * Posted with the stored JSESSIONID cookie; the page is read as the portal returns it.
	 */
	static final String POLICY_REGISTER_URL = "https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_pageLabel=AgentPolicyRegister";
	int flag_for_back_button;
	TestAdapter db = new TestAdapter(this);
	LoginInfo login_info = new LoginInfo(this);
	ProcessBar pro_dialog = new ProcessBar(this);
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
		// The callers reset policy_data_prev to 0 on a fresh start, so an online use is recorded and
		// the policies fetched once, and not again when UpdateFUP or UpdatePolicyRegistrationContact
		// come back here.
		if (flag_for_back_button == 1 && Holder.policy_data_prev == 0) {
			// The login date is stored as text such as "05/03/2024", in the device's default time
			// zone.
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			DataBaseHelper helper = new DataBaseHelper(this);
			helper.getWritableDatabase().execSQL("insert into policy_register_logins(policy_register_date) values(?)",
					new Object[]{dateFormat.format(new Date())});
			helper.close();
			pro_dialog.processbar_settings(this);
			new GetPolicyRegisterFromServer().execute();
		} else {
			show_policy_register();
		}
		// Set after either branch, so re-entries skip the fetch until a caller resets it to 0.
		Holder.policy_data_prev = 1;
	}

	public void show_policy_register() {
		// The Holder lists are static and are cleared first, so coming back here does not add the
		// rows twice.
		Holder.Clear_Policy_Contact_Details();
		db.createDatabase();
		// Every column is turned into a non-null string. A missing or blank FUP date reads 'Not
		// Available', because nullif turns '' into null. If fup_table holds several rows for one
		// policy, SQLite's scalar subquery uses the first one.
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

	/**
	 * Posts the register page with the session, as the maturity and loan lists are fetched. Each
	 * policy is eleven displayTableData cells: serial, policy no, name, plan, term, sum assured,
	 * premium, mode, DOC, phone and e-mail. A page that does not parse keeps the stored policies.
	 */
	class GetPolicyRegisterFromServer extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The timeout is in milliseconds: 150000 is 150 seconds.
				Elements cells = Jsoup.connect(POLICY_REGISTER_URL).timeout(150000).referrer("https://customer.onlinelic.in/LICEPS/")
						.cookie("JSESSIONID", login_info.getsessionid()).method(Connection.Method.POST).execute().parse()
						.select("span.displayTableData");
				List<String[]> policies = new ArrayList<String[]>();
				// Each group of 11 cells is one policy. Cell i is the serial and is skipped, and
				// cells i+1 to i+10 follow the insert's column order. A count that is not a
				// multiple of 11 throws in get() and ends as false, so the stored policies are
				// kept.
				for (int i = 0; i < cells.size(); i += 11) {
					String[] policy = new String[10];
					for (int j = 0; j < 10; j++)
						policy[j] = cells.get(i + j + 1).text().trim();
					policies.add(policy);
				}
				// When no cells are found, the method returns before the delete and the stored
				// policies stay.
				if (policies.isEmpty())
					return false;
				DataBaseHelper helper = new DataBaseHelper(SM_PolicyRegister.this);
				SQLiteDatabase database = helper.getWritableDatabase();
				// All earlier policies are replaced by the fetched ones.
				database.execSQL("delete from contact_management");
				for (String[] p : policies)
					database.execSQL("insert into contact_management(policy_no, name, plan_no, term, sum_assured, premium, mode, doc, "
							+ "phone_mobile, email) values(?,?,?,?,?,?,?,?,?,?)", p);
				helper.close();
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean fetched) {
			pro_dialog.processbar_isshowing();
			// The list is shown whether or not the fetch worked; on failure it holds the stored
			// policies, followed by the alert.
			show_policy_register();
			if (!fetched)
				new Utility(SM_PolicyRegister.this).alert_box_one_button("Notification",
						getResources().getString(R.string.error_occure), SM_PolicyRegister.this, "OK", 1);
		}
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
		// The explicit target is started first; finish() then removes this screen from the back
		// stack.
		finish();
		super.onBackPressed();
	}
}
