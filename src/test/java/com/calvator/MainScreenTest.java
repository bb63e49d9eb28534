/*
 * Exercises the main bookmark screen of CalvaTor against rows written straight into the provider's
 * database, with no sync involved. setUp inserts a small folder tree in one transaction and resets
 * the preferences the screen reads. Each test then launches the activity and drives it through
 * list taps, buttons, context menus, swipes, menu items and dialogs. The helpers share the
 * activity field and the main looper: every action ends with an idle so posted work has run before
 * rows() reads the adapter again, and settle waits out background work such as search or sync.
 */
package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen through the launched CalvaTor over rows in the provider: the
 * tree "Bookmarks bar" (top) holding the folder "Work" (with "Timesheet"), the bookmark "Zebra news"
 * and the search engine "Web news".
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Replaced on every launch, so the helpers always act on the latest instance.
	 */
	private CalvaTor activity;
	/**
	 * Provider row id of the inserted "Work" folder; tests use it as the home folder setting and
	 * in folder content URIs.
	 */
	private long workId;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabaseWithLogging tx = new SQLiteDatabaseWithLogging(new DatabaseHelper(context).getWritableDatabase(), "test");
		// All setup rows are committed together by setTransactionSuccessful and endTransaction.
		tx.beginTransaction();
		insert(tx, "folder", "id", "bar", "name", "Bookmarks bar");
		// bar is linked under root and recorded in meta as bookmark_bar; with this, the top level
		// shows only "Bookmarks bar".
		insert(tx, "fldr2fldr", "par_id", "root", "chd_id", "bar");
		insert(tx, "meta", "name", "bookmark_bar", "value", "bar");
		workId = insert(tx, "folder", "id", "f2", "name", "Work");
		insert(tx, "fldr2fldr", "par_id", "bar", "chd_id", "f2");
		insert(tx, "bookmark", "id", "b1", "folder_id", "bar", "name", "Zebra news", "url", "http://zebra.example/");
		insert(tx, "bookmark", "id", "b3", "folder_id", "f2", "name", "Timesheet", "url", "http://work.example/time");
		insert(tx, "searchengine", "id", "s1", "folder_id", "bar", "name", "Web news", "keyword", "web", "url",
				"http://search.example/find?q={searchTerms}");
		tx.setTransactionSuccessful();
		tx.endTransaction();
		tx.close();
		// Clears each setting the tests change so every test starts from defaults, and stores the
		// current version code so no upgrade notice appears; upgradeNoticeAndHelpLinks lowers it
		// by one to bring the notice up.
		prefs().edit().remove("gesturesPref").remove("gotoLastFolderViewedPref").remove("lastFolderViewedPref")
				.remove("home__id").remove("backExitsAppPref").remove("accountPref")
				.putInt("version", DefaultCalvaTorApplication.getVersionCode()).commit();
	}

	private static long insert(SQLiteDatabaseWithLogging tx, String table, String... keysAndValues) {
		ContentValues v = new ContentValues();
		// Arguments alternate column and value, so the count must be even; every value is stored
		// as a string.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			v.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return tx.insertRow(table, keysAndValues[0], v);
	}

	private static SharedPreferences prefs() {
		return (SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class);
	}

	private void launch() {
		activity = Robolectric.buildActivity(CalvaTor.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a background task (search, sync) finish, running what it posts to the main thread. */
	private static void settle(Thread thread) throws InterruptedException {
		// With a thread, it loops while the thread is alive, up to 200 rounds of 50 ms; with null,
		// it runs a fixed 20 rounds, about one second, for work the test has no thread for.
		for (int i = 0; i < 200 && (thread == null ? i < 20 : thread.isAlive()); i++) {
			idle();
			Thread.sleep(50);
		}
		idle();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.calvaTorList);
	}

	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		// Each row view is built fresh by the adapter and its text read from R.id.ag; a list
		// without an adapter yields no rows.
		for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
			names.add(((TextView) list().getAdapter().getView(i, null, list()).findViewById(R.id.ag)).getText().toString());
		}
		return names;
	}

	private void tap(String name) {
		// The row is found by its displayed name, so the taps do not depend on the sort order of
		// the rows.
		int i = rows().indexOf(name);
		list().performItemClick(list().getAdapter().getView(i, null, list()), i, list().getAdapter().getItemId(i));
		idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Long-presses the row and chooses the item of its context menu. */
	private void longPress(String name, String item) {
		// The adapter position is used directly as the child index, which matches only while the
		// list is scrolled to the top, as it is for every caller.
		list().showContextMenuForChild(list().getChildAt(rows().indexOf(name)));
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			// Menu items are matched by their text, and each item with matching text is clicked.
			if (item.equals(menu.getListView().getAdapter().getItem(i).toString())) {
				shadowOf(menu).clickOnItem(i);
			}
		}
		idle();
	}

	private AlertDialog dialog(int title) {
		AlertDialog found = null;
		// Scans every dialog shown so far and keeps the last one whose title matches, so a dialog
		// shown twice resolves to its newest instance; it returns null if none matches.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && activity.getString(title).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** The top folders, a folder's contents, up and home. */
	@Test
	public void listsTopFoldersAndOpensFoldersUpAndHome() {
		launch();
		assertEquals(List.of("Bookmarks bar"), rows());
		assertFalse(activity.findViewById(R.id.upButton).isEnabled());
		tap("Bookmarks bar");
		assertEquals(List.of("Work", "Zebra news", "Web news"), rows());
		assertEquals("Bookmarks bar", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
		tap("Work");
		assertEquals(List.of("Timesheet"), rows());
		click(R.id.upButton);
		assertEquals(List.of("Work", "Zebra news", "Web news"), rows());
		click(R.id.upButton);
		assertEquals(List.of("Bookmarks bar"), rows());
		tap("Bookmarks bar");
		click(R.id.homeButton);
		assertEquals(List.of("Bookmarks bar"), rows());
	}

	/** The home folder, the last folder viewed, and back going up unless it exits. */
	@Test
	public void homeLastFolderAndBackFollowTheirSettings() {
		// home__id holds the provider row id of Work, so launching opens Work directly, and the
		// home button is disabled because the screen is already home.
		prefs().edit().putLong("home__id", workId).commit();
		launch();
		assertEquals(List.of("Timesheet"), rows());
		assertFalse(activity.findViewById(R.id.homeButton).isEnabled());
		// Going up twice goes from Work to Bookmarks bar and then to the top level.
		click(R.id.upButton);
		click(R.id.upButton);
		assertEquals(List.of("Bookmarks bar"), rows());
		// With a last-folder setting instead of a home folder, a relaunch after opening Work must
		// reopen Work.
		prefs().edit().remove("home__id").putBoolean("gotoLastFolderViewedPref", true).commit();
		launch();
		tap("Bookmarks bar");
		tap("Work");
		launch();
		assertEquals(List.of("Timesheet"), rows());
		// Back goes up one level while backExitsAppPref is off; turning it on makes back finish
		// the activity.
		activity.onBackPressed();
		idle();
		assertEquals(List.of("Work", "Zebra news", "Web news"), rows());
		prefs().edit().putBoolean("backExitsAppPref", true).commit();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** A folder that fails to load shows the error, which offers to read about it or retry. */
	@Test
	public void failedLoadOffersHelpAndRetry() {
		// Dropping the vfolder_top view makes the top-level load fail, which brings up the error
		// dialog.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("drop view vfolder_top");
		launch();
		assertTrue(rows().isEmpty());
		// The error dialog's custom view holds a list of choices; choice 0 opens R.string.linkUrl.
		ListView choices = (ListView) ((ViewGroup) dialog(R.string.error).findViewById(android.R.id.custom)).getChildAt(0);
		choices.performItemClick(null, 0, 0);
		idle();
		assertEquals(activity.getString(R.string.linkUrl), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** A bookmark opens its URL; a search engine asks for a query and runs it. */
	@Test
	public void tapOpensBookmarkAndRunsSearchEngineQuery() throws Exception {
		launch();
		tap("Bookmarks bar");
		tap("Zebra news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://zebra.example/", view.getDataString());
		tap("Web news");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Search Web news", shadowOf(dialog).getTitle().toString());
		((TextView) dialog.findViewById(R.id.bl)).setText("cats");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The search is started from background work with no thread to join, so a fixed wait is
		// used.
		settle(null);
		assertEquals("http://search.example/find?q=cats", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** A long press offers the row's context menu and its items do their job. */
	@Test
	public void longPressOffersContextMenuWhoseItemsWork() throws Exception {
		// The shortcut permission is granted so that "Add to home screen" can send its install
		// broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
		launch();
		tap("Bookmarks bar");
		ShadowActivity shadow = shadowOf(activity);
		// Each menu item is checked through the activity, clipboard entry or broadcast it
		// produces.
		longPress("Zebra news", "Open in new window");
		Intent open = shadow.getNextStartedActivity();
		assertEquals("http://zebra.example/", open.getDataString());
		assertTrue(open.getBooleanExtra("new_window", false));
		longPress("Zebra news", "Copy URL");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://zebra.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		longPress("Zebra news", "Share");
		assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
		longPress("Zebra news", "Add to home screen");
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		longPress("Zebra news", "Delete bookmark");
		Intent delete = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(CalvaTorAmendActivity.class.getName(), delete.getComponent().getClassName());
		longPress("Web news", "Search with this engine");
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) search.findViewById(R.id.bl)).setText("dogs");
		press(search, AlertDialog.BUTTON_POSITIVE);
		settle(null);
		assertEquals("http://search.example/find?q=dogs", shadow.getNextStartedActivity().getDataString());
		longPress("Work", "Open folder");
		Intent folder = shadow.getNextStartedActivity();
		// The folder URI ends in the provider row id, not in the row's id column value "f2".
		assertEquals("content://com.h.calvator.provider/folder/" + workId, folder.getDataString());
		longPress("Work", "Edit folder");
		assertEquals(Intent.ACTION_EDIT, shadow.getNextStartedActivity().getAction());
		longPress("Work", "Set folder icon");
		assertEquals("Select an icon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Relaunching with that intent opens the folder directly, showing its contents.
		activity = Robolectric.buildActivity(CalvaTor.class, folder).setup().get();
		idle();
		assertEquals(List.of("Timesheet"), rows());
	}

	/** Swipes along the visible row of that name, from x to x + dx. */
	private void swipe(String name, float x, float dx) {
		// Subtracting the first visible position maps the adapter position to a child view; for
		// example, position 5 with position 3 first on screen is child 2.
		View row = list().getChildAt(rows().indexOf(name) - list().getFirstVisiblePosition());
		// The swipe runs along the vertical middle of the row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, a move a third of the way along, and up, 20 ms apart on one horizontal line, are
		// fed straight to the activity's gesture detector.
		activity.gestureDetector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.gestureDetector.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 3, y, 0));
		activity.gestureDetector.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
		idle();
	}

	/** With gestures on, a swipe over a row runs the action chosen for its direction. */
	@Test
	public void swipeRunsConfiguredGesture() {
		// With gestures on, a left-to-right swipe opens the item in a new window and a
		// right-to-left swipe opens it as a tap would.
		prefs().edit().putBoolean("gesturesPref", true).putString("ltorGesturePref", "OpenItemNewWindow")
				.putString("rtolGesturePref", "OpenItem").commit();
		SQLiteDatabaseWithLogging tx = new SQLiteDatabaseWithLogging(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase(), "test");
		// Thirty filler bookmarks make the list long enough to scroll, so the swipe is checked on
		// a scrolled list.
		for (int i = 10; i < 40; i++) {
			insert(tx, "bookmark", "id", "x" + i, "folder_id", "bar", "name", "Filler " + i, "url", "http://filler.example/" + i);
		}
		tx.close();
		launch();
		tap("Bookmarks bar");
		// Scrolls so that Zebra news is not the first row; the assertion confirms the list has
		// moved.
		list().setSelection(rows().indexOf("Zebra news") - 2);
		idle();
		assertTrue(list().getFirstVisiblePosition() > 0);
		// From x 5 to x 300 is left to right.
		swipe("Zebra news", 5, 295);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://zebra.example/", open.getDataString());
		assertTrue(open.getBooleanExtra("new_window", false));

		// "Open item" as a tap does
		swipe("Zebra news", 300, -295);
		open = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://zebra.example/", open.getDataString());
		assertFalse(open.getBooleanExtra("new_window", false));
		list().setSelection(0);
		idle();
		// A right-to-left swipe on a folder opens it, so Timesheet becomes the first row.
		swipe("Work", 300, -295);
		assertEquals("Timesheet", rows().get(0));
	}

	/** The main menu's items start their jobs. */
	@Test
	public void menuItemsStartTheirJobs() throws Exception {
		launch();
		ShadowActivity shadow = shadowOf(activity);
		// A new bookmark starts the amend activity with empty text, while a new folder passes "f".
		shadow.clickMenuItem(R.id.menu_amend_empty);
		Intent amend = shadow.getNextStartedActivity();
		assertEquals(CalvaTorAmendActivity.class.getName(), amend.getComponent().getClassName());
		assertEquals("", amend.getStringExtra(Intent.EXTRA_TEXT));
		shadow.clickMenuItem(R.id.menu_new_folder);
		assertEquals("f", shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		shadow.clickMenuItem(R.id.menu_settings);
		assertEquals(Settings.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.menu_account);
		idle();
		assertNotNull(dialog(R.string.dE));
		// no account: sync and backup say so
		shadow.clickMenuItem(R.id.menu_backup);
		idle();
		assertEquals(activity.getString(R.string.no_sync_provider_selected_toast),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// These three settings are enough for the menu sync to start a worker thread and its
		// progress dialog.
		prefs().edit().putString("authMethod", "oauth2").putString("oauth2authtoken", "t")
				.putString("accountPref", "me@example.org").commit();
		shadow.clickMenuItem(R.id.menu_sync);
		assertNotNull(activity.syncProgressDialog);
		settle(activity.workerThread);
		assertFalse(activity.workerThread.isAlive());
		shadow.clickMenuItem(R.id.menu_exit);
		assertTrue(activity.isFinishing());
	}

	/** The upgrade notice shows what is new and saves the version; help and about link out. */
	@Test
	public void upgradeNoticeAndHelpLinks() {
		// A stored version one below the current one brings up the upgrade notice at launch.
		prefs().edit().putInt("version", DefaultCalvaTorApplication.getVersionCode() - 1).commit();
		launch();
		press(dialog(R.string.upgrade_title), AlertDialog.BUTTON_POSITIVE);
		AlertDialog news = dialog(R.string.upgrade_whats_new);
		press(news, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(activity.getString(R.string.dD), shadowOf(activity).getNextStartedActivity().getDataString());
		press(news, AlertDialog.BUTTON_POSITIVE);
		// The positive button of the what's-new dialog saves the current version code.
		assertEquals(DefaultCalvaTorApplication.getVersionCode(), DefaultCalvaTorApplication.getInt2("version"));
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		idle();
		press(dialog(R.string.menu_about), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(activity.getString(R.string.aq), shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
