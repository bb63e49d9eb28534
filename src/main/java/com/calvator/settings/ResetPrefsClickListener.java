package com.calvator.settings;

import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;

/**
 * Runs the reset steps of the given class when the preference is clicked. The class must declare
 * static resetPrefs, performAppInit and createSampleCalvaTorDatabase methods taking a Context.
 */
final class ResetPrefsClickListener implements
		Preference.OnPreferenceClickListener {
	private AbstractSettingsAdvanced advanced;
	private final Class resetClass;

	ResetPrefsClickListener(AbstractSettingsAdvanced ref,
			final Class resetClass) {
		this.advanced = ref;
		this.resetClass = resetClass;
		
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// All three calls share one try, so a missing method or a throwing step skips every later
		// step. The error is only logged at debug level.
		try {
			// the reset steps are static methods of the given class, invoked by reflection
			resetClass.getDeclaredMethod("resetPrefs", new Class[] { android.content.Context.class }).invoke(null, advanced.getHostActivity()
					.getBaseContext());
			resetClass.getDeclaredMethod("performAppInit", new Class[] { android.content.Context.class }).invoke(null, advanced.getHostActivity()
					.getBaseContext());
			resetClass.getDeclaredMethod("createSampleCalvaTorDatabase", new Class[] { android.content.Context.class }).invoke(null, advanced.getHostActivity()
					.getBaseContext());
		} catch (Exception ex) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsAdvanced.TAG,ex.getMessage());
		}
		// Returns true even when a step failed, so the click still counts as handled.
		return true;
	}
}
