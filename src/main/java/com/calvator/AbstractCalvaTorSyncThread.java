package com.calvator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * A worker thread that runs one sync: the subclass builds the sync helper from the handler that
 * receives its status messages, the runnable run when it ends, the request bundle and the context.
 */
public abstract class AbstractCalvaTorSyncThread extends Thread {
	protected Handler handler;
	protected Runnable runnable;
	protected Bundle bundle;
	protected Context context;

	/**
	 * @param completedHandler receives the sync's status messages
	 * @param workLoad run once the sync has ended
	 * @param data the sync request
	 * @param context the context the sync runs in
	 */
	public AbstractCalvaTorSyncThread(Handler completedHandler, Runnable workLoad, Bundle data, Context context) {
		super(AbstractCalvaTorSyncThread.class.getSimpleName());
		this.handler = completedHandler;
		this.runnable = workLoad;
		this.bundle = data;
		this.context = context;
	}
}
