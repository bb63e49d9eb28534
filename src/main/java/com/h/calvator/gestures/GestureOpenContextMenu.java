/*
 * Opens the context menu of the row under a swipe by finding that row's child view and calling
 * showContextMenu on it. The result tells whether the menu was shown. It returns false when the
 * swipe is on no row or that row has no laid-out view.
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

@Deprecated
public class GestureOpenContextMenu implements SwipeDetector2.Swipe2Action {

    private static final String TAG = GestureOpenContextMenu.class
            .getSimpleName();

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
        // getChildAt counts only the rows currently laid out, so the adapter position is made
        // relative to the first visible row. With position 13 and first visible 10, child 3 is
        // taken.
        View v = listView.getChildAt(position - listView.getFirstVisiblePosition());

        if (v == null) {
            return false;
        }

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, activity
                    .getString(R.string.log_msg_selected_view_position, position, v));
        }
        return v.showContextMenu();
    }

}
