/*
 * Shows one policy per entry of the names list, filling twelve text fields from parallel lists at
 * the same position. Each row also gets four buttons, and each one opens another screen with that
 * row's values as extras. getView reuses recycled row views through a ViewHolder kept in the
 * view's tag. It shows or hides two buttons according to Holder.offline_online. It copies the
 * row's values into final locals so that every click listener sends the values of the row it was
 * bound for, not the row last drawn.
 */
package policy_service;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenlelia.superplans.R;

import java.util.ArrayList;

public class PolicyRegisterAdapter extends ArrayAdapter<String>{
	private final Context context;
	int Resource;
	/**
	 * Kept as a field, so it always refers to the holder of the row most recently bound. The
	 * listeners below capture final locals instead of reading it.
	 */
	ViewHolder holder;
	LayoutInflater vi;
	ArrayList<String> name;
	ArrayList<String> policy_no;
	ArrayList<String> plan_no;
	ArrayList<String> sum_assured;
	ArrayList<String> mode;
	ArrayList<String> doc;
	ArrayList<String> term;
	ArrayList<String> premium;
	ArrayList<String> phone;
	ArrayList<String> email;
	ArrayList<String> next_pd;
	ArrayList<String> last_td;

	/**
	 * The twelve lists are read in parallel by position, so each must have at least as many
	 * entries as names, which alone sets the row count through the superclass.
	 */
	public PolicyRegisterAdapter(Context context, int resource,
			ArrayList<String> names,ArrayList<String> policyNos,ArrayList<String> planNos,ArrayList<String> sumAssureds,ArrayList<String> modes,ArrayList<String> docs, ArrayList<String> terms, ArrayList<String> premiums, ArrayList<String> phones, ArrayList<String> emails, ArrayList<String> nextPremiumDues, ArrayList<String> lastTransactionDates) {
		super(context, resource, names);
		this.context = context;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.name = names;
		this.policy_no = policyNos;
		this.plan_no = planNos;
		this.sum_assured = sumAssureds;
		this.mode = modes;
		this.doc = docs;
		this.term = terms;
		this.premium = premiums;
		this.phone = phones;
		this.email = emails;
		this.next_pd = nextPremiumDues;
		this.last_td = lastTransactionDates;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Child views are looked up only when a row is first inflated. A recycled view gets its
		// cached holder back from the tag instead.
		if (v == null) {
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.Name = (TextView) v.findViewById(R.id.txtName);
			holder.PolicyNo = (TextView) v.findViewById(R.id.txtPolicyNumber);
			holder.PlanNo = (TextView) v.findViewById(R.id.txtPlanNo);
			holder.SumAssured = (TextView) v.findViewById(R.id.txtSumAssured);
			holder.Mode  = (TextView) v.findViewById(R.id.txtMode);
			holder.Doc  = (TextView) v.findViewById(R.id.txtDoc);
			holder.Term  = (TextView) v.findViewById(R.id.txtTerm);
			holder.Premium  = (TextView) v.findViewById(R.id.txtPremium);
			holder.Phone  = (TextView) v.findViewById(R.id.txtPhone);
			holder.Email  = (TextView) v.findViewById(R.id.txtEmail);
			holder.NextPremiumDue  = (TextView) v.findViewById(R.id.NextPremiumDue);
			holder.LastTransactionDate  = (TextView) v.findViewById(R.id.LastTransactionDate);
			holder.UpdateInfo = (Button) v.findViewById(R.id.UpdateInfo);
			holder.UpdateFUP = (Button) v.findViewById(R.id.UpdateFUP);
			holder.PolicyStatus = (Button) v.findViewById(R.id.PolicyStatus);
			holder.PremiumPaidStmt = (Button) v.findViewById(R.id.PremiumPaidStmt);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Empty defaults matter because the guarded reads below can stop partway. Any value not
		// yet read then stays "".
		String name1 = "";
		String policyNo1 = "";
		String planNo1 = "";
		String sumAssured1 = "";
		String mode1 = "";
		String doc1 = "";
		String term1 = "";
		String premium1 = "";
		String phone1 = "";
		String email1 = "";
		
		// The lists are read in order, and the first one shorter than position throws. The catch
		// keeps the values already read. For example, if phone has 3 entries and position is 3,
		// name1 through premium1 are filled while phone1 and email1 stay "".
		try {
			name1 = name.get(position).toString();
			policyNo1 = policy_no.get(position).toString();
			planNo1 = plan_no.get(position).toString();
			sumAssured1 = sum_assured.get(position).toString();
			mode1 = mode.get(position).toString();
			doc1 = doc.get(position).toString();
			term1 = term.get(position).toString();
			premium1 = premium.get(position).toString();
			phone1 = phone.get(position).toString();
			email1 = email.get(position).toString();
			// These two values are discarded. The lines only decide whether the catch is reached
			// before the end of the block.
			next_pd.get(position).toString();
			last_td.get(position).toString();
		} catch (Exception e) {
		}
		
		// A name stored as "0" is shown as a blank name.
		if(name1.equals("0")){
			name1 = "";
		}
		// If the flag is neither "offline" nor "online", the two buttons keep whatever visibility
		// the recycled view last had.
		if (Holder.offline_online.equals("offline")) {
			holder.PolicyStatus.setVisibility(View.GONE);
			holder.PremiumPaidStmt.setVisibility(View.GONE);
		}
		else if(Holder.offline_online.equals("online")){
			holder.PolicyStatus.setVisibility(View.VISIBLE);
			holder.PremiumPaidStmt.setVisibility(View.VISIBLE);
			
		}
		
		holder.Name.setText(name1);
		// Policy number through Doc, and the two dates, are read straight from the lists outside
		// the try. A list too short for this position throws here, while Term, Premium, Phone and
		// Email fall back to the guarded values.
		holder.PolicyNo.setText("Policy Number: "+ policy_no.get(position).toString());
		holder.PlanNo.setText("Plan Number: "+  plan_no.get(position).toString());
		holder.SumAssured.setText("Sum Assured: "+  sum_assured.get(position).toString());
		holder.Mode.setText("Mode: "+  mode.get(position).toString());
		holder.Doc.setText("Doc: "+  doc.get(position).toString());
		holder.Term.setText("Term: "+  term1);
		holder.Premium.setText("Premium: "+  premium1);
		holder.Phone.setText("Phone Number: "+  phone1);
		holder.Email.setText("Email: "+  email1);
		holder.NextPremiumDue.setText("Next Premium Due: "+  next_pd.get(position).toString());
		holder.LastTransactionDate.setText("Last Transaction Date: "+  last_td.get(position).toString());
		
		// Final copies let the anonymous listeners capture this row's values. Each rebinding of a
		// recycled view replaces the listeners with new ones holding the new row's values.
		final String finalName = name1;
		final String finalPolicyNo = policyNo1;
		final String finalPlanNo = planNo1;
		final String finalSumAssured = sumAssured1;
		final String finalMode = mode1;
		final String finalDoc = doc1;
		final String finalTerm = term1;
		final String finalPremium = premium1;
		final String finalPhone = phone1;
		final String finalEmail = email1;
		// Read again from the lists because the reads inside the try were discarded.
		final String final_next_pd = next_pd.get(position).toString();
		final String final_last_td = last_td.get(position).toString();
		
		holder.UpdateInfo.setOnClickListener(new View.OnClickListener() {
			@Override
	  		public void onClick(View view) {
				Intent intent_update_policy_reg = new Intent(
						context,
						UpdatePolicyRegistrationContact.class);
				// Only the ten guarded fields are sent. The next due and last transaction dates go
				// only to the UpdateFUP screen.
				intent_update_policy_reg.putExtra("finalName", finalName);
				intent_update_policy_reg.putExtra("finalPolicyNo", finalPolicyNo);
				intent_update_policy_reg.putExtra("finalPlanNo", finalPlanNo);
				intent_update_policy_reg.putExtra("finalSumAssured", finalSumAssured);
				intent_update_policy_reg.putExtra("finalMode", finalMode);
				intent_update_policy_reg.putExtra("finalDoc", finalDoc);
				intent_update_policy_reg.putExtra("finalTerm", finalTerm);
				intent_update_policy_reg.putExtra("finalPremium", finalPremium);
				intent_update_policy_reg.putExtra("finalPhone", finalPhone);
				intent_update_policy_reg.putExtra("finalEmail", finalEmail);
				// FLAG_ACTIVITY_NEW_TASK is set on every launch from this adapter, including the
				// three launches below.
				intent_update_policy_reg.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
						view.getContext().startActivity(
								intent_update_policy_reg);
	  		}
	  	});
		
		holder.PremiumPaidStmt.setOnClickListener(new View.OnClickListener() {
			@Override
	  		public void onClick(View view) {
				Intent intent = new Intent(context, SM_PremiumPaidStatement.class);
            	// The receiving screen gets the fixed keyName "online_policy_register" along with
            	// the row's policy number.
            	intent.putExtra("keyName", "online_policy_register");
            	intent.putExtra("policyNo", finalPolicyNo);
            	intent.setFlags(
        				Intent.FLAG_ACTIVITY_NEW_TASK);
            	view.getContext().startActivity(intent);
	  		}
	  	});
		
		holder.PolicyStatus.setOnClickListener(new View.OnClickListener() {
			@Override
	  		public void onClick(View view) {
				Intent intent = new Intent(context, SM_LicQuestion.class);
            	intent.putExtra("policyNo", finalPolicyNo);
				intent.setFlags(
        				Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
	  		}
	  	});
		
		holder.UpdateFUP.setOnClickListener(new View.OnClickListener() {
			@Override 
	  		public void onClick(View view) {
				// This launch sends the policy number plus the row's next premium due and last
				// transaction date values.
				Intent intent = new Intent(context, UpdateFUP.class);
            	intent.putExtra("policyNo", finalPolicyNo);
            	intent.putExtra("nextPD", final_next_pd);
            	intent.putExtra("lastTD", final_last_td);
				intent.setFlags(
        				Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
	  		}
	  	});
		
		
		return v;
	}

	/**
	 * Caches each row's twelve text views and four buttons, so findViewById runs once per inflated
	 * view rather than on every bind.
	 */
	static class ViewHolder {
		public TextView Name;
		public TextView PolicyNo;
		public TextView PlanNo;
		public TextView SumAssured;
		public TextView Mode;
		public TextView Doc;
		public TextView Term;
		public TextView Premium;
		public TextView Phone;
		public TextView Email;
		public TextView NextPremiumDue;
		public TextView LastTransactionDate;
		public Button UpdateInfo;
		public Button UpdateFUP;
		public Button PolicyStatus;
		public Button PremiumPaidStmt;
	}

}
