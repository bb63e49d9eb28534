/*
 * Turns flings on a ListView into pluggable actions. A horizontal or vertical fling that is long,
 * straight and fast enough runs the Swipe2Action set for that direction. The action's return value
 * becomes the fling result. Actions are created by reflection from four gesture preference names,
 * and the setters can replace them. Minimum distance, maximum cross offset, fling zone and fling
 * speed are static and shared by every instance. Distance and offset are set once from dp, while
 * zone and speed are read from the default SharedPreferences on first construction and updated
 * through onSharedPreferenceChanged. gesturePrefsChanged reports whether the stored action names
 * differ from those this instance was built with.
 */
package com.calvator.pres;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.ViewUtils;

import java.util.HashMap;

/**
 * Class to detect swipe and dispatch the execution of a client-built Gesture
 * action.
 */
public class SwipeDetector2 extends
        GestureDetector.SimpleOnGestureListener implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = SwipeDetector2.class.getSimpleName();
    /**
     * Both values are -1 until the first constructor converts 100 dp and 250 dp to pixels. Because
     * they are static, later instances reuse them.
     */
    private static int swipeMinDistance = -1;
    private static int swipeMaxOffset = -1;
    /**
     * This is null only before the first constructor. An empty value means the whole screen width,
     * while "left", "right" or "middle" narrow where a vertical fling may end.
     */
    private static String flingZone = null;
    /**
     * Kept as text and parsed with Float.valueOf on each fling that passes the distance and offset
     * checks. An unset or empty value becomes "1500", compared against GestureDetector velocity in
     * pixels per second.
     */
    private static String flingSpeed;
    /**
     * Looked up by action name in createAction before falling back to Class.forName.
     */
    private static HashMap actionClassCache = new HashMap();
    private Activity activity;
    private ListView listView;
    private Swipe2Action downAction;
    private Swipe2Action upAction;
    private Swipe2Action rtolAction;
    private Swipe2Action ltorAction;
    private boolean longPressed = false;
    /**
     * These are the action names read at construction. gesturePrefsChanged compares the current
     * stored names against them, and the setters leave them unchanged.
     */
    private final String downPref;
    private final String upPref;
    private final String ltorPref;
    private final String rtolPref;

    public SwipeDetector2(Activity screen, ListView list) {

        this.activity = screen;
        if (DefaultCalvaTorApplication.loggingEnabled)
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, this.activity.getString(2131230898));

        // Only the first construction computes the pixel thresholds, using the screen passed at
        // that time.
        if (swipeMinDistance == -1 && swipeMaxOffset == -1) {
            swipeMinDistance = ViewUtils.dpToPx(screen, 100.0F);
            swipeMaxOffset = ViewUtils.dpToPx(screen, 250.0F);
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "set " + swipeMinDistance + ", "
                        + swipeMaxOffset);
        }

        listView = list;

        // Zone and speed are read here only while flingZone is still null. After that, only
        // onSharedPreferenceChanged updates them.
        if (flingZone == null) {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(screen);
            flingZone = prefs.getString("flingZoneGesturePref", "");
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, screen.getString(2131231417, flingZone));
            flingSpeed = prefs.getString("flingSpeedGesturePref", "1500");
            // A stored empty string also falls back to "1500", since getString returns it instead
            // of the default.
            if (flingSpeed.length() == 0)
                flingSpeed = "1500";
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, screen.getString(2131231418, flingSpeed));
        }

        downPref = DefaultCalvaTorApplication.getString2("downGesturePref");
        upPref = DefaultCalvaTorApplication.getString2("upGesturePref");
        ltorPref = DefaultCalvaTorApplication.getString2("ltorGesturePref");
        rtolPref = DefaultCalvaTorApplication.getString2("rtolGesturePref");

        // A missing or unloadable name leaves that direction null, which disables it in onFling.
        downAction = createAction(downPref, screen);
        upAction = createAction(upPref, screen);
        ltorAction = createAction(ltorPref, screen);
        rtolAction = createAction(rtolPref, screen);
    }

    /**
     * The four setters each replace one direction's action, and null disables that direction. The
     * preference names read at construction stay as they were.
     */
    public final void setDownAction(Swipe2Action action) {
        downAction = action;
    }

    public final void setUpAction(Swipe2Action action) {
        upAction = action;
    }

    public final void setRtolAction(Swipe2Action action) {
        rtolAction = action;
    }

    public final void setLtorAction(Swipe2Action action) {
        ltorAction = action;
    }

    /**
     * True when at least one direction has an action; when false, onFling can never run anything.
     */
    public final boolean hasActions() {
        return downAction != null || upAction != null || rtolAction != null
                || ltorAction != null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a preference that is still unset does not
     * count as a change.
     */
    public final boolean gesturePrefsChanged() {
        String newDownPref = DefaultCalvaTorApplication
                .getString2("downGesturePref");
        String newUpPref = DefaultCalvaTorApplication
                .getString2("upGesturePref");
        String newLtorPref = DefaultCalvaTorApplication
                .getString2("ltorGesturePref");
        String newRtolPref = DefaultCalvaTorApplication
                .getString2("rtolGesturePref");

        return !TextUtils.equals(newDownPref, downPref)
                || !TextUtils.equals(newUpPref, upPref)
                || !TextUtils.equals(newLtorPref, ltorPref)
                || !TextUtils.equals(newRtolPref, rtolPref);
    }

    @Override
    public void onLongPress(MotionEvent e) {

        longPressed = true;
        if (DefaultCalvaTorApplication.loggingEnabled)
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231419);

        super.onLongPress(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch starts with no long press recorded. SimpleOnGestureListener's onDown
        // returns false.
        longPressed = false;
        if (DefaultCalvaTorApplication.loggingEnabled)
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231420);
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        if (DefaultCalvaTorApplication.loggingEnabled && e1 != null && e2 != null)
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "onfling 1:" + e1.getX() + "," + e1.getY()
                    + " 2:" + e2.getX() + "," + e2.getY() + " " + velocityX
                    + " " + velocityY);

        // A preceding long press is only logged and cleared; the fling is still evaluated.
        if (longPressed) {
            longPressed = false;
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231421);
        }

        // Only a fling whose last event is ACTION_UP is handled; any other ending returns false at
        // once.
        if (e2.getAction() != MotionEvent.ACTION_UP) {
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231422);
            return false;
        }

        if (e1 == null || e2 == null) {
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231423);
            return false;
        }

        // Deltas are start minus end, so a negative deltaX means the finger moved right and a
        // negative deltaY means it moved down. Example with a 200 px minimum, a 500 px offset and
        // speed 1500: a fling from (100, 300) to (450, 380) at 2000 px/s gives deltaX -350 and
        // deltaY -80. It passes every horizontal check and runs ltorAction.
        final float deltaX = e1.getX() - e2.getX();
        final float deltaY = e1.getY() - e2.getY();

        boolean result = false;

        // horizontal fling
        if (Math.abs(deltaX) > swipeMinDistance
                && (ltorAction != null || rtolAction != null)) {
            // detect an offset that would make the swipe ignored
            if (Math.abs(deltaY) <= swipeMaxOffset) {
                // check speed
                if (Math.abs(velocityX) > Float.valueOf(flingSpeed)) {
                    // If the action for this direction is null, nothing returns here and the
                    // vertical checks still run.
                    if (deltaX < 0) {
                        if (ltorAction != null) {
                            if (DefaultCalvaTorApplication.loggingEnabled)
                                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231424);

                            // cancel the events so the list does not treat the gesture as a click
                            e1.setAction(MotionEvent.ACTION_CANCEL);
                            e2.setAction(MotionEvent.ACTION_CANCEL);
                            // The action receives the cancelled end event. Returning here skips
                            // the vertical checks.
                            result = ltorAction.onSwipe(activity, listView, e2);
                            return result;
                        }
                    } else if (deltaX > 0) {
                        if (rtolAction != null) {
                            if (DefaultCalvaTorApplication.loggingEnabled)
                                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231425);

                            e1.setAction(MotionEvent.ACTION_CANCEL);
                            e2.setAction(MotionEvent.ACTION_CANCEL);
                            result = rtolAction.onSwipe(activity, listView, e2);
                            return result;
                        }
                    }
                } else {
                    // Too slow horizontally; the vertical checks still run.
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231428);
                }
            } else {
                // The vertical drift exceeded swipeMaxOffset, so no horizontal action runs.
                if (DefaultCalvaTorApplication.loggingEnabled)
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231436);
            }
        } else {
            // Also reached when neither horizontal action is set, even for a long swipe.
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "horizontal Swipe was only "
                        + Math.abs(deltaX) + " long, need at least "
                        + swipeMinDistance);
        }

        // vertical fling
        if (Math.abs(deltaY) > swipeMinDistance
                && (downAction != null || upAction != null)) {
            // detect an offset that would make the swipe ignored
            if (Math.abs(deltaX) <= swipeMaxOffset) {
                // The same speed threshold applies to vertical flings.
                if (Math.abs(velocityY) > Float.valueOf(flingSpeed)) {

                    final DisplayMetrics displayMetrics = activity
                            .getResources().getDisplayMetrics();

                    // The zone is a horizontal band where the fling must end, with both bounds
                    // inclusive and only the end x tested. With a width of 1080 px: unset or
                    // unknown values give 0-1080, "left" gives 0-540, "right" 540-1080, and
                    // "middle" about 356.4-712.8. width / 2 is integer division, so an odd width
                    // rounds down.
                    float startZone = 0;
                    float endZone = displayMetrics.widthPixels;
                    if (flingZone != null && flingZone.length() != 0) {
                        if (flingZone.equals("left")) {
                            startZone = 0;
                            endZone = displayMetrics.widthPixels / 2;
                        } else if (flingZone.equals("right")) {
                            startZone = displayMetrics.widthPixels / 2;
                        } else if (flingZone.equals("middle")) {
                            startZone = (float) (displayMetrics.widthPixels * .33);
                            endZone = (float) (displayMetrics.widthPixels * .66);
                        }
                    }
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "computed zone(" + flingZone + ") "
                                + startZone + "-" + endZone);
                    // check that the gesture ended within the zone
                    if (e2.getX() >= startZone && e2.getX() <= endZone) {
                        // A negative deltaY means the finger moved down the screen, which runs
                        // downAction.
                        if (deltaY < 0) {
                            if (downAction != null) {
                                if (DefaultCalvaTorApplication.loggingEnabled)
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231437);

                                e1.setAction(MotionEvent.ACTION_CANCEL);
                                e2.setAction(MotionEvent.ACTION_CANCEL);
                                result = downAction.onSwipe(activity, listView,
                                        e2);
                                return result;
                            }
                        } else if (deltaY > 0) {
                            if (upAction != null) {
                                if (DefaultCalvaTorApplication.loggingEnabled)
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231438);

                                e1.setAction(MotionEvent.ACTION_CANCEL);
                                e2.setAction(MotionEvent.ACTION_CANCEL);
                                result = upAction.onSwipe(activity, listView, e2);
                                return result;
                            }
                        }

                    } else {
                        if (DefaultCalvaTorApplication.loggingEnabled)
                            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e2.getX()
                                    + " not within zone " + startZone + "-"
                                    + endZone);
                    }
                } else {
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231439);
                }
            } else {
                if (DefaultCalvaTorApplication.loggingEnabled)
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131231440);
            }
        } else {
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "vertical Swipe was only "
                        + Math.abs(deltaY) + " long, need at least "
                        + swipeMinDistance);
        }

        // Still false when a threshold was missed, when the zone excluded the end point, or when
        // the matching direction had no action.
        return result;
    }

    /**
     * Instantiates the class com.h.calvator.gestures.Gesture plus the given name through its
     * no-argument constructor. Returns null for a null or empty name and for any failure to load,
     * create or cast, so a bad preference disables only that gesture.
     */
    public static Swipe2Action createAction(String actionname,
            Context activityContext) {

        if (DefaultCalvaTorApplication.loggingEnabled)
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                    activityContext.getString(2131231441, actionname));

        Swipe2Action x = null;

        if (actionname == null || actionname.length() == 0) {
            // do nothing
        } else
            try {
                // The cache is checked first. For example, the name "Back" resolves
                // com.h.calvator.gestures.GestureBack.
                Class action = (Class) actionClassCache.get(actionname);
                if (action == null) {
                    action = Class
                            .forName("com.h.calvator.gestures.Gesture"
                                    + actionname);
                }
                if (DefaultCalvaTorApplication.loggingEnabled)
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                            activityContext.getString(2131231443,
                                    actionname, action.toString()));
                // newInstance needs an accessible no-argument constructor. A new action object is
                // created on each call, even when the class came from the cache.
                x = (Swipe2Action) action.newInstance();
            } catch (Exception e) {
                if (DefaultCalvaTorApplication.loggingEnabled)
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                            activityContext.getString(2131231442, actionname));
            }

        return x;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs,
            String key) {
        // Updates the static zone and speed, so every instance sees the new values. Changes to the
        // four action preferences are not applied here; gesturePrefsChanged reports them instead.
        if (key.equals("flingZoneGesturePref")) {
            flingZone = prefs.getString("flingZoneGesturePref", "");
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, activity.getString(2131231417, flingZone));
        } else if (key.equals("flingSpeedGesturePref")) {
            flingSpeed = prefs.getString("flingSpeedGesturePref", "1500");
            // An empty stored speed again falls back to "1500".
            if (flingSpeed.length() == 0)
                flingSpeed = "1500";
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, activity.getString(2131231418, flingSpeed));
        }
    }

    /**
     * Specifies actions to be performed when a particular gesture is detected
     */
    public interface Swipe2Action {
        /**
         * A callback when the associated gesture is detected in the given view
         * 
         * @param parentActivity the parent activity of the view where the gesture was performed
         * @param listActivity the listview where the gesture was performed
         * @param e the gesture event
         * @return whether the gesture was performed or not
         */
        public boolean onSwipe(Activity parentActivity, ListView listActivity, MotionEvent e);
    }
}
