/*
 * Records a click on a settings entry for analytics and then asks the owner to open the system
 * search settings screen. If starting that screen throws, it records an error event instead and
 * shows an alert dialog with a single button that only closes it.
 */
package com.calvator.settings;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY;
import com.calvator.R;

final class GlobalSearchClickListener implements Preference.OnPreferenceClickListener {


	private AbstractSettingsSearch owner;

	GlobalSearchClickListener (AbstractSettingsSearch parent) {
		owner = parent;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		DefaultCalvaTorApplication.trackClick("/settings/enableGlobalSearchPref");

		try {
			Intent intent = new Intent(SearchManager.INTENT_ACTION_SEARCH_SETTINGS);
			owner.startActivity(intent);
		} catch (Exception e) {

			DefaultCalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error,
					"/settings/enableGlobalSearchPref/error");

			new AlertDialog.Builder(owner.getHostActivity())
			.setTitle(R.string.dt)
			.setIcon(R.drawable.b)
			.setMessage(R.string.eo)
					.setPositiveButton(
							R.string.ao,
							null).show();
		}

		// Returning true tells the preference framework that the click was handled, whether or not
		// the search settings screen opened.
		return true;
	}

}
