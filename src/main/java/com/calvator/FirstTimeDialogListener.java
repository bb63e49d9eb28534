/*
 * Click handler for a one-time dialog that dismisses the dialog and then records the
 * "firstTimeResults" flag in preferences. Any exception is swallowed, so a failing dismiss also
 * skips setting the flag.
 */
package com.calvator;

import android.app.Dialog;
import android.view.View;

import com.h.calvator.util.CalvaTorSharedPreferences;

final class FirstTimeDialogListener implements View.OnClickListener {
    private RelativeTimeDialogRunnable host;
    private final Dialog dialog;
    private final CalvaTorSharedPreferences preferences;

    FirstTimeDialogListener(RelativeTimeDialogRunnable relativeTimeDialogRunnable, Dialog dialog, CalvaTorSharedPreferences calvaTorSharedPreferences) {
        host = relativeTimeDialogRunnable;
        this.dialog = dialog;
        preferences = calvaTorSharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        try {
            dialog.dismiss();
            preferences.setFlag("firstTimeResults");
        } catch (Exception ex) {
            //ignore
        }
    }
}
