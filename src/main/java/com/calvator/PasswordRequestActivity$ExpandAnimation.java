/*
 * Animates a view's layout height from a start value to an end value and reports when it finishes.
 * The constructor registers the animation as its own listener, so end events come back here and
 * are passed on to whatever listener setEndListener stored.
 */
package com.calvator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class PasswordRequestActivity$ExpandAnimation extends Animation implements Animation.AnimationListener {
	private View view;
	private PasswordRequestActivity$ExpandAnimation$IAnimationEndListener endListener;
	private final int startHeight,
					  heightDelta;
	
	public PasswordRequestActivity$ExpandAnimation(View view, int startHeight, int endHeight) {
		this.view = view;
		this.startHeight = startHeight;
		// Storing the delta keeps the per-frame formula linear: for start 100 and end 300 the
		// delta is 200, so at interpolatedTime 0.5 the height is 100 + 200 * 0.5 = 200.
		this.heightDelta = endHeight - startHeight;
		this.setAnimationListener(this);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		
		lp.height = (int)(startHeight + heightDelta * interpolatedTime);
		view.setLayoutParams(lp);
	}
	
	@Override
	public final boolean willChangeBounds() {
		return true;
	}
	
	public final void setEndListener(PasswordRequestActivity$ExpandAnimation$IAnimationEndListener endListener) {
		this.endListener = endListener;
	}

	@Override
	public final void onAnimationStart(Animation a) {
		if(DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, PasswordRequestActivity.logTag, R.string.aL);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation a) {
		// ignore
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// With no end listener set, the end passes silently and the debug line is not logged
		// either.
		if(endListener != null) {
			if(DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, PasswordRequestActivity.logTag, R.string.aM);
			}
			endListener.onExpandEnd();
		}
	}
}
