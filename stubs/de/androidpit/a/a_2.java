/*
 * Stand-in for the AndroidPIT licence checker (shrunk name a_2), which is not served here and has
 * no AndroidPIT app to ask: it always refuses.
 */
package de.androidpit.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Always refuses: posts ERROR to the handler (arg1 = the response ordinal, arg2 = 2, the service
 * could not be reached).
 */
public class a_2 extends com.android.vending.licensing.o {
	/**
	 * @param context the app context
	 * @param packageName the app's package
	 * @param publicKey the app's key (no service checks a signature here)
	 */
	public a_2(Context context, String packageName, String publicKey) {
	}

	@Override
	public void a(Handler handler, boolean retry) {
		Message message = handler.obtainMessage();
		message.arg1 = f.ERROR.ordinal();
		message.arg2 = 2;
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
