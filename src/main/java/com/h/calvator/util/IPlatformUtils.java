package com.h.calvator.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * What differs between platform levels: preferences commit, progress display, menu and action
 * bar handling, clipboard. Obtained through PlatformUtils.getInstance().
 */
public interface IPlatformUtils {
	/** @return true when the platform shows progress in a dialog of its own */
	boolean supportsProgressDialog();

	/**
	 * @param c a context
	 * @return platform flags
	 */
	int getPlatformFlags(Context c);

	/** @return true on a tablet layout */
	boolean isTablet();

	/**
	 * Writes the editor's changes.
	 *
	 * @param editor the editor
	 */
	void commitPreferences(SharedPreferences.Editor editor);

	/**
	 * Shows progress: a dialog, or an animated title icon.
	 *
	 * @param activity the activity
	 * @param showDialog large dialog rather than the small one
	 * @param showImage show a dialog at all
	 * @return the dialog, or null
	 */
	ProgressDialog showProgressDialog(Activity activity, boolean showDialog, boolean showImage);

	/**
	 * @param item a menu item
	 * @return the view the item shows in the action bar
	 */
	View getActionView(MenuItem item);

	/**
	 * Shows the item in the action bar where the platform has one.
	 *
	 * @param context a context
	 * @param item the item
	 */
	void showAsAction(Context context, MenuItem item);

	/**
	 * Sets the title the activity shows.
	 *
	 * @param activity the activity
	 * @param title the title
	 * @param menu the menu holding the title, where the platform shows it there
	 */
	void setMenuTitle(Activity activity, String title, Object menu);

	/**
	 * Enables or disables a menu item.
	 *
	 * @param activity the activity
	 * @param menu the menu
	 * @param id the item id
	 * @param enabled enabled or not
	 */
	void setMenuItemEnabled(Activity activity, Menu menu, int id, boolean enabled);

	/**
	 * Puts text on the clipboard.
	 *
	 * @param context a context
	 * @param text the text
	 */
	void copyToClipboard(Context context, CharSequence text);

	/** @return true when the platform has an action bar */
	boolean supportsActionBar();

	/** @return true when the platform has a home button in the action bar */
	boolean supportsHomeButton();

	/**
	 * @param context a context
	 * @return the screen width in dp
	 */
	int getScreenWidth(Context context);

	/** @return true when the stock browser's bookmarks can be read (two-way local sync) */
	boolean canReadBookmarks();
}
