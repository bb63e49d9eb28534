/*
 * Connects an account through an AuthMethodOAuth2 while a progress dialog is up, then reports the
 * outcome. onPreExecute shows the dialog on the UI thread, and doInBackground calls authorize.
 * onPostExecute dismisses the dialog and checks the arguments bundle given at construction. If it
 * holds a value under "e", that value is shown in an error alert; otherwise the address stored
 * under "accountPref" fills the account preference's title and summary, and a toast confirms it.
 */
package com.calvator.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;
import android.view.Window;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.AuthMethodOAuth2;

final class OAuthConnectTask extends CancellableAsyncTask {
	private OAuthDialogListener owner;

	private final Context context;
	private final AuthMethodOAuth2 authMethod;
	private final Bundle arguments;
	private final CalvaTorSharedPreferences preferences;
	private final Preference accountPreference;
	/**
	 * Set in onPreExecute and stays null if that never ran; the dismiss in onPostExecute then
	 * fails inside its try.
	 */
	private ProgressDialog progressDialog;

	OAuthConnectTask(OAuthDialogListener ref, Context context,
			AuthMethodOAuth2 oauth2,
			Bundle bundle, CalvaTorSharedPreferences preferencesAccount,
			Preference accountPreferenceGlobal) {
		this.owner = ref;
		this.context = context;
		this.authMethod = oauth2;
		this.arguments = bundle;
		this.preferences = preferencesAccount;
		this.accountPreference = accountPreferenceGlobal;
	}

	@Override
	protected final Object doInBackground() {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG,
					AbstractSettingsSync.TAG3,
					R.string.log_account_task);
		// The task returns null, so onPostExecute judges success only by the bundle and the stored
		// preference, not by a result.
		authMethod.authorize(context);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG,
					AbstractSettingsSync.TAG3,
					R.string.log_account_task);
		try {
			// Dismissed before the alert or toast; any failure, such as a null or already-gone
			// dialog, is ignored so the outcome is still reported.
			progressDialog.dismiss();
		} catch (Exception ex) {
		}
		if (arguments.containsKey("e")) {
			// show dialog
			final String msg = arguments.getString("e");
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						AbstractSettingsSync.TAG3, msg);
			final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					context);
			builder.setInverseBackgroundForced(Utilities
					.getThemeBoolean(context));

			builder.setTitle(R.string.error_title);
			builder.setIcon(R.drawable.error_icon);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.ok, null);
			try {
				builder.show();
			} catch (Exception ex) {
			}
		} else {
			// With no stored address the empty string is used, so the summary carries an empty
			// address.
			final String userMail = preferences.getString(
					"accountPref", "");
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						AbstractSettingsSync.TAG3, userMail);
			accountPreference
					.setSummary(new StringBuilder(
							owner.owner.context.getString(R.string.account_summary_prefix))
							.append(owner.owner.context.getString(
									R.string.account_summary, userMail))
							.toString());
			accountPreference.setTitle(R.string.account_title);
			// show toast
			Utilities
					.showToastWithTimer(
							context,
							owner.owner.context.getString(R.string.account_added_toast,
									userMail), true);
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(context.getString(R.string.account_progress_message));
		try {
			progressDialog.show();
		} catch (Exception ex) {
		}
	}
}
