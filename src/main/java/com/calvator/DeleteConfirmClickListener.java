package com.calvator;

import android.content.DialogInterface;
import android.os.Bundle;

// After confirming delete, start sync to delete the bookmark...
final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    private AmendMessageHandler handler;

    DeleteConfirmClickListener(AmendMessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Readers shown here test these keys with containsKey, so presence counts and the true value
     * is not read.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        final Bundle bundle = new Bundle();

        // When sync is complete, call Activity.setResult() to request the top-level refresh
        bundle.putBoolean("acsh_req scr ref", true);

        // Signal that activity can be finished after sync is complete
        bundle.putBoolean("acsh_no ui to return", true);

        handler.activity.startSync(CalvaTorAction.DELETE, bundle);
    }
}
