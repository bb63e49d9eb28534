/*
 * Holds the builder state for the single optional encrypted field of Passwords$PasswordSpecifics,
 * with its presence tracked in bit 0x1 of bitField0, and turns that state into message objects
 * through buildPartial. Values come in two ways. mergeSpecifics copies or merges from an existing
 * message, and parseFields reads tag 10 from an input; both the a and b_4 overrides route to
 * parseFields. clone takes a snapshot with buildPartial and merges that snapshot into a fresh
 * builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Passwords$PasswordSpecifics$Builder extends i implements Passwords$PasswordSpecificsOrBuilder
{
    private int bitField0;
    /**
     * Starts as the EncryptedData default instance rather than null, so buildPartial never gives
     * the message a null encrypted, even when bit 0x1 is clear.
     */
    private EncryptedData$EncryptedData encrypted;
    
    @Override
    public final j a(final h input, final ExtensionRegistryLite extensionRegistryLite) {
        return this.parseFields(input, extensionRegistryLite);
    }
    
    @Override
    public final k b_4(final h input, final ExtensionRegistryLite extensionRegistryLite) {
        return this.parseFields(input, extensionRegistryLite);
    }
    
    @Override
    public final i clone() {
        // The fresh builder has bit 0x1 clear, so mergeSpecifics takes the replace branch and the
        // copy shares the snapshot's encrypted reference rather than merging into it.
        return new Passwords$PasswordSpecifics$Builder().mergeSpecifics(this.buildPartial());
    }
    
    Passwords$PasswordSpecifics$Builder() {
        super();
        this.encrypted = EncryptedData$EncryptedData.getDefaultInstance();
    }
    
    /**
     * The message receives the encrypted reference whether or not it was set, but it inherits only
     * bit 0x1, so hasEncrypted on the result matches this builder.
     */
    public final Passwords$PasswordSpecifics buildPartial() {
        final Passwords$PasswordSpecifics obj = new Passwords$PasswordSpecifics();
        int bitField0 = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            bitField0 = 1;
        }
        obj.encrypted = this.encrypted;
        obj.bitField0 = bitField0;
        return obj;
    }
    
    public final Passwords$PasswordSpecifics$Builder mergeSpecifics(final Passwords$PasswordSpecifics specifics) {
        // The comparison is by reference, so only the shared default object is skipped; an equal
        // but separate empty message still runs the checks below.
        if (specifics == Passwords$PasswordSpecifics.getDefaultInstance()) {
            return this;
        }
        if (specifics.hasEncrypted()) {
            final EncryptedData$EncryptedData encrypted = specifics.getEncrypted();
            // A field-by-field merge happens only when a non-default value is already present;
            // otherwise the incoming message simply replaces the current reference.
            if ((this.bitField0 & 0x1) == 0x1 && this.encrypted != EncryptedData$EncryptedData.getDefaultInstance()) {
                this.encrypted = EncryptedData$EncryptedData.newBuilder(this.encrypted).mergeFrom(encrypted).buildPartial();
            }
            else {
                this.encrypted = encrypted;
            }
            this.bitField0 |= 0x1;
        }
        return this;
    }
    
    // Reads tags until the end of input (tag 0) or an unskippable field; tag 10 is field 1 (encrypted).
    private Passwords$PasswordSpecifics$Builder parseFields(final h input, final ExtensionRegistryLite extensionRegistryLite) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                // When b rejects the tag, control falls through into case 0, so parsing stops and
                // this builder is returned with whatever it has read so far.
                default: {
                    if (input.b(tag)) {
                        continue;
                    }
                }
                case 0: {
                    return this;
                }
                case 10: {
                    final EncryptedData$EncryptedData$Builder builder = EncryptedData$EncryptedData.newBuilder();
                    // Seeding the fresh builder with the current value makes a repeated field 1 in
                    // the input merge into earlier data instead of discarding it.
                    if ((this.bitField0 & 0x1) == 0x1) {
                        builder.mergeFrom(this.encrypted);
                    }
                    input.a(builder, extensionRegistryLite);
                    final EncryptedData$EncryptedData buildPartial = builder.buildPartial();
                    // A null partial build throws before encrypted or the presence bit changes, so
                    // the builder keeps its previous value.
                    if (buildPartial == null) {
                        throw new NullPointerException();
                    }
                    this.encrypted = buildPartial;
                    this.bitField0 |= 0x1;
                    continue;
                }
            }
        }
    }
}
