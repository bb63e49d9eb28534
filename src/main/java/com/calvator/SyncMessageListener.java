/*
 * Passes each export message, with or without arguments, straight to the sync helper's matching
 * post method.
 */
package com.calvator;

import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

final class SyncMessageListener implements GenericBookmarksExport$OnPostMessageRequiredListener {
	private ChromeSyncHelper syncHelper;

	SyncMessageListener(final ChromeSyncHelper helper) {
		syncHelper = helper;
	}

	@Override
	public final void onPostMessage(final AbstractChromeSyncHelper$Message message) {
		syncHelper.postMessageToHandler(message);
	}

	@Override
	public final void onPostMessage(final AbstractChromeSyncHelper$Message message, final Object args[]) {
		syncHelper.postMessageWithArgs(message, args);
	}
}
