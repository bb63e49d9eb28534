/*
 * Dialog-styled activity that starts a manual sync. It picks the auth method named in the
 * "authMethod" preference or, when none is named, the configured default. If that method's account
 * state has "a" set and no sync is active, a progress dialog is shown and a CalvaTorSyncThread
 * runs the sync; the tidy-up work finishes this activity. In every other case an error dialog
 * appears, and closing it finishes the activity.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.Utilities;

import java.util.Iterator;

public class CalvaTorSyncNow extends Activity {

	static final String logTag = CalvaTorSyncNow.class.getSimpleName();
	/**
	 * Passed to the ChromeSyncHandler, which receives the sync's completion.
	 */
	private SyncProgressDialog progressDialog;
	private Thread syncThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.application = (CalvaTorApplication) getApplication();
		
		DefaultCalvaTorApplication.trackPage(getString(2131231350));
		
		Utilities.applyThemeStyle((Context) this, "CalvaTorTheme.", "DialogTranslucentNoTitle");

		boolean success = false;
		// An empty value means "use the default method if configured"; a named method is matched
		// by name alone.
		String prefAuthMethod = CalvaTorApplication.getString2("authMethod");
		for (Iterator i = Utilities.getAuthMethods().iterator(); i.hasNext(); ) {
			IAuthMethod am = (IAuthMethod) i.next();
			if ( 
					(prefAuthMethod.length() == 0 && am.isDefault() && am.isConfigured(this))
					|| 
					prefAuthMethod.length() > 0 && am.getName().equals(prefAuthMethod)
				){
				//you have at least one configured gAuthMethod
				Bundle settings = am.getAccountState(this); 
				// Only a match whose state has "a" set acts and stops the loop; a match without it
				// lets the loop try later methods.
				if (settings.getBoolean("a")){//enabled
					//sync already running?
					if (ChromeSyncHelper.active.get()){
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230974);
						showErrorDialog(2131231110);
						success = true;
					}
					else{
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, this.getString(2131230870, "s"));
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230895);
						progressDialog = new SyncProgressDialog(this);
						progressDialog.setTitle(getString(2131231215)).setMessage("").setIndeterminate(true).show();
						// The same params Bundle, marked with source "user", goes to the handler,
						// the tidy-up work and the thread.
						Bundle params = new Bundle();
						params.putString("source", "user");
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230910);
						ChromeSyncHandler doneCallback = new ChromeSyncHandler(progressDialog, this, params, 2131230734);
						// The thread's workload is the tidy-up step, which finishes this activity
						// through FinishActivityRunnable.
						syncThread = new CalvaTorSyncThread(doneCallback, new ChromeSyncHelperEndSyncTidyUp(params, this, new FinishActivityRunnable(this)), params, this);
						
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230903);
						syncThread.start();

						success = true;
					}
					break;
				}
			}
		}

		// No matching method, or none with "a" set, leads here.
		if (!success){
			showErrorDialog(2131231221);
		}
	}
	
	/**
	 * shows an error dialog that finishes the activity when closed
	 * 
	 * @param messageResourceId
	 */
	private void showErrorDialog(int messageResourceId){
		// Both cancelling and the negative button finish the activity.
		new AlertDialog.Builder(this)
		.setTitle(2131231231)
		.setInverseBackgroundForced(Utilities.getThemeBoolean(this))
		.setIcon(2130837526)
		.setMessage(messageResourceId)
		.setOnCancelListener(new FinishOnCancelListener(this))
		.setNegativeButton(2131231100, new FinishOnClickListener(this))
		.show();
	}
	
	private CalvaTorApplication application;

}
