package com.fenlelia.superplans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the quotation tests share: stored quotes as the screens store them, and waiting on their worker threads. */
class Quotes {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** One store_current_quote row in the 30-column layout ComboPlanPresentation inserts. */
    static void storeQuote(int id, int plan, String name, int age, String mode, int term, int ppt, int sa, int bonus,
            int fab, String dab, int installments, int interest) {
        TestAdapter adapter = new TestAdapter(app()).createDatabase().open();
        adapter.datainsert("insert into STORE_CURRENT_QUOTE values('2026','1f','" + plan + "','01/04/2026','" + name
                + "','" + age + "','Male','" + name + "','" + age + "','" + plan + "-Plan','" + mode + "','" + term
                + "','" + ppt + "','" + sa + "','" + bonus + "','0','" + fab + "','30','" + dab + "','0','0','0','" + id
                + "','" + installments + "','" + interest + "','1','1','0','nil',0)");
        adapter.close();
    }

    /** A quote of one plan 914 for Ravi, 30, priced as CurrentQuote's View Summary prices it. */
    static void computedQuote() {
        storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 500000, 43, 50, "YES", 1, 0);
        new PlanProjection(app()).call_planprojection_calculation();
    }

    static void sql(String statement) {
        TestAdapter adapter = new TestAdapter(app()).createDatabase().open();
        adapter.datainsert(statement);
        adapter.close();
    }

    static String scalar(String sql) {
        return new Utility(app()).getScalar(sql);
    }

    static int number(String sql) {
        return (int) Float.parseFloat(scalar(sql));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Activity activity, int spinner, String item) {
        Spinner view = (Spinner) activity.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++)
            if (view.getItemAtPosition(i).toString().equals(item))
                view.setSelection(i);
        idle();
    }

    /**
     * The next start of the given activity, waiting up to 20 s for a worker thread to make it; starts
     * of other screens before it (MainActivity's licence agreement...) are passed over.
     */
    static Intent started(Activity from, Class<? extends Activity> target) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName()))
                    return next;
            Thread.sleep(50);
        }
        throw new AssertionError(target.getSimpleName() + " not started from " + from.getClass().getSimpleName());
    }

    /** Starts the given activity from the intent another one started it with. */
    static <T extends Activity> T open(Activity from, Class<T> target) throws InterruptedException {
        T activity = Robolectric.buildActivity(target, started(from, target)).setup().get();
        idle();
        return activity;
    }
}
