/*
 * Runnable that finishes the CalvaTorSyncNow activity it was built with, first logging the debug
 * message R.string.f when the application's logging switch is on.
 */
package com.calvator;

import android.util.Log;

final class FinishActivityRunnable implements Runnable {
    private CalvaTorSyncNow syncNow;
    
    /**
     * Constructor
     * @param snc Parent class
     */
    FinishActivityRunnable(final CalvaTorSyncNow snc) {
        this.syncNow = snc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        if(DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTorSyncNow.logTag, R.string.f);
        }
        
        this.syncNow.finish();
    }
}
