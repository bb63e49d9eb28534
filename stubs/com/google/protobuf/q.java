/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.q (Internal in
 * protobuf-java 2.4.1). It hands on to com.google.protobuf.Internal.
 */
package com.google.protobuf;

/**
 * Helpers the generated messages call under the shrunk name.
 */
public final class q {
	private q() {
	}

	/**
	 * isValidUtf8: whether the bytes are well-formed UTF-8, so that a decoded string may replace them.
	 */
	public static boolean a(p bytes) {
		return Internal.isValidUtf8(bytes.getByteString());
	}

	/**
	 * isValidUtf8 for a real ByteString.
	 */
	public static boolean a(ByteString bytes) {
		return Internal.isValidUtf8(bytes);
	}
}
