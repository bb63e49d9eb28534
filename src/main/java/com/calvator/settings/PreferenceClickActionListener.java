/*
 * On a click of the bound preference, calls Utilities.appendAcraPrefs with a null first argument
 * and true, then returns true so the click counts as handled.
 */
package com.calvator.settings;

import android.preference.Preference;

import com.h.calvator.util.Utilities;

final class PreferenceClickActionListener implements Preference.OnPreferenceClickListener {
	private AbstractSettingsAdvanced advanced;

	PreferenceClickActionListener(AbstractSettingsAdvanced ref) {
		this.advanced = ref;
	}
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		Utilities.appendAcraPrefs(null, true);
		return true;
	}	
}
