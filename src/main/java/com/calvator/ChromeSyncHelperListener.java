/*
 * Adapter that forwards both post-message callbacks from the bookmarks export to the owning
 * ChromeSyncHelper: postMessageToHandler for a bare message, and postMessageWithArgs when extra
 * object data comes with it.
 */
package com.calvator;

import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

final class ChromeSyncHelperListener implements GenericBookmarksExport$OnPostMessageRequiredListener {
	private ChromeSyncHelper owner;
	
	ChromeSyncHelperListener(ChromeSyncHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onPostMessage(final AbstractChromeSyncHelper$Message message) {
		owner.postMessageToHandler(message);
	}
	
	@Override
	public final void onPostMessage(final AbstractChromeSyncHelper$Message message, final Object[] messageObjectData) {
		owner.postMessageWithArgs(message, messageObjectData);
	}
}
