/*
 * Message object with one optional EncryptedData field whose presence is bit 0x1 of bitField0. Its
 * package-private fields are filled directly by the builder's buildPartial. a writes field 1 only
 * when that bit is set, after getSerializedSize has cached the encoded size in
 * memoizedSerializedSize.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;

public final class Passwords$PasswordSpecifics extends w implements Passwords$PasswordSpecificsOrBuilder
{
    private static final Passwords$PasswordSpecifics DEFAULT_INSTANCE;
    int bitField0;
    EncryptedData$EncryptedData encrypted;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    
    /**
     * Returns the same shared instance as getDefaultInstanceForType_2, typed as m for the
     * superclass contract.
     */
    public final m getDefaultInstanceForType() {
        return this.getDefaultInstanceForType_2();
    }
    
    Passwords$PasswordSpecifics() {
        this((byte)0);
    }
    
    private Passwords$PasswordSpecifics(final byte b) {
    }
    
    /**
     * Only the static initializer reaches this private overload, using it to build
     * DEFAULT_INSTANCE through the superclass's byte constructor.
     */
    private Passwords$PasswordSpecifics(final char c) {
        super((byte)0);
    }
    
    public static Passwords$PasswordSpecifics getDefaultInstance() {
        return Passwords$PasswordSpecifics.DEFAULT_INSTANCE;
    }
    
    public final Passwords$PasswordSpecifics getDefaultInstanceForType_2() {
        return Passwords$PasswordSpecifics.DEFAULT_INSTANCE;
    }
    
    public final boolean hasEncrypted() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public final EncryptedData$EncryptedData getEncrypted() {
        return this.encrypted;
    }
    
    @Override
    public final void a(final com.google.protobuf.f output) throws IOException {
        // Called first so the size memo is filled before any output; its return value is not used
        // here.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.b(1, this.encrypted);
        }
    }
    
    @Override
    public final int getSerializedSize() {
        // -1 means not computed yet. Once a value is cached, later changes to encrypted or
        // bitField0 are not reflected; a message with nothing set caches 0.
        int computeMessageSize = this.memoizedSerializedSize;
        if (computeMessageSize == -1) {
            computeMessageSize = 0;
            if ((this.bitField0 & 0x1) == 0x1) {
                computeMessageSize = com.google.protobuf.f.d(1, this.encrypted) + 0;
            }
            this.memoizedSerializedSize = computeMessageSize;
        }
        return computeMessageSize;
    }
    
    public static Passwords$PasswordSpecifics$Builder newBuilder() {
        return new Passwords$PasswordSpecifics$Builder();
    }
    
    public static Passwords$PasswordSpecifics$Builder newBuilder(final Passwords$PasswordSpecifics specifics) {
        // On a fresh builder the given value replaces the default encrypted rather than merging
        // into it, and passing the default instance yields an empty builder.
        return new Passwords$PasswordSpecifics$Builder().mergeSpecifics(specifics);
    }
    
    static {
        (DEFAULT_INSTANCE = new Passwords$PasswordSpecifics((char)0)).encrypted = EncryptedData$EncryptedData.getDefaultInstance();
    }
}
