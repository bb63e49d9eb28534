/*
 * Resets GenericHttpClient on every change of the bound preference; neither the preference nor the
 * new value is read, so any change triggers the same reset.
 */
package com.calvator.settings;

import android.preference.Preference;

import com.h.calvator.util.GenericHttpClient;

final class GenericHttpClientChangeListener implements
		AbstractSetting$OnPreferenceChangedListener {
	private AbstractSettingsAdvanced advanced;

	GenericHttpClientChangeListener(AbstractSettingsAdvanced ref) {
		this.advanced = ref;
	}

	@Override
	public final void onPreferenceChanged(Preference preference, Object newValue) {
		GenericHttpClient.reset();
	}
}
