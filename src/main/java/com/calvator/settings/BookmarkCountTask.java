/*
 * Counts the stored bookmarks through the content resolver and, when there are none, calls
 * SettingsSchedules.markChanged. Whatever the outcome, including a failed query, it then posts
 * message 20 to the owning SchedulesHandler, so the handler always gets to continue.
 */
package com.calvator.settings;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.util.CancellableAsyncTask;

final class BookmarkCountTask extends CancellableAsyncTask {
		private SchedulesHandler owner;

		BookmarkCountTask(SchedulesHandler ref) {
			this.owner = ref;
		}

		@Override
		protected final Object doInBackground() {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication
						.Log(Log.DEBUG,
								SettingsSchedules.TAG,
								owner.owner.getString(2131230898));

			try {
				final ContentResolver contentResolver = owner.owner
						.getHostActivity()
						.getContentResolver();
				Uri uri = AbstractSchema$Bookmark.getCountUri(owner.owner.getHostActivity());
				// The count URI is read as a single row whose first column holds the total, and an
				// empty cursor leaves count at 0. For example, one row holding 3 gives 3 and skips
				// markChanged.
				final Cursor c = contentResolver.query(uri, null, null, null,
						null);
				long count = 0;
				if (c.moveToFirst()) {
					count = c.getLong(0);
				}
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication.Log(
							Log.DEBUG, SettingsSchedules.TAG, "found:"
									+ count + "");
				// apply the defaults for having no bookmarks
				if (count == 0) {
					SettingsSchedules.markChanged(owner.owner);
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception ex) {
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication.Log(
							Log.DEBUG, SettingsSchedules.TAG,
							ex.getMessage(), ex);
			}
			owner.sendEmptyMessage(20);
			return null;
		}
	}
