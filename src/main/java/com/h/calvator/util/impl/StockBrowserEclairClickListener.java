/*
 * Dialog listener that calls StockBrowserEclair.deleteBookmarks with the export task's activity
 * and false, whichever button was pressed.
 */
package com.h.calvator.util.impl;

import android.content.DialogInterface;

final class StockBrowserEclairClickListener implements DialogInterface.OnClickListener {

	private ExportBookmarksTask task;

	StockBrowserEclairClickListener(ExportBookmarksTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StockBrowserEclair.deleteBookmarks(this.task.activity, false);
	}
	
}
