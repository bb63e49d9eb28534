/*
 * Shows a bottom-anchored dialog on the owner's activity with the timestamp written as relative
 * time. The dialog cannot be cancelled and has an OK button wired to FirstTimeDialogListener,
 * which gets the dialog and the preferences. If formatting fails, the text reads "unknown". Any
 * exception from show is ignored.
 */
package com.calvator;

import android.app.Dialog;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.h.calvator.util.CalvaTorSharedPreferences;

import java.util.IllegalFormatConversionException;
import java.util.UnknownFormatConversionException;

final class RelativeTimeDialogRunnable implements Runnable {
    private ChromeSyncHelperEndSyncTidyUp owner;
    private final long timestamp;
    private final CalvaTorSharedPreferences preferences;

    RelativeTimeDialogRunnable(ChromeSyncHelperEndSyncTidyUp owner, final long timestamp, final CalvaTorSharedPreferences preferences) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.preferences = preferences;
    }

    public final void run() {
        final Dialog dialog = new Dialog(owner.activity, R.style.dialogTheme);
        dialog.setContentView(R.layout.relativeTimeDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Non-cancellable, so the back key and outside touches do not close it; the OK button's
        // listener is the route left.
        dialog.setCancelable(false);

        final Button dialogOkButton = (Button) dialog.findViewById(R.id.dialogOkButton);
        dialogOkButton.setOnClickListener(new FirstTimeDialogListener(this, dialog, preferences));

        CharSequence timeSnapshot = "unknown";
        try {
            // The resolutions are in milliseconds: 10000 is 10 seconds and 86400000 is one day.
            // Either format exception leaves the text as "unknown".
            timeSnapshot = DateUtils.getRelativeDateTimeString(owner.activity, timestamp, 10000, 86400000, 6);
        } catch (IllegalFormatConversionException ifce) {
            // keep "unknown"
        } catch (UnknownFormatConversionException ufce) {
            // keep "unknown"
        }

        final TextView prompt = (TextView) dialog.findViewById(R.id.dialogPrompt);
        prompt.setText(timeSnapshot);

        // A failure to show the dialog is swallowed, so the runnable ends quietly with no dialog
        // on screen.
        try {
            dialog.show();
        } catch (Exception e) {
            // do nothing
        }
    }
}
