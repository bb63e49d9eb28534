/*
 * Supplies the base local-browser class with one browser's fixed package name and display name,
 * and builds its label through the inherited two-string getLabel overload with "Boat".
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserBoatBrowserFree extends
		GenericClosedSourceLocalBrowser {

	@Override
	public final String getPackageName() {
		return "com.boatbrowser.free";
	}

	@Override
	public final String getDisplayName(Context context) {
		return "Boat Browser Free";
	}
	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Boat Browser Free", "Boat");
	}
}
