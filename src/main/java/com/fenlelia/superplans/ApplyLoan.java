/*
 * Collects a loan application and posts it to a server with AQuery. onCreate binds the form, shows
 * the loan type held in StaticFeeds.LoanType, and wires the button to gather every field plus the
 * occupation choice into apply_loan. apply_loan maps the values to the server's parameter names
 * and sends them, and the callback only walks the "msg" array of the reply. Back returns to
 * FinanceMarketData instead of the previous screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLoan extends Activity {
    TextView LoanType;
    EditText Name,Email, PhoneNumber,PanNumber,AadharNumber,MonthlyIncome,LoanAmountNeeded,
            CompanyName,ReasonForLoan,AnyOtherInfo ;
    Spinner OccupationType;
    Button ApplyForLoan;
    AQuery aq;
    ProgressDialog prgDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan);

        LoanType = (TextView) findViewById(R.id.LoanType);
        Name = (EditText) findViewById(R.id.Name);
        Email = (EditText) findViewById(R.id.Email);
        PhoneNumber = (EditText) findViewById(R.id.PhoneNumber);
        PanNumber = (EditText) findViewById(R.id.PanNumber);
        AadharNumber = (EditText) findViewById(R.id.AadharNumber);
        MonthlyIncome = (EditText) findViewById(R.id.MonthlyIncome);
        LoanAmountNeeded = (EditText) findViewById(R.id.LoanAmountNeeded);
        CompanyName = (EditText) findViewById(R.id.CompanyName);
        ReasonForLoan = (EditText) findViewById(R.id.ReasonForLoan);
        AnyOtherInfo = (EditText) findViewById(R.id.AnyOtherInfo);
        OccupationType = (Spinner) findViewById(R.id.OccupationType);
        ApplyForLoan = (Button) findViewById((R.id.ApplyForLoan));

       // Concatenating with "" turns the static value into text; a null value shows as "null".
       LoanType.setText((StaticFeeds.LoanType)+"");

        ApplyForLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name= Name.getText().toString();
                 String email= Email.getText().toString();
                 String phone_number= PhoneNumber.getText().toString();
                 String panNumber= PanNumber.getText().toString();
                 String aadharNumber=AadharNumber.getText().toString();
                 String monthlyIncome=MonthlyIncome.getText().toString();
                 String loanAmountNeeded=LoanAmountNeeded.getText().toString();
                 String companyName= CompanyName.getText().toString();
                 String reasonForLoan= ReasonForLoan.getText().toString();
                 String anyOtherInfo= AnyOtherInfo.getText().toString();
                 String occupationType= OccupationType.getSelectedItem().toString();

                // No field is checked before sending, so empty fields go out as empty strings.
                apply_loan(name,email,phone_number,panNumber,aadharNumber,monthlyIncome,loanAmountNeeded,companyName,reasonForLoan,anyOtherInfo,occupationType);
            }
        });



    }


    public void apply_loan(String name, String email, String phone_number,String panNumber,String aadharNumber,
             String monthlyIncome,String loanAmountNeeded,String companyName,
             String reasonForLoan,String anyOtherInfo,String occupationType) {

        aq = new AQuery(ApplyLoan.this);
        // A new dialog is built on each call; AQuery's progress shows it during the request and
        // hides it afterwards, and the user may cancel it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(true);

        String url="";

        Log.e("url",""+ url);



        //Use AQuery library to post the request to server
        aq = new AQuery(getApplicationContext());
        Map<String, Object> params = new HashMap<String, Object>();


        // Keys are the server's field names; note that anyOtherInfo is sent as "description" and
        // email and phone use lead-prefixed keys.
        params.put("name", name);
        params.put("leademailaddress", email);
        params.put("leadphonenumber", phone_number);
        params.put("pannumber", panNumber);
        params.put("aadharnumber", aadharNumber);
        params.put("monthlyincome", monthlyIncome);
        params.put("loanamountneeded", loanAmountNeeded);
        params.put("companyname", companyName);
        params.put("reasonforloan",reasonForLoan);
        params.put("description", anyOtherInfo);
        params.put("occupationtype", occupationType);
        Log.e("params",""+params.keySet());



        // Invokes request
        aq.progress(prgDialog).ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("json", String.valueOf(json));
                // On Success
                if (json != null) {
                    try {

                        Log.e("True", "JSON Reading try block");
                        // Parse JSON Array
                        JSONArray msg = json.getJSONArray("msg");
                        for (int i = 0; i < msg.length(); i++) {
                            JSONObject messageObject = msg.getJSONObject(i);



                        }
                    } catch (JSONException ex) {
                        Log.e("Error in Json", "JSON Reading catch block");
                    }

                }

            }
        });


    }


    @Override
    public void onBackPressed() {

        // Starts FinanceMarketData and finishes this screen without calling the default back
        // handling.
        Intent intentFinanceMarket = new Intent(this, FinanceMarketData.class);
        startActivity(intentFinanceMarket);
        finish();

    }


}
