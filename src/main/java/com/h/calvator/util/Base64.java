package com.h.calvator.util;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) over the platform codec, as the sync
 * server's encrypted blobs, the stored key and the exported icons use it.
 */
public final class Base64 {
	private static final int FLAGS = android.util.Base64.NO_WRAP;

	private Base64() {
	}

	/**
	 * @param data bytes to encode
	 * @return their Base64 text
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, FLAGS);
	}

	/**
	 * @param text Base64 text
	 * @return the bytes it encodes
	 * @throws Base64DecoderException when the text is not valid Base64
	 */
	public static byte[] decode(String text) throws Base64DecoderException {
		return decode(text.getBytes());
	}

	/**
	 * @param text Base64 text as bytes
	 * @return the bytes it encodes
	 * @throws Base64DecoderException when the text is not valid Base64
	 */
	public static byte[] decode(byte[] text) throws Base64DecoderException {
		try {
			return android.util.Base64.decode(text, FLAGS);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
