/*
 * Dismisses the amend activity's progress display, then finishes the activity, reached through
 * LoadBookmarkTask's amendActivity field. Either dialog button does the same.
 */
package com.calvator;

import android.content.DialogInterface;

// Dismiss the progress and finish activity
final class SaveAndFinishClickListener implements DialogInterface.OnClickListener {
    private LoadBookmarkTask task;

    SaveAndFinishClickListener(LoadBookmarkTask task) {
        this.task = task;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        task.amendActivity.dismissProgress();
        task.amendActivity.finish();
    }
}
