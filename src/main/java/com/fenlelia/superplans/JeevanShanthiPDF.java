/*
 * Builds a fixed-layout A4 PDF named JeevanShanthi.pdf in the plans folder on external storage,
 * with the plan summary on the first page and a risk cover chart on the second. An agent contact
 * block runs as the page header and the agent address as the footer. Below a title and picture
 * come a customer table, an annuity line and a table of pension amounts by payment frequency, each
 * value read as a single cell through getScalar from the jeevan_shanti_result and AGENT_DETAILS
 * tables. The chart is filled row by row from a cursor over jeevan_shanti_deferred_pension, and
 * some values come from static fields of StaticFeeds. generatepresentation does all of this in one
 * pass, and the constructor's database adapter must exist before any query runs.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lowagie.text.Document;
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

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class JeevanShanthiPDF {
    private final Context context;
    int tax_saved=0;
    int priority=1;
    /**
     * Built in the constructor from the same context; both getScalar and the chart query in
     * generatepresentation run through it.
     */
    private TestAdapter dbadapter;

    public JeevanShanthiPDF(Context context) {
        this.context = context;
        dbadapter = new TestAdapter(this.context);
    }
    public void generatepresentation() {
        String pdf_color=String.valueOf(R.color.pdf_color);
        Log.e("pdf_color",pdf_color);
        // Resolves the color resource to its packed color int. The resource id logged just above
        // is only an identifier, not the color itself.
        int pdf_color_value = ContextCompat.getColor(context, R.color.pdf_color);
        // Shared fill and border color for every heading row; each table later switches its
        // default background to white for the data rows.
        Color backgroundColor = new Color(pdf_color_value); //Save the color
        try {
            String file_name="JeevanShanthi";

            Document document = new Document(PageSize.A4);

            // FileOutputStream replaces any earlier file of the same name. If the plans folder
            // does not exist, it throws, and the catch at the bottom logs the error with no PDF
            // written.
            PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory()
                    + File.separator + context.getApplicationContext().getResources().getString(R.string.plans_folder)
                    + File.separator + file_name + ".pdf"));
            Font headFont = new Font(Font.BOLD,32);
            headFont.setColor(Color.BLACK);
            Font subHeadFont = new Font(Font.BOLD,24);
            subHeadFont.setColor(Color.BLACK);
            Font annuityFont = new Font(Font.NORMAL,24);
            annuityFont.setColor(Color.BLACK);
            Font fontstyle_table_heading=new Font(Font.BOLD,9,Font.BOLD);
            fontstyle_table_heading.setColor(Color.WHITE);
            Font fontstyle_table_contents=new Font(Font.BOLD,8,Font.BOLD);
            fontstyle_table_contents.setColor(Color.BLACK);


//            Header starts
            Font headername = new Font(Font.BOLD, 14);
            headername.setColor(new Color(3, 76, 144));
            headername.setStyle(Font.BOLD);
            Font headerdesignation = new Font(Font.BOLD, 12);
            headerdesignation.setColor(new Color(59, 50, 35));
            headerdesignation.setStyle(Font.ITALIC);
            Font headeremailph = new Font(Font.BOLD, 9);
            headeremailph.setColor(new Color(59, 50, 35));
            headeremailph.setStyle(Font.ITALIC);

            // Each header line is a separate single-value query. An empty AGENT_DETAILS table
            // makes getScalar return "0", so the header would show "0" in place of the name.
            Paragraph p1 = new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS")+"   ", headername);


            Paragraph p2 = new Paragraph(getScalar("Select AGENT_CODE FROM AGENT_DETAILS")+"   ", headerdesignation);


            Paragraph p3 = new Paragraph(getScalar("Select EMAIL FROM AGENT_DETAILS")+"   ", headeremailph);

            Paragraph p4 = new Paragraph("M:"+getScalar("Select PHONE FROM AGENT_DETAILS")+"   ", headeremailph);
            // The address goes into the footer alone, not into the header paragraph built below.
            Paragraph p5 = new Paragraph(getScalar("Select ADDRESS FROM AGENT_DETAILS"), headeremailph);
            Paragraph headerparagraph = new Paragraph();
            headerparagraph.add(p1);
            headerparagraph.add(p2);
            headerparagraph.add(p3);
            headerparagraph.add(p4);
            // The false argument turns off page numbering. Header and footer are attached before
            // document.open() so they also appear on the first page.
            HeaderFooter hf = new HeaderFooter(headerparagraph, false);
            hf.setAlignment(Element.ALIGN_RIGHT);
            hf.setBackgroundColor(new Color(251, 251, 251));
            hf.setBorder(Rectangle.BOTTOM);
            document.setHeader(hf);
            HeaderFooter hf1 = new HeaderFooter(p5, false);
            hf1.setAlignment(Element.ALIGN_CENTER);
            hf1.setBackgroundColor(new Color(251, 251, 251));
            hf1.setBorder(Rectangle.TOP);
            document.setFooter(hf1);
            document.open();

//            Header ends

//            Select values from DB
            String name=getScalar("select name from jeevan_shanti_result");
            String age=getScalar("select age from jeevan_shanti_result");
            String purchase_price = getScalar("select purchase_price_without_gst from jeevan_shanti_result");

            //            document title
            Paragraph blankspace= new Paragraph(" ");
            Paragraph jeevanshanthisummary=new Paragraph("Jeevan Shanthi Summary",headFont);
            jeevanshanthisummary.setAlignment(Element.ALIGN_CENTER);
            document.add(jeevanshanthisummary);
            document.add(blankspace);
            document.add(blankspace);
            document.add(blankspace);
//            Bitmaps
            Drawable d = context.getResources().getDrawable(R.drawable.jeevan_shanti);
            // The cast needs the drawable to be a bitmap resource; any other drawable type throws
            // here and generation stops in the catch block.
            BitmapDrawable bitDw = ((BitmapDrawable) d);
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encodes the bitmap as PNG bytes because Image.getInstance needs encoded image
            // data rather than an Android Bitmap.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // Shrinks the image to fit within 530 by 749 points while keeping its aspect ratio.
            image.scaleToFit(530, 749);
            // UNDERLYING draws the picture behind the flowing text instead of taking up space in
            // the text flow, which is why the blank paragraphs below are needed.
            image.setAlignment(Image.UNDERLYING);
            document.add(image);

            // These nineteen blank lines push the customer table down past the underlying picture;
            // removing some would make the table print over the image.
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


//            Insert policy details

            if(StaticFeeds.JEEVAN_SHANTI_ID==8)
            {
                PdfPTable CustomerInfo = new PdfPTable(4);
                // Default-cell settings apply only to cells added afterwards, so they are set
                // before the heading cells.
                CustomerInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

                CustomerInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                CustomerInfo.getDefaultCell().setBorderColor(backgroundColor);
                CustomerInfo.getDefaultCell().setBackgroundColor(backgroundColor);
                CustomerInfo.getDefaultCell().setPaddingBottom(5f);
                CustomerInfo.getDefaultCell().setPaddingTop(5f);
                CustomerInfo.addCell(new Paragraph("Name",fontstyle_table_heading));
                CustomerInfo.addCell(new Paragraph("Age",fontstyle_table_heading));
                CustomerInfo.addCell(new Paragraph("Joint Age",fontstyle_table_heading));
                CustomerInfo.addCell(new Paragraph("Purchase Price",fontstyle_table_heading));
                // Switching the default background after the four heading cells makes only the
                // following row white. With four columns, cells one to four form the heading row
                // and five to eight the data row.
                CustomerInfo.getDefaultCell().setBackgroundColor(Color.white);
                CustomerInfo.addCell(new Paragraph(name,fontstyle_table_contents));
                CustomerInfo.addCell(new Paragraph(age,fontstyle_table_contents));
                CustomerInfo.addCell(new Paragraph(StaticFeeds.JEEVAN_SHANTI_JOINT_LIFE_AGE+"",fontstyle_table_contents));
                CustomerInfo.addCell(new Paragraph(purchase_price,fontstyle_table_contents));
                document.add(CustomerInfo);
            }
            else {
                PdfPTable CustomerInfo = new PdfPTable(3);
                CustomerInfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

                CustomerInfo.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                CustomerInfo.getDefaultCell().setBorderColor(backgroundColor);
                CustomerInfo.getDefaultCell().setBackgroundColor(backgroundColor);
                CustomerInfo.getDefaultCell().setPaddingBottom(5f);
                CustomerInfo.getDefaultCell().setPaddingTop(5f);
                CustomerInfo.addCell(new Paragraph("Name", fontstyle_table_heading));
                CustomerInfo.addCell(new Paragraph("Age", fontstyle_table_heading));
                CustomerInfo.addCell(new Paragraph("Purchase Price", fontstyle_table_heading));
                CustomerInfo.getDefaultCell().setBackgroundColor(Color.white);
                CustomerInfo.addCell(new Paragraph(name, fontstyle_table_contents));
                CustomerInfo.addCell(new Paragraph(age, fontstyle_table_contents));
                CustomerInfo.addCell(new Paragraph(purchase_price, fontstyle_table_contents));
                document.add(CustomerInfo);
            }

            document.add(blankspace);

//            Pension Details
            String annuity =getScalar("select annuity_name from jeevan_shanti_result")+" \nDeferment Period of "+StaticFeeds.Deferment_Period+" years";
            String yly_pension =getScalar("select yly_pension from jeevan_shanti_result");
            String hly_pension =getScalar("select hly_pension from jeevan_shanti_result");
            String qly_pension =getScalar("select qly_pension from jeevan_shanti_result");
            String mly_pension =getScalar("select mly_pension from jeevan_shanti_result");

            Paragraph annuity_name = new Paragraph(annuity,annuityFont);
            annuity_name.setAlignment(Element.ALIGN_CENTER);
            document.add(annuity_name);

            document.add(blankspace);


            Paragraph pensionDetails = new Paragraph("Pension Details",subHeadFont);
            pensionDetails.setAlignment(Element.ALIGN_CENTER);
            document.add(pensionDetails);
            document.add(blankspace);

            // The columns run from monthly to yearly, and the values added below follow the same
            // order: mly, qly, hly, yly.
            PdfPTable PensionDetailsTable = new PdfPTable(4);
            PensionDetailsTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

            PensionDetailsTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            PensionDetailsTable.getDefaultCell().setBorderColor(backgroundColor);
            PensionDetailsTable.getDefaultCell().setBackgroundColor(backgroundColor);
            PensionDetailsTable.getDefaultCell().setPaddingBottom(5f);
            PensionDetailsTable.getDefaultCell().setPaddingTop(5f);
            PensionDetailsTable.addCell(new Paragraph("Monthly",fontstyle_table_heading));
            PensionDetailsTable.addCell(new Paragraph("Quaterly",fontstyle_table_heading));
            PensionDetailsTable.addCell(new Paragraph("Half-Yearly",fontstyle_table_heading));
            PensionDetailsTable.addCell(new Paragraph("Yearly",fontstyle_table_heading));
            PensionDetailsTable.getDefaultCell().setBackgroundColor(Color.white);
            PensionDetailsTable.addCell(new Paragraph(mly_pension,fontstyle_table_contents));
            PensionDetailsTable.addCell(new Paragraph(qly_pension,fontstyle_table_contents));
            PensionDetailsTable.addCell(new Paragraph(hly_pension,fontstyle_table_contents));
            PensionDetailsTable.addCell(new Paragraph(yly_pension,fontstyle_table_contents));
            document.add(PensionDetailsTable);

            // Starts the risk cover chart on a fresh page, so it never shares a page with the
            // summary tables.
            document.newPage();


            Paragraph jsdPension = new Paragraph("Risk Cover Chart",subHeadFont);
            jsdPension.setAlignment(Element.ALIGN_CENTER);
            document.add(jsdPension);
            document.add(blankspace);

            PdfPTable JeevanShantiDPTable = new PdfPTable(3);
            JeevanShantiDPTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

            JeevanShantiDPTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            JeevanShantiDPTable.getDefaultCell().setBorderColor(backgroundColor);
            JeevanShantiDPTable.getDefaultCell().setBackgroundColor(backgroundColor);
            // Marks the first row as a header, which PdfPTable repeats at the top of each page
            // when the chart runs over more than one page.
            JeevanShantiDPTable.setHeaderRows(1);
            JeevanShantiDPTable.getDefaultCell().setPaddingBottom(5f);
            JeevanShantiDPTable.getDefaultCell().setPaddingTop(5f);
            JeevanShantiDPTable.addCell(new Paragraph("Age",fontstyle_table_heading));
            JeevanShantiDPTable.addCell(new Paragraph("Death Benefit",fontstyle_table_heading));
            JeevanShantiDPTable.addCell(new Paragraph("Yearly Mode Pension", fontstyle_table_heading));
            JeevanShantiDPTable.getDefaultCell().setBackgroundColor(Color.white);

            // Select * is read by position, so the first three columns of
            // jeevan_shanti_deferred_pension must be age, death benefit and yearly pension in that
            // order. Any further columns are ignored.
            String jeevan_shanti_deferred_pension_sql="Select * from jeevan_shanti_deferred_pension";

            Cursor get_data_from_js_deferred_pension = dbadapter.getTestData(jeevan_shanti_deferred_pension_sql, 0);
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and the chart has only its heading row.
            get_data_from_js_deferred_pension.moveToFirst();
            while (get_data_from_js_deferred_pension.isAfterLast() == false)
            {
                // Exactly three cells are added per record, so each database row fills one
                // complete three-column table row.
                JeevanShantiDPTable.addCell(new Paragraph(get_data_from_js_deferred_pension.getString(0),fontstyle_table_contents));
                JeevanShantiDPTable.addCell(new Paragraph(get_data_from_js_deferred_pension.getString(1),fontstyle_table_contents));
                JeevanShantiDPTable.addCell(new Paragraph(get_data_from_js_deferred_pension.getString(2),fontstyle_table_contents));
                get_data_from_js_deferred_pension.moveToNext();
            }
            document.add(JeevanShantiDPTable);


            // Closing the document writes the buffered pages and finishes the file. An exception
            // earlier skips this, so no complete PDF results.
            document.close();

        }
        catch (Exception e) {
            // Every failure, from file creation to a bad query, ends here. The caller gets no
            // return value or exception, only the log entry.
            Log.e("JeevanShanthiPDF", "PDF generation failed", e);
        }
    }

    //Getting individual cell in the result table for PDF
    public PdfPCell getCell(String text, int alignment) {
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(alignment);
        cell.setBorder(PdfPCell.NO_BORDER);
        return cell;
    }



/**
 * Returns column 0 of the first row of the query as a string, falling back to "0" when the value
 * cannot be read.
 */
public String getScalar(String sqlString)
{
    String scalarString;
    Cursor testdata;
    testdata = dbadapter.getTestData(sqlString, 0);
    // The "0" default stays when the read below throws, for example when the query returns no rows
    // and reading column 0 at the position before the first row fails.
    scalarString = "0";
        try {
            testdata.moveToFirst();
            // A SQL NULL in that cell makes getString return null, which then reaches the PDF text
            // as the word "null" when concatenated.
            scalarString = testdata.getString(0);
        }
        catch (Exception ex)
        {

        }
    return  scalarString;
}

}
