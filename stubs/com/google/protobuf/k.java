/*
 * Stand-in for the shrunk protobuf-lite runtime interface com.google.protobuf.k (MessageLite.Builder
 * in protobuf-java 2.4.1); it extends the real MessageLite.Builder.
 */
package com.google.protobuf;

/**
 * A message builder, under the shrunk names the app calls. As in the shrunk runtime, the parse
 * methods declare no exception; a parse failure still comes out as {@link r}.
 */
public interface k extends MessageLite.Builder {
	/**
	 * mergeFrom(CodedInputStream): merges the fields read from the input.
	 */
	k a(h input);

	/**
	 * mergeFrom(CodedInputStream, ExtensionRegistryLite): merges the fields read from the input.
	 */
	k b(h input, ExtensionRegistryLite registry);
}
