/*
 * Gives the base local-browser class a fixed package name and display name, and builds the label
 * from that name plus "Boat" through the inherited getLabel overload.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserBoatBrowserMini extends
		GenericClosedSourceLocalBrowser {

	@Override
	public final String getPackageName() {
		return "com.boatgo.browser";
	}
	@Override
	public final String getDisplayName(Context context) {
		return "Boat Browser Mini";
	}
	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Boat Browser Mini", "Boat");
	}
}
