/*
 * Runnable that calls refresh() on the marks of its CalvaTorBundleHandler each time it runs.
 */
package com.calvator;

final class DeferredRefreshRunnable implements Runnable {
    private CalvaTorBundleHandler owner;

    DeferredRefreshRunnable(CalvaTorBundleHandler calvaTorBundleHandler) {
        owner = calvaTorBundleHandler;
    }

    @Override
    public final void run() {
        owner.marks.refresh();
    }
}
