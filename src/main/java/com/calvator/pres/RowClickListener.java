/*
 * Handles a tap on one row of the radio list. It unchecks the recorded radio buttons of the other
 * rows, saves the row's entry value through the preference and closes the preference's dialog. The
 * position fixed at construction picks both the value and the button to keep.
 */
package com.calvator.pres;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.calvator.DefaultCalvaTorApplication;

import java.util.ArrayList;

/**
 * Stores the value of the clicked row, unchecks the other rows and closes the dialog.
 */
final class RowClickListener implements
        View.OnClickListener {
    private RadioListAdapter adapter;
    private final int position;

    RowClickListener(RadioListAdapter adapter,
                     int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        for (final RadioButton rb :
                (ArrayList<RadioButton>) adapter.preference.selectedItems) {
            // Buttons are matched to rows by id, so the button whose id equals this position is
            // left as it is.
            if (rb.getId() != position) {
                rb.setChecked(false);
            }
        }
        final String value =
                (String)adapter.preference.entryValueTexts[position];
        if (DefaultCalvaTorApplication.loggingEnabled) {
          DefaultCalvaTorApplication.Log(Log.DEBUG,
            ListPreferenceWithSummary.LOG_TAG,
            "key:" + adapter.preference.getKey() +
            ", new value:" + value);
        }
        adapter.preference.storePickedValue(value);
        if (DefaultCalvaTorApplication.loggingEnabled) {
        // The "x" fallback is what the log shows when no value is stored under the key.
        DefaultCalvaTorApplication.Log(Log.DEBUG,
            ListPreferenceWithSummary.LOG_TAG,
            "key:" + adapter.preference.getKey() +
            ", retrieved value:" +
            adapter.preference.preferences.getString(
                adapter.preference.getKey(), "x"));
        }
        Dialog dialog = adapter.preference.getDialog();
        if (dialog != null && dialog.isShowing()) {
            // Any exception from dismiss is caught and ignored, so onClick returns normally after
            // the value has been stored.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
