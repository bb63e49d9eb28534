package com.h.calvator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.calvator.PasswordRequestActivity;
import com.calvator.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.h.calvator.protobuf.BbookmarkSpecifics$BookmarkSpecifics;
import com.h.calvator.protobuf.EencryptedData$EncryptedData;
import com.h.calvator.protobuf.Sync$EntitySpecifics;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Encrypted bookmarks (issue 12, job 10): the key bag the sync stored under meta "encryptedData"
 * is opened with the passphrase typed into PasswordRequestActivity (BootstrapTask), and the key
 * kept then decrypts the bookmarks; a wrong passphrase is refused with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptographerTest {
	private static final byte[] PASSPHRASE = "correct horse".getBytes();
	private Context context;
	private Nigori nigori;
	private String keyName;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// the browser's key, derived from the passphrase with the same Nigori code
		nigori = new Nigori();
		nigori.initFromPassphrase(PASSPHRASE);
		nigori.setEncryptionKey(PASSPHRASE);
		nigori.setMacKey(PASSPHRASE);
		keyName = nigori.decryptToString("nigori-key".getBytes());
		byte[][] keys = nigori.getKeys();
		// NigoriKeyBag { repeated NigoriKey key = 2 }, NigoriKey { name = 1, user_key = 2, encryption_key = 3, mac_key = 4 }
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(key);
		out.writeString(1, keyName);
		out.writeBytes(2, ByteString.copyFrom(keys[1]));
		out.writeBytes(3, ByteString.copyFrom(keys[0]));
		out.writeBytes(4, ByteString.copyFrom(keys[2]));
		out.flush();
		ByteArrayOutputStream bag = new ByteArrayOutputStream();
		out = CodedOutputStream.newInstance(bag);
		out.writeBytes(2, ByteString.copyFrom(key.toByteArray()));
		out.flush();
		EencryptedData$EncryptedData keyBag = encrypted(bag.toByteArray());

		SQLiteDatabaseWithLogging tx = new SQLiteDatabaseWithLogging(new DatabaseHelper(context).getWritableDatabase(), "test");
		ContentValues v = new ContentValues();
		v.put("name", "encryptedData");
		v.put("blob", keyBag.toByteArray());
		tx.insertRow("meta", "value", v);
		tx.close();
	}

	private EencryptedData$EncryptedData encrypted(byte[] plain) {
		return EencryptedData$EncryptedData.newBuilder().setKeyName(keyName).setBlob(new String(nigori.encrypt(plain))).build();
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
	public void rightPassphraseOpensTheKeyBagAndDecryptsTheBookmarks() throws Exception {
		final PasswordRequestActivity prompt = enter("correct horse");
		waitFor(() -> prompt.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(context).getString("bootstrap", null));

		// what the sync does with the kept key: restore it and decrypt an encrypted bookmark
		Cryptographer cryptographer = Utilities.restoreCryptographer(context.getContentResolver(), context, null);
		Sync$EntitySpecifics plain = Sync$EntitySpecifics.newBuilder()
				.setBookmark(BbookmarkSpecifics$BookmarkSpecifics.newBuilder().setTitle("Bank").setUrl("http://bank.example/").build()).build();
		EencryptedData$EncryptedData bookmark = encrypted(plain.toByteArray());
		assertTrue(cryptographer.canDecrypt(bookmark));
		Sync$EntitySpecifics decrypted = (Sync$EntitySpecifics) cryptographer.decrypt(bookmark, Sync$EntitySpecifics.class, ExtensionRegistryLite.getEmptyRegistry());
		assertEquals("Bank", decrypted.getBookmark().getTitle());
		assertEquals("http://bank.example/", decrypted.getBookmark().getUrl());
		// and new bookmarks are committed encrypted with the same key
		EencryptedData$EncryptedData commit = cryptographer.encrypt(plain);
		assertEquals(keyName, commit.getKeyName());
		assertEquals("Bank", Sync$EntitySpecifics.parseFrom(nigori.decrypt(commit.getBlob().getBytes()), ExtensionRegistryLite.getEmptyRegistry()).getBookmark().getTitle());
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
