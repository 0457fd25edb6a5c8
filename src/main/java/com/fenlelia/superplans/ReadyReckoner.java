/*
 * Builds a ready reckoner PDF for insurance quotes. For each row of store_current_quote, it takes
 * every policy term the premium table offers for that plan and age. For each term it computes
 * premiums by payment mode and a projected maturity return, and writes one row per term into the
 * ready_reckoner table. It then closes the adapter and renders that table, together with the agent
 * and projection details, into a PDF on external storage. The adapter and the premium field are
 * shared across these steps, and the table must be filled before ready_reckoner_pdf reads it back.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This page deals with Generation of Ready Reckoner pdf calculations Format with
 * data
 * 
 */

public class ReadyReckoner extends Activity {

	/**
	 * Keeps the caller's context and builds the database adapter on it, so all database and Toast
	 * work in this class runs against that context.
	 */
	public ReadyReckoner(Context con) {
		this.context = con;
		dbadapter = new TestAdapter(context);
	}

	private Context context = null;
	private TestAdapter dbadapter = null;
	/**
	 * Latest result of PremiumCalculator; its entries 0 to 4 are stored as the Yly, Hly, Qly, Mly
	 * and S.P columns of ready_reckoner.
	 */
	int[] premium;

	/**
	 * Reads every saved quote and runs the full reckoner and PDF build once per row, with one
	 * installment and zero interest. Columns are read by fixed position, so a change to the
	 * store_current_quote layout must be mirrored in the indexes below.
	 */
	public void call_plans_for_calculate() {
		// get the policy details from database
		String get_data_from_current_quote = "select * from store_current_quote";

		dbadapter.createDatabase();
		dbadapter.open();

		Cursor data_from_current_quote = dbadapter.getTestData(get_data_from_current_quote, 0);

		// On an empty table the cursor is already past the end, so the loop is skipped and no PDF
		// is produced.
		data_from_current_quote.moveToFirst();

		while (!data_from_current_quote.isAfterLast()) {
			String planname = data_from_current_quote.getString(9);
			// The numeric columns are stored as text; a non-numeric value throws
			// NumberFormatException, which nothing in this method catches.
			int planno = Integer.parseInt(data_from_current_quote.getString(2));
			String la_name = data_from_current_quote.getString(4);
			int age_la = Integer.parseInt(data_from_current_quote.getString(5));
			String la_gender = data_from_current_quote.getString(6);
			String proposer_name = data_from_current_quote.getString(7);
			int proposer_age = Integer.parseInt(data_from_current_quote.getString(8));
			String mode = data_from_current_quote.getString(10);
			int term = Integer.parseInt(data_from_current_quote.getString(11));
			int ppt = Integer.parseInt(data_from_current_quote.getString(12));
			float sum_assured = Float.parseFloat(data_from_current_quote.getString(13));
			int bonus_rate = Integer.parseInt(data_from_current_quote.getString(14));
			int step_rate = Integer.parseInt(data_from_current_quote.getString(15));
			int fab = Integer.parseInt(data_from_current_quote.getString(16));
			float tax = Float.parseFloat(data_from_current_quote.getString(17));
			String dab = data_from_current_quote.getString(18);
			float dabrate = Float.parseFloat(data_from_current_quote.getString(1));
			float pwb = Float.parseFloat(data_from_current_quote.getString(19));
			float cir = Float.parseFloat(data_from_current_quote.getString(20));
			float trb = Float.parseFloat(data_from_current_quote.getString(21));
			int year = Integer.parseInt(data_from_current_quote.getString(0));
			String doc = data_from_current_quote.getString(3);

			Table_814_815_817_827(planname, planno, la_name, age_la, la_gender, proposer_name, proposer_age, mode, term,
					ppt, sum_assured, bonus_rate, step_rate, fab, tax, dab, dabrate, pwb, cir, trb, year, 1, 0, doc);

			data_from_current_quote.moveToNext();
		}

	}

	/**
	 * Clears ready_reckoner, then inserts one row for each distinct POLICY_TERM listed for this
	 * age and plan. Each row holds the term, five premiums, the projected return, the maturity
	 * year and the maturity age. The PDF is then generated from that table.
	 */
	public void Table_814_815_817_827(String plan_name, int plan_no, String name_la, int age_la, String gender_la,
			String name_proposer, int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate,
			int step_rate, int fab, float tax_slab, String dab, float dabrate, float pwb, float cir, float trb,
			int year, int no_of_installment, int rate_of_interest, String doc) {

		PlanProjection plan_info = new PlanProjection(context);

		int start_year = year;
		int start_age = age_la;

		int proj_yly_returns = 0;
		int proj_yly_returns_total = 0;

		// delete ready reckoner temp table

		dbadapter.datainsert("delete from ready_reckoner");

		// calculate Premium rates for all policy terms (sql string for term)

		String sqlquery_term = "select DISTINCT POLICY_TERM from TABULAR_PREMIUM where AGE=" + age_la
				+ " and PLAN_NO=" + plan_no + " ORDER BY POLICY_TERM asc";

		// get the ready reckoner premium data from database
		Cursor get_term = dbadapter.getTestData(sqlquery_term, 0);
		// Terms come back in ascending order, so the reckoner rows and the PDF table run from the
		// shortest term to the longest.
		get_term.moveToFirst();

		while (!get_term.isAfterLast()) {
			int policy_term = Integer.parseInt(get_term.getString(0));

			// get ppt from database

			String sqlquery_ppt;
			// Single premium quotes look only for PPT of 1 or less and ignore the term. Other
			// modes look for a PPT above 1 that matches the current term.
			if (mode.equals("SINGLE PREMIUM")) {
				sqlquery_ppt = "select DISTINCT PPT from TABULAR_PREMIUM where age=" + age_la + " and PLAN_NO="
						+ plan_no + " and PPT<=1";
			} else {
				sqlquery_ppt = "select DISTINCT PPT from TABULAR_PREMIUM where age=" + age_la + " and PLAN_NO="
						+ plan_no + " and POLICY_TERM=" + policy_term + " and ppt>1";
			}

			// getScalar yields the first matching value only, and "0" when the lookup fails.
			int policy_ppt = Integer.parseInt(getScalar(sqlquery_ppt));

			// Each plan clamps the sum assured to its own bounds before pricing. Plans 814 and 815
			// use a floor of 100000 and 817 a floor of 50000. Plan 827 is held between 75000 and
			// 200000, so 250000 becomes 200000. The clamp changes the parameter itself, so later
			// terms reuse the clamped value.
			if (plan_no == 814) {
				if (sum_assured < 100000) {
					sum_assured = 100000;
				}
				premium = plan_info.PremiumCalculator(dab, dabrate, true, true, true, true, false, mode, policy_term,
						policy_ppt, age_la, plan_no, sum_assured, false, doc, trb, pwb, cir, age_proposer, gender_la);

			} else if (plan_no == 815) {
				if (sum_assured < 100000) {
					sum_assured = 100000;
				}

				premium = plan_info.PremiumCalculator(dab, dabrate, true, true, true, true, false, mode, policy_term,
						policy_ppt, age_la, plan_no, sum_assured, false, doc, trb, pwb, cir, age_proposer, gender_la);

			} else if (plan_no == 817) {
				if (sum_assured < 50000) {
					sum_assured = 50000;
				}

				// Plan 817 passes the opposite pattern for the five boolean flags from the other
				// three plans.
				premium = plan_info.PremiumCalculator(dab, dabrate, false, false, false, false, true, mode, policy_term,
						policy_ppt, age_la, plan_no, sum_assured, false, doc, trb, pwb, cir, age_proposer, gender_la);

			} else if (plan_no == 827) {
				if (sum_assured < 75000) {
					sum_assured = 75000;
				}
				if (sum_assured > 200000) {
					sum_assured = 200000;
				}

				premium = plan_info.PremiumCalculator(dab, dabrate, true, true, true, true, false, mode, policy_term,
						policy_ppt, age_la, plan_no, sum_assured, false, doc, trb, pwb, cir, age_proposer, gender_la);

			}

			// Chooses chart ids per plan. Bonus chart ids are 2, 3 and 6 for 814, 815 and 817,
			// with FAB chart id 1. Plan 827 has no bonus and uses FAB chart id 4. Any exception is
			// swallowed, so bonus_rate and fab then keep the values they already held.
			try {
				String bid = "1";
				String fid = "1";
				if (plan_no == 814) {
					bid = "2";
				} else if (plan_no == 815) {
					bid = "3";
				} else if (plan_no == 817) {
					bid = "6";
				} else if (plan_no == 827) {
					bonus_rate = 0;
					fid = "4";
				}
				if (plan_no == 827) {
					// The FAB rate is picked from the row whose sum assured band and term band
					// both contain the current values.
					fab = Integer.parseInt(
							getScalar("select rate from FAB_CHART where  maxsa>=" + sum_assured + " and minsa<="
									+ sum_assured + " and id=" + fid + " and minterm<=" + policy_term + " and maxterm>="
									+ policy_term));
					// log the FAB rate
					Log.e("Fab Rate", "" + fab);
				} else {
					bonus_rate = Integer.parseInt(
							getScalar("select bonusrate from BONUS_CHART where id=" + bid + " and minterm<=" + policy_term
									+ " and maxterm>= " + policy_term));
					// log the bonus rate
					Log.e("Bonus Rate", "" + bonus_rate);
					fab = Integer.parseInt(getScalar("select rate from FAB_CHART where  maxsa>=" + sum_assured
							+ " and minsa<=" + sum_assured + " and id=" + fid + " and minterm<=" + policy_term
							+ " and maxterm>=" + policy_term));
					Log.e("Fab Rate", "" + fab);
				}
			} catch (Exception e) {
			}

			// Maturity year and age are the start values plus the term; with a start year of 2000,
			// age 30 and term 20 they are 2020 and 50.
			int current_year = start_year + policy_term;
			int current_age = start_age + policy_term;
			int current_bonus_rate = plan_info.calculate_bonus(policy_term, step_rate, bonus_rate, sum_assured);
			// The projected return is the bonus amount plus the sum assured plus fab per thousand
			// of sum assured. With a bonus of 40000, a sum of 100000 and fab 50, that is 40000 +
			// 100000 + 5000 = 145000, truncated to int.
			proj_yly_returns = (int) (current_bonus_rate + sum_assured + fab * sum_assured / 1000f);
			proj_yly_returns_total = plan_info.maturitySettlementCalculation(1, proj_yly_returns, no_of_installment,
					rate_of_interest, current_year, current_year);

			// Column order here is term, premium[0..4], returns, year, age; ready_reckoner_pdf
			// reads the row back by these positions.
			String ready_reckoner_sql = "insert into ready_reckoner values('" + policy_term + "','" + premium[0] + "','"
					+ premium[1] + "','" + premium[2] + "','" + premium[3] + "','" + premium[4] + "','"
					+ proj_yly_returns_total + "','" + current_year + "','" + current_age + "')";

			dbadapter.datainsert(ready_reckoner_sql);
			get_term.moveToNext();
		}

		// The adapter is closed before the PDF step, which opens it again through getScalar.
		dbadapter.close();

		// get data from database and generate pdf

		ready_reckoner_pdf();

	}

	/**
	 * This function will return scalar value of matured sql query
	 * 
	 * @param sqlString
	 *            queries the database
	 * @return value of queried parameter
	 */
	public String getScalar(String sqlString) {
		// Opens the database for each query and returns the first column of the first row as text.
		// When the query has no row, getString throws, the catch closes the adapter, and "0" is
		// returned.
		dbadapter.createDatabase();
		dbadapter.open();
		String outputData = "0";

		Cursor testdata = dbadapter.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			dbadapter.close();
			outputData = testdata.getString(0);
		} catch (Exception e) {
			dbadapter.close();
			outputData = "0";
		}
		return outputData;
	}

	/**
	 * Writes the PDF over two pages. The first is a cover with a background image and the agent's
	 * contact block; the second holds the quote banner, the customer summary and the reckoner
	 * table. Any exception ends the build and shows an "error" toast.
	 */
	public void ready_reckoner_pdf() {

		try {

			String name_la = getScalar("select name_la from projection_details");

			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");

			if (!file.exists()) {
				file.mkdir();
			}

			Document document = new Document(PageSize.A4);
			// The file is named after the life assured in projection_details; if that lookup
			// fails, getScalar gives "0" and the file becomes 0_Ready_Reckoner.pdf.
			PdfWriter
					.getInstance(document,
							new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator
									+ "superplans" + File.separator + name_la + "_Ready_Reckoner.pdf"));
			document.open();

			// A missing template image throws here, and the outer catch turns that into the error
			// toast.
			Image img = Image.getInstance(
					Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator
							+ "happy.png");

			img.scaleToFit(530f, 749f);
			// UNDERLYING places the image behind the text, so the cover lines that follow print on
			// top of it.
			img.setAlignment(Image.UNDERLYING);
			document.add(img);

			Font fontstyle_for_presented_by_header = new Font(Font.HELVETICA, 18);
			fontstyle_for_presented_by_header.setColor(Color.RED);

			Font fontstyle_for_presented_by_name = new Font(Font.HELVETICA, 24);
			fontstyle_for_presented_by_name.setColor(Color.BLUE);

			Font fontstyle_for_presented_by_body_content = new Font(Font.HELVETICA, 11);
			fontstyle_for_presented_by_body_content.setColor(Color.BLACK);

			Font fontstyle_for_address = new Font(Font.HELVETICA, 11);
			fontstyle_for_address.setColor(Color.BLACK);
			fontstyle_for_address.setStyle(Font.ITALIC);

			Paragraph blankspace = new Paragraph(" ");

			// Twenty-five blank paragraphs push the presented-by block down the cover page.
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);
			document.add(blankspace);

			Paragraph presented_by = new Paragraph("PRESENTED BY", fontstyle_for_presented_by_header);

			presented_by.setAlignment(Element.ALIGN_CENTER);
			document.add(presented_by);

			// Each agent field is read with its own query, so a missing value prints as "0".
			Paragraph agent_name = new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS"),
					fontstyle_for_presented_by_name);

			agent_name.setAlignment(Element.ALIGN_CENTER);
			document.add(agent_name);
			document.add(blankspace);
			document.add(blankspace);
			Paragraph agent_address = new Paragraph("" + getScalar("Select ADDRESS FROM AGENT_DETAILS"),
					fontstyle_for_address);
			agent_address.setAlignment(Element.ALIGN_CENTER);
			document.add(agent_address);

			Paragraph agent_phone = new Paragraph("Phone No: " + getScalar("Select PHONE FROM AGENT_DETAILS"),
					fontstyle_for_address);
			agent_phone.setAlignment(Element.ALIGN_CENTER);
			document.add(agent_phone);

			Paragraph agent_email = new Paragraph("Email: " + getScalar("Select EMAIL FROM AGENT_DETAILS"),
					fontstyle_for_address);
			agent_email.setAlignment(Element.ALIGN_CENTER);
			document.add(agent_email);

			// Everything after this point goes on the second page.
			document.newPage();

			Font fontstyle_heading = new Font(Font.HELVETICA, 18);
			fontstyle_heading.setColor(Color.RED);

			Font fontstyle_sub_heading = new Font(Font.HELVETICA, 14, Font.BOLD);

			Font fontstyle_table_heading = new Font(Font.HELVETICA, 9, Font.BOLD);
			fontstyle_table_heading.setColor(Color.WHITE);

			Font fontstyle_heading_quote = new Font(Font.HELVETICA, 12, Font.BOLD);
			fontstyle_heading_quote.setColor(Color.BLACK);
			fontstyle_heading_quote.setStyle(Font.ITALIC);

			Font fontstyle_table_contents = new Font(Font.HELVETICA, 8, Font.BOLD);
			fontstyle_table_contents.setColor(Color.BLACK);

			Font fontstyle_String_text = new Font(Font.HELVETICA, 8, Font.NORMAL);
			fontstyle_String_text.setColor(Color.BLACK);

			// A one-column, borderless, white table serves only to center the quote line.
			PdfPTable header = new PdfPTable(1);
			header.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
			header.getDefaultCell().setBorder(0);
			header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			header.getDefaultCell().setVerticalAlignment(Element.ALIGN_LEFT);
			header.addCell(new Paragraph(
					"\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"",
					fontstyle_heading_quote));

			document.add(header);

			document.add(blankspace);

			// add line separator

			LineSeparator line_separator = new LineSeparator();
			document.add(line_separator);

			Paragraph subheading = new Paragraph("BENEFIT PROJECTIONS", fontstyle_sub_heading);
			subheading.setAlignment(Element.ALIGN_CENTER);
			document.add(subheading);

			document.add(blankspace);

			// Six columns per row: one each for the life insured, age and sum assured, plus a plan
			// cell spanning three columns. The header and data rows share this layout.
			PdfPTable CustomerInfo = new PdfPTable(6);

			CustomerInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			CustomerInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
			CustomerInfo.getDefaultCell().setBorderColor(new Color(51, 154, 255));

			CustomerInfo.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));

			CustomerInfo.addCell(new Paragraph("Life Insured", fontstyle_table_heading));
			CustomerInfo.addCell(new Paragraph("Age", fontstyle_table_heading));

			PdfPCell cell = new PdfPCell(new Paragraph("Plan", fontstyle_table_heading));
			cell.setColspan(3);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(new Color(51, 154, 255));
			cell.setBorderColor(new Color(51, 154, 255));
			CustomerInfo.addCell(cell);

			CustomerInfo.addCell(new Paragraph("Sum Assured", fontstyle_table_heading));

			// Switches the default cell to white, so the data row differs from the blue header.
			// The plan cell sets its own border instead of using the default.
			CustomerInfo.getDefaultCell().setBackgroundColor(Color.white);
			CustomerInfo.addCell(new Paragraph(getScalar("Select NAME_LA from PROJECTION_DETAILS"),
					fontstyle_table_contents));
			CustomerInfo.addCell(new Paragraph(getScalar("Select AGE_LA from PROJECTION_DETAILS"),
					fontstyle_table_contents));

			String sum_assured = getScalar("Select sum_assured from PROJECTION_DETAILS");
			// Guards against a NULL column, which getScalar would return as null rather than "0".
			if (sum_assured == null) {
				sum_assured = "0";
			}
			// Parses the stored value as a double and drops the fraction, so "150000.75" shows as
			// 150000. Non-numeric text throws and ends the whole PDF build.
			int sum_assured_value = Math.round((int) Double.valueOf("" + sum_assured + "").longValue());

			PdfPCell plan_name_cell = new PdfPCell(new Paragraph(getScalar("Select plan_name from PROJECTION_DETAILS"),
					fontstyle_table_contents));
			plan_name_cell.setColspan(3);
			plan_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			plan_name_cell.setBorderColor(new Color(51, 154, 255));
			CustomerInfo.addCell(plan_name_cell);

			CustomerInfo.addCell(new Paragraph("" + sum_assured_value, fontstyle_table_contents));

			document.add(CustomerInfo);

			document.add(blankspace);

			// ready reckoner print

			Paragraph ready_rec = new Paragraph("READY RECKONER", fontstyle_sub_heading);
			ready_rec.setAlignment(Element.ALIGN_CENTER);
			document.add(ready_rec);

			document.add(blankspace);

			// premium table

			PdfPTable rr_premium_table = new PdfPTable(9);

			rr_premium_table.getDefaultCell().setBorderColor(new Color(51, 154, 255));

			rr_premium_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			rr_premium_table.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);

			rr_premium_table.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));

			rr_premium_table.addCell(new Paragraph("Term", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Maturity Age", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Yly", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Hly", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Qly", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Mly", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("S.P", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Year", fontstyle_table_heading));
			rr_premium_table.addCell(new Paragraph("Returns", fontstyle_table_heading));

			String rr_premium_display_sql = "select * from ready_reckoner";

			// get the ready reckoner premium from database

			Cursor get_data_from_ready_reckoner = dbadapter.getTestData(rr_premium_display_sql, 0);

			get_data_from_ready_reckoner.moveToFirst();

			while (!get_data_from_ready_reckoner.isAfterLast()) {

				// Data cells are white; the header cells above were added while the default
				// background was blue.
				rr_premium_table.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
				// Reorders the stored columns for display: term, maturity age, the five premiums,
				// year, then returns.
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(0), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(8), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(1), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(2), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(3), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(4), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(5), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(7), fontstyle_table_contents));
				rr_premium_table
						.addCell(new Paragraph(get_data_from_ready_reckoner.getString(6), fontstyle_table_contents));
				get_data_from_ready_reckoner.moveToNext();
			}

			document.add(rr_premium_table);

			dbadapter.close();

			// Closing the document writes out the finished PDF.
			document.close();

		} catch (Exception e) {
			// this object is created with new, so it has no base context of its own
			Toast.makeText(context, "error", 1).show();

		}

	}
}
