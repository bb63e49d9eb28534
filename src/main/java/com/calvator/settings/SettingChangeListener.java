/*
 * Records each preference change as a tracked path built from the stored preference's key, then
 * passes the change to the optional listener and always accepts it by returning true.
 */
package com.calvator.settings;

import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;

final class SettingChangeListener implements Preference.OnPreferenceChangeListener {
	private AbstractSetting setting;
	
	private final Preference preference;
	private final AbstractSetting$OnPreferenceChangedListener listener;

	SettingChangeListener(AbstractSetting ref,
			final Preference preference,
			final AbstractSetting$OnPreferenceChangedListener onPreferenceChangedListener) {
		this.setting = ref;
		this.preference = preference;
		this.listener = onPreferenceChangedListener;
	}
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only Boolean and String values are tracked; for example, key someKey with false gives
		// /settings/someKey/false. Values of other types skip tracking but are still forwarded.
		if (newValue instanceof Boolean) {
			if ((Boolean) newValue) {
				DefaultCalvaTorApplication.trackClick("/settings/"+this.preference.getKey()+"/true");
			} else {
				DefaultCalvaTorApplication.trackClick("/settings/"+this.preference.getKey()+"/false");
			}
		} else if (newValue instanceof String) {
			final String s = (String) newValue;
			DefaultCalvaTorApplication.trackClick("/settings/"+this.preference.getKey()+"/"+s);
		}
		if (listener!=null) {
			listener.onPreferenceChanged(preference, newValue);
		}
		return true;
	}
}
