/*
 * Maps a swipe to a tap on the row under the finger. The touch point becomes an adapter position,
 * the position becomes the on-screen child view, and performItemClick gets that view, the position
 * and the adapter's item id. With no row under the point or no view for it, nothing runs and false
 * comes back.
 */
package com.h.calvator.gestures;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.SwipeDetector2;

/**
 * Opens the row under the swipe through the list's item click, as a tap does, and returns
 * whatever that call reports.
 */
public class GestureOpenItem implements SwipeDetector2.Swipe2Action {

    private static final String TAG = GestureOpenItem.class.getSimpleName();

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
        int position = listView
                .pointToPosition((int) e.getX(), (int) e.getY());
        if (position == -1) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                        R.string.log_msg_null_view);
            }
            return false;
        }
        // Child indexes start at the first visible row, so position 7 with first visible 5 is
        // child 2. A position outside the visible range gives null.
        View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, activity
                    .getString(R.string.log_msg_selected_view_position, position, v));
        }

        if (v == null) {
            return false;
        }

        // The item id is read from the adapter for the same position, matching what a real tap
        // passes to the click listener.
        return listView.performItemClick(v, position, listView.getItemIdAtPosition(position));
    }

}
