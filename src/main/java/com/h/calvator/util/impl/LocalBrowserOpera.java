/*
 * Gives the base local-browser class a fixed package name and display name, and labels the entry
 * with that name and "Opera" via the inherited two-string getLabel.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserOpera extends GenericClosedSourceLocalBrowser {

	@Override
	public final String getPackageName() {
		return "com.opera.browser";
	}

	@Override
	public final String getDisplayName(Context context) {
		return "Opera Mobile";
	}

	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Opera Mobile", "Opera");
	}
}
