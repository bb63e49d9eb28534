/*
 * Reports each preference change to analytics under a group key, then forwards it to an optional
 * settings listener. For group "display" and preference key "theme", true gives
 * "/settings/display/theme/true" and the String "dark" gives "/settings/display/theme/dark".
 * Values that are neither Boolean nor String are forwarded without tracking.
 */
package com.h.calvator.util;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.settings.AbstractSetting$OnPreferenceChangedListener;

final class SettingPreferenceListener implements OnPreferenceChangeListener {

    private final AbstractSetting$OnPreferenceChangedListener listener;
    private final Preference preference;
    private final String key;
    
    SettingPreferenceListener(final String key, final Preference preference, final AbstractSetting$OnPreferenceChangedListener listener) {
        this.key = key;
        this.preference = preference;
        this.listener = listener;
    }
    
    /**
     * The tracked key is read from the preference stored at construction, not from the one passed
     * in here. The passed-in preference is what the settings listener receives, and returning true
     * always accepts the change.
     */
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        if (newValue instanceof Boolean) {
            Boolean b = ((Boolean) newValue).booleanValue();
            DefaultCalvaTorApplication.trackClick((new StringBuilder()).append("/settings/").append(key).append("/").append(this.preference.getKey())
                            .append(b ? "/true" : "/false").toString());
        } else {
            if (newValue instanceof String) {
                final String s = (String) newValue;
                DefaultCalvaTorApplication.trackClick((new StringBuilder())
                    .append("/settings/").append(key).append("/")
                    .append(this.preference.getKey()).append("/").append(s).toString());
            }
        }
        if (listener != null)
            listener.onPreferenceChanged(preference, newValue);
        return true;
    }
}
