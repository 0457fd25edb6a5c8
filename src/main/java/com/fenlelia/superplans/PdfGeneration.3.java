package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds PDF quotations from the quotation tables in the local database, reached through
 * dbadapter, and writes them under the "superplans" folder on external storage.
 */
public class PdfGeneration {
    private final Context context;
    private TestAdapter dbadapter;

    /**
     * Returns the first column of the first row as a string. Any exception, including an empty
     * result, yields "0" instead. Each call opens the database and closes it again, so callers
     * need no open connection.
     */
    public String getScalar(String sqlString) {
        dbadapter.createDatabase();
        dbadapter.open();
        String scalarvalue;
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
     * cashflowcount must not exceed the number of age groups the query returns, since the loop
     * reads exactly that many rows per pass.
     */
    public double getIRR(int cashflowcount, String itrebate) {
        dbadapter.createDatabase();
        dbadapter.open();
        // This produces one net cash flow per age: returns minus premium plus the rebated share of
        // premium. For example, returns 0, premium 10000 and itrebate 30 give -10000 + 3000 =
        // -7000.
        String projsql = "select sum(yly_returns-premium+(premium*" + itrebate + "/100))" +
                "from projection_table group by age";

        Cursor projected_table_data = dbadapter.getTestData(projsql, 0);
        projected_table_data.moveToFirst();
        double EXCEL_EPSILON = 0.0000001;
        // The starting guess is a rate of 10%, written as a fraction.
        double x = 0.1;
        double new_x;
        int iteration = 0;
        // Newton-Raphson on the yearly cash flows, at most 20 steps
        while (true) {
            if (iteration >= 20) {
                dbadapter.close();
                return x;
            }
            // Each pass reads cashflowcount rows forward, so the cursor must be rewound before
            // every pass or the next pass would run past the last row.
            projected_table_data.moveToFirst();
            double NPV = 0.0;
            double fv_sum = 0.0;
            for (int j = 0; j < cashflowcount; j++) {
                double PV = Double.parseDouble(projected_table_data.getString(0));
                double PWF = Math.pow(1 + x, j);
                NPV += PV / PWF;
                fv_sum += -j * PV / (PWF * (1 + x));
                projected_table_data.moveToNext();
            }
            // This is a Newton step, x minus f(x) over f'(x). fv_sum is the derivative of NPV,
            // because d/dx of PV/(1+x)^j is -j*PV/(1+x)^(j+1).
            new_x = x - NPV / fv_sum;
            double epsilon = Math.abs(new_x - x);
            // The loop stops once a step moves the rate by no more than 1e-7, and new_x then holds
            // the converged fraction.
            if (epsilon <= EXCEL_EPSILON) {
                break;
            }
            x = new_x;
            iteration++;
        }
        // A root at exactly zero is reported as 0. Otherwise the fraction is scaled to a
        // percentage, so 0.065 becomes 6.5.
        if (x == 0.0 && Math.abs(new_x) <= EXCEL_EPSILON) {
            x = 0;
        } else {
            x = new_x * 100;
        }
        return x;
    }

    /**
     * Writes the Jeevan Amar summary in this order: a cover page with a banner and the client
     * name, a page with a fixed summary image, then the quotation, premium and risk cover tables.
     * The file is named after the quoted person.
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

        try {

            // mkdir creates only the last level, which is enough here because the external storage
            // root already exists.
            File file_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
            if (!file_folder.exists()) {
                file_folder.mkdir();
            }

            String name_la = getScalar("select name from jeevan_amar_plan_quotation");

            String fpath = Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + name_la + ".pdf";

            File file = new File(fpath);
            // The file name comes from a database value, so the canonical path must stay inside
            // the superplans folder; a name holding ".." or a separator would otherwise write
            // elsewhere. The added trailing separator also rejects a sibling folder such as
            // "superplansX" that merely shares the prefix.
            if (!file.getCanonicalPath().startsWith(file_folder.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + name_la);
            }
            // If the file already exists, FileOutputStream below truncates it, so a repeat run for
            // the same name replaces the earlier PDF.
            if (!file.exists())
                file.createNewFile();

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

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();


            // UNDERLYING draws the template image beneath later content, so the text added next
            // sits on top of it. Scaling to 530x749 keeps the image within the default page.
            Image img = Image.getInstance(Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + "happy.png");
            img.scaleToFit(530f, 749f);
            img.setAlignment(Image.UNDERLYING);
            document.add(img);

            // These blank paragraphs push the banner tables down the cover page over the image.
            // Changing their count moves the banner.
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

            PdfPTable background = new PdfPTable(6);
            background.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The border colour matches the fill, so the banner cells show no visible grid lines.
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

            document.newPage();

            // iText needs image bytes, so the drawable is re-encoded as PNG. The cast assumes the
            // resource is a bitmap and not some other drawable type.
            Drawable d = context.getResources().getDrawable(R.drawable.jeevan_amar_summary1);
            BitmapDrawable bitDw = ((BitmapDrawable) d);
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img_last = Image.getInstance(stream.toByteArray());
            img_last.scaleToFit(530f, 749f);
            document.add(img_last);

            document.newPage();

            document.add(para_heading);
            document.add(new_line);
            document.add(new_line);

            document.add(para_sub_heading_plan_quotation);
            document.add(new_line);

            PdfPTable TablePlanQuotation1 = new PdfPTable(4);

            TablePlanQuotation1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            TablePlanQuotation1.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            TablePlanQuotation1.getDefaultCell().setBorderColor(new Color(241, 99, 52));
            TablePlanQuotation1.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
            TablePlanQuotation1.getDefaultCell().setPaddingBottom(5);
            TablePlanQuotation1.getDefaultCell().setPaddingTop(5);
            // The first row repeats as a header if the table breaks across pages.
            TablePlanQuotation1.setHeaderRows(1);
            TablePlanQuotation1.addCell(new Paragraph("Name", fontstyle_table_heading));
            TablePlanQuotation1.addCell(new Paragraph("Age", fontstyle_table_heading));
            TablePlanQuotation1.addCell(new Paragraph("Sum Assured", fontstyle_table_heading));
            TablePlanQuotation1.addCell(new Paragraph("Accidental Benefit", fontstyle_table_heading));

            // Default-cell settings apply only to cells added afterwards. The header cells keep
            // the orange fill and the value cells become white.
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

            PdfPTable TablePremiumInfo = null;

            // The table layout depends on these exact premium_type strings. Any other value leaves
            // TablePremiumInfo null.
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

            String sql_jeevan_amar_risk_cover_chart = "Select * from jeevan_amar_risk_cover_chart";

            // Columns are read by position in the order age, risk cover, accidental risk cover,
            // premium, so the chart table's column order must match this.
            Cursor cursor = dbadapter.getTestData(sql_jeevan_amar_risk_cover_chart, 0);

            String risk_cover_age, risk_cover, acc_risk_cover, premium;

            while (!cursor.isAfterLast()) {

                risk_cover_age = cursor.getString(0);
                risk_cover = cursor.getString(1);
                acc_risk_cover = cursor.getString(2);
                premium = cursor.getString(3);

                risk_cover = convertToDefaultCurrencyFormatJeevanAmar(risk_cover);
                acc_risk_cover = convertToDefaultCurrencyFormatJeevanAmar(acc_risk_cover);
                premium = convertToDefaultCurrencyFormatJeevanAmar(premium);


                // The default is set to white for every row because the totals row below switches
                // the default back to orange.
                TableRiskCoverChart.getDefaultCell().setBackgroundColor(Color.white);

                TableRiskCoverChart.addCell(new Paragraph(risk_cover_age, fontstyle_table_contents));
                TableRiskCoverChart.addCell(new Paragraph(risk_cover, fontstyle_table_contents));
                TableRiskCoverChart.addCell(new Paragraph(acc_risk_cover, fontstyle_table_contents));
                TableRiskCoverChart.addCell(new Paragraph(premium, fontstyle_table_contents));

                cursor.moveToNext();
            }
            cursor.close();
            // The total is summed in SQL over the same chart table. If the query fails, getScalar
            // yields "0", which is then formatted like any other amount.
            String total_premium_amount = getScalar("select sum(premium) from jeevan_amar_risk_cover_chart");
            total_premium_amount = convertToDefaultCurrencyFormatJeevanAmar(total_premium_amount);
            Log.e("total_premium_amount", "" + total_premium_amount);

            // This restores the heading style so the totals row matches the header row.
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

            document.close();
        } catch (Exception e) {
            Log.e("PDF ERROR", "" + e.getMessage());
        }
    }
}
