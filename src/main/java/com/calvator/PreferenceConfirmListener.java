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
        // The flag is put on the helper's editor first, so it is already staged when refresh runs.
        this.holder.helper.editor.putBoolean("acsh_req scr ref", true);
        this.holder.helper.refresh();
    }
}
