/*
 * Starts OAuth2 sign-in when a preference is clicked. The stored auth method is cast to
 * AuthMethodOAuth2, given an ErrorMessageHandler as its message forwarder, and prepared with the
 * context. The authorization URL is then opened in an OAuth2Dialog whose OAuthDialogListener
 * receives the method, context, preferences and stored preference. Both handlers share one new
 * Bundle.
 */
package com.calvator.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.calvator.OAuth2Dialog;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.impl.AuthMethodOAuth2;

/**
 * Prepares the process for starting the OAuth2 user authentication process
 * 
 */
final class SettingsHost implements
		Preference.OnPreferenceClickListener {

	final AbstractSettingsSync sync;
	private final IAuthMethod method;
	final Context context;
	private final CalvaTorSharedPreferences preferences;
	/**
	 * This is kept apart from the click parameter of the same name; the dialog listener is given
	 * this stored preference, not the clicked one.
	 */
	private final Preference preference;

	SettingsHost(AbstractSettingsSync parent, IAuthMethod method,
			Context context, CalvaTorSharedPreferences preferences, Preference preference) {
		this.sync = parent;
		this.method = method;
		this.context = context;
		this.preferences = preferences;
		this.preference = preference;
	}

	/**
	 * Starts the OAuth2 authentication dialog when the preference is clicked
	 * 
	 * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {

		// Initiate and show the dialog
		final Bundle savedInstanceState = new Bundle();
		// The constructor accepts any IAuthMethod, but this cast throws ClassCastException unless
		// an AuthMethodOAuth2 was passed in.
		AuthMethodOAuth2 method = (AuthMethodOAuth2) this.method;
		method.setMessageForwarder(new ErrorMessageHandler(this, context,
				savedInstanceState));
		method.prepare(context);
		String url = AuthMethodOAuth2.getAuthUrl(context);
		new OAuth2Dialog(sync.getHostActivity(), url,
				new OAuthDialogListener(this, context, method,
						savedInstanceState, preferences, this.preference))
				.show();

		return true;
	}
}
