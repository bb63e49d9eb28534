/*
 * Starts a DELETE sync on the amend activity with a null bundle, unlike
 * DeleteConfirmClickListener, which adds refresh and finish keys.
 */
package com.calvator;

import android.content.DialogInterface;

final class DeleteOnClickListener implements DialogInterface.OnClickListener {
    private CalvaTorAmendActivity activity;

    DeleteOnClickListener(CalvaTorAmendActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        activity.startSync(CalvaTorAction.DELETE, null);
    }
}
