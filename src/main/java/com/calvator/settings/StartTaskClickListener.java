/*
 * A click starts ResetDatabaseTask with this listener, keeps the running task in
 * advanced.loadTask, and returns true to mark the click handled.
 */
package com.calvator.settings;

import android.preference.Preference;

final class StartTaskClickListener implements Preference.OnPreferenceClickListener {

	final AbstractSettingsAdvanced advanced;

	StartTaskClickListener(AbstractSettingsAdvanced ref) {
		this.advanced = ref;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		advanced.loadTask = new ResetDatabaseTask(this).execute();
		
		return true;
	}
}
