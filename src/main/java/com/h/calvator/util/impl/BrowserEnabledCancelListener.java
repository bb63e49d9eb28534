/*
 * Dialog click listener that reports a cancellation. Any click, whatever button index it carries,
 * calls onCancelled on the listener supplied at construction.
 */
package com.h.calvator.util.impl;

import android.content.DialogInterface;

import com.calvator.settings.SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener;

final class BrowserEnabledCancelListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    private StockBrowserHoneycomb browser;

    private SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener listener;

    BrowserEnabledCancelListener(StockBrowserHoneycomb browser,
            SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener listener) {
        super();
        this.browser = browser;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and button arguments are ignored.
        listener.onCancelled();
    }
}
