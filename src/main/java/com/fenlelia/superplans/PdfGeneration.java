/*
 * Writes PDF files, mostly under the superplans folder on external storage, from SQLite tables
 * read through a TestAdapter: a multi-page proposal (generatepresentation), a one-plan summary
 * (generatePDFJeevanAmar), and per-policy listings built from a list the caller passes in. Single
 * values come from getScalar, which opens the adapter, reads column 0 of the first row, closes the
 * adapter and returns "0" when the read throws. generatepresentation branches on the bt_id in
 * button_identification, calls setPlanImages and setSummaryCard before it sets the header, and
 * reads static flags from PlanProjection and StaticFeeds. setSummaryCard also inserts rows into
 * final_solution_premium and final_solution_returns. getIRR supplies the rate, and the two convert
 * methods supply comma-grouped amounts.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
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
import com.lowagie.text.pdf.draw.VerticalPositionMark;

import harmony.java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

// Builds the presentation PDF: fonts, the cover page, the header and footer,
// and the tables for the plan projections, premiums and medical requirements.
public class PdfGeneration {

	/**
	 * Used for asset access in setPlanImages and for drawable resources in setSummaryCard and
	 * generatePDFJeevanAmar.
	 */
	private final Context context;
	/**
	 * The one database adapter for every query in the class; getScalar closes it after each call,
	 * so the code calls createDatabase and open again before it runs its own cursor queries.
	 */
	private TestAdapter dbadapter;

	/**
	 * Only stores the context and builds the adapter here; no database work is done until a
	 * generate method runs.
	 */
	public PdfGeneration(Context context) {
		this.context = context;
		dbadapter = new TestAdapter(this.context);
	}

	/**
	 * Builds the whole proposal PDF in one pass. The cover page comes first, then plan images and
	 * the summary card, then header and footer setup, then either the bt_id 100 tables or the
	 * projection, summary, premium calendar and agent copy sections. Every step runs inside one
	 * try block, so the first exception ends the method and only its message is logged.
	 */
	public void generatepresentation() {
		Font headername = new Font(Font.HELVETICA, 14);

		// Header text colours are set as RGB triples; the same values reappear as new Color
		// objects further down rather than as shared constants.
		Color myColor = new Color(3, 76, 144);

		headername.setColor(myColor);
		headername.setStyle(Font.BOLD);

		Font headerdesignation = new Font(Font.HELVETICA, 12);

		Color designationColor = new Color(59, 50, 35);
		headerdesignation.setColor(designationColor);
		headerdesignation.setStyle(Font.ITALIC);

		Font headeremailph = new Font(Font.HELVETICA, 9);
		Color headeremail = new Color(59, 50, 35);
		headeremailph.setColor(headeremail);
		headeremailph.setStyle(Font.ITALIC);

		// for heading [Start]
		Font fontstyle_heading = new Font(Font.HELVETICA, 18);
		fontstyle_heading.setColor(Color.RED);

		// for main_sub_heading [Start]
		Font fontstyle_sub_heading = new Font(Font.HELVETICA, 14, Font.BOLD);

		// for tableheading [Start]
		Font fontstyle_table_heading = new Font(Font.HELVETICA, 9, Font.BOLD);
		fontstyle_table_heading.setColor(Color.WHITE);

		// for heading_quote [Start]
		Font fontstyle_heading_quote = new Font(Font.HELVETICA, 12, Font.BOLD);
		fontstyle_heading_quote.setColor(Color.BLACK);
		fontstyle_heading_quote.setStyle(Font.ITALIC);

		// for table_contents [Start]
		Font fontstyle_table_contents = new Font(Font.HELVETICA, 8, Font.BOLD);
		fontstyle_table_contents.setColor(Color.BLACK);

		// for String [Start]
		Font fontstyle_String_text = new Font(Font.HELVETICA, 8, Font.NORMAL);
		fontstyle_String_text.setColor(Color.BLACK);

		// for fontstyle_for_presented_by name [Start]

		Font fontstyle_for_presented_by_name = new Font(Font.HELVETICA, 24);
		fontstyle_for_presented_by_name.setColor(Color.WHITE);

		// for fontstyle_for_presented_by body_content [Start]
		Font fontstyle_for_presented_by_body_content = new Font(Font.HELVETICA,
				11);
		fontstyle_for_presented_by_body_content.setColor(Color.BLACK);

		// for fontstyle_for_address [Start]
		Font fontstyle_for_address = new Font(Font.HELVETICA, 11);
		fontstyle_for_address.setColor(Color.WHITE);

		// for fontstyle_for_corpus_amt [Start]
		Font fontstyle_for_corpus_amt = new Font(Font.HELVETICA, 28);
		fontstyle_for_corpus_amt.setColor(Color.BLUE);
		fontstyle_for_corpus_amt.setStyle(Font.ITALIC);

		// for tableno [Start]
		Font tableno = new Font(Font.HELVETICA, 18);
		tableno.setColor(Color.BLUE);
		tableno.setStyle(Font.BOLD);

		// for planname_detail [Start]
		Font plannamedetail = new Font(Font.HELVETICA, 12);
		plannamedetail.setColor(Color.BLUE);
		plannamedetail.setStyle(Font.BOLD);

		// for plandetailmassage [Start]
		Font plandetailmassage = new Font(Font.HELVETICA, 18);
		plandetailmassage.setColor(Color.BLUE);
		plandetailmassage.setStyle(Font.BOLD);

		// for fontstyle_first_page_name [Start]
		Font fontstyle_first_page_name = new Font(Font.HELVETICA, 20,
				Font.BOLD);
		fontstyle_first_page_name.setColor(Color.WHITE);

		// Replaced below by the insured's name from the database, and used both as the PDF file
		// name and on the cover band.
		String name_la = "unknown name";

		try {
			// bt_id selects the layout for the whole document; an empty button_identification
			// table makes getScalar return "0", so the value parses as 0 and the non-100 path is
			// taken.
			int main_activity_buttons_id = Integer.parseInt(getScalar("select bt_id from button_identification"));

			// With bt_id 100 the name comes from the ja_result row typed 'Principal Insured'; with
			// any other id it comes from projection_details.
			if (main_activity_buttons_id == 100) {
				name_la = getScalar("select name from ja_result where type='Principal Insured'");
			}
			if (main_activity_buttons_id != 100) {
				name_la = getScalar("select name_la from projection_details");
			}

			// mkdir creates only the last folder, so it relies on the external storage root
			// already existing.
			File myDirPlace = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
			// make sure directory exists
			if (!myDirPlace.exists())
				myDirPlace.mkdir();

			// A4 page, with the library's default margins, which the 'article' scaling below takes
			// into account.
			Document document = new Document(PageSize.A4);
			// The file is named after the insured, so a name value X is written as
			// superplans/X.pdf, and an existing file of that name is overwritten by the
			// FileOutputStream.
			PdfWriter.getInstance(document,
					new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + ".pdf"));
			// [2] Open the Document
			document.open();

			// The wallpaper table names the cover template; the image loaded below is
			// sptemplates/<file_name>.png.
			String filename = getScalar("select file_name from wallpaper");
			Log.e("pdf_filename", "" + filename);
			try {
				// A file name containing the logo name checked here is swapped for the 'happy'
				// template. A null from getScalar (SQL NULL) throws at contains, and the catch
				// also falls back to 'happy'.
				if (filename.contains("lic_logo")) {
					filename = "happy";
				}
			} catch (Exception e) {
				filename = "happy";
			}

			// One reusable single-space paragraph; each add of it moves the text cursor down one
			// line, and the cover pages depend on these steps for vertical placement.
			Paragraph blankspace = new Paragraph(" ");

			Paragraph paragraph;

			// cover_page_heading is a static field on PlanProjection, set elsewhere before this
			// runs, and it picks between the retirement-corpus cover and the wallpaper cover.
			if (PlanProjection.cover_page_heading.equals("Retirement Corpus Builder")) {
				Image img = Image
						.getInstance(Environment.getExternalStorageDirectory()
								+ File.separator
								+ "sptemplates"
								+ File.separator
								+ "retirement_corpus.png");

				// scaleToFit keeps the aspect ratio and makes the image fit inside a 530 by 749
				// point box, which fills most of the A4 page.
				img.scaleToFit(530f, 749f);
				// UNDERLYING draws the image behind the text, so the paragraphs that follow print
				// on top of it instead of being placed after it.
				img.setAlignment(Image.UNDERLYING);
				document.add(img);

				// These blank lines push the corpus amount down onto the chosen area of the
				// underlying cover image; adding or removing lines moves all the cover text.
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
				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);

				// The corpus is the sum of YLY_RETURNS over the whole projection, truncated to an
				// int.
				int corpus_amt;
				// A sum over no rows comes back as null, parseFloat(null) throws, and the catch
				// shows Rs.0.
				try {
					corpus_amt = (int) Float
							.parseFloat(getScalar("Select sum(YLY_RETURNS) FROM PROJECTION_TABLE"));
				} catch (Exception e) {
					corpus_amt = 0;
				}
				// Printed without digit grouping; for example 1234567.8 becomes Rs.1234567.
				Paragraph corpus = new Paragraph("Rs."
						+ String.valueOf(corpus_amt), fontstyle_for_corpus_amt);
				corpus.setAlignment(Element.ALIGN_CENTER);
				document.add(corpus);

				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);
				document.add(blankspace);
				// The retirement cover shows the agent's name, address, phone and email centred
				// below the corpus, each read with its own getScalar call.
				Paragraph agent_name = new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS"),
						fontstyle_for_presented_by_name);
		        agent_name.setAlignment(Element.ALIGN_CENTER);
		        document.add(agent_name);
		        
		        document.add(blankspace);
		        Paragraph agent_address = new Paragraph(""
						+ getScalar("Select ADDRESS FROM AGENT_DETAILS"),
						fontstyle_for_address);
		        agent_address.setAlignment(Element.ALIGN_CENTER);
				document.add(agent_address);
				
				Paragraph agent_phone = new Paragraph("Phone No: "
						+ getScalar("Select PHONE FROM AGENT_DETAILS"),
						fontstyle_for_address);
				agent_phone.setAlignment(Element.ALIGN_CENTER);
				document.add(agent_phone);
				
				Paragraph agent_email = new Paragraph("Email: "
						+ getScalar("Select EMAIL FROM AGENT_DETAILS"),
						fontstyle_for_address);
				agent_email.setAlignment(Element.ALIGN_CENTER);
				document.add(agent_email);
				
			} else {
				// The non-retirement cover uses the wallpaper template chosen above.
				Image img = Image
						.getInstance(Environment.getExternalStorageDirectory()
								+ File.separator
								+ "sptemplates"
								+ File.separator + filename + ".png");

				// Every template except 'article' is a full-page background, scaled to fit and
				// drawn underneath the text.
				if (!filename.equals("article")) {
					img.scaleToFit(530f, 749f);
					img.setAlignment(Image.UNDERLYING);
				}

				else {
					// For 'article', the scale is the usable page width over the image width, as a
					// percentage. For example, on A4 (595 points wide) with the default 36-point
					// margins, a 1046-point-wide image gives 523 / 1046 * 100 = 50 percent.
					float scale = ((document.getPageSize().getWidth()
							- document.leftMargin() - document.rightMargin() - 0)
							/ img.getWidth()) * 100;

					img.scalePercent(scale);
					// MIDDLE centres the image in the text flow instead of placing it behind the
					// text, so the text added afterwards starts below it.
					img.setAlignment(Image.MIDDLE);
				}
				document.add(img);

				Log.e("cover_page", ""
						+ PlanProjection.cover_page_heading);
				Log.e("cover_page", ""
						+ PlanProjection.cover_page_heading);
				Log.e("cover_page", ""
						+ PlanProjection.cover_page_heading);

				// Only the full-page templates get the spacer lines, the optional logo and the
				// coloured name bands; the 'article' cover carries just the image.
				if (!filename.equals("article")) {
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

					// The optional logo is read from sptemplates/pdf_logo.jpg.
					String pdf_logo_path = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/sptemplates/";
					File file = new File(pdf_logo_path, "pdf_logo.jpg");

					// Any failure while loading the logo is caught and ignored, so the rest of the
					// cover is still written.
					try {
						// With a logo, two blank lines follow it; without one, six blank lines
						// stand in for its height, so the name bands land at about the same place
						// either way.
						if (file.exists()) {
							Image pdf_logo = Image
									.getInstance(Environment
											.getExternalStorageDirectory()
											+ File.separator
											+ "sptemplates"
											+ File.separator
											+ "pdf_logo.jpg");
							pdf_logo.scaleToFit(300f, 120f);
							pdf_logo.setAlignment(Element.ALIGN_RIGHT);
							pdf_logo.setIndentationRight(10.0f);
							document.add(pdf_logo);
							document.add(blankspace);
							document.add(blankspace);
						} else {
							document.add(blankspace);
							document.add(blankspace);
							document.add(blankspace);
							document.add(blankspace);
							document.add(blankspace);
							document.add(blankspace);
						}
					} catch (Exception e) {
					}

					// Each band is a 6-column table holding one cell that spans all 6 columns,
					// which gives a full-width coloured strip.
					document.add(blankspace);
					document.add(blankspace);
					// The default-cell settings apply only to cells added as phrases; the strip
					// uses an explicit PdfPCell, so the same colours are set on the cell itself.
					PdfPTable background = new PdfPTable(6);
					background.setHorizontalAlignment(Element.ALIGN_LEFT);

					myColor = new Color(70, 83, 155);
					background.getDefaultCell().setBorderColor(myColor);
					background.getDefaultCell().setHorizontalAlignment(
							Element.ALIGN_CENTER);
					background.getDefaultCell().setVerticalAlignment(
							Element.ALIGN_CENTER);
					background.getDefaultCell().setBackgroundColor(myColor);

					// The leading and trailing newlines pad the band above and below the text.
					paragraph = new Paragraph("  \nA Personalized  Investment Proposal for \n", fontstyle_first_page_name);
					PdfPCell background_cell = new PdfPCell(paragraph);
					background_cell.setColspan(6);
					background_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(70, 83, 155);
					background_cell.setBackgroundColor(myColor);
					background_cell.setBorderColor(myColor);
					background.addCell(background_cell);
					document.add(background);

					// A second band of the same colour sits directly under the first and carries
					// the insured's name in 27-point bold.
					PdfPTable backgroundName = new PdfPTable(6);
					backgroundName.setHorizontalAlignment(Element.ALIGN_LEFT);

					myColor = new Color(70, 83, 155);
					backgroundName.getDefaultCell().setBorderColor(myColor);
					backgroundName.getDefaultCell().setHorizontalAlignment(
							Element.ALIGN_CENTER);
					backgroundName.getDefaultCell().setVerticalAlignment(
							Element.ALIGN_CENTER);
					backgroundName.getDefaultCell().setBackgroundColor(myColor);

					// A larger font than the first band's, so the name stands out from the fixed
					// text above it.
					Font fontstyle_first_page_name1 = new Font(Font.HELVETICA,
							27, Font.BOLD);
					fontstyle_first_page_name1.setColor(Color.WHITE);

					// name_la is the insured named above: Jeevan Arogya's (bt_id 100) comes from ja_result
					String name = "";
					name = name
							+ name_la;
					// The two trailing line breaks give the name band extra height below the text.
					paragraph = new Paragraph(name + "\n \n",
							fontstyle_first_page_name1);
					PdfPCell backgroundName_cell = new PdfPCell(paragraph);
					backgroundName_cell.setColspan(6);
					backgroundName_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					background_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(70, 83, 155);
					backgroundName_cell.setBackgroundColor(myColor);
					backgroundName_cell.setBorderColor(myColor);
					backgroundName.addCell(backgroundName_cell);
					document.add(backgroundName);
				}

				// One blank line follows either cover and a second follows only the full-page
				// templates; both end the cover before the plan images start.
				document.add(blankspace);
				if (!filename.equals("article")) {
					document.add(blankspace);
				}
			}

			// Plan images come straight after the cover; setPlanImages starts a new page before
			// and after each image, so every image gets a page of its own.
			setPlanImages(document);

			// bt_id 100 and 200 get no summary card; every other id gets it before the header is
			// set.
			if ((main_activity_buttons_id != 100)
					&& (main_activity_buttons_id != 200)) {
				setSummaryCard(document);
			}

			// (3) Header and footer
			Paragraph p1 = new Paragraph(""
					+ getScalar("Select AGENT_NAME FROM AGENT_DETAILS") + "   ",
					headername);

			// All header and footer text comes from the single AGENT_DETAILS row; the trailing
			// spaces keep the pieces apart when they are joined into one paragraph.
			Paragraph p2 = new Paragraph(""
					+ getScalar("Select AGENT_CODE FROM AGENT_DETAILS") + "   ",
					headerdesignation);

			Paragraph p3 = new Paragraph(""
					+ getScalar("Select EMAIL FROM AGENT_DETAILS") + "   ",
					headeremailph);

			Paragraph p4 = new Paragraph("M:"
					+ getScalar("Select PHONE FROM AGENT_DETAILS") + "   ",
					headeremailph);

			Paragraph p5 = new Paragraph(
					getScalar("Select ADDRESS FROM AGENT_DETAILS"),
					headeremailph);

			// The header is one paragraph built from name, code, email and phone; the address goes
			// into the footer instead.
			Paragraph headerparagraph = new Paragraph();

			headerparagraph.add(p1);
			headerparagraph.add(p2);
			headerparagraph.add(p3);
			headerparagraph.add(p4);

			// The second argument false asks for no page number in the header.
			HeaderFooter hf = new HeaderFooter(headerparagraph, false);

			hf.setAlignment(Element.ALIGN_RIGHT);
			Color myColor1 = new Color(251, 251, 251);
			hf.setBackgroundColor(myColor1);
			// The BOTTOM border draws a rule under the header; the footer below uses TOP, which
			// draws a rule above it.
			hf.setBorder(Rectangle.BOTTOM);
			document.setHeader(hf);

			// The footer carries only the agent's address, centred, on the same near-white
			// background as the header.
			HeaderFooter hf1 = new HeaderFooter(p5, false);

			hf1.setAlignment(Element.ALIGN_CENTER);
			Color myColor2 = new Color(251, 251, 251);
			hf1.setBackgroundColor(myColor2);
			hf1.setBorder(Rectangle.TOP);
			document.setFooter(hf1);

			// The header and footer are set only after the cover and image pages; the page opened
			// here is the first of the content pages that carry them.
			document.newPage();
			// (4) Add page(s) of content.

			if (main_activity_buttons_id == 100) {

				Paragraph ja_subheading = new Paragraph("JEEVAN AROGYA",
						fontstyle_heading);
				ja_subheading.setAlignment(Element.ALIGN_CENTER);

				document.add(ja_subheading);

				document.add(blankspace);

				Paragraph subheading_ja = new Paragraph("BASIC INFORMATION",
						fontstyle_sub_heading);
				subheading_ja.setAlignment(Element.ALIGN_CENTER);
				document.add(subheading_ja);
				document.add(blankspace);

				// The basic information table has 6 columns: a name cell spanning 3, then the
				// hospital cash, accident benefit and term insurance cells, which together fill
				// one row.
				PdfPTable ja = new PdfPTable(6);

				myColor = new Color(241, 99, 52);
				ja.getDefaultCell().setBorderColor(myColor);
				ja.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				ja.getDefaultCell()
						.setVerticalAlignment(Element.ALIGN_CENTER);

				ja.getDefaultCell().setBackgroundColor(myColor);

				// The name header is an explicit PdfPCell so it can span 3 columns, and it takes
				// its own colours because the table's default cell does not apply to it.
				paragraph = new Paragraph("Name", fontstyle_table_heading);
				PdfPCell ja_cell = new PdfPCell(paragraph);
				ja_cell.setColspan(3);
				ja_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				ja_cell.setBackgroundColor(myColor);
				ja_cell.setBorderColor(myColor);
				ja.addCell(ja_cell);

				paragraph = new Paragraph("Hospital Cash Benefit",fontstyle_table_heading);
				ja.addCell(paragraph);

				paragraph = new Paragraph("Acc. Benefit", fontstyle_table_heading);
				ja.addCell(paragraph);
				paragraph = new Paragraph("Term Insurance", fontstyle_table_heading);
				ja.addCell(paragraph);

				// Every member row of ja_result is listed; the same table is read again below for
				// the premium table.
				String ja_result_sql = "select * from ja_result";

				// The cursor is obtained before the adapter is reopened; rows are then read from
				// its first position to the end.
				Cursor get_data_from_ja_result_table = dbadapter.getTestData(
						ja_result_sql, 0);

				dbadapter.createDatabase();
				dbadapter.open();

				// moveToFirst followed by the isAfterLast loop also covers an empty table, which
				// simply adds no rows.
				get_data_from_ja_result_table.moveToFirst();
				while (!get_data_from_ja_result_table.isAfterLast()) {
					myColor = new Color(255, 255, 255);
					ja.getDefaultCell().setBackgroundColor(myColor);

					// Column 0 is the member's name and column 9 is shown after it in brackets,
					// for example 'NAME(X)'. The body columns are read as 1, 3, 2, because the
					// header order is hospital cash, accident benefit, term insurance.
					paragraph = new Paragraph(get_data_from_ja_result_table.getString(0)+"("+get_data_from_ja_result_table.getString(9)+")", fontstyle_table_contents);
					PdfPCell ja_name_cell = new PdfPCell(paragraph);
					ja_name_cell.setColspan(3);
					ja_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(241, 99, 52);
					ja_name_cell.setBorderColor(myColor);
					ja.addCell(ja_name_cell);

					// Row cells after the name use the default cell, so the white background set
					// at the top of this loop applies to them.
					paragraph = new Paragraph(get_data_from_ja_result_table.getString(1),fontstyle_table_contents);
					ja.addCell(paragraph);

					paragraph = new Paragraph(get_data_from_ja_result_table.getString(3),fontstyle_table_contents);
					ja.addCell(paragraph);

					paragraph = new Paragraph(get_data_from_ja_result_table.getString(2),fontstyle_table_contents);
					ja.addCell(paragraph);

					get_data_from_ja_result_table.moveToNext();
				}

				document.add(ja);
				document.add(blankspace);

				Paragraph subheading_ja_premium = new Paragraph(
						"PREMIUM INFORMATION", fontstyle_sub_heading);
				subheading_ja_premium.setAlignment(Element.ALIGN_CENTER);

				document.add(subheading_ja_premium);
				document.add(blankspace);

				// The premium table has 4 columns: a name cell spanning 2, then the yearly and
				// half-yearly premiums from columns 4 and 5 of ja_result.
				PdfPTable ja_premium = new PdfPTable(4);

				myColor = new Color(241, 99, 52);
				ja_premium.getDefaultCell().setBorderColor(myColor);
				ja_premium.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				ja_premium.getDefaultCell().setVerticalAlignment(
						Element.ALIGN_CENTER);

				ja_premium.getDefaultCell().setBackgroundColor(myColor);

				paragraph = new Paragraph("Name", fontstyle_table_heading);
				PdfPCell ja_premium_cell = new PdfPCell(paragraph);
				ja_premium_cell.setColspan(2);
				ja_premium_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				ja_premium_cell.setBackgroundColor(myColor);
				ja_premium_cell.setBorderColor(myColor);
				ja_premium.addCell(ja_premium_cell);

				paragraph = new Paragraph("Yearly", fontstyle_table_heading);
				ja_premium.addCell(paragraph);

				paragraph = new Paragraph("Half Yearly", fontstyle_table_heading);
				ja_premium.addCell(paragraph);

				String ja_result_premium_sql = "select * from ja_result";

				Cursor get_data_from_ja_result_premium_table = dbadapter.getTestData(ja_result_premium_sql, 0);

				get_data_from_ja_result_premium_table.moveToFirst();
				
				while (!get_data_from_ja_result_premium_table.isAfterLast()) {
					
					myColor = new Color(255, 255, 255);
					ja_premium.getDefaultCell().setBackgroundColor(myColor);

					paragraph = new Paragraph(get_data_from_ja_result_premium_table.getString(0)+"("+get_data_from_ja_result_premium_table.getString(9)+")", fontstyle_table_contents);
					PdfPCell ja_type_cell = new PdfPCell(paragraph);
					ja_type_cell.setColspan(2);
					ja_type_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(241, 99, 52);
					ja_type_cell.setBorderColor(myColor);
					ja_premium.addCell(ja_type_cell);

					paragraph = new Paragraph(get_data_from_ja_result_premium_table.getString(4),fontstyle_table_contents);
					ja_premium.addCell(paragraph);

					paragraph = new Paragraph(get_data_from_ja_result_premium_table.getString(5),fontstyle_table_contents);
					ja_premium.addCell(paragraph);

					get_data_from_ja_result_premium_table.moveToNext();
				}
				
				
				// The total is the SQL sum truncated to a whole number. For example 12345.67 goes
				// to Double, then longValue gives 12345, and Math.round leaves 12345.
				String yly_premium_summary_value = getScalar("select sum(yly_premium) from ja_result");
				long yly_premium_result = (int) Double.valueOf("" + yly_premium_summary_value + "").longValue();
				int yly_return_premium = Math.round(yly_premium_result);
				
				String hly_premium_summary_value = getScalar("select sum(hly_premium) from ja_result");
				long hly_premium_result = (int) Double.valueOf("" + hly_premium_summary_value + "").longValue();
				int hly_return_premium = Math.round(hly_premium_result);

				myColor = new Color(252, 252, 252);
				ja_premium.getDefaultCell().setBackgroundColor(myColor);

				// The total row is built from explicit cells in the heading colour: a 'Total
				// Premium' cell spanning 2 columns, then the yearly and half-yearly sums, 4
				// columns in all.
				paragraph = new Paragraph("Total Premium", fontstyle_table_heading);
				PdfPCell celltotal_ja_premium = new PdfPCell(paragraph);
				myColor = new Color(241, 99, 52);
				celltotal_ja_premium.setBackgroundColor(myColor);
				celltotal_ja_premium.setBorderColor(myColor);
				celltotal_ja_premium.setColspan(2);
				celltotal_ja_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
				ja_premium.addCell(celltotal_ja_premium);

				paragraph = new Paragraph(yly_return_premium + "", fontstyle_table_heading);
				PdfPCell yly_premium = new PdfPCell(paragraph);
				myColor = new Color(241, 99, 52);
				yly_premium.setBackgroundColor(myColor);
				yly_premium.setBorderColor(myColor);
				yly_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
				ja_premium.addCell(yly_premium);
				
				paragraph = new Paragraph(hly_return_premium + "", fontstyle_table_heading);
				PdfPCell hly_premium = new PdfPCell(paragraph);
				myColor = new Color(241, 99, 52);
				hly_premium.setBackgroundColor(myColor);
				hly_premium.setBorderColor(myColor);
				hly_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
				ja_premium.addCell(hly_premium);
				

				// After the premium table the adapter is closed and the document is finished; the
				// non-100 branch below is skipped because its condition is false.
				document.add(ja_premium);

				dbadapter.close();
				
				// Closing the document writes the PDF to disk; nothing can be added to it after
				// this.
				document.close();

			}

			// Every bt_id except 100 builds the projection-based proposal, and bt_id 200 adds a
			// pension table and skips several of the later sections.
			if (main_activity_buttons_id != 100) {
				PdfPTable header = new PdfPTable(1);

				myColor = new Color(255, 255, 255);
				header.getDefaultCell().setBackgroundColor(myColor);

				// Border 0 removes the cell outline so the quote reads as plain centred text.
				header.getDefaultCell().setBorder(0);
				header.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				header.getDefaultCell().setVerticalAlignment(Element.ALIGN_LEFT);

				// A one-column, borderless table is used to centre the quote across the page
				// width.
				paragraph = new Paragraph(
						"\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"",
						fontstyle_heading_quote);
				header.addCell(paragraph);

				document.add(header);

				document.add(blankspace);
				// A LineSeparator draws a horizontal rule across the page at the current position.
				LineSeparator lineseparator1 = new LineSeparator();
				document.add(lineseparator1);

				Paragraph subheading = new Paragraph("BENEFIT PROJECTIONS",
						fontstyle_sub_heading);
				subheading.setAlignment(Element.ALIGN_CENTER);
				document.add(subheading);

				document.add(blankspace);

				// The customer table has 4 columns: life insured name and age, then proposer name
				// and age, all read from the first projection_details row by getScalar.
				PdfPTable CustomerInfo = new PdfPTable(4);
				
				CustomerInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

				CustomerInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
				myColor = new Color(241, 99, 52);
				CustomerInfo.getDefaultCell().setBorderColor(myColor);
				CustomerInfo.getDefaultCell().setBackgroundColor(myColor);
				CustomerInfo.getDefaultCell().setPaddingBottom(5);
				CustomerInfo.getDefaultCell().setPaddingTop(5);
				paragraph = new Paragraph("Life Insured", fontstyle_table_heading);
				CustomerInfo.addCell(paragraph);

				paragraph = new Paragraph("Age", fontstyle_table_heading);
				CustomerInfo.addCell(paragraph);

				paragraph = new Paragraph("Proposer Name", fontstyle_table_heading);
				CustomerInfo.addCell(paragraph);

				paragraph = new Paragraph("Age", fontstyle_table_heading);
				CustomerInfo.addCell(paragraph);

				// Header cells before this call keep the orange background and value cells after
				// it are white, because the default cell is copied at the moment each cell is
				// added.
				CustomerInfo.getDefaultCell().setBackgroundColor(Color.white);
				paragraph = new Paragraph(getScalar("Select NAME_LA from PROJECTION_DETAILS"), fontstyle_table_contents);
				CustomerInfo.addCell(paragraph);
				
				paragraph = new Paragraph(getScalar("Select AGE_LA from PROJECTION_DETAILS"), fontstyle_table_contents);
				CustomerInfo.addCell(paragraph);

				paragraph = new Paragraph(getScalar("Select NAME_PROPOSER from PROJECTION_DETAILS"), fontstyle_table_contents);
				CustomerInfo.addCell(paragraph);

				paragraph = new Paragraph(getScalar("Select AGE_PROPOSER from PROJECTION_DETAILS"), fontstyle_table_contents);
				CustomerInfo.addCell(paragraph);

				document.add(CustomerInfo);

				// The what-if section appears only if any projection_details row has plan_no 933;
				// a count greater than 0 enables it.
				int is833 = Integer.parseInt(getScalar("select count(*) from projection_details where plan_no=933"));
				if (is833 > 0) {
					document.add(blankspace);

					Paragraph heading_833 = new Paragraph(
							"933-Jeevan Lakshya What if Scenario",
							fontstyle_sub_heading);
					heading_833.setAlignment(Element.ALIGN_CENTER);
					document.add(heading_833);

					document.add(blankspace);

					Paragraph subheading_833 = new Paragraph("RISK COVER",
							fontstyle_sub_heading);
					subheading_833.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading_833);

					document.add(blankspace);

					// The risk cover table is 4 columns: death benefit, term insurance, accidental
					// cover and a fixed 'YES' for premium waiver.
					PdfPTable plan_833_riskcover_Info = new PdfPTable(4);
					plan_833_riskcover_Info.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

					plan_833_riskcover_Info.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(241, 99, 52);
					plan_833_riskcover_Info.getDefaultCell().setBorderColor(myColor);
					plan_833_riskcover_Info.getDefaultCell().setBackgroundColor(myColor);
					plan_833_riskcover_Info.getDefaultCell().setPaddingTop(5);
					plan_833_riskcover_Info.getDefaultCell().setPaddingBottom(5);

					paragraph = new Paragraph("Death Benefit Payable Yearly till Maturity",
							fontstyle_table_heading);
					plan_833_riskcover_Info.addCell(paragraph);

					paragraph = new Paragraph("Term Insurance",fontstyle_table_heading);
					plan_833_riskcover_Info.addCell(paragraph);

					paragraph = new Paragraph("Accidental Risk Cover",fontstyle_table_heading);
					plan_833_riskcover_Info.addCell(paragraph);

					paragraph = new Paragraph("Premium Waiver Benefit",fontstyle_table_heading);
					plan_833_riskcover_Info.addCell(paragraph);

					// Each figure is the sum over plan_933_returns, truncated to an int. A SQL
					// NULL sum makes parseFloat throw, and the whole method stops at the outer
					// catch.
					String sumassured833 = String.valueOf((int) Float.parseFloat(getScalar("Select sum(sumassured) from plan_933_returns")));
					String trb833 = String.valueOf((int) Float.parseFloat(getScalar("Select sum(trb) from plan_933_returns")));
					String dab833 = String.valueOf((int) Float.parseFloat(getScalar("Select sum(dab) from plan_933_returns")));

					int dabtrb833;

					try {
						// The accidental cover shown is dab plus trb; for example dab 200000 and
						// trb 100000 show 300000, while the term insurance cell still shows
						// 100000.
						dabtrb833 = Integer.parseInt(dab833) + Integer.parseInt(trb833);
						dab833 = String.valueOf(dabtrb833);
					} catch (Exception e) {
					}

					// A zero is shown as '-', checked after the addition, so the accidental cell
					// shows '-' only when dab and trb are both zero.
					if (sumassured833.equals("0")) {
						sumassured833 = "-";
					}

					if (trb833.equals("0")) {
						trb833 = "-";
					}

					if (dab833.equals("0")) {
						dab833 = "-";
					}

					plan_833_riskcover_Info.getDefaultCell().setBackgroundColor(Color.white);

					paragraph = new Paragraph(sumassured833,fontstyle_table_contents);
					plan_833_riskcover_Info.addCell(paragraph);

					paragraph = new Paragraph(trb833, fontstyle_table_contents);
					plan_833_riskcover_Info.addCell(paragraph);

					paragraph = new Paragraph(dab833, fontstyle_table_contents);
					plan_833_riskcover_Info.addCell(paragraph);

					paragraph = new Paragraph("YES", fontstyle_table_contents);
					plan_833_riskcover_Info.addCell(paragraph);

					document.add(plan_833_riskcover_Info);

					document.add(blankspace);

					Paragraph subheading2_833 = new Paragraph(
							"MATURITY BENEFITS", fontstyle_sub_heading);
					subheading2_833.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading2_833);

					document.add(blankspace);

					// The maturity table has 2 columns: maturity on death during the term, and
					// maturity at the end of the term.
					PdfPTable plan_833_maturity_Info = new PdfPTable(2);
					plan_833_maturity_Info.getDefaultCell().setHorizontalAlignment(
							Element.ALIGN_CENTER);

					plan_833_maturity_Info.getDefaultCell().setVerticalAlignment(
							Element.ALIGN_CENTER);
					myColor = new Color(241, 99, 52);
					plan_833_maturity_Info.getDefaultCell().setBorderColor(
							myColor);
					plan_833_maturity_Info.getDefaultCell()
							.setBackgroundColor(myColor);
					plan_833_maturity_Info.getDefaultCell().setPaddingTop(5);
					plan_833_maturity_Info.getDefaultCell().setPaddingBottom(5);

					paragraph = new Paragraph(
							"Maturity Incase of Death During Policy Term",
							fontstyle_table_heading);
					plan_833_maturity_Info.addCell(paragraph);

					paragraph = new Paragraph(
							"Maturity at the End of Policy Term",
							fontstyle_table_heading);
					plan_833_maturity_Info.addCell(paragraph);

					plan_833_maturity_Info.getDefaultCell().setBackgroundColor(
							Color.white);

					// On death, the figure is the maturity sum plus the sum assured. For example
					// maturity 400000 plus sum assured 300000 shows 700000, while the end-of-term
					// cell shows 400000.
					paragraph = new Paragraph(""
							+ (int) (Float
									.parseFloat(getScalar("Select sum(maturity) from plan_933_returns")) + Float
									.parseFloat(getScalar("Select sum(sumassured) from plan_933_returns"))),
							fontstyle_table_contents);
					plan_833_maturity_Info.addCell(paragraph);

					paragraph = new Paragraph(""
							+ (int) (Float
									.parseFloat(getScalar("Select sum(maturity) from plan_933_returns"))),
							fontstyle_table_contents);
					plan_833_maturity_Info.addCell(paragraph);

					document.add(plan_833_maturity_Info);

					// The footnote's line break keeps its two remarks on separate centred lines.
					Paragraph subheading2_8331 = new Paragraph(
							"*Maturity Benefits shown are without consideration of Maturity Settlement Option\n*Normal Risk Cover & Accidental Risk Cover in the below chart shows Total Death Benefit including Maturity",
							fontstyle_table_contents);
					subheading2_8331.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading2_8331);

					
				}

				document.add(blankspace);
				// bt_id 200 adds the pension table, one row per vpby_pension row, with columns 0
				// to 3 shown as yearly, half-yearly, quarterly and monthly.
				if (main_activity_buttons_id == 200) {

					document.add(blankspace);

					Paragraph pension_payable = new Paragraph("PENSION PAYABLE",
							fontstyle_sub_heading);
					pension_payable.setAlignment(Element.ALIGN_CENTER);
					document.add(pension_payable);

					document.add(blankspace);

					// 4 columns, one per payment mode, so each cursor row fills exactly one table
					// row.
					PdfPTable vpby_plan = new PdfPTable(4);
					myColor = new Color(241, 99, 52);
					vpby_plan.getDefaultCell().setBorderColor(myColor);
					vpby_plan.getDefaultCell().setHorizontalAlignment(
							Element.ALIGN_CENTER);
					vpby_plan.getDefaultCell().setVerticalAlignment(
							Element.ALIGN_CENTER);
					vpby_plan.getDefaultCell().setBackgroundColor(myColor);

					paragraph = new Paragraph("Yearly", fontstyle_table_heading);
					vpby_plan.addCell(paragraph);
					paragraph = new Paragraph("Half Yearly",fontstyle_table_heading);
					vpby_plan.addCell(paragraph);
					paragraph = new Paragraph("Quarterly", fontstyle_table_heading);
					vpby_plan.addCell(paragraph);
					paragraph = new Paragraph("Monthly", fontstyle_table_heading);
					vpby_plan.addCell(paragraph);

					String sql_vpby = "select * from vpby_pension";

					Cursor get_data_from_vpby_pension_table = dbadapter
							.getTestData(sql_vpby, 0);

					get_data_from_vpby_pension_table.moveToFirst();
					while (!get_data_from_vpby_pension_table.isAfterLast()) {

						String yly_pension = get_data_from_vpby_pension_table.getString(0);
						String hly_pension = get_data_from_vpby_pension_table.getString(1);
						String qly_pension = get_data_from_vpby_pension_table.getString(2);
						String mly_pension = get_data_from_vpby_pension_table.getString(3);

						myColor = new Color(255, 255, 255);
						vpby_plan.getDefaultCell().setBackgroundColor(myColor);

						// A stored '0' is shown as '-'; any other text, '0.0' included, is shown
						// as read.
						if (yly_pension.equals("0")) {
							yly_pension = "-";
						}

						if (hly_pension.equals("0")) {
							hly_pension = "-";
						}

						if (qly_pension.equals("0")) {
							qly_pension = "-";
						}

						if (mly_pension.equals("0")) {
							mly_pension = "-";
						}

						paragraph = new Paragraph(yly_pension,fontstyle_table_contents);
						vpby_plan.addCell(paragraph);

						paragraph = new Paragraph(hly_pension,
								fontstyle_table_contents);
						vpby_plan.addCell(paragraph);

						paragraph = new Paragraph(qly_pension,
								fontstyle_table_contents);
						vpby_plan.addCell(paragraph);

						paragraph = new Paragraph(mly_pension,
								fontstyle_table_contents);
						vpby_plan.addCell(paragraph);

						get_data_from_vpby_pension_table.moveToNext();
					}

					document.add(vpby_plan);

					document.add(blankspace);
				}

				Paragraph subheading1 = new Paragraph(
						"PROJECTIONS DURING POLICY TERM", fontstyle_sub_heading);
				subheading1.setAlignment(Element.ALIGN_CENTER);
				document.add(subheading1);

				document.add(blankspace);
				// prem_sa_ratio scales the tax-saved figures; it is 1 unless the premium is large
				// relative to the sum assured.
				int risk_cover_value, premium_value;
				// When ten times the premium exceeds the sum assured the ratio drops to 0.10. For
				// example sum assured 500000 and premium 60000 give 600000 > 500000, so ratio
				// 0.10; premium 40000 gives 400000, so the ratio stays 1.
				float prem_sa_ratio = 1f;
				try {
					String sql = "select sum(sum_assured) from projection_details";
					// Both sums must read as whole-number text; a value such as '60000.5' makes
					// parseInt throw, and the catch leaves the ratio at 1.
					risk_cover_value = Integer.parseInt(getScalar(sql));

					sql = "select sum(premium) from projection_table group by age";
					// With GROUP BY age, getScalar returns only the first age group's premium sum,
					// not the total over all ages.
					premium_value = Integer.parseInt(getScalar(sql));

					if (premium_value * 10 > risk_cover_value) {
						prem_sa_ratio = 0.10f;
					}

					Log.e("risk_cover", "" + risk_cover_value);
					Log.e("premium_value", "" + premium_value);
				} catch (Exception e) {
				}

				Log.e("prem_sa_ratio", "" + prem_sa_ratio);
				// tax_slab is the percentage rate used in every tax figure below; it is parsed as
				// a float, so 30 becomes 30.0 in the SQL text.
				String tax_rebate = getScalar("select tax_slab from projection_details");
				float tax_saved = 0.0f;
				float total_yly_premium = 0.0f;
				float total_tax_saved = 0.0f;

				float total_yly_returns = 0.0f;
				float total_cash_flow = 0.0f;

				int count_distinct, k = 0, term_counter = 0;
				// itrebate is concatenated into the SQL as text, for example 'premium*30.0/100'.
				float itrebate = Float.parseFloat(tax_rebate);

				// One row per age with 10 columns: 0 age, 1 risk cover, 2 accidental cover, 3
				// premium, 4 premium times rate over 100 (raw tax saved), 5 net premium per day, 6
				// cash value, 7 loan, 8 yearly returns, 9 returns minus premium plus tax saved.
				String projection_table_sql = "select age, sum(risk_cover), sum(risk_cover_accidental), sum(premium), sum(premium*"
						+ itrebate
						+ "/100), "
						+ "sum((premium-(premium*"
						+ itrebate
						+ "/100))/365), sum(cash_value), sum(loan), sum(yly_returns), sum(yly_returns-premium+(premium*"
						+ itrebate
						+ "/100))"
						+ "from projection_table group by age";

				// The loop below runs once per distinct age, which matches the number of rows the
				// grouped query returns.
				count_distinct = Integer
						.parseInt(getScalar("select count(distinct age) from PROJECTION_TABLE;"));

				String projection_details_sql = "select * from PROJECTION_DETAILS";

				dbadapter.createDatabase();
				dbadapter.open();

				// Opened after createDatabase and open because the getScalar calls above close the
				// adapter each time.
				Cursor get_data_from_projection_table = dbadapter.getTestData(
						projection_table_sql, 0);

				get_data_from_projection_table.moveToFirst();

				// This cursor is moved to its first row here and is not touched again until the
				// agent copy table, which walks it from that first row.
				Cursor get_data_from_projection_details = dbadapter
						.getTestData(projection_details_sql, 0);
				get_data_from_projection_details.moveToFirst();

				PdfPTable ProjTable;

				// cash_flow_flag is a static field on PlanProjection; 0 gives 6 columns and 1 adds
				// the 'Cash Flow' column as the seventh.
				if (PlanProjection.cash_flow_flag == 0) {
					ProjTable = new PdfPTable(6);
				} else {
					ProjTable = new PdfPTable(7);
				}

				myColor = new Color(241, 99, 52);
				ProjTable.getDefaultCell().setBackgroundColor(myColor);
				ProjTable.getDefaultCell()
						.setHorizontalAlignment(Element.ALIGN_CENTER);
				ProjTable.getDefaultCell()
						.setVerticalAlignment(Element.ALIGN_CENTER);
				ProjTable.getDefaultCell().setBorderColor(myColor);
				ProjTable.getDefaultCell().setBorder(0);
				// setHeaderRows(1) repeats the first row, the column titles, at the top of each
				// page when the table runs over a page break.
				ProjTable.setHeaderRows(1);

				ProjTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);

				ProjTable.getDefaultCell().setPaddingBottom(5);

				ProjTable.getDefaultCell().setPaddingTop(5);

				paragraph = new Paragraph("Age", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("Normal Risk Cover",
						fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("Acc. Risk Cover",
						fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("Yly Premium", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("Tax Saved", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("Returns from LIC",
						fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				if (PlanProjection.cash_flow_flag == 1) {
					paragraph = new Paragraph("Cash Flow",
							fontstyle_table_heading);
					ProjTable.addCell(paragraph);
				}

				tax_saved = 0.0f;
				total_yly_premium = 0.0f;
				total_yly_returns = 0.0f;
				total_tax_saved = 0.0f;
				total_cash_flow = 0.0f;

				// One row per age, read in the order of the grouped query, with the cursor
				// advanced at the end of each pass.
				for (int i = 0; i < count_distinct; i++) {

					term_counter++;

					// Even rows are white and odd rows light grey, which gives the table its
					// alternating stripes.
					if ((i % 2) == 0) {

						ProjTable.getDefaultCell()
								.setBackgroundColor(Color.white);
						ProjTable.getDefaultCell().setPaddingTop(5);
						ProjTable.getDefaultCell().setPaddingBottom(5);

					} else {
						myColor = new Color(247, 247, 247);
						ProjTable.getDefaultCell().setBackgroundColor(myColor);
						ProjTable.getDefaultCell().setPaddingTop(5);
						ProjTable.getDefaultCell().setPaddingBottom(5);
					}

					// Each value is rounded to the nearest whole number before display; for
					// example 125000.6 becomes 125001.
					float risk_cover = Math.round(Float
							.parseFloat(get_data_from_projection_table
									.getString(1)));
					float acc_risk_cover = Math
							.round(Float
									.parseFloat(get_data_from_projection_table
											.getString(2)));
					float yly_premium = Math.round(Float
							.parseFloat(get_data_from_projection_table
									.getString(3)));

					float cash_value = Math.round(Float.parseFloat(get_data_from_projection_table
							.getString(6)));

					float loan_value = Math.round(Float.parseFloat(get_data_from_projection_table.getString(7)));

					float yly_returns = Math.round(Float
							.parseFloat(get_data_from_projection_table
									.getString(8)));

					// Each known slab caps the amount shown. At 5%, more than 7500 computed shows
					// as 7500. At 20%, more than 30000 shows 30000. At 30%, more than 45000 shows
					// 45000. A slab not listed keeps the previous row's value, which is 0 on the
					// first row.
					if (itrebate == 5) {
						// Column 4 is premium times the slab rate over 100, truncated to an int
						// before it is compared with the cap.
						if ((int) Float.parseFloat(get_data_from_projection_table
								.getString(4)) > 7500) {
							tax_saved = 7500;
						} else {
							tax_saved = (int) Float
									.parseFloat(get_data_from_projection_table
											.getString(4));
						}
					}

					if (itrebate == 20) {
						if ((int) Float.parseFloat(get_data_from_projection_table
								.getString(4)) > 30000) {
							tax_saved = 30000;
						} else {
							tax_saved = (int) Float
									.parseFloat(get_data_from_projection_table
											.getString(4));
						}
					}

					if (itrebate == 30) {
						if ((int) Float.parseFloat(get_data_from_projection_table
								.getString(4)) > 45000) {
							tax_saved = 45000;
						} else {
							tax_saved = (int) Float
									.parseFloat(get_data_from_projection_table
											.getString(4));
						}
					}

					Log.e("prem_sa_ratio", "" + prem_sa_ratio);
					Log.e("tax_saved", "" + tax_saved);

					// The ratio is applied after the cap. For example slab 30 and premium 200000
					// give 60000, capped to 45000; with ratio 0.10 the row shows 4500.
					tax_saved = tax_saved * prem_sa_ratio;

					// Net cash for the year is returns plus tax saved minus premium. For example
					// returns 0, tax saved 4500 and premium 200000 give -195500.
					float cash_flow = (int) (yly_returns + tax_saved - yly_premium);

					// The running totals feed the Total row; total_cash_flow is recomputed from
					// them each pass, so after the last row it equals total returns plus total tax
					// minus total premium.
					total_yly_premium += yly_premium;
					total_tax_saved += tax_saved;

					total_yly_returns += yly_returns;
					total_cash_flow = total_yly_returns + total_tax_saved
							- total_yly_premium;

					// Ages stored as REAL come back as text such as '35.0'; the pattern removes a
					// trailing dot and zeros, so '35.0' shows as '35'.
					paragraph = new Paragraph(get_data_from_projection_table
							.getString(0).replaceAll("\\.0*$", ""), fontstyle_table_contents);
					ProjTable.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) risk_cover)
							+ "", fontstyle_table_contents);
					ProjTable.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) acc_risk_cover)
							+ "", fontstyle_table_contents);
					ProjTable.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) yly_premium)
							+ "", fontstyle_table_contents);
					ProjTable.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) tax_saved)
							+ "", fontstyle_table_contents);
					ProjTable.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) yly_returns)
							+ "", fontstyle_table_contents);
					ProjTable.addCell(paragraph);

					// The cash flow cell is added only when the table has its seventh column, so
					// the rows stay aligned with the headers.
					if (PlanProjection.cash_flow_flag == 1) {
						paragraph = new Paragraph(String.valueOf((int) cash_flow)
								+ "", fontstyle_table_contents);
						ProjTable.addCell(paragraph);
					}
					get_data_from_projection_table.moveToNext();

				}

				// The Total row goes back to the orange heading style; the default-cell change
				// affects only the cells added after it.
				myColor = new Color(241, 99, 52);
				ProjTable.getDefaultCell().setBackgroundColor(myColor);
				ProjTable.getDefaultCell()
						.setHorizontalAlignment(Element.ALIGN_CENTER);
				ProjTable.getDefaultCell()
						.setVerticalAlignment(Element.ALIGN_CENTER);
				ProjTable.getDefaultCell().setBorderColor(myColor);
				ProjTable.getDefaultCell().setBorder(0);

				// The Total row shows '-' under the two risk cover columns, since cover amounts
				// are not added across years.
				paragraph = new Paragraph("Total", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("-", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph("-", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph(String.valueOf((int) total_yly_premium)
						+ "", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph(String.valueOf((int) total_tax_saved)
						+ "", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				paragraph = new Paragraph(String.valueOf((int) total_yly_returns)
						+ "", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				// The cash flow total is always added as a seventh cell.
				paragraph = new Paragraph(String.valueOf((int) total_cash_flow)
						+ "", fontstyle_table_heading);
				ProjTable.addCell(paragraph);

				document.add(ProjTable);

				document.add(blankspace);

				LineSeparator lineseparator = new LineSeparator();
				document.add(lineseparator);

				// The fund-for-annuity note is printed only when some projection_details row has
				// plan_no 818.
				int is818 = Integer.parseInt(getScalar("select count(plan_no) from projection_details where plan_no=818"));

				if (is818 != 0) {

					Paragraph msg_for_jeevan_nidhi = new Paragraph(
							" The returns indicate fund available to purchase annuity ",
							fontstyle_String_text);
					msg_for_jeevan_nidhi.setAlignment(Element.ALIGN_JUSTIFIED);
					document.add(msg_for_jeevan_nidhi);

					document.add(blankspace);
				}

				// store_current_quote holds the IRR switch. With no row where irr=1, getScalar
				// returns "0", so the flag reads 0 and the section is skipped.
				int irr_value = Integer.parseInt(getScalar("select irr from store_current_quote where irr=1"));

				if (irr_value == 1) {

					// getIRR returns the rate as a percentage, using the same yearly net cash flow
					// as column 9 of the projection query.
					double irr = getIRR(count_distinct, String.valueOf(itrebate));

					// The percentage is rounded to a whole number and then printed with '.00%'.
					// For example 7.6 is printed as 'Internal Return Rate: 8.00%'.
					irr = Math.round(irr);

					Paragraph irr_paragraph = new Paragraph(
							"Internal Return Rate: " + (int) irr + ".00%",
							fontstyle_String_text);
					irr_paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
					document.add(irr_paragraph);

					document.add(blankspace);
				}

				Paragraph disclaimers = new Paragraph(
						"Note: The figures present in the entire illustration are indicative and only for the purpose of understanding the possible benefits from the proposed insurance plan(s). The benefits are not guranteed and the actual benefit may depend on the future performance of the insurance company.",
						fontstyle_String_text);

				disclaimers.setAlignment(Element.ALIGN_JUSTIFIED);
				document.add(disclaimers);

				document.add(blankspace);
				LineSeparator lineseparator2 = new LineSeparator();
				document.add(lineseparator2);

				// Everything up to the premium calendar, from the proposal summary to the
				// disability section, is skipped for bt_id 200.
				if (main_activity_buttons_id != 200) {
					document.newPage();

					Paragraph subheading_summary_ip = new Paragraph(
							"Summary of Insurance Proposal",
							fontstyle_sub_heading);
					subheading_summary_ip.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading_summary_ip);
					document.add(blankspace);

					LineSeparator lineseparatorsum = new LineSeparator();
					document.add(lineseparatorsum);

					document.add(blankspace);

					// The heading uses the life insured's name in upper case, from the first
					// projection_details row.
					Paragraph subheading_summary_customer_name = new Paragraph(
							""
									+ "Specially designed to suit the needs of "
									+ getScalar(
											"Select NAME_LA from PROJECTION_DETAILS")
											.toUpperCase(),
							fontstyle_sub_heading);
					subheading_summary_customer_name
							.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading_summary_customer_name);

					document.add(blankspace);

					// The summary table has 4 columns: minimum and maximum risk cover over the
					// years, total maturity, and average loan.
					PdfPTable CustomerInfo_sip = new PdfPTable(4);
					CustomerInfo_sip.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
					CustomerInfo_sip.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(241, 99, 52);
					CustomerInfo_sip.getDefaultCell().setBorderColor(myColor);
					CustomerInfo_sip.getDefaultCell().setBackgroundColor(myColor);

					float total_maturity_value = 0.0f;
					float avg_loan = 0.0f;
					float min_riskcover = 0.0f;
					float max_riskcover = 0.0f;
					float temp_riskcover = 0.0f;
					float temp_max_riskcover = 0.0f;
					int count = 0;

					int total_maturity_data, avg_loan_data, min_risk_cover_value, max_risk_cover_value;

					// Columns: 0 yearly returns, 1 loan, 2 risk cover, 3 accidental cover, one row
					// per age; column 3 is read but not used below.
					String projection_table_maturity = "select sum(yly_returns),sum(loan),sum(risk_cover),sum(risk_cover_accidental) from projection_table group by age";
					dbadapter.createDatabase();
					dbadapter.open();
					Cursor get_maturity_from_projection_table = dbadapter
							.getTestData(projection_table_maturity, 0);
					// A null sum (all values NULL for that age) is read as 0 in each of the three
					// columns used.
					get_maturity_from_projection_table.moveToFirst();
					while (!get_maturity_from_projection_table.isAfterLast()) {

						String maturity = get_maturity_from_projection_table.getString(0);
						if (maturity == null) {
							maturity = "0";
						}
						float yly_returns_maturity = Math.round(Float.parseFloat(maturity));

						total_maturity_value = total_maturity_value + yly_returns_maturity;

						String risk_cover_sum = get_maturity_from_projection_table.getString(2);
						if (risk_cover_sum == null) {
							risk_cover_sum = "0";
						}
						float riskcover = Math.round(Float.parseFloat(risk_cover_sum));
						// This tracks the smallest risk cover so far. For example 100000, 200000
						// and 50000 give 100000, 100000 and then 50000. A row with 0 sets the
						// minimum to 0, but because temp_riskcover is then 0, the next nonzero row
						// takes its place.
						if ((riskcover > temp_riskcover) && temp_riskcover != 0) {
							min_riskcover = temp_riskcover;
						} else {
							min_riskcover = riskcover;
							temp_riskcover = min_riskcover;
						}

						// A running maximum that starts from 0; the value after the last row is
						// the one shown.
						if (riskcover > temp_max_riskcover) {
							max_riskcover = riskcover;
							temp_max_riskcover = max_riskcover;
						} else {
							max_riskcover = temp_max_riskcover;
						}

						String loan_avg = get_maturity_from_projection_table.getString(1);
						if (loan_avg == null) {
							loan_avg = "0";
						}
						// Loans are rounded per year and summed, then divided by the number of age
						// rows below.
						avg_loan = avg_loan + Math.round(Float.parseFloat(loan_avg));
						count += 1;

						get_maturity_from_projection_table.moveToNext();
					}

					// '' + float gives text such as '123456.0', which Double.valueOf parses;
					// longValue drops the fraction, and Math.round on the widened value leaves it
					// unchanged.
					long d5 = (int) Double.valueOf("" + min_riskcover + "").longValue();
					min_risk_cover_value = Math.round(d5);

					long d6 = (int) Double.valueOf("" + max_riskcover + "").longValue();
					max_risk_cover_value = Math.round(d6);

					long d7 = (int) Double.valueOf("" + total_maturity_value + "").longValue();
					total_maturity_data = Math.round(d7);

					// The average is integer division of the summed loans by the row count; for
					// example 30000 over 4 rows gives 7500.
					long d8 = (int) Double.valueOf("" + avg_loan + "").longValue() / count;
					avg_loan_data = Math.round(d8);

					paragraph = new Paragraph("Min Risk Cover",
							fontstyle_table_heading);
					CustomerInfo_sip.addCell(paragraph);

					paragraph = new Paragraph("Max Risk Cover",
							fontstyle_table_heading);
					CustomerInfo_sip.addCell(paragraph);

					paragraph = new Paragraph("Total Maturity",
							fontstyle_table_heading);
					CustomerInfo_sip.addCell(paragraph);

					paragraph = new Paragraph("Avg. Loan",
							fontstyle_table_heading);
					CustomerInfo_sip.addCell(paragraph);

					CustomerInfo_sip.getDefaultCell().setBackgroundColor(Color.white);
					paragraph = new Paragraph(""+ min_risk_cover_value, fontstyle_table_contents);
					CustomerInfo_sip.addCell(paragraph);

					paragraph = new Paragraph(""+ max_risk_cover_value, fontstyle_table_contents);
					CustomerInfo_sip.addCell(paragraph);

					paragraph = new Paragraph(""+ total_maturity_data, fontstyle_table_contents);
					CustomerInfo_sip.addCell(paragraph);

					paragraph = new Paragraph(""+ avg_loan_data, fontstyle_table_contents);
					CustomerInfo_sip.addCell(paragraph);

					document.add(CustomerInfo_sip);

					document.add(blankspace);

					Paragraph subheading_summary_premium = new Paragraph("Premium",
							fontstyle_sub_heading);
					subheading_summary_premium.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading_summary_premium);
					document.add(blankspace);

					// 6 columns: a row label followed by yearly, half-yearly, quarterly,
					// monthly/ECS and single premium.
					PdfPTable CustomerInfo_sip_premium = new PdfPTable(6);
					CustomerInfo_sip_premium.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
					CustomerInfo_sip_premium.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
					myColor = new Color(241, 99, 52);
					CustomerInfo_sip_premium.getDefaultCell().setBorderColor(myColor);
					CustomerInfo_sip_premium.getDefaultCell().setBackgroundColor(myColor);

					paragraph = new Paragraph("Premium",fontstyle_table_heading);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph("Yearly",fontstyle_table_heading);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph("Half Yearly",fontstyle_table_heading);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph("Quarterly",fontstyle_table_heading);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph("Mly / ECS",fontstyle_table_heading);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph("Single Premium",fontstyle_table_heading);
					CustomerInfo_sip_premium.addCell(paragraph);

					// First-year premiums are the sums across every plan row in
					// projection_details, one query per mode.
					String first_yly = "";
					first_yly = getScalar("select sum(YLY_PREMIUM) from PROJECTION_DETAILS");

					// A sum of exactly '0' is shown as '-', so modes that do not apply leave a
					// dash instead of a zero.
					if (first_yly.equals("0")) {
						first_yly = "-";
					}

					String first_hly = "";
					first_hly = getScalar("select sum(HLY_PREMIUM) from PROJECTION_DETAILS");
					if (first_hly.equals("0")) {
						first_hly = "-";
					}

					String first_qly = "";
					first_qly = getScalar("select sum(QLY_PREMIUM) from PROJECTION_DETAILS");
					if (first_qly.equals("0")) {
						first_qly = "-";
					}

					String first_mly = "";
					first_mly = getScalar("select sum(MLY_PREMIUM) from PROJECTION_DETAILS");
					if (first_mly.equals("0")) {
						first_mly = "-";
					}

					String first_sp = "";
					first_sp = getScalar("select sum(SINGLE_PREMIUM) from PROJECTION_DETAILS");
					if (first_sp.equals("0")) {
						first_sp = "-";
					}

					// Only the first row's column 0 (the plan number) is used, so this choice
					// depends on which plan is stored first.
					String get_plan_no = "select * from projection_details";
					Cursor get_plan_no_from_projection_details_premium = dbadapter
							.getTestData(get_plan_no, 0);

					get_plan_no_from_projection_details_premium.moveToFirst();
					int plan_no_db = 0;

					// A plan number that is not a whole number leaves plan_no_db at 0, which takes
					// the second-year branch.
					try {
						plan_no_db = Integer
								.parseInt(get_plan_no_from_projection_details_premium
										.getString(0));
					} catch (Exception e) {
						
					}

					String second_yly, second_hly, second_qly, second_mly, second_sp;
					// When the first plan is 189, every subsequent-year cell shows '-' and
					// second_year_premium is not read.
					if (plan_no_db != 189) {

						second_yly = "";
						second_yly = getScalar("select sum(YLY_PREMIUM) from second_year_premium");

						if (second_yly.equals("0")) {
							second_yly = "-";
						}

						second_hly = "";
						second_hly = getScalar("select sum(HLY_PREMIUM) from second_year_premium");
						if (second_hly.equals("0")) {
							second_hly = "-";
						}

						second_qly = "";
						second_qly = getScalar("select sum(QLY_PREMIUM) from second_year_premium");
						if (second_qly.equals("0")) {
							second_qly = "-";
						}

						second_mly = "";
						second_mly = getScalar("select sum(MLY_PREMIUM) from second_year_premium");
						if (second_mly.equals("0")) {
							second_mly = "-";
						}

						second_sp = "";
						second_sp = getScalar("select sum(SP_PREMIUM) from second_year_premium");
						if (second_sp.equals("0")) {
							second_sp = "-";
						}
					} else {
						second_yly = "-";
						second_hly = "-";
						second_qly = "-";
						second_mly = "-";
						second_sp = "-";
					}

					CustomerInfo_sip_premium.getDefaultCell().setBackgroundColor(Color.white);
					paragraph = new Paragraph("First Year",fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(first_yly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(first_hly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(first_qly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(first_mly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(first_sp,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					CustomerInfo_sip_premium.getDefaultCell().setBackgroundColor(Color.white);
					paragraph = new Paragraph("Subsequent Year",fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(second_yly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(second_hly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(second_qly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(second_mly,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					paragraph = new Paragraph(second_sp,fontstyle_table_contents);
					CustomerInfo_sip_premium.addCell(paragraph);

					document.add(CustomerInfo_sip_premium);

					document.add(blankspace);

					// Permanent Disability section starts from here
					String dab_cover = getScalar("select sum(DAB_COVER) from PROJECTION_DETAILS");
					if (dab_cover == null) {
						dab_cover = "0";
					}

					// The DAB cover sum is truncated to a whole number in the same way as the
					// summary figures above.
					long d10 = (int) Double.valueOf("" + dab_cover + "").longValue();
					int dab_cover_value = Math.round(d10);
					// ABSA per year is one tenth of the DAB cover, with integer division; for
					// example 500000 gives 50000, and anything below 10 gives 0 and hides the
					// section.
					dab_cover_value = dab_cover_value / 10;

					// The disability and maturity notes appear only when that yearly ABSA figure
					// is not zero.
					if (dab_cover_value != 0) {

						Paragraph subheading_permanent_disability = new Paragraph(
								"In Case of Permanent Disability",
								fontstyle_sub_heading);
						subheading_permanent_disability
								.setAlignment(Element.ALIGN_CENTER);
						document.add(subheading_permanent_disability);
						document.add(blankspace);

						PdfPTable CustomerInfo_permanent_disability = new PdfPTable(
								2);
						CustomerInfo_permanent_disability.getDefaultCell()
								.setHorizontalAlignment(Element.ALIGN_CENTER);

						CustomerInfo_permanent_disability.getDefaultCell()
								.setVerticalAlignment(Element.ALIGN_CENTER);
						myColor = new Color(241, 99, 52);
						CustomerInfo_permanent_disability.getDefaultCell()
								.setBorderColor(myColor);
						CustomerInfo_permanent_disability.getDefaultCell()
								.setBackgroundColor(myColor);

						CustomerInfo.getDefaultCell()
								.setBackgroundColor(Color.blue);

						// 2 columns: the yearly ABSA amount and the fixed waiver text.
						paragraph = new Paragraph(
								"ABSA Payable Every Year for Next 10 Years to Life Assured",
								fontstyle_table_heading);
						CustomerInfo_permanent_disability.addCell(paragraph);

						paragraph = new Paragraph("Premium Waived",
								fontstyle_table_heading);
						CustomerInfo_permanent_disability.addCell(paragraph);

						CustomerInfo_permanent_disability.getDefaultCell()
								.setBackgroundColor(Color.white);

						paragraph = new Paragraph(""
								+ dab_cover_value, fontstyle_table_contents);
						CustomerInfo_permanent_disability.addCell(paragraph);

						paragraph = new Paragraph(
								"Basic Premium and ABSA Premium will be Waived",
								fontstyle_table_contents);
						CustomerInfo_permanent_disability.addCell(paragraph);

						document.add(CustomerInfo_permanent_disability);
						document.add(blankspace);
						document.add(blankspace);

						Paragraph subheading_permanent_matury = new Paragraph(
								"In Case of Maturity / Death of Life Assured",
								fontstyle_sub_heading);
						subheading_permanent_matury
								.setAlignment(Element.ALIGN_CENTER);
						document.add(subheading_permanent_matury);
						document.add(blankspace);

						// A one-column borderless table lists two fixed notes, left aligned; the
						// white background set last replaces the orange set just before it.
						PdfPTable CustomerInfo_permanent_matury_table = new PdfPTable(
								1);
						CustomerInfo_permanent_matury_table.getDefaultCell()
								.setHorizontalAlignment(Element.ALIGN_LEFT);

						CustomerInfo_permanent_matury_table.getDefaultCell()
								.setVerticalAlignment(Element.ALIGN_LEFT);
						CustomerInfo_permanent_matury_table.getDefaultCell()
								.setBorder(0);

						myColor = new Color(241, 99, 52);
						CustomerInfo_permanent_matury_table.getDefaultCell()
								.setBackgroundColor(myColor);
						CustomerInfo_permanent_matury_table.getDefaultCell()
								.setBackgroundColor(Color.white);

						paragraph = new Paragraph(
								"Balance ABSA will be paid during claim settlement.",
								fontstyle_table_contents);
						CustomerInfo_permanent_matury_table.addCell(paragraph);

						paragraph = new Paragraph(
								"ABSA = Accident benefit Sum Assured",
								fontstyle_table_contents);
						CustomerInfo_permanent_matury_table.addCell(paragraph);

						document.add(CustomerInfo_permanent_matury_table);
					}
				}

				// Premium calendar section starts from here
				String premium_display_sql = "select * from projection_details";
				// The premium calendar is kept or dropped by plan number, read from column 0 of
				// the first projection_details row.
				Cursor get_data_from_projection_details_premium = dbadapter
						.getTestData(premium_display_sql, 0);
				get_data_from_projection_details_premium.moveToFirst();

				int plan_number = 0;

				// An unparseable plan number stays 0, which keeps the calendar.
				try {
					plan_number = Integer
							.parseInt(get_data_from_projection_details_premium
									.getString(0));
				} catch (Exception e) {
				
				}

				// Plans 189 and 828 get no premium calendar; the calendar starts on a new page.
				if (plan_number != 189 && plan_number != 828) {
					document.newPage();

					Paragraph subheading_premium_calendar = new Paragraph(
							"PREMIUM CALENDAR", fontstyle_sub_heading);
					subheading_premium_calendar
							.setAlignment(Element.ALIGN_CENTER);
					document.add(subheading_premium_calendar);
					document.add(blankspace);

					// 14 columns: the financial-year label, April through March, and the row
					// total.
					PdfPTable premium_calendar_table = new PdfPTable(14);
					myColor = new Color(241, 99, 52);
					premium_calendar_table.getDefaultCell()
							.setBorderColor(myColor);
					premium_calendar_table.getDefaultCell()
							.setHorizontalAlignment(Element.ALIGN_CENTER);
					premium_calendar_table.getDefaultCell()
							.setVerticalAlignment(Element.ALIGN_CENTER);

					premium_calendar_table.getDefaultCell().setBackgroundColor(
							myColor);

					// Months run from April to March, so each row covers a financial year that
					// spans two calendar years.
					paragraph = new Paragraph("F.Y", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("APR", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("MAY", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("JUN", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("JUL", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("AUG", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("SEP", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("OCT", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("NOV", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("DEC", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("JAN", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("FEB", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("MAR", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					paragraph = new Paragraph("Total", fontstyle_table_heading);
					premium_calendar_table.addCell(paragraph);

					// k counts the calendar rows written so far; the branch below tests it to tell
					// the first row from later ones.
					k = 0;

					// The rows run over the year range found in employer_returns, one row per year
					// from the smallest to the largest.
					int max_year = Integer
							.parseInt(getScalar("select max(year) from employer_returns"));
					int min_year = Integer
							.parseInt(getScalar("select min(year) from employer_returns"));

					for (int year = min_year; year <= max_year; year++) {

						myColor = new Color(255, 255, 255);
						premium_calendar_table.getDefaultCell()
								.setBackgroundColor(myColor);

						// Months are matched as two-digit text ('04', '05' and so on), and the
						// year as quoted text, so the stored values must use that exact form.
						String apr_premium = getScalar("select sum(premium) from employer_returns where month='04' and year='"
								+ year + "'");
						String may_premium = getScalar("select sum(premium) from employer_returns where month='05' and year='"
								+ year + "'");
						String jun_premium = getScalar("select sum(premium) from employer_returns where month='06' and year='"
								+ year + "'");
						String jul_premium = getScalar("select sum(premium) from employer_returns where month='07' and year='"
								+ year + "'");
						String aug_premium = getScalar("select sum(premium) from employer_returns where month='08' and year='"
								+ year + "'");
						String sep_premium = getScalar("select sum(premium) from employer_returns where month='09' and year='"
								+ year + "'");
						String oct_premium = getScalar("select sum(premium) from employer_returns where month='10' and year='"
								+ year + "'");
						String nov_premium = getScalar("select sum(premium) from employer_returns where month='11' and year='"
								+ year + "'");
						String dec_premium = getScalar("select sum(premium) from employer_returns where month='12' and year='"
								+ year + "'");
						String jan_premium = getScalar("select sum(premium) from employer_returns where month='01' and year='"
								+ min_year + "'");
						String feb_premium = getScalar("select sum(premium) from employer_returns where month='02' and year='"
								+ min_year + "'");
						String mar_premium = getScalar("select sum(premium) from employer_returns where month='03' and year='"
								+ min_year + "'");
						if (jan_premium == null && feb_premium == null
								&& mar_premium == null) {

							jan_premium = getScalar("select sum(premium) from employer_returns where month='01' and year='"
									+ (year + 1) + "'");
							feb_premium = getScalar("select sum(premium) from employer_returns where month='02' and year='"
									+ (year + 1) + "'");
							mar_premium = getScalar("select sum(premium) from employer_returns where month='03' and year='"
									+ (year + 1) + "'");

						} else if (k == 0) {

							year = year - 1;
							apr_premium = null;
							may_premium = null;
							jun_premium = null;
							jul_premium = null;
							aug_premium = null;
							sep_premium = null;
							oct_premium = null;
							nov_premium = null;
							dec_premium = null;

						} else {
							jan_premium = getScalar("select sum(premium) from employer_returns where month='01' and year='"
									+ (year + 1) + "'");
							feb_premium = getScalar("select sum(premium) from employer_returns where month='02' and year='"
									+ (year + 1) + "'");
							mar_premium = getScalar("select sum(premium) from employer_returns where month='03' and year='"
									+ (year + 1) + "'");

						}

						// A 6-point font used when amounts grow large, so six- and seven-digit
						// figures fit the narrow 14-column cells.
						Font fontstyle_table_contents_small = new Font(
								Font.HELVETICA, 6, Font.BOLD);
						fontstyle_table_contents_small.setColor(Color.BLACK);

						// A month with no rows gives a null sum, which is shown as 0.
						if (jan_premium == null) {
							jan_premium = "0";
						}
						long d1 = (int) Double.valueOf("" + jan_premium + "").longValue();
						int jan_premium_long_value = Math.round(d1);
						// Once any month reaches 100000, fontstyle_table_contents is replaced by
						// the 6-point font. The replacement persists, so every later cell that
						// uses that variable, in this table and in the tables after it, is drawn
						// at 6 points.
						if (jan_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (feb_premium == null) {
							feb_premium = "0";
						}
						long d2 = (int) Double.valueOf("" + feb_premium + "").longValue();
						int feb_premium_long_value = Math.round(d2);
						if (feb_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (mar_premium == null) {
							mar_premium = "0";
						}
						long d3 = (int) Double.valueOf("" + mar_premium + "")
								.longValue();
						int mar_premium_long_value = Math.round(d3);
						if (mar_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (apr_premium == null) {
							apr_premium = "0";
						}
						long d4 = (int) Double.valueOf("" + apr_premium + "")
								.longValue();
						int apr_premium_long_value = Math.round(d4);
						if (apr_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (may_premium == null) {
							may_premium = "0";
						}
						long d5 = (int) Double.valueOf("" + may_premium + "")
								.longValue();
						int may_premium_long_value = Math.round(d5);
						if (may_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (jun_premium == null) {
							jun_premium = "0";
						}
						long d6 = (int) Double.valueOf("" + jun_premium + "")
								.longValue();
						int jun_premium_long_value = Math.round(d6);
						if (jun_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (jul_premium == null) {
							jul_premium = "0";
						}
						long d7 = (int) Double.valueOf("" + jul_premium + "")
								.longValue();
						int jul_premium_long_value = Math.round(d7);
						if (jul_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (aug_premium == null) {
							aug_premium = "0";
						}
						long d8 = (int) Double.valueOf("" + aug_premium + "")
								.longValue();
						int aug_premium_long_value = Math.round(d8);
						if (aug_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (sep_premium == null) {
							sep_premium = "0";
						}
						long d9 = (int) Double.valueOf("" + sep_premium + "")
								.longValue();
						int sep_premium_long_value = Math.round(d9);
						if (sep_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (oct_premium == null) {
							oct_premium = "0";
						}
						long d10 = (int) Double.valueOf("" + oct_premium + "")
								.longValue();
						int oct_premium_long_value = Math.round(d10);
						if (oct_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (nov_premium == null) {
							nov_premium = "0";
						}
						long d11 = (int) Double.valueOf("" + nov_premium + "")
								.longValue();
						int nov_premium_long_value = Math.round(d11);
						if (nov_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						if (dec_premium == null) {
							dec_premium = "0";
						}
						long d12 = (int) Double.valueOf("" + dec_premium + "")
								.longValue();
						int dec_premium_long_value = Math.round(d12);
						if (dec_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						// The row label reads, for example, '2020-2021' for the year 2020.
						paragraph = new Paragraph(""
								+ year + "-" + (year + 1),
								fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ apr_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ may_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ jun_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ jul_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ aug_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ sep_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ oct_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ nov_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ dec_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ jan_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ feb_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						paragraph = new Paragraph(""
								+ mar_premium_long_value, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						// The row total adds the twelve truncated monthly values; for example
						// eleven zero months and one of 50000 give 50000.
						float total_sum = apr_premium_long_value
								+ may_premium_long_value + jun_premium_long_value
								+ jul_premium_long_value + aug_premium_long_value
								+ sep_premium_long_value + oct_premium_long_value
								+ nov_premium_long_value + dec_premium_long_value
								+ jan_premium_long_value + feb_premium_long_value
								+ mar_premium_long_value;
						if (dec_premium_long_value >= 100000) {
							fontstyle_table_contents = fontstyle_table_contents_small;
						}

						paragraph = new Paragraph(""
								+ (int) total_sum, fontstyle_table_contents);
						premium_calendar_table.addCell(paragraph);

						// k is incremented after each written row.
						k++;

					}

					document.add(premium_calendar_table);
					
				}
				
				// agent copy
				
				int agent_copy = Integer.parseInt(getScalar("select agent_copy from store_current_quote where agent_copy=1"));

				// No store_current_quote row with agent_copy=1 makes getScalar return "0". Only
				// with the flag set are the agent copy table, the pension option note, the
				// reinvestment tables and the medical requirements produced.
				if (agent_copy == 1) {

					document.newPage();

					Paragraph agent_copy_heading = new Paragraph("AGENT COPY",
							fontstyle_sub_heading);
					agent_copy_heading.setAlignment(Element.ALIGN_CENTER);
					document.add(agent_copy_heading);
					document.add(blankspace);
					// 12 columns: a plan cell spanning 3, term/PPT, a premium cell spanning 2,
					// then risk cover, D.A.B, C.I.R, T.R.B, P.W.B and settlement instalments.
					PdfPTable PlanDetails = new PdfPTable(12);

					myColor = new Color(241, 99, 52);
					PlanDetails.getDefaultCell().setBorderColor(myColor);
					PlanDetails.getDefaultCell().setHorizontalAlignment(
							Element.ALIGN_CENTER);
					PlanDetails.getDefaultCell().setVerticalAlignment(
							Element.ALIGN_CENTER);

					PlanDetails.getDefaultCell().setBackgroundColor(myColor);

					// Cells that span columns are explicit PdfPCells, so they carry their own
					// border and background colours.
					paragraph = new Paragraph("Plan (DOC)",
							fontstyle_table_heading);
					PdfPCell cell = new PdfPCell(paragraph);
					cell.setColspan(3);
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setBackgroundColor(myColor);
					cell.setBorderColor(myColor);
					PlanDetails.addCell(cell);

					paragraph = new Paragraph("Term / PPT",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph("Premium",
							fontstyle_table_heading);
					PdfPCell premiumcell = new PdfPCell(paragraph);
					premiumcell.setColspan(2);
					premiumcell.setBorderColor(myColor);
					premiumcell.setBackgroundColor(myColor);
					premiumcell.setHorizontalAlignment(Element.ALIGN_CENTER);
					PlanDetails.addCell(premiumcell);

					paragraph = new Paragraph("Risk Cover",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph("D.A.B",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph("C.I.R",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph("T.R.B",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph("P.W.B",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph("Sett. Inst.",
							fontstyle_table_heading);
					PlanDetails.addCell(paragraph);

					// The row count decides how many times the loop advances the
					// projection_details cursor opened before the projection table.
					int count_rows_in_proj_details = Integer
							.parseInt(getScalar("select count(*) from Projection_DETAILS"));

					float total_premium = 0.0f;
					float total_riskcover = 0.0f;
					float total_cir = 0.0f;
					float total_trb = 0.0f;
					float total_dab = 0.0f;
					String mode = null;

					float premium, riskcover, cir, trb, dab;
					String if189contains = "", accidentcover, term, ppt, yly_installment, doc_of_plan;
					int yearly_installment;

					// Column positions in projection_details: 19 C.I.R, 20 D.A.B, 21 risk cover,
					// 22 mode text, 23 premium, 24 T.R.B, 25 P.W.B flag amount, 26 plan name, 27
					// term, 28 PPT, 29 settlement instalments.
					for (int i = 0; i < count_rows_in_proj_details; i++) {

						premium = Float.parseFloat(get_data_from_projection_details.getString(23));
						riskcover = Float.parseFloat(get_data_from_projection_details.getString(21));
						dab = Float.parseFloat(get_data_from_projection_details.getString(20));
						cir = Float.parseFloat(get_data_from_projection_details.getString(19));
						trb = Float.parseFloat(get_data_from_projection_details.getString(24));
						yearly_installment = Integer.parseInt(get_data_from_projection_details.getString(29));

						// One instalment is shown as 'Nil'; any other count is shown as the
						// number.
						if (yearly_installment == 1) {
							yly_installment = "Nil";
						} else {
							yly_installment = String.valueOf(yearly_installment);
						}

						// Amounts are rounded before they are summed, so each total equals the sum
						// of the numbers printed in its column.
						premium = Math.round(premium);
						riskcover = Math.round(riskcover);
						dab = Math.round(dab);
						cir = Math.round(cir);
						trb = Math.round(trb);
						total_premium = total_premium + premium;
						total_riskcover = total_riskcover + riskcover;
						total_dab = total_dab + dab;
						total_cir = total_cir + cir;
						total_trb = total_trb + trb;

						myColor = new Color(255, 255, 255);
						PlanDetails.getDefaultCell().setBackgroundColor(myColor);

						// The mode label is shortened: YEARLY to Yly, HALF YEARLY to Hly,
						// QUARTERLY to Qly, ECS / SSS to Ecs, and any other text to SP.
						if (get_data_from_projection_details.getString(22).equals("YEARLY")) {
							mode = "Yly";
						} else if (get_data_from_projection_details.getString(22).equals("HALF YEARLY")) {
							mode = "Hly";
						} else if (get_data_from_projection_details.getString(22).equals("QUARTERLY")) {
							mode = "Qly";
						} else if (get_data_from_projection_details.getString(22).equals("ECS / SSS")) {
							mode = "Ecs";
						} else {
							mode = "SP";
						}

						// The plan name is spliced into the SQL text to fetch its quotation date,
						// which is shown in brackets after the name.
						doc_of_plan = getScalar("select quotation_date from store_current_quote where plan_name='" + get_data_from_projection_details.getString(26) + "'");
						Log.e("plan_name", get_data_from_projection_details.getString(26));
						Log.e("doc_of_plan", doc_of_plan);

						// All plan names are concatenated so that the check below can look for 189
						// in any of them.
						if189contains = if189contains + get_data_from_projection_details.getString(26);

						paragraph = new Paragraph(get_data_from_projection_details.getString(26)+" ("+doc_of_plan+")", fontstyle_table_contents);
						PdfPCell plan_name_cell = new PdfPCell(paragraph);
						plan_name_cell.setColspan(3);
						plan_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						myColor = new Color(241, 99, 52);
						plan_name_cell.setBorderColor(myColor);
						PlanDetails.addCell(plan_name_cell);

						term = get_data_from_projection_details.getString(27);
						ppt = get_data_from_projection_details.getString(28);

						// A missing term or PPT is shown as '-'; for example a row with term 15
						// and no PPT shows '15 / -'.
						if (get_data_from_projection_details.getString(27) == null) {
							term = "-";
						}
						if (get_data_from_projection_details.getString(28) == null) {
							ppt = "-";
						}
						paragraph = new Paragraph(term + " / " + ppt, fontstyle_table_contents);
						PlanDetails.addCell(paragraph);

						paragraph = new Paragraph(
								String.valueOf((int) premium) + "(" + mode
										+ ")", fontstyle_table_contents);
						PdfPCell premiumdatacell = new PdfPCell(paragraph);
						premiumdatacell.setColspan(2);
						premiumdatacell
								.setHorizontalAlignment(Element.ALIGN_CENTER);
						myColor = new Color(241, 99, 52);
						premiumdatacell.setBorderColor(myColor);
						PlanDetails.addCell(premiumdatacell);

						paragraph = new Paragraph(String.valueOf((int) riskcover)
								+ "", fontstyle_table_contents);
						PlanDetails.addCell(paragraph);

						paragraph = new Paragraph(String.valueOf((int) dab)
								+ "", fontstyle_table_contents);
						PlanDetails.addCell(paragraph);

						paragraph = new Paragraph(String.valueOf((int) cir)
								+ "", fontstyle_table_contents);
						PlanDetails.addCell(paragraph);

						paragraph = new Paragraph(String.valueOf((int) trb)
								+ "", fontstyle_table_contents);
						PlanDetails.addCell(paragraph);

						accidentcover = get_data_from_projection_details
								.getString(25);
						// A P.W.B amount of 0 shows NO; any other value shows YES.
						if (Float.parseFloat(accidentcover) == 0f) {
							paragraph = new Paragraph("NO", fontstyle_table_contents);
							PlanDetails.addCell(paragraph);

						} else {
							paragraph = new Paragraph("YES", fontstyle_table_contents);
							PlanDetails.addCell(paragraph);
						}

						paragraph = new Paragraph(
								String.valueOf(yly_installment) + "", fontstyle_table_contents);
						PlanDetails.addCell(paragraph);

						get_data_from_projection_details.moveToNext();
					}

					// The Total row mirrors the body layout, with 3-column and 2-column explicit
					// cells, so its cells line up under the headers.
					myColor = new Color(252, 252, 252);
					PlanDetails.getDefaultCell().setBackgroundColor(myColor);
					paragraph = new Paragraph("Total", fontstyle_table_contents);
					PdfPCell celltotal = new PdfPCell(paragraph);
					myColor = new Color(241, 99, 52);
					celltotal.setBorderColor(myColor);
					myColor = new Color(252, 252, 252);
					celltotal.setBackgroundColor(myColor);
					celltotal.setColspan(3);
					celltotal.setHorizontalAlignment(Element.ALIGN_CENTER);
					PlanDetails.addCell(celltotal);

					// Term/PPT has no total and shows '-'.
					paragraph = new Paragraph("-", fontstyle_table_contents);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) total_premium)
							+ "", fontstyle_table_contents);
					PdfPCell premiumcells = new PdfPCell(paragraph);
					premiumcells.setColspan(2);
					myColor = new Color(241, 99, 52);
					premiumcells.setBorderColor(myColor);
					myColor = new Color(252, 252, 252);
					premiumcells.setBackgroundColor(myColor);
					premiumcells.setHorizontalAlignment(Element.ALIGN_CENTER);
					PlanDetails.addCell(premiumcells);

					paragraph = new Paragraph(
							String.valueOf((int) total_riskcover) + "", fontstyle_table_contents);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) total_dab) + "", fontstyle_table_contents);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) total_cir) + "", fontstyle_table_contents);
					PlanDetails.addCell(paragraph);

					paragraph = new Paragraph(String.valueOf((int) total_trb) + "", fontstyle_table_contents);
					PlanDetails.addCell(paragraph);

					// P.W.B and Sett. Inst., so the Total row fills all 12 columns and is printed
					paragraph = new Paragraph("-", fontstyle_table_contents);
					// The same '-' paragraph is added twice, once for P.W.B and once for Sett.
					// Inst.
					PlanDetails.addCell(paragraph);
					PlanDetails.addCell(paragraph);

					document.add(PlanDetails);
					document.add(blankspace);
					Log.e("if189contains", "" + if189contains);

					String Header189, JeevanAkshayPensionOptions = "";
					// This matches when any plan name in the quote contains 189.
					if (if189contains.contains("189")) {

						// JA_PENSION_OPTIONS is a static value in StaticFeeds, set elsewhere;
						// values 1 to 4 each select a description, and any other value leaves the
						// text empty after the dash.
						if (StaticFeeds.JA_PENSION_OPTIONS == 2) {
							JeevanAkshayPensionOptions = "Annuity payable for life at a uniform rate";
						} else if (StaticFeeds.JA_PENSION_OPTIONS == 3) {
							JeevanAkshayPensionOptions = "Annuity payable for life increasing at a simple rate of 3% p.a";
						} else if (StaticFeeds.JA_PENSION_OPTIONS == 4) {
							JeevanAkshayPensionOptions = "Annuity for life with a provision of 100% of the annuity payable to spouse during his/ her life time on death of annuitant. The purchase price will be returned on the death of last survivor";
						} else if (StaticFeeds.JA_PENSION_OPTIONS == 1) {
							JeevanAkshayPensionOptions = "Annuity for Life with return of Purchase Price on Death of the Annuitant";
						}

						Header189 = "* Jeevan Akshay Pension Options - "
								+ JeevanAkshayPensionOptions;
						PdfPTable Header189Table = new PdfPTable(1);

						myColor = new Color(255, 255, 255);
						Header189Table.getDefaultCell().setBackgroundColor(
								myColor);

						Header189Table.getDefaultCell().setBorder(0);
						Header189Table.getDefaultCell().setHorizontalAlignment(
								Element.ALIGN_CENTER);
						Header189Table.getDefaultCell().setVerticalAlignment(
								Element.ALIGN_LEFT);

						paragraph = new Paragraph(Header189,
								fontstyle_heading_quote);
					
						Header189Table.addCell(paragraph);

						document.add(Header189Table);

						// The option is reset to 1 after use, so a later PDF starts from option 1
						// unless it is set again.
						StaticFeeds.JA_PENSION_OPTIONS = 1;
					}
					document.add(blankspace);

					// Reinvestment rows with a nonzero term, grouped by year and term: 0 year, 1
					// term, 2 rate, 3 reinvested amount, 4 return amount.
					String reinvestment_sql = "select year,term,roi,sum(re_investment_amount),sum(return_amount) from reinvestment where term!=0 group by year,term";
					Cursor get_data_from_reinvestment = dbadapter.getTestData(reinvestment_sql, 0);
					get_data_from_reinvestment.moveToFirst();

					// The whole reinvestment section is shown only when that query returns at
					// least one row.
					if (!get_data_from_reinvestment.isAfterLast()) {
						Paragraph maturity = new Paragraph("RE-INVESTMENT IN TERM DEPOSIT SCHEMES FROM THE MATURITY AMOUNT", fontstyle_sub_heading);
						maturity.setAlignment(Element.ALIGN_CENTER);
						document.add(maturity);
						document.add(blankspace);

						Paragraph subheading_maturity_total = new Paragraph("AMOUNT AVAILABLE FROM POLICY MATURITY", fontstyle_sub_heading);
						subheading_maturity_total.setAlignment(Element.ALIGN_CENTER);
						document.add(subheading_maturity_total);
						document.add(blankspace);

						PdfPTable total_maturity = new PdfPTable(2);
						myColor = new Color(241, 99, 52);
						total_maturity.getDefaultCell().setBorderColor(myColor);
						total_maturity.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
						total_maturity.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
						total_maturity.getDefaultCell().setBackgroundColor(myColor);

						paragraph = new Paragraph("Year", fontstyle_table_heading);
						total_maturity.addCell(paragraph);

						paragraph = new Paragraph("Maturity Amount Returns", fontstyle_table_heading);
						total_maturity.addCell(paragraph);

						// Rows with term 0 hold the maturity amounts; they are summed per year,
						// with column 0 the amount and column 1 the year.
						String maturity_total_sql = "select sum(total_return),year from reinvestment where term=0 group by year";
						Cursor get_data_from_reinvestment_table = dbadapter.getTestData(maturity_total_sql, 0);
						get_data_from_reinvestment_table.moveToFirst();

						while (!get_data_from_reinvestment_table.isAfterLast()) {
							myColor = new Color(255, 255, 255);
							total_maturity.getDefaultCell().setBackgroundColor(myColor);
							paragraph = new Paragraph(get_data_from_reinvestment_table.getString(1),fontstyle_table_contents);
							total_maturity.addCell(paragraph);

							paragraph = new Paragraph(get_data_from_reinvestment_table.getString(0),fontstyle_table_contents);
							total_maturity.addCell(paragraph);

							get_data_from_reinvestment_table.moveToNext();
						}
						document.add(total_maturity);

						document.add(blankspace);

						PdfPTable maturity_sett = new PdfPTable(5);
						myColor = new Color(241, 99, 52);
						maturity_sett.getDefaultCell().setBorderColor(myColor);
						maturity_sett.getDefaultCell().setHorizontalAlignment(	Element.ALIGN_CENTER);
						maturity_sett.getDefaultCell().setVerticalAlignment( Element.ALIGN_CENTER);
						maturity_sett.getDefaultCell().setBackgroundColor(myColor);

						paragraph = new Paragraph("Year", fontstyle_table_heading);
						maturity_sett.addCell(paragraph);

						paragraph = new Paragraph("Re-Invesment Amount", fontstyle_table_heading);
						maturity_sett.addCell(paragraph);

						paragraph = new Paragraph("Term", fontstyle_table_heading);
						maturity_sett.addCell(paragraph);

						paragraph = new Paragraph("Rate of Interest",	fontstyle_table_heading);
						maturity_sett.addCell(paragraph);

						paragraph = new Paragraph("Return Amount", fontstyle_table_heading);
						maturity_sett.addCell(paragraph);

						// The reinvestment cursor has not moved since moveToFirst, so this loop
						// starts at its first row.
						while (!get_data_from_reinvestment.isAfterLast()) {
							myColor = new Color(255, 255, 255);
							maturity_sett.getDefaultCell().setBackgroundColor(myColor);

							paragraph = new Paragraph(get_data_from_reinvestment.getString(0),fontstyle_table_contents);
							maturity_sett.addCell(paragraph);

							paragraph = new Paragraph(get_data_from_reinvestment.getString(3),fontstyle_table_contents);
							maturity_sett.addCell(paragraph);

							paragraph = new Paragraph(get_data_from_reinvestment.getString(1),fontstyle_table_contents);
							maturity_sett.addCell(paragraph);

							// The rate of interest is shown with a '%' added after the stored
							// value.
							paragraph = new Paragraph(get_data_from_reinvestment.getString(2) + "%",fontstyle_table_contents);
							maturity_sett.addCell(paragraph);

							paragraph = new Paragraph(get_data_from_reinvestment.getString(4),fontstyle_table_contents);
							maturity_sett.addCell(paragraph);

							get_data_from_reinvestment.moveToNext();
						}

						document.add(maturity_sett);
						document.add(blankspace);

						Paragraph subheading_maturity_overall_return = new Paragraph("AFTER REINVESTMENT OVERALL RETURN SUMMARY", fontstyle_sub_heading);
						subheading_maturity_overall_return.setAlignment(Element.ALIGN_CENTER);
						document.add(subheading_maturity_overall_return);
						document.add(blankspace);

						PdfPTable maturity_overall_return = new PdfPTable(3);
						myColor = new Color(241, 99, 52);
						maturity_overall_return.getDefaultCell().setBorderColor(myColor);
						maturity_overall_return.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
						maturity_overall_return.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
						maturity_overall_return.getDefaultCell().setBackgroundColor(myColor);

						paragraph = new Paragraph("Year", fontstyle_table_heading);
						maturity_overall_return.addCell(paragraph);

						paragraph = new Paragraph("Overall Return Amount", fontstyle_table_heading);
						maturity_overall_return.addCell(paragraph);

						paragraph = new Paragraph("Source", fontstyle_table_heading);
						maturity_overall_return.addCell(paragraph);

						// Per year, group_concat joins the distinct source names into one
						// comma-separated cell and sums their amounts.
						String maturity_overall_sql = "select Group_Concat(distinct(source)), sum(amount), year from reinvestment_source group by year";
						Cursor get_overall_return_from_reinvestment = dbadapter.getTestData(maturity_overall_sql, 0);
						get_overall_return_from_reinvestment.moveToFirst();

						while (!get_overall_return_from_reinvestment.isAfterLast()) {
							myColor = new Color(255, 255, 255);
							maturity_overall_return.getDefaultCell().setBackgroundColor(myColor);

							paragraph = new Paragraph(get_overall_return_from_reinvestment.getString(2), fontstyle_table_contents);
							maturity_overall_return.addCell(paragraph);

							paragraph = new Paragraph(get_overall_return_from_reinvestment.getString(1), fontstyle_table_contents);
							maturity_overall_return.addCell(paragraph);

							paragraph = new Paragraph(get_overall_return_from_reinvestment.getString(0), fontstyle_table_contents);
							maturity_overall_return.addCell(paragraph);

							get_overall_return_from_reinvestment.moveToNext();
						}

						document.add(maturity_overall_return);
						document.add(blankspace);
					}

					// Medical requirements are skipped for bt_id 200, and for a first plan of 189.
					if (main_activity_buttons_id != 200) {

						// The entry age is taken from the first qualifying row only; later plans
						// do not change it.
						boolean firstageofentry = true;

						int planno_medical, age_of_entry = 0;
						float trb_sum_assured, sum_assured;
						// suc accumulates the sum assured used to look up the medical band.
						float suc = 0.0f;

						String projection_details_info_sql = "select * from projection_details";

						Cursor projection_details_cursor = dbadapter.getTestData(projection_details_info_sql, 0);

						String plan_name_number = projection_details_cursor.getString(0);

						if (!plan_name_number.equals("189")) {
							 Paragraph medical_req_heading = new Paragraph(
							 "MEDICAL REQUIREMENTS", fontstyle_sub_heading);
							 medical_req_heading.setAlignment(Element.ALIGN_CENTER);
							 document.add(medical_req_heading);
							 document.add(blankspace);

						
						// 6 columns, each filled by a single cell spanning all 6: one title row
						// and one result row.
						PdfPTable medical_requirements = new PdfPTable(6);
						myColor = new Color(241, 99, 52);
						medical_requirements.getDefaultCell().setBorderColor(myColor);
						medical_requirements.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
						medical_requirements.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
						medical_requirements.getDefaultCell().setBackgroundColor(myColor);

						paragraph = new Paragraph("Medical Requirements", fontstyle_table_heading);
						PdfPCell medical_req__cell = new PdfPCell(paragraph);
						medical_req__cell.setColspan(6);
						medical_req__cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						medical_req__cell.setBackgroundColor(myColor);
						medical_req__cell.setBorderColor(myColor);
						medical_requirements.addCell(medical_req__cell);

						projection_details_cursor.moveToFirst();

						while (!projection_details_cursor.isAfterLast()) {

							// Column 21 is the sum assured, 24 the term rider sum assured, 0 the
							// plan number, 16 the life insured's age, and 17 an alternative age
							// used for plan 832.
							sum_assured = Float.parseFloat(projection_details_cursor.getString(21));
							trb_sum_assured = Float.parseFloat(projection_details_cursor.getString(24));
							planno_medical = Integer.parseInt(projection_details_cursor.getString(0));

							// Plan 189 rows add nothing and do not set the entry age.
							if (planno_medical != 189) {

								if (firstageofentry == true) {
									age_of_entry = Integer.parseInt(projection_details_cursor.getString(16));
									if (planno_medical == 832) {
										age_of_entry = Integer.parseInt(projection_details_cursor.getString(17));
									}
									Log.e("age entry", "" + age_of_entry);
									firstageofentry = false;
								}

								// these plans count 125% of the sum assured; 843 and 844 add nothing
								if (planno_medical == 815 || planno_medical == 820 || planno_medical == 821 || planno_medical == 832 || planno_medical == 830 || planno_medical == 834) {
									// For example, plan 815 with sum assured 200000 and term rider
									// 100000 adds 250000 + 100000 = 350000. A plan outside both
									// lists adds 200000 + 100000 = 300000.
									suc = (float) (1.25 * sum_assured) + suc + trb_sum_assured;

								} else if (planno_medical != 843 && planno_medical != 844) {
									suc = suc + sum_assured + trb_sum_assured;
								} else {
									suc += 0;
								}
								Log.e("suc", "" + suc);
							}
							projection_details_cursor.moveToNext();

						}

						String medical_report = null;
						// Adults (18 and over) use medical_business1 and minors use medical_minor,
						// each with one column per age band.
						if (age_of_entry >= 18) {
							String age_column_name = "age_0to35";

							if (age_of_entry <= 35) {
								age_column_name = "AGE_0TO35";
							} else if (age_of_entry >= 36 && age_of_entry <= 45) {
								age_column_name = "AGE_36TO45";
							} else if (age_of_entry >= 46 && age_of_entry <= 50) {
								age_column_name = "AGE_46TO50";
							} else if (age_of_entry >= 51 && age_of_entry <= 55) {
								age_column_name = "AGE_51TO55";
							} else if (age_of_entry >= 56 && age_of_entry <= 100) {
								age_column_name = "AGE_56TO100";
							}
							// The band is the row whose min and max sum assured enclose suc; suc
							// goes in as text such as 350000.0. With no matching row getScalar
							// returns "0".
							medical_report = getScalar("select "+ age_column_name + " from medical_business1 where min_sumassured<="+ suc + " and max_sumassured>=" + suc + "");
						} else {
							// Ages 0 to 17 map to three bands; a negative age keeps the age_0to4
							// default.
							String age_column_name = "age_0to4";
							if (age_of_entry <= 4) {
								age_column_name = "age_0to4";
							} else if (age_of_entry >= 5 && age_of_entry <= 9) {
								age_column_name = "age_5to9";
							} else if (age_of_entry >= 10 && age_of_entry <= 17) {
								age_column_name = "age_10to17";
							}
							medical_report = getScalar("select " + age_column_name	+ " from medical_minor where min_sumassured<="+ suc + " and max_sumassured>=" + suc + "");
						}
						
						myColor = new Color(255, 255, 255);
						medical_requirements.getDefaultCell().setBackgroundColor(myColor);
						// The single result row shows the requirement text for the band found.
						paragraph = new Paragraph(medical_report, fontstyle_table_contents);
						PdfPCell medicalrequirement_cell = new PdfPCell(paragraph);
						medicalrequirement_cell.setColspan(6);
						medicalrequirement_cell	.setHorizontalAlignment(Element.ALIGN_CENTER);
						myColor = new Color(241, 99, 52);
						medicalrequirement_cell.setBorderColor(myColor);
						medical_requirements.addCell(medicalrequirement_cell);

						document.add(medical_requirements);
						}
					}
					
				}

				// The adapter is closed after every section has been added, then the document is
				// closed and the file written.
				dbadapter.close();

				// [5] Close the document.
				document.close();
			}
	
		} catch (Exception e) {
			// Any exception in the method ends up here; only its message is logged, with valueOf
			// turning a null message into the text 'null'.
			Log.e("PDF ERROR", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Adds one full-page picture per distinct plan number, but only when
	 * STORE_CURRENT_QUOTE.PLAN_DETAILS is '1'. Each picture is the asset
	 * plan_images/<plan_no>.jpg, decoded to a Bitmap, re-encoded as PNG bytes and placed behind
	 * the text.
	 */
	private void setPlanImages(Document document) throws DocumentException, IOException 
	{
		// Reopened because getScalar closes the adapter, and the plan number cursor below is read
		// through it.
		dbadapter.createDatabase();
		dbadapter.open();
		
		String sql_plan_details = "select PLAN_DETAILS from STORE_CURRENT_QUOTE";

		// Any value other than '1', including the "0" getScalar returns for an empty table, skips
		// the images.
		if (getScalar(sql_plan_details).equals("1")) {
			ArrayList<String> PlanNoList = new ArrayList<String>();
			PlanNoList.clear();
			String plan_no_data = "select DISTINCT(plan_no) from projection_details";

			String PlanNo;

			// The plan numbers are copied into a list first, and the asset work is done in a
			// second loop.
			Cursor cursor_plan_no = dbadapter.getTestData(plan_no_data, 0);
			cursor_plan_no.moveToFirst();
			while (!cursor_plan_no.isAfterLast()) {
				PlanNo = cursor_plan_no.getString(0);
				PlanNoList.add(PlanNo);
				cursor_plan_no.moveToNext();
			}
			for (int i = 0; i < PlanNoList.size(); i++) {
				PlanNo = PlanNoList.get(i).toString();
				Log.e("PlanFullNo", PlanNo);
				String plan_file;
				plan_file = "plan_images/" + PlanNo + ".jpg";

				// Assets are looked up by plan number, so plan 815 needs plan_images/815.jpg in
				// the app's assets.
				AssetManager assetManager = context.getAssets();
				InputStream ims;

				// open is outside the try below, so a missing asset throws IOException out of this
				// method and ends generatepresentation at its catch.
				ims = assetManager.open(plan_file);
				Bitmap bmp = BitmapFactory.decodeStream(ims);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG at quality 100 is lossless; the bytes go to Image.getInstance, which builds
				// a PDF image from them.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				try {
					// newPage before and after each image puts every image alone on its page; the
					// library does not add a blank page when newPage is called on a page that is
					// still empty.
					document.newPage();
					Image image = Image.getInstance(stream.toByteArray());
					image.scaleToFit(530, 749);
					image.setAlignment(Image.UNDERLYING);
					document.add(image);
					document.newPage();
				} catch (IOException ex) {
					Log.e("PlanNoError", ex.getMessage() + "");
				}
			}
		}
	}
	
	/**
	 * Builds the summary card page: a summary picture, then banner-and-table pairs for premium,
	 * tax savings, risk cover and returns. The premium and returns rows are grouped by amount in
	 * SQL, rewritten into the final_solution tables with a 3000 end marker, then read back, and
	 * runs of consecutive years collapse into 'from to' ranges.
	 */
	private void setSummaryCard(Document document) throws DocumentException
	{
		// The card always starts on a fresh page.
		document.newPage();
		Paragraph paragraph = new Paragraph(" ");
		Paragraph new_line = new Paragraph("\n");
		
		Font font_text = new Font(Font.HELVETICA, 12);
		font_text.setColor(Color.BLACK);
		font_text.setStyle(Font.BOLD);

				Font fontstyle_table_heading = new Font(Font.HELVETICA, 9,
						Font.BOLD);
				fontstyle_table_heading.setColor(Color.WHITE);

				// /////Summary Card Card Begin//////

				Font fontstyle_table_contents = new Font(Font.HELVETICA, 8,
						Font.BOLD);
				fontstyle_table_contents.setColor(Color.BLACK);

				Font content_white = new Font(Font.HELVETICA, 16);
				content_white.setColor(Color.WHITE);

				String premium_text = "";
				String tax_savings_text = "";
				String returns_text = "";

				// The grand premium total covers the whole projection and is shown in the Total
				// row of the premium chart, with Indian-style grouping and the Rs. prefix.
				String sum_premium_text = getScalar("Select sum(PREMIUM) from PROJECTION_TABLE");
				float PREMIUM_VALUE = 0;
				// A null or unparseable sum leaves PREMIUM_VALUE at 0, which formats as Rs.0.
				try {
					PREMIUM_VALUE = Float.parseFloat(sum_premium_text);
				} catch (Exception e) {

				}
				String premium_values = String.valueOf(Math.round(PREMIUM_VALUE));
				premium_values = convertToDefaultCurrencyFormat(premium_values);
				Log.e("premium_values", premium_values);
				// The static premium lists are cleared first so that rows from an earlier call are
				// not carried into this card.
				StaticFeeds.ClearPremiumdata();
				// One row per distinct premium amount, with the ages, years and tax saved for that
				// amount; for example 50000 paid in 2020, 2021 and 2022 gives one row with years
				// '2020,2021,2022'.
				String query_premium = "select distinct premium, group_concat(age), group_concat(year), tax_saved from solution_premium group by premium order by year asc";
				Cursor cursor_premium = dbadapter.getTestData(query_premium, 0);
				dbadapter.createDatabase();
				dbadapter.open();
				cursor_premium.moveToFirst();
				while (!cursor_premium.isAfterLast()) {
					String premium = cursor_premium.getString(0);
					String ages = cursor_premium.getString(1);
					String years = cursor_premium.getString(2);
					String tax_saved = cursor_premium.getString(3);
					// AddPremiumData fills the four premium_* lists; entry i of each list belongs
					// to the same premium row, which the loop below relies on.
					StaticFeeds.AddPremiumData(ages, years, premium, tax_saved);
					cursor_premium.moveToNext();
				}
				for (int i = 0; i < StaticFeeds.premium_age.size(); i++) {
					String age, year, amount, tax_saved;
					age = StaticFeeds.premium_age.get(i).toString();
					year = StaticFeeds.premium_year.get(i).toString();
					amount = StaticFeeds.premium_amount.get(i).toString();
					tax_saved = StaticFeeds.premium_tax_saved.get(i).toString();
					// the trailing 3000 breaks the run so the last range of years is written out
					String year_value = year + ",3000";

					// Values are written as quoted text; the year list goes in with the end
					// marker, for example '2020,2021,2022,3000'.
					String insert_into_final_solution_premium = "insert into final_solution_premium (age, year, amount, tax_saved) values ('"
							+ age
							+ "','"
							+ year_value
							+ "','"
							+ amount + "','" + tax_saved + "')";
					Log.e("solution_returns", "" + insert_into_final_solution_premium);
					// getScalar is used here only to execute the insert; its return value is not
					// used.
					getScalar(insert_into_final_solution_premium);
				}

				// 2 columns, Year and Premium; the tax savings table below has the same shape.
				PdfPTable TablePremiumChart = new PdfPTable(2);
				TablePremiumChart.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				TablePremiumChart.getDefaultCell().setVerticalAlignment(
						Element.ALIGN_CENTER);
				TablePremiumChart.getDefaultCell().setBorderColor(
						new Color(241, 99, 52));
				TablePremiumChart.getDefaultCell().setBackgroundColor(
						new Color(241, 99, 52));
				TablePremiumChart.getDefaultCell().setPaddingBottom(5);
				TablePremiumChart.getDefaultCell().setPaddingTop(5);

				TablePremiumChart.addCell(new Paragraph("Year",
						fontstyle_table_heading));
				TablePremiumChart.addCell(new Paragraph("Premium",
						fontstyle_table_heading));

				PdfPTable TableTaxSavingsChart = new PdfPTable(2);

				TableTaxSavingsChart.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				TableTaxSavingsChart.getDefaultCell().setVerticalAlignment(
						Element.ALIGN_CENTER);
				TableTaxSavingsChart.getDefaultCell().setBorderColor(
						new Color(241, 99, 52));
				TableTaxSavingsChart.getDefaultCell().setBackgroundColor(
						new Color(241, 99, 52));
				TableTaxSavingsChart.getDefaultCell().setPaddingBottom(5);
				TableTaxSavingsChart.getDefaultCell().setPaddingTop(5);

				TableTaxSavingsChart.addCell(new Paragraph("Year",
						fontstyle_table_heading));
				TableTaxSavingsChart.addCell(new Paragraph("Tax Savings",
						fontstyle_table_heading));
				// Collects every tax_saved value into one string, which is only written to the log
				// at the end.
				String TaxSavedRes = "";

				// Reads back every row stored in final_solution_premium; column 0 is read and not
				// used, and columns 1 to 3 are the years, amount and tax saved.
				String query_final_solution_premium = "select * from final_solution_premium";
				Cursor cursor_final_solution_premium = dbadapter.getTestData(
						query_final_solution_premium, 0);
				dbadapter.createDatabase();
				dbadapter.open();
				cursor_final_solution_premium.moveToFirst();
				while (!cursor_final_solution_premium.isAfterLast()) {
					cursor_final_solution_premium.getString(0);
					String years = cursor_final_solution_premium.getString(1);
					String amount = cursor_final_solution_premium.getString(2);
					String tax_saved = cursor_final_solution_premium.getString(3);
					TaxSavedRes = TaxSavedRes + tax_saved;
					ArrayList<String> yearsList = new ArrayList<String>(
							Arrays.asList(years.split(",")));

					// start_val is the first year of the current run and cntr its length so far; a
					// year equal to start_val + cntr extends the run.
					int start_val = Integer.parseInt(yearsList.get(0).toString());
					int cntr = 1;
					Log.e("size", "" + yearsList.size());
					// groups consecutive years into ranges; the index past the end is caught below
					for (int i = 0; i <= yearsList.size(); i++) {
						try {
							// At i = 0 the first year never equals start_val + 1, so the else
							// branch runs and get(-1) throws; the catch skips that pass. At i =
							// size, get throws again and ends the loop.
							int current_year = Integer.parseInt(yearsList.get(i));

							// For example '2020,2021,2022,2025,3000': 2021 and 2022 extend the
							// run, 2025 writes '2020 to 2022', and 3000 writes '2025 to 2025',
							// which is shown as '2025'.
							if (current_year == start_val + cntr) {
								cntr++;

							} else {
								// The run just closed ends at the previous list entry, which is
								// why the 3000 end marker is needed to close the last real run.
								String val = start_val
										+ " to "
										+ yearsList.get(i - 1);
								Log.e("Values", val);
								Log.e("Amount", amount);
								start_val = Integer
										.parseInt(yearsList.get(i));
								cntr = 1;

								// The first and last four characters are the start and end years;
								// both are equal when the run is one year long.
								String start_value = val.substring(0, 4);
								String end_value = val
										.substring(val.length() - 4);

								Log.e("start_value", start_value);
								Log.e("end_value", end_value);
								TablePremiumChart.getDefaultCell()
										.setBackgroundColor(Color.white);
								TableTaxSavingsChart.getDefaultCell()
										.setBackgroundColor(Color.white);

								// The same formatted amount and tax go on every range row of this
								// premium group.
								String final_amount = convertToDefaultCurrencyFormat(amount);
								String final_tax = convertToDefaultCurrencyFormat(tax_saved);

								// A one-year run is shown as that year alone and a longer run as
								// 'start to end'; the HTML strings built next are only logged.
								if (start_value.equals(end_value)) {
									Log.e("true", "true");
									TablePremiumChart
											.addCell(new Paragraph(start_value,
													fontstyle_table_contents));
									TablePremiumChart
											.addCell(new Paragraph(final_amount,
													fontstyle_table_contents));
									TableTaxSavingsChart
											.addCell(new Paragraph(start_value,
													fontstyle_table_contents));
									TableTaxSavingsChart
											.addCell(new Paragraph(final_tax,
													fontstyle_table_contents));

									premium_text = premium_text
											+ "<font color=#000000>Year (<b>"
											+ start_value + "</b>) - <b>"
											+ final_amount + "</b></font><br />";
									tax_savings_text = tax_savings_text
											+ "<font color=#000000>Year (<b>"
											+ start_value + "</b>) - <b>"
											+ final_tax + "</b></font><br />";

								} else {
									Log.e("false", "false");
									TablePremiumChart
											.addCell(new Paragraph(val,
													fontstyle_table_contents));
									TablePremiumChart
											.addCell(new Paragraph(final_amount,
													fontstyle_table_contents));
									TableTaxSavingsChart
											.addCell(new Paragraph(val,
													fontstyle_table_contents));
									TableTaxSavingsChart
											.addCell(new Paragraph(final_tax,
													fontstyle_table_contents));

									premium_text = premium_text
											+ "<font color=#000000>Year (<b>"
											+ val + "</b>) - <b>"
											+ final_amount + "</b></font><br />";
									tax_savings_text = tax_savings_text
											+ "<font color=#000000>Year (<b>"
											+ val + "</b>) - <b>" + final_tax
											+ "</b></font><br />";
								}
							}
						} catch (Exception e) {
						}
					}

					cursor_final_solution_premium.moveToNext();
				}

				// The Total row goes back to the orange heading style after the white data rows.
				TablePremiumChart.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_CENTER);
				TablePremiumChart.getDefaultCell().setVerticalAlignment(
						Element.ALIGN_CENTER);
				TablePremiumChart.getDefaultCell().setBorderColor(
						new Color(241, 99, 52));
				TablePremiumChart.getDefaultCell().setBackgroundColor(
						new Color(241, 99, 52));
				TablePremiumChart.getDefaultCell().setPaddingBottom(5);
				TablePremiumChart.getDefaultCell().setPaddingTop(5);

				TablePremiumChart.addCell(new Paragraph("Total",
						fontstyle_table_heading));
				TablePremiumChart.addCell(new Paragraph(premium_values,
						fontstyle_table_heading));

				// Risk cover and accidental cover totals are taken over all plans in
				// projection_details.
				String sum_SUM_ASSURED = getScalar("SELECT sum(SUM_ASSURED) from PROJECTION_DETAILS");
				String sum_DAB_COVER = getScalar("SELECT sum(DAB_COVER) from PROJECTION_DETAILS");
				Log.e("sum_SUM_ASSURED", "" + sum_SUM_ASSURED);
				Log.e("sum_DAB_COVER", "" + sum_DAB_COVER);
				float SUM_ASSURED = 0, DAB_COVER = 0;
				// A failed parse, for example of a null sum, leaves both values at 0.
				try {
					SUM_ASSURED = Float.parseFloat(sum_SUM_ASSURED);
					DAB_COVER = Float.parseFloat(sum_DAB_COVER);
				} catch (Exception e) {

				}
				String SUM_ASSURED_VALUE = String.valueOf(Math.round(SUM_ASSURED));
				String DAB_COVER_VALUE = String.valueOf(Math.round(DAB_COVER));

				String sum_assured = convertToDefaultCurrencyFormat(SUM_ASSURED_VALUE);
				String dab_cover = convertToDefaultCurrencyFormat(DAB_COVER_VALUE);

				String risk_cover_text = "";

				// The accidental part of the sentence is dropped when the DAB sum text is exactly
				// '0'.
				if (sum_DAB_COVER.equals("0")) {
					risk_cover_text = "You will have a Risk Cover of "
							+ sum_assured + " over the Plan Period";
				} else {
					risk_cover_text = "You will have a Risk Cover of "
							+ sum_assured + " and Accidental Cover of "
							+ dab_cover + " over the Plan Period";
				}

				Paragraph para_risk_cover_text = new Paragraph(risk_cover_text,
						font_text);
				para_risk_cover_text.setAlignment(Paragraph.ALIGN_LEFT);

				// Created empty; it gets headers and rows only when solution_returns has rows, and
				// is still added to the page either way.
				PdfPTable TableReturnsChart = new PdfPTable(2);

				// The returns total is computed and formatted but not shown in a table row.
				String sum_returns_text = getScalar("Select sum(YLY_RETURNS) from PROJECTION_TABLE");
				float RETURNS_VALUE = 0;
				try {
					RETURNS_VALUE = Float.parseFloat(sum_returns_text);
				} catch (Exception e) {

				}
				String returns_values = String.valueOf(Math.round(RETURNS_VALUE));

				returns_values = convertToDefaultCurrencyFormat(returns_values);

				// The returns chart is filled only when solution_returns has at least one row.
				String solution_returns_count = getScalar("select count(*) from solution_returns");
				if (!solution_returns_count.equals("0")) {

					StaticFeeds.ClearReturnsdata();

					// Returns rows are grouped by amount in the same way as the premium rows,
					// without a tax column.
					String query_returns = "select distinct returns, group_concat(age), group_concat(year) from solution_returns group by returns order by year asc";
					Cursor cursor_returns = dbadapter.getTestData(query_returns, 0);
					dbadapter.createDatabase();
					dbadapter.open();
					cursor_returns.moveToFirst();
					while (!cursor_returns.isAfterLast()) {
						// getInt reads the returns as a whole number, so any fraction is dropped
						// before the amount is stored as text.
						int returns = cursor_returns.getInt(0);
						String ages = cursor_returns.getString(1);
						String years = cursor_returns.getString(2);
						String amount = String.valueOf(returns);

						StaticFeeds.AddReturnsData(ages, years, amount);

						cursor_returns.moveToNext();
					}

					for (int i = 0; i < StaticFeeds.returns_age.size(); i++) {
						String age, year, amount;
						age = StaticFeeds.returns_age.get(i).toString();
						year = StaticFeeds.returns_year.get(i).toString();
						amount = StaticFeeds.returns_amount.get(i).toString();

						// The same 3000 end marker closes the last run of years, as in the premium
						// chart.
						String year_value = year + ",3000";

						String insert_into_solution_returns = "insert into final_solution_returns (age, year, amount) values ('"
								+ age
								+ "','"
								+ year_value
								+ "','"
								+ amount + "')";
						Log.e("solution_returns", "" + insert_into_solution_returns);
						getScalar(insert_into_solution_returns);
					}

					TableReturnsChart.getDefaultCell().setHorizontalAlignment(
							Element.ALIGN_CENTER);
					TableReturnsChart.getDefaultCell().setVerticalAlignment(
							Element.ALIGN_CENTER);
					TableReturnsChart.getDefaultCell().setBorderColor(
							new Color(241, 99, 52));
					TableReturnsChart.getDefaultCell().setBackgroundColor(
							new Color(241, 99, 52));
					TableReturnsChart.getDefaultCell().setPaddingBottom(5);
					TableReturnsChart.getDefaultCell().setPaddingTop(5);

					TableReturnsChart.addCell(new Paragraph("Year",
							fontstyle_table_heading));
					TableReturnsChart.addCell(new Paragraph("Returns",
							fontstyle_table_heading));

					// Reads back every row of final_solution_returns; columns 1 and 2 are the
					// years and the amount.
					String query_final_solution_returns = "select * from final_solution_returns";
					Cursor cursor_final_solution_returns = dbadapter
							.getTestData(query_final_solution_returns, 0);
					dbadapter.createDatabase();
					dbadapter.open();
					cursor_final_solution_returns.moveToFirst();
					while (!cursor_final_solution_returns.isAfterLast()) {
						cursor_final_solution_returns.getString(0);
						String years = cursor_final_solution_returns.getString(1);
						String amount = cursor_final_solution_returns
								.getString(2);
						ArrayList<String> yearsList = new ArrayList<String>(
								Arrays.asList(years.split(",")));

						int start_val = Integer.parseInt(yearsList.get(0)
								.toString());
						int cntr = 1;
						Log.e("size", "" + yearsList.size());
						// The same run-grouping walk as the premium chart, with the same
						// thrown-and-caught first and last passes.
						for (int i = 0; i <= yearsList.size(); i++) {
							try {
								int current_year = Integer.parseInt(yearsList
										.get(i));

								if (current_year == start_val + cntr) {
									cntr++;

								} else {
									String val = start_val
											+ " to "
											+ yearsList.get(i - 1);
									start_val = Integer.parseInt(yearsList
											.get(i));
									cntr = 1;

									String start_value = val.substring(0, 4);
									String end_value = val.substring(val
											.length() - 4);

									Log.e("start_value", start_value);
									Log.e("end_value", end_value);

									String finalAmount = convertToDefaultCurrencyFormat(amount);

									TableReturnsChart.getDefaultCell()
											.setBackgroundColor(Color.white);

									// A one-year run shows just the year; a longer run shows
									// 'start to end'.
									if (start_value.equals(end_value)) {

										TableReturnsChart.addCell(new Paragraph(
												start_value,
												fontstyle_table_contents));
										TableReturnsChart.addCell(new Paragraph(
												finalAmount,
												fontstyle_table_contents));

										returns_text = returns_text
												+ "<font color=#000000>Year (<b>"
												+ start_value
												+ "</b>) - <b>"
												+ finalAmount
												+ "</b></font><br />";
									} else {
										TableReturnsChart.addCell(new Paragraph(
												val, fontstyle_table_contents));
										TableReturnsChart.addCell(new Paragraph(
												finalAmount,
												fontstyle_table_contents));

										returns_text = returns_text
												+ "<font color=#000000>Year (<b>"
												+ val
												+ "</b>) - <b>"
												+ finalAmount
												+ "</b></font><br />";
									}
								}
							} catch (Exception e) {
							}
						}

						cursor_final_solution_returns.moveToNext();
					}
				}

				// Drawable resources are converted to PNG bytes so that the PDF library can embed
				// them as images.
				Drawable myDrawable_summary;
				myDrawable_summary = context.getResources().getDrawable(
						R.drawable.pdf_summary);

				// The cast needs the resource to be a bitmap drawable; another drawable type would
				// throw ClassCastException here.
				Bitmap bitmap_summary = ((BitmapDrawable) myDrawable_summary)
						.getBitmap();
				ByteArrayOutputStream stream_pdf_summary = new ByteArrayOutputStream();
				bitmap_summary.compress(Bitmap.CompressFormat.PNG, 100,
						stream_pdf_summary);
				Image img_summary = null;
				try {
					img_summary = Image.getInstance(stream_pdf_summary
							.toByteArray());
				} catch (IOException e3) {
					e3.printStackTrace();
				}

				// The summary picture is scaled to fit within 500 by 276 points, keeping its
				// aspect ratio.
				img_summary.scaleToFit(500, 276);
				document.add(img_summary);

				document.add(new_line);

				Drawable myDrawable_banner_returns;
				myDrawable_banner_returns = context.getResources().getDrawable(
						R.drawable.banner_returns);

				Bitmap bitmap_banner_returns = ((BitmapDrawable) myDrawable_banner_returns)
						.getBitmap();
				ByteArrayOutputStream stream_banner_returns = new ByteArrayOutputStream();
				bitmap_banner_returns.compress(Bitmap.CompressFormat.PNG, 100,
						stream_banner_returns);
				Image img_banner_returns = null;
				try {
					img_banner_returns = Image.getInstance(stream_banner_returns
							.toByteArray());
				} catch (IOException e2) {

					e2.printStackTrace();
				}
				// Each banner is scaled to at most 500 by 30 points, a thin strip above its table.
				img_banner_returns.scaleToFit(500, 30);

				Drawable myDrawable_banner_premium;
				myDrawable_banner_premium = context.getResources().getDrawable(
						R.drawable.banner_premium);

				Bitmap bitmap_banner_premium = ((BitmapDrawable) myDrawable_banner_premium)
						.getBitmap();
				ByteArrayOutputStream stream_banner_premium = new ByteArrayOutputStream();
				bitmap_banner_premium.compress(Bitmap.CompressFormat.PNG, 100,
						stream_banner_premium);
				Image img_banner_premium = null;
				try {
					img_banner_premium = Image
							.getInstance(stream_banner_premium.toByteArray());
				} catch (IOException e2) {

					e2.printStackTrace();
				}
				img_banner_premium.scaleToFit(500, 30);

				Drawable myDrawable_banner_riskcover;
				myDrawable_banner_riskcover = context.getResources()
						.getDrawable(R.drawable.banner_riskcover);

				Bitmap bitmap_banner_riskcover = ((BitmapDrawable) myDrawable_banner_riskcover)
						.getBitmap();
				ByteArrayOutputStream stream_banner_riskcover = new ByteArrayOutputStream();
				bitmap_banner_riskcover.compress(Bitmap.CompressFormat.PNG,
						100, stream_banner_riskcover);
				Image img_banner_riskcover = null;
				try {
					img_banner_riskcover = Image
							.getInstance(stream_banner_riskcover.toByteArray());
				} catch (IOException e2) {

					e2.printStackTrace();
				}
				img_banner_riskcover.scaleToFit(500, 30);

				Drawable myDrawable_banner_tax;
				myDrawable_banner_tax = context.getResources().getDrawable(
						R.drawable.banner_tax);

				Bitmap bitmap_banner_tax = ((BitmapDrawable) myDrawable_banner_tax)
						.getBitmap();
				ByteArrayOutputStream stream_banner_tax = new ByteArrayOutputStream();
				bitmap_banner_tax.compress(Bitmap.CompressFormat.PNG, 100,
						stream_banner_tax);
				Image img_banner_tax = null;
				try {
					img_banner_tax = Image
							.getInstance(stream_banner_tax.toByteArray());
				} catch (IOException e2) {

					e2.printStackTrace();
				}
				img_banner_tax.scaleToFit(500, 30);

				// One white, borderless cell that holds the risk cover sentence, so it lines up
				// with the tables around it.
				PdfPTable TableRiskCoverChart = new PdfPTable(1);
				TableRiskCoverChart.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_LEFT);
				TableRiskCoverChart.getDefaultCell().setVerticalAlignment(
						Element.ALIGN_LEFT);
				TableRiskCoverChart.getDefaultCell().setBorderColor(
						new Color(255, 255, 255));
				TableRiskCoverChart.getDefaultCell().setBackgroundColor(
						new Color(255, 255, 255));
				TableRiskCoverChart.getDefaultCell().setPaddingBottom(5);
				TableRiskCoverChart.getDefaultCell().setPaddingTop(5);

				TableRiskCoverChart.addCell(para_risk_cover_text);

				// Page order: premium banner and table, tax banner and table, risk cover banner
				// and sentence, returns banner and table, with a blank line between groups.
				document.add(img_banner_premium);
				document.add(TablePremiumChart);
				document.add(new_line);
				document.add(img_banner_tax);
				document.add(TableTaxSavingsChart);
				document.add(new_line);
				document.add(img_banner_riskcover);
				document.add(TableRiskCoverChart);
				document.add(new_line);
				document.add(img_banner_returns);
				document.add(TableReturnsChart);

				// The HTML-formatted texts and TaxSavedRes are only logged; they do not appear in
				// the PDF.
				Log.e("premium_text", "" + premium_text);
				Log.e("tax_savings_text", "" + tax_savings_text);
				Log.e("returns_text", "" + returns_text);
				Log.e("risk_cover_text", "" + risk_cover_text);
				Log.e("TaxSavedRes", "" + TaxSavedRes);
		
	}

    /**
     * Returns column 0 of the first row of a query as text. Any exception inside the try,
     * including getString on a query with no rows, gives "0", while a SQL NULL comes back as null.
     * Every call closes the adapter, so callers that read their own cursors reopen it.
     */
    public String getScalar(String sqlString) {
        dbadapter.createDatabase();
        dbadapter.open();
        String scalarvalue;
        // getTestData is called before the try, so an exception it throws goes to the caller
        // instead of turning into "0".
        Cursor testdata = dbadapter.getTestData(sqlString, 0);
        try {
            testdata.moveToFirst();
            dbadapter.close();
            scalarvalue = testdata.getString(0);
        } catch (Exception e) {
            dbadapter.close();
            scalarvalue = "0";
        }
        return scalarvalue;
    }

    /**
     * Finds the rate at which the net present value of the yearly net cash flows is zero, using
     * Newton steps from 10 percent, and returns it as a percentage. For example the flows -100 and
     * 110 give an NPV of 0 at 0.1 on the first pass, so the method returns 10.0.
     */
    public double getIRR(int cashflowcount, String itrebate) {
        dbadapter.createDatabase();
        dbadapter.open();
        // The net flow per age is returns minus premium plus the tax saved at the given rate, the
        // same as column 9 of the projection table.
        String projsql = "select sum(yly_returns-premium+(premium*" + itrebate + "/100))" +
                "from projection_table group by age";

        Cursor projected_table_data = dbadapter.getTestData(projsql, 0);
        projected_table_data.moveToFirst();
        // Iteration stops once a step changes the rate by no more than 0.0000001.
        double EXCEL_EPSILON = 0.0000001;
        // The starting guess is 0.1, meaning 10 percent a year.
        double x = 0.1;
        double new_x;
        int iteration = 0;
        // Newton-Raphson on the yearly cash flows, at most 20 steps
        while (true) {
            // After 20 steps without convergence, the current estimate is returned as it stands.
            if (iteration >= 20) {
                dbadapter.close();
                return x;
            }
            // The cursor is rewound each step so that the same flows are read in the same order
            // every pass.
            projected_table_data.moveToFirst();
            double NPV = 0.0;
            double npv_derivative = 0.0;
            // cashflowcount must not exceed the number of grouped rows, since each pass reads that
            // many rows from the cursor.
            for (int j = 0; j < cashflowcount; j++) {
                double cash_flow = Double.parseDouble(projected_table_data.getString(0));
                // j starts at 0, so the first year's flow is not discounted and year j is divided
                // by (1 + x) to the power j.
                double PWF = Math.pow(1 + x, j);
                NPV += cash_flow / PWF;
                // The derivative term is -j times the flow over (1 + x) to the power j + 1.
                npv_derivative += -j * cash_flow / (PWF * (1 + x));
                projected_table_data.moveToNext();
            }
            // This is a Newton step, x minus f(x) over f'(x). npv_derivative is the derivative of
            // NPV, because d/dx of cash_flow/(1+x)^j is -j*cash_flow/(1+x)^(j+1).
            new_x = x - NPV / npv_derivative;
            // The change between successive estimates is the stopping test, not the size of the
            // NPV.
            double epsilon = Math.abs(new_x - x);
            if (epsilon <= EXCEL_EPSILON) {
                break;
            }
            x = new_x;
            iteration++;
        }
        // A converged rate of exactly zero is returned as 0; any other converged rate is turned
        // into a percentage by multiplying by 100.
        if (x == 0.0 && Math.abs(new_x) <= EXCEL_EPSILON) {
            x = 0;
        } else {
            x = new_x * 100;
        }
        return x;
    }

    /**
     * Builds a standalone PDF from jeevan_amar_plan_quotation, jeevan_amar_premium_info and
     * jeevan_amar_risk_cover_chart: a cover, a full-page summary picture, quotation tables, a
     * premium table chosen by premium type, and a risk cover chart with a premium total. Errors
     * are logged and end the method.
     */
    public void generatePDFJeevanAmar() {

        Font heading = new Font(Font.HELVETICA, 24);
        heading.setColor(Color.BLACK);
        heading.setStyle(Font.BOLD);

        Font sub_heading = new Font(Font.HELVETICA, 20);
        sub_heading.setColor(Color.BLACK);
        sub_heading.setStyle(Font.BOLD);

        Font table_heading = new Font(Font.HELVETICA, 12);
        table_heading.setColor(Color.BLACK);
        table_heading.setStyle(Font.BOLD);

        Font table_content = new Font(Font.HELVETICA, 16);
        table_content.setColor(Color.BLACK);

        Font fontstyle_table_heading = new Font(Font.HELVETICA, 9,
                Font.BOLD);
        fontstyle_table_heading.setColor(Color.WHITE);

        Font fontstyle_table_contents = new Font(Font.HELVETICA, 8,
                Font.BOLD);
        fontstyle_table_contents.setColor(Color.BLACK);

        Font content_white = new Font(Font.HELVETICA, 16);
        content_white.setColor(Color.WHITE);

        // Every step runs in one try, so any failure, including a bad file name, is only logged.
        try {

            File file_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
            if (!file_folder.exists()) {
                file_folder.mkdir();
            }

            // The quotation's name becomes the file name, superplans/<name>.pdf.
            String name_la = getScalar("select name from jeevan_amar_plan_quotation");

            String fpath = Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + ".pdf";

            File file = new File(fpath);
            // Comparing canonical paths keeps the file inside superplans; for example a name of
            // '../x' resolves outside the folder and throws before anything is written.
            if (!file.getCanonicalPath().startsWith(file_folder.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + name_la);
            }
            // createNewFile only makes an empty file here; the FileOutputStream below writes the
            // content.
            if (!file.exists())
                file.createNewFile();

            // The same name is read again for the cover band and the first table.
            String name = getScalar("select name from jeevan_amar_plan_quotation");

            String age = getScalar("select age from jeevan_amar_plan_quotation");
            String premium_type = getScalar("select premium_type from jeevan_amar_plan_quotation");
            String dab = getScalar("select dab from jeevan_amar_plan_quotation");
            String sum_assured = getScalar("select sum_assured from jeevan_amar_plan_quotation");

            String term = getScalar("select term from jeevan_amar_plan_quotation");
            String ppt = getScalar("select ppt from jeevan_amar_plan_quotation");
            String sum_assured_option = getScalar("select sum_assured_option from jeevan_amar_plan_quotation");
            String category = getScalar("select category from jeevan_amar_plan_quotation");

            String single_premium = getScalar("select single_premium from jeevan_amar_premium_info");
            String yly_premium = getScalar("select yly from jeevan_amar_premium_info");
            String hly_premium = getScalar("select hly from jeevan_amar_premium_info");


            // The amount fields get Indian-style grouping without the Rs. prefix; an empty string
            // passes through unchanged.
            sum_assured = convertToDefaultCurrencyFormatJeevanAmar(sum_assured);
            single_premium = convertToDefaultCurrencyFormatJeevanAmar(single_premium);
            yly_premium = convertToDefaultCurrencyFormatJeevanAmar(yly_premium);
            hly_premium = convertToDefaultCurrencyFormatJeevanAmar(hly_premium);

            Paragraph blankspace = new Paragraph(" ");
            Paragraph new_line = new Paragraph("\n");

            Paragraph para_heading = new Paragraph("Jeevan Amar Summary", heading);
            para_heading.setAlignment(Element.ALIGN_CENTER);

            Paragraph para_sub_heading_plan_quotation = new Paragraph("Plan Quotation", sub_heading);
            para_sub_heading_plan_quotation.setAlignment(Element.ALIGN_CENTER);

            Paragraph para_sub_heading_premium_info = new Paragraph("Premium Info", sub_heading);
            para_sub_heading_premium_info.setAlignment(Element.ALIGN_CENTER);

            Paragraph para_sub_heading_risk_cover_chart = new Paragraph("Risk Cover Chart", sub_heading);
            para_sub_heading_risk_cover_chart.setAlignment(Element.ALIGN_CENTER);

            // Document() uses the library's default page size, unlike the A4 set in
            // generatepresentation.
            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();


            // The cover always uses sptemplates/happy.png, drawn behind the text like the
            // full-page templates.
            Image img = Image.getInstance(Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + "happy.png");
            img.scaleToFit(530f, 749f);
            img.setAlignment(Image.UNDERLYING);
            document.add(img);

            // The blank lines push the two name bands down onto the lower part of the cover image.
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

            // Two 6-column tables, each holding one cell spanning all columns, make the full-width
            // bands with the fixed text and the name.
            PdfPTable background = new PdfPTable(6);
            background.setHorizontalAlignment(Element.ALIGN_LEFT);
            background.getDefaultCell().setBorderColor(new Color(70, 83, 155));
            background.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            background.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            background.getDefaultCell().setBackgroundColor(new Color(70, 83, 155));

            PdfPCell background_cell = new PdfPCell(new Paragraph("  \nA Personalized  Investment Proposal for \n", content_white));
            background_cell.setColspan(6);
            background_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            background_cell.setBackgroundColor(new Color(70, 83, 155));
            background_cell.setBorderColor(new Color(70, 83, 155));

            background.addCell(background_cell);
            document.add(background);

            PdfPTable backgroundName = new PdfPTable(6);
            backgroundName.setHorizontalAlignment(Element.ALIGN_LEFT);
            backgroundName.getDefaultCell().setBorderColor(new Color(70, 83, 155));
            backgroundName.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            backgroundName.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            backgroundName.getDefaultCell().setBackgroundColor(new Color(70, 83, 155));
            PdfPCell backgroundName_cell = new PdfPCell(new Paragraph(name + "\n \n", content_white));
            backgroundName_cell.setColspan(6);
            backgroundName_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            background_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            backgroundName_cell.setBackgroundColor(new Color(70, 83, 155));
            backgroundName_cell.setBorderColor(new Color(70, 83, 155));


            backgroundName.addCell(backgroundName_cell);
            document.add(backgroundName);

            // Page two holds only the summary picture, taken from a drawable resource and
            // re-encoded as PNG.
            document.newPage();

            Drawable d = context.getResources().getDrawable(R.drawable.jeevan_amar_summary1);
            BitmapDrawable bitDw = ((BitmapDrawable) d);
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The PNG bytes become a PDF image scaled to fit 530 by 749 points.
            Image img_last = Image.getInstance(stream.toByteArray());
            img_last.scaleToFit(530f, 749f);
            document.add(img_last);

            document.newPage();

            // Page three starts the heading and the data tables.
            document.add(para_heading);
            document.add(new_line);
            document.add(new_line);

            document.add(para_sub_heading_plan_quotation);
            document.add(new_line);

            // 4 columns: name, age, sum assured and accidental benefit, one value row under the
            // header row.
            PdfPTable TablePlanQuotation1 = new PdfPTable(4);

            TablePlanQuotation1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            TablePlanQuotation1.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            TablePlanQuotation1.getDefaultCell().setBorderColor(new Color(241, 99, 52));
            TablePlanQuotation1.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
            TablePlanQuotation1.getDefaultCell().setPaddingBottom(5);
            TablePlanQuotation1.getDefaultCell().setPaddingTop(5);
            // The header row is marked to repeat if the table ever splits across pages.
            TablePlanQuotation1.setHeaderRows(1);
            TablePlanQuotation1.addCell(new Paragraph("Name", fontstyle_table_heading));
            TablePlanQuotation1.addCell(new Paragraph("Age", fontstyle_table_heading));
            TablePlanQuotation1.addCell(new Paragraph("Sum Assured", fontstyle_table_heading));
            TablePlanQuotation1.addCell(new Paragraph("Accidental Benefit", fontstyle_table_heading));

            // Cells added after this switch to white; the header cells above keep the orange
            // default.
            TablePlanQuotation1.getDefaultCell().setBackgroundColor(Color.white);

            TablePlanQuotation1.addCell(new Paragraph(name, fontstyle_table_contents));
            TablePlanQuotation1.addCell(new Paragraph(age, fontstyle_table_contents));
            TablePlanQuotation1.addCell(new Paragraph(sum_assured, fontstyle_table_contents));
            TablePlanQuotation1.addCell(new Paragraph(dab, fontstyle_table_contents));

            document.add(TablePlanQuotation1);

            document.add(new_line);

            PdfPTable TablePlanQuotation2 = new PdfPTable(4);

            TablePlanQuotation2.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            TablePlanQuotation2.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            TablePlanQuotation2.getDefaultCell().setBorderColor(new Color(241, 99, 52));
            TablePlanQuotation2.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
            TablePlanQuotation2.getDefaultCell().setPaddingBottom(5);
            TablePlanQuotation2.getDefaultCell().setPaddingTop(5);

            TablePlanQuotation2.setHeaderRows(1);
            TablePlanQuotation2.addCell(new Paragraph("Term", fontstyle_table_heading));
            TablePlanQuotation2.addCell(new Paragraph("PPT", fontstyle_table_heading));
            TablePlanQuotation2.addCell(new Paragraph("Category", fontstyle_table_heading));
            TablePlanQuotation2.addCell(new Paragraph("Option", fontstyle_table_heading));

            TablePlanQuotation2.getDefaultCell().setBackgroundColor(Color.white);

            TablePlanQuotation2.addCell(new Paragraph(term, fontstyle_table_contents));
            TablePlanQuotation2.addCell(new Paragraph(ppt, fontstyle_table_contents));
            TablePlanQuotation2.addCell(new Paragraph(category, fontstyle_table_contents));
            TablePlanQuotation2.addCell(new Paragraph(sum_assured_option, fontstyle_table_contents));

            document.add(TablePlanQuotation2);

            document.add(new_line);
            document.add(new_line);

            document.add(para_sub_heading_premium_info);
            document.add(new_line);

            // The premium table's shape depends on premium_type: 2 columns for single premium, and
            // 3 for limited or regular premium, which show yearly and half-yearly amounts.
            PdfPTable TablePremiumInfo = null;

            // The premium type is compared with exact strings, so a stored type in any other form
            // matches none of the three branches.
            if (premium_type.equals("Single Premium")) {
                TablePremiumInfo = new PdfPTable(2);

                TablePremiumInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                TablePremiumInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                TablePremiumInfo.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                TablePremiumInfo.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                TablePremiumInfo.getDefaultCell().setPaddingBottom(5);
                TablePremiumInfo.getDefaultCell().setPaddingTop(5);

                TablePremiumInfo.addCell(new Paragraph("Premium Type", fontstyle_table_heading));
                TablePremiumInfo.addCell(new Paragraph("Single Premium", fontstyle_table_heading));

                TablePremiumInfo.getDefaultCell().setBackgroundColor(Color.white);

                TablePremiumInfo.addCell(new Paragraph(premium_type, fontstyle_table_contents));
                TablePremiumInfo.addCell(new Paragraph(single_premium, fontstyle_table_contents));
            } else if (premium_type.equals("Limited Premium")) {
                TablePremiumInfo = new PdfPTable(3);

                TablePremiumInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                TablePremiumInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                TablePremiumInfo.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                TablePremiumInfo.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                TablePremiumInfo.getDefaultCell().setPaddingBottom(5);
                TablePremiumInfo.getDefaultCell().setPaddingTop(5);

                TablePremiumInfo.addCell(new Paragraph("Premium Type", fontstyle_table_heading));
                TablePremiumInfo.addCell(new Paragraph("Yearly Premium", fontstyle_table_heading));
                TablePremiumInfo.addCell(new Paragraph("Half Yearly Premium", fontstyle_table_heading));

                TablePremiumInfo.getDefaultCell().setBackgroundColor(Color.white);

                TablePremiumInfo.addCell(new Paragraph(premium_type, fontstyle_table_contents));
                TablePremiumInfo.addCell(new Paragraph(yly_premium, fontstyle_table_contents));
                TablePremiumInfo.addCell(new Paragraph(hly_premium, fontstyle_table_contents));
            } else if (premium_type.equals("Regular Premium")) {
                TablePremiumInfo = new PdfPTable(3);

                TablePremiumInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                TablePremiumInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                TablePremiumInfo.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                TablePremiumInfo.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                TablePremiumInfo.getDefaultCell().setPaddingBottom(5);
                TablePremiumInfo.getDefaultCell().setPaddingTop(5);

                TablePremiumInfo.addCell(new Paragraph("Premium Type", fontstyle_table_heading));
                TablePremiumInfo.addCell(new Paragraph("Yearly Premium", fontstyle_table_heading));
                TablePremiumInfo.addCell(new Paragraph("Half Yearly Premium", fontstyle_table_heading));

                TablePremiumInfo.getDefaultCell().setBackgroundColor(Color.white);

                TablePremiumInfo.addCell(new Paragraph(premium_type, fontstyle_table_contents));
                TablePremiumInfo.addCell(new Paragraph(yly_premium, fontstyle_table_contents));
                TablePremiumInfo.addCell(new Paragraph(hly_premium, fontstyle_table_contents));
            }

            // The chosen premium table is added here.
            document.add(TablePremiumInfo);

            document.add(new_line);
            document.add(new_line);

            document.add(para_sub_heading_risk_cover_chart);
            document.add(new_line);

            PdfPTable TableRiskCoverChart = new PdfPTable(4);

            TableRiskCoverChart.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            TableRiskCoverChart.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            TableRiskCoverChart.getDefaultCell().setBorderColor(new Color(241, 99, 52));
            TableRiskCoverChart.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
            TableRiskCoverChart.getDefaultCell().setPaddingBottom(5);
            TableRiskCoverChart.getDefaultCell().setPaddingTop(5);

            TableRiskCoverChart.setHeaderRows(1);
            TableRiskCoverChart.addCell(new Paragraph("Age", fontstyle_table_heading));
            TableRiskCoverChart.addCell(new Paragraph("Risk Cover", fontstyle_table_heading));
            TableRiskCoverChart.addCell(new Paragraph("Accidental Risk Cover", fontstyle_table_heading));
            TableRiskCoverChart.addCell(new Paragraph("Premium", fontstyle_table_heading));

            // The risk cover chart lists every stored row: age, risk cover, accidental cover and
            // premium.
            String sql_jeevan_amar_risk_cover_chart = "Select * from jeevan_amar_risk_cover_chart";

            Cursor cursor = dbadapter.getTestData(sql_jeevan_amar_risk_cover_chart, 0);

            String risk_cover_age, risk_cover, acc_risk_cover, premium;

            while (!cursor.isAfterLast()) {

                risk_cover_age = cursor.getString(0);
                risk_cover = cursor.getString(1);
                acc_risk_cover = cursor.getString(2);
                premium = cursor.getString(3);

                // Each amount is comma-grouped before it goes into its cell; the age is shown as
                // stored.
                risk_cover = convertToDefaultCurrencyFormatJeevanAmar(risk_cover);
                acc_risk_cover = convertToDefaultCurrencyFormatJeevanAmar(acc_risk_cover);
                premium = convertToDefaultCurrencyFormatJeevanAmar(premium);


                TableRiskCoverChart.getDefaultCell().setBackgroundColor(Color.white);

                TableRiskCoverChart.addCell(new Paragraph(risk_cover_age, fontstyle_table_contents));
                TableRiskCoverChart.addCell(new Paragraph(risk_cover, fontstyle_table_contents));
                TableRiskCoverChart.addCell(new Paragraph(acc_risk_cover, fontstyle_table_contents));
                TableRiskCoverChart.addCell(new Paragraph(premium, fontstyle_table_contents));

                cursor.moveToNext();
            }
            // This cursor is closed here because it is not read again.
            cursor.close();
            // The total premium is the column sum, formatted the same way as the rows.
            String total_premium_amount = getScalar("select sum(premium) from jeevan_amar_risk_cover_chart");
            total_premium_amount = convertToDefaultCurrencyFormatJeevanAmar(total_premium_amount);
            Log.e("total_premium_amount", "" + total_premium_amount);

            // The footer row goes back to the orange heading style, with '-' under the two cover
            // columns.
            TableRiskCoverChart.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            TableRiskCoverChart.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            TableRiskCoverChart.getDefaultCell().setBorderColor(new Color(241, 99, 52));
            TableRiskCoverChart.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
            TableRiskCoverChart.getDefaultCell().setPaddingBottom(5);
            TableRiskCoverChart.getDefaultCell().setPaddingTop(5);

            TableRiskCoverChart.addCell(new Paragraph("Total", fontstyle_table_heading));
            TableRiskCoverChart.addCell(new Paragraph("-", fontstyle_table_heading));
            TableRiskCoverChart.addCell(new Paragraph("-", fontstyle_table_heading));
            TableRiskCoverChart.addCell(new Paragraph(total_premium_amount, fontstyle_table_heading));

            document.add(TableRiskCoverChart);

            // Closing writes the file.
            document.close();
        } catch (Exception e) {
            // Only the exception message is logged.
            Log.e("PDF ERROR", "" + e.getMessage());
        }
    }

    // Writes a title, then for each policy a four-column table of its details, to the given file.
    public void generatePDFPolicyDueList(File file, ArrayList<PolicyMasterData> policyMasterDataArrayList) {
        // Title, section and table fonts; white bold is for the coloured header cells and black
        // normal for the values.
        Font fontTitleBlack = new Font(Font.HELVETICA, 24);
        fontTitleBlack.setColor(Color.BLACK);
        fontTitleBlack.setStyle(Font.BOLD);

        Font fontSubHeadBlack = new Font(Font.TIMES_ROMAN, 14, Font.BOLD);
        fontSubHeadBlack.setColor(Color.BLACK);

        Font tableHeadingWhiteFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
        tableHeadingWhiteFont.setColor(Color.WHITE);

        Font tableRowFont = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
        tableRowFont.setColor(Color.BLACK);

        // One try covers folder creation, file creation and every policy, so one bad record ends
        // the listing at the catch.
        try {
            // The superplans folder is created even though the target file comes from the caller
            // and may lie elsewhere.
            File file_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
            if (!file_folder.exists()) {
                file_folder.mkdir();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            // The space paragraph is replaced at once by the newline paragraph, which is the only
            // one added below.
            Paragraph new_line = new Paragraph(" ");
            new_line = new Paragraph("\n");
            Paragraph para_heading = new Paragraph("Policy Due List", fontTitleBlack);
            // Alignment 1 is the value of Element.ALIGN_CENTER.
            para_heading.setAlignment(1);

            // Default page size; the writer sends output to the caller's file.
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();
            document.add(para_heading);
            document.add(new_line);
            document.add(new_line);
            document.add(new_line);
            // Each policy produces a title line, a 4-column table and two blank lines, in list
            // order.
            for (int i = 0; i < policyMasterDataArrayList.size(); i++) {
                // Every getter result goes through toString, so a null field throws a
                // NullPointerException, which ends the file at the catch.
                String policy_number = policyMasterDataArrayList.get(i).getPolicy_no().toString();
                String name = policyMasterDataArrayList.get(i).getName().toString();
                String plan_no = policyMasterDataArrayList.get(i).getPlan_no().toString();
                String term = policyMasterDataArrayList.get(i).getTerm().toString();
                String mode = policyMasterDataArrayList.get(i).getMode().toString();
                String premium = policyMasterDataArrayList.get(i).getPremium().toString();
                String premium_with_gst = policyMasterDataArrayList.get(i).getPremium_with_gst().toString();
                String fup = policyMasterDataArrayList.get(i).getFup().toString();
                String doc = policyMasterDataArrayList.get(i).getDoc().toString();
                String phone_no = policyMasterDataArrayList.get(i).getPhone().toString();
                String email_id = policyMasterDataArrayList.get(i).getEmail().toString();


                // A VerticalPositionMark chunk pushes whatever follows it to the right edge of the
                // line.
                Chunk glue = new Chunk(new VerticalPositionMark());
                Paragraph pPolicyNumber = new Paragraph("Policy Number: " + policy_number, fontSubHeadBlack);

                // A one-column borderless table holds the policy number line so that it spans the
                // page width.
                PdfPTable table_data = new PdfPTable(1);
                table_data.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                com.lowagie.text.Phrase phrase = new com.lowagie.text.Phrase();
                phrase.add(pPolicyNumber);
                phrase.add(glue);
                // After the glue only an empty string is added, so the policy number stays alone
                // on the left.
                phrase.add("");
                table_data.addCell(phrase);
                document.add(table_data);

                // Each field becomes a white label for an orange cell and a black value for a
                // white cell, both centred.
                Paragraph pName = new Paragraph("Name", tableHeadingWhiteFont);
                pName.setAlignment(1);
                Paragraph Name = new Paragraph(name, tableRowFont);
                Name.setAlignment(1);

                Paragraph pPlanNo = new Paragraph("Plan Number", tableHeadingWhiteFont);
                pPlanNo.setAlignment(1);
                Paragraph PlanNo = new Paragraph(plan_no, tableRowFont);
                PlanNo.setAlignment(1);

                Paragraph pTerm = new Paragraph("Term", tableHeadingWhiteFont);
                pTerm.setAlignment(1);
                Paragraph Term = new Paragraph(term, tableRowFont);
                Term.setAlignment(1);

                Paragraph pMode = new Paragraph("Mode", tableHeadingWhiteFont);
                pMode.setAlignment(1);
                Paragraph Mode = new Paragraph(mode, tableRowFont);
                Mode.setAlignment(1);

                Paragraph pPremium = new Paragraph("Premium", tableHeadingWhiteFont);
                pPremium.setAlignment(1);
                Paragraph Premium = new Paragraph(premium, tableRowFont);
                Premium.setAlignment(1);

                Paragraph pPremiumWithGST = new Paragraph("Premium - GST", tableHeadingWhiteFont);
                pPremiumWithGST.setAlignment(1);
                Paragraph PremiumWithGST = new Paragraph(premium_with_gst, tableRowFont);
                PremiumWithGST.setAlignment(1);

                Paragraph pFUP = new Paragraph("FUP", tableHeadingWhiteFont);
                pFUP.setAlignment(1);
                Paragraph FUP = new Paragraph(fup, tableRowFont);
                FUP.setAlignment(1);

                Paragraph pDOC = new Paragraph("DOC", tableHeadingWhiteFont);
                pDOC.setAlignment(1);
                Paragraph DOC = new Paragraph(doc, tableRowFont);
                DOC.setAlignment(1);

                Paragraph pPhone = new Paragraph("Phone Number", tableHeadingWhiteFont);
                pPhone.setAlignment(1);
                Paragraph Phone = new Paragraph(phone_no, tableRowFont);
                Phone.setAlignment(1);

                Paragraph pEmail = new Paragraph("Email", tableHeadingWhiteFont);
                pEmail.setAlignment(1);
                Paragraph Email = new Paragraph(email_id, tableRowFont);
                Email.setAlignment(1);

                // 4 columns take two label and value pairs per row, so the ten fields fill five
                // rows.
                PdfPTable tableDueList = new PdfPTable(4);

                // Each pair sets the default cell to orange before its label and to white before
                // its value, because every added phrase copies the default cell at that moment.
                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                // Name label and value fill the first two columns of the first row.
                tableDueList.addCell(pName);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(Name);


                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pPlanNo);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(PlanNo);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pTerm);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(Term);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pMode);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(Mode);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pPremium);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(Premium);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pPremiumWithGST);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(PremiumWithGST);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pFUP);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(FUP);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pDOC);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(DOC);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pPhone);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(Phone);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                tableDueList.addCell(pEmail);
                tableDueList.getDefaultCell().setBackgroundColor(Color.white);
                tableDueList.addCell(Email);

                // Two blank lines follow each policy's table.
                document.add(tableDueList);
                document.add(new_line);
                document.add(new_line);
            }
            // Closing writes the file once every policy has been added.
            document.close();
        } catch (Exception e) {
            // valueOf shows a null message as 'null' in the log.
            Log.e("PDF ERROR", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes one block per policy to the given file: a line with the policy number on the left and
     * the status on the right, then a 4-column table of ten label and value pairs. The layout
     * matches generatePDFPolicyDueList, with policy status in the title line and sum assured in
     * the table.
     */
    public void generatePDFPolicyMaster(File file, ArrayList<PolicyMasterData> policyMasterDataArrayList) {

        Font bigBold = new Font(Font.HELVETICA, 24);
        bigBold.setColor(Color.BLACK);
        bigBold.setStyle(Font.BOLD);

        Font headerFont = new Font(Font.TIMES_ROMAN, 14, Font.BOLD);
        headerFont.setColor(Color.BLACK);

        Font high_light_data_header = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
        high_light_data_header.setColor(Color.WHITE);

        Font high_light_data_detail = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
        high_light_data_detail.setColor(Color.BLACK);

        // One try covers everything, so a failure on any policy leaves the rest unwritten and only
        // logs the message.
        try {

            // The superplans folder is created whether or not the caller's file lies inside it.
            File file_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");

            if (!file_folder.exists()) {
                file_folder.mkdir();
            }

            // createNewFile makes an empty file if none exists; the stream below replaces its
            // content.
            if (!file.exists()) {
                file.createNewFile();
            }

            Paragraph para_line = new Paragraph(" ");

            Paragraph new_line = new Paragraph("\n");

            Paragraph para_heading = new Paragraph("Policy Master", bigBold);
            para_heading.setAlignment(Paragraph.ALIGN_CENTER);

            // Default page size; output goes to the caller's file.
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();

            document.add(para_heading);
            document.add(new_line);

            // Blocks appear in list order, one per PolicyMasterData entry.
            for (int i = 0; i < policyMasterDataArrayList.size(); i++) {

                // Each getter result goes through toString, so any null field throws and ends the
                // file at the catch.
                String policy_number = policyMasterDataArrayList.get(i).getPolicy_no().toString();
                String policy_status = policyMasterDataArrayList.get(i).getPolicy_status().toString();
                String name = policyMasterDataArrayList.get(i).getName().toString();
                String plan_no = policyMasterDataArrayList.get(i).getPlan_no().toString();
                String term = policyMasterDataArrayList.get(i).getTerm().toString();
                String mode = policyMasterDataArrayList.get(i).getMode().toString();
                String premium = policyMasterDataArrayList.get(i).getPremium().toString();
                String sum_assured = policyMasterDataArrayList.get(i).getSum_assured().toString();
                String fup = policyMasterDataArrayList.get(i).getFup().toString();
                String doc = policyMasterDataArrayList.get(i).getDoc().toString();
                String phone_no = policyMasterDataArrayList.get(i).getPhone().toString();
                String email_id = policyMasterDataArrayList.get(i).getEmail().toString();

                //policy number and status on one line, pushed apart by the glue

                Chunk glue = new Chunk(new VerticalPositionMark());

                // Both parts use the 14-point bold header font; the glue between them pushes the
                // status to the right margin.
                Paragraph pPolicyNumber = new Paragraph("Policy Number: " + policy_number, headerFont);
                Paragraph pPolicyStatus = new Paragraph("Policy Status: " + policy_status, headerFont);


                // A borderless one-column table makes the title line span the full page width.
                PdfPTable table_data = new PdfPTable(1);
                table_data.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // Phrase order matters: number, glue, status.
                Phrase phrase = new Phrase();
                phrase.add(pPolicyNumber);
                phrase.add(glue);
                phrase.add(pPolicyStatus);
                table_data.addCell(phrase);
                document.add(table_data);

                //PolicyMaster paragraphs

                Paragraph pName = new Paragraph("Name", high_light_data_header);
                pName.setAlignment(Element.ALIGN_CENTER);
                Paragraph Name = new Paragraph(name, high_light_data_detail);
                Name.setAlignment(Element.ALIGN_CENTER);


                Paragraph pPlanNo = new Paragraph("Plan Number", high_light_data_header);
                pPlanNo.setAlignment(Element.ALIGN_CENTER);
                Paragraph PlanNo = new Paragraph(plan_no, high_light_data_detail);
                PlanNo.setAlignment(Element.ALIGN_CENTER);


                Paragraph pTerm = new Paragraph("Term", high_light_data_header);
                pTerm.setAlignment(Element.ALIGN_CENTER);
                Paragraph Term = new Paragraph(term, high_light_data_detail);
                Term.setAlignment(Element.ALIGN_CENTER);


                Paragraph pMode = new Paragraph("Mode", high_light_data_header);
                pMode.setAlignment(Element.ALIGN_CENTER);
                Paragraph Mode = new Paragraph(mode, high_light_data_detail);
                Mode.setAlignment(Element.ALIGN_CENTER);


                Paragraph pSumAssured = new Paragraph("Sum Assured", high_light_data_header);
                pSumAssured.setAlignment(Element.ALIGN_CENTER);
                Paragraph SumAssured = new Paragraph(sum_assured, high_light_data_detail);
                SumAssured.setAlignment(Element.ALIGN_CENTER);


                Paragraph pPremium = new Paragraph("Premium", high_light_data_header);
                pPremium.setAlignment(Element.ALIGN_CENTER);
                Paragraph Premium = new Paragraph(premium, high_light_data_detail);
                Premium.setAlignment(Element.ALIGN_CENTER);


                Paragraph pFUP = new Paragraph("FUP", high_light_data_header);
                pFUP.setAlignment(Element.ALIGN_CENTER);
                Paragraph FUP = new Paragraph(fup, high_light_data_detail);
                FUP.setAlignment(Element.ALIGN_CENTER);


                Paragraph pDOC = new Paragraph("DOC", high_light_data_header);
                pDOC.setAlignment(Element.ALIGN_CENTER);
                Paragraph DOC = new Paragraph(doc, high_light_data_detail);
                DOC.setAlignment(Element.ALIGN_CENTER);


                Paragraph pPhone = new Paragraph("Phone Number", high_light_data_header);
                pPhone.setAlignment(Element.ALIGN_CENTER);
                Paragraph Phone = new Paragraph(phone_no, high_light_data_detail);
                Phone.setAlignment(Element.ALIGN_CENTER);


                Paragraph pEmail = new Paragraph("Email", high_light_data_header);
                pEmail.setAlignment(Element.ALIGN_CENTER);
                Paragraph Email = new Paragraph(email_id, high_light_data_detail);
                Email.setAlignment(Element.ALIGN_CENTER);


                // 4 columns: each row takes two label and value pairs, so ten fields make five
                // rows.
                PdfPTable tablePolicyMaster = new PdfPTable(4);

                //row 1 left

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                // The label cell is added while the default cell is orange, and the value cell
                // after it is switched to white.
                tablePolicyMaster.addCell(pName);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(Name);

                //row 1 right

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pPlanNo);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(PlanNo);


                //row 2  left

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pTerm);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(Term);


                //row 2 right

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pMode);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(Mode);


                //row 3  left

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pSumAssured);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(SumAssured);


                //row 3 right

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pPremium);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(Premium);


                //row 4  left

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pFUP);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(FUP);


                //row 4 right

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pDOC);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(DOC);


                //row 5 left

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pPhone);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(Phone);


                //row 5 right

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pEmail);
                tablePolicyMaster.getDefaultCell().setBackgroundColor(Color.white);
                tablePolicyMaster.addCell(Email);


                // Two blank lines separate consecutive policy blocks.
                document.add(tablePolicyMaster);
                document.add(new_line);
                document.add(new_line);

            }

            // Closing writes the file.
            document.close();
        } catch (Exception e) {
            Log.e("PDF ERROR", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Formats a number string with Indian digit grouping: the last digit stays alone, and commas
     * go after every two digits to its left. For example '1234567' becomes '12,34,567' and
     * '123456' becomes '1,23,456'. An empty string returns an empty string.
     */
    public String convertToDefaultCurrencyFormatJeevanAmar(String original_rupees) {
        // Despite its name, final_Lsb_digit holds the last character, and the digits before it are
        // built up right to left.
        String amount_without_commas = "", final_Lsb_digit = "", remain_digits_with_forward_comma = "", amount_with_forward_comma_with_lsb = "";
        int forword_number_of_digits = 0;

        // An empty string returns early, since the last-character lookup below would fail on it.
        if (original_rupees.equals("")) {
            amount_with_forward_comma_with_lsb = "";
        } else {
            // Existing commas are removed first, so reformatting an already grouped amount gives
            // the same result.
            amount_without_commas = original_rupees.replace(",", "");
            // The last character is held apart; the loop below handles every character before it.
            final_Lsb_digit = amount_without_commas.charAt(amount_without_commas.length() - 1) + "";

            // groups of two digits to the left of the last digit (Indian grouping)
            for (int i = amount_without_commas.length() - 1 - 1; i >= 0; i--) {
                // Characters are prepended, walking from the second-last character back to the
                // first.
                remain_digits_with_forward_comma = amount_without_commas.charAt(i) + remain_digits_with_forward_comma;

                // The counter counts the characters placed so far.
                forword_number_of_digits++;

                // Every second character gets a comma in front of it, unless it is the very first
                // character; for '1234567' this gives ',56', then ',34,56', then '12,34,56'.
                if (forword_number_of_digits % 2 == 0) {
                    if (i > 0) {
                        remain_digits_with_forward_comma = "," + remain_digits_with_forward_comma;
                    }
                }
            }

            // The final string is the grouped digits with the held-back last digit appended, for
            // example '12,34,56' + '7'.
            amount_with_forward_comma_with_lsb = remain_digits_with_forward_comma + final_Lsb_digit;
        }

        return amount_with_forward_comma_with_lsb;
    }

    /**
     * Same Indian grouping as convertToDefaultCurrencyFormatJeevanAmar with 'Rs.' in front; for
     * example '1234567' becomes 'Rs.12,34,567'. There is no empty check, so an empty string makes
     * charAt(-1) throw StringIndexOutOfBoundsException.
     */
    public String convertToDefaultCurrencyFormat(String original_rupees) {

        String amount_without_commas = "", final_Lsb_digit = "", remain_digits_with_forward_comma = "", amount_with_forward_comma_with_lsb = "";
        int forword_number_of_digits = 0;

        // Commas are removed before grouping, so an input of '12,34,567' is reformatted the same
        // way as '1234567'.
        amount_without_commas = original_rupees.replace(",", "");

        // A single-digit input skips the loop and returns just that digit after the prefix, for
        // example 'Rs.5'.
        final_Lsb_digit = amount_without_commas.charAt(amount_without_commas.length() - 1) + "";

        // groups of two digits to the left of the last digit (Indian grouping)
        for (int i = amount_without_commas.length() - 1 - 1; i >= 0; i--) {

            // Each earlier character is prepended as the loop walks leftward.
            remain_digits_with_forward_comma = amount_without_commas.charAt(i) + remain_digits_with_forward_comma;

            forword_number_of_digits++;

            // A comma goes in after each pair of characters, except in front of the leftmost one;
            // for example '100000' becomes '1,00,000'.
            if (forword_number_of_digits % 2 == 0) {
                if (i > 0) {
                    remain_digits_with_forward_comma = "," + remain_digits_with_forward_comma;
                }
            }
        }

        // The grouped part is joined with the held-back last digit.
        amount_with_forward_comma_with_lsb = remain_digits_with_forward_comma + final_Lsb_digit;

        // The Rs. prefix is added only here.
        return "Rs." + amount_with_forward_comma_with_lsb;
    }

}
