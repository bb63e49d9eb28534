/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.d
 * (UninitializedMessageException in protobuf-java 2.4.1), a subclass of the real one.
 */
package com.google.protobuf;

/**
 * Thrown by a builder's build() when the message lacks a required field.
 */
public class d extends UninitializedMessageException {
	private static final long serialVersionUID = 1L;

	private final transient m message;

	/**
	 * The exception for the given message, which lacks a required field.
	 */
	public d(m message) {
		super(message);
		this.message = message;
	}

	/**
	 * The message that was built without its required fields.
	 */
	public final m a() {
		return message;
	}

	/**
	 * asInvalidProtocolBufferException: the same failure as a parse error, for messages being parsed.
	 */
	public final r b() {
		r e = new r(getMessage());
		e.initCause(this);
		return e;
	}
}
