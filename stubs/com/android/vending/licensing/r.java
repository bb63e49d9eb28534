/*
 * Stand-in for the Play licensing library's Policy interface (shrunk name r), which is not served
 * here.
 */
package com.android.vending.licensing;

/**
 * Decides from the last licensing response whether the app may be used.
 */
public interface r {
	/** Records a licensing response. */
	void a(u response);

	/** True when access is allowed. */
	boolean b();
}
