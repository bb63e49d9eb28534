package com.h.calvator.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS#5 padding, the cipher Nigori encrypts with.
 */
public final class Encryptor {
	private Encryptor() {
	}

	/**
	 * @param iv the 16-byte initialisation vector
	 * @param key the AES key
	 * @param data the cipher text
	 * @return the plain text
	 * @throws KeyManagerCryptographyException when the key or the padding is wrong
	 */
	public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws KeyManagerCryptographyException {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new KeyManagerCryptographyException(e);
		}
	}
}
