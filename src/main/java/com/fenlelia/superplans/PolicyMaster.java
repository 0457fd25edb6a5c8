/*
 * Fetches the agent's full policy records from a server, then shows them five per page with
 * numbered page buttons or writes them to a PDF and opens it. onCreate reads the agent's email
 * from the local agent_details table and passes it to getPolicyMasterDetails. That method's
 * callback fills policyMasterDataArrayList and hands control to setPolicyMasterDetails, which
 * chooses paging or PDF export by the flag it received. The list is shared by loadList, the search
 * field's filter and the PDF worker thread. Each record carries fifteen string fields, including
 * sum_assured, policy_status and agent_code.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyMaster extends Activity {
    private ListView listView;
    AQuery aq;
    ProgressDialog prgDialog;
    LinearLayout llButtons;
    /**
     * One button per page, indexed from 0 to match the page number given to loadList; rebuilt by
     * setButtonFooter.
     */
    private Button btns[];
    /**
     * Page count from setButtonFooter; CheckBtnBackGroud loops up to it.
     */
    private int noOfBtns;

    ViewPolicyMasterAdapter viewPolicyMasterAdapter;
    /**
     * Rows of the most recent response; every request clears it before sending.
     */
    ArrayList<PolicyMasterData> policyMasterDataArrayList = new ArrayList<>();
    /**
     * Rows per page. Both the page count in setButtonFooter and the slice in loadList derive from
     * it.
     */
    public int NUM_ITEMS_PAGE = 5;
    private TextView bt_EXPORT_PDF;
    Spinner spnType;
    EditText edtType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_master);
        listView = findViewById(R.id.listView);
        llButtons = findViewById(R.id.btnLay);
        bt_EXPORT_PDF = findViewById(R.id.bt_EXPORT_PDF);
        spnType = findViewById(R.id.spnType);
        edtType = findViewById(R.id.edtType);
        // Captured as final so the export click reuses the same agent. A failed query makes
        // getScalar return "0", and that value is sent.
        final String email = getScalar("select email from agent_details");
        getPolicyMasterDetails(email, false);
        bt_EXPORT_PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export asks the server again rather than reusing the loaded list, so the PDF
                // covers all rows as they stand at click time.
                getPolicyMasterDetails(email, true);
            }
        });

        edtType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checked before the spinner and text are read, so nothing happens until a page
                // has been loaded.
                if (viewPolicyMasterAdapter == null) {
                    return;
                }
                // The spinner's selected text is passed to the filter as its category, and the
                // typed text as the search string.
                String category = spnType.getSelectedItem().toString();
                String data = edtType.getText().toString();
                // viewPolicyMasterAdapter is null until the first response has been loaded, so
                // typing earlier is ignored. The paging buttons are hidden because the filter works on
                // the full list rather than one page.
                viewPolicyMasterAdapter.filter(policyMasterDataArrayList, data, category);
                llButtons.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Posts agent_email to the URL from resources. The callback runs when the request completes,
     * and export_pdf is captured so the same response can feed either the page view or the PDF.
     */
    private void getPolicyMasterDetails(String agent_email, final boolean export_pdf) {
        // Clearing first stops the export call from adding a duplicate copy of the rows already on
        // screen.
        policyMasterDataArrayList.clear();
        String fullUrl = getResources().getString(R.string.policy_master_url);
        aq = new AQuery(getApplicationContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("agent_email", agent_email);
        Log.e("Url",fullUrl);
        aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("json", String.valueOf(json));
                // A null json is only logged, which leaves the list empty and the screen
                // unchanged.
                if (json != null) {
                    try {
                        // The response must hold a "msg" array whose elements have every key read
                        // below. A missing key throws JSONException, which ends the loop before
                        // setPolicyMasterDetails runs.
                        JSONArray jarray = json.getJSONArray("msg");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);

                            String id = object.getString("id");
                            String name = object.getString("name");
                            String doc = object.getString("doc");
                            String premium = object.getString("premium");
                            String mode = object.getString("mode");
                            String fup = object.getString("fup");
                            String plan_no = object.getString("plan_no");
                            String term = object.getString("term");
                            String sum_assured = object.getString("sum_assured");
                            String policy_status = object.getString("policy_status");
                            String agent_code = object.getString("agent_code");
                            String agent_email = object.getString("agent_email");
                            String policy_no = object.getString("policy_no");
                            String phone = object.getString("phone");
                            String email = object.getString("email");

                            // The constructor takes fifteen strings in its own order: policy_no
                            // second, plan_no and term after fup, then sum_assured, policy_status,
                            // phone, email, agent_code and agent_email. Match positions exactly
                            // when editing.
                            PolicyMasterData policyMaster = new PolicyMasterData(id, policy_no, name, doc, premium, mode, fup, plan_no, term, sum_assured, policy_status, phone, email, agent_code, agent_email);
                            policyMasterDataArrayList.add(policyMaster);
                        }

                        setPolicyMasterDetails(export_pdf);

                    } catch (JSONException e) {
                        Log.e("Error in Json", "JSON Reading catch block");
                    }
                } else {
                    Log.e("ErrorJson", "JSON Reading else");
                }
            }
        });
    }

    private void setPolicyMasterDetails(boolean export_pdf) {
        if (export_pdf) {
            generate_pdf();
        } else {
            // The footer must be built first, because CheckBtnBackGroud indexes btns.
            setButtonFooter(policyMasterDataArrayList.size());
            loadList(0);
            CheckBtnBackGroud(0);
        }
    }

    private void setButtonFooter(int TOTAL_LIST_ITEMS) {
        Log.e("TOTAL_LIST_ITEMS", "" + TOTAL_LIST_ITEMS);
        // Ceiling division: any remainder adds one page. With 23 rows, 23 % 5 = 3 gives val 1 and
        // 23 / 5 = 4, so 5 buttons. Exactly 5 rows give 1 button, and 0 rows give none.
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val == 0 ? 0 : 1;
        Log.e("val", "" + val);
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
        Log.e("noOfBtns", "" + noOfBtns);
        btns = new Button[noOfBtns];
        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(this);
            btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            btns[i].setText("" + (i + 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Buttons are added left to right, so the one labelled i + 1 sits at index i.
            llButtons.addView(btns[i], lp);
            // A final copy of i for the listener, so each button loads and highlights its own
            // page.
            final int j = i;
            btns[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadList(j);
                    CheckBtnBackGroud(j);
                }
            });
        }
    }

    private void loadList(int number) {
        ArrayList<PolicyMasterData> page_rows = new ArrayList<>();

        // The first row is page times page size, and the size check cuts the last page short. For
        // example, page 4 of 23 rows yields rows 20, 21 and 22.
        int start = number * NUM_ITEMS_PAGE;
        for (int i = start; i < (start + NUM_ITEMS_PAGE) && i < policyMasterDataArrayList.size(); i++) {
            // Each field is read through its getter and converted with toString, so a null field
            // would throw here.
            String id = policyMasterDataArrayList.get(i).getId().toString();
            String policy_no = policyMasterDataArrayList.get(i).getPolicy_no().toString();
            String name = policyMasterDataArrayList.get(i).getName().toString();
            String doc = policyMasterDataArrayList.get(i).getDoc().toString();
            String premium = policyMasterDataArrayList.get(i).getPremium().toString();
            String mode = policyMasterDataArrayList.get(i).getMode().toString();
            String fup = policyMasterDataArrayList.get(i).getFup().toString();
            String plan_no = policyMasterDataArrayList.get(i).getPlan_no().toString();
            String term = policyMasterDataArrayList.get(i).getTerm().toString();
            String sum_assured = policyMasterDataArrayList.get(i).getSum_assured().toString();
            String policy_status = policyMasterDataArrayList.get(i).getPolicy_status().toString();
            String phone = policyMasterDataArrayList.get(i).getPhone().toString();
            String email = policyMasterDataArrayList.get(i).getEmail().toString();
            String agent_code = policyMasterDataArrayList.get(i).getAgent_code().toString();
            String agent_email = policyMasterDataArrayList.get(i).getAgent_email().toString();

            PolicyMasterData policyMaster = new PolicyMasterData(id, policy_no, name, doc, premium, mode, fup, plan_no, term, sum_assured, policy_status, phone, email, agent_code, agent_email);
            page_rows.add(policyMaster);
        }

        // Each page gets a new adapter, and that is the adapter the search field filters through,
        // with the full list.
        viewPolicyMasterAdapter = new ViewPolicyMasterAdapter(PolicyMaster.this, getApplicationContext(), page_rows);
        listView.setAdapter(viewPolicyMasterAdapter);
    }

    /**
     * Gives the chosen button a red background and white text, and turns every other button
     * transparent with black text. If there are no rows the loop never runs.
     */
    private void CheckBtnBackGroud(int index) {
        for (int i = 0; i < noOfBtns; i++) {
            if (i == index) {
                btns[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
                btns[i].setTextColor(getResources().getColor(android.R.color.white));
            } else {
                btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                btns[i].setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }

    private void generate_pdf() {
        // With an empty list there is only a toast; no file is written and no thread is started.
        if (policyMasterDataArrayList.size() <= 0) {
            Toast.makeText(getApplicationContext(), "No Policy Master Data", Toast.LENGTH_LONG).show();
        } else {

            String name_la = "Policy Master";
            // Same fixed path on every export, so a new PDF replaces the last one.
            final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la+".pdf");
            // PDF generation runs on a separate thread. Dialog changes are posted to the UI
            // thread, the only thread that may touch views.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Generate PDF
                    PolicyMaster.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show_progress_dialog(true, file);
                        }
                    });

                    // Runs on the worker thread between the two posted dialog calls.
                    generate_pdf_presentation(file, policyMasterDataArrayList);

                    // Remove progress dialog
                    PolicyMaster.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show_progress_dialog(false, file);
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * The parameter shadows the field; generate_pdf passes that same list.
     */
    private void generate_pdf_presentation(File file, ArrayList<PolicyMasterData> policyMasterDataArrayList) {
        try {
            PdfGeneration pdf = new PdfGeneration(PolicyMaster.this);
            pdf.generatePDFPolicyMaster(file, policyMasterDataArrayList);
        } catch (Exception e) {
            // If the exception has no message, getMessage() is null and the concatenation logs
            // "null".
            Log.e("PDF Error", "" + e.getMessage());
        }
    }

    /**
     * Builds the viewer intent, then writes the PDF on the calling thread, shows a toast and opens
     * the file. getUriForFile only maps the path, so the URI can be made before the file exists.
     * Any exception is just logged, and the steps after the failing one do not run.
     */
    private void generate_pdf_presentation1(ArrayList<PolicyMasterData> policyMasterDataArrayList) {
        try {
            String name_la = "Policy Master";
            File file = new File(Environment.getExternalStorageDirectory()+File.separator+"superplans"+File.separator+name_la+".pdf");
            Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(path, "application/pdf");
            PdfGeneration pdf = new PdfGeneration(PolicyMaster.this);
            pdf.generatePDFPolicyMaster(file, policyMasterDataArrayList);
            Toast.makeText(getApplicationContext(), "PDF Generated", Toast.LENGTH_SHORT).show();
            startActivity(intent);
        } catch (Exception e) {
            Log.e("PDF Error", "" + e.getMessage());
        }
    }

    /**
     * Returns the first column of the first row as a string, or "0" when anything fails.
     * createDatabase and then open must precede the query.
     */
    public String getScalar(String sqlString) {

        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        String value;
        try {
            // On an empty result moveToFirst returns false and the following getString throws,
            // which sends control to the catch.
            testdata.moveToFirst();
            mDbH.close();
            value = testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();
            value = "0";
        }
        return value;

    }

    /**
     * Must be called with true before false: true creates and stores the dialog, and false
     * dismisses that one and then opens the PDF.
     */
    public void show_progress_dialog(boolean show, File file) {
        if (show) {
            prgDialog = ProgressDialog.show(PolicyMaster.this, getResources().getString(R.string.pdf_generating), getResources().getString(R.string.please_wait), true);
        } else {
            prgDialog.dismiss();
            try {
                // Launch Intent
                Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Lets the receiving viewer read the content URI for this launch.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(intent);
            } catch (Exception e) {
                // Reached on any failure to build the URI or start a viewer, such as when no app
                // handles PDFs.
                Toast.makeText(getApplicationContext(), "Unable to generate PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
