/*
 * Keeps a preference's summary in step with its new value. A non-empty value is shown through the
 * string R.string.ed. An empty or null value gets R.string.ec when the device has at least one
 * "com.google" account, and R.string.eb when it has none. Each change is also tracked as a click
 * on "/settings/account", which is "/settings/" plus the first seven characters of "accountPref".
 * The change is always accepted.
 */
package com.calvator.pres;

import android.accounts.AccountManager;
import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

final class AccountPrefChangeListener implements Preference.OnPreferenceChangeListener {
	private GoogleAccountPrefPreference preference;
	
	AccountPrefChangeListener(GoogleAccountPrefPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference arg0, Object arg1) {
		DefaultCalvaTorApplication.trackClick((new StringBuilder(
				String.valueOf("/settings/")).append("accountPref".substring(0, 7))).
				toString());
		// The new value must be a String or null; any other type throws ClassCastException.
		String s = (String)arg1;
		boolean flag;
		if (s != null && s.length() > 0) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, GoogleAccountPrefPreference.LOG_TAG,
						"setting specific summary");
			arg0.setSummary(preference.getContext().getString(R.string.ed, (new Object[] {
				s }
				)));
		} else
			if (AccountManager.get(preference.getContext()).getAccountsByType("com.google").length > 0) {
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication.Log(Log.DEBUG, GoogleAccountPrefPreference.LOG_TAG,
							"setting choose summary");
				arg0.setSummary(R.string.ec);
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication.Log(Log.DEBUG, GoogleAccountPrefPreference.LOG_TAG,
							"setting non available summary");
				arg0.setSummary(R.string.eb);
			}
		flag = true;
		return flag;
	}
}
