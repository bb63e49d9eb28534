/*
 * Dialog button handler that dismisses the progress indicator of the FolderLoadTask's activity
 * before finishing that activity; the button index is ignored.
 */
package com.calvator;

import android.content.DialogInterface;

final class RetryAndFinishListener implements DialogInterface.OnClickListener {
    private FolderLoadTask holder;
    
    /**
     * Constructor
     * @param h Parent class
     */
    RetryAndFinishListener(final FolderLoadTask h) {
        this.holder = h;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        holder.activity.dismissProgress();
        holder.activity.finish();
    }
}
