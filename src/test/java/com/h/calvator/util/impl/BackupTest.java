package com.h.calvator.util.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.R;
import com.calvator.SyncTest;
import com.calvator.stub.LocalSyncServer;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.util.IBookmarksExport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The bookmarks backup file as ChromeSyncHelper's backup (menu backup, schedules) writes it: a
 * FileBookmarksExportChromeFormat kept to schedulesMaxBackupsPref files.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	private Context context;
	private File backups;
	private final List<Object[]> messages = new ArrayList<Object[]>();
	private LocalSyncServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backups = new File(Environment.getExternalStorageDirectory(), "CalvaTorBackup");
		// the provider filled by a sync from the local sync server: its roots with a bookmark in each
		server = new LocalSyncServer().start();
		server.addRoots();
		server.addBookmark(LocalSyncServer.BOOKMARK_BAR, "News & <views>", "http://news.example/?q=\"a\"");
		server.addBookmark(server.addFolder(LocalSyncServer.BOOKMARK_BAR, "Work"), "Timesheet", "http://work.example/time");
		server.addBookmark(LocalSyncServer.OTHER_BOOKMARKS, "Later", "http://later.example/");
		server.addBookmark(LocalSyncServer.SYNCED_BOOKMARKS, "Phone", "http://phone.example/");
		SyncTest.signIn(RuntimeEnvironment.getApplication());
		SyncTest.sync(context, new Bundle());
		// a favicon, as the app stores one it fetched
		ContentValues icon = new ContentValues();
		icon.put("favicon", "icon".getBytes(StandardCharsets.UTF_8));
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.update("bookmark", icon, "name=?", new String[] { "Later" });
		db.close();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void meta(SQLiteDatabase db, String name, String value) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("value", value);
		db.insert("meta", null, v);
	}

	static void folder(SQLiteDatabase db, String parent, String id, String name) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("name", name);
		v.put("ctime", 1000000L);
		v.put("mtime", 2000000L);
		db.insert("folder", null, v);
		v.clear();
		v.put("par_id", parent);
		v.put("chd_id", id);
		db.insert("fldr2fldr", null, v);
	}

	static void bookmark(SQLiteDatabase db, String parent, String id, String name, String url, byte[] favicon) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("folder_id", parent);
		v.put("name", name);
		v.put("url", url);
		v.put("ctime", 3000000L);
		v.put("mtime", 4000000L);
		v.put("favicon", favicon);
		db.insert("bookmark", null, v);
	}

	/** Runs the backup as ChromeSyncHelper.backupBookmarks does, with schedulesMaxBackupsPref. */
	private boolean backup(int maxBackups) {
		IBookmarksExport exporter = new FileBookmarksExportChromeFormat(context, maxBackups);
		exporter.setListener(new GenericBookmarksExport$OnPostMessageRequiredListener() {
			@Override
			public void onPostMessage(AbstractChromeSyncHelper$Message message) {
				messages.add(new Object[] {message});
			}

			@Override
			public void onPostMessage(AbstractChromeSyncHelper$Message message, Object... params) {
				if (message == AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER) {
					messages.add(new Object[] {message, params[0]});
				}
			}
		});
		return exporter.exportBookmarks();
	}

	@Test
	public void backupWritesEveryRootAsABookmarksFile() throws Exception {
		assertTrue(backup(8));
		File[] files = backups.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().matches("backup_\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.html"));
		List<String> expected = Arrays.asList(
				"<!DOCTYPE NETSCAPE-Bookmark-file-1>",
				"<!-- This is an automatically generated file.",
				"     It will be read and overwritten.",
				"     DO NOT EDIT! -->",
				"<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">",
				"<TITLE>Bookmarks</TITLE>",
				"<H1>Bookmarks</H1>",
				"<DL><p>",
				"    <DT><H3 PERSONAL_TOOLBAR_FOLDER=\"true\">" + server.find(LocalSyncServer.BOOKMARK_BAR).name + "</H3>",
				"    <DL><p>",
				"        <DT><A HREF=\"http://news.example/?q=&quot;a&quot;\">News &amp; &lt;views&gt;</A>",
				"        <DT><H3>Work</H3>",
				"        <DL><p>",
				"            <DT><A HREF=\"http://work.example/time\">Timesheet</A>",
				"        </DL><p>",
				"    </DL><p>",
				"        <DT><A HREF=\"http://later.example/\" ICON=\"data:image/png;base64,aWNvbg==\">Later</A>",
				"</DL><p>");
		// the times are the sync's; other bookmarks stand at the top, in no folder of their own
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8)) {
			lines.add(line.replaceAll(" (ADD_DATE|LAST_MODIFIED)=\"\\d+\"", ""));
		}
		assertEquals(expected, lines);
		assertTrue(messages.isEmpty());
	}

	@Test
	public void olderBackupsBeyondTheMaximumAreRemoved() {
		backups.mkdirs();
		for (int i = 1; i <= 4; i++) {
			File old = new File(backups, "backup_2001_01_0" + i + "_10_00_00.html");
			assertTrue(old.getPath(), newFile(old));
		}
		assertTrue(backup(3));
		String[] names = backups.list();
		Arrays.sort(names);
		assertEquals(3, names.length);
		assertArrayEquals(new String[] {"backup_2001_01_03_10_00_00.html", "backup_2001_01_04_10_00_00.html"}, Arrays.copyOf(names, 2));
		assertTrue(names[2].compareTo("backup_2002") > 0);
	}

	private static boolean newFile(File file) {
		try {
			return file.createNewFile();
		} catch (java.io.IOException e) {
			return false;
		}
	}

	@Test
	public void withNoStorageTheUserIsToldAndNothingIsWritten() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(backup(8));
		assertEquals(1, messages.size());
		assertEquals(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, messages.get(0)[0]);
		assertEquals(context.getString(R.string.error_no_sd_card), messages.get(0)[1]);
		assertTrue(!backups.exists());
	}
}
