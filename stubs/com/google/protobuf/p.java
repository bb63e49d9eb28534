/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.p (ByteString in
 * protobuf-java 2.4.1). It wraps a real com.google.protobuf.ByteString and hands every call on to it.
 */
package com.google.protobuf;

import java.io.UnsupportedEncodingException;

/**
 * An immutable sequence of bytes under the shrunk name the generated messages use: a thin wrapper
 * around {@link ByteString}.
 */
public final class p {
	/** The empty byte string (ByteString.EMPTY). */
	public static final p a = new p(ByteString.EMPTY);

	private final ByteString bytes;

	private p(ByteString bytes) {
		this.bytes = bytes;
	}

	/**
	 * Wraps a real ByteString (ByteString.EMPTY maps to {@link #a}).
	 */
	public static p a(ByteString bytes) {
		if (bytes == null) {
			throw new NullPointerException();
		}
		return bytes.isEmpty() ? a : new p(bytes);
	}

	/**
	 * copyFromUtf8: the UTF-8 bytes of a string.
	 */
	public static p a(String text) {
		return a(ByteString.copyFromUtf8(text));
	}

	/**
	 * copyFrom: a copy of the given bytes.
	 */
	public static p a(byte[] data) {
		return a(ByteString.copyFrom(data));
	}

	/**
	 * toStringUtf8: the bytes decoded as UTF-8.
	 */
	public final String c() {
		return bytes.toStringUtf8();
	}

	/**
	 * The bytes decoded with the given charset.
	 */
	public final String toString(String charsetName) throws UnsupportedEncodingException {
		return bytes.toString(charsetName);
	}

	/**
	 * A copy of the bytes.
	 */
	public final byte[] toByteArray() {
		return bytes.toByteArray();
	}

	/**
	 * The number of bytes.
	 */
	public final int size() {
		return bytes.size();
	}

	/**
	 * Whether there are no bytes.
	 */
	public final boolean isEmpty() {
		return bytes.isEmpty();
	}

	/**
	 * The real ByteString this wraps.
	 */
	public final ByteString getByteString() {
		return bytes;
	}

	@Override
	public final boolean equals(Object other) {
		return other == this || (other instanceof p && bytes.equals(((p) other).bytes));
	}

	@Override
	public final int hashCode() {
		return bytes.hashCode();
	}

	@Override
	public final String toString() {
		return bytes.toString();
	}
}
