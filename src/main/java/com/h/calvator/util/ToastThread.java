/*
 * Shows a toast on its own thread after a delay of 1850 ms. If the sleep is interrupted or showing
 * fails, the exception is swallowed and the toast is skipped.
 */
package com.h.calvator.util;

import android.widget.Toast;

final class ToastThread extends Thread {

    private final Toast toast;
    
    ToastThread(final Toast toast) {
        this.toast = toast;
    }
    
    public final void run() {
        try {
            sleep(1850L);
            toast.show();
        } catch (final Exception exception) {
            // nothing to do
        }
    }
}
