/*
 * Collects a sync error's type, description, url, action and repeated id list, and produces an
 * error message from them. Input comes from the wire through parseFrom, which does not use the
 * extension registry the two overrides receive. It can also come from another error through
 * mergeError, which clone uses after a partial build. In bitField0_, bits 1, 2, 4 and 8 mark the
 * four singular fields as set, and bit 16 marks the id list as a private mutable copy;
 * buildPartial freezes that copy and clears the bit.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sync$ClientToServerResponse$Error$Builder
        extends i
        implements Sync$ClientToServerResponse$ErrorOrBuilder {
    /**
     * Unset fields hold these defaults; each field pairs with bit 1, 2, 4 or 8 of bitField0_ in
     * declaration order.
     */
    private SyncEnums$SyncEnums$ErrorType errorType = SyncEnums$SyncEnums$ErrorType.UNKNOWN;
    private Object errorDescription = "";
    private Object url = "";
    private Sync$ClientToServerResponse$Error$Action action = Sync$ClientToServerResponse$Error$Action.UNKNOWN_ACTION;
    private List<Integer> errorDataTypeIds = Collections.emptyList();
    private int bitField0_;

    /**
     * Both overrides pass only the stream to parseFrom and return this builder.
     */
    @Override
    public final j a(h hVar, ExtensionRegistryLite extensionRegistryLite) {
        return parseFrom(hVar);
    }

    @Override
    public final k b_4(h hVar, ExtensionRegistryLite extensionRegistryLite) {
        return parseFrom(hVar);
    }

    @Override
    public final i clone() {
        // A partial build merged into an empty builder makes that builder adopt the built list and
        // clear bit 16, so neither builder alters the other's ids.
        return new Sync$ClientToServerResponse$Error$Builder().mergeError(buildPartial());
    }

    Sync$ClientToServerResponse$Error$Builder() {
    }

    static Sync$ClientToServerResponse$Error$Builder access$000() {
        return new Sync$ClientToServerResponse$Error$Builder();
    }

    public final Sync$ClientToServerResponse$Error buildPartial() {
        // flags starts at 1 and drops to 0 when errorType is unset, then picks up bits 2, 4 and 8
        // when set; bitField0_ 12 gives 12 and 9 gives 9, and bit 16 is never passed on.
        int flags = 1;
        Sync$ClientToServerResponse$Error error = new Sync$ClientToServerResponse$Error();
        int bits = this.bitField0_;
        if ((bits & 1) != 1) {
            flags = 0;
        }
        error.errorType = this.errorType;

        if ((bits & 2) == 2) {
            flags |= 2;
        }
        error.errorDescription = this.errorDescription;

        if ((bits & 4) == 4) {
            flags |= 4;
        }
        error.url = this.url;

        if ((bits & 8) == 8) {
            flags |= 8;
        }
        error.action = this.action;

        // Freezing the list and clearing bit 16 leaves builder and message sharing it until the
        // next add, which copies it first.
        if ((this.bitField0_ & 16) == 16) {
            this.errorDataTypeIds = Collections.unmodifiableList(this.errorDataTypeIds);
            this.bitField0_ = this.bitField0_ & -17;
        }
        error.errorDataTypeIds = this.errorDataTypeIds;

        error.bitField0 = flags;
        return error;
    }

    public final Sync$ClientToServerResponse$Error$Builder mergeError(Sync$ClientToServerResponse$Error other) {
        // The default instance holds nothing to merge, so this builder is returned unchanged.
        if (other == Sync$ClientToServerResponse$Error.getDefaultInstance()) {
            return this;
        }
        // Only fields that other marks as present are taken; each replaces the current value and
        // sets its bit, while a null value throws and leaves that field unchanged.
        if (other.hasErrorType()) {
            SyncEnums$SyncEnums$ErrorType val = other.getErrorType();
            if (val == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 1;
                this.errorType = val;
            }
        }
        if (other.hasErrorDescription()) {
            String descStr = other.getErrorDescription();
            if (descStr == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 2;
                this.errorDescription = descStr;
            }
        }
        if (other.hasUrl()) {
            String urlStr = other.getUrl();
            if (urlStr == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 4;
                this.url = urlStr;
            }
        }
        if (other.hasAction()) {
            Sync$ClientToServerResponse$Error$Action act = other.getAction();
            if (act == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 8;
                this.action = act;
            }
        }
        // Ids are appended: an empty list adopts other's list as is and clears bit 16 so the next
        // add copies it; otherwise the owned copy grows, e.g. [1, 2] merged with [3] gives [1, 2,
        // 3].
        if (!other.errorDataTypeIds.isEmpty()) {
            if (this.errorDataTypeIds.isEmpty()) {
                this.errorDataTypeIds = other.errorDataTypeIds;
                this.bitField0_ = this.bitField0_ & -17;
            } else {
                ensureElementIdsMutable();
                this.errorDataTypeIds.addAll(other.errorDataTypeIds);
            }
        }
        return this;
    }

    // Reads fields by tag until the end of input or an unskippable tag.
    private Sync$ClientToServerResponse$Error$Builder parseFrom(h inputStream) {
        while (true) {
            // Tags 8 and 32 are fields 1 and 4 as varints, 18 and 26 are fields 2 and 3 with wire
            // type 2, and 40 and 42 are field 5 as a single varint or in packed form.
            int tag = inputStream.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Numbers unknown to forNumber, here and for the action at tag 32, come back
                    // null and leave the field and its bit unchanged.
                    SyncEnums$SyncEnums$ErrorType typeVal = SyncEnums$SyncEnums$ErrorType.forNumber(inputStream.g());
                    if (typeVal != null) {
                        this.bitField0_ |= 1;
                        this.errorType = typeVal;
                    }
                    break;
                case 18:
                    this.bitField0_ |= 2;
                    this.errorDescription = inputStream.f();
                    break;
                case 26:
                    this.bitField0_ |= 4;
                    this.url = inputStream.f();
                    break;
                case 32:
                    Sync$ClientToServerResponse$Error$Action actionVal = Sync$ClientToServerResponse$Error$Action.forNumber(inputStream.g());
                    if (actionVal != null) {
                        this.bitField0_ |= 8;
                        this.action = actionVal;
                    }
                    break;
                case 40:
                    ensureElementIdsMutable();
                    this.errorDataTypeIds.add(Integer.valueOf(inputStream.d()));
                    break;
                case 42:
                    // Packed repeated field
                    int limitBytes = inputStream.h();
                    int bytesUntil = inputStream.c(limitBytes);
                    // ensureElementIdsMutable is called only when a value is read, so an empty
                    // packed run does not copy the list.
                    while (inputStream.i() > 0) {
                        int idStr = inputStream.d();
                        ensureElementIdsMutable();
                        this.errorDataTypeIds.add(Integer.valueOf(idStr));
                    }
                    inputStream.d(bytesUntil);
                    break;
                default:
                    // Any other tag goes to b; parsing returns this builder when b yields false
                    // and otherwise continues.
                    if (!inputStream.b(tag)) {
                        return this;
                    }
            }
        }
    }

    private void ensureElementIdsMutable() {
        // Copies errorDataTypeIds into a new ArrayList before the first change after a build or
        // adoption and sets bit 16, so a shared, empty or unmodifiable list is never modified in
        // place.
        if ((this.bitField0_ & 16) != 16) {
            this.errorDataTypeIds = new ArrayList(errorDataTypeIds);
            this.bitField0_ = this.bitField0_ | 16;
        }
    }
}
