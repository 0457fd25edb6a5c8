/*
 * Shows one loan-eligibility record read from the local database and lets the user share it as
 * plain text. onCreate chooses the query from the "keyName" extra, fills eight text views from the
 * cursor and builds the share message. The share button sends that message through a system
 * chooser.
 */
package policy_service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

public class SM_LoanCalculateResult extends Activity
{
	String sql_statement;
	/**
	 * Built from cursor columns 7 and 0. It stays null when the query returns no rows, and the
	 * share click handler reads it later.
	 */
	String data_to_share;
	TestAdapter db=new TestAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_loan_calculate_result);
		
		TextView Policy_Number=(TextView) findViewById(R.id.tv_Policy_Number_DATA);
		TextView doc=(TextView) findViewById(R.id.tv_doc_DATA);
		TextView plan=(TextView) findViewById(R.id.tv_plan_DATA);
		TextView term=(TextView) findViewById(R.id.tv_term_DATA);
		TextView paid_up_value=(TextView) findViewById(R.id.tv_paid_up_value_DATA);
		TextView accrured_bonus=(TextView) findViewById(R.id.tv_accrured_bonus_DATA);
		TextView surrender_value=(TextView) findViewById(R.id.tv_surrender_value_DATA);
		TextView loan_amount=(TextView) findViewById(R.id.tv_loan_amount_DATA);
		
		// The extra must be present, because a null value would make matches throw. matches tests
		// the whole string as a regex, so only the exact value "online" reads the whole online
		// table; any other value is treated as a policy number.
		String data=getIntent().getStringExtra("keyName");
		if(data.matches("online"))
		{
			 sql_statement=getResources().getString(R.string.sql_select).replace("a", getResources().getString(R.string.tb_loan_list_online2));
		}
		else
		{
			 // sqlEscapeString quotes the policy number and doubles any single quotes before it is
			 // appended as the where clause. replace then swaps every "a" in the select template
			 // for the table name plus this clause.
			 sql_statement=getResources().getString(R.string.sql_select).replace("a", getResources().getString(R.string.tb_loan_list_offline2)+" where policy_no="+DatabaseUtils.sqlEscapeString(data));
		}
		Cursor set_loan_calculate_result_table=db.getTestData(sql_statement,0);
		set_loan_calculate_result_table.moveToFirst();
		// Column order is fixed by the query: 0 loan amount, 1 surrender value, 2 bonus, 3 paid-up
		// value, 4 term, 5 plan, 6 doc, 7 policy number. Each row overwrites the same views and
		// the message, so with several rows only the last one remains.
		while (!set_loan_calculate_result_table.isAfterLast()) 
		{
			loan_amount.setText(set_loan_calculate_result_table.getString(0));
			surrender_value.setText(set_loan_calculate_result_table.getString(1));
			accrured_bonus.setText(set_loan_calculate_result_table.getString(2));
			paid_up_value.setText(set_loan_calculate_result_table.getString(3));
			term.setText(set_loan_calculate_result_table.getString(4));
			plan.setText(set_loan_calculate_result_table.getString(5));
			doc.setText(set_loan_calculate_result_table.getString(6));
			Policy_Number.setText(set_loan_calculate_result_table.getString(7));
			// For example, policy 123 with a loan of 5000 gives "Loan Eligible on Policy Number
			// :123 is Rs.5000".
			data_to_share="Loan Eligible on Policy Number :"+set_loan_calculate_result_table.getString(7)+" is Rs."+set_loan_calculate_result_table.getString(0);
			set_loan_calculate_result_table.moveToNext();
		}
		
		Button bt_share=(Button) findViewById(R.id.bt_SHARE);
		bt_share.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			    sharingIntent.setType("text/plain");
			    String shareSubject = ""; 
			    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
			    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_share);
			    startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
	}
	
	
	@Override
	public void onBackPressed() 
	{
		finish();
		super.onBackPressed();
	}

}
