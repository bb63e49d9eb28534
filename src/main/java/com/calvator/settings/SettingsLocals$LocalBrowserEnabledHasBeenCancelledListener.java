/*
 * Declares a single onCancelled callback with no arguments and no result.
 */
package com.calvator.settings;

public interface SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener {
	void onCancelled();
}
