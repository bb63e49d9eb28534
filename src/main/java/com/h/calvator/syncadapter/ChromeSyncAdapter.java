/*
 * Runs the app's automatic sync when the Android sync framework calls onPerformSync on its worker
 * thread. The call first checks stored preferences, the account-manager auth method and the shared
 * AbstractChromeSyncHelper.active flag, and if any check fails it only logs. Otherwise it starts a
 * SyncTimeoutThread and a CalvaTorSyncThread, then blocks while polling service.syncing until
 * interruptTimeoutThread, which onSyncCanceled calls, clears it. A finally block interrupts the
 * timeout thread if it is still alive.
 */
package com.h.calvator.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper;
import com.calvator.CalvaTorApplication;
import com.calvator.CalvaTorSyncThread;
import com.calvator.R;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.impl.AuthMethodGoogleAccountManager;

import org.acra.ErrorReporter;

class ChromeSyncAdapter extends AbstractThreadedSyncAdapter {
	
	final String tag = ChromeSyncAdapter.class.getSimpleName();
	
	Thread syncThread;
	final ChromeSyncService service;
	final Context context;
	SyncResult syncResult;
	
	boolean running;
	
	long syncStartTime = 0;

	public ChromeSyncAdapter(ChromeSyncService svc, Context context) {
		// true makes the base class handle initialization requests itself, by marking the account
		// syncable instead of calling onPerformSync.
		super(context, true);
		service = svc;
		
		if (CalvaTorApplication.loggingEnabled)
			CalvaTorApplication.Log(Log.DEBUG, tag, 
					svc.getString(R.string.i_synchelper_constructor));
		
		this.context = context;
	}
	
	final Handler handler = new SyncMessageHandler(this);
	
	/**
	 * Clearing service.syncing before the interrupt lets the polling loop in onPerformSync exit
	 * within about 500 ms. An exception from interrupt is ignored so that cancelling cannot throw.
	 */
	public final void interruptTimeoutThread() {
		service.syncing.set(false);
		if (syncThread != null && syncThread.isAlive()) {
			if (CalvaTorApplication.loggingEnabled)
				CalvaTorApplication.Log(Log.DEBUG, tag, "interrupting timeout thread");
			try { syncThread.interrupt(); } catch (Exception e) {}
		}
	}
	
	/** Cancel the request */
	@Override
	public void onSyncCanceled() {
		interruptTimeoutThread();
		super.onSyncCanceled();
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) {
		
		running = false;
		
		if (CalvaTorApplication.loggingEnabled)
			CalvaTorApplication.Log(Log.DEBUG, tag, 
				"bundle["+ extras +"], auth[" + authority + 
				", syncresult["+ syncResult.toString() +"]");
	
		CalvaTorApplication.Log(Log.DEBUG, tag, "Starting sync account["+ account +"], " +
				"provider["+ provider.getClass().getName() + "]");
		
		boolean ready = true;
		this.syncResult = syncResult;
		
		// check if we can sync
		
	    final CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, tag);

		// An empty value, meaning no method has been chosen, passes; any value other than "gam"
		// skips the sync.
		final String authMethod = prefs.getString("authMethod", "");
		if (authMethod.length() > 0 && !authMethod.equals("gam")) {
			CalvaTorApplication.Log(Log.WARN, tag, "Unable to sync calvator - " +
					"incorrect auth method for auto sync]");
			ready = false;
		}
		
		if (ready) {
			final String accountPref = prefs.getString("accountPref", "");
			final String clientId = prefs.getString("clientId", "");
			// Only the lengths are logged, e.g. accountPref[0], clientid[12], so the stored values
			// stay out of the log.
			if (accountPref.length() == 0 || clientId.length() == 0) {
				CalvaTorApplication.Log(Log.WARN, tag, "Unable to sync calvator" +
						" - no account set in application, accountPref[" + accountPref.length() + "], " +
						"clientid[" + clientId.length() + "]");
				ready = false;
			}	
		}
		if (ready) {
			final IAuthMethod method = new AuthMethodGoogleAccountManager();
			
			if (!method.isAvailable(context)) {
				CalvaTorApplication.Log(Log.WARN, tag, "Unable to sync calvator " +
						"- this auth method is not available for this device");
				ready = false;
			} else {
				Bundle b = method.getAccountState(context);
				// getBoolean gives false for a missing key, so a bundle without "a" also stops the
				// run.
				if (!b.getBoolean("a")) {
					CalvaTorApplication.Log(Log.WARN, tag, "Unable to sync calvator " +
							"- auth method is missing data");
					ready = false;
				}
			}
		}
		if (ready && AbstractChromeSyncHelper.active.get()) {
			CalvaTorApplication.Log(Log.WARN, tag, "Unable to sync calvator " +
					"- another sync is already running");
			ready = false;
		}
		
		if (ready) {
			try {
				final Bundle autoSyncBundle = new Bundle();
				
				// identifies this as an auto-sync
				
				autoSyncBundle.putString("source", "sync");
				
				syncThread = new SyncTimeoutThread(this, syncResult);
				
				syncStartTime = System.currentTimeMillis();
	
				syncThread.start();

				final CalvaTorSyncThread sync = new CalvaTorSyncThread(handler, null, 
						autoSyncBundle, context);
				sync.start();
				
				// Blocks this sync thread until service.syncing is cleared, checking every 500 ms.
				// An interrupt ends the wait only if the timeout thread has already died;
				// otherwise polling resumes.
				service.syncing.set(true);
				while (service.syncing.get()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException exc) {
						if (!syncThread.isAlive()) {
							service.syncing.set(false);
							break;
						}
					}
				}
				if (CalvaTorApplication.loggingEnabled)
					CalvaTorApplication.Log(Log.DEBUG, tag, "sync finished");
			
			} catch (Exception exc) {
				// The failure is reported silently and not rethrown, so the framework sees a
				// normal return.
				ErrorReporter.getInstance().handleSilentException(new Exception("auto sync start", exc));
			} finally {
				// Runs on success and failure alike, so a timeout thread that is still running is
				// interrupted before this call returns.
				if (syncThread != null && syncThread.isAlive()) { 
					if (CalvaTorApplication.loggingEnabled)
						CalvaTorApplication.Log(Log.DEBUG, tag, "interrupting thread");
					syncThread.interrupt();
				}
			}
		}
		if (CalvaTorApplication.loggingEnabled)
			CalvaTorApplication.Log(Log.DEBUG, tag, 
				"ending sync bundle["+ extras +"], auth[" + authority + "]");
		
		CalvaTorApplication.Log(Log.DEBUG, tag, "Ending sync account["+ account + "]" +
				", result["+ syncResult.toString() +"]");
	}

}
