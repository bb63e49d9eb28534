package com.h.calvator.util.impl;

import static com.h.calvator.util.impl.BackupTest.bookmark;
import static com.h.calvator.util.impl.BackupTest.folder;
import static com.h.calvator.util.impl.BackupTest.meta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.pres.ListPreferenceWithSummary;
import com.calvator.settings.SettingsLocals;
import com.calvator.stub.StockBrowserProvider;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.util.GraphicsUtils;
import com.h.calvator.util.ILocalBrowser;
import com.h.calvator.util.Utilities2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Copying the app's bookmarks into the stock browser (the stand-in provider) through the browser
 * the sync picks from Utilities2.getBrowsers() by syncLocalBookmarksClientPref, as
 * ChromeSyncHelper.shouldContinueSync drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBrowsersTest {

	private static final Uri BOOKMARKS = Uri.parse("content://com.android.browser/bookmarks");

	private Context context;
	private final List<String> messages = new ArrayList<String>();

	/** Records the messages the export posts, as the sync's listener would show them. */
	private final GenericBookmarksExport$OnPostMessageRequiredListener listener = new GenericBookmarksExport$OnPostMessageRequiredListener() {
		@Override
		public void onPostMessage(AbstractChromeSyncHelper$Message message) {
			messages.add(message.name());
		}

		@Override
		public void onPostMessage(AbstractChromeSyncHelper$Message message, Object... params) {
			messages.add(message.name());
		}
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(StockBrowserProvider.class).create(StockBrowserProvider.AUTHORITIES);
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		meta(db, "google_chrome_bookmarks", "root");
		meta(db, "bookmark_bar", "bar");
		folder(db, "root", "bar", "Bookmarks bar");
		folder(db, "bar", "f2", "Work");
		bookmark(db, "bar", "b1", "News", "http://news.example/", png(Color.RED));
		bookmark(db, "f2", "b2", "Timesheet", "http://work.example/time", null);
		db.close();
	}

	private static byte[] png(int color) {
		Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		icon.eraseColor(color);
		return GraphicsUtils.bitmapToBytes(icon);
	}

	private void prefs(String client, boolean sync, String thumbnails) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("syncLocalBookmarksClientPref", client)
				.putBoolean("syncLocalBookmarksPref", sync).putString("syncLocalBookmarksThumbnailStyle", thumbnails).commit();
	}

	/** The browser the sync picks: the one whose package name is the client preference. */
	private ILocalBrowser chosenBrowser() {
		String id = PreferenceManager.getDefaultSharedPreferences(context).getString("syncLocalBookmarksClientPref", "");
		for (Object browser : Utilities2.getBrowsers()) {
			if (((ILocalBrowser) browser).getPackageName().equals(id)) {
				return (ILocalBrowser) browser;
			}
		}
		return null;
	}

	/** Title, folder flag, parent title and tag of every row the app wrote, by title. */
	private List<String> exportedRows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(BOOKMARKS, null, "sync5=?", new String[] {context.getPackageName()}, "title");
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndexOrThrow("title")) + "|" + c.getInt(c.getColumnIndexOrThrow("folder")) + "|"
					+ parentTitle(c.getLong(c.getColumnIndexOrThrow("parent"))) + "|" + c.getString(c.getColumnIndexOrThrow("sourceid"))
					+ "|" + c.getString(c.getColumnIndexOrThrow("url")));
		}
		c.close();
		return rows;
	}

	private String parentTitle(long id) {
		Cursor c = context.getContentResolver().query(BOOKMARKS, new String[] {"title"}, "_id=?", new String[] {String.valueOf(id)}, null);
		String title = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return title;
	}

	private Bitmap thumbnail(String url) {
		Cursor c = context.getContentResolver().query(BOOKMARKS, new String[] {"thumbnail"}, "url=?", new String[] {url}, null);
		assertTrue(c.moveToFirst());
		byte[] bytes = c.getBlob(0);
		c.close();
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void syncCopiesTheTreeIntoTheStockBrowserReplacingTheLastCopyAndDisableRemovesIt() {
		prefs("com.android.browser.ics", true, "zoom");
		ILocalBrowser browser = chosenBrowser();
		assertTrue(browser.isSupported(context));
		assertTrue(browser.isSuitable(context));
		assertNotNull(browser.syncBookmarks(context, listener));

		List<String> expected = new ArrayList<String>();
		expected.add("Bookmarks bar|1|Bookmarks|bar|null");
		expected.add("News|0|Bookmarks bar|b1|http://news.example/");
		expected.add("Timesheet|0|Work|b2|http://work.example/time");
		expected.add("Work|1|Bookmarks bar|f2|null");
		assertEquals(expected, exportedRows());
		// a folder keeps its creation time
		Cursor work = context.getContentResolver().query(BOOKMARKS, new String[] {"created"}, "title=?", new String[] {"Work"}, null);
		assertTrue(work.moveToFirst());
		assertEquals(1000000L, work.getLong(0));
		work.close();
		// zoom: the favicon enlarged three times in the middle of a 180x120 thumbnail
		Bitmap zoomed = thumbnail("http://news.example/");
		assertEquals(180, zoomed.getWidth());
		assertEquals(120, zoomed.getHeight());
		assertEquals(Color.RED, zoomed.getPixel(90, 60) | 0xff000000);
		assertNull(thumbnail("http://work.example/time"));

		// a second export, after a bookmark moved out of the removed folder: no copies, no stale folder
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete("fldr2fldr", "chd_id=?", new String[] {"f2"});
		db.delete("folder", "id=?", new String[] {"f2"});
		ContentValues moved = new ContentValues();
		moved.put("folder_id", "bar");
		db.update("bookmark", moved, "id=?", new String[] {"b2"});
		db.close();
		assertNotNull(chosenBrowser().syncBookmarks(context, listener));
		expected.clear();
		expected.add("Bookmarks bar|1|Bookmarks|bar|null");
		expected.add("News|0|Bookmarks bar|b1|http://news.example/");
		expected.add("Timesheet|0|Bookmarks bar|b2|http://work.example/time");
		assertEquals(expected, exportedRows());

		// sync switched off: the browser's copy is removed, its own root stays
		prefs("com.android.browser.ics", false, "zoom");
		chosenBrowser().resetSyncState(context);
		assertTrue(exportedRows().isEmpty());
		assertEquals("Bookmarks", parentTitle(1));
		assertFalse(messages.contains("ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS"));
	}

	@Test
	public void smallThumbnailStyleDrawsTheFaviconOnTheSideWithItsReflection() {
		prefs("com.android.browser.ics", true, "small");
		assertNotNull(chosenBrowser().syncBookmarks(context, listener));
		Bitmap small = thumbnail("http://news.example/");
		assertEquals(180, small.getWidth());
		// the favicon at (74,40)-(106,72), nothing at the centre of the zoomed style's place
		assertEquals(Color.RED, small.getPixel(90, 56) | 0xff000000);
		assertEquals(0, Color.alpha(small.getPixel(130, 60)));
	}

	/** A bookmark of the app's sync folder "sync", with its server id and modified time. */
	private static void remote(SQLiteDatabase db, String id, String name, String url, long serverId, long mtime, boolean synced) {
		bookmark(db, "sync", id, name, url, null);
		ContentValues v = new ContentValues();
		v.put("server_id", serverId);
		v.put("mtime", mtime);
		db.update("bookmark", v, "id=?", new String[] {id});
		if (synced) {
			v.clear();
			v.put("fullId", id);
			v.put("serverId", serverId);
			db.insert("localsynccopy", null, v);
		}
	}

	/** A bookmark row of the Eclair-era stock browser. */
	private void local(String title, String url, String description, long date) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("url", url);
		v.put("bookmark", 1);
		v.put("description", description);
		v.put("date", date);
		context.getContentResolver().insert(Uri.parse("content://browser/bookmarks"), v);
	}

	private List<String> localRows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(Uri.parse("content://browser/bookmarks"), null, "url is not null", null, "title,url");
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndexOrThrow("title")) + "|" + c.getString(c.getColumnIndexOrThrow("url")) + "|"
					+ c.getString(c.getColumnIndexOrThrow("description")));
		}
		c.close();
		return rows;
	}

	@Test
	public void eclairTwoWaySyncMatchesRowsInQueryOrderAndKeepsRenamedBookmarks() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		folder(db, "bar", "sync", "Phone");
		meta(db, "calvator_sync_folder", "sync");
		remote(db, "s2", "Alpha", "http://alpha.example/", 12, 4000000L, false);
		remote(db, "m1", "Mail", "http://mail.example/", 15, 4000000L, false);
		remote(db, "m2", "Mail archive", "http://archive.example/", 16, 4000000L, false);
		remote(db, "s1", "News", "http://news.example/", 11, 4000000L, true);
		remote(db, "s4", "Sports", "http://sports.example/", 14, 4000000L, true);
		remote(db, "s3", "Weather", "http://weather.example/", 13, 9000000L, true);
		db.close();
		// renamed remotely since the last sync, its old title sorting first
		local("Aardvark", "http://weather.example/", "calvator:s3", 5000000L);
		// never synced, equal to a remote row whose title extends another one's
		local("Mail archive", "http://archive.example/", null, 5000000L);
		// renamed on the phone since the last sync
		local("News (phone)", "http://news.example/", "calvator:s1", 9000000L);
		local("Zebra", "http://sports.example/", "calvator:s4", 9000000L);

		// the Eclair-era browser's two-way sync, called as the sync calls it once isSupported (SDK 7 to 10) passes
		prefs("com.android.browser", true, "zoom");
		Map results = chosenBrowser().syncBookmarks(context, listener);

		List<String> sent = new ArrayList<String>();
		for (Object next : (Collection) results.get("new")) {
			Bundle bundle = (Bundle) next;
			sent.add((bundle.getBoolean("isDelete") ? "delete " : "") + bundle.getString("id") + "|" + bundle.getString("name") + "|"
					+ bundle.getLong("server_id"));
		}
		// the phone's rename goes out as an amend of s1; the rename of Sports to Zebra, which sorts
		// after every remote row, is kept and sent as a new bookmark in place of s4
		assertEquals(Arrays.asList("s1|News (phone)|11", "delete s4|Sports|14", "null|Zebra|0"), sent);
		assertEquals(Arrays.asList("Alpha|http://alpha.example/|calvator:s2", "Mail|http://mail.example/|calvator:m1",
				"Mail archive|http://archive.example/|calvator:m2", "News (phone)|http://news.example/|calvator:s1",
				"Weather|http://weather.example/|calvator:s3", "Zebra|http://sports.example/|calvator:"), localRows());
	}

	@Test
	public void localBrowsersScreenListsTheInstalledBrowsersAndDisablesThoseItCannotSync() throws Exception {
		PackageInfo firefox = new PackageInfo();
		firefox.packageName = "org.mozilla.firefox";
		firefox.applicationInfo = new ApplicationInfo();
		firefox.applicationInfo.packageName = firefox.packageName;
		firefox.applicationInfo.enabled = true;
		shadowOf(context.getPackageManager()).installPackage(firefox);

		SettingsLocals screen = Robolectric.buildActivity(SettingsLocals.class).setup().get();
		ListPreferenceWithSummary clients = null;
		for (int i = 0; i < 100 && (clients == null || clients.getEntries() == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			clients = (ListPreferenceWithSummary) screen.findPreference("syncLocalBookmarksClientPref");
		}
		// the stock browser classes find its provider; Firefox is detected only; Opera etc. are not installed
		assertEquals(Arrays.asList("Stock browser", "Stock browser", "Stock browser", "Firefox"), strings(clients.getEntries()));
		assertEquals(Arrays.asList("com.android.browser", "com.android.browser.hc", "com.android.browser.ics", "org.mozilla.firefox"), strings(clients.getEntryValues()));
		// only the one for this platform version (ICS and later) can be chosen
		assertTrue(Arrays.equals(new boolean[] {true, true, false, true}, clients.getEntriesDisabled()));
	}

	private static List<String> strings(CharSequence[] values) {
		List<String> list = new ArrayList<String>();
		for (CharSequence value : values) {
			list.add(value.toString());
		}
		return list;
	}
}
