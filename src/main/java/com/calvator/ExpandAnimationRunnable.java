/*
 * Toggles the details view with a 300 ms height animation. When the view is visible, it collapses
 * from its current height plus 5 pixels to zero, and an end listener hides it. Otherwise it
 * measures the instruction text (capped at 80 pixels) and the confirm button to get a target
 * height, makes the view visible and expands it from zero. The alternate flag picks which
 * instruction view is measured and which page name is tracked.
 */
package com.calvator;

import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.AnimationUtils;

final class ExpandAnimationRunnable implements Runnable {

	final PasswordRequestClickListener owner;
	
	ExpandAnimationRunnable(final PasswordRequestClickListener passwordRequestClickListener,final boolean alternate) {		this.owner = passwordRequestClickListener;
		this.alternate = alternate;
	}

	@Override
	public final void run() {
		final View detailsView = owner.activity.findViewById(R.id.t);
		PasswordRequestActivity$ExpandAnimation animation = null;

		// 0 is View.VISIBLE, so this branch collapses an open view.
		if (detailsView.getVisibility() == 0) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag, R.string.aE);
			}
			animation = new PasswordRequestActivity$ExpandAnimation(detailsView,
					5 + detailsView.getHeight(), 0);
			animation.setEndListener(new AnimationEndHideListener(this,
					detailsView));
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag, R.string.aF);
			}
		    DefaultCalvaTorApplication.trackPage(owner.activity.getString(alternate?R.string.x:R.string.s));
			final View instructionView;
			if (alternate) {
				instructionView = owner.activity
						.findViewById(R.id.z);
			} else {
				instructionView = owner.activity
						.findViewById(R.id.x);
			}
			// 240 / 3 is 80, so AT_MOST caps the measured instruction height at 80 pixels.
			instructionView.measure(MeasureSpec.EXACTLY,
					MeasureSpec.makeMeasureSpec(240 / 3,
							MeasureSpec.AT_MOST));
			final int instructionViewHeight = instructionView
					.getMeasuredHeight();
			final View confirmButton = owner.activity
					.findViewById(R.id.u);
			confirmButton.measure(MeasureSpec.EXACTLY,
					MeasureSpec.UNSPECIFIED);
			// Example: an instruction height of 60 and a button height of 48 give 60 + 1 + 48 + 5
			// = 114 pixels.
			final int fullHeight = instructionViewHeight + 1
					+ confirmButton.getMeasuredHeight() + 5;
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag,
						String.valueOf(fullHeight));
			}
			animation = new PasswordRequestActivity$ExpandAnimation(detailsView, 0,
					fullHeight);
			animation.setEndListener(new AnimationEndOwnerListener(this));
			// Made visible before starting, so the growth from height 0 can be seen.
			detailsView.setVisibility(View.VISIBLE);
		}
		animation.setDuration(300L);
		animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
		// Clearing first drops any running animation, so a quick second toggle restarts from the
		// new start and end heights.
		detailsView.clearAnimation();
		detailsView.startAnimation(animation);
		detailsView.invalidate();
		// If startAnimation did not start it, reset and startNow force the animation to begin from
		// now.
		if (!animation.hasStarted()) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						PasswordRequestActivity.logTag, R.string.aG);
			}
			animation.reset();
			animation.startNow();
		}
	}

	private final boolean alternate;
}
