package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

/**
 * Builder for {@link SearchEngine$SearchEngineSpecifics}, with the same slots and presence bits.
 */
public final class SearchEngine$SearchEngineSpecifics$Builder extends i implements SearchEngine$SearchEngineSpecificsOrBuilder {
	private int bitField0_;
	private final Object[] values = new Object[SearchEngine$SearchEngineSpecifics.FIELD_NUMBERS.length];

	SearchEngine$SearchEngineSpecifics$Builder() {
		java.util.Arrays.fill(values, "");
	}

	static SearchEngine$SearchEngineSpecifics$Builder create() {
		return new SearchEngine$SearchEngineSpecifics$Builder();
	}

	/** A builder with the same fields. */
	@Override
	public final SearchEngine$SearchEngineSpecifics$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	/**
	 * The message with the fields set so far (none is required).
	 */
	public final SearchEngine$SearchEngineSpecifics build() {
		return buildPartial();
	}

	/**
	 * The message with the fields set so far; the values are copied whether set or not, the bits
	 * tell which are present.
	 */
	public final SearchEngine$SearchEngineSpecifics buildPartial() {
		SearchEngine$SearchEngineSpecifics result = new SearchEngine$SearchEngineSpecifics();
		System.arraycopy(values, 0, result.values, 0, values.length);
		result.bitField0_ = bitField0_;
		return result;
	}

	/**
	 * Copies the fields present in other; the others keep their values.
	 */
	public final SearchEngine$SearchEngineSpecifics$Builder mergeFrom(SearchEngine$SearchEngineSpecifics other) {
		if (other == SearchEngine$SearchEngineSpecifics.getDefaultInstance()) {
			return this;
		}
		for (int slot = 0; slot < values.length; slot++) {
			if (other.has(slot)) {
				set(slot, other.getString(slot));
			}
		}
		return this;
	}

	/**
	 * The registry is not used.
	 */
	@Override
	public final j a(h input, ExtensionRegistryLite registry) {
		return mergeFromStream(input);
	}

	/** Same as {@link #a(h, ExtensionRegistryLite)}. */
	@Override
	public final k b_4(h input, ExtensionRegistryLite registry) {
		return mergeFromStream(input);
	}

	/**
	 * Reads fields until the end of the input; a known field number with wire type 2 fills its
	 * slot, anything else is skipped.
	 */
	private SearchEngine$SearchEngineSpecifics$Builder mergeFromStream(h input) {
		while (true) {
			int tag = input.a();
			if (tag == 0) {
				return this;
			}
			int slot = slotOf(tag);
			if (slot >= 0) {
				bitField0_ |= 1 << slot;
				values[slot] = input.f();
			} else if (!input.b(tag)) {
				return this;
			}
		}
	}

	private static int slotOf(int tag) {
		int[] numbers = SearchEngine$SearchEngineSpecifics.FIELD_NUMBERS;
		for (int slot = 0; slot < numbers.length; slot++) {
			if (tag == (numbers[slot] << 3 | 2)) {
				return slot;
			}
		}
		return -1;
	}

	private SearchEngine$SearchEngineSpecifics$Builder set(int slot, String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1 << slot;
		values[slot] = value;
		return this;
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setShortName(String value) {
		return set(SearchEngine$SearchEngineSpecifics.SHORT_NAME, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setKeyword(String value) {
		return set(SearchEngine$SearchEngineSpecifics.KEYWORD, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setFaviconUrl(String value) {
		return set(SearchEngine$SearchEngineSpecifics.FAVICON_URL, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setUrl(String value) {
		return set(SearchEngine$SearchEngineSpecifics.URL, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setInputEncodings(String value) {
		return set(SearchEngine$SearchEngineSpecifics.INPUT_ENCODINGS, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setSuggestionsUrl(String value) {
		return set(SearchEngine$SearchEngineSpecifics.SUGGESTIONS_URL, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setInstantUrl(String value) {
		return set(SearchEngine$SearchEngineSpecifics.INSTANT_URL, value);
	}

	/** Sets the field and marks it present; null is refused. */
	public final SearchEngine$SearchEngineSpecifics$Builder setSyncGuid(String value) {
		return set(SearchEngine$SearchEngineSpecifics.SYNC_GUID, value);
	}
}
