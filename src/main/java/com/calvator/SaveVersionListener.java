/*
 * Dialog button handler that stores the app's current version code under the "version" preference
 * and then calls the parent activity's onResume again.
 */
package com.calvator;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

final class SaveVersionListener implements android.content.DialogInterface.OnClickListener {
    private AbstractCalvaTor marks;

    /**
     * Constructor
     * @param a Parent activity
     */
    SaveVersionListener(final AbstractCalvaTor a) {
        this.marks = a;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        SharedPreferences sp = (SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class);
        int versionCode = DefaultCalvaTorApplication.getVersionCode();

        // save the version in the shared preferences
        sp.edit().putInt("version", versionCode).commit();

        if(DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractCalvaTor.TAG, this.marks.getString(R.string.cY, versionCode));
        }
        // commit() finishes the write before this call, so the stored version is already current
        // when onResume runs.
        marks.onResume();
    }

}
