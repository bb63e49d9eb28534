/*
 * Runs a CancellableAsyncTask's doInBackground on the worker thread after lowering that thread to
 * background priority.
 */
package com.h.calvator.util;

import android.os.Process;

final class TaskWorkerCallable extends TaskWorker {

	private CancellableAsyncTask task;

	TaskWorkerCallable(CancellableAsyncTask task) {
		this.task = task;
	}

	public final Object call() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.doInBackground();
	}
}
