/*
 * Lists policy records and lets the user call, email or message each policyholder. The adapter
 * keeps the list it was given and a separate searchList; getCount and getView read only
 * searchList. filter rebuilds searchList from a caller-supplied list by matching the query against
 * one field chosen by category, then refreshes the view. Each row's icons start outside apps with
 * that row's phone number, email address and a policy summary.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class ViewPolicyDueListAdapter extends BaseAdapter {

    Activity activity;
    private final Context context;
    LayoutInflater inflater;
    ArrayList<PolicyMasterData> policyMasterDataArrayList = new ArrayList<PolicyMasterData>();
    /**
     * searchList holds the rows actually shown; the constructor fills a new list with the same
     * record objects as rowItems, so clearing it in filter leaves rowItems intact.
     */
    ArrayList<PolicyMasterData> searchList = new ArrayList<PolicyMasterData>();
    TextView PolicyNumber, PolicyHolderName, PlanNo,
            Term, Mode, PremiumWithGST, Premium, FUP, DOC;
    ImageView Call, Email, WhatsApp;

    public ViewPolicyDueListAdapter(Activity activity, Context c, ArrayList<PolicyMasterData> rowItems) {
        context = c;
        policyMasterDataArrayList = rowItems;
        this.activity = activity;
        searchList.addAll(policyMasterDataArrayList);
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchList;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row and ignores the recycled view, and the view fields are
        // overwritten per row, so the listeners below rely on the final locals captured for this
        // position.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_all_policy_due_list, viewGroup, false);
        PolicyNumber = (TextView) view.findViewById(R.id.PolicyNumber);
        PolicyHolderName = (TextView) view.findViewById(R.id.PolicyHolderName);
        PlanNo = (TextView) view.findViewById(R.id.PlanNo);
        Term = (TextView) view.findViewById(R.id.Term);
        Mode = (TextView) view.findViewById(R.id.Mode);
        PremiumWithGST = (TextView) view.findViewById(R.id.PremiumWithGST);
        Premium = (TextView) view.findViewById(R.id.Premium);
        FUP = (TextView) view.findViewById(R.id.FUP);
        DOC = (TextView) view.findViewById(R.id.DOC);
        Call = (ImageView) view.findViewById(R.id.Call);
        Email = (ImageView) view.findViewById(R.id.Email);
        WhatsApp = (ImageView) view.findViewById(R.id.WhatsApp);
        // Positions refer to searchList, so after filtering row 0 is the first match; a null field
        // makes toString throw NullPointerException.
        final String policyNo = searchList.get(position).getPolicy_no().toString();
        final String policyHolderName = searchList.get(position).getName().toString();
        final String planNo = searchList.get(position).getPlan_no().toString();
        final String term = searchList.get(position).getTerm().toString();
        final String mode = searchList.get(position).getMode().toString();
        final String premium_with_gst = searchList.get(position).getPremium_with_gst().toString();
        final String premium = searchList.get(position).getPremium().toString();
        final String fup = searchList.get(position).getFup().toString();
        final String doc = searchList.get(position).getDoc().toString();
        final String phone = searchList.get(position).getPhone().toString();
        final String email = searchList.get(position).getEmail().toString();
        PolicyNumber.setText("Policy Number: " + policyNo);
        PolicyHolderName.setText("" + policyHolderName);
        PlanNo.setText("Plan No: " + planNo);
        Term.setText("Term: " + term);
        Mode.setText("Mode: " + mode);
        PremiumWithGST.setText("Premium with GST: " + premium_with_gst);
        Premium.setText("Premium: " + premium);
        FUP.setText("FUP: " + fup);
        DOC.setText("DOC: " + doc);
        // One summary is built per row and reused by both the email and chat messages, each of
        // which prefixes a greeting with the holder's name.
        final String policy_details_message = "Policy Number: " + policyNo + "\nName: " + policyHolderName +
                "\nPlan Number: " + planNo + "\nTerm: " + term + "\nMode: " + mode + "\nPremium with GST: " +
                premium_with_gst + "\nPremium: " + premium + "\nFUP: " + fup + "\nDOC: " + doc;
        Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.e("phoneaaaaaa", ""+ phone);
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call, so no call permission is needed; FLAG_ACTIVITY_NEW_TASK lets
                    // it start from a non-Activity context.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    // Uri.fromParts treats phone as the opaque part of a tel: URI and encodes it.
                    intent.setData(Uri.fromParts("tel", phone, null));
                    context.startActivity(intent);
                }catch (Exception e){
                    Log.e("Exception", ""+ e.getMessage());
                    Toast.makeText(context, "Unable to place a Call",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String message = "Dear " + policyHolderName + ",\n" + "Your Policy Details:\n\n" + policy_details_message;
                    // ShareCompat builds the send intent from the activity and shows a chooser;
                    // the message/rfc822 type steers it toward email apps, with this row's email
                    // as the only recipient.
                    ShareCompat.IntentBuilder.from(activity)
                            .setType("message/rfc822")
                            .addEmailTo(email)
                            .setSubject("Policy Details")
                            .setText(message)
                            .setChooserTitle("Send Email Via")
                            .startChooser();
                }catch (Exception e1){
                    Log.e("Exception1ax", ""+e1.getMessage());
                    Toast.makeText(context, "Unable to send a Email",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        WhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Dear " + policyHolderName + ",\n Your Policy Details:\n\n" + policy_details_message;
                try {
                    // Opens the WhatsApp send URL in whatever app handles it, with phone and
                    // message appended as the phone and text query values; any exception while
                    // starting it, not only a missing app, shows the not-installed toast.
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phone + "&text=" + message));
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "Whatsapp have not been installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds searchList from policyMasterList, which must not be searchList itself because that
     * list is cleared first. Query and field are lowercased with the default locale and matched as
     * a substring; for example category "Policy Number" with query "123" keeps policy 9123456. An
     * empty query keeps every record.
     */
    public void filter(ArrayList<PolicyMasterData> policyMasterList, String charText, String category) {
        Log.e("Search", " -- " + charText);
        charText = charText.toLowerCase(Locale.getDefault());
        searchList.clear();
        String data  = "";
        if (charText.length() == 0) {
            searchList.addAll(policyMasterList);
        } else {
            for (int i = 0; i < policyMasterList.size(); i++) {
                // category picks the field to match; an unrecognised category leaves data empty,
                // so a non-empty query then matches no record.
                if (category.equals("Name")) {
                    data = policyMasterList.get(i).getName().toString();
                } else if (category.equals("Policy Number")) {
                    data = policyMasterList.get(i).getPolicy_no().toString();
                } else if (category.equals("Plan Number")) {
                    data = policyMasterList.get(i).getPlan_no().toString();
                } else if (category.equals("Sum Assured")) {
                    data = policyMasterList.get(i).getSum_assured().toString();
                } else if (category.equals("Phone Number")) {
                    data = policyMasterList.get(i).getPhone().toString();
                }
                if (data.toLowerCase(Locale.getDefault()).contains(charText)) {
                    // A match is added as a new PolicyMasterData built from the record's fields,
                    // not as the original object.
                    String ID = policyMasterList.get(i).getId().toString();
                    String Policy_no = policyMasterList.get(i).getPolicy_no().toString();
                    String Name = policyMasterList.get(i).getName().toString();
                    String DOC = policyMasterList.get(i).getDoc().toString();
                    String Premium = policyMasterList.get(i).getPremium().toString();
                    String Mode = policyMasterList.get(i).getMode().toString();
                    String FUP = policyMasterList.get(i).getFup().toString();
                    String Plan_No = policyMasterList.get(i).getPlan_no().toString();
                    String Term = policyMasterList.get(i).getTerm().toString();
                    String Premium_With_GST = policyMasterList.get(i).getPremium_with_gst().toString();
                    String Mobile = policyMasterList.get(i).getPhone().toString();
                    String Email = policyMasterList.get(i).getEmail().toString();
                    String AgentEmail = policyMasterList.get(i).getAgent_email().toString();
                    PolicyMasterData policyMaster = new PolicyMasterData(ID, Policy_no, Name, DOC, Premium,
                            Mode, FUP, Plan_No, Term, Mobile, Email, Premium_With_GST, AgentEmail);
                    searchList.add(policyMaster);
                }
            }
        }
        // Makes the list call getCount and getView again so the filtered rows are displayed.
        notifyDataSetChanged();
    }
}
