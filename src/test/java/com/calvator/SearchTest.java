/*
 * Tests CalvaTorSearchActivity against rows written straight into the provider's database: the bar
 * folder, a "News desk" folder, one bookmark and one search engine. A search intent shows a count
 * header and the matching rows, and clicking a folder row opens it in CalvaTor. A view intent
 * carries suggestion data read from search_suggest_query, which the activity turns into a folder
 * screen, a browser URL or an engine search. nextStarted polls the main looper because some of
 * these activities are started by a background task.
 */
package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search: CalvaTorSearchActivity over the provider's vsearch and search_suggest_query,
 * with rows written the way the sync writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Context context;
	/**
	 * Provider row id of "News desk", expected at the end of folder content URIs.
	 */
	private long deskId;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		SQLiteDatabaseWithLogging tx = new SQLiteDatabaseWithLogging(new DatabaseHelper(context).getWritableDatabase(), "test");
		insert(tx, "folder", "id", "bar", "name", "Bookmarks bar");
		insert(tx, "meta", "name", "bookmark_bar", "value", "bar");
		insert(tx, "fldr2fldr", "par_id", "root", "chd_id", "bar");
		deskId = insert(tx, "folder", "id", "f1", "name", "News desk");
		insert(tx, "fldr2fldr", "par_id", "bar", "chd_id", "f1");
		insert(tx, "bookmark", "id", "b1", "folder_id", "bar", "name", "Zebra news", "url", "http://zebra.example/");
		insert(tx, "searchengine", "id", "s1", "folder_id", "bar", "name", "Web news", "keyword", "web",
				"url", "http://search.example/find?q={searchTerms}");
		tx.close();
	}

	/**
	 * Arguments alternate column and value, so the count must be even; every value is stored as a
	 * string.
	 */
	private static long insert(SQLiteDatabaseWithLogging tx, String table, String... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			v.put(pairs[i], pairs[i + 1]);
		}
		return tx.insertRow(table, pairs[0], v);
	}

	private static CalvaTorSearchActivity launch(String action, String query, Uri data) {
		Intent intent = new Intent(action, data);
		// A null query leaves the extra out, which is how the view intents are launched.
		if (query != null) {
			intent.putExtra(SearchManager.QUERY, query);
		}
		return Robolectric.buildActivity(CalvaTorSearchActivity.class, intent).setup().get();
	}

	/** Waits for the activity (or its background search task) to start the next activity. */
	private static Intent nextStarted(CalvaTorSearchActivity activity) throws InterruptedException {
		// Polls up to 250 rounds of 20 ms, about five seconds, and returns null if nothing
		// started; the caller's assertions then fail.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static String suggestionData(String query) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.h.calvator.provider/search_suggest_query/" + query), null, null, null, null);
		// Only the first suggestion is read, so each query used must put the wanted row first.
		c.moveToFirst();
		String data = c.getString(c.getColumnIndexOrThrow("suggest_intent_data"));
		c.close();
		return data;
	}

	@Test
	public void searchListsMatchesWithCountAndOpensAFolder() throws Exception {
		CalvaTorSearchActivity activity = launch(Intent.ACTION_SEARCH, "news", null);
		// "news" matches Zebra news, Web news and News desk regardless of case, giving three
		// results; Bookmarks bar does not match.
		assertEquals("3 results for \"news\"", ((TextView) activity.findViewById(R.id.aj)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.ai);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());

		// The folder row is found by its type column value "f", not by position.
		int folderRow = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			Cursor row = (Cursor) adapter.getItem(i);
			if ("f".equals(row.getString(row.getColumnIndexOrThrow("type")))) {
				folderRow = i;
			}
		}
		// Clicking the folder row must open CalvaTor on that folder's content URI.
		list.performItemClick(adapter.getView(folderRow, null, list), folderRow, adapter.getItemId(folderRow));
		Intent open = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(CalvaTor.class.getName(), open.getComponent().getClassName());
		assertEquals(Uri.parse("content://com.h.calvator.provider/folder/" + deskId), open.getData());
	}

	@Test
	public void chosenSuggestionsOpenFolderUrlOrSearchEngine() throws Exception {
		CalvaTorSearchActivity activity = launch(Intent.ACTION_VIEW, null, Uri.parse(suggestionData("desk")));
		Intent open = nextStarted(activity);
		assertEquals(CalvaTor.class.getName(), open.getComponent().getClassName());
		assertEquals(Uri.parse("content://com.h.calvator.provider/folder/" + deskId), open.getData());
		// After handing the folder on, the activity finishes.
		assertTrue(activity.isFinishing());

		activity = launch(Intent.ACTION_VIEW, null, Uri.parse(suggestionData("zebra")));
		open = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://zebra.example/"), open.getData());
		// A bookmark opens as a plain VIEW of its URL with no component, leaving the choice of
		// browser to the system.
		assertNull(open.getComponent());

		// "web" is the engine's keyword: the rest of the query is searched with it
		activity = launch(Intent.ACTION_VIEW, null, Uri.parse(suggestionData("web red%20cats")));
		// "web red%20cats" reaches the activity as keyword web plus "red cats", which fills
		// {searchTerms} as red+cats.
		open = nextStarted(activity);
		assertNotNull(open);
		assertEquals(Uri.parse("http://search.example/find?q=red+cats"), open.getData());
	}

	@Test
	public void emptyQueryOrNoMatchShowsTheEmptyResult() {
		// An empty query shows "No results" and sets no adapter, while a query with no match shows
		// "0 results" over an empty adapter.
		CalvaTorSearchActivity activity = launch(Intent.ACTION_SEARCH, "", null);
		assertEquals("No results for \"\"", ((TextView) activity.findViewById(R.id.aj)).getText().toString());
		assertNull(((ListView) activity.findViewById(R.id.ai)).getAdapter());

		activity = launch(Intent.ACTION_SEARCH, "quux", null);
		assertEquals("0 results for \"quux\"", ((TextView) activity.findViewById(R.id.aj)).getText().toString());
		assertEquals(0, ((ListView) activity.findViewById(R.id.ai)).getAdapter().getCount());
	}
}
