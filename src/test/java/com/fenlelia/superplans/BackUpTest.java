/*
 * Covers the backup screen's three actions: backing up agent data to sptemplates/back_up_data.txt
 * and sharing it, restoring that file, and downloading combo plans. Each action is confirmed
 * through the first button of the dialog it shows. Restore is judged by rows(), a text dump of
 * every table in TABLES taken before and after. A restore from a file that cannot be read must
 * leave that dump unchanged.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackUpTest {

    /**
     * The tables whose rows a backup and restore must carry over. rows() dumps them in this order.
     */
    static final String[] TABLES = {"store_favourites", "due_list", "contact_management", "fup_table", "interactions",
            "personal_details", "member_list_for_duelist", "due_list_dates"};
    /**
     * Where the backup is written, and in the restore test the file handed back as the picked
     * document.
     */
    File backup = new File(Environment.getExternalStorageDirectory(), "sptemplates/back_up_data.txt");
    BackUp screen;

    @Before
    public void agentData() {
        // Rows as the app's own screens store them (the seeded favourites are there already),
        // one with an apostrophe and a semicolon in its values.
        Host.scalar("insert into member_list_for_duelist values('9876500004','YEARLY','20260315,20270315,','200000','8150','1','512345674','Joseph D''Souza','914','20','20','15/03/2019','Paid; receipt pending')");
        Host.scalar("Insert into fup_table (policy_no, next_premium_due, last_transaction_date, policy_status) values ('512345671', '03/2026', '15/03/2025', 'In Force')");
        Host.scalar("insert into due_list_dates values('01/03/2026','31/03/2026')");
        screen = Robolectric.setupActivity(BackUp.class);
    }

    @Test
    public void backupWritesTheDataFileAndHandsItToTheShareIntent() {
        screen.findViewById(R.id.bt_BACKUP_DATA).performClick();
        ok();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the FileProvider URI for the backup file under the app's
        // provider authority.
        assertEquals(FileProvider.getUriForFile(screen, "com.fenlelia.superplans.provider", backup), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(backup.length() > 0);
    }

    @Test
    public void restoringTheBackupGivesBackTheSameRows() throws Exception {
        String before = rows();
        screen.findViewById(R.id.bt_BACKUP_DATA).performClick();
        ok();
        Host.scalar("delete from member_list_for_duelist");
        // Both a deletion and a change are made, so the restore must re-add rows and also
        // overwrite values to match the earlier dump.
        Host.scalar("update fup_table set policy_status='Lapsed'");

        screen.findViewById(R.id.bt_RESTORE_DATA).performClick();
        ok();
        // Answers the picker the restore started as if the user had chosen the backup file.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(backup)));
        Host.waitFor(() -> OnScreen.alert().equals("Restore Successful"));
        assertEquals(before, rows());
    }

    @Test
    public void aRestoreFromAFileThatCannotBeReadKeepsTheRows() throws Exception {
        String before = rows();
        screen.findViewById(R.id.bt_RESTORE_DATA).performClick();
        ok();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "sptemplates/missing.txt"))));
        Host.waitFor(() -> OnScreen.alert().equals("Looks like this is not a Valid Backup File"));
        assertEquals(before, rows());
    }

    @Test
    public void downloadsTheNewComboPlansFromTheServer() throws Exception {
        StandInServer.start();
        screen.findViewById(R.id.bt_BACKUP_COMBO_PLANS).performClick();
        ok();
        Host.waitFor(() -> OnScreen.alert().equals("Combo Plans Downloaded"));
        assertEquals("Child Education Fund,Marriage Fund", Host.scalar(
                "select group_concat(favourites_heading_name) from (select distinct favourites_heading_name from store_favourites where quote_id>100)"));
        assertEquals("2", Host.scalar("select count(*) from store_favourites where favourites_heading_name='Child Education Fund'"));
    }

    /**
     * Confirms the prompt each action shows before it runs.
     */
    void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button1).performClick();
    }

    static String rows() {
        StringBuilder out = new StringBuilder();
        TestAdapter db = new TestAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
        for (String table : TABLES) {
            Cursor cursor = db.getTestData("select * from " + table, 0);
            // getTestData must return a cursor already on its first row, because the loop tests
            // isAfterLast without moving first.
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                out.append(table);
                // A NULL column is appended as the text "null", so NULLs compare equal between the
                // two dumps.
                for (int i = 0; i < cursor.getColumnCount(); i++) out.append('|').append(cursor.getString(i));
                out.append('\n');
            }
        }
        db.close();
        return out.toString();
    }
}
