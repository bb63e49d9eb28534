/*
 * Switches file logging to the new Boolean value. On IOException it records the error path, shows
 * an error dialog and rejects the change. Otherwise it accepts the change and, when logging was
 * turned on, starts DebuggingProgressTask and keeps it in advanced.loadTask.
 */
package com.calvator.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

import java.io.IOException;

final class DebuggingPreferenceChangeListener implements
		Preference.OnPreferenceChangeListener {

	final AbstractSettingsAdvanced advanced;

	DebuggingPreferenceChangeListener(AbstractSettingsAdvanced ref) {
		this.advanced = ref;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		DefaultCalvaTorApplication.trackClick("/settings/debuggingPref");
		try {
			DefaultCalvaTorApplication
					.setFileLogging(Boolean.valueOf((Boolean) newValue));
		} catch (IOException ex) {
			DefaultCalvaTorApplication
					.trackClick("/settings/debuggingPref/error/"
							+ ex.getMessage());
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					advanced.getHostActivity())
					.setTitle(R.string.error_title)
					.setIcon(R.drawable.error_icon)
					.setMessage(R.string.debug_logging_error)
					.setNegativeButton(R.string.ok, null);
			builder.show();
			// Returning false keeps the old preference value, so the switch does not show logging
			// as on after it failed.
			return false;
		}
		// The debugging setup runs only when logging is switched on.
		if ((Boolean) newValue) {
			advanced.loadTask = new DebuggingProgressTask(this).execute();
		}
		return true;
	}
}
