/*
 * Downloads the user's chosen lists (due, maturity, birthday, revival, loan) from a web portal in
 * a background IntentService and copies them into local offline tables. onHandleIntent reads one
 * "1"/other flag per list from the intent extras and takes the session id, list URLs and an
 * already fetched first due-list page from LoginInfo. It then handles each enabled list in a fixed
 * order: it scrapes the span.displayTableData cells with jsoup, clears that list's tables through
 * TestAdapter and inserts fixed-width groups of cells as rows, fetching further pages and
 * per-policy detail pages where the code does so. publishResults reposts one progress notification
 * between stages. Per-list sync dates are buffered in the "DateId" preferences editor and
 * committed at the end or in the error path, while "MyPreferences" is updated only when the whole
 * run succeeds.
 */
package policy_service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;
import com.fenlelia.superplans.Utility;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownloadService extends IntentService{

    /**
     * Editor for the "DateId" preferences that holds one last-sync date per list; it is only
     * assigned partway through onHandleIntent, and its puts take effect when commit() runs at the
     * end or in the outer catch.
     */
    SharedPreferences.Editor dateid;
    //my class
    Utility ui_load_class;
    /**
     * Supplies the stored login data, the session id, every list URL and the first due-list
     * response that onHandleIntent works from.
     */
    LoginInfo login_info;
    /**
     * Replaced by the array from getlogininfo(); index 2 holds the user type, which is compared
     * with "agent" to pick the portal endpoints and with "clia" to skip the loan list.
     */
    String[] logininfo;
    TestAdapter db;


    /**
     * The five list flags each enable their list only when they equal "1"; they are read with
     * equals(), so a missing extra raises a NullPointerException that ends in the outer catch.
     */
    String sessionId, start_date, end_date, duelist, birthday, maturity, revival, loan, captch;
    String duelist_after_submit_url;
    String duelisturl, birthdaylisturl, maturitylisturl, revivallisturl, loan_calculatelisturl;

    Bitmap bmp;
    Intent intent_notify;
    PendingIntent pd;
    /**
     * Set by publishResults to record whether the builder style or the plain notification style
     * was used last.
     */
    boolean flag_version_avobe11api = true;
    Notification notification;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Every notification uses this one id, so each publishResults call replaces the previous
     * progress notification.
     */
    int id = 1;

    /**
     * Builds the helper objects once per service instance, passing the service as their context;
     * the three-slot array is only a placeholder until onHandleIntent loads the real login data.
     */
    public DownloadService(){
        super("DownloadService");
        ui_load_class = new Utility(this);
        login_info = new LoginInfo(this);
        logininfo = new String[3];

        db = new TestAdapter(this);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time; any exception that the
     * per-row catches do not absorb goes to the outer catch, which keeps the dates of lists
     * finished so far and shows an error notification.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            //get all anauser choosen option
            start_date=(String) intent.getExtras().get("startdate_service");
            end_date = (String)intent.getExtras().get("enddate_service");
            captch = (String)intent.getExtras().get("captch_service");
            duelist = (String)intent.getExtras().get("duelist");
            birthday = (String)intent.getExtras().get("birthday");
            maturity = (String)intent.getExtras().get("maturity");
            revival = (String)intent.getExtras().get("revival");
            loan = (String) intent.getExtras().get("loan");
            duelist_after_submit_url = (String)intent.getExtras().get("url");

            //get login data
            logininfo = login_info.getlogininfo();
            // This session id is sent as the JSESSIONID cookie on every request below, so all
            // scraping depends on the login still being valid.
            sessionId = login_info.getsessionid();

            //notification download in progress
            publishResults(1, "Download in progress");

            //for playing notification sound
            try{
                // A failure to get or play the default notification sound is swallowed so that it
                // cannot stop the download.
                Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification_sound);
                r.play();
            }catch (Exception e){

            }
            //last sync date of each list
            SharedPreferences date = getSharedPreferences("DateId", 0);
            dateid = date.edit();

            // One date string is used as the stamp for every list synced in this run and as
            // sync_date at the end.
            String currentdate = ui_load_class.current_date();

            //get all url from login
            maturitylisturl = login_info.getmaturityurl();
            birthdaylisturl = login_info.getbirthdayurl();
            revivallisturl = login_info.getrevivalurl();
            loan_calculatelisturl = login_info.getloanurl();
            duelisturl = login_info.getduelisturl();

            // The first due-list page is not requested here; the response already held by
            // LoginInfo is reused.
            Connection.Response due_list_result = login_info.getduelisturl_response();

            publishResults(10, "Download in progress");


            // Parsing happens even when the due list is not selected, so a failure here aborts the
            // whole run through the outer catch.
            Document due_list_result_parse = due_list_result.parse();

            if(duelist.equals("1")) {
                //for main information
                Elements cells = due_list_result_parse.select("span.displayTableData");
                // The cells come back as one flat list, and every due-list record spans 10
                // consecutive cells.
                int count_rows = cells.size();

                // The sql_delete template has every "a" replaced by the table name, so the
                // template must contain "a" only where the name belongs; both due-list tables are
                // emptied before any insert.
                db.datainsert(getResources().getString(R.string.sql_delete).
                        replace("a",getResources().getString(R.string.tb_due_list_offline1)));
                db.datainsert(getResources().getString(R.string.sql_delete).
                        replace("a",getResources().getString(R.string.tb_due_list_offline2)));

                // The second due-list table receives one row holding this run's start and end
                // dates, with quotes doubled by sqlText.
                db.datainsert(getResources().getString(R.string.sql_insert).
                        replace("a",getResources().getString(R.string.tb_due_list_offline2)) + " values('"+
                        sqlText(start_date)+"','"+sqlText(end_date)+"')");

                // Rows and paging are only handled when at least one full 10-cell record exists; a
                // trailing partial record makes get(i + 9) throw, and with no per-row catch that
                // aborts the run.
                if (count_rows >= 10) {
                    for (int i = 0; i < count_rows; i = i + 10) {
                        // for change date format
                        String someDate = cells.get(i + 7).text().trim();
                        // Turns the eighth cell of the record into a sortable integer: keep the
                        // digits, then reorder DDMMYYYY into YYYYMMDD. For digits 01234567,
                        // substring(4,8) is 4567, substring(2,4) is 23 and substring(0,2) is 01,
                        // giving 45672301. Fewer than 8 digits throws and aborts the run.
                        String numberOnly = someDate.replaceAll("[^0-9]", "");
                        String fup_digits = numberOnly.substring(4, 8);
                        fup_digits = fup_digits + numberOnly.substring(2, 4);
                        int date_fup_date = Integer.parseInt(fup_digits + numberOnly.substring(0, 2));

                        // The first column always receives the constant "1".
                        String keytime = "1";
                        // Inserts 11 values: the constant, cells 0 to 6 escaped, the converted
                        // date unquoted in value, then cells 8 and 9.
                        db.datainsert(getResources().getString(R.string.sql_insert).
                                replace("a",getResources().getString(R.string.tb_due_list_offline1)) + " values('"+
                                keytime + "','" + sqlText(cells.get(i).text().trim()) + "','" + sqlText(cells.get(i + 1).text().trim()) + "','" + sqlText(cells.get(i + 2).text().trim()) +  "','"
                                + sqlText(cells.get(i + 3).text().trim()) + "','" + sqlText(cells.get(i + 4).text().trim()) + "','" + sqlText(cells.get(i + 5).text().trim()) + "','" + sqlText(cells.get(i + 6).text().trim()) + "','"
                                + date_fup_date + "','" + sqlText(cells.get(i + 8).text().trim()) + "','" + sqlText(cells.get(i + 9).text().trim()) + "')");
                    }

                    //for multiple page
                    Elements no_of_page = due_list_result_parse.select("span.pagingLabel");

                    // The second span.pagingLabel is read as the total page count; fewer than two
                    // such labels or non-numeric text throws into the outer catch.
                    int no_of_page_result = Integer.parseInt(no_of_page.get(1).text().trim());

                    if (no_of_page_result > 1) {
                        // Pages 2 through the count are fetched one at a time by POSTing the page
                        // selector form with goToPage set to the page number.
                        for (int page = 2; page <= no_of_page_result; page++) {
                            Connection.Response due_list_result_next_page;
                            // A user type of exactly "agent" uses the agent portlet URL and field
                            // prefix; any other value uses the other portlet's URL and prefix. The
                            // 300000 ms timeout allows five minutes per request.
                            if (logininfo[2].equals("agent")) {
                                due_list_result_next_page = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_policy_tracker_portlet&Agent_policy_tracker_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FpageSelector")
                                        .timeout(300000)
                                        .data("Agent_policy_tracker_portlet{actionForm.pageSelect}", "N")
                                        .data("Agent_policy_tracker_portlet{actionForm.goToPage}", "" + page)
                                        .cookie("JSESSIONID", sessionId)
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .method(Connection.Method.POST)
                                        .execute();
                            } else {
                                due_list_result_next_page = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=cliaAgtPolTrackPortlet_1&cliaAgtPolTrackPortlet_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FpageSelector")
                                        .timeout(300000)
                                        .data("cliaAgtPolTrackPortlet_1{actionForm.pageSelect}", "N")
                                        .data("cliaAgtPolTrackPortlet_1{actionForm.goToPage}", "" + page)
                                        .cookie("JSESSIONID", sessionId)
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .method(Connection.Method.POST)
                                        .execute();
                            }
                            Document due_list_result_for_next_page = due_list_result_next_page.parse();

                            Elements doc_result = due_list_result_for_next_page.select("span.displayTableData");

                            int count_rows_next_page = doc_result.size();

                            if (count_rows >= 10) {
                                // Later pages use the same 10-cell layout, date reordering and
                                // 11-value insert as the first page.
                                for (int i = 0; i < count_rows_next_page; i = i + 10) {
                                    // for change date format
                                    String someDate = doc_result.get(i + 7).text().trim();
                                    String numberOnly = someDate.replaceAll("[^0-9]", "");
                                    String fup_digits = numberOnly.substring(4, 8);
                                    fup_digits = fup_digits + numberOnly.substring(2, 4);
                                    int date_fup_date = Integer.parseInt(fup_digits + numberOnly.substring(0, 2));

                                    String keytime = "1";
                                    db.datainsert(getResources().getString(R.string.sql_insert).
                                            replace("a",getResources().getString(R.string.tb_due_list_offline1)) + " values('"+
                                            keytime + "','" + sqlText(doc_result.get(i).text().trim()) + "','" + sqlText(doc_result.get(i + 1).text().trim()) + "','" +
                                            sqlText(doc_result.get(i + 2).text().trim()) +
                                            "','" +
                                            sqlText(doc_result.get(i + 3).text().trim()) + "','" + sqlText(doc_result.get(i + 4).text().trim()) + "','" +
                                            sqlText(doc_result.get(i + 5).text().trim()) +
                                            "','" + sqlText(doc_result.get(i + 6).text().trim()) + "','" + date_fup_date + "','" + sqlText(doc_result.get(i + 8).text().trim())
                                            + "','" + sqlText(doc_result.get(i + 9).text().trim()) + "')");
                                }
                            }

                        }
                    }
                }
                // The due-list date is stamped only after all its pages were stored without an
                // uncaught error.
                dateid.putString("duelist",currentdate);
            }

            //notification 30%
            publishResults(30, "Download in progress");

            //maturity alerts
            if(maturity.equals("1")) {
                // The maturity list is requested fresh by POST to the URL from LoginInfo with the
                // session cookie; it is read from one page only.
                Connection.Response doc_input_web_page = Jsoup.connect(maturitylisturl)
                        .timeout(300000)
                        .referrer("https://customer.onlinelic.in/LICEPS/")
                        .cookie("JSESSIONID", sessionId)
                        .method(Connection.Method.POST)
                        .execute();
                Document maturity_alert_result = doc_input_web_page.parse();
                Elements div_maturity = maturity_alert_result.select("span.displayTableData");

                int count_rows_maturity = div_maturity.size();
                // The table is cleared even when the page has no cells, so an empty result leaves
                // it empty.
                db.datainsert(getResources().getString(R.string.sql_delete).
                        replace("a",getResources().getString(R.string.tb_maturity_list_offline)) );
                if (count_rows_maturity >= 7) {
                    // Each maturity record spans 7 cells; the per-row catch skips a row that
                    // fails, such as a short trailing group, and the loop continues.
                    for (int i = 0; i < count_rows_maturity; i = i + 7) {
                        try{
                            db.datainsert(getResources().getString(R.string.sql_insert).
                                    replace("a",getResources().getString(R.string.tb_maturity_list_offline)) + " values('"+
                                    sqlText(div_maturity.get(i).text().trim()) + "','" + sqlText(div_maturity.get(i + 1).text().trim()) + "','" +
                                    sqlText(div_maturity.get(i + 2).text().trim()) +
                                    "','" +
                                    sqlText(div_maturity.get(i + 3).text().trim()) + "','" + sqlText(div_maturity.get(i + 4).text().trim()) + "','" +
                                    sqlText(div_maturity.get(i + 5).text().trim()) +
                                    "','" + sqlText(div_maturity.get(i + 6).text().trim()) + "')");
                        }catch(Exception e){

                        }
                    }
                }
                dateid.putString("maturity",currentdate);
            }

            //notification 40%
            publishResults(40, "Download in progress");

            //Birthday
            if(birthday.equals("1")) {
                // The birthday list follows the same single-page pattern as the maturity list,
                // with its own URL from LoginInfo.
                Connection.Response doc_input_web_page2 = Jsoup.connect(birthdaylisturl)
                        .timeout(300000)
                        .referrer("https://customer.onlinelic.in/LICEPS/")
                        .cookie("JSESSIONID", sessionId)
                        .method(Connection.Method.POST)
                        .execute();
                Document birthday_result = doc_input_web_page2.parse();
                Elements birthday_final_result = birthday_result.select("span.displayTableData");

                int count_rows_birthday = birthday_final_result.size();
                db.datainsert(getResources().getString(R.string.sql_delete).
                        replace("a",getResources().getString(R.string.tb_birthday_list_offline)) );
                if (count_rows_birthday >= 4) {
                    // Each birthday record spans 4 cells, and a failing row is skipped by the
                    // per-row catch.
                    for (int i = 0; i < count_rows_birthday; i = i + 4) {
                        try{
                            db.datainsert(getResources().getString(R.string.sql_insert).
                                    replace("a",getResources().getString(R.string.tb_birthday_list_offline)) + " values('"+
                                    sqlText(birthday_final_result.get(i).text().trim()) + "','" + sqlText(birthday_final_result.get(i + 1).text().trim()) + "','" +
                                    sqlText(birthday_final_result.get(i + 2).text().trim()) +
                                    "','" + sqlText(birthday_final_result.get(i + 3).text().trim()) + "')");
                        }catch(Exception e){

                        }
                    }
                }
                dateid.putString("birthday",currentdate);
            }

            publishResults(50, "Download in progress");

            //Revival
            if(revival.equals("1")) {
                // The revival list has two tables: list rows in the first and one detail row per
                // policy, fetched by a separate request, in the second.
                Connection.Response doc_input_web_page3 = Jsoup.connect(revivallisturl)
                        .timeout(300000)
                        .referrer("https://customer.onlinelic.in/LICEPS/")
                        .cookie("JSESSIONID", sessionId)
                        .method(Connection.Method.POST)
                        .execute();
                Document revival_result = doc_input_web_page3.parse();
                Elements div_revival = revival_result.select("span.displayTableData");

                int count_rows_revival = div_revival.size();
                db.datainsert(getResources().getString(R.string.sql_delete).
                        replace("a",getResources().getString(R.string.tb_revival_list_offline1)) );

                db.datainsert(getResources().getString(R.string.sql_delete).
                        replace("a",getResources().getString(R.string.tb_revival_list_offline2)) );

                if (count_rows_revival >= 9) {
                    // Records span 9 cells and the bound stops 2 cells short of the end; with 20
                    // cells, i takes 0 and 9, giving two records.
                    for (int i = 0; i < count_rows_revival - 2; i = i + 9) {
                        try{
                            // Stores 8 of the 9 cells, with cell 3 first, then cells 0, 1, 2 and 4
                            // to 7; cell 8 is not stored.
                            db.datainsert(getResources().getString(R.string.sql_insert).
                                    replace("a",getResources().getString(R.string.tb_revival_list_offline1)) + " values('"+
                                    sqlText(div_revival.get(i + 3).text().trim()) + "','" + sqlText(div_revival.get(i).text().trim()) + "','" +
                                    sqlText(div_revival.get(i+1).text().trim()) +
                                    "','" +
                                    sqlText(div_revival.get(i + 2).text().trim()) + "','" + sqlText(div_revival.get(i + 4).text().trim()) + "','" +
                                    sqlText(div_revival.get(i + 5).text().trim()) +
                                    "','" + sqlText(div_revival.get(i + 6).text().trim()) + "','" +sqlText(div_revival.get(i + 7).text().trim()) + "')");
                            Connection.Response main_web_page_result;
                            // Cell 1 of the record is sent as the policyNo form field to the
                            // endpoint for this user type to get the revival detail page.
                            if (logininfo[2].matches("agent")) {
                                main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_laps_policy_portlet&Agent_laps_policy_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FcalcRevivalAmount")
                                        .timeout(300000)
                                        .data("Agent_laps_policy_portletpolicyNo", div_revival.get(i + 1).text().trim())
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .cookie("JSESSIONID", sessionId)
                                        .method(Connection.Method.POST)
                                        .execute();
                            } else {
                                main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=inscliaAgtLapPol&inscliaAgtLapPol_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FcalcRevivalAmount")
                                        .timeout(300000)
                                        .data("inscliaAgtLapPolpolicyNo", div_revival.get(i + 1).text().trim())
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .cookie("JSESSIONID", sessionId)
                                        .method(Connection.Method.POST)
                                        .execute();
                            }
                            Document revival_detail_result = main_web_page_result.parse();
                            // On first-page records the detail values are taken from the 18th
                            // table, one per row from the third td; more than 10 rows overflow the
                            // array and fewer leave nulls whose trim() throws. Either way the row
                            // is skipped, while the list row already inserted stays.
                            Element detail_table = revival_detail_result.getElementsByTag("table").get(17);
                            Elements rows = detail_table.getElementsByTag("tr");
                            String[] result = new String[10];
                            int m = 0;
                            for (Element row : rows) {
                                result[m] = row.getElementsByTag("td").get(2).text();
                                m++;
                            }
                            // Inserts the 10 detail values in order into the second revival table.
                            db.datainsert(getResources().getString(R.string.sql_insert).
                                    replace("a",getResources().getString(R.string.tb_revival_list_offline2)) + " values('"+
                                    sqlText(result[0].trim()) + "','" + sqlText(result[1].trim()) + "','" +
                                    sqlText(result[2].trim()) +
                                    "','" +
                                    sqlText(result[3].trim()) + "','" + sqlText(result[4].trim()) + "','" + sqlText(result[5].trim()) +
                                    "','" + sqlText(result[6].trim()) + "','" + sqlText(result[7].trim()) + "','" +   sqlText(result[8].trim()) + "','" +   sqlText(result[9].trim())+ "')" );
                        }catch (Exception e){

                        }
                    }


                    //next page
                    Elements no_of_page = revival_result.select("span.pagingLabel");

                    // The revival page count is read the same way as the due list's, and paging
                    // runs only inside the 9-cell minimum branch.
                    int no_of_page_result = Integer.parseInt(no_of_page.get(1).text().trim());

                    if(no_of_page_result > 1) {
                        for (int page = 2; page <= no_of_page_result; page++) {
                            Connection.Response revival_list_next_page;
                            // Page requests choose the endpoint and field prefix by user type, as
                            // on the first page.
                            if (logininfo[2].matches("agent")) {
                                revival_list_next_page = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_laps_policy_portlet&Agent_laps_policy_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FpageSelector")
                                        .timeout(300000)
                                        .data("Agent_laps_policy_portlet{actionForm.pageSelect}", "N")
                                        .data("Agent_laps_policy_portlet{actionForm.goToPage}", "" + page)
                                        .cookie("JSESSIONID", sessionId)
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .method(Connection.Method.POST)
                                        .execute();
                            } else {
                                revival_list_next_page = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=inscliaAgtLapPol&inscliaAgtLapPol_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FpageSelector")
                                        .timeout(300000)
                                        .data("inscliaAgtLapPol{actionForm.pageSelect}", "N")
                                        .data("inscliaAgtLapPol{actionForm.goToPage}", "" + page)
                                        .cookie("JSESSIONID", sessionId)
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .method(Connection.Method.POST)
                                        .execute();
                            }
                            Document due_list_result_for_next_page = revival_list_next_page.parse();

                            Elements doc_result = due_list_result_for_next_page.select("span.displayTableData");

                            int count_rows_next_page = doc_result.size();

                            // Later pages use the same 9-cell stride, stop 2 cells short of the
                            // end, and use the same column order as the first page.
                            for (int i = 0; i < count_rows_next_page - 2; i = i + 9) {
                                try {
                                    db.datainsert(getResources().getString(R.string.sql_insert).
                                            replace("a", getResources().getString(R.string.tb_revival_list_offline1)) + " values('" +
                                            sqlText(doc_result.get(i + 3).text().trim()) + "','" + sqlText(doc_result.get(i).text().trim()) + "','" +
                                            sqlText(doc_result.get(i + 1).text().trim()) +
                                            "','" +
                                            sqlText(doc_result.get(i + 2).text().trim()) + "','" + sqlText(doc_result.get(i + 4).text().trim()) + "','" +
                                            sqlText(doc_result.get(i + 5).text().trim()) +
                                            "','" + sqlText(doc_result.get(i + 6).text().trim()) + "','" + sqlText(doc_result.get(i + 7).text().trim()) + "')");
                                    Connection.Response main_web_page_result;
                                    if (logininfo[2].matches("agent")) {
                                        main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=Agent_laps_policy_portlet&Agent_laps_policy_portlet_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FcalcRevivalAmount")
                                                .timeout(300000)
                                                .data("Agent_laps_policy_portletpolicyNo", doc_result.get(i + 1).text().trim())
                                                .referrer("https://customer.onlinelic.in/LICEPS/")
                                                .cookie("JSESSIONID", sessionId)
                                                .method(Connection.Method.POST)
                                                .execute();
                                    } else {
                                        main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/CLIA/CLIAHome?_nfpb=true&_windowLabel=inscliaAgtLapPol&inscliaAgtLapPol_actionOverride=%2Fportlets%2Fagent%2FAgentLapsedPolicies%2FcalcRevivalAmount")
                                                .timeout(300000)
                                                .data("inscliaAgtLapPolpolicyNo", doc_result.get(i + 1).text().trim())
                                                .referrer("https://customer.onlinelic.in/LICEPS/")
                                                .cookie("JSESSIONID", sessionId)
                                                .method(Connection.Method.POST)
                                                .execute();
                                    }
                                    Document revival_detail_result = main_web_page_result.parse();
                                    String[] result = new String[10];

                                    // Here each detail value is found by its label: the first td
                                    // that follows a td containing the label text; if no label
                                    // matches, first() gives null, text() throws and the row is
                                    // skipped.
                                    result[0] = revival_detail_result.select("td:contains(Policy Number) ~ td").first().text();
                                    result[1] = revival_detail_result.select("td:contains(Plan Number) ~ td").first().text();
                                    result[2] = revival_detail_result.select("td:contains(Revival Valid Up to) ~ td").first().text();
                                    result[3] = revival_detail_result.select("td:contains(Premiums not paid since) ~ td").first().text();
                                    result[4] = revival_detail_result.select("td:contains(No of Installment Due) ~ td").first().text();
                                    result[5] = revival_detail_result.select("td:contains(Installment Premium (Rs.)) ~ td").first().text();
                                    result[6] = revival_detail_result.select("td:contains(Total Premium Amount (Rs.)) ~ td").first().text();
                                    // The eighth detail column is filled with the fixed text
                                    // "-NA-" instead of a scraped value.
                                    result[7] = "-NA-";
                                    result[8] = revival_detail_result.select("td:contains(Late fee (Rs.)) ~ td").first().text();
                                    result[9] = revival_detail_result.select("td:contains(Total Revival Amount) ~td").first().text();

                                    for (int slot=0;slot<=9;slot++){
                                        // Logs each of the 10 detail values at error level before
                                        // the insert.
                                        Log.e("Sync Revival",result[slot]);
                                    }

                                    db.datainsert(getResources().getString(R.string.sql_insert).
                                            replace("a", getResources().getString(R.string.tb_revival_list_offline2)) + " values('" +
                                            sqlText(result[0].trim()) + "','" + sqlText(result[1].trim()) + "','" +
                                            sqlText(result[2].trim()) +
                                            "','" +
                                            sqlText(result[3].trim()) + "','" + sqlText(result[4].trim()) + "','" + sqlText(result[5].trim()) +
                                            "','" + sqlText(result[6].trim()) + "','" + sqlText(result[7].trim()) + "','" + sqlText(result[8].trim()) + "','" + sqlText(result[9].trim()) + "')");
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
                dateid.putString("revival",currentdate);
            }
            //end of revival

            //loan calculator
            publishResults(80, "Download in progress");
            // For a "clia" user nothing is downloaded or cleared, but the loan date is still
            // stamped below because the stamp is outside that check.
            if(loan.equals("1")) {
                //if is not clia
                if(!logininfo[2].equals("clia")){
                    Connection.Response doc_input_web_page4 = Jsoup.connect(loan_calculatelisturl)
                            .timeout(300000)
                            .referrer("https://customer.onlinelic.in/LICEPS/")
                            .cookie("JSESSIONID", sessionId)
                            .method(Connection.Method.POST)
                            .execute();
                    Document loan_calculate_result = doc_input_web_page4.parse();
                    Elements loan_calculate_first_page = loan_calculate_result.select("span.displayTableData");

                    int count_rows_loan = loan_calculate_first_page.size();
                    // Both loan tables are emptied before inserting: list rows in the first and
                    // one calculation row per policy in the second.
                    db.datainsert(getResources().getString(R.string.sql_delete).
                            replace("a",getResources().getString(R.string.tb_loan_list_offline1)) );

                    db.datainsert(getResources().getString(R.string.sql_delete).
                            replace("a",getResources().getString(R.string.tb_loan_list_offline2)) );
                    if (count_rows_loan >= 4) {
                        // Each loan record spans 4 cells, and the list row is inserted before its
                        // detail request, so a failed detail leaves the list row without a
                        // matching detail row.
                        for (int i = 0; i < count_rows_loan; i = i + 4) {
                            try{
                                db.datainsert(getResources().getString(R.string.sql_insert).
                                        replace("a",getResources().getString(R.string.tb_loan_list_offline1)) + " values('"+
                                        sqlText(loan_calculate_first_page.get(i).text().trim()) + "','" + sqlText(loan_calculate_first_page.get(i + 1).text().trim()) + "','" +
                                        sqlText(loan_calculate_first_page.get(i + 2).text().trim()) +
                                        "','" +
                                        sqlText(loan_calculate_first_page.get(i + 3).text().trim()) + "')" );
                                Connection.Response main_web_page_result;
                                // Cell 1 of the record is sent as the policyNo field to the loan
                                // calculation endpoint; only the agent URL is used here.
                                main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=agentLoanCalcPortlet_1&agentLoanCalcPortlet_1_actionOverride=%2Fportlets%2Fcustomer%2FLoanCalculator%2FcalcLoan")
                                        .timeout(300000)
                                        .data("agentLoanCalcPortlet_1policyNo", loan_calculate_first_page.get(i + 1).text().trim())
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .cookie("JSESSIONID", sessionId)
                                        .method(Connection.Method.POST)
                                        .execute();

                                Document loan_calculate_detail_result = main_web_page_result.parse();
                                Elements loan_calculate_main_page = loan_calculate_detail_result.select("span.displayTableData");

                                // Detail cells 7 down to 0 are stored in reverse order, so the
                                // detail page needs at least 8 cells or the row is skipped.
                                db.datainsert(getResources().getString(R.string.sql_insert).
                                        replace("a",getResources().getString(R.string.tb_loan_list_offline2)) + " values('"+
                                        sqlText(loan_calculate_main_page.get(7).text().trim()) + "','" + sqlText(loan_calculate_main_page.get(6).text().trim()) + "','" +
                                        sqlText(loan_calculate_main_page.get(5).text().trim()) +
                                        "','" + sqlText(loan_calculate_main_page.get(4).text().trim()) + "','" + sqlText(loan_calculate_main_page.get(3).text().trim())
                                        + "','" + sqlText(loan_calculate_main_page.get(2).text().trim()) +
                                        "','" + sqlText(loan_calculate_main_page.get(1).text().trim()) + "','" + sqlText(loan_calculate_main_page.get(0).text().trim()) + "')");
                            }catch(Exception e){

                            }
                        }
                        Elements no_of_page = loan_calculate_result.select("span.pagingLabel");
                        // The loan page count is read from the second span.pagingLabel, as with
                        // the other paged lists.
                        int no_of_page_result = Integer.parseInt(no_of_page.get(1).text().trim());
                        //for multiple page
                        if (no_of_page_result > 1) {
                            for (int page = 2; page <= no_of_page_result; page++) {
                                Connection.Response loan_list_next_page;
                                loan_list_next_page = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=agentLoanCalcPortlet_1&agentLoanCalcPortlet_1_actionOverride=%2Fportlets%2Fcustomer%2FLoanCalculator%2FpageSelector")
                                        .timeout(300000)
                                        .data("agentLoanCalcPortlet_1{actionForm.pageSelect}", "N")
                                        .data("agentLoanCalcPortlet_1{actionForm.goToPage}", "" + page)
                                        .cookie("JSESSIONID", sessionId)
                                        .referrer("https://customer.onlinelic.in/LICEPS/")
                                        .method(Connection.Method.POST)
                                        .execute();
                                Document loan_list_result_for_next_page = loan_list_next_page.parse();

                                Elements doc_result = loan_list_result_for_next_page.select("span.displayTableData");

                                int count_rows_next_page = doc_result.size();

                                // Later loan pages have no minimum-cell check; an empty page
                                // simply gives no iterations, and each record follows the same
                                // list-then-detail steps as the first page.
                                for (int i = 0; i < count_rows_next_page; i = i + 4) {
                                    try {
                                        db.datainsert(getResources().getString(R.string.sql_insert).
                                                replace("a",getResources().getString(R.string.tb_loan_list_offline1)) + " values('" +
                                                sqlText(doc_result.get(i).text().trim()) + "','" + sqlText(doc_result.get(i + 1).text().trim()) + "','" +
                                                sqlText(doc_result.get(i + 2).text().trim()) + "','" + sqlText(doc_result.get(i + 3).text().trim()) +"')");

                                        Connection.Response main_web_page_result;
                                        main_web_page_result = Jsoup.connect("https://customer.onlinelic.in/LICEPS/appmanager/Agent/AgentHome?_nfpb=true&_windowLabel=agentLoanCalcPortlet_1&agentLoanCalcPortlet_1_actionOverride=%2Fportlets%2Fcustomer%2FLoanCalculator%2FcalcLoan")
                                                .timeout(300000)
                                                .data("agentLoanCalcPortlet_1policyNo", doc_result.get(i + 1).text().trim())
                                                .referrer("https://customer.onlinelic.in/LICEPS/")
                                                .cookie("JSESSIONID", sessionId)
                                                .method(Connection.Method.POST)
                                                .execute();
                                        Document loan_calculate_detail_result = main_web_page_result.parse();
                                        Elements loan_calculate_main_page = loan_calculate_detail_result.select("span.displayTableData");
                                        db.datainsert(getResources().getString(R.string.sql_insert).
                                                replace("a",getResources().getString(R.string.tb_loan_list_offline2)) + " values('"+
                                                sqlText(loan_calculate_main_page.get(7).text().trim()) + "','" + sqlText(loan_calculate_main_page.get(6).text().trim()) + "','" +
                                                sqlText(loan_calculate_main_page.get(5).text().trim()) +
                                                "','" + sqlText(loan_calculate_main_page.get(4).text().trim()) + "','" + sqlText(loan_calculate_main_page.get(3).text().trim())
                                                + "','" + sqlText(loan_calculate_main_page.get(2).text().trim()) +
                                                "','" + sqlText(loan_calculate_main_page.get(1).text().trim()) + "','" + sqlText(loan_calculate_main_page.get(0).text().trim()) + "')");
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                }
                // Marks the loan list as synced, including for "clia" users whose download was
                // skipped.
                dateid.putString("loan",currentdate);
            }
            //loan calculate
            dateid.commit();
            publishResults(100, "Download Completed");
            //seprating lates input
            SharedPreferences gameSettings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = gameSettings.edit();
            prefEditor.putString("who_is_he",logininfo[2]);
            prefEditor.putString("sync_date",currentdate);
            prefEditor.putString("sync_date_completed","true");
            prefEditor.commit();
        }catch (Exception e){
            // Commits the dates of lists that finished before the failure, so those lists keep
            // their new stamps while the failed and later ones keep their old values.
            dateid.commit();
            // The error notification always shows a 50 percent bar, whatever stage failed.
            publishResults(50, "Error occure while loading, Please try again");
            Log.e("error","erroe");
        }

    }

    /**
     * Doubles each single quote so that the value can sit inside a quoted SQL literal, for example
     * it's becomes it''s; null is returned as null.
     */
    private static String sqlText(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Posts or updates the progress notification. percent is a percentage from 0 to 100 and is used
     * as the progress value against a maximum of 100.
     */
    private void publishResults(int percent, String msg)
    {
        // Tapping the notification opens SM_Main.
        intent_notify = new Intent(this, SM_Main.class);
        mNotifyManager=(NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates it, so no new pending intent builds up on each progress step.
        pd = PendingIntent.getActivity(this, 0, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);
        int currentVersion = Build.VERSION.SDK_INT;
        // From API 11 the compat builder shows the message and a determinate bar; auto-cancel
        // removes the notification once it is tapped.
        if (currentVersion >= Build.VERSION_CODES.HONEYCOMB){
            flag_version_avobe11api = true;
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("Download").setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentIntent(pd);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(msg);
            mBuilder.setProgress(100, percent, false);
            // Posting under the same id replaces the earlier progress notification instead of
            // adding a new one.
            mNotifyManager.notify(id,mBuilder.build());
        }else{
            // Below API 11 a plain notification with the fixed ticker "Data Downloading" is
            // posted, so msg and percent are not shown.
            flag_version_avobe11api = false;
            notification = new Notification(R.drawable.ic_launcher,"Data Downloading", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotifyManager.notify(id, notification);
        }
    }
}
