/*
 * Records the pageRefresh page view, then reloads the marks through AbstractCalvaTor.refreshMarks
 * for the host's CalvaTor.
 */
package com.calvator;

final class ShowToastAndFinishRunnable implements Runnable {
    private MarksItemClickListener host;

    ShowToastAndFinishRunnable(MarksItemClickListener host) {
        this.host = host;
    }

    public final void run() {
        DefaultCalvaTorApplication.trackPage(host.marks
                .getString(R.string.pageRefresh));
        AbstractCalvaTor.refreshMarks(host.marks);
    }
}
