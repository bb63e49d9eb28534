/*
 * Closes CalvaTorAmendActivity with result code 22; AmendResultHandlerRunnable posts it to the UI
 * thread.
 */
package com.calvator;

import android.util.Log;

// Informs the Activity that the background process is finished.
final class SetResultRunnable implements Runnable {
    private AmendResultHandlerRunnable resultHandler;

    SetResultRunnable(AmendResultHandlerRunnable resultHandler) {
        this.resultHandler = resultHandler;
    }

    public final void run() {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                    R.string.lInformingUIThread);
        }

        // The result must be set before finish for the caller to receive code 22.
        resultHandler.activity.setResult(22);
        resultHandler.activity.finish();
    }
}
