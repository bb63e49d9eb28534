/*
 * Sets a list preference's summary to a prefix string plus the label of its selected entry, and
 * attaches change listeners to preferences, returning each preference for chaining.
 */
package com.h.calvator.util;

import android.content.Context;
import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.ListPreferenceWithSummary;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;

public class PreferencesUtils {
	public static void setSummaryFromValue(Context context, int keyId, ListPreferenceWithSummary listPreference) {
		// Uses the preference's stored value; the other overload takes the value explicitly, such
		// as one not yet saved.
		applySummary(context, context.getString(keyId), listPreference, listPreference.getValue());
	}
	
	public static void setSummaryFromValue(Context context, int keyId, ListPreferenceWithSummary listPreference, CharSequence value) {
		applySummary(context, context.getString(keyId), listPreference, value);		
	}
	
	private static void applySummary(Context context, CharSequence summary, ListPreferenceWithSummary listPreference, CharSequence value) {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, PreferencesUtils.class.getSimpleName(), context.getString(R.string.log_trace));
		// Entry values and labels are parallel arrays, so index i links a value to its label, and
		// a null or empty value matches an empty entry value; for value "2" with values {"1","2"}
		// and labels {"One","Two"}, "Two" is chosen, and with no match the summary is left
		// unchanged.
		for (int i = 0; i < listPreference.getEntryValues().length; i++) {
			String entryValueString = listPreference.getEntryValues()[i].toString();
			if (((value == null) || (value.length() == 0)) && (entryValueString.length() == 0)
					|| (value != null) && entryValueString.equals(value.toString())) {
				CharSequence entryString = listPreference.getEntries()[i];
				listPreference.setSummary(summary + context.getString(R.string.summary_value_format, entryString));
				break;
			}
		}
	}

	public static Preference attachKeyedChangeListener(Preference pref, String keyId, AbstractSetting$OnPreferenceChangedListener analyticsTrackingListener) {
		// Hands the key string and tracking listener to SettingPreferenceListener, while
		// attachChangeListener uses AnalyticsPreferenceListener without a key.
		pref.setOnPreferenceChangeListener(new SettingPreferenceListener(keyId, pref, analyticsTrackingListener));
		
		return pref;
	}
	
	public static Preference attachChangeListener(Preference pref, AbstractSetting$OnPreferenceChangedListener analyticsTrackingListener) {
		pref.setOnPreferenceChangeListener(new AnalyticsPreferenceListener(pref, analyticsTrackingListener));
		
		return pref;
	}
}
