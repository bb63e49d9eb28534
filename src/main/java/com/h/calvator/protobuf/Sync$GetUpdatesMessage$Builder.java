/*
 * Builds Sync$GetUpdatesMessage instances from setters, from another message via mergeFrom, or
 * from a tagged input stream. The builder tracks eight bits: seven are field presence bits, and
 * bit 32 instead records whether fromProgressMarkers_ is a private mutable copy. The list is
 * copy-on-write: buildPartial freezes it and hands the same list to the message, and any later
 * change on the builder copies it first. Because the list has no presence bit, buildPartial shifts
 * the two highest builder bits down by one when producing the message's bitField.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sync$GetUpdatesMessage$Builder extends i implements Sync$GetUpdatesMessageOrBuilder {
    /**
     * Bits: 1 fromTimestamp_, 2 callerInfo_, 4 fetchFolders_, 8 requestedTypes_, 16 batchSize_, 32
     * list owned and mutable, 64 streaming_, 128 createMobileBookmarksFolder_.
     */
    private int bitField0_;
    private int batchSize_;
    private GetUpdatesCallerInfo$GetUpdatesCallerInfo callerInfo_ = GetUpdatesCallerInfo$GetUpdatesCallerInfo
            .getDefaultInstance();
    private boolean createMobileBookmarksFolder_;
    /**
     * Starts true, but bit 4 stays clear until the field is set, so a built message carries true
     * with its presence bit off.
     */
    private boolean fetchFolders_ = true;
    private long fromTimestamp_;
    /**
     * Begins as the shared immutable empty list and is replaced by an ArrayList before the first
     * add.
     */
    private List fromProgressMarkers_ = Collections.emptyList();
    private Sync$EntitySpecifics requestedTypes_ = Sync$EntitySpecifics.getDefaultInstance();
    private boolean streaming_;

    Sync$GetUpdatesMessage$Builder() {
        super();
    }

    @Override
    public final j a(h input, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFrom(input, extensionRegistryLite);
    }

    @Override
    public final k b_4(h input, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFrom(input, extensionRegistryLite);
    }

    static Sync$GetUpdatesMessage$Builder access$000() {
        return new Sync$GetUpdatesMessage$Builder();
    }

    /**
     * Copies the list into a new ArrayList unless bit 32 shows this builder already owns a mutable
     * one, so this builder never alters a list it shares with a message.
     */
    private void ensureProgressMarkersIsMutable() {
        if ((this.bitField0_ & 32) != 32) {
            this.fromProgressMarkers_ = new ArrayList(this.fromProgressMarkers_);
            this.bitField0_ |= 32;
        }
    }

    /**
     * Makes the list private first, then hands the iterable and the list to i.a.
     */
    public final Sync$GetUpdatesMessage$Builder addAllFromProgressMarker(Iterable iterable) {
        ensureProgressMarkersIsMutable();
        i.a(iterable, this.fromProgressMarkers_);
        return this;
    }

    @Override
    public final i clone() {
        // Takes a buildPartial snapshot, which also freezes the list, and merges it into a fresh
        // builder; the new builder adopts the frozen list and copies it on its first change.
        return new Sync$GetUpdatesMessage$Builder().mergeFrom(buildPartial());
    }

    /**
     * When the message reports itself not initialized, the value from a(m) is thrown.
     */
    public final Sync$GetUpdatesMessage build() {
        Sync$GetUpdatesMessage message = buildPartial();
        if (!message.isInitialized()) {
            throw a((m) message);
        }
        return message;
    }

    /**
     * Worked example: builder bits 1|4|64|128 = 197 give toBits 1, then 1|4 = 5, then 5|32 = 37,
     * then 37|64 = 101 in the message.
     */
    public final Sync$GetUpdatesMessage buildPartial() {
        // Starts at 1 and is cleared when bit 1 is absent, so bit 1 carries over unchanged.
        int toBits = 1;
        Sync$GetUpdatesMessage message = new Sync$GetUpdatesMessage();
        int fromBits = this.bitField0_;
        if ((fromBits & 1) != 1) {
            toBits = 0;
        }
        message.fromTimestamp = this.fromTimestamp_;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        message.callerInfo = this.callerInfo_;
        if ((fromBits & 4) == 4) {
            toBits |= 4;
        }
        message.fetchFolders = this.fetchFolders_;
        if ((fromBits & 8) == 8) {
            toBits |= 8;
        }
        message.requestedTypes = this.requestedTypes_;
        if ((fromBits & 16) == 16) {
            toBits |= 16;
        }
        message.batchSize = this.batchSize_;
        // The list is handed over frozen; the next change on this builder copies it again.
        if ((this.bitField0_ & 32) == 32) {
            this.fromProgressMarkers_ = Collections.unmodifiableList(this.fromProgressMarkers_);
            this.bitField0_ &= ~32;
        }
        message.fromProgressMarkers = this.fromProgressMarkers_;
        // The list has no presence bit in the message, so the later bits shift down by one.
        if ((fromBits & 64) == 64) {
            toBits |= 32;
        }
        message.streaming = this.streaming_;
        int finalBits = (fromBits & 128) == 128 ? toBits | 64 : toBits;
        message.createMobileBookmarksFolder = this.createMobileBookmarksFolder_;
        message.bitField = finalBits;
        return message;
    }

    /**
     * Scalars are overwritten, callerInfo_ and requestedTypes_ merge into an existing non-default
     * value, and markers are appended.
     */
    public final Sync$GetUpdatesMessage$Builder mergeFrom(Sync$GetUpdatesMessage other) {
        if (other != Sync$GetUpdatesMessage.getDefaultInstance()) {
            if (other.hasFromTimestamp()) {
                long fromTimestamp = other.getFromTimestamp();
                this.bitField0_ |= 1;
                this.fromTimestamp_ = fromTimestamp;
            }
            if (other.hasCallerInfo()) {
                GetUpdatesCallerInfo$GetUpdatesCallerInfo callerInfo = other.getCallerInfo();
                if ((this.bitField0_ & 2) == 2 && this.callerInfo_ != GetUpdatesCallerInfo$GetUpdatesCallerInfo.getDefaultInstance()) {
                    this.callerInfo_ = GetUpdatesCallerInfo$GetUpdatesCallerInfo.newBuilder(this.callerInfo_).mergeFrom(callerInfo).buildPartial();
                } else {
                    this.callerInfo_ = callerInfo;
                }
                this.bitField0_ |= 2;
            }
            if (other.hasFetchFolders()) {
                setFetchFolders(other.getFetchFolders());
            }
            if (other.hasRequestedTypes()) {
                Sync$EntitySpecifics requestedTypes = other.getRequestedTypes();
                if ((this.bitField0_ & 8) == 8 && this.requestedTypes_ != Sync$EntitySpecifics.getDefaultInstance()) {
                    this.requestedTypes_ = Sync$EntitySpecifics.newBuilder(this.requestedTypes_).mergeFrom(requestedTypes).buildPartial();
                } else {
                    this.requestedTypes_ = requestedTypes;
                }
                this.bitField0_ |= 8;
            }
            if (other.hasBatchSize()) {
                int batchSize = other.getBatchSize();
                this.bitField0_ |= 16;
                this.batchSize_ = batchSize;
            }
            // An empty local list adopts the other message's list, and bit 32 is cleared so the
            // next change copies the list instead of altering the other message's.
            if (!other.fromProgressMarkers.isEmpty()) {
                if (this.fromProgressMarkers_.isEmpty()) {
                    this.fromProgressMarkers_ = other.fromProgressMarkers;
                    this.bitField0_ &= ~32;
                } else {
                    // Otherwise the local list is made private, and the other message's markers
                    // are appended after the existing ones.
                    ensureProgressMarkersIsMutable();
                    this.fromProgressMarkers_.addAll(other.fromProgressMarkers);
                }
            }
            if (other.hasStreaming()) {
                boolean streaming = other.getStreaming();
                this.bitField0_ |= 64;
                this.streaming_ = streaming;
            }
            if (other.hasCreateMobileBookmarksFolder()) {
                boolean createMobileBookmarksFolder = other.getCreateMobileBookmarksFolder();
                this.bitField0_ |= 128;
                this.createMobileBookmarksFolder_ = createMobileBookmarksFolder;
            }
        }
        return this;
    }

    /**
     * Reads tags until tag 0 or until input.b refuses an unknown tag; a tag is the field number
     * times 8 plus the wire type, so 8 is field 1 with type 0 and 50 is field 6 with type 2.
     */
    private Sync$GetUpdatesMessage$Builder mergeFrom(h input,
            ExtensionRegistryLite extensionRegistryLite) {
        while (true) {
            int tag = input.a();
            GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder callerInfoBuilder;
            Sync$EntitySpecifics$Builder requestedTypesBuilder;
            Sync$DataTypeProgressMarker$Builder markerBuilder;
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.bitField0_ |= 1;
                    this.fromTimestamp_ = input.c();
                    continue;
                case 18:
                    // Seeding the sub-builder with the current value makes a repeated occurrence
                    // merge into what was already read.
                    callerInfoBuilder = GetUpdatesCallerInfo$GetUpdatesCallerInfo.newBuilder();
                    if ((this.bitField0_ & 2) == 2) {
                        callerInfoBuilder.mergeFrom(this.callerInfo_);
                    }
                    input.a(callerInfoBuilder, extensionRegistryLite);
                    setCallerInfo(callerInfoBuilder.buildPartial());
                    continue;
                case 24:
                    this.bitField0_ |= 4;
                    this.fetchFolders_ = input.e();
                    continue;
                case 34: {
                    requestedTypesBuilder = Sync$EntitySpecifics.newBuilder();
                    if ((this.bitField0_ & 8) == 8) {
                        requestedTypesBuilder.mergeFrom(this.requestedTypes_);
                    }
                    input.a(requestedTypesBuilder, extensionRegistryLite);
                    Sync$EntitySpecifics requestedTypes = requestedTypesBuilder.buildPartial();
                    if (requestedTypes == null) {
                        throw new NullPointerException();
                    }
                    this.requestedTypes_ = requestedTypes;
                    this.bitField0_ |= 8;
                    continue;
                }
                case 40:
                    this.bitField0_ |= 16;
                    this.batchSize_ = input.d();
                    continue;
                case 50: {
                    // Each occurrence of field 6 appends a new, unseeded marker instead of merging
                    // with earlier ones.
                    markerBuilder = Sync$DataTypeProgressMarker.newBuilder();
                    input.a(markerBuilder, extensionRegistryLite);
                    Sync$DataTypeProgressMarker marker = markerBuilder.buildPartial();
                    if (marker == null) {
                        throw new NullPointerException();
                    }
                    ensureProgressMarkersIsMutable();
                    this.fromProgressMarkers_.add(marker);
                    continue;
                }
                case 56:
                    this.bitField0_ |= 64;
                    this.streaming_ = input.e();
                    continue;
                // Tag 8000 is field 1000 with wire type 0, since 1000 * 8 = 8000.
                case 8000:
                    this.bitField0_ |= 128;
                    this.createMobileBookmarksFolder_ = input.e();
                    continue;
                default:
                    // Unknown fields are skipped; stop when the input says the message ended.
                    if (!input.b(tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    public final Sync$GetUpdatesMessage$Builder setCallerInfo(
            GetUpdatesCallerInfo$GetUpdatesCallerInfo callerInfo) {
        // Null is rejected with NullPointerException, and the builder is left unchanged.
        if (callerInfo != null) {
            this.callerInfo_ = callerInfo;
            this.bitField0_ |= 2;
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * Also sets the presence bit, so even the starting value true becomes present.
     */
    public final Sync$GetUpdatesMessage$Builder setFetchFolders(boolean fetchFolders) {
        this.bitField0_ |= 4;
        this.fetchFolders_ = fetchFolders;
        return this;
    }
}
