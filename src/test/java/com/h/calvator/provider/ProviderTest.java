/*
 * Builds a small bookmark tree in the app database before each test, then reads it back through
 * the ContentResolver: the folder views, name search and search suggestions, errors for unknown or
 * read-only URIs, meta writes, the schema and its upgrade steps, and the bookmarklet page stream.
 * setUp writes every row inside one transaction with the folder, bookmark and meta helpers, and
 * keeps the numeric row ids that the views later return. Folders are linked by their string ids
 * through fldr2fldr, while bookmarks and the search engine point at their folder through
 * folder_id. column drains and closes a cursor, so each query is read exactly once.
 */
package com.h.calvator.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calvator.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content provider as the manifest registers it, read through a ContentResolver after rows are
 * written the way the sync writes them (SQLiteDatabaseWithLogging over a DatabaseHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	private Context context;
	private ContentResolver resolver;
	/**
	 * Row ids returned by insertRow in setUp; the tests expect them in view columns, in URI path
	 * segments and in suggestion data.
	 */
	private long barId;
	private long workId;
	private long engineId;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		// Rows go in through the same wrapper the sync writes with, so the views are checked
		// against data shaped the way the sync leaves it.
		SQLiteDatabaseWithLogging tx = new SQLiteDatabaseWithLogging(new DatabaseHelper(context).getWritableDatabase(), "test");
		// All inserts share one transaction, and setTransactionSuccessful is called before
		// endTransaction so the batch is kept.
		tx.beginTransaction();
		// The tree is bar under root, holding folders Work (f2) and apps (f3), bookmarks b1 and
		// b2, and engine s1; Timesheet (b3) sits in Work.
		barId = folder(tx, "root", "bar", "Bookmarks bar");
		// Stores the bar's string id under the meta name bookmark_bar.
		meta(tx, "bookmark_bar", "bar");
		workId = folder(tx, "bar", "f2", "Work");
		folder(tx, "bar", "f3", "apps");
		bookmark(tx, "bar", "b1", "Zebra news", "http://zebra.example/");
		bookmark(tx, "bar", "b2", "alpha", "http://alpha.example/");
		bookmark(tx, "f2", "b3", "Timesheet", "http://work.example/time");
		// The engine's folder_id is bar, so it shows up as the fifth entry of bar's contents, with
		// type s.
		ContentValues v = new ContentValues();
		v.put("id", "s1");
		v.put("name", "Web news");
		v.put("folder_id", "bar");
		v.put("keyword", "web");
		v.put("url", "http://search.example/find?q={searchTerms}");
		engineId = tx.insertRow("searchengine", "favicon", v);
		tx.setTransactionSuccessful();
		tx.endTransaction();
		tx.close();
	}

	/**
	 * Inserts the folder row, then a fldr2fldr link from the parent's string id to the child's,
	 * and returns the row id of the folder insert, not of the link.
	 */
	private static long folder(SQLiteDatabaseWithLogging tx, String parent, String id, String name) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("name", name);
		v.put("mtime", 1000L);
		v.put("ctime", 1000L);
		long rowId = tx.insertRow("folder", "name", v);
		// Reusing v means clearing it, or the link row would also get id, name and the times.
		v.clear();
		v.put("par_id", parent);
		v.put("chd_id", id);
		tx.insertRow("fldr2fldr", "chd_id", v);
		return rowId;
	}

	/**
	 * A bookmark names its folder directly in folder_id, with no link row, and its row id is
	 * dropped because no test needs it.
	 */
	private static void bookmark(SQLiteDatabaseWithLogging tx, String parent, String id, String name, String url) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("folder_id", parent);
		v.put("name", name);
		v.put("url", url);
		v.put("mtime", 2000L);
		tx.insertRow("bookmark", "folder_id", v);
	}

	private static void meta(SQLiteDatabaseWithLogging tx, String name, String value) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("value", value);
		tx.insertRow("meta", "name", v);
	}

	/**
	 * Collects one column from every remaining row as strings and closes the cursor, so the caller
	 * must not touch it afterwards; an empty cursor gives an empty list.
	 */
	private static List<String> column(Cursor c, String name) {
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndexOrThrow(name)));
		}
		c.close();
		return values;
	}

	private static Uri uri(String path) {
		return Uri.parse("content://com.h.calvator.provider/" + path);
	}

	@Test
	public void treeComesBackThroughTheViews() {
		// Only bar hangs off root, so the top view has a single row, whose target_id is bar's row
		// id.
		Cursor top = resolver.query(AbstractSchema$VFolderTop.getContentUri(context), null, null, null, null);
		assertEquals(1, top.getCount());
		top.moveToFirst();
		assertEquals(barId, top.getLong(top.getColumnIndexOrThrow("target_id")));
		assertEquals("Bookmarks bar", top.getString(top.getColumnIndexOrThrow("name")));
		top.close();

		// default order: folders, bookmarks, search engines, each by name ignoring case
		Uri contents = Uri.withAppendedPath(AbstractSchema$VFolderContents.getContentUri(context), String.valueOf(barId));
		// A folder's contents take its numeric row id as the last path segment. A case-sensitive
		// sort would put Work before apps and Zebra news before alpha, which the mixed-case names
		// are there to catch.
		Cursor c = resolver.query(contents, null, null, null, null);
		List<String> names = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndexOrThrow("name")));
			types.add(c.getString(c.getColumnIndexOrThrow("type")));
		}
		c.close();
		assertEquals(List.of("apps", "Work", "alpha", "Zebra news", "Web news"), names);
		assertEquals(List.of("f", "f", "b", "b", "s"), types);

		// a caller's selection keeps its arguments ahead of the folder's id
		c = resolver.query(contents, null, "type=?", new String[] { "b" }, AbstractSchema$VFolderContents.sortByOrdAndName);
		// With type=? bound to b only the two bookmarks remain, and the caller's sort order still
		// puts alpha first.
		assertEquals(List.of("alpha", "Zebra news"), column(c, "name"));

		// Work's contents hold just its own bookmark, apart from bar's entries.
		c = resolver.query(Uri.withAppendedPath(AbstractSchema$VFolderContents.getContentUri(context), String.valueOf(workId)), null, null, null, null);
		assertEquals(List.of("Timesheet"), column(c, "name"));

		// The parent view is given the child's row id as a selection argument with no selection
		// string, and answers with bar's row id.
		c = resolver.query(AbstractSchema$VFolderParent.getContentUri(context), new String[] { "parent__id" }, null, new String[] { String.valueOf(workId) }, null);
		assertEquals(List.of(String.valueOf(barId)), column(c, "parent__id"));
	}

	@Test
	public void searchAndSuggestionsFindNamesAndEngines() {
		// Matching covers both bookmarks and engines: Zebra news and Web news contain news and
		// come back in any order, while alpha, Timesheet and the folders do not.
		Cursor c = resolver.query(uri("vsearch/news"), null, null, null, null);
		List<String> found = column(c, "name");
		assertEquals(2, found.size());
		assertTrue(found.containsAll(List.of("Zebra news", "Web news")));

		c = resolver.query(uri("search_suggest_query/zebra"), null, null, null, null);
		assertTrue(c.moveToFirst());
		// A bookmark suggestion opens its URL with the VIEW action, and suggest_icon_1 holds a
		// drawable resource id written as a decimal string.
		assertEquals("http://zebra.example/", c.getString(c.getColumnIndexOrThrow("suggest_intent_data")));
		assertEquals("android.intent.action.VIEW", c.getString(c.getColumnIndexOrThrow("suggest_intent_action")));
		assertEquals(String.valueOf(R.drawable.g), c.getString(c.getColumnIndexOrThrow("suggest_icon_1")));
		c.close();

		c = resolver.query(uri("search_suggest_query/work"), null, null, null, null);
		assertTrue(c.moveToFirst());
		// A folder suggestion points back into this provider, at folder/ followed by the folder's
		// row id.
		assertEquals("content://com.h.calvator.provider/folder/" + workId, c.getString(c.getColumnIndexOrThrow("suggest_intent_data")));
		assertEquals(String.valueOf(R.drawable.f), c.getString(c.getColumnIndexOrThrow("suggest_icon_1")));
		c.close();

		// a first word matching an engine's keyword offers that engine for the rest of the query
		c = resolver.query(uri("search_suggest_query/web cats"), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Search 'Web news'", c.getString(c.getColumnIndexOrThrow("suggest_text_1")));
		assertEquals("        for: cats", c.getString(c.getColumnIndexOrThrow("suggest_text_2")));
		// Only cats, the words after the keyword, goes into the searchengine URI, after the
		// engine's row id.
		assertTrue(c.getString(c.getColumnIndexOrThrow("suggest_intent_data")).contains("searchengine/" + engineId + "/cats"));
		c.close();

		// An empty query after the slash yields a null cursor, not an empty one.
		assertNull(resolver.query(uri("search_suggest_query/"), null, null, null, null));
	}

	@Test
	public void uriWithoutPatternOrWriteFails() {
		try {
			resolver.query(uri("nothing/here"), null, null, null, null);
			fail();
		} catch (IllegalArgumentException e) {
			// The message is Unknown URI followed by the full URI that failed to match.
			assertEquals("Unknown URI " + uri("nothing/here"), e.getMessage());
		}
		try {
			// The folder URI answers queries, but an insert through it fails with the same Unknown
			// URI prefix.
			resolver.insert(AbstractSchema$Folder.getContentUri(context), new ContentValues());
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("Unknown URI"));
		}
		// meta rows can be written through the provider and read back by name
		ContentValues v = new ContentValues();
		v.put("name", "storeBirthday");
		v.put("value", "b-day");
		resolver.insert(Schema$Meta.getContentUri(context), v);
		Cursor c = resolver.query(Uri.withAppendedPath(Schema$Meta.getContentUri(context), "storeBirthday"), null, null, null, null);
		assertEquals(List.of("b-day"), column(c, "value"));
	}

	@Test
	public void databaseHasItsTablesAndViewsAndUpgrades() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Lists the user tables and views, leaving out SQLite's own and android_metadata, sorted
		// by name so the expected list is fixed.
		Cursor c = db.rawQuery("select name from sqlite_master where type in ('table', 'view') and name not like 'sqlite%' and name <> 'android_metadata' order by name", null);
		assertEquals(List.of("bookmark", "fldr2fldr", "folder", "localsynccopy", "meta", "searchengine",
				"vfolder_contents", "vfolder_parent", "vfolder_top", "vfoldercontentsandbookmarks"), column(c, "name"));
		assertEquals(21, db.getVersion());

		// 20 -> 21 recreates the root view and keeps the data
		new DatabaseHelper(context).onUpgrade(db, 20, 21);
		// Three is b1, b2 and b3 from setUp, so the 20 to 21 step kept every bookmark.
		assertEquals(3, countOf(db, "bookmark"));
		// a version with no step of its own drops and recreates everything
		new DatabaseHelper(context).onUpgrade(db, 15, 21);
		// After the full rebuild the views are empty as well, since their tables came back empty.
		assertEquals(0, countOf(db, "bookmark"));
		assertEquals(0, countOf(db, "vfolder_top"));
	}

	/**
	 * Returns count(*) of a table or view; the name is joined into the SQL, so only fixed schema
	 * names are passed in.
	 */
	private static int countOf(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void bookmarkletPageNamesTheFolder() throws Exception {
		InputStream in = resolver.openInputStream(uri("bookmarklet/Work"));
		// The \A delimiter makes the scanner return the whole stream as one token, so page holds
		// the full page text.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The folder name from the path ends up in the page title, and no %%%%% run may be left
		// anywhere in the text.
		assertTrue(page, page.contains("<title>Work</title>"));
		assertTrue(page, !page.contains("%%%%%"));
	}
}
