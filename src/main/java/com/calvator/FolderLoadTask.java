/*
 * Loads one folder row, keyed by the activity's serverId, in the background and hands it to the
 * activity. doInBackground writes the child count, local id and two flags straight onto the
 * activity, then returns the still-open folder cursor. onPostExecute copies the folder's time,
 * name and server id into the activity, posts a message to its handler and closes the cursor. A
 * cancellation check comes before each query. A cancelled run closes any cursor it holds and
 * returns null, which onPostExecute treats like a missing folder.
 */
package com.calvator;

import android.util.Log;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.Schema$Meta;
import com.h.calvator.provider.Schema$VFolderContents;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.Utilities;

final class FolderLoadTask extends CancellableAsyncTask {
    final CalvaTorAmendActivity activity;
    private Context context;
    private boolean refreshing;
    /**
     * Set by onCancelled and checked alongside isCancelled() before each query.
     */
    private boolean cancelled;

    @Override
    protected final Object doInBackground() {
        Cursor folder = null;
        if (!isCancelled() && !cancelled) {
            // Only the mtime, name, server_id and id columns are fetched; onPostExecute reads the
            // first three, and id becomes localId.
            folder = activity.getContentResolver().query(Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(context), String.valueOf(activity.serverId)), new String[]{"mtime", "name", "server_id", "id"}, null, null, null);
            if (folder != null && folder.moveToFirst()) {
                if (CalvaTorApplication.loggingEnabled) {
                    CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, R.string.folderFound);
                }
                // Both flags start true for any found folder and are cleared below only when the
                // folder turns out to be a key folder.
                activity.isBookmark = true;
                activity.folderPickerEnabled = true;
                if (!isCancelled() && !cancelled) {
                    Cursor folderCursor = activity.getContentResolver().query(Uri.withAppendedPath(Schema$VFolderContents.getContentUri(context), String.valueOf(activity.serverId)), null, null, null, "name");
                    // A null or empty contents cursor both count as zero children.
                    if (folderCursor == null || !folderCursor.moveToFirst()) {
                        activity.childCount = 0;
                    } else {
                        activity.childCount = folderCursor.getCount();
                    }
                    if (CalvaTorApplication.loggingEnabled) {
                        CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, activity.getString(R.string.childCount, Integer.valueOf(activity.childCount)));
                    }
                    if (folderCursor != null) {
                        folderCursor.close();
                    }
                    if (!isCancelled() && !cancelled) {
                        activity.localId = folder.getString(folder.getColumnIndexOrThrow("id"));
                        // a folder referenced by one of these meta entries is a key folder
                        Cursor metaCursor = activity.getContentResolver().query(Schema$Meta.getContentUri(context), new String[]{"value", "name"}, "name in (?, ?, ?, ?, ?)", new String[]{"alternateRoot", "bookmark_bar", "other_bookmarks", "google_chrome_search_engines", "synced_bookmarks"}, null);
                        if (metaCursor != null) {
                            // Rewinding to before the first row lets the moveToNext loop visit
                            // every row, the first included.
                            metaCursor.moveToPosition(-1);
                            while (metaCursor.moveToNext()) {
                                // The first meta row whose value equals the folder's local id ends
                                // the search.
                                if (activity.localId.equals(metaCursor.getString(metaCursor.getColumnIndexOrThrow("value")))) {
                                    if (CalvaTorApplication.loggingEnabled) {
                                        CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, "requested id is a key meta id:" + metaCursor.getString(metaCursor.getColumnIndexOrThrow("name")));
                                    }
                                    activity.isBookmark = false;
                                    activity.folderPickerEnabled = false;
                                    break;
                                }
                            }
                        }
                        if (metaCursor != null) {
                            metaCursor.close();
                        }
                        if (CalvaTorApplication.loggingEnabled) {
                            CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, activity.getString(R.string.foldPickEnab, Boolean.valueOf(activity.folderPickerEnabled)));
                        }
                        if (CalvaTorApplication.loggingEnabled) {
                            CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, activity.getString(R.string.chromeBook, Boolean.valueOf(activity.isBookmark)));
                        }
                    } else if (folder != null) {
                        folder.close();
                        return null;
                    }
                } else if (folder != null) {
                    folder.close();
                    return null;
                }
            }
        }
        // Also reached with an open cursor when the folder query matched no row; onPostExecute
        // then finds no first row, shows the not-found dialog and closes it.
        return folder;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Cursor folder = (Cursor) result;
        // A null, closed or empty cursor each lead to the not-found alert, whose close button uses
        // RetryAndFinishListener.
        if (folder == null || folder.isClosed() || !folder.moveToFirst()) {
            if (CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, "folder not found:" + activity.serverId);
            }
            new AlertDialog.Builder(context).setTitle(R.string.app_name).setInverseBackgroundForced(Utilities.getThemeBoolean(context)).setIcon(R.drawable.alert_dialog_icon_holo).setMessage(R.string.folderNotFound).setNegativeButton(R.string.close, new RetryAndFinishListener(this)).show();
        } else {
            if (CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, R.string.folderRetrieval);
            }
            activity.time = folder.getLong(folder.getColumnIndexOrThrow("mtime"));
            activity.title = folder.getString(folder.getColumnIndexOrThrow("name"));
            activity.serverId = folder.getLong(folder.getColumnIndexOrThrow("server_id"));
            // During a refresh the title field is left as it is, though originalTitle is still
            // updated.
            if (!refreshing) {
                activity.titleField.setText(activity.title);
            }
            activity.originalTitle = activity.title;
            // A refresh posts message 20 for a bookmark folder and 21 for a key folder; a first
            // load posts 3.
            activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(refreshing ? activity.isBookmark ? 20 : 21 : 3));
        }
        if (folder != null) {
            folder.close();
        }
    }

    public FolderLoadTask(CalvaTorAmendActivity calvaTorAmendActivity, Context context, boolean refresh) {
        activity = calvaTorAmendActivity;
        this.context = context;
        refreshing = refresh;
    }

    @Override
    protected final void onCancelled() {
        cancelled = true;
    }
}
