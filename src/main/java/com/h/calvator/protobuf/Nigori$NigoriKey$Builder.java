/*
 * Collects a key record's optional name string and its three optional byte fields, user_key,
 * encryption_key and mac_key, from an input stream or through the setters, and produces
 * Nigori$NigoriKey messages. In bitField, name is bit 0x1 and the byte fields are 0x2, 0x4 and
 * 0x8. Every assignment sets the matching bit, and buildPartial copies the bits into the message.
 * build and buildParsed both end with the message's isInitialized check, and the message's
 * parseFrom reaches this builder through buildParsed.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.p;
import com.google.protobuf.r;

/**
 * Builder for {@link Nigori$NigoriKey}.
 */
public final class Nigori$NigoriKey$Builder
    extends i
    implements Nigori$NigoriKeyOrBuilder
    {
  /**
   * Both stream entry points delegate to mergeFromStream; the extension registry is not used,
   * because no field here is a message.
   */
  @Override
public final j a(h input,
      ExtensionRegistryLite extensionRegistry)  {
    return mergeFromStream(input);
  }

@Override
public final k b(h input,
      ExtensionRegistryLite extensionRegistry)  {
    return mergeFromStream(input);
  }

/**
 * Copies fields whose bit is set into a fresh builder. name goes through getName, which hands back
 * a String, and the byte fields go through their setters, which set the same bits and reject null.
 */
@Override
public final i clone() {
    Nigori$NigoriKey$Builder builder = new Nigori$NigoriKey$Builder();
    Nigori$NigoriKey partial = buildPartial();
    if (partial != Nigori$NigoriKey.getDefaultInstance()) {
      if (partial.hasName()) {
        String value = partial.getName();
      
        if (value == null) {
          throw new NullPointerException();
        }
      
        builder.bitField |= 0x00000001;
        builder.name = value;
        
      }
      if (partial.hasUserKey()) {
        builder.setUserKey(partial.getUserKey());
      }
      if (partial.hasEncryptionKey()) {
        builder.setEncryptionKey(partial.getEncryptionKey());
      }
      if (partial.hasMacKey()) {
        builder.setMacKey(partial.getMacKey());
      }
    
    }
    return builder;
  }

  Nigori$NigoriKey$Builder() {
    
  }
  
  /**
   * Presence bits; set by every assignment and never cleared in this class.
   */
  private int bitField;
  
  // optional string name = 1;
  private Object name = "";
  
  // optional bytes user_key = 2;
  private p userKey = p.a;
  
  // optional bytes encryption_key = 3;
  private p encryptionKey = p.a;
  
  // optional bytes mac_key = 4;
  private p macKey = p.a;
  
  /**
   * Throws the value returned by a(result) when the message reports itself uninitialized; because
   * NigoriKey.isInitialized always returns true, the result is returned.
   */
  public final Nigori$NigoriKey build() {
    Nigori$NigoriKey result = buildPartial();
    if (!result.isInitialized()) {
      throw a(result);
    }
    return result;
  }

  // Builds a parsed message; an uninitialized result becomes a parse error.
  static Nigori$NigoriKey buildParsed(Nigori$NigoriKey$Builder builder) throws r {
    // Used by NigoriKey.parseFrom; on the failure path it throws the r produced by a(result).b()
    // instead of what build throws.
    Nigori$NigoriKey result = builder.buildPartial();
    if (!result.isInitialized()) {
      throw a(result).b();
    }
    return result;
  }
  
  /**
   * Every value is copied regardless of its bit, so an unset byte field carries p.a and an unset
   * name carries "". Only set bits reach result.bitField: for example, bitField 0x6 after setting
   * user_key and encryption_key yields hasUserKey and hasEncryptionKey true and hasName false.
   */
  public final Nigori$NigoriKey buildPartial() {
    Nigori$NigoriKey result = new Nigori$NigoriKey();
    int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.name = name;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.userKey = userKey;
    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.encryptionKey = encryptionKey;
    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField |= 0x00000008;
    }
    result.macKey = macKey;
    result.bitField = to_bitField;
    return result;
  }
  
  /**
   * Tags are field number × 8 + wire type 2, so 10 is name and 18, 26 and 34 are the three byte
   * fields. input.f() supplies the value for all four, and for name it is stored unconverted so
   * getName converts it later. The loop stops when input.a() returns 0 or input.b(tag) returns
   * false, and a repeated field keeps its last value.
   */
  private Nigori$NigoriKey$Builder mergeFromStream(
          h input)  {
    
	while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          
          return this;
        default: {
          if (!input.b(tag)) {
            
        	  	return this;
          }
          break;
        }
        case 10: {
          bitField |= 0x00000001;
          name = input.f();
          break;
        }
        case 18: {
          bitField |= 0x00000002;
          userKey = input.f();
          break;
        }
        case 26: {
          bitField |= 0x00000004;
          encryptionKey = input.f();
          break;
        }
        case 34: {
          bitField |= 0x00000008;
          macKey = input.f();
          break;
        }
      }
    }
  }
  
  /**
   * <code>optional bytes user_key = 2;</code>
   */
  public final Nigori$NigoriKey$Builder setUserKey(p value) {
    // Null is rejected before the bit is set, so a failed call leaves the builder unchanged; the
    // other two setters follow the same order.
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000002;
    userKey = value;
    
    return this;
  }
  
  /**
   * <code>optional bytes encryption_key = 3;</code>
   */
  public final Nigori$NigoriKey$Builder setEncryptionKey(p value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000004;
    encryptionKey = value;
    
    return this;
  }
  
  /**
   * <code>optional bytes mac_key = 4;</code>
   */
  public final Nigori$NigoriKey$Builder setMacKey(p value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000008;
    macKey = value;
    
    return this;
  }
  
}
