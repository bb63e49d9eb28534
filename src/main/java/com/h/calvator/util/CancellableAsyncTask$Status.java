package com.h.calvator.util;

/**
 * The states of a CancellableAsyncTask: not yet executed, running, finished.
 */
public enum CancellableAsyncTask$Status {
	/** Not executed yet. */
	PENDING,
	/** Executing. */
	RUNNING,
	/** onPostExecute has run. */
	FINISHED
}
