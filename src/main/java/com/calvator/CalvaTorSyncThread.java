/*
 * Runs a sync on its own thread: prepares a Looper for it, then builds a ChromeSyncHelper from the
 * inherited handler, runnable, bundle and context and starts it.
 */
package com.calvator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class CalvaTorSyncThread extends AbstractCalvaTorSyncThread {

	public CalvaTorSyncThread(Handler completedHandler, Runnable workLoad, Bundle data, Context context){
		super(completedHandler, workLoad, data, context);
	}
	
	@Override
	public void run(){
    	Looper.prepare();
    	ChromeSyncHelper csh = new ChromeSyncHelper(handler, runnable, bundle, context);
    	csh.startSync();
	}
	
}
