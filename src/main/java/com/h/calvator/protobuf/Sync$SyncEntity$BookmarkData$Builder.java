/*
 * Collects the three BookmarkData fields, a folder flag, a URL and a favicon, with bits 1, 2 and 4
 * of bitField0 marking which were set. mergeFrom copies present fields from a message. mergeFields
 * reads them from input, reached through either overridden a or b_4. build copies all values and
 * the present bits into a new Sync$SyncEntity$BookmarkData.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.p;

public final class Sync$SyncEntity$BookmarkData$Builder extends i
		implements Sync$SyncEntity$BookmarkDataOrBuilder {
	private int bitField0;
	private boolean bookmarkFolder;
	/**
	 * Starts as a String, but mergeFields stores here the same kind of value it gives
	 * bookmarkFavicon. It may therefore hold a p, which the message's getBookmarkUrl accepts.
	 */
	private Object bookmarkUrl = "";
	private p bookmarkFavicon;

	@Override
	public final j a(h input, ExtensionRegistryLite extensionRegistry) {
		return this.mergeFields(input);
	}

	@Override
	public final k b_4(h input, ExtensionRegistryLite extensionRegistry) {
		return this.mergeFields(input);
	}

	@Override
	public final i clone() {
		return (new Sync$SyncEntity$BookmarkData$Builder())
				.mergeFrom(this.build());
	}

	Sync$SyncEntity$BookmarkData$Builder() {
		this.bookmarkFavicon = p.a;
	}

	public final Sync$SyncEntity$BookmarkData build() {
		Sync$SyncEntity$BookmarkData data = new Sync$SyncEntity$BookmarkData();
		int fromBits = this.bitField0;
		int toBits = 0;
		if ((fromBits & 1) == 1) {
			toBits |= 1;
		}

		data.bookmarkFolder = this.bookmarkFolder;
		if ((fromBits & 2) == 2) {
			toBits |= 2;
		}

		data.bookmarkUrl = this.bookmarkUrl;
		if ((fromBits & 4) == 4) {
			toBits |= 4;
		}

		data.bookmarkFavicon = this.bookmarkFavicon;
		data.bitField0 = toBits;
		return data;
	}

	public final Sync$SyncEntity$BookmarkData$Builder mergeFrom(
			Sync$SyncEntity$BookmarkData other) {
		if (other != Sync$SyncEntity$BookmarkData.getDefaultInstance()) {
			boolean bookmarkFolder;
			if (other.hasBookmarkFolder()) {
				bookmarkFolder = other.getBookmarkFolder();
				this.bitField0 |= 1;
				this.bookmarkFolder = bookmarkFolder;
			}

			if (other.hasBookmarkUrl()) {
				String bookmarkUrl = other.getBookmarkUrl();
				// A null URL or favicon is rejected before its bit is set, leaving that field of
				// this builder unchanged.
				if (bookmarkUrl == null) {
					throw new NullPointerException();
				}

				this.bitField0 |= 2;
				this.bookmarkUrl = bookmarkUrl;
			}

			if (other.hasBookmarkFavicon()) {
				p bookmarkFavicon = other.getBookmarkFavicon();
				if (bookmarkFavicon == null) {
					throw new NullPointerException();
				}

				this.bitField0 |= 4;
				this.bookmarkFavicon = bookmarkFavicon;
			}
		}

		return this;
	}

	// Reads tagged fields until the end of input or a tag that cannot be skipped.
	private Sync$SyncEntity$BookmarkData$Builder mergeFields(h input) {
		while (true) {
			int tag = input.a();
			switch (tag) {
				case 0:
					return this;
				// Tags are the field number times 8 plus the wire type. 96 is field 12 as a
				// varint, while 106 and 114 are fields 13 and 14 length-delimited, matching the
				// numbers used when writing.
				case 96:
					this.bitField0 |= 1;
					this.bookmarkFolder = input.e();
					break;
				case 106:
					this.bitField0 |= 2;
					this.bookmarkUrl = input.f();
					break;
				case 114:
					this.bitField0 |= 4;
					this.bookmarkFavicon = input.f();
					break;
				default:
					if (!input.b(tag)) {
						return this;
					}
			}
		}
	}
}
