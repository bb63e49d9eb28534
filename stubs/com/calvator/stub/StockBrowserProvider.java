package com.calvator.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's stock browser bookmarks provider (a host that can't be had here).
 * Register it under both of the browser's authorities, "browser" (content://browser/bookmarks, the
 * Eclair-era android.provider.Browser.BOOKMARKS_URI) and "com.android.browser" (bookmarks, images
 * and settings tables of Honeycomb and later), e.g. under Robolectric:
 * {@code Robolectric.buildContentProvider(StockBrowserProvider.class).create(StockBrowserProvider.AUTHORITIES)}.
 * Rows are kept in an in-memory SQLite database. As the stock browser does, it starts with the root
 * bookmarks folder (_id 1, sync3 "google_chrome_bookmarks"), keeps favicons and thumbnails in the
 * images table keyed by url (bookmark rows written with them store them there, and bookmark
 * queries return them joined back), and keeps its own sync switch in settings ("sync_enabled").
 */
public class StockBrowserProvider extends ContentProvider {

	/** Both authorities, in the form ProviderInfo.authority takes them. */
	public static final String AUTHORITIES = "browser;com.android.browser";

	private static final String[] IMAGE_COLUMNS = {"favicon", "thumbnail", "touch_icon"};

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new BrowserDatabase(getContext());
		return true;
	}

	/** The table a uri names by its first path segment: bookmarks, images or settings. */
	private static String table(final Uri uri) {
		final List<String> segments = uri.getPathSegments();
		final String table = segments.isEmpty() ? "" : segments.get(0);
		if (!table.equals("bookmarks") && !table.equals("images") && !table.equals("settings")) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return table;
	}

	/** The selection narrowed to the row id a uri may end with (bookmarks/#). */
	private static String where(final Uri uri, final String selection) {
		final List<String> segments = uri.getPathSegments();
		if (segments.size() < 2) {
			return selection;
		}
		final String byId = "_id=" + Long.parseLong(segments.get(1));
		return selection == null || selection.length() == 0 ? byId : "(" + selection + ") and " + byId;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		final String table = table(uri);
		final String source = table.equals("bookmarks") ? "v_bookmarks" : table;
		return helper.getReadableDatabase().query(source, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues given) {
		final String table = table(uri);
		final ContentValues values = new ContentValues(given);
		final SQLiteDatabase db = helper.getWritableDatabase();
		if (table.equals("bookmarks")) {
			final ContentValues images = takeImages(values);
			final long id = db.insertOrThrow("bookmarks", null, values);
			storeImages(db, values.getAsString("url"), images);
			return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
		}
		final long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int update(final Uri uri, final ContentValues given, final String selection, final String[] selectionArgs) {
		final String table = table(uri);
		final ContentValues values = new ContentValues(given);
		final SQLiteDatabase db = helper.getWritableDatabase();
		final String where = where(uri, selection);
		if (!table.equals("bookmarks")) {
			return db.update(table, values, where, selectionArgs);
		}
		final ContentValues images = takeImages(values);
		final int count = values.size() == 0 ? countRows(db, where, selectionArgs) : db.update("bookmarks", values, where, selectionArgs);
		if (images.size() > 0) {
			for (String url : urls(db, where, selectionArgs)) {
				storeImages(db, url, images);
			}
		}
		return count;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(final Uri uri) {
		final String table = table(uri);
		return (uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table;
	}

	/** Removes the image columns from values and returns them. */
	private static ContentValues takeImages(final ContentValues values) {
		final ContentValues images = new ContentValues();
		for (String column : IMAGE_COLUMNS) {
			if (values.containsKey(column)) {
				images.put(column, values.getAsByteArray(column));
				values.remove(column);
			}
		}
		return images;
	}

	/** Writes the image columns into the images row of the url, keeping its other images. */
	private static void storeImages(final SQLiteDatabase db, final String url, final ContentValues images) {
		if (url == null || images.size() == 0) {
			return;
		}
		if (db.update("images", images, "url_key=?", new String[] {url}) == 0) {
			final ContentValues row = new ContentValues(images);
			row.put("url_key", url);
			db.insertOrThrow("images", null, row);
		}
	}

	private static List<String> urls(final SQLiteDatabase db, final String where, final String[] whereArgs) {
		final List<String> urls = new ArrayList<String>();
		final Cursor cursor = db.query("bookmarks", new String[] {"url"}, where, whereArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				urls.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return urls;
	}

	private static int countRows(final SQLiteDatabase db, final String where, final String[] whereArgs) {
		return urls(db, where, whereArgs).size();
	}

	/**
	 * The browser's tables, in memory.
	 */
	private static final class BrowserDatabase extends SQLiteOpenHelper {

		BrowserDatabase(final Context context) {
			super(context, null, null, 1);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
					+ " folder INTEGER NOT NULL DEFAULT 0, parent INTEGER, position INTEGER NOT NULL DEFAULT 0,"
					+ " insert_after INTEGER, deleted INTEGER NOT NULL DEFAULT 0, account_name TEXT, account_type TEXT,"
					+ " sourceid TEXT, version INTEGER NOT NULL DEFAULT 1, created INTEGER, modified INTEGER,"
					+ " dirty INTEGER NOT NULL DEFAULT 0, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT, sync5 TEXT,"
					+ " date INTEGER, visits INTEGER NOT NULL DEFAULT 0, bookmark INTEGER NOT NULL DEFAULT 1, description TEXT)");
			db.execSQL("CREATE TABLE images (url_key TEXT PRIMARY KEY, favicon BLOB, thumbnail BLOB, touch_icon BLOB)");
			db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE VIEW v_bookmarks AS SELECT bookmarks.*, images.favicon AS favicon,"
					+ " images.thumbnail AS thumbnail, images.touch_icon AS touch_icon"
					+ " FROM bookmarks LEFT JOIN images ON bookmarks.url = images.url_key");
			final ContentValues root = new ContentValues();
			root.put("_id", Long.valueOf(1));
			root.put("title", "Bookmarks");
			root.put("folder", Integer.valueOf(1));
			root.put("sync3", "google_chrome_bookmarks");
			db.insertOrThrow("bookmarks", null, root);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		}
	}
}
