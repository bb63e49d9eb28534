/*
 * Binds the search settings screen to its preference XML and title, and hosts itself as the
 * activity for AbstractSettingsSearch's logic.
 */
package com.calvator.settings;

import android.app.Activity;

import com.calvator.R;

public class SettingsSearch extends AbstractSettingsSearch {

	private static String TAG = SettingsSearch.class.getSimpleName();

	@Override
	public final int getPreferenceXmlRes() {
		return R.xml.search_preferences;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_search;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}
}
