package com.h.calvator.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.calvator.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android Service that hands the sync adapter's binder to the system.
 */
public class ChromeSyncService extends Service {
	private String tag = ChromeSyncService.class.getSimpleName();
	
	// Storage for an instance of the sync adapter
	private static ChromeSyncAdapter syncAdapter = null;
	private static final Object lock = new Object();
	
	/**
	 * Cleared by the handler on EXIT_FINISHED, or by the timeout thread when it cannot queue that
	 * message.
	 */
	AtomicBoolean syncing;

	public ChromeSyncService() {
		super();
		this.syncing = new AtomicBoolean(false);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.tag, this.getString(R.string.entered)); }
		synchronized (lock) {
			if (syncAdapter == null) {
				syncAdapter = new ChromeSyncAdapter(this, this.getApplicationContext());
			}
		}
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.tag, this.getString(R.string.entered)); }
		// Stops the timeout thread so it does not outlive the service and report a timeout
		// afterwards.
		if (syncAdapter != null) {
			syncAdapter.interruptTimeoutThread();
			syncAdapter = null;
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.tag, "intent:" + intent.toString()); }
		/*
		 * Get the object that allows external processes to call onPerformSync().
		 */
		return syncAdapter.getSyncAdapterBinder();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.tag, "intent:" + intent.toString()); }
		// The service stops itself once the system unbinds.
		this.stopService(new Intent(this, ChromeSyncService.class));
		return super.onUnbind(intent);
	}

}
