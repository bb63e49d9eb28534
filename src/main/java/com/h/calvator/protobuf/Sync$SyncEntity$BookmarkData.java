/*
 * Message with a required folder flag and an optional URL and favicon, written as fields 12, 13
 * and 14, with presence kept in bitField0 bits 1, 2 and 4. The URL field holds either a String or
 * a p. getBookmarkUrlBytes always caches the p form, and getBookmarkUrl caches the String form
 * when its check passes. isInitialized and getSerializedSize cache their results, and a() calls
 * getSerializedSize before writing the present fields.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$SyncEntity$BookmarkData extends w
		implements Sync$SyncEntity$BookmarkDataOrBuilder {
	private static final Sync$SyncEntity$BookmarkData defaultInstance = new Sync$SyncEntity$BookmarkData(
			(char) 0);
	private int memoizedSerializedSize = -1;
	private byte memoizedIsInitialized = -1;
	int bitField0;
	boolean bookmarkFolder;
	Object bookmarkUrl;
	p bookmarkFavicon;

	Sync$SyncEntity$BookmarkData() {
		this((byte) 0);
	}

	private Sync$SyncEntity$BookmarkData(byte unused) {
	}

	// Used only for the shared default instance.
	private Sync$SyncEntity$BookmarkData(char unused) {
		super((byte) 0);
	}

	public static Sync$SyncEntity$BookmarkData getDefaultInstance() {
		return defaultInstance;
	}

	public final Sync$SyncEntity$BookmarkData getDefaultInstanceForType() {
		return defaultInstance;
	}

	public final boolean hasBookmarkFolder() {
		return (this.bitField0 & 1) == 1;
	}

	public final boolean getBookmarkFolder() {
		return this.bookmarkFolder;
	}

	public final boolean hasBookmarkUrl() {
		return (this.bitField0 & 2) == 2;
	}

	// The URL is stored either as a String or as raw bytes; valid UTF-8 bytes are cached as a String.
	public final String getBookmarkUrl() {
		Object value = this.bookmarkUrl;
		if (value instanceof String) {
			return (String) value;
		} else {
			p bytes = (p) value;
			String text = bytes.c();
			if (q.a(bytes)) {
				this.bookmarkUrl = text;
			}

			return text;
		}
	}

	private p getBookmarkUrlBytes() {
		// Replaces a String with its p form. After serialization the field therefore holds p, and
		// the next getBookmarkUrl converts it back.
		Object value = this.bookmarkUrl;
		if (value instanceof String) {
			p bytes = p.a((String) value);
			this.bookmarkUrl = bytes;
			return bytes;
		} else {
			return (p) value;
		}
	}

	public final boolean hasBookmarkFavicon() {
		return (this.bitField0 & 4) == 4;
	}

	public final p getBookmarkFavicon() {
		return this.bookmarkFavicon;
	}

	public final boolean isInitialized() {
		byte state = this.memoizedIsInitialized;
		// Only the folder flag is required: a message without bit 1 is not initialized, whatever
		// the URL and favicon hold.
		if (state != -1) {
			return state == 1;
		} else if (!this.hasBookmarkFolder()) {
			this.memoizedIsInitialized = 0;
			return false;
		} else {
			this.memoizedIsInitialized = 1;
			return true;
		}
	}

	@Override
	public final void a(f output) throws IOException {
		this.getSerializedSize();
		if ((this.bitField0 & 1) == 1) {
			output.a(12, this.bookmarkFolder);
		}

		if ((this.bitField0 & 2) == 2) {
			output.a(13, this.getBookmarkUrlBytes());
		}

		if ((this.bitField0 & 4) == 4) {
			output.a(14, this.bookmarkFavicon);
		}

	}

	@Override
	public final int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size == -1) {
			size = 0;
			if ((this.bitField0 & 1) == 1) {
				// The boolean's size is taken from the field number alone, so true and false count
				// the same.
				size = 0 + f.c(12);
			}

			if ((this.bitField0 & 2) == 2) {
				// Uses the p form, which also leaves the URL stored as p after this call.
				size += f.b(13, this.getBookmarkUrlBytes());
			}

			if ((this.bitField0 & 4) == 4) {
				size += f.b(14, this.bookmarkFavicon);
			}

			this.memoizedSerializedSize = size;
			return size;
		} else {
			return size;
		}
	}

	static {
		// bitField0 stays 0, so the default instance reports no fields present and fails
		// isInitialized.
		defaultInstance.bookmarkFolder = false;
		defaultInstance.bookmarkUrl = "";
		defaultInstance.bookmarkFavicon = p.a;
	}

	public static Sync$SyncEntity$BookmarkData$Builder newBuilder() {
		return new Sync$SyncEntity$BookmarkData$Builder();
	}

	public static Sync$SyncEntity$BookmarkData$Builder newBuilder(
			Sync$SyncEntity$BookmarkData prototype) {
		return (new Sync$SyncEntity$BookmarkData$Builder()).mergeFrom(prototype);
	}
}
