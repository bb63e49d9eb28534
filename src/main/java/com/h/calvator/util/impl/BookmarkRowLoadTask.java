/*
 * Fills one bookmark row and its context menu from a Bundle of bookmark fields. onPreExecute
 * disables the Share item. The background step then asks the package manager whether any activity
 * accepts a plain-text send. onPostExecute re-enables Share if one does, then sets the title,
 * modified date and time, URL and icon views. The shareAvailable field carries the background
 * answer to onPostExecute, and the menu, bundle and row view are the ones handed in at
 * construction.
 */
package com.h.calvator.util.impl;

import static android.util.Log.DEBUG;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.Utilities;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class BookmarkRowLoadTask extends CancellableAsyncTask {

    private ContextMenu menu;

    private Bundle args;

    private Context context;

    private View rowView;

    private MenuItem menuItem;

    /**
     * Written in the background step and read in onPostExecute; it stays false until the check
     * finds a handler.
     */
    private boolean shareAvailable = false;

    private RowTypeBookmarkHandler handler2;

    @Override
    protected final Object doInBackground() {
        // The returned value is always null; the answer is kept in shareAvailable instead.
        return checkShareHandler();
    }

    @Override
    protected final void onPostExecute(Object result) {

        // Share is enabled first so that the title and URL checks below can still turn it off
        // again.
        if (shareAvailable) {
            menuItem.setEnabled(true);
        }

        ImageView imageView = (ImageView) rowView.findViewById(R.id.row_image);

        View image = rowView.findViewById(R.id.row_image_group);

        TextView textView = (TextView) rowView.findViewById(R.id.row_title);
        String text = args.getString("b");
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, "setting title to:" + text);
        }
        textView.setText(text);
        // A title of exactly "encrypted" disables every item in the menu, not only the URL
        // actions.
        if (text.equals("encrypted")) {
            for (int idx = 0; idx < menu.size(); idx++) {
                menu.getItem(idx).setEnabled(false);
            }
        }
        Date date = new Date();
        // Key "f" holds epoch milliseconds; a missing key reads as 0, which gives the start of the
        // epoch.
        date.setTime(args.getLong("f"));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy");
        TextView dateView = (TextView) rowView.findViewById(R.id.row_modified_date);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, "setting date to:" + sdf.format(date));
        }
        dateView.setText(sdf.format(date));
        // The same Date is formatted twice for two views: first as weekday and day, then as a
        // 24-hour time with zone.
        sdf = new SimpleDateFormat("HH:mm:ss zzz");
        TextView timeView = (TextView) rowView.findViewById(R.id.row_modified_time);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, "setting time to:" + sdf.format(date));
        }
        timeView.setText(sdf.format(date));
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, R.string.track_bookmarks);
        }
        DefaultCalvaTorApplication.trackPage(context.getString(R.string.page_bookmark_details));
        String url = args.getString("e");
        TextView urlView = (TextView) rowView.findViewById(R.id.bookmark_url);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, "setting url to:" + url);
        }
        urlView.setText(url);
        image.setVisibility(View.VISIBLE);
        byte[] icon = args.getByteArray("c");
        // The background drawable is set on every call; only the foreground image depends on the
        // icon bytes.
        imageView.setBackgroundResource(R.drawable.bookmark_cr1);
        // Icon bytes under "c" are decoded as a bitmap; null or empty bytes fall back to the
        // default touch icon.
        if (icon != null && icon.length != 0) {
            // Clears any earlier image resource before the decoded drawable is set.
            imageView.setImageResource(0);
            BitmapDrawable bDrawable = new BitmapDrawable(context
                    .getResources(), BitmapFactory
                    .decodeStream(new ByteArrayInputStream(icon)));
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, R.string.assigning_a_touch_icon);
            }
            imageView.setImageDrawable(bDrawable);
        } else {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, R.string.setting_touch_icon_to_default);
            }
            imageView.setImageResource(R.drawable.bookmark_browser_touch_icon);
        }
        try {
            // A null or empty URL is sent into the same catch block as a validation failure.
            if (url == null || url.toString().length() == 0) {
                throw new Exception();
            }
            Utilities.validateUrl((CharSequence) url);
        } catch (Exception e) {
            // Any URL problem disables the five URL actions, including Share even when a share
            // handler was found.
            menu.findItem(R.id.menu_open).setEnabled(false);
            menu.findItem(R.id.menu_open_background).setEnabled(false);
            menu.findItem(R.id.menu_copy_url).setEnabled(false);
            menu.findItem(R.id.menu_create_shortcut).setEnabled(false);
            menu.findItem(R.id.menu_share).setEnabled(false);
        }
    }

    public BookmarkRowLoadTask(RowTypeBookmarkHandler rowTypeBookmarkHandler,
            Context context, ContextMenu menu, Bundle args, View rowView) {
        super();
        this.handler2 = rowTypeBookmarkHandler;
        this.context = context;
        this.menu = menu;
        this.args = args;
        this.rowView = rowView;
    }

    @Override
    protected final void onPreExecute() {
        menuItem = menu.findItem(R.id.menu_share);
        menuItem.setEnabled(false);
    }

    /**
     * Checks whether any activity can handle a plain-text share.
     */
    private Void checkShareHandler() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        try {
            // MATCH_DEFAULT_ONLY counts only activities that accept the default category, so null
            // means there is no share target.
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                shareAvailable = false;
            } else {
                shareAvailable = true;
            }
        } catch (Exception e) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(DEBUG, RowTypeBookmarkHandler.logTag, e.getMessage(), e);
            }
            shareAvailable = false;
        }
        return null;
    }
}
