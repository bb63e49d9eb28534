/*
 * Holds one device-information message with four optional string fields, each stored as an Object
 * that is either a String or a p value, plus bitField, whose bits 0x1 to 0x8 record which fields
 * the builder set. The public getters return a String and may replace a stored p with that string.
 * The private Bytes methods go the other way and replace a String with its p form, which is what
 * serialization writes. getSerializedSize memoizes its total, and the write method calls it first,
 * so after one write every set field is held in p form. A shared default instance with all fields
 * "" and no bits set stands for the empty message.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

/**
 * Protobuf message describing a device: cache GUID, name, platform and Chrome version.
 */
public final class Nigori$DeviceInformation
    extends w
    implements Nigori$DeviceInformationOrBuilder
   {
  // Use Nigori$DeviceInformation.newBuilder() to construct.
  Nigori$DeviceInformation() {
    
  }

  // Only used to create the default instance.
  private Nigori$DeviceInformation(char noInit) {
    super((byte) 0);
  }
  
  /**
   * Built once in the static block through the char constructor, and compared by identity in the
   * builder's clone.
   */
  private static final Nigori$DeviceInformation DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Nigori$DeviceInformation('\0');
    DEFAULT_INSTANCE.cacheGuid = "";
    DEFAULT_INSTANCE.name = "";
    DEFAULT_INSTANCE.platform = "";
    DEFAULT_INSTANCE.chromeVersion = "";
  }
  
  public static Nigori$DeviceInformation getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public final Nigori$DeviceInformation getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
  
  /**
   * Filled from the builder's bits in buildPartial: 0x1 is cache_guid, 0x2 name, 0x4 platform and
   * 0x8 chrome_version.
   */
  int bitField;
  // optional string cache_guid = 1;
  Object cacheGuid;
  /**
   * <code>optional string cache_guid = 1;</code>
   */
  public boolean hasCacheGuid() {
    // Presence comes from the bit alone, so a field parsed with an empty value still reports true,
    // while the default instance reports false for every field.
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional string cache_guid = 1;</code>
   */
  public String getCacheGuid() {
    // A stored String is returned directly. Otherwise the field holds a p value and bs.c()
    // supplies the String, which replaces the stored value only when q.a(bs) returns true; in
    // every other case each call converts again.
    Object ref = cacheGuid;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      p bs = 
          (p) ref;
      String s = bs.c();
      if (q.a(bs)) {
        cacheGuid = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string cache_guid = 1;</code>
   */
  private p getCacheGuidBytes() {
    // Converts a stored String with p.a and stores the result, so repeated serialization reuses
    // one p object; the next getCacheGuid call then converts back through bs.c().
    Object ref = cacheGuid;
    if (ref instanceof String) {
      p b = 
          p.a((String) ref);
      cacheGuid = b;
      return b;
    } else {
      return (p) ref;
    }
  }
  
  // optional string name = 2;
  Object name;
  /**
   * <code>optional string name = 2;</code>
   */
  public boolean hasName() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional string name = 2;</code>
   */
  public String getName() {
    // Same lazy exchange between String and p as getCacheGuid, applied to the name field.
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
   * <code>optional string name = 2;</code>
   */
  private p getNameBytes() {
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
  
  // optional string platform = 3;
  Object platform;
  /**
   * <code>optional string platform = 3;</code>
   */
  public boolean hasPlatform() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional string platform = 3;</code>
   */
  public String getPlatform() {
    Object ref = platform;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      p bs = 
          (p) ref;
      String s = bs.c();
      if (q.a(bs)) {
        platform = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string platform = 3;</code>
   */
  private p getPlatformBytes() {
    Object ref = platform;
    if (ref instanceof String) {
      p b = 
          p.a((String) ref);
      platform = b;
      return b;
    } else {
      return (p) ref;
    }
  }
  
  // optional string chrome_version = 4;
  Object chromeVersion;
  /**
   * <code>optional string chrome_version = 4;</code>
   */
  public boolean hasChromeVersion() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional string chrome_version = 4;</code>
   */
  public String getChromeVersion() {
    Object ref = chromeVersion;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      p bs = 
          (p) ref;
      String s = bs.c();
      if (q.a(bs)) {
        chromeVersion = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string chrome_version = 4;</code>
   */
  private p getChromeVersionBytes() {
    Object ref = chromeVersion;
    if (ref instanceof String) {
      p b = 
          p.a((String) ref);
      chromeVersion = b;
      return b;
    } else {
      return (p) ref;
    }
  }
  
  private byte memoizedIsInitialized = -1;
  @Override
  public final void a(f output)
    throws IOException {
    // Computing the size first fills memoizedSerializedSize and, through the Bytes getters, leaves
    // every set field stored as p, which the writes below reuse.
    getSerializedSize();
    // Fields are written in field-number order and only when their presence bit is set, so the
    // default instance writes nothing.
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, getCacheGuidBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, getNameBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.a(3, getPlatformBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.a(4, getChromeVersionBytes());
    }
  }
  
  /**
   * -1 marks the total as not yet computed; once stored, the total is returned without re-reading
   * the fields.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    // Each set field adds f.b(fieldNumber, bytes) and unset fields add nothing, so the default
    // instance's size is 0.
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += f
        .b(1, getCacheGuidBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += f
        .b(2, getNameBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += f
        .b(3, getPlatformBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += f
        .b(4, getChromeVersionBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * Returns a builder with no bits set and all four fields "", separate from DEFAULT_INSTANCE.
   */
  public static Nigori$DeviceInformation$Builder newBuilder() {
    return new Nigori$DeviceInformation$Builder();
  }
  
}
