/*
 * Finishes the amend activity, reached through the handler, on any dialog button. No result is set
 * before finishing.
 */
package com.calvator;

import android.content.DialogInterface;

// Finish the activity
final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    private AmendMessageHandler handler;

    FinishActivityClickListener(AmendMessageHandler handler) {
        this.handler = handler;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        handler.activity.finish();
    }
}
