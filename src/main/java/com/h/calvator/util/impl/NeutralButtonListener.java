/*
 * Handles a dialog's neutral button by opening the system's application details settings screen
 * for the com.android.browser package. When no activity can take that intent, it shows an alert
 * that the browser component is disabled.
 */
package com.h.calvator.util.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calvator.R;
import com.calvator.pres.CustomDialog$Builder;

final class NeutralButtonListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    private StockBrowserHoneycomb browser;

    private Context context;

    NeutralButtonListener(StockBrowserHoneycomb browser, Context context) {
        super();
        this.browser = browser;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: scheme picks which app the details screen shows, here the stock browser.
        intent.setData(Uri.parse("package:com.android.browser"));
        try {
            // startActivity throws ActivityNotFoundException when nothing matches the intent, so
            // the alert then stands in for the settings screen.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new CustomDialog$Builder(context).applyAlertDefaults()
                    .setMessageResource(context, R.string.exception_browser_component_disabled)
                    .show();
        }
    }
}
