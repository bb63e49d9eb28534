/*
 * Stand-in for the Play licensing library's LicenseChecker (shrunk name t), which is not served
 * here and has no licensing service to ask: it always answers not licensed.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Always answers NOT_LICENSED: records it in the policy and posts it to the handler
 * (arg1 = the response ordinal, arg2 = the policy code 0x231 of NOT_LICENSED).
 */
public class t extends o {
	private final r policy;

	/**
	 * @param context the app context
	 * @param policy records the answer
	 * @param publicKey the app's key (no server checks a signature here)
	 */
	public t(Context context, r policy, String publicKey) {
		this.policy = policy;
	}

	@Override
	public void a(Handler handler, boolean retry) {
		policy.a(u.NOT_LICENSED);
		Message message = handler.obtainMessage();
		message.arg1 = u.NOT_LICENSED.ordinal();
		message.arg2 = 0x231;
		handler.sendMessage(message);
	}

	@Override
	public long a() {
		return -1L;
	}

	@Override
	public void b() {
	}
}
