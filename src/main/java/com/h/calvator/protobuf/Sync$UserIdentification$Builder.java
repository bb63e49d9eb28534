/*
 * Builds Sync$UserIdentification values from three text fields, each with a presence bit.
 * parseFrom fills the fields from input, mergeFrom copies the fields a message reports present,
 * and build hands the current values and bits to a new message. clone chains build and mergeFrom
 * into a fresh builder. The fields start as "" and are typed Object, so each holds either that
 * String or whatever input.f() returned.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$UserIdentification$Builder extends
                i implements
        Sync$UserIdentificationOrBuilder {
    private int bitField0_;
    private Object email = "";
    private Object displayName = "";
    private Object obfuscatedId = "";

    /**
     * The extension registry is not used; this and b_4 both read through parseFrom and return this
     * builder.
     */
    @Override
    public final j a(h input, ExtensionRegistryLite extensionRegistry) {
        return parseFrom(input);
    }

    @Override
    public final k b_4(h input, ExtensionRegistryLite extensionRegistry) {
        return parseFrom(input);
    }

    @Override
    public final i clone() {
        // Builds a message from this builder and merges it into a new one. Which fields carry over
        // depends on the has* checks that mergeFrom makes on that message; the rest keep the new
        // builder's "" start value.
        return new Sync$UserIdentification$Builder().mergeFrom(build());
    }

    Sync$UserIdentification$Builder() {
    }

    static Sync$UserIdentification$Builder create() {
        return new Sync$UserIdentification$Builder();
    }

    public final Sync$UserIdentification build() {
        Sync$UserIdentification result = new Sync$UserIdentification();
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        int emailBits = 0;
        if ((from_bitField0_ & 0x00000001) == 0x00000001) {
            emailBits |= 0x00000001;
        }
        result.email = email;
        int displayNameBits = 0;
        if ((from_bitField0_ & 0x00000002) == 0x00000002) {
            displayNameBits |= 0x00000002;
        }
        result.displayName = displayName;
        int obfuscatedIdBits = 0;
        if ((from_bitField0_ & 0x00000004) == 0x00000004) {
            obfuscatedIdBits |= 0x00000004;
        }
        result.obfuscatedId = obfuscatedId;
        to_bitField0_ |= emailBits;
        to_bitField0_ |= displayNameBits;
        to_bitField0_ |= obfuscatedIdBits;
        result.bitField = to_bitField0_;
        return result;
    }

    /**
     * Returns at once for the shared default instance. Otherwise each field the message reports
     * present overwrites this builder's value and sets its bit, while absent fields keep both
     * value and bit. A null from a getter throws before that field is changed, though fields
     * merged before it stay changed.
     */
    public final Sync$UserIdentification$Builder mergeFrom(Sync$UserIdentification other) {
        if (other == Sync$UserIdentification.getDefaultInstance()) return this;
        if (other.hasEmail()) {
            String value = other.getEmail();
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            email = value;
        }
        if (other.hasDisplayName()) {
            String value = other.getDisplayName();
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            displayName = value;
        }
        if (other.hasObfuscatedId()) {
            String value = other.getObfuscatedId();
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            obfuscatedId = value;
        }
        return this;
    }

    // Reads tags until the end of input; unknown fields are skipped
    private Sync$UserIdentification$Builder parseFrom(
            h input) {
        // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2 (field × 8 + 2), the
        // length-delimited form used for text. 0 ends the read. Any other tag goes to
        // input.b(tag), and a false result also ends it.
        loop:
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break loop;
                default:
                    if (!input.b(tag)) {
                        break loop;
                    }
                    break;
                // If a tag repeats, the later value replaces the earlier one.
                case 10:
                    bitField0_ |= 0x00000001;
                    email = input.f();
                    break;
                case 18:
                    bitField0_ |= 0x00000002;
                    displayName = input.f();
                    break;
                case 26:
                    bitField0_ |= 0x00000004;
                    obfuscatedId = input.f();
                    break;
            }
        }
        return this;
    }
}
