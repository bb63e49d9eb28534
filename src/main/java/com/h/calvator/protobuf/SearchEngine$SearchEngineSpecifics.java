package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

/**
 * A synced search engine (EntitySpecifics field 88610): the string fields the app stores, short_name
 * 1, keyword 2, favicon_url 3, url 4, input_encodings 8, suggestions_url 10, instant_url 15 and
 * sync_guid 18. Bit n of bitField0_ marks the field in slot n of {@link #FIELD_NUMBERS} as present.
 */
public final class SearchEngine$SearchEngineSpecifics extends w implements SearchEngine$SearchEngineSpecificsOrBuilder {
	/** Field numbers by slot. */
	static final int[] FIELD_NUMBERS = { 1, 2, 3, 4, 8, 10, 15, 18 };
	static final int SHORT_NAME = 0;
	static final int KEYWORD = 1;
	static final int FAVICON_URL = 2;
	static final int URL = 3;
	static final int INPUT_ENCODINGS = 4;
	static final int SUGGESTIONS_URL = 5;
	static final int INSTANT_URL = 6;
	static final int SYNC_GUID = 7;

	private static final SearchEngine$SearchEngineSpecifics defaultInstance = new SearchEngine$SearchEngineSpecifics('\0');

	int bitField0_;
	/**
	 * Each slot holds a String or its UTF-8 bytes as a p; the getters convert on demand.
	 */
	final Object[] values = new Object[FIELD_NUMBERS.length];
	private int memoizedSerializedSize = -1;

	SearchEngine$SearchEngineSpecifics() {
		this((byte) 0);
	}

	private SearchEngine$SearchEngineSpecifics(byte unused) {
		java.util.Arrays.fill(values, "");
	}

	private SearchEngine$SearchEngineSpecifics(char noInit) {
		super((byte) 0);
		java.util.Arrays.fill(values, "");
	}

	/** The message with no field present. */
	public static SearchEngine$SearchEngineSpecifics getDefaultInstance() {
		return defaultInstance;
	}

	/** The message with no field present. */
	public final m getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * No field is required.
	 */
	public final boolean isInitialized() {
		return true;
	}

	final boolean has(int slot) {
		return (bitField0_ & (1 << slot)) != 0;
	}

	final String getString(int slot) {
		Object ref = values[slot];
		if (ref instanceof String) {
			return (String) ref;
		}
		p bytes = (p) ref;
		String s = bytes.c();
		// Keep the decoded form only when it gives the same bytes back.
		if (q.a(bytes)) {
			values[slot] = s;
		}
		return s;
	}

	private p getBytes(int slot) {
		Object ref = values[slot];
		if (ref instanceof String) {
			p bytes = p.a((String) ref);
			values[slot] = bytes;
			return bytes;
		}
		return (p) ref;
	}

	/** Whether short_name is present. */
	public final boolean hasShortName() {
		return has(SHORT_NAME);
	}

	/** The short_name, the name shown for the engine (empty when absent). */
	public final String getShortName() {
		return getString(SHORT_NAME);
	}

	/** Whether keyword is present. */
	public final boolean hasKeyword() {
		return has(KEYWORD);
	}

	/** The keyword, typed to pick the engine (empty when absent). */
	public final String getKeyword() {
		return getString(KEYWORD);
	}

	/** Whether favicon_url is present. */
	public final boolean hasFaviconUrl() {
		return has(FAVICON_URL);
	}

	/** The favicon_url (empty when absent). */
	public final String getFaviconUrl() {
		return getString(FAVICON_URL);
	}

	/** Whether url is present. */
	public final boolean hasUrl() {
		return has(URL);
	}

	/** The url, the search URL template (empty when absent). */
	public final String getUrl() {
		return getString(URL);
	}

	/** Whether input_encodings is present. */
	public final boolean hasInputEncodings() {
		return has(INPUT_ENCODINGS);
	}

	/** The input_encodings (empty when absent). */
	public final String getInputEncodings() {
		return getString(INPUT_ENCODINGS);
	}

	/** Whether suggestions_url is present. */
	public final boolean hasSuggestionsUrl() {
		return has(SUGGESTIONS_URL);
	}

	/** The suggestions_url (empty when absent). */
	public final String getSuggestionsUrl() {
		return getString(SUGGESTIONS_URL);
	}

	/** Whether instant_url is present. */
	public final boolean hasInstantUrl() {
		return has(INSTANT_URL);
	}

	/** The instant_url (empty when absent). */
	public final String getInstantUrl() {
		return getString(INSTANT_URL);
	}

	/** Whether sync_guid is present. */
	public final boolean hasSyncGuid() {
		return has(SYNC_GUID);
	}

	/** The sync_guid, the engine's id across clients (empty when absent). */
	public final String getSyncGuid() {
		return getString(SYNC_GUID);
	}

	/**
	 * Writes the present fields in field-number order.
	 */
	@Override
	public final void a(f output) throws IOException {
		getSerializedSize();
		for (int slot = 0; slot < FIELD_NUMBERS.length; slot++) {
			if (has(slot)) {
				output.a(FIELD_NUMBERS[slot], getBytes(slot));
			}
		}
	}

	@Override
	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		for (int slot = 0; slot < FIELD_NUMBERS.length; slot++) {
			if (has(slot)) {
				size += f.b(FIELD_NUMBERS[slot], getBytes(slot));
			}
		}
		memoizedSerializedSize = size;
		return size;
	}

	/** An empty builder. */
	public static SearchEngine$SearchEngineSpecifics$Builder newBuilder() {
		return SearchEngine$SearchEngineSpecifics$Builder.create();
	}

	/** A builder holding the prototype's fields. */
	public static SearchEngine$SearchEngineSpecifics$Builder newBuilder(SearchEngine$SearchEngineSpecifics prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
