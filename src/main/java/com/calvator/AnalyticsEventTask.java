/*
 * Sends one analytics event off the UI thread. doInBackground first sets four custom variables on
 * the shared tracker: device model, OS release, app version code and theme. It then records the
 * event from the category, label and value given to the constructor. The tracker is fetched anew
 * for each call. Any exception is caught and dropped, and the result is always null.
 */
package com.calvator;

import android.os.AsyncTask;
import android.os.Build;

// GA event tracker
final class AnalyticsEventTask extends AsyncTask<Void, Void, Void> {
    private final DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY category;
    private final String eventLabel;
    private final int eventValue;

    AnalyticsEventTask(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY category, final String eventLabel,
                       int value) {
        super();
        this.category = category;
        this.eventLabel = eventLabel;
        this.eventValue = value;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return sendAnalytics();
    }

    /**
     * A failure in any call ends the whole send at that point, so later variables and the event
     * itself may not be recorded.
     */
    private Void sendAnalytics() {
        try {
            // Set custom parameters, ex: 'Model'-'Galaxy 3'
            DefaultCalvaTorApplication.getAnalyticsTracker().setCustomVar(1,
                    DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Model.name(), Build.MODEL,
                    1);
            DefaultCalvaTorApplication.getAnalyticsTracker().setCustomVar(2,
                    DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Version.name(), Build.VERSION.RELEASE,
                    1);
            DefaultCalvaTorApplication.getAnalyticsTracker().setCustomVar(3,
                    DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Release.name(),
                    String.valueOf(DefaultCalvaTorApplication.getVersionCode()), 1);
            // Slot 4 is set only when sharedPreferences exists; a null or empty theme is reported
            // as "Default". Slots 1 to 3 pass 1 as the last argument, and slot 4 passes 2.
            if (DefaultCalvaTorApplication.sharedPreferences != null) {
                String themeName = DefaultCalvaTorApplication.sharedPreferences.getString(
                        "theme", "");
                if (themeName == null || themeName.length() == 0) {
                    themeName = "Default";
                }
                DefaultCalvaTorApplication.getAnalyticsTracker().setCustomVar(4,
                        DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Theme.name(), themeName,
                        2);
            }

            // Track event
            switch (this.category) {
                // Example: Clicks with label "save" and value 1 records ("Clicks", "Button",
                // "save", 1). Any other category repeats its name as the action, so Theme records
                // ("Theme", "Theme", label, value).
                case Clicks:
                    DefaultCalvaTorApplication.getAnalyticsTracker().trackEvent(this.category.name(),
                            "Button", eventLabel, eventValue);
                    break;
                default:
                    DefaultCalvaTorApplication.getAnalyticsTracker().trackEvent(this.category.name(),
                            this.category.name(), eventLabel, eventValue);
                    break;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
