package com.h.calvator.util.impl;

import android.net.Uri;

/**
 * The images table of the stock browser's content provider: favicon and thumbnail per url_key.
 */
public final class StockBrowserHoneycomb$Images {

	/**
	 * Reads the images table.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(StockBrowserHoneycomb.browserUri, "images");

	private StockBrowserHoneycomb$Images() {
	}
}
