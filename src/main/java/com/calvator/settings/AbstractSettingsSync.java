/*
 * Builds the sync settings screen around an auth method list. On create it greys out the methods
 * that are unavailable, selects the default method when none is stored, and adds the preferences
 * the chosen method needs. A change listener is registered on the list, and onAuthMethodChanged
 * rebuilds the account and OAuth2 connect entries with credential checking turned on. The list
 * summary always shows the current method's label, and a SyncStatusTask is started last;
 * subclasses supply setupSyncPreferences.
 */
package com.calvator.settings;

import android.util.Log;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.GoogleAccountPrefPreference;
import com.calvator.pres.ListPreferenceWithSummary;
import com.calvator.pres.PreferenceTall;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.AuthMethodOAuth2;

import java.util.List;

public abstract class AbstractSettingsSync extends AbstractSetting implements IAbstractSetting {
	/**
	 * Shared log tag: OAuthDialogListener also logs under it, and updateAuthPreferences passes it
	 * to CalvaTorSharedPreferences.
	 */
	protected static String TAG3 = AbstractSettingsSync.class.getSimpleName();
	/**
	 * Starts false and is read by SettingsSync.setupSyncPreferences to decide whether the
	 * auto-sync entries may be enabled.
	 */
	protected boolean syncActive = false;

    @SuppressWarnings("deprecation") @Override protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);

    	ListPreferenceWithSummary authMethodPref = (ListPreferenceWithSummary) findPreference("authMethod");
    	authMethodPref.setEntriesSummary(R.array.auth_method_descriptions);
    	String authMethodValue = authMethodPref.getValue();

    	// Positions in this list index the preference's entries, so the list must be in the same
    	// order as the entries.
    	List<IAuthMethod> methods = Utilities.getAuthMethods();
    	boolean[] disableOptions = new boolean[methods.size()];
    	for (int i = 0; i < methods.size(); i++) {
    		IAuthMethod authMethod = methods.get(i);
    		// Unavailable methods stay in the list but are shown disabled through their flag.
    		if (!authMethod.isAvailable(getHostActivity())) {
    			disableOptions[i] = true;
    		}
    		// This applies only while no value is stored. Once the first default method fills
    		// authMethodValue, later defaults no longer match, so the first default in list order
    		// wins.
    		if (authMethod.isDefault() && (authMethodValue == null || authMethodValue.length() == 0)) {
    			authMethodValue = authMethod.getName();
    			authMethodPref.setValueIndex(i);
    		}
    	}
    	authMethodPref.setEntriesDisabled(disableOptions);
    	updateSummary(authMethodValue);
    	authMethodPref.setOnPreferenceChangeListener(new AuthMethodChangeListener(this));
    	// The value is read back from the preference so that a default chosen above is used.
    	// Credentials are not validated here, so no missing-credentials toast appears on first
    	// display.
    	updateAuthPreferences(authMethodPref.getValue(), false);

    	new SyncStatusTask(this, this).execute(new Void[0]);
    }

	// Lets the change listener rebuild the auth preferences and validate the stored credentials
	static void onAuthMethodChanged(AbstractSettingsSync settings, String authMethod) {
		settings.updateAuthPreferences(authMethod, true);
	}

	private void updateAuthPreferences(String authMethod, boolean validateCredentials) {
    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG3, R.string.entering_function);
		// Old account and connect entries are removed first, so switching methods never leaves two
		// of either in the category.
		PreferenceCategory category = (PreferenceCategory) findPreference("authMethodCategory");
    	Preference accountPref = findPreference("accountPref");
    	if (accountPref != null) {
    		category.removePreference(accountPref);
    	}
    	Preference oauth2connectPref = findPreference("oauth2connect");
    	if (oauth2connectPref != null) {
    		category.removePreference(oauth2connectPref);
    	}

    	// Only the exact values "gam" and "oauth2" add a preference; any other method leaves the
    	// category without either entry.
    	if (authMethod.equals("gam")) {
            GoogleAccountPrefPreference accountPreference = new GoogleAccountPrefPreference(
                    this);

    		category.addPreference(accountPreference);
    	}

    	if (authMethod.equals("oauth2")) {
        	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG3, R.string.entering_function);
    		Preference authConnect = new PreferenceTall(this);
    		// Not persistent: the entry serves as a clickable action, so nothing is stored under
    		// the "oauth2connect" key.
    		authConnect.setPersistent(false);

    		authConnect.setKey("oauth2connect");
    		authConnect.setTitle(getString(R.string.oauth2_connect));

    		IAuthMethod oauth2method = new AuthMethodOAuth2();
    		if (oauth2method.isAvailable(this)) {

        		CalvaTorSharedPreferences preferences = new CalvaTorSharedPreferences(this, TAG3);

        		String lastAuthCode = preferences.getString("oauth2authcode", "");
        		String lastAuthToken = preferences.getString("oauth2authtoken", "");
        		String lastAuthAccount = preferences.getString("accountPref", "");
        		// All three stored values must be non-empty to count as authorized. For example, a
        		// stored code and token with an empty account still shows the anonymous summary.
        		if (lastAuthCode.length() > 0 && lastAuthToken.length() > 0 && lastAuthAccount.length() > 0) {
        			authConnect.setSummary(getString(R.string.oauth2_connect_authorized_summary) + getString(R.string.number_sign_s, lastAuthAccount));
        			authConnect.setTitle(R.string.oauth2_reconnect);
        		} else {
        			authConnect.setSummary(R.string.oauth2_connect_anonymous_summary);
        			// This is true only when called through onAuthMethodChanged, so the toast
        			// appears after the method is changed and not when the screen opens.
        			if (validateCredentials) {
        				Utilities.showToastFromResource(this, R.string.oauth2_connect_missing_credentials);
        			}
        		}
        		// SettingsHost receives the method, the preference store and this entry to handle
        		// the click.
        		authConnect.setOnPreferenceClickListener(new SettingsHost(this, oauth2method, this, preferences, authConnect));
    		} else {
    			// When OAuth2 is unavailable, the entry is still added but only shows the
    			// not-supported summary and gets no click listener.
    			authConnect.setSummary(R.string.oauth2_connect_not_supported_summary);

    		}
    		category.addPreference(authConnect);
    	}

        updateSummary(authMethod);
    }

	private void updateSummary(String val) {
    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG3, R.string.entering_function);
    	ListPreferenceWithSummary list = (ListPreferenceWithSummary) findPreference("authMethod");
    	String summary = getString(R.string.current_authentication_method);
    	// A null value is treated as empty. A value that matches no entry leaves the previous
    	// summary in place, because setSummary is called only on a match.
    	if (val == null) {val = "";}
    	for (int i = 0; i < list.getEntryValues().length; i++) {
    		if (list.getEntryValues()[i].toString().equals(val.toString())) {
    			CharSequence label = list.getEntries()[i];
    			// For a matching entry labelled X, the summary becomes the current-method text
    			// followed by X formatted through number_sign_s.
    			summary += getString(R.string.number_sign_s, label);
    			list.setSummary(summary);
    			break;
    		}
    	}
    }

	abstract protected void setupSyncPreferences();
}
