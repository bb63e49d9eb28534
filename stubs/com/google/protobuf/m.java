/*
 * Stand-in for the shrunk protobuf-lite runtime interface com.google.protobuf.m (MessageLite in
 * protobuf-java 2.4.1); it extends the real MessageLite.
 */
package com.google.protobuf;

import java.io.IOException;

/**
 * A message, under the shrunk names the app calls as well as the real ones.
 */
public interface m extends MessageLite {
	/**
	 * writeTo: writes every present field to the output.
	 */
	void a(f output) throws IOException;

	/**
	 * isInitialized: whether every required field is present.
	 */
	boolean a();

	/**
	 * toByteArray: the message in wire format.
	 */
	byte[] c();
}
