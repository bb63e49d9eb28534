/*
 * Runs a callable for a CancellableAsyncTask and reports its outcome through
 * CancellableAsyncTask's shared handler.
 */
package com.h.calvator.util;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFutureTask extends FutureTask {

	private CancellableAsyncTask task;

	TaskFutureTask(CancellableAsyncTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	/**
	 * Posts message 1 with the result, or message 3 with a null result on cancellation; a failure
	 * in the callable is rethrown unchecked and posts nothing.
	 */
	protected final void done() {
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			// An interrupt is only logged, so control falls through and posts message 1 with a
			// null result.
			Log.w("CancellableAsyncTask", e);
		} catch (java.util.concurrent.ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			CancellableAsyncTask.handler.obtainMessage(3, new TaskMessage(task, null)).sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}
		CancellableAsyncTask.handler.obtainMessage(1, new TaskMessage(task, ((result))))
				.sendToTarget();
	}
}
