/*
 * Response with no fields, so its serialized size is always 0 and writing emits nothing. Every
 * instance carries the same content as the shared default. newBuilder returns a builder whose
 * merge does nothing. The size is still cached in memoizedSerializedSize, as in the messages that
 * have fields.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.w;

public final class Sync$ClearUserDataResponse extends w implements Sync$ClearUserDataResponseOrBuilder
{
  private static final Sync$ClearUserDataResponse DEFAULT_INSTANCE = new Sync$ClearUserDataResponse('\0');
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  
  public final m getDefaultInstanceForType()
  {
    return getDefaultInstanceTyped();
  }
  
  Sync$ClearUserDataResponse()
  {
    this((byte) 0);
  }
  
  private Sync$ClearUserDataResponse(byte unused) {}
  
  private Sync$ClearUserDataResponse(char unused)
  {
    super((byte) 0);
  }
  
  public static Sync$ClearUserDataResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final Sync$ClearUserDataResponse getDefaultInstanceTyped()
  {
    return DEFAULT_INSTANCE;
  }
  
  @Override
  public final void a(f output)
  {
    // Only fills the size cache; there are no fields to write.
    getSerializedSize();
  }
  
  @Override
  public final int getSerializedSize()
  {
    int i = memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    // Always 0; caching it keeps the same -1 sentinel rule as the messages that have fields.
    memoizedSerializedSize = 0;
    return 0;
  }
  
  public static Sync$ClearUserDataResponse$Builder newBuilder()
  {
    return Sync$ClearUserDataResponse$Builder.create();
  }
  
  public static Sync$ClearUserDataResponse$Builder newBuilder(Sync$ClearUserDataResponse prototype)
  {
    return Sync$ClearUserDataResponse$Builder.create().mergeFrom(prototype);
  }
}
