package com.h.calvator.util.impl;

import android.net.Uri;

/**
 * The bookmarks table of the stock browser's content provider (Honeycomb and later), which holds
 * folders and bookmarks in one table.
 */
public final class StockBrowserHoneycomb$Bookmarks {

	/**
	 * Reads the bookmarks table.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(StockBrowserHoneycomb.browserUri, "bookmarks");

	/**
	 * Writes the bookmarks table as a sync adapter, so the sync columns (sync1..sync5, sourceid,
	 * dirty) are taken as given.
	 */
	public static final Uri WRITE_URI = CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();

	private StockBrowserHoneycomb$Bookmarks() {
	}
}
