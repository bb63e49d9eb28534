/*
 * Starts an ExportBookmarksTask whenever the preference value changes. A non-empty new value
 * starts it with search false, which runs the provider deletion. A null or empty value starts it
 * with search true, which runs the location check.
 */
package com.h.calvator.util.impl;

import static android.util.Log.DEBUG;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;

final class ExportPathChangeListener implements AbstractSetting$OnPreferenceChangedListener {

    @SuppressWarnings("unused")
    private StockBrowserEclair browser;

    private PreferenceActivity activity;

    ExportPathChangeListener(StockBrowserEclair browser, PreferenceActivity activity) {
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
        // The new value must be a CharSequence; any other type fails the cast.
        CharSequence charSequence = (CharSequence) newValue;
        if (charSequence != null && charSequence.toString().length() > 0) {
            new ExportBookmarksTask(browser, activity, false).execute(new Void[] {});
        } else {
            new ExportBookmarksTask(browser, activity, true).execute(new Void[] {});
        }
    }
}
