/*
 * Runnable that shows an error-styled dialog on the owner's activity with the fixed message dk and
 * one neutral OK button that has no listener.
 */
package com.calvator;

import com.calvator.pres.CustomDialog$Builder;

final class ShowOkDialogRunnable implements Runnable {
	private ChromeSyncHelperEndSyncTidyUp owner;
	
	ShowOkDialogRunnable(ChromeSyncHelperEndSyncTidyUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run()	{
		final CustomDialog$Builder builder = new CustomDialog$Builder(this.owner.activity);
		builder.setErrorTitleAndIcon()
			   .setMessageResource(this.owner.activity, R.string.dk)
			   .setNeutralButton(android.R.string.ok, null)
			   .createAndShow();
	}
}
