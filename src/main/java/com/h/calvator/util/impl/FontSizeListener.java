/*
 * Keeps a list preference's summary and a dependent preference in step with a newly chosen value.
 * Each change rewrites the summary through the font_size_summary format. It enables the stored
 * preference only when the value equals "small" and disables it for every other value.
 */
package com.h.calvator.util.impl;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calvator.R;
import com.calvator.pres.ListPreferenceWithSummary;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;
import com.h.calvator.util.PreferencesUtils;

final class FontSizeListener implements AbstractSetting$OnPreferenceChangedListener {
    @SuppressWarnings("unused")
    private StockBrowserHoneycomb browser;

    private PreferenceActivity activity;

    private ListPreferenceWithSummary summary;

    private Preference preference;

    FontSizeListener(StockBrowserHoneycomb browser, PreferenceActivity activity,
            ListPreferenceWithSummary summary, Preference preference) {
        super();
        this.browser = browser;
        this.activity = activity;
        this.summary = summary;
        this.preference = preference;
    }

    @Override
    public final void onPreferenceChanged(final Preference preference,
            final Object newValue) {
        PreferencesUtils.setSummaryFromValue(activity, R.string.font_size_summary,
                summary,  (CharSequence) newValue);
        // The comparison uses the value's own equals, so a String value matches only when it is
        // exactly "small".
        CharSequence value = (CharSequence) newValue;
        // The parameter named preference hides the field, so this.preference is needed to reach
        // the stored one; the field may be null, and the summary is still updated in that case.
        if (this.preference != null) {
            if (value.equals("small")) {
                this.preference.setEnabled(true);
            } else {
                this.preference.setEnabled(false);
            }
        }
    }
}
