/*
 * Exercises the appointment diary: adding from the pickers, listing by a date range, listing all
 * and deleting one, and refusing an empty field or an empty range. Rows are seeded straight into
 * appointment_diary in the add screen's stored form, with dates as yyyymmdd and times as hhmm
 * integers. The pickDate and pickTime helpers open a picker, set it, confirm with its positive
 * button and idle the main looper so the chosen value reaches the form.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppoinmentDiaryTest {

    AppoinmentDiary diary;

    @Before
    public void openDiary() {
        Host.scalar("select 1");
        diary = Robolectric.setupActivity(AppoinmentDiary.class);
    }

    @Test
    public void addsAnAppointmentPickedFromTheDateAndTimePickers() throws Exception {
        // DatePicker months count from 0, so month 2 is shown as 03 in the date field.
        pickDate(diary, R.id.bt_DATE, 2026, 2, 25);
        pickTime(R.id.bt_TIMEFROM, 9, 30);
        pickTime(R.id.bt_TIMETO, 10, 15);
        assertEquals("25/03/2026", text(diary, R.id.et_DATE));
        assertEquals("09:30", text(diary, R.id.et_TIMEFROM));
        fill("Meena Iyer", "+91 98765-43210", "meena@example.com", "Policy review");
        diary.findViewById(R.id.bt_ADDDATA).performClick();

        Host.waitFor(() -> OnScreen.alert().equals("Appointment successfully added."));
        // The stored form keeps only the phone's digits, the date as yyyymmdd and the times as
        // hhmm with no leading zero, so 09:30 becomes 930.
        assertEquals("Meena Iyer|919876543210|meena@example.com|20260325|930|1015|Policy review", Host.scalar(
                "select name||'|'||phone||'|'||email||'|'||date||'|'||timefrom||'|'||timeto||'|'||comment from appointment_diary"));
        // An emptied name field shows the form is reset after a successful add.
        assertEquals("", text(diary, R.id.et_NAME));
    }

    @Test
    public void checkByDateShowsTheAppointmentsBetweenBothDays() throws Exception {
        appointments();
        diary.findViewById(R.id.bt_CHECK_APPOINTMENT).performClick();
        // The check screen is built from the intent the diary started, just as the button opens
        // it.
        AppointmentDiaryCheck check = Robolectric.buildActivity(AppointmentDiaryCheck.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        pickDate(check, R.id.bt_START_DATE, 2026, 2, 1);
        // Both ends are included. The range brackets the first seeded appointment, and the one in
        // the following month must not appear.
        pickDate(check, R.id.bt_END_DATE, 2026, 2, 25);
        check.findViewById(R.id.bt_SUBMIT).performClick();

        LinearLayout list = (LinearLayout) check.findViewById(R.id.ll_VIEW_LIST);
        Host.waitFor(() -> list.getChildCount() > 0);
        String shown = OnScreen.texts(list);
        // Entries show the date as dd/mm/yyyy and the times joined as "from / to", and each text
        // ends with a newline in OnScreen.texts.
        assertTrue(shown, shown.contains("Meena Iyer\n") && shown.contains("25/03/2026\n") && shown.contains("09:30 / 10:15\n"));
        assertFalse(shown, shown.contains("Arun Das"));
    }

    @Test
    public void viewListsEveryAppointmentAndDeletesOne() throws Exception {
        appointments();
        // another appointment in Meena Iyer's slot, which her delete keeps
        Host.scalar("insert into appointment_diary values('Ravi Kumar','9876500005','ravi@example.com',20260325,930,1015,'New policy')");
        diary.findViewById(R.id.bt_VIEWALL_APPOINTMENT).performClick();
        AppointmentDiaryView view = Robolectric.buildActivity(AppointmentDiaryView.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_VIEW_LIST);
        // Three rows are stored, and the list is expected to hold six child views for them.
        Host.waitFor(() -> list.getChildCount() == 6);
        assertTrue(OnScreen.texts(list).contains("14:00 / 15:30\n"));

        LinearLayout first = (LinearLayout) list.getChildAt(0);
        // The last child of the first entry is its delete control, and alert_button2 of the dialog
        // it opens confirms the delete.
        first.getChildAt(first.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();
        assertFalse(OnScreen.texts(list).contains("Meena Iyer"));
        assertTrue(OnScreen.texts(list).contains("Ravi Kumar"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Arun Das,Ravi Kumar", Host.scalar("select group_concat(name) from appointment_diary"));
    }

    @Test
    public void anEmptyFieldOrAnEmptyRangeIsSaidSo() throws Exception {
        pickDate(diary, R.id.bt_DATE, 2026, 2, 25);
        pickTime(R.id.bt_TIMEFROM, 9, 30);
        pickTime(R.id.bt_TIMETO, 10, 15);
        // A comment of one space counts as empty, so the add is refused and nothing is stored.
        fill("Meena Iyer", "9876543210", "meena@example.com", " ");
        diary.findViewById(R.id.bt_ADDDATA).performClick();
        assertEquals("Please fill all the information.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Host.scalar("select count(*) from appointment_diary"));

        AppointmentDiaryCheck check = Robolectric.setupActivity(AppointmentDiaryCheck.class);
        // Nothing is seeded in this test, so this range (month index 3) finds no rows and the
        // screen says so in an alert.
        pickDate(check, R.id.bt_START_DATE, 2026, 3, 1);
        pickDate(check, R.id.bt_END_DATE, 2026, 3, 30);
        check.findViewById(R.id.bt_SUBMIT).performClick();
        Host.waitFor(() -> OnScreen.alert().equals("No appointments found between these dates."));
    }

    /** Two appointments as the add screen stores them: 09:30 on 25/03/2026 and 14:00 on 10/04/2026. */
    static void appointments() {
        Host.scalar("insert into appointment_diary values('Meena Iyer','9876543210','meena@example.com',20260325,930,1015,'Policy review')");
        Host.scalar("insert into appointment_diary values('Arun Das','9876500003','arun@example.com',20260410,1400,1530,'Revival')");
    }

    /**
     * Shared by the diary and the check screen. It acts on the latest dialog, so the button must
     * open a DatePickerDialog.
     */
    static void pickDate(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the confirm posted, so the chosen date is in the field before the caller
        // reads it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Not static because it always clicks the diary's own buttons through the diary field.
     */
    void pickTime(int button, int hour, int minute) {
        diary.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    void fill(String name, String phone, String email, String comment) {
        ((EditText) diary.findViewById(R.id.et_NAME)).setText(name);
        ((EditText) diary.findViewById(R.id.et_PHONE)).setText(phone);
        ((EditText) diary.findViewById(R.id.et_EMAIL)).setText(email);
        ((EditText) diary.findViewById(R.id.et_COMMENTS_DATA)).setText(comment);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
