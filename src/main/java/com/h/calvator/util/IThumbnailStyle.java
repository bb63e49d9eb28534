package com.h.calvator.util;

import android.content.Context;

/**
 * Renders the thumbnail the stock browser shows for an exported bookmark, from its favicon.
 */
public interface IThumbnailStyle {

	/**
	 * Returns the PNG bytes of a thumbnail drawn around the given favicon bytes.
	 */
	byte[] renderThumbnail(Context context, byte[] rawFavicon);

	/**
	 * Frees the bitmaps held for rendering; called once the export is finished.
	 */
	void release();
}
