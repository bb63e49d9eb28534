/*
 * Callback run when an expand animation ends: it hides the target view, replaces the text of view
 * r in the activity reached through the owner chain, and clears the stored height.
 */
package com.calvator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class AnimationEndHideListener implements PasswordRequestActivity$ExpandAnimation$IAnimationEndListener {
	private ExpandAnimationRunnable owner;
	private final View target;
	
	AnimationEndHideListener(ExpandAnimationRunnable owner, View target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public final void onExpandEnd() {
		this.target.setVisibility(View.GONE);
		((TextView)owner.owner.activity.findViewById(R.id.r)).setText(R.string.dj);
		ViewGroup.LayoutParams lp = this.target.getLayoutParams();
		// Setting the height to 0 as well as GONE keeps the animated height out of the layout
		// params; requestLayout then applies the change.
		lp.height = 0;
		this.target.setLayoutParams(lp);
		this.target.requestLayout();
	}
}
