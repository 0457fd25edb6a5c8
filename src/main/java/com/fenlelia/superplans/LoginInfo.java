package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

/**
 * All values live in static fields, so every instance, whatever Context it was built with, reads
 * and writes the same login and URL data.
 */
public class LoginInfo extends Activity {

	private final Context context;

	private TestAdapter dbadapter;

	/**
	 * Fixed three slots: 0 is the username, 1 the password, 2 the activity id.
	 */
	static String[] logininfo = new String[3];

	static String agent_name, loancalculateurl,sessionid,revivalurl,birthdayurl,maturityurl,duelisturl;

	public LoginInfo(final Context context) {
		this.context = context;
		dbadapter = new TestAdapter(this.context);
	}
	
	/**
	 * Setting the login details to array, so data can be accessed throughout.
	 */
	public void setlogininfo(String username,String password,String activityid) {
		logininfo[0] = username;
		logininfo[1] = password;
		logininfo[2] = activityid;
	}

	/**
	 * Getting the login info saved variable
	 * @return Logininfo
	 */
	public String[] getlogininfo() {
		// Returns the shared array itself, so a caller's changes are seen by every later reader.
		return logininfo;
	}
	
	/**
	 * Set the agent name
	 */
	public void setagentname(String agent) {
		agent_name = agent;
	}
	
	public String getagentname() {
		return agent_name;
	}

	/**
	 * Setting the Loan url
	 */
	public void setloanurl(String loanurl) {
		loancalculateurl = loanurl;
	}
	
	/**
	 * Getting the Loan url
	 */
	public String getloanurl() {
		return loancalculateurl;
	}
	/**
	 * Setting the Session id
	 */
	public void setsessionid(String sessid) {
		sessionid = sessid;
	}
	
	/**
	 * Getting the Session id
	 */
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

	
	/**
	 * General function used to getting data from local Database
	 */
	public String getScalar(String sqlString) {

		// Returns column 0 of the first row as a string. Any exception, including an empty result
		// with no row to read, gives "0" instead.
		dbadapter.createDatabase();
		dbadapter.open();
		Cursor c = dbadapter.getTestData(sqlString, 0);
		String getval = null;
		try {
			c.moveToFirst();
			dbadapter.close();
			getval = c.getString(0);
		} catch (Exception e) {
			dbadapter.close();
			getval = "0";
		}
		return getval;
	}
}
