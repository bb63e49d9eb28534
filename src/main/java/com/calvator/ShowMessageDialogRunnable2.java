/*
 * Shows an error dialog on the owner's activity with the errSyncTidyUp message and a single close
 * button that has no listener attached.
 */
package com.calvator;

import com.calvator.pres.CustomDialog$Builder;

final class ShowMessageDialogRunnable2 implements Runnable {
    private ChromeSyncHelperEndSyncTidyUp owner;

    ShowMessageDialogRunnable2(ChromeSyncHelperEndSyncTidyUp owner) {
        this.owner = owner;
    }

    public final void run() {
        final CustomDialog$Builder alertDialogBuilder = new CustomDialog$Builder(owner.activity);
        alertDialogBuilder
            .setErrorTitleAndIcon()
            .setMessage(R.string.errSyncTidyUp)
            .setPositiveButton(R.string.close, null)
            .createAndShow();
    }
}
