/*
 * Dialog button handler that records a page view under R.string.h, then opens the address in
 * R.string.aq with an ACTION_VIEW intent.
 */
package com.calvator;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class OpenUrlListener implements android.content.DialogInterface.OnClickListener {
    private AbstractCalvaTor marks;
    
    OpenUrlListener(final AbstractCalvaTor a) {
        this.marks = a;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        DefaultCalvaTorApplication.trackPage(this.marks.getString(R.string.h));

        Uri uri = Uri.parse(this.marks.getString(R.string.aq));
                
        try {
            this.marks.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch(ActivityNotFoundException e) {
            if(DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractCalvaTor.TAG, this.marks.getString(R.string.da, e.getMessage()));
            }
        }
    }
}
