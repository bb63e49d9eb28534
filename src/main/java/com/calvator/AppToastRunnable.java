package com.calvator;

import android.content.Context;

import com.h.calvator.util.Utilities;

/**
 * Shows a short toast with the application's context; posted to the main thread by
 * CalvaTorApplication.showToast.
 */
final class AppToastRunnable implements Runnable {
	private final Context context;
	private final CharSequence text;

	AppToastRunnable(final Context context, final CharSequence text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public final void run() {
		Utilities.showToastText(context, text);
	}
}
