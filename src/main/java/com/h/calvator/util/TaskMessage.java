/*
 * Pairs a task with the arguments TaskHandler passes to it.
 */
package com.h.calvator.util;

final class TaskMessage {
    final CancellableAsyncTask task;
    final Object[] params;

    TaskMessage(CancellableAsyncTask task, Object... params) {
        this.task = task;
        this.params = params;
    }
}
