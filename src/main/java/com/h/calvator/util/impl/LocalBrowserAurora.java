/*
 * Keeps the LocalBrowserFirefox behaviour and changes only the display name, package name and
 * label, passing a separate organization to the two-argument label format.
 */
package com.h.calvator.util.impl;

import android.content.Context;

public class LocalBrowserAurora extends LocalBrowserFirefox
{

    @Override
    public final String getDisplayName(final Context context)
    {
        return "Aurora";
    }

    @Override
    public final String getPackageName()
    {
        return "org.mozilla.fennec_aurora";
    }

    @Override
    public final CharSequence getLabel(final Context context)
    {
        return GenericClosedSourceLocalBrowser.getLabel(context,
                "Aurora", "Mozilla");
    }
}
