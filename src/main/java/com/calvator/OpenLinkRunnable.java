/*
 * Opens the linkUrl string resource in an external app through an ACTION_VIEW intent. The
 * pageOpenLink page view is recorded before the launch.
 */
package com.calvator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

// Opens a link external to the app
final class OpenLinkRunnable implements Runnable {
    private MarksItemClickListener host;

    OpenLinkRunnable(MarksItemClickListener host) {
        this.host = host;
    }

    public final void run() {
        DefaultCalvaTorApplication.trackPage(host.marks
                .getString(R.string.pageOpenLink));

        final Uri link = Uri.parse(host.marks.getString(R.string.linkUrl));
        try {
            // If no app handles the intent, ActivityNotFoundException is caught and only logged,
            // so the user sees nothing. The page view has already been recorded by then.
            host.marks.startActivity(new Intent(Intent.ACTION_VIEW, link));
        } catch (ActivityNotFoundException e) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractCalvaTor.TAG,
                        host.marks.getString(R.string.lBrowserExceptionTemplate, e.getMessage()));
            }
        }
    }
}
