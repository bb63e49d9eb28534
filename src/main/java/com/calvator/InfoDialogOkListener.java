/*
 * Listener for an info dialog's OK button: a click only dismisses the dialog, and an exception
 * from dismissing is ignored.
 */
package com.calvator;

import android.content.DialogInterface;

final class InfoDialogOkListener implements android.content.DialogInterface.OnClickListener {
    private PasswordRequestActivity activity;

    /**
     * Constructor
     * @param a Parent activity
     */
    InfoDialogOkListener(final PasswordRequestActivity a) {
        this.activity = a;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // A failing dismiss is swallowed, so the click never throws.
        try {
            dialog.dismiss();
        } catch(Exception e) {
        }
    }
}
