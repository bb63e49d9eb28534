/*
 * Calls CalvaTorAmendActivity.updateButtons once each edit has been applied to the watched text.
 * Of the three callbacks, only afterTextChanged does anything, so the buttons always reflect the
 * final text.
 */
package com.calvator;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

// Updates the activity's buttons after the text changes
final class AmendTextWatcher implements TextWatcher {
    private CalvaTorAmendActivity activity;

    AmendTextWatcher(CalvaTorAmendActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }

    /**
     * Runs after the Editable already holds the new text, so updateButtons sees the edited value.
     */
    public final void afterTextChanged(final Editable s) {
        if (CalvaTorApplication.loggingEnabled) {
            CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                    R.string.lInformingUIThread);
        }

        activity.updateButtons();
    }
}
