/*
 * Runs doInBackground on a thread pool shared by all tasks, with hooks before and after it.
 * execute moves a task from PENDING to RUNNING, calls onPreExecute on the calling thread, hands
 * the params to the worker and submits the future. finish later calls onPostExecute and marks the
 * task FINISHED, so each instance runs only once. Progress travels as messages through one static
 * handler.
 */
package com.h.calvator.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class CancellableAsyncTask
{
    private static final BlockingQueue workQueue =
        new LinkedBlockingQueue (10);
    private static final ThreadFactory threadFactory =
        new TaskThreadFactory();
    /**
     * The pool has 5 core threads, a queue of 10 and at most 128 threads. If 20 tasks are
     * submitted at once, 5 run, 10 wait in the queue, and 5 more threads start.
     */
    private static final ThreadPoolExecutor executor =
        new ThreadPoolExecutor (5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
    final static TaskHandler handler = new TaskHandler();
    private volatile CancellableAsyncTask$Status status =
        CancellableAsyncTask$Status.PENDING;
    private final TaskWorker worker =
        new TaskWorkerCallable (this);
    private final FutureTask future =
        new TaskFutureTask (this, worker);


    protected abstract Object doInBackground();

    protected void onPreExecute () { }
    protected void onPostExecute (Object obj) { }
    protected void onProgressUpdate (Object... values) { }
    protected void onCancelled () { }

    public final boolean isCancelled()
    {
        return future.isCancelled ();
    }

    public final boolean cancelTask() {
        return future.cancel (true);
    }

    public final CancellableAsyncTask execute (Object... params)
    {
        if (status != CancellableAsyncTask$Status.PENDING)
        {
            switch (status)
            {
                case RUNNING:
                    throw new IllegalStateException (
                        "Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException (
                        "Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        status = CancellableAsyncTask$Status.RUNNING;
        onPreExecute();
        // The params are set before the future is submitted, so the worker already has them when
        // it runs.
        worker.args = params;
        executor.execute (future);
        return this;
    }

    protected final void publishProgress (Object... values)
    {
        handler.obtainMessage (2, new TaskMessage (this, values)).sendToTarget();
    }

    final void finish (Object obj)
    {
        // A cancelled task gets null in onPostExecute in place of its result.
        onPostExecute (future.isCancelled () ? null : obj);
        status = CancellableAsyncTask$Status.FINISHED;
    }

}
