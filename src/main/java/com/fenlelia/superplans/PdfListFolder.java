/*
 * Lists the entries of the superplans folder on external storage as rows built at runtime, each
 * with an open button, a delete button and a divider line. Tapping open passes the button's text
 * as a file name to open_superplans_pdf_file, which hands the file to a PDF viewer through a
 * FileProvider URI. Tapping delete asks for confirmation in alertdialogbox_delete, after which
 * delete_selected_file removes both the row and the file. The shared field pdf_file_name carries
 * the chosen name from a click handler to these methods, and back presses and logo taps both
 * return to MainActivity.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class PdfListFolder extends Activity {
    LinearLayout pdf_dynamic_layout;
    /**
     * Counters that give each row's buttons and layout their view ids; both advance once per row,
     * and the two ranges only overlap once the row count reaches 1000.
     */
    int id_for_pdf_button = 1, id_for_inner_linear_layout = 1000;
    String pdf_file_name;
    String pdfPattern = ".pdf";
    /**
     * Holds each matching name at the same index as its entry in the directory listing; an index
     * of 1000 or more throws, which the catch in onCreate turns into a toast.
     */
    String[] path = new String[1000];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdf_list_folder);
        // One params object is shared by every open button, and its weight of 0.5 is set again on
        // each pass.
        LinearLayout.LayoutParams params_for_button_design = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pdf_dynamic_layout = (LinearLayout) findViewById(R.id.ll_PDF_FILES);
        File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "superplans");
        // listFiles returns null when the folder is missing or cannot be read, and then no rows
        // are built.
        File[] sdDirList = sd.listFiles();
        if (sdDirList != null) {
            try {
                for (int i = 0; i < (sdDirList.length); i++) {

                    LinearLayout inner_layout = new LinearLayout(this);
                    inner_layout.setOrientation(LinearLayout.HORIZONTAL);
                    inner_layout.setId(id_for_inner_linear_layout);
                    LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    inner_layout.setLayoutParams(param_for_ll_design);

                    Button pdf_dynamic_button = new Button(this);
                    params_for_button_design.weight = 0.5f;
                    pdf_dynamic_button.setLayoutParams(params_for_button_design);
                    pdf_dynamic_button.setTextColor(Color.parseColor("#000000"));
                    pdf_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    pdf_dynamic_button.setGravity(Gravity.LEFT);
                    Drawable img = getBaseContext().getResources().getDrawable(R.drawable.pdf);
                    img.setBounds(0, 0, 60, 60);
                    pdf_dynamic_button.setCompoundDrawables(img, null, null, null);

                    // Only names ending in .pdf get text and an id on the open button; other
                    // entries still get a row, with an open button that has neither.
                    if (sdDirList[i].getName().endsWith(pdfPattern)) {
                        path[i] = sdDirList[i].getName();
                        pdf_dynamic_button.setId(id_for_pdf_button);
                        pdf_dynamic_button.setText(path[i]);
                    }
                    // findViewById on a view matches the view itself when the ids agree, so this
                    // lookup finds the button only if the .pdf branch set its id; otherwise the
                    // call on null throws, the exception is swallowed and pdf_file_name keeps its
                    // earlier value.
                    final int button_id = id_for_pdf_button;
                    pdf_dynamic_button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                Button pdflist_dynamic_button = (Button) pdf_dynamic_button.findViewById(button_id);
                                pdf_file_name = pdflist_dynamic_button.getText().toString();
                            } catch (Exception e1) {

                            }
                            open_superplans_pdf_file(pdf_file_name);

                        }
                    });
                    inner_layout.addView(pdf_dynamic_button);

                    Button delete_dynamic_button = new Button(this);
                    delete_dynamic_button.setTextColor(Color.parseColor("#000000"));
                    delete_dynamic_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    Drawable delete_img = getBaseContext().getResources().getDrawable(R.drawable.delete_button);
                    delete_img.setBounds(0, 0, 60, 60);
                    delete_dynamic_button.setCompoundDrawables(delete_img, null, null, null);
                    // The delete button shares the open button's id; its handler reads the file
                    // name from the open button and finds the row by the layout id captured for
                    // this pass.
                    delete_dynamic_button.setId(id_for_pdf_button);
                    // Copies of the counters are captured because the fields are incremented at
                    // the end of this pass.
                    final int inner_linear_layout_id = id_for_inner_linear_layout;
                    final int pdf_button_id = id_for_pdf_button;
                    delete_dynamic_button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                Button pdf_dynamic_button_name = (Button) pdf_dynamic_button.findViewById(pdf_button_id);
                                pdf_file_name = pdf_dynamic_button_name.getText().toString();
                                LinearLayout remove_layout = (LinearLayout) inner_layout.findViewById(inner_linear_layout_id);
                                alertdialogbox_delete(pdf_file_name, remove_layout);
                            } catch (Exception e1) {

                            }
                        }
                    });
                    inner_layout.addView(delete_dynamic_button);
                    pdf_dynamic_layout.addView(inner_layout);
                    id_for_pdf_button++;
                    id_for_inner_linear_layout++;

                    View v = new View(this);
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
                    v.setBackgroundColor(Color.parseColor("#e3e3e3"));
                    pdf_dynamic_layout.addView(v);
                }
            } catch (Exception e) {
                // Rows added before the failure stay on screen, and the remaining entries are not
                // shown.
                Toast.makeText(getApplicationContext(), "Please Delete Old PDF files", Toast.LENGTH_LONG).show();
            }
        }
        TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
        logo_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // X is measured in pixels from the touched view's left edge, so a tap at 80
                    // counts as the logo part while one at 200 does nothing.
                    float X = event.getX();
                    // a tap on the logo part of the bar returns to the main screen
                    if (X < 115) {
                        Intent logo_action = new Intent(PdfListFolder.this, MainActivity.class);
                        logo_action.putExtra("Exit me", true);
                        startActivity(logo_action);
                        finish();

                    }
                }
                // Returning true consumes every touch on this view, including those outside the
                // logo part.
                return true;
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Builds the path from the external storage root, the superplans folder and the given name,
     * and does nothing if that file is missing. The content URI comes from the FileProvider under
     * this app's authority, and the read-grant flag lets the receiving viewer open it; if
     * getUriForFile throws or no app takes the intent, the no-reader dialog appears instead.
     */
    public void open_superplans_pdf_file(String file_name) {
        File agent_pdf_file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + file_name);
        if (agent_pdf_file.exists()) {
            try {
                Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", agent_pdf_file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(intent);
            } catch (Exception e) {
                alertdialogbox_no_pdf_reader(getResources().getString(R.string.pdf_reader_msg));
            }
        }
    }

    /**
     * When the file exists, its row is removed from the list, the file is deleted and the deleted
     * message follows; when it does not exist, the row stays and only the no-files message
     * appears.
     */
    public void delete_selected_file(String file_name, LinearLayout remove_layout) {
        File agent_pdf_file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator + file_name);
        if (agent_pdf_file.exists()) {
            pdf_dynamic_layout.removeView(remove_layout);
            agent_pdf_file.delete();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_files_delete), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs a query through TestAdapter and returns column 0 of the first row as a string, or "0"
     * if the cursor has no rows or any step inside the try throws.
     */
    public String getScalar(String sqlString) {
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);
        String returns = "0";
        try {
            testdata.moveToFirst();
            mDbH.close();
            return testdata.getString(0);
        } catch (Exception e) {
            mDbH.close();

            returns = "0";
        }
        return returns;
    }

    /**
     * Returns to MainActivity with the "Exit me" extra set to true and ends this screen, as a tap
     * on the logo part does.
     */
    public void onBackPressed() {
        Intent myIntent = new Intent(PdfListFolder.this, MainActivity.class);
        myIntent.putExtra("Exit me", true);
        startActivity(myIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * Posts the dialog to the UI thread so the method can be called from any thread. Back presses
     * and outside taps cannot close it; the positive button only closes it, and the negative one
     * opens a store page for a PDF reader.
     */
    public void alertdialogbox_no_pdf_reader(final String msg) {
        PdfListFolder.this.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(PdfListFolder.this).create();
                alertDialog.setTitle(getResources().getString(R.string.notification));
                alertDialog.setMessage(msg);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Shows a custom yes/no dialog from the alert_box layout: Yes dismisses it and then deletes
     * the named file and its row, while No only dismisses it. The name and row are copied into
     * finals so that the button handlers can use them.
     */
    public void alertdialogbox_delete(String delete, LinearLayout remove) {

        final String pdf_delete_file_name = delete;
        final LinearLayout remove_pdf_file = remove;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
        TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
        textview.setText("Notification");
        msg_body.setText("Are you sure to delete ?");
        Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
        Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
        alert_button1.setText("Yes");
        alert_button2.setText("No");
        alert_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delete_selected_file(pdf_delete_file_name, remove_pdf_file);
            }
        });
        alert_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
