/*
 * Supplies a dialog click listener whose onClick ignores the button pressed and does nothing.
 */
package com.calvator.pres;

import android.content.DialogInterface;

final class DialogNoOpListener implements DialogInterface.OnClickListener {
	private ListPreferenceWithSummary preference;
	
	DialogNoOpListener(ListPreferenceWithSummary preference) {
		this.preference = preference;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
