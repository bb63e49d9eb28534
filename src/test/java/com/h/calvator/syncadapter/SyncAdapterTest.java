/*
 * Drives ChromeSyncAdapter the way the platform sync manager does, against a LocalSyncServer that
 * is started and given its root folders for each test. setUp clears the adapter kept in
 * ChromeSyncService's static field, creates and binds the service, and checks that the binder it
 * returns is the new adapter's. performSync runs onPerformSync on a separate thread while idling
 * the main looper, so work that the sync posts to the main thread runs while it waits. The tests
 * then read the SyncResult counters, the notification with id 1, the provider's rows and the
 * server's request log. With no account chosen nothing runs, with the licence step refusing a
 * notification is posted and no request is sent, and with BehindLicenceContext in place the sync
 * fills the provider.
 */
package com.h.calvator.syncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvator.ChromeSyncHelper;
import com.calvator.R;
import com.calvator.SyncTest;
import com.calvator.stub.LocalSyncServer;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Automatic sync: the sync manager binds ChromeSyncService and calls
 * onPerformSync; the licence step refuses here, and the failure is notified. Behind the licence
 * step, the adapter's own sync thread fills the provider from the local sync server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {
	/**
	 * Used as the Account name for every sync and as the accountPref value, always with account
	 * type com.google.
	 */
	private static final String ACCOUNT = "user@127.0.0.1";

	private final Application context = RuntimeEnvironment.getApplication();
	private ChromeSyncService service;
	private ChromeSyncAdapter adapter;
	private LocalSyncServer server;

	@Before
	public void setUp() throws Exception {
		// addRoots gives the server the permanent folders that the last test counts among its
		// seven inserts.
		server = new LocalSyncServer().start();
		server.addRoots();
		// the adapter is kept in a static field for the process: each test starts a fresh process
		Field adapterField = ChromeSyncService.class.getDeclaredField("syncAdapter");
		adapterField.setAccessible(true);
		// Clearing the field first makes the service set up a fresh adapter, which is read back
		// from the same field after onBind.
		adapterField.set(null, null);
		service = Robolectric.buildService(ChromeSyncService.class).create().get();
		// The bind intent carries the sync adapter action, and the binder returned must be that
		// very adapter's.
		IBinder binder = service.onBind(new Intent("android.content.SyncAdapter"));
		adapter = (ChromeSyncAdapter) adapterField.get(null);
		assertNotNull(binder);
		assertSame(adapter.getSyncAdapterBinder(), binder);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Calls onPerformSync on a sync thread, as the sync manager does, and runs the main looper. */
	private SyncResult performSync() throws InterruptedException {
		// Filled by the sync thread and read here only after it has ended, so the final counts are
		// the ones returned.
		final SyncResult result = new SyncResult();
		Thread thread = new Thread() {
			@Override
			public void run() {
				adapter.onPerformSync(new Account(ACCOUNT, "com.google"), new Bundle(), "com.h.calvator.provider",
						context.getContentResolver().acquireContentProviderClient("com.h.calvator.provider"), result);
			}
		};
		thread.start();
		// Joining in 20 ms slices and idling the main looper between them lets any sync step that
		// waits on main-thread work still get it.
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			thread.join(20);
		}
		// One last idle runs anything posted just before the thread ended, such as the failure
		// notification.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private Notification failure() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The failure notification is looked up by id 1, so null means none was posted.
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void syncIsRefusedAtTheLicenceStepAndNotified() throws Exception {
		// The permission, account, accountPref, client id, server choice and a stored bookmark let
		// the sync reach the licence step, where it is refused.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		Account account = new Account(ACCOUNT, "com.google");
		shadowOf(AccountManager.get(context)).addAccount(account);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("accountPref", ACCOUNT)
				.putString("clientId", "client-1").putString("syncServer", "2").commit();
		ContentValues values = new ContentValues();
		values.put("id", "b1");
		values.put("name", "Kept");
		new DatabaseHelper(context).getWritableDatabase().insert("bookmark", null, values);

		SyncResult result = performSync();
		assertEquals(0, result.stats.numInserts);
		assertEquals(0, result.stats.numEntries);
		Notification notification = failure();
		assertNotNull(notification);
		FrameLayout shown = new FrameLayout(context);
		// The notification's RemoteViews are inflated into a parent so that the message TextView
		// can be read as shown, and the expected text ends in two newlines.
		shown.addView(notification.contentView.apply(context, shown));
		String message = ((TextView) shown.findViewById(R.id.message)).getText().toString();
		assertEquals(context.getString(R.string.INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE) + "\n\n", message);
		// The refusal comes before any network traffic, so the server logged no request.
		assertEquals(0, server.requests().size());
	}

	@Test
	public void withNoAccountChosenNothingRuns() throws Exception {
		// No accountPref is set here, so the sync ends with no counts, no notification and no
		// request.
		SyncResult result = performSync();
		assertEquals(0, result.stats.numEntries);
		assertNull(failure());
		assertEquals(0, server.requests().size());
	}

	/**
	 * The helper that the adapter's sync thread builds registers its ConnectivityReceiver on the
	 * adapter's context before it sends message 99: there it is started behind the licence step.
	 */
	static final class BehindLicenceContext extends ContextWrapper {
		BehindLicenceContext(Context base) {
			super(base);
		}

		@Override
		public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
			// Only a receiver whose simple class name is ConnectivityReceiver is intercepted; its
			// private helper field is read by reflection and marked as past the licence step
			// before the registration goes through.
			if (receiver.getClass().getSimpleName().equals("ConnectivityReceiver")) {
				try {
					Field helper = receiver.getClass().getDeclaredField("helper");
					helper.setAccessible(true);
					SyncTest.behindLicence((ChromeSyncHelper) helper.get(receiver));
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
			return super.registerReceiver(receiver, filter);
		}
	}

	@Test
	public void behindTheLicenceStepTheSyncFillsTheProviderAndCountsTheChanges() throws Exception {
		SyncTest.signIn(context);
		// an automatic sync runs only once the app holds bookmarks
		ContentValues values = new ContentValues();
		values.put("id", "b1");
		values.put("name", "Kept");
		new DatabaseHelper(context).getWritableDatabase().insert("bookmark", null, values);
		// addFolder returns the new folder's server id, which the synced bookmark must then carry
		// as its folder_id.
		String news = server.addFolder(LocalSyncServer.BOOKMARK_BAR, "News");
		server.addBookmark(news, "Example", "http://example.com/");
		Field contextField = ChromeSyncAdapter.class.getDeclaredField("context");
		contextField.setAccessible(true);
		// Swapping the adapter's private context makes the helper's receiver registration pass
		// through BehindLicenceContext.
		contextField.set(adapter, new BehindLicenceContext(context));

		SyncResult result = performSync();
		Cursor c = context.getContentResolver().query(AbstractSchema$Bookmark.getContentUri(context),
				new String[] { "url", "folder_id" }, "name=?", new String[] { "Example" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("http://example.com/", c.getString(0));
		assertEquals(news, c.getString(1));
		c.close();
		// the five permanent folders, News and Example
		assertEquals(result.toString(), 7, result.stats.numInserts);
		assertEquals(result.toString(), 7, result.stats.numEntries);
		assertNull(failure());
	}
}
