/*
 * Handles a click on a checkbox preference by acting on the local browser picked in a list
 * preference. The box's state after the click decides the action: checked opens that browser's
 * bookmarks and shows its enable prompt, unchecked resets its sync state. The browser is the first
 * entry in the owner's browsers whose package name equals the list's current value. With no match,
 * the click only logs and tracks.
 */
package com.calvator.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.pres.ListPreferenceWithSummary;
import com.h.calvator.util.ILocalBrowser;

final class SyncLocalsClickListener implements Preference.OnPreferenceClickListener {
	private ListPreferenceWithSummary listPreference;
	private PreferenceActivity activity;
	final SettingsLocalsHandler owner;

	SyncLocalsClickListener(SettingsLocalsHandler outerInstance,
			ListPreferenceWithSummary listPreference,
			PreferenceActivity activity) {
		this.owner = outerInstance;
		this.listPreference = listPreference;
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(
					Log.DEBUG,
					SettingsLocals.TAG,
					this.owner.locals
							.getString(2131230898));

		CheckBoxPreference checkBoxPref = (CheckBoxPreference) preference;

		// Check or uncheck?
		if (checkBoxPref.isChecked()) {
			// User just checked the preference

			CalvaTorApplication.trackClick("/settings/syncLocalBookmarksPref/true");
			//
			// Lookup corresponding local browser and enable
			//
			String currentKey = listPreference.getValue();
			for (ILocalBrowser local : owner.browsers) {
				if (local.getPackageName().equals(currentKey.toString())) {
					local.openBookmarks(this.activity);

					owner.locals.getPreferenceManager();
					// The prompt is given a LocalBrowserCancelledListener built around this
					// listener.
					local.showEnablePrompt(activity,
							new LocalBrowserCancelledListener(this));

					break;
				}
			}
		} else {
			// User just unchecked the preference
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(
						Log.DEBUG,
						SettingsLocals.TAG,
						this.owner.locals
								.getString(2131231487));

			CalvaTorApplication.trackClick("/settings/syncLocalBookmarksPref/false");
			//
			// Lookup corresponding local browser and disable
			//
			String currentKey = listPreference.getValue();
			for (ILocalBrowser local : owner.browsers) {
				if (local.getPackageName().equals(currentKey.toString())) {
					try {
						// A failed reset is only logged, and only when logging is on; the click
						// still counts as handled.
						local.resetSyncState(this.activity);
					} catch (Exception e) {
						if (DefaultCalvaTorApplication.loggingEnabled)
							DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsLocals.TAG, e.getMessage(), e);
					}
					break;
				}
			}
		}
		// Returns true in every branch, telling the framework the click was handled.
		return true;
	}
}
