package com.calvator.settings;

import android.preference.Preference;

/** Callback for a changed preference. */
public interface AbstractSetting$OnPreferenceChangedListener {

    /**
     * Action when value changed.
     *
     * @param p preference
     * @param newValue object
     */
    void onPreferenceChanged(Preference p, Object newValue);

}
