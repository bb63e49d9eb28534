/*
 * Finishes the tutorial activity on any click of the view it is attached to.
 */
package com.calvator;

import android.view.View;

final class TutorialFinishListener implements android.view.View.OnClickListener {
	private TutorialActivity activity;

	TutorialFinishListener(final TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
