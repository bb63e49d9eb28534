/*
 * A click restores the advanced settings to their defaults through resetToDefaults, passing the
 * host activity, and returns true to mark the click handled.
 */
package com.calvator.settings;

import android.preference.Preference;

final class RefreshClickListener implements
		Preference.OnPreferenceClickListener {
	private AbstractSettingsAdvanced advanced;

	RefreshClickListener(AbstractSettingsAdvanced ref) {
		this.advanced = ref;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		advanced.resetToDefaults(advanced.getHostActivity());
		return true;
	}
}
