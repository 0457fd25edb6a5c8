/*
 * Builds a multi-page pension presentation PDF from the app's SQLite tables and writes it to the
 * superplans folder on external storage, named after the life insured. generatepresentation runs
 * the whole job in one pass: cover image, an agent header and address footer, customer details,
 * two projection tables, an optional IRR line, a disclaimer, an optional agent-copy page with plan
 * and medical requirement tables, and one detail page per flagged plan. Most single values come
 * through getScalar, which reads the first column of the first row, while row-wise data comes from
 * cursors returned by the adapter's getTestData. The premium-term and retirement tables share one
 * cursor, so the second table resumes at the row where the first one stopped. getIRR re-reads the
 * grouped yearly cash flows and solves for the rate with Newton's method.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds one database adapter for its lifetime; every query in generatepresentation, getScalar and
 * getIRR goes through that adapter's getTestData(sql, 0).
 */
public class PensionPlanPdfGenerate {

	private TestAdapter dbadapter;
	private final Context context;

	/**
	 * Creates the adapter from the given context, so an instance can query as soon as it is built.
	 */
	public PensionPlanPdfGenerate(Context context) {
		this.context = context;
		dbadapter = new TestAdapter(this.context);
	}

	/**
	 * Everything runs inside one try block: any exception, such as a missing template image or a
	 * non-numeric value, stops generation at that point and is only logged. The PDF writer is
	 * bound to the output stream before document.open(), and content can only be added after open.
	 * Two cursors opened near the start stay open until the end, because later sections keep
	 * reading from the rows where earlier sections left them.
	 */
	public void generatepresentation() {
		try {
			// The life insured's name becomes the output file name, so a second run for the same
			// name writes over the earlier file.
			String name_la = getScalar("select name_la from projection_details");
			File folder = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "superplans");
			// mkdir creates a single folder level, which is enough here because the parent is the
			// external storage root.
			if (!folder.exists()) {
				folder.mkdir();
			}

			Document document = new Document(PageSize.A4);
			PdfWriter.getInstance(document, new FileOutputStream(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "superplans"
					+ File.separator + name_la + ".pdf"));
			document.open();

			// Names the cover wallpaper; the image is loaded from the sptemplates folder as that
			// name plus .png.
			String filename = getScalar("select file_name from wallpaper");

			// cover page wallpaper
			Image img = Image.getInstance(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "sptemplates"
					+ File.separator + filename + ".png");
			// scaleToFit shrinks or grows the image to fit inside 530 by 749 points and keeps its
			// aspect ratio; UNDERLYING puts it behind the text that follows.
			img.scaleToFit(530, 749);
			img.setAlignment(Image.UNDERLYING);
			document.add(img);

			// font info object
			Font fontstyle_for_presented_by_header = new Font(Font.HELVETICA,
					18);
			fontstyle_for_presented_by_header.setColor(Color.RED);
			// These four cover fonts are created and never used below; the cover carries only the
			// image and the spacing.
			Font fontstyle_for_presented_by_name = new Font(Font.HELVETICA, 24);
			fontstyle_for_presented_by_name.setColor(Color.BLUE);
			Font fontstyle_for_presented_by_body_content = new Font(
					Font.HELVETICA, 11);
			fontstyle_for_presented_by_body_content.setColor(Color.BLACK);
			Font fontstyle_for_address = new Font(Font.HELVETICA, 11);
			fontstyle_for_address.setColor(Color.BLACK);
			fontstyle_for_address.setStyle(Font.ITALIC);
			Paragraph blankspace = new Paragraph(" ");

			// space between header and title
			document.add(blankspace);
			// The image sits under the text rather than taking up flow space, so these 25 blank
			// paragraphs are the only thing that pushes the page-two content off the cover page.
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

			// ******** start print header and footer for entire document
			// font
			Font headername = new Font(Font.HELVETICA, 14);
			// Header fonts: bold 14 pt for the agent name, italic 12 pt for the code, and italic 9
			// pt for email, phone and address.
			headername.setColor(new Color(3, 76, 144));
			headername.setStyle(Font.BOLD);

			Font headerdesignation = new Font(Font.HELVETICA, 12);
			headerdesignation.setColor(new Color(59, 50, 35));
			headerdesignation.setStyle(Font.ITALIC);

			Font headeremailph = new Font(Font.HELVETICA, 9);
			headeremailph.setColor(new Color(59, 50, 35));
			headeremailph.setStyle(Font.ITALIC);

			// agent details from the db

			Paragraph p1 = new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS") + "   ",
					headername);

			// Each agent value is a separate query; when a query throws, getScalar supplies "0"
			// and that text is printed in the header.
			Paragraph p2 = new Paragraph(getScalar("Select AGENT_CODE FROM AGENT_DETAILS") + "   ",
					headerdesignation);

			Paragraph p3 = new Paragraph(getScalar("Select EMAIL FROM AGENT_DETAILS") + "   ",
					headeremailph);

			Paragraph p4 = new Paragraph("M:"
					+ getScalar("Select PHONE FROM AGENT_DETAILS") + "   ",
					headeremailph);

			Paragraph p5 = new Paragraph(getScalar("Select ADDRESS FROM AGENT_DETAILS"),
					headeremailph);

			// Only p1 to p4 go into the header; p5, the address, is used alone as the footer
			// below.
			Paragraph headerparagraph = new Paragraph();
			headerparagraph.add(p1);
			headerparagraph.add(p2);
			headerparagraph.add(p3);
			headerparagraph.add(p4);
			// The false argument turns off page numbering in the header. Because header and footer
			// are set after the cover content, they appear from the next page on, not on the
			// cover.
			HeaderFooter hf = new HeaderFooter(headerparagraph, false);
			hf.setAlignment(Element.ALIGN_RIGHT);
			hf.setBackgroundColor(new Color(251, 251, 251));
			hf.setBorder(Rectangle.BOTTOM);
			document.setHeader(hf);

			// footer
			HeaderFooter hf1 = new HeaderFooter(p5, false);
			hf1.setAlignment(Element.ALIGN_CENTER);
			hf1.setBackgroundColor(new Color(251, 251, 251));
			hf1.setBorder(Rectangle.TOP);
			document.setFooter(hf1);

			// ****** end print header and footer for entire document
			// second page start
			document.newPage();

			// fonts list
			Font fontstyle_heading = new Font(Font.HELVETICA, 18);
			fontstyle_heading.setColor(Color.RED);

			Font fontstyle_sub_heading = new Font(Font.HELVETICA, 14,
					Font.BOLD);

			Font fontstyle_table_heading = new Font(Font.HELVETICA, 9,
					Font.BOLD);
			fontstyle_table_heading.setColor(Color.WHITE);
			Font fontstyle_heading_quote = new Font(Font.HELVETICA, 12,
					Font.BOLD);
			fontstyle_heading_quote.setColor(Color.BLACK);
			fontstyle_heading_quote.setStyle(Font.ITALIC);

			Font fontstyle_table_contents = new Font(Font.HELVETICA, 8,
					Font.BOLD);
			fontstyle_table_contents.setColor(Color.BLACK);

			Font fontstyle_String_text = new Font(Font.HELVETICA, 8,
					Font.NORMAL);
			fontstyle_String_text.setColor(Color.BLACK);

			// quote

			PdfPTable header = new PdfPTable(1);

			header.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
			header.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			header.getDefaultCell().setVerticalAlignment(Element.ALIGN_LEFT);

			header.addCell(new Paragraph(
					"\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"",
					fontstyle_heading_quote));

			document.add(header);
			document.add(blankspace);

			// ruler
			document.add(new LineSeparator());
			// BENEFIT PROJECTIONS
			Paragraph subheading = new Paragraph("BENEFIT PROJECTIONS",
					fontstyle_sub_heading);
			subheading.setAlignment(Element.ALIGN_CENTER);
			document.add(subheading);
			document.add(blankspace);

			// Customer Info
			PdfPTable CustomerInfo = new PdfPTable(4);
			// addCell with a Paragraph copies the default cell's settings at the moment of the
			// call, so every header cell added below comes out blue.
			CustomerInfo.getDefaultCell().setHorizontalAlignment(
					Element.ALIGN_CENTER);
			CustomerInfo.getDefaultCell().setVerticalAlignment(
					Element.ALIGN_CENTER);
			CustomerInfo.getDefaultCell()
					.setBorderColor(new Color(51, 154, 255));
			CustomerInfo.getDefaultCell().setBackgroundColor(
					new Color(51, 154, 255));

			// Header
			CustomerInfo.addCell(new Paragraph("Life Insured",
					fontstyle_table_heading));
			CustomerInfo.addCell(new Paragraph("Age", fontstyle_table_heading));
			CustomerInfo.addCell(new Paragraph("Proposer Name",
					fontstyle_table_heading));
			CustomerInfo.addCell(new Paragraph("Age", fontstyle_table_heading));

			// ROWS

			CustomerInfo.getDefaultCell().setBackgroundColor(Color.white);

			// Each column is a separate query on PROJECTION_DETAILS, and each returns only the
			// first row's value.
			CustomerInfo.addCell(new Paragraph(getScalar("Select NAME_LA from PROJECTION_DETAILS"),

			fontstyle_table_contents));
			CustomerInfo.addCell(new Paragraph(getScalar("Select AGE_LA from PROJECTION_DETAILS"),
					fontstyle_table_contents));
			CustomerInfo.addCell(new Paragraph(getScalar("Select NAME_PROPOSER from PROJECTION_DETAILS"),
			fontstyle_table_contents));
			CustomerInfo.addCell(new Paragraph(getScalar("Select AGE_PROPOSER from PROJECTION_DETAILS"),
					fontstyle_table_contents));

			// table end
			document.add(CustomerInfo);
			document.add(blankspace);

			Paragraph subheading1 = new Paragraph(
					"PROJECTIONS DURING PREMIUM PAYING TERM",
					fontstyle_sub_heading);
			subheading1.setAlignment(Element.ALIGN_CENTER);

			document.add(subheading1);
			document.add(blankspace);

			// The tax slab percentage is parsed as a float, so its text in the SQL below reads
			// like "20.0", which gives premium*20.0/100.
			float itrebate = Float.parseFloat(getScalar("select tax_slab from projection_details"));
			int start_age = Integer.parseInt(getScalar("select age_la from store_current_quote"));
			int start_term = Integer.parseInt(getScalar("select term from store_current_quote"));
			// The age at which retirement returns begin. With start age 30 and term 20 this is 50:
			// grouped rows for ages 30 to 49 go to the premium-term table, and the row for 50
			// starts the retirement table.
			int returns_start_age = start_age + start_term;
			// Groups projection_table by age. Columns are: 0 age, 1 risk cover, 2 accidental
			// cover, 3 premium, 4 premium times slab percent, 5 net premium per day, 6 cash value,
			// 7 loan, 8 yearly returns, 9 returns minus premium plus the slab share. The tables
			// below read only 0 to 4 and 6 to 8.
			String projection_table_sql = "select age, sum(risk_cover), sum(risk_cover_accidental), sum(premium), sum(premium*"+ itrebate + "/100), sum((premium-(premium*"+ itrebate + "/100))/365), sum(cash_value), sum(loan), sum(yly_returns), sum(yly_returns-premium+(premium*"+ itrebate + "/100))from projection_table group by age";
			// The number of distinct ages equals the number of grouped rows, so it bounds how far
			// both projection loops advance the shared cursor.
			int count_distinct_age = Integer.parseInt(getScalar("select count(distinct age) from PROJECTION_TABLE"));
			String projection_details_sql = "select * from PROJECTION_DETAILS";
			Cursor get_data_from_projection_table = dbadapter.getTestData(projection_table_sql, 0);
			get_data_from_projection_table.moveToFirst();
			// This cursor is parked on its first row here and is read only later, by the
			// agent-copy loop, so nothing in between may move it.
			Cursor get_data_from_projection_details = dbadapter.getTestData(projection_details_sql, 0);
			get_data_from_projection_details.moveToFirst();
			
			PdfPTable ProjTable = new PdfPTable(9);
			ProjTable.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			ProjTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			ProjTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
			ProjTable.getDefaultCell().setBorderColor(new Color(51, 154, 255));
			ProjTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

			// Header
			ProjTable.addCell(new Paragraph("Age", fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Risk Cover",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Acc. Risk Cover",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Yly Premium",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Tax Saved",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Cash Value",
					fontstyle_table_heading));
			ProjTable
					.addCell(new Paragraph("Loan Value", fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Yly Returns",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("Cash Flow",
					fontstyle_table_heading));
			// Counts the rows written to the premium-term table; the retirement loop then starts
			// its index at this count so both loops together cover the grouped rows exactly once.
			int term_counter=0;
			// tax_saved starts at 0 because it is assigned only when the slab is 5, 20 or 30; for
			// any other slab the first table shows 0 tax saved in every row.
			float risk_cover, acc_risk_cover, yly_premium, tax_saved=0, cash_value, loan_value, yly_returns; 
			float cash_flow,total_yly_premium=0,total_yly_returns=0,total_tax_saved=0,total_cash_flow=0;
			for (int i = 0; i < count_distinct_age; i++) {
				
				int current_age = Integer.parseInt(get_data_from_projection_table.getString(0));
				// On the first row whose age equals returns_start_age the loop breaks without
				// calling moveToNext, so the cursor stays on that row for the retirement loop.
				if(!(current_age == returns_start_age)){
				
				term_counter++;
				// Rows are striped by index: even rows white, odd rows a very light grey.
				if (i % 2 == 0) {
					ProjTable.getDefaultCell().setBackgroundColor(Color.white);
				} else {
					ProjTable.getDefaultCell().setBackgroundColor(
							new Color(252, 252, 252));
				}

				// Each amount is rounded to the nearest whole number before it is summed or
				// printed, so the totals are sums of already-rounded values.
				risk_cover=Math.round(Float.parseFloat(get_data_from_projection_table.getString(1)));
				acc_risk_cover=Math.round(Float.parseFloat(get_data_from_projection_table.getString(2)));
				yly_premium=Math.round(Float.parseFloat(get_data_from_projection_table.getString(3)));
				cash_value=Math.round(Float.parseFloat(get_data_from_projection_table.getString(6)));
				loan_value=Math.round(Float.parseFloat(get_data_from_projection_table.getString(7)));
				yly_returns=Math.round(Float.parseFloat(get_data_from_projection_table.getString(8)));
				if(itrebate == ((float) 5.0)){
					// Column 4 is truncated to an int before the comparison. At slab 5, a computed
					// 9000 is shown as 7500, and 6000 is shown as 6000.
					if((int)Float.parseFloat(get_data_from_projection_table.getString(4))>7500){
					tax_saved = 7500;
					}
					else
					{
						tax_saved = (int)Float.parseFloat(get_data_from_projection_table.getString(4));
					}
				}
				// Slab 20 caps the shown saving at 30000: a column-4 value of 40000.7 truncates to
				// 40000, which exceeds 30000, so 30000 is used; 12500.9 shows as 12500.
				if(itrebate == ((float) 20.0)){
					if((int)Float.parseFloat(get_data_from_projection_table.getString(4))>30000){
					tax_saved = 30000;
					}
					else
					{
						tax_saved = (int)Float.parseFloat(get_data_from_projection_table.getString(4));
					}
				}
				// Slab 30 caps the saving at 45000 in the same way.
				if(itrebate == ((float) 30.0)){
					if((int)Float.parseFloat(get_data_from_projection_table.getString(4))>45000){
					tax_saved = 45000;
					}
					else
					{
						tax_saved = (int)Float.parseFloat(get_data_from_projection_table.getString(4));
					}
				}
				// Net yearly cash flow, truncated to an int. Example: returns 0, tax saved 7500,
				// premium 50000 gives 0 + 7500 − 50000 = −42500.
				cash_flow=(int)( yly_returns + tax_saved  - yly_premium);
				
				total_yly_premium+=yly_premium;
				total_tax_saved+=tax_saved;
				total_yly_returns+=yly_returns;
				// The running total is rebuilt from the three running sums on every row, so after
				// the last row it equals total returns plus total tax saved minus total premium.
				total_cash_flow=total_yly_returns+total_tax_saved-total_yly_premium;
				
				// ROWS

				
				ProjTable.addCell(new Paragraph(get_data_from_projection_table.getString(0).
						replaceAll("\\.0*$", ""),
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) risk_cover+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) acc_risk_cover+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) yly_premium+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) tax_saved+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) cash_value+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) loan_value+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) yly_returns+"",
						fontstyle_table_contents));
				ProjTable.addCell(new Paragraph((int) cash_flow+"",
						fontstyle_table_contents));
				get_data_from_projection_table.moveToNext();
				
				}
				else
				{
					break;
				}
			}


			// Back to the blue heading style for the totals row; Risk Cover, Acc. Risk Cover, Cash
			// Value and Loan Value get "-" because they are not summed.
			ProjTable.getDefaultCell().setBackgroundColor(
					new Color(51, 154, 255));
			ProjTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			
			ProjTable.getDefaultCell().setBorderColor(new Color(51, 154, 255));
			ProjTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			
			ProjTable.addCell(new Paragraph("Total",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph((int) total_yly_premium+"",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph((int) total_tax_saved+"",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph((int) total_yly_returns+"",
					fontstyle_table_heading));
			ProjTable.addCell(new Paragraph((int) total_cash_flow+"",
					fontstyle_table_heading));

			document.add(ProjTable);
			document.add(blankspace);
			document.add(blankspace);

			
			Paragraph subheading2 = new Paragraph(
					"PROJECTIONS DURING RETIREMENT PERIOD",
					fontstyle_sub_heading);
			subheading2.setAlignment(Element.ALIGN_CENTER);

			document.add(subheading2);
			document.add(blankspace);
			
			// The retirement table uses the same nine columns and styling as the premium-term
			// table, with separate totals.
			PdfPTable ProjTable2 = new PdfPTable(9);
			ProjTable2.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			ProjTable2.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			ProjTable2.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
			ProjTable2.getDefaultCell().setBorderColor(new Color(51, 154, 255));
			ProjTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

			// Header
			ProjTable2.addCell(new Paragraph("Age", fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Risk Cover",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Acc. Risk Cover",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Yly Premium",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Tax Saved",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Cash Value",
					fontstyle_table_heading));
			ProjTable2
					.addCell(new Paragraph("Loan Value", fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Yly Returns",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("Cash Flow",
					fontstyle_table_heading));
			
			// Fresh totals, so the retirement footer sums only retirement rows; tax_saved,
			// however, still holds its last value from the first table.
			float  total_yly_premium1=0,total_yly_returns1=0,total_tax_saved1=0,total_cash_flow1=0;
			
			// Starts at term_counter and reads from wherever the shared cursor was left. If the
			// first loop ran through every row without meeting returns_start_age, i already equals
			// count_distinct_age and this table gets no data rows.
			for (int i = term_counter; i < count_distinct_age; i++) {
				
				Log.e("term_counter", term_counter+"");
				term_counter++;
				// Striping uses the overall row index, so the alternating colours continue the
				// parity of the first table rather than restarting at white.
				if (i % 2 == 0) {
					ProjTable2.getDefaultCell().setBackgroundColor(Color.white);
				} else {
					ProjTable2.getDefaultCell().setBackgroundColor(
							new Color(252, 252, 252));
				}
				Log.e("count_distinct_age", count_distinct_age+"");
				Log.e("returns_start_age", returns_start_age+"");
				
				risk_cover=Math.round(Float.parseFloat(get_data_from_projection_table.getString(1)));
				acc_risk_cover=Math.round(Float.parseFloat(get_data_from_projection_table.getString(2)));
				yly_premium=Math.round(Float.parseFloat(get_data_from_projection_table.getString(3)));
				cash_value=Math.round(Float.parseFloat(get_data_from_projection_table.getString(6)));
				loan_value=Math.round(Float.parseFloat(get_data_from_projection_table.getString(7)));
				yly_returns=Math.round(Float.parseFloat(get_data_from_projection_table.getString(8)));
				Log.e("risk_cover", risk_cover+"");
				// The retirement table tests the same slab values as the premium table. A slab
				// matching none keeps tax_saved from the last row of the first table.
				if(itrebate == ((float) 5.0)){
					if((int)Float.parseFloat(get_data_from_projection_table.getString(4))>7500){
					tax_saved = 7500;
					}
					else
					{
						tax_saved = (int)Float.parseFloat(get_data_from_projection_table.getString(4));
					}
				}
				if(itrebate == ((float) 20.0)){
					if((int)Float.parseFloat(get_data_from_projection_table.getString(4))>30000){
					tax_saved = 30000;
					}
					else
					{
						tax_saved = (int)Float.parseFloat(get_data_from_projection_table.getString(4));
					}
				}
				if(itrebate == ((float) 30.0)){
					if((int)Float.parseFloat(get_data_from_projection_table.getString(4))>45000){
					tax_saved = 45000;
					}
					else
					{
						tax_saved = (int)Float.parseFloat(get_data_from_projection_table.getString(4));
					}
				}
				
				// Same truncated yearly cash flow as in the premium-term table.
				cash_flow=(int) (yly_returns + tax_saved  - yly_premium);
				
				total_yly_premium1+=yly_premium;
				total_tax_saved1+=tax_saved;
				total_yly_returns1+=yly_returns;
				total_cash_flow1=total_yly_returns1+total_tax_saved1-total_yly_premium1;
				
				// ROWS

				
				ProjTable2.addCell(new Paragraph(get_data_from_projection_table.getString(0).replaceAll("\\.0*$", ""),

				fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) risk_cover+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) acc_risk_cover+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) yly_premium+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) tax_saved+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) cash_value+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) loan_value+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) yly_returns+"",
						fontstyle_table_contents));
				ProjTable2.addCell(new Paragraph((int) cash_flow+"",
						fontstyle_table_contents));
				get_data_from_projection_table.moveToNext();
				
			}

			ProjTable2.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
			ProjTable2.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			
			ProjTable2.getDefaultCell().setBorderColor(new Color(51, 154, 255));
			ProjTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			
			ProjTable2.addCell(new Paragraph("Total",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph((int) total_yly_premium1+"",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph((int) total_tax_saved1+"",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph("-",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph((int) total_yly_returns1+"",
					fontstyle_table_heading));
			ProjTable2.addCell(new Paragraph((int) total_cash_flow1+"",
					fontstyle_table_heading));

			document.add(ProjTable2);
			document.add(blankspace);
			
			// The WHERE clause returns 1 when the IRR flag is set; otherwise no row exists,
			// getScalar falls back to "0", and the IRR line is skipped.
			int irr_value = Integer.parseInt(getScalar("select irr from store_current_quote where irr=1"));
			if(irr_value==1)
			{
			// The slab goes in as text, for example "20.0", so getIRR builds the same net
			// cash-flow expression as column 9 above. The percentage is rounded to a whole number
			// and printed with a fixed ".00%": 7.6 becomes "8.00%".
			double irr=Math.round(getIRR(count_distinct_age, String.valueOf(itrebate)));
			Paragraph irr_paragraph = new Paragraph("Internal Return Rate: "+(int)irr+".00%", fontstyle_String_text);
			irr_paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(irr_paragraph);	
			document.add(blankspace);
			}
			
			Paragraph disclaimers = new Paragraph("Note: The figures present in the entire illustration are indicative and only for the purpose of understanding the possible benefits from the proposed insurance plan(s). The benefits are not guranteed and the actual benefit may depend on the future performance of the insurance company.", fontstyle_String_text);
			disclaimers.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(disclaimers);	

			// The same flag pattern as the IRR check: 1 when the agent copy is requested,
			// otherwise the "0" fallback skips the whole agent-copy section.
			int agent_copy = Integer.parseInt(getScalar("select agent_copy from store_current_quote where agent_copy=1"));
			if(agent_copy==1)
			{
			document.newPage();
		
			Paragraph agent_copy_heading = new Paragraph("AGENT COPY", fontstyle_sub_heading);
			agent_copy_heading.setAlignment(Element.ALIGN_CENTER);
			document.add(agent_copy_heading);
			document.add(blankspace);
			// Eleven columns: the plan cell spans 3, Term / PPT takes 1, Premium spans 2, and Risk
			// Cover, D.A.B, C.I.R, T.R.B and P.W.B take one each, so 3 + 1 + 2 + 5 = 11.
			PdfPTable PlanDetails = new PdfPTable(11);
			PlanDetails.getDefaultCell().setBorderColor(new Color(51, 154, 255));
			PlanDetails.getDefaultCell().setHorizontalAlignment(
					Element.ALIGN_CENTER);
			PlanDetails.getDefaultCell().setVerticalAlignment(
					Element.ALIGN_CENTER);
			PlanDetails.getDefaultCell().setBackgroundColor(
					new Color(51, 154, 255));

			PdfPCell cell = new PdfPCell(new Paragraph("Plan (DOC)",
					fontstyle_table_heading));
			cell.setColspan(3);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			cell.setBackgroundColor(new Color(51, 154, 255));
			cell.setBorderColor(new Color(51, 154, 255));

			PlanDetails.addCell(cell);

			PlanDetails.addCell(new Paragraph("Term / PPT",
					fontstyle_table_heading));
			PdfPCell premiumcell = new PdfPCell(new Paragraph(
					"Premium", fontstyle_table_heading));
			premiumcell.setColspan(2);
			premiumcell.setBorderColor(new Color(51, 154, 255));
			premiumcell.setBackgroundColor(new Color(51, 154, 255));
			premiumcell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

			PlanDetails.addCell(premiumcell);
			PlanDetails.addCell(new Paragraph("Risk Cover",
					fontstyle_table_heading));
			PlanDetails.addCell(new Paragraph("D.A.B",
					fontstyle_table_heading));
			PlanDetails.addCell(new Paragraph("C.I.R",
					fontstyle_table_heading));
			PlanDetails.addCell(new Paragraph("T.R.B",
					fontstyle_table_heading));
			PlanDetails.addCell(new Paragraph("P.W.B",
					fontstyle_table_heading));

			// The row count bounds the loop, which walks the details cursor left on its first row
			// earlier.
			int count_rows_in_proj_details = Integer.parseInt(getScalar("select count(*) from Projection_DETAILS"));
			float premium, riskcover, dab, cir, trb, total_premium = 0, total_riskcover = 0, total_cir = 0, total_trb = 0, total_dab = 0;
			String mode;
			
			for (int i = 0; i < count_rows_in_proj_details; i++) {
				// Fixed column positions in PROJECTION_DETAILS: 23 premium, 21 risk cover, 20
				// D.A.B, 19 C.I.R, 24 T.R.B, 22 payment mode, 25 P.W.B flag, 26 plan name, 27
				// term, 28 premium paying term.
				premium = Float.parseFloat(get_data_from_projection_details.getString(23));
				riskcover = Float.parseFloat(get_data_from_projection_details.getString(21));
				dab = Float.parseFloat(get_data_from_projection_details.getString(20));
				cir = Float.parseFloat(get_data_from_projection_details.getString(19));
				trb = Float.parseFloat(get_data_from_projection_details.getString(24));
				premium=Math.round(premium);
				riskcover=Math.round(riskcover);
				dab=Math.round(dab);
				cir=Math.round(cir);
				trb=Math.round(trb);

				total_premium += premium;
				total_riskcover += riskcover;
				total_dab += dab;
				total_cir += cir;
				total_trb += trb;

				PlanDetails.getDefaultCell().setBackgroundColor(
						new Color(255, 255, 255));

				// Maps the payment mode text to a short label printed after the premium, such as
				// "12000(Yly)"; any text not listed, including a null column, ends in "SP" unless
				// equals throws first.
				if (get_data_from_projection_details.getString(22).equals("YEARLY"))
					mode = "Yly";
				else if (get_data_from_projection_details.getString(22).equals("HALF YEARLY"))
					mode = "Hly";
				else if (get_data_from_projection_details.getString(22).equals("QUARTERLY"))
					mode = "Qly";
				else if (get_data_from_projection_details.getString(22).equals("ECS / SSS"))
					mode = "Ecs";
				else
					mode = "SP";

				// Looks up the quotation date by plan name; the plan cell prints as "name (date)",
				// or "name (0)" when the lookup throws.
				String doc_sql = "select quotation_date from store_current_quote where plan_name='"
						+ get_data_from_projection_details.getString(26) + "'";
				String doc = getScalar(doc_sql);

				PdfPCell plan_name_cell = new PdfPCell(new Paragraph(
						get_data_from_projection_details.getString(26) + " (" + doc
								+ ")", fontstyle_table_contents));
				plan_name_cell.setColspan(3);
				plan_name_cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				plan_name_cell.setBorderColor(new Color(51, 154, 255));
				PlanDetails.addCell(plan_name_cell);

				String term1 = get_data_from_projection_details.getString(27);
				String ppt1 = get_data_from_projection_details.getString(28);
				// A null term or premium paying term prints as "-", so a missing value shows as "-
				// / 10" rather than "null / 10".
				if (get_data_from_projection_details.getString(27) == null)
					term1 = "-";
				if (get_data_from_projection_details.getString(28) == null)
					ppt1 = "-";

				PlanDetails.addCell(new Paragraph(term1 + " / " + ppt1,
						fontstyle_table_contents));

				PdfPCell premiumdatacell = new PdfPCell(new Paragraph(
						(int) premium + "(" + mode + ")", fontstyle_table_contents));
				premiumdatacell.setColspan(2);
				premiumdatacell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				premiumdatacell.setBorderColor(new Color(51, 154, 255));

				PlanDetails.addCell(premiumdatacell);
				PlanDetails.addCell(new Paragraph((int) riskcover+"",
						fontstyle_table_contents));
				PlanDetails.addCell(new Paragraph((int) dab+"",
						fontstyle_table_contents));
				PlanDetails.addCell(new Paragraph((int) cir+"",
						fontstyle_table_contents));
				PlanDetails.addCell(new Paragraph((int) trb+"",
						fontstyle_table_contents));

				// A P.W.B amount of exactly zero prints NO; any other number prints YES.
				if (Float.parseFloat(get_data_from_projection_details.getString(25)) == 0.0f) {
					PlanDetails.addCell(new Paragraph("NO",
							fontstyle_table_contents));
				} else {
					PlanDetails.addCell(new Paragraph("YES",
							fontstyle_table_contents));
				}
				get_data_from_projection_details.moveToNext();
			}

			// Totals row: term and P.W.B get "-", and the other amounts are sums of the rounded
			// per-plan values.
			PlanDetails.getDefaultCell().setBackgroundColor(
					new Color(252, 252, 252));

			PdfPCell celltotal = new PdfPCell(new Paragraph("Total",
					fontstyle_table_contents));
			celltotal.setBorderColor(new Color(51, 154, 255));
			celltotal.setBackgroundColor(new Color(252, 252, 252));
			celltotal.setColspan(3);
			celltotal.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

			PlanDetails.addCell(celltotal);
			PlanDetails.addCell(new Paragraph("-",
					fontstyle_table_contents));
			PdfPCell premiumcells = new PdfPCell(new Paragraph(
					(int) total_premium+"", fontstyle_table_contents));
			premiumcells.setColspan(2);
			premiumcells.setBorderColor(new Color(51, 154, 255));
			premiumcells.setBackgroundColor(new Color(252, 252, 252));
			premiumcells.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

			PlanDetails.addCell(premiumcells);
			PlanDetails.addCell(new Paragraph((int) total_riskcover+"",
					fontstyle_table_contents));
			PlanDetails.addCell(new Paragraph((int) total_dab+"",
					fontstyle_table_contents));
			PlanDetails.addCell(new Paragraph((int) total_cir+"",
					fontstyle_table_contents));
			PlanDetails.addCell(new Paragraph((int) total_trb+"",
					fontstyle_table_contents));
			PlanDetails.addCell(new Paragraph("-",
					fontstyle_table_contents));

			document.add(PlanDetails);
			// MEDICAL REQUIREMENTS
			document.add(blankspace);
			
			
			// Entry age is taken only from the first details row; the flag stops later rows from
			// overwriting it.
			boolean firstageofentry = true;
			int planno_medical;
			int age_of_entry = 0;
			float sum_assured,riders_sum_assured=0,suc=0;
			String age_column_name;
			String projection_details_info_sql = "select * from projection_details";
			String medical_report = "", plan_name_number;
			
			
			Cursor projection_details_cursor = dbadapter.getTestData(
					projection_details_info_sql, 0);
			plan_name_number = projection_details_cursor.getString(0);
			// The medical section is skipped entirely when the first row's plan number column
			// holds "189".
			if(!(plan_name_number.equals("189"))){
				Paragraph medical_req_heading = new Paragraph(
						"MEDICAL REQUIREMENTS", fontstyle_sub_heading);
				medical_req_heading.setAlignment(Element.ALIGN_CENTER);
				document.add(medical_req_heading);
				document.add(blankspace);

				PdfPTable medical_requirements = new PdfPTable(6);
				medical_requirements.getDefaultCell().setBorderColor(
						new Color(51, 154, 255));
				medical_requirements.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				medical_requirements.getDefaultCell().setVerticalAlignment(
						Element.ALIGN_CENTER);
				medical_requirements.getDefaultCell().setBackgroundColor(
						new Color(51, 154, 255));

				PdfPCell medical_req__cell = new PdfPCell(new Paragraph(
						"Medical Requirements", fontstyle_table_heading));
				medical_req__cell.setColspan(6);
				medical_req__cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				medical_req__cell.setBackgroundColor(new Color(51, 154, 255));
				medical_req__cell.setBorderColor(new Color(51, 154, 255));
				medical_requirements.addCell(medical_req__cell);

				// Rewinds before the loop, so every details row adds to the sum under
				// consideration.
				projection_details_cursor.moveToFirst();
				
				while (!projection_details_cursor.isAfterLast()) {

					sum_assured = Float
							.parseFloat(projection_details_cursor
									.getString(21));
					riders_sum_assured = Float
							.parseFloat(projection_details_cursor
									.getString(24));

					planno_medical = Integer
							.parseInt(projection_details_cursor
									.getString(0));
					if (firstageofentry) {
						age_of_entry = Integer
								.parseInt(projection_details_cursor
										.getString(16));

						// For plan 832 the entry age comes from column 17 instead of column 16.
						if (planno_medical == 832){
							age_of_entry = Integer
									.parseInt(projection_details_cursor
											.getString(17));
						}
						Log.e("age entry", age_of_entry + "");
						firstageofentry = false;
					}
					// Plans 815, 820, 821 and 832 weigh their base sum assured at 1.25 times.
					// Example: sum assured 100000 and rider sum 20000 on plan 815 add 125000 +
					// 20000 = 145000; on another plan they add 120000.
					if (planno_medical == 815 || planno_medical == 820 || planno_medical == 821 || planno_medical == 832) {
						suc = (float) (1.25 * sum_assured) + suc
								+ riders_sum_assured;
					} else {
						suc = suc + sum_assured + riders_sum_assured;
					}
					Log.e("suc", suc + "");
					projection_details_cursor.moveToNext();
				}
				

				// Adults look up the medical_business table and minors the medical_minor table,
				// each split into age-band columns.
				if (age_of_entry >= 18) {
					

					// The column name starts at the lowest band, so an age above 100 keeps
					// age_0to35. Example: entry age 40 selects age_36to45.
					age_column_name = "age_0to35";
					if (age_of_entry <= 35)
						age_column_name = "age_0to35";
					else if (age_of_entry >= 36 && age_of_entry <= 45)
						age_column_name = "age_36to45";
					else if (age_of_entry >= 46 && age_of_entry <= 55)
						age_column_name = "age_46to55";
					else if (age_of_entry >= 56 && age_of_entry <= 100)
						age_column_name = "age_56to100";

					// Picks the band whose sum-assured range contains the total: with a total of
					// 145000, the row where min ≤ 145000 ≤ max supplies the report text.
					medical_report = getScalar("select "
							+ age_column_name
							+ " from medical_business where min_sumassured<="
							+ suc + " and max_sumassured>=" + suc + "");

				} else {
					// Ages under 18, including negative values, start at age_0to4; age 12 selects
					// age_10to17.
					age_column_name = "age_0to4";

					if (age_of_entry <= 4)
						age_column_name = "age_0to4";
					else if (age_of_entry >= 5 && age_of_entry <= 9)
						age_column_name = "age_5to9";
					else if (age_of_entry >= 10 && age_of_entry <= 17)
						age_column_name = "age_10to17";

					medical_report = getScalar("select "
							+ age_column_name
							+ " from medical_minor where min_sumassured<="
							+ suc + " and max_sumassured>=" + suc + "");
				}
				
				medical_requirements.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
				PdfPCell medicalrequirement_cell = new PdfPCell(
						new Paragraph(medical_report,
								fontstyle_table_contents));
				// The report text fills one full-width cell under the heading cell.
				medicalrequirement_cell.setColspan(6);
				medicalrequirement_cell
						.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				medicalrequirement_cell.setBorderColor(new Color(51, 154, 255));
				medical_requirements.addCell(medicalrequirement_cell);

				document.add(medical_requirements);
			}
			
				
			
		}

			
			// These three fonts serve the plan-detail pages: 20 pt bold blue for table number and
			// plan name, and 12 pt or 18 pt bold blue for the detail text.
			Font tableno = new Font(Font.HELVETICA, 20);
			tableno.setColor(Color.BLUE);
			tableno.setStyle(Font.BOLD);
			
			Font plannamedetail = new Font(Font.HELVETICA, 12);
			plannamedetail.setColor(Color.BLUE);
			plannamedetail.setStyle(Font.BOLD);
			
			Font plandetailmassage = new Font(Font.HELVETICA, 18);
			plandetailmassage.setColor(Color.BLUE);
			plandetailmassage.setStyle(Font.BOLD);
			
			Cursor get_plan_detals_from_current_quote;
			// Each distinct plan number flagged for plan details gets its own page; this section
			// runs whether or not the agent copy was produced.
			String ckeck_plan_details_enable = "select distinct plan_no from store_current_quote where plan_details=1";
			String table_no_sql;		
			
			get_plan_detals_from_current_quote = dbadapter.getTestData(
					ckeck_plan_details_enable, 0);
			
			get_plan_detals_from_current_quote.moveToFirst();
			// Header and footer are cleared before the page break, so the plan-detail pages carry
			// neither the agent header nor the address footer.
			document.resetFooter();
			document.resetHeader();
			document.newPage();
			while (!get_plan_detals_from_current_quote.isAfterLast()) {
				// Each plan page gets the same plan_details.png background from sptemplates,
				// placed under the text like the cover.
				Image img_plan = Image.getInstance(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "sptemplates"
						+ File.separator + "plan_details.png");
				img_plan.scaleToFit(530, 749);
				img_plan.setAlignment(Image.UNDERLYING);
				document.add(img_plan);
				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);
				// The table number and plan name are fetched by plan_no from plan_complete_details
				// and right-aligned, padded with trailing spaces to push them in from the edge.
				table_no_sql = "Select table_no FROM plan_complete_details where plan_no='"
						+ get_plan_detals_from_current_quote.getString(0)
						+ "'";
				Paragraph table_no = new Paragraph(getScalar(table_no_sql)
						+ "             ", tableno);
				table_no.setAlignment(Element.ALIGN_RIGHT);
				document.add(table_no);
				String plan_name_heading_sql = "Select plan_name FROM plan_complete_details where plan_no='"
						+ get_plan_detals_from_current_quote.getString(0)
						+ "'";
				Paragraph plan_name_heading = new Paragraph(getScalar(plan_name_heading_sql)
						+ "   ", tableno);
				plan_name_heading.setAlignment(Element.ALIGN_RIGHT);
				document.add(plan_name_heading);

				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);
				String plan_details_sql = "Select plan_details FROM plan_complete_details where plan_no='"
						+ get_plan_detals_from_current_quote.getString(0)
						+ "'";
				String plan_details_msg = getScalar(plan_details_sql);
				

				// planno stays 0 when the plan number is not an integer, and such a plan then gets
				// the 18 pt text style.
				int planno = 0;
				try {
					planno = Integer
							.parseInt(get_plan_detals_from_current_quote
									.getString(0));
				} catch (Exception e) {
				}
				
				
				// Splitting on a literal dot removes the periods and makes each sentence its own
				// paragraph. For "Pays yearly. Has cover." the parts are "Pays yearly" and " Has
				// cover"; trailing empty parts are dropped by split.
				String[] strs =  plan_details_msg.split("\\.");
					
					
					for (String str: strs) {
					    // Plans 818 and 828 use the smaller 12 pt font; every other plan uses 18
					    // pt.
					    if(planno==818||planno==828){
					    	Paragraph plan_name_details = new Paragraph(
									"   " + str,
									plannamedetail);
							plan_name_details
									.setAlignment(Element.ALIGN_LEFT);

							document.add(plan_name_details);
						}
					    else
					    {
					    	Paragraph plan_name_details = new Paragraph(
									"   " + str, plandetailmassage);
							plan_name_details
									.setAlignment(Element.ALIGN_LEFT);

							document.add(plan_name_details);
					    }
						
					}
					
				
				
				
				get_plan_detals_from_current_quote.moveToNext();
				// A new page follows each plan, so the next plan's background image and text start
				// on a clean page.
				document.newPage();
				
			}
					
			// Cursors and the document are closed only on success. Any earlier exception lands in
			// the catch, which logs it, leaving them open and the PDF unfinished.
			get_data_from_projection_details.close();
			get_data_from_projection_table.close();
			get_plan_detals_from_current_quote.close();
			document.close();
		} catch (Exception e) {
			Log.e("PensionPlanPdfGenerate", "generatepresentation failed", e);
		}
	}
	
	/**
	 * Returns the first column of the first row as text. When the result is empty, moveToFirst
	 * fails and getString throws, and the catch returns "0", which callers then parse as a number
	 * or print as is. A column that is null in the database comes back as null, not "0".
	 */
	public String getScalar(String sqlString) {
		Cursor testdata = dbadapter.getTestData(sqlString,
				0);
		String val = "0";

		try {
			testdata.moveToFirst();
			val = testdata.getString(0);
			testdata.close();
		} catch (Exception e) {
			val = "0";
		}
		return val;
	}
	
	/**
	 * Finds the rate at which the yearly net cash flows discount to zero, using Newton's method.
	 * The i-th grouped row, with i counted from 0, is treated as the flow at year i, and
	 * cashflowcount rows are read on each pass.
	 */
	public double getIRR(int cashflowcount,String itrebate) {
		// The same net flow as column 9 of the projection query: returns minus premium plus the
		// slab share of the premium, summed per age.
		String projsql = "select sum(yly_returns-premium+(premium*" + itrebate + "/100))from projection_table group by age";
		Cursor projected_table_data = dbadapter.getTestData(projsql,0);
		projected_table_data.moveToFirst();
		double EXCEL_EPSILON = (1e-7);
		// The search starts at a 10% rate, with at most 20 iterations and a convergence step of
		// 1e-7.
		double x = .1;

		int iter = 0;
		double value;
		while (iter++ < 20) {
			// Each iteration rewinds the cursor and re-reads every flow, since the sums depend on
			// the current rate estimate.
			projected_table_data.moveToFirst();
			double x1 = 1.0 + x;
			double fx = 0.0;
			
			double dfx = 0.0;
			for (int i = 0; i < cashflowcount; i++) {
				value = Double.parseDouble(projected_table_data.getString(0));
				double x1_i = Math.pow(x1, i);
				// fx is the present value Σ value_i / (1+x)^i, and dfx is its derivative Σ
				// −i·value_i / (1+x)^(i+1). Example: flows −100 and 110 at x = 0.1 give fx = −100
				// + 110/1.1 = 0.
				fx += value / x1_i;
				dfx += -i * value / (x1_i * x1);
				projected_table_data.moveToNext();
			}

			// Newton step. In the example fx is 0, so new_x equals x, the step is within
			// tolerance, and 0.1 is returned as 10.
			double new_x = x - (fx / dfx);
			double epsilon = Math.abs(new_x - x);
			if (epsilon <= EXCEL_EPSILON) {
				// converged: result as a percentage
				if (x == 0.0
						&& Math.abs(new_x) <= EXCEL_EPSILON) {
					x = 0;
				} else {
					// A converged rate is returned as a percentage, for example 0.075 becomes 7.5.
					x = new_x * 100;
				}
				return x;
			}
			x = new_x;

		}

		// When 20 iterations pass without convergence, the last estimate is returned as it stands,
		// without the ×100 scaling.
		projected_table_data.close();
		return x;

	}

	
}
