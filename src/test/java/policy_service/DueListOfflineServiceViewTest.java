/*
 * Checks that DueListOfflineServiceView lists the members stored in member_list_for_duelist and
 * deletes one after its confirmation dialog. Two rows are inserted straight into the table before
 * the screen is built. card and holds then search the view tree for the card whose TextView text
 * is exactly the policy number.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DueListOfflineServiceViewTest {

    @Test
    public void aMemberIsShownAndDeletedAfterTheQuestion() throws Exception {
        // The rows are inserted before the activity is built, so they are already stored when it
        // first loads.
        Utility db = new Utility(RuntimeEnvironment.getApplication());
        // two members as DueListOfflineService adds them
        db.getScalar("insert into member_list_for_duelist values('9876500009','YEARLY','20260131,20270131,','200000','5200',1,"
                + "'512345699','Geeta Rao','914','15','2','31/01/2026','other')");
        db.getScalar("insert into member_list_for_duelist values('9876500008','YEARLY','20260205,20270205,','100000','3100',1,"
                + "'512345698','Ajay Rao','915','21','2','05/02/2026','other')");
        final DueListOfflineServiceView view = Robolectric.setupActivity(DueListOfflineServiceView.class);
        final ViewGroup list = (ViewGroup) view.findViewById(R.id.ll_VIEW_DUE_LIST);
        // settle keeps idling the main looper until a card with this policy number appears.
        PortalSignIn.settle(() -> card(list, "512345699") != null);

        ViewGroup card = card(list, "512345699");
        // The card's last child is the control tapped to delete it.
        card.getChildAt(card.getChildCount() - 1).performClick();
        // alert_button2 answers the delete question with yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();
        assertEquals(view.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        // card returns null when no child of the list holds the number, so the card is gone from
        // the screen as well as from the table.
        assertEquals(null, card(list, "512345699"));
        // group_concat over the rows that remain gives only the other policy, so the tapped
        // member's row was the only one deleted.
        assertEquals("512345698", db.getScalar("select group_concat(policy_no) from member_list_for_duelist"));
    }

    /** The card that shows the policy number. */
    static ViewGroup card(ViewGroup list, String policyNo) {
        // Only the list's direct children are candidates; holds searches each one to any depth.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewGroup && holds(list.getChildAt(i), policyNo)) return (ViewGroup) list.getChildAt(i);
        }
        return null;
    }

    static boolean holds(View view, String text) {
        // A TextView (an EditText too) matches only on its whole text, not on a part of it.
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        // A leaf that is not a TextView holds no text to match.
        if (!(view instanceof ViewGroup)) return false;
        // The first matching descendant ends the search.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
