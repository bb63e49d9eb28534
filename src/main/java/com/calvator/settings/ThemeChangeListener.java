/*
 * Reacts to a theme choice by recording a click path with the new value and asking in a dialog
 * whether to restart. Yes runs RestartAppOnClickListener, and No only closes the dialog.
 */
package com.calvator.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.Utilities;

final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
	final AbstractSettingsApp app;

	ThemeChangeListener (AbstractSettingsApp app) {
		this.app = app;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		DefaultCalvaTorApplication.trackClick("/settings/theme/" + (String)newValue);
    	AlertDialog.Builder builder = new AlertDialog.Builder(app.getHostActivity());
    	builder.setInverseBackgroundForced(Utilities.getThemeBoolean(app.getHostActivity()));
    	builder.setTitle(R.string.select_a_new_theme_6)
    		.setIcon(R.drawable.qmark)
    		.setMessage(app.getString(R.string.restart_required))
    		.setPositiveButton(android.R.string.yes, new RestartAppOnClickListener(this))
    		.setNegativeButton(android.R.string.no, null)
    		.show();
		// Returning true stores the new theme value before the dialog is answered, so declining
		// the restart does not undo the choice.
		return true;
	}
}
