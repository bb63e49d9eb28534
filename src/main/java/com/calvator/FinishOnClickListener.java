/*
 * Finishes the given CalvaTorSyncNow activity when any button of its dialog is pressed; the button
 * index is ignored, so every button behaves alike.
 */
package com.calvator;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private CalvaTorSyncNow syncNow;

    /**
     * Constructor
     * @param snc Parent class
     */
    FinishOnClickListener(final CalvaTorSyncNow snc) {
        this.syncNow = snc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.syncNow.finish();
    }
}
