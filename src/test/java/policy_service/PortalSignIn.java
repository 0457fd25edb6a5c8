package policy_service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

/** Signs in to the portal stand-in through SM_Main, the way a user does, for the tests of the online screens. */
final class PortalSignIn {
    /**
     * The birth date is the answer to the security question the portal asks for that user.
     */
    static final String AGENT = "agent1001", AGENT_PASSWORD = "Agent@1001", AGENT_BIRTH_DATE = "15/08/1975";
    static final String CLIA = "clia2001", CLIA_PASSWORD = "Clia@2001", CLIA_BIRTH_DATE = "02/02/1980";

    private PortalSignIn() {
    }

    /**
     * Opens SM_Main, waits for the security question and fills in the form, then runs what the login
     * button runs once the licence check has passed (agent_execution or clia_execulation).
     */
    static SM_Main fillAndRun(boolean agent, String user, String password, String answer) throws Exception {
        // The app's threads talk to this server, so it must be running before SM_Main asks for its
        // question.
        StandInServer.start();
        final SM_Main main = Robolectric.buildActivity(SM_Main.class).setup().get();
        // The form is filled only after the question has loaded, so the load cannot overwrite it.
        settle(() -> ((TextView) main.findViewById(com.fenlelia.superplans.R.id.tv_QUESTION)).length() > 0);
        ((EditText) main.findViewById(com.fenlelia.superplans.R.id.et_USERNAME)).setText(user);
        ((EditText) main.findViewById(com.fenlelia.superplans.R.id.et_PASSWORD)).setText(password);
        ((EditText) main.findViewById(com.fenlelia.superplans.R.id.et_QUESTION_ANS)).setText(answer);
        // The task is started directly, not from the button, so the values the button would hand
        // on are set here as well.
        main.username = user;
        main.password = password;
        main.quesion_answer = answer;
        // Inner classes take their outer SM_Main as the first constructor argument. The second
        // argument is the Context.
        Constructor<?> task = Class.forName(agent ? "policy_service.SM_Main$agent_execution" : "policy_service.SM_Main$clia_execulation")
                .getDeclaredConstructor(SM_Main.class, android.content.Context.class);
        // The task classes are not public, so the constructor has to be opened by reflection.
        task.setAccessible(true);
        @SuppressWarnings("unchecked")
        AsyncTask<Void, Integer, String> login = (AsyncTask<Void, Integer, String>) task.newInstance(main, main);
        login.execute();
        return main;
    }

    /** Signs in and returns the screen the login opened (SM_ServiceList). */
    static Intent signIn(boolean agent) throws Exception {
        SM_Main main = agent ? fillAndRun(true, AGENT, AGENT_PASSWORD, AGENT_BIRTH_DATE) : fillAndRun(false, CLIA, CLIA_PASSWORD, CLIA_BIRTH_DATE);
        return started(main);
    }

    /** Signs in as the agent and opens the online service list the login leads to. */
    static SM_ServiceList serviceList() throws Exception {
        return open(signIn(true));
    }

    /** Builds the activity an intent names, as the system does when it is started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Fails with a NullPointerException if the intent names no component, as with a share
        // chooser.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Waits for the next screen or viewer the activity starts, passing over its permission requests. */
    static Intent started(final Activity activity) throws Exception {
        // A one-element array, because the lambda can only assign through a final reference.
        final Intent[] next = new Intent[1];
        settle(() -> {
            // Drains every activity started so far and keeps the first that is not a permission
            // request.
            for (Intent i; next[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits for a list screen's rows and returns the one (a layout led by its text) whose text holds text. */
    static View row(final Activity screen, int listId, final String text) throws Exception {
        final View[] row = new View[1];
        settle(() -> (row[0] = find(screen.findViewById(listId), text)) != null);
        return row[0];
    }

    /**
     * A view matches when its first child is a TextView containing the text. The parent is checked
     * before its children, so the outermost match is returned.
     */
    private static View find(View view, String text) {
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) return null;
        View first = ((ViewGroup) view).getChildAt(0);
        if (first instanceof TextView && ((TextView) first).getText().toString().contains(text)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text a share chooser started by the activity hands on. */
    static String shared(Activity activity) throws Exception {
        // A chooser wraps the real send intent in EXTRA_INTENT, and the text lies in that inner
        // intent.
        return started(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The message of the latest dialog that shows one ("" if it has none). */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" both when no dialog has been shown and when the latest one has no message body.
        TextView body = dialog == null ? null : (TextView) dialog.findViewById(com.fenlelia.superplans.R.id.alert_msg_body);
        return body == null ? "" : body.getText().toString();
    }

    /** Runs the main looper until done holds, while the app's threads talk to the stand-in. */
    static void settle(Callable<Boolean> done) throws Exception {
        // Waits at most 600 × 100 ms, about a minute, between idles of the main looper.
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen did not finish its work", done.call());
    }
}
