/*
 * Runnable that shows a non-cancelable message dialog on the owner's activity. When the bundle
 * holds a "t1" entry, the dialog shows a table layout built from the bundle and message; otherwise
 * it shows the message as plain text. Its positive button goes to PreferenceConfirmListener.
 */
package com.calvator;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.calvator.pres.CustomDialog$Builder;
import com.h.calvator.util.Utilities;

final class ShowMessageDialogRunnable implements Runnable {
	final ChromeSyncHelperEndSyncTidyUp owner;
	private final Bundle bundle;
	private final CharSequence message;
	
	ShowMessageDialogRunnable(final ChromeSyncHelperEndSyncTidyUp owner, final Bundle bundle, final CharSequence message) {
		this.owner = owner;
		this.bundle = bundle;
		this.message = message;
	}

	@Override
	public final void run() {
		final LinearLayout table;
		
		// A non-null "t1" value of any type selects the table path; a missing key or a null value
		// falls back to plain text.
		if(bundle.get("t1") != null) {
			table = Utilities.createTableLayout(this.owner.activity, bundle, this.message);
		} else {
			table=null;
		}
		
		final CustomDialog$Builder builder = new CustomDialog$Builder(this.owner.activity);
		builder.setTitleAndIcon();
		builder.setCancelable(false);
		if(table != null) {
			builder.setView(table);
		} else {
			builder.setMessage(this.message);
		} 
		builder.setPositiveButton(R.string.ao, new PreferenceConfirmListener(this));
		// Any failure while creating or showing the dialog is swallowed, so nothing is shown.
		try {
			builder.createAndShow();
		} catch (Exception e) {
			// ignore
		}
	}
}
