/*
 * Runnable that shows a non-cancelable confirmation dialog on the owner's activity. The positive
 * button hands the stored intent to LaunchIntentListener, and the negative button is given no
 * listener.
 */
package com.calvator;

import android.content.Intent;

import com.calvator.pres.CustomDialog$Builder;

final class ShowConfirmDialogRunnable implements Runnable {
	final ChromeSyncHelperEndSyncTidyUp owner;
	private final Intent intent;
	
	ShowConfirmDialogRunnable(final ChromeSyncHelperEndSyncTidyUp owner, final Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		new CustomDialog$Builder(this.owner.activity)
						.setCancelable(false)
						.setMessage(R.string.eM)
						.setPositiveButton(R.string.et, new LaunchIntentListener(this, this.intent))
						.setNegativeButton(R.string.es, null)
						.createAndShow();
	}
}
