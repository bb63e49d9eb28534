/*
 * Dialog button handler that records a page view under R.string.i and opens the address in
 * R.string.dD with an ACTION_VIEW intent.
 */
package com.calvator;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class OpenHelpUrlListener implements android.content.DialogInterface.OnClickListener {
    private AbstractCalvaTor marks;
    
    /**
     * Constructor
     * @param a Parent activity
     */
    OpenHelpUrlListener(final AbstractCalvaTor a) {
        this.marks = a;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        DefaultCalvaTorApplication.trackPage(this.marks.getString(R.string.i));

        Uri uri = Uri.parse(this.marks.getString(R.string.dD));
                
        try {
            this.marks.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch(ActivityNotFoundException e) {
            if(DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractCalvaTor.TAG, this.marks.getString(R.string.da, e.getMessage()));
            }
        }
    }
}
