package com.calvator.settings;

import android.preference.Preference;

import com.h.calvator.util.CalvaTorSharedPreferences;

/**
 * Used by settings activity for handling changes to the auth method
 * preference.
 *
 */
final class AuthMethodChangeListener implements Preference.OnPreferenceChangeListener {

	private AbstractSettingsSync sync;
	
	AuthMethodChangeListener (AbstractSettingsSync parent) {
		this.sync = parent;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Remove the stored account value
        CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(sync.getHostActivity(), AbstractSettingsSync.TAG3);
        // Any change clears the stored account, even when the new value equals the old one.
        prefs.remove("accountPref");
		
		// Always rebuild the auth preferences and update the summary
		// after the preference value changes
		String account = (String) newValue;
		AbstractSettingsSync.onAuthMethodChanged(sync, account);
		
		// True lets the preference keep the new value.
		return true;
	}

}
