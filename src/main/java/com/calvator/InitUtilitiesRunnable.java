/*
 * Enables strict mode through Utilities.enableStrictMode on whichever thread runs this runnable.
 */
package com.calvator;

import com.h.calvator.util.Utilities;

final class InitUtilitiesRunnable implements Runnable {
    private DefaultCalvaTorApplication application;

    InitUtilitiesRunnable(DefaultCalvaTorApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Utilities.enableStrictMode();
    }
}
