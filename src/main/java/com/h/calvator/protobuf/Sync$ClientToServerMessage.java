/*
 * Holds one ClientToServerMessage: ten field values plus a bits mask saying which were set, both
 * filled in by the builder's buildPartial. The has* methods test the mask, and the getters return
 * the values, which are defaults when unset. The two string fields are stored as either a String
 * or a p, and each getter converts lazily and caches the converted form. isInitialized and
 * getSerializedSize memoize their results. The writer a(f) sizes first and then emits only flagged
 * fields, and parseFrom runs the builder over raw bytes with the same required-field check as
 * build().
 */
package com.h.calvator.protobuf;

import com.google.protobuf.d;
import com.google.protobuf.f;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;

/**
 * Protobuf type {@code ClientToServerMessage}
 */
public final class Sync$ClientToServerMessage extends
        w implements
        Sync$ClientToServerMessageOrBuilder {
  /**
   * Built through the char constructor and filled by the static block below with the same defaults
   * the builder starts from; its bits stay 0, so every has* method returns false on it.
   */
  private static final Sync$ClientToServerMessage DEFAULT_INSTANCE = new Sync$ClientToServerMessage('\0');

  static {
    DEFAULT_INSTANCE.share = "";
    DEFAULT_INSTANCE.protocolVersion = 31;
    DEFAULT_INSTANCE.messageContents = Sync$ClientToServerMessage$Contents.COMMIT;
    DEFAULT_INSTANCE.commit = Sync$CommitMessage.getDefaultInstance();
    DEFAULT_INSTANCE.getUpdates = Sync$GetUpdatesMessage.getDefaultInstance();
    DEFAULT_INSTANCE.authenticate = Sync$AuthenticateMessage.getDefaultInstance();
    DEFAULT_INSTANCE.clearUserData = Sync$ClearUserDataMessage.getDefaultInstance();
    DEFAULT_INSTANCE.storeBirthday = "";
    DEFAULT_INSTANCE.syncProblemDetected = false;
    DEFAULT_INSTANCE.debugInfo = com.google.protobuf.b.getDefaultInstance();
  }

  // Use Sync$ClientToServerMessage.newBuilder() to construct.
  private byte memoizedIsInitialized = -1;
  /**
   * Used by the builder's buildPartial; delegates to the byte constructor.
   */
  Sync$ClientToServerMessage() {
    this((byte) 0);
  }
  private Sync$ClientToServerMessage(byte unused) {
  }
  private Sync$ClientToServerMessage(char unused) {
    super((byte) 0);
  }

  public static Sync$ClientToServerMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final Sync$ClientToServerMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Package-private so the builder's buildPartial can assign the mask directly; it uses the same
   * bit layout as the builder's bits.
   */
  int bits;
  /**
   * Stays -1 until getSerializedSize computes and stores the total.
   */
  private int memoizedSize = -1;

  Object share;
  /**
   * required string share = 1;
   */
  public final boolean hasShare() {
    return ((bits & 0x00000001) == 0x00000001);
  }
  /**
   * required string share = 1;
   */
  public final String getShare() {
    // A String is returned as is. A p is decoded with c(), and the String replaces it in the field
    // only when q.a(bs) is true; otherwise the bytes stay and each call decodes again.
    Object ref = share;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      p bs = 
          (p) ref;
      String s = bs.c();
      if (q.a(bs)) {
        share = s;
      }
      return s;
    }
  }
  /**
   * required string share = 1;
   */
  private p getShareBytes() {
    // The reverse conversion: a String is encoded with p.a and the bytes replace it, so
    // getSerializedSize and a(f) encode it only once.
    Object ref = share;
    if (ref instanceof String) {
      p b = 
          p.a((String) ref);
      share = b;
      return b;
    } else {
      return (p) ref;
    }
  }

  int protocolVersion;
  /**
   * optional protocol_version = 2 [default = 31];
   */
  public final boolean hasProtocolVersion() {
    return ((bits & 0x00000002) == 0x00000002);
  }
  /**
   * optional protocol_version = 2 [default = 31];
   */
  public final int getProtocolVersion() {
    return protocolVersion;
  }

  Sync$ClientToServerMessage$Contents messageContents;
  /**
   * required Contents message_contents = 3;
   */
  public final boolean hasMessageContents() {
    return ((bits & 0x00000004) == 0x00000004);
  }
  /**
   * required Contents message_contents = 3;
   */
  public final Sync$ClientToServerMessage$Contents getMessageContents() {
    return messageContents;
  }

  Sync$CommitMessage commit;
  /**
   * optional CommitMessage commit = 4;
   */
  public final boolean hasCommit() {
    return ((bits & 0x00000008) == 0x00000008);
  }
  /**
   * optional CommitMessage commit = 4;
   */
  public final Sync$CommitMessage getCommit() {
    return commit;
  }

  Sync$GetUpdatesMessage getUpdates;
  /**
   * optional GetUpdatesMessage get_updates = 5;
   */
  public final boolean hasGetUpdates() {
    return ((bits & 0x00000010) == 0x00000010);
  }
  /**
   * optional GetUpdatesMessage get_updates = 5;
   */
  public final Sync$GetUpdatesMessage getGetUpdates() {
    return getUpdates;
  }

  Sync$AuthenticateMessage authenticate;
  /**
   * optional AuthenticateMessage authenticate = 6;
   */
  public final boolean hasAuthenticate() {
    return ((bits & 0x00000020) == 0x00000020);
  }
  /**
   * optional AuthenticateMessage authenticate = 6;
   */
  public final Sync$AuthenticateMessage getAuthenticate() {
    return authenticate;
  }

  Sync$ClearUserDataMessage clearUserData;
  /**
   * optional ClearUserDataMessage clear_user_data = 9;
   */
  public final boolean hasClearUserData() {
    return ((bits & 0x00000040) == 0x00000040);
  }
  /**
   * optional ClearUserDataMessage clear_user_data = 9;
   */
  public final Sync$ClearUserDataMessage getClearUserData() {
    return clearUserData;
  }

  Object storeBirthday;
  /**
   * optional string store_birthday = 7;
   */
  public final boolean hasStoreBirthday() {
    return ((bits & 0x00000080) == 0x00000080);
  }
  /**
   * optional string store_birthday = 7;
   */
  public final String getStoreBirthday() {
    // Same conversion as getShare, applied to field 7.
    Object ref = storeBirthday;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      p bs = 
          (p) ref;
      String s = bs.c();
      if (q.a(bs)) {
        storeBirthday = s;
      }
      return s;
    }
  }
  /**
   * optional string store_birthday = 7;
   */
  private p getStoreBirthdayBytes() {
    Object ref = storeBirthday;
    if (ref instanceof String) {
      p b = 
          p.a((String) ref);
      storeBirthday = b;
      return b;
    } else {
      return (p) ref;
    }
  }

  boolean syncProblemDetected;
  /**
   * optional bool sync_problem_detected = 8 [default = false];
   */
  public final boolean hasSyncProblemDetected() {
    return ((bits & 0x00000100) == 0x00000100);
  }
  /**
   * optional bool sync_problem_detected = 8 [default = false];
   */
  public final boolean getSyncProblemDetected() {
    return syncProblemDetected;
  }

  com.google.protobuf.b debugInfo;
  /**
   * optional debug_info = 10;
   */
  public final boolean hasDebugInfo() {
    return ((bits & 0x00000200) == 0x00000200);
  }
  /**
   * optional debug_info = 10;
   */
  public final com.google.protobuf.b getDebugInfo() {
    return debugInfo;
  }

  /**
   * Only share and message_contents are required. commit, get_updates, authenticate and debug_info
   * are checked only when their bits are set, and clear_user_data is never checked. The first
   * answer is stored, so a message without share returns false and every later call reads the
   * stored 0.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (!hasShare()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasMessageContents()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (hasCommit()) {
      if (!getCommit().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasGetUpdates()) {
      if (!getGetUpdates().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasAuthenticate()) {
      if (!getAuthenticate().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDebugInfo()) {
      if (!getDebugInfo().a()) {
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
    // Called for its side effect of filling memoizedSize before any field is written.
    getSerializedSize();

    if ((bits & 0x00000001) == 0x00000001) {
      output.a(1, getShareBytes());
    }
    if ((bits & 0x00000002) == 0x00000002) {
      output.a(2, protocolVersion);
    }
    if ((bits & 0x00000004) == 0x00000004) {
      output.b(3, messageContents.getNumber());
    }
    if ((bits & 0x00000008) == 0x00000008) {
      output.b(4, commit);
    }
    if ((bits & 0x00000010) == 0x00000010) {
      output.b(5, getUpdates);
    }
    if ((bits & 0x00000020) == 0x00000020) {
      output.b(6, authenticate);
    }
    // Order follows field numbers, not bits: fields 7 and 8 (bits 0x80 and 0x100) are written
    // before field 9, whose bit is 0x40.
    if ((bits & 0x00000080) == 0x00000080) {
      output.a(7, getStoreBirthdayBytes());
    }
    if ((bits & 0x00000100) == 0x00000100) {
      output.a(8, syncProblemDetected);
    }
    if ((bits & 0x00000040) == 0x00000040) {
      output.b(9, clearUserData);
    }
    if ((bits & 0x00000200) == 0x00000200) {
      output.b(10, debugInfo);
    }
  }

  @Override
  public final int getSerializedSize() {
    // Cached after the first computation; the sum covers only fields whose bit is set, so the
    // default instance sizes to 0.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if ((bits & 0x00000001) == 0x00000001) {
      size += f
              .b(1, getShareBytes());
    }
    if ((bits & 0x00000002) == 0x00000002) {
      size += f
              .c(2, protocolVersion);
    }
    if ((bits & 0x00000004) == 0x00000004) {
      size += f
              .d(3, messageContents.getNumber());
    }
    if ((bits & 0x00000008) == 0x00000008) {
      size += f
              .d(4, commit);
    }
    if ((bits & 0x00000010) == 0x00000010) {
      size += f
              .d(5, getUpdates);
    }
    if ((bits & 0x00000020) == 0x00000020) {
      size += f
              .d(6, authenticate);
    }
    if ((bits & 0x00000080) == 0x00000080) {
      size += f
              .b(7, getStoreBirthdayBytes());
    }
    if ((bits & 0x00000100) == 0x00000100) {
      // The bool field is sized from its number alone; its value does not enter the call.
      size += f
              .c(8);
    }
    if ((bits & 0x00000040) == 0x00000040) {
      size += f
              .d(9, clearUserData);
    }
    if ((bits & 0x00000200) == 0x00000200) {
      size += f
              .d(10, debugInfo);
    }

    memoizedSize = size;
    return size;
  }

  public static Sync$ClientToServerMessage$Builder newBuilder() {
    return new Sync$ClientToServerMessage$Builder();
  }

  /**
   * Parses a whole request in wire format, as the sync server reads it. Truncated or malformed
   * bytes, or a missing share or message_contents, fail with r.
   */
  public static Sync$ClientToServerMessage parseFrom(byte[] data) throws r {
    // The builder reads the bytes and buildPartial keeps whatever arrived, so the next check
    // decides completeness. For example, input holding only field 1 sets share but leaves bit 0x4
    // clear, so isInitialized is false and d(result).b() is thrown.
    Sync$ClientToServerMessage result = ((Sync$ClientToServerMessage$Builder) newBuilder().a(data)).buildPartial();
    if (!result.isInitialized()) {
      throw new d(result).b();
    }
    return result;
  }
}
