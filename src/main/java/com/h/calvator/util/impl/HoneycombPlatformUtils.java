/*
 * Platform helpers for devices with an action bar: they report action-bar and home-button support,
 * read action views from menu items, update menu titles and enabled states, and copy text to the
 * clipboard. Most methods catch failures, log them when logging is on, and then leave the UI
 * unchanged or fall back to the parent class; getActionView instead rethrows. showAsAction stays
 * overridable so Honeycomb13PlatformUtils can narrow it.
 */
package com.h.calvator.util.impl;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

public class HoneycombPlatformUtils extends GingerbreadPlatformUtils
{

    private final static String logTag =
            HoneycombPlatformUtils.class.getSimpleName();

    @Override
    public final boolean supportsActionBar()
    {
        return true;
    }

    @Override
    protected final ImageView findHomeButton(final Activity activity)
    {
        // Falls back to the parent's lookup when the activity has no view with android.R.id.home;
        // the cast throws if that view is not an ImageView.
        final ImageView homeButton =
                (ImageView) activity.findViewById(android.R.id.home);

        return (homeButton == null ? super.findHomeButton(activity)
                : homeButton);
    }

    @Override
    public final boolean supportsHomeButton()
    {
        return true;
    }

    @Override
    public final View getActionView(final MenuItem item)
    {

        try
        {

            return item.getActionView();
        }
        catch (final Exception e)
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        e.getMessage());
            }

            // A failure here is rethrown wrapped in RuntimeException, so callers such as
            // setMenuTitle have to catch it.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void showAsAction(final Context context, final MenuItem item)
    {

        try
        {
            // Set unconditionally here; Honeycomb13PlatformUtils restricts it to wide screens.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
                    | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        catch (final Exception e)
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        e.getMessage());
            }
        }
    }

    /**
     * menu is cast to Menu. The title changes only when the account item's action view contains a
     * title TextView; any failure is logged and the title is left unchanged.
     */
    @Override
    public final void setMenuTitle(final Activity activity, final String title,
            final Object menu)
    {

        TextView title2 = null;

        if (menu != null)
        {
            final Menu menu2 = (Menu) menu;
            try
            {

                // A missing item, a null action view or one that is not a LinearLayout all throw
                // into the catch below, which leaves title2 null.
                final LinearLayout lhs2 =
                        (LinearLayout) this.getActionView(menu2.findItem(R.id.menu_sync_action_view));

                title2 = (TextView) lhs2.findViewById(R.id.menu_title_appcompat);
            }
            catch (final Exception e)
            {

                if (DefaultCalvaTorApplication.loggingEnabled)
                {

                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            activity.getString(R.string.exception_updating_menu_title,
                                    e.getMessage()));
                }
            }
        }
        else
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "menu not found");
            }
        }

        if (title2 != null)
        {

            title2.setText(title);
        }
    }

    @Override
    public final void setMenuItemEnabled(final Activity activity,
            final Menu menu, final int id, final boolean enabled)
    {

        if (menu == null)
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "menu not found");
            }
        }
        else
        {

            try
            {

                // findItem returns null for an unknown id, so the resulting exception is caught
                // and logged with the menu-title message text.
                menu.findItem(id).setEnabled(enabled);
            }
            catch (final Exception e)
            {

                if (DefaultCalvaTorApplication.loggingEnabled)
                {

                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            activity
                                    .getString(R.string.exception_updating_menu_title,
                                            e.getMessage()));
                }
            }
        }
    }

    @Override
    public final void copyToClipboard(final Context context,
            final CharSequence text)
    {

        try
        {
            // Gets a handle to the clipboard service.
            final ClipboardManager clipboard =
                    (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);

            // Set the clipboard's text.
            clipboard.setText(text);
        }
        catch (final Exception e)
        {

            // Any failure of the clipboard service path, such as a null service, falls back to the
            // parent's copy.
            super.copyToClipboard(context, text);
        }
    }

    /**
     * The stock browser's bookmarks are only written from here on (one-way export).
     */
    @Override
    public boolean canReadBookmarks()
    {
        return false;
    }
}
