package com.fenlelia.superplans;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What the diary, follow-up, calculator and backup tests read off the screen. */
class OnScreen {

    /** The texts shown under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Buttons are TextViews too, so their labels are included; PdfListFolderTest relies on
        // that.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The message of the app's own alert box (layout alert_box) shown last, "" if none is showing. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView body = dialog == null ? null : (TextView) dialog.findViewById(R.id.alert_msg_body);
        // A dismissed alert can still be the latest dialog, hence the isShowing check. Dialogs
        // without alert_msg_body give "".
        return body == null || !dialog.isShowing() ? "" : body.getText().toString();
    }
}
