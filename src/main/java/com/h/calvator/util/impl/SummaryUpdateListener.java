/*
 * Rewrites a preference's summary whenever its value changes, inserting the new value into the
 * directory_summary format string. It updates the preference passed to the callback, not a stored
 * one, so one instance can serve any preference it is registered on.
 */
package com.h.calvator.util.impl;

import static android.util.Log.DEBUG;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;

final class SummaryUpdateListener implements AbstractSetting$OnPreferenceChangedListener {
    @SuppressWarnings("unused")
    private StockBrowserEclair browser;

    private PreferenceActivity activity;

    SummaryUpdateListener(StockBrowserEclair browser, PreferenceActivity activity) {
        super();
        this.browser = browser;
        this.activity = activity;
    }

    @Override
    public final void onPreferenceChanged(final Preference preference,
            final Object newValue) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, StockBrowserEclair.logTag,
                    activity.getString(R.string.task_export_bookmarks_begin));
        }
        // The new value must be a String; it becomes the format argument of getString.
        preference.setSummary(
                activity.getString(R.string.directory_summary,
                        (String) newValue));
    }
}
