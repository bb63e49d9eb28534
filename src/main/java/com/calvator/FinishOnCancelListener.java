/*
 * Finishes the given CalvaTorSyncNow activity when the dialog it listens to is cancelled, so
 * cancelling that dialog also ends the screen.
 */
package com.calvator;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private CalvaTorSyncNow syncNow;

    /**
     * Constructor
     * @param snc Parent class
     */
    FinishOnCancelListener(final CalvaTorSyncNow snc) {
        this.syncNow = snc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.syncNow.finish();
    }
}
