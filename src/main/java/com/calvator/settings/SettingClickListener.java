/*
 * Tracks each click as /settings/ followed by the key of the preference given at construction, not
 * of the clicked argument, and returns true so the click counts as handled.
 */
package com.calvator.settings;

import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;

final class SettingClickListener implements Preference.OnPreferenceClickListener {
	private AbstractSetting setting;
	
	private final Preference preference;
	private final AbstractSetting$OnPreferenceClickedListener listener;

	SettingClickListener(AbstractSetting ref,
			final Preference preference) {
		this.setting = ref;
		this.preference = preference;
		this.listener = null;
	}
	@Override
	public final boolean onPreferenceClick(Preference arg0) {
		DefaultCalvaTorApplication.trackClick("/settings/"+this.preference.getKey());
		return true;
	}
}
