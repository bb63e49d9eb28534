/*
 * Callback for status messages raised while loading or syncing bookmarks, posted either alone or
 * with extra format arguments.
 */
package com.h.calvator.util.impl;

import com.calvator.AbstractChromeSyncHelper$Message;

public interface GenericBookmarksExport$OnPostMessageRequiredListener {

  public void onPostMessage(final AbstractChromeSyncHelper$Message message);

  public void onPostMessage(final AbstractChromeSyncHelper$Message message, final Object... params);
}
