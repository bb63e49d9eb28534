/*
 * Immutable response holding an optional Sync$UserIdentification, filled directly by its builder.
 * It counts as initialized when the user is absent, or when the user is present and itself
 * initialized. That check and the serialized size are both memoized on first use. Writing computes
 * the size first, then emits field 1 only when bit 0x1 is set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$AuthenticateResponse extends w implements Sync$AuthenticateResponseOrBuilder
{
  private static final Sync$AuthenticateResponse DEFAULT_INSTANCE = new Sync$AuthenticateResponse('\0');
  Sync$UserIdentification user_;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  int bitField0_;
  
  static
  {
    // Runs after DEFAULT_INSTANCE is assigned, in textual order, so the default holds the default
    // user rather than null.
    DEFAULT_INSTANCE.user_ = Sync$UserIdentification.getDefaultInstance();
  }
  
  public final m getDefaultInstanceForType()
  {
    return getDefaultInstanceTyped();
  }
  
  Sync$AuthenticateResponse()
  {
    this((byte) 0);
  }
  
  private Sync$AuthenticateResponse(byte unused) {}
  
  private Sync$AuthenticateResponse(char unused)
  {
    super((byte) 0);
  }
  
  public static Sync$AuthenticateResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final Sync$AuthenticateResponse getDefaultInstanceTyped()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final boolean hasUser()
  {
    return (bitField0_ & 0x1) == 1;
  }
  
  public final Sync$UserIdentification getUser()
  {
    // Returns user_ regardless of the presence bit; use hasUser to tell a set user from an unset
    // one.
    return user_;
  }
  
  public final boolean isInitialized()
  {
    byte b = memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    // An absent user counts as valid and only a present one is checked recursively; the outcome is
    // cached as 1 or 0.
    if ((!hasUser()) || (getUser().isInitialized()))
    {
      memoizedIsInitialized = 1;
      return true;
    }
    memoizedIsInitialized = 0;
    return false;
  }
  
  @Override
  public final void a(f output)
    throws IOException
  {
    getSerializedSize();
    if ((bitField0_ & 0x1) == 1) {
      output.b(1, user_);
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    int j = memoizedSerializedSize;
    if (j != -1) {
      return j;
    }
    // Stays 0 when no user is set, matching a() which then writes nothing.
    int i = 0;
    if ((bitField0_ & 0x1) == 1) {
      i = 0 + f.d(1, user_);
    }
    memoizedSerializedSize = i;
    return i;
  }
  
  public static Sync$AuthenticateResponse$Builder newBuilder()
  {
    return Sync$AuthenticateResponse$Builder.create();
  }
  
  public static Sync$AuthenticateResponse$Builder newBuilder(Sync$AuthenticateResponse prototype)
  {
    return Sync$AuthenticateResponse$Builder.create().mergeFrom(prototype);
  }
}
