/*
 * Dialog click handler that finishes the given search activity whichever button is pressed,
 * because the position is ignored.
 */
package com.calvator;

import android.content.DialogInterface;

final class CloseActivityListener implements DialogInterface.OnClickListener {
	
	CloseActivityListener(final AbstractCalvaTorSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int position) {
		activity.finish();
	}

	private AbstractCalvaTorSearchActivity activity;
}
