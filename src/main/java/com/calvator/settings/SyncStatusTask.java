package com.calvator.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.CustomDialog$Builder;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.util.CancellableAsyncTask;

/**
 * Counts the bookmarks before setting up the sync preferences
 * 
 */
final class SyncStatusTask extends CancellableAsyncTask {

	private ProgressDialog progressDialog;
	private AbstractSettingsSync sync;
	private boolean skipped = false;
	/**
	 * Set when the count query throws an SQLiteException. It skips setupSyncPreferences and
	 * triggers the alert below.
	 */
	private boolean failed = false;
	private Activity activity;

	public SyncStatusTask(AbstractSettingsSync parent, Activity activity) {
		super();
		this.sync = parent;
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground() {
		// The result is always null. The outcome travels through failed and sync.syncActive.
		return checkBookmarks();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A cancelled task stops here without touching the sync preferences.
		if (isCancelled() || skipped)
			return;

		// Unless reading the bookmarks failed,
		// continue with setup
		if (!failed)
			this.sync.setupSyncPreferences();

		// always hide the progress dialog but only if showing
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsSync.TAG3, R.string.bE);
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// ignore exceptions calling dismiss
			}
			progressDialog = null;
		}

		// Display alert dialog ONLY AFTER dismissing the
		// progressdialog
		if (failed) {
			new CustomDialog$Builder(activity)
					.applyAlertDefaults()
					.setMessageResource(activity,
							R.string.b)
					.setNeutralButton(android.R.string.ok, null).show();
		}

	}

	@Override
	protected final void onPreExecute() {
		// always hide the progress dialog just in case
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// ignore exceptions calling dismiss
			}
			progressDialog = null;
		}

		// If showing fails, progressDialog stays null and onPostExecute skips the dismissal.
		try {
			progressDialog = ProgressDialog.show(activity, "", sync
					.getString(R.string.dS),
					true);
		} catch (Exception e) {
			// ignore exceptions showing the dialog
		}
	}

	/**
	 * Perform count of bookmarks.
	 */
	private Void checkBookmarks() {
		Cursor cursor = null;
		try {
			cursor = sync.getHostActivity().getContentResolver().query(
					AbstractSchema$Bookmark.getCountUri(sync.getHostActivity()), null, null,
					null, null);
			long count = 0;
			// A null or empty cursor counts as zero bookmarks, which turns sync on.
			if (cursor != null && cursor.moveToFirst())
				count = cursor.getLong(0);

			// If there are no bookmarks, auto-enable sync
			if (count == 0)
				sync.syncActive = true;

			if (cursor != null)
				cursor.close();
		} catch (SQLiteException e) {
			DefaultCalvaTorApplication.Log(Log.ERROR, AbstractSettingsSync.TAG3, e
					.toString());
			if (cursor != null)
				cursor.close();
			failed = true;
		}

		return null;
	}

}
