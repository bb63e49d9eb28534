/*
 * Derives encryption keys from a password in the background while a horizontal progress dialog is
 * shown, then records a bootstrap value and closes the activity. The constructor takes the
 * password and the create flag from the bundle. deriveKeys runs the key-derivation steps in a
 * fixed order, restores a cryptographer through Utilities, and on success saves its bootstrap
 * bytes in preferences. The failed flag it leaves behind decides in onPostExecute whether the
 * activity finishes with RESULT_OK or shows an info dialog.
 */
package com.calvator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.ExtensionRegistryLite;
import com.h.calvator.util.Base64;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.Cryptographer;
import com.h.calvator.util.Utilities;

final class BootstrapTask extends CancellableAsyncTask {

	public BootstrapTask(final PasswordRequestActivity activity,
			final Bundle bundle) {
		this.activity = activity;
		// Bundle key "a" holds the password and "b" says whether we are creating. If "a" is
		// absent, password is null and the first toString in deriveKeys throws, which the outer
		// catch turns into failure.
		this.password = bundle.getCharSequence("a");
		this.createMode = bundle.getBoolean(("b"));
	}

	@Override
	protected Object doInBackground() {
		return deriveKeys();
	}

	@Override
	protected void onPostExecute(final Object result) {
		// Errors from dismissing, for example when the window is already gone, are ignored so the
		// result is still handled.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG,
					PasswordRequestActivity.logTag, "" + failed);
		}
		// On failure, control returns to the activity through showInfoDialog with createMode. On
		// success the activity finishes with RESULT_OK.
		if (failed) {
			PasswordRequestActivity.showInfoDialog(activity, createMode);
		} else {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	protected void onProgressUpdate(final Object... args) {
		// Runs on the UI thread once for each publishProgress call in deriveKeys, advancing the
		// bar by one step.
		progressDialog.incrementProgressBy(1);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The message is one of two strings, picked by createMode.
		progressDialog.setMessage(activity
				.getString(createMode ? R.string.dq : R.string.dp));
		// Not cancelable, so the user cannot close the dialog while keys are being derived.
		progressDialog.setCancelable(false);
		progressDialog.setInverseBackgroundForced(Utilities
				.getThemeBoolean(activity));
		progressDialog.setIcon(R.drawable.b);
		progressDialog.setMax(7);
		try {
			progressDialog.show();
		} catch (Exception e) {

		}
	}

	private Cryptographer cryptographer;
	/**
	 * The steps must run in this order: reset, then primary, secondary and tertiary derivation,
	 * then finishKeyDerivation. Each publishProgress is followed by a 50 ms sleep; an
	 * InterruptedException from a sleep lands in the outer catch and counts as failure.
	 */
	private Void deriveKeys() {
		cryptographer = new Cryptographer();
		try {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag, R.string.aH);
			}
			publishProgress();
			Thread.sleep(50);
			cryptographer.reset();
			// getBytes() uses the platform default charset, so the key depends on that encoding of
			// the password.
			cryptographer.derivePrimaryKey(password.toString().getBytes());
			publishProgress();
			Thread.sleep(50);
			cryptographer.deriveSecondaryKey(password.toString().getBytes());
			publishProgress();
			Thread.sleep(50);
			cryptographer.deriveTertiaryKey(password.toString().getBytes());
			publishProgress();
			Thread.sleep(50);
			cryptographer.finishKeyDerivation();
			publishProgress();
			Thread.sleep(50);
			ExtensionRegistryLite.newInstance();
			preferences = new CalvaTorSharedPreferences(
					activity,PasswordRequestActivity.logTag);
			// The field is replaced by the restored instance. A null result takes the else branch
			// below, which logs and ends in failure.
			cryptographer = Utilities.restoreCryptographer(
					activity.getContentResolver(), activity, cryptographer);

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag, R.string.aI);
			}
			
			publishProgress();
			if (cryptographer != null) {
				try {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								PasswordRequestActivity.logTag, R.string.aJ);
					}
					// The bootstrap bytes are stored Base64-encoded under the "bootstrap"
					// preference key. This is the only path that clears failed; an exception here
					// falls through to failed = true.
					final byte[] bytes = cryptographer.getBootstrapBytes();
					final String store = Base64.encode(bytes);
					Utilities.applyEditor(preferences.edit().putString("bootstrap", store));
					failed = false;
					return null;
				} catch (final Exception e) {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								PasswordRequestActivity.logTag, e.getMessage(),
								e);
					}
				}
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG,
							PasswordRequestActivity.logTag, R.string.aK);
				}
			}
		} catch (final Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag, e.getMessage(), e);
			}
		}
		// Reached on every path except the successful return above.
		failed = true;
		return null;
	}

	private boolean failed;
	private ProgressDialog progressDialog;

	private PasswordRequestActivity activity;
	private CalvaTorSharedPreferences preferences;

	private CharSequence password;
	private boolean createMode;
}
