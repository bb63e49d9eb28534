/*
 * Maps a swipe to a click on the button whose id the theme supplies at CalvaTorTheme index 14,
 * giving the gesture the same effect as pressing that button. The touch event and the list are
 * ignored. The result is true only when the button was enabled and clicked.
 */
package com.h.calvator.gestures;

import android.app.Activity;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.SwipeDetector2;

public class GestureUpAFolder implements SwipeDetector2.Swipe2Action {

    private static final String TAG = GestureUpAFolder.class.getSimpleName();

    /**
     * @return true if handled
     */
    @Override
    public final boolean onSwipe(Activity activity, ListView listView, MotionEvent e) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                    activity.getString(R.string.log_msg_swipe_gesture));
        }
        DefaultCalvaTorApplication.trackClick(activity.getString(
                2131231345, TAG));
        TypedArray typedArray = activity
                .obtainStyledAttributes(R.styleable.CalvaTorTheme);
        // index of the up button id attribute
        int resId = typedArray.getResourceId(14, 0);
        typedArray.recycle();
        Button upBtn = (Button) activity.findViewById(resId);
        
        boolean handled;
        // performClick runs the click listener even on a disabled view, so this enabled check is
        // what leaves the swipe unhandled when the button is disabled.
        if(upBtn.isEnabled()) {
            upBtn.performClick();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

}
