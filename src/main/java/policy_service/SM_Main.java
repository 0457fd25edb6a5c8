/*
 * Android screen that logs a user into a remote policy-servicing web site by scraping it with
 * Jsoup, and that also opens offline features built on locally synced data.
 * AsyncExecution_before_submit_get_quesion loads the login page, keeping its JSESSIONID in
 * firstcookie and the security question in result_value. agent_execution or clia_execulation then
 * posts the username, password and answer under that session, stores page addresses in login_info
 * and opens SM_ServiceList. Both login buttons enforce a daily limit built from the no_of_login
 * table, which gets one row per successful agent login through getScalar. Sync markers from the
 * MyPreferences and DateId preference files are loaded into fields in onCreate, checked by
 * validate_sync_data and wiped by alert_box_two_buttons, while a separate button writes the local
 * due_list table to a PDF and opens it.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlelia.superplans.MainActivity;
import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class SM_Main extends Activity {
    /**
     * Saved login name and password read from MyPreferences in onCreate and copied into the two
     * input fields; both stay null when nothing was saved, which leaves the fields empty.
     */
    String email_shared;
    String password_shared;
    EditText username_edittext;
    EditText password_edittext;
    Button due_list_pdf_report;
    Button agent_login_button, clia_login_button;
    /**
     * Trimmed copies of the input fields, taken in the login click handlers on the main thread
     * just before a login task starts; the background tasks read these fields because they cannot
     * touch views.
     */
    String username;
    String password;
    /**
     * Session id shared by the login steps: set from the JSESSIONID cookie of the page that served
     * the question, sent with the login post, then replaced by the id the login response returns
     * and handed to login_info.
     */
    String firstcookie;
    Map<String, String> cks;
    Map<String, String> allcookies;
    EditText answer_qa;
    TextView quesions;
    /**
     * Trimmed text of answer_qa, posted as the reply to the security question.
     */
    String quesion_answer;
    /**
     * Security question text scraped by the question task on its background thread and written
     * into the quesions view in onPostExecute.
     */
    String result_value;
    /**
     * Compared in the login tasks' failure branch to choose between the wrong-answer and
     * wrong-credentials notices; the tasks set it to an empty string once a login response has
     * been parsed.
     */
    String error_msg;
    /**
     * Link pulled from the login result page and requested once with the new session before the
     * other links are read.
     */
    String birthdaylisturl;
    /**
     * Text of label.firstNameDisplay on the login result page, passed to login_info only when the
     * login succeeds.
     */
    String agent_full_name;
    /**
     * Helpers built with this activity as context: l_n_t_class gates network actions through
     * internetAvailable and shows toasts, ui_load_class answers getlicensestatus for every feature
     * button.
     */
    LicenseInternetToast l_n_t_class = new LicenseInternetToast(this);
    Utility ui_load_class = new Utility(this);
    LoginInfo login_info = new LoginInfo(this);
    /**
     * Dialog made by pro_dialog.processbar_settings in each task's constructor, so each new task
     * replaces it; cancelling it cancels the task that built it.
     */
    ProgressDialog progressBar;
    ProcessBar pro_dialog = new ProcessBar(this);
    String sessionId;
    String birthdaylistrefurl;
    TestAdapter db = new TestAdapter(this);
    /**
     * Read from MyPreferences in onCreate: who_is_he must equal "agent" for the offline loan
     * screen to open, sync_date is appended to the offline text, and sync_date_completed must be
     * set before synced data can be deleted.
     */
    String who_is_he, sync_date, sync_date_completed;
    TextView offineservice;
    /**
     * Cached copies of the DateId preference file, one per synced data set; validate_sync_data
     * treats null as not synced, and the delete dialog sets them all back to null.
     */
    String dulelist_shared, birthday_shared, maturity_shared, loan_shared, rivival_shared;
    // request codes for the contacts permissions
    private static final int REQUEST_FOR_READ_CONTACT = 996;
    private static final int REQUEST_FOR_WRITE_CONTACT = 997;

    /**
     * Opens the same MyPreferences file as the Settings local in onCreate, kept as a field for
     * reading the saved email and password.
     */
    SharedPreferences Setting_email_password;
    /**
     * Spinner shown while generate_pdf_due_list runs on its worker thread; that thread dismisses
     * it whether the export finishes or fails.
     */
    ProgressDialog progressDialog;
    /**
     * Wires every control on the screen, loads the saved login and sync state, and, unless the
     * starting intent turns it off, fetches a fresh security question so a login can follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_main);
        // Contact permissions are checked before any widget is bound, and requested only when they
        // are not already granted.
        setContactsPermission();
        // Widget Information
        username_edittext = (EditText) findViewById(R.id.et_USERNAME);
        password_edittext = (EditText) findViewById(R.id.et_PASSWORD);
        agent_login_button = (Button) findViewById(R.id.bt_AGENT);
        clia_login_button = (Button) findViewById(R.id.bt_CLIA);
        quesions = (TextView) findViewById(R.id.tv_QUESTION);
        answer_qa = (EditText) findViewById(R.id.et_QUESTION_ANS);
        // offline due list pdf out put button
        due_list_pdf_report = (Button) findViewById(R.id.bt_DUE_LIST_PDF);
        // The export reads the database and writes a file, so it runs on a plain Thread while a
        // non-cancelable spinner blocks the screen.
        due_list_pdf_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the thread starts and cannot be cancelled, so the
                // screen stays blocked until the worker thread dismisses it.
                progressDialog = ProgressDialog.show(SM_Main.this, "", "Please Wait, Generating PDF...", true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);

                Thread thread = new Thread(new Runnable() {
                    public void run() {

                        try {
                            // Any exception thrown by the export, including runtime ones the
                            // method does not catch itself, is logged here so that the dismiss
                            // below still runs.
                            generate_pdf_due_list();
                        } catch (Exception ex) {
                            Log.e("Error","Error");
                        }

                        progressDialog.dismiss();
                    }
                });

                thread.start();
            }

        });

        //*************getshared prefrance****************
        try {
            // An exception anywhere in this block is swallowed, and any field assigned after the
            // failing line keeps its earlier value, null at this point.
            SharedPreferences Settings = getSharedPreferences("MyPreferences", 0);
            who_is_he = Settings.getString("who_is_he", null);
            sync_date = Settings.getString("sync_date", null);
            sync_date_completed = Settings.getString("sync_date_completed", null);
            offineservice = (TextView) findViewById(R.id.tv_OFFLINE);
            // The last sync date is appended to the text only when a sync has stored who_is_he;
            // otherwise the layout's own text stays.
            if (who_is_he != null) {
                offineservice.setText(getResources().getString(R.string.offlinesyncdata_sm) + sync_date);
            }
            Setting_email_password = getSharedPreferences("MyPreferences", 0);
            email_shared = Setting_email_password.getString("email", null);
            password_shared = Setting_email_password.getString("password", null);
        } catch (Exception e) {

        }
//*****************************offllne***************************
        try {
            // Each DateId value stays null until its data set is synced; later checks read these
            // cached copies, not the file.
            SharedPreferences Settings = getSharedPreferences("DateId", 0);
            dulelist_shared = Settings.getString("duelist", null);
            birthday_shared = Settings.getString("birthday", null);
            maturity_shared = Settings.getString("maturity", null);
            loan_shared = Settings.getString("loan", null);
            rivival_shared = Settings.getString("revival", null);

        } catch (Exception e) {

        }
        //*****************************
        username_edittext.setText(email_shared);
        password_edittext.setText(password_shared);
        // The fetch is skipped only when the starting intent sets change_fun to false; a missing
        // extra counts as true, so a plain launch gets a fresh question and session.
        if (getIntent().getBooleanExtra("change_fun", true)) {
            // fetch the security question
            if (l_n_t_class.internetAvailable(0)) {
                new AsyncExecution_before_submit_get_quesion(SM_Main.this).execute();
            }
        }

        TextView txtHELP = (TextView) findViewById(R.id.txtHELP);
        // Opens the help pages in whichever app handles ACTION_VIEW for web links.
        txtHELP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://superplans-help.example/blog/category/policy-servicing-tutorials/"));
                startActivity(browserIntent);
            }
        });
        offineservice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a touch on the right end of the view deletes the synced data
                    float someSplit = offineservice.getWidth() - 85;
                    if (event.getX() > someSplit) {
                        // Unlicensed users get the paid-version notice; licensed users see the
                        // confirm dialog only when validate_sync_data(6) finds a completed sync,
                        // otherwise that method shows its own sync notice.
                        if (ui_load_class.getlicensestatus()) {
                            if (validate_sync_data(6)) {
                                alert_box_two_buttons("Notification", getResources().getString(R.string.are_you_sure_delete_sync_data_sm), SM_Main.this, "NO", "YES", 0);
                            }
                        } else {
                            ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                        }
                    }
                }
                // Returning true consumes every touch event on this view, so no click handling
                // runs on it.
                return true;

            }
        });
//*******************************************************************************************Login Button this is for Agent
        agent_login_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Today's date in dd/MM/yyyy, the same format agent_execution writes into
                // no_of_login after a successful login.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String current_date = dateFormat.format(date) ;

                // fewer than 10 recorded logins are allowed without the date check
                String count=getScalar("select count(*) from no_of_login");
                Log.e("count",""+count);
                // getScalar returns the count as a string from the first row; below 10 rows the
                // login goes ahead with no date check.
                if(Integer.parseInt(count)<10)
                {
                    username = username_edittext.getText().toString().trim();
                    password = password_edittext.getText().toString().trim();
                    quesion_answer = answer_qa.getText().toString().trim();
                    // The login starts only when licensed, online and both fields are filled;
                    // username_password_fields_isempty returns true when the fields have text and
                    // shows a toast otherwise.
                    if (ui_load_class.getlicensestatus()) {
                        if (l_n_t_class.internetAvailable(1)) {
                            if (username_password_fields_isempty()) {
                                // Logs only whether the session id from the question fetch is
                                // present, never its value.
                                Log.e("firstcookiefirstcookie:", firstcookie != null ? "set" : "null");
                                agent_execution agent_execution_class = new agent_execution(SM_Main.this);
                                agent_execution_class.execute();
                            }
                        }
                    } else {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                    }
                }
                else
                {
                    // getScalar returns only the first row this query gives; rows written by this
                    // class hold the date of a successful agent login.
                    String previous_dates=getScalar("select dates from no_of_login");
                    SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

                    try {

                        Date date1 = myFormat.parse(previous_dates);
                        // Both strings parse to midnight, so the difference is a whole number of
                        // days in milliseconds: a row stored the day before gives 86,400,000 ms
                        // and diffDays 1, while a row from today gives 0.
                        long diff = (myFormat.parse(current_date).getTime() - date1.getTime());
                        long diffDays = diff / (24 * 60 * 60 * 1000);
                        Log.e("diffDays",""+diffDays);
                        // A stored date from any earlier day clears the whole table, so the count
                        // starts again from zero with this login; a date from today keeps the
                        // limit in force.
                        if(diffDays>0)
                        {
                        // getScalar is used here only to run the delete; its return value is
                        // ignored.
                        getScalar("delete from no_of_login");
                            username = username_edittext.getText().toString().trim();
                            password = password_edittext.getText().toString().trim();
                            quesion_answer = answer_qa.getText().toString().trim();
                            if (ui_load_class.getlicensestatus()) {
                                if (l_n_t_class.internetAvailable(1)) {
                                    if (username_password_fields_isempty()) {
                                        Log.e("firstcookiefirstcookie:", firstcookie != null ? "set" : "null");
                                        agent_execution agent_execution_class = new agent_execution(SM_Main.this);
                                        agent_execution_class.execute();
                                    }
                                }
                            } else {
                                ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                            }
                        }
                        else
                        {
                            // Reached when at least 10 rows exist and the first stored date is not
                            // earlier than today.
                            alert_box_result_message("Daily usage limit exceeded, You can Login Tomorrow");
                        }

                    } catch (ParseException e) {
                        alert_box_result_message("Daily usage limit exceeded, You can Login Tomorrow");
                    }
                }
            }
        });
//************************Main Application Refresh Button
        LinearLayout refresh = ( LinearLayout ) findViewById(R.id.ll_ONLINE);
        // A release within the last 150 pixels of the online section's width fetches a new
        // question and session, replacing firstcookie and the shown question.
        refresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float someSplit = refresh.getWidth() - 150;
                    if (event.getX() > someSplit) {
                        if (l_n_t_class.internetAvailable(1)) {
                            new AsyncExecution_before_submit_get_quesion(SM_Main.this).execute();
                        }
                    }
                }
                return true;

            }
        });
//***************************************************************************************Login Button this is for CLIA

        clia_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String current_date = dateFormat.format(date) ;

                // Same daily limit as the Agent button, but clia_execulation adds no row on
                // success, so only agent logins raise this count.
                String count=getScalar("select count(*) from no_of_login");
                Log.e("count",""+count);
                if(Integer.parseInt(count)<10)
                {
                username = username_edittext.getText().toString().trim();
                password = password_edittext.getText().toString().trim();
                quesion_answer = answer_qa.getText().toString().trim();
                if (ui_load_class.getlicensestatus()) {
                    if (l_n_t_class.internetAvailable(1)) {
                        if (username_password_fields_isempty()) {
                            clia_execulation clia_class = new clia_execulation(SM_Main.this);
                            clia_class.execute();
                        }
                    }
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
                else
                {
                    String previous_dates=getScalar("select dates from no_of_login");
                    SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

                    try {

                        Date date1 = myFormat.parse(previous_dates);
                        long diff = (myFormat.parse(current_date).getTime() - date1.getTime());
                        long diffDays = diff / (24 * 60 * 60 * 1000);
                        Log.e("diffDays",""+diffDays);
                        if(diffDays>0)
                        {
                            // Same reset as the agent path: a stored date from an earlier day
                            // deletes every row before the CLIA login starts.
                            getScalar("delete from no_of_login");
                            username = username_edittext.getText().toString().trim();
                            password = password_edittext.getText().toString().trim();
                            quesion_answer = answer_qa.getText().toString().trim();
                            if (ui_load_class.getlicensestatus()) {
                                if (l_n_t_class.internetAvailable(1)) {
                                    if (username_password_fields_isempty()) {
                                        clia_execulation clia_class = new clia_execulation(SM_Main.this);
                                        clia_class.execute();
                                    }
                                }
                            } else {
                                ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                            }
                        }
                        else
                        {
                            alert_box_result_message("Daily usage limit exceeded, You can Login Tomorrow");
                        }

                    } catch (ParseException e) {
                        alert_box_result_message("Daily usage limit exceeded, You can Login Tomorrow");
                    }
                }
            }
        });
//**************************************************************************************Policy Register Button This is Offline
        Button bt_policy_register = (Button) findViewById(R.id.bt_POLICY_REGISTER);
        bt_policy_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are reset to 0 before the policy register opens; the screens opened
                // next read them.
                login_info.onlineoffline = 0;
                Holder.policy_data_prev = 0;
                if (ui_load_class.getlicensestatus()) {
                    // Each offline screen gets keyName "offline", and finish() takes this screen
                    // off the back stack.
                    Intent ati_NFLLogin = new Intent(SM_Main.this, SM_PolicyRegister.class);
                    ati_NFLLogin.putExtra("keyName", "offline");
                    startActivity(ati_NFLLogin);
                    finish();
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
//************************************************************************************DUE List Button this is Offline
        Button due_list_offline = ( Button ) findViewById(R.id.bt_DUE_LIST);
        due_list_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login_info.onlineoffline = 0;
                if (ui_load_class.getlicensestatus()) {
                    Intent ati_NFLLogin = new Intent(SM_Main.this, SM_DueListResult.class);
                    ati_NFLLogin.putExtra("keyName", "offline");
                    startActivity(ati_NFLLogin);
                    finish();
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
//************************************************************************maturity List This is Offline
        Button maturity_list_offline = ( Button ) findViewById(R.id.bt_MATURITY_LIST);
        // Maturity and birthday screens open without a validate_sync_data check, unlike the loan
        // screen below.
        maturity_list_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    Intent ati_NFLLogin = new Intent(SM_Main.this, SM_MaturityAlert.class);
                    ati_NFLLogin.putExtra("keyName", "offline");
                    startActivity(ati_NFLLogin);
                    finish();
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
//****************************************************************************Birthday This is Offline
        Button birthday_list_offline = ( Button ) findViewById(R.id.bt_BIRTHDAY_LIST);
        birthday_list_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    Intent ati_NFLLogin = new Intent(SM_Main.this, SM_BirthDayList.class);
                    ati_NFLLogin.putExtra("keyName", "offline");
                    startActivity(ati_NFLLogin);
                    finish();
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
//***************************************************************************************Loan Button This is Offline
        Button loan_list_offline = ( Button ) findViewById(R.id.bt_LOAN_LIST);
        loan_list_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    // The loan screen needs the loan data set synced (key 4) and who_is_he equal
                    // to "agent"; matches() needs the whole string to fit the pattern.
                    if (validate_sync_data(4)) {
                        if (who_is_he.matches("agent")) {
                            Intent ati_NFLLogin = new Intent(SM_Main.this, SM_LoanCalculate.class);
                            ati_NFLLogin.putExtra("keyName", "offline");
                            startActivity(ati_NFLLogin);
                            finish();
                        } else {
                            ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.this_feature_onle_agent_sm), SM_Main.this, "Ok", 0);
                        }
                    }
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        Button revival_list_offline = (Button) findViewById(R.id.bt_REVIVAL_LIST);
        // The revival button is hidden, yet its listener still opens the revival screen whenever
        // the button is shown.
        revival_list_offline.setVisibility(View.GONE);
        revival_list_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    Intent ati_NFLLogin = new Intent(SM_Main.this, SM_RevivalCalculate.class);
                    ati_NFLLogin.putExtra("keyName", "offline");
                    startActivity(ati_NFLLogin);
                    finish();
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        //*******************Branch Locator
        Button branch = ( Button ) findViewById(R.id.bt_BRANCH_LOCATOR);
        branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    // Branch and doctor locators need a connection, checked before the screen
                    // opens and this one finishes.
                    if (l_n_t_class.internetAvailable(1)) {
                        Intent ati_NFLLogin = new Intent(SM_Main.this, SM_BranchLocator.class);
                        startActivity(ati_NFLLogin);
                        finish();
                    }
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        //************************************************************************Add Members for Due List
        Button addmembertoduelist = (Button) findViewById(R.id.bt_ADD_MEMBERS_FOR_DUELIST);
        addmembertoduelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    // The three due-list member screens start without finish(), so Back returns to
                    // this screen.
                    Intent duelistoffline = new Intent(SM_Main.this, DueListOfflineService.class);
                    startActivity(duelistoffline);
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        //*************************************************************************************view and delete
        Button bt_view_delete = ( Button ) findViewById(R.id.bt_VIEW_DELETE_FOR_DUELIST);
        bt_view_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    Intent view_delete_offline = new Intent(SM_Main.this, DueListOfflineServiceView.class);
                    startActivity(view_delete_offline);
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        //**************************************************************************************Duelist offline input
        Button duelist_result = ( Button ) findViewById(R.id.bt_DUELIST_FOR_DUELIST);
        duelist_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    Intent duelistoffline = new Intent(SM_Main.this, DueListOfflineServiceInput.class);
                    startActivity(duelistoffline);

                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        //***********************************************************************************
        Button doctor = ( Button ) findViewById(R.id.bt_DOCTOR_LOCATOR);
        doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    if (l_n_t_class.internetAvailable(1)) {
                        Intent ati_NFLLogin = new Intent(SM_Main.this, SM_DoctorLocator.class);
                        startActivity(ati_NFLLogin);
                        finish();
                    }
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }
            }
        });
        Button policy_status = ( Button ) findViewById(R.id.bt_POLICY_STATUS);
        // Policy status opens without a connection check, unlike the locators.
        policy_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui_load_class.getlicensestatus()) {
                    Intent policystatus = new Intent(SM_Main.this, SM_PolicyStatus.class);
                    startActivity(policystatus);
                    finish();
                } else {
                    ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.paid_version_message), SM_Main.this, "Ok", 0);
                }

            }
        });
    }

    //************** Local Usable Methods
    public boolean username_password_fields_isempty() {
        // Returns true when both trimmed fields have text; a blank username or password shows a
        // toast and returns false, and every caller starts a login only on true.
        boolean status = true;
        if (username_edittext.getText().toString().trim().length() == 0 || password_edittext.getText().toString().trim().length() == 0) {
            l_n_t_class.toast_message(getResources().getString(R.string.fill_all_info_sm));
            status = false;
        }
        return status;
    }

    //************** Back Button returns to the main screen
    public void onBackPressed() {
        // Back opens MainActivity with "Exit me" set to true and closes this screen instead of
        // returning to whatever started it.
        Intent myIntent = new Intent(SM_Main.this, MainActivity.class);
        myIntent.putExtra("Exit me", true);
        startActivity(myIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * Maps a key to one cached sync marker: 1 due list, 2 maturity, 3 birthday, 4 loan, 5 revival,
     * 6 completed sync. It returns true when that marker is non-null; when null it returns false
     * and shows the sync-needed notice only to a licensed user. Any other key returns false with
     * no message.
     */
    public boolean validate_sync_data(int key) {
        boolean status = false;
        switch (key) {
            case 1:
                if (dulelist_shared == null) {
                    if (ui_load_class.getlicensestatus()) {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sync_data_msg_sm), SM_Main.this, "Ok", 0);
                    }
                } else {
                    status = true;
                }
                break;
            case 2:
                if (maturity_shared == null) {
                    if (ui_load_class.getlicensestatus()) {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sync_data_msg_sm), SM_Main.this, "Ok", 0);
                    }
                } else {
                    status = true;
                }
                break;
            case 3:
                if (birthday_shared == null) {
                    if (ui_load_class.getlicensestatus()) {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sync_data_msg_sm), SM_Main.this, "Ok", 0);
                    }
                } else {
                    status = true;
                }
                break;
            case 4:
                if (loan_shared == null) {
                    if (ui_load_class.getlicensestatus()) {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sync_data_msg_sm), SM_Main.this, "Ok", 0);
                    }
                } else {
                    status = true;
                }
                break;
            case 5:
                if (rivival_shared == null) {
                    if (ui_load_class.getlicensestatus()) {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sync_data_msg_sm), SM_Main.this, "Ok", 0);
                    }
                } else {
                    status = true;
                }
                break;
            case 6:
                if (sync_date_completed == null) {
                    if (ui_load_class.getlicensestatus()) {
                        ui_load_class.alert_box_one_button("Notification", getResources().getString(R.string.sync_data_msg_sm), SM_Main.this, "Ok", 0);
                    }
                } else {
                    status = true;
                }
                break;
        }
        return status;
    }

    /**
     * Confirm dialog for deleting synced data: the first button only closes it, while the second
     * wipes every sync marker in both preference files and in the cached fields.
     */
    public void alert_box_two_buttons(String title_msg, String body_msg, Context ctx, String button1_name, String button2_name, int button_action_identification) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText(title_msg);
        msg_body.setText(body_msg);
        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setText(button1_name);
        alert_button2.setText(button2_name);
        alert_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alert_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                // Putting null removes each key; commit writes synchronously before the values are
                // read back, so the fields end up null and later validate_sync_data calls see
                // nothing synced.
                SharedPreferences gameSettings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = gameSettings.edit();

                prefEditor.putString("who_is_he", null);
                prefEditor.putString("sync_date", null);
                prefEditor.putString("sync_date_completed", null);
                prefEditor.commit();

                who_is_he = gameSettings.getString("who_is_he", null);
                sync_date = gameSettings.getString("sync_date", null);
                sync_date_completed = gameSettings.getString("sync_date_completed", null);

                // DateId markers are cleared the same way, so every offline data set reads as not
                // synced until the next sync writes them again.
                SharedPreferences date_share = getSharedPreferences("DateId", MODE_PRIVATE);
                SharedPreferences.Editor prefEditor_date = date_share.edit();

                prefEditor_date.putString("duelist", null);
                prefEditor_date.putString("birthday", null);
                prefEditor_date.putString("maturity", null);
                prefEditor_date.putString("loan", null);
                prefEditor_date.putString("revival", null);
                prefEditor_date.commit();

                dulelist_shared = date_share.getString("duelist", null);
                birthday_shared = date_share.getString("birthday", null);
                maturity_shared = date_share.getString("maturity", null);
                loan_shared = date_share.getString("loan", null);
                rivival_shared = date_share.getString("revival", null);
                // The offline text drops the sync date, since sync_date is now gone.
                offineservice.setText(getResources().getString(R.string.offlineservice_sm));
                l_n_t_class.toast_message(getResources().getString(R.string.all_sync_data_deleted_sm));
            }
        });
        dialog.show();
    }

    /**
     * Notice dialog whose first button, labelled by the caller, always clears the question and
     * answer and starts a new question fetch, which also renews firstcookie; the second button,
     * fixed as Cancel, only closes it. Licence notices go through ui_load_class's method of the
     * same name, not this one, and any error while building the dialog is swallowed.
     */
    public void alert_box_one_button(String title_msg, String body_msg, Context ctx, String button1_name, int button_action_identification) {
        try {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_box);
            dialog.setCancelable(true);
            TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
            TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
            textview.setText(title_msg);
            msg_body.setText(body_msg);
            Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
            Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
            alert_button1.setText(button1_name);
            alert_button2.setText("Cancel");
            alert_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });
            alert_button1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // The old question belongs to the old session, so both views are cleared
                    // before the new question arrives.
                    quesions.setText("");
                    answer_qa.setText("");
                    new AsyncExecution_before_submit_get_quesion(SM_Main.this).execute();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Single-button message dialog used for the daily-limit notices; its button only closes the
     * dialog.
     */
    public void alert_box_result_message(String message) {
        final Dialog dialog = new Dialog(SM_Main.this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box_result);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_msg_body);
        Button Submit = (Button) dialog.findViewById(R.id.Submit);
        textview.setText(message);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //************************************************************Save Current Login
    public void sharedpreparence(String email, String pass) {
        // Stores the login that just succeeded under the MyPreferences keys that onCreate reads to
        // prefill the form; commit writes synchronously before the next screen starts.
        SharedPreferences Settings = getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor data = Settings.edit();
        data.putString("email", email);
        data.putString("password", pass);
        data.commit();
    }

//******************************Generate and PDF ********************************************************************************************
    public void generate_pdf_due_list() {
        // Builds an A4 PDF from every due_list row, ordered by fup_date, and adds four fields per
        // policy from fup_table. It writes the result to a fixed folder on external storage and
        // opens it in a PDF viewer through a FileProvider. It runs on the worker thread started by
        // the export button.
        Font column_header = new Font(Font.BOLD, 11);
        column_header.setColor(Color.BLACK);
        column_header.setStyle(Font.BOLD);

        Font body_content = new Font(Font.BOLD, 10);
        body_content.setColor(Color.BLACK);
        Font sentance = new Font(Font.BOLD, 12);
        sentance.setColor(Color.BLACK);

        Font heading = new Font(Font.BOLD, 14);
        heading.setColor(Color.BLACK);
        heading.setStyle(Font.BOLD);

        // One blank paragraph, added wherever vertical spacing is needed.
        Paragraph blankspace = new Paragraph(" ");
        String foldername = "superplans";
        // If the folder is missing and cannot be created, opening the output file throws
        // FileNotFoundException, which the catch below logs.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + foldername);
        if (!file.exists())
            file.mkdir();
        Document document = new Document(PageSize.A4);

        try {
            // Writing to a fixed file name replaces the previous export each time.
            PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + foldername + File.separator + "due_list_statement.pdf"));
            document.open();

            Paragraph address_customer = new Paragraph("Due List Statement", heading);
            address_customer.setAlignment(Element.ALIGN_CENTER);
            document.add(address_customer);
            document.add(blankspace);

            // Customer Information.
            PdfPTable CustomerInfo = new PdfPTable(14);
            // Fourteen columns per row: counter 1, description 4, transactions 3, history 4,
            // contact 2, so 1+4+3+4+2 = 14 and each due_list record fills exactly one table row.
            CustomerInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            CustomerInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            CustomerInfo.getDefaultCell().setBorderColor(Color.BLACK);

            // This adapter's cursor drives the loop, while every getScalar lookup inside it opens
            // an adapter of its own.
            TestAdapter testAdapter = new TestAdapter(SM_Main.this);
            testAdapter.createDatabase();
            testAdapter.open();
            // Columns are read by position, as the labels show: 2 policy number, 3 name, 4 plan, 5
            // term, 6 sum assured, 7 premium, 8 FUP date, 9 DOC, 10 commission.
            Cursor cursor = testAdapter.getTestData("select * from due_list order by fup_date asc", 0);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            int cntr = 1;// a counter to count number of rows shown.
            while (!cursor.isAfterLast()) {
                // Four single-value queries per policy, each through getScalar, so a policy
                // missing from fup_table prints "N.A." for that field; n due rows cost 4n extra
                // queries.
                String sql_select_last_transaction_date="select last_transaction_date from fup_table where  policy_no = '"+cursor.getString(2)+"'";
                String last_transaction_date="Last Txn: "+getScalar(sql_select_last_transaction_date)+"\n";
                String sql_select_next_premium_due="select next_premium_due from fup_table where  policy_no = '"+cursor.getString(2)+"'";
                String next_premium_due="Nxt Prem: "+getScalar(sql_select_next_premium_due)+"\n";
                String sql_select_policy_status="select policy_status from fup_table where  policy_no = '"+cursor.getString(2)+"'";
                String policy_status="Status: "+getScalar(sql_select_policy_status)+"\n";
                String sql_select_contact_details="select contact_details from fup_table where  policy_no = '"+cursor.getString(2)+"'";
                String contact_details="Ph:\n"+getScalar(sql_select_contact_details)+"\n";
                String policyNo="Policy No: "+cursor.getString(2)+"\n";
                String name="Name: "+cursor.getString(3)+"\n";
                String plan="Plan: "+cursor.getString(4)+"\n";
                String term="Term: "+cursor.getString(5)+"\n";
                String sumAssured="S.A.: "+cursor.getString(6)+"\n";
                String premium="Prem.: "+cursor.getString(7)+"\n";
                String fup_date=cursor.getString(8);
                // fup_date is stored as yyyyMMdd
                String fup_date1="FUP: "+fup_date.substring(6,8)+"/"+fup_date.substring(4,6)+"/"+fup_date.substring(0,4)+"\n";
                String doc="DOC: "+cursor.getString(9)+"\n";
                String commission="Comm.: "+cursor.getString(10)+"\n";

                // Fields are grouped into four multi-line cells; the trailing newline on each
                // label puts every field on its own line.
                String description=name+policyNo+plan+term+sumAssured;
                String transactions=premium+fup_date1+doc+commission;
                String history=last_transaction_date+next_premium_due+policy_status;
                String contact_details_and_remarks=contact_details;

                //Add Other column
                CustomerInfo.addCell(new Paragraph(String.valueOf(cntr), body_content));
                // The counter cell above goes through the table's default cell and so gets the
                // left alignment and black border set earlier; the PdfPCell objects here carry
                // their own settings.
                PdfPCell pdfPCell_description = new PdfPCell(new Paragraph(description, body_content));
                pdfPCell_description.setColspan(4);
                CustomerInfo.addCell(pdfPCell_description);

                PdfPCell pdfPCell_transaction = new PdfPCell(new Paragraph(transactions, body_content));
                pdfPCell_transaction.setColspan(3);
                CustomerInfo.addCell(pdfPCell_transaction);

                PdfPCell pdfPCell_history = new PdfPCell(new Paragraph(history, body_content));
                pdfPCell_history.setColspan(4);
                CustomerInfo.addCell(pdfPCell_history);

                PdfPCell pdfPCell_contact_details_and_remarks = new PdfPCell(new Paragraph(contact_details_and_remarks, body_content));
                pdfPCell_contact_details_and_remarks.setColspan(2);
                CustomerInfo.addCell(pdfPCell_contact_details_and_remarks);

                // cntr numbers the rows from 1 in fup_date order.
                cntr++;
                cursor.moveToNext();
            }
            document.add(CustomerInfo);

            document.add(blankspace);
            document.add(blankspace);
            // close() finishes writing the file, so it has to run before the viewer is asked to
            // open it.
            document.close();
            File agent_pdf_file = new File(Environment.getExternalStorageDirectory() + File.separator + foldername + File.separator + "due_list_statement.pdf");
            Log.e("aaaaaaaaa", agent_pdf_file + "");

            try {
                // The file is shared through a content URI with read permission granted so that
                // another app's viewer can open it; failures here, such as no app handling
                // application/pdf, are ignored.
                Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", agent_pdf_file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(intent);
            } catch (Exception ex) {

            }


        } catch (DocumentException e) {
            // Only PDF and file-open errors are caught here; other exceptions reach the worker
            // thread's catch.
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //*******************************************************************************Service Class
    class AsyncExecution_before_submit_get_quesion extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches the login page, reading the session id and the security question. tracker
         * records whether both were read, so that onPostExecute shows either the question or a
         * notice whose Refresh button runs this task again.
         */
        boolean tracker = false;

        /**
         * Builds the progress dialog on the calling thread and ties its cancel to cancel(true),
         * which interrupts doInBackground and makes AsyncTask skip onPostExecute; any failure
         * while doing so is ignored.
         */
        public AsyncExecution_before_submit_get_quesion(Context activity) {
            try {
                progressBar = pro_dialog.processbar_settings(SM_Main.this);
                progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(SM_Main.this);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // load the login page to get the session cookie and the security question
                Connection.Response response_data2 = Jsoup.connect("https://customer.onlinelic.in/LICEPS/Login/begin.do?agent")
                        .timeout(150000)
                        .referrer("http://licindia.in/")
                        .method(Connection.Method.POST)
                        .execute();
                // The request above waits up to 150000 ms (150 s); the page is parsed once and its
                // body is logged in full.
                org.jsoup.nodes.Document doc_login_page_details2 = response_data2.parse();
                Log.d("Response From Server", response_data2.body().toString());
                // When there is no JSESSIONID cookie, cookie() gives null and toString() throws,
                // so the catch sets tracker false.
                firstcookie = response_data2.cookie("JSESSIONID").toString();
                Elements question_details = doc_login_page_details2.select("td");
                // the question text is in the td at index 9
                result_value = question_details.get(9).text().trim();
                tracker = true;
            } catch (Exception e) {
                tracker = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Both branches call processbar_isshowing on the shared ProcessBar before showing the
            // question or the notice.
            if (tracker) {
                pro_dialog.processbar_isshowing();
                quesions.setText(result_value);
            } else {
                pro_dialog.processbar_isshowing();
                alert_box_one_button("Notification", getResources().getString(R.string.error_occure), SM_Main.this, "Refresh", 0);
            }
        }
    }

    /**
     * CLIA login: posts the credentials under the session that served the question, follows the
     * Policy Tracker link as a check, then stores fixed page addresses in login_info instead of
     * scraped ones. Unlike agent_execution it writes no no_of_login row.
     */
    private class clia_execulation extends AsyncTask<Void, Integer, String> {
        boolean tracker = false;

        public clia_execulation(Context activity) {
            progressBar = pro_dialog.processbar_settings(SM_Main.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(SM_Main.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The session that served the question is sent both in the URL path after
                // ;jsessionid= and as the JSESSIONID cookie, together with the three form fields.
                Connection.Response response = Jsoup.connect("https://customer.onlinelic.in/LICEPS/Login/secureLogin.do;jsessionid=" + firstcookie)
                        .timeout(50000)
                        .data("{actionForm.userName}", username)
                        .data("{actionForm.password}", password)
                        .data("{actionForm.qreply}", quesion_answer.trim())
                        .referrer("https://customer.onlinelic.in/LICEPS/Login/begin.do")
                        .cookie ("JSESSIONID", firstcookie)
                        .method(Connection.Method.POST)
                        .execute();

                final org.jsoup.nodes.Document doc_login_page = response.parse();
                // From here on the session id returned by the login response is used for the
                // follow-up request and stored in login_info.
                firstcookie = response.cookie("JSESSIONID");
                error_msg = "";
                // A page without a Policy Tracker link gives an empty href; Jsoup.connect rejects
                // an empty URL, so that login ends in the catch with tracker false.
                Elements policy_maturity = doc_login_page.select("a[href]:contains(Policy Tracker)");
                birthdaylisturl = policy_maturity.attr("href").toString();
                Log.e("url",birthdaylisturl);
                Connection.Response doc_input_web_page = Jsoup.connect(birthdaylisturl)
                        .timeout(50000)
                        .referrer("https://customer.onlinelic.in/LICEPS/")
                        .cookie("JSESSIONID", firstcookie)
                        .method(Connection.Method.POST)
                        .execute();

                Elements agent_name = doc_login_page.select("label.firstNameDisplay");
                agent_full_name = agent_name.text().trim();

                doc_input_web_page.parse();
                //Set the loan calculator url,due list url,maturity due url,revival due url,birth day calculator url
                login_info.setloanurl("");
                login_info.setduelisturl("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_pageLabel=clia_agt_pol_track");
                login_info.setmaturityurl("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_pageLabel=CLIAAgentPolicyMaturity");
                login_info.setrevivalurl("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_pageLabel=CLIAAgentLapsedPolicies");
                login_info.setbirthdayurl("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_pageLabel=clia_cust_bday_list_page");
                login_info.setpremiumpaidstatementurl("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_pageLabel=cliaPremPaidCertPage");
                login_info.setsessionid(firstcookie);
                tracker = true;
            } catch (Exception e) {
                tracker = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the login is recorded with type "clia", saved for prefill, and
            // SM_ServiceList replaces this screen.
            pro_dialog.processbar_isshowing();
            if (tracker) {
                login_info.setlogininfo(username, password, "clia");
                login_info.setagentname(agent_full_name);
                sharedpreparence(username, password);
                Intent servicelist = new Intent(SM_Main.this, SM_ServiceList.class);
                startActivity(servicelist);
                finish();
            } else {
                // matches() needs the whole string to fit, and each of the two trailing dots
                // matches any one character; the null check sends a null error_msg to the
                // credentials notice.
                if (error_msg != null && error_msg.matches("Error : Pl Check your Answer..")) {
                    alert_box_one_button("Notification", getResources().getString(R.string.check_answer), SM_Main.this, "Ok", 0);
                } else {
                    alert_box_one_button("Notification", getResources().getString(R.string.invalid_user_pass), SM_Main.this, "Ok", 1);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Agent login with the same steps as agent_execution: it posts the credentials, checks the
     * result through the birthday-list link, scrapes seven links and the agent name into
     * login_info, then records the login and opens SM_ServiceList.
     */
    class agent_execution1 extends AsyncTask<Void, Integer, String> {
        boolean tracker = false;

        public agent_execution1(Context activity) {
            progressBar = pro_dialog.processbar_settings(SM_Main.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(SM_Main.this);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                String loginurl = "https://customer.onlinelic.in/LICEPS/Login/secureLogin.do;jsessionid=" + firstcookie;
                Connection.Response response = null;
                response = Jsoup.connect(loginurl).timeout(50000).data("{actionForm.userName}", username).data("{actionForm.password}", password).data("{actionForm.qreply}", quesion_answer.trim()).referrer("https://customer.onlinelic.in/LICEPS/").cookie("JESSIONID", firstcookie).method(Connection.Method.POST).execute();

                final org.jsoup.nodes.Document doc_login_page = response.parse();
                Log.e("Document Page:", response.parse().outerHtml());

                try {
                    // A copy of the returned page goes to 1loginhtml.html in app-private storage,
                    // replacing the last copy; a write failure is logged and the login carries on.
                    File myFile = new File(getFilesDir(), "1loginhtml.html");
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.append(response.parse().html());
                    myOutWriter.close();
                    fOut.close();
                } catch (Exception e) {
                    Log.e("ERRR", "Could not create file",e);
                }


                firstcookie = response.cookie("JSESSIONID");
                error_msg = "";
                Log.e("error message:", error_msg);
                Elements myin = doc_login_page.select("a[href]:contains(Policy Holder Birth Day List)");

                // An empty href from a page without this link makes the following Jsoup.connect
                // throw, so the catch marks the login failed before any link is stored.
                birthdaylisturl = myin.attr("href").toString();

                Jsoup.connect(birthdaylisturl).referrer("https://customer.onlinelic.in/LICEPS/").cookie("JSESSIONID", firstcookie).method(Connection.Method.POST).execute();
                //This is for Online URL
                Elements lc = doc_login_page.select("a[href]:contains(Loan Calculator)");
                Elements dl = doc_login_page.select("a[href]:contains(Policy Calendar)");
                Elements ps = doc_login_page.select("a[href]:contains(Policy Status View)");
                Elements ma = doc_login_page.select("a[href]:contains(Policy Maturity Alert)");
                Elements rq = doc_login_page.select("a[href]:contains(Lapsed/Revival Details)");
                Elements bl = doc_login_page.select("a[href]:contains(Policy Holder Birth Day List)");
                Elements pps = doc_login_page.select("a[href]:contains(Premium Paid Statement For All Policies)");
                Elements agent_name = doc_login_page.select("label.firstNameDisplay");
                agent_full_name = agent_name.text().trim();
                login_info.setloanurl(lc.attr("href").toString());
                login_info.setduelisturl(dl.attr("href").toString());
                login_info.setmaturityurl(ma.attr("href").toString());
                login_info.setrevivalurl(rq.attr("href").toString());
                login_info.setbirthdayurl(bl.attr("href").toString());
                login_info.setPolicystatusUrl(ps.attr("href").toString());
                login_info.setpremiumpaidstatementurl(pps.attr("href").toString());
                login_info.setsessionid(firstcookie);
                tracker = true;

            } catch (Exception e) {
                Log.e("Login Error", String.valueOf(e.getMessage()));
                tracker = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pro_dialog.processbar_isshowing();
            if (tracker) {
                login_info.setlogininfo(username, password, "agent");
                login_info.setagentname(agent_full_name);
                sharedpreparence(username, password);
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String current_date = dateFormat.format(date) ;
                // record this login for the daily usage limit
                String query_ins = "insert into no_of_login(dates) " + "values ('" + current_date + "')";
                Log.e("query_ins",""+query_ins);
                getScalar(query_ins);
                Intent servicelist = new Intent(SM_Main.this, SM_ServiceList.class);
                startActivity(servicelist);
                finish();
            } else {
                if (error_msg != null && error_msg.matches("Error : Pl Check your Answer..")) {
                    alert_box_one_button("Notification", getResources().getString(R.string.check_answer), SM_Main.this, "Ok", 0);
                } else {
                    alert_box_one_button("Notification", getResources().getString(R.string.invalid_user_pass), SM_Main.this, "Ok", 0);
                }
            }
        }
    }

    /**
     * Agent login started by the Agent button. It posts the username, password and answer under
     * the question's session, checks the result by requesting the birthday-list link, then scrapes
     * seven feature links and the agent name into login_info. On success it saves the login, adds
     * today's row to no_of_login for the daily limit and opens SM_ServiceList; on failure its
     * notice's first button fetches a new question.
     */
    class agent_execution extends AsyncTask<Void, Integer, String> {
        boolean tracker = false;

        /**
         * Each new task replaces the activity's progressBar with a fresh dialog whose cancel
         * cancels this task.
         */
        public agent_execution(Context activity) {
            progressBar = pro_dialog.processbar_settings(SM_Main.this);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            pro_dialog.processbar_show(SM_Main.this);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // The session id from the question fetch goes into the URL path after
                // ;jsessionid=.
                String loginurl = "https://customer.onlinelic.in/LICEPS/Login/secureLogin.do;jsessionid=" + firstcookie;
                Connection.Response response = null;
                response = Jsoup.connect(loginurl).timeout(50000).data("{actionForm.userName}", username).data("{actionForm.password}", password).data("{actionForm.qreply}", quesion_answer.trim()).referrer("https://customer.onlinelic.in/LICEPS/").cookie("JESSIONID", firstcookie).method(Connection.Method.POST).execute();

                final org.jsoup.nodes.Document doc_login_page = response.parse();
                Log.e("Document Page:", response.parse().outerHtml());

                try {
                    // A copy of the returned page overwrites 1loginhtml.html in app-private
                    // storage; a write failure is only logged, so the login carries on.
                    File myFile = new File(getFilesDir(), "1loginhtml.html");
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.append(response.parse().html());
                    myOutWriter.close();
                    fOut.close();
                } catch (Exception e) {
                    Log.e("ERRR", "Could not create file",e);
                }

                // The login response's session id replaces the one from the question fetch for
                // every request that follows and for login_info.
                firstcookie = response.cookie("JSESSIONID");
                error_msg = "";
                Log.e("error message:", error_msg);
                // The birthday-list link doubles as the success check: on a page without it the
                // href is empty, Jsoup.connect rejects the empty URL, and the catch sets tracker
                // false before any link is stored.
                Elements myin = doc_login_page.select("a[href]:contains(Policy Holder Birth Day List)");
                birthdaylisturl = myin.attr("href").toString();
                // The response is not kept; the request is made under the new session id before
                // the links are collected.
                Jsoup.connect(birthdaylisturl).referrer("https://customer.onlinelic.in/LICEPS/").cookie("JSESSIONID", firstcookie).method(Connection.Method.POST).execute();
                //This is for Online URL
                Elements lc = doc_login_page.select("a[href]:contains(Loan Calculator)");
                // Each selector finds anchors whose text contains the label; attr returns the
                // first match's href, or an empty string when nothing matches, so a missing link
                // stores an empty string in login_info.
                Elements dl = doc_login_page.select("a[href]:contains(Policy Calendar)");
                Elements ps = doc_login_page.select("a[href]:contains(Policy Status View)");
                Elements ma = doc_login_page.select("a[href]:contains(Policy Maturity Alert)");
                Elements rq = doc_login_page.select("a[href]:contains(Lapsed/Revival Details)");
                Elements bl = doc_login_page.select("a[href]:contains(Policy Holder Birth Day List)");
                Elements pps = doc_login_page.select("a[href]:contains(Premium Paid Statement For All Policies)");
                Elements agent_name = doc_login_page.select("label.firstNameDisplay");
                agent_full_name = agent_name.text().trim();
                login_info.setloanurl(lc.attr("href").toString());
                login_info.setduelisturl(dl.attr("href").toString());
                login_info.setmaturityurl(ma.attr("href").toString());
                login_info.setrevivalurl(rq.attr("href").toString());
                login_info.setbirthdayurl(bl.attr("href").toString());
                login_info.setPolicystatusUrl(ps.attr("href").toString());
                login_info.setpremiumpaidstatementurl(pps.attr("href").toString());
                login_info.setsessionid(firstcookie);
                tracker = true;

            } catch (Exception e) {
                Log.e("Login Error", String.valueOf(e.getMessage()));
                tracker = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pro_dialog.processbar_isshowing();
            if (tracker) {
                login_info.setlogininfo(username, password, "agent");
                login_info.setagentname(agent_full_name);
                sharedpreparence(username, password);
                // Today's date in dd/MM/yyyy goes into no_of_login; the login buttons count these
                // rows and compare the first one's date with today.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String current_date = dateFormat.format(date) ;
                // record this login for the daily usage limit
                String query_ins = "insert into no_of_login(dates) " + "values ('" + current_date + "')";
                Log.e("query_ins",""+query_ins);
                // getScalar runs the insert through the same path as its reads; the value it
                // returns is not used.
                getScalar(query_ins);

                // SM_ServiceList opens and this screen finishes, so Back from the list does not
                // return here.
                Intent servicelist = new Intent(SM_Main.this, SM_ServiceList.class);
                startActivity(servicelist);
                finish();


            } else {
                // Same choice of notice as in clia_execulation, except that the credentials notice
                // here passes 0 as its last argument.
                if (error_msg != null && error_msg.matches("Error : Pl Check your Answer..")) {
                    alert_box_one_button("Notification", getResources().getString(R.string.check_answer), SM_Main.this, "Ok", 0);
                } else {
                    alert_box_one_button("Notification", getResources().getString(R.string.invalid_user_pass), SM_Main.this, "Ok", 0);
                }
            }
        }
    }

    /**
     * Shows a dialog with a question label, an answer field and an OTP field; pressing its button
     * reads both fields into locals and closes the dialog.
     */
    public void getOTPByEmail() {
        final Dialog dialog = new Dialog(SM_Main.this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.get_otp_by_email);
        TextView QUESTION = (TextView) dialog.findViewById(R.id.QUESTION);
        final EditText QUESTION_ANS = (EditText) dialog.findViewById(R.id.QUESTION_ANS);
        final EditText OTP = (EditText) dialog.findViewById(R.id.OTP);
        Button Login = (Button) dialog.findViewById(R.id.alert_button1);
        QUESTION.setText("");

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String QUESTION_ANSS = QUESTION_ANS.getText().toString();
                String OTPS = OTP.getText().toString();

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Runs one SQL statement through a fresh TestAdapter and returns the first column of the first
     * row as a string. The stored text "null", and any exception such as a result with no rows,
     * both give "N.A.". Callers use it for counts, single values, and inserts and deletes whose
     * result they ignore.
     */
    public String getScalar(String sqlString) {
        TestAdapter dbadapter = new TestAdapter(SM_Main.this);
        dbadapter.createDatabase();
        dbadapter.open();
        Cursor testdata = dbadapter.getTestData(sqlString, 0);
        try {
            testdata.moveToFirst();
            dbadapter.close();
            if (testdata.getString(0).equals("null")) {
                return "N.A.";
            } else {
                return testdata.getString(0);
            }
        } catch (Exception e) {
            dbadapter.close();
            return "N.A.";
        }

    }

    /**
     * checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted, so each contact permission
     * is requested only when it is missing: write first, then read, each with its own request
     * code.
     */
    public void setContactsPermission() {
        //check if the contacts permissions are available or not
        // if not than request them
        int permissionCheck4 = ContextCompat.checkSelfPermission(SM_Main.this, android.Manifest.permission.WRITE_CONTACTS);
        if (permissionCheck4 != 0) {
            requestPermissionWriteContact();
        }
        int permissionCheck3 = ContextCompat.checkSelfPermission(SM_Main.this, android.Manifest.permission.READ_CONTACTS);
        if (permissionCheck3 != 0) {
            requestPermissionReadContact();
        }

    }

    /**
     * Request code 996 marks the read-contacts request in the permission result, and 997 marks the
     * write request below.
     */
    private void requestPermissionReadContact() {
        ActivityCompat.requestPermissions(SM_Main.this, new String[]{android.Manifest.permission.READ_CONTACTS}, REQUEST_FOR_READ_CONTACT);
    }

    private void requestPermissionWriteContact() {
        ActivityCompat.requestPermissions(SM_Main.this, new String[]{android.Manifest.permission.WRITE_CONTACTS}, REQUEST_FOR_WRITE_CONTACT);
    }
}
