package com.h.calvator.util;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.calvator.settings.SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener;
import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

import java.util.Collection;
import java.util.Map;

/**
 * A browser on the device that bookmarks can be copied into (the stock browser) or that can only
 * be detected (the closed source browsers). Utilities2.getBrowsers() lists one instance of each;
 * the sync copies bookmarks through the browser whose package name is stored in
 * syncLocalBookmarksClientPref, and the Local browsers settings screen lists and configures them.
 */
public interface ILocalBrowser {

	/**
	 * The identifier of this browser: the value stored in syncLocalBookmarksClientPref, also used to
	 * name its settingslocals_&lt;package&gt; preference screen.
	 */
	String getPackageName();

	/**
	 * The name shown in the list of browsers.
	 */
	CharSequence getDisplayName(Context context);

	/**
	 * The summary shown under the name in the list of browsers.
	 */
	CharSequence getLabel(Context context);

	/**
	 * True when the browser is present on the device; only installed browsers are listed.
	 */
	boolean isInstalled(Context context);

	/**
	 * True when this platform version and the browser's bookmarks provider can be worked with; an
	 * installed browser that is not supported is listed disabled.
	 */
	boolean isSupported(Context context);

	/**
	 * True when the browser's bookmarks can be synced now (its provider has the expected columns).
	 */
	boolean isSuitable(Context context);

	/**
	 * Copies the bookmarks into the browser. Returns null on failure, else a map whose "new" entry
	 * holds the browser's own new bookmarks to create remotely (if any).
	 */
	Map syncBookmarks(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener);

	/**
	 * Reports back the results of creating remotely the bookmarks returned by syncBookmarks.
	 */
	boolean reconcileResults(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener, Collection results);

	/**
	 * Removes what this application wrote into the browser (local sync switched off or reset).
	 */
	void resetSyncState(Context context);

	/**
	 * Removes all bookmarks this browser integration manages, when the application's data is reset.
	 */
	void deleteAllBookmarks(Context context);

	/**
	 * Lists the browser's bookmarks to the log when local sync is enabled for it.
	 */
	void openBookmarks(Context context);

	/**
	 * Asks the user to confirm enabling local sync; the listener is told if the user cancels.
	 */
	void showEnablePrompt(Context context, SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener listener);

	/**
	 * Sets up the browser's own preferences on the Local browsers screen.
	 */
	boolean setupPreferences(PreferenceActivity activity);
}
