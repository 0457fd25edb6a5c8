/*
 * Holds app-wide state in public static fields: single values for the current selection, and
 * groups of parallel ArrayList<String> lists in which the same index across a group describes one
 * record, such as a customer, interaction, feed item, PDF, message, promo category or promo image,
 * premium row or returns row. Each group has an add method that appends one value to every list in
 * the group and a clear method that empties every list in it. Going through these pairs keeps a
 * group's lists equal in length. All of this state is shared by every caller in the process.
 * getScalar runs one SQL statement through TestAdapter and returns the first column of the first
 * row as text, and ClearJeevanShanthiData uses it to empty two tables and reset the plan counters.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class StaticFeeds {
	
	public static String phone_number = "";
	public static int JA_PENSION_OPTIONS = 1;
	
	/**
	 * Seven questions; Analysis holds one value for each, matched by index.
	 */
	public static String[] Questions = {"Do you know the lead personally?",
			"Do you have idea of lead's occupation?",
			"Have you previously spoken to him about Life Insurance?",
			"Do you have brief idea about lead's income?",
			"Do you have information about lead's lifestyle?",
			"Do you know about Lead's investment details roughly?",
			"Have you approximately interacted with the lead more than 5 occasions over phone or personally?"};
	
	/**
	 * One value per entry in Questions, in the same order; the seven values add up to 95, for
	 * example 20 each for the first and fourth questions.
	 */
	public static int[] Analysis = {20,5,5,20,10,20,15};
	public static String NavJeevanPlanPageName = "";
	public static String advisor_fb_wall_pic = "";
	public static String lic_circular_category = "";
	public static String keyvalue = "";
	public static String customer_email_id = "";
	
	//for jeevan shanti plan
	public static int JEEVAN_SHANTI_ID = 0;
	/**
	 * Along with JEEVAN_SHANTI_ID above, these start at 0 and are set back to 0 by
	 * ClearJeevanShanthiData.
	 */
	public static int Deferment_Period = 0;
	public static int JEEVAN_SHANTI_JOINT_LIFE_AGE = 0;
	public static String CCPlanName = "";
	public static String CCPlanAge = "";
	public static String CCPlanSumAssured = "";
	public static String CCPlanOption = "";
	public static String CCPlanTerm = "";
	public static String CCPlanGender = "";
	/**
	 * The four premium_ lists form one row per index; AddPremiumData appends to all four and
	 * ClearPremiumdata empties all four.
	 */
	public static ArrayList<String> premium_age = new ArrayList();
	public static ArrayList<String> premium_year = new ArrayList();
	public static ArrayList<String> premium_amount = new ArrayList();
	public static ArrayList<String> premium_tax_saved = new ArrayList();
	/**
	 * The three returns_ lists form one row per index and are filled and emptied together by
	 * AddReturnsData and ClearReturnsdata.
	 */
	public static ArrayList<String> returns_age = new ArrayList();
	public static ArrayList<String> returns_year = new ArrayList();
	public static ArrayList<String> returns_amount = new ArrayList();	
	
	//for news feeds	
	public static ArrayList<String> feed_message = new ArrayList();
	/**
	 * With feed_message above, these five lists describe one feed item per index, kept aligned by
	 * Add_Feed_Data and Clear_News_Feeds.
	 */
	public static ArrayList<String> feed_full_picture = new ArrayList();
	public static ArrayList<String> feed_link = new ArrayList();
	public static ArrayList<String> feed_type = new ArrayList();
	public static ArrayList<String> feed_source = new ArrayList();
	
	//for PDF
	public static ArrayList<String> pdf_id = new ArrayList();
	/**
	 * With pdf_id above, these four lists describe one PDF entry per index.
	 */
	public static ArrayList<String> pdf_name = new ArrayList();
	public static ArrayList<String> pdf_link = new ArrayList();
	public static ArrayList<String> pdf_description = new ArrayList();
	
	//For Communication messages
	public static ArrayList<String> communication_message = new ArrayList();
	/**
	 * Pairs with communication_message by index; Add_Message_Data appends the id and the text
	 * together.
	 */
	public static ArrayList<String> communication_message_id = new ArrayList();	
	//For Customers	
	public static ArrayList<String> customer_id = new ArrayList();
	/**
	 * With customer_id above, these nine lists hold one customer per index; Add_Customer_Data and
	 * Clear_Customer_Details touch all nine.
	 */
	public static ArrayList<String> customer_name = new ArrayList();
	public static ArrayList<String> customer_age = new ArrayList();
	public static ArrayList<String> customer_whatsapp_no = new ArrayList();
	public static ArrayList<String> customer_call_no = new ArrayList();
	public static ArrayList<String> customer_email = new ArrayList();
	public static ArrayList<String> customer_lead_quality = new ArrayList();
	public static ArrayList<String> customer_score = new ArrayList();
	public static ArrayList<String> customer_start_date = new ArrayList();
	
	
	//FOR interactions	
	public static ArrayList<String> interaction_id = new ArrayList();
	/**
	 * With interaction_id above, these five lists hold one interaction per index.
	 */
	public static ArrayList<String> interaction_response = new ArrayList();
	public static ArrayList<String> interaction_date = new ArrayList();	
	public static ArrayList<String> interaction_email = new ArrayList();
	public static ArrayList<String> interaction_commments = new ArrayList();
	
	//FOR PROMO IMAGES
	public static ArrayList<String> promo_image_category_id = new ArrayList();
	/**
	 * With promo_image_category_id above, these three lists hold one promo category per index.
	 */
	public static ArrayList<String> promo_image_category_name = new ArrayList();	
	public static ArrayList<String> promo_image_category_image = new ArrayList();	
	public static String PromoImageCategoryId = "";	
	public static String promo_image_PICid = "";
	public static String LoanUrl = "";
	public static String LoanType = "";
	
	//FOR ACTUAL PROMO IMAGES
	public static ArrayList<String> promo_image_id = new ArrayList();
	/**
	 * With promo_image_id above, these six lists hold one promo image per index.
	 */
	public static ArrayList<String> promo_image_link = new ArrayList();	
	public static ArrayList<String> promo_article_link = new ArrayList();	
	public static ArrayList<String> promo_image_customize_text_color = new ArrayList();	
	public static ArrayList<String> promo_image_background_color = new ArrayList();	
	public static ArrayList<String> promo_image_text_color = new ArrayList();	
	
	
	/**
	 * Empties all nine customer lists together; if a list were skipped, later appends would pair
	 * its stale entries with new customers.
	 */
	public static void Clear_Customer_Details(){
		customer_id.clear();
		customer_name.clear();
		customer_age.clear();
		customer_whatsapp_no.clear();
		customer_call_no.clear();
		customer_email.clear();
		customer_lead_quality.clear();
		customer_score.clear();
		customer_start_date.clear();
	}
	
	/**
	 * Appends one value to each list, so the new record's index is the old size: with 3
	 * interactions stored, it lands at index 3 in all five lists.
	 */
	public static void Add_Interactions_Data(String id,String response,String date,String email,String comments){
		interaction_id.add(id);
		interaction_response.add(response);
		interaction_date.add(date);
		interaction_email.add(email);
		interaction_commments.add(comments);
	}
	
	/**
	 * Arguments map to lists in the order given; null arguments are stored as they are, since
	 * ArrayList accepts null.
	 */
	public static void Add_Customer_Data(String id,String name,String age,String whatsapp_no,String call_no,String email,String lead_quality,String score,String start_date){
		customer_id.add(id);
		customer_name.add(name);
		customer_age.add(age);
		customer_whatsapp_no.add(whatsapp_no);
		customer_call_no.add(call_no);
		customer_email.add(email);
		customer_lead_quality.add(lead_quality);
		customer_score.add(score);		
		customer_start_date.add(start_date);
	}
	
	public static void ClearReturnsdata(){
		returns_age.clear();
		returns_year.clear();		
		returns_amount.clear();
	}
	
	public static void AddReturnsData(String age,String year,String amount){
		returns_age.add(age);
		returns_year.add(year);
		returns_amount.add(amount);		
	}
	
	
	public static void ClearPremiumdata(){
		premium_age.clear();
		premium_year.clear();		
		premium_amount.clear();
		premium_tax_saved.clear();
	}
	
	public static void AddPremiumData(String age,String year,String amount,String tax_saved){
		premium_age.add(age);
		premium_year.add(year);
		premium_amount.add(amount);
		premium_tax_saved.add(tax_saved);
	}
	
	public static void Clear_Interaction_Details(){
		interaction_id.clear();
		interaction_response.clear();
		interaction_date.clear();		
		interaction_email.clear();
		interaction_commments.clear();
	}
	
	
	public static void Clear_News_Feeds(){
		feed_message.clear();
		feed_full_picture.clear();		
		feed_link.clear();
		feed_type.clear();
		feed_source.clear();
	}
	
	
	public static void Clear_Communication_message(){		
		communication_message.clear();
		communication_message_id.clear();
	}
	
	public static void Clear_Pdf_data(){		
		pdf_id.clear();
		pdf_name.clear();
		pdf_link.clear();
		pdf_description.clear();
	}
	
	public static void Add_Feed_Data(String message,String fullPicture,String link,String type,String source){		
		feed_message.add(message);
		feed_full_picture.add(fullPicture);
		feed_link.add(link);
		feed_type.add(type);
		feed_source.add(source);
	}
	
	public static void Add_Message_Data(String id,String message){		
		communication_message_id.add(id);
		communication_message.add(message);
	}
	
	
	public static void Add_Pdf_data(String id,String name,String link,String description){		
		pdf_id.add(id);
		pdf_name.add(name);
		pdf_link.add(link);
		pdf_description.add(description);
	}
	
	
	public static void AddPromoImageCategoryData(String id,String category_name,String category_image){		
		promo_image_category_id.add(id);
		promo_image_category_name.add(category_name);
		promo_image_category_image.add(category_image);
	}
	
	public static void ClearPromoImageCategoryData(){		
		promo_image_category_id.clear();
		promo_image_category_name.clear();
		promo_image_category_image.clear();
	}
	
	/**
	 * article_link is the last parameter but is stored in promo_article_link, the third list, so
	 * callers must pass it in the last position.
	 */
	public static void AddPromoImages(String id,String link,String customize_text_color,String background_color,String text_color,String article_link){				
		promo_image_id.add(id);
		promo_image_link.add(link);
		promo_article_link.add(article_link);
		promo_image_customize_text_color.add(customize_text_color);
		promo_image_background_color.add(background_color);
		promo_image_text_color.add(text_color);
	}
	
	public static void ClearPromoImage(){		
		promo_image_id.clear();
		promo_image_link.clear();
		promo_article_link.clear();
		promo_image_customize_text_color.clear();
		promo_image_background_color.clear();
		promo_image_text_color.clear();
	}
	
	
	//CLEAR JEEVAN SHANTI DATA
	public static void ClearJeevanShanthiData(Context context){	
		// getScalar's string result is ignored here. A delete yields no row, so reading column 0
		// throws inside getScalar's try and it returns "0"; errors raised while running the query
		// happen before that try and reach this caller.
		getScalar("delete from jeevan_shanti_result",context);
		getScalar("delete from jeevan_shanti_deferred_pension",context);
		// Counters are reset only after both tables have been emptied.
		JEEVAN_SHANTI_ID = 0;
		Deferment_Period = 0;
    	JEEVAN_SHANTI_JOINT_LIFE_AGE = 0;		
	}
	
	
	/**
	 * Builds a fresh TestAdapter, prepares and opens the database, runs the statement, then reads
	 * column 0 of the first row; for example, "select count(*) from t" on a four-row table returns
	 * "4".
	 */
	public static String getScalar(String sqlString,Context context){
        String returndata;
        TestAdapter mDbH = new TestAdapter(context);
        // An IOException here becomes an Error, which is not an Exception, so the catch below
        // never sees it.
        mDbH.createDatabase();
        mDbH.open();
        // This call is outside the try, so an SQLException from the query propagates to the caller
        // instead of producing "0".
        Cursor testdata = mDbH.getTestData(sqlString,0);		
                try {
                	testdata.moveToFirst();	
                	mDbH.close();
				returndata = testdata.getString((0));
				testdata.close();
			} catch (Exception e) {				
				// Any failure while reading the row closes the helper and the cursor and returns
				// "0", so callers cannot tell a stored "0" from a failed read.
				mDbH.close();
				if (testdata != null) testdata.close();
				returndata = "0";				
                    
                }   	
            
        return returndata;
    }

}
