/*
 * Holds one protobuf message with four optional fields: an int, a p value, a long and a text hint.
 * Their presence is tracked by bits 1, 2, 4 and 8 of bitField0_. Instances are either the shared
 * default instance or objects whose package-private fields are filled from outside, such as by
 * Sync$DataTypeProgressMarker$Builder. Serializing first computes and memoizes the size, then
 * writes each present field in field-number order. The hint is stored as either a String or a p,
 * and each accessor converts it lazily and keeps the form it produced.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$DataTypeProgressMarker extends w implements Sync$DataTypeProgressMarkerOrBuilder {
    /**
     * Shared instance with every presence bit clear; its getters return 0, p.a, 0 and an empty
     * hint.
     */
    private static final Sync$DataTypeProgressMarker defaultInstance;
    /**
     * Presence bits: 1 dataTypeId_, 2 token_, 4 timestampTokenForMigration_, 8 notificationHint_;
     * a clear bit means the field is neither written nor counted in the size.
     */
    int bitField0_;
    int dataTypeId_;
    /**
     * Holds either a String or a p; getNotificationHint and getNotificationHintBytes each replace
     * it with the form they last produced.
     */
    Object notificationHint_;
    /**
     * -1 means not yet checked; isInitialized stores 1 on its first call, and nothing in this
     * class stores any other value.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not computed; getSerializedSize fills it once and returns it unchanged afterwards,
     * so every field must be set before the size is first requested.
     */
    private int memoizedSerializedSize = -1;
    p token_;
    long timestampTokenForMigration_;

    /**
     * Used only by the static initializer to create the default instance.
     */
    private Sync$DataTypeProgressMarker(char defaultFlag) {
        super((byte) 0);
    }

    static {
        defaultInstance = new Sync$DataTypeProgressMarker('\000');
        defaultInstance.dataTypeId_ = 0;
        defaultInstance.token_ = p.a;
        defaultInstance.timestampTokenForMigration_ = 0;
        defaultInstance.notificationHint_ = "";
    }

    /**
     * Reached through the package-private no-argument constructor; every field keeps its Java
     * default until it is assigned from outside.
     */
    private Sync$DataTypeProgressMarker(byte noInitFlag) {
    }

    Sync$DataTypeProgressMarker() {
        this((byte) 0);
    }

    /**
     * There are no required fields to check: the first call moves the memo from -1 to 1, and every
     * call returns true because no other value is ever stored.
     */
    public final boolean isInitialized() {
        boolean initialized = true;
        byte state = this.memoizedIsInitialized;
        if (state != (byte) -1) {
            if (state != (byte) 1) {
                initialized = false;
            }
        } else {
            this.memoizedIsInitialized = (byte) 1;
        }
        return initialized;
    }

    @Override
    public final void a(f output) throws IOException {
        // Computes and caches the size before any field is written.
        getSerializedSize();
        // Fields are written in ascending field-number order 1 to 4, each only when its presence
        // bit is set.
        if ((this.bitField0_ & 1) == 1) {
            output.a(1, this.dataTypeId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.a(2, this.token_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.a(3, this.timestampTokenForMigration_);
        }
        if ((this.bitField0_ & 8) == 8) {
            // The hint is written in its p form, and getting that form also caches it in
            // notificationHint_.
            output.a(4, getNotificationHintBytes());
        }
    }

    @Override
    public final int getSerializedSize() {
        // Sums the encoded size of each present field; with only bits 1 and 8 set, the result is
        // f.c(1, dataTypeId_) plus f.b(4, hint bytes).
        int i = 0;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 1) == 1) {
            i = 0 + f.c(1, this.dataTypeId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            i += f.b(2, this.token_);
        }
        if ((this.bitField0_ & 4) == 4) {
            i += f.b(3, this.timestampTokenForMigration_);
        }
        if ((this.bitField0_ & 8) == 8) {
            i += f.b(4, getNotificationHintBytes());
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Feeds data to a new builder through the inherited a method, then finishes with buildParsed.
     */
    public static Sync$DataTypeProgressMarker parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws r {
        return Sync$DataTypeProgressMarker$Builder.buildParsed((Sync$DataTypeProgressMarker$Builder) Sync$DataTypeProgressMarker$Builder.create()
                .a(data, extensionRegistryLite));
    }

    public static Sync$DataTypeProgressMarker getDefaultInstance() {
        return defaultInstance;
    }

    public final Sync$DataTypeProgressMarker getTypedDefaultInstance() {
        return defaultInstance;
    }

    public final boolean hasDataTypeId() {
        return (this.bitField0_ & 1) == 1;
    }

    public final int getDataTypeId() {
        return this.dataTypeId_;
    }

    public final boolean hasToken() {
        return (this.bitField0_ & 2) == 2;
    }

    public final p getToken() {
        return this.token_;
    }

    public final boolean hasTimestampTokenForMigration() {
        return (this.bitField0_ & 4) == 4;
    }

    public final long getTimestampTokenForMigration() {
        return this.timestampTokenForMigration_;
    }

    public final boolean hasNotificationHint() {
        return (this.bitField0_ & 8) == 8;
    }

    /**
     * A stored String is returned directly; otherwise the p form is turned into a String with c().
     */
    public final String getNotificationHint() {
        Object obj = this.notificationHint_;
        if (obj instanceof String) {
            return (String) obj;
        }
        p bytes = (p) obj;
        String hint = bytes.c();
        // Cache the decoded string only when the bytes are valid UTF-8.
        if (q.a(bytes)) {
            this.notificationHint_ = hint;
        }
        return hint;
    }

    /**
     * Mirror of getNotificationHint: converts a String through p.a and stores the result, so later
     * writes and size checks reuse the p form.
     */
    private p getNotificationHintBytes() {
        Object obj = this.notificationHint_;
        if (!(obj instanceof String)) {
            return (p) obj;
        }
        p bytes = p.a((String) obj);
        this.notificationHint_ = bytes;
        return bytes;
    }

    public static Sync$DataTypeProgressMarker$Builder newBuilder() {
        return Sync$DataTypeProgressMarker$Builder.create();
    }

    /**
     * Starts from an empty builder and merges the prototype, so only the fields present in the
     * prototype are copied.
     */
    public static Sync$DataTypeProgressMarker$Builder newBuilder(Sync$DataTypeProgressMarker prototype) {
        return Sync$DataTypeProgressMarker$Builder.create().mergeFrom(prototype);
    }

    public final m getDefaultInstanceForType() {
        return getTypedDefaultInstance();
    }
}
