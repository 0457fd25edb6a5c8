/*
 * Shows each row of searchList as a policy card and lets the user dial, e-mail or WhatsApp the
 * holder. The constructor copies the given rows into searchList, which getCount, getItem and
 * getView all read. Later, filter rebuilds searchList from the full list the caller passes and
 * calls notifyDataSetChanged so the list redraws. Each row's buttons capture that row's values in
 * final locals when getView runs. A later tap therefore uses the right policy, even though the
 * view fields are overwritten for every row.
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

/**
 * Lists the agent's policies and filters them by a chosen field; the twin of
 * ViewPolicyDueListAdapter for the 15-field PolicyMasterData rows, which carry sum assured and
 * policy status instead of the premium with GST.
 */
public class ViewPolicyMasterAdapter extends BaseAdapter {

    Activity activity;
    private final Context context;
    LayoutInflater inflater;
    ArrayList<PolicyMasterData> policyMasterDataArrayList = new ArrayList<PolicyMasterData>();
    /**
     * The rows on screen: it starts as a copy of the constructor's rows, and filter clears and
     * refills it.
     */
    ArrayList<PolicyMasterData> searchList = new ArrayList<PolicyMasterData>();
    /**
     * Every getView call shares these fields and reassigns them for its row, so they only point at
     * the row built most recently.
     */
    TextView PolicyNumber, PolicyHolderName, PlanNo, Term, Mode, SumAssured, PolicyStatus,
            Premium, FUP, DOC;
    ImageView Call, Email, WhatsApp;

    public ViewPolicyMasterAdapter(Activity activity, Context c, ArrayList<PolicyMasterData> rowItems) {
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
        return searchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a row's id changes whenever filter reorders or
        // shrinks searchList.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the view passed in is replaced, not reused.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_all_policy_master, viewGroup, false);
        PolicyNumber = (TextView) view.findViewById(R.id.PolicyNumber);
        PolicyHolderName = (TextView) view.findViewById(R.id.PolicyHolderName);
        PlanNo = (TextView) view.findViewById(R.id.PlanNo);
        Term = (TextView) view.findViewById(R.id.Term);
        Mode = (TextView) view.findViewById(R.id.Mode);
        SumAssured = (TextView) view.findViewById(R.id.SumAssured);
        PolicyStatus = (TextView) view.findViewById(R.id.PolicyStatus);
        Premium = (TextView) view.findViewById(R.id.Premium);
        FUP = (TextView) view.findViewById(R.id.FUP);
        DOC = (TextView) view.findViewById(R.id.DOC);
        Call = (ImageView) view.findViewById(R.id.Call);
        Email = (ImageView) view.findViewById(R.id.Email);
        WhatsApp = (ImageView) view.findViewById(R.id.WhatsApp);
        // position indexes searchList, the filtered rows, not the full list given to the
        // constructor.
        PolicyMasterData row = searchList.get(position);
        final String policyNo = row.getPolicy_no();
        final String policyHolderName = row.getName();
        final String planNo = row.getPlan_no();
        final String term = row.getTerm();
        final String mode = row.getMode();
        final String sum_assured = row.getSum_assured();
        final String policy_status = row.getPolicy_status();
        final String premium = row.getPremium();
        final String fup = row.getFup();
        final String doc = row.getDoc();
        final String phone = row.getPhone();
        final String email = row.getEmail();
        PolicyNumber.setText("Policy Number: " + policyNo);
        PolicyHolderName.setText("" + policyHolderName);
        PlanNo.setText("Plan No: " + planNo);
        Term.setText("Term: " + term);
        Mode.setText("Mode: " + mode);
        SumAssured.setText("Sum Assured: " + sum_assured);
        PolicyStatus.setText("Policy Status: " + policy_status);
        Premium.setText("Premium: " + premium);
        FUP.setText("FUP: " + fup);
        DOC.setText("DOC: " + doc);
        // Holds the same fields as the card, one per line, and is shared by the Email and WhatsApp
        // messages.
        final String policy_details_message = "Policy Number: " + policyNo + "\nName: " + policyHolderName +
                "\nPlan Number: " + planNo + "\nTerm: " + term + "\nMode: " + mode + "\nSum Assured: " +
                sum_assured + "\nPolicy Status: " + policy_status + "\nPremium: " + premium + "\nFUP: " + fup +
                "\nDOC: " + doc;
        Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // context is a plain Context, and starting an activity from one that is not an
                    // Activity needs NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("tel", phone, null));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Any failure, such as no app handling the intent, is logged and shown as a
                    // toast rather than crashing the list.
                    Log.e("Exception", "" + e.getMessage());
                    Toast.makeText(context, "Unable to place a Call", Toast.LENGTH_LONG).show();
                }
            }
        });
        Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String message = "Dear " + policyHolderName + ",\n" + "Your Policy Details:\n\n" + policy_details_message;
                    // The builder is given the activity, not context, so the chooser starts from
                    // an Activity; the rfc822 type asks for apps that handle e-mail.
                    ShareCompat.IntentBuilder.from(activity)
                            .setType("message/rfc822")
                            .addEmailTo(email)
                            .setSubject("Policy Details")
                            .setText(message)
                            .setChooserTitle("Send Email Via")
                            .startChooser();
                } catch (Exception e1) {
                    Log.e("Exception", "" + e1.getMessage());
                    Toast.makeText(context, "Unable to send a Email", Toast.LENGTH_LONG).show();
                }
            }
        });
        WhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Dear " + policyHolderName + ",\n Your Policy Details:\n\n" + policy_details_message;
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the message is percent-encoded, so its spaces and line breaks survive
                    // in the query, while the phone goes in as stored. If no app can open the
                    // link, the catch shows the toast.
                    sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message)));
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "Whatsapp have not been installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds searchList from policyMasterList, keeping the rows whose chosen field contains the
     * text, ignoring case; empty text keeps every row.
     */
    public void filter(ArrayList<PolicyMasterData> policyMasterList, String charText, String category) {
        // The query and each field are both lowercased with the default locale, so "AB" typed for
        // Name keeps a holder named "Abhay".
        charText = charText.toLowerCase(Locale.getDefault());
        searchList.clear();
        // Empty text restores every row of the list passed in, not of the constructor's list.
        if (charText.length() == 0) {
            searchList.addAll(policyMasterList);
        } else {
            for (int i = 0; i < policyMasterList.size(); i++) {
                PolicyMasterData row = policyMasterList.get(i);
                // A category other than the five named ones leaves data empty, and an empty string
                // contains no non-empty text, so no row is kept.
                String data = "";
                if (category.equals("Name")) {
                    data = row.getName();
                } else if (category.equals("Policy Number")) {
                    data = row.getPolicy_no();
                } else if (category.equals("Plan Number")) {
                    data = row.getPlan_no();
                } else if (category.equals("Sum Assured")) {
                    data = row.getSum_assured();
                } else if (category.equals("Phone Number")) {
                    data = row.getPhone();
                }
                if (data.toLowerCase(Locale.getDefault()).contains(charText)) {
                    // Matching rows are added as new PolicyMasterData objects built from the same
                    // fifteen values, not as the original instances.
                    searchList.add(new PolicyMasterData(row.getId(), row.getPolicy_no(), row.getName(), row.getDoc(),
                            row.getPremium(), row.getMode(), row.getFup(), row.getPlan_no(), row.getTerm(),
                            row.getSum_assured(), row.getPolicy_status(), row.getPhone(), row.getEmail(),
                            row.getAgent_code(), row.getAgent_email()));
                }
            }
        }
        // Makes the ListView call getCount and getView again over the rebuilt searchList.
        notifyDataSetChanged();
    }
}
