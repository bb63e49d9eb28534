/*
 * Passes each changed text preference and its new value, cast to EditTextPreference and
 * CharSequence, to updateTextSummaryWithValue on the schedules handler's owner.
 */
package com.calvator.settings;

import android.preference.EditTextPreference;
import android.preference.Preference;

final class EditTextSummaryListener implements AbstractSetting$OnPreferenceChangedListener {
	private SchedulesHandler owner;

	EditTextSummaryListener(SchedulesHandler owner) {
		this.owner = owner;
	}

    @Override
    public final void onPreferenceChanged(Preference p, Object o) {
        owner.owner.updateTextSummaryWithValue((EditTextPreference) p, (CharSequence) o);
    }
}
