/*
 * Handles a tap on the automatic sync preference by opening a settings screen through an intent
 * action. It passes the device's Google account whose name matches the stored accountPref when
 * there is one. If no activity takes the intent, an alert is shown. Any other exception is logged
 * and reported silently through ACRA.
 */
package com.calvator.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.h.calvator.util.Utilities;

import org.acra.ErrorReporter;

final class AutoSyncClickListener implements Preference.OnPreferenceClickListener {


	private SettingsSync sync;
	private Preference preference;

	AutoSyncClickListener(SettingsSync parent, Preference preference) {
		this.sync = parent;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		CalvaTorApplication.trackClick("/settings/enableAutomaticSyncPref");

		try {

	        String type = "com.google";
			Account[] accounts = AccountManager.get(sync.getApplicationContext()).getAccountsByType(type);

			// Figure out the account to show in the
			// inner settings activity via intent
			String key = "accountPref".substring(0,7);
			SharedPreferences prefs = this.preference
			.getSharedPreferences();
			String currentAccount = prefs.getString("accountPref", ""); //$NON-NLS-1$ //$NON-NLS-2$
			Account currentMatch = null;
			// There is no break, so if several accounts share the stored name, the last one is
			// kept.
			for (Account account : accounts) {
				if (currentAccount != null && account.name.equals(currentAccount)) {
					currentMatch = account;
				}
			}

			// Launch the intent according to whether
			// an account matched or not
			Intent intent;
			// With no match, the intent carries no account extra.
			if (currentMatch == null) {
				intent = new Intent(
						sync.getString(2131230790));
			} else {
				intent = new Intent(
						sync.getString(
								2131230791));
				// The extra's key is "account", the first seven characters of "accountPref".
				intent.putExtra(key, currentMatch);
			}
			sync.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(sync).setInverseBackgroundForced(
					Utilities.getThemeBoolean(sync)).setTitle(
							2131231082).setIcon(
									2130837526).setMessage(
											2131231081)
											.setPositiveButton(2131231100,
													null).show();
		} catch (Exception e) {
			CalvaTorApplication.Log(Log.DEBUG, SettingsSync.TAG,
					sync.getString(2131230976, e
							.getMessage()));
			// Dispatch caught exception to ACRA
			ErrorReporter.getInstance().handleSilentException(e);
		}

		// This returns true even after a failure, so the click counts as handled.
		return true;
	}
}
