package com.fenlelia.superplans;
import android.os.Environment;
import android.util.Log;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.VerticalPositionMark;

import harmony.java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PdfGeneration {

    // Writes a title, then for each policy a four-column table of its details, to the given file.
    public void generatePDFPolicyDueList(File file, ArrayList<PolicyMasterData> policyMasterDataArrayList) {
        Font fontTitleBlack = new Font(Font.HELVETICA, 24);
        fontTitleBlack.setColor(Color.BLACK);
        fontTitleBlack.setStyle(Font.BOLD);

        Font fontSubHeadBlack = new Font(Font.TIMES_ROMAN, 14, Font.BOLD);
        fontSubHeadBlack.setColor(Color.BLACK);

        Font tableHeadingWhiteFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
        tableHeadingWhiteFont.setColor(Color.WHITE);

        Font tableRowFont = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
        tableRowFont.setColor(Color.BLACK);

        try {
            // This always prepares a "superplans" folder on external storage, whatever directory
            // the given file is in. mkdir creates only that one level, and its result is not
            // checked.
            File file_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");
            if (!file_folder.exists()) {
                file_folder.mkdir();
            }

            // FileOutputStream below creates the file anyway and truncates an existing one. An
            // earlier PDF at the same path is therefore overwritten, not appended to.
            if (!file.exists()) {
                file.createNewFile();
            }

            Paragraph new_line = new Paragraph(" ");
            // Only this "\n" paragraph is ever added. Each add puts in one blank line of spacing.
            new_line = new Paragraph("\n");
            Paragraph para_heading = new Paragraph("Policy Due List", fontTitleBlack);
            // Alignment 1 is iText's Element.ALIGN_CENTER. The same value centres every label and
            // value paragraph below.
            para_heading.setAlignment(1);

            // The default Document uses A4 page size with iText's default margins. The writer must
            // be attached before open() so that content goes to the file.
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();
            document.add(para_heading);
            document.add(new_line);
            document.add(new_line);
            document.add(new_line);
            for (int i = 0; i < policyMasterDataArrayList.size(); i++) {
                // Every getter result is converted with toString, so a single null field throws a
                // NullPointerException. The catch at the end handles it, and the export stops at
                // that policy.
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


                // A VerticalPositionMark chunk acts as glue that pushes whatever follows it to the
                // right edge of the line. Here only an empty string follows, so the policy number
                // stays on the left.
                Chunk glue = new Chunk(new VerticalPositionMark());
                Paragraph pPolicyNumber = new Paragraph("Policy Number: " + policy_number, fontSubHeadBlack);

                // A one-column table with no default border is used here, so the heading row spans
                // the full page width like the grid below it.
                PdfPTable table_data = new PdfPTable(1);
                table_data.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                com.lowagie.text.Phrase phrase = new com.lowagie.text.Phrase();
                phrase.add(pPolicyNumber);
                phrase.add(glue);
                phrase.add("");
                table_data.addCell(phrase);
                document.add(table_data);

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

                PdfPTable tableDueList = new PdfPTable(4);

                tableDueList.getDefaultCell().setHorizontalAlignment(1);
                tableDueList.getDefaultCell().setVerticalAlignment(1);
                // The border and the fill use the same colour, so the grid lines disappear inside
                // the orange label cells and show only around the white value cells.
                tableDueList.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tableDueList.getDefaultCell().setPaddingBottom(5);
                tableDueList.getDefaultCell().setPaddingTop(5);
                // Each label cell is added with an orange fill, and the default fill is then
                // switched to white for the value cell. The orange fill therefore has to be set
                // again before every label. Ten pairs make 20 cells, which fill 5 rows of 4 with
                // no remainder. iText leaves out an unfinished last row, so adding or removing a
                // single pair would drop the trailing half row.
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

                document.add(tableDueList);
                document.add(new_line);
                document.add(new_line);
            }
            // close() writes the PDF trailer. If an exception jumps past this line, the file is
            // left incomplete.
            document.close();
        } catch (Exception e) {
            // String.valueOf guards against exceptions whose message is null, so the log call
            // itself cannot throw. Failures are only logged and never reach the caller.
            Log.e("PDF ERROR", String.valueOf(e.getMessage()));
        }
    }
}
