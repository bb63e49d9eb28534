/*
 * Fills the amend screen's folder picker with the parent folder of the item being edited.
 * doInBackground makes two content queries: the first gets the parent's row id, using a folder or
 * a bookmark lookup as folderMode selects, and the second gets that folder's name and id column.
 * The results land in this task's fields and on the activity. onPostExecute ignores its null
 * result and reads those fields to build a one-entry adapter and configure the picker.
 */
package com.calvator;

import android.util.Log;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ArrayAdapter;

import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.AbstractSchema$VFolderParent;
import com.h.calvator.provider.Schema$VFolderContentsAndBookmarks;
import com.h.calvator.util.CancellableAsyncTask;

final class ParentFolderTask extends CancellableAsyncTask {

	private CalvaTorAmendActivity amendActivity;
	private Context context;
	private String folderId;
	private String folderName;
	private String excludeId;
	/**
	 * Stays -1 unless the first query finds a row; the second query only runs after it has been
	 * set.
	 */
	private long parentId;

	ParentFolderTask(final CalvaTorAmendActivity amendActivity, final Context context) {
		folderName = null;
		folderId = null;
		parentId = -1L;
		excludeId = null;
		this.amendActivity = amendActivity;
		if (CalvaTorApplication.loggingEnabled) {
			CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, amendActivity.getString(R.string.handling_msg));
		}
		this.context = context;
	}

	@Override
	protected final Object doInBackground() {
		return queryParentFolder();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// A failed lookup leaves the name null, and it is shown as an empty entry.
		if (folderName == null) {
			folderName = "";
		}
		ArrayAdapter<String> adapter = null;
		String selectedId = null;
		adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item_custom, new String[] { folderName });
		// Stays null when the folder row is not found.
		selectedId = folderId;
		amendActivity.folderPicker.setAdapter(adapter);
		amendActivity.folderPicker.setExcludeId(excludeId);
		amendActivity.folderPicker.setDefaultSelectedId(selectedId);
		// originalFolderId is set by queryParentFolder only when the folder row is found.
		amendActivity.folderPicker.set_id(amendActivity.originalFolderId);
		amendActivity.updateViews();
	}

	// looks up the parent folder of the edited item and its name and id
	private Cursor queryParentFolder() {
		Cursor cursor = null;
		try {
			// Folder mode passes lastServerId as the only selection argument with no selection
			// string; bookmark mode appends lastServerId to the bookmark-id URI instead.
			if (CalvaTorAmendActivity.folderMode) {
				cursor = context.getContentResolver().query(AbstractSchema$VFolderParent.getContentUri(context), new String[] { "parent__id" }, null,
						new String[] { String.valueOf(amendActivity.lastServerId) }, null);
			} else {
				cursor = context.getContentResolver().query(
						Uri.withAppendedPath(Schema$VFolderContentsAndBookmarks.getBookmarkIdColumnUri(context), String.valueOf(amendActivity.lastServerId)),
						new String[] { "folder_id" }, null, null, null);
			}
			// With no row, the method returns before the name lookup and leaves every field at its
			// default; the finally block still closes the cursor.
			if (cursor == null || !cursor.moveToFirst()) {
				if (CalvaTorAmendActivity.folderMode) {
					if (CalvaTorApplication.loggingEnabled) {
						CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
								(new StringBuilder()).append("unable to find folder for folder:").append(amendActivity.lastServerId).toString());
					}
				} else if (CalvaTorApplication.loggingEnabled) {
					CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
							(new StringBuilder()).append("unable to find folder for bookmark:").append(amendActivity.lastServerId).toString());
				}
				return null;
			}

			parentId = cursor.getLong(0);
			if (CalvaTorApplication.loggingEnabled) {
				CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, (new StringBuilder()).append("found parent folder:").append(parentId).toString());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Matches on the local _id; column 0 is the shown name and column 1 the id given to the
		// picker as its default selection.
		final Cursor cursor2 = context.getContentResolver().query(AbstractSchema$Folder.getContentUri(context), new String[] { "name", "id" }, "_id=?",
				new String[] { String.valueOf(parentId) }, null);
		if (cursor2 != null && cursor2.moveToFirst()) {
			folderName = cursor2.getString(0);
			folderId = cursor2.getString(1);
			amendActivity.originalFolderId = parentId;
			amendActivity.folderParentId = String.valueOf(parentId);
		}
		if (cursor2 != null) {
			cursor2.close();
		}
		// In folder mode the edited folder's own localId is handed to the picker to exclude.
		if (CalvaTorAmendActivity.folderMode) {
			if (CalvaTorApplication.loggingEnabled) {
				CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag, (new StringBuilder()).append("excluding mId:").append(amendActivity.localId).toString());
			}
			excludeId = amendActivity.localId;
		}
		return null;
	}
}
