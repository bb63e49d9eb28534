/*
 * Holds a list of Sync$SyncEntity messages and writes each entry as field 1. The list is exposed
 * through getEntriesList, getEntriesOrBuilderList and getEntriesCount. Serialization goes through
 * a(), which first calls getSerializedSize so the summed size is cached. isInitialized caches
 * whether every entry reports itself initialized. Instances come from newBuilder, and the shared
 * default instance gets an empty list in the static block.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$GetUpdatesStreamingResponse extends w
		implements Sync$GetUpdatesStreamingResponseOrBuilder {
	private static final Sync$GetUpdatesStreamingResponse defaultInstance = new Sync$GetUpdatesStreamingResponse(
			(char) 0);
	/**
	 * -1 means not yet computed. Any other value is the cached byte size, which is never
	 * recomputed, so later changes to entries are not reflected in it.
	 */
	private int memoizedSerializedSize = -1;
	/**
	 * Three-state cache: -1 unknown, 0 not initialized, 1 initialized.
	 */
	private byte memoizedIsInitialized = -1;
	List entries;

	Sync$GetUpdatesStreamingResponse() {
		this((byte) 0);
	}

	private Sync$GetUpdatesStreamingResponse(byte unused) {
	}

	// Used only for the shared default instance.
	private Sync$GetUpdatesStreamingResponse(char unused) {
		super((byte) 0);
	}

	public static Sync$GetUpdatesStreamingResponse getDefaultInstance() {
		return defaultInstance;
	}

	public final Sync$GetUpdatesStreamingResponse getDefaultInstanceForType() {
		return defaultInstance;
	}

	public final List<Sync$SyncEntity> getEntriesList() {
		return this.entries;
	}

	public final List<? extends Sync$SyncEntityOrBuilder>
			getEntriesOrBuilderList() {
		return this.entries;
	}

	public final int getEntriesCount() {
		return this.entries.size();
	}

	public final boolean isInitialized() {
		byte state = this.memoizedIsInitialized;
		if (state == -1) {
			// Stops at the first uninitialized entry, so an empty list counts as initialized.
			for (int index = 0; index < this.getEntriesCount(); ++index) {
				if (!((Sync$SyncEntity) this.entries.get(index)).isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				}
			}

			this.memoizedIsInitialized = 1;
			return true;
		} else {
			boolean initialized = false;
			if (state == 1) {
				initialized = true;
			}

			return initialized;
		}
	}

	@Override
	public final void a(f output) throws IOException {
		this.getSerializedSize();

		for (int index = 0; index < this.entries.size(); ++index) {
			output.b(1, (m) this.entries.get(index));
		}

	}

	@Override
	public final int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size == -1) {
			size = 0;

			for (int index = 0; index < this.entries.size(); ++index) {
				size += f.d(1, (m) this.entries.get(index));
			}

			this.memoizedSerializedSize = size;
			return size;
		} else {
			return size;
		}
	}

	static {
		// Gives the default instance an empty list, so getEntriesCount returns 0 and a() writes
		// nothing for it.
		defaultInstance.entries = Collections.emptyList();
	}

	public static Sync$GetUpdatesStreamingResponse$Builder newBuilder() {
		return new Sync$GetUpdatesStreamingResponse$Builder();
	}

	public static Sync$GetUpdatesStreamingResponse$Builder newBuilder(
			Sync$GetUpdatesStreamingResponse prototype) {
		return new Sync$GetUpdatesStreamingResponse$Builder()
				.mergeFromResponse(prototype);
	}
}
