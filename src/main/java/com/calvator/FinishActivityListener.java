/*
 * Dialog click handler that finishes the given search activity for any button, because the which
 * argument is ignored.
 */
package com.calvator;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	
	FinishActivityListener(final AbstractCalvaTorSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

	private AbstractCalvaTorSearchActivity activity;
}
