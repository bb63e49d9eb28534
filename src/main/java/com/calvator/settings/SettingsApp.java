/*
 * Binds the app settings screen to its preference XML and title, and hosts itself as the activity
 * for AbstractSettingsApp's logic.
 */
package com.calvator.settings;

import android.app.Activity;

import com.calvator.R;

public class SettingsApp extends AbstractSettingsApp {
	private static String TAG5 = SettingsApp.class.getSimpleName();

	@Override
	public final int getPreferenceXmlRes() {
		return R.xml.app_preferences;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_app;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}
}
