package com.calvator.settings;

import android.database.Cursor;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.util.CancellableAsyncTask;

/**
 * Counts bookmarks in the background, marks the screen when there are none or the count fails,
 * then sends message 20.
 */
final class BrowserScanTask extends CancellableAsyncTask {

	private SettingsLocalsHandler owner;

	BrowserScanTask(SettingsLocalsHandler parent) {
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
							AbstractSchema$Bookmark.getCountUri(owner.locals
									.getPreferenceActivity()), null, null, null,
							null);
			// An empty cursor leaves count at 0. A null cursor throws and lands in the catch,
			// which is also treated as no bookmarks.
			if (cursor.moveToFirst())
				count = cursor.getLong(0);

			if (count == 0)
				SettingsLocals.markLocalBrowserEnabled(owner.locals);

			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsLocals.TAG, e.getMessage(), e);

			// Treat an error accessing the bookmarks like having none
			SettingsLocals.markLocalBrowserEnabled(owner.locals);
		}

		// Sent whether or not the count succeeded, so the handler always continues.
		owner.sendEmptyMessage(20);

		return null;
	}

}
