/*
 * Builds, in the constructor, a list preference over the device's accounts of type com.google. If
 * the Google account-manager auth method is unavailable, the preference is disabled and not
 * persisted, and it shows an unavailable summary. Otherwise, account names become both the entries
 * and the values, and the selection stored under accountPref decides the summary. If the stored
 * name is no longer on the device, or there are no accounts at all, the stored value is cleared
 * through the shared change listener with an empty string.
 */
package com.calvator.pres;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.Preference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.impl.AuthMethodGoogleAccountManager;

/**
 * This preference gets Google accounts from the account manager
 */
public class GoogleAccountPrefPreference extends ListPreferenceTall{

	protected static String LOG_TAG = GoogleAccountPrefPreference.class.getSimpleName();

	/**
	 * The same listener instance is registered on the preference and also called directly below,
	 * so a reset goes through the same handling as a user pick.
	 */
	private Preference.OnPreferenceChangeListener changeListener = new AccountPrefChangeListener(this);
	
	/**
	 * custom account picker which is disabled if the auth method is not available, or there are no accounts
	 */
	public GoogleAccountPrefPreference(Context context) {
		super(context);
		setKey("accountPref");
		setTitle(R.string.account_pref_title);

		if(!new AuthMethodGoogleAccountManager().isAvailable(context)){
			if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"method not available");
			this.setEnabled(false);
			this.setPersistent(false);
			this.setSummary(R.string.account_pref_unavailable);
		}else{
			this.setDialogTitle(R.string.account_pref_title);
			this.setEnabled(true);
			this.setPersistent(true);
			this.setSummary(R.string.account_pref_choose);
			AccountManager am = AccountManager.get(context);
			// Only accounts of this type are offered, and the array can be empty; the else branch
			// below handles that case.
			Account[] accounts = am.getAccountsByType("com.google");

			this.setOnPreferenceChangeListener(changeListener);
			{
				// The stored selection is read before the entries are built, so each account name
				// can be compared against it; a missing key reads as the empty string.
				CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context,LOG_TAG);
				String selectedAcc = prefs.getString(this.getKey(), "");

				if(accounts.length > 0){
					if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"accounts found");

					//--------- set values and entries
					CharSequence[] entryValues = new CharSequence[accounts.length];
					
					boolean gotMatch = false;
					// curIdx starts at -1 and is incremented before each use, so the first account
					// lands at index 0.
					int curIdx = -1;
					for(Account tempAccount: accounts){
						curIdx++;
						entryValues[curIdx] = tempAccount.name;
						if(tempAccount.name.equals(selectedAcc)){
							if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"match found");
							gotMatch = true;
						}
					}
					// One array serves as both the displayed entries and the stored values, so the
					// saved value is the account name itself.
					this.setEntries(entryValues);
					this.setEntryValues(entryValues);

					//--------- summary from the stored account, cleared if it is no longer available
					if(selectedAcc != null && selectedAcc.length() > 0){
						if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"updating summary");
						if(gotMatch){
							this.setSummary(context.getString(R.string.account_pref_selected, selectedAcc));
						}else{
							if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"the account["+selectedAcc+"] is not in the list for this authmethod");
							// For example, if the stored name is not in the current account list,
							// the value becomes empty and the listener is told of the empty
							// string.
							this.setValue("");
							changeListener.onPreferenceChange(this, "");
						}
					}else{
						if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"setting choose summary");
						this.setSummary(R.string.account_pref_choose);
					}
					
					this.setEnabled(true);
				}else{
					if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"no accounts found");
					this.setEntries(new CharSequence[0]);
					this.setEntryValues(new CharSequence[0]);
					this.setEnabled(false);
					changeListener.onPreferenceChange(this, "");
					
				}
			}
		}
	}
}
