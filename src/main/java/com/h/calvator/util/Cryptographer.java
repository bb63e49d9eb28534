package com.h.calvator.util;

import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.p;
import com.google.protobuf.r;
import com.h.calvator.protobuf.EncryptedData$EncryptedData;
import com.h.calvator.protobuf.Nigori$NigoriKey;
import com.h.calvator.protobuf.Nigori$NigoriKeyBag;
import com.h.calvator.protobuf.Nigori$NigoriSpecifics;
import com.h.calvator.protobuf.Sync$EntitySpecifics;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Nigori keys of the encrypted sync data: derives the key from the passphrase, opens the
 * key bag stored under meta "encryptedData", and encrypts and decrypts entity specifics with the
 * key named in each blob.
 */
public class Cryptographer {
	private static final String TAG = Cryptographer.class.getSimpleName();
	/** The text whose permutation names a key. */
	private static final String KEY_NAME_SOURCE = "nigori-key";

	private final Map<String, Nigori> keys = new HashMap<String, Nigori>();
	private String defaultKeyName;
	private Nigori derived;

	/**
	 * An empty cryptographer: derive a key or {@link #init(byte[])} it before use.
	 */
	public Cryptographer() {
	}

	/**
	 * Forgets every key.
	 */
	public void reset() {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
		keys.clear();
		defaultKeyName = null;
		derived = null;
	}

	/**
	 * First derivation step: the user key from the passphrase.
	 *
	 * @param passphrase the passphrase's bytes
	 * @throws KeyManagerCryptographyException when the key cannot be derived
	 */
	public void derivePrimaryKey(byte[] passphrase) throws KeyManagerCryptographyException {
		derived = new Nigori();
		derived.initFromPassphrase(passphrase);
	}

	/**
	 * Second derivation step: the encryption key from the passphrase.
	 *
	 * @param passphrase the passphrase's bytes
	 * @throws KeyManagerCryptographyException when the key cannot be derived
	 */
	public void deriveSecondaryKey(byte[] passphrase) throws KeyManagerCryptographyException {
		derived.setEncryptionKey(passphrase);
	}

	/**
	 * Third derivation step: the MAC key from the passphrase.
	 *
	 * @param passphrase the passphrase's bytes
	 * @throws KeyManagerCryptographyException when the key cannot be derived
	 */
	public void deriveTertiaryKey(byte[] passphrase) throws KeyManagerCryptographyException {
		derived.setMacKey(passphrase);
	}

	/**
	 * Names the derived key and makes it the default key.
	 *
	 * @throws Base64DecoderException when the key name cannot be computed
	 */
	public void finishKeyDerivation() throws Base64DecoderException {
		defaultKeyName = addKey(derived);
		derived = null;
	}

	/**
	 * @return the default key, to be kept and handed to {@link #init(byte[])} later
	 * @throws KeyManagerCryptographyException when there is no key
	 */
	public byte[] getBootstrapBytes() throws KeyManagerCryptographyException {
		byte[][] k = defaultKey().getKeys();
		return Nigori$NigoriKey.newBuilder().setEncryptionKey(p.a(k[0])).setUserKey(p.a(k[1])).setMacKey(p.a(k[2])).build().toByteArray();
	}

	/**
	 * Restores the key kept from {@link #getBootstrapBytes()} as the default key.
	 *
	 * @param bootstrap the kept key
	 * @throws r when the bytes are no key
	 * @throws Base64DecoderException when the key name cannot be computed
	 */
	public void init(byte[] bootstrap) throws r, Base64DecoderException {
		reset();
		Nigori$NigoriKey key = Nigori$NigoriKey.parseFrom(bootstrap);
		Nigori nigori = new Nigori();
		nigori.setKeys(key.getEncryptionKey().toByteArray(), key.getUserKey().toByteArray(), key.getMacKey().toByteArray());
		defaultKeyName = addKey(nigori);
	}

	/**
	 * Opens a key bag with the key it names and adds every key in it; the bag's key becomes the
	 * default key.
	 *
	 * @param encrypted the encrypted key bag
	 * @return false when no key here opens the bag
	 * @throws r when the opened bag is no key bag
	 * @throws Base64DecoderException when the bag is not Base64
	 */
	public boolean setKeys(EncryptedData$EncryptedData encrypted) throws r, Base64DecoderException {
		if (!canDecrypt(encrypted)) {
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.aK);
			return false;
		}
		byte[] plain;
		try {
			plain = keys.get(encrypted.getKeyName()).decrypt(encrypted.getBlob().getBytes());
		} catch (KeyManagerCryptographyException e) {
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.getMessage());
			return false;
		}
		Nigori$NigoriKeyBag bag = Nigori$NigoriKeyBag.parseFrom(plain, ExtensionRegistryLite.getEmptyRegistry());
		for (int i = 0; i < bag.getKeyCount(); i++) {
			Nigori$NigoriKey key = bag.getKey(i);
			Nigori nigori = new Nigori();
			nigori.setKeys(key.getEncryptionKey().toByteArray(), key.getUserKey().toByteArray(), key.getMacKey().toByteArray());
			keys.put(key.getName(), nigori);
		}
		defaultKeyName = encrypted.getKeyName();
		return true;
	}

	/**
	 * Takes the key bag of a changed Nigori node.
	 *
	 * @param specifics the Nigori node
	 * @return false when no key here opens its key bag
	 * @throws r when the opened bag is no key bag
	 * @throws Base64DecoderException when the bag is not Base64
	 */
	public boolean update(Nigori$NigoriSpecifics specifics) throws r, Base64DecoderException {
		return specifics.hasEncrypted() && setKeys(specifics.getEncrypted());
	}

	/**
	 * @param encrypted an encrypted blob
	 * @return whether the key it names is here
	 */
	public boolean canDecrypt(EncryptedData$EncryptedData encrypted) {
		return keys.containsKey(encrypted.getKeyName());
	}

	/**
	 * Encrypts entity specifics with the default key.
	 *
	 * @param specifics the plain specifics
	 * @return the blob, named by its key
	 * @throws KeyManagerCryptographyException when there is no key
	 */
	public EncryptedData$EncryptedData encrypt(Sync$EntitySpecifics specifics) throws KeyManagerCryptographyException {
		byte[] blob = defaultKey().encrypt(specifics.toByteArray());
		return EncryptedData$EncryptedData.newBuilder().setKeyName(defaultKeyName).setBlob(new String(blob)).build();
	}

	/**
	 * Decrypts a blob and parses it as the given message type.
	 *
	 * @param encrypted the blob
	 * @param type the message class, which has parseFrom(byte[], ExtensionRegistryLite)
	 * @param registry the extensions to parse with
	 * @return the message
	 * @throws KeyManagerCryptographyException when the key is missing or the blob is not authentic
	 * @throws Base64DecoderException when the blob is not Base64
	 * @throws NoSuchMethodException when the type has no parseFrom
	 * @throws IllegalAccessException when parseFrom is not public
	 * @throws InvocationTargetException when parseFrom fails
	 */
	public Object decrypt(EncryptedData$EncryptedData encrypted, Class<?> type, ExtensionRegistryLite registry) throws KeyManagerCryptographyException, Base64DecoderException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Nigori nigori = keys.get(encrypted.getKeyName());
		if (nigori == null) {
			throw new KeyManagerCryptographyException("no key named " + encrypted.getKeyName());
		}
		byte[] plain = nigori.decrypt(encrypted.getBlob().getBytes());
		return type.getMethod("parseFrom", byte[].class, ExtensionRegistryLite.class).invoke(null, plain, registry);
	}

	private Nigori defaultKey() throws KeyManagerCryptographyException {
		Nigori nigori = defaultKeyName == null ? null : keys.get(defaultKeyName);
		if (nigori == null) {
			throw new KeyManagerCryptographyException("no key");
		}
		return nigori;
	}

	private String addKey(Nigori nigori) throws Base64DecoderException {
		String name = nigori.decryptToString(KEY_NAME_SOURCE.getBytes());
		keys.put(name, nigori);
		return name;
	}
}
