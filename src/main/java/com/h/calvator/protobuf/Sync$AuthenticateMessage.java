/*
 * Immutable authentication request carrying one required token, whose authToken_ and bitField0_
 * are filled directly by Sync$AuthenticateMessage$Builder. The token is held either as a String or
 * as a p value, and the two accessors switch it lazily between those forms. The serialized size
 * and the initialization check are each computed once and then memoized. Sizing and writing emit
 * field 1 only when bit 0x1 is set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$AuthenticateMessage extends w implements Sync$AuthenticateMessageOrBuilder
{
  /**
   * Shared empty instance; builders compare against it by identity to skip merging.
   */
  private static final Sync$AuthenticateMessage DEFAULT_INSTANCE = new Sync$AuthenticateMessage('\0');
  /**
   * Holds a String or a p, whichever form the accessors produced last.
   */
  Object authToken_;
  /**
   * -1 means not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed; the cached value stays valid only if fields are not changed after
   * the first call.
   */
  private int memoizedSerializedSize = -1;
  int bitField0_;
  
  static
  {
    // Runs after DEFAULT_INSTANCE is assigned, because static initializers execute in textual
    // order.
    DEFAULT_INSTANCE.authToken_ = "";
  }
  
  public final m getDefaultInstanceForType()
  {
    return getDefaultInstanceTyped();
  }
  
  Sync$AuthenticateMessage()
  {
    this((byte) 0);
  }
  
  private Sync$AuthenticateMessage(byte unused) {}
  
  private Sync$AuthenticateMessage(char unused)
  {
    super((byte) 0);
  }
  
  public static Sync$AuthenticateMessage getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final Sync$AuthenticateMessage getDefaultInstanceTyped()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final boolean hasAuthToken()
  {
    return (bitField0_ & 0x1) == 1;
  }
  
  // Decodes the stored bytes and caches the string when they are valid UTF-8.
  public final String getAuthToken()
  {
    Object value = authToken_;
    if ((value instanceof String)) {
      return (String)value;
    }
    p bytes = (p)value;
    String str = bytes.c();
    if (q.a(bytes)) {
      authToken_ = str;
    }
    return str;
  }
  
  /**
   * Replaces a stored String with the p form from p.a, so later sizing and writing reuse it; the
   * next getAuthToken converts it back.
   */
  private p getAuthTokenBytes()
  {
    Object value = authToken_;
    p bytes;
    if ((value instanceof String))
    {
      bytes = p.a((String)value);
      authToken_ = bytes;
    }
    else
    {
      bytes = (p)value;
    }
    return bytes;
  }
  
  public final boolean isInitialized()
  {
    byte b = memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    // The token is required: without bit 0x1 the message is never initialized, even though
    // authToken_ may hold "".
    if (!hasAuthToken())
    {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public final void a(f output)
    throws IOException
  {
    // Fills the size cache before any field is written.
    getSerializedSize();
    if ((bitField0_ & 0x1) == 1) {
      output.a(1, getAuthTokenBytes());
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    int i = memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    int j = 0;
    if ((bitField0_ & 0x1) == 1) {
      j += f.b(1, getAuthTokenBytes());
    }
    memoizedSerializedSize = j;
    return j;
  }
  
  public static Sync$AuthenticateMessage$Builder newBuilder()
  {
    return Sync$AuthenticateMessage$Builder.create();
  }
  
  public static Sync$AuthenticateMessage$Builder newBuilder(Sync$AuthenticateMessage prototype)
  {
    return Sync$AuthenticateMessage$Builder.create().mergeFrom(prototype);
  }
}
