/*
 * Represents a message with five optional sub-message fields at field numbers 1, 32904, 45873,
 * 47745 and 88610. Their presence is kept in bitField0_ bits 1, 2, 4, 8 and 16. The builder fills
 * the package-private fields in buildPartial, and parseFrom runs bytes through that builder and
 * its checked build. Serializing computes and caches the total size, then writes each present
 * field with output.b in ascending field-number order.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$EntitySpecifics extends w implements Sync$EntitySpecificsOrBuilder {
    /**
     * Shared empty instance whose sub-message fields hold their types' default instances, so its
     * getters do not return null.
     */
    private static final Sync$EntitySpecifics defaultInstance;
    int bitField0_;
    EncryptedData$EncryptedData encrypted_;
    BookmarkSpecifics$BookmarkSpecifics bookmark_;
    Passwords$PasswordSpecifics password_;
    Nigori$NigoriSpecifics nigori_;
    SearchEngine$SearchEngineSpecifics searchEngine_;
    /**
     * -1 means unchecked; only 1 is ever stored, so isInitialized reports true on every call.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Filled by the first getSerializedSize call and returned unchanged afterwards, so the fields
     * must be final before the size is first requested.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Used only by the static initializer for the default instance.
     */
    private Sync$EntitySpecifics(char defaultFlag) {
        super((byte) 0);
    }

    static {
        defaultInstance = new Sync$EntitySpecifics('\000');
        defaultInstance.encrypted_ = EncryptedData$EncryptedData.getDefaultInstance();
        defaultInstance.bookmark_ = BookmarkSpecifics$BookmarkSpecifics.getDefaultInstance();
        defaultInstance.password_ = Passwords$PasswordSpecifics.getDefaultInstance();
        defaultInstance.nigori_ = Nigori$NigoriSpecifics.getDefaultInstance();
        defaultInstance.searchEngine_ = SearchEngine$SearchEngineSpecifics.getDefaultInstance();
    }

    private Sync$EntitySpecifics(byte noInitFlag) {
    }

    Sync$EntitySpecifics() {
        this((byte) 0);
    }

    /**
     * There are no required fields to check: the first call caches 1, and every call returns true.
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
        // Fills the size cache before any field is written.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.b(1, this.encrypted_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.b(32904, this.bookmark_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.b(45873, this.password_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.b(47745, this.nigori_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.b(88610, this.searchEngine_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // Adds f.d for each present field; with only bookmark_ present, the result is f.d(32904,
        // bookmark_).
        int i = 0;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 1) == 1) {
            i = 0 + f.d(1, this.encrypted_);
        }
        if ((this.bitField0_ & 2) == 2) {
            i += f.d(32904, this.bookmark_);
        }
        if ((this.bitField0_ & 4) == 4) {
            i += f.d(45873, this.password_);
        }
        if ((this.bitField0_ & 8) == 8) {
            i += f.d(47745, this.nigori_);
        }
        if ((this.bitField0_ & 16) == 16) {
            i += f.d(88610, this.searchEngine_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Creates a builder via access$000, feeds data through the inherited a method, then builds it
     * with the initialization check in access$100.
     */
    public static Sync$EntitySpecifics parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws r {
        return Sync$EntitySpecifics$Builder.access$100((Sync$EntitySpecifics$Builder) Sync$EntitySpecifics$Builder
                .access$000().a(data, extensionRegistryLite));
    }

    public static Sync$EntitySpecifics getDefaultInstance() {
        return defaultInstance;
    }

    public final Sync$EntitySpecifics getTypedDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Each has method tests one presence bit, while the matching getter returns the stored field
     * even when that bit is clear.
     */
    public final boolean hasEncrypted() {
        return (this.bitField0_ & 1) == 1;
    }

    public final EncryptedData$EncryptedData getEncrypted() {
        return this.encrypted_;
    }

    public final boolean hasBookmark() {
        return (this.bitField0_ & 2) == 2;
    }

    public final BookmarkSpecifics$BookmarkSpecifics getBookmark() {
        return this.bookmark_;
    }

    public final boolean hasPassword() {
        return (this.bitField0_ & 4) == 4;
    }

    public final Passwords$PasswordSpecifics getPassword() {
        return this.password_;
    }

    public final boolean hasNigori() {
        return (this.bitField0_ & 8) == 8;
    }

    public final Nigori$NigoriSpecifics getNigori() {
        return this.nigori_;
    }

    public final boolean hasSearchEngine() {
        return (this.bitField0_ & 16) == 16;
    }

    public final SearchEngine$SearchEngineSpecifics getSearchEngine() {
        return this.searchEngine_;
    }

    public static Sync$EntitySpecifics$Builder newBuilder() {
        return Sync$EntitySpecifics$Builder.access$000();
    }

    /**
     * Copies only the fields present in the prototype into a fresh builder.
     */
    public static Sync$EntitySpecifics$Builder newBuilder(Sync$EntitySpecifics prototype) {
        return Sync$EntitySpecifics$Builder.access$000().mergeFrom(prototype);
    }

    public final m getDefaultInstanceForType() {
        return getTypedDefaultInstance();
    }
}
