/*
 * Acts as a watchdog: it wakes every 500 ms until four minutes have passed since the adapter's
 * syncStartTime. When that happens, it posts EXIT_FINISHED to the adapter's handler, counts an IO
 * exception in the SyncResult, and tracks a timeout event. An interrupt, which SyncMessageHandler
 * sends on EXIT_FINISHED, ends the thread without any of these steps.
 */
package com.h.calvator.syncadapter;

import android.content.SyncResult;
import android.os.Message;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY;

final class SyncTimeoutThread extends Thread {
	
	private ChromeSyncAdapter syncAdapter;
	private SyncResult syncResult;

	SyncTimeoutThread(ChromeSyncAdapter syncAdapter
			 , SyncResult syncResult) {
		super();
		this.syncAdapter = syncAdapter;
		this.syncResult = syncResult;
	}
	
	final @Override public void run() {
		try {
			while (true) {
				Thread.sleep(500);
				// The limit is 60 * 4 * 1000 = 240000 ms. Since each handler message resets
				// syncStartTime, it is measured from the latest message, not from the start of the
				// sync.
				if (this.syncAdapter.syncStartTime + (60 * 4 * 1000) < System.currentTimeMillis()) {
					break;			
				} 
			}
			CalvaTorApplication.Log(Log.WARN, this.syncAdapter.tag, "received no response from sync in four minutes.");
			if (Thread.currentThread().isAlive()) {
				if (this.syncAdapter.handler != null) {
					Message msg = this.syncAdapter.handler.obtainMessage();
					android.os.Bundle b = new android.os.Bundle();
					b.putString("m", AbstractChromeSyncHelper$Message.EXIT_FINISHED.name());
					msg.setData(b);
					boolean messageQueuedOK = this.syncAdapter.handler.sendMessage(msg);
					// If the message cannot be queued, the handler will never clear syncing, so it
					// is cleared here directly.
					if (!messageQueuedOK) {
						this.syncAdapter.service.syncing.set(false);
					}
					syncResult.stats.numIoExceptions++;
				}
			}
			CalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, "/sync/error/timeout");
		} catch (InterruptedException e) {
			if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.syncAdapter.tag, "InterruptedException triggered"); }
		} 
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.syncAdapter.tag, "timeout thread ending"); }
	}	
}
