/*
 * Drives CalvaTorAmendActivity end to end against a local sync server: setUp builds a small folder
 * tree on the server and syncs it into the provider, then each test opens the form with an intent,
 * fills it and reads back the sync request it started. That request is replayed through
 * SyncTest.sync, or through the amend handler chain, to check what reached the server. syncThread
 * links syncRequest, finishSync and tearDown, so a sync the form started is waited for before the
 * server stops. waitFor polls the main looper, because the form loads and saves on background
 * threads.
 */
package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.pres.CalvaTorFolderPicker;
import com.calvator.stub.LocalSyncServer;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import image.png.decoder.header.PngHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating, editing and deleting bookmarks and folders, the folder picker, sharing a link into
 * the app and fetching icons, through CalvaTorAmendActivity as the main menu,
 * the context menu and other apps start it.
 */
@RunWith(RobolectricTestRunner.class)
public class AmendTest {
	/**
	 * work and zebra hold server ids, while workId and bookmarkId hold the matching local row ids;
	 * syncThread is filled only by syncRequest.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	private LocalSyncServer server;
	private String work;
	private String zebra;
	private long workId;
	private long bookmarkId;
	private Thread syncThread;

	@Before
	public void setUp() throws Exception {
		// the provider filled by a sync from the local sync server
		server = new LocalSyncServer().start();
		// The tree is Bookmarks bar > Work, with Work holding the folder Archive and the bookmark
		// Zebra news; later assertions count on exactly these two children.
		server.addRoots();
		work = server.addFolder(LocalSyncServer.BOOKMARK_BAR, "Work");
		server.addFolder(work, "Archive");
		zebra = server.addBookmark(work, "Zebra news", "http://zebra.example/");
		// Signing in and syncing fill the provider, so the local rows can be looked up by name
		// just below.
		SyncTest.signIn(context);
		SyncTest.sync(context, new Bundle());
		workId = rowId(AbstractSchema$Folder.getContentUri(context), "Work");
		bookmarkId = rowId(AbstractSchema$Bookmark.getContentUri(context), "Zebra news");
	}

	@After
	public void tearDown() throws Exception {
		finishSync();
		server.stop();
	}

	/** Lets the sync the form started run to its end: its licence step refuses it. */
	private void finishSync() throws InterruptedException {
		// Runs at most 1000 rounds of a looper idle and a 10 ms join, roughly 10 s; it stops early
		// once the thread has ended and ChromeSyncHelper is no longer active. It never asserts, so
		// a run that is still busy simply times out quietly.
		for (int i = 0; i < 1000 && syncThread != null && (syncThread.isAlive() || ChromeSyncHelper.active.get()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			syncThread.join(10);
		}
	}

	private long rowId(Uri table, String name) {
		Cursor c = context.getContentResolver().query(table, new String[] { "_id" }, "name=?", new String[] { name }, null);
		try {
			// Fails the test when no row carries the name, rather than returning a made-up id.
			assertTrue(c.moveToFirst());
			return c.getLong(0);
		} finally {
			c.close();
		}
	}

	private int count(Uri table, String name) {
		Cursor c = context.getContentResolver().query(table, new String[] { "_id" }, "name=?", new String[] { name }, null);
		try {
			// Returns 0 when nothing matches, which lets the folder test add up counts of deleted
			// rows.
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** Runs the main looper until the condition holds (the app's tasks work on their own threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Unlike finishSync this ends with an assertion, so a condition still false after about 10
		// s fails the test instead of letting it go on.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	private CalvaTorAmendActivity open(Intent intent) throws InterruptedException {
		intent.setClass(context, CalvaTorAmendActivity.class);
		final CalvaTorAmendActivity form = Robolectric.buildActivity(CalvaTorAmendActivity.class, intent).setup().get();
		// The folder spinner is enabled only once the form has finished loading, so tests start
		// from a ready form.
		waitFor(() -> form.folderPicker.isEnabled());
		return form;
	}

	private static Intent send(String text) {
		return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types into a field and moves the focus on, as the user does. */
	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
		// Moving the focus to the other field is what makes the form check the edited one; the
		// title field hands it to the URL box, and every other field hands it to the title field.
		activity.findViewById(R.id.amend_title_field == id ? R.id.amend_url_box : R.id.amend_title_field).requestFocus();
	}

	/** The bundle the form handed to the sync thread it started. */
	private Bundle syncRequest(CalvaTorAmendActivity form) throws Exception {
		// The form keeps its sync thread in a private field, so reflection reads it; the thread is
		// also kept for finishSync.
		Field f = CalvaTorAmendActivity.class.getDeclaredField("syncThread");
		f.setAccessible(true);
		syncThread = (Thread) f.get(form);
		assertNotNull(syncThread);
		return ((AbstractCalvaTorSyncThread) syncThread).bundle;
	}

	@Test
	public void newBookmarkAndNewFolderOpenTheFormFromTheMainMenu() throws Exception {
		CalvaTor main = Robolectric.buildActivity(CalvaTor.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_amend_empty);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The main menu starts the form for a result with request code 22.
		assertEquals(22, started.requestCode);
		CalvaTorAmendActivity bookmark = open(started.intent);
		assertEquals(context.getString(R.string.utl_loading_share), text(bookmark, R.id.amend_title));
		assertEquals(View.VISIBLE, bookmark.findViewById(R.id.amend_url_section).getVisibility());
		assertEquals(View.VISIBLE, bookmark.findViewById(R.id.amend_button_alternateOption).getVisibility());

		shadowOf(main).clickMenuItem(R.id.menu_new_folder);
		CalvaTorAmendActivity folder = open(shadowOf(main).getNextStartedActivityForResult().intent);
		assertEquals(context.getString(R.string.amend_newFolder), text(folder, R.id.amend_title));
		assertEquals(View.GONE, folder.findViewById(R.id.amend_url_section).getVisibility());
	}

	/** Opens the folder picker from the form's spinner and returns the rows' names. */
	private CalvaTorFolderPicker pick(CalvaTorAmendActivity form, List<String> names) throws Exception {
		form.folderPicker.performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		// Clicking the spinner starts the picker for a result with request code 31, the same code
		// badUrlOrEmptyNameIsRefused uses to hand a choice straight back.
		assertEquals(31, request.requestCode);
		final CalvaTorFolderPicker picker = Robolectric.buildActivity(CalvaTorFolderPicker.class, request.intent).setup().get();
		waitFor(() -> picker.getListAdapter() != null);
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
			names.add(((TextView) row(picker, i).findViewById(android.R.id.text1)).getText().toString());
		}
		return picker;
	}

	private static View row(CalvaTorFolderPicker picker, int position) {
		return picker.getListAdapter().getView(position, null, picker.getListView());
	}

	@Test
	public void folderPickerListsTheFoldersAndReturnsTheChosenOne() throws Exception {
		CalvaTorAmendActivity form = open(send(""));
		List<String> names = new ArrayList<String>();
		CalvaTorFolderPicker picker = pick(form, names);
		int bar = names.indexOf("Bookmarks bar");
		// Subfolders follow their parent in the list, so Bookmarks bar is followed by Work and
		// then Archive.
		assertEquals(Arrays.asList("Bookmarks bar", "Work", "Archive"), names.subList(bar, bar + 3));
		assertTrue(names.contains("Other Bookmarks"));
		assertFalse(names.contains("Search engines"));

		// Position bar + 1 is Work, from the order checked above.
		row(picker, bar + 1).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Robolectric does not carry a result between activities on its own, so the picker's
		// result intent is given to the form by hand.
		shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(workId, form.folderPicker.getSelectedId());
		assertEquals("Work", form.folderPicker.getSelectedItem());
	}

	/** The folder picker's answer for the Work folder. */
	private Intent workChosen() {
		// The same three extras the picker returns: server id, local row id and name.
		return new Intent().putExtra("com.calvator.d", work).putExtra("com.calvator._", workId).putExtra("com.calvator.n", "Work");
	}

	@Test
	public void badUrlOrEmptyNameIsRefused() throws Exception {
		CalvaTorAmendActivity form = open(send("").putExtra(Intent.EXTRA_SUBJECT, "News"));
		// Setting the folder directly leaves the URL and the title as the only inputs that can
		// block saving.
		form.onActivityResult(31, Activity.RESULT_OK, workChosen());
		View add = form.findViewById(R.id.amend_button_alternateOption);

		// A data: URL is refused with a toast and leaves the save button disabled.
		type(form, R.id.amend_url_box, "data:text/plain,news");
		assertEquals(context.getString(R.string.errInvalidUrl), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isEnabled());

		type(form, R.id.amend_url_box, "http://news.example/");
		assertTrue(add.isEnabled());
		// A valid URL alone is not enough: clearing the title disables saving again.
		type(form, R.id.amend_title_field, "");
		assertFalse(add.isEnabled());
	}

	@Test
	public void goodInputIsSavedThroughASyncWithAmendTypeCreate() throws Exception {
		// the new bookmark goes into the folder last viewed
		DefaultCalvaTorApplication.setString("lastFolderViewedPref", String.valueOf(workId));
		// The URL is taken out of the shared sentence, and EXTRA_SUBJECT becomes the title.
		CalvaTorAmendActivity form = open(send("see http://news.example/today").putExtra(Intent.EXTRA_SUBJECT, "News"));
		assertEquals("Work", form.folderPicker.getSelectedItem());
		Button add = (Button) form.findViewById(R.id.amend_button_alternateOption);
		assertTrue(add.isEnabled());
		add.performClick();

		Bundle request = syncRequest(form);
		assertEquals("create", request.getString("amendtype"));
		assertFalse(request.getBoolean("isFolder"));
		// The parent is passed as the local row id, written as a string.
		assertEquals(String.valueOf(workId), request.getString("folderParent_id"));
		// the same request behind the licence step reaches the server
		finishSync();
		// A copy of the bundle is synced again, since the form's own thread stops at the licence
		// step; the posted list serves only as the failure message.
		List<String> posted = SyncTest.sync(context, new Bundle(request));
		LocalSyncServer.Entity made = server.findByName(LocalSyncServer.BOOKMARK, "News");
		assertNotNull(posted.toString(), made);
		assertEquals(work, made.parentId);
		assertEquals("http://news.example/today", made.url());
	}

	@Test
	public void editAndDeleteOpenTheFormFilledFromTheProviderAndSaveThroughASync() throws Exception {
		Uri bookmark = Uri.withAppendedPath(AbstractSchema$Bookmark.getContentUri(context), String.valueOf(bookmarkId));
		final CalvaTorAmendActivity edit = open(new Intent(Intent.ACTION_EDIT, bookmark));
		// The fields are filled from the provider asynchronously, so the test waits for the title.
		waitFor(() -> "Zebra news".equals(text(edit, R.id.amend_title_field)));
		assertEquals("http://zebra.example/", text(edit, R.id.amend_url_box));
		assertEquals("Work", edit.folderPicker.getSelectedItem());
		type(edit, R.id.amend_title_field, "Zebra daily");
		edit.findViewById(R.id.amend_button_primary).performClick();
		Bundle amend = syncRequest(edit);
		assertEquals("amend", amend.getString("amendtype"));
		finishSync();
		SyncTest.sync(context, new Bundle(amend));
		assertEquals("Zebra daily", server.find(zebra).title());

		Intent delete = new Intent(Intent.ACTION_DELETE, bookmark).setClass(context, CalvaTorAmendActivity.class);
		CalvaTorAmendActivity form = Robolectric.buildActivity(CalvaTorAmendActivity.class, delete).setup().get();
		final String question = context.getString(R.string.errDeleteBookmarkConfirm, "Zebra daily");
		// The delete intent opens a confirmation naming the title, which after the synced edit is
		// "Zebra daily".
		waitFor(() -> question.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bundle request = syncRequest(form);
		assertTrue(request.getBoolean("isDelete"));
		finishSync();
		SyncTest.sync(context, new Bundle(request));
		assertTrue(server.find(zebra).deleted);
	}

	@Test
	public void editingAFolderLeavesItOutOfThePickerAndDeleteCountsWhatItHolds() throws Exception {
		Uri folder = Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(context), String.valueOf(workId));
		final CalvaTorAmendActivity edit = open(new Intent(Intent.ACTION_EDIT, folder));
		waitFor(() -> "Work".equals(text(edit, R.id.amend_title_field)));
		assertEquals(View.GONE, edit.findViewById(R.id.amend_url_section).getVisibility());
		// When a folder is edited, the spinner shows its parent.
		assertEquals("Bookmarks bar", edit.folderPicker.getSelectedItem());
		List<String> names = new ArrayList<String>();
		pick(edit, names);
		assertTrue(names.contains("Bookmarks bar"));
		// The edited folder and its subfolder Archive are both left out of the choices.
		assertFalse(names.contains("Work"));
		assertFalse(names.contains("Archive"));

		edit.findViewById(R.id.amend_button_secondary).performClick();
		// The confirmation counts Work's contents: Archive and Zebra news, which makes 2.
		assertEquals(context.getString(R.string.amend_folderDelete, 2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bundle request = syncRequest(edit);
		finishSync();
		// the form's request, handler and end step, behind the licence step
		final Bundle again = new Bundle(request);
		// The replayed bundle is the form's request with every key starting "acsh_" removed.
		for (String key : request.keySet()) {
			if (key.startsWith("acsh_")) {
				again.remove(key);
			}
		}
		final CalvaTorAmendSyncHandler handler = new CalvaTorAmendSyncHandler(new SyncProgressDialog(edit), edit, again);
		// Builds the same chain the form uses, with the amend handler, the tidy-up end step and
		// the amend result runnable, and runs it without the licence step.
		SyncTest.run(() -> new ChromeSyncHelper(handler, new ChromeSyncHelperEndSyncTidyUp(again, edit,
				new AmendResultHandlerRunnable(edit, again)), again, context));
		assertEquals(context.getString(R.string.folder_deleted), ShadowToast.getTextOfLatestToast());
		// the folder goes with what it holds, on the server and in the app's tables
		assertTrue(server.find(work).deleted);
		assertTrue(server.find(zebra).deleted);
		// Archive can no longer be found on the server at all.
		assertNull(server.findByName(LocalSyncServer.BOOKMARK, "Archive"));
		// The sum must be 0: the folder, its subfolder and its bookmark are all gone from the
		// local tables.
		assertEquals(0, count(AbstractSchema$Folder.getContentUri(context), "Work") + count(AbstractSchema$Folder.getContentUri(context), "Archive")
				+ count(AbstractSchema$Bookmark.getContentUri(context), "Zebra news"));
	}

	@Test
	public void sharedLinkOpensTheFormWithIt() throws Exception {
		CalvaTorAmendActivity form = open(send("Have a look: http://news.example/story?id=5 it is good"));
		// Only the URL is kept from the surrounding text, and the title defaults to the URL's
		// host.
		assertEquals("http://news.example/story?id=5", text(form, R.id.amend_url_box));
		assertEquals("news.example", text(form, R.id.amend_title_field));
	}

	@Test
	public void fetchingIconsReadsThePageIconsAndOneCanBeChosen() throws Exception {
		// the page's site holds a 16 pixel favicon.ico and a 32 pixel favicon.png, too wide to take
		final byte[] small = png(16);
		final byte[] wide = png(32);
		// Port 0 lets the system pick a free loopback port, read back later through getAddress.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Any other path gets a 404, and a length of -1 tells HttpServer to send no body.
			byte[] body = path.equals("/favicon.ico") ? small : path.equals("/favicon.png") ? wide : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		site.start();
		try {
			CalvaTorAmendActivity form = open(send("http://127.0.0.1:" + site.getAddress().getPort() + "/page.html"));
			form.findViewById(R.id.amend_button_favicon).performClick();
			final AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			waitFor(() -> picker.findViewById(R.id.H).getVisibility() == View.INVISIBLE);
			LinearLayout slots = (LinearLayout) picker.findViewById(R.id.G);
			// Only the first slot holds an icon: the 16 pixel one is taken and the wide one is
			// not, so the other slots stay untagged.
			assertNotNull(slots.getChildAt(0).getTag());
			assertNull(slots.getChildAt(1).getTag());
			assertNull(slots.getChildAt(2).getTag());

			// Choosing the slot closes the dialog and stores its bytes on the form; the width of
			// 16 read from the PNG header shows that favicon.ico was the one stored.
			slots.getChildAt(0).performClick();
			assertFalse(picker.isShowing());
			assertNotNull(form.favicon);
			assertEquals(16, new PngHeader(new ByteArrayInputStream(form.favicon)).width);
		} finally {
			site.stop(0);
		}
	}

	private static byte[] png(int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		// Sets a single pixel so the image is not fully transparent.
		image.setRGB(3, 3, 0xff2266aa);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
