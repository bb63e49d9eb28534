/*
 * Runs full syncs of ChromeSyncHelper against a LocalSyncServer made for each test, then checks
 * the status messages posted, the provider and database rows, the server's request log and the
 * backup files. setUp starts the server and signs in through the account manager and the default
 * preferences. Each test then calls sync, which builds the helper on a worker thread with its own
 * looper and idles the main looper meanwhile, so the helper's status messages are collected.
 * behindLicence swaps the helper's messageHandler for a LicensedStep, so message 99 goes straight
 * on with the sync instead of waiting on a licence answer.
 */
package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.calvator.stub.LocalSyncServer;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The sync and its backup schedules against the local sync server,
 * started behind the licence step: the sync thread runs as CalvaTorSyncThread does, and message
 * 99 gets LoginSyncHandler's step after a licensed answer (syncPart2 and on).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * The same name is given to the account manager and saved as accountPref, so the account the
	 * app looks up is the one on the device.
	 */
	static final String ACCOUNT = "user@127.0.0.1";

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * A new server per test, stopped in tearDown, so no test sees another's entities, refusals or
	 * request log.
	 */
	private LocalSyncServer server;

	@Before
	public void setUp() throws Exception {
		// The server has to be running before any sync, because signIn points syncServer at entry
		// 2, the local address checked in SettingsTest.
		server = new LocalSyncServer().start();
		server.addRoots();
		signIn(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** An account chosen in the app, with syncServer pointing at the local sync server. */
	public static void signIn(Application context) {
		// Lets the app query ConnectivityManager during the sync; noNetworkEndsBeforeTheServer
		// relies on that check happening before any request.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		Account account = new Account(ACCOUNT, "com.google");
		// The account gets a token for the chromiumsync type up front, so fetching one needs no
		// authenticator and no prompt.
		shadowOf(AccountManager.get(context)).addAccount(account);
		AccountManager.get(context).setAuthToken(account, "chromiumsync", "token-2");
		// commit writes at once rather than in the background, so the sync reads these values from
		// its first step.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("accountPref", ACCOUNT)
				.putString("clientId", "client-1").putString("syncServer", "2").commit();
	}

	/**
	 * Runs one sync of the request and returns the status messages it posted, in order; each is
	 * its Message name, then its first argument after a colon when it has one.
	 */
	public static List<String> sync(Context context, Bundle request) throws Exception {
		// Filled on the main looper; it is complete only after run has returned.
		final List<String> posted = new ArrayList<String>();
		// Bound to the main looper, so its messages are delivered only when run idles that looper.
		final Handler status = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				// For example, data with m EXIT_FINISHED and e1 "x" gives "EXIT_FINISHED:x";
				// without e1 it gives just "EXIT_FINISHED".
				posted.add(data.getString("m") + (data.containsKey("e1") ? ":" + data.getString("e1") : ""));
			}
		};
		// This writes into the caller's bundle, so a bundle reused for a later sync keeps the key.
		request.putString("source", "user");
		// The Supplier defers construction to the worker thread, so anything the helper ties to
		// the current looper while it is built gets the worker's looper.
		run(() -> new ChromeSyncHelper(status, null, request, context));
		return posted;
	}

	/** Runs the helper made on a worker looper, as CalvaTorSyncThread does, behind the licence step. */
	static void run(Supplier<ChromeSyncHelper> helper) throws InterruptedException {
		// Looper.loop is never called, so the thread ends as soon as startSync returns.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Without a looper on this thread, a Handler created here with the no-argument
				// constructor would throw.
				Looper.prepare();
				behindLicence(helper.get()).startSync();
			}
		};
		thread.start();
		// The main looper is idled every 20 ms while the worker is alive, so status messages are
		// delivered during the sync. The last idle, after the thread has ended, delivers any
		// posted at the very end.
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			thread.join(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The helper, with its message 99 handed to the step after a licensed answer. */
	public static ChromeSyncHelper behindLicence(ChromeSyncHelper helper) {
		try {
			// messageHandler is private, so it is read and replaced through reflection. The cast
			// requires the current value to be a LoginSyncHandler, which the wrapper then keeps.
			Field field = ChromeSyncHelper.class.getDeclaredField("messageHandler");
			field.setAccessible(true);
			field.set(helper, new LicensedStep((LoginSyncHandler) field.get(helper)));
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test at once rather than letting the sync run into the
			// licence step.
			throw new AssertionError(e);
		}
		return helper;
	}

	/** Message 99 goes to LoginSyncHandler's step after a licensed answer, with its lsid and bundle. */
	static final class LicensedStep extends Handler {
		/**
		 * The helper's original handler. Messages other than 99 are handled by it, and the licence
		 * step's fields are set on it.
		 */
		private final LoginSyncHandler login;

		LicensedStep(LoginSyncHandler login) {
			this.login = login;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only message 99 is intercepted; everything else reaches LoginSyncHandler unchanged.
			if (msg.what != 99) {
				login.handleMessage(msg);
				return;
			}
			// lsid and authBundle are copied from the message's data keys lsid and bundle before
			// syncBehindLicence is called. Calling it first would leave the fields at whatever
			// they held before.
			try {
				set("lsid", msg.getData().getString("lsid"));
				set("authBundle", msg.getData().getBundle("bundle"));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			login.syncBehindLicence();
		}

		private void set(String name, Object value) throws ReflectiveOperationException {
			// Looks the field up on LoginSyncHandler itself, so a field of that name declared only
			// in a superclass is not found.
			Field field = LoginSyncHandler.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(login, value);
		}
	}

	/**
	 * Returns the first matching row's value, or null when no row matches; further matches are
	 * ignored. The cursor is closed in finally even when reading throws.
	 */
	private String column(android.net.Uri uri, String column, String where, String arg) {
		Cursor c = context.getContentResolver().query(uri, new String[] { column }, where, new String[] { arg }, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private String bookmarkUrl(String name) {
		// A null result is how the tests check that no bookmark carries the name.
		return column(AbstractSchema$Bookmark.getContentUri(context), "url", "name=?", name);
	}

	@Test
	public void syncFillsTheProviderThenFetchesOnlyChanges() throws Exception {
		// addFolder returns the server's id. It is later compared with the bookmark's folder_id
		// and the folder's id column, so the provider must store server ids there.
		String news = server.addFolder(LocalSyncServer.BOOKMARK_BAR, "News");
		String example = server.addBookmark(news, "Example", "http://example.com/");
		server.addBookmark(LocalSyncServer.OTHER_BOOKMARKS, "Docs", "http://docs.example.com/");
		server.addSearchEngine("Example search", "ex", "http://example.com/?q={searchTerms}");
		server.addNigori(new byte[0]);
		server.setBatchSize(3);

		List<String> posted = sync(context, new Bundle());
		assertTrue(posted.toString(), posted.contains("EXIT_FINISHED"));
		assertFalse(posted.toString(), posted.contains("IGNORE_ERROR_MESSAGE"));
		assertEquals("http://example.com/", bookmarkUrl("Example"));
		assertEquals("http://docs.example.com/", bookmarkUrl("Docs"));
		assertEquals(news, column(AbstractSchema$Bookmark.getContentUri(context), "folder_id", "name=?", "Example"));
		assertEquals(news, column(AbstractSchema$Folder.getContentUri(context), "id", "name=?", "News"));
		// Search engines are read straight from the searchengine table, since no content URI is
		// used for them here.
		Cursor engine = new DatabaseHelper(context).getReadableDatabase().query("searchengine", new String[] { "keyword", "url" },
				"name=?", new String[] { "Example search" }, null, null, null);
		assertTrue(engine.moveToFirst());
		assertEquals("ex", engine.getString(0));
		assertEquals("http://example.com/?q={searchTerms}", engine.getString(1));
		engine.close();

		// the second sync asks from the stored progress markers: only the renamed bookmark comes
		server.rename(example, "Example renamed");
		// Taking the count first means requests + 2 checks that this second sync made exactly two
		// requests; lastUpdateSize 1 shows that one entity came back.
		int requests = server.requests().size();
		posted = sync(context, new Bundle());
		assertTrue(posted.toString(), posted.contains("EXIT_FINISHED"));
		assertEquals(1, server.lastUpdateSize());
		assertEquals(requests + 2, server.requests().size());
		// The old name is gone, so the rename updated the existing row instead of adding a second
		// one.
		assertNull(bookmarkUrl("Example"));
		assertEquals("http://example.com/", bookmarkUrl("Example renamed"));
	}

	@Test
	public void bookmarksMadeInTheAppAreCommitted() throws Exception {
		String news = server.addFolder(LocalSyncServer.BOOKMARK_BAR, "News");
		sync(context, new Bundle());
		// The first sync brings News into the provider. Its local _id, found through the server
		// id, is what the create request passes as folderParent_id.
		String parent = column(AbstractSchema$Folder.getContentUri(context), "_id", "id=?", news);

		// create
		Bundle create = new Bundle();
		// The app's amend request: isAmend with amendtype create, a non-folder bookmark, its name,
		// URL and local parent id.
		create.putBoolean("isAmend", true);
		create.putString("amendtype", "create");
		create.putBoolean("isFolder", false);
		create.putString("name", "Made here");
		create.putString("bookmarkUrl", "http://made.example.com/");
		create.putString("folderParent_id", parent);
		List<String> posted = sync(context, create);
		assertFalse(posted.toString(), posted.contains("IGNORE_ERROR_MESSAGE"));
		// The server must hold a bookmark with the name, the News server id as parent and the URL
		// sent.
		LocalSyncServer.Entity made = server.findByName(LocalSyncServer.BOOKMARK, "Made here");
		assertNotNull(posted.toString(), made);
		assertEquals(news, made.parentId);
		assertEquals("http://made.example.com/", made.url());

		// edit: the bookmark as the app now holds it, under its server id
		String id = column(AbstractSchema$Bookmark.getContentUri(context), "id", "name=?", "Made here");
		// After the commit the app's row carries the server's id, which the edit and delete
		// requests then name.
		assertEquals(made.id, id);
		// Copying create carries isAmend, isFolder, bookmarkUrl and folderParent_id over; only
		// amendtype, id, name, server_id and time are replaced.
		Bundle edit = new Bundle(create);
		edit.putString("amendtype", "amend");
		edit.putString("id", id);
		edit.putString("name", "Made and edited");
		edit.putLong("server_id", Long.parseLong(column(AbstractSchema$Bookmark.getContentUri(context), "server_id", "id=?", id)));
		edit.putLong("time", Long.parseLong(column(AbstractSchema$Bookmark.getContentUri(context), "mtime", "id=?", id)));
		posted = sync(context, edit);
		assertFalse(posted.toString(), posted.contains("IGNORE_ERROR_MESSAGE"));
		assertEquals("Made and edited", server.find(made.id).title());
		assertEquals("http://made.example.com/", bookmarkUrl("Made and edited"));

		// delete
		Bundle delete = new Bundle(edit);
		// Delete starts from the edit bundle without amendtype and with isDelete. server_id and
		// mtime are read again because the edit sync may have changed them.
		delete.remove("amendtype");
		delete.putBoolean("isDelete", true);
		delete.putLong("server_id", Long.parseLong(column(AbstractSchema$Bookmark.getContentUri(context), "server_id", "id=?", id)));
		delete.putLong("time", Long.parseLong(column(AbstractSchema$Bookmark.getContentUri(context), "mtime", "id=?", id)));
		posted = sync(context, delete);
		assertFalse(posted.toString(), posted.contains("IGNORE_ERROR_MESSAGE"));
		// The server keeps the entity flagged as deleted, so find still returns it.
		assertTrue(server.find(made.id).deleted);
		assertNull(bookmarkUrl("Made and edited"));
	}

	@Test
	public void scheduleWritesABackupBeforeAndAfterTheSync() throws Exception {
		String bookmark = server.addBookmark(LocalSyncServer.BOOKMARK_BAR, "Before", "http://before.example.com/");
		// Backups are still off for this sync, so it writes no file.
		sync(context, new Bundle());
		// the Backups screen's settings
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("scheduleBeforeSyncEnabledPref", true)
				.putString("scheduleBeforeSyncFormatPref", "chromehtml").putBoolean("scheduleAfterSyncEnabledPref", true)
				.putString("scheduleAfterSyncFormatPref", "chromehtml").commit();
		// Marks external storage as mounted so the backup files can be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.rename(bookmark, "After");
		// the files are named by the second
		server.setLatency(1100);
		sync(context, new Bundle());
		File[] backups = new File(Environment.getExternalStorageDirectory(), "CalvaTorBackup").listFiles();
		// With names that go by the second, name order is time order: [0] holds the old title and
		// [1] the renamed one.
		Arrays.sort(backups);
		assertEquals(2, backups.length);
		assertTrue(new String(Files.readAllBytes(backups[0].toPath()), "UTF-8").contains(">Before<"));
		assertTrue(new String(Files.readAllBytes(backups[1].toPath()), "UTF-8").contains(">After<"));
	}

	@Test
	public void unauthorisedGetsOneNewTokenThenTheAccountIsRevoked() throws Exception {
		// the first token is refused, the account manager's new one is taken
		server.refuseToken("local");
		// A single refusal: the sync still finishes and the account is kept, so the app fetched a
		// new token and went on.
		List<String> posted = sync(context, new Bundle());
		assertTrue(posted.toString(), posted.contains("EXIT_FINISHED"));
		assertFalse(posted.toString(), posted.contains("ERROR_ACCOUNT_REVOKED"));
		assertEquals(1, server.refusals());

		// every token refused: one retry, then the account is dropped
		server.refuseNext(10);
		// With ten refusals queued, the count goes from 1 to 3: the first try and one retry are
		// refused. The sync then posts ERROR_ACCOUNT_REVOKED and clears accountPref.
		posted = sync(context, new Bundle());
		assertEquals(3, server.refusals());
		assertTrue(posted.toString(), posted.contains("ERROR_ACCOUNT_REVOKED"));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("accountPref", ""));
	}

	@Test
	public void serverErrorEndsTheSyncWithItsMessage() throws Exception {
		server.failNext(LocalSyncServer.THROTTLED);
		// The THROTTLED failure on the first fetch ends the sync. A request count of 1 shows that
		// nothing was retried or sent after it.
		List<String> posted = sync(context, new Bundle());
		assertTrue(posted.toString(), posted.contains("INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED"));
		assertTrue(posted.toString(), posted.contains("IGNORE_ERROR_MESSAGE"));
		assertEquals(1, server.requests().size());
	}

	@Test
	public void noNetworkEndsBeforeTheServer() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network the shadow ConnectivityManager knows is replaced by a disconnected one of
		// the same type, so none looks connected.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		List<String> posted = sync(context, new Bundle());
		assertTrue(posted.toString(), posted.contains("EXIT_NO_NETWORK_CONNECTION_FOUND"));
		assertTrue(server.requests().isEmpty());
	}
}
