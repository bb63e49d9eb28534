package com.calvator.settings;

import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;

/**
 * Reacts to a change of the chosen local browser.
 */
final class ClientBrowserChangeListener implements AbstractSetting$OnPreferenceChangedListener {

	private SettingsLocalsHandler owner;

	ClientBrowserChangeListener(SettingsLocalsHandler parent) {
		owner=parent;
	}

	@Override
    public final void onPreferenceChanged(Preference preference, Object newValue) {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(
					Log.DEBUG,
					SettingsLocals.TAG,
					owner.locals
							.getString(2131230898));

		// Always uncheck the checkbox and process
		// as a click when the list preference is touched
		owner.locals.checkBoxPref.setChecked(false);
		// The box starts unchecked for the new browser; message 0 tells the handler to carry on.
		owner.locals.handler.sendEmptyMessage(0);
	}
}
