/*
 * Builds EncryptedData$EncryptedData messages from two string fields, keyName and blob, each
 * paired with a presence bit in bitField. Values arrive through the setters, through mergeFrom
 * from an existing message, or through readFrom, which both inherited parse overrides a and b_4
 * route to while ignoring the extension registry. buildPartial copies the fields and bits into a
 * new message. build and buildParsed add an isInitialized check and differ only in the exception
 * they throw.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.m;
import com.google.protobuf.r;

public final class EncryptedData$EncryptedData$Builder
    extends i
    implements EncryptedData$EncryptedDataOrBuilder
{
  EncryptedData$EncryptedData$Builder() {}
  
  static EncryptedData$EncryptedData$Builder create()
  {
    return new EncryptedData$EncryptedData$Builder();
  }
  
  @Override
  public final j a(h paramh, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return readFrom(paramh);
  }
  
  @Override
  public final k b_4(h paramh, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return readFrom(paramh);
  }
  
  // Reads tagged fields until the end of input or a tag that cannot be skipped
  private EncryptedData$EncryptedData$Builder readFrom(h paramh)
  {
    for (;;)
    {
      // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (field number shifted left
      // three bits, plus wire type 2); tag 0 ends the read.
      int i = paramh.a();
      switch (i)
      {
      default: 
        // Any other tag goes to paramh.b; when that returns false, reading stops and the fields
        // read so far are kept.
        if (!paramh.b(i)) {
          return this;
        }
        break;
      case 0: 
        return this;
      case 10: 
        bitField |= 0x1;
        // Stored as whatever paramh.f() returns, with no conversion to String; the message's
        // getters treat a non-String value as p and decode it on demand.
        keyName = paramh.f();
        break;
      case 18: 
        bitField |= 0x2;
        blob = paramh.f();
      }
    }
  }
  
  /**
   * Typed Object so one field can hold a String from setKeyName or the value read by paramh.f();
   * both fields start as "" with their bit clear.
   */
  private Object keyName = "";
  private Object blob = "";
  private int bitField;
  
  @Override
  public final i clone()
  {
    // A fresh message from buildPartial is never the default instance, so mergeFrom copies every
    // field whose bit is set and the clone keeps the same presence bits.
    return new EncryptedData$EncryptedData$Builder().mergeFrom(buildPartial());
  }
  
  public final EncryptedData$EncryptedData build()
  {
    EncryptedData$EncryptedData localEncryptedData = buildPartial();
    if (!localEncryptedData.isInitialized()) {
      throw a((m)localEncryptedData);
    }
    return localEncryptedData;
  }
  
  static EncryptedData$EncryptedData buildParsed(EncryptedData$EncryptedData$Builder paramBuilder)
      throws r
  {
    EncryptedData$EncryptedData localEncryptedData = paramBuilder.buildPartial();
    if (!localEncryptedData.isInitialized()) {
      throw a((m)localEncryptedData).b();
    }
    return localEncryptedData;
  }
  
  public final EncryptedData$EncryptedData buildPartial()
  {
    EncryptedData$EncryptedData localEncryptedData = new EncryptedData$EncryptedData();
    int i = bitField;
    int j = 0;
    if ((i & 0x1) == 1) {
      j |= 0x1;
    }
    // Fields are copied whether or not their bit is set, so an unset field reaches the message as
    // the builder's "" while its has method reports false.
    localEncryptedData.keyName = keyName;
    if ((i & 0x2) == 2) {
      j |= 0x2;
    }
    localEncryptedData.blob = blob;
    localEncryptedData.bitField = j;
    return localEncryptedData;
  }
  
  public final EncryptedData$EncryptedData$Builder mergeFrom(EncryptedData$EncryptedData paramEncryptedData)
  {
    // Merging the shared default instance changes nothing; otherwise only fields marked present
    // overwrite this builder, so unset fields leave earlier values in place.
    if (paramEncryptedData != EncryptedData$EncryptedData.getDefaultInstance())
    {
      if (paramEncryptedData.hasKeyName()) {
        setKeyName(paramEncryptedData.getKeyName());
      }
      if (paramEncryptedData.hasBlob()) {
        setBlob(paramEncryptedData.getBlob());
      }
    }
    return this;
  }
  
  public final EncryptedData$EncryptedData$Builder setKeyName(String paramString)
  {
    // getClass() throws NullPointerException on null before bitField or the field is touched.
    paramString.getClass();
    bitField |= 0x1;
    keyName = paramString;
    return this;
  }
  
  public final EncryptedData$EncryptedData$Builder setBlob(String paramString)
  {
    paramString.getClass();
    bitField |= 0x2;
    blob = paramString;
    return this;
  }
}
