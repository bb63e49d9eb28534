/*
 * Builds the advanced settings screen on top of AbstractSetting. onCreate binds the fixed
 * preferences: auth, file logging, sync server, HTTP client and reset. Only when logging is
 * enabled in a debug build does it append action entries to the "tweaks" group. Subclasses supply
 * the host activity, database helper, table names and reset behaviour through abstract methods.
 * setupDebugging logs diagnostics and then calls dumpDatabase, which logs every row of each table
 * from getDumpTableNames, ordered by _ID, one log line per row.
 */
package com.calvator.settings;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.BaseColumns;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.ListPreferenceWithSummary;
import com.h.calvator.util.CalvaTorSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Advanced (dbg/tweaks).
 */
public abstract class AbstractSettingsAdvanced extends AbstractSetting implements IAbstractSetting {

    /** dbg. */
    protected static String TAG = AbstractSettingsAdvanced.class.getSimpleName();

    /**
     * Lifecycle: refresh UI.
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run first, because it loads the preference XML that every lookup
        // below depends on.
        super.onCreate(savedInstanceState);

        // Both flags are required. A release build with logging switched on still hides the
        // development server entries and the tweak entries.
        boolean isDebuggingEnabled = DefaultCalvaTorApplication.loggingEnabled
                && DefaultCalvaTorApplication.debugBuild;

        // prefs
        // ---------------------------------------------------------------------------------------
        
        bindChangeListenerByKey("noOptimalAuth", null);
        
        // debugging
        // ---------------------------------------------------------------------------------------
        final CheckBoxPreference debuggingPref = (CheckBoxPreference) bindClickListener("debuggingPref");
        // The initial check state comes from the live file-logging state.
        debuggingPref.setChecked(DefaultCalvaTorApplication.isFileLogging());
        // bindClickListener attached only a click listener, so the change handling is added here
        // separately.
        debuggingPref.setOnPreferenceChangeListener(new DebuggingPreferenceChangeListener(this));
        
        // Server Endpoints
        // ---------------------------------------------------------------------------------------
        final ListPreferenceWithSummary syncServerPref = (ListPreferenceWithSummary) bindChangeListenerByKey(
                "syncServer", null);
        // Entries, summaries and values come from three parallel arrays, where index i in each
        // describes the same server.
        syncServerPref.setEntries(getResources().getTextArray(R.array.sync_server_entries));
        syncServerPref.setEntriesSummary(getResources().getTextArray(R.array.sync_server_summaries));
        syncServerPref.setEntryValues(getResources().getTextArray(R.array.sync_server_values));
        // disable development only entries if not debugging
        if (!isDebuggingEnabled) {
            // The disabled array runs parallel to the entries. Each item goes through
            // Boolean.parseBoolean, so only "true" (in any case) disables an entry, and any other
            // text leaves it enabled. Example: {"false","true"} disables only the second server.
            CharSequence[] disabled = getResources().getTextArray(R.array.sync_server_entries_disabled);
            boolean[] entriesDisabledList = new boolean[disabled.length];
            for (int i = 0; i < disabled.length; i++) {
                entriesDisabledList[i] = Boolean.parseBoolean(disabled[i].toString());
            }
            syncServerPref.setEntriesDisabled(entriesDisabledList);
        }

        // Http Client
        // ---------------------------------------------------------------------------------------
        ListPreferenceWithSummary gHttpClientpref = (ListPreferenceWithSummary) bindChangeListenerByKey(
                "httpClient", new GenericHttpClientChangeListener(this));
        // Filled the same way as the sync server list, but no entries are ever disabled.
        gHttpClientpref.setEntries(getResources().getTextArray(R.array.http_client_entries));
        gHttpClientpref.setEntriesSummary(getResources().getTextArray(R.array.http_client_summaries));
        gHttpClientpref.setEntryValues(getResources().getTextArray(R.array.http_client_values));

        // Reset
        // ---------------------------------------------------------------------------------------
        bindClickListener("resetToDefaultPref").setOnPreferenceClickListener(
                new StartTaskClickListener(this));

        
        if (isDebuggingEnabled) {

            // The XML must contain a PreferenceGroup keyed "tweaks", or the addPreference calls
            // below throw NullPointerException.
            final PreferenceGroup tweakGroup = (PreferenceGroup) findPreference("tweaks");

            // dump db (dbg)
            final Preference dump = new Preference(this);
            dump.setTitle("dump db");
            // Non-persistent, so tapping these action entries never writes a value to shared
            // preferences.
            dump.setPersistent(false);
            dump.setOnPreferenceClickListener(new RefreshClickListener(this));
            tweakGroup.addPreference(dump);

            // show DbgPrefs
            final Preference setDes = new Preference(this);
            setDes.setTitle("display prefs");
            setDes.setPersistent(false);
            setDes.setOnPreferenceClickListener(new PreferenceClickActionListener(this));
            tweakGroup.addPreference(setDes);

            // enumerate current prefs
            CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(this, TAG);
            // The entries and the values are both the current preference keys, so the value
            // delivered to the change listener is the key to remove.
            final ListPreference dbgPrefRemovePref = new ListPreference(this);
            dbgPrefRemovePref.setTitle("remove pref");
            dbgPrefRemovePref.setPersistent(false);
            dbgPrefRemovePref.setOnPreferenceChangeListener(
                    new SyncClientPreferenceChangeListener(this, prefs, dbgPrefRemovePref));
            final List<CharSequence> entries = new ArrayList<CharSequence>();
            Map<String, ?> entriesCollection = prefs.getAll();
            // The list is built once, when the screen is created. A null or empty map leaves both
            // arrays empty.
            if (entriesCollection != null && entriesCollection.size() > 0) {
                for (String entry : entriesCollection.keySet()) {
                    entries.add(entry);
                }
            }
            dbgPrefRemovePref.setEntries(entries.toArray(new CharSequence[entries.size()]));
            dbgPrefRemovePref.setEntryValues(entries.toArray(new CharSequence[entries.size()]));
            tweakGroup.addPreference(dbgPrefRemovePref);

            // reset db and repopulate, only offered when the test utilities class is present
            try {
                // Class.forName throws when the class cannot be loaded. The catch below then logs
                // the message and the entry is not added.
                Class testUtilsClass = Class.forName("com.h.calvator.test.util.TestUtils");
                Preference resetDb = new Preference(this);
                resetDb.setTitle("reset db & add default data");
                resetDb.setPersistent(false);
                resetDb.setOnPreferenceClickListener(
                        new ResetPrefsClickListener(this, testUtilsClass));
                tweakGroup.addPreference(resetDb);
            } catch (Exception e) {
                // Any exception in this block is caught the same way, so a failure only skips the
                // reset entry.
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.getMessage());
            }

        }
    }
    /** Replace in subclass, */
    @Override
    public abstract Activity getHostActivity();

    /** Replace in subclass, */
    protected abstract String[] getDumpTableNames();

    /** Replace in subclass, */
    protected abstract String[] getExtraTableNames();
    /** Replace in subclass, */
    protected abstract void resetToDefaults(Context context);
    /** Replace in subclass, */
    protected abstract CharSequence getTitleText(Context context);
    /** Replace in subclass, */
    protected abstract SQLiteOpenHelper getDatabaseHelper(Context context);

    /**
     * Runs once file logging has been switched on: writes the device details and the database
     * into the new log, where a bug report can read them.
     *
     * @param activity host
     */
    final void setupDebugging(Activity activity) {
        // Only the diagnostics line depends on the logging flag; the database dump below runs
        // either way.
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, DefaultCalvaTorApplication.buildDiagnosticsInfo());
        }
        dumpDatabase();
    }

    /** handler method. */
    protected final void dumpDatabase() {
        // One builder is reused for every row and cleared with setLength(0) before each one.
        final StringBuilder builder = new StringBuilder();
        SQLiteOpenHelper helper = getDatabaseHelper(getHostActivity());
        try {
            // getWritableDatabase may create or upgrade the database. If it cannot open it, it
            // throws SQLiteException, which the outer catch logs.
            final SQLiteDatabase db = helper.getWritableDatabase();
            try {
            try {
                // If any of these getters throws, only the version is logged.
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, db.getPath() + ", "
                        + db.getVersion() + ", " + db.getPageSize() + ", " + db.getMaximumSize());
            } catch (Exception e) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, db.getVersion());
            }

            for (final String tableName : getDumpTableNames()) {

                // Null columns selects every column. Rows are ordered by _ID, so each dumped table
                // needs an _id column; otherwise query throws SQLiteException, which ends the
                // whole dump through the outer catch.
                final Cursor cursor = db.query(tableName, null, null, null, null, null, BaseColumns._ID);
                try {
                if (cursor == null) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
                            tableName.toUpperCase() + ": <empty>");
                } else {
                    // On an empty table, isAfterLast is already true, so the loop logs nothing for
                    // it.
                    cursor.moveToFirst();
                    final String[] columns = cursor.getColumnNames();
                    final int columnCount = columns.length;

                    while (!cursor.isAfterLast() && !cursor.isClosed()) {
                        builder.setLength(0);
                        // Example: for row 0 of table bookmark with columns _id and name, the line
                        // reads "BOOKMARK:0 _id=1,name=foo".
                        builder.append(tableName.toUpperCase() + ":" + cursor.getPosition() + " ");

                        for (int i = 0; i < columnCount; i++) {
                            builder.append(columns[i] + "=");
                            try {
                                // getString throws SQLiteException on a blob column, so such a
                                // value prints as <unprintable>. A null value prints as null.
                                builder.append(cursor.getString(i));
                            } catch (SQLiteException e) {
                                builder.append("<unprintable>");
                            }

                            if (i < columnCount - 1) {
                                builder.append(",");
                            }
                        }
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, builder.toString());
                        try {
                            // If moving fails, the cursor is closed, so the isClosed check ends
                            // the loop.
                            cursor.moveToNext();
                        } catch (Exception e) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.getMessage());
                            cursor.close();
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
            }
            } finally {
                // Runs whether or not the table loop threw, so the database is closed on every
                // path.
                db.close();
            }
        } catch (final SQLiteException e) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.toString());
        }
    }


}
