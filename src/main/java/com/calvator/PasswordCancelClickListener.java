/*
 * Cancels the password request: sets the result, records one of two cancel page views chosen by
 * useAltMessage, then finishes PasswordRequestActivity.
 */
package com.calvator;

import android.view.View;

final class PasswordCancelClickListener implements View.OnClickListener {
    private PasswordRequestActivity activity;
    private final boolean useAltMessage;

    PasswordCancelClickListener(PasswordRequestActivity activity, final boolean useAltMessage) {
        this.activity = activity;
        this.useAltMessage = useAltMessage;
    }

    public final void onClick(final View view) {
        // A result code of 0 equals Activity.RESULT_CANCELED. It must be set before finish so the
        // calling activity receives it.
        activity.setResult(0);
        if (useAltMessage) {
            DefaultCalvaTorApplication.trackPage(activity.getString(R.string.pagePasswordCancelAlt));
        } else {
            DefaultCalvaTorApplication.trackPage(activity.getString(R.string.pagePasswordCancel));
        }
        activity.finish();
    }
}
