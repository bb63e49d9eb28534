/*
 * Turns a swipe into a delete request for the row under the finger. The touch point is mapped to a
 * list position, and the list's adapter builds that row's Bundle. The Bundle goes to the bookmark
 * or folder routine of CalvaTorListViewContextMenu with true as the last argument. That routine's
 * result becomes the swipe's handled flag.
 */
package com.h.calvator.gestures;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calvator.CalvaTorListAdapter;
import com.calvator.CalvaTorListViewContextMenu;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.SwipeDetector2;

public class GestureDeleteItem implements SwipeDetector2.Swipe2Action {
    
    private static final String TAG = GestureDeleteItem.class.getSimpleName();

    /**
     * @return true if handled
     */
    @Override
    public final boolean onSwipe(Activity activity, ListView listView, MotionEvent e) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                    activity.getString(R.string.log_msg_swipe_gesture));
        }
        // Runs on every swipe, before the position check, so swipes that miss every row are still
        // tracked. The formatted string gets TAG as its argument.
        DefaultCalvaTorApplication.trackClick(activity.getString(
                2131231345, TAG));
        int position = listView
                .pointToPosition((int) e.getX(), (int) e.getY());
        // pointToPosition gives -1 when the point lies on no row, such as empty space below the
        // last item. The adapter is then never consulted.
        if (position == -1) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                        R.string.log_msg_null_view);
            }
            return false;
        }
        // The cast requires the list's adapter to be a CalvaTorListAdapter; any other adapter
        // throws ClassCastException here.
        CalvaTorListAdapter cursorAdapter = (CalvaTorListAdapter) listView.getAdapter();
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, activity
                    .getString(R.string.log_msg_selected_view_position,
                            position));
        }
        Bundle bundle = cursorAdapter.buildBundle(position);
        final String type = bundle.getString("a");
        final boolean handled;
        if (type.equals("b")) {
            handled = CalvaTorListViewContextMenu.editOrDeleteBookmark(activity, bundle, true);
        } else {
            handled = CalvaTorListViewContextMenu.editOrDeleteFolder(activity, bundle, true);
        }
        return handled;
    }

}
