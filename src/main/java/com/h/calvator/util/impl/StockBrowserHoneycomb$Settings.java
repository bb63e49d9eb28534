package com.h.calvator.util.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The settings table of the stock browser's content provider (key / value rows), where the
 * browser keeps whether its own bookmark sync is on.
 */
public final class StockBrowserHoneycomb$Settings {

	/**
	 * Reads and writes the settings table.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(StockBrowserHoneycomb.browserUri, "settings");

	private static final String KEY_SYNC_ENABLED = "sync_enabled";

	private StockBrowserHoneycomb$Settings() {
	}

	/**
	 * True when the browser's own bookmark sync is switched on; false when it is off, not set or
	 * the provider is missing.
	 */
	public static boolean isSyncEnabled(final Context context) {
		final Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] {"value"}, "key=?", new String[] {KEY_SYNC_ENABLED}, null);
		try {
			return cursor != null && cursor.moveToFirst() && cursor.getLong(0) != 0;
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Switches the browser's own bookmark sync off.
	 */
	public static void disableSync(final Context context) {
		final ContentValues values = new ContentValues(2);
		values.put("key", KEY_SYNC_ENABLED);
		values.put("value", Integer.valueOf(0));
		context.getContentResolver().insert(CONTENT_URI, values);
	}
}
