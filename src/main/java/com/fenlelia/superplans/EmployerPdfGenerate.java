/*
 * Builds a multi-page A4 PDF report from SQLite tables and writes it to superplans/<proposer
 * name>.pdf on external storage. generatepresentation does the whole job in one try block, in this
 * order: a cover page with a template background and agent contact details, an optional employer
 * image page, an employer section with policy, premium and month-by-month premium calendar tables,
 * then one page per PROJECTION_DETAILS row with that employee's plan and age-by-age projections.
 * getScalar supplies most single values as text, while whole-row reads use cursors over select *
 * and read columns by position. The priority field pairs each PROJECTION_DETAILS row with the
 * PROJECTION_TABLE rows of the same priority, counting from 1 in cursor order. Any exception
 * inside generatepresentation is caught there and discarded.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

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
 * Each instance holds one database adapter built from the given context. generatepresentation
 * reads everything through that adapter and advances priority as it writes pages, so the object
 * keeps state between calls.
 */
public class EmployerPdfGenerate {
    int tax_saved = 0;
    /**
     * Priority of the PROJECTION_TABLE rows that belong to the employee page being built. It
     * starts at 1 and rises by one after each employee page. It is never reset, so a second
     * generatepresentation call on the same object starts from the value the first call left.
     */
    int priority=1;
    private final Context context;
    /**
     * Source of every cursor in this class. Each query, including those made by getScalar, goes
     * through getTestData with 0 as its second argument.
     */
    private TestAdapter dbadapter;

    /**
     * The adapter is created here from the context, so generatepresentation can run straight after
     * construction with no other setup.
     */
    public EmployerPdfGenerate(Context context) {
        this.context = context;
        dbadapter = new TestAdapter(this.context);
    }
    /**
     * Writes the report strictly in order. iText's Document only appends: each add lands after the
     * previous element, and newPage ends the current page. PdfWriter.getInstance must attach the
     * output stream before open, and nothing can be added before open or after close. Row data is
     * read by column position from select * on projection_details, so changing that table's column
     * order changes what every cell shows. Sums come back from getScalar as text and are then
     * converted to numbers.
     */
    public void generatepresentation() {
        try {
            // The proposer name becomes the PDF file name. If the query throws, getScalar returns
            // 0 and the file is named 0.pdf. A NULL value becomes null.pdf through string
            // concatenation.
            String company_name = getScalar("select NAME_PROPOSER from PROJECTION_DETAILS ");
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
            // mkdir creates only the final superplans folder, and its result is not checked. If
            // the folder is still missing, the FileOutputStream below throws and the outer catch
            // ends generation.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The page is A4 with iText's default margins. Every position below depends on this
            // page size, including the spacer count on the cover.
            Document document = new Document(PageSize.A4);
            // FileOutputStream replaces any earlier file with the same name. The writer is bound
            // to the document here so that page content streams into this file once the document
            // is opened.
            PdfWriter.getInstance(document,new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + company_name + ".pdf"));
            // open must come after getInstance and before any add. From here on, elements are laid
            // out in the order they are added.
            document.open();
            // The background template is named by the wallpaper table and must exist as
            // sptemplates/<file_name>.png. Unlike the employer image further down, this load has
            // no exists check, so a missing file throws and generation stops at this point.
            String filename = getScalar("select file_name from wallpaper");
            Image img = Image.getInstance(""  + Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + filename + ".png");
            // scaleToFit keeps the aspect ratio and resizes the image until it fits inside a box
            // of 530 by 749 points.
            img.scaleToFit(530, 749);
            // UNDERLYING draws the image behind the elements that follow, so the cover text lies
            // on top of the template rather than below it.
            img.setAlignment(Image.UNDERLYING);
            document.add(img);
            // The second constructor argument is the point size: 18 for the header, 24 for the
            // agent name and 11 for the body. The address font adds italic through setStyle.
            Font fontstyle_for_presented_by_header = new Font(Font.BOLD, 18);
            fontstyle_for_presented_by_header.setColor(Color.RED);
            Font fontstyle_for_presented_by_name = new Font(Font.BOLD, 24);
            fontstyle_for_presented_by_name.setColor(Color.BLUE);
            Font fontstyle_for_presented_by_body_content = new Font(Font.BOLD, 11);
            fontstyle_for_presented_by_body_content.setColor(Color.BLACK);
            Font fontstyle_for_address = new Font(Font.BOLD, 11);
            fontstyle_for_address.setColor(Color.BLACK);
            fontstyle_for_address.setStyle(Font.ITALIC);
            // One shared blank paragraph is the vertical spacer for the whole report. Every gap is
            // made by adding this same instance again.
            Paragraph blankspace=new Paragraph(" ");
            // Twenty-five spacer lines push the PRESENTED BY block down the cover page. Changing
            // the count moves that block, and too many lines would push it onto a second page.
            document.add(blankspace);document.add(blankspace);document.add(blankspace);document.add(blankspace);
            document.add(blankspace);document.add(blankspace);document.add(blankspace);document.add(blankspace);
            document.add(blankspace);document.add(blankspace);document.add(blankspace);document.add(blankspace);
            document.add(blankspace);document.add(blankspace);document.add(blankspace);document.add(blankspace);
            document.add(blankspace);document.add(blankspace);document.add(blankspace);document.add(blankspace);
            document.add(blankspace);document.add(blankspace);document.add(blankspace);document.add(blankspace);
            document.add(blankspace);
            // Centred heading for the agent block, in the red 18-point font.
            Paragraph presented_by=new Paragraph("PRESENTED BY",fontstyle_for_presented_by_header);
            presented_by.setAlignment(Element.ALIGN_CENTER);
            document.add(presented_by);
            // getScalar returns only the first row. With several AGENT_DETAILS rows, the cover
            // shows whichever row each query returns first, and each field comes from its own
            // query.
            Paragraph agent_name=new Paragraph(getScalar("Select AGENT_NAME FROM AGENT_DETAILS"),fontstyle_for_presented_by_name);
            agent_name.setAlignment(Element.ALIGN_CENTER);
            document.add(agent_name);document.add(blankspace);document.add(blankspace);
            // The empty-string prefix turns a NULL address into the word null in the text.
            Paragraph agent_address=new Paragraph(""+getScalar("Select ADDRESS FROM AGENT_DETAILS"),fontstyle_for_address);
            agent_address.setAlignment(Element.ALIGN_CENTER);
            document.add(agent_address);
            Paragraph agent_phone=new Paragraph("Phone No: "+getScalar("Select PHONE FROM AGENT_DETAILS"),fontstyle_for_address);
            agent_phone.setAlignment(Element.ALIGN_CENTER);
            document.add(agent_phone);
            Paragraph agent_email=new Paragraph("Email: "+getScalar("Select EMAIL FROM AGENT_DETAILS"),fontstyle_for_address);
            agent_email.setAlignment(Element.ALIGN_CENTER);
            document.add(agent_email);
            // Ends the cover page, so everything below starts on the next page.
            document.newPage();
            Font fontstyle_heading = new Font(Font.BOLD, 18);
            fontstyle_heading.setColor(Color.RED);
            Font fontstyle_sub_heading = new Font(Font.BOLD, 14,Font.BOLD);
            Font fontstyle_table_heading = new Font(Font.BOLD, 9,Font.BOLD);
            fontstyle_table_heading.setColor(Color.WHITE);
            Font fontstyle_heading_quote = new Font(Font.BOLD, 12, Font.BOLD);
            fontstyle_heading_quote.setColor(Color.BLACK);
            fontstyle_heading_quote.setStyle(Font.ITALIC);
            // fontstyle_table_contents is reassigned inside the premium calendar loop. Its 8-point
            // size holds only until some month value reaches 100000. After that, every later cell
            // that uses this variable switches to the 6-point font, including the cells on the
            // employee pages.
            Font fontstyle_table_contents = new Font(Font.BOLD, 8, Font.BOLD);
            fontstyle_table_contents.setColor(Color.BLACK);
            Font fontstyle_String_text = new Font(Font.BOLD, 8, Font.NORMAL);
            fontstyle_String_text.setColor(Color.BLACK);
            // The employer image page is optional. It is added, with its own page break, only when
            // sptemplates/emp-empl.png exists.
            File header_file = new File(Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + "emp-empl.png");
            if (header_file.exists()) {
                Image img_for_employer = Image.getInstance(Environment.getExternalStorageDirectory() + File.separator + "sptemplates" + File.separator + "emp-empl.png");
                img_for_employer.scaleToFit(530, 749);
                document.add(img_for_employer);
                document.newPage();
            }
            String sql_projection_details = "select * from projection_details";
            // data_from_pd is placed on the first PROJECTION_DETAILS row and stays there until the
            // employee loop near the end, which then walks it row by row.
            Cursor data_from_pd = dbadapter.getTestData(sql_projection_details, 0);
            data_from_pd.moveToFirst();
            // A one-column borderless table centres the quote. Its cell takes the default cell
            // settings because it is added as a Paragraph.
            PdfPTable headerinfo = new PdfPTable(1);
            headerinfo.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
            headerinfo.getDefaultCell().setBorder(0);
            headerinfo.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            headerinfo.getDefaultCell().setVerticalAlignment(0);
            headerinfo.addCell(new Paragraph("\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"", fontstyle_heading_quote));
            document.add(headerinfo);
            document.add(blankspace);
            LineSeparator line1 = new LineSeparator();
            // LineSeparator draws a horizontal rule between the quote and the section heading.
            document.add(line1);
            document.add(blankspace);
            Paragraph ee_subheading1 = new Paragraph("EMPLOYER COPY ", fontstyle_heading);
            ee_subheading1.setAlignment(Element.ALIGN_CENTER);
            document.add(ee_subheading1);
            document.add(blankspace);
            // Column 15 of the first row, read by position, titles the employer section. getString
            // on an empty cursor throws here and stops the report, so PROJECTION_DETAILS needs at
            // least one row.
            Paragraph subheading_ee1 = new Paragraph(data_from_pd.getString(15), fontstyle_sub_heading);
            subheading_ee1.setAlignment(Element.ALIGN_CENTER);
            document.add(subheading_ee1);
            document.add(blankspace);
            Paragraph subheading_policy = new Paragraph("POLICY DETAILS", fontstyle_sub_heading);
            subheading_policy.setAlignment(Element.ALIGN_CENTER);
            document.add(subheading_policy);
            document.add(blankspace);
            // Eight columns. The header is Name (span 2), Plan (span 3) and three single cells.
            // Every data row and the total row must fill the same 2+3+1+1+1 layout; otherwise the
            // last row is incomplete and iText does not draw it.
            PdfPTable ee_premium = new PdfPTable(8);
            // Default cell settings apply only to cells added as a Paragraph. PdfPCell objects
            // built explicitly carry their own settings, which is why each spanned cell sets its
            // colours again.
            ee_premium.getDefaultCell().setBorderColor(new Color(51, 154, 255));
            ee_premium.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            ee_premium.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            PdfPCell ee_premium_cell = new PdfPCell(new Paragraph("Name", fontstyle_table_heading));
            ee_premium_cell.setColspan(2);
            ee_premium_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_cell.setBackgroundColor(new Color(51, 154, 255));
            ee_premium_cell.setBorderColor(new Color(51, 154, 255));
            ee_premium.addCell(ee_premium_cell);
            PdfPCell cell_plan = new PdfPCell(new Paragraph("Plan", fontstyle_table_heading));
            cell_plan.setColspan(3);
            cell_plan.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell_plan.setBackgroundColor(new Color(51, 154, 255));
            cell_plan.setBorderColor(new Color(51, 154, 255));
            ee_premium.addCell(cell_plan);
            ee_premium.addCell(new Paragraph("Term / PPT", fontstyle_table_heading));
            ee_premium.addCell(new Paragraph("Risk Cover", fontstyle_table_heading));
            ee_premium.addCell(new Paragraph("DAB Cover", fontstyle_table_heading));
            String ee_result_premium_sql = "select * from projection_details";
            // A separate cursor over the same table drives this table, so data_from_pd keeps its
            // first-row position for the employee pages later on.
            Cursor get_data_from_projection_details = dbadapter.getTestData(ee_result_premium_sql, 0);
            get_data_from_projection_details .moveToFirst();
            while(get_data_from_projection_details.isAfterLast()==false)
            {
                // From here on, cells added through the default cell get a white background. The
                // header cells above were already added with the blue default, so they keep it.
                ee_premium.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
                // The name cell shows column 12 followed by column 16 in brackets. The same format
                // is used in the premium table and on the employee pages.
                PdfPCell ee_type_cell=new PdfPCell(new Paragraph(get_data_from_projection_details.getString(12)+"("+get_data_from_projection_details.getString(16)+")", fontstyle_table_contents));
                ee_type_cell.setColspan(2);
                ee_type_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                ee_type_cell.setBorderColor(new Color(51, 154, 255));
                ee_premium.addCell(ee_type_cell);
                PdfPCell plan_name_cell=new PdfPCell(new Paragraph(get_data_from_projection_details.getString(26), fontstyle_table_contents));
                plan_name_cell.setColspan(3);
                plan_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                plan_name_cell.setBorderColor(new Color(51, 154, 255));
                ee_premium.addCell(plan_name_cell);
                // Term and PPT come from columns 27 and 28. A NULL in either becomes a dash, so a
                // missing term shows as, for example, - / 15.
                String term=get_data_from_projection_details.getString(27);
                String ppt=get_data_from_projection_details.getString(28);
                if(get_data_from_projection_details.getString(27)==null)
                {
                    term="-";
                }
                if(get_data_from_projection_details.getString(28)==null)
                {
                    ppt="-";
                }
                ee_premium.addCell(new Paragraph(term+" / "+ppt, fontstyle_table_contents));
                // Column 21 is parsed as a double and cut to a whole number, not rounded, so
                // 250000.75 gives 250000. longValue truncates, the cast keeps the int range, and
                // Math.round then takes the float overload. That returns the same whole number up
                // to 16777216, the largest range a float holds exactly. Columns 20 and 21 must
                // hold numeric text; the text null from a NULL column makes Double.valueOf throw.
                long sum_assured_cal = (int) Double.valueOf(""+get_data_from_projection_details.getString(21)).longValue();
                int sum_assured_data = Math.round(sum_assured_cal);
                long dab_cover_cal = (int) Double.valueOf(""+get_data_from_projection_details.getString(20)).longValue();
                int dab_cover_final_data = Math.round(dab_cover_cal);
                ee_premium.addCell(new Paragraph(""+sum_assured_data, fontstyle_table_contents));
                ee_premium.addCell(new Paragraph(""+dab_cover_final_data, fontstyle_table_contents));
                get_data_from_projection_details.moveToNext();
            }
            // The totals come from SQL sums, not from the loop, and pass through the same
            // truncation. Because the sum is taken before truncating, the total can exceed the
            // shown rows: two rows of 100.6 display as 100 and 100, but the total is 201.
            String sum_assured_value = getScalar("select sum(sum_assured) from PROJECTION_DETAILS");
            long sum_assured_result = (int) Double.valueOf(""+sum_assured_value+"").longValue();
            int sum_assured_data = Math.round(sum_assured_result);
            String dab_cover_value = getScalar("select sum(dab_cover) from PROJECTION_DETAILS");
            long dab_cover_value_result = (int) Double.valueOf(""+dab_cover_value+"").longValue();
            int dab_cover = Math.round(dab_cover_value_result);
            ee_premium.getDefaultCell().setBackgroundColor(new Color(252, 252, 252));
            // The total row repeats the 2+3+1+1+1 spans, with dashes under Plan and Term / PPT.
            PdfPCell celltotal_ee_premium1 =new PdfPCell(new Paragraph("Total", fontstyle_table_heading));
            celltotal_ee_premium1.setBackgroundColor(new Color(51, 154, 255));
            celltotal_ee_premium1.setBorderColor(new Color(51, 154, 255));
            celltotal_ee_premium1.setColspan(2);
            celltotal_ee_premium1.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium.addCell(celltotal_ee_premium1);
            PdfPCell celltotal1 =new PdfPCell(new Paragraph("-", fontstyle_table_contents));
            celltotal1.setBorderColor(new Color(51, 154, 255));
            celltotal1.setBackgroundColor(new Color(51, 154, 255));
            celltotal1.setColspan(3);
            celltotal1.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium.addCell(celltotal1);
            PdfPCell term_ppt =new PdfPCell(new Paragraph("-", fontstyle_table_contents));
            term_ppt.setBackgroundColor(new Color(51, 154, 255));
            term_ppt.setBorderColor(new Color(51, 154, 255));
            term_ppt.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium.addCell(term_ppt);
            PdfPCell pa_sum_assured =new PdfPCell(new Paragraph(""+sum_assured_data+"", fontstyle_table_contents));
            pa_sum_assured.setBackgroundColor(new Color(51, 154, 255));
            pa_sum_assured.setBorderColor(new Color(51, 154, 255));
            pa_sum_assured.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium.addCell(pa_sum_assured);
            PdfPCell pa_dab_cover =new PdfPCell(new Paragraph(""+dab_cover+"", fontstyle_table_contents));
            pa_dab_cover.setBackgroundColor(new Color(51, 154, 255));
            pa_dab_cover.setBorderColor(new Color(51, 154, 255));
            pa_dab_cover.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium.addCell(pa_dab_cover);
            // The table is added only once it is complete. iText lays it out at this point and
            // splits it across pages if it is taller than the space left.
            document.add(ee_premium);
            document.add(blankspace);
            Paragraph subheading_premium = new Paragraph("PREMIUM DETAILS", fontstyle_sub_heading);
            subheading_premium.setAlignment(Element.ALIGN_CENTER);
            document.add(subheading_premium);
            document.add(blankspace);
            // Eight columns again: Name spans 2, then Yly, Hly, Qly, Mly, S.P and Opted Mode take
            // one column each.
            PdfPTable  ee_premium_table= new PdfPTable(8);
            ee_premium_table.getDefaultCell().setBorderColor(new Color(51, 154, 255));
            ee_premium_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            PdfPCell ee_premium_cell_name = new PdfPCell(new Paragraph("Name", fontstyle_table_heading));
            ee_premium_cell_name.setColspan(2);
            ee_premium_cell_name.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_cell_name.setBackgroundColor(new Color(51, 154, 255));
            ee_premium_cell_name.setBorderColor(new Color(51, 154, 255));
            ee_premium_table.addCell(ee_premium_cell_name);
            ee_premium_table.addCell(new Paragraph("Yly", fontstyle_table_heading));
            ee_premium_table.addCell(new Paragraph("Hly", fontstyle_table_heading));
            ee_premium_table.addCell(new Paragraph("Qly", fontstyle_table_heading));
            ee_premium_table.addCell(new Paragraph("Mly", fontstyle_table_heading));
            ee_premium_table.addCell(new Paragraph("S.P", fontstyle_table_heading));
            ee_premium_table.addCell(new Paragraph("Opted Mode", fontstyle_table_heading));
            String ee_premium_display_sql = "select * from projection_details";
            Cursor get_data_from_projection_details_premium = dbadapter.getTestData(ee_premium_display_sql, 0);
            get_data_from_projection_details_premium.moveToFirst();
            while(get_data_from_projection_details_premium.isAfterLast()==false)
            {
                ee_premium_table.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
                PdfPCell ee_type_cell_name_result=new PdfPCell(new Paragraph(get_data_from_projection_details_premium.getString(12)+"("+get_data_from_projection_details_premium.getString(16)+")", fontstyle_table_contents));
                ee_type_cell_name_result.setColspan(2);
                ee_type_cell_name_result.setHorizontalAlignment(Element.ALIGN_CENTER);
                ee_type_cell_name_result.setBorderColor(new Color(51, 154, 255));
                ee_premium_table.addCell(ee_type_cell_name_result);
                // The cursor columns run in the reverse order of the headings: column 6 goes under
                // Yly, 5 under Hly, 4 under Qly, 3 under Mly and 2 under S.P. These values are
                // printed as stored, without rounding.
                ee_premium_table.addCell(new Paragraph(get_data_from_projection_details_premium.getString(6), fontstyle_table_contents));
                ee_premium_table.addCell(new Paragraph(get_data_from_projection_details_premium.getString(5), fontstyle_table_contents));
                ee_premium_table.addCell(new Paragraph(get_data_from_projection_details_premium.getString(4), fontstyle_table_contents));
                ee_premium_table.addCell(new Paragraph(get_data_from_projection_details_premium.getString(3), fontstyle_table_contents));
                ee_premium_table.addCell(new Paragraph(get_data_from_projection_details_premium.getString(2), fontstyle_table_contents));
                String mode="";
                // Column 22 is matched exactly, including case. YEARLY, HALF YEARLY, QUARTERLY and
                // ECS / SSS get short labels, and any other text is shown as S.P. A NULL mode
                // throws at equals and stops the report.
                if (get_data_from_projection_details_premium.getString(22).equals("YEARLY")) {
                    mode = "Yly";
                } else if (get_data_from_projection_details_premium.getString(22).equals("HALF YEARLY")) {
                    mode = "Hly";
                } else if (get_data_from_projection_details_premium.getString(22).equals("QUARTERLY")) {
                    mode = "Qly";
                } else if (get_data_from_projection_details_premium.getString(22).equals("ECS / SSS")) {
                    mode = "Ecs";
                } else {
                    mode = "S.P";
                }
                ee_premium_table.addCell(new Paragraph(mode, fontstyle_table_contents));
                get_data_from_projection_details_premium.moveToNext();
            }
            // Each frequency total is a separate SQL sum, truncated in the same way as the policy
            // totals above.
            String yly_premium_summary_value = getScalar("select sum(YLY_PREMIUM) from PROJECTION_DETAILS");
            long yly_premium_result = (int) Double.valueOf(""+yly_premium_summary_value+"").longValue();
            int yly_return_premium = Math.round(yly_premium_result);
            String hly_premium_summary_value = getScalar("select sum(HLY_PREMIUM) from PROJECTION_DETAILS");
            long hly_premium_result = (int) Double.valueOf(""+hly_premium_summary_value+"").longValue();
            int hly_return_premium = Math.round(hly_premium_result);
            String qly_premium_summary_value = getScalar("select sum(QLY_PREMIUM) from PROJECTION_DETAILS");
            long qly_premium_result = (int) Double.valueOf(""+qly_premium_summary_value+"").longValue();
            int qly_return_premium = Math.round(qly_premium_result);
            String mly_premium_summary_value = getScalar("select sum(MLY_PREMIUM) from PROJECTION_DETAILS");
            long mly_premium_result = (int) Double.valueOf(""+mly_premium_summary_value+"").longValue();
            int mly_return_premium = Math.round(mly_premium_result);
            String sp_premium_summary_value = getScalar("select sum(single_premium) from PROJECTION_DETAILS");
            long sp_premium_result = (int) Double.valueOf(""+sp_premium_summary_value+"").longValue();
            int sp_return_premium = Math.round(sp_premium_result);
            ee_premium.getDefaultCell().setBackgroundColor(new Color(252, 252, 252));
            PdfPCell celltotal_ee_premium2 =new PdfPCell(new Paragraph("Total", fontstyle_table_heading));
            celltotal_ee_premium2.setBackgroundColor(new Color(51, 154, 255));
            celltotal_ee_premium2.setBorderColor(new Color(51, 154, 255));
            celltotal_ee_premium2.setColspan(2);
            celltotal_ee_premium2.setHorizontalAlignment(Element.ALIGN_CENTER);
            // The total row fills 2 + 5 + 1 columns to match the header. Opted Mode has no total
            // and shows a dash.
            ee_premium_table.addCell(celltotal_ee_premium2);
            PdfPCell yly_premium_data =new PdfPCell(new Paragraph(yly_return_premium+"", fontstyle_table_heading));
            yly_premium_data.setBackgroundColor(new Color(51, 154, 255));
            yly_premium_data.setBorderColor(new Color(51, 154, 255));
            yly_premium_data.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.addCell(yly_premium_data);
            PdfPCell hly_premium =new PdfPCell(new Paragraph(hly_return_premium+"", fontstyle_table_heading));
            hly_premium.setBackgroundColor(new Color(51, 154, 255));
            hly_premium.setBorderColor(new Color(51, 154, 255));
            hly_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.addCell(hly_premium);
            PdfPCell qly_premium =new PdfPCell(new Paragraph(qly_return_premium+"", fontstyle_table_heading));
            qly_premium.setBackgroundColor(new Color(51, 154, 255));
            qly_premium.setBorderColor(new Color(51, 154, 255));
            qly_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.addCell(qly_premium);
            PdfPCell mly_premium =new PdfPCell(new Paragraph(mly_return_premium+"", fontstyle_table_heading));
            mly_premium.setBackgroundColor(new Color(51, 154, 255));
            mly_premium.setBorderColor(new Color(51, 154, 255));
            mly_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.addCell(mly_premium);
            PdfPCell sp_premium =new PdfPCell(new Paragraph(sp_return_premium+"", fontstyle_table_heading));
            sp_premium.setBackgroundColor(new Color(51, 154, 255));
            sp_premium.setBorderColor(new Color(51, 154, 255));
            sp_premium.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.addCell(sp_premium);
            PdfPCell opted_mode =new PdfPCell(new Paragraph("-", fontstyle_table_contents));
            opted_mode.setBackgroundColor(new Color(51, 154, 255));
            opted_mode.setBorderColor(new Color(51, 154, 255));
            opted_mode.setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_table.addCell(opted_mode);
            document.add(ee_premium_table);
            document.add(blankspace);
            Paragraph subheading_premium_calendar = new Paragraph("PREMIUM CALENDAR", fontstyle_sub_heading);
            subheading_premium_calendar.setAlignment(Element.ALIGN_CENTER);
            document.add(subheading_premium_calendar);
            document.add(blankspace);
            // Fourteen columns: the financial year label, twelve months in April-to-March order,
            // and a row total.
            PdfPTable  ee_premium_calendar_table= new PdfPTable(14);
            ee_premium_calendar_table.getDefaultCell().setBorderColor(new Color(51, 154, 255));
            ee_premium_calendar_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            ee_premium_calendar_table.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            ee_premium_calendar_table.getDefaultCell().setBackgroundColor(new Color(51, 154, 255));
            ee_premium_calendar_table.addCell(new Paragraph("F.Y", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("APR", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("MAY", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("JUN", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("JUL", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("AUG", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("SEP", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("OCT", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("NOV", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("DEC", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("JAN", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("FEB", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("MAR", fontstyle_table_heading));
            ee_premium_calendar_table.addCell(new Paragraph("Total", fontstyle_table_heading));
            // k counts the rows written so far. It is 0 only on the first pass, which is the only
            // pass where the year can be shifted back by one.
            int k=0;
            // Both bounds come from employer_returns. If that table is empty, max returns NULL,
            // getScalar returns null and parseInt throws, which stops the report before the
            // calendar is added.
            int max_year= Integer.parseInt(getScalar("select max(year) from employer_returns"));
            int min_year= Integer.parseInt(getScalar("select min(year) from employer_returns"));
            // One row per financial year (April to March); Jan-Mar come from the following calendar year
            for (int i = min_year; i <= max_year; i++) {
                ee_premium_calendar_table.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
                // April to December are summed for calendar year i. Month and year are compared
                // with quoted strings such as '04' and '2024'.
                String apr_premium = getScalar("select sum(premium) from employer_returns where month='04' and year='" + i + "'");
                String may_premium = getScalar("select sum(premium) from employer_returns where month='05' and year='" + i + "'");
                String jun_premium = getScalar("select sum(premium) from employer_returns where month='06' and year='" + i + "'");
                String jul_premium = getScalar("select sum(premium) from employer_returns where month='07' and year='" + i + "'");
                String aug_premium = getScalar("select sum(premium) from employer_returns where month='08' and year='" + i + "'");
                String sep_premium = getScalar("select sum(premium) from employer_returns where month='09' and year='" + i + "'");
                String oct_premium = getScalar("select sum(premium) from employer_returns where month='10' and year='" + i + "'");
                String nov_premium = getScalar("select sum(premium) from employer_returns where month='11' and year='" + i + "'");
                String dec_premium = getScalar("select sum(premium) from employer_returns where month='12' and year='" + i + "'");
                // On every pass, January to March are first looked up in min_year, not in i. These
                // results only decide which branch below runs.
                String jan_premium = getScalar("select sum(premium) from employer_returns where month='01' and year='" + min_year + "'");
                String feb_premium = getScalar("select sum(premium) from employer_returns where month='02' and year='" + min_year + "'");
                String mar_premium = getScalar("select sum(premium) from employer_returns where month='03' and year='" + min_year + "'");
                // Suppose the years are 2024 and 2025 and min_year has January-March data. The
                // first pass then takes the k == 0 branch: i drops to 2023, April to December are
                // cleared, and the row reads 2023-2024 with 2024's January to March. The loop
                // returns i to 2024; the lookup is still non-null, so the else branch takes 2025's
                // January to March and the row reads 2024-2025. Without January-March data in
                // min_year, this first branch runs on every pass and the rows start at min_year.
                if (jan_premium == null && feb_premium == null && mar_premium == null) {
                    jan_premium = getScalar("select sum(premium) from employer_returns where month='01' and year='" + (i + 1) + "'");
                    feb_premium = getScalar("select sum(premium) from employer_returns where month='02' and year='" + (i + 1) + "'");
                    mar_premium = getScalar("select sum(premium) from employer_returns where month='03' and year='" + (i + 1) + "'");
                } else if (k == 0) {
                    // First row covers the financial year ending in min_year, so only Jan-Mar apply
                    i--;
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
                    // As in the first branch, later rows take January to March from i + 1, the
                    // calendar year in which that financial year ends.
                    jan_premium = getScalar("select sum(premium) from employer_returns where month='01' and year='" + (i + 1) + "'");
                    feb_premium = getScalar("select sum(premium) from employer_returns where month='02' and year='" + (i + 1) + "'");
                    mar_premium = getScalar("select sum(premium) from employer_returns where month='03' and year='" + (i + 1) + "'");
                }
                // A 6-point font is built on every pass, but it takes effect only once some month
                // value reaches 100000.
                Font fontstyle_table_contents_small = new Font(Font.BOLD, 6, Font.BOLD);
                fontstyle_table_contents_small.setColor(Color.BLACK);
                // A NULL monthly sum means that month has no rows. It is shown as 0.
                if (jan_premium == null) {
                    jan_premium = "0";
                }
                // Same truncation as in the policy table: 1999.99 becomes 1999.
                long  jan_premium_long= (int) Double.valueOf(""+jan_premium+"").longValue();
                int  jan_premium_long_value= Math.round(jan_premium_long);
                // Reaching 100000 switches fontstyle_table_contents for the rest of the report,
                // not just for this row. The variable outlives the loop and is never set back.
                if (jan_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (feb_premium == null) {
                    feb_premium = "0";
                }
                long  feb_premium_long= (int) Double.valueOf(""+feb_premium+"").longValue();
                int  feb_premium_long_value= Math.round(feb_premium_long);
                if (feb_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (mar_premium == null) {
                    mar_premium = "0";
                }
                long  mar_premium_long= (int) Double.valueOf(""+mar_premium+"").longValue();
                int  mar_premium_long_value= Math.round(mar_premium_long);
                if (mar_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (apr_premium == null) {
                    apr_premium = "0";
                }
                long  apr_premium_long= (int) Double.valueOf(""+apr_premium+"").longValue();
                int  apr_premium_long_value= Math.round(apr_premium_long);
                if (apr_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (may_premium == null) {
                    may_premium = "0";
                }
                long  may_premium_long= (int) Double.valueOf(""+may_premium+"").longValue();
                int  may_premium_long_value= Math.round(may_premium_long);
                if (may_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (jun_premium == null) {
                    jun_premium = "0";
                }
                long  jun_premium_long= (int) Double.valueOf(""+jun_premium+"").longValue();
                int  jun_premium_long_value= Math.round(jun_premium_long);
                if (jun_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (jul_premium == null) {
                    jul_premium = "0";
                }
                long  jul_premium_long= (int) Double.valueOf(""+jul_premium+"").longValue();
                int  jul_premium_long_value= Math.round(jul_premium_long);
                if (jul_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (aug_premium == null) {
                    aug_premium = "0";
                }
                long  aug_premium_long= (int) Double.valueOf(""+aug_premium+"").longValue();
                int  aug_premium_long_value= Math.round(aug_premium_long);
                if (aug_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (sep_premium == null) {
                    sep_premium = "0";
                }
                long  sep_premium_long= (int) Double.valueOf(""+sep_premium+"").longValue();
                int  sep_premium_long_value= Math.round(sep_premium_long);
                if (sep_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (oct_premium == null) {
                    oct_premium = "0";
                }
                long  oct_premium_long= (int) Double.valueOf(""+oct_premium+"").longValue();
                int  oct_premium_long_value= Math.round(oct_premium_long);
                if (oct_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (nov_premium == null) {
                    nov_premium = "0";
                }
                long  nov_premium_long= (int) Double.valueOf(""+nov_premium+"").longValue();
                int  nov_premium_long_value= Math.round(nov_premium_long);
                if (nov_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                if (dec_premium == null) {
                    dec_premium = "0";
                }
                long  dec_premium_long= (int) Double.valueOf(""+dec_premium+"").longValue();
                int  dec_premium_long_value= Math.round(dec_premium_long);
                if (dec_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                // The year label uses i after any i-- above, so a shifted first row reads, for
                // example, 2023-2024.
                ee_premium_calendar_table.addCell(new Paragraph(""+i+"-"+(i+1), fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(""+apr_premium_long_value, fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(may_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(jun_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(jul_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(aug_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(sep_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(oct_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(nov_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(dec_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(jan_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(feb_premium_long_value+"", fontstyle_table_contents));
                ee_premium_calendar_table.addCell(new Paragraph(mar_premium_long_value+"", fontstyle_table_contents));
                // The row total adds the truncated monthly values, so it matches what the row
                // shows. In a shifted first row, April to December are 0 and the total is January
                // to March alone.
                float total_sum = apr_premium_long_value+may_premium_long_value+jun_premium_long_value+jul_premium_long_value+aug_premium_long_value+sep_premium_long_value+oct_premium_long_value+nov_premium_long_value+dec_premium_long_value+jan_premium_long_value+feb_premium_long_value+mar_premium_long_value;
                if (dec_premium_long_value>=100000) {
                    fontstyle_table_contents=fontstyle_table_contents_small;
                }
                ee_premium_calendar_table.addCell(new Paragraph(""+(int)total_sum, fontstyle_table_contents));
                // k rises after every row, so the k == 0 branch can run at most once.
                k++;
            }
            document.add(ee_premium_calendar_table);
            document.add(blankspace);
            // Two fixed notes close the employer section. They use the 8-point normal font, which
            // the calendar loop never replaces.
            Paragraph disclaimers_masssage =new Paragraph("* Employer are eligible for deduction under section 37(1) under income tax act.", fontstyle_String_text);
            disclaimers_masssage.setAlignment(Element.ALIGN_JUSTIFIED);
            document.add(disclaimers_masssage);
            Paragraph disclaimers_masssage2 =new Paragraph("* Tax benefits are as per applicable tax legislations and are subject to amendmends time to time.", fontstyle_String_text);
            disclaimers_masssage2.setAlignment(Element.ALIGN_JUSTIFIED);
            document.add(disclaimers_masssage2);
            // The employer section ends here, so the first employee page starts on a fresh page.
            document.newPage();
        // Walks data_from_pd from the first row, which it still holds from the employer section,
        // and writes one page per PROJECTION_DETAILS row. priority advances in step, so row n of
        // this cursor is paired with the PROJECTION_TABLE rows of priority n. That pairing depends
        // on the order in which the cursor returns its rows.
        while(data_from_pd.isAfterLast()==false)
        {
            PdfPTable  header= new PdfPTable(1);
            header.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
            header.getDefaultCell().setBorder(0);
            header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            header.getDefaultCell().setVerticalAlignment(0);
            header.addCell(new Paragraph("\"Do not leave yourself or your family unprotected against financial storms... Build up savings.\"", fontstyle_heading_quote));
            document.add(header);
            document.add(blankspace);
            LineSeparator line = new LineSeparator();
                document.add(line);document.add(blankspace);
                Paragraph ee_subheading = new Paragraph("EMPLOYEE COPY ", fontstyle_heading);
                ee_subheading.setAlignment(Element.ALIGN_CENTER);
                document.add(ee_subheading);document.add(blankspace);
                Paragraph subheading = new Paragraph("BENEFIT PROJECTIONS", fontstyle_sub_heading);
                subheading.setAlignment(Element.ALIGN_CENTER);
                document.add(subheading);
                document.add(blankspace);
                // The employee name and the bracketed column 16 follow the same format as the
                // employer tables, for this row.
                Paragraph subheading_ee = new Paragraph("Employee Name : " + data_from_pd.getString(12) + "(" + data_from_pd.getString(16) + ")", fontstyle_sub_heading);
                subheading_ee.setAlignment(Element.ALIGN_CENTER);
                document.add(subheading_ee);
                document.add(blankspace);
                Paragraph agent_plan_details = new Paragraph("Plan Details", fontstyle_sub_heading);
                agent_plan_details.setAlignment(Element.ALIGN_CENTER);
                document.add(agent_plan_details);
                document.add(blankspace);
                // Eleven columns: Plan spans 3, Term / PPT 1, Premium 2, then five single cells.
                // The data row and the total row use the same spans.
                PdfPTable PlanDetails = new PdfPTable(11);
                PlanDetails.getDefaultCell().setBorderColor(new Color(51,154,255));
                PlanDetails.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                PlanDetails.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                PlanDetails.getDefaultCell().setBackgroundColor(new Color(51,154,255));
                PdfPCell cell = new PdfPCell(new Paragraph("Plan", fontstyle_table_heading));
                cell.setColspan(3);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBackgroundColor(new Color(51,154,255));
                cell.setBorderColor(new Color(51,154,255));
                PlanDetails.addCell(cell);
                PlanDetails.addCell(new Paragraph("Term / PPT", fontstyle_table_heading));
                PdfPCell premiumcell = new PdfPCell(new Paragraph("Premium", fontstyle_table_heading));
                premiumcell.setColspan(2);
                premiumcell.setBorderColor(new Color(51,154,255));
                premiumcell.setBackgroundColor(new Color(51,154,255));
                premiumcell.setHorizontalAlignment(Element.ALIGN_CENTER);
                PlanDetails.addCell(premiumcell);
                PlanDetails.addCell(new Paragraph("Risk Cover", fontstyle_table_heading));
                PlanDetails.addCell(new Paragraph("D.A.B", fontstyle_table_heading));
                PlanDetails.addCell(new Paragraph("C.I.R", fontstyle_table_heading));
                PlanDetails.addCell(new Paragraph("T.R.B", fontstyle_table_heading));
                PlanDetails.addCell(new Paragraph("P.W.B", fontstyle_table_heading));
                // The totals start at 0 and receive only this one row, so the Total line repeats
                // the row's own figures.
                float total_premium = 0;
                float total_riskcover = 0;
                float total_cir = 0;
                float total_trb = 0;
                float total_dab = 0;
                // Columns 23, 21, 20, 19 and 24 must hold numeric text; a NULL or non-numeric text
                // throws and stops the report. Math.round then rounds half up, unlike the
                // truncation in the employer tables, so 1234.5 becomes 1235.
                float premium = Float.parseFloat(data_from_pd.getString(23));
                float riskcover = Float.parseFloat(data_from_pd.getString(21));
                float dab = Float.parseFloat(data_from_pd.getString(20));
                float cir = Float.parseFloat(data_from_pd.getString(19));
                float trb = Float.parseFloat(data_from_pd.getString(24));
                premium = Math.round(premium);
                riskcover = Math.round(riskcover);
                dab = Math.round(dab);
                cir = Math.round(cir);
                trb = Math.round(trb);
                total_premium += premium;
                total_riskcover += riskcover;
                total_dab+= dab;
                total_cir+= cir;
                total_trb+= trb;
                PlanDetails.getDefaultCell().setBackgroundColor(new Color(255, 255, 255));
                // Same mode mapping as the premium table, except that the fallback label here is
                // SP without a dot.
                String mode="";
                if (data_from_pd.getString(22).equals("YEARLY")) {
                    mode = "Yly";
                } else if (data_from_pd.getString(22).equals("HALF YEARLY")) {
                    mode = "Hly";
                } else if (data_from_pd.getString(22).equals("QUARTERLY")) {
                    mode = "Qly";
                } else if (data_from_pd.getString(22).equals("ECS / SSS")) {
                    mode = "Ecs";
                } else {
                    mode = "SP";
                }
                PdfPCell plan_name_cell=new PdfPCell(new Paragraph(data_from_pd.getString(26), fontstyle_table_contents));
                plan_name_cell.setColspan(3);
                plan_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                plan_name_cell.setBorderColor(new Color(51, 154, 255));
                PlanDetails.addCell(plan_name_cell);
                String term=data_from_pd.getString(27);
                String ppt=data_from_pd.getString(28);
                if(data_from_pd.getString(27)==null)
                {
                    term="-";
                }
                if(data_from_pd.getString(28)==null)
                {
                    ppt="-";
                }
                PlanDetails.addCell(new Paragraph(term+" / "+ppt, fontstyle_table_contents));
                // The premium cell reads like 12000(Yly): the rounded premium followed by its mode
                // label.
                PdfPCell premiumdatacell =new PdfPCell(new Paragraph("" + (int) premium + "(" + mode + ")", fontstyle_table_contents));
                premiumdatacell.setColspan(2);
                premiumdatacell.setHorizontalAlignment(Element.ALIGN_CENTER);
                premiumdatacell.setBorderColor(new Color(51,154,255));
                PlanDetails.addCell(premiumdatacell);
                PlanDetails.addCell(new Paragraph("" + (int) riskcover + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("" + (int) dab + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("" + (int) cir + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("" + (int) trb + "", fontstyle_table_contents));
                // Column 25 is parsed as a float. Exactly zero prints NO under P.W.B, any other
                // number prints YES, and a NULL throws.
                if (Float.parseFloat(data_from_pd.getString(25)) == 0) {
                    PlanDetails.addCell(new Paragraph("NO", fontstyle_table_contents));
                } else {
                    PlanDetails.addCell(new Paragraph("YES", fontstyle_table_contents));
                }
                // Cells added as a Paragraph in the total row take this light grey. The two
                // spanned cells set the same colour themselves.
                PlanDetails.getDefaultCell().setBackgroundColor(new Color(252, 252, 252));
                PdfPCell celltotal =new PdfPCell(new Paragraph("Total", fontstyle_table_contents));
                celltotal.setBorderColor(new Color(51,154,255));
                celltotal.setBackgroundColor(new Color(252, 252, 252));
                celltotal.setColspan(3);
                celltotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                PlanDetails.addCell(celltotal);
                // Term / PPT and P.W.B have no total and show dashes, which keeps the 11-column
                // total row complete.
                PlanDetails.addCell(new Paragraph("-", fontstyle_table_contents));
                PdfPCell premiumcells =new PdfPCell(new Paragraph("" + (int) total_premium + "", fontstyle_table_contents));
                premiumcells.setColspan(2);
                premiumcells.setBorderColor(new Color(51,154,255));
                premiumcells.setBackgroundColor(new Color(252, 252, 252));
                premiumcells.setHorizontalAlignment(Element.ALIGN_CENTER);
                PlanDetails.addCell(premiumcells);
                PlanDetails.addCell(new Paragraph("" + (int) total_riskcover + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("" + (int) total_dab + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("" + (int) total_cir + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("" + (int) total_trb + "", fontstyle_table_contents));
                PlanDetails.addCell(new Paragraph("-", fontstyle_table_contents));
                document.add(PlanDetails);
                document.add(blankspace);
                Paragraph subheading1 = new Paragraph("PROJECTIONS DURING POLICY TERM", fontstyle_sub_heading);
                subheading1.setAlignment(Element.ALIGN_CENTER);
                document.add(subheading1);
                document.add(blankspace);
                // Column 1 is the tax rate as a percentage, such as 20. It drives both the SQL
                // arithmetic and the fixed-rate checks below.
                float itrebate = Float.parseFloat(data_from_pd.getString(1));
                // Builds one row per age for this employee's priority. The columns are 0 age, 1
                // risk cover, 2 accidental cover, 3 premium, 4 tax at itrebate percent, 5 premium
                // after tax spread per day, 6 cash value, 7 loan, 8 returns, 9 net return after
                // tax. Only 0 to 4 and 6 to 8 are read below. itrebate is concatenated into the
                // SQL as a float literal; with a premium of 10000 at 20, column 4 is 2000.
                String sql_projection_table = "select age, sum(risk_cover), sum(risk_cover_accidental), sum(premium), sum(premium*"+itrebate+"/100), sum((premium-(premium*"+itrebate+"/100))/365), sum(cash_value), sum(loan), sum(yly_returns), sum(yly_returns-premium+(premium*"+itrebate+"/100))"+
                        "from projection_table where priority='" + priority + "' group by age";
                // The loop below runs this many times and reads one cursor row per pass. It relies
                // on group by age giving exactly one row per distinct age for the same priority.
                // With no rows for this priority, the count is 0, and only the header and a total
                // row of zeros are printed.
                int count_distinct_age = Integer.parseInt(getScalar("select count(distinct age) from PROJECTION_TABLE where priority='"+priority+"';"));
                Cursor get_data_from_projection_table = dbadapter.getTestData(sql_projection_table, 0);
                get_data_from_projection_table .moveToFirst();
                // Nine columns, all added as Paragraph cells, so each cell takes the default
                // settings as they stand when it is added. Border 0 removes every cell border in
                // this table.
                PdfPTable ProjTable = new PdfPTable(9);
                ProjTable.getDefaultCell().setBackgroundColor(new Color(51,154,255));
                ProjTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                ProjTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                ProjTable.getDefaultCell().setBorderColor(new Color(51,154,255));
                ProjTable.getDefaultCell().setBorder(0);
                ProjTable.addCell(new Paragraph("Age", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Risk Cover", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Acc. Risk Cover", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Yly Premium", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Tax Saved", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Cash Value", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Loan Value", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Yly Returns", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("Cash Flow", fontstyle_table_heading));
                // The per-row values and running totals are declared inside the outer loop, so
                // they start again for each employee page. The same holds for tax_saved, so any
                // carry-over of it stays within one employee.
                float risk_cover;
                float acc_risk_cover;
                float yly_premium;
                float tax_saved=0;
                float cash_value;
                float loan_value;
                float yly_returns;
                float cash_flow;
                float total_yly_premium=0;
                float total_yly_returns=0;
                float total_tax_saved=0;
                float total_cash_flow=0;
                int term_counter=0;
                for (int i = 0; i < count_distinct_age; i++) {
                    term_counter++;
                    // Rows alternate white and light grey, counting from 0, so the first age row
                    // is white.
                    if(i%2==0) {
                        ProjTable.getDefaultCell().setBackgroundColor(Color.white);
                    }else
                    {
                        ProjTable.getDefaultCell().setBackgroundColor(new Color(252,252,252));
                    }
                    // Each value read from the grouped row is rounded half up, so 999.5 shows as
                    // 1000.
                    risk_cover = Float.parseFloat(get_data_from_projection_table .getString(1));
                    risk_cover = Math.round(risk_cover);
                    acc_risk_cover = Float.parseFloat(get_data_from_projection_table .getString(2));
                    acc_risk_cover = Math.round(acc_risk_cover);
                    yly_premium =  Float.parseFloat(get_data_from_projection_table .getString(3));
                    yly_premium = Math.round(yly_premium);
                    cash_value = Float.parseFloat(get_data_from_projection_table .getString(6));
                    cash_value = Math.round(cash_value);
                    loan_value =  Float.parseFloat(get_data_from_projection_table .getString(7));
                    loan_value = Math.round(loan_value);
                    yly_returns =  Float.parseFloat(get_data_from_projection_table .getString(8));
                    yly_returns = Math.round(yly_returns);
                        // tax_saved is declared outside this loop, so if itrebate matches none of
                        // the three rates, each row shows the tax value left by the previous row
                        // (0 on the first row). The rates are the slabs the plan screen offers
                        // (Utility.utilityloadtaxslab: 5, 20, 30, 0), as PdfGeneration checks them.
                        if (itrebate == 5f) {
                            // Column 4 is sum(premium*itrebate/100) for this age. At the 5 rate,
                            // anything above 7500 is shown as a flat 7500; otherwise the truncated
                            // computed value is shown. For example, a premium of 50000 gives
                            // 2500, which is shown as 2500.
                            if ((int) Float.parseFloat(get_data_from_projection_table .getString(4)) > 7500) {
                                tax_saved = 7500;
                            } else {
                                tax_saved =  (int) Float.parseFloat(get_data_from_projection_table .getString(4));
                            }
                        }
                        // Same rule at the 20 rate: values above 30000 become 30000.
                        if (itrebate == 20f) {
                            if ((int) Float.parseFloat(get_data_from_projection_table .getString(4)) > 30000) {
                                tax_saved = 30000;
                            } else {
                                tax_saved = (int) Float.parseFloat(get_data_from_projection_table .getString(4));
                            }
                        }
                        // Same rule at the 30 rate: values above 45000 become 45000.
                        if (itrebate == 30f) {
                            if ((int) Float.parseFloat(get_data_from_projection_table .getString(4)) > 45000) {
                                tax_saved = 45000;
                            } else {
                                tax_saved = (int) Float.parseFloat(get_data_from_projection_table .getString(4));
                            }
                        }
                   // Cash flow for each age is returns plus tax saved minus premium, truncated to
                   // int. For example, returns of 0, tax of 2000 and a premium of 10000 give
                   // -8000.
                   cash_flow = (int) (yly_returns + tax_saved - yly_premium);
                   total_yly_premium+= yly_premium;
                   total_tax_saved +=tax_saved;
                   total_yly_returns +=yly_returns;
                   // The running cash flow is recomputed from the three running totals rather than
                   // added up from row values. Its last value is what the Total row prints; two
                   // rows of -8000 give -16000.
                   total_cash_flow = (total_yly_returns + total_tax_saved- total_yly_premium);
                    // Ages come back as text such as 35.0. The regex strips a trailing dot and
                    // zeros to give 35, while 35.5 stays as it is.
                    ProjTable.addCell(new Paragraph(get_data_from_projection_table .getString(0).replaceAll("\\.0*$", ""),fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) risk_cover, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) acc_risk_cover, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) yly_premium, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) tax_saved, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) cash_value, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) loan_value, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) yly_returns, fontstyle_table_contents));
                    ProjTable.addCell(new Paragraph("" + (int) cash_flow, fontstyle_table_contents));
                    get_data_from_projection_table.moveToNext();
                }
                // For the Total row, the default cell is set back to blue. Risk cover, accidental
                // cover, cash value and loan have no total and show dashes.
                ProjTable.getDefaultCell().setBackgroundColor(new Color(51,154,255));
                ProjTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                ProjTable.getDefaultCell().setBorderColor(new Color(51,154,255));
                ProjTable.getDefaultCell().setBorder(0);
                ProjTable.addCell(new Paragraph("Total", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("-", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("-", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("" + (int) total_yly_premium, fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("" + (int) total_tax_saved, fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("-", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("-", fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("" + (int) total_yly_returns, fontstyle_table_heading));
                ProjTable.addCell(new Paragraph("" + (int) total_cash_flow, fontstyle_table_heading));
                document.add(ProjTable);
                document.add(blankspace);
                // The fixed note uses the 8-point normal font, which the calendar loop never
                // replaces.
                Paragraph disclaimers =new Paragraph("Note: The figures present in the entire illustration are indicative and only for the purpose of understanding the possible benefits from the proposed insurance plan(s). The benefits are not guranteed and the actual benefit may depend on the future performance of the insurance company.", fontstyle_String_text);
                disclaimers.setAlignment(Element.ALIGN_JUSTIFIED);
                document.add(disclaimers);
                document.newPage();
                // After the page break, priority and the cursor move together to the next
                // employee. The loop ends when the cursor passes its last row.
                priority++;
                data_from_pd.moveToNext();
            }
            // close writes the end of the PDF and finishes the file. It is reached only if every
            // step above completed without an exception.
            document.close();
        } catch (Exception e) {
        }
    }
    /**
     * Runs the query and returns the first column of the first row as text. An empty result makes
     * getString throw; that is caught, so the preset 0 is returned. A row whose value is SQL NULL,
     * which sum or max over no rows produces, returns null instead. Callers that parse the result
     * therefore fail on a null value but get 0 on an empty result.
     */
    public String getScalar(String sqlstring) {
        Cursor testdata = dbadapter.getTestData(sqlstring, 0);
        String value = "0";
        try {
            testdata.moveToFirst();
            value=testdata.getString(0);

        } catch (Exception ex) {
        }
        return value;
    }
}
