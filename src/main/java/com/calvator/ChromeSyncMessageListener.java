/*
 * Sits between the bookmark export code and ChromeSyncHelper, forwarding posted messages to the
 * helper's handler methods. When constructed with ignoreInfo true, INFO_MESSAGE_TO_USER is logged
 * and dropped in both overloads; every other message is always forwarded.
 */
package com.calvator;

import android.util.Log;

import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

// Forwards sync messages to the helper, optionally ignoring info messages to the user
final class ChromeSyncMessageListener implements GenericBookmarksExport$OnPostMessageRequiredListener {
    private ChromeSyncHelper helper;
    /**
     * Fixed at construction and applied to both overloads; false forwards every message, including
     * INFO_MESSAGE_TO_USER.
     */
    private boolean ignoreInfo;

    ChromeSyncMessageListener(ChromeSyncHelper helper, boolean ignoreInfo) {
        this.helper = helper;
        this.ignoreInfo = ignoreInfo;
    }

    @Override
    public final void onPostMessage(final AbstractChromeSyncHelper$Message message) {
        if (ignoreInfo) {
            if (message == AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER) {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag,
                            "ignoring " + message.name());
                }
                return;
            }
        }
        helper.postMessageToHandler(message);
    }

    @Override
    public final void onPostMessage(final AbstractChromeSyncHelper$Message message, final Object[] args) {
        if (ignoreInfo) {
            if (message == AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER) {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag,
                            "ignoring " + message.name());
                }
                return;
            }
        }
        helper.postMessageWithArgs(message, args);
    }
}
