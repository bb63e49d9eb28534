package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$UserIdentification extends w implements Sync$UserIdentificationOrBuilder {
    /**
     * Shared empty instance: its bitField stays 0, so every has method returns false, and the
     * static block gives each field an empty String.
     */
    private static final Sync$UserIdentification defaultInstance = new Sync$UserIdentification('\0');
    // presence bits: 1 = email, 2 = display name, 4 = obfuscated id
    int bitField;
    /**
     * Each of these three holds either a String or a p, and the getters and bytes accessors
     * replace the stored object with whichever form they produce.
     */
    Object email;
    Object displayName;
    Object obfuscatedId;
    /**
     * -1 means not yet checked; otherwise 1 means complete and 0 means the email is missing, as
     * set by a().
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize first runs; after that the stored total is returned without being
     * recomputed.
     */
    private int memoizedSerializedSize = -1;

    public final m getDefaultInstanceForType() {
        return getDefaultInstanceOfThisType();
    }

    static {
        defaultInstance.email = "";
        defaultInstance.displayName = "";
        defaultInstance.obfuscatedId = "";
    }

    Sync$UserIdentification() {
        this((byte) 0);
    }

    private Sync$UserIdentification(byte ignored) {
    }

    private Sync$UserIdentification(char ignored) {
        super((byte) 0);
    }

    public static Sync$UserIdentification getDefaultInstance() {
        return defaultInstance;
    }

    public final Sync$UserIdentification getDefaultInstanceOfThisType() {
        return defaultInstance;
    }

    public final boolean hasEmail() {
        return (this.bitField & 1) == 1;
    }

    public final String getEmail() {
        Object obj = this.email;
        if (obj instanceof String) {
            return (String) obj;
        }
        p bytes = (p) obj;
        String value = bytes.c();
        // The decoded String is cached only when q.a accepts the bytes; otherwise each later call
        // decodes again.
        if (q.a(bytes)) {
            this.email = value;
        }
        return value;
    }

    private p getEmailBytes() {
        p bytes;
        Object obj = this.email;
        if (obj instanceof String) {
            // Replacing the String with its p form means repeated size and write passes encode the
            // text only once.
            bytes = p.a((String) obj);
            this.email = bytes;
        } else {
            bytes = (p) obj;
        }
        return bytes;
    }

    public final boolean hasDisplayName() {
        return (this.bitField & 2) == 2;
    }

    public final String getDisplayName() {
        Object obj = this.displayName;
        if (obj instanceof String) {
            return (String) obj;
        }
        p bytes = (p) obj;
        String value = bytes.c();
        if (q.a(bytes)) {
            this.displayName = value;
        }
        return value;
    }

    private p getDisplayNameBytes() {
        p bytes;
        Object obj = this.displayName;
        if (obj instanceof String) {
            bytes = p.a((String) obj);
            this.displayName = bytes;
        } else {
            bytes = (p) obj;
        }
        return bytes;
    }

    public final boolean hasObfuscatedId() {
        return (this.bitField & 4) == 4;
    }

    public final String getObfuscatedId() {
        Object obj = this.obfuscatedId;
        if (obj instanceof String) {
            return (String) obj;
        }
        p bytes = (p) obj;
        String value = bytes.c();
        if (q.a(bytes)) {
            this.obfuscatedId = value;
        }
        return value;
    }

    private p getObfuscatedIdBytes() {
        p bytes;
        Object obj = this.obfuscatedId;
        if (obj instanceof String) {
            bytes = p.a((String) obj);
            this.obfuscatedId = bytes;
        } else {
            bytes = (p) obj;
        }
        return bytes;
    }

    public final boolean a() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!hasEmail()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final void a(f output) throws IOException {
        // Called first so the size is memoized and every present String field is already converted
        // to p before any field is written.
        getSerializedSize();
        if ((1 & this.bitField) == 1) {
            output.a(1, getEmailBytes());
        }
        if ((this.bitField & 2) == 2) {
            output.a(2, getDisplayNameBytes());
        }
        if ((this.bitField & 4) == 4) {
            output.a(3, getObfuscatedIdBytes());
        }
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Example: bitField 5 sums f.b for fields 1 and 3 only, skipping the display name because
        // bit 2 is clear.
        int size = (1 & this.bitField) == 1 ? f.b(1, getEmailBytes()) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            size += f.b(2, getDisplayNameBytes());
        }
        if ((this.bitField & 4) == 4) {
            size += f.b(3, getObfuscatedIdBytes());
        }
        return this.memoizedSerializedSize = size;
    }

    public static Sync$UserIdentification$Builder newBuilder() {
        return Sync$UserIdentification$Builder.create();
    }

    public static Sync$UserIdentification$Builder newBuilderFrom(Sync$UserIdentification sync$UserIdentification) {
        // Starts from an empty builder and merges the given message into it.
        return Sync$UserIdentification$Builder.create().mergeFrom(sync$UserIdentification);
    }
}
