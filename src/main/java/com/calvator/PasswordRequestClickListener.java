/*
 * View click handler that logs R.string.aD when logging is on, then posts an
 * ExpandAnimationRunnable, built from this listener and the flag fixed at construction, to the
 * activity's UI thread.
 */
package com.calvator;

import android.util.Log;
import android.view.View;

final class PasswordRequestClickListener implements android.view.View.OnClickListener {
    final PasswordRequestActivity activity;
    /**
     * Fixed per listener, so every click passes the same value to the runnable.
     */
    final private boolean flag;

    /**
     * Constructor
     * @param a Parent activity
     * @param checked Flag passed on to the runnable
     */
    PasswordRequestClickListener(PasswordRequestActivity a, boolean checked) {
        this.activity = a;
        this.flag = checked;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        if(DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, PasswordRequestActivity.logTag, R.string.aD);
        }

        this.activity.runOnUiThread(new ExpandAnimationRunnable(this, this.flag));
    }
}
