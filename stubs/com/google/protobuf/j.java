/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.j
 * (AbstractMessageLite.Builder in protobuf-java 2.4.1); it extends the real AbstractMessageLite.Builder.
 */
package com.google.protobuf;

import java.io.IOException;

/**
 * Base of the builders' parse methods. mergeFrom(CodedInputStream, ExtensionRegistryLite) has four
 * names here, the real one and the shrunk a, b_4 and b that the generated builders define: a builder
 * defines one of them and the others hand on to it.
 */
public abstract class j extends AbstractMessageLite.Builder<j> implements k {

	/**
	 * Merges the fields read from a real CodedInputStream: hands on to {@link #a(h, ExtensionRegistryLite)}.
	 */
	@Override
	public j mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
		return a(h.a(input), registry);
	}

	/**
	 * mergeFrom under its shrunk name: hands on to {@link #b_4(h, ExtensionRegistryLite)}.
	 */
	public j a(h input, ExtensionRegistryLite registry) throws IOException {
		return (j) b_4(input, registry);
	}

	/**
	 * mergeFrom under its second shrunk name: hands on to {@link #b(h, ExtensionRegistryLite)}.
	 */
	public k b_4(h input, ExtensionRegistryLite registry) throws IOException {
		return b(input, registry);
	}

	/**
	 * mergeFrom under its third shrunk name: hands on to the real mergeFrom.
	 */
	public k b(h input, ExtensionRegistryLite registry) {
		try {
			return mergeFrom(input.getCodedInputStream(), registry);
		} catch (IOException e) {
			throw h.rethrow(e);
		}
	}

	/**
	 * mergeFrom(CodedInputStream) under its shrunk name, with no extension registry.
	 */
	public j a(h input) {
		return (j) b(input, ExtensionRegistryLite.getEmptyRegistry());
	}

	/**
	 * mergeFrom(byte[]): merges the fields of a whole message in wire format.
	 */
	public j a(byte[] data) throws r {
		return a(data, ExtensionRegistryLite.getEmptyRegistry());
	}

	/**
	 * mergeFrom(byte[], ExtensionRegistryLite): merges the fields of a whole message in wire format;
	 * fails with {@link r} on truncated or malformed bytes.
	 */
	public j a(byte[] data, ExtensionRegistryLite registry) throws r {
		try {
			return mergeFrom(data, registry);
		} catch (InvalidProtocolBufferException e) {
			throw r.a(e);
		}
	}

	/**
	 * addAll: adds the values to a repeated field's list, refusing null ones.
	 */
	protected static <T> void a(Iterable<T> values, java.util.Collection<? super T> list) {
		addAll(values, list);
	}

	/**
	 * newUninitializedMessageException: the exception build() throws for a message that lacks a
	 * required field.
	 */
	protected static d a(m message) {
		return new d(message);
	}
}
