/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.r
 * (InvalidProtocolBufferException in protobuf-java 2.4.1), a subclass of the real one.
 */
package com.google.protobuf;

/**
 * Thrown when the bytes being parsed are not a valid message: truncated, malformed, or missing a
 * required field.
 */
public class r extends InvalidProtocolBufferException {
	private static final long serialVersionUID = 1L;

	/**
	 * An exception with the given description.
	 */
	public r(String description) {
		super(description);
	}

	/**
	 * The same failure as a real InvalidProtocolBufferException, under this type.
	 */
	static r a(InvalidProtocolBufferException e) {
		if (e instanceof r) {
			return (r) e;
		}
		r wrapped = new r(e.getMessage());
		wrapped.initCause(e);
		return wrapped;
	}
}
