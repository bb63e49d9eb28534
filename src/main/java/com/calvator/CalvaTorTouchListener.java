/*
 * Passes each touch on the view to CalvaTor's gestureDetector. The touch counts as consumed only
 * when the detector exists and reports that it handled the event.
 */
package com.calvator;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

// Gesture support - passes touch events to the gesture detector
final class CalvaTorTouchListener implements View.OnTouchListener {
    private CalvaTor marks;

    CalvaTorTouchListener(CalvaTor marks) {
        this.marks = marks;
    }

    public final boolean onTouch(final View view, final MotionEvent event) {
        if (marks.gestureDetector != null) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, CalvaTor.TAG2,
                        R.string.lOnTouch);
            }
            if (marks.gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        // Returning false lets the view handle the touch normally; this also happens when
        // gestureDetector is null.
        return false;
    }
}
