/*
 * Resets the app's stored data in the background, then relaunches the app. A progress dialog is
 * shown first, the worker rebuilds the database and clears shared preferences, and onPostExecute
 * dismisses the dialog, schedules the launch intent and exits the process. Cancellation is tracked
 * both by isCancelled() and by the flag set in onCancelled, and the worker checks both before each
 * stage. All screen and database access goes through the owner's advanced settings.
 */
package com.calvator.settings;

import android.util.Log;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CancellableAsyncTask;

import java.util.Map;

final class ResetDatabaseTask extends CancellableAsyncTask {
	private ProgressDialog progressDialog;
	private StartTaskClickListener owner;
	/**
	 * Set by onCancelled and checked alongside isCancelled() between the database and preference
	 * stages.
	 */
	private boolean cancelled = false;

	ResetDatabaseTask(StartTaskClickListener owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground() {
		return resetDatabase();
	}

	@Override
	protected final void onPostExecute(Object o) {
        if (progressDialog != null) {
        	try {
        		progressDialog.dismiss();
        	} catch (Exception e) {}
            progressDialog = null;
        }

    	isCancelled();

    	Intent i = owner.advanced.getApplication().getPackageManager()
    	.getLaunchIntentForPackage(owner.advanced.getPackageName());



    	AlarmManager alarmManager = (AlarmManager) owner.advanced.getHostActivity().getSystemService(Context.ALARM_SERVICE);
   	 	PendingIntent pendingIntent = PendingIntent.getActivity(owner.advanced.getHostActivity().getBaseContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
   	 	// The launch intent fires once, about 1000 ms from now, after System.exit below has ended
   	 	// the process.
   	 	alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

   	 	System.exit(0);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(owner.advanced.getHostActivity(), "", owner.advanced.getString(R.string.resetting_database), true);
		DefaultCalvaTorApplication.trackClick("/settings/resetToDefaultPref");
	}

	@Override
	protected final void onCancelled() {
    	cancelled = true;
        if (progressDialog != null) {
        	try {
        		progressDialog.dismiss();
        	} catch (Exception e) {}
            progressDialog = null;
        }
	}

	private Void resetDatabase() {
		if (isCancelled() || cancelled) return null;
		boolean isError0 = true;
		{
			SQLiteDatabase db = null;
			try {
				SQLiteOpenHelper databaseHelper = owner.advanced.getDatabaseHelper(owner.advanced.getHostActivity());
				db = databaseHelper.getWritableDatabase();
	            // The helper's upgrade path from 0 to 21 runs inside one transaction, and version
	            // 21 is stored in that same transaction.
	            db.setVersion(1);
	            db.beginTransaction();
				databaseHelper.onUpgrade(db, 0, 21);
	            db.setVersion(21);
	            db.setTransactionSuccessful();
	            db.endTransaction();
	            // VACUUM runs only after endTransaction, because SQLite refuses VACUUM inside a
	            // transaction.
	            db.execSQL("vacuum");
				db.close();
				isError0 = false;
			} catch (Exception e) {
	   	    	// Any failure in the rebuild is logged and the handle is closed if it was opened.
	   	    	// The "calvator.db" file is then deleted, and isError0 stays true.
	   	    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsAdvanced.TAG, e.getMessage(), e);
	   	    	try {
	   	    		if (db != null) {db.close();}
	   	    	} catch (Exception e2)	{
	   	   	    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsAdvanced.TAG, e2.getMessage(), e2);
	   	    	}

				// On any failure the whole "calvator.db" file is deleted.
				owner.advanced.getHostActivity().deleteDatabase("calvator.db");
			}
		}

    	if (!isCancelled() && !cancelled) {
    		boolean isError1 = isError0;
	   	    if (!isError1) {
	   	    	// This runs only after a successful rebuild. In SettingsAdvanced, this call
	   	    	// deletes the selected local browser's bookmarks when local sync is on, and its
	   	    	// return value is ignored.
	   	    	owner.advanced.getTitleText(owner.advanced.getHostActivity());
	   	    }
    	}

		if (isCancelled() || cancelled) return null;
	    SharedPreferences p = (SharedPreferences)DefaultCalvaTorApplication.getService(SharedPreferences.class);
	    SharedPreferences.Editor editor = p.edit();
	    Map<String,?> keys = p.getAll();
	    // Each key is removed unless it equals one of getExtraTableNames(). For example, with
	    // preserved names [keep] and keys keep and other, only other is removed.
	    for (String key :keys.keySet()) {
	    	boolean clear = true;
	    	for (String tag :owner.advanced.getExtraTableNames()) {
	    		if (key.equals(tag)) {
	    	     	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsAdvanced.TAG, key);//Skipping
	    			clear = false;
	    		}
	    	}
	    	if (clear) {
	    	 	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsAdvanced.TAG, key);//Removing
	    		editor.remove(key);
	    	}
	    }
		// The version entry is written after the loop, so it is present even though every
		// unpreserved key was just cleared.
		editor.putInt("version", -2);
		// commit writes synchronously, which matters because onPostExecute exits the process soon
		// after.
		editor.commit();

		return null;
	}
}
