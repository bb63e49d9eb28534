/*
 * Collects the fields of a ClientToServerMessage, either through the setters or by reading tagged
 * fields in mergeFieldsFrom, and records in bits which fields were set. Every field starts at the
 * same default the message's default instance carries, so an unset field still holds a usable
 * value. buildPartial copies all ten values and the set bits into a new message. build adds the
 * required-field check from isInitialized, and clone turns a partial build back into a fresh
 * builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.n;

/**
 * Builder for protobuf type <code>ClientToServerMessage</code>
 */
public final class Sync$ClientToServerMessage$Builder extends
        i implements
        Sync$ClientToServerMessageOrBuilder {
  // Construct using com.h.calvator.protobuf.Sync$ClientToServerMessage.newBuilder()
  Sync$ClientToServerMessage$Builder() {
    super();
  }

  /**
   * Presence flags, one per field: 0x1 share, 0x2 protocolVersion, 0x4 messageContents, 0x8
   * commit, 0x10 getUpdates, 0x20 authenticate, 0x40 clearUserData (field 9), 0x80 storeBirthday
   * (field 7), 0x100 syncProblemDetected and 0x200 debugInfo; the message's has* methods test the
   * same masks.
   */
  private int bits;

  /**
   * Typed Object because the message's share slot may hold either a String or a p, and the message
   * getters handle both forms.
   */
  private Object share = "";
  /**
   * required string share = 1;
   */
  public Sync$ClientToServerMessage$Builder setShare(String value) {
    // Null is rejected before the flag is set, so a failed call leaves both the value and bits
    // unchanged.
    if (value == null) {
      throw new NullPointerException();
    }
    bits |= 0x00000001;
    share = value;

    return this;
  }

  /**
   * Starts at 31 to match the default instance, so a message built without this setter still
   * reports 31 while hasProtocolVersion stays false.
   */
  private int protocolVersion = 31;
  /**
   * optional protocol_version = 2 [default = 31];
   */
  public Sync$ClientToServerMessage$Builder setProtocolVersion(int value) {
    bits |= 0x00000002;
    protocolVersion = value;

    return this;
  }

  /**
   * COMMIT is only a placeholder: bit 0x4 stays clear until a setter call or field 3 arrives, and
   * build() fails without it because message_contents is required.
   */
  private Sync$ClientToServerMessage$Contents messageContents = Sync$ClientToServerMessage$Contents.COMMIT;
  /**
   * required Contents message_contents = 3;
   */
  public Sync$ClientToServerMessage$Builder setMessageContents(Sync$ClientToServerMessage$Contents value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bits |= 0x00000004;
    messageContents = value;

    return this;
  }

  private Sync$CommitMessage commit = Sync$CommitMessage.getDefaultInstance();
  /**
   * optional CommitMessage commit = 4;
   */
  public Sync$ClientToServerMessage$Builder setCommit(Sync$CommitMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    commit = value;
    bits |= 0x00000008;

    return this;
  }

  private Sync$GetUpdatesMessage getUpdates = Sync$GetUpdatesMessage.getDefaultInstance();
  /**
   * optional GetUpdatesMessage get_updates = 5;
   */
  public Sync$ClientToServerMessage$Builder setGetUpdates(Sync$GetUpdatesMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    getUpdates = value;
    bits |= 0x00000010;

    return this;
  }

  /**
   * There is no setter here; it changes only through field 6 in mergeFieldsFrom or in clone.
   */
  private Sync$AuthenticateMessage authenticate = Sync$AuthenticateMessage.getDefaultInstance();

  private Sync$ClearUserDataMessage clearUserData = Sync$ClearUserDataMessage.getDefaultInstance();

  private Object storeBirthday = "";
  /**
   * optional string store_birthday = 7;
   */
  public Sync$ClientToServerMessage$Builder setStoreBirthday(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bits |= 0x00000080;
    storeBirthday = value;

    return this;
  }

  private boolean syncProblemDetected;

  private com.google.protobuf.b debugInfo = com.google.protobuf.b.getDefaultInstance();

  /**
   * Both entry points delegate to mergeFieldsFrom, so reading input follows one path whichever is
   * called.
   */
  @Override
  public final k b_4(h input, ExtensionRegistryLite extensionRegistry) {
    return mergeFieldsFrom(input, extensionRegistry);
  }
  @Override
  public final j a(h input, ExtensionRegistryLite extensionRegistry) {
    return mergeFieldsFrom(input, extensionRegistry);
  }
  /**
   * Reads tag after tag until tag 0, or until input.b returns false for an unmatched tag. Each
   * case key is the field number times 8 plus the wire type, e.g. 34 = 4*8+2 for the
   * length-delimited commit and 64 = 8*8+0 for the varint sync_problem_detected. A repeated scalar
   * overwrites the earlier value, while a repeated nested field is merged into what is already
   * held.
   */
  private Sync$ClientToServerMessage$Builder mergeFieldsFrom(h input, ExtensionRegistryLite extensionRegistry) {
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        // Although it is listed second, this branch only sees tags that no other case matches,
        // such as 90 for a field 11; reading stops when input.b returns false for it.
        default: {
          if (!input.b(tag)) {
            return this;
          }
          break;
        }
        case 10: {
          bits |= 0x00000001;
          share = input.f();
          break;
        }
        case 16: {
          bits |= 0x00000002;
          protocolVersion = input.d();
          break;
        }
        case 24: {
          // An unrecognised number, e.g. 7, gives null from forNumber and leaves both
          // messageContents and bit 0x4 as they were.
          int rawValue = input.g();
          Sync$ClientToServerMessage$Contents value = Sync$ClientToServerMessage$Contents.forNumber(rawValue);
          // Unknown enum numbers are ignored.
          if (value != null) {
            bits |= 0x00000004;
            messageContents = value;
          }
          break;
        }
        case 34: {
          Sync$CommitMessage$Builder subBuilder =
                  Sync$CommitMessage.newBuilder();
          // The commit already held is merged in only when its bit is set, so two field-4 records
          // combine rather than the second replacing the first.
          if ((bits & 0x00000008) == 0x00000008) {
            subBuilder.mergeFrom(commit);
          }
          input.a(subBuilder, extensionRegistry);
          // buildPartial accepts an incomplete nested message, and build() on this builder catches
          // it later through isInitialized; going through setCommit also sets bit 0x8.
          setCommit(subBuilder.buildPartial());
          break;
        }
        case 42: {
          Sync$GetUpdatesMessage$Builder subBuilder =
                  Sync$GetUpdatesMessage.newBuilder();
          if ((bits & 0x00000010) == 0x00000010) {
            subBuilder.mergeFrom(getUpdates);
          }
          input.a(subBuilder, extensionRegistry);
          setGetUpdates(subBuilder.buildPartial());
          break;
        }
        case 50: {
          Sync$AuthenticateMessage$Builder subBuilder =
                  Sync$AuthenticateMessage.newBuilder();
          if ((bits & 0x00000020) == 0x00000020) {
            subBuilder.mergeFrom(authenticate);
          }
          input.a(subBuilder, extensionRegistry);
          Sync$AuthenticateMessage result = subBuilder.build();
          if (result == null) {
            throw new NullPointerException();
          }
          authenticate = result;

          bits |= 0x00000020;
          break;
        }
        case 58: {
          // Field 7 uses bit 0x80; bit 0x40 belongs to field 9.
          bits |= 0x00000080;
          storeBirthday = input.f();
          break;
        }
        case 64: {
          bits |= 0x00000100;
          syncProblemDetected = input.e();
          break;
        }
        case 74: {
          Sync$ClearUserDataMessage$Builder subBuilder =
                  Sync$ClearUserDataMessage.newBuilder();
          if ((bits & 0x00000040) == 0x00000040) {
            subBuilder.mergeFrom(clearUserData);
          }
          input.a(subBuilder, extensionRegistry);
          clearUserData = new Sync$ClearUserDataMessage();

          bits |= 0x00000040;
          break;
        }
        case 82: {
          n subBuilder =
                  com.google.protobuf.b.b();
          // Same merge rule as commit, with bit 0x200; the finished value is null-checked before
          // it replaces debugInfo.
          if ((bits & 0x00000200) == 0x00000200) {
            subBuilder.a(debugInfo);
          }
          input.a(subBuilder, extensionRegistry);
          com.google.protobuf.b result = subBuilder.a();
          if (result == null) {
            throw new NullPointerException();
          }
          debugInfo = result;

          bits |= 0x00000200;
          break;
        }
      }
    }
  }

  /**
   * Fails when share or message_contents is unset, or when a present commit, get_updates,
   * authenticate or debug_info is itself incomplete; the thrown exception comes from a(result).
   */
  public final Sync$ClientToServerMessage build() {
    Sync$ClientToServerMessage result = buildPartial();
    if (!result.isInitialized()) {
      throw a(result);
    }
    return result;
  }

  public final Sync$ClientToServerMessage buildPartial() {
    Sync$ClientToServerMessage result = new Sync$ClientToServerMessage();

    // All ten values are copied whether or not their bit is set, and only the bits decide what
    // has* reports and what gets written. For example, after setShare alone to_bits is 0x1, while
    // the result still holds protocolVersion 31 and COMMIT.
    int from_bits = this.bits;
    int to_bits = 0;
    if ((from_bits & 0x00000001) == 0x00000001) {
      to_bits |= 0x00000001;
    }
    result.share = this.share;
    if ((from_bits & 2) == 2) {
      to_bits |= 2;
    }
    result.protocolVersion = this.protocolVersion;
    if ((from_bits & 4) == 4) {
      to_bits |= 4;
    }
    result.messageContents = this.messageContents;
    if ((bits & 0x00000008) == 0x00000008) {
      to_bits |= 0x00000008;
    }
    result.commit = this.commit;
    if ((bits & 0x00000010) == 0x00000010) {
      to_bits |= 0x00000010;
    }
    result.getUpdates = this.getUpdates;
    if ((bits & 0x00000020) == 0x00000020) {
      to_bits |= 0x00000020;
    }
    result.authenticate = this.authenticate;
    if ((bits & 0x00000040) == 0x00000040) {
      to_bits |= 0x00000040;
    }
    result.clearUserData = this.clearUserData;
    if ((from_bits & 0x00000080) == 0x00000080) {
      to_bits |= 0x00000080;
    }
    result.storeBirthday = this.storeBirthday;
    if ((from_bits & 0x00000100) == 0x00000100) {
      to_bits |= 0x00000100;
    }
    result.syncProblemDetected = this.syncProblemDetected;
    if ((from_bits & 0x00000200) == 0x00000200) {
      to_bits |= 0x00000200;
    }
    result.debugInfo = this.debugInfo;
    result.bits = to_bits;

    return result;
  }

  // Copies the fields of the partially built message into a fresh builder.
  @Override
  public final i clone() {
    // Fields are copied only where the partial message reports them as set, so unset fields keep
    // the new builder's defaults and their bits stay clear.
    Sync$ClientToServerMessage$Builder result = new Sync$ClientToServerMessage$Builder();
    Sync$ClientToServerMessage message = buildPartial();
    if (message != Sync$ClientToServerMessage.getDefaultInstance()) {
      if (message.hasShare()) {
        result.setShare(message.getShare());
      }
      if (message.hasProtocolVersion()) {
        result.setProtocolVersion(message.getProtocolVersion());
      }
      if (message.hasMessageContents()) {
        result.setMessageContents(message.getMessageContents());
      }
      if (message.hasCommit()) {
        Sync$CommitMessage value = message.getCommit();
        // result is a fresh builder, and the setters called above never touch bit 0x8, so this
        // test fails and the else branch takes the value as is; the nested fields below go the
        // same way.
        if (((result.bits & 0x00000008) == 0x00000008) &&
                result.commit != Sync$CommitMessage.getDefaultInstance()) {
          result.commit =
                  Sync$CommitMessage.newBuilder(result.commit).mergeFrom(value).buildPartial();
        } else {
          result.commit = value;
        }
        result.bits |= 0x00000008;
      }
      if (message.hasGetUpdates()) {
        Sync$GetUpdatesMessage value = message.getGetUpdates();
        if (((result.bits & 0x00000010) == 0x00000010) &&
                result.getUpdates != Sync$GetUpdatesMessage.getDefaultInstance()) {
          result.getUpdates =
                  Sync$GetUpdatesMessage.newBuilder(result.getUpdates).mergeFrom(value).buildPartial();
        } else {
          result.getUpdates = value;
        }
        result.bits |= 0x00000010;
      }
      if (message.hasAuthenticate()) {
        Sync$AuthenticateMessage value = message.getAuthenticate();
        if (((result.bits & 0x00000020) == 0x00000020) &&
                result.authenticate != Sync$AuthenticateMessage.getDefaultInstance()) {
          result.authenticate =
                  Sync$AuthenticateMessage.newBuilder(result.authenticate).mergeFrom(value).build();
        } else {
          result.authenticate = value;
        }
        result.bits |= 0x00000020;
      }
      if (message.hasClearUserData()) {
        Sync$ClearUserDataMessage value = message.getClearUserData();
        if (((result.bits & 0x00000040) == 0x00000040) &&
                result.clearUserData != Sync$ClearUserDataMessage.getDefaultInstance()) {
          Sync$ClearUserDataMessage.newBuilder(result.clearUserData).mergeFrom(value);
          result.clearUserData = new Sync$ClearUserDataMessage();
        } else {
          result.clearUserData = value;
        }
        result.bits |= 0x00000040;
      }
      if (message.hasStoreBirthday()) {
        result.setStoreBirthday(message.getStoreBirthday());
      }
      if (message.hasSyncProblemDetected()) {
        boolean value = message.getSyncProblemDetected();
        // Set directly, since a boolean needs no null check; bit 0x100 keeps presence distinct
        // from the false default.
        result.bits |= 0x00000100;
        result.syncProblemDetected = value;
      }
      if (message.hasDebugInfo()) {
        com.google.protobuf.b value = message.getDebugInfo();
        if (((result.bits & 0x00000200) == 0x00000200) &&
                result.debugInfo != com.google.protobuf.b.getDefaultInstance()) {
          result.debugInfo =
                  com.google.protobuf.b.a(result.debugInfo).a(value).a();
        } else {
          result.debugInfo = value;
        }
        result.bits |= 0x00000200;
      }
    }
    return result;
  }
}
