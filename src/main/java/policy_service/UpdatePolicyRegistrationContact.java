/*
 * Shows a policy record passed in through intent extras and lets the user change its name, phone
 * and email in a dialog. Submitting writes those three values to the contact_management table for
 * that policy number through getScalar and refreshes the screen. The phone field can also be
 * filled from the device contact picker, whose result arrives in onActivityResult and is written
 * into the dialog through the shared DialogPhoneNo field. Back navigation reopens
 * SM_PolicyRegister, flagged as offline or online according to Holder.offline_online.
 */
package policy_service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

public class UpdatePolicyRegistrationContact extends Activity {

    //TextView and EditText Variables
    TextView txtName, txtPolicyNo, txtPlanNo, txtSumAssured, txtMode, txtDoc, txtTerm, txtPremium, txtPhone, txtEmail;
    /**
     * Kept as a field, not a local, because onActivityResult writes the picked number into it. It
     * is null until the update button is first tapped, and after that it points at the phone box
     * of the most recently opened dialog.
     */
    EditText DialogPhoneNo;
    /**
     * Latest submitted values. They start from the intent extras, are replaced on each submit, and
     * prefill every new dialog so reopening it shows what was last saved.
     */
    String currentName, currentPhone, currentEmail;

    //Buttons
    Button UpdateInfo;

    /**
     * Request code passed to startActivityForResult; onActivityResult only handles a result
     * carrying this code.
     */
    public final static int PICK_CONTACT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sm_update_policy_registration_contact);

        //------Link to TextView--------
        txtName = (TextView) findViewById(R.id.txtName);
        txtPolicyNo = (TextView) findViewById(R.id.txtPolicyNumber);
        txtPlanNo = (TextView) findViewById(R.id.txtPlanNo);
        txtSumAssured = (TextView) findViewById(R.id.txtSumAssured);
        txtMode = (TextView) findViewById(R.id.txtMode);
        txtDoc = (TextView) findViewById(R.id.txtDoc);
        txtTerm = (TextView) findViewById(R.id.txtTerm);
        txtPremium = (TextView) findViewById(R.id.txtPremium);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtEmail = (TextView) findViewById(R.id.txtEmail);

        //-----Link to Button-------------
        UpdateInfo = (Button) findViewById(R.id.UpdateInfo);

        // Policy details passed in with the intent
        Intent myIntent = getIntent();

        // getStringExtra returns null for a missing key, and the label concatenations below then
        // display the text "null".
        final String finalName = myIntent.getStringExtra("finalName");

        final String finalPolicyNo = myIntent.getStringExtra("finalPolicyNo");

        final String finalPlanNo = myIntent.getStringExtra("finalPlanNo");

        final String finalSumAssured = myIntent.getStringExtra("finalSumAssured");

        final String finalMode = myIntent.getStringExtra("finalMode");

        final String finalDoc = myIntent.getStringExtra("finalDoc");

        final String finalTerm = myIntent.getStringExtra("finalTerm");

        final String finalPremium = myIntent.getStringExtra("finalPremium");

        final String finalPhone = myIntent.getStringExtra("finalPhone");

        final String finalEmail = myIntent.getStringExtra("finalEmail");

        currentName = finalName;
        currentPhone = finalPhone;
        currentEmail = finalEmail;


        //----------Set text to Textview--------

        txtName.setText(finalName);
        txtPolicyNo.setText("Policy Number: " + finalPolicyNo);
        txtPlanNo.setText("Plan Number: " + finalPlanNo);
        txtSumAssured.setText("Sum Assured: " + finalSumAssured);
        txtMode.setText("Mode: " + finalMode);
        txtDoc.setText("Doc: " + finalDoc);
        txtTerm.setText("Term: " + finalTerm);
        txtPremium.setText("Premium: " + finalPremium);
        txtPhone.setText("Phone: " + finalPhone);
        txtEmail.setText("Email: " + finalEmail);


        // Each tap builds a fresh Dialog with new views, so nothing typed into a cancelled dialog
        // carries over.
        UpdateInfo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                final Dialog dialog = new Dialog(UpdatePolicyRegistrationContact.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sm_update_policy_registration_info);

                final EditText Name = (EditText) dialog.findViewById(R.id.Name);
                DialogPhoneNo = (EditText) dialog.findViewById(R.id.PhoneNumber);
                final EditText Email = (EditText) dialog.findViewById(R.id.Email);

                Button Submit = (Button) dialog.findViewById(R.id.btnSubmit);
                Button Cancel = (Button) dialog.findViewById(R.id.btnCancel);

                ImageView PhoneBook = (ImageView) dialog.findViewById(R.id.PhoneBook);

                // The dialog starts with the latest submitted values, or the intent values when
                // nothing has been submitted yet.
                Name.setText(currentName);
                DialogPhoneNo.setText(currentPhone);
                Email.setText(currentEmail);

                // Only launches the picker; the chosen number is applied later in
                // onActivityResult, while this dialog stays open.
                PhoneBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent contact_intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(contact_intent, PICK_CONTACT);
                    }
                });

                Submit.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                        // Values are read at submit time, so a number inserted by the contact
                        // picker is included.
                        String Name_String = Name.getText().toString();
                        String Phone_String = DialogPhoneNo.getText().toString();
                        String Email_String = Email.getText().toString();

                        // Single quotes are doubled so the entered text stays inside the SQL literals
                        String updateInfo = "UPDATE contact_management set email = '" + Email_String.replace("'", "''") + "', phone_mobile = '" + Phone_String.replace("'", "''") + "', name = '" + Name_String.replace("'", "''") + "' where policy_no = '" + String.valueOf(finalPolicyNo).replace("'", "''") + "'";
                        // Logs the full statement after quote doubling, e.g. a name O'Neil appears
                        // as 'O''Neil'. A null policy number becomes the text 'null' through
                        // String.valueOf.
                        Log.e("updateInfo", updateInfo);

                        // The return value is ignored; the screen and the current values below are
                        // updated once getScalar returns, whatever it returned.
                        getScalar(updateInfo);

                        txtName.setText(Name_String);
                        txtEmail.setText("Email: " + Email_String);
                        txtPhone.setText("Phone: " + Phone_String);
                        currentName = Name_String;
                        currentPhone = Phone_String;
                        currentEmail = Email_String;

                        // Only reached after the update, so the dialog stays open if anything
                        // above throws.
                        dialog.cancel();
                    }
                });

                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });


    }


    //------The getScalar_____________________

    public String getScalar(String sqlString) {

        // Result used when no exception occurs; the catch path returns "0" instead.
        String scalar = "";
        Cursor testdata;
        // A new adapter is created for every call, and it is closed on both the success and the
        // exception path.
        TestAdapter dbadapter = new TestAdapter(UpdatePolicyRegistrationContact.this);

        // The database is created and opened before the query is passed to getTestData.
        dbadapter.createDatabase();
        dbadapter.open();

        testdata = dbadapter.getTestData(sqlString, 0);

        // If the cursor has no rows or is null, getString or moveToFirst throws, and the catch
        // returns "0".
        try {
            testdata.moveToFirst();
            dbadapter.close();
            scalar = testdata.getString(0);
            return scalar;
        } catch (Exception ex) {
            dbadapter.close();
            scalar = "0";
            return scalar;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {


        super.onActivityResult(reqCode, resultCode, data);
        String NoStr = "";
        switch (reqCode) {
            // Results for any other request code fall through the switch untouched.
            case (PICK_CONTACT):
                // A cancelled picker returns a code other than RESULT_OK and leaves the phone box
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Cursor c = null;
                    Uri contactData = data.getData();

                    // The picked contact URI names one contact, so only its first row is read.
                    c = getContentResolver().query(contactData, null, null, null, null);
                    c.moveToFirst();

                    // HAS_PHONE_NUMBER is read as a string and compared with "1" below; any other
                    // value shows the toast.
                    String hasNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    if (hasNumber.equals("1")) {
                        // Phone rows are matched by contact id through a bound argument.
                        Cursor pcur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // Each row overwrites NoStr, so only the last listed number is kept.
                        while (pcur.moveToNext()) {
                            NoStr = pcur.getString(pcur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Removes hyphens, parentheses and spaces only, e.g. "(01) 234-567"
                            // becomes "01234567"; a leading plus sign or dots stay.
                            NoStr = NoStr.replaceAll("[-() ]", "");
                        }
                        pcur.close();
                        // If the phone query returned no rows, NoStr is still "" and the box is
                        // cleared.
                        DialogPhoneNo.setText(NoStr);
                    } else {
                        Toast.makeText(getApplicationContext(), "This contact has no phone number", Toast.LENGTH_LONG).show();
                    }

                    c.close();
                }
                break;
        }

    }

    //Function to go to back page on back click
    @Override
    public void onBackPressed() {

        // equals is called on Holder.offline_online, so it must be non-null when back is pressed.
        if (Holder.offline_online.equals("offline")) {


            // The mode is recorded in Holder and also passed as the keyName extra, so the register
            // screen can tell which branch opened it.
            Holder.on_back_pressed_update_info = "offline";

            Intent i_back = new Intent(UpdatePolicyRegistrationContact.this,
                    SM_PolicyRegister.class);
            i_back.putExtra("keyName", "onBackOffline");
            startActivity(i_back);

            // finish removes this activity, so backing out of the register screen does not return
            // here.
            finish();

        } else {
            Holder.on_back_pressed_update_info = "online";

            Intent i_back = new Intent(UpdatePolicyRegistrationContact.this,
                    SM_PolicyRegister.class);
            i_back.putExtra("keyName", "onBackOnline");
            startActivity(i_back);

            finish();

        }

    }

}
