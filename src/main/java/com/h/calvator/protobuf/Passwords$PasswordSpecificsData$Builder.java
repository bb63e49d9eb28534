/*
 * Collects the twelve optional fields of Passwords$PasswordSpecificsData and marks each one
 * present with its own bit in bitField0, where field number n uses bit 1 << (n - 1). parseFields
 * fills the fields from an input and is the target of both the a and b_4 overrides, which ignore
 * the extension registry. clone is the only other method that writes the fields. It packs this
 * builder's state into a new message and then copies each present field from that message into a
 * second builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Passwords$PasswordSpecificsData$Builder extends i implements Passwords$PasswordSpecificsDataOrBuilder
{
    /**
     * Presence flags run in field-number order, from 0x1 for scheme to 0x800 for blacklisted. A
     * clear bit means the field keeps its constructor default and is not copied by clone.
     */
    private int bitField0;
    private boolean blacklisted;
    private long dateCreated;
    private int scheme;
    /**
     * String-valued fields are typed Object, like the matching fields of the message that clone
     * assigns them to.
     */
    private Object signonRealm;
    private Object origin;
    private Object action;
    private Object usernameElement;
    private Object usernameValue;
    private Object passwordElement;
    private Object passwordValue;
    private boolean sslValid;
    private boolean preferred;
    
    @Override
    public final j a(final h input, final ExtensionRegistryLite extensionRegistryLite) {
        return this.parseFields(input);
    }
    
    @Override
    public final k b_4(final h input, final ExtensionRegistryLite extensionRegistryLite) {
        return this.parseFields(input);
    }
    
    @Override
    public final i clone() {
        final Passwords$PasswordSpecificsData$Builder builder = new Passwords$PasswordSpecificsData$Builder();
        final Passwords$PasswordSpecificsData data = new Passwords$PasswordSpecificsData();
        // Bit 0x1 seeds the message's flag word and each later test ORs in the same bit, so the
        // message gets an identical mask; for example, 0x101 (scheme plus sslValid) becomes 0x1,
        // then 0x101.
        int bitField0 = this.bitField0;
        int bitField2;
        final int bitField1 = bitField2 = (((bitField0 & 0x1) == 0x1) ? 1 : 0);
        // Every value is copied across whether or not its bit is set; only the mask decides what
        // the message reports as present.
        data.scheme = this.scheme;
        if ((bitField0 & 0x2) == 0x2) {
            bitField2 = (bitField1 | 0x2);
        }
        data.signonRealm = this.signonRealm;
        if ((bitField0 & 0x4) == 0x4) {
            bitField2 |= 0x4;
        }
        data.origin = this.origin;
        if ((bitField0 & 0x8) == 0x8) {
            bitField2 |= 0x8;
        }
        data.action = this.action;
        if ((bitField0 & 0x10) == 0x10) {
            bitField2 |= 0x10;
        }
        data.usernameElement = this.usernameElement;
        if ((bitField0 & 0x20) == 0x20) {
            bitField2 |= 0x20;
        }
        data.usernameValue = this.usernameValue;
        if ((bitField0 & 0x40) == 0x40) {
            bitField2 |= 0x40;
        }
        data.passwordElement = this.passwordElement;
        if ((bitField0 & 0x80) == 0x80) {
            bitField2 |= 0x80;
        }
        data.passwordValue = this.passwordValue;
        if ((bitField0 & 0x100) == 0x100) {
            bitField2 |= 0x100;
        }
        data.sslValid = this.sslValid;
        if ((bitField0 & 0x200) == 0x200) {
            bitField2 |= 0x200;
        }
        data.preferred = this.preferred;
        if ((bitField0 & 0x400) == 0x400) {
            bitField2 |= 0x400;
        }
        data.dateCreated = this.dateCreated;
        // bitField3 takes over from bitField2 only for the last bit, 0x800, before the finished
        // mask is stored in the message.
        int bitField3 = bitField2;
        if ((bitField0 & 0x800) == 0x800) {
            bitField3 = (bitField2 | 0x800);
        }
        data.blacklisted = this.blacklisted;
        data.bitField0 = bitField3;
        final Passwords$PasswordSpecificsData buildPartial = data;
        if (buildPartial != Passwords$PasswordSpecificsData.getDefaultInstance()) {
            // Each field goes back into the new builder only when its has-method reports it
            // present, setting the same bit there, so unset fields keep the constructor defaults.
            if (buildPartial.hasScheme()) {
                final int scheme = buildPartial.getScheme();
                builder.bitField0 |= 0x1;
                builder.scheme = scheme;
            }
            if (buildPartial.hasSignonRealm()) {
                // The getter returns a String, so the new builder holds String values for every
                // string field it copies.
                final String signonRealm = buildPartial.getSignonRealm();
                // A null from the getter throws before this field's flag is set, but the fields
                // copied earlier in this method stay in the new builder.
                if (signonRealm == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x2;
                builder.signonRealm = signonRealm;
            }
            if (buildPartial.hasOrigin()) {
                final String origin = buildPartial.getOrigin();
                if (origin == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x4;
                builder.origin = origin;
            }
            if (buildPartial.hasAction()) {
                final String action = buildPartial.getAction();
                if (action == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x8;
                builder.action = action;
            }
            if (buildPartial.hasUsernameElement()) {
                final String usernameElement = buildPartial.getUsernameElement();
                if (usernameElement == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x10;
                builder.usernameElement = usernameElement;
            }
            if (buildPartial.hasUsernameValue()) {
                final String usernameValue = buildPartial.getUsernameValue();
                if (usernameValue == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x20;
                builder.usernameValue = usernameValue;
            }
            if (buildPartial.hasPasswordElement()) {
                final String passwordElement = buildPartial.getPasswordElement();
                if (passwordElement == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x40;
                builder.passwordElement = passwordElement;
            }
            if (buildPartial.hasPasswordValue()) {
                final String passwordValue = buildPartial.getPasswordValue();
                if (passwordValue == null) {
                    throw new NullPointerException();
                }
                builder.bitField0 |= 0x80;
                builder.passwordValue = passwordValue;
            }
            // Boolean and numeric fields cannot be null, so they are copied without a check.
            if (buildPartial.hasSslValid()) {
                final boolean sslValid = buildPartial.getSslValid();
                builder.bitField0 |= 0x100;
                builder.sslValid = sslValid;
            }
            if (buildPartial.hasPreferred()) {
                final boolean preferred = buildPartial.getPreferred();
                builder.bitField0 |= 0x200;
                builder.preferred = preferred;
            }
            if (buildPartial.hasDateCreated()) {
                final long dateCreated = buildPartial.getDateCreated();
                builder.bitField0 |= 0x400;
                builder.dateCreated = dateCreated;
            }
            if (buildPartial.hasBlacklisted()) {
                final boolean blacklisted = buildPartial.getBlacklisted();
                builder.bitField0 |= 0x800;
                builder.blacklisted = blacklisted;
            }
        }
        return builder;
    }
    
    /**
     * Gives each of the seven string fields a non-null starting value; the numeric and boolean
     * fields keep Java's defaults of 0 and false.
     */
    private Passwords$PasswordSpecificsData$Builder() {
        super();
        this.signonRealm = "";
        this.origin = "";
        this.action = "";
        this.usernameElement = "";
        this.usernameValue = "";
        this.passwordElement = "";
        this.passwordValue = "";
    }
    
    // Reads tags until the end of input (tag 0) or an unskippable field; each tag is field number << 3 | wire type.
    private Passwords$PasswordSpecificsData$Builder parseFields(final h input) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                // A tag that b rejects falls through into case 0 and ends parsing, returning the
                // fields read so far.
                default: {
                    if (input.b(tag)) {
                        continue;
                    }
                }
                case 0: {
                    return this;
                }
                // Tag 8 is 1 << 3 | 0, so field 1 with wire type 0; a repeated occurrence
                // overwrites the earlier scheme.
                case 8: {
                    this.bitField0 |= 0x1;
                    this.scheme = input.d();
                    continue;
                }
                // Tags 18 through 66 step by 8 and all use wire type 2: 18 = 2 << 3 | 2 is field 2
                // and 66 = 8 << 3 | 2 is field 8, each setting bit 1 << (field - 1).
                case 18: {
                    this.bitField0 |= 0x2;
                    this.signonRealm = input.f();
                    continue;
                }
                case 26: {
                    this.bitField0 |= 0x4;
                    this.origin = input.f();
                    continue;
                }
                case 34: {
                    this.bitField0 |= 0x8;
                    this.action = input.f();
                    continue;
                }
                case 42: {
                    this.bitField0 |= 0x10;
                    this.usernameElement = input.f();
                    continue;
                }
                case 50: {
                    this.bitField0 |= 0x20;
                    this.usernameValue = input.f();
                    continue;
                }
                case 58: {
                    this.bitField0 |= 0x40;
                    this.passwordElement = input.f();
                    continue;
                }
                case 66: {
                    this.bitField0 |= 0x80;
                    this.passwordValue = input.f();
                    continue;
                }
                // Tags 72, 80 and 96 are fields 9, 10 and 12 with wire type 0, stored as booleans;
                // for example, 80 = 10 << 3 sets bit 0x200.
                case 72: {
                    this.bitField0 |= 0x100;
                    this.sslValid = input.e();
                    continue;
                }
                case 80: {
                    this.bitField0 |= 0x200;
                    this.preferred = input.e();
                    continue;
                }
                // Tag 88 = 11 << 3 | 0 carries dateCreated as a varint into a long; the last
                // occurrence in the input wins.
                case 88: {
                    this.bitField0 |= 0x400;
                    this.dateCreated = input.c();
                    continue;
                }
                case 96: {
                    this.bitField0 |= 0x800;
                    this.blacklisted = input.e();
                    continue;
                }
            }
        }
    }
}
