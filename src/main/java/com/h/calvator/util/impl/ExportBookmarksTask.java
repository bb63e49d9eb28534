/*
 * Runs one of two background jobs behind a progress dialog: a check of the export location when
 * search is true, or deletion of marked bookmarks from the browser provider otherwise.
 * onPreExecute shows the dialog and doInBackground stores a message in resultMessage.
 * onPostExecute then dismisses the dialog and either shows that message as a warning or restarts
 * the settings screen.
 */
package com.h.calvator.util.impl;

import static android.util.Log.DEBUG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.preference.PreferenceActivity;
import android.provider.Browser;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.BookmarksExportUtils;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.Utilities;

final class ExportBookmarksTask extends CancellableAsyncTask {

    Activity activity;

    /**
     * True to run the location check instead of the export in the background
     * step.
     */
    private boolean search = false;

    /**
     * Set by the background step; null means the job reported nothing, which leads to a settings
     * restart.
     */
    private CharSequence resultMessage = null;

    private ProgressDialog progressDialog;

    @SuppressWarnings("unused")
    private StockBrowserEclair browser;

    @Override
    protected final Object doInBackground() {
        if (search) {
            resultMessage = StockBrowserEclair.checkExportLocation(activity);
        } else {
            // Deletes only bookmark rows whose description starts with "calvator:". The prefix
            // and its % wildcard are passed as a bound LIKE argument.
            resultMessage = BookmarksExportUtils.deleteFromProvider(activity,
                    null, Browser.BOOKMARKS_URI,
                    "bookmark=1 and (description is not null and description like ?)",
                    new String[] {
                        "calvator:%"
                    });
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Dismissal errors are swallowed and the reference is cleared either way, so a dialog that
        // has already gone does not stop the result handling.
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    if (CalvaTorApplication.loggingEnabled) {
                        CalvaTorApplication.Log(DEBUG, StockBrowserEclair.logTag,
                                R.string.dismissing_progress_dialog);
                    }
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            progressDialog = null;
        }
        if (this.resultMessage != null) {
            // The alert is not cancelable, so it can be left only through OK, which is handled by
            // a StockBrowserEclairClickListener built with this task.
            new AlertDialog.Builder(activity)
                    .setInverseBackgroundForced(
                            Utilities.getThemeBoolean(activity))
                    .setTitle(R.string.warning)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setMessage(resultMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok,
                            new StockBrowserEclairClickListener(this)).show();
        } else {
            // Passes !search, so the flag is true after the deletion job and false after the
            // location check.
            StockBrowserEclair.restartSettings(activity, !search);
        }
    }

    public ExportBookmarksTask(StockBrowserEclair browser,
            PreferenceActivity context, boolean search) {
        super();
        this.browser = browser;
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, StockBrowserEclair.logTag,
                    R.string.task_export_bookmarks_begin);
        }
        this.activity = context;
        this.search = search;
    }

    @Override
    protected final void onPreExecute() {
        // Any dialog left over from an earlier run is dismissed before a new one is shown.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
        try {
            // Shows an indeterminate dialog with an empty title; if it cannot be shown, the task
            // still runs without it.
            progressDialog = ProgressDialog
                    .show(activity, "", activity.getString(R.string.working),
                            true);
        } catch (Exception e) {
        }
    }

}
