/*
 * Holds one entity record of twenty optional fields and turns it into a sized, written form. Each
 * field has one bit in bitField0_. The has* methods, the size pass and the write pass all test
 * that same bit, so a field whose bit is clear counts as absent whatever value it holds.
 * String-typed fields can flip between String and p form: the public getters convert toward String
 * and the private *Bytes getters convert toward p. a(f) first calls getSerializedSize so the size
 * cache is filled before writing. a() checks the required fields and caches its answer in the same
 * way.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public  final class Sync$SyncEntity extends
        w implements
        Sync$SyncEntityOrBuilder {
    /**
     * Package-private constructor. It goes through the empty byte constructor, so the super call
     * is w's no-argument constructor rather than the one taking a byte.
     */
    Sync$SyncEntity() {
        this((byte) 0);
    }
    private Sync$SyncEntity(byte unused) {}
    /**
     * Private and used only to build DEFAULT_INSTANCE. It is the only constructor here that calls
     * super((byte) 0).
     */
    private Sync$SyncEntity(char noInit) {
        super((byte) 0);
    }

    /**
     * The one shared default, filled in by the static block below. getDefaultInstance and
     * getDefaultInstanceForType both return this same object.
     */
    private static final Sync$SyncEntity DEFAULT_INSTANCE = new Sync$SyncEntity('\0');

    static {
        // Gives the default "" for every text field, 0 for numbers, false for flags, each nested
        // message's own default, and p.a for ordinalInParent. bitField0_ is left at 0, so every
        // has* call on the default returns false even though the getters return these values.
        DEFAULT_INSTANCE.idString = "";
        DEFAULT_INSTANCE.parentIdString = "";
        DEFAULT_INSTANCE.oldParentId = "";
        DEFAULT_INSTANCE.version = 0L;
        DEFAULT_INSTANCE.mtime = 0L;
        DEFAULT_INSTANCE.ctime = 0L;
        DEFAULT_INSTANCE.name = "";
        DEFAULT_INSTANCE.nonUniqueName = "";
        DEFAULT_INSTANCE.syncTimestamp = 0L;
        DEFAULT_INSTANCE.serverDefinedUniqueTag = "";
        DEFAULT_INSTANCE.bookmarkData = Sync$SyncEntity$BookmarkData.getDefaultInstance();
        DEFAULT_INSTANCE.positionInParent = 0L;
        DEFAULT_INSTANCE.insertAfterItemId = "";
        DEFAULT_INSTANCE.deleted = false;
        DEFAULT_INSTANCE.originatorCacheGuid = "";
        DEFAULT_INSTANCE.originatorClientItemId = "";
        DEFAULT_INSTANCE.specifics = Sync$EntitySpecifics.getDefaultInstance();
        DEFAULT_INSTANCE.folder = false;
        DEFAULT_INSTANCE.clientDefinedUniqueTag = "";
        DEFAULT_INSTANCE.ordinalInParent = p.a;
    }

    public static Sync$SyncEntity getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Sync$SyncEntity getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    // One bit per optional field, set when the field is present
    int bitField0_;

    // String fields hold either a String or its encoded bytes
    Object idString;
    /**
     * Bit 0x1. The following has* methods take 0x2 through 0x80000 in declaration order, one bit
     * each, for bits 0 to 19.
     */
    public final boolean hasIdString() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * A stored String is returned as is. A p is converted with c(), and the String is kept in the
     * field only when q.a(bs) is true. For bytes failing that test, the field stays a p and every
     * call converts again. Every other String-typed field below repeats this scheme.
     */
    public final String getIdString() {
        Object ref = idString;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                idString = s;
            }
            return s;
        }
    }
    /**
     * Works the other way from getIdString: a String is replaced by p.a(...) and that p is stored.
     * The size pass and the write pass then reuse the same object instead of converting twice.
     * Only getSerializedSize and a(f) call it, and a later getIdString may switch the field back
     * to a String.
     */
    private p
    getIdStringBytes() {
        Object ref = idString;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            idString = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    Object parentIdString;
    public final boolean hasParentIdString() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public final String getParentIdString() {
        Object ref = parentIdString;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                parentIdString = s;
            }
            return s;
        }
    }
    private p
    getParentIdStringBytes() {
        Object ref = parentIdString;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            parentIdString = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    Object oldParentId;
    public final boolean hasOldParentId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public final String getOldParentId() {
        Object ref = oldParentId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                oldParentId = s;
            }
            return s;
        }
    }
    private p
    getOldParentIdBytes() {
        Object ref = oldParentId;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            oldParentId = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    /**
     * Required: a() fails while bit 0x8 is clear, whatever version holds.
     */
    long version;
    public final boolean hasVersion() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public final long getVersion() {
        return version;
    }

    long mtime;
    public final boolean hasMtime() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public final long getMtime() {
        return mtime;
    }

    long ctime;
    public final boolean hasCtime() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public final long getCtime() {
        return ctime;
    }

    /**
     * Required together with version: a() fails while bit 0x40 is clear.
     */
    Object name;
    public final boolean hasName() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public final String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                name = s;
            }
            return s;
        }
    }
    private p
    getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            name = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    Object nonUniqueName;
    public final boolean hasNonUniqueName() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public final String getNonUniqueName() {
        Object ref = nonUniqueName;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                nonUniqueName = s;
            }
            return s;
        }
    }
    private p
    getNonUniqueNameBytes() {
        Object ref = nonUniqueName;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            nonUniqueName = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    long syncTimestamp;
    public final boolean hasSyncTimestamp() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public final long getSyncTimestamp() {
        return syncTimestamp;
    }

    Object serverDefinedUniqueTag;
    public final boolean hasServerDefinedUniqueTag() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public final String getServerDefinedUniqueTag() {
        Object ref = serverDefinedUniqueTag;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                serverDefinedUniqueTag = s;
            }
            return s;
        }
    }
    private p
    getServerDefinedUniqueTagBytes() {
        Object ref = serverDefinedUniqueTag;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            serverDefinedUniqueTag = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    /**
     * When bit 0x400 is set, a() also requires getBookmarkData().a() to be true. When the bit is
     * clear, the nested message is not looked at.
     */
    Sync$SyncEntity$BookmarkData bookmarkData;
    public final boolean hasBookmarkData() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public final Sync$SyncEntity$BookmarkData getBookmarkData() {
        return bookmarkData;
    }

    /**
     * Bit 0x800 is bit 11, but this field is written as number 15. From here on, bit positions and
     * wire field numbers no longer match, so a new field needs both chosen separately.
     */
    long positionInParent;
    public final boolean hasPositionInParent() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public final long getPositionInParent() {
        return positionInParent;
    }

    Object insertAfterItemId;
    public final boolean hasInsertAfterItemId() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public final String getInsertAfterItemId() {
        Object ref = insertAfterItemId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                insertAfterItemId = s;
            }
            return s;
        }
    }
    private p
    getInsertAfterItemIdBytes() {
        Object ref = insertAfterItemId;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            insertAfterItemId = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    boolean deleted;
    public final boolean hasDeleted() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public final boolean getDeleted() {
        return deleted;
    }

    Object originatorCacheGuid;
    public final boolean hasOriginatorCacheGuid() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public final String getOriginatorCacheGuid() {
        Object ref = originatorCacheGuid;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                originatorCacheGuid = s;
            }
            return s;
        }
    }
    private p
    getOriginatorCacheGuidBytes() {
        Object ref = originatorCacheGuid;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            originatorCacheGuid = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    Object originatorClientItemId;
    public final boolean hasOriginatorClientItemId() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public final String getOriginatorClientItemId() {
        Object ref = originatorClientItemId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                originatorClientItemId = s;
            }
            return s;
        }
    }
    private p
    getOriginatorClientItemIdBytes() {
        Object ref = originatorClientItemId;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            originatorClientItemId = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    /**
     * Unlike bookmarkData, a() checks this nested message neither for presence nor for content.
     */
    Sync$EntitySpecifics specifics;
    public final boolean hasSpecifics() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public final Sync$EntitySpecifics getSpecifics() {
        return specifics;
    }

    boolean folder;
    public final boolean hasFolder() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    public final boolean getFolder() {
        return folder;
    }

    Object clientDefinedUniqueTag;
    public final boolean hasClientDefinedUniqueTag() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    public final String getClientDefinedUniqueTag() {
        Object ref = clientDefinedUniqueTag;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            p bs =
                    (p) ref;
            String s = bs.c();
            if (q.a(bs)) {
                clientDefinedUniqueTag = s;
            }
            return s;
        }
    }
    private p
    getClientDefinedUniqueTagBytes() {
        Object ref = clientDefinedUniqueTag;
        if (ref instanceof String) {
            p b =
                    p.a((String) ref);
            clientDefinedUniqueTag = b;
            return b;
        } else {
            return (p) ref;
        }
    }

    /**
     * Kept as a p only, with no String conversion. Its default is p.a, and a(f) passes it to
     * output.a unchanged as field 24.
     */
    p ordinalInParent;
    public final boolean hasOrdinalInParent() {
        return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    public final p getOrdinalInParent() {
        return ordinalInParent;
    }

    // -1: not yet checked, 0: missing required fields, 1: initialized
    private byte memoizedIsInitialized = -1;
    /**
     * Only version and name must be present, and bookmarkData must pass its own a() when present.
     * Either outcome is cached. For example, an entity with version and name whose bookmark fails
     * stores 0 here, and every later call returns false at once without re-checking.
     */
    public final boolean a() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        if (!hasVersion()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasName()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasBookmarkData()) {
            if (!getBookmarkData().a()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(f output)
            throws IOException {
        // Only fills memoizedSerializedSize before anything is written; the returned size is not
        // used here.
        getSerializedSize();
        // Fields go out in ascending field-number order (1 to 11, 15, 16, 18 to 24), each only
        // when its bit is set. An entity with bitField0_ == 0 writes nothing.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.a(1, getIdStringBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.a(2, getParentIdStringBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.a(3, getOldParentIdBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.a(4, version);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.a(5, mtime);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.a(6, ctime);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.a(7, getNameBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.a(8, getNonUniqueNameBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.a(9, syncTimestamp);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.a(10, getServerDefinedUniqueTagBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            // Field 11 is written with output.a and sized with f.c, while field 21 uses output.b
            // and f.d. When either nested field changes, edit its write call and its size call
            // together.
            output.a(11, bookmarkData);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            output.a(15, positionInParent);
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            output.a(16, getInsertAfterItemIdBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            output.a(18, deleted);
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            output.a(19, getOriginatorCacheGuidBytes());
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            output.a(20, getOriginatorClientItemIdBytes());
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            output.b(21, specifics);
        }
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
            output.a(22, folder);
        }
        if (((bitField0_ & 0x00040000) == 0x00040000)) {
            output.a(23, getClientDefinedUniqueTagBytes());
        }
        if (((bitField0_ & 0x00080000) == 0x00080000)) {
            output.a(24, ordinalInParent);
        }
    }

    private int memoizedSerializedSize = -1;
    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Any value other than -1 was stored at the end of an earlier call and is returned without
        // reading the fields again.
        if (size != -1) return size;

        size = 0;
        // Uses the same bit tests and field numbers as a(f), so the total covers the same set of
        // fields that a(f) writes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += f
                    .b(1, getIdStringBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += f
                    .b(2, getParentIdStringBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += f
                    .b(3, getOldParentIdBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += f
                    .b(4, version);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += f
                    .b(5, mtime);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += f
                    .b(6, ctime);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += f
                    .b(7, getNameBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += f
                    .b(8, getNonUniqueNameBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += f
                    .b(9, syncTimestamp);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += f
                    .b(10, getServerDefinedUniqueTagBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += f
                    .c(11, bookmarkData);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            size += f
                    .b(15, positionInParent);
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            size += f
                    .b(16, getInsertAfterItemIdBytes());
        }
        // The flag is sized by f.c with the field number 18 alone, so its value never changes the
        // total. folder, at field 22, is sized the same way.
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            size += f
                    .c(18);
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            size += f
                    .b(19, getOriginatorCacheGuidBytes());
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            size += f
                    .b(20, getOriginatorClientItemIdBytes());
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            size += f
                    .d(21, specifics);
        }
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
            size += f
                    .c(22);
        }
        if (((bitField0_ & 0x00040000) == 0x00040000)) {
            size += f
                    .b(23, getClientDefinedUniqueTagBytes());
        }
        if (((bitField0_ & 0x00080000) == 0x00080000)) {
            size += f
                    .b(24, ordinalInParent);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Sync$SyncEntity$Builder newBuilder() {
        return Sync$SyncEntity$Builder.access$000();
    }
}
