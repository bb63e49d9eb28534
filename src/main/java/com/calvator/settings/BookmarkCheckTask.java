package com.calvator.settings;

import android.database.Cursor;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.provider.AbstractSchema.Bookmark;
import com.h.calvator.util.CancellableAsyncTask;

/**
 * Counts bookmarks in the background, calls onNoBookmarks when there are none or the count fails,
 * then sends message 20.
 */
final class BookmarkCheckTask extends CancellableAsyncTask {

	private SettingsLocalsHandler owner;

	BookmarkCheckTask(SettingsLocalsHandler parent) {
		this.owner = parent;
	}
	@Override
	protected final Object doInBackground() {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsLocals.TAG,
					owner.locals.getString(2131230898));

		long count = 0;
		try {
			Cursor cursor = owner.locals.getPreferenceActivity()
					.getContentResolver().query(
							Bookmark.getCountUri(owner.locals
									.getPreferenceActivity()), null, null, null,
							null);
			// An empty cursor leaves count at 0. A null cursor throws and lands in the catch,
			// which is also treated as no bookmarks.
			if (cursor.moveToFirst())
				count = cursor.getLong(0);

			if (count == 0)
				owner.locals.onNoBookmarks();

			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsLocals.TAG, e.getMessage(), e);

			// Treat an error accessing the bookmarks like having none
			owner.locals.onNoBookmarks();
		}

		// Sent whether or not the count succeeded, so the handler always continues.
		owner.sendEmptyMessage(20);

		return null;
	}

}
