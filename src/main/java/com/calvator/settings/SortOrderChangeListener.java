/*
 * Handles a new sort order choice. It records a click path ending in the chosen value, rewrites
 * the list summary from that value through a format string, and returns true so the value is
 * saved.
 */
package com.calvator.settings;

import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.ListPreferenceWithSummary;
import com.h.calvator.util.PreferencesUtils;

final class SortOrderChangeListener implements Preference.OnPreferenceChangeListener {
	private AbstractSettingsApp app;
	private final ListPreferenceWithSummary summary;

	SortOrderChangeListener (AbstractSettingsApp app, ListPreferenceWithSummary summary) {
		this.app = app;
		this.summary = summary;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
    	DefaultCalvaTorApplication.trackClick("/settings/sortOrder/" + (String)newValue);

		PreferencesUtils.setSummaryFromValue(app.getHostActivity(), R.string.default_bookmarks_sort_order_is_11, summary, (CharSequence)newValue);
		return true;
	}
}
