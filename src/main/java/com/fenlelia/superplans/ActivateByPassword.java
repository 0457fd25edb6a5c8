/*
 * Activates a license by sending the device id, the Wi-Fi MAC address and the agent email, plus a
 * password in password mode, to a license service, then saves the returned license locally. A
 * stored button id picks the mode: 1000 shows the email and password fields, while 1001 shows
 * email only and skips the password check. The activate click shows a progress dialog, checks
 * connectivity and the form, then fetches on a background thread. Known status words map to notice
 * dialogs, while a JSON array reply is parsed by parseJSON and stored by addData on the UI thread.
 * Single-value reads go through getScalar, which opens and closes its own adapter for each query.
 */
package com.fenlelia.superplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateByPassword extends Activity {
    EditText password,email;
    /**
     * temp is only a throwaway target for the parse that uivalidate uses to signal an empty field;
     * main_activity_buttons_id holds the mode read from button_identification.
     */
    int temp = 0,main_activity_buttons_id;
    Button get_license;
    TextView title_name;
    ProgressDialog dialog;
    String agentno,agentname;
    /**
     * Holds the raw reply from getDataFromDB; it is written on the worker thread and read again in
     * the UI-thread runnable that parses it.
     */
    String data = "";
    String deviceId_original;
    String agentaddress,agentphone,agentemailid;
    String wifi_address = null;
    String response_string;
    String agentemail;
    LinearLayout ll_email,ll_password;
    @SuppressLint("CutPasteId")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_by_password);


        title_name = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
        email = (EditText) findViewById(R.id.et_AGENT_EMAIL);
        password = (EditText) findViewById(R.id.et_AGENT_PASSWORD);
        ll_email=(LinearLayout)findViewById(R.id.ll_AGENT_EMAIL);
        ll_password=(LinearLayout)findViewById(R.id.ll_AGENT_PASSWORD);

        // getScalar returns "0" when the query has no row or throws, so an empty table leaves the
        // id at 0 and neither mode branch below runs, keeping the layout's default visibility.
        main_activity_buttons_id = Integer.parseInt(getScalar("select bt_id from button_identification"));

        deviceId_original = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId_original = deviceId_original.trim();
        // Prefills the stored agent email, trimmed and lowercased; any exception leaves the field
        // as the layout set it.
        try {
            email.setText(getScalar("select email from agent_details").trim().toLowerCase().toString());
		} catch (Exception e) {
		}
		
        if (main_activity_buttons_id == 1000) {
            title_name.setText(getResources().getString(R.string.activity_by_password));
            ll_email.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.VISIBLE);
        }

        if (main_activity_buttons_id == 1001) {
            title_name.setText(getResources().getString(R.string.activity_by_email));
            ll_password.setVisibility(View.GONE);
        }

        // Prefills the password field with the phone number that ActivateByReseller puts in
        // StaticFeeds after a successful reseller activation.
        password.setText(""+StaticFeeds.phone_number);



        get_license=(Button)findViewById(R.id.bt_ACTIVATE_PASSWORD);
        get_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Get Wi-Fi MAC address
                WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                wifi_address = info.getMacAddress();

                // The progress dialog is shown before the checks because internetconnectioncheck
                // and uivalidate dismiss it themselves when they fail.
                dialog=ProgressDialog.show(ActivateByPassword.this,getResources().getString(R.string.loading), getResources().getString(R.string.please_wait), true);
                dialog.setCancelable(false);

                boolean ckeck_internet = internetconnectioncheck();


                agentemail = email.getText().toString();

                if (ckeck_internet==true){
                    boolean ckeck_ui = uivalidate();
                    if (ckeck_ui==true){
                        // The button stays disabled until the OK of a showToast1 dialog re-enables
                        // it; the success path leaves it disabled and moves on to MainActivity.
                        get_license.setEnabled(false);
                        final LicenseComplete getdb = new LicenseComplete();

                        Runnable runnable = new Runnable() {

                            public void run() {

                                String agentpassword = password.getText().toString();
                                response_string = deviceId_original+","+wifi_address+","+agentemail;
                                data=getdb.getDataFromDB(agentpassword,agentemail,response_string);

                                System.out.println(data);

                                // The reply is compared with four status words; each one dismisses
                                // the progress dialog and shows a notice, and "update" offers the
                                // store page instead of a plain notice.
                                if(data.equals("null")){
                                    dialog.dismiss();
                                    showToast1(getResources().getString(R.string.license_invalid));
                                }else if(data.equals("update")){
                                    dialog.dismiss();
                                    alertdialogbox_new_update_msg(getResources().getString(R.string.updata_license));
                                }else if(data.equals("error")){
                                    dialog.dismiss();
                                    showToast1(getResources().getString(R.string.connect_to_internet));
                                }else if(data.equals("firstgotopassword")) {
                                    dialog.dismiss();
                                    showToast1(getResources().getString(R.string.first_updata_license));
                                }

                                // Parsing runs even after a status word: such a word is not a JSON
                                // array, so parseJSON returns an empty list and addData stores
                                // nothing.
                                runOnUiThread(new Runnable() {

                                    public void run() {

                                        ArrayList<Customer_license> users = parseJSON(data);
                                        addData(users);
                                    }
                                });
                            }
                        };
                        // Start a new thread that will fetch the license data
                        new Thread(runnable).start();
                    }
                }



            }
        });
        // Runs once when the screen is created, so a new screen always starts with the button
        // enabled.
        get_license.setEnabled(true);

        TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
        logo_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // x is measured in pixels from the left edge of the logo view; a release within
                // the first 115 pixels counts as a tap on the logo.
                float x = event.getX();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (x < 115) {
                            // Clears the stack back to MainActivity with the exit flag, finishes
                            // this screen, then opens a second MainActivity carrying the massage
                            // extra; showToast repeats the same sequence.
                            Intent logo_action = new Intent(
                                    ActivateByPassword.this, MainActivity.class);
                            logo_action.putExtra("Exit me", true);
                            logo_action.setFlags(
                                    Intent. FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(logo_action);
                            finish();
                            Intent logo_action_new = new Intent(
                                    ActivateByPassword.this, MainActivity.class);
                            logo_action_new.putExtra("massage", true);
                            startActivity(logo_action_new);
                        }
                        break;
                }
                // Returning true consumes every touch event on the logo, not just the release.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean uivalidate(){
        // Returns false, after dismissing the progress dialog and showing a fill-in toast, when a
        // required field is empty: the email always, and the password unless the mode is 1001.
        boolean status=true;

        try {
            String agent_password,agent_email;
            agent_password = password.getText().toString();
            agent_email = email.getText().toString();

            if(!(main_activity_buttons_id==1001)){
                // Parsing an empty string throws NumberFormatException, which jumps to the catch
                // below; this is how an empty field is reported.
                if(agent_password.equals(""))
                    temp=Integer.parseInt("");
            }

            if(agent_email.equals(""))
                temp=Integer.parseInt("");
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.fill_information), Toast.LENGTH_LONG).show();
            status=false;
        }

        return status;
    }

    // Parse JSON
    public ArrayList<Customer_license> parseJSON(String result) {
        // Create an list to populate with the data from the JSON
        ArrayList<Customer_license> users = new ArrayList<Customer_license>();
        // Populate the list with parsed JSON data


        try {

            JSONArray jArray = new JSONArray(result);

            // Each element must carry name, email, license_status, license_date and expiry_date. A
            // missing key throws, and the list built so far is still returned: if the second of
            // three elements lacks a key, only the first comes back.
            for (int i = 0; i < jArray.length(); i++) {
                // Get the current JSONObject

                JSONObject json_data = jArray.getJSONObject(i);
                // Create customer to populate with JSONObject data
                Customer_license user = new Customer_license();
                // Extract data into customer
                user.setName(json_data.getString("name"));
                user.setEmail(json_data.getString("email"));
                // The unique id is always the literal set, not a value taken from the reply.
                user.setUniqueID("set");
                user.setLicenseStatus(json_data.getString("license_status"));
                user.setLicenseDate(json_data.getString("license_date"));
                user.setLicenseExp(json_data.getString("expiry_date"));
                // Add customer to the list
                users.add(user);
            }
        } catch (JSONException e) {
            Log.e("log_tag", "Error parsing data " + e.toString());
        }


        return users;
    }


    // Insert data into database
    public void addData(ArrayList<Customer_license> users) {

        // An empty list does nothing here, not even dismissing the progress dialog.
        for (Customer_license p : users) {

            String name = p.getName();
            String email = p.getEmail();
            String unique_id = p.getUniqueID();
            String license_status = p.getLicenseStatus();
            String license_date = p.getLicenseDate();
            String license_expiry = p.getLicenseExp();

            TestAdapter mDbH = new TestAdapter(ActivateByPassword.this);
            mDbH.createDatabase();
            mDbH.open();

            // The table is cleared before each insert, so after a list of two licenses only the
            // second one remains.
            mDbH.datainsert("Delete from license_activation");

            // Column order is nil, status, date, expiry, unique id, email, name. Each value goes
            // through sqlEscape, so a name such as O'Neil becomes 'O''Neil' inside the statement.
            String Sqlstatement = "insert into license_activation values('nil','" + sqlEscape(license_status) + "','" + sqlEscape(license_date) + "','" + sqlEscape(license_expiry) +
                    "','" + sqlEscape(unique_id) + "','" + sqlEscape(email) + "','" + sqlEscape(name) + "')";

            Log.e("aaaaaaaaaaaa","--->"+Sqlstatement);
            mDbH.datainsert(Sqlstatement);

            // The tamper flag is reset through getScalar's query path, and its returned value is
            // ignored.
            getScalar("UPDATE lic_info SET tamper_flag=0");

            // The statement has no WHERE clause, so every AGENT_DETAILS row gets the name and
            // email from the license.
            mDbH.datainsert("UPDATE AGENT_DETAILS SET agent_name='"+sqlEscape(name)+"', email='"+sqlEscape(email)+"'");

            mDbH.close();


            Utility currenttime = new Utility(this);
            currenttime.getlatesttimefromserver();


            String agent_information_sql = "select * from AGENT_DETAILS";

            TestAdapter mDbHelper = new TestAdapter(ActivateByPassword.this);
            mDbHelper.createDatabase();
            mDbHelper.open();
            Cursor get_data_from_agent_details_table = mDbHelper.getTestData(agent_information_sql,0);
            get_data_from_agent_details_table.moveToFirst();
            // With several rows the fields end up holding the last row's values; with no rows they
            // keep whatever they held before.
            while( !get_data_from_agent_details_table.isAfterLast() )
            {
                agentname=get_data_from_agent_details_table.getString(0);
                agentaddress=get_data_from_agent_details_table.getString(1);
                agentphone=get_data_from_agent_details_table.getString(2);
                agentemailid=get_data_from_agent_details_table.getString(3);
                agentno=get_data_from_agent_details_table.getString(4);

                get_data_from_agent_details_table.moveToNext();
            }
            mDbHelper.close();

            // The license values come from the parsed reply, while phone, number and address come
            // from the AGENT_DETAILS read just above.
            currenttime.license_data_to_shared_preparence(this,license_status,license_date,license_expiry,email,name,agentphone,agentno,agentaddress);
            currenttime.add_agent_info_to_txt_file(agentname,agentaddress,agentno,agentphone,agentemailid);

            dialog.dismiss();
           showToast(getResources().getString(R.string.license_success));

        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // A null value stays null, which the concatenation in addData then writes as the text null
        // inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    //*******************************simple get scalar query to fetch the data*********************************************
    public String getScalar(String sqlString){
        TestAdapter mDbH = new TestAdapter(ActivateByPassword.this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString,0);
        String string;
        try{
            testdata.moveToFirst();
            mDbH.close();
            string = testdata.getString(0);
        }catch(Exception e){
            mDbH.close();
            string="0";
        }
        return string;
    }


    /**
     * Unlike showToast1, this notice's OK leaves for MainActivity the same way the logo tap does,
     * so it carries the final success message.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivateByPassword.this).create();
                alertDialog.setTitle(getResources().getString(R.string.notification));
                alertDialog.setMessage(toast);

                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent logo_action = new Intent(
                                ActivateByPassword.this, MainActivity.class);
                        logo_action.putExtra("Exit me", true);
                        logo_action.setFlags(
                                Intent. FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(logo_action);
                        finish();
                        Intent logo_action_new = new Intent(
                                ActivateByPassword.this, MainActivity.class);
                        logo_action_new.putExtra("massage", true);
                        startActivity(logo_action_new);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Used for failure notices; its OK only re-enables the activate button so the user can try
     * again.
     */
    public void showToast1(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivateByPassword.this).create();
                alertDialog.setTitle(getResources().getString(R.string.notification));
                alertDialog.setMessage(toast);
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setCancelable(false);
                alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        get_license.setEnabled(true);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Returns false, dismissing the progress dialog and showing a toast, when Utility reports no
     * connection.
     */
    public boolean internetconnectioncheck(){
        boolean status=true;
        Utility utility_class = new Utility(this);
        boolean internet_available = utility_class.connectionAvailable();
        if (internet_available==false){
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_to_internet), Toast.LENGTH_LONG).show();
            status=false;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        // Back opens LicenseActivate before the default handling finishes this screen.
        Intent myIntent = new Intent(ActivateByPassword.this, LicenseActivate.class);
        startActivity(myIntent);
        super.onBackPressed();
    }

    public void alertdialogbox_new_update_msg(final String msg)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivateByPassword.this).create();
                alertDialog.setTitle(getResources().getString(R.string.notification));
                alertDialog.setMessage(msg);
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setCancelable(false);
                // The positive slot holds a Cancel label whose handler does nothing, so pressing
                // it just closes the dialog; the negative slot holds UPDATE, which opens the app's
                // store page.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "UPDATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenlelia.superplans"));
                        startActivity(intent);
                    }
                });
                alertDialog.show();
            }
        });
    }
}
