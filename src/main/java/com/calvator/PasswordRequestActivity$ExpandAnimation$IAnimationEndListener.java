package com.calvator;

/**
 * Told when a {@link PasswordRequestActivity$ExpandAnimation} has finished.
 */
interface PasswordRequestActivity$ExpandAnimation$IAnimationEndListener {
	/**
	 * Called once the animated view has reached its end height.
	 */
	void onExpandEnd();
}
