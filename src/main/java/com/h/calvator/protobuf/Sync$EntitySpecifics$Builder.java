/*
 * Accumulates the five optional sub-message fields of a Sync$EntitySpecifics and turns them into a
 * message. Values arrive three ways: through the setters, through mergeFrom of another message, or
 * through the stream mergeFrom, which reads tagged fields until the end. Every path sets the
 * matching presence bit in bitField0_. buildPartial copies each field reference and the presence
 * bits into a new message without checking it, while build and access$100 add that check and
 * differ only in the exception they throw. A sub-message that is already present is merged rather
 * than replaced.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.m;
import com.google.protobuf.r;

public final class Sync$EntitySpecifics$Builder extends i implements Sync$EntitySpecificsOrBuilder {
    /**
     * Presence bits: 1 encrypted_, 2 bookmark_, 4 password_, 8 nigori_, 16 searchEngine_; the
     * built message uses the same bit positions.
     */
    private int bitField0_;
    /**
     * Each sub-message field starts as its type's default instance, so an absent field is copied
     * into the message as that default instance.
     */
    private BookmarkSpecifics$BookmarkSpecifics bookmark_ = BookmarkSpecifics$BookmarkSpecifics
            .getDefaultInstance();
    private EncryptedData$EncryptedData encrypted_ = EncryptedData$EncryptedData.getDefaultInstance();
    private Nigori$NigoriSpecifics nigori_ = Nigori$NigoriSpecifics.getDefaultInstance();
    private Passwords$PasswordSpecifics password_ = Passwords$PasswordSpecifics.getDefaultInstance();
    private SearchEngine$SearchEngineSpecifics searchEngine_ = SearchEngine$SearchEngineSpecifics
            .getDefaultInstance();

    Sync$EntitySpecifics$Builder() {
        super();
    }

    /**
     * Both stream entry points, this one and b_4, delegate to the private stream mergeFrom.
     */
    @Override
    public final j a(h input, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFrom(input, extensionRegistryLite);
    }

    @Override
    public final k b_4(h input, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFrom(input, extensionRegistryLite);
    }

    /**
     * Factory used by Sync$EntitySpecifics.newBuilder and parseFrom.
     */
    static Sync$EntitySpecifics$Builder access$000() {
        return new Sync$EntitySpecifics$Builder();
    }

    @Override
    public final i clone() {
        return new Sync$EntitySpecifics$Builder().mergeFrom(buildPartial());
    }

    /**
     * When the message reports itself not initialized, the value returned by a(m) is thrown;
     * otherwise the same object buildPartial made is returned.
     */
    public final Sync$EntitySpecifics build() {
        Sync$EntitySpecifics specifics = buildPartial();
        if (!specifics.isInitialized()) {
            throw a((m) specifics);
        }
        return specifics;
    }

    /**
     * Build path for parsing: it makes the same check as build, but throws the r produced by
     * a(m).b(), which parseFrom declares.
     */
    static Sync$EntitySpecifics access$100(Sync$EntitySpecifics$Builder builder) throws r {
        Sync$EntitySpecifics specifics = builder.buildPartial();
        if (!specifics.isInitialized()) {
            throw a((m) specifics).b();
        }
        return specifics;
    }

    /**
     * Copies every field whether or not it is present and rebuilds the presence bits one to one;
     * builder bits 0b00101 give toBits 1, then 1|4 = 5 in the message.
     */
    public final Sync$EntitySpecifics buildPartial() {
        // Starts at 1 and is cleared when bit 1 is absent, which amounts to copying bit 1.
        int toBits = 1;
        Sync$EntitySpecifics specifics = new Sync$EntitySpecifics();
        int fromBits = this.bitField0_;
        if ((fromBits & 1) != 1) {
            toBits = 0;
        }
        specifics.encrypted_ = this.encrypted_;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        specifics.bookmark_ = this.bookmark_;
        if ((fromBits & 4) == 4) {
            toBits |= 4;
        }
        specifics.password_ = this.password_;
        if ((fromBits & 8) == 8) {
            toBits |= 8;
        }
        specifics.nigori_ = this.nigori_;
        int finalBits = (fromBits & 0x10) == 16 ? toBits | 0x10 : toBits;
        specifics.searchEngine_ = this.searchEngine_;
        specifics.bitField0_ = finalBits;
        return specifics;
    }

    /**
     * Comparing by identity with the default instance skips the empty case without reading any
     * field.
     */
    public final Sync$EntitySpecifics$Builder mergeFrom(Sync$EntitySpecifics other) {
        if (other != Sync$EntitySpecifics.getDefaultInstance()) {
            if (other.hasEncrypted()) {
                EncryptedData$EncryptedData encrypted = other.getEncrypted();
                // Only when this builder already holds a set, non-default value are the two merged
                // through a sub-builder; otherwise the incoming value simply replaces the local
                // one.
                if ((this.bitField0_ & 1) == 1 && this.encrypted_ != EncryptedData$EncryptedData.getDefaultInstance()) {
                    this.encrypted_ = EncryptedData$EncryptedData.newBuilder(this.encrypted_).mergeFrom(encrypted).buildPartial();
                } else {
                    this.encrypted_ = encrypted;
                }
                this.bitField0_ |= 1;
            }
            if (other.hasBookmark()) {
                BookmarkSpecifics$BookmarkSpecifics bookmark = other.getBookmark();
                if ((this.bitField0_ & 2) == 2 && this.bookmark_ != BookmarkSpecifics$BookmarkSpecifics.getDefaultInstance()) {
                    this.bookmark_ = BookmarkSpecifics$BookmarkSpecifics.newBuilder(this.bookmark_).mergeFrom(bookmark).buildPartial();
                } else {
                    this.bookmark_ = bookmark;
                }
                this.bitField0_ |= 2;
            }
            if (other.hasPassword()) {
                Passwords$PasswordSpecifics password = other.getPassword();
                if ((this.bitField0_ & 4) == 4 && this.password_ != Passwords$PasswordSpecifics.getDefaultInstance()) {
                    // Password sub-messages are combined through mergeSpecifics rather than
                    // mergeFrom.
                    this.password_ = Passwords$PasswordSpecifics.newBuilder(this.password_).mergeSpecifics(password).buildPartial();
                } else {
                    this.password_ = password;
                }
                this.bitField0_ |= 4;
            }
            if (other.hasNigori()) {
                Nigori$NigoriSpecifics nigori = other.getNigori();
                if ((this.bitField0_ & 8) == 8 && this.nigori_ != Nigori$NigoriSpecifics.getDefaultInstance()) {
                    this.nigori_ = Nigori$NigoriSpecifics.newBuilder(this.nigori_).mergeFrom(nigori).buildPartial();
                } else {
                    this.nigori_ = nigori;
                }
                this.bitField0_ |= 8;
            }
            if (other.hasSearchEngine()) {
                SearchEngine$SearchEngineSpecifics searchEngine = other.getSearchEngine();
                if ((this.bitField0_ & 16) == 16 && this.searchEngine_ != SearchEngine$SearchEngineSpecifics.getDefaultInstance()) {
                    this.searchEngine_ = SearchEngine$SearchEngineSpecifics.newBuilder(this.searchEngine_).mergeFrom(searchEngine).buildPartial();
                } else {
                    this.searchEngine_ = searchEngine;
                }
                this.bitField0_ |= 16;
            }
        }
        return this;
    }

    /**
     * Each tag is the field number times 8 plus wire type 2 for these length-delimited fields, so
     * 1 * 8 + 2 = 10 for encrypted_ and 32904 * 8 + 2 = 263234 for bookmark_.
     */
    private Sync$EntitySpecifics$Builder mergeFrom(h input,
            ExtensionRegistryLite extensionRegistryLite) {
        while (true) {
            int tag = input.a();
            EncryptedData$EncryptedData$Builder encryptedBuilder;
            BookmarkSpecifics$BookmarkSpecifics$Builder bookmarkBuilder;
            Passwords$PasswordSpecifics$Builder passwordBuilder;
            Nigori$NigoriSpecifics$Builder nigoriBuilder;
            SearchEngine$SearchEngineSpecifics$Builder searchEngineBuilder;
            switch (tag) {
                // Tag 0 leaves the switch and reaches return this, while each handled field uses
                // continue to read the next tag.
                case 0:
                    break;
                case 10:
                    encryptedBuilder = EncryptedData$EncryptedData.newBuilder();
                    // Seeding the sub-builder with the current value makes a repeated occurrence
                    // of the field merge into what was read before instead of replacing it.
                    if ((this.bitField0_ & 1) == 1) {
                        encryptedBuilder.mergeFrom(this.encrypted_);
                    }
                    input.a(encryptedBuilder, extensionRegistryLite);
                    setEncrypted(encryptedBuilder.buildPartial());
                    continue;
                case 263234:
                    bookmarkBuilder = BookmarkSpecifics$BookmarkSpecifics.newBuilder();
                    if ((this.bitField0_ & 2) == 2) {
                        bookmarkBuilder.mergeFrom(this.bookmark_);
                    }
                    input.a(bookmarkBuilder, extensionRegistryLite);
                    setBookmark(bookmarkBuilder.buildPartial());
                    continue;
                case 366986: {
                    passwordBuilder = Passwords$PasswordSpecifics.newBuilder();
                    if ((this.bitField0_ & 4) == 4) {
                        // The seeded value goes through mergeSpecifics, matching how
                        // mergeFrom(Sync$EntitySpecifics) combines passwords.
                        passwordBuilder.mergeSpecifics(this.password_);
                    }
                    input.a(passwordBuilder, extensionRegistryLite);
                    Passwords$PasswordSpecifics password = passwordBuilder.buildPartial();
                    // The field and its bit are assigned here directly rather than through a
                    // setter, with the same rejection of null.
                    if (password == null) {
                        throw new NullPointerException();
                    }
                    this.password_ = password;
                    this.bitField0_ |= 4;
                    continue;
                }
                case 381962: {
                    nigoriBuilder = Nigori$NigoriSpecifics.newBuilder();
                    if ((this.bitField0_ & 8) == 8) {
                        nigoriBuilder.mergeFrom(this.nigori_);
                    }
                    input.a(nigoriBuilder, extensionRegistryLite);
                    Nigori$NigoriSpecifics nigori = nigoriBuilder.buildPartial();
                    if (nigori == null) {
                        throw new NullPointerException();
                    }
                    this.nigori_ = nigori;
                    this.bitField0_ |= 8;
                    continue;
                }
                case 708882: {
                    searchEngineBuilder = SearchEngine$SearchEngineSpecifics.newBuilder();
                    if ((this.bitField0_ & 16) == 16) {
                        searchEngineBuilder.mergeFrom(this.searchEngine_);
                    }
                    input.a(searchEngineBuilder, extensionRegistryLite);
                    SearchEngine$SearchEngineSpecifics searchEngine = searchEngineBuilder.buildPartial();
                    if (searchEngine == null) {
                        throw new NullPointerException();
                    }
                    this.searchEngine_ = searchEngine;
                    this.bitField0_ |= 16;
                    continue;
                }
                default:
                    // Unknown fields are skipped; stop when the input says the message ended.
                    if (!input.b(tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    /**
     * Null is rejected before any state changes, so a failed call leaves the builder as it was.
     */
    public final Sync$EntitySpecifics$Builder setEncrypted(EncryptedData$EncryptedData encrypted) {
        if (encrypted == null) {
            throw new NullPointerException();
        }
        this.encrypted_ = encrypted;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Same contract as setEncrypted, applied to bookmark_ and bit 2.
     */
    public final Sync$EntitySpecifics$Builder setBookmark(BookmarkSpecifics$BookmarkSpecifics bookmark) {
        if (bookmark == null) {
            throw new NullPointerException();
        }
        this.bookmark_ = bookmark;
        this.bitField0_ |= 2;
        return this;
    }
}
