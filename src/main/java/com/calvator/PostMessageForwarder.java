/*
 * Adapts the bookmarks-export listener callbacks to an AbstractChromeSyncHelper. A bare message
 * goes to postMessageToHandler and a message with arguments to postMessageWithArgs, each passed
 * through unchanged.
 */
package com.calvator;

import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

final class PostMessageForwarder implements GenericBookmarksExport$OnPostMessageRequiredListener {
    private AbstractChromeSyncHelper helper;

    PostMessageForwarder(AbstractChromeSyncHelper abstractChromeSyncHelper) {
        helper = abstractChromeSyncHelper;
    }

    @Override
    public final void onPostMessage(AbstractChromeSyncHelper$Message message) {
        helper.postMessageToHandler(message);
    }

    @Override
    public final void onPostMessage(AbstractChromeSyncHelper$Message message, Object[] args) {
        helper.postMessageWithArgs(message, args);
    }
}
