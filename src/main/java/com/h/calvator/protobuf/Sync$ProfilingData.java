/*
 * Message holding six optional long timings, each flagged present by one bit of bitField0. The has
 * methods test those bits, while the get methods return the stored value regardless of them.
 * Sync$ProfilingData$Builder fills the package-private fields directly. a() writes only present
 * fields, as numbers 1 to 6, after calling getSerializedSize, which sums the sizes of the same
 * present fields and caches the total. getDefaultInstance returns a shared instance with all
 * values 0 and no bits set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$ProfilingData extends w
		implements Sync$ProfilingDataOrBuilder {
	private static final Sync$ProfilingData defaultInstance = new Sync$ProfilingData(
			(char) 0);
	/**
	 * Holds -1 until the size is first computed, then the cached total from then on.
	 */
	private int memoizedSerializedSize = -1;
	private byte memoizedIsInitialized = -1;
	int bitField0;
	long metaDataWriteTime;
	long fileDataWriteTime;
	long userLookupTime;
	long metaDataReadTime;
	long fileDataReadTime;
	long totalRequestTime;

	Sync$ProfilingData() {
		this((byte) 0);
	}

	private Sync$ProfilingData(byte unused) {
	}

	// Used only for the shared default instance.
	private Sync$ProfilingData(char unused) {
		super((byte) 0);
	}

	public static Sync$ProfilingData getDefaultInstance() {
		return defaultInstance;
	}

	public final Sync$ProfilingData getDefaultInstanceForType() {
		return defaultInstance;
	}

	public final boolean hasMetaDataWriteTime() {
		return (this.bitField0 & 1) == 1;
	}

	/**
	 * Returns 0 when the field is absent, because the builder only ever stores a value together
	 * with its bit. Check hasMetaDataWriteTime to tell a real 0 from an unset field.
	 */
	public final long getMetaDataWriteTime() {
		return this.metaDataWriteTime;
	}

	public final boolean hasFileDataWriteTime() {
		return (this.bitField0 & 2) == 2;
	}

	public final long getFileDataWriteTime() {
		return this.fileDataWriteTime;
	}

	public final boolean hasUserLookupTime() {
		return (this.bitField0 & 4) == 4;
	}

	public final long getUserLookupTime() {
		return this.userLookupTime;
	}

	public final boolean hasMetaDataReadTime() {
		return (this.bitField0 & 8) == 8;
	}

	public final long getMetaDataReadTime() {
		return this.metaDataReadTime;
	}

	public final boolean hasFileDataReadTime() {
		return (this.bitField0 & 16) == 16;
	}

	public final long getFileDataReadTime() {
		return this.fileDataReadTime;
	}

	public final boolean hasTotalRequestTime() {
		return (this.bitField0 & 32) == 32;
	}

	public final long getTotalRequestTime() {
		return this.totalRequestTime;
	}

	@Override
	public final void a(f output) throws IOException {
		// Runs the size computation first, so memoizedSerializedSize is filled before any field is
		// written.
		this.getSerializedSize();
		if ((this.bitField0 & 1) == 1) {
			output.a(1, this.metaDataWriteTime);
		}

		if ((this.bitField0 & 2) == 2) {
			output.a(2, this.fileDataWriteTime);
		}

		if ((this.bitField0 & 4) == 4) {
			output.a(3, this.userLookupTime);
		}

		if ((this.bitField0 & 8) == 8) {
			output.a(4, this.metaDataReadTime);
		}

		if ((this.bitField0 & 16) == 16) {
			output.a(5, this.fileDataReadTime);
		}

		if ((this.bitField0 & 32) == 32) {
			output.a(6, this.totalRequestTime);
		}

	}

	@Override
	public final int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size == -1) {
			size = 0;
			if ((this.bitField0 & 1) == 1) {
				// The first present field starts the sum; if bit 1 is clear, size stays 0 and
				// later fields add to it. With only bits 2 and 32 set, the total is the sizes of
				// fields 2 and 6.
				size = f.b(1, this.metaDataWriteTime) + 0;
			}

			if ((this.bitField0 & 2) == 2) {
				size += f.b(2, this.fileDataWriteTime);
			}

			if ((this.bitField0 & 4) == 4) {
				size += f.b(3, this.userLookupTime);
			}

			if ((this.bitField0 & 8) == 8) {
				size += f.b(4, this.metaDataReadTime);
			}

			if ((this.bitField0 & 16) == 16) {
				size += f.b(5, this.fileDataReadTime);
			}

			if ((this.bitField0 & 32) == 32) {
				size += f.b(6, this.totalRequestTime);
			}

			this.memoizedSerializedSize = size;
			return size;
		} else {
			return size;
		}
	}

	static {
		// bitField0 is left at 0, so every has method returns false on the default instance even
		// though the values are 0.
		defaultInstance.metaDataWriteTime = 0L;
		defaultInstance.fileDataWriteTime = 0L;
		defaultInstance.userLookupTime = 0L;
		defaultInstance.metaDataReadTime = 0L;
		defaultInstance.fileDataReadTime = 0L;
		defaultInstance.totalRequestTime = 0L;
	}

	public static Sync$ProfilingData$Builder newBuilder() {
		return new Sync$ProfilingData$Builder();
	}

	public static Sync$ProfilingData$Builder newBuilder(
			Sync$ProfilingData prototype) {
		return (new Sync$ProfilingData$Builder()).mergeFrom(prototype);
	}
}
