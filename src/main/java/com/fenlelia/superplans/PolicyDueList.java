/*
 * Loads the policies due for the agent from a server, then either lists them five per page with
 * numbered page buttons or writes them to a PDF and opens it in a viewer. The agent's email comes
 * from the local agent_details table. onCreate sends it through getPolicyDueList, whose callback
 * fills policyMasterDataArrayList and passes control to setPolicyMasterDetails, which picks paging
 * or PDF by the export flag. That list is the shared state: loadList slices it into pages, the
 * search field filters it whole through the adapter, and generate_pdf reads it from a worker
 * thread.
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

public class PolicyDueList extends Activity {
    ListView listView;
    AQuery aq;
    ProgressDialog prgDialog;
    LinearLayout llButtons;
    /**
     * One button per page, indexed from 0, so the index equals the page number passed to loadList;
     * built by setButtonFooter.
     */
    private Button btns[];
    /**
     * Page count set by setButtonFooter; it bounds the highlight loop in CheckBtnBackGroud.
     */
    private int noOfBtns;
    ViewPolicyDueListAdapter viewPolicyDueListAdapter;
    /**
     * Holds only the rows of the latest response, because each request clears it before sending.
     */
    ArrayList<PolicyMasterData> policyMasterDataArrayList = new ArrayList<>();
    /**
     * Rows per page. setButtonFooter and loadList both read it, so changing it keeps the page
     * count and the page slices in step.
     */
    public int NUM_ITEMS_PAGE = 5;

    TextView bt_EXPORT_PDF;
    Spinner spnType;
    EditText edtType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_due_list);
        listView = findViewById(R.id.listView);
        llButtons = findViewById(R.id.btnLay);
        bt_EXPORT_PDF = findViewById(R.id.bt_EXPORT_PDF);
        spnType = findViewById(R.id.spnType);
        edtType = findViewById(R.id.edtType);

        // Read once and captured, so the export button asks for the same agent's rows. If the
        // query fails, getScalar yields "0", and that is what gets sent as the email.
        final String email = getScalar("select email from agent_details");
        getPolicyDueList(email, false);
        bt_EXPORT_PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export fetches the rows again instead of reusing the loaded list, so the PDF
                // holds every row the server returns at click time, not just the page on screen.
                getPolicyDueList(email, true);
            }
        });

        edtType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The spinner's selected text goes to the adapter's filter as the category
                // argument, and the typed text as the search string.
                String category = spnType.getSelectedItem().toString();
                String data = edtType.getText().toString();
                // viewPolicyDueListAdapter is only set once loadList has run after the first
                // response. Typing before the data arrives reaches this line while it is still
                // null, so the filter is skipped until then.
                if (viewPolicyDueListAdapter == null) {
                    return;
                }
                viewPolicyDueListAdapter.filter(policyMasterDataArrayList, data, category);
                // The filter works on the full list, so the page buttons would no longer match
                // what is shown.
                llButtons.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Posts agent_email as a parameter to the URL held in resources. AQuery calls the callback
     * when the request finishes, and export_pdf is carried into it to choose the result.
     */
    private void getPolicyDueList(String agent_email, final boolean export_pdf) {
        // Clearing first keeps a second call, such as the export, from appending another copy of
        // the rows already loaded.
        policyMasterDataArrayList.clear();
        String fullUrl = getResources().getString(R.string.policy_due_list_url);
        aq = new AQuery(getApplicationContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("agent_email", agent_email);
        Log.e("Url",fullUrl);
        aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("json", String.valueOf(json));
                // A null json means there was no usable response. It is only logged, so the list
                // stays empty and the screen does not change.
                if (json != null) {
                    try {
                        // Each element must carry every key read below. getString throws
                        // JSONException on a missing key, which ends the loop and skips
                        // setPolicyMasterDetails, so rows parsed before it stay in the list but
                        // are never shown.
                        JSONArray jarray = json.getJSONArray("msg");

                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);

                            String id = object.getString("id");
                            String plan_no = object.getString("plan_no");
                            String term = object.getString("term");
                            String policy_no = object.getString("policy_no");
                            String name = object.getString("name");
                            String doc = object.getString("doc");
                            String fup = object.getString("fup");
                            String premium = object.getString("premium");
                            String mode = object.getString("mode");
                            String phone = object.getString("phone");
                            String email = object.getString("email");
                            String premium_with_gst = object.getString("premium_with_gst");
                            String agent_email = object.getString("agent_email");

                            // The constructor order differs from the read order above: policy_no
                            // comes second, and plan_no and term come after fup. Keep the
                            // arguments matched by position when adding fields.
                            PolicyMasterData policyMaster = new PolicyMasterData(id, policy_no, name, doc, premium, mode, fup, plan_no, term, phone, email, premium_with_gst, agent_email);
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
        if(export_pdf){
            generate_pdf();
        } else {
            // The buttons must exist before CheckBtnBackGroud indexes btns, so the footer is built
            // before the first page is loaded and highlighted.
            setButtonFooter(policyMasterDataArrayList.size());
            loadList(0);
            CheckBtnBackGroud(0);
        }
    }

    private void generate_pdf() {
        // With an empty list only a toast appears; no file is written and no thread starts.
        if (policyMasterDataArrayList.size() <= 0) {
            Toast.makeText(getApplicationContext(), "No Due List Data", Toast.LENGTH_LONG).show();
        } else {

            String name_la = "Policy Due List";
            // Fixed name in a superplans folder on external storage, so each export overwrites the
            // previous file.
            final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la+".pdf");
            // Building the PDF runs off the UI thread. The dialog calls are posted back with
            // runOnUiThread because views may only be touched on the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Generate PDF
                    PolicyDueList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show_progress_dialog(true, file);
                        }
                    });

                    generate_pdf_presentation(file, policyMasterDataArrayList);

                    // Remove progress dialog
                    PolicyDueList.this.runOnUiThread(new Runnable() {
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
     * The parameter shadows the field of the same name; the caller passes that same list.
     */
    private void generate_pdf_presentation(File file, ArrayList<PolicyMasterData> policyMasterDataArrayList) {
        try {
            PdfGeneration pdf = new PdfGeneration(PolicyDueList.this);
            pdf.generatePDFPolicyDueList(file, policyMasterDataArrayList);
        } catch (Exception e) {
            // getMessage() can be null, in which case the concatenation logs "null".
            Log.e("PDF Error", "" + e.getMessage());
        }
    }

    private void setButtonFooter(int TOTAL_LIST_ITEMS) {
        Log.e("TOTAL_LIST_ITEMS", "" + TOTAL_LIST_ITEMS);

        // Ceiling division: a partial last page adds one button. With 12 rows and 5 per page, 12 %
        // 5 = 2 gives val 1 and 12 / 5 = 2, so there are 3 buttons. 10 rows give 2 buttons, and 0
        // rows give none.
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
            // Buttons are appended in order, so the button labelled i + 1 sits at position i.
            llButtons.addView(btns[i], lp);
            // A final copy of i for the listener; a click loads that page and highlights its
            // button.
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

        // Page number times page size gives the first row, and the size check trims the last page.
        // For example, page 2 of 12 rows covers rows 10 and 11.
        int start = number * NUM_ITEMS_PAGE;
        for (int i = start; i < (start + NUM_ITEMS_PAGE) && i < policyMasterDataArrayList.size(); i++) {
            // Each row is rebuilt from its getters' string values into a new PolicyMasterData, so
            // a page holds separate objects from the full list.
            String id = policyMasterDataArrayList.get(i).getId().toString();
            String plan_no = policyMasterDataArrayList.get(i).getPlan_no().toString();
            String term = policyMasterDataArrayList.get(i).getTerm().toString();
            String policy_no = policyMasterDataArrayList.get(i).getPolicy_no().toString();
            String name = policyMasterDataArrayList.get(i).getName().toString();
            String doc = policyMasterDataArrayList.get(i).getDoc().toString();
            String fup = policyMasterDataArrayList.get(i).getFup().toString();
            String premium = policyMasterDataArrayList.get(i).getPremium().toString();
            String mode = policyMasterDataArrayList.get(i).getMode().toString();
            String phone = policyMasterDataArrayList.get(i).getPhone().toString();
            String email = policyMasterDataArrayList.get(i).getEmail().toString();
            String premium_with_gst = policyMasterDataArrayList.get(i).getPremium_with_gst().toString();
            String agent_email = policyMasterDataArrayList.get(i).getAgent_email().toString();

            PolicyMasterData policyMaster = new PolicyMasterData(id, policy_no, name, doc, premium, mode, fup, plan_no,term, phone, email, premium_with_gst, agent_email);
            page_rows.add(policyMaster);
        }
        // A new adapter per page replaces the previous one. The search field filters through
        // whichever adapter was set last, passing it the full list.
        viewPolicyDueListAdapter = new ViewPolicyDueListAdapter(PolicyDueList.this, getApplicationContext(), page_rows);
        listView.setAdapter(viewPolicyDueListAdapter);
    }

    /**
     * Gives the chosen page button a red background and white text, and resets every other button
     * to transparent and black. With no rows noOfBtns is 0 and the loop does nothing.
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

    /**
     * Must be called with true before false. True stores the dialog in prgDialog; false dismisses
     * that same dialog and then opens the file.
     */
    public void show_progress_dialog(boolean show, File file) {
        if (show) {
            prgDialog = ProgressDialog.show(PolicyDueList.this, getResources().getString(R.string.pdf_generating), getResources().getString(R.string.please_wait), true);
        } else {
            prgDialog.dismiss();
            try {
                // Launch Intent
                Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Grants the viewer read access to the content URI; without it the receiving app
                // cannot open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(intent);
            } catch (Exception e) {
                // Any failure here ends in this toast, including when no installed app can view
                // PDFs.
                Toast.makeText(getApplicationContext(), "Unable to generate PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getScalar(String sqlString) {

        // createDatabase and then open must run before the query; the helper is closed on both
        // paths below.
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        String value;
        try {
            // On an empty result moveToFirst returns false and getString throws, so the catch
            // returns "0". Any other error also returns "0".
            testdata.moveToFirst();
            mDbH.close();
            value = testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();
            value = "0";
        }
        return value;

    }
}
