/*
 * Builds the application settings screen. onCreate wires the favicon, back-behaviour and
 * last-folder toggles, fills the sort-order and theme lists from resource arrays, and shows their
 * summaries. It then starts a LoadFoldersTask and keeps it in loadTask so that
 * AbstractSetting.onDestroy can cancel it. Tapping the home folder entry hands off to
 * FolderPickerClickListener. A result with request code 31 and RESULT_OK either stores or removes
 * home__id and starts a fresh LoadFoldersTask.
 */
package com.calvator.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.ListPreferenceWithSummary;
import com.h.calvator.util.PreferencesUtils;

/**
 * Settings associated with application specific tweaks.
 */

public abstract class AbstractSettingsApp extends AbstractSetting implements IAbstractSetting {

    /** app. */
    private DefaultCalvaTorApplication app;

    /** dbg. */
    protected static String TAG = AbstractSettingsApp.class.getSimpleName();

    /**
     * Lifecycle: refresh UI.
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base class loads the preference XML that the lookups below
        // need.
        super.onCreate(savedInstanceState);
        // The application class must be DefaultCalvaTorApplication, or this cast throws
        // ClassCastException.
        this.app = (DefaultCalvaTorApplication) getApplication();

        // prefs
        // ---------------------------------------------------------------------------------------
        // bind favicon preference
        bindChangeListenerByKey("faviconsPref", null);

        // sortby prefs
        // ---------------------------------------------------------------------------------------
        final ListPreferenceWithSummary sortByPreference = (ListPreferenceWithSummary) findPreference("sortOrder");
        // Entries and summaries come from typed arrays, while values come from a text array. All
        // three must line up index for index.
        sortByPreference.setEntries(getResources().obtainTypedArray(2131099676));
        sortByPreference.setEntriesSummary(getResources().obtainTypedArray(2131099678));
        sortByPreference.setEntryValues(getResources().getTextArray(2131099677));
        // Shows the current value in the summary before any change listener is attached.
        PreferencesUtils.setSummaryFromValue(getHostActivity(), R.string.sort_order_summary, sortByPreference,
                sortByPreference.getValue());
        sortByPreference.setOnPreferenceChangeListener(new SortOrderChangeListener(this,
                sortByPreference));

        // theme prefs
        // ---------------------------------------------------------------------------------------
        final ListPreferenceWithSummary themePref = (ListPreferenceWithSummary) findPreference("theme");
        themePref.setEntries(getResources().obtainTypedArray(2131099679));
        themePref.setEntriesSummary(getResources().obtainTypedArray(2131099681));
        themePref.setEntryValues(getResources().getTextArray(2131099680));
        themePref.setOnPreferenceChangeListener(new ThemeChangeListener(this));
        PreferencesUtils.setSummaryFromValue(getHostActivity(), R.string.theme_summary, themePref);
        // disable theme preferences on Honeycomb and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            themePref.setEnabled(false);
            // Build.VERSION.SDK is the API level as a string, so parseInt gives the same number as
            // SDK_INT. API 14 and later get the ICS message, and 11 to 13 get the Honeycomb one.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                themePref.setSummary("Themes are currently disabled on ICS. Sorry.");
            } else {
                themePref.setSummary("Themes are currently disabled on Honeycomb. Sorry.");
            }
        }

        // back behaviour
        bindChangeListenerByKey("backExitsAppPref", null);

        // last folder behaviour
        bindChangeListenerByKey("gotoLastFolderViewedPref", null);

        // home folder
        findPreference("home__id").setOnPreferenceClickListener(
                new FolderPickerClickListener(this));

        // load folders
        this.loadTask = new LoadFoldersTask(this).execute(new Void[0]);

    }

    /**
     * Returned from picker.
     *
     * @param requestCode int
     * @param resultCode int
     * @param data intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // handle new home designation
        if (requestCode == 31 && resultCode == RESULT_OK && resultCode == RESULT_OK) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication
                        .Log(Log.DEBUG, TAG, "returning from folder picker");
            }
            // Extras are keyed by the package name plus a one-letter suffix. data must be non-null
            // here, or getStringExtra throws. A missing "_" extra yields -1.
            String id = data.getStringExtra(getPackageName() + "." + "d");
            long _id = data.getLongExtra(getPackageName() + "." + "_", -1L);
            String name = data.getStringExtra(getPackageName() + "." + "n");
            boolean reset = data.getBooleanExtra(getPackageName() + "." + "r",
                    false);
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "returned id:"
                        + id + ",_id:" + _id + ",name:" + name);
            }
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "selected " + id + " " + _id
                        + " " + reset);
            }
            // Reset removes the stored home folder. Otherwise the picked _id is stored, and it is
            // -1 when the extra was missing.
            if (reset) {
                DefaultCalvaTorApplication.removePref("home__id");
            } else {
                DefaultCalvaTorApplication.setLong("home__id", _id);
            }
            // reload folders
            this.loadTask = new LoadFoldersTask(this).execute(new Void[0]);

        } else {
            // Results with any other request code or result code go to the platform handler.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
