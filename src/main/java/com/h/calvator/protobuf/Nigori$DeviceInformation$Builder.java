/*
 * Accumulates the four optional string fields of a device-information message, either by reading
 * tags from an input stream or by copying from a partial build, and hands them to a new message on
 * buildPartial. Each field has its own bit in bitField: cache_guid is 0x1, name 0x2, platform 0x4
 * and chrome_version 0x8. A bit is set whenever its field is assigned, and buildPartial copies the
 * bits so the message's has-methods report which fields were seen. Both stream entry points lead
 * to the same tag loop, and clone goes through buildPartial and the message getters to fill a
 * fresh builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

/**
 * Builder for {@link Nigori$DeviceInformation}.
 */
public final class Nigori$DeviceInformation$Builder
    extends i
    implements Nigori$DeviceInformationOrBuilder
    {
  /**
   * Both stream entry points delegate to mergeFromStream; the extension registry is not used by
   * this builder, whose fields are all strings.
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
 * Copies only fields whose presence bit is set, reading each through the message getter so the
 * copy always holds a String. Unset fields keep the new builder's "" default and their bits stay
 * clear.
 */
@Override
public final i clone() {
    Nigori$DeviceInformation$Builder builder = new Nigori$DeviceInformation$Builder();
    Nigori$DeviceInformation partial = buildPartial();
    if (partial != Nigori$DeviceInformation.getDefaultInstance()) {
      if (partial.hasCacheGuid()) {
        String value = partial.getCacheGuid();
      
        if (value == null) {
          throw new NullPointerException();
        }
      
        builder.bitField |= 0x00000001;
        builder.cacheGuid = value;
        
      }
      if (partial.hasName()) {
        String value = partial.getName();
      
        if (value == null) {
          throw new NullPointerException();
        }
      
        builder.bitField |= 0x00000002;
        builder.name = value;
        
      }
      if (partial.hasPlatform()) {
        String value = partial.getPlatform();
      
        if (value == null) {
          throw new NullPointerException();
        }
      
        builder.bitField |= 0x00000004;
        builder.platform = value;
        
      }
      if (partial.hasChromeVersion()) {
        String value = partial.getChromeVersion();
      
        if (value == null) {
          throw new NullPointerException();
        }
      
        builder.bitField |= 0x00000008;
        builder.chromeVersion = value;
        
      }
    
    }
    return builder;
  }

  Nigori$DeviceInformation$Builder() {
    
  }
  
  /**
   * Presence bits, one per field; a bit is set by every assignment and never cleared in this
   * class.
   */
  private int bitField;
  
  // optional string cache_guid = 1;
  private Object cacheGuid = "";
  
  // optional string name = 2;
  private Object name = "";
  
  // optional string platform = 3;
  private Object platform = "";
  
  // optional string chrome_version = 4;
  private Object chromeVersion = "";
  
  /**
   * Every field value is copied whether or not its bit is set, so an unset field carries the
   * builder's current value, "" unless assigned. Only the set bits go into result.bitField; for
   * example, after parsing tags 10 and 26, bitField is 0x5 and the result reports hasCacheGuid and
   * hasPlatform but not hasName.
   */
  public final Nigori$DeviceInformation buildPartial() {
    Nigori$DeviceInformation result = new Nigori$DeviceInformation();
    int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.cacheGuid = cacheGuid;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.name = name;
    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.platform = platform;
    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField |= 0x00000008;
    }
    result.chromeVersion = chromeVersion;
    result.bitField = to_bitField;
    return result;
  }
  
  /**
   * Reads tags until input.a() yields 0 or input.b(tag) returns false. Tags follow the protobuf
   * rule field number × 8 + wire type, with wire type 2, so 10, 18, 26 and 34 are fields 1 to 4,
   * and a field seen twice keeps its last value. The value from input.f() is stored unconverted,
   * which leaves conversion to String to the message getters.
   */
  private Nigori$DeviceInformation$Builder mergeFromStream(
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
          cacheGuid = input.f();
          break;
        }
        case 18: {
          bitField |= 0x00000002;
          name = input.f();
          break;
        }
        case 26: {
          bitField |= 0x00000004;
          platform = input.f();
          break;
        }
        case 34: {
          bitField |= 0x00000008;
          chromeVersion = input.f();
          break;
        }
      }
    }
  }
  
}
