/*
 * Holds one key record: an optional name kept as either a String or a p value, and three optional
 * p fields that are returned as stored. bitField bits 0x1 to 0x8 mark which of name, user_key,
 * encryption_key and mac_key were set, and both serialization and size computation skip unset
 * fields. parseFrom runs bytes through a new builder and buildParsed. isInitialized has nothing to
 * check and always returns true. A shared default instance with "" and p.a values and no bits set
 * stands for the empty record.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;

/**
 * Protobuf message {@code NigoriKey}.
 */
public final class Nigori$NigoriKey
    extends w
    implements Nigori$NigoriKeyOrBuilder
   {
  // Use Nigori$NigoriKey.newBuilder() to construct.
  Nigori$NigoriKey() {
    
  }

  // Only used to create the default instance.
  private Nigori$NigoriKey(char noInit) {
    super((byte) 0);
  }
  
  /**
   * Created once in the static block; its bitField stays 0, so every has-method on it returns
   * false.
   */
  private static final Nigori$NigoriKey DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Nigori$NigoriKey('\0');
    DEFAULT_INSTANCE.name = "";
    DEFAULT_INSTANCE.userKey = p.a;
    DEFAULT_INSTANCE.encryptionKey = p.a;
    DEFAULT_INSTANCE.macKey = p.a;
  }
  
  public static Nigori$NigoriKey getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public final Nigori$NigoriKey getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
  
  int bitField;
  // optional string name = 1;
  Object name;
  /**
   * <code>optional string name = 1;</code>
   */
  public boolean hasName() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional string name = 1;</code>
   */
  public String getName() {
    // A stored String is returned directly; a p value is converted by bs.c() and cached as a
    // String only when q.a(bs) returns true.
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
  /**
   * <code>optional string name = 1;</code>
   */
  private p getNameBytes() {
    // Replaces a stored String with its p.a form so repeated serialization reuses one object.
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
  
  // optional bytes user_key = 2;
  p userKey;
  /**
   * <code>optional bytes user_key = 2;</code>
   */
  public boolean hasUserKey() {
    // The byte fields report presence only through their bit; getUserKey still returns p.a on a
    // message whose builder never set it.
    return ((bitField & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional bytes user_key = 2;</code>
   */
  public p getUserKey() {
    return userKey;
  }
  
  // optional bytes encryption_key = 3;
  p encryptionKey;
  /**
   * <code>optional bytes encryption_key = 3;</code>
   */
  public boolean hasEncryptionKey() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional bytes encryption_key = 3;</code>
   */
  public p getEncryptionKey() {
    return encryptionKey;
  }
  
  // optional bytes mac_key = 4;
  p macKey;
  /**
   * <code>optional bytes mac_key = 4;</code>
   */
  public boolean hasMacKey() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional bytes mac_key = 4;</code>
   */
  public p getMacKey() {
    return macKey;
  }
  
  private byte memoizedIsInitialized = -1;
  /**
   * The memo is -1 until the first call; with nothing to check, that call stores 1 and every call
   * returns true.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    memoizedIsInitialized = 1;
    return true;
  }
  @Override
  public final void a(f output)
    throws IOException {
    // Computing the size first memoizes it and leaves name in p form through getNameBytes; the
    // byte fields are written as stored.
    getSerializedSize();
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, getNameBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, userKey);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.a(3, encryptionKey);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.a(4, macKey);
    }
  }
  
  /**
   * -1 marks the size as not yet computed; the first total is kept and returned on later calls.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    // Only fields with their bit set add f.b(fieldNumber, bytes), so the default instance has size
    // 0.
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += f
        .b(1, getNameBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += f
        .b(2, userKey);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += f
        .b(3, encryptionKey);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += f
        .b(4, macKey);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public static Nigori$NigoriKey parseFrom(
      byte[] data)
      throws r {
    // The builder returned by a(data) is cast back and finished by buildParsed, so a failed
    // isInitialized check would surface as r; since isInitialized returns true, parse problems can
    // only come from a(data).
    return Nigori$NigoriKey$Builder.buildParsed(
        (Nigori$NigoriKey$Builder) new Nigori$NigoriKey$Builder()
        .a(data));
  }
  
  /**
   * Returns an empty builder: name "", byte fields p.a, no bits set.
   */
  public static Nigori$NigoriKey$Builder newBuilder() {
    return new Nigori$NigoriKey$Builder();
  }
  
}
