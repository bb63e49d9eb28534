/*
 * Callback run when an expand animation ends that only replaces the text of view r in the owning
 * activity with string di; the animated view itself is left untouched.
 */
package com.calvator;

import android.widget.TextView;

final class AnimationEndOwnerListener implements PasswordRequestActivity$ExpandAnimation$IAnimationEndListener {
	private ExpandAnimationRunnable owner;
	
	AnimationEndOwnerListener(ExpandAnimationRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onExpandEnd() {
		((TextView)owner.owner.activity.findViewById(R.id.r)).setText(R.string.di);
	}
}
