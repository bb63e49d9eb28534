/*
 * Base preference screen that subclasses configure through IAbstractSetting hooks. onCreate
 * applies the app theme, loads the preference XML when the resource id is positive, and sets the
 * title. Helper methods attach click and change listeners to preferences looked up by key, and
 * each returns the preference so callers can cast and configure it. A subclass may keep a
 * background task in loadTask for onDestroy to cancel. addListener keeps a list of change
 * listeners per key, and the summary helpers rebuild a preference's summary from a fixed prefix
 * plus its current value.
 */
package com.calvator.settings;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CancellableAsyncTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base settings layout and behaviour.
 */
public abstract class AbstractSetting extends PreferenceActivity implements IAbstractSetting {

    /** dbg. */
    private static String TAG = AbstractSetting.class.getSimpleName();
    /** background worker. */
    protected CancellableAsyncTask loadTask;
    /** map of listeners. */
    private Map listeners = new HashMap();

    /**
     * Lifecycle destroy.
     */
    @Override
    protected void onDestroy() {

        // cancel running processes
        if (this.isFinishing() && loadTask != null) {
            // The task is cancelled only when the activity is finishing. A destroy without
            // finishing, such as a configuration change, leaves it running.
            loadTask.cancelTask();
        }

        super.onDestroy();
    }

    /**
     * Bind click listener.
     *
     * @param key string
     * @return p new
     */
	protected final Preference bindClickListener(String key) {
        // findPreference returns null for a key that is not in the loaded hierarchy, and the next
        // line would then throw NullPointerException. The key must exist in the XML from
        // getPreferenceXmlRes.
        final Preference p = findPreference(key);
        p.setOnPreferenceClickListener(new SettingClickListener(this, p));
        return p;
    }

    /**
     * Bind listener to a key.
     *
     * @param key string
     * @param listener new
     * @return p new
     */
    protected final Preference bindChangeListenerByKey(String key,
            AbstractSetting$OnPreferenceChangedListener listener) {
        final Preference p = findPreference(key);
        // Delegates so that key-based and object-based binding share one setup. A null listener is
        // passed on to SettingChangeListener as it is.
        return bindChangeListener(p, listener);
    }

    /**
     * Bind listener.
     *
     * @param p key
     * @param listener new
     * @return p new
     */
    protected final Preference bindChangeListener(final Preference p,
            AbstractSetting$OnPreferenceChangedListener listener) {
        // A Preference holds a single OnPreferenceChangeListener, so this replaces any listener
        // set earlier.
        p.setOnPreferenceChangeListener(new SettingChangeListener(this, p, listener));
        return p;
    }

    /**
     * Lifecycle: refresh UI.
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultCalvaTorApplication.applyThemeOnContext(this);
        // A cache colour hint of 0 (transparent) stops the list from painting a solid background
        // while scrolling, so the theme applied above shows through.
        getListView().setCacheColorHint(0);
        // A subclass that returns 0 or a negative id skips XML loading and gets an empty screen.
        if (getPreferenceXmlRes() > 0) {
            addPreferencesFromResource(getPreferenceXmlRes());
        }
        setTitle(getTitleRes());
    }

    /**
     * Apply new listener.
     *
     * @param key name
     * @param listener new
     */
    protected final void addListener(String key, Preference.OnPreferenceChangeListener listener) {
        // The first listener for a key creates its list and later ones are appended. A key can
        // therefore hold several listeners, duplicates included, in the order they were added.
        if (listeners.containsKey(key)) {
            Collection listenerCollection = (Collection) listeners.get(key);
            listenerCollection.add(listener);
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "amended listener for " + key);
            }
        } else {
            Collection listenerCollection = new ArrayList();
            listenerCollection.add(listener);
            listeners.put(key, listenerCollection);
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "added listener for " + key);
            }
        }
    }

    /**
     * Amend text.
     *
     * @param preference new
     */
    protected final void updateTextSummary(EditTextPreference preference) {
        // Concatenates the string with resource id 2131231628 and the preference_summary_value
        // format filled with the current text.
        preference.setSummary(getString(2131231628)
                + getString(R.string.preference_summary_value, preference.getText()));
    }

    /**
     * Amend text.
     *
     * @param preference new
     * @param updateValue new
     */
    protected final void updateTextSummaryWithValue(
            EditTextPreference preference, CharSequence updateValue) {
        // Same layout as updateTextSummary, but it uses a value from the caller instead of the
        // stored text.
        preference.setSummary(getString(2131231628)
                + getString(R.string.preference_summary_value, updateValue));
    }

    /**
     * Amend preference summary.
     *
     * @param preference new
     */
    protected final void updateListSummary(
            ListPreference preference) {
        // Searches entryValues linearly for the stored value, and the entry at the matching index
        // supplies the summary. Entries and values must be parallel. Example: values {a,b,c} with
        // b stored match at i=1, so entries[1] is shown. If nothing matches, or the stored value
        // is null, the summary is left unchanged.
        for (int i = 0; i < preference.getEntryValues().length; i++) {
            CharSequence value = preference.getEntryValues()[i];
            if (value.toString().equals(preference.getValue())) {
                CharSequence entry = preference.getEntries()[i];
                preference.setSummary(getString(2131231627)
                        + getString(R.string.preference_summary_value, entry));
                break;
            }
        }
    }



}
