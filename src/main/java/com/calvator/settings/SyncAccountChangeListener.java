package com.calvator.settings;

import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;

/**
 * This handler is invoked when the sync account preference changes.
 * It is used to enable/disable sync-related preferences.
 * 
 */
final class SyncAccountChangeListener implements
		Preference.OnPreferenceChangeListener {

	private SettingsSync sync;
	private Preference secondDependent;
	/**
	 * Both dependents are enabled or disabled together.
	 */
	private Preference firstDependent;

	SyncAccountChangeListener(SettingsSync parent,
			Preference firstDependent, Preference secondDependent) {
		this.sync = parent;
		this.firstDependent = firstDependent;
		this.secondDependent = secondDependent;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		// Cast assumes the preference always delivers a String.
		String account = (String) newValue;

		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSync.TAG, sync
					.getString(2131231387, newValue));

		// A null or empty account disables both dependents; any non-empty name enables them.
		if (account != null && account.length() > 0) {
			// Enabled any sync-related preferences
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSync.TAG, sync
						.getString(2131231490));
			firstDependent.setEnabled(true);
			secondDependent.setEnabled(true);
		} else {
			// Disable any sync-related preferences
            firstDependent.setEnabled(false);
			secondDependent.setEnabled(false);
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSync.TAG, sync
						.getString(2131231489));
		}

		// Always accepts the new value, even an empty one.
		return true;
	}
}
