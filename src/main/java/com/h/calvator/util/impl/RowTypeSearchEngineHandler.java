/*
 * Renders and handles search engine rows, the row type "s". getView reuses or inflates the row
 * layout, keyed on the view's row type tag just as the folder handler does. bindExtras copies the
 * cursor's "url" column into the row Bundle. populateContextMenu inflates the menus keyed to "s"
 * and fills the row's image, title, date and time. Both the menu's open item and openFolder lead
 * to showSearchDialog, which asks for a query and passes the search URL to a SearchClickListener.
 */
package com.h.calvator.util.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import com.calvator.pres.TextViewSnippet;
import com.h.calvator.util.IRowTypeHandler;
import com.h.calvator.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * RowTypeSearchEngineHandler
 * 
 * Render search engine rows in the CalvaTor UI.
 * 
 */
public class RowTypeSearchEngineHandler implements IRowTypeHandler {

	private static final String TAG = RowTypeSearchEngineHandler.class
			.getSimpleName();

	public static String rowType = "s";

	/**
	 * Bundle key under which bindExtras stores the row's url column value.
	 */
	private static String urlKey = "e";

	/**
	 * Cached index of the "url" column, -1 until the first bindExtras call; it is static, so every
	 * instance and every later cursor share it.
	 */
	private static int urlColumnIndex = -1;

	/*
	 * @see com.h.calvator.util.IRowTypeHandler#matchesRowType(java.lang.String ) 
	 */
	@Override
	public final boolean matchesRowType(final String rowType) {
		boolean match = rowType.equals(RowTypeSearchEngineHandler.rowType);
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
					context.getString(2131230898));
		}

		View view = null;
		if (reuseView == null) {
			view = inflater.inflate(2130903055, null);
		} else {
			String reuseViewRowType = (String) reuseView
					.getTag(2131230787);
			// Reuse only happens when the tagged row type equals "s"; otherwise a fresh row layout
			// is inflated.
			if (!rowType.equals(reuseViewRowType)) {
				view = inflater.inflate(2130903055, null);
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

		// The column lookup runs only once, and getColumnIndexOrThrow throws
		// IllegalArgumentException if "url" is missing. Later calls reuse that index, so every
		// cursor passed here must have "url" at the same position as the first one.
		if (urlColumnIndex == -1) {
			urlColumnIndex = cursor.getColumnIndexOrThrow("url");
		}

		row.putString(RowTypeSearchEngineHandler.urlKey, cursor
				.getString(RowTypeSearchEngineHandler.urlColumnIndex));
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
					context.getString(2131230898));
		}

		MenuInflater menuInflater = activity.getMenuInflater();
		for (Map.Entry entry : (Set<Map.Entry>) menuMap.entrySet()) {
			String curRowType = (String) entry.getKey();
			if (curRowType.equals(rowType)) {
				Integer menuId = (Integer) entry.getValue();
				menuInflater.inflate(menuId, menu);
			}
		}

		// set correct image
		ImageView image = (ImageView) view.findViewById(2131296297);
		// Every search engine row shows the same default favicon; no per-row icon is loaded.
		int imageResource = R.drawable.default_favicon;
		image.setImageResource(imageResource);

		// do not show favicon status / progress indicator
		View progressIndicator = view.findViewById(2131296300);
		// The favicon status and progress indicator is hidden for these rows.
		progressIndicator.setVisibility(View.GONE);

		// set correct title
		TextView title = (TextView) view.findViewById(2131296298);
		String titleStr = row.getString("b");
		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
					"setting title to:" + titleStr);
		}
		title.setText(titleStr);

		// if the title of the search engine matches the TAG that may have been added to
		// a currently ecrypted item then don't allow any user interaction
		if (titleStr.equals("encrypted")) {
			// Each item already inflated into the menu is disabled, so no action can start from an
			// "encrypted" row.
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setEnabled(false);
			}
		}

		// set correct date, time since last modified
		long lastModified = row.getLong("f");
		Date date = new Date();
		date.setTime(lastModified);

		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy");
		TextView modifiedDate = (TextView) view.findViewById(2131296303);
		if (logging) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG, "setting date to:" + sdf.format(date));
		}
		modifiedDate.setText(sdf.format(date));

		sdf = new SimpleDateFormat("HH:mm:ss zzz");
		TextView modifiedTime = (TextView) view.findViewById(2131296305);
		if (logging) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG, "setting time to:" + sdf.format(date));
		}
		modifiedTime.setText(sdf.format(date));

		if (logging) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, 2131230925);
		}
		DefaultCalvaTorApplication.trackPage(context
				.getString(2131231348));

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
					view.getString(2131230898));
		}

		boolean retvalue = false;
		switch (item.getItemId()) {
		// Only one menu item id is handled; any other id returns false.
		case 2131296422: {
			if (logging) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,
						"search_engine_context_menu_item_open");
			}

			// The dialog receives the row's "d" value as the search URL and its "b" title as the
			// name. No "encrypted" check is repeated here because populateContextMenu has already
			// disabled the items for such rows.
			showSearchDialog(selectedItemContents.getString("d"),
					selectedItemContents.getString("b"), view);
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
		DefaultCalvaTorApplication.trackClick(context
				.getString(2131231347));

		// The URL is read from the view's tag and the name from the displayed snippet text, so the
		// check below compares against what the row currently shows.
		String searchUrl = (String) view
				.getTag(2131230786);
		String searchEngineName = ((TextViewSnippet) view
				.findViewById(2131296354)).getText()
				.toString();

		// if the name/title is equal to, what was chosen as the "branding" for encryption
		// then don't allow the user to continue to search
		if (!searchEngineName.equals("encrypted")) {
			showSearchDialog(searchUrl, searchEngineName, context);
		}
	}

	private static void showSearchDialog(final String searchUrl,
			final String searchEngineName, final Context context) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View searchDialog = factory.inflate(2130903069, null);
		TextView query = (TextView) searchDialog
				.findViewById(2131296411);
		String for_ = "Search '" + searchEngineName + "' for:";
		SpannableString spannableQuery = new SpannableString(for_);
		// look for the name after the prefix, so a name occurring inside "Search" is not bolded instead
		int start = for_.indexOf(searchEngineName, "Search '".length());
		// Worked example: for the name "Web", for_ is "Search 'Web' for:", indexOf starts at index
		// 8 and returns 8, so characters 8 to 11 are bolded.
		spannableQuery.setSpan(new StyleSpan(Typeface.BOLD), start,
				start + searchEngineName.length(), 0);
		query.setText(spannableQuery);

		// The positive button gives SearchClickListener the context, the inflated dialog view and
		// the URL. The cancel button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(
				"Search " + searchEngineName).setIcon(
				R.drawable.search).setInverseBackgroundForced(Utilities.isInverseBackgroundForced(context)).setPositiveButton(
				"search",
				new SearchClickListener(context, searchDialog,
						searchUrl))
				.setNegativeButton("cancel", null).setView(searchDialog)
				.show();
	}
}
