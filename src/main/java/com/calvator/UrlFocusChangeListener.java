/*
 * Checks the activity's url field with Utilities.validateUrl whenever focus changes. A valid url
 * cancels any showing toast. An invalid one shows the errInvalidUrl toast, reusing a toast made
 * less than 2 seconds ago instead of creating a new one. The creation time is kept in the
 * activity's unusedLong.
 */
package com.calvator;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.h.calvator.util.InvalidUrlException;
import com.h.calvator.util.Utilities;

// Validates the url field when its focus changes and shows a toast for an invalid url
final class UrlFocusChangeListener implements View.OnFocusChangeListener {
    private CalvaTorAmendActivity activity;

    UrlFocusChangeListener(CalvaTorAmendActivity activity) {
        this.activity = activity;
    }

    /**
     * hasFocus is not read, so validation runs both when the field gains focus and when it loses
     * it.
     */
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final Editable url = activity.urlField.getText();
        try {
            if (CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                        activity.getString(R.string.lFilterValidationComplete,
                                url));
            }
            Utilities.validateUrl(url);
            if (activity.toast != null) {
                activity.toast.cancel();
            }
        } catch (final InvalidUrlException e) {

            if (CalvaTorApplication.loggingEnabled) {
                CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                        activity.getString(R.string.lFilterInvalidUrl, url.toString(),
                                e.getMessage()));
            }

            // If a toast was raised within the last 2 seconds, show it again
            // instead of creating a new one.
            if (activity.toast != null
                    && System.currentTimeMillis() - 2000L < activity.unusedLong) {
                if (CalvaTorApplication.loggingEnabled) {
                    CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                            R.string.lSkippingTimedToast);
                }

                // Example: a toast made at 10000 ms sets unusedLong to 10000. At 11500, 11500
                // minus 2000 is 9500, which is less than 10000, so the old toast is shown again.
                // At 12500, 10500 is not less than 10000, so a new toast is made.
                activity.toast.show();
            } else {
                if (CalvaTorApplication.loggingEnabled) {
                    CalvaTorApplication.Log(Log.DEBUG, CalvaTorAmendActivity.logTag,
                            R.string.lReBootingTimedToast);
                }

                activity.toast = Toast.makeText(activity, R.string.errInvalidUrl,
                        Toast.LENGTH_SHORT);
                activity.toast.show();
                // Only a newly made toast resets the time, so re-showing never extends the 2
                // second window.
                activity.unusedLong = System.currentTimeMillis();
            }
        }
    }
}
