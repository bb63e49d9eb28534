/*
 * When enabling the local browser is cancelled, unticks the owner's locals checkbox so that it
 * shows the feature as off.
 */
package com.calvator.settings;

final class LocalBrowserCancelledListener implements SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener {

	private SyncLocalsClickListener clickListener;

	LocalBrowserCancelledListener(SyncLocalsClickListener parent) {
		clickListener = parent;
	}

	@Override
	public final void onCancelled() {
		clickListener.owner.locals.checkBoxPref.setChecked(false);
	}

}
