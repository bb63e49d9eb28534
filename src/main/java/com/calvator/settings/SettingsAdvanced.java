/*
 * Supplies the advanced settings screen's resources and the hooks it overrides for a reset: the
 * database helper, the table names to dump, the preference keys to keep, and cleanup of local
 * browser data. resetToDefaults dumps the database and resets the sync state of each suitable
 * local browser. getTitleText wipes the bookmarks of the chosen local browser when local sync is
 * enabled.
 */
package com.calvator.settings;

import android.util.Log;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.provider.Schema;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.ILocalBrowser;
import com.h.calvator.util.Utilities2;

import java.util.List;

public class SettingsAdvanced extends AbstractSettingsAdvanced {

	private static String TAG4 = SettingsAdvanced.class.getSimpleName();

	@Override
	public final int getPreferenceXmlRes() {
		return R.xml.advanced_preferences;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_advanced;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	@Override
	protected final SQLiteOpenHelper getDatabaseHelper(Context context) {
		// Each call returns a new helper; ResetDatabaseTask opens and closes its own database
		// through it.
		return new DatabaseHelper(context);
	}

	@Override
	protected final void resetToDefaults(Context context)
	{
		dumpDatabase();

	    for (ILocalBrowser b : (List<ILocalBrowser>) Utilities2.getBrowsers()) {
	    	if (b.isSuitable(context)) {
		    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG4, b.getPackageName() + " is suitable:");
		    	b.resetSyncState(this);
	    	} else {
		    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG4, b.getPackageName() + " failed suitability");
	    	}
	    }
	}

	@Override
	protected final String [] getDumpTableNames() {
		return Schema.tableNames;
	}

	@Override
	protected final String [] getExtraTableNames() {
		// These are the keys ResetDatabaseTask keeps when it clears shared preferences.
		return CalvaTorApplication.preservedKeys;
	}

	@Override
	protected final CharSequence getTitleText(Context context) {
		CalvaTorSharedPreferences preferences = new CalvaTorSharedPreferences(this, TAG4);
		boolean localSyncPref = preferences.getBoolean("syncLocalBookmarksPref", false);
		// Returns at once when local sync is off. Every path returns null, so callers never get
		// title text from this method.
		if (!localSyncPref) return null;

		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG4, "localsync is currently enabled - removing all data");


	    String localsyncPref =  preferences.getString("syncLocalBookmarksClientPref", "");
	    for (ILocalBrowser b : (List<ILocalBrowser>) Utilities2.getBrowsers()) {
	    	// Only the browser whose package name equals the stored client preference is touched;
	    	// every other browser in the list is skipped.
	    	if (b.getPackageName().equals(localsyncPref)) {
		    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG4, b.getPackageName() + " found");

		    	try {
			    	boolean verify = b.isSupported(context);
			    	if (verify) {
			    		b.deleteAllBookmarks(context);
			        } else {
				    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG4, b.getPackageName() + " failed verify");
			        }
			    	// When no exception occurs, the loop ends at the first match whether or not
			    	// the browser was supported. An exception is logged, and the loop carries on
			    	// to later entries.
			    	return null;
		    	} catch (Exception e) {
			   	    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG4, e.getMessage(), e);
		    	}
	    	}
	    }

	    return null;
	}

}
