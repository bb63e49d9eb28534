/*
 * Accumulates the six long timing fields of a Sync$ProfilingData, each paired with one bit of
 * bitField0 that records whether it was set. Values arrive in two ways: from another message
 * through mergeFrom, which copies only the fields the source reports as present, or from input
 * through mergeFields, which both overridden a and b_4 reach while ignoring the extension
 * registry. build then copies every value and the present bits into a new message.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$ProfilingData$Builder extends i
		implements Sync$ProfilingDataOrBuilder {
	/**
	 * Bits 1, 2, 4, 8, 16 and 32 mark the six fields in declaration order. For example, 5 means
	 * metaDataWriteTime and userLookupTime were set.
	 */
	private int bitField0;
	private long metaDataWriteTime;
	private long fileDataWriteTime;
	private long userLookupTime;
	private long metaDataReadTime;
	private long fileDataReadTime;
	private long totalRequestTime;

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
		// Goes through build and then mergeFrom, so the clone receives exactly the fields whose
		// bits are set here.
		return (new Sync$ProfilingData$Builder()).mergeFrom(this.build());
	}

	Sync$ProfilingData$Builder() {
	}

	public final Sync$ProfilingData build() {
		Sync$ProfilingData data = new Sync$ProfilingData();
		// All six values are copied whatever the bits say, and only the bits decide which fields
		// the message reports as present. toBits ends up equal to fromBits limited to its low six
		// bits.
		int fromBits = this.bitField0;
		int toBits = 0;
		if ((fromBits & 1) == 1) {
			toBits |= 1;
		}

		data.metaDataWriteTime = this.metaDataWriteTime;
		if ((fromBits & 2) == 2) {
			toBits |= 2;
		}

		data.fileDataWriteTime = this.fileDataWriteTime;
		if ((fromBits & 4) == 4) {
			toBits |= 4;
		}

		data.userLookupTime = this.userLookupTime;
		if ((fromBits & 8) == 8) {
			toBits |= 8;
		}

		data.metaDataReadTime = this.metaDataReadTime;
		if ((fromBits & 16) == 16) {
			toBits |= 16;
		}

		data.fileDataReadTime = this.fileDataReadTime;
		if ((fromBits & 32) == 32) {
			toBits |= 32;
		}

		data.totalRequestTime = this.totalRequestTime;
		data.bitField0 = toBits;
		return data;
	}

	public final Sync$ProfilingData$Builder mergeFrom(Sync$ProfilingData other) {
		// Identity check: merging the shared default instance changes nothing.
		if (other != Sync$ProfilingData.getDefaultInstance()) {
			if (other.hasMetaDataWriteTime()) {
				long metaDataWriteTime = other.getMetaDataWriteTime();
				this.bitField0 |= 1;
				this.metaDataWriteTime = metaDataWriteTime;
			}

			if (other.hasFileDataWriteTime()) {
				long fileDataWriteTime = other.getFileDataWriteTime();
				this.bitField0 |= 2;
				this.fileDataWriteTime = fileDataWriteTime;
			}

			if (other.hasUserLookupTime()) {
				long userLookupTime = other.getUserLookupTime();
				this.bitField0 |= 4;
				this.userLookupTime = userLookupTime;
			}

			if (other.hasMetaDataReadTime()) {
				long metaDataReadTime = other.getMetaDataReadTime();
				this.bitField0 |= 8;
				this.metaDataReadTime = metaDataReadTime;
			}

			if (other.hasFileDataReadTime()) {
				long fileDataReadTime = other.getFileDataReadTime();
				this.bitField0 |= 16;
				this.fileDataReadTime = fileDataReadTime;
			}

			if (other.hasTotalRequestTime()) {
				long totalRequestTime = other.getTotalRequestTime();
				this.bitField0 |= 32;
				this.totalRequestTime = totalRequestTime;
			}
		}

		return this;
	}

	// Reads tagged fields until the end of input or a tag that cannot be skipped.
	private Sync$ProfilingData$Builder mergeFields(h input) {
		while (true) {
			int tag = input.a();
			switch (tag) {
				// A tag of 0 ends the merge and returns this builder with what was read so far.
				case 0:
					return this;
				// Tags are the field number times 8 plus wire type 0, so 8 is field 1 and 48 is
				// field 6. These are the same field numbers the message uses when it writes
				// itself.
				case 8:
					this.bitField0 |= 1;
					this.metaDataWriteTime = input.c();
					break;
				case 16:
					this.bitField0 |= 2;
					this.fileDataWriteTime = input.c();
					break;
				case 24:
					this.bitField0 |= 4;
					this.userLookupTime = input.c();
					break;
				case 32:
					this.bitField0 |= 8;
					this.metaDataReadTime = input.c();
					break;
				case 40:
					this.bitField0 |= 16;
					this.fileDataReadTime = input.c();
					break;
				case 48:
					this.bitField0 |= 32;
					this.totalRequestTime = input.c();
					break;
				default:
					if (!input.b(tag)) {
						return this;
					}
			}
		}
	}
}
