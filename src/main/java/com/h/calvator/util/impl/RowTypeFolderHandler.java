/*
 * Renders and handles folder rows, the row type "f", in a list that mixes several row types.
 * getView reuses a recycled row only when its tag under R.string.dL is "f" and otherwise inflates
 * folder_row. populateContextMenu inflates every menu keyed to "f" in menuMap, then fills the row
 * view's title, date and time from the row Bundle and switches its image to the folder icon.
 * onContextItemSelected and openFolder both open a folder by id: the first starts an ACTION_VIEW
 * intent on the folder content URI, and the second hands a Bundle to an ICalvaTorOpenFolder task.
 */
package com.h.calvator.util.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.ICalvaTorOpenFolder;
import com.calvator.R;
import com.h.calvator.provider.*;
import com.h.calvator.util.IRowTypeHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * RowTypeFolderHandler
 * 
 * Render folder rows in the CalvaTor UI.
 * 
 */
public class RowTypeFolderHandler implements IRowTypeHandler {

	private static final String TAG = RowTypeFolderHandler.class
			.getSimpleName();

	/**
	 * Row type key this handler claims; matchesRowType, the view reuse check in getView and the
	 * menuMap filter in populateContextMenu all compare against this value.
	 */
	public static String rowType = "f";

	private static String bookmarkRowType = "e";

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#matchesRowType(java.lang.String ) 
	 */
	@Override
	public final boolean matchesRowType(final String rowType) {
		// equals is called on the argument, so a null row type throws NullPointerException instead
		// of returning false.
		boolean match = rowType.equals(RowTypeFolderHandler.rowType);
		return match;
	}

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#getView(android.view.View, 
	 * android .view.LayoutInflater, android.database.Cursor, android.content.Context, 
	 * java.lang.String)
	 */
	@Override
	public final View getView(final View reuseView,
			final LayoutInflater inflater, final Cursor cursor,
			final Context context, final String unsupProgress) {

		boolean logging = DefaultCalvaTorApplication.loggingEnabled;

		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
					context.getString(R.string.log_method_entry));
		}

		View view = null;
		// A recycled view is reused only when its tag under R.string.dL equals "f". A null tag, or
		// a view tagged with another row type, gets a fresh folder_row, so folder fields are never
		// bound into another handler's layout.
		if (reuseView == null) {
			view = inflater.inflate(R.layout.folder_row, null);
		} else {
			String reuseViewRowType = (String) reuseView
					.getTag(R.string.dL);
			if (!rowType.equals(reuseViewRowType)) {
				view = inflater.inflate(R.layout.folder_row, null);
			} else {
				view = reuseView;
			}
		}

		return view;
	}

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#bindExtras(android.os.Bundle, android.database.Cursor, android.content.Context)
	 */
	@Override
	public final void bindExtras(final Bundle row, final Cursor cursor,
			final Context context) {
		// no op for Folders
	}

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#populateContextMenu(android.app.Activity, android.content.Context, android.view.ContextMenu, android.os.Bundle, android.view.View, java.util.Map)
	 */
	@Override
	public final boolean populateContextMenu(final Activity activity,
			final Context context, final ContextMenu menu, final Bundle row,
			final View view, final Map menuMap) {

		boolean logging = DefaultCalvaTorApplication.loggingEnabled;

		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
					context.getString(R.string.log_method_entry));
		}

		MenuInflater menuInflater = activity.getMenuInflater();
		// Each entry whose key equals "f" is inflated into the same menu, so two matching entries
		// add both menus' items; entries for other row types are skipped. The raw Map is cast per
		// entry, so a non-String key or non-Integer value throws ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>) menuMap.entrySet()) {
			String curRowType = (String) entry.getKey();
			if (curRowType.equals(rowType)) {
				Integer menuId = (Integer) entry.getValue();
				menuInflater.inflate(menuId, menu);
			}
		}

		// set correct image
		ImageView image = (ImageView) view.findViewById(R.id.row_image);

		// do not show image ring
		View imageGroup = view.findViewById(R.id.row_image_group);

		// set correct title
		TextView title = (TextView) view.findViewById(R.id.row_title);
		// The title comes from key "b"; the equals check below dereferences it, so a row without
		// "b" throws NullPointerException.
		String titleStr = row.getString("b");
		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
					"setting title to:" + titleStr);
		}
		title.setText(titleStr);

		// if the title of the folder matches the TAG that may have been added to
		// a currently ecrypted folder then don't allow any user interaction
		if (titleStr.equals("encrypted")) {
			// Every menu item is disabled for an "encrypted" folder.
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setEnabled(false);
			}
		}

		// set correct date, time since last modified
		long lastModified = row.getLong("f");
		// The timestamp is read in milliseconds from key "f"; a missing key yields Bundle's
		// default of 0, which formats as the epoch start in the device time zone.
		Date date = new Date();
		date.setTime(lastModified);

		// Pattern gives weekday and month abbreviations, a two-digit day and a four-digit year,
		// using the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy");
		TextView modifiedDate = (TextView) view.findViewById(R.id.row_modified_date);
		if (logging) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG, "setting date to:" + sdf.format(date));
		}
		modifiedDate.setText(sdf.format(date));

		// A second formatter over the same Date, so the date and time views show one instant split
		// into a 24-hour time with zone abbreviation.
		sdf = new SimpleDateFormat("HH:mm:ss zzz");
		TextView modifiedTime = (TextView) view.findViewById(R.id.row_modified_time);
		if (logging) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG, "setting time to:" + sdf.format(date));
		}
		modifiedTime.setText(sdf.format(date));

		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_context_menu_populated);
		}
		// Records a page view each time a folder context menu is built.
		DefaultCalvaTorApplication.trackPage(context
				.getString(R.string.track_folder_context_menu));

		// set folder image
		image.setBackgroundResource(0);// remove possible padding
		image.setImageResource(R.drawable.folder);

		// hide imageGroup to hide image ring
		imageGroup.setVisibility(View.GONE);

		return false; // prioritize the activity over the view for showing
						// the menu
	}

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#onContextItemSelected(android.content.Context, android.app.Activity, android.view.MenuItem, java.lang.Class, android.os.Bundle)
	 */
	@Override
	public final boolean onContextItemSelected(final Context view,
			final Activity callerActivity, final MenuItem item,
			final Class bookmarkClass, final Bundle selectedItemContents) {

		boolean logging = DefaultCalvaTorApplication.loggingEnabled;

		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
					view.getString(R.string.log_method_entry));
		}

		boolean retvalue = false;
		// Only the open item is handled; any other id leaves retvalue false so the caller can
		// process the selection itself.
		switch (item.getItemId()) {
		case R.id.folder_context_menu_item_open: {
			if (logging) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
						"folder_context_menu_item_open");
			}

			DefaultCalvaTorApplication.trackClick(view
					.getString(R.string.track_open_folder));

			// The folder id under "d" becomes the last path segment; for example an id of "42"
			// turns the folder content URI into that URI followed by "/42".
			String folderId = selectedItemContents.getString("d");

			Uri uri = AbstractSchema$Folder.getContentUri(view);
			uri = Uri.withAppendedPath(uri, folderId);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri, view,
					bookmarkClass);
			// The launching object is a plain Context that need not be an Activity, and starting
			// an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.startActivity(intent);
			retvalue = true;
			break;
		}
		}

		return retvalue;
	}

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#openFolder(android.view.View, android.content.Context, com.calvator.ICalvaTorOpenFolder)
	 */
	@Override
	public final void openFolder(final View view, final Context context,
			final ICalvaTorOpenFolder openFolderTask) {
		// Here the id comes from the row view's tag under R.string.dK, not from a Bundle, and it
		// is passed on under the key "id".
		String folderId = (String) view
				.getTag(R.string.dK);

		DefaultCalvaTorApplication.trackClick(context
				.getString(R.string.track_open_folder));

		Bundle bundle = new Bundle();
		bundle.putString("id", folderId);

		// Navigation is left to the task; this method starts no activity itself.
		openFolderTask.openFolder(bundle);
	}
}
