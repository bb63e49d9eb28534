/*
 * Gives the base local-browser class a fixed package name and display name, and labels the entry
 * with that name and "Opera" via the inherited two-string getLabel.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserOperaMini extends GenericClosedSourceLocalBrowser {

	@Override
	public final String getPackageName() {
		return "com.opera.mini.android";
	}

	@Override
	public final String getDisplayName(Context context) {
		return "Opera Mini";
	}

	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Opera Mini", "Opera");
	}
}
