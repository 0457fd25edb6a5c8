/*
 * Renders a plan illustration as an A4 PDF on external storage, taking every figure from the app's
 * local database. PdfGenerate draws a background template on the first page and registers an agent
 * header and footer. Later pages get a quote, a four-column table of plan details, a seven-column
 * yearly projection with a premium total, and a disclaimer. Plan values are read into the instance
 * fields first and only then laid out, so the reading loop must run before the details table is
 * built. getScalar serves the one-value lookups for the file name, template and agent details, and
 * the build reports success as a boolean instead of throwing.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;

public class NewEndowmentPlusPDF {
    boolean flag_firsttime_run=true;
    private final Context context;
    private TestAdapter dbadapter;
    /**
     * Plan values copied from the new_endowment_plus row. They keep whatever the last row read
     * held, across calls on the same instance too. Until a row is read they are null, which prints
     * as the text "null" once concatenated into a cell.
     */
    String doc,name,age,plans,term,ppt,premium,mode,sumassured,fund,grr;
    /**
     * Keeps the context for getScalar, which builds its own adapters, while the adapter made here
     * serves the two table queries in PdfGenerate.
     */
    public NewEndowmentPlusPDF(Context contextProfile) {
        context = contextProfile;
        dbadapter=new TestAdapter(context);
}
/**
 * Returns true only when document.close() has run after every section was added. Any exception in
 * the build is swallowed and yields false, for example a missing template image, an unwritable
 * folder or a non-numeric projection value.
 */
public boolean PdfGenerate(){
    boolean flag=false;
    try {
       // .-------------------------------------------Build pdf---------------------------
        {
            flag_firsttime_run=true;
            //-----Creating folders
            String name_la=getScalar("select name from new_endowment_plus");
            // mkdir creates only the last folder level and its result is not checked; if the
            // folder is still missing, opening the stream on the next lines throws and the method
            // returns false.
            File Path=new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
            if( !Path.exists() ) {
                Path.mkdir();
            }
        Document document = new Document(PageSize.A4);
            // The writer binds the document to this stream, so everything added later goes to this
            // file; an existing file with the same name is overwritten.
            PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator +"superplans" + File.separator + name_la +".pdf"));
        document.open();

        //--------------------------------BACKGROUND IMAGE FIRST PAGE-----------------------------------------------------
        String filename = getScalar("select file_name from wallpaper");
        // The wallpaper row picks a PNG from the sptemplates folder; if that file is absent,
        // getInstance throws and the whole build returns false.
        Image img = Image.getInstance(Environment.getExternalStorageDirectory() + File.separator +"sptemplates" + File.separator + filename + ".png");
        // Scales keeping the aspect ratio so the image fits within 530 by 749 points, e.g. a 1060
        // by 1400 image takes the smaller factor 0.5 and becomes 530 by 700.
        img.scaleToFit(530, 749);
            // UNDERLYING places the image behind the text, so the blank lines added next flow over
            // it instead of being pushed below it.
            img.setAlignment(Image.UNDERLYING);
        document.add(img);
//--------------------------------BACKGROUND ENDS-----------------------------------------------------
       //-----------------------------CONTENT FOR FIRST PAGE-------------------------------------------------------
         //-----------------------------presented by -----------------------------------------
        Font font_prasentedby = new Font(Font.HELVETICA, 24);
        font_prasentedby.setColor(Color.RED);
//------------------------------AGENTS NAME-----------------------------------------
                Font font_agentname = new Font(Font.HELVETICA, 18);
        font_agentname.setColor(Color.BLUE);
            //-----------------------------------ADDRESS---------------------------------------------
            Font font_address = new Font(Font.HELVETICA, 11);
            font_address.setColor(Color.BLACK);
            font_address.setStyle(Font.ITALIC);
            //-------------------------INSERTING FEW NEW LINES---------------
          Paragraph blankspace =new Paragraph(" ");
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
//---------------------------------------------------------------------HEADERS-----------------------------------------------
            Font headername = new Font(Font.HELVETICA, 14);
            headername.setColor(new Color(3, 76, 144));
            headername.setStyle(Font.BOLD);
            Font headerdesignation = new Font(Font.HELVETICA, 12);
            headerdesignation.setColor(new Color(59, 50, 35));
            headerdesignation.setStyle(Font.ITALIC);
            Font headeremailph = new Font(Font.HELVETICA, 9);
            headeremailph.setColor(new Color(59, 50, 35));
            headeremailph.setStyle(Font.ITALIC);
            // Each agent field is a separate getScalar call on a fresh adapter, so with no
            // AGENT_DETAILS row every slot shows "0" and the phone line reads "M:0".
            Paragraph p1=new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS") + "   ",headername);//name
            Paragraph p2=new Paragraph(getScalar("Select AGENT_CODE FROM AGENT_DETAILS") + "   ",headerdesignation);//code
            Paragraph p3=new Paragraph(getScalar("Select EMAIL FROM AGENT_DETAILS") + "   ",headeremailph);// email
            Paragraph p4=new Paragraph("M:"+getScalar("Select PHONE FROM AGENT_DETAILS") + "   ",headeremailph);// phone
         Paragraph p5=new Paragraph(getScalar("Select ADDRESS FROM AGENT_DETAILS"),headeremailph);// address
        // The four parts are chained into one paragraph, each followed by three spaces, so name,
        // code, email and phone sit together in the right-aligned header; the address goes only to
        // the footer.
        Paragraph para=new Paragraph();
            para.add(p1);
            para.add(p2);
            para.add(p3);
            para.add(p4);
            // The false argument turns off page numbering in the header, and the footer below is
            // built the same way.
            HeaderFooter page_header=new HeaderFooter(para,false);
            page_header.setAlignment(HeaderFooter.ALIGN_RIGHT);
            page_header.setBackgroundColor(new Color(251, 251, 251));
            page_header.setBorder(HeaderFooter.BOTTOM);
            // Header and footer are set after the first page has already started, so they appear
            // from the next page on and leave the background page unmarked.
            document.setHeader(page_header);
            HeaderFooter footer=new HeaderFooter(p5,false);
            footer.setAlignment(HeaderFooter.ALIGN_CENTER);
            footer.setBackgroundColor(new Color(251, 251, 251));
            footer.setBorder(HeaderFooter.TOP);
            document.setFooter(footer);
            //--------------------------------------------------HEADER ENDS----------------------
            document.newPage();
        //----------------------------------------plan content start------------------------------
            //----------------------------------------Plan information---------------------------------------
            Font font_heading = new Font(Font.HELVETICA, 14, 1);
            font_heading.setColor(Color.BLACK);
            Font font_table_column = new Font(Font.HELVETICA, 9, 1);
            font_table_column.setColor(Color.WHITE);
            Font black_text_column = new Font(Font.HELVETICA, 8, 1);
            black_text_column.setColor(Color.BLACK);
            Font font_title = new Font(Font.HELVETICA, 12, 1);
            font_title.setColor(Color.BLACK);
            font_title.setStyle(Font.ITALIC);
            Font font_table_content = new Font(Font.HELVETICA, 8, 1);
            font_table_content.setColor(Color.BLACK);
            Font font_text_line = new Font(Font.HELVETICA, 8, 0);
            font_text_line.setColor(Color.BLACK);
            // A one-column borderless table centres the quote across the page width.
            PdfPTable header = new PdfPTable(1);
            header.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
            header.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            header.getDefaultCell().setVerticalAlignment(0);
            header.addCell(new Paragraph("\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"", font_title));
            document.add(header);
            document.add(blankspace);
            document.add(new LineSeparator());
            document.add(blankspace);
            Paragraph plan_info = new Paragraph("PLAN INFORMATION", font_heading);
            plan_info.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(plan_info);
            document.add(blankspace);
            //----------------------------------------Plan information---------------------------------------
            //------------------------------------------------------------
            PdfPTable plan_details = new PdfPTable(4);
            plan_details.getDefaultCell().setPadding(2);
            plan_details.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            //------------------------------------------------------------
            //---------------------------database operations---------------------------------
            Cursor new_endowment_835 = dbadapter.getTestData("Select * from new_endowment_plus", 0);
            new_endowment_835.moveToFirst();
            while (new_endowment_835.isAfterLast() == false) {
                doc = new_endowment_835.getString(0);
                name = new_endowment_835.getString(1);
                age = new_endowment_835.getString(2);
                // The plan label is fixed text; the other values follow the column order: 0
                // commencement date, 1 name, 2 age, 3 term, 4 premium paying term, 5 mode, 6
                // premium, 7 sum assured, 8 fund, 9 gross return rate.
                plans = "835 - New Endowment Plus";
                term = new_endowment_835.getString(3);
                ppt = new_endowment_835.getString(4);
                premium = new_endowment_835.getString(6);
                mode = new_endowment_835.getString(5);
                sumassured = new_endowment_835.getString(7);
                fund = new_endowment_835.getString(8);
                grr = new_endowment_835.getString(9);
                new_endowment_835.moveToNext();
            }
            new_endowment_835.close();
            dbadapter.close();
            //---------------------------------------------------------------------------------------
            //------------------Adding plan details to table----------------------------------------------------
            plan_details.addCell(new Paragraph("Name", font_table_column));
            // addCell copies the default cell at the moment of the call, so the background is
            // switched before each cell: blue behind the white label text, white behind the black
            // values.
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph("" + name, black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("Age", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph(age + " (Years)", black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("Sum Assured", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph("" +sumassured, black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("Installment Premium", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            // Shows the premium with the mode in brackets, e.g. premium 5000 and mode Yearly give
            // 5000(Yearly).
            plan_details.addCell(new Paragraph(premium+"("+mode+")", black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("Fund", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph("" + fund, black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("DOC", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph("" + doc, black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("Term", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph("" + term, black_text_column));
            plan_details.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            plan_details.addCell(new Paragraph("Premium Paying Term", font_table_column));
            plan_details.getDefaultCell().setBackgroundColor(Color.white);
            plan_details.addCell(new Paragraph("" + ppt, black_text_column));
            document.add(plan_details);
            document.add(blankspace);
//-----------------------------------------------
            //----------------------------------------Illustration---------------------------------------
            Paragraph illustration=new Paragraph("ILLUSTRATION",font_heading);
            illustration.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(illustration);
            // grr is printed as stored with a percent sign after it, e.g. 8 gives "Gross Return
            // Rate of 8%".
            Paragraph subheading_illustration=new Paragraph("Gross Return Rate of "+grr+"%",font_heading);
            subheading_illustration.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(subheading_illustration);
            document.add(blankspace);
            // Seven columns, one per projection figure; the first row added becomes a header that
            // repeats at the top of each page the table spans.
            PdfPTable projection_835 = new PdfPTable(7);
            projection_835.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            projection_835.getDefaultCell().setVerticalAlignment(1);
            projection_835.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            projection_835.setHeaderRows(1);
            projection_835.addCell(new Paragraph("Age", font_table_column));
            projection_835.addCell(new Paragraph("Risk Cover", font_table_column));
            projection_835.addCell(new Paragraph("Acc Risk Cover", font_table_column));
            projection_835.addCell(new Paragraph("Inst. Premium", font_table_column));
            projection_835.addCell(new Paragraph("Fund Value", font_table_column));
            projection_835.addCell(new Paragraph("Surrender Value", font_table_column));
            projection_835.addCell(new Paragraph("Max. Partial withdrawal allowed", font_table_column));
            // TABLE LAYOUT FOR 835 Plus
            float total_investment_premium = 0;
            Cursor projects_835_table = dbadapter.getTestData("Select * from projection_835", 0);
            projects_835_table.moveToFirst();
            while (projects_835_table.isAfterLast() == false) {
                // Reset to white on every pass because the column titles were added in blue.
                projection_835.getDefaultCell().setBackgroundColor(Color.white);
                projection_835.addCell(new Paragraph("" + projects_835_table.getString(0), font_table_content));
                // Values are parsed as floats and cast to int, which drops the fraction toward
                // zero, so 1234.9 prints as 1234; a null or non-numeric value throws and aborts
                // the whole build.
                projection_835.addCell(new Paragraph("" + (int) Float.parseFloat(projects_835_table.getString(1)), font_table_content));
                projection_835.addCell(new Paragraph("" + (int) Float.parseFloat(projects_835_table.getString(2)), font_table_content));
                String premium_temp = projects_835_table.getString(3);
                projection_835.addCell(new Paragraph("" + (int) Float.parseFloat(premium_temp), font_table_content));
                try {
                    // Only the premium column feeds the running total.
                    total_investment_premium = total_investment_premium + Float.parseFloat(premium_temp);
                } catch (Exception e) {
                }
                projection_835.addCell(new Paragraph("" + (int) Float.parseFloat(projects_835_table.getString(4)), font_table_content));
                projection_835.addCell(new Paragraph("" + (int) Float.parseFloat(projects_835_table.getString(5)), font_table_content));
                projection_835.addCell(new Paragraph("" + (int) Float.parseFloat(projects_835_table.getString(6)), font_table_content));
                projects_835_table.moveToNext();
            }
            projects_835_table.close();
            dbadapter.close();
            // The loop leaves the default cell white, so blue is restored for the totals row,
            // whose text uses the white column font.
            projection_835.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            projection_835.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            projection_835.addCell(new Paragraph("Total", font_table_column));
            projection_835.addCell(new Paragraph("-", font_table_column));
            projection_835.addCell(new Paragraph("-", font_table_column));
            // Shows the accumulated premium truncated to whole units; the other columns have no
            // total and show a dash.
            projection_835.addCell(new Paragraph("" + (int) (total_investment_premium), font_table_column));
            projection_835.addCell(new Paragraph("-", font_table_column));
            projection_835.addCell(new Paragraph("-", font_table_column));
            projection_835.addCell(new Paragraph("-", font_table_column));
            document.add(projection_835);

            document.add(blankspace);
            //-----------------------FOR TABLE DISCLAIMERS----------------------------------------
            PdfPTable disclaimers=new PdfPTable(1);
            disclaimers.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            disclaimers.getDefaultCell().setPadding(4);
            disclaimers.getDefaultCell().setBackgroundColor(Color.white);
            disclaimers.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            disclaimers.addCell(new Paragraph("Disclaimer : \n1) The figures present in the entire summary are indicative and only for the purpose of understanding the possible benefits from the proposed plan(s). The benefits are not guranteed and the actual result may vary.\n\n2)Investment risk is borne by the policy holder\n\n3)Insurance is subject matter of solicitation\n\n4)Investment is subject to market risk, please read the offer document carefully before investing",font_text_line));
            document.add(disclaimers);

            // Closing the document finishes the PDF in the file; flag is set only after it, so a
            // failure while closing still returns false.
            document.close();
            flag = true;
        }
         // .-------------------------------------------Build pdf Ends---------------------------
    }
        catch (Exception e)
      {

      }
     return flag;
}

    /**
     * Runs a query and returns the first column of its first row as text, opening and closing a
     * new adapter on each call.
     */
    public String getScalar(String mQuery)
    {
        // Returned whenever reading the first row throws, including an empty result where
        // moveToFirst leaves no row to read.
        String val="0";
        TestAdapter mDbH = new TestAdapter(context);
        mDbH.createDatabase();
        mDbH.open();
        Cursor c_chk=mDbH.getTestData(mQuery,0);
        try {
            c_chk.moveToFirst();mDbH.close();val=c_chk.getString(0);}
        catch (Exception ee) {    mDbH.close(); }
        return val;
    }
}
