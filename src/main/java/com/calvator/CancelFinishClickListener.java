/*
 * Finishes the CalvaTorAmendActivity reached through the handler on any click, without setting a
 * result or deleting anything.
 */
package com.calvator;

import android.content.DialogInterface;

// Just close the dialog and finish activity
final class CancelFinishClickListener implements DialogInterface.OnClickListener {
    private AmendMessageHandler handler;

    CancelFinishClickListener(AmendMessageHandler handler) {
        this.handler = handler;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        handler.activity.finish();
    }
}
