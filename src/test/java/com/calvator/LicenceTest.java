/*
 * Checks the licence step using a local sync server and one bookmark that setUp has already synced
 * into the provider. The menu's sync and the sync-now activity must both end on the refusal dialog
 * and keep that bookmark, and the menu sync must make no server request. Backup, by contrast,
 * writes a file holding the stored URL. clickAndWait and the polling loop keep running the main
 * looper while worker threads run, since their results reach the UI only as posted messages.
 */
package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.calvator.stub.LocalSyncServer;
import com.h.calvator.provider.AbstractSchema$Bookmark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The licence step: the menu's sync runs the checks, which refuse, and ends in the
 * error dialog with nothing deleted, and so does the sync-now activity, which then finishes; the
 * backup (55) goes on without them.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private LocalSyncServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalSyncServer().start();
		server.addRoots();
		// Sign-in comes first, so the first sync below can reach the server.
		SyncTest.signIn(context);
		// bookmarks from an earlier sync
		String news = server.addFolder(LocalSyncServer.BOOKMARK_BAR, "News");
		server.addBookmark(news, "Kept", "http://kept.example.com/");
		// A first sync with an empty state bundle stores the bookmark; later tests check that a
		// refused sync deletes nothing.
		SyncTest.sync(context, new Bundle());
		// The count of 1 is the single Kept bookmark written by that sync.
		assertEquals(1, bookmarks());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks a menu item of the main screen and runs the main looper until the sync has ended. */
	private CalvaTor clickAndWait(int menuItem) throws InterruptedException {
		CalvaTor main = Robolectric.buildActivity(CalvaTor.class).setup().get();
		shadowOf(main).clickMenuItem(menuItem);
		// The menu click must have started a worker thread, or the wait loop below could not run.
		assertNotNull(main.workerThread);
		// join(20) waits at most 20 ms per round, so messages the thread posts to the main looper
		// keep being run between waits.
		while (main.workerThread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			main.workerThread.join(20);
		}
		// The last idle runs what the thread posted just before it ended, such as the error
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private int bookmarks() {
		Cursor c = context.getContentResolver().query(AbstractSchema$Bookmark.getContentUri(context), null, null, null, null);
		try {
			return c.getCount();
		} finally {
			// Closed in finally so the cursor is released even when getCount throws.
			c.close();
		}
	}

	@Test
	public void menuSyncIsRefusedByTheLicenceCheck() throws Exception {
		// Baseline request count; an equal count after the click shows the refused sync reached no
		// server.
		int requests = server.requests().size();
		clickAndWait(R.id.menu_sync);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// the message, then the (empty) detail the licence step sends
		assertEquals(context.getString(R.string.INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE) + "\n\n",
				String.valueOf(shadowOf(dialog).getMessage()));
		assertEquals(requests, server.requests().size());
		assertEquals(1, bookmarks());
	}

	@Test
	public void syncNowIsRefusedTooAndFinishesOnTheDialog() throws Exception {
		CalvaTorSyncNow now = Robolectric.buildActivity(CalvaTorSyncNow.class).setup().get();
		String refusal = context.getString(R.string.INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE) + "\n\n";
		// The sync-now activity starts its work by itself, so the test polls up to 500 rounds of
		// 20 ms for the refusal text in the latest dialog instead of joining a thread.
		for (int i = 0; i < 500 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| !refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(refusal, String.valueOf(shadowOf(dialog).getMessage()));
		// Pressing the positive button on the refusal is what makes the sync-now activity finish.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(now.isFinishing());
		assertEquals(1, bookmarks());
	}

	@Test
	public void backupPassesByTheChecks() throws Exception {
		// External storage is set to mounted so that the backup has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int requests = server.requests().size();
		clickAndWait(R.id.menu_backup);
		// listFiles returns null when the directory does not exist, hence the non-null check
		// before counting files.
		File[] backups = new File(Environment.getExternalStorageDirectory(), "CalvaTorBackup").listFiles();
		assertNotNull(backups);
		assertEquals(1, backups.length);
		assertTrue(backups[0].length() > 0);
		// The backup file, read as UTF-8, must contain the URL stored by the setUp sync.
		assertTrue(new String(java.nio.file.Files.readAllBytes(backups[0].toPath()), "UTF-8").contains("http://kept.example.com/"));
		assertEquals(requests, server.requests().size());
		assertEquals(1, bookmarks());
	}
}
