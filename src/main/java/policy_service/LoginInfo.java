/*
 * Keeps the login details, agent name, session id, several page URLs and one jsoup response in
 * static fields, so every instance reads and writes the same values for the whole process. Each
 * value has a paired setter and getter. A getter returns null until its setter has run on some
 * instance.
 */
package policy_service;

import android.app.Activity;
import android.content.Context;

import org.jsoup.Connection;

public class LoginInfo extends Activity {
	/**
	 * Slot 0 holds the username, slot 1 the password and slot 2 the login button identification,
	 * all written together by setlogininfo.
	 */
	static String[] logininfo = new String[3];
	static String agent_name;
	private final Context context;
	static String loancalculateurl;
	static String sessionid;
	static String revivalurl;
	static String birthdayurl;
	static String maturityurl;
	static String duelisturl;
	static String policystatusUrl;
	static String premiumpaidurl;
	/**
	 * Public and static, so any class can read or change it without an instance.
	 */
	public static int onlineoffline=0;
	public LoginInfo(Context c){
		context=c;
	}
	public void setlogininfo(String username, String password,String login_button_identification) {
		logininfo[0] = username;
		logininfo[1] = password;
		logininfo[2] = login_button_identification;
	}
	/**
	 * Holds a whole jsoup response rather than a URL, so the fetched page can be read again later
	 * without another request.
	 */
	static Connection.Response response_data_set;
	public String[] getlogininfo() {
		// Returns the shared static array itself, so a caller that writes into it changes what
		// every other instance sees.
		return logininfo;
	}
	public void setagentname(String agent) {
		agent_name = agent;
	}
	public String getagentname() {
		return agent_name;
	}
	public void setloanurl(String loanurl) {
		loancalculateurl = loanurl;
	}
	public String getloanurl() {
		return loancalculateurl;
	}
	public void setsessionid(String sessid) {
		sessionid = sessid;
	}
	
	public String getsessionid() {
		return sessionid;
	}
	
	public void setrevivalurl(String revivalquote) {
		revivalurl = revivalquote;
	}
	
	public String getrevivalurl() {
		return revivalurl;
	}
	
	public void setbirthdayurl(String birthurl) {
		birthdayurl = birthurl;
	}
	
	public String getbirthdayurl() {
		return birthdayurl;
	}
	
	public void setmaturityurl(String matureurl) {
		maturityurl = matureurl;
	}
	
	public String getmaturityurl() {
		return maturityurl;
	}
	
	public void setduelisturl(String dueurl) {
		duelisturl = dueurl;
	}
	
	public String getduelisturl() {
		return duelisturl;
	}
	public void setPolicystatusUrl(String psurl) {
		policystatusUrl = psurl;
	}
	
	public String getPolicystatusUrl() {
		return policystatusUrl;
	}
	public void setpremiumpaidstatementurl(String premiumpaidstatementurl){
		premiumpaidurl=premiumpaidstatementurl;
	}
	public String getpremiumpaidstatementurl(){
		return premiumpaidurl;
	}
	

	public void setduelisturl_response(Connection.Response response_data) {
		response_data_set = response_data;
	}
	
	public Connection.Response getduelisturl_response() {
		return response_data_set;
	}
}
