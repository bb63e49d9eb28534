/*
 * Message object for the twelve optional PasswordSpecificsData fields. Each has-method tests one
 * bit of bitField0 and each getter returns the stored value. The builder's clone writes the
 * package-private fields directly. After that, the string accessors may switch each string field
 * between a String and a p, keeping the form last produced. Serialization runs in two steps:
 * getSerializedSize computes and memoizes the byte count of the set fields, and a, which calls it
 * first, writes those fields in field order 1 to 12 through the bytes accessors.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public final class Passwords$PasswordSpecificsData extends w implements Passwords$PasswordSpecificsDataOrBuilder
{
    /**
     * A shared instance with no presence bits set. Its field values come from the static
     * initializer, and builders compare against it by reference.
     */
    private static final Passwords$PasswordSpecificsData DEFAULT_INSTANCE;
    /**
     * Field n is present when bit 1 << (n - 1) is set, so 0x1 is scheme, 0x80 is passwordValue and
     * 0x800 is blacklisted.
     */
    int bitField0;
    boolean blacklisted;
    long dateCreated;
    int scheme;
    /**
     * Holds either a String or a p. The bytes accessor always stores the p it makes, and the
     * string getter stores its String only when q.a accepts the bytes, so the runtime type depends
     * on which accessor ran last.
     */
    Object signonRealm;
    Object origin;
    Object action;
    Object usernameElement;
    Object usernameValue;
    Object passwordElement;
    Object passwordValue;
    boolean sslValid;
    boolean preferred;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 marks "not computed"; any other value is returned as is.
     */
    private int memoizedSerializedSize = -1;
    
    public final m getDefaultInstanceForType() {
        return this.getDefaultInstanceForType_2();
    }
    
    Passwords$PasswordSpecificsData() {
        this((byte)0);
    }
    
    private Passwords$PasswordSpecificsData(final byte b) {
    }
    
    /**
     * Only the static initializer calls this private overload, to build DEFAULT_INSTANCE through
     * the superclass's byte constructor.
     */
    private Passwords$PasswordSpecificsData(final char c) {
        super((byte)0);
    }
    
    public static Passwords$PasswordSpecificsData getDefaultInstance() {
        return Passwords$PasswordSpecificsData.DEFAULT_INSTANCE;
    }
    
    public final Passwords$PasswordSpecificsData getDefaultInstanceForType_2() {
        return Passwords$PasswordSpecificsData.DEFAULT_INSTANCE;
    }
    
    public final boolean hasScheme() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public final int getScheme() {
        return this.scheme;
    }
    
    public final boolean hasSignonRealm() {
        return (this.bitField0 & 0x2) == 0x2;
    }
    
    /**
     * A String is returned directly. A p is converted with c, and the result replaces the field
     * only when q.a accepts the bytes; otherwise every call converts again.
     */
    public final String getSignonRealm() {
        final Object signonRealm = this.signonRealm;
        if (signonRealm instanceof String) {
            return (String)signonRealm;
        }
        final p bytes = (p)signonRealm;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.signonRealm = value;
        }
        return value;
    }
    
    /**
     * Converts a stored String once with p.a and keeps the p in the field, so later size and write
     * passes reuse it instead of converting again.
     */
    private p getSignonRealmBytes() {
        final Object signonRealm = this.signonRealm;
        if (signonRealm instanceof String) {
            final p bytes = p.a((String)signonRealm);
            this.signonRealm = bytes;
            return bytes;
        }
        return (p)signonRealm;
    }
    
    public final boolean hasOrigin() {
        return (this.bitField0 & 0x4) == 0x4;
    }
    
    /**
     * Uses the same String-or-p handling as getSignonRealm, applied to origin.
     */
    public final String getOrigin() {
        final Object origin = this.origin;
        if (origin instanceof String) {
            return (String)origin;
        }
        final p bytes = (p)origin;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.origin = value;
        }
        return value;
    }
    
    private p getOriginBytes() {
        final Object origin = this.origin;
        if (origin instanceof String) {
            final p bytes = p.a((String)origin);
            this.origin = bytes;
            return bytes;
        }
        return (p)origin;
    }
    
    public final boolean hasAction() {
        return (this.bitField0 & 0x8) == 0x8;
    }
    
    /**
     * Uses the same String-or-p handling as getSignonRealm, applied to action.
     */
    public final String getAction() {
        final Object action = this.action;
        if (action instanceof String) {
            return (String)action;
        }
        final p bytes = (p)action;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.action = value;
        }
        return value;
    }
    
    private p getActionBytes() {
        final Object action = this.action;
        if (action instanceof String) {
            final p bytes = p.a((String)action);
            this.action = bytes;
            return bytes;
        }
        return (p)action;
    }
    
    public final boolean hasUsernameElement() {
        return (this.bitField0 & 0x10) == 0x10;
    }
    
    /**
     * Uses the same conversion and conditional caching, applied to usernameElement.
     */
    public final String getUsernameElement() {
        final Object usernameElement = this.usernameElement;
        if (usernameElement instanceof String) {
            return (String)usernameElement;
        }
        final p bytes = (p)usernameElement;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.usernameElement = value;
        }
        return value;
    }
    
    private p getUsernameElementBytes() {
        final Object usernameElement = this.usernameElement;
        if (usernameElement instanceof String) {
            final p bytes = p.a((String)usernameElement);
            this.usernameElement = bytes;
            return bytes;
        }
        return (p)usernameElement;
    }
    
    public final boolean hasUsernameValue() {
        return (this.bitField0 & 0x20) == 0x20;
    }
    
    /**
     * Uses the same conversion and conditional caching, applied to usernameValue.
     */
    public final String getUsernameValue() {
        final Object usernameValue = this.usernameValue;
        if (usernameValue instanceof String) {
            return (String)usernameValue;
        }
        final p bytes = (p)usernameValue;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.usernameValue = value;
        }
        return value;
    }
    
    private p getUsernameValueBytes() {
        final Object usernameValue = this.usernameValue;
        if (usernameValue instanceof String) {
            final p bytes = p.a((String)usernameValue);
            this.usernameValue = bytes;
            return bytes;
        }
        return (p)usernameValue;
    }
    
    public final boolean hasPasswordElement() {
        return (this.bitField0 & 0x40) == 0x40;
    }
    
    /**
     * Uses the same conversion and conditional caching, applied to passwordElement.
     */
    public final String getPasswordElement() {
        final Object passwordElement = this.passwordElement;
        if (passwordElement instanceof String) {
            return (String)passwordElement;
        }
        final p bytes = (p)passwordElement;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.passwordElement = value;
        }
        return value;
    }
    
    private p getPasswordElementBytes() {
        final Object passwordElement = this.passwordElement;
        if (passwordElement instanceof String) {
            final p bytes = p.a((String)passwordElement);
            this.passwordElement = bytes;
            return bytes;
        }
        return (p)passwordElement;
    }
    
    public final boolean hasPasswordValue() {
        return (this.bitField0 & 0x80) == 0x80;
    }
    
    /**
     * Uses the same conversion and conditional caching, applied to passwordValue.
     */
    public final String getPasswordValue() {
        final Object passwordValue = this.passwordValue;
        if (passwordValue instanceof String) {
            return (String)passwordValue;
        }
        final p bytes = (p)passwordValue;
        final String value = bytes.c();
        if (q.a(bytes)) {
            this.passwordValue = value;
        }
        return value;
    }
    
    /**
     * Like the other bytes accessors, this leaves the field holding a p, so a later
     * getPasswordValue call converts it back.
     */
    private p getPasswordValueBytes() {
        final Object passwordValue = this.passwordValue;
        if (passwordValue instanceof String) {
            final p bytes = p.a((String)passwordValue);
            this.passwordValue = bytes;
            return bytes;
        }
        return (p)passwordValue;
    }
    
    public final boolean hasSslValid() {
        return (this.bitField0 & 0x100) == 0x100;
    }
    
    /**
     * An unset sslValid reads as false, because both the builder and the default instance leave it
     * at false.
     */
    public final boolean getSslValid() {
        return this.sslValid;
    }
    
    public final boolean hasPreferred() {
        return (this.bitField0 & 0x200) == 0x200;
    }
    
    public final boolean getPreferred() {
        return this.preferred;
    }
    
    public final boolean hasDateCreated() {
        return (this.bitField0 & 0x400) == 0x400;
    }
    
    /**
     * Reads 0 when bit 0x400 is clear, because the builder only assigns dateCreated when it parses
     * tag 88.
     */
    public final long getDateCreated() {
        return this.dateCreated;
    }
    
    public final boolean hasBlacklisted() {
        return (this.bitField0 & 0x800) == 0x800;
    }
    
    public final boolean getBlacklisted() {
        return this.blacklisted;
    }
    
    @Override
    public final void a(final com.google.protobuf.f output) throws IOException {
        // Run first so the size memo is filled before anything is written; its return value is
        // discarded.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.a(1, this.scheme);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            // String fields are written through the bytes accessors, so after serialization each
            // written string field holds a p.
            output.a(2, this.getSignonRealmBytes());
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            output.a(3, this.getOriginBytes());
        }
        if ((this.bitField0 & 0x8) == 0x8) {
            output.a(4, this.getActionBytes());
        }
        if ((this.bitField0 & 0x10) == 0x10) {
            output.a(5, this.getUsernameElementBytes());
        }
        if ((this.bitField0 & 0x20) == 0x20) {
            output.a(6, this.getUsernameValueBytes());
        }
        if ((this.bitField0 & 0x40) == 0x40) {
            output.a(7, this.getPasswordElementBytes());
        }
        if ((this.bitField0 & 0x80) == 0x80) {
            output.a(8, this.getPasswordValueBytes());
        }
        if ((this.bitField0 & 0x100) == 0x100) {
            // Boolean fields are written only when their bit is set, so a false value that is
            // marked present is still sent.
            output.a(9, this.sslValid);
        }
        if ((this.bitField0 & 0x200) == 0x200) {
            output.a(10, this.preferred);
        }
        if ((this.bitField0 & 0x400) == 0x400) {
            output.a(11, this.dateCreated);
        }
        if ((this.bitField0 & 0x800) == 0x800) {
            output.a(12, this.blacklisted);
        }
    }
    
    @Override
    public final int getSerializedSize() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        // Computed once. A message with nothing set caches 0, and later changes to the fields or
        // the mask are not reflected in the cached size.
        if (memoizedSerializedSize == -1) {
            memoizedSerializedSize = 0;
            if ((this.bitField0 & 0x1) == 0x1) {
                // The first term is assigned rather than added because the running total is still
                // 0 here.
                memoizedSerializedSize = com.google.protobuf.f.c(1, this.scheme) + 0;
            }
            if ((this.bitField0 & 0x2) == 0x2) {
                // The bytes accessor is also used during sizing, so the String-to-p conversion
                // happens here, and the later write reuses the stored p.
                memoizedSerializedSize += com.google.protobuf.f.b(2, this.getSignonRealmBytes());
            }
            if ((this.bitField0 & 0x4) == 0x4) {
                memoizedSerializedSize += com.google.protobuf.f.b(3, this.getOriginBytes());
            }
            if ((this.bitField0 & 0x8) == 0x8) {
                memoizedSerializedSize += com.google.protobuf.f.b(4, this.getActionBytes());
            }
            if ((this.bitField0 & 0x10) == 0x10) {
                memoizedSerializedSize += com.google.protobuf.f.b(5, this.getUsernameElementBytes());
            }
            if ((this.bitField0 & 0x20) == 0x20) {
                memoizedSerializedSize += com.google.protobuf.f.b(6, this.getUsernameValueBytes());
            }
            if ((this.bitField0 & 0x40) == 0x40) {
                memoizedSerializedSize += com.google.protobuf.f.b(7, this.getPasswordElementBytes());
            }
            if ((this.bitField0 & 0x80) == 0x80) {
                memoizedSerializedSize += com.google.protobuf.f.b(8, this.getPasswordValueBytes());
            }
            if ((this.bitField0 & 0x100) == 0x100) {
                // The boolean entries pass only the field number, so their size does not depend on
                // whether the value is true or false.
                memoizedSerializedSize += com.google.protobuf.f.c(9);
            }
            if ((this.bitField0 & 0x200) == 0x200) {
                memoizedSerializedSize += com.google.protobuf.f.c(10);
            }
            if ((this.bitField0 & 0x400) == 0x400) {
                // Unlike the booleans, dateCreated's size depends on its value, so larger values
                // add more bytes.
                memoizedSerializedSize += com.google.protobuf.f.b(11, this.dateCreated);
            }
            if ((this.bitField0 & 0x800) == 0x800) {
                memoizedSerializedSize += com.google.protobuf.f.c(12);
            }
            this.memoizedSerializedSize = memoizedSerializedSize;
        }
        return memoizedSerializedSize;
    }
    
    static {
        (DEFAULT_INSTANCE = new Passwords$PasswordSpecificsData((char)0)).scheme = 0;
        // The static initializer fills every field of DEFAULT_INSTANCE but leaves bitField0 at 0,
        // so every has-method on it returns false.
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.signonRealm = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.origin = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.action = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.usernameElement = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.usernameValue = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.passwordElement = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.passwordValue = "";
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.sslValid = false;
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.preferred = false;
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.dateCreated = 0L;
        Passwords$PasswordSpecificsData.DEFAULT_INSTANCE.blacklisted = false;
    }
}
