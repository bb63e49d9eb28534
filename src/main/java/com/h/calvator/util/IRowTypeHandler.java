package com.h.calvator.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.calvator.ICalvaTorOpenFolder;

import java.util.Map;

/**
 * One kind of list row (bookmark, folder, search engine): builds its view, adds its extras to the
 * row bundle, opens it on a tap and fills and serves its context menu.
 */
public interface IRowTypeHandler {

	/**
	 * @return true if this handler serves rows of the given "type" column value
	 */
	boolean matchesRowType(String rowType);

	/**
	 * Builds (or reuses) the view of the cursor's current row.
	 */
	View getView(View reuseView, LayoutInflater inflater, Cursor cursor, Context context, String highlightText);

	/**
	 * Adds this row type's extra columns of the cursor's current row to the row bundle.
	 */
	void bindExtras(Bundle row, Cursor cursor, Context context);

	/**
	 * Opens the tapped row.
	 */
	void openFolder(View view, Context context, ICalvaTorOpenFolder openFolder);

	/**
	 * Inflates this row type's context menu (the menu resource ids by row type are in menuMap) and
	 * fills the menu header view.
	 */
	boolean populateContextMenu(Activity activity, Context context, ContextMenu menu, Bundle row, View view, Map menuMap);

	/**
	 * Runs a context menu item chosen for the row.
	 *
	 * @return true if the item was handled
	 */
	boolean onContextItemSelected(Context context, Activity activity, MenuItem item, Class activityClass, Bundle row);
}
