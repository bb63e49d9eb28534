package com.calvator.settings;

import android.preference.Preference;

import com.h.calvator.util.CalvaTorSharedPreferences;

/**
 * Used by settings activity for handling changes to the account 
 * preference.
 *
 */
final class AccountPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	private AbstractSettingsSync sync;
	
	AccountPreferenceChangeListener (AbstractSettingsSync parent) {
		this.sync = parent;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Remove the stored account value
        CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(sync.getHostActivity(), AbstractSettingsSync.TAG3);
        // Any change clears the stored account, even when the new value equals the old one.
        prefs.remove("accountPref");
		
		// Always update the preference summary
		// after the preference value changes
		String account = (String) newValue;
		sync.updateSummary(account);
		
		// True lets the preference keep the new value.
		return true;
	}

}
