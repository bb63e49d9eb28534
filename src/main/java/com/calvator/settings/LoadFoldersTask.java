/*
 * Counts bookmark folders through a content resolver on a background thread, then, if any exist,
 * reads the name of the folder whose id is stored under "home__id". loadFolders stores its results
 * in fields, and onPostExecute reads them on completion. An SQLite failure is tracked and shown in
 * a dialog. Otherwise the "home__id" preference is enabled when folders exist, and its summary
 * shows the folder name or a default string.
 */
package com.calvator.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.CustomDialog$Builder;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.util.CancellableAsyncTask;

/**
 * Checks whether any bookmark folders exist and looks up
 * the name of the selected home folder
 * 
 */
final class LoadFoldersTask extends CancellableAsyncTask {

	private AbstractSettingsApp owner;
	/**
	 * Set when no folders exist or when the lookup throws; onPostExecute then leaves the
	 * preference's enabled state as it was.
	 */
	private boolean empty;
	private String folderName;
	/**
	 * Only an SQLiteException is stored here; other exceptions are just logged, so onPostExecute
	 * takes the normal summary path.
	 */
	private Throwable error;

	LoadFoldersTask(AbstractSettingsApp parent) {
		this.owner = parent;
	}

	@Override
	protected final Object doInBackground() {
		return loadFolders();
	}

	@Override
	protected final void onPostExecute(Object result) {

		if (error != null) {
			Throwable scopedError = error;
			Context scopedContext = owner.getHostActivity();

			DefaultCalvaTorApplication
					.trackClick(scopedContext
							.getString(R.string.Y)
							+ scopedError
									.getMessage());

			new CustomDialog$Builder(scopedContext)
					.setTitleAndIcon()
					.setMessage(
							scopedContext
									.getString(R.string.ds,
											scopedError
													.getMessage()))
					.createAndShow();
		} else {
			Preference preference = owner.findPreference("home__id");

			if (!empty) {
				preference.setEnabled(true);
			}

			// Falls back to a default label when no home id is stored, its row is not found, or
			// the lookup failed.
			if (folderName == null)
				folderName = owner
						.getString(R.string.dB);
			preference.setSummary(owner
					.getString(R.string.dW, folderName));
		}
	}

	private Void loadFolders() {
		try {
			// Lookup if any folders exist at all
			Cursor cursor = owner.getHostActivity().getContentResolver().query(
					AbstractSchema$Folder.getCountUri(owner.getHostActivity()), null, null,
					null, null);
			long count = 0;
			if (cursor.moveToFirst())
				count = cursor.getLong(0);
			if (cursor != null)
				cursor.close();
			// With no folders the home folder lookup is skipped, and the preference is not
			// enabled.
			if (count == 0) {
				empty = true;
				return null;
			}
			// Lookup selected home folder and it's name
			owner.getApplication();
			long home = DefaultCalvaTorApplication.getLong2("home__id");
			// An id of zero or below means no home folder is chosen, so folderName stays null.
			if (home > 0) {
				cursor = owner.getHostActivity().getContentResolver().query(
						Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(owner
								.getHostActivity()), String.valueOf(home)),
						new String[] { "name" }, null, null, null);
				if (cursor.moveToFirst())
					folderName = cursor.getString(0);
				cursor.close();
			}
			return null;
		} catch (SQLiteException e) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsApp.TAG, e.getMessage(), e);
			error = e;
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsApp.TAG, e.getMessage(), e);
		}
		// Reached only through one of the catch blocks, so any failure also counts as having no
		// folders.
		empty = true;
		return null;
	}

}
