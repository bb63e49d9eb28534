package com.calvator;

import android.util.Log;

/**
 * Fetches the sync updates that the server still holds (syncUpdatesRemainingPref) with another
 * sync, unless one is running.
 */
final class SyncUpdatesTracker {

	private final AbstractCalvaTor marks;

	/**
	 * @param marks the list activity that starts the sync
	 */
	SyncUpdatesTracker(final AbstractCalvaTor marks) {
		this.marks = marks;
	}

	/**
	 * Starts the next sync if none is running.
	 */
	void refresh() {
		if (!ChromeSyncHelper.active.get()) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractCalvaTor.TAG, R.string.acsh_starting_sync);
			}
			marks.reloadWithBundle(null);
		}
	}
}
