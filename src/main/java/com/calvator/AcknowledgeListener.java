/*
 * Dialog button handler that records a page view under the title in R.string.j and then asks the
 * parent activity to show its update dialog.
 */
package com.calvator;

import android.content.DialogInterface;

final class AcknowledgeListener implements android.content.DialogInterface.OnClickListener {
    private AbstractCalvaTor marks;

    /**
     * Constructor
     * @param a Parent activity
     */
    AcknowledgeListener(final AbstractCalvaTor a) {
        this.marks = a;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        DefaultCalvaTorApplication.trackPage(this.marks.getString(R.string.j));
        this.marks.showUpdateDialog();
    }
}
