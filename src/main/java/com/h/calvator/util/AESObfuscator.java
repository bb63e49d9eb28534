package com.h.calvator.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates strings with AES. The key is derived (PBKDF2) from the salt, the package name and the
 * device id, so what one installation writes only that installation can read back.
 */
public class AESObfuscator implements Obfuscator {
	private static final String UTF8 = "UTF-8";
	private static final String KEYGEN_ALGORITHM = "PBKDF2WithHmacSHA1";
	private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final byte[] IV = { 16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74 };
	/** Marks a plain text that was obfuscated here. */
	private static final String HEADER = "com.h.calvator.util.AESObfuscator-1|";

	private final Cipher encryptor;
	private final Cipher decryptor;

	/**
	 * @param salt a fixed salt of the app
	 * @param packageName the app's package name
	 * @param deviceId an identifier of the device or installation
	 */
	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance(KEYGEN_ALGORITHM);
			PBEKeySpec keySpec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
			SecretKey tmp = factory.generateSecret(keySpec);
			SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
			encryptor = Cipher.getInstance(CIPHER_ALGORITHM);
			encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
			decryptor = Cipher.getInstance(CIPHER_ALGORITHM);
			decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
		} catch (GeneralSecurityException e) {
			// This can't happen on a compatible platform.
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public synchronized String obfuscate(String original) {
		if (original == null) {
			return null;
		}
		try {
			return Base64.encodeToString(encryptor.doFinal((HEADER + original).getBytes(UTF8)), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public synchronized String deobfuscate(String obfuscated) throws ValidationException {
		if (obfuscated == null) {
			return null;
		}
		try {
			String result = new String(decryptor.doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), UTF8);
			if (!result.startsWith(HEADER)) {
				throw new ValidationException("Header not found (invalid data or key):" + obfuscated);
			}
			return result.substring(HEADER.length());
		} catch (IllegalArgumentException e) {
			throw new ValidationException(e.getMessage() + ":" + obfuscated);
		} catch (GeneralSecurityException e) {
			throw new ValidationException(e.getMessage() + ":" + obfuscated);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
}
