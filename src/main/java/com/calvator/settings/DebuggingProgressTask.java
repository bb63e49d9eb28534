package com.calvator.settings;

import android.app.ProgressDialog;

import com.calvator.R;
import com.h.calvator.util.CancellableAsyncTask;

/**
 * Runs the debugging setup in the background while a progress dialog is shown
 * 
 */
final class DebuggingProgressTask extends CancellableAsyncTask {

	/**
	 * Parent listener whose advanced settings supply the host activity, the dialog text and
	 * setupDebugging.
	 */
	private DebuggingPreferenceChangeListener owner;
	private ProgressDialog progressDialog;
	/**
	 * Set by onCancelled and checked together with isCancelled() before the setup runs.
	 */
	private boolean cancelled = false;

	DebuggingProgressTask(DebuggingPreferenceChangeListener parent) {
		super();
		this.owner = parent;
	}

	@Override
	protected final Object doInBackground() {

		// Only call the setup action during the
		// background if the user did not cancel
		if (!isCancelled() && !cancelled)
			owner.advanced.setupDebugging(owner.advanced.getHostActivity());

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		isCancelled();

		// always hide the progress dialog when the task completes
		// but only if it still exists
		if (this.progressDialog != null) {
			try {
				this.progressDialog.dismiss();
			} catch (Exception e) {
				// ignore exceptions calling dismiss
			}
			// Cleared so a later onCancelled or onPostExecute does not dismiss the same dialog
			// twice.
			this.progressDialog = null;
		}
	}

	@Override
	protected final void onCancelled() {
		// remember that the user cancelled the request
		this.cancelled = true;

		// always hide the progress dialog just in case

		if (this.progressDialog != null) {
			try {
				this.progressDialog.dismiss();
			} catch (Exception e) {
				// ignore exceptions calling dismiss
			}
			this.progressDialog = null;
		}
	}

	@Override
	protected final void onPreExecute() {
		// Indeterminate dialog with an empty title; onPostExecute or onCancelled dismisses it.
		this.progressDialog = ProgressDialog.show(owner.advanced
				.getHostActivity(), "",
				owner.advanced.getString(R.string.dS), true);
	}

}
