/*
 * Fixes the package name and display name for one browser entry and builds its label from the name
 * alone, through the inherited one-string getLabel overload.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserMiren extends GenericClosedSourceLocalBrowser {

	@Override
	public final String getPackageName() {
		return "cn.miren.browser";
	}

	@Override
	public final String getDisplayName(Context context) {
		return "Miren";
	}

	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Miren");
	}
}
