/*
 * Reuses the Firefox entry with its own package and display name, and overrides getLabel as well,
 * passing the name and "Mozilla" to the two-string helper.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserFirefoxBeta extends LocalBrowserFirefox {

	@Override
	public final String getPackageName() {
		return "org.mozilla.firefox_beta";
	}
	@Override
	public final String getDisplayName(Context context) {
		return "Firefox Beta";
	}

	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Firefox Beta", "Mozilla");
	}
}
