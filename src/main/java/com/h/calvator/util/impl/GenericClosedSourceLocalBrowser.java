/*
 * Detects through the package manager whether a browser package is installed and enabled, and
 * builds display labels from a formatted string resource. Every other ILocalBrowser method is
 * final with a fixed result, so a subclass can only supply the package name, which drives both
 * detection and its log lines.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.settings.SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener;
import com.h.calvator.util.ILocalBrowser;

import java.util.Collection;
import java.util.Map;

/**
 * Base for browsers that can only be detected. Import and export are unsupported: isSupported
 * and isSuitable are false, syncBookmarks returns null and reconcileResults returns false. The lifecycle hooks do
 * nothing. Subclasses supply the package name.
 */
public abstract class GenericClosedSourceLocalBrowser implements
        ILocalBrowser
{

    private static String logTag = GenericClosedSourceLocalBrowser.class
                    .getSimpleName();

    /**
     * Passes the app name as both format arguments, for an app whose organization carries the same
     * name.
     */
    protected static CharSequence getLabel(final Context context,
            final String app)
    {
        return getLabel(context, app, app);
    }

    /**
     * Formats the string resource with app and org as its first and second arguments.
     */
    protected static CharSequence getLabel(final Context context,
            final String app, final String org)
    {
        return context.getString(2131231710, app,
                org);
    }


    /**
     * True only when the package is found and its ApplicationInfo.enabled flag is set. An
     * installed but disabled package gives false, and an unknown package throws
     * NameNotFoundException, which is logged and also gives false.
     */
    @Override
    public final boolean isInstalled(final Context context)
    {

        final PackageManager packageManager = context.getPackageManager();

        boolean isInstalled = false;
        try
        {

            final ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

            isInstalled = applicationInfo.enabled;

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found:"
                        + getPackageName() + ", enabled:"
                        + applicationInfo.enabled);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "no match for:" + getPackageName());
            }
        }

        return isInstalled;
    }

    @Override
    public final boolean isSupported(final Context context)
    {

        return false;
    }

    @Override
    public final boolean isSuitable(final Context context)
    {

        return false;
    }

    @Override
    public final void deleteAllBookmarks(final Context context)
    {

    }

    @Override
    public final Map syncBookmarks(final Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener)
    {

        return null;
    }

    @Override
    public final boolean reconcileResults(final Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener,
            final Collection bookmarks)
    {

        return false;
    }

    @Override
    public final void openBookmarks(final Context context)
    {

    }

    /**
     * Adds no preferences but still reports true.
     */
    @Override
    public final boolean setupPreferences(final PreferenceActivity activity)
    {

        return true;
    }

    @Override
    public final void resetSyncState(final Context context)
    {

    }

    @Override
    public final void showEnablePrompt(final Context context,
            final SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener listener)
    {

    }

    /**
     * The only member left abstract; isInstalled looks it up again on each call.
     */
    @Override
    abstract public String getPackageName();
}
