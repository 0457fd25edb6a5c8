/*
 * Builds a PDF report on external storage from rows in the app's local database: a cover image,
 * then funding-requirement and cash-flow projection tables and, when asked, plan-detail and
 * premium-breakup tables. generatepresentation does all of it in one pass, opening the document,
 * writing each section in a fixed order and closing it. getScalar supplies single values such as
 * the client name, agent contact details and tax rate. Multi-row sections read cursors from the
 * instance's dbadapter, while each getScalar call opens its own adapter. The flag_firsttime_run
 * field carries state through the funding loop and is reset at the start of every run.
 */
package telbeno;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.fenlelia.superplans.TestAdapter;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;

public class Cfp_PDF {

	/**
	 * Android context passed to every TestAdapter this class creates, both the one held in
	 * dbadapter and the per-call ones in getScalar.
	 */
	private final Context context;
	/**
	 * Adapter for the multi-row section queries; created once per instance in the constructor.
	 */
	private TestAdapter dbadapter;
	/**
	 * True until the first funding row has been written, so that row does not trigger a subtotal
	 * for previous_year, which still holds 0 at that point.
	 */
	boolean flag_firsttime_run = true;

	public Cfp_PDF(Context context) {
		this.context = context;
		dbadapter = new TestAdapter(this.context);
	}

	/**
	 * Writes the whole report to superplans/CFP_<name>.pdf. nfa_genarate adds the plan details and
	 * premium breakup sections between the cash-flow disclaimer and the closing note. Any
	 * exception that escapes a section ends the run and is only logged at the bottom.
	 */
	public void generatepresentation(boolean nfa_genarate) {
		try {
			// Reset on each call so a second run on the same instance starts the funding table
			// without a leading subtotal row.
			flag_firsttime_run = true;
			// get User name from input table
			String name_la = getScalar("select name from telbeno_nfa_input");
			// create a folder if not exist
			// A File object to represent the filename
			File f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "superplans");
			// If file does not exists, then create it
			if (!f.exists()) {
				// mkdir creates only the last folder, so the external storage root must already
				// exist.
				f.mkdir();
			}
			Document document = new Document(PageSize.A4);
			// An existing file of the same name is overwritten. If the name query fails, getScalar
			// returns "0" and the file becomes CFP_0.pdf.
			PdfWriter.getInstance(document, new FileOutputStream(
					Environment.getExternalStorageDirectory() + File.separator
							+ "superplans" + File.separator + "CFP_" + name_la
							+ ".pdf"));
			// Content can only be added after open; the writer is bound to the document first so
			// that all output goes to the file.
			document.open();

			// The cover image path is sptemplates/<file_name>.png, where file_name is the first
			// row of the wallpaper table; a missing image makes Image.getInstance throw and aborts
			// the whole report.
			String filename = getScalar("select file_name from wallpaper");
			// print cover page
			Image img = Image.getInstance(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "sptemplates"
					+ File.separator
					+ "" + filename + ".png");
			// scaleToFit resizes the image to fit within 530 by 749 points while keeping its
			// aspect ratio.
			img.scaleToFit(530, 749);
			// UNDERLYING draws the image beneath any text that follows instead of beside it.
			img.setAlignment(Image.UNDERLYING);
			document.add(img);

			// FONT STYLES
			Font font_prasentedby = new Font(Font.HELVETICA, 24);
			font_prasentedby.setColor(Color.RED);
			Font font_agentname = new Font(Font.HELVETICA, 18);
			font_agentname.setColor(Color.BLUE);
			Font font_address = new Font(Font.HELVETICA, 11);
			font_address.setColor(Color.BLACK);
			font_address.setStyle(Font.ITALIC);

			Paragraph p = new Paragraph(" ");

			// Twenty-five blank paragraphs are added to the cover page after the image, before the
			// page is ended below.
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);
			document.add(p);

			// Header Footer Set
			// header
			Font headername = new Font(Font.HELVETICA, 14);
			headername.setColor(new Color(03, 76, 144));
			headername.setStyle(Font.BOLD);
			Font headerdesignation = new Font(Font.HELVETICA, 12);
			headerdesignation.setColor(new Color(59, 50, 35));
			headerdesignation.setStyle(Font.ITALIC);
			Font headeremailph = new Font(Font.HELVETICA, 9);
			headeremailph.setColor(new Color(59, 50, 35));
			headeremailph.setStyle(Font.ITALIC);

			// Each agent field comes from the first row of AGENT_DETAILS, and a failed lookup
			// prints as "0". The trailing spaces separate the pieces once they are joined into one
			// header paragraph.
			Paragraph p1 = new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS")+"   ",headername);
			Paragraph p2 = new Paragraph(getScalar("Select AGENT_CODE FROM AGENT_DETAILS")+"   ",headerdesignation);
			Paragraph p3 = new Paragraph(getScalar("Select EMAIL FROM AGENT_DETAILS")+"   ",headeremailph);
			Paragraph p4 = new Paragraph("M:"+getScalar("Select PHONE FROM AGENT_DETAILS")+"   ",headeremailph);
			Paragraph p5 = new Paragraph(getScalar("Select ADDRESS FROM AGENT_DETAILS"),headeremailph);
			Paragraph phe = new Paragraph();
			
			// The header combines name, code, email and phone; the address goes to the footer
			// instead.
			phe.add(p1);
			phe.add(p2);
			phe.add(p3);
			phe.add(p4);
						
			// false turns off page numbering, so the header shows only the agent text.
			HeaderFooter hf = new HeaderFooter(phe, false);
			hf.setAlignment(HeaderFooter.ALIGN_RIGHT);
			hf.setBackgroundColor(new Color(251, 251, 251));
			hf.setBorder(Rectangle.BOTTOM);
			document.setHeader(hf);

			// footer
			HeaderFooter hf1 = new HeaderFooter(p5, false);
			hf1.setAlignment(HeaderFooter.ALIGN_CENTER);
			hf1.setBackgroundColor(new Color(251, 251, 251));
			hf1.setBorder(Rectangle.TOP);
			document.setFooter(hf1);

			// The header and footer were set after the cover page had started, so they take effect
			// from the page opened here and the cover page has neither.
			document.newPage();

			// DOC FORMAT
			// Font
			Font font_heading = new Font(Font.HELVETICA, 14, Font.BOLD);
			font_heading.setColor(Color.BLACK);

			// Font
			Font font_table_column = new Font(Font.HELVETICA, 9, Font.BOLD);
			font_table_column.setColor(Color.WHITE);
			// Font
			Font font_title = new Font(Font.HELVETICA, 12, Font.BOLD);
			font_title.setColor(Color.BLACK);
			font_title.setStyle(Font.ITALIC);
			// Font
			Font font_table_content = new Font(Font.HELVETICA, 8, Font.BOLD);
			font_table_content.setColor(Color.BLACK);
			Font font_text_line = new Font(Font.HELVETICA, 8, Font.NORMAL);
			font_text_line.setColor(Color.BLACK);

			/************** ADD TITLE ***********************/
			PdfPTable header = new PdfPTable(1);
			header.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
			header.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
			header.getDefaultCell().setHorizontalAlignment(
					PdfPCell.ALIGN_CENTER);
			header.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_LEFT);
			header.addCell(new Paragraph(
					"\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"",
					font_title));
			document.add(header);

			// p, the single-space paragraph, is reused as a spacer between sections throughout.
			document.add(p);
			// Line Separator
			document.add(new LineSeparator());
			document.add(p);

			// for FR data
			
			Paragraph p_fr = new Paragraph("FUNDING REQUIREMENT", font_heading);
			p_fr.setAlignment(PdfPCell.ALIGN_CENTER);
			document.add(p_fr);
			
			document.add(p);
			// Four columns. Each detail or subtotal row below adds exactly four cells, because
			// PdfPTable starts a new row after every fourth cell.
			PdfPTable fr = new PdfPTable(4);
			fr.getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			fr.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_CENTER);
			fr.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			// The first row, holding the column titles, repeats at the top of each page if the
			// table breaks across pages.
			fr.setHeaderRows(1);

			fr.addCell(new Paragraph("Year", font_table_column));
			fr.addCell(new Paragraph("Fund Needed", font_table_column));
			fr.addCell(new Paragraph("Source", font_table_column));
			fr.addCell(new Paragraph("Requirement", font_table_column));

			// fundneeded accumulates the amounts for the year being listed, and previous_year
			// holds that year.
			float fundneeded = 0, fund_value;
			int current_year, previous_year = 0;
			// Maturity amounts from telbeno_input and fund_needed values from telbeno_nfa_input
			// are merged into one list sorted by year, so equal years sit together and one running
			// subtotal per year is enough. Column order: 0 amount, 1 year, 2 reference, 3
			// requirement.
			String nfa_data_table = "SELECT * FROM("
					+ "SELECT maturity_amount, maturity_year, reference, requirement, year FROM telbeno_input "
					+ "UNION ALL "
					+ "SELECT fund_needed, maturity_year, reference, requirement, year FROM telbeno_nfa_input"
					+ ") AS T1 ORDER BY maturity_year";

			Cursor nfa_data = dbadapter.getTestData(nfa_data_table, 0);
			nfa_data.moveToFirst();
			while (!(nfa_data.isAfterLast())) {
				try {
					// Example with rows 2030 (100), 2030 (50) and 2035 (200). The first row takes
					// the else branch, clears the flag and sets the total to 100. The second stays
					// in the else branch and raises it to 150. The third sees a new year, writes a
					// 2030 subtotal of 150, then its own row, making the total 200. The 2035
					// subtotal of 200 is written after the loop.
					current_year = Integer.parseInt(nfa_data.getString(1));
					// A subtotal is due only when the year changes after at least one row has been
					// listed.
					if (current_year != previous_year && !(flag_firsttime_run)) {

						// subtotal row for the previous year
						fr.getDefaultCell().setBackgroundColor(
								new Color(51, 154, 255));
						fr.getDefaultCell().setHorizontalAlignment(
								PdfPCell.ALIGN_CENTER);
						fr.addCell(new Paragraph("" + previous_year,
								font_table_column));
						// The cast truncates toward zero, so 150.9 prints as 150.
						fr.addCell(new Paragraph("" + (int) (fundneeded),
								font_table_column));
						fr.addCell(new Paragraph("", font_table_column));
						fr.addCell(new Paragraph("", font_table_column));

						// Reset before the current row's amount is added, so the new year's total
						// starts with this row.
						fundneeded = 0;
						fund_value = Float.parseFloat(nfa_data.getString(0));
						// Detail rows switch the default cell back to white, and the change
						// applies to every later cell until it is set again.
						fr.getDefaultCell().setBackgroundColor(Color.white);
						fr.addCell(new Paragraph("" + current_year,
								font_table_content));
						fr.addCell(new Paragraph(""
								+ (int) (fund_value), font_table_content));
						fr.addCell(new Paragraph(""
								+ nfa_data.getString(2), font_table_content));
						fr.addCell(new Paragraph(""
								+ nfa_data.getString(3), font_table_content));

						fundneeded = fundneeded + fund_value;
						previous_year = current_year;
					} else {
						fund_value = Float.parseFloat(nfa_data.getString(0));
						fr.getDefaultCell().setBackgroundColor(Color.white);
						fr.addCell(new Paragraph("" + current_year,
								font_table_content));
						fr.addCell(new Paragraph(""
								+ (int) (fund_value), font_table_content));
						fr.addCell(new Paragraph(""
								+ nfa_data.getString(2), font_table_content));
						fr.addCell(new Paragraph(""
								+ nfa_data.getString(3), font_table_content));

						fundneeded = fundneeded + fund_value;
						previous_year = current_year;
						flag_firsttime_run = false;
					}
					nfa_data.moveToNext();
				} catch (Exception e) {
					// A row whose year or amount does not parse is skipped; advancing here keeps
					// the loop from retrying the same row forever.
					nfa_data.moveToNext();
				}
			}
			// Closing subtotal for the last year. If no row was listed, it still prints year 0 and
			// amount 0.
			fr.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			fr.getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			fr.addCell(new Paragraph("" + previous_year, font_table_column));
			fr.addCell(new Paragraph("" + (int) (fundneeded),
					font_table_column));
			fr.addCell(new Paragraph("", font_table_column));
			fr.addCell(new Paragraph("", font_table_column));

			document.add(fr);

			// tax from telbeno_nfa_input is used as a percentage; a failed lookup yields "0",
			// which means no rebate.
			float itrebate = Float.parseFloat(getScalar("select tax from telbeno_nfa_input"));
			float total_yly_premium = 0, total_yly_returns = 0, yly_premium, yly_returns;

			document.add(p);
		
			/************** ADD PROJECTION TABLE ***********************/

			Paragraph p_cf = new Paragraph("CASH FLOW PROJECTION", font_heading);
			p_cf.setAlignment(PdfPCell.ALIGN_CENTER);
			document.add(p_cf);

			document.add(p);
			PdfPTable cp = new PdfPTable(5);
			cp.getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			cp.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_CENTER);
			cp.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			cp.setHeaderRows(1);

			cp.addCell(new Paragraph("Year", font_table_column));
			cp.addCell(new Paragraph("Risk Cover", font_table_column));
			cp.addCell(new Paragraph("Acc. Risk Cover", font_table_column));
			cp.addCell(new Paragraph("Yly Premium", font_table_column));
			cp.addCell(new Paragraph("Returns", font_table_column));

			float risk_cover, acc_risk_cover;
			// itrebate is concatenated into the SQL text as a float literal, so tax 30 gives
			// premium*30.0/100. Rows are summed per year, and the loop below reads only columns 0
			// (year), 1, 2, 3 and 8 (summed yly_returns).
			String projection_data_table = "select year, sum(risk_cover), sum(risk_cover_accidental), sum(premium), "
					+ "sum(premium*"
					+ itrebate
					+ "/100), "
					+ "sum((premium-(premium*"
					+ itrebate
					+ "/100))/365), "
					+ "sum(cash_value), sum(loan), sum(yly_returns),"
					+" sum(yly_returns-premium+(premium*"
					+itrebate+"/100))"
					+"from projection_table group by year";
			
			Cursor projection_data = dbadapter.getTestData(
					projection_data_table, 0);
			projection_data.moveToFirst();
			while (!(projection_data.isAfterLast())) {
				try {
					// Math.round followed by the int cast rounds to nearest, so 1234.5 prints as
					// 1235, unlike the truncation in the funding table.
					risk_cover = Math.round(Float.parseFloat(projection_data
							.getString(1)));
					acc_risk_cover = Math.round(Float
							.parseFloat(projection_data.getString(2)));
					yly_premium = Math.round(Float
							.parseFloat(projection_data.getString(3)));
					yly_returns = Math.round(Float
							.parseFloat(projection_data.getString(8)));

					// The totals add up the rounded yearly values, so they match the sums of the
					// printed column.
					total_yly_premium = total_yly_premium + yly_premium;
					total_yly_returns = total_yly_returns + yly_returns;

					cp.getDefaultCell().setBackgroundColor(Color.white);
					cp.addCell(new Paragraph(""
							+ projection_data.getString(0),
							font_table_content));
					cp.addCell(new Paragraph("" + (int) risk_cover,
							font_table_content));
					cp.addCell(new Paragraph("" + (int) acc_risk_cover,
							font_table_content));
					cp.addCell(new Paragraph("" + (int) yly_premium,
							font_table_content));
					cp.addCell(new Paragraph("" + (int) yly_returns,
							font_table_content));

					projection_data.moveToNext();
				} catch (Exception e) {
					// A year whose sums do not parse is skipped and the cursor still advances.
					projection_data.moveToNext();
				}
			}
			cp.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			cp.getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			// Five cells close the table; the two risk columns have no total and show a dash.
			cp.addCell(new Paragraph("Total", font_table_column));
			cp.addCell(new Paragraph("-", font_table_column));
			cp.addCell(new Paragraph("-", font_table_column));
			cp.addCell(new Paragraph("" + (int) total_yly_premium,
					font_table_column));
			cp.addCell(new Paragraph("" + (int) total_yly_returns,
					font_table_column));

			document.add(cp);

			document.add(p);
			// This note sits directly under the projection table and is printed whatever
			// nfa_genarate is.
			PdfPTable disclaimer = new PdfPTable(1);
			disclaimer.getDefaultCell().setHorizontalAlignment(
					PdfPCell.ALIGN_CENTER);
			disclaimer.getDefaultCell().setVerticalAlignment(
					PdfPCell.ALIGN_CENTER);
			disclaimer.getDefaultCell().setBackgroundColor(Color.white);
			disclaimer.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
			disclaimer
					.addCell(new Paragraph(
							"The above illustration includes Risk Cover, Acc. Risk Cover & Premiums from previous investments (If any).",
							font_text_line));

			document.add(disclaimer);

			if (nfa_genarate) {
				/************** ADD PLAN DETAILS ***********************/
				document.add(p);
			
				Paragraph p_pd = new Paragraph("PLAN DETAILS", font_heading);
				p_pd.setAlignment(PdfPCell.ALIGN_CENTER);
				document.add(p_pd);

				document.add(p);
			
				// Eight columns, filled by eight cells for each plan row.
				PdfPTable pd = new PdfPTable(8);
				pd.getDefaultCell().setHorizontalAlignment(
						PdfPCell.ALIGN_CENTER);
				pd.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_CENTER);
				pd.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
				pd.setHeaderRows(1);

				pd.addCell(new Paragraph("Name / Age", font_table_column));
				pd.addCell(new Paragraph("Term / PPT", font_table_column));
				pd.addCell(new Paragraph("Sum Assured", font_table_column));
				pd.addCell(new Paragraph("DAB", font_table_column));
				pd.addCell(new Paragraph("PWB", font_table_column));
				pd.addCell(new Paragraph("TRB", font_table_column));
				pd.addCell(new Paragraph("Premium", font_table_column));
				pd.addCell(new Paragraph("Plan Name", font_table_column));

				// Cells are taken from projection_details by column position: 12 and 16 for name
				// and age, 27 and 28 for term and PPT, 21, 20, 24 and 23 for the numeric columns,
				// 25 for PWB and 26 for the plan name.
				String pd_table = "select * from projection_details";
				Cursor pd_data = dbadapter.getTestData(pd_table, 0);
				pd_data.moveToFirst();
				while (!(pd_data.isAfterLast())) {
					try {
						pd.getDefaultCell().setBackgroundColor(Color.white);
						pd.addCell(new Paragraph(pd_data.getString(12) + " / "
								+ pd_data.getString(16), font_table_content));
						pd.addCell(new Paragraph(pd_data.getString(27) + " / "
								+ pd_data.getString(28), font_table_content));
						pd.addCell(new Paragraph(""
								+ (int) Float.parseFloat(pd_data.getString(21)),
								font_table_content));
						pd.addCell(new Paragraph(""
								+ (int) Float.parseFloat(pd_data.getString(20)),
								font_table_content));

						Paragraph paragraph = null;
						// Only the exact string "1" prints YES and any other value prints NO. A
						// null value throws, so the row is skipped.
						if (pd_data.getString(25).equals("1")) {
							paragraph = new Paragraph("YES", font_table_content);
						} else {
							paragraph = new Paragraph("NO", font_table_content);
						}

						pd.addCell(paragraph);
						pd.addCell(new Paragraph(""
								+ (int) Float.parseFloat(pd_data.getString(24)),
								font_table_content));
						pd.addCell(new Paragraph(""
								+ (int) Float.parseFloat(pd_data.getString(23)),
								font_table_content));
						pd.addCell(new Paragraph(pd_data.getString(26),
								font_table_content));

						pd_data.moveToNext();
					} catch (Exception e) {
						pd_data.moveToNext();
					}

				}
				document.add(pd);

				// premium breakup variables
				float f_yly = 0, f_hly = 0, f_qly = 0, f_mly = 0, f_sp = 0, s_yly = 0, s_hly = 0, s_qly = 0, s_mly = 0, s_sp = 0;
				float total_f_yly = 0, total_f_hly = 0, total_f_qly = 0, total_f_mly = 0, total_f_sp = 0, total_s_yly = 0, total_s_hly = 0, total_s_qly = 0, total_s_mly = 0, total_s_sp = 0;

				document.add(p);
				/************** ADD PREMIUM BREAKUP ***********************/
				
				Paragraph p_pb = new Paragraph("PREMIUM BREAKUP", font_heading);
				p_pb.setAlignment(PdfPCell.ALIGN_CENTER);
				document.add(p_pb);

				document.add(p);
				PdfPTable pb = new PdfPTable(8);
				pb.getDefaultCell()
						.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				pb.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_CENTER);
				pb.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
				pb.setHeaderRows(1);

				pb.addCell(new Paragraph("Name / Age", font_table_column));
				pb.addCell(new Paragraph("Plan", font_table_column));
				pb.addCell(new Paragraph("Premium", font_table_column));
				pb.addCell(new Paragraph("Yly", font_table_column));
				pb.addCell(new Paragraph("Hly", font_table_column));
				pb.addCell(new Paragraph("Qly", font_table_column));
				pb.addCell(new Paragraph("Mly / ECS", font_table_column));
				pb.addCell(new Paragraph("SP", font_table_column));

				String syp_table = "select * from second_year_premium";
				Cursor syp_data = dbadapter.getTestData(syp_table, 0);
				syp_data.moveToFirst();
				// Rewinds the plan cursor, which the plan-details loop left past its last row. The
				// loop is driven by second_year_premium and pairs rows by position, so both tables
				// must list plans in the same order. Once the plan cursor runs out, its reads
				// throw and the remaining rows are skipped.
				pd_data.moveToFirst();

				while (!(syp_data.isAfterLast())) {
					try {
						// projection_details columns 6, 5, 4, 3 and 2 feed the Yly, Hly, Qly, Mly
						// and SP columns in that order, and second_year_premium supplies the same
						// five from columns 0 to 4.
						f_yly = Float.parseFloat(pd_data.getString(6));
						f_hly = Float.parseFloat(pd_data.getString(5));
						f_qly = Float.parseFloat(pd_data.getString(4));
						f_mly = Float.parseFloat(pd_data.getString(3));
						f_sp = Float.parseFloat(pd_data.getString(2));

						s_yly = Float.parseFloat(syp_data.getString(0));
						s_hly = Float.parseFloat(syp_data.getString(1));
						s_qly = Float.parseFloat(syp_data.getString(2));
						s_mly = Float.parseFloat(syp_data.getString(3));
						s_sp = Float.parseFloat(syp_data.getString(4));

						total_f_yly = total_f_yly + f_yly;
						total_f_hly = total_f_hly + f_hly;
						total_f_qly = total_f_qly + f_qly;
						total_f_mly = total_f_mly + f_mly;
						total_f_sp = total_f_sp + f_sp;

						total_s_yly = total_s_yly + s_yly;
						total_s_hly = total_s_hly + s_hly;
						total_s_qly = total_s_qly + s_qly;
						total_s_mly = total_s_mly + s_mly;
						total_s_sp = total_s_sp + s_sp;

						pb.getDefaultCell().setBackgroundColor(Color.white);
						PdfPCell cell_age = new PdfPCell(new Phrase(
								new Paragraph(pd_data.getString(12) + " / "
										+ pd_data.getString(16),
										font_table_content)));
						// The name and plan cells each span two rows, so every plan takes two
						// table rows. Row one holds these two cells, "First year" and five
						// amounts, eight cells in all. Row two fills only the remaining six
						// columns with "Subsequent year" and five amounts.
						cell_age.setRowspan(2);
						cell_age.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
						cell_age.setVerticalAlignment(PdfPCell.ALIGN_CENTER);
						PdfPCell cell_plan = new PdfPCell(new Phrase(
								new Paragraph(pd_data.getString(0),
										font_table_content)));
						cell_plan.setRowspan(2);
						cell_plan.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
						cell_plan.setVerticalAlignment(PdfPCell.ALIGN_CENTER);

						pb.addCell(cell_age);
						pb.addCell(cell_plan);
						pb.addCell(new Paragraph("First year",
								font_table_content));
						pb.addCell(new Paragraph("" + (int) f_yly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) f_hly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) f_qly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) f_mly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) f_sp,
								font_table_content));
						pb.addCell(new Paragraph("Subsequent year",
								font_table_content));
						pb.addCell(new Paragraph("" + (int) s_yly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) s_hly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) s_qly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) s_mly,
								font_table_content));
						pb.addCell(new Paragraph("" + (int) s_sp,
								font_table_content));

						pd_data.moveToNext();
						syp_data.moveToNext();

					} catch (Exception e) {
						pd_data.moveToNext();
						syp_data.moveToNext();
					}

				}

				PdfPCell cell_first = new PdfPCell(new Phrase(new Paragraph(
						"Total (First year)", font_table_column)));
				// Colspan 3 covers the Name, Plan and Premium columns, so the label plus five
				// totals makes exactly eight cells per total row.
				cell_first.setColspan(3);
				cell_first.setBackgroundColor(new Color(51, 154, 255));
				cell_first.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				PdfPCell cell_second = new PdfPCell(new Phrase(new Paragraph(
						"Total (Subsequent year)", font_table_column)));
				cell_second.setColspan(3);
				cell_second.setBackgroundColor(new Color(51, 154, 255));
				cell_second.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

				// This default applies only to the plain total cells added through a Paragraph.
				// The spanning label cells are PdfPCell objects added as they are, so they carry
				// their own background.
				pb.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
				pb.getDefaultCell().setHorizontalAlignment(
						PdfPCell.ALIGN_CENTER);

				pb.addCell(cell_first);
				pb.addCell(new Paragraph("" + (int) total_f_yly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_f_hly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_f_qly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_f_mly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_f_sp,
						font_table_column));
				pb.addCell(cell_second);
				pb.addCell(new Paragraph("" + (int) total_s_yly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_s_hly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_s_qly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_s_mly,
						font_table_column));
				pb.addCell(new Paragraph("" + (int) total_s_sp,
						font_table_column));

				document.add(pb);

				document.add(p);
				document.add(p);
			}

			// The closing note is added whether or not the plan sections were written.
			PdfPTable disclaimers = new PdfPTable(1);
			disclaimers.getDefaultCell().setHorizontalAlignment(
					PdfPCell.ALIGN_CENTER);
			disclaimers.getDefaultCell().setVerticalAlignment(
					PdfPCell.ALIGN_CENTER);
			disclaimers.getDefaultCell().setBackgroundColor(Color.white);
			disclaimers.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
			disclaimers
					.addCell(new Paragraph(
							"Note: The figures present in the entire illustration are indicative and only for the purpose of understanding the possible benefits from the proposed insurance plan(s). The benefits are not guranteed and the actual benefit may depend on the future performance of the insurance company.",
							font_text_line));

			document.add(disclaimers);

			// close writes the remaining content and finishes the file; it is reached only when
			// every step above succeeded.
			document.close();

		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null", so Log.e always receives a
			// string.
			Log.e("error pdf", String.valueOf(e.getMessage()));
		}

	}
	
	/**
	 * Returns column 0 of the first row of sqlString as a string, or "0" when anything fails. For
	 * example, an empty result leaves the cursor unpositioned, so getString throws and "0" is
	 * returned. Each call builds its own adapter, calls createDatabase and open on it, and closes
	 * it on both paths.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(context);
		mDbH.createDatabase();
		mDbH.open();
		Cursor c = mDbH.getTestData(sqlString, 0);
		try {
			c.moveToFirst();
			mDbH.close();
			return c.getString(0);
		} catch (Exception e) {
			mDbH.close();
			return "0";
		}
	}

}
