/*
 * Answers the OAuth2 connect confirmation dialog. Confirming starts an OAuthConnectTask with this
 * listener, the context, the auth method, the extras, the preference store and the preference held
 * here, while cancelling only shows a short cancelled toast. All fields are captured at
 * construction and passed on unchanged, so the task acts on the same preference entry given to the
 * constructor.
 */
package com.calvator.settings;

import android.util.Log;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.GenericDialogListener;
import com.calvator.R;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.AuthMethodOAuth2;

final class OAuthDialogListener extends GenericDialogListener {
	final SettingsHost owner;
	private final Context context;
	private final AuthMethodOAuth2 auth;
	private final Bundle extras;
	private final CalvaTorSharedPreferences preferences;
	private final Preference preference;

	OAuthDialogListener(SettingsHost owner, Context context, AuthMethodOAuth2 auth, Bundle extras, CalvaTorSharedPreferences preferences, Preference preference) {
		this.owner = owner;
		this.context = context;
		this.auth = auth;
		this.extras = extras;
		this.preferences = preferences;
		this.preference = preference;
	}

    @Override
    public final void onConfirm() {
    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsSync.TAG3, R.string.entering_function);
		new OAuthConnectTask(this, context, auth, extras, preferences, preference).execute(new Void[0]);
    }

    @Override
    public final void onCancel() {
    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsSync.TAG3, "cancelled");
    	Utilities.showShortToast(context, R.string.oauth2_connect_cancelled);
    }
}
