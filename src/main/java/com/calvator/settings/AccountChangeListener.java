package com.calvator.settings;

import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.CalvaTorSharedPreferences;

import java.util.UUID;

/**
 * This handler is invoked when the sync account preference changes.
 * It is used to enable/disable sync-related preferences.
 * 
 */
final class AccountChangeListener implements
		AbstractSetting$OnPreferenceChangedListener {

	private SettingsSync sync;
	private Preference secondDependent;
	/**
	 * Both dependents are enabled or disabled together.
	 */
	private Preference firstDependent;

	AccountChangeListener(SettingsSync parent,
			Preference firstDependent, Preference secondDependent) {
		this.sync = parent;
		this.firstDependent = firstDependent;
		this.secondDependent = secondDependent;
	}

	@Override
	public final void onPreferenceChanged(Preference preference, Object newValue) {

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
			// The sync server knows this install by its client id, made with the first account.
			CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(sync, SettingsSync.TAG);
			if (prefs.getString("clientId", "").length() == 0)
				prefs.putString("clientId", UUID.randomUUID().toString());
		} else {
			// Disable any sync-related preferences
            firstDependent.setEnabled(false);
			secondDependent.setEnabled(false);
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSync.TAG, sync
						.getString(2131231489));
		}
	}
}
