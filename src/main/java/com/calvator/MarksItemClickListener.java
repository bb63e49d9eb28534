/*
 * Handles a choice in a list dialog: position 0 posts OpenLinkRunnable and position 1 posts
 * ShowToastAndFinishRunnable to the parent activity's UI thread, any other position posts nothing,
 * and the dialog is dismissed in every case.
 */
package com.calvator;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class MarksItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractCalvaTor marks;
    final private Dialog dialog;

    /**
     * Constructor
     * @param a Parent activity
     * @param d Dialog to dismiss
     */
    MarksItemClickListener(final AbstractCalvaTor a, final Dialog d) {
        this.marks = a;
        this.dialog = d;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("rawtypes")
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        if(position == 0) {
            this.marks.runOnUiThread(new OpenLinkRunnable(this));
        } else if(position == 1) {
            marks.runOnUiThread(new ShowToastAndFinishRunnable(this));
        }

        // Any exception thrown by dismiss is swallowed, so the click handler itself never throws
        // from it.
        try {
            this.dialog.dismiss();
        } catch(Exception e) {
        }
    }
}
