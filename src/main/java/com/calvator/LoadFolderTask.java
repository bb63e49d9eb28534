/*
 * Fills the folder picker of CalvaTorAmendActivity with the folder last viewed. onPreExecute reads
 * its id from the lastFolderViewedPref setting, doInBackground looks that folder up by _id, keeps
 * its name and id column and writes originalFolderId and folderParentId on the activity.
 * onPostExecute gives the picker a one-entry adapter plus the exclude, default and original ids,
 * then calls updateViews.
 */
package com.calvator;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.util.CancellableAsyncTask;

final class LoadFolderTask extends CancellableAsyncTask {
    private CalvaTorAmendActivity activity;
    private String folderId = null;
    private String folderName = null;
    private String defaultFolderId = null;
    private String excludeId = null;
    private Context context;
    
    /**
     * Constructor
     * @param a Parent activity
     * @param context Calling context
     */
    LoadFolderTask(CalvaTorAmendActivity a, Context context) {
        this.activity = a;
        
        if(CalvaTorApplication.loggingEnabled) {
            CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, this.activity.getString(R.string.f));
        }
        
        this.context = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPreExecute() {
        String id = CalvaTorApplication.getString2("lastFolderViewedPref");

        // A null or empty setting leaves folderId null, so doInBackground skips the query and the
        // picker gets a blank entry.
        if(id != null && id.length() > 0) {
            this.folderId = id;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground() {
        if(this.folderId != null) {
            Cursor cursor = this.context.getContentResolver().query(AbstractSchema$Folder.getContentUri(this.context), new String[] { "name",
                                "id" }, "_id=?",
                                new String[] { this.folderId }, null);

            if(cursor != null && cursor.moveToFirst()) {
                this.folderName = cursor.getString(0);
                // The stored id must parse as a long; for example "7" gives originalFolderId 7 and
                // folderParentId "7".
                this.activity.originalFolderId = Long.valueOf(this.folderId);
                this.activity.folderParentId = this.folderId;
                // Column 1 is the folder's id column, distinct from the _id used in the selection;
                // it becomes the picker's default selection.
                this.defaultFolderId = cursor.getString(1);
            }
            
            if (cursor != null) {
               cursor.close();
            }
        }

        if(CalvaTorAmendActivity.folderMode) {
            if(CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, "excluding mId:" + this.activity.localId);
            }
            // In folder mode the activity's own localId is handed to the picker as the id to
            // exclude.
            this.excludeId = activity.localId;
        }

        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(final Object result) {
        // With no folder found the adapter still gets one empty string, so the picker shows a
        // blank entry rather than none.
        String[] folders = (folderName == null) ? new String[] { "" } : new String[] { folderName };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.folder_entry, folders);
        activity.folderPicker.setAdapter(adapter);
        activity.folderPicker.setExcludeId(this.excludeId);
        activity.folderPicker.setDefaultSelectedId(this.defaultFolderId);
        activity.folderPicker.set_id(this.activity.originalFolderId);
        activity.updateViews();
    }
}
