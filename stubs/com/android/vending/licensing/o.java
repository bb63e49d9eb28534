/*
 * Stand-in for the Play licensing library's checker base (shrunk name o), which is not served
 * here: what the sync's licence step calls on either checker.
 */
package com.android.vending.licensing;

import android.os.Handler;

/**
 * A licence checker that answers by a message to a handler: arg1 tells the answer, arg2 the
 * response code.
 */
public abstract class o {
	/** Checks the licence and posts the answer to handler. */
	public abstract void a(Handler handler, boolean retry);

	/** Time until which a licensed answer stays valid; negative when there is none. */
	public abstract long a();

	/** Ends the check and releases its service. */
	public abstract void b();
}
