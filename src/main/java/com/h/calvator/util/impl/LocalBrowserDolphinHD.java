/*
 * Fixes the package name, display name and label for one browser entry; the label passes the
 * display name and "Dolphin" to the inherited getLabel overload, and every override is final.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserDolphinHD extends GenericClosedSourceLocalBrowser {
	private static String logTag = LocalBrowserDolphinHD.class.getSimpleName();

	@Override
	public final String getPackageName() {
		return "mobi.mgeek.TunnyBrowser";
	}

	@Override
	public final String getDisplayName(Context context) {
		return "Dolphin HD";
	}
	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Dolphin HD", "Dolphin");
	}
}
