package com.fenlelia.superplans;
import android.os.Environment;
import android.util.Log;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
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

    /**
     * Writes one block per policy into file: a heading line with number and status, then a
     * four-column grid of label and value pairs. An empty list yields a document holding only the
     * title. Any exception, including one from a null field, is logged and the method returns
     * without rethrowing.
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

        try {

            // Only this one folder level is created, with mkdir rather than mkdirs. The file
            // passed in is written wherever its own path points, whether or not that is inside
            // this folder.
            File file_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans");

            if (!file_folder.exists()) {
                file_folder.mkdir();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            Paragraph para_line = new Paragraph(" ");

            Paragraph new_line = new Paragraph("\n");

            Paragraph para_heading = new Paragraph("Policy Master", bigBold);
            para_heading.setAlignment(Paragraph.ALIGN_CENTER);

            Document document = new Document();
            // The writer must be attached before open(), because iText only records content added
            // after the document is opened with a listener.
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();

            document.add(para_heading);
            document.add(new_line);

            // Every getter result is turned into a string with toString(), so a null field throws
            // and ends the whole document, not just this row.
            for (int i = 0; i < policyMasterDataArrayList.size(); i++) {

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

                Paragraph pPolicyNumber = new Paragraph("Policy Number: " + policy_number, headerFont);
                Paragraph pPolicyStatus = new Paragraph("Policy Status: " + policy_status, headerFont);


                // A borderless single-cell table keeps number and status on one line. The glue
                // chunk between them pushes the status to the right edge of the cell.
                PdfPTable table_data = new PdfPTable(1);
                table_data.getDefaultCell().setBorder(Rectangle.NO_BORDER);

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


                // Four columns hold two label and value pairs per row, so the cells must be added
                // in label, value, label, value order. Ten cells fill five rows exactly; an odd
                // count would leave the last row incomplete.
                PdfPTable tablePolicyMaster = new PdfPTable(4);

                //row 1 left

                tablePolicyMaster.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
                tablePolicyMaster.getDefaultCell().setBorderColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setBackgroundColor(new Color(241, 99, 52));
                tablePolicyMaster.getDefaultCell().setPaddingBottom(5);
                tablePolicyMaster.getDefaultCell().setPaddingTop(5);
                tablePolicyMaster.addCell(pName);
                // Only the background changes for the value cell, so it keeps the coloured border
                // set for the label.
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


                // Two blank paragraphs after each grid separate one policy's block from the next.
                document.add(tablePolicyMaster);
                document.add(new_line);
                document.add(new_line);

            }

            // close() flushes and finishes the file. When an exception is thrown before this line,
            // it is skipped.
            document.close();
        } catch (Exception e) {
            Log.e("PDF ERROR", e.getMessage().toString());
        }
    }

    /**
     * Same grouping as convertToDefaultCurrencyFormat, but an empty string returns empty instead
     * of failing, and no "Rs." prefix is added.
     */
    public String convertToDefaultCurrencyFormatJeevanAmar(String original_rupees) {
        String amount_with_out_lsb = "", final_Lsb_digit = "", remain_digits_with_forward_comma = "", amount_with_forward_comma_with_lsb = "";
        int forword_number_of_digits = 0;

        if (original_rupees.equals("")) {
            amount_with_forward_comma_with_lsb = "";
        } else {
            // Existing commas are stripped first, so already formatted input such as "1,23,456" is
            // regrouped the same as "123456".
            amount_with_out_lsb = original_rupees.replace(",", "");
            // The last character is set aside and is not part of the two-digit grouping. Together
            // with the group just before it, it forms the final group of three.
            final_Lsb_digit = amount_with_out_lsb.charAt(amount_with_out_lsb.length() - 1) + "";

            // groups of two digits to the left of the last digit (Indian grouping)
            for (int i = amount_with_out_lsb.length() - 1 - 1; i >= 0; i--) {
                remain_digits_with_forward_comma = amount_with_out_lsb.charAt(i) + remain_digits_with_forward_comma;

                forword_number_of_digits++;

                if (forword_number_of_digits % 2 == 0) {
                    // No comma is added once the leftmost character is reached, so an even count
                    // of leading digits gets no leading comma. For example, "123456" becomes
                    // "1,23,456", not ",1,23,456".
                    if (i > 0) {
                        remain_digits_with_forward_comma = "," + remain_digits_with_forward_comma;
                    }
                }
            }

            amount_with_forward_comma_with_lsb = remain_digits_with_forward_comma + final_Lsb_digit;
        }

        return amount_with_forward_comma_with_lsb;
    }

    /**
     * Input must be non-empty, because charAt(length - 1) on "" throws. A single digit such as "5"
     * skips the loop and returns "Rs.5".
     */
    public String convertToDefaultCurrencyFormat(String original_rupees) {

        String amount_with_out_lsb = "", final_Lsb_digit = "", remain_digits_with_forward_comma = "", amount_with_forward_comma_with_lsb = "";
        int forword_number_of_digits = 0;

        // Only commas are removed. Any other character, such as a decimal point or a minus sign,
        // is grouped as if it were a digit.
        amount_with_out_lsb = original_rupees.replace(",", "");

        final_Lsb_digit = amount_with_out_lsb.charAt(amount_with_out_lsb.length() - 1) + "";

        // groups of two digits to the left of the last digit (Indian grouping)
        for (int i = amount_with_out_lsb.length() - 1 - 1; i >= 0; i--) {

            remain_digits_with_forward_comma = amount_with_out_lsb.charAt(i) + remain_digits_with_forward_comma;

            forword_number_of_digits++;

            // The counter counts only the digits left of the kept last digit. "1234" yields
            // "1,234", because "23" is one pair and "1" stands alone.
            if (forword_number_of_digits % 2 == 0) {
                if (i > 0) {
                    remain_digits_with_forward_comma = "," + remain_digits_with_forward_comma;
                }
            }
        }

        amount_with_forward_comma_with_lsb = remain_digits_with_forward_comma + final_Lsb_digit;

        return "Rs." + amount_with_forward_comma_with_lsb;
    }
}
