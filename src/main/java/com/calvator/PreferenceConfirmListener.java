package com.calvator;

import android.content.DialogInterface;

final class PreferenceConfirmListener implements DialogInterface.OnClickListener {
    private ShowMessageDialogRunnable holder;

    /**
     * Constructor
     * @param h Parent class
     */
    PreferenceConfirmListener(final ShowMessageDialogRunnable h) {
        this.holder = h;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The flag is put in the sync state first, so it is already set when the callback runs.
        this.holder.owner.syncState.putBoolean("acsh_req scr ref", true);
        this.holder.owner.runCallbackOnce();
    }
}
