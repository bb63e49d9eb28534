/*
 * Loads one bookmark row for CalvaTorAmendActivity off the UI thread and copies it into the
 * activity. doInBackground queries the bookmark content URI with the activity's serverId appended
 * and returns the still-open Cursor. onPostExecute reads the first row into the activity's fields,
 * fills the URL and title fields and favicon bitmap unless started from onCreate, enables the
 * folder picker and posts message 20 or 3 to the activity's handler. If no row is found it shows
 * an alert instead. The cursor is closed in onPostExecute, including when the task was cancelled.
 */
package com.calvator;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.Utilities;

final class LoadBookmarkTask extends CancellableAsyncTask {
    final CalvaTorAmendActivity amendActivity;
    private Context context;
    /**
     * Set by onCancelled; checked together with isCancelled() so either source of cancellation
     * skips both the query and the field updates.
     */
    private boolean cancelled;
    /**
     * True when started from onCreate: the row is still copied into the activity, but the text
     * fields and favicon bitmap are left alone and message 20 is sent instead of 3.
     */
    private boolean isNew;

    /**
     * Constructor
     * @param a Parent class
     * @param context Calling context
     * @param isOnCreate If set, the text fields are left unchanged
     */
    public LoadBookmarkTask(CalvaTorAmendActivity a, Context context, boolean isOnCreate) {
        this.amendActivity = a;
        this.context = context;
        this.isNew = isOnCreate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground() {
        // If cancelled, don't try to open the database.
        if(this.isCancelled() || this.cancelled) {
            return null;
        }

        // The order of these columns does not matter, because onPostExecute finds each one by name
        // with getColumnIndexOrThrow.
        String[] projection = { "url", "mtime", "name", "favicon", "id", "server_id" };

        ContentResolver cr = this.amendActivity.getContentResolver();

        // The serverId becomes the last path segment, so an id of 42 queries the bookmark URI
        // followed by /42; the returned cursor is left open for onPostExecute.
        Cursor cu = cr.query(Uri.withAppendedPath(AbstractSchema$Bookmark.getContentUri(this.context), String.valueOf(this.amendActivity.serverId)), projection, null, null, null);
        
        return cu;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(Object result) {
        // If cancelled, don't reset the text on the EditText fields
        Cursor cursor = (Cursor) result;

        // A cursor that arrives after cancellation is still closed before returning, so the query
        // result is released.
        if(this.isCancelled() || this.cancelled) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        
        // Both a failed query (null) and an empty result lead to the alert; only the first row is
        // ever read.
        if(cursor == null || !cursor.moveToFirst()) {
            if(CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, amendActivity.getString(R.string.am, this.amendActivity.serverId));
            }
            // The alert has a single button, handled by SaveAndFinishClickListener, which is given
            // this task.
            new AlertDialog.Builder(this.context).setTitle(R.string.aB).setInverseBackgroundForced(Utilities.getThemeBoolean(this.context))
                .setIcon(R.drawable.icon)
                .setMessage(R.string.aL)
                .setNegativeButton(R.string.p, new SaveAndFinishClickListener(this)).show();
        }
        else {
            if(CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, R.string.aO);
            }
            String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow("mtime"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            byte[] faviconBytes = cursor.getBlob(cursor.getColumnIndexOrThrow("favicon"));
            String mId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            long serverId = cursor.getLong(cursor.getColumnIndexOrThrow("server_id"));

            // All six values are copied into the activity regardless of isNew; the serverId read
            // back replaces the one used for the query.
            this.amendActivity.url = url;
            this.amendActivity.time = time;
            this.amendActivity.title = title;
            this.amendActivity.favicon = faviconBytes;
            this.amendActivity.localId = mId;
            this.amendActivity.serverId = serverId;

            // Fill the text fields only if the flag is not set.
            if(!isNew) {
                this.amendActivity.urlField.setText(url);
                this.amendActivity.titleField.setText(title);
                this.amendActivity.originalTitle = title;

                // A null or empty blob clears the bitmap; otherwise BitmapFactory decodes it,
                // which yields null for bytes it cannot decode.
                if(faviconBytes == null || faviconBytes.length == 0) {
                    this.amendActivity.faviconBitmap = null;
                }
                else {
                    this.amendActivity.faviconBitmap = BitmapFactory.decodeByteArray(faviconBytes, 0, faviconBytes.length);
                }
            }
            
            // These flags are set only when a row was found, so the alert path leaves the folder
            // picker state unchanged.
            this.amendActivity.folderPickerEnabled = true;
            this.amendActivity.isBookmark = true;

            if(CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, this.amendActivity.getString(R.string.aU, this.amendActivity.folderPickerEnabled));
            }
            
            if(CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, this.amendActivity.getString(R.string.aQ, this.amendActivity.isBookmark));
            }
                     
            // The message is sent only after every field above is set, so the handler sees the
            // loaded values.
            this.amendActivity.messageHandler.sendMessage(this.amendActivity.messageHandler.obtainMessage((isNew) ? 20 : 3));
        }
        
        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Set the cancellation flag.
     */
    @Override
    protected final void onCancelled() {
        // Only records the flag, which doInBackground and onPostExecute check alongside
        // isCancelled().
        this.cancelled = true;
    }
}
