package com.h.calvator.util;

/**
 * Thrown when text handed to {@link Base64#decode(byte[])} is not valid Base64.
 */
public class Base64DecoderException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what was wrong with the input
	 */
	public Base64DecoderException(String message) {
		super(message);
	}
}
