/*
 * Gathers the repeated key field of a key bag, appending one NigoriKey for each field-2 entry read
 * from the stream, and produces Nigori$NigoriKeyBag messages. Bit 1 of bitField means keys is an
 * ArrayList owned by this builder. buildPartial wraps the list read-only and clears the bit, so
 * the message and the builder share the list and the next append copies it first.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for {@link Nigori$NigoriKeyBag}.
 */
public final class Nigori$NigoriKeyBag$Builder extends i implements Nigori$NigoriKeyBagOrBuilder {
	@Override
	public final j a(h input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final k b(h input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final i clone() {
		Nigori$NigoriKeyBag$Builder builder = new Nigori$NigoriKeyBag$Builder();
		Nigori$NigoriKeyBag partial = buildPartial();
		// A freshly made builder's list is empty, so the partial message's list is shared and bit
		// 1 cleared; any later append then copies it.
		if (partial != Nigori$NigoriKeyBag.getDefaultInstance() && !partial.keys.isEmpty()) {
			if (builder.keys.isEmpty()) {
				builder.keys = partial.keys;
				builder.bitField = builder.bitField & (~1);
			} else {
				builder.ensureKeysIsMutable();
				builder.keys.addAll(partial.keys);
			}

		}
		return builder;
	}

	Nigori$NigoriKeyBag$Builder() {

	}

	private int bitField;

	// repeated NigoriKey key = 2;
	private List keys = Collections.emptyList();

	// Builds a parsed message; an uninitialized result becomes a parse error.
	static Nigori$NigoriKeyBag buildParsed(Nigori$NigoriKeyBag$Builder builder) throws r {
		// Reached from NigoriKeyBag.parseFrom; it throws a(result).b() only when the result is
		// uninitialized, which NigoriKeyBag.isInitialized never reports.
		Nigori$NigoriKeyBag result = builder.buildPartial();
		if (!result.isInitialized()) {
			throw a(result).b();
		}
		return result;
	}

	public final Nigori$NigoriKeyBag buildPartial() {
		Nigori$NigoriKeyBag result = new Nigori$NigoriKeyBag();
		if (((bitField & 1) == 1)) {
			keys = Collections.unmodifiableList(keys);
			bitField = bitField & (~1);
		}
		result.keys = keys;
		return result;
	}

	private Nigori$NigoriKeyBag$Builder mergeFromStream(h input, ExtensionRegistryLite extensionRegistry) {

		while (true) {
			int tag = input.a();
			switch (tag) {
			case 0:

				return this;
			default: {
				if (!input.b(tag)) {

					return this;
				}
				break;
			}
			// Tag 18 is field 2 with wire type 2. Each occurrence fills a fresh NigoriKey builder
			// through input.a with the same registry and appends its partial build, so keys keep
			// input order and none goes through build.
			case 18: {
				Nigori$NigoriKey$Builder subBuilder = Nigori$NigoriKey.newBuilder();
				
				input.a(subBuilder, extensionRegistry);
				
				Nigori$NigoriKey value = subBuilder.buildPartial();
				if (value == null) {
					throw new NullPointerException();
				}
				
				ensureKeysIsMutable();
				keys.add(value);
				break;
			}
			}
		}
	}

	/**
	 * Copies the list into a new ArrayList only when bit 1 is clear, so an emptyList or a list
	 * shared with a built message is never changed in place.
	 */
	private void ensureKeysIsMutable() {
		if (!((bitField & 1) == 1)) {
			keys = new ArrayList(keys);
			bitField |= 1;
		}
	}

}
