/*
 * Defines a browser entry whose methods are not final, unlike its siblings', so subclasses
 * override them; getLabel derives its text from getDisplayName, so overriding the name alone
 * changes the label.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserFirefox extends GenericClosedSourceLocalBrowser {

	@Override
	public String getPackageName() {
		return "org.mozilla.firefox";
	}

	@Override
	public String getDisplayName(Context context) {
		return "Firefox";
	}

	@Override
	public CharSequence getLabel(Context context) {
		return getLabel(context, getDisplayName(context));
	}
}
