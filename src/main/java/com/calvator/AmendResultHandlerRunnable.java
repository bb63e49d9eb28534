/*
 * Decides, when a sync result bundle arrives, whether CalvaTorAmendActivity should close with a
 * result, and shows any toast text the bundle carries. Only whether a key is present matters, not
 * its value. Closing is posted to the UI thread as a SetResultRunnable.
 */
package com.calvator;

import android.os.Bundle;
import android.util.Log;

import com.h.calvator.util.Utilities;

final class AmendResultHandlerRunnable implements Runnable {
    final CalvaTorAmendActivity activity;
    private Bundle bundle;

    AmendResultHandlerRunnable(CalvaTorAmendActivity activity, final Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    public final void run() {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                    R.string.lInformingUIThread);
        }

        // Example trace: a bundle with only "acsh_req scr ref" and "acsh_no ui to return" has no
        // decrypt prompt and no "acsh_no finish activity", so the activity closes. With
        // "acsh_decrypt prompt" present, the run stops unless "acsh_no ui to return" is also
        // present.
        boolean updateActivity = true;
        if (bundle.containsKey("acsh_decrypt prompt")) {
            // if 'acsh_no ui to return' exists as well, go ahead and finish activity since
            // password prompt is finished, otherwise bail out.
            if (!bundle.containsKey("acsh_no ui to return")) {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                            "done - waiting for password prompt to close");
                }
                return;
            }
        } else {
            if (bundle.containsKey("acsh_no finish activity")) {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                            "done - waiting for user response");
                }
                return;
            }

            if (!bundle.containsKey("acsh_req scr ref")) {
                updateActivity = false;
            }
        }
        if (updateActivity) {
            activity.runOnUiThread(new SetResultRunnable(this));
        }

        // The toast is shown whether or not the activity closes, but the early returns above skip
        // it.
        final boolean toastExists = bundle.containsKey("acsh_toast");
        if (toastExists) {
            final String text = bundle.getString("acsh_toast");
            Utilities.showToastOnUiThread(activity, text, false);
        }
    }
}
