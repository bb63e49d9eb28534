/*
 * Holds the list of NigoriKey entries that makes up a key bag's repeated field 2, set by the
 * builder's buildPartial. Serialization and size computation both walk the list in order, treating
 * each entry as field 2. The size total is memoized after the first call. parseFrom sends bytes
 * and an extension registry through a new builder and buildParsed.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf message {@code NigoriKeyBag}.
 */
public final class Nigori$NigoriKeyBag extends w implements Nigori$NigoriKeyBagOrBuilder {
	Nigori$NigoriKeyBag() {

	}

	// Only used to create the default instance.
	private Nigori$NigoriKeyBag(char noInit) {
		super((byte) 0);
	}

	private static final Nigori$NigoriKeyBag DEFAULT_INSTANCE;
	static {
		DEFAULT_INSTANCE = new Nigori$NigoriKeyBag('\0');
		DEFAULT_INSTANCE.keys = Collections.emptyList();
	}

	public static Nigori$NigoriKeyBag getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final Nigori$NigoriKeyBag getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	// repeated NigoriKey key = 2;
	List keys;

	/**
	 * <code>repeated NigoriKey key = 2;</code>
	 */
	public List getKeyList() {
		// Returns the stored list itself; the builder hands over either Collections.emptyList or a
		// read-only wrapper.
		return keys;
	}

	public List getKeyOrBuilderList() {
		return keys;
	}

	public int getKeyCount() {
		return keys.size();
	}

	/**
	 * An index outside 0 to getKeyCount() − 1 throws IndexOutOfBoundsException from List.get.
	 */
	public Nigori$NigoriKey getKey(int index) {
		return (Nigori$NigoriKey) keys.get(index);
	}

	private byte memoizedIsInitialized = -1;

	/**
	 * The memo is -1 until the first call; with nothing to check, that call stores 1 and every
	 * call returns true.
	 */
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public final void a(f output) throws IOException {
		// Fills the size memo first, then writes the entries in list order; an empty list writes
		// nothing.
		getSerializedSize();
		for (int i = 0; i < keys.size(); i++) {
			output.b(2, (m) keys.get(i));
		}
	}

	private int memoizedSerializedSize = -1;

	@Override
	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		// -1 means not yet computed; afterwards the stored total is returned without walking the
		// list.
		if (size != -1)
			return size;

		size = 0;
		for (int i = 0; i < keys.size(); i++) {
			size += f.d(2, (m) keys.get(i));
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static Nigori$NigoriKeyBag parseFrom(byte[] data,
			ExtensionRegistryLite extensionRegistry) throws r {
		// The builder returned by a(data, extensionRegistry) is cast back and finished by
		// buildParsed, so parse errors arrive as r.
		return Nigori$NigoriKeyBag$Builder.buildParsed((Nigori$NigoriKeyBag$Builder) new Nigori$NigoriKeyBag$Builder()
				.a(data, extensionRegistry));
	}

}
