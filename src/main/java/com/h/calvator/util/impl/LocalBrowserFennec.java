/*
 * Points the Firefox entry at another package and name; because getLabel is overridden too, its
 * label uses the two-string helper instead of the parent's one-string call.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserFennec extends LocalBrowserFirefox {

	@Override
	public final String getPackageName() {
		return "org.mozilla.fennec";
	}

	@Override
	public final String getDisplayName(Context context) {
		return "Fennec";
	}

	@Override
	public final CharSequence getLabel(Context context) {
		return getLabel(context, "Fennec", "Mozilla");
	}
}
