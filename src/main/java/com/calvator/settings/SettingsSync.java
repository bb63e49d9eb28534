/*
 * Sets up the auto-sync preferences of the sync settings screen; auth method handling comes from
 * AbstractSettingsSync. Both auto-sync entries start disabled. They are enabled only when no sync
 * is running and a non-empty account is stored under "accountPref".
 */
package com.calvator.settings;

import android.app.Activity;
import android.preference.Preference;

import com.calvator.R;

public class SettingsSync extends AbstractSettingsSync {
    protected static String TAG = SettingsSync.class.getSimpleName();

    @Override
    public final int getPreferenceXmlRes() {
		return R.xml.sync_preferences;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_sync;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	@Override protected final void setupSyncPreferences() {
		Preference autoSyncOverWifiOnly = bindChangeListenerByKey("autoSyncOverWifiOnlyPref", (AbstractSetting$OnPreferenceChangedListener) null);
		Preference enableAutomaticSyncPref = findPreference("enableAutomaticSyncPref");
		enableAutomaticSyncPref.setOnPreferenceClickListener(new AutoSyncClickListener(this, enableAutomaticSyncPref));
		enableAutomaticSyncPref.setEnabled(false);
		autoSyncOverWifiOnly.setEnabled(false);
		// An empty stored account keeps both entries disabled.
		String localsyncPref =  enableAutomaticSyncPref.getSharedPreferences().getString("accountPref", "");

		if (syncActive) {
			// While a sync runs, the entry shows the syncing summary and both entries stay
			// disabled, even with an account stored.
			enableAutomaticSyncPref.setSummary(R.string.syncing);
			if (localsyncPref != null && localsyncPref.length() > 0) {

			}
		} else if (!syncActive && localsyncPref != null && localsyncPref.length() > 0) {
			enableAutomaticSyncPref.setEnabled(true);
			autoSyncOverWifiOnly.setEnabled(true);
		}

		// The account listener is bound only when no sync is running and the account list is
		// shown: the oauth2 method removes it.
		if (!syncActive && findPreference("accountPref") != null) {
    		bindChangeListenerByKey("accountPref", new AccountChangeListener(this, enableAutomaticSyncPref, autoSyncOverWifiOnly));
    	}
	}
}
