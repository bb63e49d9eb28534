package com.h.calvator.util;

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
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.calvator.PasswordRequestActivity;
import com.calvator.R;
import com.calvator.stub.LocalSyncServer;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.h.calvator.protobuf.BbookmarkSpecifics$BookmarkSpecifics;
import com.h.calvator.protobuf.EencryptedData$EncryptedData;
import com.h.calvator.protobuf.Sync$EntitySpecifics;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Encrypted bookmarks (issue 12, job 10): a sync from the local sync server, whose Nigori node's
 * key bag and bookmarks are encrypted with a passphrase by the same Nigori code, stores them
 * encrypted and asks for the passphrase; typed into PasswordRequestActivity (BootstrapTask), the
 * right one opens the key bag and a decrypt-only sync decrypts the bookmarks, new ones are
 * committed encrypted; a wrong one is refused with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptographerTest {
	private static final byte[] PASSPHRASE = "correct horse".getBytes();
	private final Application context = RuntimeEnvironment.getApplication();
	private LocalSyncServer server;
	private Nigori nigori;
	private String keyName;
	private String bank;

	@Before
	public void setUp() throws Exception {
		// the browser's key, derived from the passphrase with the same Nigori code
		nigori = new Nigori();
		nigori.initFromPassphrase(PASSPHRASE);
		nigori.setEncryptionKey(PASSPHRASE);
		nigori.setMacKey(PASSPHRASE);
		keyName = nigori.decryptToString("nigori-key".getBytes());
		byte[][] keys = nigori.getKeys();
		// NigoriKey { name = 1, user_key = 2, encryption_key = 3, mac_key = 4 } in NigoriKeyBag { key = 2 }
		byte[] key = message(1, keyName, 2, keys[1], 3, keys[0], 4, keys[2]);
		byte[] keyBag = encrypted(message(2, key)).toByteArray();
		// NigoriSpecifics { encrypted = 1, using_explicit_passphrase = 2, encrypt_bookmarks = 13 }
		ByteArrayOutputStream nigoriNode = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(nigoriNode);
		out.writeBytes(1, ByteString.copyFrom(keyBag));
		out.writeBool(2, true);
		out.writeBool(13, true);
		out.flush();

		server = new LocalSyncServer().start();
		server.addRoots();
		server.addNigori(nigoriNode.toByteArray());
		bank = server.addBookmark(LocalSyncServer.BOOKMARK_BAR, "encrypted", "");
		server.find(bank).specifics = Sync$EntitySpecifics.newBuilder().setEncrypted(encrypted(bookmark("Bank", "http://bank.example/").toByteArray()))
				.setBookmark(BbookmarkSpecifics$BookmarkSpecifics.getDefaultInstance()).build().toByteArray();
		call("signIn", Application.class, context);
		List<String> posted = sync(new Bundle());
		assertTrue(posted.toString(), posted.contains("WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSPHRASE"));
		assertEquals("encrypted", bookmarkName());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static byte[] message(Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		for (int i = 0; i < fields.length; i += 2) {
			Object value = fields[i + 1];
			out.writeBytes((Integer) fields[i], value instanceof String ? ByteString.copyFromUtf8((String) value) : ByteString.copyFrom((byte[]) value));
		}
		out.flush();
		return bytes.toByteArray();
	}

	private static Sync$EntitySpecifics bookmark(String title, String url) {
		return Sync$EntitySpecifics.newBuilder().setBookmark(BbookmarkSpecifics$BookmarkSpecifics.newBuilder().setTitle(title).setUrl(url).build()).build();
	}

	private EencryptedData$EncryptedData encrypted(byte[] plain) {
		return EencryptedData$EncryptedData.newBuilder().setKeyName(keyName).setBlob(new String(nigori.encrypt(plain))).build();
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

	private String bookmarkName() {
		return first(AbstractSchema$Bookmark.getContentUri(context), "name", null, null);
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

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Types the passphrase into the prompt and presses OK. */
	private PasswordRequestActivity enter(String passphrase) {
		Intent intent = new Intent(context, PasswordRequestActivity.class).putExtra("password", false);
		PasswordRequestActivity prompt = Robolectric.buildActivity(PasswordRequestActivity.class, intent).setup().get();
		((EditText) prompt.findViewById(R.id.A)).setText(passphrase);
		assertTrue(prompt.findViewById(R.id.s).isEnabled());
		prompt.findViewById(R.id.s).performClick();
		return prompt;
	}

	@Test
	public void rightPassphraseDecryptsTheBookmarksAndNewOnesAreCommittedEncrypted() throws Exception {
		final PasswordRequestActivity prompt = enter("correct horse");
		waitFor(() -> prompt.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());

		// the decrypt-only sync (56) the app starts on that result
		Bundle decrypt = new Bundle();
		decrypt.putBoolean("d", true);
		sync(decrypt);
		assertEquals("Bank", bookmarkName());

		Bundle create = new Bundle();
		create.putBoolean("isAmend", true);
		create.putString("amendtype", "create");
		create.putString("name", "Made here");
		create.putString("bookmarkUrl", "http://made.example/");
		create.putString("folderParent_id", first(AbstractSchema$Folder.getContentUri(context), "_id", "name=?", "Bookmarks bar"));
		List<String> posted = sync(create);
		LocalSyncServer.Entity made = null;
		for (LocalSyncServer.Entity e : server.entities(LocalSyncServer.BOOKMARK)) {
			made = e.folder || e.id.equals(bank) ? made : e;
		}
		assertNotNull(posted.toString(), made);
		EencryptedData$EncryptedData blob = Sync$EntitySpecifics.parseFrom(made.specifics, ExtensionRegistryLite.getEmptyRegistry()).getEncrypted();
		assertEquals(keyName, blob.getKeyName());
		assertEquals("Made here", Sync$EntitySpecifics.parseFrom(nigori.decrypt(blob.getBlob().getBytes()), ExtensionRegistryLite.getEmptyRegistry()).getBookmark().getTitle());
	}

	@Test
	public void wrongPassphraseIsRefused() throws Exception {
		final PasswordRequestActivity prompt = enter("wrong horse");
		final String refusal = context.getString(R.string.dl);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(prompt.isFinishing());
		assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("bootstrap", null));
	}
}
