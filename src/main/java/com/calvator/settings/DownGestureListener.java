/*
 * Passes each change of a tall list preference, with resource 2131231243, to the owning
 * GestureSettingsTask's setSummaryFromValue.
 */
package com.calvator.settings;

import android.preference.Preference;

import com.calvator.pres.ListPreferenceTall;

final class DownGestureListener implements AbstractSetting$OnPreferenceChangedListener {
	private GestureSettingsTask owner;

	DownGestureListener(GestureSettingsTask gestureSettingsTask) {
		owner = gestureSettingsTask;
	}

	@Override
	public final void onPreferenceChanged(final Preference preference, final Object newValue) {
		// The cast fails with ClassCastException for any other preference type.
		owner.setSummaryFromValue((ListPreferenceTall) preference, newValue, 2131231243);
	}
}
