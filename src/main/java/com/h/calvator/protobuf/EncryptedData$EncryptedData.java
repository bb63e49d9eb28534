/*
 * Holds keyName and blob, each with a presence bit in bitField, and writes only the present ones
 * as length-delimited fields 1 and 2. Each string field lives as either a String or a p and is
 * swapped to whichever form was last requested: getKeyName and getBlob decode to String, while the
 * private bytes getters encode to p and keep it. isInitialized and getSerializedSize each cache
 * their answer in a field where -1 means not yet computed. Instances come from the builder via
 * newBuilder or parseFrom, and DEFAULT_INSTANCE stands for an empty message with both fields ""
 * and no bits set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;

public final class EncryptedData$EncryptedData
    extends w
    implements EncryptedData$EncryptedDataOrBuilder
{
  Object keyName;
  Object blob;
  /**
   * -1 means unknown; after the first isInitialized call it holds 1, the only value that method
   * stores.
   */
  private byte memoizedIsInitialized = -1;
  int bitField;
  private static final EncryptedData$EncryptedData DEFAULT_INSTANCE = new EncryptedData$EncryptedData('\0');
  private int memoizedSerializedSize = -1;
  
  public final boolean isInitialized()
  {
    byte b = memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    // No field is required, so this answer is true in every case.
    memoizedIsInitialized = 1;return true;
  }
  
  @Override
  public final void a(com.google.protobuf.f paramf)
      throws IOException
  {
    // Called first for its side effect of caching the size, which also turns each set String field
    // into its p form through the bytes getters, so the writes below reuse it.
    getSerializedSize();
    if ((bitField & 0x1) == 1) {
      paramf.a(1, getKeyNameBytes());
    }
    if ((bitField & 0x2) == 2) {
      paramf.a(2, getBlobBytes());
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    int i = memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    // Only fields with their bit set add to the size; a message with neither bit set caches 0.
    i = 0;
    if ((bitField & 0x1) == 1) {
      i += com.google.protobuf.f.b(1, getKeyNameBytes());
    }
    if ((bitField & 0x2) == 2) {
      i += com.google.protobuf.f.b(2, getBlobBytes());
    }
    memoizedSerializedSize = i;
    return i;
  }
  
  public static EncryptedData$EncryptedData parseFrom(byte[] paramArrayOfByte)
      throws r
  {
    // The result of the builder's inherited a(byte[]) is cast back to the builder and passed to
    // buildParsed, which throws r if the parsed message is not initialized.
    return EncryptedData$EncryptedData$Builder.buildParsed((EncryptedData$EncryptedData$Builder)EncryptedData$EncryptedData$Builder.create().a(paramArrayOfByte));
  }
  
  public static EncryptedData$EncryptedData parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws r
  {
    return EncryptedData$EncryptedData$Builder.buildParsed((EncryptedData$EncryptedData$Builder)EncryptedData$EncryptedData$Builder.create().a(paramArrayOfByte, paramExtensionRegistryLite));
  }
  
  public static EncryptedData$EncryptedData getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final m getDefaultInstanceForType()
  {
    return getTypedDefaultInstance();
  }
  
  public final EncryptedData$EncryptedData getTypedDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final boolean hasKeyName()
  {
    return (bitField & 0x1) == 1;
  }
  
  public final String getKeyName()
  {
    Object localObject = keyName;
    if ((localObject instanceof String)) {
      return (String)localObject;
    }
    // Any non-String value here is treated as p and decoded with c(); the String is cached back
    // only when q.a accepts the bytes, otherwise each call decodes again.
    p localp = (p)localObject;
    String str = localp.c();
    if (q.a(localp)) {
      keyName = str;
    }
    return str;
  }
  
  private p getKeyNameBytes()
  {
    Object localObject = keyName;
    if ((localObject instanceof String))
    {
      // The encoded p replaces the String, so repeated serialization encodes once and later
      // getKeyName calls take the decode path.
      p localp = p.a((String)localObject);
      keyName = localp;
      return localp;
    }
    return (p)localObject;
  }
  
  public final boolean hasBlob()
  {
    return (bitField & 0x2) == 2;
  }
  
  public final String getBlob()
  {
    Object localObject = blob;
    if ((localObject instanceof String)) {
      return (String)localObject;
    }
    p localp = (p)localObject;
    String str = localp.c();
    if (q.a(localp)) {
      blob = str;
    }
    return str;
  }
  
  private p getBlobBytes()
  {
    Object localObject = blob;
    if ((localObject instanceof String))
    {
      p localp = p.a((String)localObject);
      blob = localp;
      return localp;
    }
    return (p)localObject;
  }
  
  public static EncryptedData$EncryptedData$Builder newBuilder()
  {
    return EncryptedData$EncryptedData$Builder.create();
  }
  
  public static EncryptedData$EncryptedData$Builder newBuilder(EncryptedData$EncryptedData paramEncryptedData)
  {
    return EncryptedData$EncryptedData$Builder.create().mergeFrom(paramEncryptedData);
  }
  
  EncryptedData$EncryptedData()
  {
    this((byte)0);
  }
  
  /**
   * Does nothing beyond the field initializers; the package-private no-argument constructor used
   * by buildPartial delegates here.
   */
  private EncryptedData$EncryptedData(byte paramByte) {}
  
  private EncryptedData$EncryptedData(char paramChar)
  {
    super((byte)0);
  }
  
  static
  {
    // Runs after DEFAULT_INSTANCE is created because static initializers run in textual order;
    // both fields become "" while bitField stays 0, so hasKeyName and hasBlob return false on it.
    DEFAULT_INSTANCE.keyName = "";
    DEFAULT_INSTANCE.blob = "";
  }
}
