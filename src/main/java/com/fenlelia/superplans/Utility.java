/*
 * Bundles helper routines for a set of insurance-quotation screens. Most of them read a local
 * database through getScalar or TestAdapter cursors, either to fill spinner adapters with plans,
 * payment modes, terms, and bonus and FAB rates, or to compute ages and adjusted sums assured.
 * validatelicense stamps the current time into lic_info, counts backward clock moves, and stores
 * lic_status, which getlicensestatus later reads; getlatesttimefromserver can only move that
 * stored time forward. The remaining routines build dialogs, date and time pickers, a plan-details
 * PDF on external storage, an agent text file, an HTTP upload of projection totals, and
 * storage-size readings.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Instances are created with new and a Context. That context serves database, connectivity and
 * showToast work, while runOnUiThread and MODE_PRIVATE come from the Activity base.
 */
public class Utility extends Activity {

    /**
     * Set once in the constructor and used for the database adapter, the connectivity service,
     * resource strings and showToast dialogs.
     */
    private final Context context;
    /**
     * Shared by both picker methods; each call replaces it with a fresh Calendar at the current
     * time before its dialog opens.
     */
    Calendar myCalendar;
    String date;
    ProgressDialog dialog;

    //variables for version update
    boolean netresponse = false;
    /**
     * Filled by showAlert from the installed package's versionName and compared there with the
     * server version.
     */
    String version = null;

    /**
     * Holds the last result of actual_sumassured, so it reflects only the most recent call.
     */
    float actualsumassured = 0;

    /**
     * A single adapter shared by every query helper; each helper calls createDatabase and open
     * before it queries.
     */
    private TestAdapter dbadapter;

    public Utility(Context context) {
        this.context = context;
        dbadapter = new TestAdapter(this.context);
    }

    //database function
    public String getScalar(String sqlString) {
        // Returns the first column of the first row as a string. When reading throws, for example
        // on an empty result where the cursor has no first row, the catch yields "0" instead.
        // Several callers pass UPDATE statements and ignore the return value.
        dbadapter.createDatabase();
        dbadapter.open();
        Cursor testdata = dbadapter.getTestData(sqlString, 0);
        String string = "";
        try {
            // The adapter is closed on both paths, so no connection stays open after a scalar
            // read.
            testdata.moveToFirst();
            dbadapter.close();
            string = testdata.getString(0);
        } catch (Exception e) {
            dbadapter.close();
            string = "0";
        }
        return string;
    }

    //age calculation
    public int agecalculation(String doc, String dob, int lbdnbd, int plan_no) {
        int Age = 0;
        // Both dates are read by fixed positions, so they must be dd/MM/yyyy with separators at
        // index 2 and 5, the format the pickers and current_date produce.
        int doc_date = Integer.parseInt(doc.substring(0, 2));
        int doc_month = Integer.parseInt(doc.substring(3, 5));
        int doc_year = Integer.parseInt(doc.substring(6, 10));
        int dob_date = Integer.parseInt(dob.substring(0, 2));
        int dob_month = Integer.parseInt(dob.substring(3, 5));
        int dob_year = Integer.parseInt(dob.substring(6, 10));
        // Day and month differences borrow like manual subtraction: 30 days from the month and 12
        // months from the year. With quotation day 5, month 3 and birth day 20, month 7, the day
        // gives 35-20=15 with month 2, then the month gives 14-7=7 with the year reduced by one.
        int res_date = doc_date - dob_date;
        if (res_date < 0) {
            doc_date = doc_date + 30;
            doc_month--;
            res_date = doc_date - dob_date;
        }
        int res_month = doc_month - dob_month;
        if (res_month < 0) {
            doc_month = doc_month + 12;
            doc_year--;
            res_month = doc_month - dob_month;
        }
        // res_year is the count of completed years after both borrows.
        int res_year = doc_year - dob_year;
        if (res_date >= 15) {
            res_month += 0;
        }

        // When lbdnbd is 1, age is counted to the nearest birthday, so 6 or more months past the
        // last birthday adds one year. Any other value keeps completed years.
        if (lbdnbd == 1) {
            if (res_month >= 6)
                Age = res_year + 1;
            else
                Age = res_year;
        } else {
            Age = res_year;
        }
        // For each listed plan, a life below the plan's own threshold keeps completed years even
        // in nearest-birthday mode. For example, plan 814 with 7 years and 8 months gives 7, not
        // 8.
        if (plan_no == 814) {
            if (res_year < 8) Age = res_year;
        }
        if (plan_no == 915) {
            if (res_year < 18) Age = res_year;
        }
        if (plan_no == 916) {
            if (res_year < 15) Age = res_year;
        }
        if (plan_no == 920) {
            if (res_year < 13) Age = res_year;
        }
        if (plan_no == 948) {
            if (res_year < 13) Age = res_year;
        }
        if (plan_no == 921) {
            if (res_year < 13) Age = res_year;
        }
        if (plan_no == 822) {
            if (res_year < 18) Age = res_year;
        }
        if (plan_no == 823) {
            if (res_year < 18) Age = res_year;
        }
        if (plan_no == 827) {
            if (res_year < 8) Age = res_year;
        }
        if (plan_no == 830) {
            if (res_year < 18) Age = res_year;
        }
        if (plan_no == 936) {
            if (res_year < 8) Age = res_year;
        }
        if (plan_no == 917) {
            if (res_year < 6) Age = res_year;
        }
        if (plan_no == 846) {
            if (res_year < 6) Age = res_year;
        }
        if (plan_no == 838) {
            if (res_year < 12) Age = res_year;
        }
        if (plan_no == 841) {
            if (res_year < 14) Age = res_year;
        }
        return Age;
    }

    //calculate_dob
    public int agecalculation(String doc, int age) {
        // Derives a birth year by subtracting the age from the quotation year in the dd/MM/yyyy
        // string, so an age of 30 gives the quotation year minus 30.
        int doc_year = Integer.parseInt(doc.substring(6, 10));
        return doc_year - age;
    }

    //load_plans
    public ArrayAdapter<String> utilityloadplans(ArrayAdapter<String> adapter, boolean singleplanpresentation) {
        String[] planArray = {"914-New Endowment Policy", "915-New Jeevan Anand", "916-New Bima Bachat",
                "920-New Money Back Policy 20 Years", "921-Money Back Policy 25 Years", "917-Single Premium Endowment Plan", "822-Anmol Jeevan II",
                "932-New Children Money Back Plan", "933-Jeevan Lakshya",
                "934-Jeevan Tarun", "936-Jeevan Labh", "943-Aadhar Stambh", "944-Aadhar Shila", "945-Jeevan Umang",
                "947-Jeevan Shiromani", "948-Bima Shree"};

        // Which plans appear depends on the bt_id stored in button_identification. If the read
        // fails, getScalar gives "0", which matches no branch below.
        int main_activity_buttons_id = Integer.parseInt(getScalar("select bt_id from button_identification"));

        // bt_id values 1, 2, 4 and 5 each add all sixteen entries of planArray in array order. Any
        // other value adds none of them.
        if (main_activity_buttons_id == 1) {
            adapter.add(planArray[0]);
            adapter.add(planArray[1]);
            adapter.add(planArray[2]);
            adapter.add(planArray[3]);
            adapter.add(planArray[4]);
            adapter.add(planArray[5]);
            adapter.add(planArray[6]);
            adapter.add(planArray[7]);
            adapter.add(planArray[8]);
            adapter.add(planArray[9]);
            adapter.add(planArray[10]);
            adapter.add(planArray[11]);
            adapter.add(planArray[12]);
            adapter.add(planArray[13]);
            adapter.add(planArray[14]);
            adapter.add(planArray[15]);
        }

        if (main_activity_buttons_id == 2) {
            adapter.add(planArray[0]);
            adapter.add(planArray[1]);
            adapter.add(planArray[2]);
            adapter.add(planArray[3]);
            adapter.add(planArray[4]);
            adapter.add(planArray[5]);
            adapter.add(planArray[6]);
            adapter.add(planArray[7]);
            adapter.add(planArray[8]);
            adapter.add(planArray[9]);
            adapter.add(planArray[10]);
            adapter.add(planArray[11]);
            adapter.add(planArray[12]);
            adapter.add(planArray[13]);
            adapter.add(planArray[14]);
            adapter.add(planArray[15]);
        }

        if (main_activity_buttons_id == 5) {
            adapter.add(planArray[0]);
            adapter.add(planArray[1]);
            adapter.add(planArray[2]);
            adapter.add(planArray[3]);
            adapter.add(planArray[4]);
            adapter.add(planArray[5]);
            adapter.add(planArray[6]);
            adapter.add(planArray[7]);
            adapter.add(planArray[8]);
            adapter.add(planArray[9]);
            adapter.add(planArray[10]);
            adapter.add(planArray[11]);
            adapter.add(planArray[12]);
            adapter.add(planArray[13]);
            adapter.add(planArray[14]);
            adapter.add(planArray[15]);
        }

        if (main_activity_buttons_id == 4) {
            adapter.add(planArray[0]);
            adapter.add(planArray[1]);
            adapter.add(planArray[2]);
            adapter.add(planArray[3]);
            adapter.add(planArray[4]);
            adapter.add(planArray[5]);
            adapter.add(planArray[6]);
            adapter.add(planArray[7]);
            adapter.add(planArray[8]);
            adapter.add(planArray[9]);
            adapter.add(planArray[10]);
            adapter.add(planArray[11]);
            adapter.add(planArray[12]);
            adapter.add(planArray[13]);
            adapter.add(planArray[14]);
            adapter.add(planArray[15]);
        }

        // The single plan screen also quotes the plans of SpViewSummary's ready reckoner
        if (singleplanpresentation) {
            adapter.add("814-New Endowment Policy");
            adapter.add("815-New Jeevan Anand");
            adapter.add("817-Single Premium Endowment Plan");
            adapter.add("827-Jeevan Rakshak");
        }

        // The employer screen (bt_id 40) quotes the 8xx plans its rules name
        if (main_activity_buttons_id == 40) {
            adapter.add("814-New Endowment Policy");
            adapter.add("815-New Jeevan Anand");
            // Index 6 of planArray is the plan 822 entry, reused so its text matches the other
            // lists.
            adapter.add(planArray[6]);
            adapter.add("823-Amulya Jeevan II");
            adapter.add("827-Jeevan Rakshak");
            adapter.add("830-Limited Premium Endowment Plan");
        }

        // The same adapter that was passed in is returned after entries are appended; nothing
        // already in it is cleared.
        return adapter;
    }

    //	load_modes
    public ArrayAdapter<String> utilityloadmode(ArrayAdapter<String> adapter, int planno) {
        // These exact strings are what gosocial later compares against projection_details.mode, so
        // changing their spelling changes that mapping.
        String[] modeArray = {"YEARLY", "HALF YEARLY", "QUARTERLY", "ECS / SSS", "SINGLE PREMIUM"};

        // Plans in this group get only the single-premium mode.
        if (planno == 916 || planno == 917 || planno == 817 || planno == 189 || planno == 826 || planno == 831 || planno == 837 || planno == 846 || planno == 846)
            adapter.add(modeArray[4]);
        // Plans in this group get the four regular modes but not single premium.
        if (planno == 914 || planno == 944 || planno == 943 || planno == 934 || planno == 830 || planno == 915 || planno == 945 || planno == 814 || planno == 815 ||
                planno == 920 || planno == 948 || planno == 947 || planno == 921 || planno == 998 || planno == 999
                || planno == 827 || planno == 932 || planno == 933 || planno == 936 || planno == 838 || planno == 841) {
            adapter.add(modeArray[0]);
            adapter.add(modeArray[1]);
            adapter.add(modeArray[2]);
            adapter.add(modeArray[3]);
        }

        // Plans 822 and 823 allow only yearly and half-yearly payment.
        if (planno == 823 || planno == 822) {
            adapter.add(modeArray[0]);
            adapter.add(modeArray[1]);
        }
        // Plan 818 is the only plan offered all five modes. A plan number in none of these groups
        // leaves the adapter unchanged.
        if (planno == 818) {
            adapter.add(modeArray[0]);
            adapter.add(modeArray[1]);
            adapter.add(modeArray[2]);
            adapter.add(modeArray[3]);
            adapter.add(modeArray[4]);
        }
        return adapter;
    }

    //  load_term
    public ArrayAdapter<String> utilityloadterm(int la_age, String substring_planname, ArrayAdapter<String> adapter, int term, boolean ppt, String mode) {
        // Plan 189 needs no table lookup. With ppt set it offers "1"; otherwise it offers 100
        // minus the entry age, so age 35 gives "65".
        if (substring_planname.equals("189")) {
            if (ppt)
                adapter.add("1");
            else
                adapter.add(String.valueOf(100 - la_age));
        } else {
            String sqlquery;
            // Without ppt, the query lists every distinct policy term in ascending order for this
            // age and plan in TABULAR_PREMIUM.
            if (!ppt)
                sqlquery = "select DISTINCT POLICY_TERM from TABULAR_PREMIUM where AGE=" + la_age + " and PLAN_NO=" + substring_planname + " ORDER BY POLICY_TERM asc";
            else {
                // For premium-paying terms, single premium keeps only PPT values of 1 or less.
                // Other modes keep PPT values above 1 that belong to the chosen policy term.
                if (mode.equals("SINGLE PREMIUM"))
                    sqlquery = "select DISTINCT PPT from TABULAR_PREMIUM where age=" + la_age + " and PLAN_NO=" + substring_planname + " and PPT<=1";
                else
                    sqlquery = "select DISTINCT PPT from TABULAR_PREMIUM where age=" + la_age + " and PLAN_NO=" + substring_planname + " and POLICY_TERM=" + term + " and ppt>1";
            }
            dbadapter.createDatabase();
            dbadapter.open();
            Cursor testdata = dbadapter.getTestData(sqlquery, 0);

            // Reading starts at the cursor's current position without a moveToFirst here, so it
            // depends on getTestData returning a cursor already on its first row.
            while (!testdata.isAfterLast()) {
                adapter.add(testdata.getString(0));
                testdata.moveToNext();
            }
            testdata.close();
            dbadapter.close();
        }
        return adapter;
    }

    //	load_bonus
    public ArrayAdapter<String> utilityloadbonus(ArrayAdapter<String> adapter, int term, int chart_id) {
        // The rate row is the one for this chart id whose minterm..maxterm range contains the
        // term.
        String bonusql = "select bonusrate from BONUS_CHART where id=" + chart_id + " and minterm<=" + term + " and maxterm>= " + term;
        String Bonus_Rate = getScalar("select bonusrate from BONUS_CHART where id=" + chart_id + " and minterm<=" + term + " and maxterm>= " + term);
        Log.e("BONUS RATE SQL", bonusql);
        // The table's rate comes first, followed by the fixed choices 30 through 100, which is 71
        // more entries. With no matching row, the first entry is getScalar's "0".
        adapter.add(Bonus_Rate);

        for (int j = 30; j <= 100; j++) {
            adapter.add("" + j);
        }
        return adapter;
    }

    //	load_FAB
    public ArrayAdapter<String> utilityloadfab(ArrayAdapter<String> adapter, int sum_assured, int term, int chart_id) {
        // Picks the FAB rate whose sum-assured band and term band both contain the given values
        // for this chart.
        String Fab = getScalar("select rate from FAB_CHART where  maxsa>=" + sum_assured
                + " and minsa<=" + sum_assured + " and id=" + chart_id + " and minterm<=" + term + " and maxterm>=" + term);
        adapter.add(Fab);
        // After the table rate come manual choices from 100 to 3500 in steps of 25, which is 137
        // entries.
        for (int j = 100; j <= 3500; j += 25) {
            adapter.add("" + j);
        }
        return adapter;
    }

    //	load tax slab
    public ArrayAdapter<String> utilityloadtaxslab(ArrayAdapter<String> adapter) {
        // A fixed list of slab percentages, with 0 placed last.
        adapter.add("5");
        adapter.add("20");
        adapter.add("30");
        adapter.add("0");
        return adapter;
    }

    //gosocial
    public void gosocial() {
        // Each text field is URL-encoded with UTF-8, so spaces become '+', the same form as the
        // literal values below.
        String agent_name = getScalar("select agent_name from agent_details");
        agent_name = urlencode(agent_name);

        String address = getScalar("select address from agent_details");
        address = urlencode(address);

        String phone = getScalar("select phone from agent_details");
        phone = urlencode(phone);

        String email = getScalar("select email from agent_details");
        email = urlencode(email);

        String planname = "Android+Generated";

        // Maps the stored mode label to the lowercase word sent in the request. ECS / SSS becomes
        // monthly, and anything unmatched, including SINGLE PREMIUM or getScalar's "0", becomes
        // once.
        String mode = getScalar("select mode from projection_details");
        if (mode.equals("YEARLY")) {
            mode = "yearly";
        } else if (mode.equals("HALF YEARLY")) {
            mode = "half+yearly";
        } else if (mode.equals("QUARTERLY")) {
            mode = "quarterly";
        } else if (mode.equals("ECS / SSS")) {
            mode = "monthly";
        } else {
            mode = "once";
        }

        // The numeric totals are sent without encoding: summed premium, longest term, the life's
        // age and summed yearly returns.
        String premium = getScalar("select sum(premium) from projection_details");
        String term = getScalar("select max(policy_term) from projection_details");
        String age = getScalar("select age_la from projection_details");
        String returns = getScalar("select sum(yly_returns) from projection_table");
        String others = "Includes+Risk+Cover";

        // Nothing is sent when projection_details is empty.
        int getcount = Integer.parseInt(getScalar("select count(*) from projection_details"));
        if (getcount != 0) {
            String urlpost = "http://planportal.example/add_new_plan.php?";
            urlpost += "fspname=" + agent_name + "&";
            urlpost += "fspcontact=" + phone + "&";
            urlpost += "fspemail=" + email + "&";
            urlpost += "fspcity=" + address + "&";
            urlpost += "fspplanname=" + planname + "&";
            urlpost += "fspminage=" + age + "&";
            urlpost += "fspmaxage=" + age + "&";
            urlpost += "fspmode=" + mode + "&";
            urlpost += "fspinvamt=" + premium + "&";
            urlpost += "fspwaitingperiod=" + term + "&";
            urlpost += "fspreturns=" + returns + "&";
            urlpost += "txtadddetails=" + others;

            // A fire-and-forget GET; only success is logged and failures are dropped.
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(urlpost, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.e("post", "Success");
                }
            });
        }
    }

    private static String urlencode(String value) {
        try {
            // UTF-8 is always available on Java platforms, so the fallback that returns the raw
            // value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    //checking connection available or not
    public boolean connectionAvailable() {
        // Connectivity counts when either the mobile or the Wi-Fi network is CONNECTED and the
        // active network also reports connected.
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Each network type is checked in its own try because getNetworkInfo can return null for a
        // type the device lacks. A failure on mobile must not stop the Wi-Fi check.
        try {
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED && activeNetwork != null && activeNetwork.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {

        }
        try {
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED && activeNetwork != null && activeNetwork.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {

        }
        return connected;
    }

    //function to check key present in the database
    public boolean keyvalidator(String device_id) {

        // COUNT(EMAIL) counts only non-null EMAIL values, so a license row without an email counts
        // as no license.
        int count_of_rows_in_lic = Integer.parseInt(getScalar("select count(EMAIL) from LICENSE_ACTIVATION"));
        if (count_of_rows_in_lic == 0)
            return false;
        else
            return true;
    }

    //function to validate user and check license expiring status
    public void validatelicense(String device_id) {

        // Without a license row, the else branch below marks lic_status 1 at once.
        if (keyvalidator(device_id)) {
            Calendar cal = Calendar.getInstance();
            int Day = cal.get(Calendar.DAY_OF_MONTH);
            int Month = cal.get(Calendar.MONTH) + 1;
            int Year = cal.get(Calendar.YEAR);
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);
            int seconds = cal.get(Calendar.SECOND);

            // Builds a yyyyMMddHHmmss number in which every field is zero-padded to a fixed width,
            // so numeric order matches time order.
            String comparedate = "" + Year;
            if (Month < 10) {
                comparedate += "0" + Month;
            } else {
                comparedate += Month;
            }
            if (Day < 10) {
                comparedate += "0" + Day;
            } else {
                comparedate += Day;
            }
            if (hours < 10) {
                comparedate += "0" + hours;
            } else {
                comparedate += hours;
            }
            if (minutes < 10) {
                comparedate += "0" + minutes;
            } else {
                comparedate += minutes;
            }
            if (seconds < 10) {
                comparedate += "0" + seconds;
            } else {
                comparedate += seconds;
            }
            long currdate = Long.parseLong(comparedate);
            Log.e("CURRENT DATE", "" + currdate);
            String ldate = getScalar("SELECT latest_date from lic_info");
            // Going through Double accepts the stored value in plain or exponent form. A 14-digit
            // value is below 2^53, so it converts to long exactly.
            long last_curr_date = Double.valueOf(ldate + "").longValue();
            Log.e("LIC INFO DATE", "" + last_curr_date);
            long days_left = 0;
            int tamper_value = 0;
            // When the clock has not moved back, the current time becomes the new latest_date, so
            // the stored value only grows.
            if ((currdate - last_curr_date) >= 0) {
                getScalar("UPDATE lic_info SET latest_date='" + currdate + "'");
            } else {
                // clock moved backwards: count a tamper attempt and keep the last known date
                tamper_value = Integer.parseInt(getScalar("SELECT tamper_flag from lic_info")) + 1;
                getScalar("UPDATE lic_info SET tamper_flag=" + tamper_value);
                currdate = last_curr_date;
                Log.e("TAMPER VALUE", "" + tamper_value);
            }
            // EXPIRY_DATE is read with separators at index 4 and 7, yyyy-MM-dd as getDiffDays
            // parses it, and 235959 extends validity to the last second of that day.
            String license_expiry_date = getScalar("SELECT EXPIRY_DATE from LICENSE_ACTIVATION");
            if (!license_expiry_date.equals("")) {
                String expiry_date_formated = license_expiry_date.substring(0, 4);
                expiry_date_formated += license_expiry_date.substring(5, 7);
                expiry_date_formated += license_expiry_date.substring(8, 10);
                expiry_date_formated += "235959";
                Log.e("EXPIRY DATE", expiry_date_formated);
                long exp_date = Long.parseLong(expiry_date_formated);
                // days_left holds the difference of two 14-digit timestamps, not a count of days;
                // only its sign is used below. If there is no expiry text, it stays 0 and does not
                // count as expired.
                days_left = exp_date - currdate;
                Log.e("DAYS LEFT", "" + days_left);
            }

            // Status 1 means blocked and 0 means active. tamper_value is above 0 only on a run
            // that saw the clock move back, so only such runs can pass the limit of 20.
            if (tamper_value > 20 || days_left < 0) {
                getScalar("UPDATE lic_info SET lic_status=1");
            } else
                getScalar("UPDATE lic_info SET lic_status=0");

        } else
            getScalar("UPDATE lic_info SET lic_status=1");

        // These reads only log the resulting license state.
        Log.e("LIC STATUS", getScalar("SELECT lic_status from lic_info"));
        Log.e("latest date", getScalar("SELECT latest_date from lic_info"));
        Log.e("tamper", getScalar("SELECT tamper_flag from lic_info"));

    }

    // android-async-http 1.4.4 holds a response handler only weakly once its request is done, while the
    // reply waits for the main thread (busy starting MainActivity): this keeps it until the reply is handled
    static AsyncHttpResponseHandler latest_time_handler;

    //function to get current date and time from the server if connection available
    public void getlatesttimefromserver() {
        // Without a connection nothing is requested, and latest_date keeps whatever
        // validatelicense stored.
        if (connectionAvailable()) {
            String urlpost = "http://planportal.example/acc/sales/gettime.php";
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(urlpost, latest_time_handler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.e("resp1", response);
                    try {
                        // The reply must be digits in the same yyyyMMddHHmmss form as latest_date,
                        // because the two are compared numerically. A non-numeric reply is caught
                        // and ignored.
                        long currdate = Long.parseLong(response);
                        long last_curr_date = Double.valueOf(getScalar("SELECT latest_date from lic_info") + "").longValue();
                        // latest_date is only ever moved forward, which lets later validatelicense
                        // runs see a backward local clock against server time.
                        if (currdate > last_curr_date) {
                            getScalar("UPDATE lic_info SET latest_date='" + currdate + "'");
                        }
                        Log.e("Cur Date LOG CAT", "" + currdate);
                    } catch (Exception e1) {
                    }

                }
            });
        }
    }

    //function to check license active or not
    public boolean getlicensestatus() {
        // Only a stored lic_status of exactly "0" counts as active; a missing row reads as "0"
        // through getScalar's fallback.
        if (getScalar("SELECT lic_status from lic_info").equals("0"))
            return true;
        else
            return false;
    }

    //employer premium_for_caliendar
    public void ee_premium_caliendar(float premium_with_out_tax, String Doc, String mode, int i) {

        // Only month and year are taken from the dd/MM/yyyy date; the day does not affect the row
        // written.
        int month = Integer.parseInt(Doc.substring(3, 5));
        int year = Integer.parseInt(Doc.substring(6, 10));
        // Math.round turns each taxed amount into a whole number. For 20000, the first installment
        // adds 3.09% (618) to give 20618, and later ones add 1.545% (309) to give 20309.
        float premium_with_1st_year_tax = Math.round((premium_with_out_tax * 3.09f / 100f) + premium_with_out_tax);
        float premium_with_2st_year_tax = Math.round((premium_with_out_tax * 1.545f / 100f) + premium_with_out_tax);
        float premium = 0;

        // With i of 0, the first-year premium is kept at the date's own month. Any other i
        // advances one mode interval from that month, whatever i's size, and uses the later-year
        // premium.
        if (mode.equals("YEARLY")) {
            if (i != 0) {
                // Adding 12 always passes 12, so yearly and single-premium steps keep the month
                // and add one year. A quarterly step from month 11 gives 14, wrapping to month 2
                // of the next year.
                month = month + 12;
                if (month > 12) {
                    year++;
                    month = month - 12;
                }
                premium = premium_with_2st_year_tax;
            } else
                premium = premium_with_1st_year_tax;
        }

        if (mode.equals("HALF YEARLY")) {
            if (i != 0) {
                month = month + 6;
                if (month > 12) {
                    year++;
                    month = month - 12;
                }
                premium = premium_with_2st_year_tax;
            } else
                premium = premium_with_1st_year_tax;
        }
        if (mode.equals("QUARTERLY")) {
            if (i != 0) {
                month = month + 3;
                if (month > 12) {
                    year++;
                    month = month - 12;
                }
                premium = premium_with_2st_year_tax;
            } else
                premium = premium_with_1st_year_tax;
        }
        if (mode.equals("ECS / SSS")) {
            if (i != 0) {
                month++;
                if (month > 12) {
                    year++;
                    month = month - 12;
                }
                premium = premium_with_2st_year_tax;
            } else
                premium = premium_with_1st_year_tax;
        }
        if (mode.equals("SINGLE PREMIUM")) {
            if (i != 0) {
                month = month + 12;
                if (month > 12) {
                    year++;
                    month = month - 12;
                }
                premium = premium_with_2st_year_tax;
            } else
                premium = premium_with_1st_year_tax;
        }

        // The insert needs the database created and open, as in the query helpers.
        dbadapter.createDatabase();
        dbadapter.open();
        // The last two columns are filled with the literal 'nil'.
        String Sqlstatement = "insert into employer_returns values('" + year + "','" + month + "','" + premium + "','nil','nil')";
        dbadapter.datainsert(Sqlstatement);

    }

    //add agent details to text file in main activity
    public void add_agent_info_to_txt_file(String name, String address, String ano, String phone, String email) {
        try {
            // Create Folder
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "sptemplates");
            // mkdir creates only the final folder, so it needs the external storage root to exist.
            if (!file.exists()) {
                file.mkdir();
            }

            File agent_info_file = new File(file, "agent_info1.txt");
            // FileWriter without the append flag truncates, so each call replaces the file with
            // exactly five lines in this order. Any I/O error is swallowed.
            FileWriter writer = new FileWriter(agent_info_file);
            writer.append(name + "\n");
            writer.append(address + "\n");
            writer.append(ano + "\n");
            writer.append(phone + "\n");
            writer.append(email + "\n");
            writer.flush();
            writer.close();
        } catch (Exception e) {
        }
    }

    //function to create plan details pdf
    public boolean plan_details_presentation(int plan_no) {

        // The output folder is created before the writer opens a file inside it.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
        if (!file.exists()) {
            file.mkdir();
        }

        boolean pdf_response = false;
        // The PDF is named after the plan number, so a later call for the same plan overwrites the
        // earlier file.
        Document document = new Document(PageSize.A4);
        try {
            // The writer must be attached and the document opened before any add; add calls fail
            // on a document that is not open.
            PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() +
                    File.separator + "superplans" + File.separator + plan_no + "-plan_details.pdf"));
            document.open();
            Paragraph blankspace = new Paragraph(" ");

            // This 18pt bold blue font is used for both the table number and the plan name
            // headings.
            Font tableno = new Font(Font.HELVETICA, 18f);
            tableno.setColor(Color.BLUE);
            tableno.setStyle(Font.BOLD);

            Font plannamedetail = new Font(Font.HELVETICA, 12f);
            plannamedetail.setColor(Color.BLUE);
            plannamedetail.setStyle(Font.BOLD);

            Font plandetailmassage = new Font(Font.HELVETICA, 18f);
            plandetailmassage.setColor(Color.BLUE);
            plandetailmassage.setStyle(Font.BOLD);

            // A missing or unreadable template image is logged and skipped, and the text is
            // written on a plain page.
            Image img_plan = null;
            try {
                img_plan = Image.getInstance(Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + "plan_details.png");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (img_plan != null) {
                // The image is scaled to fit inside 530 by 749 points and placed UNDERLYING, so
                // the text paragraphs are drawn over it.
                img_plan.scaleToFit(530f, 749f);
                img_plan.setAlignment(Image.UNDERLYING);
                document.add(img_plan);
            }

            // Blank paragraphs push the headings down the page, below the template's top area.
            document.add(blankspace);
            document.add(blankspace);
            document.add(blankspace);

            // The trailing spaces keep the right-aligned heading away from the right margin.
            Paragraph table_no = new Paragraph(getScalar("Select table_no FROM plan_complete_details where plan_no='" + plan_no + "'") + "             ", tableno);
            table_no.setAlignment(Paragraph.ALIGN_RIGHT);
            document.add(table_no);

            Paragraph plan_name_heading = new Paragraph(getScalar("Select plan_name FROM plan_complete_details where plan_no='" + plan_no + "'") + "   ", tableno);
            plan_name_heading.setAlignment(Paragraph.ALIGN_RIGHT);
            document.add(plan_name_heading);

            document.add(blankspace);
            document.add(blankspace);
            document.add(blankspace);
            document.add(blankspace);

            String plan_details_msg = getScalar("Select plan_details FROM plan_complete_details where plan_no='" + plan_no + "'");
            // The details text is split at every period, and each piece becomes its own paragraph.
            // The periods are removed, and trailing empty pieces are dropped by split.
            String[] strs = plan_details_msg.split("\\.");

            for (String str : strs) {
                // Plans 818 and 828 use the 12pt font; all other plans use 18pt.
                if (plan_no == 818 || plan_no == 828) {
                    Paragraph plan_name_details = new Paragraph("   " + str, plannamedetail);
                    plan_name_details.setAlignment(Paragraph.ALIGN_LEFT);
                    document.add(plan_name_details);
                } else {
                    Paragraph plan_name_details = new Paragraph("   " + str, plandetailmassage);
                    plan_name_details.setAlignment(Paragraph.ALIGN_LEFT);
                    document.add(plan_name_details);
                }
            }
            // true is returned only after close succeeds. A missing file path or a document error
            // leaves it false.
            document.close();
            pdf_response = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return pdf_response;
    }

    //function to show customized alert dialog box
    public void showAlert(final String title_msg, final String body_msg, final Context ctx, final String button1_name, final String button2_name, final String button3_name, final int button_action_identification, final String server_version) {
        // The dialog is built inside runOnUiThread so that view work happens on the main thread
        // even when called from a network callback.
        runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_box1);
                TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
                TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
                textview.setText(title_msg);
                msg_body.setText(body_msg);
                final Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
                final Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
                final Button alert_button3 = (Button) dialog.findViewById(R.id.alert_button3);
                alert_button1.setText(button1_name);
                alert_button2.setText(button2_name);
                alert_button3.setText(button3_name);

                alert_button1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // After dismissal, a warning appears only for 1 to 29 days left or for 0
                        // or fewer. getDiffDays returns 0 when the expiry date cannot be parsed,
                        // which falls in the expired branch.
                        int days = getDiffDays();
                        if (days > 0 && days < 30)
                            try {
                                showToast("Your license will expire in " + days + " days.\nPlease renew.\n" + context.getResources().getString(R.string.txt));
                            } catch (Exception e2) {
                                Log.e("e1", "e1");
                            }
                        else if (days <= 0) {
                            try {
                                showToast("Your license has expired.\nPlease renew.\n" + context.getResources().getString(R.string.txt));
                            } catch (Exception e2) {
                                Log.e("e2", "e2");
                            }
                        }
                    }
                });

                // The second button shares the dialog body plus a download line as plain text
                // through the system chooser.
                alert_button2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String data_to_share = body_msg + "\n\nDownload PlanPortal from https://play.google.com/store/apps/details?id=com.fenlelia.superplans";
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
                        ctx.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                });
                // Writes the installed versionName into the version field; a lookup failure is
                // swallowed.
                try {
                    PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (Exception e) {
                }
                Log.e("version", "" + version);
                Log.e("server_version", "" + server_version);
                // The third button stays hidden unless the server version string differs from the
                // installed one, after trimming the local value. When shown, it opens the app's
                // store page.
                alert_button3.setVisibility(View.GONE);
                if (!server_version.equals(version.trim())) {
                    alert_button3.setVisibility(View.VISIBLE);
                    alert_button3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenlelia.superplans"));
                            ctx.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    //show toast function
    public void showToast(String toast) {
        // Built as a one-button dialog with a fixed "Notification" title rather than a system
        // Toast, so it waits for OK instead of timing out.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText("Notification");
        msg_body.setText(toast);
        final Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        final Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setText("OK");
        alert_button2.setVisibility(View.GONE);
        alert_button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //get today's date and diffrence between two dates
    public int getDiffDays() {
        // Both dates are parsed as yyyy-MM-dd at midnight, and the millisecond difference is
        // divided by 86,400,000. An expiry 10 days after today gives 10, today gives 0, and past
        // dates go negative.
        String expiry_date = getScalar("select EXPIRY_DATE from license_activation");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String todays_date = dateFormat.format(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int days = 0;
        Log.e("expiry_date", expiry_date);
        Log.e("todays_date", todays_date);
        try {
            Date d1 = format.parse(expiry_date);
            Date d2 = format.parse(todays_date);
            long diffDays = (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);
            days = (int) (diffDays);
            Log.e("diffDays", "" + diffDays);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    //actual sum assured, raised by 25% for some plans
    public float actual_sumassured(int planno, float sumassured) {
        // The input is returned unchanged except for the listed plans, which get 25% more: 100000
        // becomes 125000.
        actualsumassured = sumassured;
        if (planno == 915 || planno == 920 || planno == 948 ||
                planno == 921 || planno == 830 || planno == 934) {
            actualsumassured = (float) (sumassured * 1.25);
        }

        return actualsumassured;
    }

    //function to get agent details
    public void get_agent_details(LinearLayout ll_agent_details, Context ctx) {
        String name = getScalar("Select AGENT_NAME FROM AGENT_DETAILS");
        String phone = getScalar("Select PHONE FROM AGENT_DETAILS");
        String email = getScalar("Select EMAIL FROM AGENT_DETAILS");

        // One centered WRAP_CONTENT params object is shared by all three views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        TextView tv2_agent_details = new TextView(ctx);
        tv2_agent_details.setText(name);
        tv2_agent_details.setTextColor(android.graphics.Color.parseColor("#000000"));
        tv2_agent_details.setLayoutParams(lp);

        TextView tv4agent_details = new TextView(ctx);
        tv4agent_details.setText(phone);
        tv4agent_details.setTextColor(android.graphics.Color.parseColor("#000000"));
        tv4agent_details.setLayoutParams(lp);

        TextView tv6_agent_details = new TextView(ctx);
        tv6_agent_details.setText(email);
        tv6_agent_details.setTextColor(android.graphics.Color.parseColor("#000000"));
        tv6_agent_details.setLayoutParams(lp);

        // Views are appended after any children the layout already holds, in the order name,
        // phone, email.
        ll_agent_details.addView(tv2_agent_details);
        ll_agent_details.addView(tv4agent_details);
        ll_agent_details.addView(tv6_agent_details);
    }

    //function for customized alert dialog box created with two buttons
    public void alert_box_two_buttons(final String title_msg, final String body_msg, final Context ctx, final String button1_name, final String button2_name, final int button_action_identification) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText(title_msg);
        msg_body.setText(body_msg);
        final Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        final Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setText(button1_name);
        alert_button2.setText(button2_name);

        // Neither click handler has a body, so the buttons do not close this dialog.
        alert_button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        alert_button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        dialog.show();
    }

    //function for customized alert dialog box created with one button
    public void alert_box_one_button(final String title_msg, final String body_msg, final Context ctx, final String button1_name, final int button_action_identification) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText(title_msg);
        msg_body.setText(body_msg);
        final Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        final Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setText(button1_name);
        // The layout's second button is hidden, leaving one button that only dismisses.
        alert_button2.setVisibility(View.GONE);
        alert_button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //function to load date from datepicker
    public void load_date_from_datepicker(final Context ctx, final EditText date_stored_variable, final boolean age_calculation) {
        // Each call resets the shared calendar to now, so the picker opens on today's date.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date_quotation = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // dd/MM/yyyy matches the fixed substring positions read by agecalculation.
                // Locale.US keeps the digits ASCII so parseInt can read them.
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date = sdf.format(myCalendar.getTime());
                date_stored_variable.setText(date);

                if (age_calculation) {

                }
            }
        };
        new DatePickerDialog(ctx, date_quotation, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    //function to load time from timepicker
    public void load_date_from_timepicker(final Context ctx, final EditText date_stored_variable, final boolean age_calculation) {
        // The calendar is reset to now, so the dialog opens at the current hour and minute.
        myCalendar = Calendar.getInstance();

        TimePickerDialog.OnTimeSetListener time_quotation = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                // The picker is opened in 12-hour view, yet the text is written as zero-padded
                // 24-hour HH:mm, so 9:05 PM becomes "21:05".
                date_stored_variable.setText(new StringBuilder().append(pad(myCalendar
                        .get(Calendar.HOUR_OF_DAY))).append(":")
                        .append(pad(myCalendar.get(Calendar.MINUTE))));

            }
        };
        // The false argument selects the 12-hour picker display.
        new TimePickerDialog(ctx, time_quotation, myCalendar
                .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), false).show();
    }

    private static String pad(int c) {
        // Pads values below 10 with a leading zero, so 7 becomes "07" while 10 stays "10".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    //	function to gt current date
    public void loadcurrentdate(EditText quotation_date) {
        // Produces today's date as dd/MM/yyyy, the same format the date picker writes.
        Calendar cal = Calendar.getInstance();
        int Day = cal.get(Calendar.DAY_OF_MONTH);
        int Month = cal.get(Calendar.MONTH) + 1;
        int Year = cal.get(Calendar.YEAR);

        String CurrentDate;
        // Day and month are zero-padded so the fixed-position substrings in agecalculation stay
        // aligned.
        if (Day < 10) {
            CurrentDate = "0" + Day + "/";
        } else
            CurrentDate = Day + "/";
        if (Month < 10) {
            CurrentDate += "0" + Month + "/";
        } else
            CurrentDate += Month + "/";
        CurrentDate += Year;
        quotation_date.setText(CurrentDate);
    }

    //	save data about license to preferences
    public void license_data_to_shared_preparence(Context ctx, String license_status, String license_date, String license_expiry, String emaillicense, String namelicense, String phone, String code, String address) {
        // All eight values are kept under the "License" preferences file in private mode, and any
        // earlier value for the same key is replaced.
        SharedPreferences Settings = ctx.getSharedPreferences("License", MODE_PRIVATE);
        SharedPreferences.Editor data = Settings.edit();
        data.putString("license_status", license_status);
        data.putString("license_date", license_date);
        data.putString("license_expiry", license_expiry);
        data.putString("emaillicense", emaillicense);
        data.putString("namelicense", namelicense);
        data.putString("phone", phone);
        data.putString("code", code);
        data.putString("address", address);
        // commit writes synchronously and returns only after the values are stored.
        data.commit();
    }

    //	get present date
    public String current_date() {
        // Gives the same dd/MM/yyyy string as loadcurrentdate but returns it instead of writing to
        // a field.
        Calendar cal = Calendar.getInstance();
        int Day = cal.get(Calendar.DAY_OF_MONTH);
        int Month = cal.get(Calendar.MONTH) + 1;
        int Year = cal.get(Calendar.YEAR);

        String CurrentDate;
        if (Day < 10) {
            CurrentDate = "0" + Day + "/";
        } else
            CurrentDate = Day + "/";
        if (Month < 10) {
            CurrentDate += "0" + Month + "/";
        } else
            CurrentDate += Month + "/";
        CurrentDate += Year;
        return CurrentDate;
    }

    //get free space of memory
    public int getFreeSpaceMemory() {
        // Measures the external storage root, not internal app storage.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are cast to long before multiplying so large volumes do not overflow int.
        // For example, 2,000,000 blocks of 4096 bytes give 8,192,000,000 bytes, which is 7812 MB.
        long free_size = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize()) / 1048576;
        int FreeSize = (int) free_size;
        Log.e("free_size", "" + free_size);
        Log.e("FreeSize", "" + FreeSize);
        return FreeSize;
    }

    //get total space of memory
    public int getTotalSpaceMemory() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        int Flash = (statFs.getAvailableBlocks() * statFs.getBlockSize())
                / 1048576;
        // Total capacity uses the block count rather than available blocks, computed in long
        // before converting to MB: 8,000,000 blocks of 4096 bytes give 31250.
        int Total = (int) (((long) statFs.getBlockCount() * (long) statFs.getBlockSize()) / 1048576);
        Log.e("Total", "" + Total);
        return Total;
    }
}
