package com.calvator.settings;

import android.preference.ListPreference;
import android.preference.Preference;

import com.h.calvator.util.CalvaTorSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Removes the chosen key from the preferences, then lists the keys left as the list's choices.
 */
final class SyncClientPreferenceChangeListener implements
		Preference.OnPreferenceChangeListener {
	private AbstractSettingsAdvanced advanced;
	
	private final ListPreference listPreference;
	private final CalvaTorSharedPreferences preferences;

	SyncClientPreferenceChangeListener(AbstractSettingsAdvanced ref,
			final CalvaTorSharedPreferences preferences, final ListPreference listPreference) {
		this.advanced = ref;
		this.preferences = preferences;
		this.listPreference = listPreference;
	}
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The removal must come first so that getAll no longer lists the key.
		preferences.remove((String) newValue);
		List<String> entries = new ArrayList<String>();
		final Map<String,?> prefs = preferences.getAll();
		if (prefs != null && prefs.size() > 0) {
			for (String key : prefs.keySet()) {
				entries.add(key);
			}
		}
		// Keys serve as both labels and values. A null or empty map leaves the list with no
		// choices.
		listPreference.setEntries(entries.toArray(new CharSequence[entries.size()]));
		listPreference.setEntryValues(entries.toArray(new CharSequence[entries.size()]));
		return true;
	}
}
