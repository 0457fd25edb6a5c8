/*
 * Looks up one policy on a remote web portal and shows the security question the portal asks for
 * it. After the user answers, it downloads the policy status document as a PDF and opens it in a
 * viewer. onCreate takes the policy number from the intent and the session id from login_info,
 * then starts PolicyStatusQuestion, which requests four pages in a fixed order with the same
 * session cookie and reads the question from the last page. The submit button locks the input and
 * starts PolicyStatusSubmit, which sends the answer, writes the response bytes to a file in the
 * app's files folder and hands that file to a viewer through a FileProvider URI. Each task's
 * constructor stores its progress dialog in the shared progressBar field, and each reports success
 * through its own tracker flag, which onPostExecute reads.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SM_PolicyStatusView extends Activity {


    /**
     * Built with this activity during field initialization, before onCreate runs. pro_dialog
     * supplies and shows the progress dialog that both tasks use. login_info supplies the session
     * id and the first lookup URL.
     */
    ProcessBar pro_dialog = new ProcessBar(this);
    LoginInfo login_info = new LoginInfo(this);

    TextView PolicyNumber;

    TextView question;
    EditText txtanswer;
    Button submitbutton;

    /**
     * Reassigned by each task's constructor, so it holds the dialog of the task created most
     * recently.
     */
    ProgressDialog progressBar;

    /**
     * sessionId goes out as the JSESSIONID cookie on every request. questionval is written on the
     * background thread and read in onPostExecute on the UI thread.
     */
    String sessionId="";
    String questionval="";
    String policyNo="";

    int year;
    int month;
    int day;
    Calendar calendar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sm_policy_status_view);

        // policy number passed in with the intent
        policyNo = getIntent().getStringExtra("policyNo");
        Log.e("policyNo",policyNo);

        PolicyNumber=(TextView) findViewById(R.id.PolicyNumber);
        question = (TextView) findViewById(R.id.txtQuestion);
        txtanswer = (EditText) findViewById(R.id.edtAnswer);
        submitbutton = (Button) findViewById(R.id.btnSubmit);
        // Read once here, so both tasks reuse the session id that existed when the activity was
        // created.
        sessionId=login_info.getsessionid();

        PolicyNumber.setText("For Policy Number: "+policyNo);

        // policy lookup question get
        new PolicyStatusQuestion(this).execute();

        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //To disable the button on submit
                submitbutton.setEnabled(false);
                // Locking both views keeps a second submit from starting while one is running.
                // PolicyStatusSubmit re-enables them only on failure; after success they stay
                // disabled.
                txtanswer.setEnabled(false);

                // The answer is read here on the UI thread and passed to the task, because
                // doInBackground must not touch views.
                String answer = txtanswer.getText().toString().trim();
                new PolicyStatusSubmit(SM_PolicyStatusView.this, answer).execute();

            }
        });



    }

    /**
     * Shows a titleless dialog with only the second button visible. Pressing OK opens
     * SM_ServiceList and finishes this activity, so Back does not return here.
     */
    public void alertBox(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText("Notification");
        msg_body.setText(message);

        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setVisibility(View.GONE);
        alert_button2.setText("OK");
        alert_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SM_PolicyStatusView.this, SM_ServiceList.class);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Opens a fresh adapter on each call, runs the SQL and returns the first column of the first
     * row as text. If any step inside the try throws, the result is "0". For example, an empty
     * result makes getString throw, so the caller gets "0".
     */
    public String getScalar(String sqlString) {
        TestAdapter dbadapter = new TestAdapter(this);
        dbadapter.createDatabase();
        dbadapter.open();
        Cursor testdata = dbadapter.getTestData(sqlString, 0);
        String string = "";
        try {
            testdata.moveToFirst();
            dbadapter.close();
            string = testdata.getString(0);
        } catch (Exception ex1) {
            dbadapter.close();
            string = "0";
        }
        return string;
    }


    class PolicyStatusQuestion extends AsyncTask<Void, Integer, String> {
        /**
         * Becomes true only after all four requests have run and the question text has been read.
         * Any exception leaves it false.
         */
        boolean tracker = false;

        public PolicyStatusQuestion(Context activity) {
            // The constructor runs on the UI thread. Cancelling the dialog calls cancel(true),
            // which may interrupt the background request.
            progressBar = pro_dialog.processbar_settings(SM_PolicyStatusView.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    PolicyStatusQuestion.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(SM_PolicyStatusView.this);
            super.onPreExecute();
        }

        public String doInBackground(Void... param) {

            try{

                // Each request waits up to 50000 ms, that is 50 seconds. Only the fourth response
                // is kept, but every response is parsed, so a failing request or parse throws into
                // the catch and leaves tracker false.
                Connection.Response doc_input_web_page1 = Jsoup.connect(login_info.getPolicystatusUrl())
                        .timeout(50000)
                        .referrer("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome")
                        .cookie("JSESSIONID", sessionId)
                        .execute();

                doc_input_web_page1.parse();


                String url2="https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput";

                // No method is set, so Jsoup sends this as a GET and puts the policy number into
                // the query string.
                Connection.Response doc_input_web_page2 = Jsoup.connect(url2)
                        .timeout(50000)
                        .referrer("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
                        .data("PolicyLookupportlet_51_1{actionForm.policyNo}", policyNo)
                        .cookie("JSESSIONID", sessionId)
                        .execute();

                doc_input_web_page2.parse();


                String url3="https://customer.onlinelic.in/LICEPS/appmanager/PolicyLookup/PolicyLookupHome?policyNo="+policyNo;


                Connection.Response doc_input_web_page3 = Jsoup.connect(url3)
                        .timeout(50000)
                        .referrer("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
                        .cookie("JSESSIONID", sessionId)
                        .execute();

                doc_input_web_page3.parse();


                String url4="https://customer.onlinelic.in/LICEPS/portlets/util/polView/getPolData.do?polNo="+policyNo;


                Connection.Response doc_input_web_page4 = Jsoup.connect(url4)
                        .timeout(50000)
                        .referrer("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
                        .cookie("JSESSIONID", sessionId)
                        .execute();

                Document doc_data = doc_input_web_page4.parse();

                // to retrieve question text
                Elements questionele=doc_data.select("span.inputFieldLabel");

                questionval=questionele.text();

                tracker = true;

            } catch (Exception ex) {
                tracker = false;
            }
            return null;
        }

        protected void onPostExecute(String result) {
            pro_dialog.processbar_isshowing();

            if (tracker) {

                question.setText(questionval);
            } else
                question.setText("Error occured whild loading");

            super.onPostExecute(result);
        }
    }




    class PolicyStatusSubmit extends AsyncTask<Void, Integer, String> {
        boolean tracker = false;
        /**
         * Copied in the constructor on the UI thread and read later in doInBackground.
         */
        String answer="";

        public PolicyStatusSubmit(Context activity, String answer_value) {
            progressBar = pro_dialog.processbar_settings(SM_PolicyStatusView.this);
            answer=answer_value;
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PolicyStatusSubmit.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(SM_PolicyStatusView.this);
            super.onPreExecute();
        }

        public String doInBackground(Void... param) {

            try{

                //  get policy status pdf data
                String urlpost="https://customer.onlinelic.in/LICEPS/portlets/util/polView/showPolData.do";

                // ignoreContentType lets Jsoup accept a body that is not HTML or XML, such as a
                // PDF. Without it, Jsoup throws an exception for such a body.
                Connection.Response doc_input_web_page = Jsoup.connect(urlpost)
                        .timeout(50000)
                        .referrer("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=PolicyLookupportlet_51_1&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
                        .cookie("JSESSIONID", sessionId)
                        .data("{actionForm.qreply}", answer)
                        .ignoreContentType(true)
                        .execute();


                Log.e("Content Type", doc_input_web_page.contentType());

                // The content type above is only logged. The bytes are saved whatever type the
                // server sent back.
                byte[] pdf_bytes = doc_input_web_page.bodyAsBytes();

                try {

                    // mkdir makes only this one level, in the app's own files folder, which other
                    // apps cannot read.
                    File sd= new File(getFilesDir()+ File.separator +"policystatus");
                    if (!sd.exists()) {
                        sd.mkdir();
                    }

                    // The file name is fixed, so each successful submit overwrites the last file.
                    // onPostExecute rebuilds this exact path, so the two places must stay in step.
                    File pdf_file = new File(sd, "policy_status_view.pdf");
                    FileOutputStream fos=new FileOutputStream(pdf_file);
                    fos.write(pdf_bytes);
                    fos.close();

                }
                catch (Exception ex) {
                    throw ex;
                }

                // A failure while writing the file is passed to the outer handler, so this flag is
                // set only when both the request and the write succeed.
                tracker = true;

            } catch (Exception ex) {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.e("Exception", String.valueOf(ex.getMessage()));
                tracker = false;
            }
            return null;
        }

        protected void onPostExecute(String result) {
            pro_dialog.processbar_isshowing();

            if (tracker) {


                String file_path= getFilesDir()+ File.separator +"policystatus/policy_status_view.pdf";

                File file_data = new File(file_path);

                // The authority must match a FileProvider declared for the app, and that
                // provider's paths must cover the policystatus folder. Otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri path = FileProvider.getUriForFile(SM_PolicyStatusView.this, "com.fenlelia.superplans.provider", file_data);
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The grant lets the viewer app read the content URI, even though it has no access
                // to this app's private files.
                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenintent.setDataAndType(path, "application/pdf");
                try {
                    startActivity(pdfOpenintent);
                } catch (ActivityNotFoundException e) {
                    // If no app can open a PDF, the failure is only logged and the submit button
                    // stays disabled.
                    Log.e("Error","Error");
                }



            } else {
                // Re-enabling the inputs lets the user correct the answer and try again.
                submitbutton.setEnabled(true);
                txtanswer.setEnabled(true);
                Toast.makeText(SM_PolicyStatusView.this, getResources().getString(R.string.error_occure), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }


}
