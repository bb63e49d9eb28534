/*
 * Calls CalvaTorAmendActivity.updateButtons once each edit has been applied to a second watched
 * field. Its code matches AmendTextWatcher, so both fields drive the same button update.
 */
package com.calvator;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

// Updates the activity's buttons after the text changes
final class AmendTextWatcherSecond implements TextWatcher {
    private CalvaTorAmendActivity activity;

    AmendTextWatcherSecond(CalvaTorAmendActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }

    /**
     * Only this callback acts; the text is already changed when updateButtons runs.
     */
    public final void afterTextChanged(final Editable s) {
        if (CalvaTorApplication.loggingEnabled) {
            CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                    R.string.lInformingUIThread);
        }

        activity.updateButtons();
    }
}
