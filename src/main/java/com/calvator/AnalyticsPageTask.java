/*
 * Records one page view off the UI thread. It sets the same four custom variables as
 * AnalyticsEventTask (model, OS release, version code, theme) before calling trackPageView with
 * the page given to the constructor. Exceptions are caught and dropped, and the task always
 * returns null.
 */
package com.calvator;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

// GA page view tracker
final class AnalyticsPageTask extends AsyncTask<Void, Void, Void> {
    private final String page;

    AnalyticsPageTask(final String page) {
        super();
        this.page = page;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return sendPageView();
    }

    private Void sendPageView() {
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
            // A null or empty theme preference is sent as "Default"; the slot is skipped entirely
            // when sharedPreferences is null.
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

            // Track page view
            DefaultCalvaTorApplication.getAnalyticsTracker().trackPageView(this.page);
            // This debug log sits inside the try block after trackPageView, so a failing tracker
            // call skips the log as well.
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, DefaultCalvaTorApplication.tag,
                        "analytics page:" + this.page);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
