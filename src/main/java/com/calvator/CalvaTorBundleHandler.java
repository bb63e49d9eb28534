package com.calvator;

import android.os.Bundle;
import android.util.Log;

/**
 * Copies a sync result bundle into CalvaTor state. Each key is applied only when present, so
 * absent keys keep earlier values.
 */
final class CalvaTorBundleHandler implements Runnable {
    final CalvaTor marks;
    private Bundle bundle;

    CalvaTorBundleHandler(CalvaTor marks, final Bundle bundle) {
        this.marks = marks;
        this.bundle = bundle;
    }

    public final void run() {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTor.TAG2,
                    R.string.lInformingUIThread);
        }

        if (bundle.containsKey("acsh_req fldr cnt")) {
            marks.pendingCount = bundle.getInt("acsh_req fldr cnt");
        }
        if (bundle.containsKey("acsh_decrypt prompt")) {
            marks.passwordPending = bundle.getBoolean("acsh_decrypt prompt");
        }

        // Only the presence of this key triggers the refresh; its value is not read.
        if (bundle.containsKey("acsh_req scr ref")) {
            marks.runOnUiThread(new DeferredRefreshRunnable(this));
        }
    }
}
