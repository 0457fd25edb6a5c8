/*
 * Keeps twelve parallel static lists of policy contact details plus a few static values that any
 * class in the process can read or change. Add_Policy_Contact_Data appends one value to each of
 * the twelve lists, so the entries at one index describe one policy. Clear_Policy_Contact_Details
 * empties all twelve together, keeping them the same length.
 */
package policy_service;

import java.util.ArrayList;

public class Holder {
	
	/**
	 * Static values shared by every screen in the process; each starts empty or zero and changes
	 * only by direct assignment from other code.
	 */
	public static String offline_online = "";
	public static String on_back_pressed_update_info = "";
	
	public static int policy_data_prev = 0;
	
	/**
	 * The lists grow and shrink only through the two methods below if callers keep to them; adding
	 * to one list directly breaks the index pairing.
	 */
	public static ArrayList<String> policy_contact_name=new ArrayList<String>();
	public static ArrayList<String> policy_contact_policy_no=new ArrayList<String>();
	public static ArrayList<String> policy_contact_plan_no=new ArrayList<String>();
	public static ArrayList<String> policy_contact_sum_assured=new ArrayList<String>();
	public static ArrayList<String> policy_contact_mode=new ArrayList<String>();
	public static ArrayList<String> policy_contact_doc=new ArrayList<String>();
	public static ArrayList<String> policy_contact_term=new ArrayList<String>();
	public static ArrayList<String> policy_contact_premium=new ArrayList<String>();
	public static ArrayList<String> policy_contact_phone=new ArrayList<String>();
	public static ArrayList<String> policy_contact_email=new ArrayList<String>();
	
	public static ArrayList<String> policy_contact_npd=new ArrayList<String>();
	public static ArrayList<String> policy_contact_ltd=new ArrayList<String>();
	
	public static void Clear_Policy_Contact_Details()
    {
	   policy_contact_name.clear();
	   policy_contact_policy_no.clear();
	   policy_contact_plan_no.clear();
	   policy_contact_sum_assured.clear();
	   policy_contact_mode.clear();
	   policy_contact_doc.clear();
	   policy_contact_term.clear();
	   policy_contact_premium.clear();
	   policy_contact_phone.clear();
	   policy_contact_email.clear();
	   policy_contact_npd.clear();
	   policy_contact_ltd.clear();
    }
    
    /**
     * Keeps the lists in step: after two calls, index 1 in every list belongs to the second
     * policy. Null values are stored as given, since ArrayList accepts null.
     */
    public static void Add_Policy_Contact_Data(String name,String policy_no,String plan_no, String sum_assured,
    		String mode,String doc,String term,String premium, String phone, String email, String next_premium_date,
    		String last_transaction_date)
    {
    	policy_contact_name.add(name);
 	    policy_contact_policy_no.add(policy_no);
 	    policy_contact_plan_no.add(plan_no);
 	    policy_contact_sum_assured.add(sum_assured);
 	    policy_contact_mode.add(mode);
 	    policy_contact_doc.add(doc);
 	    policy_contact_term.add(term);
 	    policy_contact_premium.add(premium);
 	    policy_contact_phone.add(phone);
 	    policy_contact_email.add(email);
 	    policy_contact_npd.add(next_premium_date);
 	    policy_contact_ltd.add(last_transaction_date);
    }

}
