package com.fenlelia.superplans;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PdfGeneration {
	
	private final Context context;
	private TestAdapter dbadapter;
	
	private void setPlanImages(Document document) throws DocumentException, IOException 
	{
		dbadapter.createDatabase();
		dbadapter.open();
		
		String sql_plan_details = "select PLAN_DETAILS from STORE_CURRENT_QUOTE";

		// Plan images are added only when the stored flag text is exactly "1"; any other value,
		// including null-free text like "0", skips them.
		if (getScalar(sql_plan_details).equals("1")) {
			ArrayList<String> PlanNoList = new ArrayList<String>();
			PlanNoList.clear();
			String plan_no_data = "select DISTINCT(plan_no) from projection_details";

			String PlanNo;

			// Plan numbers are collected first and the images loaded afterwards, one per distinct
			// plan_no; an empty result adds no pages.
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

				AssetManager assetManager = context.getAssets();
				InputStream ims;

				// A plan number with no matching asset throws IOException here, outside the inner
				// try, so it leaves the method and stops later images.
				ims = assetManager.open(plan_file);
				Bitmap bmp = BitmapFactory.decodeStream(ims);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				try {
					// The page breaks before and after keep each plan image alone on its own page,
					// scaled to fit 530 by 749 points.
					document.newPage();
					Image image = Image.getInstance(stream.toByteArray());
					image.scaleToFit(530, 749);
					image.setAlignment(Image.UNDERLYING);
					document.add(image);
					document.newPage();
				} catch (IOException ex) {
					Log.e("PlanNoError", ex.getMessage().toString() + "");
				}
			}
		}
	}
	
	private void setSummaryCard(Document document) throws DocumentException
	{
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

				// A null or non-numeric sum leaves the total at 0, which is then rounded and shown
				// as the formatted Total.
				String sum_premium_text = getScalar("Select sum(PREMIUM) from PROJECTION_TABLE");
				float PREMIUM_VALUE = 0;
				try {
					PREMIUM_VALUE = Float.parseFloat(sum_premium_text);
				} catch (Exception e) {

				}
				String premium_values = String.valueOf(Math.round(PREMIUM_VALUE));
				premium_values = convertToDefaultCurrencyFormat(premium_values);
				Log.e("premium_values", premium_values);
				StaticFeeds.ClearPremiumdata();
				// Premiums are grouped so each distinct premium carries the comma-joined years it
				// applies to; those rows are copied into final_solution_premium before the tables
				// are built.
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
					String age_value = age, year_value = year + ",3000", returns_value = amount, tax_value = tax_saved;

					// The insert is run through getScalar; the values are joined straight into the
					// SQL text, so a quote in any field changes the statement.
					String insert_into_solution_returns = "insert into final_solution_premium (age, year, amount, tax_saved) values ('"
							+ age_value
							+ "','"
							+ year_value
							+ "','"
							+ returns_value + "','" + tax_value + "')";
					Log.e("solution_returns", "" + insert_into_solution_returns);
					getScalar(insert_into_solution_returns);
				}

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
				String TaxSavedRes = "";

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
					// Tax saved strings from every row are joined here only for the log at the
					// end.
					TaxSavedRes = TaxSavedRes + tax_saved;
					ArrayList<String> yearsList = new ArrayList<String>(
							Arrays.asList(years.split(",")));

					int start_val = Integer.parseInt(yearsList.get(0).toString());
					int cntr = 1;
					Log.e("size", "" + yearsList.size());
					// groups consecutive years into ranges; the index past the end is caught below
					for (int i = 0; i <= yearsList.size(); i++) {
						try {
							int value_array = Integer.parseInt(yearsList.get(i)
									.toString());

							// A year extends the run only when it is exactly start_val plus the
							// run length so far; any gap, repeat or out-of-order year closes the
							// run.
							if (value_array == start_val + cntr) {
								cntr++;

							} else {
								String val = start_val
										+ " to "
										+ yearsList.get(i - 1).toString();
								Log.e("Values", val);
								Log.e("Amount", amount);
								start_val = Integer
										.parseInt(yearsList.get(i).toString());
								cntr = 1;

								// These four-character cuts assume four-digit years; a single-year
								// run gives equal start and end, so only the year is printed
								// instead of "Y to Y".
								String start_value = val.substring(0, 4);
								String end_value = val
										.substring(val.length() - 4);

								Log.e("start_value", start_value);
								Log.e("end_value", end_value);
								// The default cell's colour is read when addCell is called, so it
								// is switched to white here for data rows after the orange header,
								// and set back to orange before the Total row.
								TablePremiumChart.getDefaultCell()
										.setBackgroundColor(Color.white);
								TableTaxSavingsChart.getDefaultCell()
										.setBackgroundColor(Color.white);

								String final_amount = convertToDefaultCurrencyFormat(amount);
								String final_tax = convertToDefaultCurrencyFormat(tax_saved);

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

				// Restores the orange header style so the Total row matches the header row.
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

				// Each sum is parsed separately into a float, but one failure inside this try
				// leaves the later value at 0 too.
				String sum_SUM_ASSURED = getScalar("SELECT sum(SUM_ASSURED) from PROJECTION_DETAILS");
				String sum_DAB_COVER = getScalar("SELECT sum(DAB_COVER) from PROJECTION_DETAILS");
				Log.e("sum_SUM_ASSURED", "" + sum_SUM_ASSURED);
				Log.e("sum_DAB_COVER", "" + sum_DAB_COVER);
				float SUM_ASSURED = 0, DAB_COVER = 0;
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

				// This tests the raw sum text, not the parsed number, so only the exact text "0"
				// picks the sentence without accidental cover; "0.0" or null text would not.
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

				PdfPTable TableReturnsChart = new PdfPTable(2);

				String sum_returns_text = getScalar("Select sum(YLY_RETURNS) from PROJECTION_TABLE");
				float RETURNS_VALUE = 0;
				try {
					RETURNS_VALUE = Float.parseFloat(sum_returns_text);
				} catch (Exception e) {

				}
				String returns_values = String.valueOf(Math.round(RETURNS_VALUE));

				returns_values = convertToDefaultCurrencyFormat(returns_values);

				// The returns table gets its header and rows only when solution_returns has rows;
				// otherwise an empty two-column table is added under the returns banner.
				String solution_returns_count = getScalar("select count(*) from solution_returns");
				if (!solution_returns_count.equals("0")) {

					StaticFeeds.ClearReturnsdata();

					String query_returns = "select distinct returns, group_concat(age), group_concat(year) from solution_returns group by returns order by year asc";
					Cursor cursor_returns = dbadapter.getTestData(query_returns, 0);
					dbadapter.createDatabase();
					dbadapter.open();
					cursor_returns.moveToFirst();
					while (!cursor_returns.isAfterLast()) {
						// Returns are read as int, so any fractional part in the column is dropped
						// before formatting.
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

						String age_value = age, year_value = year + ",3000", returns_value = amount;

						String insert_into_solution_returns = "insert into final_solution_returns (age, year, amount) values ('"
								+ age_value
								+ "','"
								+ year_value
								+ "','"
								+ returns_value + "')";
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
						// Same range grouping as the premium table; the first and past-the-end
						// indices always throw and are ignored, and the 3000 added to each group
						// flushes the last run.
						for (int i = 0; i <= yearsList.size(); i++) {
							try {
								int value_array = Integer.parseInt(yearsList
										.get(i).toString());

								if (value_array == start_val + cntr) {
									cntr++;

								} else {
									String val = start_val
											+ " to "
											+ yearsList.get(i - 1).toString();
									start_val = Integer.parseInt(yearsList
											.get(i).toString());
									cntr = 1;

									// Relies on four-digit years, as for the premium rows; equal
									// ends mean a single year.
									String start_value = val.substring(0, 4);
									String end_value = val.substring(val
											.length() - 4);

									Log.e("start_value", start_value);
									Log.e("end_value", end_value);

									String finalAmount = convertToDefaultCurrencyFormat(amount);

									// Data rows are white; the header above was added while the
									// default cell was still orange.
									TableReturnsChart.getDefaultCell()
											.setBackgroundColor(Color.white);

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

				Drawable myDrawable_summary;
				myDrawable_summary = context.getResources().getDrawable(
						R.drawable.pdf_summary);

				Bitmap bitmap_summary = ((BitmapDrawable) myDrawable_summary)
						.getBitmap();
				ByteArrayOutputStream stream_pdf_summary = new ByteArrayOutputStream();
				bitmap_summary.compress(Bitmap.CompressFormat.PNG, 100,
						stream_pdf_summary);
				// If the PNG bytes can't be read the image stays null and the scaleToFit call
				// below fails.
				Image img_summary = null;
				try {
					img_summary = Image.getInstance(stream_pdf_summary
							.toByteArray());
				} catch (IOException e3) {
					e3.printStackTrace();
				}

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
				// Banners are bounded to 500 by 30 points; the summary image above to 500 by 276.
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

				// A single white column so the risk cover sentence reads as plain text without
				// visible cell borders.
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

				// Sections are added in this order: premium, tax savings, risk cover, returns,
				// each under its banner with a blank line between.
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

				Log.e("premium_text", "" + premium_text);
				Log.e("tax_savings_text", "" + tax_savings_text);
				Log.e("returns_text", "" + returns_text);
				Log.e("risk_cover_text", "" + risk_cover_text);
				Log.e("TaxSavedRes", "" + TaxSavedRes);
		
	}

}
