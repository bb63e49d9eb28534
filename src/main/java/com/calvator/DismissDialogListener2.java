/*
 * Cancel-button handler for the icon picker: sets the task's cancelled flag, cancels the task,
 * then dismisses its dialog and ignores dismissal errors.
 */
package com.calvator;

import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
	DismissDialogListener2(final IconFetchTask task) {
		this.owner = task;
	}

	@Override
	public final void onClick(final View view) {
		owner.cancelled = true;
		owner.cancelTask();
		try {
		owner.dialog.dismiss();
		} catch (Exception e) {}
	}

	private IconFetchTask owner;
}
