/*
 * Two static helpers for the local browsers: one asks the package manager whether the Silk package
 * is installed, and the other logs every row that a content URI returns for a selection. Neither
 * keeps any state beyond the log tag. Both report only through the application's debug log.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

public class LocalBrowserUtils {
	private static String logTag = LocalBrowserUtils.class.getSimpleName();

	public static boolean isSilkInstalled(Context context) {
		// Identifies if silk is installed on the device.
		boolean isSilkAvailable = false;

		PackageManager packageManager = context.getPackageManager();
		// "com.amazon.cloud9" is the package name of the Silk browser
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// so reaching the next line proves it is present; the returned info itself is not
			// needed.
			packageManager.getApplicationInfo(
					"com.amazon.cloud9", PackageManager.GET_META_DATA);
			// no exception means package found/installed

			isSilkAvailable = true;
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found silk");
			}

		} catch (PackageManager.NameNotFoundException e) {
			// package not found
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						"no match for silk");
			}
		}

		return isSilkAvailable;

	}

	public static void dumpCursor(Context context, Uri contentUri,
			String whereExpr) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
					R.string.local_bookmarks_dump);
		}

		// Query the local browser provider
		Cursor cursor = context.getContentResolver().query(contentUri,
				null, whereExpr, null, null);
		// A null projection asks for every column and the caller's whereExpr picks the rows; a
		// null cursor skips the dump entirely.
		if (cursor != null) {
			try {
				// Placing the cursor before the first row lets the moveToNext loop start at row 0.
				cursor.moveToPosition(-1);
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
							"found "
									+ cursor.getCount() + " records");
				}
				while (cursor.moveToNext()) {
					String record = DatabaseUtils
							.dumpCurrentRowToString(cursor);
					// Each row is logged as the URI, a colon and the row position, then the row
					// dump; for example the first row shows position 0.
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, contentUri
							.toString()
							+ ":"
							+ cursor.getPosition()
							+ " "
							+ record);
				}
			} catch (Exception e) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						 e.getMessage(), e);
				}
			}
			// The cursor is closed after the catch, so an exception while reading rows still
			// releases it.
			cursor.close();

		}

	}

}
