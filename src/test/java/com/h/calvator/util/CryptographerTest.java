package com.h.calvator.util;

import static com.calvator.AmendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.calvator.PasswordRequestActivity;
import com.calvator.R;
import com.calvator.stub.LocalSyncServer;
import com.google.protobuf.ExtensionRegistryLite;
import com.h.calvator.protobuf.EncryptedData$EncryptedData;
import com.h.calvator.protobuf.Sync$EntitySpecifics;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Encrypted bookmarks, the key itself: after a sync from the local sync server
 * whose bookmarks and Nigori key bag are encrypted with a passphrase (by the same Nigori code),
 * the passphrase typed into PasswordRequestActivity (BootstrapTask) is kept, the decrypt-only sync
 * reads the bookmarks with it and new bookmarks are committed encrypted with it; the account
 * password prompt refuses a wrong password with its own message. (The passphrase prompt from the
 * main screen, wrong then right, is EncryptedSyncTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CryptographerTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private LocalSyncServer server;
	private Nigori nigori;

	@Before
	public void setUp() throws Exception {
		server = new LocalSyncServer().start();
		server.addRoots();
		server.addBookmark(LocalSyncServer.BOOKMARK_BAR, "Bank", "http://bank.example/");
		nigori = server.encryptWith("correct horse");
		call("signIn", Application.class, context);
		List<String> posted = sync(new Bundle());
		assertTrue(posted.toString(), posted.contains("WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSPHRASE"));
		assertEquals("encrypted", first(AbstractSchema$Bookmark.getContentUri(context), "name", null, null));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** SyncTest's helpers: the account, and one sync run behind the licence step. */
	private static Object call(String name, Class<?> type, Object... args) throws Exception {
		Method method = Class.forName("com.calvator.SyncTest").getDeclaredMethod(name, args.length == 1 ? new Class<?>[] { type } : new Class<?>[] { type, Bundle.class });
		method.setAccessible(true);
		return method.invoke(null, args);
	}

	@SuppressWarnings("unchecked")
	private List<String> sync(Bundle request) throws Exception {
		return (List<String>) call("sync", Context.class, context, request);
	}

	private String first(Uri table, String column, String where, String arg) {
		Cursor c = context.getContentResolver().query(table, new String[] { column }, where, where == null ? null : new String[] { arg }, null);
		try {
			assertTrue(c.moveToFirst());
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	/** Types the secret into the prompt and presses OK. */
	private PasswordRequestActivity enter(boolean password, String secret) {
		Intent intent = new Intent(context, PasswordRequestActivity.class).putExtra("password", password);
		PasswordRequestActivity prompt = Robolectric.buildActivity(PasswordRequestActivity.class, intent).setup().get();
		((EditText) prompt.findViewById(R.id.A)).setText(secret);
		assertTrue(prompt.findViewById(R.id.s).isEnabled());
		prompt.findViewById(R.id.s).performClick();
		return prompt;
	}

	@Test
	public void keptPassphraseDecryptsTheBookmarksAndEncryptsNewOnes() throws Exception {
		final PasswordRequestActivity prompt = enter(false, "correct horse");
		waitFor(() -> prompt.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(context).getString("bootstrap", null));

		// the decrypt-only sync (56) the app starts on that result
		Bundle decrypt = new Bundle();
		decrypt.putBoolean("d", true);
		sync(decrypt);
		assertEquals("Bank", first(AbstractSchema$Bookmark.getContentUri(context), "name", null, null));

		Bundle create = new Bundle();
		create.putBoolean("isAmend", true);
		create.putString("amendtype", "create");
		create.putString("name", "Made here");
		create.putString("bookmarkUrl", "http://made.example/");
		create.putString("folderParent_id", first(AbstractSchema$Folder.getContentUri(context), "_id", "name=?", "Bookmarks bar"));
		List<String> posted = sync(create);
		LocalSyncServer.Entity made = null;
		for (LocalSyncServer.Entity e : server.entities(LocalSyncServer.BOOKMARK)) {
			made = e.folder || "Bank".equals(name(e)) ? made : e;
		}
		assertNotNull(posted.toString(), made);
		assertEquals("encrypted", made.name);
		assertEquals("Made here", name(made));
	}

	/** The title in an entity's encrypted blob, read with the browser's key. */
	private String name(LocalSyncServer.Entity entity) throws Exception {
		EncryptedData$EncryptedData blob = Sync$EntitySpecifics.parseFrom(entity.specifics, ExtensionRegistryLite.getEmptyRegistry()).getEncrypted();
		assertEquals(nigori.decryptToString("nigori-key".getBytes()), blob.getKeyName());
		return Sync$EntitySpecifics.parseFrom(nigori.decrypt(blob.getBlob().getBytes()), ExtensionRegistryLite.getEmptyRegistry()).getBookmark().getTitle();
	}

	@Test
	public void wrongAccountPasswordIsRefused() throws Exception {
		final PasswordRequestActivity prompt = enter(true, "wrong horse");
		final String refusal = context.getString(R.string.dn);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(prompt.isFinishing());
		assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("bootstrap", null));
	}
}
