package com.calvator;

import android.os.AsyncTask;

// Passes the tracking id and the application context to the analytics tracker in the background
final class BackgroundSendUsageTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected final Void doInBackground(final Void... params) {
        return sendUsageData();
    }

    /**
     * Runs off the UI thread. Any exception from the tracker is dropped, so a failed usage send
     * never reaches the app.
     */
    private static Void sendUsageData() {
        try {
            DefaultCalvaTorApplication.analyticsTracker.startNewSession(DefaultCalvaTorApplication.getAnalyticsUid(DefaultCalvaTorApplication.appContext),
                    DefaultCalvaTorApplication.appContext);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }
}
