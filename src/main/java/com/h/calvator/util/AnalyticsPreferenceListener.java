/*
 * Reports each preference change to analytics as a click path, then hands the change on to an
 * optional settings listener. A Boolean value gives "/settings/<key>/true" or
 * "/settings/<key>/false", and a String value gives "/settings/<key>/<value>". The key comes from
 * the preference given to the constructor. Values of any other type are not tracked but are still
 * forwarded.
 */
package com.h.calvator.util;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;

final class AnalyticsPreferenceListener implements OnPreferenceChangeListener {

    private final AbstractSetting$OnPreferenceChangedListener listener;
    private final Preference preference;
    
    AnalyticsPreferenceListener(final Preference preference, final AbstractSetting$OnPreferenceChangedListener listener) {
        this.preference = preference;
        this.listener = listener;
    }
    
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        if (newValue instanceof Boolean) {
            Boolean b = ((Boolean) newValue).booleanValue();
            if (b)
                DefaultCalvaTorApplication.trackClick((new StringBuilder()).append("/settings/").append(this.preference.getKey()).append("/true").toString());
            else
                DefaultCalvaTorApplication.trackClick((new StringBuilder()).append("/settings/").append(this.preference.getKey()).append("/false").toString());
        } else {
            if (newValue instanceof String) {
                final String s = (String) newValue;
                DefaultCalvaTorApplication.trackClick((new StringBuilder()).append("/settings/").append(this.preference.getKey()).append("/").append(s).toString());
            }
        }
        if (listener != null)
            listener.onPreferenceChanged(preference, newValue);
        // Returning true lets the preference store the new value in every case, so this listener
        // never vetoes a change.
        return true;
    }
}
