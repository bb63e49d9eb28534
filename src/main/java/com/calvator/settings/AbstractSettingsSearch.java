/*
 * Search settings screen: after the base class loads the preferences, the enableGlobalSearchPref
 * entry gets a GlobalSearchClickListener that is given this activity.
 */
package com.calvator.settings;

import android.os.Bundle;

/**
 * Search settings.
 */
public abstract class AbstractSettingsSearch extends AbstractSetting implements IAbstractSetting {

    /** dbg. */
    @SuppressWarnings("unused")
    private static String TAG = AbstractSettingsSearch.class.getSimpleName();

    /**
     * Lifecycle: refresh UI.
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findPreference("enableGlobalSearchPref").setOnPreferenceClickListener(new GlobalSearchClickListener(this));

    }


}
