/*
 * Stock browser variant for API level 14 and above, with no upper bound, that supplies its own
 * package name and a summary string chosen by availability.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.os.Build;

import com.calvator.R;

public class StockBrowserICS extends StockBrowserHoneycomb {
	private String TAG = StockBrowserICS.class.getSimpleName();
	
	@Override
	protected final int minSdkVersion() {
		return Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	@Override
	protected final int maxSdkVersion() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final String getLabel(Context context) {
		// available is an inherited field; true selects the "_on" summary and false the "_off"
		// one.
		return context.getString(available ? R.string.import_stock_browser_summary_ics_on : R.string.import_stock_browser_summary_ics_off);
	}

	@Override
	public final String getPackageName() {
		return "com.android.browser.ics";
	}
}
