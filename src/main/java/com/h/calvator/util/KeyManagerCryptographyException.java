package com.h.calvator.util;

/**
 * Thrown when a key cannot be derived or a message cannot be encrypted, decrypted or
 * authenticated with the Nigori keys.
 */
public class KeyManagerCryptographyException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public KeyManagerCryptographyException(String message) {
		super(message);
	}

	/**
	 * @param cause the crypto provider's exception
	 */
	public KeyManagerCryptographyException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
