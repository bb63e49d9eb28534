/*
 * Turns numbered messages from CalvaTorAmendActivity into work. Codes 1 to 4 start one load task
 * each. Codes 11 and 12 first copy the "lastFolderViewedPref" string into the activity's
 * folderParentId, then start a folder or bookmark load with the flag true. Codes 20 and 21 close
 * the progress display and open a dialog whose button listeners reach the activity through this
 * handler's activity field. Any other code does nothing.
 */
package com.calvator;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvator.pres.CustomDialog$Builder;

// Starts the load tasks and shows the delete dialogs of CalvaTorAmendActivity
final class AmendMessageHandler extends Handler {
    final CalvaTorAmendActivity activity;

    AmendMessageHandler(CalvaTorAmendActivity activity) {
        this.activity = activity;
    }

    /**
     * Overriding dispatchMessage rather than handleMessage means a Message's own Runnable callback
     * and any Handler.Callback are never run here; only the what code is read.
     */
    @Override
    public final void dispatchMessage(final Message message) {
        final int what = message.what;

        if (CalvaTorApplication.loggingEnabled) {
            CalvaTorApplication
                    .Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                            activity.getString(R.string.lDispatchMessage,
                                    Integer.valueOf(what)));
        }

        switch (what) {

            case 1:

                new FolderLoadTask(activity, activity, false).execute();
                break;

            case 2:

                new LoadBookmarkTask(activity, activity, false).execute();
                break;

            case 3:

                new ParentFolderTask(activity, activity).execute();
                break;

            case 4:

                new LoadFolderTask(activity, activity).execute();
                break;

            case 11:

                final String parentFolderPref = CalvaTorApplication
                        .getString2("lastFolderViewedPref");
                // The stored preference replaces folderParentId before the load starts; codes 11
                // and 12 read the same key.
                activity.folderParentId = parentFolderPref;

                new FolderLoadTask(activity, activity, true).execute();
                break;

            case 12:

                final String parentBookmarkPref = CalvaTorApplication
                        .getString2("lastFolderViewedPref");
                activity.folderParentId = parentBookmarkPref;

                new LoadBookmarkTask(activity, activity, true).execute();
                break;

            case 20:

                activity.dismissProgress();

                // Example: in folderMode with childCount 3, the text is the title, a blank line,
                // then errDeleteFolderAndChildrenConfirm filled with 3. A childCount of 0 or less
                // uses errDeleteFolderConfirm with the title. Outside folderMode the bookmark text
                // is always used, whatever childCount holds.
                String deleteMessage;
                if (CalvaTorAmendActivity.folderMode) {
                    if (activity.childCount > 0) {
                        deleteMessage = activity.title
                                + "\n\n"
                                + activity
                                        .getString(R.string.errDeleteFolderAndChildrenConfirm,
                                                Integer.valueOf(activity.childCount));

                    } else {
                        deleteMessage = activity
                                .getString(R.string.errDeleteFolderConfirm, activity.title);
                    }
                } else {
                    deleteMessage = activity.getString(R.string.errDeleteBookmarkConfirm,
                            activity.title);
                }

                // "No" finishes the activity without deleting, while "Yes" starts a DELETE sync
                // whose bundle asks for a refresh and for the activity to finish.
                new CustomDialog$Builder(activity)
                        .setErrorTitleAndIcon().setMessage(deleteMessage)
                        .setNegativeButton(R.string.no, new CancelFinishClickListener(this))
                        .setPositiveButton(R.string.yes, new DeleteConfirmClickListener(this))
                        .createAndShow();

                break;

            case 21:

                // Code 21 removes the progress display first, then shows a dialog whose only
                // button finishes the activity.
                activity.dismissProgress();
                final String sorryMessage = activity.getString(R.string.errMessageNoAction,
                        activity.title);

                new CustomDialog$Builder(activity).setTitleAndIcon()
                        .setMessage(sorryMessage)
                        .setNeutralButton(android.R.string.ok, new FinishActivityClickListener(this))
                        .createAndShow();

                break;

            default:
                break;
        }
    }
}
