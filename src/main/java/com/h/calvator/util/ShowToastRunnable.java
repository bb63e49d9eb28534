/*
 * Wraps a request to show a toast as a Runnable so it can run later. It calls
 * Utilities.showToastWithTimer with the stored activity as context, the text and the long-duration
 * flag.
 */
package com.h.calvator.util;

import android.app.Activity;
import android.content.Context;

final class ShowToastRunnable implements Runnable {

    private final Activity activity;
    private final CharSequence text;
    private final boolean showLong;
    
    ShowToastRunnable(final Activity activity, final CharSequence text, final boolean showLong) {
        this.activity = activity;
        this.text = text;
        this.showLong = showLong;
    }

    public final void run() {
        Utilities.showToastWithTimer((Context) activity, text, showLong);
    }
}
