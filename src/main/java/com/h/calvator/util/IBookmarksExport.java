package com.h.calvator.util;

import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

/**
 * Writes the application's bookmarks somewhere else (a backup file), reporting progress and
 * errors to a message listener.
 */
public interface IBookmarksExport {

	/**
	 * Runs the export. Returns false only when the bookmarks could not be read; problems with the
	 * destination are reported to the listener.
	 */
	boolean exportBookmarks();

	/**
	 * Sets the listener that receives progress and error messages; call before exportBookmarks.
	 */
	void setListener(GenericBookmarksExport$OnPostMessageRequiredListener listener);
}
