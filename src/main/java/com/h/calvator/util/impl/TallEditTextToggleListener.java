/*
 * Enables or disables a stored tall text preference when a boolean preference changes. A true
 * value disables the text field and false enables it, so the text can be edited only while the
 * switch is off.
 */
package com.h.calvator.util.impl;

import static android.util.Log.DEBUG;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.EditTextPreferenceTall;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;

final class TallEditTextToggleListener implements AbstractSetting$OnPreferenceChangedListener {
    @SuppressWarnings("unused")
    private StockBrowserEclair browser;

    private PreferenceActivity activity;

    private EditTextPreferenceTall textPreference;

    TallEditTextToggleListener(StockBrowserEclair browser,
            PreferenceActivity activity, EditTextPreferenceTall textPreference) {
        super();
        this.browser = browser;
        this.activity = activity;
        this.textPreference = textPreference;
    }

    @Override
    public final void onPreferenceChanged(final Preference preference,
            final Object newValue) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, StockBrowserEclair.logTag,
                    activity.getString(R.string.task_export_bookmarks_begin));
        }
        // newValue must be a Boolean, since it is cast and unboxed; the changed preference
        // argument is not used, and only the stored textPreference is updated.
        if ((Boolean) newValue) {
            textPreference.setEnabled(false);
        } else {
            textPreference.setEnabled(true);

        }
    }
}
