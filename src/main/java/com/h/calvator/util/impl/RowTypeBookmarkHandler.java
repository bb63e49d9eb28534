/*
 * Handles list rows of type "b", which are bookmarks. It binds a row's favicon and URL into a
 * Bundle, builds or recycles the row view, fills the context menu and acts on its items, and opens
 * a bookmark by row id. Column indexes and the default icon resource are cached in static fields
 * on first use, so every cursor passed in is assumed to share the first cursor's column layout.
 * bindExtras writes the keys "c" and "e", which onContextItemSelected and openUrl read back. URLs
 * are opened with ACTION_VIEW intents, and failures end in an analytics error event and an alert
 * dialog.
 */
package com.h.calvator.util.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY;
import com.calvator.ICalvaTorOpenFolder;
import com.calvator.R;
import com.calvator.pres.TextViewSnippet;
import com.h.calvator.provider.*;
import com.h.calvator.util.IRowTypeHandler;
import com.h.calvator.util.Utilities;

import java.util.Map;
import java.util.Set;

public class RowTypeBookmarkHandler implements IRowTypeHandler {
	final static String logTag = RowTypeBookmarkHandler.class.getSimpleName();
	/**
	 * Cached cursor column index, -1 until ensureColumnIndexes looks it up; being static, it is
	 * shared by every instance and every cursor, as is urlColumn below.
	 */
	private static int faviconColumn = -1;
	private static int urlColumn = -1;
	/**
	 * -1 means the attribute has not been read yet; after the first read it holds the resource id
	 * or 0, and 0 is never read again because only -1 triggers a lookup.
	 */
	private static int defaultIconResId = -1;

	/**
	 * Row type code for bookmarks; the same "b" is compared with the recycled view's tag in
	 * getView and with the menu map keys in populateContextMenu.
	 */
	@Override
	public final boolean matchesRowType(String type) {
		return type.equals("b");
	}

	@Override
	public final void bindExtras(Bundle bundle, Cursor cursor, Context context) {
		// The indexes must be resolved before reading, since the cached fields start at -1.
		ensureColumnIndexes(cursor, context);
		// The favicon goes under "c" and the url under "e", the keys onContextItemSelected and
		// openUrl read back.
		bundle.putByteArray("c", cursor.getBlob(faviconColumn));
		bundle.putString("e",
				cursor.getString(urlColumn));
	}

	/**
	 * Each lookup runs only while its field is -1, so after the first call the indexes found in
	 * that cursor are reused for every later cursor; getColumnIndexOrThrow throws if a column is
	 * missing.
	 */
	private static void ensureColumnIndexes(Cursor cursor, Context context) {
		if (RowTypeBookmarkHandler.faviconColumn == -1) {
			RowTypeBookmarkHandler.faviconColumn = cursor
					.getColumnIndexOrThrow("favicon");
		}
		if (RowTypeBookmarkHandler.urlColumn == -1) {
			RowTypeBookmarkHandler.urlColumn = cursor
					.getColumnIndexOrThrow("url");
		}

		if (RowTypeBookmarkHandler.defaultIconResId == -1) {
			TypedArray styledAttributes = context.obtainStyledAttributes(R.styleable.BookmarkIcon);
			// Reads the attribute at index 5 of the BookmarkIcon styled attributes from the
			// context's theme; 0 is the fallback when it is unset, which getView treats as having
			// no default icon.
			RowTypeBookmarkHandler.defaultIconResId = styledAttributes.getResourceId(
					5, 0);
			// The TypedArray must be recycled once its value has been read.
			styledAttributes.recycle();

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(
						R.string.debug_default_icon_res_id,
						RowTypeBookmarkHandler.defaultIconResId));
			}
		}
	}

	@Override
	public final View getView(View convertView, LayoutInflater inflater,
			Cursor cursor, Context context, String filterTerm) {

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
					context.getString(R.string.debug_row_handler_called));
		}

		ensureColumnIndexes(cursor, context);

		// A recycled view is reused only if its row type tag is "b"; a view from another row
		// type gets a fresh bookmark_row layout.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.bookmark_row, null);
		} else {
			String previouslyViewed = (String) convertView
					.getTag(R.string.dL);
			if (!"b".equals(previouslyViewed)) {
				convertView = inflater
						.inflate(R.layout.bookmark_row,
								null);
			}
		}

		// Clear any current image
		byte[] faviconBytes = cursor
				.getBlob(faviconColumn);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.bookmark_favicon);
		// Both calls are needed because a recycled view may still show either a resource or a
		// drawable from its last row; without them, a row with no favicon and no default icon
		// would keep the old picture.
		imageView.setImageResource(0);
		imageView.setImageDrawable(null);

		if (faviconBytes == null || faviconBytes.length == 0) {

			// Only a resolved resource id above 0 is applied; otherwise the cleared image stays
			// empty.
			if (RowTypeBookmarkHandler.defaultIconResId > 0) {

				imageView.setImageResource(RowTypeBookmarkHandler.defaultIconResId);
			}
		} else {
			// decodeByteArray returns null for bytes it cannot decode, and the drawable is still
			// set in that case.
			Bitmap favicon = BitmapFactory.decodeByteArray(faviconBytes, 0,
					faviconBytes.length);
			BitmapDrawable bmpDrawable = new BitmapDrawable(
					context.getResources(), favicon);
			imageView.setImageDrawable(bmpDrawable);
		}

		String line2 = cursor
				.getString(urlColumn);
		TextViewSnippet url1 = (TextViewSnippet) convertView
				.findViewById(R.id.bookmark_url);

		// With a filter term the two-argument setText is used; a null filter shows the URL through
		// plain setText.
		if (filterTerm != null) {
			url1.setText(line2, filterTerm);
		} else {
			url1.setText(line2);
		}

		// Any exception from making the URL visible is ignored, and the view is still returned.
		try {
			url1.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
		}

		return convertView;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final boolean populateContextMenu(final Activity activity,
			Context context, ContextMenu menu, Bundle bundle, View v,
			final Map contextMenuItemIds) {

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
				context.getString(R.string.debug_row_handler_called));
		}

		MenuInflater inflater = activity.getMenuInflater();
		// contextMenuItemIds maps a row type to a menu resource id, and only entries keyed "b" are
		// inflated; with raw types, the casts to String and Integer throw if an entry holds other
		// types.
		for (Map.Entry typeAndContextMenu : (Set<Map.Entry>) contextMenuItemIds
				.entrySet()) {
			if (((String) typeAndContextMenu.getKey()).equals("b")) {
				inflater.inflate((Integer) typeAndContextMenu.getValue(), menu);
			}
		}

		// The menu is handed to BookmarkRowLoadTask with the bundle and view, and the method
		// returns false without waiting for the task.
		new BookmarkRowLoadTask(this, context, menu, bundle, v).execute();
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final boolean onContextItemSelected(Context context,
			final Activity activity, MenuItem item, Class searchObjectClass,
			Bundle bundle) {

		// Stays false unless one of the five known item ids matches, so any other item is reported
		// as not handled.
		boolean handled = false;

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
					context.getString(R.string.debug_row_handler_called));
		}

		if (item.getItemId() == R.id.menu_share) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						"bookmark_context_menu_item_share");
			}

			DefaultCalvaTorApplication.trackClick(activity.getString(R.string.analytics_bookmark_share));

			String url = bundle
					.getString("e");
			// The title is read from key "b", which bindExtras here does not write; a missing key
			// yields null, and the subject extra is then null.
			String title = bundle.getString("b");
			byte[] faviconBytes = bundle.getByteArray("c");

			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, url);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);

			// The favicon is attached as a Bitmap extra only for non-empty bytes; with an empty or
			// absent blob, only the text and subject are shared.
			if (faviconBytes != null && faviconBytes.length != 0) {
				Bitmap favicon = BitmapFactory.decodeByteArray(faviconBytes, 0,
						faviconBytes.length);
				shareIntent.putExtra("share_favicon", favicon);
			}

			// A missing share target is swallowed, and the item still counts as handled.
			try {
				activity.startActivity(Intent.createChooser(shareIntent,
						activity.getString(R.string.sbc_button_share_bookmark)));
			} catch (ActivityNotFoundException anf) {
			}

			handled = true;
		} else if (item.getItemId() == R.id.bookmark_context_menu_item_open_choose) {

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						"bookmark_context_menu_item_open_choose");
			}

			DefaultCalvaTorApplication.trackClick(context.getString(R.string.analytics_bookmark_open_choose));

			String url = bundle
					.getString("e");

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG,
						logTag,
						context.getString(
								R.string.debug_open_uri,
								url));
			}

			try {
				// Uri.parse throws for a null url, which lands in the outer catch and shows the
				// invalid-URL dialog; a missing target activity is caught silently by the inner
				// catch.
				Uri uri = Uri.parse(url);

				Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					context.startActivity(Intent.createChooser(shareIntent,
							context.getString(R.string.sbc_button_open_bookmark_choose)));
				} catch (ActivityNotFoundException e) {
				}

			} catch (Exception e) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
							activity.getString(R.string.debug_bookmark_invalid_uri,
									url));
				}

				DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error,
						activity.getString(R.string.analytics_bookmark_invalid_url));
				new AlertDialog.Builder(activity)
						.setInverseBackgroundForced(
								Utilities.isInverseBackgroundForced(activity))
						.setTitle(R.string.bookmark_invalid_url_title)
						.setIcon(R.drawable.alert_icon)
						.setMessage(R.string.bookmark_invalid_url_message)
						.setPositiveButton(R.string.bookmark_invalid_url_button,
								null).show();
			}

			handled = true;
		} else if (item.getItemId() == R.id.menu_copy_url) {

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						"bookmark_context_menu_item_copy");
			}

			DefaultCalvaTorApplication.trackClick(context.getString(R.string.analytics_bookmark_copy));

			String url = bundle
					.getString("e");

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG,
						logTag,
						context.getString(
								R.string.debug_open_uri,
								url));
			}

			// Nothing is copied when the url is null or empty, but the item still counts as
			// handled.
			if (url != null && url.toString().length() != 0) {
				Utilities.getPlatformUtils().copyToClipboard(context, url);
			}
			handled = true;
		} else if (item.getItemId() == R.id.menu_open) {
			// menu_open and menu_open_background differ only in the flag passed to openUrl.
			openUrl(activity, bundle, false);

			handled = true;
		} else if (item.getItemId() == R.id.menu_open_background) {
			openUrl(activity, bundle, true);

			handled = true;
		}

		return handled;
	}

	/**
	 * The tablet flag picks the analytics label and log text, and when it is true it adds the
	 * "new_window" extra to the intent. Any exception from parsing the url or starting the
	 * activity, including ActivityNotFoundException, is caught. Each such failure is answered with
	 * an analytics error event and an alert dialog on the activity.
	 */
	public static void openUrl(Activity activity, Bundle bundle, boolean tablet) {

		if (!tablet) {
			DefaultCalvaTorApplication.trackClick(activity.getString(R.string.analytics_bookmark_open));

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						"bookmark_context_menu_item_open");
			}
		} else {
			DefaultCalvaTorApplication.trackClick(activity.getString(R.string.analytics_bookmark_open_new));

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						"bookmark_context_menu_item_open_new");
			}
		}

		String url = bundle
				.getString("e");

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(
					Log.DEBUG,
					logTag,
					activity.getString(
							R.string.debug_open_uri,
							url));
		}

		try {
			// A null url makes Uri.parse throw, so it also ends in the dialog below.
			Uri uri = Uri.parse(url);

			Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (tablet)
				shareIntent.putExtra("new_window", true);
			activity.startActivity(shareIntent);
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
						activity.getString(
								R.string.debug_bookmark_invalid_uri,
								url));
			}

			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error,
					activity.getString(R.string.analytics_bookmark_invalid_url));
			new AlertDialog.Builder(activity)
					.setInverseBackgroundForced(
							Utilities.isInverseBackgroundForced(activity))
					.setTitle(R.string.bookmark_invalid_url_title)
					.setIcon(R.drawable.alert_icon)
					.setMessage(R.string.bookmark_invalid_url_message)
					.setPositiveButton(R.string.bookmark_invalid_url_button, null)
					.show();
		}
	}

	/**
	 * Appends the view's row id tag to the bookmark content URI, queries that URI, and opens
	 * the url column of the first row returned.
	 */
	@Override
	public final void openFolder(View tagContainer,
			final Context context,
			ICalvaTorOpenFolder openFolder) {
		// The tag is cast to String, so it must have been stored as one; it is also the value
		// printed in the warning when the query returns no row.
		final String url = (String) tagContainer
				.getTag(R.string.dK);
		DefaultCalvaTorApplication.trackClick(context.getString(R.string.analytics_bookmark_open));

		// The query and the later startActivity go through openFolder rather than context, while
		// the strings and the error dialog use context.
		Cursor cursor = openFolder
				.getContentResolver().query(
						Uri.withAppendedPath(
								AbstractSchema$Bookmark.getContentUri(context),
								url),
						new String[] {
            "url"
						}, null, null, null);

		try {
		if (cursor.getCount() > 0) {
			// Only the first row is used when several match.
			cursor.moveToFirst();

			String uri = cursor
					.getString(cursor.getColumnIndexOrThrow("url"));

			// A url equal to "encrypted" opens nothing, and nothing is logged or shown for it.
			if (uri.equals("encrypted")) {
				// encrypted bookmarks are not opened
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, RowTypeBookmarkHandler.logTag,
							context.getString(R.string.debug_open_uri,
									uri));
				}
				Uri resourceUri = Uri.parse(uri);
				Intent shareIntent = new Intent(Intent.ACTION_VIEW,
						resourceUri);

				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Only ActivityNotFoundException is caught here, and the dialog is built on the
				// passed context rather than on an Activity.
				try {
					openFolder.startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								RowTypeBookmarkHandler.logTag,
								context.getString(
										R.string.debug_bookmark_invalid_uri,
										uri));
					}

					DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error,
							context.getString(R.string.analytics_bookmark_invalid_url));
					new AlertDialog.Builder(context)
							.setInverseBackgroundForced(
									Utilities.isInverseBackgroundForced(context))
							.setTitle(R.string.bookmark_invalid_url_title)
							.setIcon(R.drawable.alert_icon)
							.setMessage(R.string.bookmark_invalid_url_message)
							.setPositiveButton(
									R.string.bookmark_invalid_url_button,
									null).show();
				}
			}

		} else {

			// This warning is logged regardless of loggingEnabled, unlike the debug messages
			// elsewhere in the class.
			DefaultCalvaTorApplication.Log(
					Log.WARN,
					logTag,
					context.getString(
							R.string.debug_view_onclick_no_uri,
							url));

		}
		} finally {
			// Closing in finally releases the cursor on every path, including when starting the
			// activity throws an exception that is not caught here.
			cursor.close();
		}
	}

}
